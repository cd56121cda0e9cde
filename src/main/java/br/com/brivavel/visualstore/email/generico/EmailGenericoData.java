/*
 * Carries one generic email through loading and sending. The type code and placeholder values come
 * in, the reader fills subject, store number and body, and both classes write to the error list.
 */
package br.com.brivavel.visualstore.email.generico;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;

import java.io.File;
import java.util.HashMap;

public class EmailGenericoData {

	/**
	 * Computed once when the class loads. It is the GERAL.PATHCENTRAL parameter, called with
	 * C:\visualstore as its second argument, followed by the vmix, layout and email folders;
	 * layout files sit directly inside it.
	 */
	protected static final File PATH_EMAIL = new File(Funcoes.getParametro("GERAL.PATHCENTRAL", 
		"C:"
		+ File.separator + "visualstore") + File.separator + "vmix" + File.separator +  "layout" + File.separator + "email" + File.separator);
	
	private short tipo;
	private HashMap<String, String> parametros;
	private Erros erros;
	private String assunto;
	/**
	 * Stays 0 when the layout's store text is not an integer.
	 */
	private int loja;
	private String mensagem;
	
	public EmailGenericoData(short tipo, HashMap<String, String> parametros) {
		this.tipo = tipo;
		this.parametros = parametros;
		this.erros = new Erros();
	}

	public short getTipo() {
		return tipo;
	}

	public void setTipo(short tipo) {
		this.tipo = tipo;
	}

	public HashMap<String, String> getParametros() {
		return parametros;
	}

	public void setParametros(HashMap<String, String> parametros) {
		this.parametros = parametros;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Erros getErros() {
		return erros;
	}

	public void setErros(Erros erros) {
		this.erros = erros;
	}
	
	
}
