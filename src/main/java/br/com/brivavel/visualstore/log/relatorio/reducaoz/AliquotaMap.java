/*
 * A public-field record with no behaviour; every field starts at zero or an empty string.
 */
package br.com.brivavel.visualstore.log.relatorio.reducaoz;

public class AliquotaMap
{
	public int codigo = 0;
	public String identificador = "";
	public String descricao = "";
	public double percentual = 0;
	public String tipo = "";
	public String tipoCat = "";
	public int coluna = 0;    
}
