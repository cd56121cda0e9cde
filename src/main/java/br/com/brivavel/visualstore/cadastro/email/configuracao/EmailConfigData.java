/*
 * Carries either a parameter row being saved or the SMTP settings read back, in one BaseData bean
 * with no annotations; which fields matter depends on the caller.
 */
package br.com.brivavel.visualstore.cadastro.email.configuracao;

import br.com.maxicode.core.BaseData;

/**
 * One PARAMETROS_BSP row being saved (codigo = ID) and the SMTP settings read from rows 125 to 127.
 */
public class EmailConfigData extends BaseData {
	private int codigo;
	private String descricao = "";
	private String parametro = "";
	private int tipo;
	private String hostName = "";
	private int smtpPorta;
	/**
	 * The isSsl and isTls checks report true only for exactly 1, so any other stored value, such
	 * as 2 or -1, reads as off.
	 */
	private int ssl;
	private int tls;
	private String email = "";
	/**
	 * Holds the stored encrypted text; no decryption happens in this bean.
	 */
	private String senha = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getParametro() { return parametro; }
	public void setParametro(String parametro) { this.parametro = parametro; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public int getSmtpPorta() { return smtpPorta; }
	public void setSmtpPorta(int smtpPorta) { this.smtpPorta = smtpPorta; }
	/** Stored as 1 (on) or 0 (off). */
	public boolean isSsl() { return ssl == 1; }
	public void setSsl(int ssl) { this.ssl = ssl; }
	public boolean isTls() { return tls == 1; }
	public void setTls(int tls) { this.tls = tls; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	/** The password as stored, encrypted by PWSec. */
	public String getSenha() { return senha; }
	public void setSenha(String senha) { this.senha = senha; }
}
