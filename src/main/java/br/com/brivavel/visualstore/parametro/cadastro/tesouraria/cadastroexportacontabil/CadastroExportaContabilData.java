package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastroexportacontabil;

import br.com.maxicode.core.BaseData;

/**
 * Holds one CADASTRO_EXPORTA_CONTABIL row; the text fields start empty rather than null.
 */
public class CadastroExportaContabilData extends BaseData {
	/**
	 * LOJA and TIPO together form the key used for lookup, update and delete.
	 */
	private int loja = 0;
	private int tipo = 0;
	private String parametro = "";
	private String observacao = "";

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
