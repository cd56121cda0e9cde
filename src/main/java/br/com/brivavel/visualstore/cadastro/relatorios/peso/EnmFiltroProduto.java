/*
 * Lists three ways to filter products, each pairing a code and a label with the SQL column to
 * compare and the operator to use.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.peso;

public enum EnmFiltroProduto 
{
	COD_INTERNO		("0", "Código Interno", "E.PRODUTO_ID", " = "),
	COD_AUT_AUX 	("1", "Código de Automação", "a.COD_AUTOMACAO", " = "),
	/**
	 * The value is compared with like, and no wildcards are added here.
	 */
	DESC_PROD		("2", "Descrição do Produto", "P.DESCRICAO_COMPLETA", " like ");

	private final String cod;
	private final String desc;
	private final String col;
	private final String key;
	
	EnmFiltroProduto(String cod, String desc, String col, String key)
	{
		this.cod 	= cod;
		this.desc 	= desc;
		this.col	= col;
		this.key	= key;
	}

	public String getCod() {
		return cod;
	}

	public String getDesc() {
		return desc;
	}
	
	public String getCol() {
		return col;
	}
	
	public String getKey() {
		return key;
	}	
}
