/*
 * Exports the sales log through a COM component driven by JACOB. The caller first sets the store,
 * date, path and changed-only flag with the setters. geraLogVendas then opens the ParamCentral.mdb
 * connection component and hands it the adoLog, adoBSP and Parametros properties through Banco. It
 * calls ExportaCupons with the stored fields and keeps the component's Erro object, which hasErro
 * and getErroMessage read afterwards. initialize and finalize bracket the work with a
 * multithreaded COM apartment and close the connection at the end.
 */
package br.com.brivavel.visualstore.interfaces.logvendas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class ExportacaoLogVendas extends Base {
	ActiveXComponent objExportaLogVendas = null;
	ActiveXComponent objConexao = null;
	ActiveXComponent erro = null;
	
	private int loja;
	private Date data;
	private String path;
	private boolean exportaAlterados;
	
	public ExportacaoLogVendas(Conexao conexao) {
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
	
	/**
	 * Reads loja, data, path and exportaAlterados as they are at call time, so every setter must
	 * run before this method; the export gets the field defaults otherwise.
	 */
	public void geraLogVendas() {
		Application.initialize();
		objConexao = new ActiveXComponent("ExportaCupom.clsConexoes");
		objExportaLogVendas = new ActiveXComponent("ExportaCupom.clsexportaCupons");
		
		//Conexao com banco de dados de parametros
		objConexao.setProperty("StrConexao", Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "vmix/dataisp/ParamCentral.mdb"); //$NON-NLS-1$
		objConexao.invoke("OpenConnection"); //$NON-NLS-1$

		// Banco receives the three connection handles in this order: adoLog, adoBSP, Parametros.
		objExportaLogVendas.invoke("Banco", //$NON-NLS-1$
				new Variant[] { objConexao.getProperty("adoLog"), objConexao.getProperty("adoBSP"),objConexao.getProperty("Parametros") }); //$NON-NLS-1$ //$NON-NLS-2$
		// ExportaCupons takes its arguments by position: date, store, path, the connection type
		// from getTipoConexao, and the changed-only flag.
		objExportaLogVendas.invoke("ExportaCupons", //$NON-NLS-1$
				new Variant[] { new Variant(data), new Variant(loja), new Variant(path), new Variant(getTipoConexao()), new Variant(exportaAlterados) }); //$NON-NLS-1$ //$NON-NLS-2$
		erro = new ActiveXComponent(objExportaLogVendas.getProperty("Erro").toDispatch()); //$NON-NLS-1$
	}
	
	public boolean hasErro() {
		  return erro.getProperty("Erro").getBoolean(); //$NON-NLS-1$
	}
	 
	public String getErroMessage() {
		  return erro.invoke("Mensagem").getString(); //$NON-NLS-1$
	}
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isExportaAlterados() {
		return exportaAlterados;
	}
	public void setExportaAlterados(boolean exportaalterados) {
		exportaAlterados = exportaalterados;
	}	
}
