/*
 * Mutable bean for a return header, extending InfoLog: code, discount, surcharge, reason, notes, a
 * situation block (code, date, store, POS, COO), the store, the customer's code, document and
 * address as text, and product and return totals, all through plain getters and setters with no
 * derived values or checks.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devolucao;

import br.com.brivavel.generico.log.InfoLog;
import java.util.Date;

public class DevolucaoData extends InfoLog {

	private int codigo;
	/**
	 * Money values are float, so amounts carry single-precision rounding; 0.1f, for example, is
	 * stored as about 0.100000001.
	 */
	private float desconto;
	private float acrescimo;
	private short motivo;
	/**
	 * String fields here default to null, not empty strings, so readers must handle null.
	 */
	private String observacao;
	/**
	 * The situation fields are independent values; setting the code does not update situacaoData,
	 * situacaoLoja, situacaoPdv or situacaoCOO.
	 */
	private short situacao;
	private Date situacaoData;
	private short situacaoLoja;
	/**
	 * situacaoLoja and situacaoPdv are short, capping them at 32767, while loja is an int, so
	 * moving a value between them needs a cast.
	 */
	private short situacaoPdv;
	private int situacaoCOO;
	private int loja;
	private int clienteCodigo;
	/**
	 * Customer document, name and address are held as text beside clienteCodigo; nothing here
	 * keeps them in step with the code.
	 */
	private String clienteCpfCnpj;
	private String clienteNome;
	private String clienteEndereco;
	private String clienteBairro;
	private String clienteCidade;
	private String clienteUF;
	private float valorProdutos;
	/**
	 * valorDevolucao is stored, not computed from valorProdutos, desconto and acrescimo, so
	 * whoever fills the bean sets it.
	 */
	private float valorDevolucao;
	/**
	 * Defaults to null, like situacaoData.
	 */
	private Date dataReferencia;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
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

	public short getMotivo() {
		return motivo;
	}

	public void setMotivo(short motivo) {
		this.motivo = motivo;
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

	public void setSituacao(short situacao) {
		this.situacao = situacao;
	}

	public Date getSituacaoData() {
		return situacaoData;
	}

	public void setSituacaoData(Date situacaoData) {
		this.situacaoData = situacaoData;
	}

	public short getSituacaoLoja() {
		return situacaoLoja;
	}

	public void setSituacaoLoja(short situacaoLoja) {
		this.situacaoLoja = situacaoLoja;
	}

	public short getSituacaoPdv() {
		return situacaoPdv;
	}

	public void setSituacaoPdv(short situacaoPdv) {
		this.situacaoPdv = situacaoPdv;
	}

	public int getSituacaoCOO() {
		return situacaoCOO;
	}

	public void setSituacaoCOO(int situacaoCOO) {
		this.situacaoCOO = situacaoCOO;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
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

	public void setClienteCpfCnpj(String clienteCpfCnpj) {
		this.clienteCpfCnpj = clienteCpfCnpj;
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

	public float getValorProdutos() {
		return valorProdutos;
	}

	public void setValorProdutos(float valorProdutos) {
		this.valorProdutos = valorProdutos;
	}

	public float getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(float valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	public Date getDataReferencia() {
		return dataReferencia;
	}

	public void setDataReferencia(Date dataReferencia) {
		this.dataReferencia = dataReferencia;
	}

}
