// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

import javax.servlet.http.HttpSession;

/** A screen: its session (through getSistema) and the screen it calls next. */
public class Folder extends Base {

	protected Sistema sistema;
	protected String folderChamado;

	public static class Sistema {
		private final HttpSession session;

		public Sistema(HttpSession session) {
			this.session = session;
		}

		public HttpSession getSession() {
			return session;
		}
	}

	public Sistema getSistema() {
		return sistema;
	}

	/** Name of the screen's bean in the session. */
	public String getBeanName() {
		return getClass().getName();
	}

	public void callFolder(String folder) {
		folderChamado = folder;
	}
}
