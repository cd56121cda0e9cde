/*
 * Re-creates the non-fiscal receipts for one store and date through a COM component. ajustecupom
 * first logs the operation and refuses dates whose sales log is already consistent or that fall
 * before the start date read from PARAMETROS_BSP. It then inserts an audit row into LOGFORCADO
 * with the next counter for the store. Only after that does it open the ParamCentral.mdb
 * connection component and have clsGeraCat52 delete and regenerate the receipts. Failures are
 * collected in the public erro object instead of being thrown. Callers fill the public data holder
 * before the call.
 */
package br.com.brivavel.visualstore.log.ajuste.cupomnaofiscal;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.log.processo.logoper.ProcessoLogOper;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class AjusteCupomNaoFiscal extends Conexao {
	private ActiveXComponent objConexao =  null;
	private ActiveXComponent objGeraCat52 =  null;
	public Erros erro = new Erros();
	public AjusteCupomNaoFiscalData data = new AjusteCupomNaoFiscalData();
	
	public AjusteCupomNaoFiscal(Conexao conBsp, int usuario) {
		super.setConexao(conBsp);
		super.setUsuario(usuario); 
	}
	
	/**
	 * Callers check erro afterwards, because every failure path records a message and returns
	 * without throwing.
	 */
	public void ajustecupom() {
		ProcessoLogOper.incluir(this.getUsuario(), 3, data.getData(), data.getLoja(), 0, 0);
		ComThread.InitMTA();
		erro.inicializar();
		VerificarConsistencia objConsiste = new VerificarConsistencia();
		// The date is passed as both start and end, and the store as both first and last, so only
		// that single store and day are checked.
		boolean consistido = objConsiste.VerificarLog(data.getData(), data.getData(),
				data.getLoja(), data.getLoja()); 
		if (consistido){ //Verifica se a data foi consistida, se já foi, o ajuste não pode ser feito
			erro.gerarErro("Log de Vendas desta Data já está Consistente !!!"); //$NON-NLS-1$
			return;
		}
		
		Date dataCat = getDataInicioCat52();
		// Dates are compared as doubles from VBDate. For example, with a parameter date of
		// 01/01/2015, any log date in 2014 is rejected.
		if (VBDate.datetodouble(data.getData()) <VBDate.datetodouble(dataCat)) {
			erro.gerarErro("Cat 52 somente esta disponivel a partir de " + UtilDate.format(dataCat, "dd/MM/yyyy"));  //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
				
		// The counter is stored in data before building the insert, so the same value goes into
		// the CONTADOR column.
		data.setContador(getMaxContador(data.getLoja(), data.getData())); 		
		SQLCreator objSqlCreator = new SQLCreator("LOGFORCADO");  //$NON-NLS-1$
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true); //$NON-NLS-1$
		objSqlCreator.addCampo("CONTADOR", toString(data.getContador()), true); //$NON-NLS-1$
		objSqlCreator.addCampo("DATA", toString(UtilDate.now())); //$NON-NLS-1$
		objSqlCreator.addCampo("MATRICULA",toString(Funcoes.mid(data.getMatricula(),0, 10))); //$NON-NLS-1$
		objSqlCreator.addCampo("DESCRICAO",toString(Funcoes.mid(data.getDescricao(),0,50))); //$NON-NLS-1$
		objSqlCreator.addCampo("DATALOG",toString(data.getData())); //$NON-NLS-1$
		// A result of zero or less rows affected counts as failure, and the COM regeneration is
		// skipped.
		int retorno = getConexao().executeSQL(objSqlCreator.getInsert());
		if(retorno<=0) {
			erro.gerarErro("Erro de atualização");
			return;
		}
		
		objConexao = new ActiveXComponent("VisualStore.clsConexoes"); //$NON-NLS-1$
		objConexao.setProperty("StrConexao",
				Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "vmix/dataisp/ParamCentral.mdb"); //$NON-NLS-1$
		objConexao.invoke("OpenConnection");		
		objGeraCat52 = new ActiveXComponent("VisualStore.clsGeraCat52");
		objGeraCat52.invoke("conexao", new Variant[]{ //$NON-NLS-1$
				objConexao.getProperty("adoBSP"),  //$NON-NLS-1$
				objConexao.getProperty("adoLog"), //$NON-NLS-1$
				objConexao.getProperty("Parametros") //$NON-NLS-1$
		});
		objGeraCat52.invoke("Parametrizar", new Variant[] { //$NON-NLS-1$
				new Variant(objConexao.invoke("getTipoConexao").getByte()), //$NON-NLS-1$
				new Variant(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())) });			
		// Existing receipts for the store and date are deleted before GerarCupons recreates them,
		// so a rerun does not duplicate them.
		objGeraCat52.invoke("ExcluirCupons", new Variant[] { new Variant(data.getLoja()), new Variant(data.getData()) }); //$NON-NLS-1$
		objGeraCat52.invoke("GerarCupons", new Variant[] { new Variant(data.getLoja()), new Variant(data.getData()) }); //$NON-NLS-1$
		// Errors come from the component's Erros object, not from the Erro property used
		// elsewhere.
		ActiveXComponent objErro = new ActiveXComponent(objGeraCat52.getProperty("Erros").toDispatch()); //$NON-NLS-1$
		if (objErro.getProperty("Erro").getBoolean()) { //$NON-NLS-1$
			String msg = "";
			String msgerro = objErro.invoke("Mensagem").getString();  //$NON-NLS-1$
			int i = 1;
			// The COM message is split on line feeds. Funcoes.midi is asked for pieces 1, 2, 3 and
			// so on, and each one becomes a separate erro entry until it returns null.
			if (msgerro != "") { //$NON-NLS-1$
				msg = Funcoes.midi(msgerro, i, Funcoes.chr(10));
				while (msg != null) {
					erro.gerarErro(msg); 			
					i = i + 1;
					msg = Funcoes.midi(msgerro, i, Funcoes.chr(10)); 
				}
			}
		}

		objConexao.invoke("closeConnection");
		ComThread.Release();
	}	
	
	private Date getDataInicioCat52() {
		// The default of 01/01/2099 applies when no parameter row exists, which makes the Cat 52
		// check reject every earlier log date.
		Date retorno = UtilDate.strToDate("01/01/2099","dd/MM/yyyy");
		SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
		sql.addCampo("PARAMETRO");
		// Reads the PARAMETRO column of the PARAMETROS_BSP row with ID 79, parsed as dd/MM/yyyy.
		sql.addCampo("ID", getConexao().toString(79), true);
		IRecordSet rstparam = getConexao().getRecordSet(sql.getSelect());
		if (rstparam.next()) {
			retorno = UtilDate.strToDate(rstparam.getString("PARAMETRO"), "dd/MM/yyyy");
		}
		rstparam.close();
		return retorno;
	}
	
	/**
	 * Returns the highest CONTADOR for the store plus one; for example, a maximum of 7 yields 8.
	 * It returns 1 when the query returns no row.
	 */
	private int getMaxContador(int loja, Date datalog) {
		String sql = "";
		int retorno = 1; 
		sql = "SELECT MAX(CONTADOR) AS CONTADOR FROM LOGFORCADO WHERE LOJA = " + this.toString(loja); 
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		if(rst.next()) {
			retorno = rst.getInt("CONTADOR")+1; 
		}
		rst.close();
		return retorno;
	}	
	
	
	/**
	 * Only loads the application configuration from the given file; it does not run an adjustment.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf"; //$NON-NLS-1$
		Application.initialize();
	}	
}
