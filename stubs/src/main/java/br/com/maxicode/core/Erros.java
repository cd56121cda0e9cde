// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

import java.util.ArrayList;
import java.util.List;

/** The error messages of an operation, in the order they were raised, each with a code (9999 if raised without one). */
public class Erros {
	private final List<Integer> codigos = new ArrayList<>();
	private final List<String> mensagens = new ArrayList<>();

	public void inicializar() {
		codigos.clear();
		mensagens.clear();
	}

	public void gerarErro(String mensagem) {
		gerarErro(9999, mensagem);
	}

	public void gerarcampo(String mensagem) {
		gerarErro(9999, mensagem);
	}

	public void gerarErro(int codigo, String mensagem) {
		codigos.add(codigo);
		mensagens.add(mensagem);
	}

	/** Appends the other list's errors to this one. */
	public void setErro(Erros erros) {
		codigos.addAll(erros.codigos);
		mensagens.addAll(erros.mensagens);
	}

	public boolean getErro() {
		return !mensagens.isEmpty();
	}

	public int getQtdeErros() {
		return mensagens.size();
	}

	public String getDescricaoErro(int indice) {
		return mensagens.get(indice);
	}

	/** Code of the first error, 0 when there is none. */
	public int getCodigo() {
		return codigos.isEmpty() ? 0 : codigos.get(0);
	}

	public String getMensagem() {
		return getMensagem("\n");
	}

	public String getMensagem(String separador) {
		return String.join(separador, mensagens);
	}

	/** The messages raised with that code, "" when none. */
	public String getMensagemByCodigo(int codigo) {
		List<String> m = new ArrayList<>();
		for (int i = 0; i < codigos.size(); i++)
			if (codigos.get(i) == codigo) m.add(mensagens.get(i));
		return String.join("\n", m);
	}
}
