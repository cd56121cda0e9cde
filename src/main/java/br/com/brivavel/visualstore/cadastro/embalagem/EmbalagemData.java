/*
 * Holds one packaging record's values in plain private fields, each read and written through a
 * getter and setter that store or return the value unchanged. No setter validates, converts or
 * links one field to another, so any rule between fields has to be kept by the code that fills the
 * object. Apart from gerarPct, every field starts at Java's default, which is zero for numbers and
 * null for the String and Date fields.
 */
package br.com.brivavel.visualstore.cadastro.embalagem;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * Extends BaseData but, unlike EmbalagemIndustData, carries no column annotations; the body adds
 * only fields and accessors.
 */
public class EmbalagemData extends BaseData {

	private long				produtoId;				
	/**
	 * A byte holds -128 to 127, so a sequence cast down from a larger int wraps; for example,
	 * (byte) 200 stores -56.
	 */
	private byte				sequencia;				
	/**
	 * Stored as a float, which keeps about seven significant digits, so a quantity such as
	 * 1234567.8 reads back as 1234567.75.
	 */
	private float				qtdProduto;				
	private String				descricao;				
	private String				descricaoCompleta;		
	private int					faixaPrecoId;			
	private int					faixaClubeId;			
	private byte				tipoEtiquetaProduto;	
	private byte				tipoEtiquetaGondola;	
	private byte				digitaPreco;			
	private float				fatorSugestaoPreco;		
	private float				tara;					
	/**
	 * Kept as a byte beside the double valDescontoSmart; the two are separate fields, and no
	 * setter derives one from the other.
	 */
	private byte				perDescontoSmart;		
	private double				valDescontoSmart;		
	private int					prazoValidade;			
	private byte				tipoPrazoValidade;		
	private byte				relacionaFator;			
	private String				imagem;					
	/**
	 * The getter and setter pass the same Date reference through, so changing that Date object
	 * later also changes the value held here.
	 */
	private Date				dataAlteracao;			
	private byte				alterado;				
	private byte				emiteEtiqueta;			
	private byte				transfere;				
	private int					ingredientes;			
	private byte				cestaBasica;			
	/**
	 * An int, while the neighbouring emiteEtiqueta is a byte, so values stored here are not
	 * limited to the byte range.
	 */
	private int					emiteVale;				
	private long				nutricional;			
	private long				receita;				
	private float				pesoEmbalagem;			
	private float				qtdmultiplo;			
	/**
	 * pesoMin, pesoMax, taraMin and taraMax are each set on their own; nothing here checks that a
	 * minimum is at most its maximum.
	 */
	private double			pesoMin;				
	private double			pesoMax;				
	private double			taraMin;				
	private double			taraMax;				
	/**
	 * The only field with an initializer, so a new instance reports isGerarPct() as true until
	 * setGerarPct(false) is called.
	 */
	private boolean				gerarPct = true; 

	public boolean isGerarPct() {
		return gerarPct;
	}
	/**
	 * The parameter is spelled generarPct, but it assigns the gerarPct field that isGerarPct
	 * reads.
	 */
	public void setGerarPct(boolean generarPct) {
		this.gerarPct = generarPct;
	}
	public long getProdutoId() {
		return produtoId;
	}
	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}
	public byte getSequencia() {
		return sequencia;
	}
	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}
	public float getQtdProduto() {
		return qtdProduto;
	}
	public void setQtdProduto(float qtdProduto) {
		this.qtdProduto = qtdProduto;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public int getFaixaPrecoId() {
		return faixaPrecoId;
	}
	public void setFaixaPrecoId(int faixaPrecoId) {
		this.faixaPrecoId = faixaPrecoId;
	}
	public int getFaixaClubeId() {
		return faixaClubeId;
	}
	public void setFaixaClubeId(int faixaClubeId) {
		this.faixaClubeId = faixaClubeId;
	}
	public byte getTipoEtiquetaProduto() {
		return tipoEtiquetaProduto;
	}
	public void setTipoEtiquetaProduto(byte tipoEtiquetaProduto) {
		this.tipoEtiquetaProduto = tipoEtiquetaProduto;
	}
	public byte getTipoEtiquetaGondola() {
		return tipoEtiquetaGondola;
	}
	public void setTipoEtiquetaGondola(byte tipoEtiquetaGondola) {
		this.tipoEtiquetaGondola = tipoEtiquetaGondola;
	}
	public byte getDigitaPreco() {
		return digitaPreco;
	}
	public void setDigitaPreco(byte digitaPreco) {
		this.digitaPreco = digitaPreco;
	}
	public float getFatorSugestaoPreco() {
		return fatorSugestaoPreco;
	}
	public void setFatorSugestaoPreco(float fatorSugestaoPreco) {
		this.fatorSugestaoPreco = fatorSugestaoPreco;
	}
	public float getTara() {
		return tara;
	}
	public void setTara(float tara) {
		this.tara = tara;
	}
	public byte getPerDescontoSmart() {
		return perDescontoSmart;
	}
	public void setPerDescontoSmart(byte perDescontoSmart) {
		this.perDescontoSmart = perDescontoSmart;
	}
	public double getValDescontoSmart() {
		return valDescontoSmart;
	}
	public void setValDescontoSmart(double valDescontoSmart) {
		this.valDescontoSmart = valDescontoSmart;
	}
	public int getPrazoValidade() {
		return prazoValidade;
	}
	public void setPrazoValidade(int prazoValidade) {
		this.prazoValidade = prazoValidade;
	}
	public byte getTipoPrazoValidade() {
		return tipoPrazoValidade;
	}
	public void setTipoPrazoValidade(byte tipoPrazoValidade) {
		this.tipoPrazoValidade = tipoPrazoValidade;
	}
	public byte getRelacionaFator() {
		return relacionaFator;
	}
	public void setRelacionaFator(byte relacionaFator) {
		this.relacionaFator = relacionaFator;
	}
	public String getImagem() {
		return imagem;
	}
	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
	public Date getDataAlteracao() {
		return dataAlteracao;
	}
	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}
	public byte getAlterado() {
		return alterado;
	}
	public void setAlterado(byte alterado) {
		this.alterado = alterado;
	}
	public byte getEmiteEtiqueta() {
		return emiteEtiqueta;
	}
	public void setEmiteEtiqueta(byte emiteEtiqueta) {
		this.emiteEtiqueta = emiteEtiqueta;
	}
	public byte getTransfere() {
		return transfere;
	}
	public void setTransfere(byte transfere) {
		this.transfere = transfere;
	}
	public int getIngredientes() {
		return ingredientes;
	}
	public void setIngredientes(int ingredientes) {
		this.ingredientes = ingredientes;
	}
	public int getEmiteVale() {
		return emiteVale;
	}
	public void setEmiteVale(int emiteVale) {
		this.emiteVale = emiteVale;
	}
	public byte getCestaBasica() {
		return cestaBasica;
	}
	public void setCestaBasica(byte cestaBasica) {
		this.cestaBasica = cestaBasica;
	}
	public long getNutricional() {
		return nutricional;
	}
	public void setNutricional(long nutricional) {
		this.nutricional = nutricional;
	}
	public long getReceita() {
		return receita;
	}
	public void setReceita(long receita) {
		this.receita = receita;
	}
	public float getPesoEmbalagem() {
		return pesoEmbalagem;
	}
	public void setPesoEmbalagem(float pesoEmbalagem) {
		this.pesoEmbalagem = pesoEmbalagem;
	}
	public float getQtdmultiplo() {
		return qtdmultiplo;
	}
	public void setQtdmultiplo(float qtdmultiplo) {
		this.qtdmultiplo = qtdmultiplo;
	}
	public double getPesoMin() {
		return pesoMin;
	}
	public void setPesoMin(double pesoMin) {
		this.pesoMin = pesoMin;
	}
	public double getPesoMax() {
		return pesoMax;
	}
	public void setPesoMax(double pesoMax) {
		this.pesoMax = pesoMax;
	}
	public double getTaraMin() {
		return taraMin;
	}
	public void setTaraMin(double taraMin) {
		this.taraMin = taraMin;
	}
	public double getTaraMax() {
		return taraMax;
	}
	public void setTaraMax(double taraMax) {
		this.taraMax = taraMax;
	}
	/**
	 * The descricaoCompleta accessors sit apart from those for descricao; the two strings are
	 * stored independently, and either may be null.
	 */
	public String getDescricaoCompleta() {
		return descricaoCompleta;
	}
	public void setDescricaoCompleta(String descricaoCompleta) {
		this.descricaoCompleta = descricaoCompleta;
	}
}
