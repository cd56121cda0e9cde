/*
 * Builds a product-points report comparing up to five stores side by side, either as a PDF table
 * (loadDocument) or as a semicolon-separated CSV sent on an HTTP response (gerarExcel). Both
 * outputs read the same query from getRstEmbalagemLoja, which pivots the per-store rows of
 * embalagem_loja into one row per product and sequence, with numbered points and date columns for
 * each store slot. The filter values (stores, market levels, product, start date, ordering) come
 * from the inherited RelProdutosPontosData fields. verificaLojas should run first, because it
 * replaces repeated store slots with negative markers that the header and row code then show as
 * -*-. existeDados and existeLoja let callers check for data and store validity before generating.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.prodpontos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class RelProdutosPontos extends RelProdutosPontosData{
	
	/**
	 * Wraps the connection passed to the constructor; the report query and the store lookup both
	 * run through this object.
	 */
	Conexao conDataBsp = new Conexao();
	Map<Integer ,String> valores = new LinkedHashMap<Integer,String>();
	Map<Integer ,String> valoresPrecos = new LinkedHashMap<Integer,String>();
	/**
	 * Reused by gerarExcel to build each CSV line; being a field, it still holds the last line
	 * written after an export.
	 */
	String linha = "";
	
	/**
	 * Sets page orientation, attaches the caller's connection and sets the translated title; the
	 * filter fields must be set through the setters before generating.
	 */
	public RelProdutosPontos(Conexao conDataBsp) {

		setPageOrientaton(1);
		this.conDataBsp.setConexao(conDataBsp);
		setTitulo(EKeyLanguageRelProdPontos.TITLE.getKey());
	}

	@Override
	protected void loadDocument(Document document) {
		
		try {
			
			String loja = "";
			// Runs before the table is created, so the filter lines print above the table.
			gerarCabecalho();

			// Seventeen columns: ID, description, then a start, end and points column for each of
			// the five store slots (2 to 4 for A, 5 to 7 for B, up to 14 to 16 for E).
			PdfTable p = new PdfTable(this, 17);

			p.fonte.setSize(7F);

			p.setHeader(0, Funcoes.chr(13) + getTranslated(EKeyLanguage.ID.getKey()), 55, 0);
			p.setHeader(1, Funcoes.chr(13) + getTranslated(EKeyLanguage.PROD_DESC.getKey()), 160, 0);
			
			
			//LOJA 1
			loja = "Lj " + ((getLojaA() != -1 && getLojaA() != -6)? Funcoes.format(getLojaA(), "0000"): "-*-");
			// The store label goes only on the middle (END) header of each group. It shows the
			// padded code unless the slot holds -1 or that slot's duplicate marker from
			// verificaLojas (-6 for A, -7 for B, -8 for C, -9 for D, -10 for E), in which case -*-
			// is shown.
			p.setHeader(2, Funcoes.chr(13) + getTranslated(EKeyLanguage.START.getKey()), 32, 1);
			p.setHeader(3, loja + Funcoes.chr(13) + getTranslated(EKeyLanguage.END.getKey()), 32, 1);
			p.setHeader(4, Funcoes.chr(13) + getTranslated(EKeyLanguage.PONTOS.getKey()), 51, 2);
			
			//LOJA 2
			loja = "Lj " + ((getLojaB() != -1 && getLojaB() != -7)? Funcoes.format(getLojaB(), "0000"): "-*-");
			p.setHeader(5, Funcoes.chr(13) + getTranslated(EKeyLanguage.START.getKey()), 32, 1);
			p.setHeader(6, loja + Funcoes.chr(13) + getTranslated(EKeyLanguage.END.getKey()), 32, 1);
			p.setHeader(7, Funcoes.chr(13) + getTranslated(EKeyLanguage.PONTOS.getKey()), 51, 2);
			
			//LOJA 3
			loja = "Lj " + ((getLojaC() != -1 && getLojaC() != -8)? Funcoes.format(getLojaC(), "0000"): "-*-");
			p.setHeader(8, Funcoes.chr(13) + getTranslated(EKeyLanguage.START.getKey()), 32, 1);
			p.setHeader(9, loja + Funcoes.chr(13) + getTranslated(EKeyLanguage.END.getKey()), 32, 1);
			p.setHeader(10, Funcoes.chr(13) + getTranslated(EKeyLanguage.PONTOS.getKey()), 51, 2);
			
			//LOJA 4
			loja = "Lj " + ((getLojaD() != -1 && getLojaD() != -9)? Funcoes.format(getLojaD(), "0000"): "-*-");
			p.setHeader(11, Funcoes.chr(13) + getTranslated(EKeyLanguage.START.getKey()), 32, 1);
			p.setHeader(12, loja + Funcoes.chr(13) + getTranslated(EKeyLanguage.END.getKey()), 32, 1);
			p.setHeader(13, Funcoes.chr(13) + getTranslated(EKeyLanguage.PONTOS.getKey()), 51, 2);
			
			//LOJA 5
			loja = "Lj " + ((getLojaE() != -1 && getLojaE() != -10)? Funcoes.format(getLojaE(), "0000"): "-*-");
			p.setHeader(14, Funcoes.chr(13) + getTranslated(EKeyLanguage.START.getKey()), 32, 1);
			p.setHeader(15, loja + Funcoes.chr(13) + getTranslated(EKeyLanguage.END.getKey()), 32, 1);
			p.setHeader(16, Funcoes.chr(13) + getTranslated(EKeyLanguage.PONTOS.getKey()), 51, 2);
			
			// The header must be printed before any setValor/printLine calls fill the rows.
			p.printHeader();
			p.setAlinhamento(1);

			// Inicializando o RecordSet de embalagens.

			IRecordSet rst = this.getRstEmbalagemLoja();
			while (rst.next()) {

				// The first column joins product id and packaging sequence with a slash, which
				// matches the group-by keys of the query.
				p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + "/" + Funcoes.format(rst.getInt("sequencia"), "000"));
				p.setValor(1, rst.getString("descricao"));
				//LOJA 1
				if(getLojaA() > 0){
					// Dates and points are filled only when the slot holds a positive store code.
					// For a missing or duplicate slot, only the end column gets -*-, and the start
					// and points cells are left unset for that row.
					p.setValor(2, UtilDate.format(rst.getDate("inicio01"), "dd/MM/yy"));
					p.setValor(3, UtilDate.format(rst.getDate("fim01"), "dd/MM/yy"));
					p.setValor(4, Funcoes.format(rst.getDouble("pontos01"), "#####,###,##0.00"));
				}else{
					p.setValor(3, "-*-");
				}
				//LOJA 2
				if(getLojaB() > 0){
					p.setValor(5, UtilDate.format(rst.getDate("inicio02"), "dd/MM/yy"));
					p.setValor(6, UtilDate.format(rst.getDate("fim02"), "dd/MM/yy"));
					p.setValor(7, Funcoes.format(rst.getDouble("pontos02"), "#####,###,##0.00"));
				}else{
					p.setValor(6, "-*-");
				}
				//LOJA 3
				if(getLojaC() > 0){
					p.setValor(8, UtilDate.format(rst.getDate("inicio03"), "dd/MM/yy"));
					p.setValor(9, UtilDate.format(rst.getDate("fim03"), "dd/MM/yy"));
					p.setValor(10, Funcoes.format(rst.getDouble("pontos03"), "#####,###,##0.00"));
				}else{
					p.setValor(9, "-*-");
				}
				//LOJA 4
				if(getLojaD() > 0){
					p.setValor(11, UtilDate.format(rst.getDate("inicio04"), "dd/MM/yy"));
					p.setValor(12, UtilDate.format(rst.getDate("fim04"), "dd/MM/yy"));
					p.setValor(13, Funcoes.format(rst.getDouble("pontos04"), "#####,###,##0.00"));
				}else{
					p.setValor(12, "-*-");
				}
				//LOJA 5
				if(getLojaE() > 0){
					p.setValor(14, UtilDate.format(rst.getDate("inicio05"), "dd/MM/yy"));
					p.setValor(15, UtilDate.format(rst.getDate("fim05"), "dd/MM/yy"));
					p.setValor(16, Funcoes.format(rst.getDouble("pontos05"), "#####,###,##0.00"));
				}else{
					p.setValor(15, "-*-");
				}
				
				p.printLine();
			}

			// Closed before printTable; all row data has already been handed to the table by
			// printLine.
			rst.close();

			p.printTable();
		} catch (Exception e) {
			// Any failure in the header, query or rows surfaces as a RuntimeException carrying
			// only the translated report-error message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	/**
	 * Writes the same data as the PDF as CSV, but only the points per store, without the start and
	 * end dates.
	 */
	public void gerarExcel(HttpServletResponse response) {
		PrintWriter saida = null;
		
		// Clears anything already buffered on the response so that only the CSV headers and body
		// are sent.
		response.reset();
		response.setContentType("application/csv");
		// The name carries the current date and time, for example
		// RelProdPrecos_<ddMMyyyy>_<HHmmss>.csv.
		response.addHeader("Content-Disposition", "filename=RelProdPrecos_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
		linha = linha + getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";";
		
		// Each store heading shows the padded code unless the slot equals one of the two marker
		// values tested here, in which case it shows -*-.
		if(getLojaA() != -1 && getLojaA() != -6){
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaA(), "0000")+ ";";
		}else{
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " -*-;";
		}
		
		if(getLojaB() != -2 && getLojaB() != -7){
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaB(), "0000")+ ";";
		}else{
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " -*-;";
		}
		
		if(getLojaC() != -3 && getLojaC() != -8){
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaC(), "0000")+ ";";
		}else{
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " -*-;";
		}
		
		if(getLojaD() != -4 && getLojaD() != -9){
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaD(), "0000")+ ";";
		}else{
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " -*-;";
		}
		
		if(getLojaE() != -5 && getLojaE() != -10){
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaE(), "0000")+ ";";
		}else{
			linha = linha + getTranslated(EKeyLanguage.STORE.getKey()) + " -*-;";
		}
		
		// Lines end with CR LF; fields are separated by semicolons, with a trailing semicolon
		// after the last one.
		saida.print(linha + "\r\n");
		
		// The query runs again here, independently of any earlier PDF or existeDados call.
		IRecordSet rst = this.getRstEmbalagemLoja();
		while (rst.next()) {
			
			linha = Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + "/" + Funcoes.format(rst.getInt("sequencia"), "000") + ";";
			linha = linha + rst.getString("descricao") + ";";
			//PONTOS A
			if(getLojaA() > 0){
				// Positive store codes get the formatted points; other slots get -*-, keeping five
				// store fields on every line.
				linha = linha + Funcoes.format(rst.getDouble("pontos01"), "#####,###,##0.00")+ ";";
			}else{
				linha = linha + "-*-;";
			}
			//PONTOS B
			if(getLojaB() > 0){
				linha = linha + Funcoes.format(rst.getDouble("pontos02"), "#####,###,##0.00")+ ";";
			}else{
				linha = linha + "-*-;";
			}
			//PONTOS C
			if(getLojaC() > 0){
				linha = linha + Funcoes.format(rst.getDouble("pontos03"), "#####,###,##0.00")+ ";";
			}else{
				linha = linha + "-*-;";
			}
			//PONTOS D
			if(getLojaD() > 0){
				linha = linha + Funcoes.format(rst.getDouble("pontos04"), "#####,###,##0.00")+ ";";
			}else{
				linha = linha + "-*-;";
			}	
			//PONTOS E
			if(getLojaE() > 0){
				linha = linha + Funcoes.format(rst.getDouble("pontos05"), "#####,###,##0.00")+ ";";
			}else{
				linha = linha + "-*-;";
			}
			saida.print(linha + "\r\n");
		}
		rst.close();
	}
	
	/**
	 * Returns true when LOJAS has a row whose CODIGO equals the given store and whose ATIVO is 1,
	 * checked through SQLCreator.getExiste on the shared connection.
	 */
	public boolean existeLoja(int loja){

		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("*");
		sql.addCampo("CODIGO", conDataBsp.toString(loja), true);
		sql.addCampo("ATIVO", conDataBsp.toString(1), true);
		return sql.getExiste(conDataBsp.getConexao());
	}

	/**
	 * Busca os pontos e o período de pontos de cada embalagem nas lojas escolhidas
	 * 
	 * @return IRecordSet
	 */
	private IRecordSet getRstEmbalagemLoja() {
		String lojas     = "";
		String select    = "";
		// The IN list holds all five slot values as they stand, including -1 or the duplicate
		// markers set by verificaLojas.
		lojas = getLojaA()+","+getLojaB()+","+getLojaC()+","+getLojaD()+","+getLojaE();
		
		String pontos = "pontos";
		// Fallback date for the date pivots: a row from another store yields this early date, so
		// max returns the matching store's real date whenever one exists.
		String datanula = conDataBsp.toString(UtilDate.strToDate("01/01/1900", "dd/MM/yyyy"));

		// Each max(case ...) pivots one store slot into its own column. For example, with lojaA=3
		// and lojaB=7, a product/sequence having rows for store 3 (5 points) and store 7 (2
		// points) gives pontos01=5, pontos02=2 and 0 for the other three slots.
		select  = "select e.produto_id, e.sequencia, min(p.descricao_completa) as descricao, ";
		
		//LOJA A
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e." + pontos + " else 0 end) as " + pontos + "01,";
		//LOJA B
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e." + pontos + " else 0 end) as " + pontos + "02,";
		//LOJA C
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e." + pontos + " else 0 end) as " + pontos + "03,";
		//LOJA D
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e." + pontos + " else 0 end) as " + pontos + "04,";
		//LOJA E
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e." + pontos + " else 0 end) as " + pontos + "05 ";
		
		// Separates the last points column from the first start-date column.
		select += ",";
		
		//LOJA A
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e." + "data_inicio_pontos" + " else "+datanula +" end) as inicio01,";
		//LOJA B
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e." + "data_inicio_pontos" + " else "+datanula +" end) as inicio02,";
		//LOJA C
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e." + "data_inicio_pontos" + " else "+datanula +" end) as inicio03,";
		//LOJA D
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e." + "data_inicio_pontos" + " else "+datanula +" end) as inicio04,";
		//LOJA E
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e." + "data_inicio_pontos" + " else "+datanula +" end) as inicio05,";
		
		//LOJA A
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e." + "data_fim_pontos" + " else "+datanula +" end) as fim01,";
		//LOJA B
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e." + "data_fim_pontos" + " else "+datanula +" end) as fim02,";
		//LOJA C
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e." + "data_fim_pontos" + " else "+datanula +" end) as fim03,";
		//LOJA D
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e." + "data_fim_pontos" + " else "+datanula +" end) as fim04,";
		//LOJA E
		select += "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e." + "data_fim_pontos" + " else "+datanula +" end) as fim05";
		
		// produtos supplies the description; min() is used because the select is grouped by
		// product and sequence.
		select += " from embalagem_loja e ";
		select += " inner join produtos p on e.produto_id = p.produto_id ";
		// Only store rows whose points start date is on or after dataIni are included.
		select += " where e.loja in (" + lojas + ") and e.data_inicio_pontos >= "+conDataBsp.toString(getDataIni());

		// A product code other than -1 filters by that product alone, and the market-level filters
		// are then ignored.
		if (getCodigoProd() != -1) {
			select += " and e.produto_id = " + conDataBsp.toString(getCodigoProd());
		}else{

			// Each market level adds a condition only when it is not -1.
			if (getMercadologico1() != -1) {
				select += " and P.MERCADOLOGICO1 = " + conDataBsp.toString(getMercadologico1());
			}
			if (getMercadologico2() != -1) {
				select += " and P.MERCADOLOGICO2 = " + conDataBsp.toString(getMercadologico2());
			}
			if (getMercadologico3() != -1) {
				select += " and P.MERCADOLOGICO3 = " + conDataBsp.toString(getMercadologico3());
			}
			if (getMercadologico4() != -1) {
				select += " and P.MERCADOLOGICO4 = " + conDataBsp.toString(getMercadologico4());
			}
			if (getMercadologico5() != -1) {
				select += " and P.MERCADOLOGICO5 = " + conDataBsp.toString(getMercadologico5());
			}
		}

		select += " group by e.produto_id, e.sequencia order by " + getOrderBy();

		// Scroll-sensitive, read-only cursor; callers iterate it with next and must close it.
		return conDataBsp.getRecordSet(select, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * Verifica se alguma loja foi repetida e desconsidera ela no pdf e no excel
	 */
	public void verificaLojas(){

		// Later slots are tested first, so the earliest slot keeps a repeated store. For example,
		// A=B=C=3: C becomes -8, B becomes -7, and A then matches neither and stays 3. Two empty
		// slots with equal values also count as repeats.
		if ((getLojaE() == getLojaA() || getLojaE() == getLojaB() || getLojaE() == getLojaC() || getLojaE() == getLojaD())) {
			setLojaE(-10);
		}

		if ((getLojaD() == getLojaA() || getLojaD() == getLojaB() || getLojaD() == getLojaC() || getLojaD() == getLojaE())) {
			setLojaD(-9);
		}

		if ((getLojaC() == getLojaA() || getLojaC() == getLojaB() || getLojaC() == getLojaD() || getLojaC() == getLojaE())) {
			setLojaC(-8);
		}

		if ((getLojaB() == getLojaA() || getLojaB() == getLojaC() || getLojaB() == getLojaD() || getLojaB() == getLojaE())) {
			setLojaB(-7);
		}

		if ((getLojaA() == getLojaB() || getLojaA() == getLojaC() || getLojaA() == getLojaD() || getLojaA() == getLojaE())) {
			setLojaA(-6);
		}
	}

	/**
	 * Escreve o título e filtros que serão usados no relatório
	 */
	private void gerarCabecalho() {
		String descMerc = "";

		// Clears earlier filter lines so that repeated generation does not stack them.
		clearFiltros();
		if (getCodigoProd() == -1) {
			if (getMercadologico1() != -1) {
				// With level 1 set, the description of all five levels is shown; without it, the
				// line reads "0-" plus the translated word for all.
				descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKET.getKey()) + ": " + AutomacaoAuxiliar.getInstance().getDescMercadoLogicos(5, getMercadologico1(), getMercadologico2(), getMercadologico3(), getMercadologico4(), getMercadologico5(), true);
			} else {
				descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKET.getKey()) + ": 0-" + getTranslated(EKeyLanguage.ALL.getKey());
			}
		} else {
			descMerc = getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + getCodigoProd();
		}
		addFiltro(descMerc);
		addFiltro(getTranslated(EKeyLanguage.REFERENCE_DATE.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy"));
		String ordenado = getTranslated(EKeyLanguage.IN_ORDER.getKey()) + " ";
		ordenado += (isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey()) : getTranslated(EKeyLanguage.DESCENDING.getKey())) + " " + EKeyLanguage.BY.getKey() + " ";
		// The ordering line uses the display name (ordenarByCampo), while the SQL uses
		// ordenarBySQLCampo.
		super.addFiltro(ordenado + getOrdenarByCampo());
		super.printFiltros();

	}

	/**
	 * Retorna a ordenação utilizada no relatório, formada por "Descendente" ou "Ascendente da ordenação escolhida"
	 * 
	 * @return String
	 */
	private String getOrderBy() {
		// For example, ordenarBySQLCampo "descricao" with asc true yields " descricao  asc ",
		// appended as is after "order by".
		return " " + getOrdenarBySQLCampo() + " " + (isAsc() ? " asc " : " desc ");
	}
	
	/**
	 * Verifica se existem dados para a geração do relatório
	 * @return True se houver
	 */
	public boolean existeDados(){
		boolean existe = false;
		// Runs the full report query and only checks whether a first row exists.
		IRecordSet rst = getRstEmbalagemLoja();
		if(rst.next()){
			existe = true;
		}
		rst.close();
		
		return existe;
	}

}
