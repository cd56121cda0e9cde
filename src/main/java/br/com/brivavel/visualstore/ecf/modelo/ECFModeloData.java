/*
 * Holds one ECF_MODELO row; the error list and operation mode used by ECFModelo come from
 * BaseData. Setters are protected, so they are filled from the same package or from subclasses.
 * setUsamodelo alone is public, which matches USAMODELO being the one column salvar writes.
 */
package br.com.brivavel.visualstore.ecf.modelo;

import br.com.maxicode.core.BaseData;

public class ECFModeloData extends BaseData {

	public ECFModeloData() {
	}
	
	private int id;
	private String marca;
	private String modelo;
	private String idmarca;
	private String idmodelo;
	private short idgera;
	private boolean usamodelo;


	public int getId() {
		return this.id;
	}
	
	protected void setId(int id) {
		this.id = id;
	}

	public String getMarca() {
		return this.marca;
	}
	
	protected void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return this.modelo;
	}
	
	protected void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getIdmarca() {
		return this.idmarca;
	}
	
	protected void setIdmarca(String idmarca) {
		this.idmarca = idmarca;
	}

	public String getIdmodelo() {
		return this.idmodelo;
	}
	
	protected void setIdmodelo(String idmodelo) {
		this.idmodelo = idmodelo;
	}

	public short getIdgera() {
		return this.idgera;
	}
	
	protected void setIdgera(short idgera) {
		this.idgera = idgera;
	}

	public boolean getUsamodelo() {
		return this.usamodelo;
	}
	
	public void setUsamodelo(boolean usamodelo) {
		this.usamodelo = usamodelo;
	}

	

}
