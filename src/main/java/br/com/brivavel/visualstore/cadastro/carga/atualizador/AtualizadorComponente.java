package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A terminal of an update package (element "terminal"). codigo is the component's number
 * (ATUALIZADORCOMPONENTE.CODIGOCOMPONENTE); the server answers each terminal by numeroComponente.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorComponente {
	private int codigo;
	private int codigoComponente;
	private int numeroComponente;
	/**
	 * Fields start as empty strings, so a terminal whose ip or tipo is unset still has text to
	 * marshal.
	 */
	private String ip = "";
	private int porta;
	private String tipo = "";
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	/** The id of the package's component row. */
	public void setCodigoComponente(int codigoComponente) { this.codigoComponente = codigoComponente; }
	/**
	 * This copies codigo at the moment of the call, so call it after setCodigo. A later setCodigo
	 * does not change numeroComponente.
	 */
	public void setNumeroComponente() { this.numeroComponente = codigo; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public int getPorta() { return porta; }
	public void setPorta(int porta) { this.porta = porta; }
	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
