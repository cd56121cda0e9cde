/*
 * Fills combo boxes and maps from database tables or fixed lists (sale types, price and discount
 * types, time zones, states, towns, store groups, merchandise level names), reads PDV, operator,
 * store and package data, and writes to files, streams and servlet responses. The combo loaders
 * clear the target and then add items in a set order, while the database readers follow a
 * query–iterate–close pattern on the inherited connection or on connections obtained from
 * Application. The file helpers either append text or copy bytes, and getBytesFromFile reads a
 * whole file into memory for the response writers. getChaveNFCe passes its arguments to ChaveNFCE
 * and returns the key it builds.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.sql.SQLException;
import br.com.maxicode.core.SQLCreator;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import br.com.brivavel.nfce.estados.EnmUF;
import br.com.brivavel.nfce.util.ChaveNFCE;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import javax.servlet.http.HttpServletResponse;

/** Part of AutomacaoAuxiliar: sale types, states and towns, PDV parameters and file output. */
public abstract class AutomacaoAuxiliarTipoVendaArquivo extends AutomacaoAuxiliarConsistenciaCodigo {

	/**
	 * The source depends on the MDB_PARAM.REPLICATE_TO_MDB parameter, which defaults to "SIM":
	 * with SIM it reads TIPO_VENDA through a new MDB connection, otherwise TIPOS_VENDA through a
	 * new main connection. The label is "code - description", for example "3 - Balcão", and a null
	 * description becomes whatever Funcoes.nulltostr returns.
	 */
	public static void carregaTipoVenda(ComboBox cmbTipo) {
		IRecordSet rst = null;
		cmbTipo.clear();
		try {
			Conexao conexao = null;
			String table = null;
			if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
				conexao = Application.getInstance().getNovaConexaoMdb();
				table = "TIPO_VENDA";
			} else {// SQL
				conexao = Application.getInstance().getNovaConexao();
				table = "TIPOS_VENDA";
			}

			rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM " + table + " ORDER BY CODIGO");

			while (rst.next()) {
				cmbTipo.additem(String.valueOf(rst.getInt("CODIGO")), String.valueOf(rst.getInt("CODIGO")) + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
			}
			rst.close();
			try {
				conexao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar a Tipo Venda");
		} finally {
			rst = null;
		}
	}

	/**
	 * The keys 0, 1 and 2 are fixed; the labels are language keys from EKeyLanguage.
	 */
	public static void carregarTipoVendaProm(ComboBox cmbTipoPreco){
		cmbTipoPreco.clear();
		cmbTipoPreco.additem("0", EKeyLanguage.STANDARD_PRICE.getKey());
		cmbTipoPreco.additem("1", EKeyLanguage.CARD_PRICE.getKey());
		cmbTipoPreco.additem("2", EKeyLanguage.CLUB_PRICE.getKey());
	}
	
	/**
	 * Items are added in the map's iteration order, so a LinkedHashMap keeps insertion order while
	 * a HashMap gives no fixed order.
	 */
	public static void carregarCombo(ComboBox cmb, Map<String, String> opcoes){
		cmb.clear();
        for (Map.Entry<String, String> entry : opcoes.entrySet()) {
        	cmb.additem(entry.getKey(), entry.getValue());
		}
    }

	public static void carregarCombosTipoDescontoAtacado(ComboBox cmb){
		carregarCombosTipoDescontoAtacado(cmb, new String[]{});
	}
	
	/**
	 * The keys are fixed codes 0 to 6, and 0 is a blank placeholder. Each unwanted key is removed
	 * before loading, and keys that are not present are ignored. For example, {"0","5"} leaves 1,
	 * 2, 3, 4 and 6 in that order.
	 */
	public static void carregarCombosTipoDescontoAtacado(ComboBox cmb, String[] valoresNaoDesejados){
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("0", "_________");
		map.put("1", EKeyLanguage.SALE_PRICE.getKey());
		map.put("2", EKeyLanguage.DISCOUNT_PERCENTAGE.getKey());
		map.put("3", EKeyLanguage.VALUE_DISCOUNT.getKey());
		map.put("4", EKeyLanguage.CX_SALE_PRICE.getKey());
		map.put("5", EKeyLanguage.CX_BONUS.getKey());
		map.put("6", EKeyLanguage.CX_VALUE_DISCOUNT.getKey());
		
		for(String v : valoresNaoDesejados){
			map.remove(v);
		}
		
		carregarCombo(cmb, map);
	}
	
	/**
	 * Item values are signed offsets from -12:00 to +14:00 (27 entries), and labels prefix them
	 * with UTC.
	 */
	public static void carregarTimeZone(ComboBox cmbTimeZone){
		cmbTimeZone.clear();
		cmbTimeZone.additem("-12:00", "UTC-12:00");
		cmbTimeZone.additem("-11:00", "UTC-11:00");
		cmbTimeZone.additem("-10:00", "UTC-10:00");
		cmbTimeZone.additem("-09:00", "UTC-09:00");
		cmbTimeZone.additem("-08:00", "UTC-08:00");
		cmbTimeZone.additem("-07:00", "UTC-07:00");
		cmbTimeZone.additem("-06:00", "UTC-06:00");
		cmbTimeZone.additem("-05:00", "UTC-05:00");
		cmbTimeZone.additem("-04:00", "UTC-04:00");
		cmbTimeZone.additem("-03:00", "UTC-03:00");
		cmbTimeZone.additem("-02:00", "UTC-02:00");
		cmbTimeZone.additem("-01:00", "UTC-01:00");
		cmbTimeZone.additem("+00:00", "UTC 00:00");
		cmbTimeZone.additem("+01:00", "UTC+01:00");
		cmbTimeZone.additem("+02:00", "UTC+02:00");
		cmbTimeZone.additem("+03:00", "UTC+03:00");
		cmbTimeZone.additem("+04:00", "UTC+04:00");
		cmbTimeZone.additem("+05:00", "UTC+05:00");
		cmbTimeZone.additem("+06:00", "UTC+06:00");
		cmbTimeZone.additem("+07:00", "UTC+07:00");
		cmbTimeZone.additem("+08:00", "UTC+08:00");
		cmbTimeZone.additem("+09:00", "UTC+09:00");
		cmbTimeZone.additem("+10:00", "UTC+10:00");
		cmbTimeZone.additem("+11:00", "UTC+11:00");
		cmbTimeZone.additem("+12:00", "UTC+12:00");
		cmbTimeZone.additem("+13:00", "UTC+13:00");
		cmbTimeZone.additem("+14:00", "UTC+14:00");
		cmbTimeZone.selectitem("00:00");
	}
	
	/**
	 * Does not clear the combo, so it appends to whatever is already there.
	 */
	public static void carregarUF(ComboBox cmb){
		List<String> uf = new ArrayList<String>(EnmUF.getListaUF().values());
		// In-place exchange sort: each position i takes the smallest remaining name by
		// String.compareTo, which gives ascending order. With n states this makes about n²/2
		// comparisons.
		for(int i=0; i<uf.size(); i++){
			for(int j=i; j<uf.size(); j++){
				String aux = "";
				if(uf.get(j).compareTo(uf.get(i)) < 0){
					aux = uf.get(j);
					uf.set(j, uf.get(i));
					uf.set(i, aux);
				}
			}
		}
		// Uses the single-argument additem, so each state name is added on its own without a
		// separate key.
		for(int i=0; i<uf.size(); i++){
			cmb.additem(uf.get(i));
		}
	}

	/**
	 *
	 * @param tabela
	 * não utilizada; a consulta é feita sempre em PESAGEM_PRODUTO
	 * @param cod
	 * @return Retorna a proxima sequencia para ser usada
	 */
	public int getSequenciaPesagem(String tabela, int cod){
		int codigo = 0;
		IRecordSet rst = null;
		try{
			// The next sequence is MAX(SEQUENCIA)+1 for the given code; for example, a current
			// maximum of 4 returns 5. If no row comes back it returns 1, and if an exception is
			// caught it returns 0.
			SQLCreator objSCreator = new SQLCreator("PESAGEM_PRODUTO");
			objSCreator.addCampo("MAX(SEQUENCIA)", "COD");
			objSCreator.addCampo("CODIGO", getConexao().toString(cod), true);
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());

			if(rst.next()){
				codigo = rst.getInt("COD") + 1;
			} else {
				codigo = 1;
			}
			objSCreator = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		rst.close();
		return codigo;
	}

	/**
	 * Reads the global row (loja 0, componente 0) for a parameter id; the result is "" when the
	 * row is missing or the query fails.
	 */
	public String getDescParamPdv(int id){
		String retorno = "";

		IRecordSet rst=null;
		try{
			rst = this.getRecordSet("SELECT  DESCRICAO FROM PARAMETROS_PDV WHERE id = " +toString(id) + " and loja = 0 and componente = 0");
			if(rst.next()) retorno = rst.getString("DESCRICAO");
			rst.close(); rst = null;
		}catch(Exception e){
			Sistema.log.write("Erro ao selecionar a parametros_pdv");
		}finally{
			rst = null;
		}
		return retorno;
	}

	/**
	 * Runs on the principal connection from Application. Only a PDV component (TIPO 'P') whose
	 * NFCE byte is exactly 1 counts as NFC-e; a missing row or any other value gives false.
	 */
	public static boolean isPDVNFCe(int loja, int pdv){
		boolean bol = false;

		Conexao conDatabsp = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = conDatabsp.getRecordSet("SELECT NFCE FROM COMPONENTES WHERE LOJA = " + conDatabsp.toString(loja) +
				" AND CODIGO = " + conDatabsp.toString(pdv) + " AND TIPO='P'");
		if (rst.next()){
			bol = rst.getByte("NFCE") == 1;
		}
		rst.close();
		return bol;
	}

	public static LinkedHashMap<String, String> getMapGrupoLojas(boolean carregaLabelTodos, Conexao conBsp){
		IRecordSet rst = null;
		LinkedHashMap<String, String> grupos = new LinkedHashMap<String, String>();
		try {
			rst = conBsp.getRecordSet("SELECT CODIGO, DESCRICAO FROM GRUPO ORDER BY CODIGO");

			if(carregaLabelTodos) grupos.put("0","Todos os Grupos");
			while(rst.next()) {
				grupos.put(String.valueOf(rst.getInt("CODIGO")), rst.getString("DESCRICAO"));
			}
			rst.close();
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar a Tipo Venda");
		}finally{
			rst = null;
		}
		return grupos;
	}

	public void carregarComboMunicipio(ComboBox cmb, String uf){
		cmb.clear();
		// An empty UF leaves the combo cleared; a null UF throws NullPointerException on equals.
		if(uf.equals("")) return;
		SQLCreator sql = new SQLCreator("MUNICIPIO");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO");
		sql.addCampo("UF", this.getConexao().toString(uf), true);


		Funcoes.carregaCombo(cmb, sql, "CODIGO", "DESCRICAO", true, false);
		// Selects the first entry after loading.
		cmb.selectitem(0);
	}

	/**
	 * The map goes from normalized town name to code, so lookups must upper-case the key and pass
	 * it through Funcoes.removerAcento the same way.
	 */
	public HashMap<String, Long> getMunicipios(String uf){
		HashMap<String, Long> municipios = new HashMap<>();
		SQLCreator sql = new SQLCreator("MUNICIPIO");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO");
		sql.addCampo("UF", this.getConexao().toString(uf), true);

		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		while(rst.next()){
			// Two towns whose names normalize to the same key keep only the code read last.
			municipios.put(Funcoes.removerAcento(rst.getString("DESCRICAO").toUpperCase()), rst.getLong("CODIGO"));
		}

		rst.close();
		return municipios;

	}

	/**
	 * Expands a list of numbers and ranges. Example: valores "1-3;7", sep1 ";", sep2 "-",
	 * sepRetorno "," builds "1,2,3,7,", and the last character is cut to give "1,2,3,7". split
	 * treats sep1 and sep2 as regular expressions, so characters such as "|" or "." must be
	 * escaped.
	 */
	public static String getValor(String valores, String sep1, String sep2, String sepRetorno){
   		String retorno = "";
   		for(String val : valores.split(sep1)){
   			String[] valArray = val.split(sep2);
   			// A part with more than one sep2, such as "1-2-3", makes the whole result "ERROR".
   			if(valArray.length > 2)
   				return "ERROR";
   			else{
   				if(!Funcoes.isNumber(valArray[0])) return "ERROR";
   				int posIni = Integer.parseInt(valArray[0]);
   				// A single number is treated as a one-element range.
   				int posFim = Integer.parseInt(valArray[0]);
   				if(valArray.length == 2){
   					if(!Funcoes.isNumber(valArray[1])) return "ERROR";
       				posFim = (int) Long.parseLong(valArray[1]);
   				}

   				// A range whose end is below its start, such as "5-2", adds nothing.
   				for(int i=posIni; i<=posFim; i++){
   					retorno += i + sepRetorno;
   				}
   			}
   		}
   		// Only one trailing character is removed. If no number was produced at all, retorno is
   		// empty and substring(0, -1) throws StringIndexOutOfBoundsException.
   		return retorno.substring(0, retorno.length() - 1);// RETIRANDO A ULTIMA STRING DE SEPARAÇÂO
   	}



	public void loadComboMercadDescricao(ComboBox cmb){
		loadComboMercadDescricao(cmb, null);
	}

	/**
	 * The optional "0" entry comes first when its text is not null.
	 */
	public void loadComboMercadDescricao(ComboBox cmb, String descricaoOpcaoZero){
		cmb.clear();
		if(descricaoOpcaoZero != null)
			cmb.additem("0", descricaoOpcaoZero);

		SQLCreator sql = new SQLCreator("MERCAD_DESCRICAO");
		sql.addCampo("QTD_NIVEIS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("MERCADOLOGICO2");
		sql.addCampo("MERCADOLOGICO3");
		sql.addCampo("MERCADOLOGICO4");
		sql.addCampo("MERCADOLOGICO5");
		try {
			IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
			while(rst.next()) {
				int qtd = rst.getInt("QTD_NIVEIS");
				// Each row adds keys 1..QTD_NIVEIS with the names of those levels. A QTD_NIVEIS
				// outside 1 to 5 adds nothing, and more than one row would repeat the keys.
				if(qtd == 1){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
				} else if(qtd == 2){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
				} else if(qtd == 3){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
				} else if(qtd == 4){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
					cmb.additem("4", rst.getString("MERCADOLOGICO4"));
				} else if(qtd == 5){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
					cmb.additem("4", rst.getString("MERCADOLOGICO4"));
					cmb.additem("5", rst.getString("MERCADOLOGICO5"));
				}
			}
			rst.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the directory and the file when missing, then appends the text plus a line
	 * separator, because FileWriter is opened in append mode and println is used.
	 */
	public static void writeInFile(String dir, String fileName, String text){
		File diretorio = new File(dir);
		File arquivo = new File(diretorio, fileName);

		if(!diretorio.exists())
			diretorio.mkdirs();

		if(!arquivo.exists())
			try {
				arquivo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		try {
			FileWriter fileWriter = new FileWriter(arquivo, true);
			PrintWriter printWriter = new PrintWriter(fileWriter);

			printWriter.println(text);
			printWriter.flush();
			printWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file prints a stack trace and nothing is written.
	 */
	public static void escreverFile(OutputStream out, File file){
		try {
			escreverFile(out, new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then flushes. Neither stream is closed, so
	 * the caller keeps ownership of both.
	 */
	public static void escreverFile(OutputStream out, InputStream in){
		try {
			byte[] bytes = new byte[1024];
			int lidos;

			while ((lidos = in.read(bytes)) > -1)
				out.write(bytes, 0, lidos);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bytes are decoded as UTF-8 and written through the response's character writer, which is
	 * flushed but not closed.
	 */
	private static void writeHTTPServletResponse(HttpServletResponse out, byte[] by){
		try {
			PrintWriter print = new PrintWriter(out.getWriter());
			print.print(new String(by, "UTF-8"));
			print.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the text with getBytes() before handing it to the byte version.
	 */
	public static void writeHTTPServletResponse(HttpServletResponse out, String texto){
		writeHTTPServletResponse(out, texto.getBytes());
	}

	public static void writeHTTPServletResponse(HttpServletResponse out, File file){
		try {
			writeHTTPServletResponse(out, getBytesFromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a whole file into one array; files longer than Integer.MAX_VALUE bytes are rejected
	 * before allocating.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			throw new IOException("File is too large!");
		}

		byte[] bytes = new byte[(int)length];

		int offset = 0;
		int numRead = 0;

		InputStream is = new FileInputStream(file);
		try {
			// read may return fewer bytes than asked, so the loop continues from offset until the
			// array is full or end of stream (-1) is reached.
			while (offset < bytes.length
					&& ( numRead = is.read(bytes, offset, bytes.length - offset) ) >= 0) {
				offset += numRead;
			}
		}
		finally {
			is.close();
		}

		// A file that shrank while being read leaves the array short, and this is reported as an
		// IOException rather than returning partial data.
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "+file.getName());
		}

		return bytes;
	}

	/**
	 * Any failure is printed and rethrown as a plain Exception with a fixed message; the original
	 * exception is not attached as the cause.
	 */
	public static String getChaveNFCe(long cnpjLoja, Date dataEmissao, short serieNota, long numeroNota, short modelo, short codUf, byte tipoEmissao, long cnf) throws Exception{
		try{
			ChaveNFCE chaveNFCE = new ChaveNFCE();
	    	chaveNFCE.setCodUf(codUf);
	    	chaveNFCE.setDataEmissao(dataEmissao);
	    	chaveNFCE.setCnpj(cnpjLoja);
	    	chaveNFCE.setModelo(modelo);
	    	chaveNFCE.setSerieNota(serieNota);
	    	chaveNFCE.setNumNota(numeroNota);
	    	chaveNFCE.setTipoEmissao(tipoEmissao);
	    	chaveNFCE.setCodNumericoNota(cnf);

	    	return chaveNFCE.getChaveNfce();
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Erro ao gerar chave NFC-e");
		}
    }

	public String getDescricaoSequencia(long produto, int sequencia){
		// The result always starts with the sequence, for example "3 - ", and the first EMBALAGEM
		// description for the product is appended when a row exists.
		String retorno = Funcoes.format(sequencia, "#0") + " - ";
		IRecordSet rst = null;

		try{
			SQLCreator sql = new SQLCreator("EMBALAGEM");
			sql.addCampo("DESCRICAO");
			sql.addCampo("SEQUENCIA");
			sql.addCampo("PRODUTO_ID", String.valueOf(produto), true);

			rst = getConexao().getRecordSet(sql.getSelect());

			if(rst.next()){
				retorno += rst.getString("DESCRICAO");
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if (rst != null)
			rst.close();
		return retorno;
	}

	/**
	 * Returns 0 when the operator has no row.
	 */
	public int getLojaUsuario(int usuario){
		int loja = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT LOJA FROM ACESSO_OPERADORES WHERE CODIGO = "+ this.getConexao().toString(usuario));
		if(rst.next())
			loja = rst.getInt("LOJA");
		rst.close();
		return loja;
	}

	/**
	 * Store codes the operator may access, in the order the database returns them; the list is
	 * empty when there are none.
	 */
	public ArrayList<Integer> getLojasUsuario(int usuario){
		ArrayList<Integer> lojas = new ArrayList<Integer>();

		IRecordSet rst = this.getConexao().getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = "+ this.getConexao().toString(usuario));
		while(rst.next())
			lojas.add(rst.getInt("CODIGO"));

		rst.close();
		return lojas;
	}

	/**
	 *
	 * @param prefixo
	 * @param sufixo
	 * @return pastas das lojas ativas: prefixo + "lj" + código com 6 dígitos + sufixo
	 */
	public List<String> getTodasPastasLoja(String prefixo, String sufixo){
		List<String> lojas = new ArrayList<String>();
		IRecordSet rst = this.getConexao().getRecordSet("SELECT LS.CODIGO FROM LOJAS LS WHERE LS.ATIVO = 1 ORDER BY LS.CODIGO ASC");

		while (rst.next()) {
			// Only active stores, in ascending order. For example, prefix "/dados/", suffix "/"
			// and store 12 give "/dados/lj000012/".
			lojas.add(prefixo + "lj"+Funcoes.format(rst.getInt("CODIGO"), "000000") + sufixo);
		}
		rst.close();

		return lojas;
	}

	/**
	 * The caller receives an open record set and must close it.
	 */
	public IRecordSet getRstUF() {
		return this.getConexao().getRecordSet("SELECT * FROM ESTADOS ORDER BY SIGLA");
	}

	/**
	 * Subdirectories are excluded. The result is null when the path is missing, unreadable or
	 * holds no files.
	 */
	public File getLastfile(String dir){
		File fl = new File(dir);
		File[] files = fl.listFiles(new FileFilter() {
		   public boolean accept(File file) {return file.isFile();
		   }});
		// diretório inexistente ou ilegível
		if (files == null)
			return null;
		long lastMod = 0;
		File choice = null;
		// Uses a strict greater-than, so on equal timestamps the first file listed wins, and a
		// file with lastModified 0 is never chosen.
		for (File file : files) {
			if (file.lastModified() > lastMod) {choice = file;lastMod = file.lastModified();
			}
		}
		return choice;
	}
	
	/**
	 * Returns true as soon as the product, sequence and store combination has any row.
	 */
	public boolean embalagemExisteEmLoja(long produtoID,byte sequencia, int loja){
		boolean ret = false;
		String sql = "SELECT PRODUTO_ID FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = " + this.getConexao().toString(produtoID) + 
				" AND SEQUENCIA = " + this.getConexao().toString(sequencia) + " AND LOJA = " + this.getConexao().toString(loja);
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		ret = rst.next();
		rst.close();
		
		return ret;
	}

/**
 * Right-pads string with value by asking Funcoes.fill for size minus the current length; for
 * example, "12" with size 5 requests 3 units of padding.
 */
public static String fill(String string, String value, int size){
		return string + Funcoes.fill("", value, size-string.length());
	}
}
