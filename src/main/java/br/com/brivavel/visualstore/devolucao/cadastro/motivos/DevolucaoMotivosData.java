/*
 * Holds one return reason, a short code and its text description, as a mutable bean extending
 * InfoLog with direct accessors.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.motivos;

import br.com.brivavel.generico.log.InfoLog;

public class DevolucaoMotivosData extends InfoLog {

	private short codigo;
	private String descricao;

	public short getCodigo() {
		return codigo;
	}

	public void setCodigo(short codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
