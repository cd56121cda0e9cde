/*
 * Manages update loads: a header row in ATUALIZADORCAPA, per-store component rows in
 * ATUALIZADORCOMPONENTE and status snapshots in ATUALIZADORLOG, all mirrored in the shared `data`
 * object. The constructor reads an "ip:port" parameter into static endpoint fields, and every HTTP
 * call builds its URL from them. A typical flow is: incluir or editar fills `data`; salvar
 * validates it through criticar and inserts or updates it through finalizeSQL; gerarXml posts the
 * header as XML and stores the returned socket port in `porta`; uploadViaSocket then starts the
 * transfer on that port. Status follows a separate order: requisitarConsulta fetches the XML,
 * lerXmlStatus parses it and builds the log, and salvarLog persists it.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.carga.atualizador.status.AtualizadorXmlStatus;
import br.com.brivavel.visualstore.cadastro.carga.atualizador.status.Terminal;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Scanner;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class Carga extends Base {
	/**
	 * Selects which branch finalizeSQL builds: CAPA gives an insert or update of the header, and
	 * COMPONENTE always gives a component insert.
	 */
	private static final byte CAPA = 0;
	private static final byte COMPONENTE = 1;
	/**
	 * These endpoint fields are static, so every instance shares them and each constructor that
	 * parses the parameter overwrites them; while URL_WEBSERVICE is still empty, `new URL` throws
	 * inside the HTTP methods, and they report failure.
	 */
	private static String IP_WEBSERVICE = "0";
	private static String PORTA_WEBSERVICE = "0";
	private static String URL_WEBSERVICE = "";
	/**
	 * Holds the record being edited, its error list, the capa object that is marshalled to XML and
	 * the current log; every method reads or writes it.
	 */
	public CargaData data;

	/**
	 * Socket port parsed from the server reply in enviarXmlHttp; it stays 0 until a send succeeds
	 * and is what uploadViaSocket connects to.
	 */
	private int porta;

	public Carga(Conexao conn, int usuario) {
		GravaLogExecucao.usaLog = true;
		setConexao(conn);
		data = new CargaData("EXE");
		setUsuario(usuario);
		criarUploadDir();
		String url = Funcoes.getParametro("CARGAVERSAO.ENDERECOATUALIZADOR", "");
		// On a missing or colon-less value only an error is raised, and the static fields keep
		// whatever value they already had.
		if (url.equals("") || url.indexOf(":") == -1) {
			Erro.gerarErro("Parâmetro CARGAVERSAO.ENDERECOATUALIZADOR inválido: " + url);
		} else {
			// An empty host part returns before any static field is assigned.
			if (url.substring(0, url.indexOf(":")).isEmpty()) {
				Erro.gerarErro("Parâmetro CARGAVERSAO.ENDERECOATUALIZADOR inválido. Endereço IP não informado: " + url);
				return;
			}
			Carga.IP_WEBSERVICE = url.substring(0, url.indexOf(":"));
			// An empty port part returns after IP_WEBSERVICE was already set, but before the port
			// and URL are rebuilt.
			if (url.substring(url.indexOf(":") + 1, url.length()).isEmpty()) {
				Erro.gerarErro("Parâmetro CARGAVERSAO.ENDERECOATUALIZADOR inválido. Porta não informada: " + url);
				return;
			}
			Carga.PORTA_WEBSERVICE = url.substring(url.indexOf(":") + 1, url.length());
			Carga.URL_WEBSERVICE = "http://" + Carga.IP_WEBSERVICE + ":" + Carga.PORTA_WEBSERVICE + "/vm_update_central/services/uploads";
			Sistema.log.write("Endereço Ip:" + Carga.IP_WEBSERVICE);
			Sistema.log.write("Porta:" + Carga.PORTA_WEBSERVICE);
			Sistema.log.write("URL:" + Carga.URL_WEBSERVICE);
		}

	}

	/**
	 * Resets `data` to a new open record with code 0 and today's date; setInclusao marks the
	 * operation that finalizeSQL later reads to choose an insert.
	 */
	public void incluir() {
		data.setCodigo(0);
		data.setSituacao(AtualizadorCapa.ESTADOABERTO);
		data.setDataCapa(UtilDate.now());
		data.setDataAplicacao(null);
		data.getAtualizadorArquivo().setDataCompilacao(null);
		data.setDataAplicacao(null);
		data.setSoftware(null);
		data.setInclusao();
	}

	/**
	 * Clears the errors, then loads one header by CODIGO into `data`. An unknown code only adds an
	 * error and returns before setCodigo, so the previous code is kept.
	 */
	public void editar(int codigo) {
		this.data.erros.inicializar();
		SQLCreator sql = new SQLCreator("ATUALIZADORCAPA");
		sql.addCampo("CODOPERADOR");
		sql.addCampo("DATAVERSAO");
		sql.addCampo("VERSAO");
		sql.addCampo("NOME");
		sql.addCampo("DATACOMPILACAO");
		sql.addCampo("TIPOARQUIVO");
		sql.addCampo("PROCESSOSERVICO");
		sql.addCampo("PATH");
		sql.addCampo("DATAAPLICACAO");
		sql.addCampo("SITUACAO");
		sql.addCampo("CODATUALIZACAO");
		sql.addCampo("CODIGO", this.getConexao().toString(codigo), true);
		sql.addCampo("PATHAPLICACAO");
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		if (!rst.next()) {
			data.getErros().gerarErro("Código inexistente " + codigo);
			return;
		}
		data.setCodigo(codigo);
		data.getOperador().setCodigo(rst.getInt("CODOPERADOR"));
		data.setDataCapa(rst.getDate("DATAVERSAO"));
		data.setDataAplicacao(rst.getDate("DATAAPLICACAO"));
		data.setSituacao(rst.getByte("SITUACAO"));
		data.setCodigoAtualizacao(rst.getInt("CODATUALIZACAO"));
		data.getAtualizadorArquivo().setVersao(rst.getString("VERSAO"));
		data.getAtualizadorArquivo().setNome(rst.getString("NOME"));
		data.getAtualizadorArquivo().setDataCompilacao(rst.getDate("DATACOMPILACAO"));
		data.getAtualizadorArquivo().setTipoArquivo(rst.getString("TIPOARQUIVO"));
		data.getAtualizadorArquivo().setProcessoServico(rst.getString("PROCESSOSERVICO"));
		data.getAtualizadorArquivo().setPath(rst.getString("PATH"));
		// The PATHAPLICACAO column holds the application path for "EXE" files and the server path
		// otherwise; salvar and criticar use the same split, so all three must stay in agreement.
		if (data.getAtualizadorArquivo().getTipoArquivo().equals("EXE")) {
			data.setPathAplicacao(rst.getString("PATHAPLICACAO"));
		} else {
			data.setPathServidor(rst.getString("PATHAPLICACAO"));
		}
		rst.close();
		// Must run after setCodigo, because editarComponentes filters its query by
		// data.getCodigo().
		editarComponentes();
		data.setEdicao();
	}

	/**
	 * Groups the type 'P' component rows of the current header by store. Each store gets one
	 * gateway with code 0, an empty IP and port 0, holding that store's components. The grouping
	 * relies on "order by codigoloja": rows for stores 1, 1, 2 give two stores, the first with two
	 * components.
	 */
	private void editarComponentes() {
		HashSet<AtualizadorLoja> lojas = new HashSet<AtualizadorLoja>();
		AtualizadorLoja loja;
		AtualizadorGateway gateway = new AtualizadorGateway();
		gateway.setCodigo(0);
		gateway.setIp("");
		gateway.setPorta(0);
		HashSet<AtualizadorComponente> componentes;
		AtualizadorComponente componente;
		IRecordSet rstLoja = this.getConexao().getRecordSet("select codigo, codigoloja, tipo, ip, porta from atualizadorcomponente where tipo = 'P' and codigocapa = " + this.getConexao().toString(data.getCodigo()) + " order by codigoloja");
		// With no rows, the method returns early and the capa's existing store set is left as it
		// was.
		if (!rstLoja.next()) {
			return;
		}
		loja = new AtualizadorLoja();
		componentes = new HashSet<AtualizadorComponente>();
		gateway.setLoja(rstLoja.getInt("CODIGOLOJA"));
		loja.setCodigo(rstLoja.getInt("CODIGOLOJA"));
		do {
			// A change of store closes the current group (gateway, component set and store) and
			// opens a new one.
			if (gateway.getLoja() != rstLoja.getInt("CODIGOLOJA")) {
				gateway.setComponentes(new AtualizadorComponentes(componentes));
				loja.setGateway(gateway);
				lojas.add(loja);
				loja = new AtualizadorLoja();
				componentes = new HashSet<AtualizadorComponente>();
				gateway = new AtualizadorGateway();
				gateway.setCodigo(0);
				gateway.setIp("");
				gateway.setPorta(0);
				gateway.setLoja(rstLoja.getInt("CODIGOLOJA"));
				loja.setCodigo(rstLoja.getInt("CODIGOLOJA"));
			}
			componente = new AtualizadorComponente();
			componente.setCodigo(rstLoja.getInt("CODIGO"));
			componente.setIp(rstLoja.getString("IP"));
			componente.setPorta(rstLoja.getInt("PORTA"));
			componente.setTipo(rstLoja.getString("TIPO"));
			componente.setNumeroComponente();
			componentes.add(componente);
		} while (rstLoja.next());
		rstLoja.close();
		// The last group is never closed inside the loop, so it is attached here.
		gateway.setComponentes(new AtualizadorComponentes(componentes));
		loja.setGateway(gateway);
		lojas.add(loja);
		// Replaces the capa's whole store set with the one just built.
		data.getCapa().getConfiguracao().getLojas().setLoja(lojas);
	}

	/**
	 * Returns -1 without touching the database when criticar or an earlier step has flagged
	 * errors. Otherwise it returns the number of affected rows; anything below 1 adds an error,
	 * and success switches `data` to edit mode, so the next save updates.
	 */
	public int salvar() {
		int ret = 0;
		String sq = "";
		criticar();
		if (data.getErros().getErro()) {
			return -1;
		}
		SQLCreator sql = new SQLCreator("ATUALIZADORCAPA");
		sql.addCampo("CODOPERADOR", this.getConexao().toString(data.getOperador().getCodigo()));
		sql.addCampo("DATAVERSAO", this.getConexao().toString(data.getDataCapa()));
		sql.addCampo("VERSAO", this.getConexao().toString(data.getAtualizadorArquivo().getVersao()));
		sql.addCampo("NOME", this.getConexao().toString(data.getAtualizadorArquivo().getNome()));
		sql.addCampo("DATACOMPILACAO", this.getConexao().toString(data.getAtualizadorArquivo().getDataCompilacao()));
		sql.addCampo("TIPOARQUIVO", this.getConexao().toString(data.getAtualizadorArquivo().getTipoArquivo()));
		sql.addCampo("PROCESSOSERVICO", this.getConexao().toString(data.getAtualizadorArquivo().getProcessoServico()));
		sql.addCampo("PATH", this.getConexao().toString(data.getAtualizadorArquivo().getPath()));
		sql.addCampo("DATAAPLICACAO", this.getConexao().toString(data.getDataAplicacao()));
		// The same EXE/server path split as in editar and criticar decides what goes into
		// PATHAPLICACAO.
		if ("EXE".equals(data.getAtualizadorArquivo().getTipoArquivo())) {
			sql.addCampo("PATHAPLICACAO", this.getConexao().toString(data.getPathAplicacao()));
		} else {
			sql.addCampo("PATHAPLICACAO", this.getConexao().toString(data.getPathServidor()));
		}
		sq = finalizeSQL(sql, data.getOperacao(), CAPA);
		ret = executeSQL(sq);
		if (ret < 1) {
			data.erros.gerarErro("Erro ao cadastrar dados. ");
		} else {
			data.setEdicao();
		}
		return ret;
	}

	/**
	 * Always inserts (the COMPONENTE branch) a row for data.getComponente() under data.getLoja()
	 * and the current header, then reloads the record. Because editar starts by clearing
	 * data.erros, the caller learns about a failed insert from the return value, not from the
	 * error list.
	 */
	public int salvarComponente() {
		int ret = 0;
		String sq = "";
		SQLCreator sql = new SQLCreator("ATUALIZADORCOMPONENTE");
		sql.addCampo("CODIGOCAPA", this.getConexao().toString(data.getCodigo()));
		sql.addCampo("CODIGOCOMPONENTE", this.getConexao().toString(data.getComponente().getCodigo()));
		sql.addCampo("CODIGOLOJA", this.getConexao().toString(data.getLoja().getCodigo()));
		sql.addCampo("TIPO", this.getConexao().toString(data.getComponente().getTipo()));
		sql.addCampo("IP", this.getConexao().toString(data.getComponente().getIp()));
		sql.addCampo("PORTA", this.getConexao().toString(data.getComponente().getPorta()));
		sq = finalizeSQL(sql, data.getOperacao(), COMPONENTE);
		ret = executeSQL(sq);
		if (ret < 1) {
			data.erros.gerarErro("Erro ao atualizar dados. ");
		} else {
			data.setEdicao();
		}
		editar(data.getCodigo());
		return ret;
	}

	/**
	 * Persists the snapshot built by lerXmlStatus, so data.getLog() and its dates must already be
	 * set. The row key comes from getNextIdLog.
	 */
	public int salvarLog() {
		SQLCreator sql = new SQLCreator("ATUALIZADORLOG");
		sql.addCampo("CODIGOCAPA", this.getConexao().toString(data.getCodigo()));
		sql.addCampo("CODIGOATUALIZACAO", this.getConexao().toString(data.getCodigoAtualizacao()));
		sql.addCampo("DATACONSULTA", this.getConexao().toString(data.getLog().getDataConsulta().getData()));
		sql.addCampo("STATUSCONEXAO", this.getConexao().toString(data.getLog().getStatusConexao()));
		sql.addCampo("DATAULTIMACONEXAO", this.getConexao().toString(data.getLog().getDataUltimaConexao().getData()));
		sql.addCampo("STATUSATUALIZACAO", this.getConexao().toString(data.getLog().getStatusAtualizacao()));
		sql.addCampo("STATUSUPLOAD", this.getConexao().toString(data.getLog().getStatusUpload()));
		sql.addCampo("TERMINAIS", this.getConexao().toString(data.getLog().getNumeroTerminais()));
		sql.addCampo("CODIGO", this.getConexao().toString(this.getNextIdLog()));
		int ret = executeSQL(sql.getInsert());
		if (ret < 1) {
			data.erros.gerarErro("Erro ao registrar o log. ");
		} else {
			data.setEdicao();
		}
		return ret;
	}

	/**
	 * A COUNT query normally returns one row, so the "inexistent" error is reached only if no row
	 * comes back; a header without components returns 0.
	 */
	public int checarComponente(int codigoCapa) {
		SQLCreator sql = new SQLCreator("ATUALIZADORCOMPONENTE");
		sql.addCampo("COUNT(codigo) as numero");
		sql.addCampo("CODIGOCAPA", this.getConexao().toString(codigoCapa), true);
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			return rst.getInt("NUMERO");
		} else {
			data.getErros().gerarErro("Código inexistente " + codigoCapa);
			return 0;
		}
	}

	/**
	 * Deletes the components of one store within one header and returns the number of rows
	 * removed.
	 */
	public int limparComponentes(int codigo, int loja) {
		return executeSQL("DELETE FROM ATUALIZADORCOMPONENTE WHERE CODIGOCAPA = " + this.getConexao().toString(codigo) + " and codigoloja = " + this.getConexao().toString(loja));
	}

	/**
	 * Removes the header, then its components and its logs; the row counts of the three deletes
	 * are not checked.
	 */
	public void excluir(int codigo) {
		excluir("ATUALIZADORCAPA", "CODIGO", this.getConexao().toString(codigo));
		excluir("ATUALIZADORCOMPONENTE", "CODIGOCAPA", this.getConexao().toString(codigo));
		excluir("ATUALIZADORLOG", "CODIGOCAPA", this.getConexao().toString(codigo));
	}

	public int excluirComponente(int codigo) {
		return excluir("ATUALIZADORCOMPONENTE", "CODIGO", this.getConexao().toString(codigo));
	}

	/**
	 * `value` is placed into the SQL as is, so callers pass it already formatted by
	 * getConexao().toString.
	 */
	public int excluir(String tabela, String key, String value) {
		return executeSQL("DELETE FROM " + tabela + " WHERE " + key + " = " + value);
	}

	/**
	 * For CAPA, when data.getOperacao() is 1 a new code is taken and stored in `data` before the
	 * insert, and the situation is forced to open. Otherwise an update is built, keyed by the
	 * current code, that writes the capa's in-memory situation. For COMPONENTE a new id is set on
	 * the component and then written as CODIGO.
	 */
	private String finalizeSQL(SQLCreator sql, int operacao, byte tipo) {
		if (tipo == CAPA) {
			if (data.getOperacao() == 1) {
				data.setCodigo(getNextIdCapa());
				sql.addCampo("CODIGO", this.getConexao().toString(data.getCodigo()));
				sql.addCampo("SITUACAO", this.getConexao().toString(AtualizadorCapa.ESTADOABERTO));
				return sql.getInsert();
			} else {
				sql.addCampo("SITUACAO", this.getConexao().toString(data.getCapa().getSituacao()));
				// The trailing `true` marks CODIGO as the key field, as in editar and
				// checarComponente.
				sql.addCampo("CODIGO", this.getConexao().toString(data.getCodigo()), true);
				return sql.getUpdate();
			}
		} else {
			data.getComponente().setCodigoComponente(getNextIdComponente());
			sql.addCampo("CODIGO", this.getConexao().toString(data.getComponente().getCodigo()));
			return sql.getInsert();
		}
	}

	/**
	 * Returns MAX(CODIGO)+1, for example 42 when the highest code is 41, and 0 if the query yields
	 * no row; getNextIdLog and getNextIdComponente do the same for their own tables.
	 */
	private int getNextIdCapa() {
		int cod = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT max(CODIGO) as CODIGO FROM ATUALIZADORCAPA");
		while (rst.next()) {
			cod = rst.getInt("CODIGO") + 1;
		}
		rst.close();
		return cod;
	}

	private int getNextIdLog() {
		int cod = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT max(CODIGO) as CODIGO FROM ATUALIZADORLOG");
		while (rst.next()) {
			cod = rst.getInt("CODIGO") + 1;
		}
		rst.close();
		return cod;
	}

	private int getNextIdComponente() {
		int cod = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT max(CODIGO) as CODIGO FROM ATUALIZADORCOMPONENTE");
		while (rst.next()) {
			cod = rst.getInt("CODIGO") + 1;
		}
		rst.close();
		return cod;
	}

	/**
	 * Deletes every match of `regex`, so the result holds only the characters outside the allowed
	 * class.
	 */
	private String filterString(String string, String regex) {
		return string.replaceAll(regex, "");
	}

	/**
	 * Checks every rule and adds one error for each rule that fails, instead of stopping at the
	 * first, so a single save can report several problems. It does not clear the error list
	 * itself.
	 */
	public void criticar() {
		if (data.getAtualizadorArquivo().getNome().isEmpty()) {
			data.getErros().gerarErro("Digite o nome da atualização.");
		} else if (data.getAtualizadorArquivo().getNome().length() > 90) {
			data.getErros().gerarErro("Nome muito longo.");
		}
		if (data.getAtualizadorArquivo().getVersao().isEmpty()) {
			data.getErros().gerarErro("Digite o número uma versão.");
		}
		if (data.getAtualizadorArquivo().getDataCompilacao() == null) {
			data.getErros().gerarErro("Digite a data de compilação.");
		}
		if (data.getConfiguracao().getDataAplicacao() == null) {
			data.getErros().gerarErro("Digite a data de aplicação da atualização.");
		}
		if (data.getAtualizadorArquivo().getProcessoServico().isEmpty()) {
			data.getErros().gerarErro("Digite o nome do processo ou serviço.");
		}
		if (data.getAtualizadorArquivo().getPath().isEmpty()) {
			data.getErros().gerarErro("Digite o path do arquivo.");
		} else if (data.getAtualizadorArquivo().getPath().length() > 100) {
			data.getErros().gerarErro("Path da aplicação muito longo.");
		} else {
			// The test is "contains", not "ends with": "pkg.zip.old" passes and "pkg.rar" fails.
			if (!data.getAtualizadorArquivo().getPath().toUpperCase().contains(".ZIP")) {
				data.getErros().gerarErro("Extensão do path da aplicação deve ser um zip.");
			}
		}
		// A comparison result of exactly 1.0 is treated as an application date earlier than today.
		if (UtilDate.comparaDatas(data.getDataAplicacao(), UtilDate.now()) == 1.0) {
			data.getErros().gerarErro("Data da aplicação inferior a data atual.");
		}
		// Each pattern is a character class of allowed characters. filterString deletes those, and
		// any leftover is listed in the error: a name "Versao 2!" leaves "!".
		String valuesRegex = "[[0-9A-Za-z]\\[ ]";
		String directoryPathRegex = "[[0-9][A-Za-z]\\[/_. -]";
		String fileNameRegex = "[[0-9][A-Za-z]\\[_. +-]";
		String result = filterString(data.getAtualizadorArquivo().getNome(), valuesRegex);
		if (result.length() > 0) {
			data.erros.gerarErro("Campo nome não pode contercaracteres especiais. Caracteres: " + result);
		}
		result = filterString(data.getAtualizadorArquivo().getVersao(), directoryPathRegex);
		if (result.length() > 0) {
			data.erros.gerarErro("Campo versão não pode conter caracteres especiais. Caracteres: " + result);
		}
		result = filterString(data.getAtualizadorArquivo().getProcessoServico(), directoryPathRegex);
		if (result.length() > 0) {
			data.erros.gerarErro("Campo processo serviço não pode conter caracteres especiais. Caracteres: " + result);
		}
		result = filterString(data.getAtualizadorArquivo().getPath(), fileNameRegex);
		if (result.length() > 0) {
			data.erros.gerarErro("O nome do arquivo não pode conter caracteres especiais. Caracteres: " + result);
		}
		// The path that gets validated follows the same EXE/server split used in editar and
		// salvar.
		if ("EXE".equals(data.getAtualizadorArquivo().getTipoArquivo())) {
			result = filterString(data.getPathAplicacao(), directoryPathRegex);
			if (result.length() > 0) {
				data.erros.gerarErro("Camp path aplicação não pode conter caracteres especiais. Caracteres: " + result);
			}
		} else {
			result = filterString(data.getPathServidor(), directoryPathRegex);
			if (result.length() > 0) {
				data.erros.gerarErro("Camp path aplicação não pode conter caracteres especiais. Caracteres: " + result);
			}
		}

	}

	/**
	 * Queries the central service for the current update code. Each response line overwrites the
	 * capa's status XML, so only the last line is kept for lerXmlStatus. The method returns 0 on
	 * success and 1 on a non-2xx status or any exception.
	 */
	public int requisitarConsulta() {
		HttpURLConnection conn;
		try {
			URL url = new URL(Carga.URL_WEBSERVICE + "/status/" + String.valueOf(data.getCodigoAtualizacao()));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "text/xml");
			// Integer division groups codes by their hundreds: 204/100 is 2 and passes, while
			// 404/100 is 4 and fails.
			if (conn.getResponseCode() / 100 != 2) {
				return 1;
			}
			Scanner in = new Scanner(conn.getInputStream());
			while (in.hasNext()) {
				data.getCapa().setXmlStatusCapa(in.nextLine());
			}
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Calls the terminal's own rollback endpoint at the given ip and port rather than the central
	 * service; only the status code is checked, and the body is not read.
	 */
	public int requisitarRollback(String ip, int porta) {
		try {
			URL url = new URL(getRollbackUrl(ip, porta));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "text/xml");
			if (conn.getResponseCode() / 100 != 2) {
				return 1;
			}
			return 0;

		} catch (Exception e) {
			return 1;
		}
	}

	private String getRollbackUrl(String ip, int porta) {
		return "http://" + ip + ":" + porta + "/update_terminal/services/rollback/pdv";
	}

	/**
	 * Parses the XML stored by requisitarConsulta. If it has no gateway, the server message
	 * becomes an error and nothing is written. Otherwise each terminal's updated flag goes into
	 * STATUS of its component row, and a fresh log is built with the current time and counts for
	 * salvarLog.
	 */
	public void lerXmlStatus() {
		JAXBContext jc;
		try {
			jc = JAXBContext.newInstance(AtualizadorXmlStatus.class);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			AtualizadorXmlStatus status = (AtualizadorXmlStatus) unmarshaller.unmarshal(new StringReader(data.getCapa().getXmlStatusCapa()));
			if (status.getGateway() == null) {
				data.getErros().gerarErro(status.getMessage());
				return;
			}
			// Terminals are matched to rows by CODIGOCAPA plus CODIGOCOMPONENTE, so the terminal's
			// component number must equal the stored component code.
			for (Terminal t : status.getGateway().getTerminais().getTerminal()) {
				this.executeSQL("UPDATE ATUALIZADORCOMPONENTE SET STATUS = " + this.getConexao().toString(t.isAtualizado()) + " WHERE CODIGOCAPA = " + this.getConexao().toString(data.getCodigo()) + " AND CODIGOCOMPONENTE = " + this.getConexao().toString(t.getNumeroComponente()));
			}
			data.setLog(new AtualizadorLog());
			data.getLog().setDataConsulta(new AtualizadorData(UtilDate.now()));
			data.getLog().setStatusConexao(0);
			data.getLog().setDataUltimaConexao(new AtualizadorData(UtilDate.now()));
			data.getLog().setStatusAtualizacao(status.getStatusResponse().getStatus());
			data.getLog().setStatusUpload(status.getStatusUpload().getStatus());
			data.getLog().setNumeroTerminais(status.getGateway().getTerminais().getTerminal().size());
		} catch (JAXBException e) {
			e.printStackTrace();
			data.getErros().gerarErro("Erro ao ler o status da atualização.");
		}
	}

	/**
	 * Clears the errors, marshals the whole capa to an in-memory buffer and returns the result of
	 * posting it: 0 on success, 1 on failure.
	 */
	public int gerarXml() throws JAXBException, IOException {
		this.data.getErros().inicializar();
		JAXBContext context = JAXBContext.newInstance(AtualizadorCapa.class);
		Marshaller marshaller = context.createMarshaller();
		ByteArrayOutputStream aOutput = new ByteArrayOutputStream();
		marshaller.marshal(data.getCapa(), aOutput);
		return enviarXmlHttp(aOutput);
	}

	/**
	 * The reply must carry the tags atualizacao, portaSocket, status and message. A missing tag or
	 * a non-numeric value throws inside the try and ends as the generic connection error with
	 * return 1.
	 */
	public int enviarXmlHttp(ByteArrayOutputStream output) throws IOException {
		HttpURLConnection conn;
		try {
			String xmlRecebido = "";
			URL url = new URL(Carga.URL_WEBSERVICE + "/atualizacao");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml");
			conn.getOutputStream().write(output.toByteArray());
			// Runs before the response code is read, so any failure after this line leaves the
			// header in ESTADOSOLICITADO.
			alterarSituacaoCarga(data.getCodigo(), AtualizadorCapa.ESTADOSOLICITADO);
			// A non-2xx status skips parsing and is reported as a connection error, returning 1
			// without setting situation 2.
			if (conn.getResponseCode() / 100 == 2) {
				InputStream input = conn.getInputStream();
				Scanner in = new Scanner(input);
				// Each line replaces the previous one, so the tags are read only from the final
				// line of the reply.
				while (in.hasNext())
					xmlRecebido = in.nextLine();
				// The update code is kept in `data` even when the status that follows is non-zero.
				data.setCodigoAtualizacao(Integer.parseInt(getTagValue(xmlRecebido, "atualizacao")));
				data.setSocket(getTagValue(xmlRecebido, "portaSocket"));
				if (!getTagValue(xmlRecebido, "status").equals("0")) {
					data.getErros().gerarErro(getTagValue(xmlRecebido, "message"));
					return 1;
				}
				porta = Integer.parseInt(data.getSocket());
			} else {
				data.getErros().gerarErro("Erro ao conectar com o servidor!");
				return 1;
			}
		} catch (Exception e) {
			data.getErros().gerarErro("Erro ao conectar com o servidor!");
			return 1;
		}
		// Reached only when the reply status was "0" and the port was parsed, so ESTADOAENVIAR
		// means the socket upload can start.
		alterarSituacaoCarga(data.getCodigo(), AtualizadorCapa.ESTADOAENVIAR);
		return 0;
	}

	/**
	 * Starts ThreadEnvio against the service host on `porta` and returns at once without waiting
	 * for the thread. It depends on enviarXmlHttp having set the port first.
	 */
	public void uploadViaSocket() throws UnknownHostException, IOException, InterruptedException {
		ThreadEnvio envio = new ThreadEnvio();
		envio.setIp(Carga.IP_WEBSERVICE);
		envio.setPorta(porta);
		envio.setData(this);
		Thread thread = new Thread(envio);
		thread.start();

	}

	/**
	 * Returns the text between the first opening tag and the next closing tag:
	 * "<status>0</status>" gives "0". A missing tag throws ArrayIndexOutOfBoundsException at index
	 * [1].
	 */
	public String getTagValue(String xml, String tagName) {
		return xml.split("<" + tagName + ">")[1].split("</" + tagName + ">")[0];
	}

	/**
	 * Writes the situation together with the current update code, then updates the in-memory capa,
	 * which finalizeSQL reads on the next header update.
	 */
	public void alterarSituacaoCarga(int codigo, byte situacao) {
		executeSQL("UPDATE ATUALIZADORCAPA SET SITUACAO = " + situacao + ", CODATUALIZACAO = " + data.getCodigoAtualizacao() + " WHERE CODIGO = " + this.getConexao().toString(codigo));
		data.getCapa().setSituacao(situacao);
	}

	/**
	 * mkdirs also creates missing parent folders; its boolean result, false when the folder
	 * already exists, is ignored.
	 */
	private void criarUploadDir() {
		new File(CargaData.pathCarga).mkdirs();
	}

	/**
	 * Stand-alone entry point that logs what remains of the sample "/teste/" after removing a
	 * letters-and-digits character class like the ones in criticar.
	 */
	public static void main(String[] args) {
		Sistema.log.write("/teste/".replaceAll("[[0-9A-Za-z]\\[]", ""));
	}

}
