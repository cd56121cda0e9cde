/*
 * Abstract BaseRelPdf subclass that holds the selection for a PDF report: a date (by default
 * midnight of the first day of the current month), a store, a process number and label prefixes.
 * It also keeps a fixed legend mapping codes 1 to 33 to texts describing blank, invalid or
 * unregistered product, packaging and address fields. The legend is built once per instance during
 * field initialization and can be read whole, by code, or by its size.
 */
package br.com.brivavel.visualstore.log.relatorio.ocorrenciaimportacao;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

public abstract class RelImportacaoData extends BaseRelPdf {
	
	protected String lblData = "Data: ";
	protected String lblLoja = "Loja: ";
	protected String lblProcesso = "Processo: ";
	protected String lblInvalidos = "Total de produtos reprovados: ";
	
	/**
	 * Computed when the instance is created, using the first-of-month rule in getFirstDayMonth.
	 */
	private Date data = getFirstDayMonth();
	private int loja = 0;
	/**
	 * loja defaults to 0 and processo to 999, and both setters store any value unchecked.
	 */
	private long processo = 999L;
	
	public byte nivelMercadologico = 0;
	public String linkBanco = "";
	public String LeftLpadBanco = "";
	
	/**
	 * Midnight on the first of the current month in the default time zone. MONTH is zero-based in
	 * both the get and the constructor, so the month passes through unchanged.
	 */
	private Date getFirstDayMonth(){
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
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
	
	public long getProcesso() {
		return processo;
	}

	public void setProcesso(long processo) {
		this.processo = processo;
	}
	
	/**
	 * Built once per instance at construction; setLegenda reads no fields, so where this
	 * initializer sits among the fields does not matter.
	 */
	private LinkedHashMap<Integer, String> legenda = setLegenda(); 
	
	/**
	 * Despite its name, this only creates and returns a new map. Keys 1 to 33 are inserted in
	 * ascending order, which LinkedHashMap keeps for iteration, and each text starts with its
	 * two-digit code, so key 9 reads "09 - ...".
	 */
	private LinkedHashMap <Integer, String> setLegenda(){
		LinkedHashMap <Integer, String> legenda= new LinkedHashMap<Integer, String>();
		legenda.put(1, "01 - Raz\u00e3o social em branco");
		legenda.put(2, "02 - Nome fantasia em branco");
		legenda.put(3, "03 - N\u00edvel mercadol\u00f3gico inv\u00e1lido");
		legenda.put(4, "04 - Peso Vari\u00e1vel diferente de 0 ou 1 ");
		legenda.put(5, "05 - Situa\u00e7\u00e3o diferente de 'A', 'D' ou 'E'");
		legenda.put(6, "06 - Descri\u00e7\u00e3o reduzida em branco");
		legenda.put(7, "07 - Descri\u00e7\u00e3o completa em branco");
		legenda.put(8, "08 - Mercadol\u00f3gico n\u00e3o cadastrado");
		legenda.put(9, "09 - Produto n\u00e3o cadastrado");
		legenda.put(10, "10 - Embalagem n\u00e3o cadastrada");
		legenda.put(11, "11 - Descri\u00e7\u00e3o embalagem em branco");
		legenda.put(12, "12 - Per\u00edodo promo\u00e7\u00e3o inv\u00e1lido");
		legenda.put(13, "13 - Pre\u00e7o promo\u00e7\u00e3o inv\u00e1lido");
		legenda.put(14, "14 - Pre\u00e7o Venda inv\u00e1lido");
		legenda.put(15, "15 - Al\u00edquota n\u00e3o cadastrada");
		legenda.put(16, "16 - Descri\u00e7\u00e3o em branco");
		legenda.put(17, "17 - C\u00f3digo Kit n\u00e3o encontrado");
		legenda.put(18, "18 - Produto n\u00e3o \u00e9 Kit");
		legenda.put(19, "19 - Tipo pre\u00e7o diferente de '1' ou '2'");
		legenda.put(20, "20 - Peso m\u00edn/peso m\u00e1x inv\u00e1lidos");
		legenda.put(21, "21 - Perc. Despesas inv\u00e1lido");
		legenda.put(22, "22 - Embalagem loja n\u00e3o cadastrada");
		legenda.put(23, "23 - Endere\u00e7o em branco");
		legenda.put(24, "24 - Cidade em branco");
		legenda.put(25, "25 - Bairro em branco");
		legenda.put(26, "26 - UF em branco");
		legenda.put(27, "27 - CNAE em branco");
		legenda.put(28, "28 - CAE em branco");
		legenda.put(29, "29 - N\u00famero endere\u00e7o em branco");
		legenda.put(30, "30 - Inscri\u00e7\u00e3o municipal em branco");
		legenda.put(31, "31 - Inscri\u00e7\u00e3o estadual em branco");
		legenda.put(32, "32 - Embalagem preco n\u00e3o cadastrada");
		legenda.put(33, "33 - N\u00e3o existe produto para embalagem");
		return legenda;
	}
	
	/**
	 * Returns the instance's own map, so a caller that changes it changes what getLegenda(int) and
	 * getSizeLegenda report.
	 */
	public LinkedHashMap<Integer, String> getLegenda(){
		return legenda;
	}
	
	/**
	 * The int is boxed to Integer for the lookup, so a code outside 1 to 33 returns null.
	 */
	public String getLegenda(int val){
		return legenda.get(val);
	}
	
	/**
	 * Returns 33 unless the map from getLegenda() has been changed.
	 */
	public Integer getSizeLegenda(){
		return legenda.size();
	}
}
