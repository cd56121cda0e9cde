// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.factory.Factoryi18n;

/** Base of the screen beans and reports: the connection, the user and the user's language. */
public class Base {

	protected Conexao objConexao;
	public int usuario;

	public Conexao getConexao() {
		return objConexao;
	}

	public void setConexao(Conexao conexao) {
		this.objConexao = conexao;
	}

	public int getUsuario() {
		return usuario;
	}

	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public int getLanguageId() {
		return 0;
	}

	public String getTranslated(String key) {
		return Factoryi18n.getInstance().getLanguage((short) getLanguageId()).getTranslate(key, key);
	}
}
