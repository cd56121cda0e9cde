/*
 * Holds the field values of one ECF_COMPONENTE row for ECFComponente, which copies it to and from
 * the table column by column. The error list and the inclusion or edition state used by
 * ECFComponente come from BaseData. The three model description fields have protected setters and
 * are filled from ECF_MODELO when a row is loaded, not saved with the component. The rate sequence
 * map is created empty and must be given keys 1 to 20 before saving.
 */
package br.com.brivavel.visualstore.ecf.componente;

import br.com.maxicode.core.BaseData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ECFComponenteData extends BaseData {
	private int loja;
	private int codigo;
	/**
	 * Part of the row key together with store and code; after a successful save it holds the date
	 * at midnight.
	 */
	private Date data;
	private String numerofabricacao;
	private String mfadicional;
	private int nroordemusuario;
	private long cootroca;
	private long nroaplicativo;
	private String versaopdv;
	/**
	 * Stored in the MD5PDV column and cut to 32 characters on save.
	 */
	private String md5exe;
	private String versaosb;
	private Date datahoragravsb;
	private String versaodllfabricante;
	private Date datahoracadusuario;
	private long crocadusuario;
	/**
	 * Read with getFloat and written back from this float value.
	 */
	private float gt;
	/**
	 * Used as the ID for the ECF_MODELO lookup and, with the manufacturing number, in the
	 * duplicate serial check.
	 */
	private long modelo;
	
	/**
	 * Filled only from ECF_MODELO; blank after incluir until a row is loaded.
	 */
	private String tipoEcf;
	private String marca;
	private String modeloDesc;
	
	public String getTipoEcf() {
		return tipoEcf;
	}
	protected void setTipoEcf(String tipoEcf) {
		this.tipoEcf = tipoEcf;
	}
	public String getMarca() {
		return marca;
	}
	protected void setMarca(String marca) {
		this.marca = marca;
	}
	public String getModeloDesc() {
		return modeloDesc;
	}
	protected void setModeloDesc(String modeloDesc) {
		this.modeloDesc = modeloDesc;
	}
	
	/**
	 * Maps slot numbers 1 to 20 to the SEQALIQ01 to SEQALIQ20 columns; public, so ECFComponente
	 * fills and reads it directly.
	 */
	public Map<Integer, Integer> seqAliquotas;
	
	public ECFComponenteData()
	{
		seqAliquotas = new HashMap<Integer, Integer>();
	}
	
	public String getMd5exe() {
		return md5exe;
	}
	
	public void setMd5exe(String md5exe) {
		this.md5exe = md5exe;
	}
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public String getNumerofabricacao() {
		return numerofabricacao;
	}
	public void setNumerofabricacao(String numerofabricacao) {
		this.numerofabricacao = numerofabricacao;
	}
	public String getMfadicional() {
		return mfadicional;
	}
	public void setMfadicional(String mfadicional) {
		this.mfadicional = mfadicional;
	}
	public int getNroordemusuario() {
		return nroordemusuario;
	}
	public void setNroordemusuario(int nroordemusuario) {
		this.nroordemusuario = nroordemusuario;
	}
	public long getCootroca() {
		return cootroca;
	}
	public void setCootroca(long cootroca) {
		this.cootroca = cootroca;
	}
	public long getNroaplicativo() {
		return nroaplicativo;
	}
	public void setNroaplicativo(long nroaplicativo) {
		this.nroaplicativo = nroaplicativo;
	}
	public String getVersaopdv() {
		return versaopdv;
	}
	public void setVersaopdv(String versaopdv) {
		this.versaopdv = versaopdv;
	}
	public String getVersaosb() {
		return versaosb;
	}
	public void setVersaosb(String versaosb) {
		this.versaosb = versaosb;
	}
	public Date getDatahoragravsb() {
		return datahoragravsb;
	}
	public void setDatahoragravsb(Date datahoragravsb) {
		this.datahoragravsb = datahoragravsb;
	}
	public String getVersaodllfabricante() {
		return versaodllfabricante;
	}
	public void setVersaodllfabricante(String versaodllfabricante) {
		this.versaodllfabricante = versaodllfabricante;
	}
	public Date getDatahoracadusuario() {
		return datahoracadusuario;
	}
	public void setDatahoracadusuario(Date datahoracadusuario) {
		this.datahoracadusuario = datahoracadusuario;
	}
	public long getCrocadusuario() {
		return crocadusuario;
	}
	public void setCrocadusuario(long crocadusuario) {
		this.crocadusuario = crocadusuario;
	}
	public float getGt() {
		return gt;
	}
	public void setGt(float gt) {
		this.gt = gt;
	}
	public long getModelo() {
		return modelo;
	}
	public void setModelo(long modelo) {
		this.modelo = modelo;
	} 
	
	

}
