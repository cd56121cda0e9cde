/*
 * Holds one PARC_TABELA_COND row, with a private field and a getter/setter pair per column and no
 * checks of its own. The error list and the insert/edit mode used by TabelaCond come from
 * BaseData.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.maxicode.core.BaseData;

public class TabelaCondData extends BaseData {

	private int codigo;
	private int sequencial;
	/**
	 * Only 1 or 2 pass TabelaCond's critica. With 1 the row is unique by fabricante and merc
	 * levels, and with 2 it is unique by product.
	 */
	private int tipo;
	/**
	 * Position among the tipo 1 rows of a codigo. salvar shifts the others so that this value is
	 * free.
	 */
	private int ordem;
	private int fabricante;
	/**
	 * merc1 to merc5 are mercadologico codes by level. A value of 0 leaves that level out of the
	 * lookup.
	 */
	private int merc1;
	private int merc2;
	private int merc3;
	private int merc4;
	private int merc5;
	private long produto_id;
	/**
	 * A sequencia in embalagem for produto_id. A value of 0 skips that lookup.
	 */
	private byte embalagem;
	private int condicao;
	private int nroparcelas;
	private double desconto;

	public TabelaCondData() {
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}
	
	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public int getFabricante() {
		return fabricante;
	}

	public void setFabricante(int fabricante) {
		this.fabricante = fabricante;
	}

	public int getMerc1() {
		return merc1;
	}

	public void setMerc1(int merc1) {
		this.merc1 = merc1;
	}

	public int getMerc2() {
		return merc2;
	}

	public void setMerc2(int merc2) {
		this.merc2 = merc2;
	}

	public int getMerc3() {
		return merc3;
	}

	public void setMerc3(int merc3) {
		this.merc3 = merc3;
	}

	public int getMerc4() {
		return merc4;
	}

	public void setMerc4(int merc4) {
		this.merc4 = merc4;
	}

	public int getMerc5() {
		return merc5;
	}

	public void setMerc5(int merc5) {
		this.merc5 = merc5;
	}

	public long getProduto_id() {
		return produto_id;
	}

	public void setProduto_id(long produto_id) {
		this.produto_id = produto_id;
	}

	public byte getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(byte embalagem) {
		this.embalagem = embalagem;
	}

	public int getNroparcelas() {
		return nroparcelas;
	}

	public void setNroparcelas(int nroparcelas) {
		this.nroparcelas = nroparcelas;
	}

	public double getDesconto() {
		return desconto;
	}

	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}

	public int getCondicao() {
		return condicao;
	}

	public void setCondicao(int condicao) {
		this.condicao = condicao;
	}
}
