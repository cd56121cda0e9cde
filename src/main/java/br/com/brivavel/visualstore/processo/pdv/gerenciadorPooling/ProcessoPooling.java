/*
 * Holds one supervised pooling process. Its codigo and tipo together form the manager's map key,
 * and it also carries the executable name, the complemento launch argument, its index and its
 * store range.
 */
package br.com.brivavel.visualstore.processo.pdv.gerenciadorPooling;

public class ProcessoPooling {
	private byte codigo;
	private String nome;
	private String Complemento;
	private byte tipo;
	/**
	 * Set from the manager's map size at load time and passed, padded, as the first launch
	 * argument.
	 */
	private long Indice;
	private long lojaIni;
	private long lojaFim;
	
	public byte getCodigo() {
		return codigo;
	}
	public void setCodigo(byte codigo) {
		this.codigo = codigo;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getComplemento() {
		return Complemento;
	}
	public void setComplemento(String complemento) {
		Complemento = complemento;
	}
	public byte getTipo() {
		return tipo;
	}
	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}
	public long getIndice() {
		return Indice;
	}
	public void setIndice(long indice) {
		Indice = indice;
	}
	public long getLojaIni() {
		return lojaIni;
	}
	public void setLojaIni(long lojaIni) {
		this.lojaIni = lojaIni;
	}
	public long getLojaFim() {
		return lojaFim;
	}
	public void setLojaFim(long lojaFim) {
		this.lojaFim = lojaFim;
	}
}
