/*
 * Builds and parses text made of records joined by @@; each record is an identifier followed by
 * fields, each ending with a pipe. To read, load sets the identifier and the text, and each call
 * to next fills the fields from the next record with that identifier. To write, addCampo collects
 * fields, and toString or append serialize them as ID|f1|f2| followed by any stored text.
 * loadFullMessage turns on a mode that passes the stored text through unchanged and allows no
 * fields.
 */
package br.com.brivavel.visualstore.paf.fiscal.tdata;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TMensagem {

	private boolean fullMessage = false;
	private String mensagem = "";
	private String identificador = "";
	private List<String> campos = new ArrayList<String>();
	/**
	 * Counts the matching records next has already consumed; load and loadFullMessage reset it.
	 */
	private int count = 0;

	private static final String SEPARADOR_COLUNA = "|";
	private static final String SEPARADOR_MENSAGEM = "@@";

	public void loadFullMessage(String message) throws TErro {
		if (message == null)
			throw new TErro("Mensagem nula");
		if (message.equals(""))
			throw new TErro("Mensagem Inválida");

		this.mensagem = message;
		this.campos.clear();
		this.count = 0;
		this.fullMessage = true;
	}

	public void load(String identificador, String mensagem) throws TErro {
		if (identificador == null)
			throw new TErro("Identificador nulo");
		if (mensagem == null)
			throw new TErro("Mensagem nula");

		if (identificador.equals(""))
			throw new TErro("Identificador inválido");
		if (mensagem.equals(""))
			throw new TErro("Mensagem Inválida");

		this.identificador = identificador;
		this.mensagem = mensagem;
		this.campos.clear();
		this.count = 0;
	}

	private boolean lerMensagem(String mensagem, int onSet) {
		String[] mensagens = mensagem.split(SEPARADOR_MENSAGEM);
		String header = "";
		int count = 0;

		for (String string : mensagens) {
			// split takes a regular expression, so the pipe sits in a character class. Trailing
			// empty columns are dropped: R||b| gives the fields "" and b, while R|a|| gives only
			// a.
			String[] colunas = string.split("[" + SEPARADOR_COLUNA + "]");
			// The match ignores case, and onSet picks the n-th match: in H|1|@@R|a|@@R|b| with
			// identifier R, onSet 1 returns the b record.
			if (colunas[0].equalsIgnoreCase(this.identificador)) {
				if (count == onSet) {
					header = string;
					break;
				} else {
					count++;
				}
			}
		}

		if (header.equals("")) {
			return false;
		}

		String[] colunas = header.split("[" + SEPARADOR_COLUNA + "]");
		count = 0;
		for (String string : colunas) {
			if (count != 0) {
				this.campos.add(string);
			}
			count++;
		}

		return true;
	}

	public boolean next() {
		// Fields are cleared first, so after a false return getSize is zero.
		this.campos.clear();

		if (this.lerMensagem(this.mensagem, this.count)) {
			this.count++;
			return true;
		} else {
			return false;
		}
	}

	public String getIdentificador() {
		return this.identificador;
	}

	public Date getCampoDate(int index) {
		return UtilDate.strToDate(this.campos.get(index), "ddMMyy");
	}

	public String getCampo(int index) {
		try {
			return this.campos.get(index);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public int getSize() {
		return this.campos.size();
	}

	public void clear() {
		this.campos.clear();
	}

	public void addCampo(String campo) {
		campo = Funcoes.removerAcento(campo);
		this.campos.add(campo);
	}

	public void append(TMensagem mensagem) throws TErro {
		if (mensagem.identificador.equals("")) {
			throw new TErro("Identificador inválido");
		}

		if (this.mensagem.equals("")) {
			// Only the other message's own record is added, not its stored text; no @@ goes before
			// the first record.
			this.mensagem = this.mensagem + mensagem.append("");
		} else {
			this.mensagem = this.mensagem + SEPARADOR_MENSAGEM + mensagem.append("");
		}
	}

	public String append(String mensagem) throws TErro {
		if (this.fullMessage) {
			if (this.campos.size() > 0) {
				throw new TErro("Full Message não pode haver campos.");
			} else {
				return mensagem;
			}
		}

		if (this.identificador.equals("")) {
			throw new TErro("Identificador inválido");
		}

		String retorno = "";
		retorno = retorno + identificador + SEPARADOR_COLUNA;

		for (String colunas : this.campos) {
			retorno = retorno + colunas + SEPARADOR_COLUNA;
		}

		if (!mensagem.equals("")) {
			retorno = retorno + SEPARADOR_MENSAGEM + mensagem;
		}

		return retorno;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		try {
			return this.append(this.mensagem);
		} catch (TErro e) {
			return super.toString();
		}
	}

}
