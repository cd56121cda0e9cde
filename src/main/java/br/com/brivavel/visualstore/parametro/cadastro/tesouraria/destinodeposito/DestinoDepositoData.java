/*
 * Maps through @Table to DESTINO_DEPOSITOS under VM_TESOURARIA, keyed by codigo alone, with tipo,
 * descricao, banco, agencia and conta as @field values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.destinodeposito;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("VM_TESOURARIA..DESTINO_DEPOSITOS")
public class DestinoDepositoData extends BaseData {

	@index
	private int codigo = 0;
	@field
	private int tipo = 0;
	@field
	private String descricao = "";
	@field
	private int banco = 0;
	/**
	 * agencia, like banco and conta, is an int, so leading zeros are not kept: a number written as
	 * 0012 is stored as 12, and values above 2147483647 do not fit.
	 */
	@field
	private int agencia = 0;
	@field
	private int conta = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getBanco() { return banco; }
	public void setBanco(int banco) { this.banco = banco; }
	public int getAgencia() { return agencia; }
	public void setAgencia(int agencia) { this.agencia = agencia; }
	public int getConta() { return conta; }
	public void setConta(int conta) { this.conta = conta; }
}
