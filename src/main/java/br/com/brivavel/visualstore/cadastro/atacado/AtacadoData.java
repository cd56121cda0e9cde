/*
 * Plain bean of wholesale pricing values for a product, package sequence and store: five numbered
 * quantity, type and value tiers, a validity window, parent references and several byte flags. It
 * has no constructor and no logic, so every numeric field starts at zero and every Date at null
 * until a setter runs.
 */
package br.com.brivavel.visualstore.cadastro.atacado;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class AtacadoData extends BaseData {
	/**
	 * Together with sequencia and loja, this is the leading group of values; the bean enforces no
	 * uniqueness or range on them.
	 */
	private long     produtoid;
	/**
	 * Byte fields such as this one hold -128 to 127; a larger int passed through a (byte) cast
	 * wraps, so 200 becomes -56.
	 */
	private byte     sequencia;
	private int      loja;
	/**
	 * Five numbered slots follow, each a triple of quantity, byte type and value; they are
	 * separate fields with no array behind them, so adding a sixth slot means three new fields
	 * plus their getters and setters.
	 */
	private double   qtde01;
	private byte     tipo01;
	private double   valor01;
	private double   qtde02;
	private byte     tipo02;
	private double   valor02;
	private double   qtde03;
	private byte     tipo03;
	private double   valor03;
	private double   qtde04;
	private byte     tipo04;
	private double   valor04;
	private double   qtde05;
	private byte     tipo05;
	private double   valor05;
	/**
	 * The three dates start as null, and the getters return the stored reference itself, so a
	 * caller that mutates a returned Date changes this bean too.
	 */
	private Date     dataalteracao;
	private Date     dtinicio;
	private Date     dtfim;
	/**
	 * Typed double, unlike the long produtoid, so assigning a long id widens it implicitly and
	 * reading it back needs a cast to long.
	 */
	private double   paiprodutoid;
	private byte     paisequencia;
	private byte     multiplo;
	private byte     tipovenda;
	private byte     tipopreco;
	/**
	 * seq01 to seq05 are separate bytes, numbered like the five quantity slots above.
	 */
	private byte     seq01;
	private byte     seq02;
	private byte     seq03;
	private byte     seq04;
	private byte     seq05;
	private byte     tiporef;
	private double   valorref;
	/**
	 * Stays 0.0 unless set.
	 */
	private double   qtdeMaxima;

	
	public long getProdutoid() {
		return produtoid;
	}

	public void setProdutoid(long produtoid) {
		this.produtoid = produtoid;
	}


	public byte getSequencia() {
		return sequencia;
	}


	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public double getQtde01() {
		return qtde01;
	}

	public void setQtde01(double qtde01) {
		this.qtde01 = qtde01;
	}

	public byte getTipo01() {
		return tipo01;
	}

	public void setTipo01(byte tipo01) {
		this.tipo01 = tipo01;
	}

	public double getValor01() {
		return valor01;
	}

	public void setValor01(double valor01) {
		this.valor01 = valor01;
	}

	public double getQtde02() {
		return qtde02;
	}

	public void setQtde02(double qtde02) {
		this.qtde02 = qtde02;
	}

	public byte getTipo02() {
		return tipo02;
	}

	public void setTipo02(byte tipo02) {
		this.tipo02 = tipo02;
	}

	public double getValor02() {
		return valor02;
	}

	public void setValor02(double valor02) {
		this.valor02 = valor02;
	}

	public double getQtde03() {
		return qtde03;
	}

	public void setQtde03(double qtde03) {
		this.qtde03 = qtde03;
	}

	public byte getTipo03() {
		return tipo03;
	}

	public void setTipo03(byte tipo03) {
		this.tipo03 = tipo03;
	}

	public double getValor03() {
		return valor03;
	}

	public void setValor03(double valor03) {
		this.valor03 = valor03;
	}

	public double getQtde04() {
		return qtde04;
	}

	public void setQtde04(double qtde04) {
		this.qtde04 = qtde04;
	}

	public byte getTipo04() {
		return tipo04;
	}

	public void setTipo04(byte tipo04) {
		this.tipo04 = tipo04;
	}

	public double getValor04() {
		return valor04;
	}

	public void setValor04(double valor04) {
		this.valor04 = valor04;
	}

	public double getQtde05() {
		return qtde05;
	}

	public void setQtde05(double qtde05) {
		this.qtde05 = qtde05;
	}

	public byte getTipo05() {
		return tipo05;
	}

	public void setTipo05(byte tipo05) {
		this.tipo05 = tipo05;
	}

	public double getValor05() {
		return valor05;
	}

	public void setValor05(double valor05) {
		this.valor05 = valor05;
	}


	public Date getDataalteracao() {
		return dataalteracao;
	}

	public void setDataalteracao(Date dataalteracao) {
		this.dataalteracao = dataalteracao;
	}


	public Date getDtinicio() {
		return dtinicio;
	}

	public void setDtinicio(Date dtinicio) {
		this.dtinicio = dtinicio;
	}

	public Date getDtfim() {
		return dtfim;
	}


	public void setDtfim(Date dtfim) {
		this.dtfim = dtfim;
	}

	public double getPaiprodutoid() {
		return paiprodutoid;
	}

	public void setPaiprodutoid(double paiprodutoid) {
		this.paiprodutoid = paiprodutoid;
	}


	public byte getPaisequencia() {
		return paisequencia;
	}

	public void setPaisequencia(byte paisequencia) {
		this.paisequencia = paisequencia;
	}

	public byte getMultiplo() {
		return multiplo;
	}

	public void setMultiplo(byte multiplo) {
		this.multiplo = multiplo;
	}

	public byte getTipovenda() {
		return tipovenda;
	}

	public void setTipovenda(byte tipovenda) {
		this.tipovenda = tipovenda;
	}
	
	public byte getTipopreco(){
		return this.tipopreco;
	}
	
	public void setTipopreco(byte tipopreco){
		this.tipopreco = tipopreco;
	}
	public byte getSeq01() {
		return seq01;
	}

	public void setSeq01(byte seq01) {
		this.seq01 = seq01;
	}
	
	public byte getSeq02() {
		return seq02;
	}
	public void setSeq02(byte seq02) {
		this.seq02 = seq02;
	}
	
	public byte getSeq03() {
		return seq03;
	}
	public void setSeq03(byte seq03) {
		this.seq03 = seq03;
	}
	
	public byte getSeq04() {
		return seq04;
	}
	public void setSeq04(byte seq04) {
		this.seq04 = seq04;
	}
	
	public byte getSeq05() {
		return seq05;
	}
	public void setSeq05(byte seq05) {
		this.seq05 = seq05;
	}
	
	public byte getTiporef() {
		return tiporef;
	}
	

	public void setTiporef(byte tiporef) {
		this.tiporef = tiporef;
	}
	
	public double getValorref() {
		return valorref;
	}
	
	public void setValorref(double valorref) {
		this.valorref = valorref;
	}

	public double getQtdeMaxima(){
		return this.qtdeMaxima;
	}
	
	public void setQtdeMaxima(double qtdeMaxima){
		this.qtdeMaxima = qtdeMaxima;
	}
}
