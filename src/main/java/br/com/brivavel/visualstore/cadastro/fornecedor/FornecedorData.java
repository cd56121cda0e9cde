/*
 * Carries one supplier record as a BaseData bean with no annotations or logic: identity, address,
 * contact, financial terms and dates. Text fields start empty and dates start null, so unset text
 * reads as an empty string while an unset date reads as null. Nothing here validates or links
 * fields; every rule about them lives in the callers.
 */
package br.com.brivavel.visualstore.cadastro.fornecedor;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One FORNECEDORES row (supplier).
 */
public class FornecedorData extends BaseData {
	private int codigo;
	private String razaoSocial = "";
	private String nomeFantasia = "";
	private String endereco = "";
	private String bairro = "";
	private String cidade = "";
	private String estado = "";
	private String cep = "";
	/**
	 * Postal box is text like the other address parts, so leading zeros and letters are kept.
	 */
	private String cxpostal = "";
	private String telefone = "";
	private String fax = "";
	private String telex = "";
	private String contato = "";
	private String teleContato = "";
	private String inscricaoEstadual = "";
	private String observacao = "";
	/**
	 * Freight and term type are free text; the bean checks no list of allowed values.
	 */
	private String frete = "";
	private String tipoPrazo = "";
	/**
	 * The integration code is text, so leading zeros are kept.
	 */
	private String codigoIntegracao = "";
	/**
	 * The CNPJ is held as a double, so only its digits survive: leading zeros and separators are
	 * lost and reappear only if callers pad the number when showing it.
	 */
	private double cgc;
	/**
	 * Both are doubles with no range check here, so negative or very large values pass through as
	 * given.
	 */
	private double descontoFinanceiro;
	private double adicionalFinanceiro;
	/**
	 * These five are bytes, each holding -128 to 127; a caller casting a larger int gets a wrapped
	 * value, for example 200 becomes -56.
	 */
	private byte prazoEntrega;
	/**
	 * Four slots kept side by side; nothing here orders them or checks them against one another.
	 */
	private byte dias1;
	private byte dias2;
	private byte dias3;
	private byte dias4;
	/**
	 * Three separate dates kept as given; the bean updates none of them itself, so dataAtualizacao
	 * and dataalteracao change only when a caller sets them.
	 */
	private Date dataCadastro;
	private Date dataAtualizacao;
	private Date dataalteracao;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getRazaoSocial() { return razaoSocial; }
	public void setRazaoSocial(String razaoSocial) { this.razaoSocial = razaoSocial; }
	public String getNomeFantasia() { return nomeFantasia; }
	public void setNomeFantasia(String nomeFantasia) { this.nomeFantasia = nomeFantasia; }
	public String getEndereco() { return endereco; }
	public void setEndereco(String endereco) { this.endereco = endereco; }
	public String getBairro() { return bairro; }
	public void setBairro(String bairro) { this.bairro = bairro; }
	public String getCidade() { return cidade; }
	public void setCidade(String cidade) { this.cidade = cidade; }
	public String getEstado() { return estado; }
	public void setEstado(String estado) { this.estado = estado; }
	public String getCep() { return cep; }
	public void setCep(String cep) { this.cep = cep; }
	public String getCxpostal() { return cxpostal; }
	public void setCxpostal(String cxpostal) { this.cxpostal = cxpostal; }
	public String getTelefone() { return telefone; }
	public void setTelefone(String telefone) { this.telefone = telefone; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getTelex() { return telex; }
	public void setTelex(String telex) { this.telex = telex; }
	public String getContato() { return contato; }
	public void setContato(String contato) { this.contato = contato; }
	public String getTeleContato() { return teleContato; }
	public void setTeleContato(String teleContato) { this.teleContato = teleContato; }
	public String getInscricaoEstadual() { return inscricaoEstadual; }
	public void setInscricaoEstadual(String inscricaoEstadual) { this.inscricaoEstadual = inscricaoEstadual; }
	public String getObservacao() { return observacao; }
	public void setObservacao(String observacao) { this.observacao = observacao; }
	public String getFrete() { return frete; }
	public void setFrete(String frete) { this.frete = frete; }
	public String getTipoPrazo() { return tipoPrazo; }
	public void setTipoPrazo(String tipoPrazo) { this.tipoPrazo = tipoPrazo; }
	public String getCodigoIntegracao() { return codigoIntegracao; }
	public void setCodigoIntegracao(String codigoIntegracao) { this.codigoIntegracao = codigoIntegracao; }
	public double getCgc() { return cgc; }
	public void setCgc(double cgc) { this.cgc = cgc; }
	public double getDescontoFinanceiro() { return descontoFinanceiro; }
	public void setDescontoFinanceiro(double descontoFinanceiro) { this.descontoFinanceiro = descontoFinanceiro; }
	public double getAdicionalFinanceiro() { return adicionalFinanceiro; }
	public void setAdicionalFinanceiro(double adicionalFinanceiro) { this.adicionalFinanceiro = adicionalFinanceiro; }
	public byte getPrazoEntrega() { return prazoEntrega; }
	public void setPrazoEntrega(byte prazoEntrega) { this.prazoEntrega = prazoEntrega; }
	public byte getDias1() { return dias1; }
	public void setDias1(byte dias1) { this.dias1 = dias1; }
	public byte getDias2() { return dias2; }
	public void setDias2(byte dias2) { this.dias2 = dias2; }
	public byte getDias3() { return dias3; }
	public void setDias3(byte dias3) { this.dias3 = dias3; }
	public byte getDias4() { return dias4; }
	public void setDias4(byte dias4) { this.dias4 = dias4; }
	public Date getDataCadastro() { return dataCadastro; }
	public void setDataCadastro(Date dataCadastro) { this.dataCadastro = dataCadastro; }
	public Date getDataAtualizacao() { return dataAtualizacao; }
	public void setDataAtualizacao(Date dataAtualizacao) { this.dataAtualizacao = dataAtualizacao; }
	public Date getDataalteracao() { return dataalteracao; }
	public void setDataalteracao(Date dataalteracao) { this.dataalteracao = dataalteracao; }
}
