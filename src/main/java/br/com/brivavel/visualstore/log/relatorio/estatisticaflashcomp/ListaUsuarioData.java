package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

/**
 * An operator and its refresh time of the comparable flash statistics, as read from the database
 * and as edited on screen.
 */
public class ListaUsuarioData {

	private int codigo;
	private String nome;
	/**
	 * Banco holds the value read from the database and Tela the value edited on screen; both
	 * default to 0.
	 */
	private short tempEstatCompBanco, tempEstatCompTela;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public short getTempEstatCompBanco() { return tempEstatCompBanco; }
	public void setTempEstatCompBanco(short tempo) { tempEstatCompBanco = tempo; }
	public short getTempEstatCompTela() { return tempEstatCompTela; }
	public void setTempEstatCompTela(short tempo) { tempEstatCompTela = tempo; }

	/**
	 * True when the two differ. For example, banco 5 and tela 10 is a change, while 5 and 5 is
	 * not.
	 */
	public boolean isAlteradoTempEstatComp() {
		return tempEstatCompTela != tempEstatCompBanco;
	}
}
