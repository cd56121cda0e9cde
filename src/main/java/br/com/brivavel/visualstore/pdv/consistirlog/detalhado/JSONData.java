/*
 * Holds one log-check result: a code and message for the Retorno part, a code and message for the
 * Corpo part, and six lists of PDV numbers grouped by state. EnvioJSON fills it before serializing
 * and RecebeJSON fills it while parsing.
 */
package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

import java.util.ArrayList;

public class JSONData{
	/**
	 * Byte codes read 0 until set, and RecebeJSON rejects codes outside the byte range.
	 */
	private byte codRetorno;
	private String msgRetorno;

	private byte codCorpo;
	private String msgCorpo;
		
	/**
	 * Lists start empty, never null, and the getters hand out these same lists, so callers add
	 * PDVs through the getter; a setter swaps in a new list.
	 */
	private ArrayList<Integer> consistido = new ArrayList<Integer>();
	private ArrayList<Integer> incluido = new ArrayList<Integer>();
	private ArrayList<Integer> comErro = new ArrayList<Integer>();
	private ArrayList<Integer> sobIntervencao = new ArrayList<Integer>();
	private ArrayList<Integer> naoCadastrado = new ArrayList<Integer>();
	/**
	 * Gathers PDVs whose state matches either the Sem FZ or the Sem Fechamento Z description.
	 */
	private ArrayList<Integer> semFz = new ArrayList<Integer>();
	
	
	public byte getCodRetorno() {
		return codRetorno;
	}

	public void setCodRetorno(byte codRetorno) {
		this.codRetorno = codRetorno;
	}

	public String getMsgRetorno() {
		return msgRetorno;
	}

	public void setMsgRetorno(String msgRetorno) {
		this.msgRetorno = msgRetorno;
	}

	public byte getCodCorpo() {
		return codCorpo;
	}

	public void setCodCorpo(byte codCorpo) {
		this.codCorpo = codCorpo;
	}

	public String getMsgCorpo() {
		return msgCorpo;
	}

	public void setMsgCorpo(String msgCorpo) {
		this.msgCorpo = msgCorpo;
	}

	public ArrayList<Integer> getConsistido() {
		return consistido;
	}

	public void setConsistido(ArrayList<Integer> consistido) {
		this.consistido = consistido;
	}

	public ArrayList<Integer> getIncluido() {
		return incluido;
	}

	public void setIncluido(ArrayList<Integer> incluido) {
		this.incluido = incluido;
	}

	public ArrayList<Integer> getComErro() {
		return comErro;
	}

	public void setComErro(ArrayList<Integer> comErro) {
		this.comErro = comErro;
	}

	public ArrayList<Integer> getSobIntervencao() {
		return sobIntervencao;
	}

	public void setSobIntervencao(ArrayList<Integer> sobIntervencao) {
		this.sobIntervencao = sobIntervencao;
	}

	public ArrayList<Integer> getNaoCadastrado() {
		return naoCadastrado;
	}

	public void setNaoCadastrado(ArrayList<Integer> naoCadastrado) {
		this.naoCadastrado = naoCadastrado;
	}

	public ArrayList<Integer> getSemFz() {
		return semFz;
	}

	public void setSemFz(ArrayList<Integer> semFz) {
		this.semFz = semFz;
	}


}
