/*
 * Runs a COM general-load import through JACOB. importar opens a connection component on the
 * ParamCentral.mdb file under the AUTOMACAO_PATHCOMP folder and passes its Parametros property to
 * the import component through Banco. It then runs Importa and keeps the component's Erro object.
 * hasErro and getErroMessage read that object, so they work only after importar. initialize joins
 * the thread to a multithreaded COM apartment, and finalize closes the connection and releases
 * that apartment.
 */
package br.com.brivavel.visualstore.interfaces.cargageral;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

public class CargaGeral extends Base {
	ActiveXComponent objCargaGeral = null;
	ActiveXComponent objConexao = null;
	ActiveXComponent erro = null;
		
	public CargaGeral(Conexao conexao) {
		setConexao(conexao);
	}
	
	public void initialize() {
		ComThread.InitMTA();
	}

	@Override
	public void finalize() {
		objConexao.invoke("closeConnection");
		ComThread.Release();
	}

	public void importar() {
		Application.initialize();
		objConexao = new ActiveXComponent("ExportaCupom.clsConexoes");
		objCargaGeral = new ActiveXComponent("ExportaCupom.clsImpCargaGeral");
		
		//Conexao com banco de dados de parametros
		objConexao.setProperty("StrConexao", Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "vmix/dataisp/ParamCentral.mdb"); //$NON-NLS-1$
		objConexao.invoke("OpenConnection"); //$NON-NLS-1$

		objCargaGeral.invoke("Banco", //$NON-NLS-1$
				new Variant[] { objConexao.getProperty("Parametros") }); //$NON-NLS-1$
		objCargaGeral.invoke("Importa"); //$NON-NLS-1$
		// Erro is read once, after Importa finishes, and this wrapper is what hasErro and
		// getErroMessage query afterwards.
		erro = new ActiveXComponent(objCargaGeral.getProperty("Erro").toDispatch()); //$NON-NLS-1$

	}
	
	public boolean hasErro() {
		  return erro.getProperty("Erro").getBoolean(); //$NON-NLS-1$
	}
	 
	public String getErroMessage() {
		  return erro.invoke("Mensagem").getString(); //$NON-NLS-1$
	}	
	
}
