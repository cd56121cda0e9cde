/*
 * Wraps a COM salesperson-statistics component through JACOB, then reads the result list view it
 * fills. Callers first call inicializar, which builds a comma-separated store list from the user's
 * permissions and fetches the fixed filter list view. Next they set the date, store, seller, type
 * and grouping parameters and call pesquisar, which fetches the result list view with its
 * ListItems and ColumnHeaders. The column and line readers use those handles, and getText and
 * getSmallIcon use the line chosen by selectLine. The main method runs this sequence inside a
 * multithreaded COM apartment.
 */
package br.com.brivavel.visualstore.estatistica.estatisticavendedor;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.List;

public class EstatisticaVendedor {
	/**
	 * The COM object is created when this instance is constructed, which is why main initializes
	 * the COM thread before constructing it.
	 */
	ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsEstatVendedor");
	ActiveXComponent Lista = null;
	ActiveXComponent ListItems = null;
	ActiveXComponent ColumnHeaders = null;
	ActiveXComponent Line = null;
	/**
	 * Each call to inicializar or setUsuario releases this handle and fetches it again, so only
	 * the latest handle is held.
	 */
	public ActiveXComponent FiltroFixo = null; //List view

	public void inicializar(int codigoUsuario) {
		final Usuario objUsuario = new Usuario(Application.getInstance().getConexaoPrincipal(), codigoUsuario);
		String lojas = "";
		objUsuario.editar(codigoUsuario);
		// The list always starts with -1. For example, stores 3 and 7 give "-1,3,7," and the trim
		// below turns that into "-1,3,7". With no stores, the result is "-1".
		lojas = "-1,"; 
		if (objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)){ // Permissão para visualizar todas as lojas
			List<Integer> lista = AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
			for (int x = 0; x < lista.size(); x++){
				lojas = lojas + String.valueOf(lista.get(x)) + ",";
			}
		} else {
			for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++){
				lojas = lojas + objUsuario.getLojasLiberado().get(x) + ",";
			}
		}
		// Keeping length minus one leading characters drops the trailing comma.
		if (!lojas.trim().equals("")) lojas = Funcoes.left(lojas, lojas.length() - 1);
		estatistica.invoke("inicializar", new Variant(codigoUsuario), new Variant(lojas));
		if (FiltroFixo != null) {
		FiltroFixo.safeRelease();
		}
		FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
	}
	public void setUsuario(int Usuario) 
	{
		// As at the end of inicializar, the fixed list view handle is replaced after the user
		// changes.
		estatistica.invoke("setUsuario", Usuario);
		if (FiltroFixo != null) {
			FiltroFixo.safeRelease();
			}
			FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
	}


	public void Operar() {
		estatistica.invoke("Operar");
	}

	public boolean pesquisar() { 

		// The boolean result is read first, and the handles below are fetched whatever it is.
		boolean retorno = estatistica.invoke("pesquisar").getBoolean();
		Lista = new ActiveXComponent(estatistica.getProperty("lvwVend").toDispatch());
		ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
		ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
		return retorno;
	}
	
	//Column Headers
	public int countColumns() {
		// This needs pesquisar to have run first, because ColumnHeaders starts as null.
		return ColumnHeaders.invoke("Count").getInt();
	}
	public String nameColumn(int indice) {
		// The column comes through the list's ColumnHeaders_Get method, not the cached
		// ColumnHeaders, and a new wrapper is made on every call.
		ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get",indice).toDispatch());
		return Column.getProperty("Nome").getString(); 
	}
	public byte alignColumn(int indice) {
		ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", indice).toDispatch());
		return Column.getProperty("Align").getByte();
	}
	
	//Linhas
	public int countLines() {
		return ListItems.invoke("Count").getInt();
	}
	public void selectLine(int linha) {
		// This sets the current line read by getText and getSmallIcon. Main passes 1-based line
		// numbers here but 0-based columns to getText.
		Line = new ActiveXComponent(Lista.invoke("ListItems_Get", linha).toDispatch());
	}
	public String getText(int coluna) {
		return Line.invoke("getText", coluna).getString();
	}
	public int getSmallIcon() {
		return Line.getProperty("SmallIcon").getInt();
	}

	
	public void setData(String DataInicial, String DataFinal) {
		// These values are only stored as properties and take effect at the next pesquisar.
		estatistica.setProperty("parDataInicial", DataInicial);
		estatistica.setProperty("parDataFinal", DataFinal);
	}
	public void setLoja(int LojaInicial, int LojaFinal) {
		estatistica.setProperty("parLojaInicial", LojaInicial);
		estatistica.setProperty("parLojaFinal", LojaFinal);
	}
	public void setVendedor(int VendInicial, int VendFinal) {
		estatistica.setProperty("parVendInicial", VendInicial);
		estatistica.setProperty("parVendFinal", VendFinal);
	}
	public void setTipo(int Tipo) {
		estatistica.setProperty("parTipo", Tipo);
	}
	public void setAgrupamento(int valor) {
		estatistica.setProperty("ParAgrupamento", valor);
	}
	public int CamposCount() {
		return estatistica.invoke("CamposCount").getInt();
	}
	public String CamposName(int indice) {
		return estatistica.invoke("CamposName", indice).getString();
	}
	public int AgrupamentoCount(){
		return estatistica.invoke("AgrupamentoCount").getInt();
	}
	public String AgrupamentoName(int indice){
		return estatistica.invoke("AgrupamentoName", indice).getString();
	}
	public boolean acabou() {
		// This always returns true.
		return true;
	}

	public void ordenar(int indice, byte ordem) {
		// After sorting, the list and its items are fetched again. ColumnHeaders keeps the handle
		// from pesquisar.
		estatistica.invoke("Ordenar", indice, ordem);
		Lista.safeRelease();
		ListItems.safeRelease();
		Lista = new ActiveXComponent(estatistica.getProperty("lvwVend").toDispatch());
		ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
	}

	public void setCampos(String campos) {
		estatistica.setProperty("parCampos", campos);
		// Setting the fields re-runs the query at once, which refreshes all three list handles.
		pesquisar();
	}

	public void setTotal(boolean valor) {
		//Não usado
	}
	
	public String getCampos() {
		// This uses Variant.toString rather than getString.
		return estatistica.invoke("getCampos").toString();
			
	}

	public String FormatFiltroData(String texto) {
		return estatistica.invoke("FormatFiltroData",texto).getString();
	}
	public Double StrToDouble(String valor) {
		return estatistica.invoke("StrToDouble",valor).getDouble();
	}
	

	// Métodos de Teste
	public static void main(String[] args) {
		// The configuration path is set before any use of Application.
		Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
		ComThread.InitMTA();

		EstatisticaVendedor e = new EstatisticaVendedor();
		e.inicializar(1);

		Sistema.log.write("Campos **************");
		// Field and grouping indices start at 1.
		for (int x = 1; x <= e.CamposCount(); x++){
			Sistema.log.write(e.CamposName(x));
		}
		
		Sistema.log.write("Agrupamento **************");
		for (int x = 1; x <= e.AgrupamentoCount(); x++){
			Sistema.log.write(e.AgrupamentoName(x));
		}
		
		e.setData("01/01/2000", "01/01/2012");
		e.setVendedor(0, 24);
		e.setLoja(0, 999);
		e.setCampos("XXXXXXX");
		e.setTotal(true);
		e.setAgrupamento(3);
		e.pesquisar();
		e.ordenar(1, (byte)1);

		//Colunas
		for (int x = 1; x <= e.countColumns(); x++){
			Sistema.log.write(e.nameColumn(x) + "  ");
		}
		Sistema.log.write(" ");
		
		//Linhas
		for (int l = 1; l <= e.countLines(); l++){
			e.selectLine(l);
			for (int c = 0; c < e.countColumns() ; c++){
				Sistema.log.write(e.getText(c));
			}
			Sistema.log.write(" ");
		}


		// This releases the COM thread set up by InitMTA.
		ComThread.Release();
	}
}
