/*
 * A plain bean gathering the data of one coupon request. It holds no logic, so every rule about
 * these values lives in its callers.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import java.util.Date;

/**
 * The fields of one discount-coupon request from a POS (see Transacao).
 */
public class TransacaoData {
	/**
	 * Store and POS are shorts, so numbers above 32767 do not fit.
	 */
	private short loja;
	private short pdv;
	private int COO;
	private int codigoUsuario;
	private String nomeUsuario = "";
	/**
	 * Date-time and date are separate fields; the bean keeps both as given and derives neither
	 * from the other.
	 */
	private Date datahora;
	private Date data;
	private String ID = "";
	/**
	 * A float keeps about seven significant digits, so large amounts can lose cents.
	 */
	private float valor;
	private int campanha;
	/**
	 * Null until set, unlike the string fields, which start empty.
	 */
	private OrigemUso origemUso;
	private String cpf = "";
	/**
	 * A long, so the value may exceed the int range.
	 */
	private long nfceSat;
	private int tipo;

	public short getLoja() { return loja; }
	public void setLoja(short loja) { this.loja = loja; }
	public short getPdv() { return pdv; }
	public void setPdv(short pdv) { this.pdv = pdv; }
	public int getCOO() { return COO; }
	public void setCOO(int COO) { this.COO = COO; }
	public int getCodigoUsuario() { return codigoUsuario; }
	public void setCodigoUsuario(int codigoUsuario) { this.codigoUsuario = codigoUsuario; }
	public String getNomeUsuario() { return nomeUsuario; }
	public void setNomeUsuario(String nomeUsuario) { this.nomeUsuario = nomeUsuario; }
	public Date getDatahora() { return datahora; }
	public void setDatahora(Date datahora) { this.datahora = datahora; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public String getID() { return ID; }
	public void setID(String ID) { this.ID = ID; }
	public float getValor() { return valor; }
	public void setValor(float valor) { this.valor = valor; }
	public int getCampanha() { return campanha; }
	public void setCampanha(int campanha) { this.campanha = campanha; }
	public OrigemUso getOrigemUso() { return origemUso; }
	public void setOrigemUso(OrigemUso origemUso) { this.origemUso = origemUso; }
	public String getCpf() { return cpf; }
	public void setCpf(String cpf) { this.cpf = cpf; }
	public long getNfceSat() { return nfceSat; }
	public void setNfceSat(long nfceSat) { this.nfceSat = nfceSat; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
}
