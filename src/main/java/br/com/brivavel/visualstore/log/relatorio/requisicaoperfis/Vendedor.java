/*
 * Holds the seller's name and phone, split into area code and number, which the requisition layout
 * reads to print the seller row.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

public class Vendedor {
	private String nomeVendedor;
	/**
	 * A Byte area code only holds values up to 127.
	 */
	private Byte   dddTelefone;    
	private Integer numTelefone;

	public Vendedor(String nomeVendedor, Byte dddTelefone, Integer numTelefone) {
		this.nomeVendedor = nomeVendedor;
		this.dddTelefone  = dddTelefone;
		this.numTelefone  = numTelefone;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public Byte getDddTelefone() {
		return dddTelefone;
	}

	public void setDddTelefone(Byte dddTelefone) {
		this.dddTelefone = dddTelefone;
	}

	public Integer getNumTelefone() {
		return numTelefone;
	}

	public void setNumTelefone(Integer numTelefone) {
		this.numTelefone = numTelefone;
	}
}
