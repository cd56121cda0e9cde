// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

/** Holder of a registration's values: its error list and its operation (0 none, 1 inclusao, 2 edicao). */
public class BaseData {
	public Erros erros = new Erros();
	private int operacao;

	public Erros getErros() {
		return erros;
	}

	public int getOperacao() {
		return operacao;
	}

	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}

	public void setNone() {
		operacao = 0;
	}

	public void setInclusao() {
		operacao = 1;
	}

	public void setEdicao() {
		operacao = 2;
	}

	public boolean isNone() {
		return operacao == 0;
	}

	public boolean isInclusao() {
		return operacao == 1;
	}

	public boolean isEdicao() {
		return operacao == 2;
	}
}
