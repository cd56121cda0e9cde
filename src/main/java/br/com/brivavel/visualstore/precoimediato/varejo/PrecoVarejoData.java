/*
 * Carries one retail price change request between the caller and PrecoVarejo, with the error
 * holder inherited from BaseData. Store, product and sequencia identify the record, and the
 * promotion and club prices each come with their own start and end dates.
 */
package br.com.brivavel.visualstore.precoimediato.varejo;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class PrecoVarejoData extends BaseData {
	/**
	 * Apart from situacao and nomeCsv, no field has an initializer: numbers start at 0 and the
	 * Date fields start null until incluir or a setter fills them.
	 */
	private int loja;
	private long codigoProduto;
	private byte sequencia;
	/**
	 * Reaches EmbalagemLoja only through PrecoVarejo.salvar in promotion mode, and only when the
	 * blocking permission is absent.
	 */
	private double precoVenda;
	private double precoPromocao;
	/**
	 * The promotion dates are read by both PrecoVarejo.salvar and salvarPlanilha; the club dates
	 * are read only by salvar with PRECO_CLUBE.
	 */
	private Date dataIniProm;
	private Date dataFimProm;
	private double precoClube;
	private Date dataIniClube;
	private Date dataFimClube;
	/**
	 * situacao and nomeCsv start at 0 and empty, and PrecoVarejo.incluir does not reset them.
	 */
	private int situacao = 0;
	private String nomeCsv = "";

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public long getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(long codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public double getPrecoPromocao() {
		return precoPromocao;
	}

	public void setPrecoPromocao(double precoPromocao) {
		this.precoPromocao = precoPromocao;
	}

	public Date getDataIniProm() {
		return dataIniProm;
	}

	public void setDataIniProm(Date dataIniProm) {
		this.dataIniProm = dataIniProm;
	}

	public Date getDataFimProm() {
		return dataFimProm;
	}

	public void setDataFimProm(Date dataFimProm) {
		this.dataFimProm = dataFimProm;
	}

	public byte getSequencia() {
		return sequencia;
	}

	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}

	public double getPrecoClube() {
		return precoClube;
	}

	public void setPrecoClube(double precoClube) {
		this.precoClube = precoClube;
	}

	public Date getDataIniClube() {
		return dataIniClube;
	}

	public void setDataIniClube(Date dataIniClube) {
		this.dataIniClube = dataIniClube;
	}

	public Date getDataFimClube() {
		return dataFimClube;
	}

	public void setDataFimClube(Date dataFimClube) {
		this.dataFimClube = dataFimClube;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setNomeCsv(String nomeCsv) {
		this.nomeCsv = nomeCsv;
	}

	public String getNomeCsv() {
		return nomeCsv;
	}

}
