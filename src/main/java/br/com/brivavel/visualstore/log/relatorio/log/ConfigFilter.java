package br.com.brivavel.visualstore.log.relatorio.log;

/**
 * A filter of the audit report: the column, the value typed and the condition ("=", ">=", … or
 * "Like|prefix|suffix").
 */
public class ConfigFilter extends Column {

	/**
	 * A new filter has an empty value and the "=" condition until either is set.
	 */
	private String valor = "", condicao = "=";

	public ConfigFilter(String campo, byte tipo) {
		super(campo, tipo);
	}

	public String getValor() { return valor; }
	public void setValor(String valor) { this.valor = valor; }
	public String getCondicao() { return condicao; }
	public void setCondicao(String condicao) { this.condicao = condicao; }
}
