/*
 * Holds one CSC record. The annotations tell the validator which field is the key, which column
 * each field maps to and what ranges apply.
 */
package br.com.brivavel.visualstore.cadastro.csc;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class CSCData extends BaseData {

	@index
	private long codigo = 0;
	
	/**
	 * The default 0 lies below the allowed range of 1 to 999999.
	 */
	@field(name = "ID_TOKEN")
	@rangeLong(min = 1, max = 999999, name="ID Token")
	private long idToken = 0;
	
	@field
	private String token = "";

	@field
	private String uf = "";

	/**
	 * Min and max are both 8, so the radical must be exactly eight characters, and the empty
	 * default is out of range.
	 */
	@field(name="RADICAL_CNPJ")
	@rangeString(min = 8, max = 8)
	private String radicalCNPJ = "";

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public long getIdToken() {
		return idToken;
	}

	public void setIdToken(long idToken) {
		this.idToken = idToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getRadicalCNPJ() {
		return radicalCNPJ;
	}

	public void setRadicalCNPJ(String radicalCNPJ) {
		this.radicalCNPJ = radicalCNPJ;
	}
	
}
