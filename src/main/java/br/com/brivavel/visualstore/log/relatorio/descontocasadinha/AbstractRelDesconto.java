/*
 * Base for the combined-sale discount report, output as a PDF through BaseRelPdf or as
 * semicolon-separated rows. Store and product names come from a second connection, casadinha
 * descriptions from the application's main connection. Subclasses build the filter
 * (setWhereCasadinha), run the query (getRst), supply each CSV row's trailing columns
 * (getCamposDefault) and write the Excel output. This class turns the codes in each row into
 * readable text according to tipoAgrupamento, through eventLine for PDF tables and the geraCSV
 * methods for CSV.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public abstract class AbstractRelDesconto extends BaseRelPdf{
	
	/**
	 * These values differ from the same-named constants in the desconto package's RelDescontoData
	 * (store is 1 here, 2 there), so a given code means a different grouping in each.
	 */
	public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
	public static final byte TIPO_AGRUPAMENTO_LOJA = 1;
	public static final byte TIPO_AGRUPAMENTO_DIA = 2;
	public static final byte TIPO_AGRUPAMENTO_PDV = 3;
	public static final byte TIPO_AGRUPAMENTO_TIPO = 4;
	public static final byte TIPO_AGRUPAMENTO_PRODUTO = 5;
	public static final byte TIPO_AGRUPAMENTO_CASADINHA = 6;
	
	protected byte tipoAgrupamento = TIPO_AGRUPAMENTO_NENHUM;
	/**
	 * Only their setters write these here; geraCSVNenhum sums into a local of the same name, so
	 * the field keeps its value.
	 */
	protected double qtdePromovido = 0;
	protected double totalDesconto = 0;
	protected RelDescontoData data;
	/**
	 * The constructor copies the given connection into this owned instance via setConexao, whereas
	 * setConDataBsp replaces the instance with the caller's object.
	 */
	protected Conexao conDataBsp = new Conexao();
	protected String cabecalhoCSV = "";
	
	public AbstractRelDesconto (Conexao conLog, Conexao conDataBsp){
		// Each report starts with a fresh filter object holding default values; setData can
		// replace it.
		data = new RelDescontoData();
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo(getTranslated(EKeyLanguageRelDescCasadinha.TITLE.getKey()));
	}
	
	protected abstract IRecordSet getRst();
	
	protected abstract void setWhereCasadinha();
	
	public boolean existeDados(){
		
		// The subclass must build its WHERE clause before getRst runs the query, so this call has
		// to come first.
		setWhereCasadinha();
		
		IRecordSet rst = getRst();
		
		boolean existe = false;
		
		// With no casadinha codes set, every row's cod_casadinha is collected and stored with the
		// limpaLista flag, but only if at least one row came back; an empty result leaves the data
		// untouched. With codes already set, only the first row is checked.
		if (data.getListaCasadinha() == null || data.getListaCasadinha().size() == 0){
		
			List<Integer> casadinhas = new ArrayList<Integer>();
		
			while( rst.next() ){
				existe = true;
				int cod_casadinha = rst.getInt("cod_casadinha");
				casadinhas.add(cod_casadinha);	
			}
			 
			if (existe){
				data.setListaCasadinha(casadinhas);
				data.setLimpaLista(true);
			}
		}else
			existe = rst.next();
		
		// Closed on both paths, so reading the rows later needs a new query.
		rst.close();
		
		return existe;
	}
	
	protected String getLoja(int loja){

		AutomacaoAuxiliar automacao = new AutomacaoAuxiliar(conDataBsp);
		// E.g. store 7 gives "0007 - " followed by the name looked up on conDataBsp.
		return Funcoes.format(loja, "0000") +" - "+automacao.getNomeLoja(loja);
	}
	
	protected String getTipo(int tipo){
		
		// Codes 1 to 3 map to the item, total and finisher labels; any other value, e.g. 9, gives
		// "9-" plus the not-identified text.
		if(tipo == 1){
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_ITEM.getKey());
		}else if(tipo == 2){
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_TOTAL.getKey());
		}else if(tipo == 3){
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_FINISHER.getKey());
		}
		return tipo+"-"+getTranslated(EKeyLanguage.NOT_IDENTIFIED.getKey());
	}
	
	/**
	 * Despite its name, tipo is a casadinha code matched against CODIGO in the CASADINHA table.
	 * For example, 42 gives "00042-" plus its description, or plus the not-registered text when no
	 * row matches.
	 */
	public String getCasadinha(int tipo){
		
		Conexao conexaoPrincipal 	= Application.getInstance().getConexaoPrincipal();
		SQLCreator sql 				= new SQLCreator("CASADINHA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO",		conexaoPrincipal.toString(tipo),true);
		IRecordSet rst 				= conexaoPrincipal.getRecordSet(sql.getSelect());
		String retorno 				= "";
		
		if(rst.next()){
			retorno = Funcoes.format(tipo, "00000") +"-"+rst.getString("DESCRICAO");
		}else{
			retorno = Funcoes.format(tipo, "00000") +"-"+getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		}
		
		rst.close();
		
		return retorno;
	}

	public String getDescCasadinha(int codCasadinha){
		
		Conexao conexaoPrincipal 	= Application.getInstance().getConexaoPrincipal();
		SQLCreator sql 				= new SQLCreator("CASADINHA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO",		conexaoPrincipal.toString(codCasadinha),true);
		IRecordSet rst 				= conexaoPrincipal.getRecordSet(sql.getSelect());
		String retorno 				= "";
		
		if(rst.next()){
			retorno = rst.getString("DESCRICAO");
		}else{
			retorno = getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		}
		
		rst.close();
		
		return retorno;
	}

	protected String getProduto(long cod){
		
		// Zero or negative codes skip the lookup and get an all-zero code with the
		// discount-on-the-total label.
		if(cod <= 0){
			return "00000000-" +getTranslated(EKeyLanguage.DISCOUNT_ON_THE_TOTAL.getKey());
		}
		AutomacaoAuxiliar automacao = new AutomacaoAuxiliar(conDataBsp);
		String descricao = automacao.getDescProduto(cod).trim();
		// A description that is blank after trimming counts as unregistered; otherwise 123 gives
		// "00000123-" plus the description.
		if(descricao.equals("")){
			descricao = getTranslated(EKeyLanguage.PRODUCT_NOT_REGISTERED.getKey());
		}
		
		return Funcoes.format(cod,"00000000") +"-"+descricao;
	}
	
	// Troca os códigos da linha da tabela pelas descrições, conforme o agrupamento
	protected void eventLine(Object e, String className){
		
		// Only PdfTable events are handled. The casts expect an Integer key in column 0, or a Long
		// for product grouping, and throw on any other type.
		if(e instanceof PdfTable){
			PdfTable p = (PdfTable) e;
			long produto = 0;
			int tipo = 0;
			
			// Ungrouped rows hold the product as a Long in column 5 and the casadinha code in
			// column 0. The product text is shortened with Funcoes.mid(…, 0, 35).
			if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM){
				produto = (Long) p.getValorLinha(5);
				tipo = (Integer) p.getValorLinha(0);
				p.setValor(5, Funcoes.mid(getProduto(produto), 0, 35));
				p.setValor(0, getCasadinha(tipo));
			}
			// POS and store grouping both put the store code in column 0, so both get the same
			// code-and-name text.
			if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV | getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA){
				int loja = (Integer) p.getValorLinha(0);
				p.setValor(0, getLoja(loja));
			}
			if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO){
				tipo = (Integer) p.getValorLinha(0);
				p.setValor(0, getTipo(tipo));
			}
			if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO){
				produto = (Long) p.getValorLinha(0);
				p.setValor(0, getProduto(produto));
			}
			if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_CASADINHA){
				tipo = (Integer) p.getValorLinha(0);
				p.setValor(0, getCasadinha(tipo));
			}
		}
	}
	
	/**
	 * clearFiltros drops earlier entries, so the filter block is rebuilt on each call. Any
	 * exception is printed and swallowed, which can leave the filters unprinted.
	 */
	protected void gerarCabecalho() {
		
		try{
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
			super.clearFiltros();
			
			// The grouping code is looked up as a decimal string, e.g. 3 becomes "3", and the word
			// found is then translated.
			super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey())+":"+getTranslated(TipoAgrupamento.getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento()))));
			super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey())+": "+UtilDate.format(data.getPeriodoIni(), "dd/MM/yyyy")+" "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+UtilDate.format(data.getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+": "+Funcoes.format(data.getLojaIni(), "0000")+"  "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+Funcoes.format(data.getLojaFim(), "0000"));
			super.addFiltro(getTranslated(EKeyLanguage.POS.getKey())+": "+Funcoes.format(data.getPdvIni(), "000")+"  "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+Funcoes.format(data.getPdvFim(), "000"));
			
			if (data.getTipo() > 0)
				super.addFiltro(getTranslated(EKeyLanguage.TYPE.getKey())+": "+getTipo(data.getTipo()));
			else
				super.addFiltro(getTranslated(EKeyLanguage.TYPE.getKey())+": "+getTranslated(EKeyLanguage.ALL.getKey()));
			// The user-stores line is added only when the helper returns non-empty text for the
			// current user.
			String filtro = aux.getFiltroLojasString(getUsuario());
			if(!filtro.equals("")){
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}
			
			super.printFiltros();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the text that follows the grouping column and its semicolon in each CSV row.
	 */
	protected abstract String getCamposDefault(IRecordSet rst);
	
	/**
	 * The geraCSV methods use do-while, so rst must already sit on its first row (a prior next()
	 * returned true). Each row ends in CRLF, and these methods leave rst open.
	 */
	protected void geraCSVLoja(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(getLoja(rst.getInt("LOJA"))+";"+getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	protected void geraCSVDia(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")+";"+getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	protected void geraCSVPdv(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(getLoja(rst.getInt("LOJA"))+";"+
						Funcoes.format(rst.getInt("NUM_PDV"), "000")+";"+
						getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	protected void geraCSVTipo(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(getTipo(rst.getInt("TIPO"))+";"+
						getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	protected void geraCSVProduto(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(getProduto(rst.getInt("COD_INTERNO"))+";"+
						getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	protected void geraCSVCasadinha(IRecordSet rst, PrintWriter saida){
		
		do{
			saida.print(getCasadinha(rst.getInt("COD_CASADINHA"))+";"+
						getCamposDefault(rst)+"\r\n");
		}while(rst.next());
	}
	
	/**
	 * Unlike the other exporters, this one takes the writer first, writes its own seven-column
	 * header, and closes rst itself in the finally block.
	 */
	protected void geraCSVNenhum(PrintWriter saida, IRecordSet rst){
		
		int totalRegistros  = 0;
		double totalDesconto = 0;
		String linha  = ""; 
		linha  = getTranslated(EKeyLanguage.COMBINED_SALE.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.STORE.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.TICKET.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.PRODUCT.getKey()) + ";";
		linha += getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey());

		try{
			saida.print(linha+"\r\n");
			do{
				linha  = "";
				linha += getCasadinha(rst.getInt("COD_CASADINHA"))+ ";";
				linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getInt("LOJA"), "0000")+ ";";
				linha += Funcoes.format(rst.getInt("NUM_PDV"), "000")+ ";";
				linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000")+ ";";
				linha += getProduto(rst.getInt("COD_INTERNO"))+ ";";
				linha += Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00");
				saida.print(linha+"\r\n");
				totalRegistros ++;
				totalDesconto += rst.getDouble("DESCONTO");
			}while(rst.next());
			
			saida.print("\r\n");
			// Six leading semicolons push the label into the seventh column, under the discount
			// values.
			linha  = ";;;;;;";
			linha += getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()) + ": ";
			linha += Funcoes.format(totalDesconto, "###,###,##0.00");
			saida.print(linha+"\r\n");
			linha  = ";;;;;;";
			linha += getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": ";
			linha += totalRegistros;
			saida.print(linha+"\r\n");
		} catch (Exception e) {
			
			// A failure mid-loop skips the totals, but rows already printed stay in the output.
			Sistema.log.write("Erro ao preencher TIPO_AGRUPAMENTO_NENHUM");
		}
		finally{
			
			try {
			
				rst.close();
			} catch (Exception e) {
			
				Sistema.log.write("Erro ao fechar rst.");
			}
		}
	}

	public byte getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(byte tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}

	public double getQtdePromovido() {
		return qtdePromovido;
	}

	public void setQtdePromovido(double qtdePromovido) {
		this.qtdePromovido = qtdePromovido;
	}

	public double getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(double totalDesconto) {
		this.totalDesconto = totalDesconto;
	}

	public RelDescontoData getData() {
		return data;
	}

	public void setData(RelDescontoData data) {
		this.data = data;
	}
	

	public Conexao getConDataBsp() {

		return conDataBsp;
	}

	public void setConDataBsp(Conexao conDataBsp) {

		this.conDataBsp = conDataBsp;
	}

	public abstract void gerarExcel(HttpServletResponse response);

	public String getCabecalhoCSV() {

		return cabecalhoCSV;
	}

	public void setCabecalhoCSV(String cabecalhoCSV) {

		this.cabecalhoCSV = cabecalhoCSV;
	}
}
