/*
 * Holds one manual invoice header as a plain bean: store, number, series and inclusion date,
 * monetary totals, customer identification and address, and NF-e return data. ProcessoNFe reads
 * store, code, number, series and inclusion date to drive file generation and to build its Envio
 * and Retorno file names. After the return status is "100", it writes the key, receipt and version
 * back here. The customer fields start with fixed initial values, and those values stay in place
 * until a setter replaces them.
 */
package br.com.brivavel.visualstore.cadastro.notamanual;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class NotaManualData extends BaseData {
	private long codigo;
	/**
	 * Product and final totals, like codigo, situacao and dataInclusao, have protected setters, so
	 * only this package or subclasses can change them. Discount, surcharge and ICMS are public.
	 */
	private float valorProdutos;
	private float valorFinal;
	private float valorIcms;
	private float desconto;
	private float acrescimo;
	private String observacao;
	private short situacao;
	/**
	 * clienteCodigo starts at 0. The customer fields below it start with fixed values, except
	 * clienteFone and clienteEmail, which start as null.
	 */
	private int clienteCodigo;  
	/**
	 * This initial value keeps its dots, slash and dash because it never passes through
	 * setClienteCpfCnpj, which strips them.
	 */
	private String clienteCpfCnpj = "99.999.999/0001-91";
	private String clienteNome = "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";
	private String clienteEndereco = "RUA EXEMPLO";
	private String clienteEndNumero = "100";
	private String clienteBairro = "CENTRO";
	private String clienteCidade = "BARUERI";
	private String clienteUF = "SP";
	private String clienteCep = "00000-000";
	private String clienteFone;
	private String clienteEmail;
	private String clienteInscEst = "0";
	private int clienteCodMunicipio = 3505708;

	private int loja;
	/**
	 * ProcessoNFe builds the Envio and Retorno file names from numeroNota, serie and dataInclusao.
	 * Changing any of them after a file is written means later checks look for a different file
	 * name.
	 */
	private int numeroNota;
	private String serie;
	private Date dataInclusao;
	private byte tiponota;
	/**
	 * nfeChave, nfeProtRec and nfeVersao stay null until ProcessoNFe.validarEnvio reads status
	 * "100". It then stores the key read from the return file, the nRec receipt and VERSAO_NFe.
	 */
	private String nfeChave;
	private String nfeVersao;
	private String nfeProtRec;
	private String assina;
	
	/**
	 * This version is written into nfeVersao only when a note is authorized.
	 */
	public static final String VERSAO_NFe = "3.10";
	
	public NotaManualData() {
	}
	
	public String getNfeChave() {
		return nfeChave;
	}

	public void setNfeChave(String nfeChave) {
		this.nfeChave = nfeChave;
	}

	public String getNfeVersao() {
		return nfeVersao;
	}

	public void setNfeVersao(String nfeVersao) {
		this.nfeVersao = nfeVersao;
	}

	public String getNfeProtRec() {
		return nfeProtRec;
	}

	public void setNfeProtRec(String nfeProtRec) {
		this.nfeProtRec = nfeProtRec;
	}

	public String getClienteEndNumero() {
		return clienteEndNumero;
	}

	public void setClienteEndNumero(String clienteEndNumero) {
		this.clienteEndNumero = clienteEndNumero;
	}

	public String getClienteCep() {
		return clienteCep;
	}

	public void setClienteCep(String clienteCep) {
		this.clienteCep = clienteCep;
	}

	public String getClienteFone() {
		return clienteFone;
	}

	public void setClienteFone(String clienteFone) {
		this.clienteFone = clienteFone;
	}

	public String getClienteEmail() {
		return clienteEmail;
	}

	public void setClienteEmail(String clienteEmail) {
		this.clienteEmail = clienteEmail;
	}

	public String getClienteInscEst() {
		return clienteInscEst;
	}

	public void setClienteInscEst(String clienteInscEst) {
		this.clienteInscEst = clienteInscEst;
	}

	public int getClienteCodMunicipio() {
		return clienteCodMunicipio;
	}

	public void setClienteCodMunicipio(int clienteCodMunicipio) {
		this.clienteCodMunicipio = clienteCodMunicipio;
	}

	public long getCodigo() {
		return codigo;
	}

	/**
	 * The code has a protected setter, so callers outside the package and subclasses can only read
	 * it.
	 */
	protected void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int lojaInclusao) {
		this.loja = lojaInclusao;
	}

	public int getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(int numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public float getValorProdutos() {
		return valorProdutos;
	}

	protected void setValorProdutos(float valorProdutos) {
		this.valorProdutos = valorProdutos;
	}

	public float getDesconto() {
		return desconto;
	}

	public void setDesconto(float desconto) {
		this.desconto = desconto;
	}

	public float getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(float acrescimo) {
		this.acrescimo = acrescimo;
	}

	public float getValorFinal() {
		return valorFinal;
	}

	protected void setValorFinal(float valorDAV) {
		this.valorFinal = valorDAV;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public short getSituacao() {
		return situacao;
	}

	/**
	 * The situation code can be changed only from this package or subclasses. ProcessoNFe compares
	 * it with NotaManual.SITUACAO_ENVIADO.
	 */
	protected void setSituacao(short situacao) {
		this.situacao = situacao;
	}

	public int getClienteCodigo() {
		return clienteCodigo;
	}

	public void setClienteCodigo(int clienteCodigo) {
		this.clienteCodigo = clienteCodigo;
	}

	public String getClienteCpfCnpj() {
		return clienteCpfCnpj;
	}

	/**
	 * Removes every '/', '.' and '-', so "12.345.678/0001-90" becomes "12345678000190". A null
	 * argument throws NullPointerException from replaceAll.
	 */
	public void setClienteCpfCnpj(String clienteCpfCnpj) {
		this.clienteCpfCnpj = clienteCpfCnpj.replaceAll("[/.-]", "");
	}

	public String getClienteNome() {
		return clienteNome;
	}

	public void setClienteNome(String clienteNome) {
		this.clienteNome = clienteNome;
	}

	public String getClienteEndereco() {
		return clienteEndereco;
	}

	public void setClienteEndereco(String clienteEndereco) {
		this.clienteEndereco = clienteEndereco;
	}

	public String getClienteBairro() {
		return clienteBairro;
	}

	public void setClienteBairro(String clienteBairro) {
		this.clienteBairro = clienteBairro;
	}

	public String getClienteCidade() {
		return clienteCidade;
	}

	public void setClienteCidade(String clienteCidade) {
		this.clienteCidade = clienteCidade;
	}

	public String getClienteUF() {
		return clienteUF;
	}

	public void setClienteUF(String clienteUF) {
		this.clienteUF = clienteUF;
	}

	public Date getDataInclusao() {
		return dataInclusao;
	}

	protected void setDataInclusao(Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

	public byte getTiponota() {
		return tiponota;
	}

	public void setTiponota(byte tiponota) {
		this.tiponota = tiponota;
	}

	public void setValorIcms(float valorIcms) {
		this.valorIcms = valorIcms;
	}

	public float getValorIcms() {
		return valorIcms;
	}

	public String getAssina() {
		return assina;
	}

	public void setAssina(String assina) {
		this.assina = assina;
	}
}
