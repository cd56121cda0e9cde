/*
 * Keeps intervention periods in COMPONENTES_GERARINTER: a store, a PDV, a start and end date, and
 * a numeric code. salvar checks the period and writes it. It then creates one Intervencao day row
 * for each date in the range that has no row yet, and tags each with the period code as PROCESSO.
 * excluir removes the period row and then every day row with that PROCESSO. The liberaInter flag
 * carries over from one salvar call to the next and decides how buscarCodigo picks the code;
 * incluir sets it back to false.
 */
package br.com.brivavel.visualstore.cadastro.intervencaoperiodo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.componente.CompsInfo;
import br.com.brivavel.visualstore.cadastro.intervencao.Intervencao;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PeriodoIntervencaoPdv extends Base{
	public PeriodoIntervencaoPdvData data;
	private Log log;
	/**
	 * False after incluir. salvar sets it to true on success, or after a failure whose messages do
	 * not contain "Pdv está online". While it is true, buscarCodigo reuses the current MAX instead
	 * of adding one.
	 */
	private boolean liberaInter = false;
	/**
	 * Maximum period length in days. It starts at 7 and is replaced in the constructor only when
	 * GERAL.PERIODO_INTERDICAO_MAXIMA is an integer.
	 */
	int diasConf = 7;

	public PeriodoIntervencaoPdv(Conexao conexao, int pUsuario, LogData pLogData) {
		data = new PeriodoIntervencaoPdvData();
		setConexao(conexao);
		setUsuario(pUsuario);

		String intervencaoMax = Funcoes.getParametro("GERAL.PERIODO_INTERDICAO_MAXIMA", "7");
		diasConf = 7;

		log = new Log(this.getConexao(), pLogData);

		if(Funcoes.isInt(intervencaoMax)){
			diasConf = Integer.parseInt(intervencaoMax);
		}
	}
	
	public void incluir() {
		data.erros.inicializar();
		data.setLoja(0);
		data.setDataInicio(UtilDate.now());
		data.setDataFim(UtilDate.now());
		data.setPdv(0);
		data.setMotivo(0);
		data.setUsuario(getUsuario());
		data.setObservacao("");
		
		liberaInter = false;

		data.setInclusao();
	}
	
	/**
	 * The argument is matched against CODIGO, the period code, not against the store. A missing
	 * row records an error and leaves the mode unchanged.
	 */
	public void editar(int ploja) {
		SQLCreator sql = null;
		IRecordSet rst = null;
		try {
			data.erros.inicializar();

			sql = new SQLCreator("COMPONENTES_GERARINTER");
			sql.addCampo("*");
			sql.addCampo("CODIGO", toString(ploja), true);

			rst = getRecordSet(sql.getSelect());
			if (rst.next()) {
				data.setCodigo(rst.getInt("CODIGO"));
				data.setLoja(rst.getInt("LOJA"));
				data.setDataInicio(rst.getDate("DATAINICIO"));
				data.setDataFim(rst.getDate("DATAFIM"));
				data.setPdv(rst.getInt("PDV"));
				data.setMotivo(rst.getInt("MOTIVO"));
				data.setUsuario(rst.getInt("USUARIO"));
				data.setObservacao(rst.getString("OBSERVACAO"));
				rst.close();
			} else {
				data.erros.gerarErro("Componentes intervenção inexistente");
				rst.close();
				return;
			}

			data.setEdicao();
		} catch (Exception e) {
		} finally {
			rst = null;
			sql = null;
		}
	}

	/**
	 * Verifica se o log (Data/Loja) está consistido (movimento barrado!)
	 * 
	 * @param data
	 * @param loja
	 * @return boolean
	 */
	public boolean getLogConsistido(Date data, int loja) {
		ConsisteLog2 consiste = new ConsisteLog2(null, this.getConexao(), null);
		consiste.setDt(data);
		consiste.setNl(loja);
		consiste.setPdv(0);
		return consiste.getLogConsistido();
	}
	
	public void salvar() {
		int retorno =99;
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this);
		// One is added to the date difference so both ends count: a difference of 6 gives 7, which
		// still passes the default limit of 7. This is computed before the checks, from the
		// buffer's current dates.
		int dias = (int)UtilDate.getDiferencaEntreDatas(data.getDataInicio(), data.getDataFim(), (byte) 5) + 1;
		
		data.erros.inicializar();
		
		if (data.isNone())
			data.erros.gerarErro("Operação inválida");
			
		if(!existeComponente(data.getLoja(), data.getPdv()))
			data.erros.gerarErro("Componentes não cadastrado.");		
			
		if(dias > diasConf)
			data.erros.gerarErro("Período superior ao máximo permitido. Periodo informado: "+dias+" dias.\nParametro periodo maximo (conf): "+diasConf+" dias.");
			
		if(!aux.isLojaLiberada(getUsuario(), data.getLoja()))
			data.erros.gerarErro("Loja não esta liberada para o Usuário");
			
		// Only the start date is checked for the consistency lock.
		if(getLogConsistido(data.getDataInicio(), data.getLoja()))
			if(data.isEdicao()){
				data.erros.gerarErro("Data/Loja já está consistente. Alteração bloqueada.");
			}else {
				data.erros.gerarErro("Data/Loja já está consistente. Inclusão bloqueada.");
			}	
			
		if(data.getDataInicio().after(data.getDataFim()))
			data.erros.gerarErro("Data inicial deve ser anterior a data final.");
		
		// isPdvOn records its own "Pdv está online" message as well, so an online PDV produces two
		// messages.
		if (isPdvOn(data.getLoja(), data.getPdv()))
			data.erros.gerarErro("PDV precisa estar on-line.");
		
		if(data.erros.getErro())
			return;
		// In insert mode, with liberaInter false the code becomes MAX+1, and with it true the current MAX is
		// reused; on an empty table the value is whatever getInt returns for the NULL MAX, plus
		// one.
		if(!data.isEdicao())
			data.setCodigo(buscarCodigo());
		// CODIGO is the only key column; the other columns are passed with false.
		SQLCreator sql = new SQLCreator("COMPONENTES_GERARINTER");
		sql.addCampo("CODIGO", toString(data.getCodigo()), true);
		sql.addCampo("LOJA", toString(data.getLoja()), false);
		sql.addCampo("DATAINICIO",  toString(data.getDataInicio()), false);
		sql.addCampo("DATAFIM",  toString(data.getDataFim()), false);
		sql.addCampo("PDV",  toString(data.getPdv()), false);
		sql.addCampo("MOTIVO", toString(data.getMotivo()), false);
		sql.addCampo("USUARIO", toString(data.getUsuario()), false);
		sql.addCampo("OBSERVACAO", toString(data.getObservacao()), false);
		
		// In edit mode the loaded row is updated. Otherwise the INSERT runs only when no row with
		// this code exists; else retorno keeps its sentinel 99, and neither the log nor the
		// edit-mode switch happens.
		if(data.isEdicao()){
			retorno = executeSQL(sql.getUpdate());
		}else if(!sql.getExiste(getConexao())){
			retorno = executeSQL(sql.getInsert());
		}	
		
		// The sentinel 99 passes the failure test, so the day rows below are still generated using
		// the existing code.
		if(retorno <= 0){
			data.erros.gerarErro("Erro de atualização");
			return;
		}else if(retorno != 99){
			log.gravarLog(sql);
			data.setEdicao();
		}
		
		// Each missing date goes through the full Intervencao incluir/salvar path, with its own
		// permission, consistency and PDV checks. Any error it reports is copied into this
		// period's errors.
		for(Date dt : getDatas(data.getLoja(), data.getDataInicio(), data.getDataFim(), data.getPdv())){
			Intervencao intervencao = new Intervencao(getConexao(), getUsuario(), log.getLogData());
			intervencao.incluir();
			intervencao.data.setLoja(data.getLoja());
			intervencao.data.setData(dt);
			intervencao.data.setPdv(data.getPdv());
			intervencao.data.setMotivo(data.getMotivo());
			intervencao.data.setUsuario(getUsuario());
			intervencao.data.setObservacao(data.getObservacao());
			// PROCESSO links each day row to this period; excluir uses it to delete them.
			intervencao.data.setProcesso(data.getCodigo());
			intervencao.salvar();
			if(intervencao.data.erros.getErro()){
				data.erros.gerarErro(intervencao.data.erros.getMensagem());
			}
		}
		
		// After a failure, excluir is called and the mode goes back to insert. For example, if the
		// errors include "Pdv está online", liberaInter becomes false and the next code is MAX+1;
		// any other failure makes the next salvar reuse MAX.
		if(data.erros.getErro()){
			excluir();
			data.setInclusao();
			liberaInter = !data.erros.getMensagem().contains("Pdv está online");
		}else {
			liberaInter = true;
		}
	}
	
	/**
	 * Like Intervencao.excluir, this does not clear errors first. A code below 1 is rejected
	 * because the buffer was never saved or loaded.
	 */
	public void excluir() {
		int retorno = 0;

		if (data.getOperacao() != 2)
			data.erros.gerarErro("Não há edição ativa");

		if (getLogConsistido(data.getDataInicio(), data.getLoja()))
			data.erros.gerarErro("Data/Loja já está consistente. Exclusão bloqueada.");

		if(data.getCodigo() < 1)
			data.erros.gerarErro("Processo inválido para exclusão. "+data.getCodigo());
		
		if (data.erros.getErro())
			return;

		SQLCreator sql = new SQLCreator();
		sql.initialize();
		sql.setTabela("COMPONENTES_GERARINTER");
		sql.addCampo("CODIGO", this.toString(data.getCodigo()), true);
		// Only the period delete is logged, and it is logged before it runs; the day-row delete
		// below is not logged.
		log.gravarLog(sql);
		retorno = this.executeSQL(sql.getDelete());
		// Only a negative result is an error, so deleting zero rows passes.
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir o Pdv em intervenção");		
		
		// initialize clears the creator so it can be reused for the day rows, which are matched by
		// PROCESSO instead of CODIGO.
		sql.initialize();
		sql.setTabela("COMPONENTES_INTERVENCAO");
		sql.addCampo("PROCESSO", this.toString(data.getCodigo()), true);
		this.executeSQL(sql.getDelete());
	}
	
	/**
	 * Builds every date from the start to the end inclusive, then removes those that already have
	 * a day row for this store and PDV. For example, a 3-day range whose middle day exists returns
	 * only the first and last days. List.remove uses Date.equals, so a date is removed only when
	 * it matches to the millisecond.
	 */
	public List<Date> getDatas(int pLoja, Date pDataInicio, Date pDataFim, int pPdv) {	

		List<Date> retorno = new ArrayList<Date>();
		
		for(int i = 0; i <= UtilDate.getDiferencaEntreDatas(pDataInicio, pDataFim, (byte) 5); i++)
			retorno.add(UtilDate.addDiasData(data.getDataInicio(),i));		
	
		// The filter is built by concatenating toString-formatted values. The date bounds come
		// from the buffer, not from the arguments.
		IRecordSet rst = getRecordSet("select data from COMPONENTES_INTERVENCAO where loja ="+toString(pLoja)+" and pdv="+
									   toString(pPdv)+" and data>="+toString(data.getDataInicio())+" and data<="+
									   toString(data.getDataFim()));
		
		while(rst.next())
			retorno.remove(rst.getDate("data"));
		
		rst.close();	
		return retorno;
	}
	
	public boolean existeComponente(int pLoja, int pPdv) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("COMPONENTES");
		objSqlCreator.addCampo("LOJA", this.toString(pLoja), true);
		objSqlCreator.addCampo("CODIGO", this.toString(pPdv), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * MAX returns a single row, so the starting value of 1 is replaced whenever next() is true.
	 * For example, with MAX 41, the result is 42 when liberaInter is false and 41 when it is true.
	 */
	private int buscarCodigo(){
		int retorno = 1;
		IRecordSet rst = getRecordSet("SELECT MAX(codigo) as codigo from COMPONENTES_GERARINTER");		
		if(rst.next()){
			if(!liberaInter)
				retorno = rst.getInt("codigo")+1;
			else
				retorno = rst.getInt("codigo");
		}
		rst.close();
		return retorno;
	}

	/**
	 * The threshold defaults to "0" here, while Intervencao uses "5". With 0, a past contact time
	 * is never under the limit, so the check never blocks.
	 */
	private boolean isPdvOn(int loja, int pdv) {
		LojasInfo l = new LojasInfo(this.getConexao(), getUsuario());
		l.carregar(data.getLoja(), "P");
		CompsInfo c = new CompsInfo(this.getConexao(), getUsuario(), l);
		c.carregar(pdv);
		long minutos = Long.parseLong(Funcoes.getParametro("GERAL.INTERVENCAO_TEMPOPDVOFFLINE", "0").trim());
		// For example, with a 5-minute threshold the limit is 300000 ms. A last file 2 minutes ago
		// (120000 ms) is under it, so the PDV counts as online and the save is refused.
		long tempoPdvOnline = UtilDate.now().getTime()-c.data.getDataArquivo().getTime();
		// The offline threshold is in minutes and is converted to milliseconds here, and a
		// true result blocks the save.
		if(tempoPdvOnline < minutos * 60000){
			data.erros.gerarErro("Pdv está online");
			return true;
		}
		return false;
	}
}
