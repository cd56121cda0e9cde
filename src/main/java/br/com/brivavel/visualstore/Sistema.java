/*
 * Holds the process-type codes and a set of static settings that inicializar loads at startup from
 * the parametros_bsp, loja and controle tables and from general parameters, logging each value
 * through the shared log writer. inicializar sets up the execution log first, then reads through
 * the main connection, and throws SQLException when that connection cannot be obtained.
 * initprocessos uses the primeiravez flag so that OS process cleanup and database task cancelling
 * happen only on its first call. The other static helpers map process codes to labels, fill a
 * combo box, round doubles, read one parametros_bsp value and resolve the executable path cached
 * in visualstoreexe.
 */
package br.com.brivavel.visualstore;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.html.Folder;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.maxicode.log.LogExecucaoSistema;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.jsptelas.Telas;
import br.com.brivavel.generico.relatorios.BaseRelHtml;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.validator.ISistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.servico.UtilOS;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

public class Sistema implements ISistema {

	public static final int Processo_Pdv = 1;
	public static final int Processo_ConversaoLog = 2;
	public static final int Processo_ConversaoEstatistica = 3;
	public static final int Processo_ConversaoParametros = 4;
	public static final int Processo_Integracao = 5;
	public static final int Processo_Cat52 = 6;
	public static final int Processo_IntegracaoPdv = 7;
	public static final int Processo_VendasDigger = 8;
	public static final int Processo_Precos = 9;
	public static final int Processo_Sped = 50;
	public static final int Processo_GeraCupdesc = 51;
	public static final int Processo_ConverteCotepe = 52;
	public static final int Processo_GerarProdutos = 10;
	public static final int Processo_AtualizaListaPreco = 53;

	/**
	 * Default currency symbol, replaced by parametros_bsp id 150 when that row exists.
	 */
	public static String SimboloMoeda = "R$";

	public static int ConsisteVendaInformada = 0;
	public static Date ConsisteVendaInformadaData = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	public static Boolean VALIDA_ASSINATURA_PAF = true;

	public static Date DataInicioCat52 = UtilDate.strToDate("01/01/2099", "dd/MM/yyyy");

	public static final int SISTEMA_CODIGO = 30;
	public static final String SISTEMA_NOME = "Visual Store";

	public static final Date DATA_COMPILACAO = UtilDate.strToDate("09/08/2024", "dd/MM/yyyy");
	public static final int VERSAO_APP = 43306;

	/**
	 * Cleared by initprocessos on its first call, so the kill and cancel steps never run again.
	 */
	public static boolean primeiravez = true;
	public static boolean atualizalistainiciodia = true;
	public static boolean self = false;

	private static ISistema sistema = null;

	public static String visualstoreexe = null;

	public static final GravaLogExecucao log = new GravaLogExecucao();

	/**
	 * Access logging starts on (1) and turns off only when the parameter, trimmed and in any case,
	 * equals NAO; a missing parameter keeps it on.
	 */
	public static void GeralLogAcesso(){
		Application.logacesso = 1;
		String valor = Application.getInstance().getParametro("GERAL.LOGARACESSOS");
		if (valor!=null && valor.toUpperCase().trim().equals("NAO")) Application.logacesso = 0;
		if (Application.logacesso==1) log.write("GERAL.LOGARACESSOS = SIM");
		else log.write("GERAL.LOGARACESSOS = NAO");
	}

	/**
	 * The connection is checked on every call, not only the first, so a later call still throws
	 * when the database is unreachable.
	 */
	public static void initprocessos() throws SQLException {
		Conexao con = null;
		try {
			con = Application.getInstance().getConexaoPrincipal();
		}catch(Exception e) {
			throw getConErro();
		}
		if (con==null)throw getConErro();
		if (primeiravez) {
			primeiravez = false;
			log.write("Cancela todos os processo em Aberto");
			UtilOS.getVisualStoreOS().killProcess();
			log.write("Cancela todos os processo em Aberto no banco");
			Tarefas.cancelartudo(con);
		}
	}

	/**
	 * Each read below has its own fallback, so one missing or malformed parameter leaves the
	 * others loading.
	 */
	public static void inicializar() throws SQLException {

		// Runs ahead of every log.write in this method.
		inicializarLogExecucao();

		log.write("################## Iniciando Visual Store - Versão: " + VERSAO_APP +" ##################");
		System.out.println("################## Iniciando Visual Store - Versão: " + VERSAO_APP +" ##################");

		Conexao con = null;

		GeralLogAcesso();

		try {
			con = Application.getInstance().getConexaoPrincipal();
		}catch(Exception e) {
			throw getConErro();
		}
		if (con==null)throw getConErro();

		try {
			IRecordSet rst = con.getRecordSet("select produtos from controle");
			// self becomes true only when the first controle row has produtos equal to 1; any
			// failure, such as a missing table, forces it back to false.
			if (rst.next() && rst.getInt("produtos")==1) self = true;
			rst.close();
		}catch(Exception e) {
			e.printStackTrace();
			self = false;
		}

		// All queries in this block share one catch, so an exception in any of them, for example a
		// null parametro reaching trim, skips the queries after it and leaves those fields at
		// their previous values.
		try {

			IRecordSet rst = con.getRecordSet("select razaosocial from loja");
			if (rst.next()) {
				BaseRelPdf.nomedaempresa = rst.getString("razaosocial");
				BaseRelHtml.nomedaempresa = rst.getString("razaosocial");
			}
			rst.close();

			rst = con.getRecordSet("select parametro from parametros_bsp where id = 150");
			if (rst.next()) SimboloMoeda = rst.getString("parametro").trim();
			rst.close();

			rst = con.getRecordSet("select parametro from parametros_bsp where id = 168");
			ConsisteVendaInformada = 0;
			if (rst.next()) {
				String param168 = rst.getString("parametro").trim();
				// The value is split on commas: the first field is the mode and the second is an
				// optional start date. For "SIM,..." the first field gives 1; for "2,..." it gives
				// 2.
				String campo = Funcoes.midi(param168,1,",").trim();
				if (Funcoes.isInt(campo.trim())) ConsisteVendaInformada = Integer.parseInt(campo);
				if ( campo.trim().toUpperCase().equals("SIM")) ConsisteVendaInformada = 1;
				campo = Funcoes.midi(param168,2,",").trim();
				if (!campo.equals("")) {
					// dd/MM/yyyy is tried before dd/MM/yy; when neither matches, the date keeps
					// its current value.
					if (UtilDate.isDate(campo,"dd/MM/yyyy")) ConsisteVendaInformadaData = UtilDate.strToDate(campo,"dd/MM/yyyy");
					else if (UtilDate.isDate(campo,"dd/MM/yy")) ConsisteVendaInformadaData = UtilDate.strToDate(campo,"dd/MM/yy");
				}
			}
			// The start date is always moved back one day, also when the parameter row is absent.
			ConsisteVendaInformadaData = UtilDate.addDiasData(ConsisteVendaInformadaData, -1);
			rst.close();

			rst = con.getRecordSet("select parametro from parametros_bsp where id = 79");
			if (rst.next()) DataInicioCat52 = UtilDate.strToDate(rst.getString("parametro").trim(),"dd/MM/yyyy");
			rst.close();


		}catch(Exception e) {
			e.printStackTrace();
		}
		log.write("Ler GERAL.TIPODESCRICAOLOJA");
		try {
			// A missing or non-numeric value falls back to 1.
			AutomacaoAuxiliar.tipoDescLoja = Integer.parseInt(Funcoes.getParametro("GERAL.TIPODESCRICAOLOJA"));
		}catch(Exception e) {
			AutomacaoAuxiliar.tipoDescLoja = 1;
		}
		
		log.write("Ler GERAL.PAFASSINATURA");
		try {
			// Matching is case-sensitive and on any position: "SIM" gives true, "NAO" or "sim"
			// give false, and a null value throws and is caught, giving true.
			VALIDA_ASSINATURA_PAF = Funcoes.getParametro("GERAL.PAFASSINATURA").contains("S");
		}catch(Exception e) {
			VALIDA_ASSINATURA_PAF = true;
		}

		log.write("Ler GERAL.ATUALIZALISTAINICIODIA");
		try {
			// This is set to true before the parameter is read, so it ends false only when the
			// parameter reads NAO.
			atualizalistainiciodia = true;
			String valor = Funcoes.getParametro("GERAL.ATUALIZALISTAINICIODIA");
			// The value is not trimmed here, so " NAO" leaves the flag true.
			if (valor!=null && valor.toUpperCase().equals("NAO")) atualizalistainiciodia = false;
		}catch(Exception e) {
		}

		log.write("Ler GERAL.QTDEMAXPROCESSOS");
		try {
			// Preset to 10 so that a null parameter keeps the default; a non-numeric value throws
			// and is reset to 10 in the catch.
			Tarefa.TarefasAtivasMax = 10;
			String nrotarefas = Funcoes.getParametro("GERAL.QTDEMAXPROCESSOS");
			if (nrotarefas!=null) Tarefa.TarefasAtivasMax = Integer.valueOf(nrotarefas);
		}catch(Exception e) {
			Tarefa.TarefasAtivasMax = 10;
		}

		log.write("Consiste Venda Informada: "+ConsisteVendaInformada+" a partir de "+ConsisteVendaInformadaData);
		log.write("Quantidade Maxima de Processo Ativos: "+Tarefa.TarefasAtivasMax);
		log.write("Tipo da Descrição da Loja: "+AutomacaoAuxiliar.tipoDescLoja);

		// Resolves and logs the executable path once at startup; later calls return the cached
		// value.
		Sistema.getVisualStoreExe();
		
	}	

	private static SQLException getConErro() {
		return new SQLException("Não foi possível estabelecer conexão com o banco de dados, verifique se o servidor de banco de dados está acessível ou então se os parâmetros estão configurados corretamente.");
	}

	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static ISistema getSistema() {
		if (sistema==null) sistema = new Sistema();
		return sistema;
	}

	public byte getId() {
		return 0;
	}

	public String getNome() {
		return SISTEMA_NOME;
	}

	public int getVersao() {
		return VERSAO_APP;
	}

	/**
	 * Widens to int, so the byte and int forms give the same label for every code, all of which
	 * fit in a byte.
	 */
	public static String getTipoProcesso(byte tipo) {
		return getTipoProcesso((int)tipo);
	}

	public static void loadTipoProcesso(ComboBox cmbTipo) {
		cmbTipo.clear();
		cmbTipo.additem("0", "Todos");
		cmbTipo.additem(String.valueOf(Processo_Pdv), getTipoProcesso(Processo_Pdv));
		cmbTipo.additem(String.valueOf(Processo_ConversaoLog), getTipoProcesso(Processo_ConversaoLog));
		cmbTipo.additem(String.valueOf(Processo_ConversaoEstatistica), getTipoProcesso(Processo_ConversaoEstatistica));
		cmbTipo.additem(String.valueOf(Processo_ConversaoParametros), getTipoProcesso(Processo_ConversaoParametros));
		cmbTipo.additem(String.valueOf(Processo_Integracao), getTipoProcesso(Processo_Integracao));
		cmbTipo.additem(String.valueOf(Processo_Cat52), getTipoProcesso(Processo_Cat52));
		cmbTipo.additem(String.valueOf(Processo_IntegracaoPdv), getTipoProcesso(Processo_IntegracaoPdv));
		cmbTipo.additem(String.valueOf(Processo_VendasDigger), getTipoProcesso(Processo_VendasDigger));
		cmbTipo.additem(String.valueOf(Processo_Precos), getTipoProcesso(Processo_Precos));
		cmbTipo.additem(String.valueOf(Processo_Sped), getTipoProcesso(Processo_Sped));
		cmbTipo.additem(String.valueOf(Processo_GeraCupdesc), getTipoProcesso(Processo_GeraCupdesc));
		cmbTipo.additem(String.valueOf(Processo_ConverteCotepe), getTipoProcesso(Processo_ConverteCotepe));
		cmbTipo.additem(String.valueOf(Processo_AtualizaListaPreco), getTipoProcesso(Processo_AtualizaListaPreco));
		cmbTipo.selectitem(0);
	}

	/**
	 * A code with no case, for example Processo_GerarProdutos (10), returns its number as text,
	 * here "10".
	 */
	public static String getTipoProcesso(int tipo) {
		String retorno = "";
		switch (tipo) {
		case Processo_Pdv: retorno = retorno + "Processo de Loja";break;
		case Processo_ConversaoLog: retorno = retorno + "Conversão de LOG";break;
		case Processo_ConversaoEstatistica: retorno = retorno + "Conversão de Estatistica";break;
		case Processo_ConversaoParametros: retorno = retorno + "Exportação de Parâmetros";break;
		case Processo_Integracao: retorno = retorno + "Integração";break;
		case Processo_Cat52: retorno = retorno + "Geração Cat52";break;
		case Processo_IntegracaoPdv: retorno = retorno + "Integração Cupom Fiscal";break;
		case Processo_VendasDigger: retorno = retorno + "Geração Vendas Digger";break;
		case Processo_Precos: retorno = retorno + "Processo de Adm. de Preço";break;
		case Processo_Sped: retorno = retorno + "Geraçao de Sped";break;
		case Processo_GeraCupdesc: retorno = retorno + "Processo de geração de cupons";break;
		case Processo_ConverteCotepe: retorno = retorno + "Conversão de COTEPE";break;
		case Processo_AtualizaListaPreco: retorno = retorno + "Atualização de Lista Preço";break;
		default:retorno = String.valueOf(tipo);
		}
		return retorno;
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 2.675 becomes 2.67499999…; adding
	 * 1e-12 first lifts it past the halfway point, and HALF_UP at 2 places gives 2.68 rather than
	 * 2.67. The second argument is the number of decimal places kept.
	 */
	public static double doubleRound(double valor, int integerDigits) {
		BigDecimal bd = new BigDecimal(valor + 0.000000000001);
		bd = bd.setScale(integerDigits, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Drops the current screen's bean from the session's Telas registry and from the session
	 * itself before switching to the process manager search screen.
	 */
	public static void verprocesso(Folder folder) {
		Telas telas = (Telas)folder.getSistema().getSession().getAttribute("telas");
		telas.remover(folder.getBeanName());
		folder.getSistema().getSession().removeAttribute(folder.getBeanName());
		folder.callFolder("br.com.brivavel.visualstore.processo.gerenciador.jsppesquisa.Tela");
	}

	public static String getParametros_BSP(int codigo) {
		String retorno = "";
		// The code is formatted to at least four digits, so 150 becomes "0150" in the query; when
		// no row matches, the empty string is returned.
		IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet("select parametro from parametros_bsp where id = "+Funcoes.format(codigo,"###0000"));
		if (rst.next())retorno = rst.getString("parametro");
		rst.close();
		return retorno;
	}

	/**
	 * Resolved once and cached in visualstoreexe. The base path is joined without a separator, so
	 * the configured value must end with a slash, as the default does. The cmd variant is used
	 * when that file exists; otherwise the plain name is used. The returned path is relative and
	 * has no extension.
	 */
	public static String getVisualStoreExe() {
		if (visualstoreexe==null) {
			String path = Application.getInstance().getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
			if (path==null) path = "c:/visualstore/";
			File f = new File(path+"vmix/exec/visualstorecmd.exe");
			if (f.exists() && !f.isDirectory()) {
				visualstoreexe = "vmix/exec/visualstorecmd";
			}else {
				visualstoreexe = "vmix/exec/visualstore";
			}
			log.write("Executavel do Visuastore para Process Builder = "+path+visualstoreexe);
		}
		return visualstoreexe;
	}

	
	/**
	 * The log folder is built under the GERAL.PATHCENTRAL parameter value, using the platform's
	 * file separator between the fixed subfolder names.
	 */
	private static void inicializarLogExecucao() {
		LogExecucaoSistema logExecucaoSistema = new LogExecucaoSistema(Sistema.SISTEMA_NOME, 
				Funcoes.getParametro("GERAL.PATHCENTRAL") + File.separator + "vmix" + File.separator + "log" + File.separator +"visualstore" + File.separator, "Visual Store", true);
		Sistema.log.setLogExecucaoSistema(logExecucaoSistema);
	}
	
}
