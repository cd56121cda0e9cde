package br.com.brivavel.visualstore.cadastro.email.notificacao.tipousers;

/**
 * An operator and whether it receives the notifications of a type.
 */
public class ListaUsuarioData {
	private int codigo;
	private String nome = "";
	/**
	 * enviar is false by default, so an operator gets no notifications of the type until it is
	 * set.
	 */
	private boolean enviar;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public boolean isEnviar() { return enviar; }
	public void setEnviar(boolean enviar) { this.enviar = enviar; }
}
