/*
 * Holds one coupon-generation batch as a BaseData bean. codigo is its only @index key, and every
 * other field is an @field value. A batch names its campaign, the number of coupons and their
 * value, the valid period, the user, and when the batch was made, with its state in situacao.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc.processo;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One CUPDESC_PROCESSO row: a batch of coupons to generate for a campaign, and its state (ProcessoCupdesc.NAO_GERADO, EM_GERACAO, GERADO).
 */
public class ProcessoCupdescData extends BaseData {
	@index
	private int codigo;

	@field
	private int campanha;

	@field
	private int qtdecupons;

	@field
	private double valor;

	@field
	private Date datainicial;

	@field
	private Date datafinal;

	@field
	private int usuario;

	@field
	private Date data;

	/**
	 * The time is kept as text separate from the Date in data; the bean does not tie the two
	 * together.
	 */
	@field
	private String hora = "";

	/**
	 * A short holding one of the ProcessoCupdesc states; a new instance reads 0.
	 */
	@field
	private short situacao;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getCampanha() { return campanha; }
	public void setCampanha(int campanha) { this.campanha = campanha; }
	public int getQtdecupons() { return qtdecupons; }
	public void setQtdecupons(int qtdecupons) { this.qtdecupons = qtdecupons; }
	public double getValor() { return valor; }
	public void setValor(double valor) { this.valor = valor; }
	public Date getDatainicial() { return datainicial; }
	public void setDatainicial(Date datainicial) { this.datainicial = datainicial; }
	public Date getDatafinal() { return datafinal; }
	public void setDatafinal(Date datafinal) { this.datafinal = datafinal; }
	public int getUsuario() { return usuario; }
	public void setUsuario(int usuario) { this.usuario = usuario; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public String getHora() { return hora; }
	public void setHora(String hora) { this.hora = hora; }
	public short getSituacao() { return situacao; }
	public void setSituacao(short situacao) { this.situacao = situacao; }
}
