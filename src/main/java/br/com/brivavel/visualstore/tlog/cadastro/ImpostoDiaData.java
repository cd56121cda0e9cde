package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

/**
 * Field holder for one IMPOSTO_DIA row, plus numRedu and numerodefabricacao, which go into the
 * signature but are not table columns written by salvar.
 */
public class ImpostoDiaData extends BaseData {
	/**
	 * Constant transaction code for tax rows; this class never applies it to the transacao field.
	 */
	public static final short TRANSACAO = 51;

	private int loja;

	private Date data;

	private short numPdv;

	private int numCupom;

	private short transacao;

	private short codImposto;

	private int nsu;

	private Date hora;

	private double baseCalculo;

	private double imposto;

	private String tributacao;

	private double aliquota;

	private int eventoCupom;

	private int eventoNsu;

	private String assina;

	private String numerodefabricacao; /* Numero de fabricacao da C.F */

	/**
	 * Reduction number used by salvar for the signature; it must be set by the caller before
	 * saving.
	 */
	private int numRedu;

	/**
	 * @return the numRedu
	 */
	public int getNumRedu() {
		return numRedu;
	}

	/**
	 * @param numRedu
	 *            the numRedu to set
	 */
	public void setNumRedu(int numRedu) {
		this.numRedu = numRedu;
	}

	/**
	 * @return the loja
	 */
	public int getLoja() {
		return loja;
	}

	/**
	 * @param loja
	 *            the loja to set
	 */
	public void setLoja(int loja) {
		this.loja = loja;
	}

	/**
	 * @return the data
	 */
	public Date getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * @return the numPdv
	 */
	public short getNumPdv() {
		return numPdv;
	}

	/**
	 * @param numPdv
	 *            the numPdv to set
	 */
	public void setNumPdv(short numPdv) {
		this.numPdv = numPdv;
	}

	/**
	 * @return the numCupom
	 */
	public int getNumCupom() {
		return numCupom;
	}

	/**
	 * @param numCupom
	 *            the numCupom to set
	 */
	public void setNumCupom(int numCupom) {
		this.numCupom = numCupom;
	}

	/**
	 * @return the transacao
	 */
	public short getTransacao() {
		return transacao;
	}

	/**
	 * @param transacao
	 *            the transacao to set
	 */
	public void setTransacao(short transacao) {
		this.transacao = transacao;
	}

	/**
	 * @return the codImposto
	 */
	public short getCodImposto() {
		return codImposto;
	}

	/**
	 * @param codImposto
	 *            the codImposto to set
	 */
	public void setCodImposto(short codImposto) {
		this.codImposto = codImposto;
	}

	/**
	 * @return the nsu
	 */
	public int getNsu() {
		return nsu;
	}

	/**
	 * @param nsu
	 *            the nsu to set
	 */
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	/**
	 * @return the hora
	 */
	public Date getHora() {
		return hora;
	}

	/**
	 * @param hora
	 *            the hora to set
	 */
	public void setHora(Date hora) {
		this.hora = hora;
	}

	/**
	 * @return the baseCalculo
	 */
	public double getBaseCalculo() {
		// Rounded to 2 decimals on read only, for example 12.345 stored comes back near 12.35, and
		// the raw value stays unrounded in the field.
		return br.com.maxicode.util.Funcoes.doubleRound(this.baseCalculo, 2);
	}

	/**
	 * @param baseCalculo
	 *            the baseCalculo to set
	 */
	public void setBaseCalculo(double baseCalculo) {
		this.baseCalculo = baseCalculo;
	}

	/**
	 * @return the imposto
	 */
	public double getImposto() {
		return imposto;
	}

	/**
	 * @param imposto
	 *            the imposto to set
	 */
	public void setImposto(double imposto) {
		this.imposto = imposto;
	}

	/**
	 * @return the tributacao
	 */
	public String getTributacao() {
		return tributacao;
	}

	/**
	 * @param tributacao
	 *            the tributacao to set
	 */
	public void setTributacao(String tributacao) {
		this.tributacao = tributacao;
	}

	/**
	 * @return the aliquota
	 */
	public double getAliquota() {
		return aliquota;
	}

	/**
	 * @param aliquota
	 *            the aliquota to set
	 */
	public void setAliquota(double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * @return the eventoCupom
	 */
	public int getEventoCupom() {
		return eventoCupom;
	}

	/**
	 * @param eventoCupom
	 *            the eventoCupom to set
	 */
	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}

	/**
	 * @return the eventoNsu
	 */
	public int getEventoNsu() {
		return eventoNsu;
	}

	/**
	 * @param eventoNsu
	 *            the eventoNsu to set
	 */
	public void setEventoNsu(int eventoNsu) {
		this.eventoNsu = eventoNsu;
	}

	/**
	 * @return the assina
	 */
	public String getAssina() {
		return assina;
	}

	/**
	 * @param assina
	 *            the assina to set
	 */
	public void setAssina(String assina) {
		this.assina = assina;
	}

	/**
	 * Signature input that is not persisted by salvar; editar does not reload it either.
	 */
	public String getNumerodefabricacao() {
		return numerodefabricacao;
	}

	public void setNumerodefabricacao(String numerodefabricacao) {
		this.numerodefabricacao = numerodefabricacao;
	}
}
