/*
 * Reads single descriptive values from database tables by code (towns, CSC tokens, coupon
 * promotion types, BSP parameters, clients, families, integration processes and stores), and adds
 * static helpers for copying files, killing processes, polling tasks and formatting store lists.
 * Most instance lookups build a SQL string, read only the first row of the record set, close it
 * and return a default such as an empty string when nothing matches. Connections to the Digger and
 * integration databases are static, opened on first request and then reused. The sale-type map is
 * loaded once when the class is initialized, from a separate connection that is closed after
 * reading.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.sql.SQLException;
import br.com.maxicode.core.SQLCreator;
import java.util.Date;
import java.util.Calendar;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import br.com.brivavel.configdatabase.table.MaskEnum;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.GregorianCalendar;

/** Part of AutomacaoAuxiliar: towns, CSC, BSP parameters, Digger and integration data, file copies. */
public abstract class AutomacaoAuxiliarIntegracaoArquivo extends AutomacaoAuxiliarTipoVendaArquivo {

	/**
	 * Filled once during class initialization by getTipoVendaLista, so it is null if that method
	 * found no Mdb connection.
	 */
	private final static Map<Integer, String> listaTipoVenda = getTipoVendaLista();

	public String getDescMunicipio(long codigo) {
		String municipio = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM MUNICIPIO WHERE CODIGO = " + codigo);
		if (rst.next()) {
			municipio = rst.getString("DESCRICAO");
		}
		rst.close();

		return municipio;
	}

	public String getDescCSC(long codigo) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CSC WHERE CODIGO = " + codigo);
		if (rst.next()) {
			// The token id is zero-padded to four digits, so id 7 with token "ABC" gives "0007 -
			// ABC".
			descricao = Funcoes.format(rst.getInt("ID_TOKEN"), "0000") + " - " + rst.getString("TOKEN");
		}
		rst.close();

		return descricao;
	}

	public String getDescTipoPromCupom(int codigo) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CUPPROM_TIPO WHERE CODIGO = " + codigo);
		if (rst.next()) {
			descricao = rst.getString("DESCRICAO");
		}
		rst.close();

		return descricao;
	}

	public String getParametrosBSP(int id) throws Exception {
		return getParametrosBSP(id, -1);
	}

	/**
	 * A tipo of -1 means no TIPO filter, which is how the one-argument overload calls this method.
	 */
	public String getParametrosBSP(int id, int tipo) throws Exception {
		String parametro = null;
		String whereTipo = "";
		if (tipo != -1) {
			whereTipo = " AND TIPO = " + getConexao().toString(tipo);
		}

		IRecordSet rst = getConexao().getRecordSet("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = " + getConexao().toString(id) + whereTipo);
		if (rst.next()) {
			parametro = rst.getString("PARAMETRO");
		}
		rst.close();

		// Raised both when no row matches and when the matching row holds a null PARAMETRO.
		if (parametro == null) {
			throw new Exception("Parâmetro não encontrado");
		}

		return parametro;
	}

	/**
	 * Copies the file in 1024-byte chunks and flushes, but leaves out open, so the caller still
	 * owns it; IO errors are printed, not thrown.
	 */
	public static void printFile(OutputStream out, File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int lidos;

			while ((lidos = in.read(bytes)) > -1) {
				out.write(bytes, 0, lidos);
			}

			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getClientePorCPF(String cpf) {
		String nome = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CLIENTE WHERE CPF = " + getConexao().toString(cpf));
		if (rst.next()) {
			nome = rst.getString("NOME");
		}
		rst.close();

		return nome;
	}

	public String getDescFamilia(String codigo) {
		String nome = "";

		SQLCreator sql = new SQLCreator("FAMILIA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);

		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

		if (rst.next()) {
			// Unlike the other lookups, a missing family yields a fixed message instead of an
			// empty string.
			nome = Funcoes.mid(rst.getString("DESCRICAO"), 0, 50);
		} else {
			nome = "Familia inexistente";
		}

		rst.close();

		return nome;
	}

	/**
	 * Runs the same query as getDescFamilia and only checks whether a row came back.
	 */
	public boolean existFamilia(String codigo) {
		boolean retorno = false;

		SQLCreator sql = new SQLCreator("FAMILIA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);

		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

		if (rst.next()) {
			retorno = true;
		}

		rst.close();

		return retorno;
	}

	public String getDescIntegracao(long codIntegracao) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM INTEGRACAO_PROC_CAPA WHERE PROCESSO_ID = " + getConexao().toString(codIntegracao));

		if (rst.next()) {
			// Builds "Processo: <id> Loja: <store> Data: <dd/MM/yyyy>" from the first matching
			// header row.
			descricao = "Processo: " + codIntegracao + " Loja: " + rst.getInt("LOJA") + " Data: " + UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy");
		}

		rst.close();

		return descricao;
	}

	public String getPATH_SEPARATOR() {
		return File.separator;
	}

	/**
	 * Collects every character that is not a letter, a Latin-1 accented letter (U+00C0 to U+00FF),
	 * a digit, a space or a dot into a bracketed character class. For "a#b" this gives "[#]", and
	 * the value becomes "ab".
	 */
	public static String retiraCaracteresEspeciais(String valor) {
		String valorReplace = "[" + valor.replaceAll("[a-zA-Z\\u00C0-\\u00FF 0-9 .]", "") + "]";

		// A length of 2 means the class is just "[]", so there is nothing to remove and no empty
		// regex class is built.
		if (valorReplace.length() == 2) {
			return valor;
		} else {
			return valor.replaceAll(valorReplace, "");
		}
	}

	public String getInscEstadual(int loja) {
		IRecordSet rst = null;
		String retorno = "";

		try {
			rst = getConexao().getRecordSet("SELECT INSCESTADUAL FROM LOJAS WHERE CODIGO = " + getConexao().toString(loja));

			if (rst.next()) {
				retorno = String.valueOf(rst.getString("INSCESTADUAL"));

				// A blank or "0" registration is reported as "ISENTO"; with no row or on an error
				// the result stays empty, and errors are only logged.
				if (retorno.trim().isEmpty() || retorno.trim().equals("0")) {
					retorno = "ISENTO";
				}
			}

			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Inscricao Estadual da Loja");
		} finally {
			rst = null;
		}

		return retorno;
	}

	public LinkedHashMap<Integer, String> getLojas() {
		LinkedHashMap<Integer, String> listaLojas = new LinkedHashMap<Integer, String>();
		IRecordSet rst = getConexao().getRecordSet("SELECT CODIGO, RAZAOSOCIAL FROM LOJAS");

		while (rst.next()) {
			// LinkedHashMap keeps the order in which the rows arrive; the query itself sets no
			// ORDER BY.
			listaLojas.put(rst.getInt("CODIGO"), rst.getString("RAZAOSOCIAL"));
		}
		rst.close();

		return listaLojas;
	}

	/**
	 * Returns the name without accents, "Cliente não cadastrado." when no row matches, or a
	 * configuration message on any exception, including failure to open the Digger connection.
	 */
	public String getClienteDigger(long identificador) {
		Conexao con = null;
		IRecordSet rst = null;
		String desc = "Não Cadastrado";

		try {
			con = getConexaoDigger();

			rst = con.getRecordSet("SELECT NOME FROM cstav_CLIENTES WHERE CODIGO = " + con.toString(identificador));

			if (rst.next()) {
				desc = Funcoes.removerAcento(rst.getString("NOME"));
			} else {
				return "Cliente não cadastrado.";
			}
		} catch (Exception e) {
			return "Conexão falhou com banco DIGGER. Verificar arquivo de configuração.";
		} finally {
			// Only the record set is closed; the connection is the shared static one and stays
			// open.
			if (rst != null) {
				rst.close();
			}
		}

		return desc;
	}

	public boolean existeClienteDigger(long identificador) {
		Conexao con = null;
		IRecordSet rst = null;

		try {
			con = getConexaoDigger();
			rst = con.getRecordSet("SELECT NOME FROM cstav_CLIENTES WHERE CODIGO = " + con.toString(identificador));

			// Any exception, including failure to open the Digger connection, is reported as
			// false.
			return rst.next();
		} catch (Exception e) {
			return false;
		} finally {
			if (rst != null) {
				rst.close();
			}
		}
	}

	/**
	 * These connections are static and opened lazily, so every instance shares one connection per
	 * database.
	 */
	private static Conexao conDigger = null;
	private static Conexao conInt = null;

	public Conexao getConexaoDigger() {
		if (conDigger == null) {
			conDigger = Application.getInstance().getNovaConexao("DIGGER");
		}

		return conDigger;
	}

	public Conexao getConexaoIntegracao() {
		if (conInt == null) {
			conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
		}

		return conInt;
	}

	public static void copiarArquivo(File dirOrigemFile, String dirDestinoFile) {
		// Each entry directly under the folder is copied to the same flat destination; listFiles
		// returns null for a non-directory, and a subdirectory fails to open and only prints the
		// error.
		for (File f : dirOrigemFile.listFiles()) {
			copiarFile(f, dirDestinoFile);
		}
	}

	public static void copiarFile(File f, String dirDestinoFile) {
		copiarFile(f, dirDestinoFile, f.getName());
	}

	public static void copiarFile(File f, String dirDestinoFile, String nameDestinoFile) {
		FileChannel source = null;
		FileChannel destination = null;
		FileInputStream input = null;
		FileOutputStream output = null;

		try {
			input = new FileInputStream(f);
			source = input.getChannel();
			// The destination path is joined with "/", and FileOutputStream overwrites any
			// existing file of that name.
			output = new FileOutputStream(dirDestinoFile + "/" + nameDestinoFile);
			destination = output.getChannel();
			// A single transferTo call covers the whole source size, and closing the channels
			// below also closes their streams.
			source.transferTo(0, source.size(), destination);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (destination != null) {
					destination.close();
				}
				if (source != null) {
					source.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getDiaSemana(Date data) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(data);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), in the default time zone.
		return calendar.get(GregorianCalendar.DAY_OF_WEEK);
	}

	/**
	 * Agrupa as lojas consecutivas da lista separada por virgulas em faixas (ex.: "0001 a 0003, 0005").
	 */
	public String fmtFiltroLojas(String loja) {
		String fmtLojas = "";
		// Trace for "1,2,3,5": 2 and 3 each extend the run started at 1, then 5 breaks it,
		// appending "0001 a 0003, ". The tail then adds "0005", giving "0001 a 0003, 0005".
		String[] lojas = loja.split(",");

		int lojaf = -1;
		int lojai = -1;
		int lojan = -1;
		for (int x = 0; x < lojas.length; x++) {
			lojaf = Integer.parseInt(lojas[x].trim());

			// lojai stays at -1 until a code above zero is read, so these checks rely on store
			// codes being positive.
			if (lojai > 0) {
				if (lojaf != lojan + 1) {
					if (lojai == lojan) {
						fmtLojas += Funcoes.format(lojai, "0000") + ", ";
					} else {
						fmtLojas += Funcoes.format(lojai, "0000") + " a " + Funcoes.format(lojan, "0000") + ", ";
					}

					lojai = lojaf;
				}
			} else {
				lojai = lojaf;
			}
			lojan = lojaf;
		}

		// Flushes the last open run, which the loop never appends itself.
		if (lojai > 0) {
			if (lojai == lojan) {
				fmtLojas += Funcoes.format(lojai, "0000");
			} else {
				fmtLojas += Funcoes.format(lojai, "#0000") + " a " + Funcoes.format(lojan, "#0000");
			}
		}

		return fmtLojas;
	}

	public String getSQLLojasUsuario(long operador) {
		Usuario objUsuario = new Usuario(getConexao());
		String lojas = "";
		objUsuario.editar(operador);
		for (Integer loja : objUsuario.getLojasLiberado()) {
			lojas += String.valueOf(loja) + ",";
		}
		// The trailing -1 keeps the IN list valid: stores 1 and 4 give "1,4, -1", and a user with
		// no released stores gives just " -1".
		lojas += " -1";

		return "SELECT LS.CODIGO, LS.DESCRICAO FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.CODIGO IN (" + lojas + ") ORDER BY LS.CODIGO ASC";
	}

	public int getQtdLojasUsuario(long operador) {
		Usuario objUsuario = new Usuario(getConexao());
		String lojas = "";
		objUsuario.editar(operador);
		for (Integer loja : objUsuario.getLojasLiberado()) {
			lojas += String.valueOf(loja) + ",";
		}
		lojas += " -1";

		IRecordSet rst = getConexao().getRecordSet("SELECT COUNT(1) AS QTD FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.CODIGO IN (" + lojas + ")");
		// A COUNT query always returns one row, so next() is not checked.
		rst.next();
		int qtd = rst.getInt("qtd");
		rst.close();

		return qtd;
	}

	public static boolean isFirstPDVReducao(int loja, Date data, short pdv) {
		boolean isFirst = true;

		// The earliest reduction by HORA for the store and date decides; with no rows yet, any PDV
		// counts as first.
		IRecordSet rst = AutomacaoAuxiliar.getConexaoLog().getRecordSet("SELECT NUM_PDV FROM TOTAL_DIA WHERE LOJA = " + AutomacaoAuxiliar.getConexaoLog().toString(loja) + " AND DATA = "
				+ AutomacaoAuxiliar.getConexaoLog().toString(data) + " ORDER BY HORA ASC");

		if (rst.next()) {
			isFirst = pdv == rst.getShort("NUM_PDV");
		}

		rst.close();

		return isFirst;
	}

	/**
	 * Aguarda o fim da tarefa, verificando a cada 10 segundos por ate 1 hora.
	 */
	public static boolean waittarefa(Tarefa tarefa) {
		int wait = 10;
		int cont = 3600;

		while (true) {
			// The state is checked before each sleep, so a task that has already finished returns
			// true at once.
			if (tarefa.getEstado() != Tarefa.Tarefa_Criada && tarefa.getEstado() != Tarefa.Tarefa_Inicializando && tarefa.getEstado() != Tarefa.Tarefa_Processando) {
				return true;
			}

			try {
				Thread.sleep((wait * 1000));
				// Starting at 3600 and dropping 10 per sleep, the budget runs out after 360
				// sleeps, returning false without a final state check.
				cont -= wait;
				if (cont <= 0) {
					return false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public static Map<Integer, String> getTipoVendaLista() {
		Map<Integer, String> lista = new HashMap<Integer, String>();

		try {
			Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
			IRecordSet rst = null;

			if (ConexaoMdbParam == null) {
				Sistema.log.write("Erro conexão com o Mdb Param nula.");

				return null;
			}
			try {
				// The parameter defaults to "SIM" (compared ignoring case), which reads
				// TIPO_VENDA; any other value reads TIPOS_VENDA.
				if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
					rst = ConexaoMdbParam.getRecordSet("SELECT CODIGO, DESCRICAO FROM TIPO_VENDA ORDER BY CODIGO");
				} else {
					rst = ConexaoMdbParam.getRecordSet("SELECT CODIGO, DESCRICAO FROM TIPOS_VENDA ORDER BY CODIGO");
				}

				while (rst.next()) {
					lista.put(rst.getInt("CODIGO"), rst.getString("DESCRICAO"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Sistema.log.write("Erro ao consultar dados no PARAMCENTRAL.");
			} finally {
				Funcoes.closeRecordSet(rst);
			}
		
			try {
				// The connection was newly opened for this call, so it is closed here instead of
				// being kept.
				ConexaoMdbParam.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

		} catch( Exception ex ){
			ex.printStackTrace();
		}

		return lista;
	}

	public static Map<Integer, String> getListaAtacadoTipoVenda() {
		// Returns the map loaded at class initialization; it is never reloaded and may be null.
		return listaTipoVenda;
	}

	/**
	 * Synchronized on the class, so concurrent copies run one at a time; the dst file is returned
	 * even when the copy failed and the error was only printed.
	 */
	public static synchronized File copyFile(String src, String dst) {
		File fakeTask = new File(dst);
		File originalTask = new File(src);
		InputStream source = null;
		OutputStream dest = null;

		try {
			fakeTask.createNewFile();

			source = new FileInputStream(originalTask);
			dest = new FileOutputStream(fakeTask);

			byte[] buffer = new byte[800 * 1024];
			int length = 0;

			// Reads 800 KB at a time and stops when read returns 0 or -1.
			while ((length = source.read(buffer)) > 0) {
				dest.write(buffer, 0, length);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (source != null) {
					source.close();
				}
				if (dest != null) {
					dest.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return (fakeTask);
	}

	/**
	 * Returns the trimmed COD_INTEGRACAO of the store, or empty when no row matches or after a
	 * logged error.
	 */
	public String getCodIntegracao(int loja) {
		String retorno = "";
		IRecordSet rst = null;

		try {
			rst = getRecordSet("SELECT COD_INTEGRACAO FROM LOJAS WHERE CODIGO = " + toString(loja));

			if (rst.next()) {
				retorno = rst.getString("COD_INTEGRACAO").trim();
			}
			rst.close();
		} catch (Exception e) {
			Sistema.log.write("Erro ao buscar por código de integração");
		} finally {
			rst.close();
			rst = null;
		}

		return retorno;
	}

	public static void destroiProcesso(String processo) throws IOException {
		Sistema.log.write("DESTRUINDO " + processo + " às " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));

		// TASKKILL /F /IM forcibly ends every process with that image name; exec does not wait for
		// the command to finish.
		Runtime.getRuntime().exec(new String[] { "TASKKILL", "/F", "/IM", processo });

		try {
			// The short pause gives the kill time to take effect, and an interrupt during it is
			// ignored.
			Thread.sleep(300);
		} catch (InterruptedException ex) {
		}

	}

	public String[] getDescLojaRelatorio(int codLoja) {
		String[] descri = null;

		// Returns null when the store cannot be loaded. Otherwise it returns four entries: the
		// CNPJ padded to 14 digits and masked, "I.E: " plus the state registration, the address
		// and the company name.
		Lojas loja = new Lojas(getConexao(), usuario);
		if (loja.editar(codLoja)) {
			descri = new String[4];
			descri[0] = Funcoes.format(Funcoes.format(loja.data.getCgc(), "00000000000000"), MaskEnum.CNPJ.getMask());
			descri[1] = "I.E: " + loja.data.getInscestadual();
			descri[2] = loja.data.getEndereco();
			descri[3] = loja.data.getRazaosocial();
		}

		return descri;
	}
}
