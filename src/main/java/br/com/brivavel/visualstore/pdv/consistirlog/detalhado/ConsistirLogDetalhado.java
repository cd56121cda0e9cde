package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLogValores;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class ConsistirLogDetalhado {

	private Conexao conDataBsp;
	private Conexao conLog;
	private Conexao conEstatistica;
	private EnvioJSON msgJSON;
	private Date data;
	private int loja;
	private int pdv;
	
	/**
	 * Consistir Log, porém com retorno de quais pdvs est\u00e3o consistido, incluido, com erro e sob interven\u00e7\u00e3o
	 * 
	 * Pdvs com erro, n\u00e3o cadastrados ou sem fechamento Z fazem o processo
	 * retornar o c\u00f3digo STATUS_NAO_CONSISTIDO
	 * **/
	
	
	
	/***
	 * Construtor para consistir Log diário. Parâmetro pdv será 0.
	 * @param conDataBsp
	 * @param conLog
	 * @param data
	 * @param loja
	 */
	public ConsistirLogDetalhado(Conexao conDataBsp, Conexao conLog, Date data, int loja){
		this(conDataBsp, conLog, null, data, loja, 0);
	}
	
	/***
	 * Construtor para consistir Log diário. Parâmetro pdv será 0.
	 * @param conDataBsp
	 * @param conLog
	 * @param conEstatistica
	 * @param data
	 * @param loja
	 */
	public ConsistirLogDetalhado(Conexao conDataBsp, Conexao conLog, Conexao conEstatistica, Date data, int loja){
		this(conDataBsp, conLog, conEstatistica, data, loja, 0);	
	}
	
	
	/***
	 * Construtor para consistir Log diário.
	 * @param conDataBsp
	 * @param conLog
	 * @param data
	 */
	public ConsistirLogDetalhado(Conexao conDataBsp, Conexao conLog, Date data, int loja, int pdv){
		this(conDataBsp, conLog, null, data, loja, pdv);
	}
	
	/**
	 * Every other constructor delegates here; pdv 0 is passed when no single pdv is given and
	 * conEstatistica may be null.
	 */
	public ConsistirLogDetalhado(Conexao conDataBsp, Conexao conLog, Conexao conEstatistica, Date data, int loja, int pdv){
		this.conDataBsp = conDataBsp;
		this.conLog = conLog;
		this.conEstatistica = conEstatistica;
		this.msgJSON = new EnvioJSON();
		this.data = data;
		this.loja = loja;
		this.pdv = pdv;
	}
	
	/**
	 * Fills the lists owned by msgJSON.data; calling it again on the same instance appends
	 * duplicates because nothing clears them.
	 */
	private void populaPdvs(Vector<ConsisteLogValores> valores){
		carregaPdvsConsistidos(valores);
		carregaPdvsIncluidos(valores);
		carregaPdvsComErro(valores);
		carregaPdvsSobIntervencao(valores);
		carregaPdvsNaoCadastrados(valores);
		carregaPdvsSemFZ(valores);
	}
	
	private void carregaPdvsSemFZ(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_SEM_FZ.getDescricao(), msgJSON.data.getSemFz(), valores);
		// Both descriptions go to the same semFz list, so a pdv whose state text carries both is
		// added to it twice.
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_SEM_FECHAMENTOZ.getDescricao(), msgJSON.data.getSemFz(), valores);
	}
	
	private void carregaPdvsNaoCadastrados(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_NAO_CADASTRADO.getDescricao(), msgJSON.data.getNaoCadastrado(), valores);
	}
	
	private void carregaPdvsSobIntervencao(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_SOB_INTERVENCAO.getDescricao(), msgJSON.data.getSobIntervencao(), valores);
	}
	
	private void carregaPdvsComErro(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_COM_ERRO.getDescricao(), msgJSON.data.getComErro(), valores);
	}
	
	private void carregaPdvsIncluidos(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_INCLUIDO.getDescricao(), msgJSON.data.getIncluido(), valores);
	}
	
	private void carregaPdvsConsistidos(Vector<ConsisteLogValores> valores){
		carregaPdvs(ConsistenciaEstadoPdvEnum.PDV_CONSISTIDO.getDescricao(), msgJSON.data.getConsistido(), valores);
	}
	
	/**
	 * Matches by substring, so a state text that contains several descriptions puts the pdv in
	 * several lists, and the same pdv appears twice if it repeats in valores.
	 */
	private void carregaPdvs(String compara, ArrayList<Integer> listEstado, Vector<ConsisteLogValores> valores){
		for(ConsisteLogValores valor : valores){
			if(valor.estado.contains(compara)){
				listEstado.add(valor.pdv);
			}
		}
	}
	
	/***
	 * 
	 * @return EnvioJSON com o resultado da consistência, a ser enviado ao WebServer
	 */
	public EnvioJSON consistirLog() {
		
		try {
			// An unknown store is answered with OK plus a no-store body and empty lists, not with
			// an error.
			if(!isExisteLoja()){
				msgJSON.geraRetornoOK();
				msgJSON.geraCorpoNaoPossuiDados();
				return msgJSON;
			}
			
			ConsisteLog2 objConsisteLog = new ConsisteLog2(conLog, conDataBsp, conEstatistica);
			objConsisteLog.setNl(loja);
			objConsisteLog.setDt(data);
			objConsisteLog.setPdv(pdv);
			
			// An already consistent log returns early with empty pdv lists, so callers cannot tell
			// which pdvs were checked.
			if(objConsisteLog.getLogConsistido()){
				msgJSON.geraRetornoOK();
				msgJSON.geraCorpoConsistido();
				return msgJSON;				
			}
			
			
			// Must run before populaPdvs, which reads objConsisteLog.valores as filled by this
			// call.
			objConsisteLog.ConsistirLog();
		
			populaPdvs(objConsisteLog.valores);
		
			msgJSON.geraRetornoOK();
			msgJSON.geraCorpo();
	
		} catch (Exception e) {
			msgJSON.geraRetornoComErro(e.getMessage());
		}
		
		return msgJSON;
		
	}
	
	private boolean isExisteLoja() {
		return AutomacaoAuxiliar.getInstance().existeLoja(loja);
	}
	
	
}
