/*
 * Carries the developer's identity and address as one BaseData bean with no annotations or logic.
 * Every text field starts empty, so reading one before it is set yields an empty string, not null.
 */
package br.com.brivavel.visualstore.cadastro.desenvolvedor;

import br.com.maxicode.core.BaseData;

/**
 * The PAF-ECF software developer kept in DESENVOLVEDOR.
 */
public class DesenvolvedorData extends BaseData {
	private int codigo;
	/**
	 * The CNPJ is kept as a double, so only its digits survive: leading zeros and punctuation are
	 * lost, and the number must be padded and formatted again for display.
	 */
	private double cnpj;
	private String descricao = "";
	private String razaosocial = "";
	private String endereco = "";
	private String bairro = "";
	private String cidade = "";
	private String uf = "";
	/**
	 * Postal code, area code and phone numbers are text, so their leading zeros survive here,
	 * unlike the CNPJ.
	 */
	private String cep = "";
	private String ddd = "";
	private String telefone = "";
	private String fax = "";
	private String inscestadual = "";
	private String inscmunicipal = "";
	private String nomePafecf = "";
	/**
	 * Kept exactly as given; this bean neither computes nor checks the signature.
	 */
	private String assina = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public double getCnpj() { return cnpj; }
	public void setCnpj(double cnpj) { this.cnpj = cnpj; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getRazaosocial() { return razaosocial; }
	public void setRazaosocial(String razaosocial) { this.razaosocial = razaosocial; }
	public String getEndereco() { return endereco; }
	public void setEndereco(String endereco) { this.endereco = endereco; }
	public String getBairro() { return bairro; }
	public void setBairro(String bairro) { this.bairro = bairro; }
	public String getCidade() { return cidade; }
	public void setCidade(String cidade) { this.cidade = cidade; }
	public String getUf() { return uf; }
	public void setUf(String uf) { this.uf = uf; }
	public String getCep() { return cep; }
	public void setCep(String cep) { this.cep = cep; }
	public String getDdd() { return ddd; }
	public void setDdd(String ddd) { this.ddd = ddd; }
	public String getTelefone() { return telefone; }
	public void setTelefone(String telefone) { this.telefone = telefone; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getInscestadual() { return inscestadual; }
	public void setInscestadual(String inscestadual) { this.inscestadual = inscestadual; }
	public String getInscmunicipal() { return inscmunicipal; }
	public void setInscmunicipal(String inscmunicipal) { this.inscmunicipal = inscmunicipal; }
	public String getNomePafecf() { return nomePafecf; }
	public void setNomePafecf(String nomePafecf) { this.nomePafecf = nomePafecf; }
	public String getAssina() { return assina; }
	public void setAssina(String assina) { this.assina = assina; }
}
