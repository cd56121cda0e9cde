/*
 * Holds a numeric email type and a map of key=value parameters parsed from a pipe-delimited
 * string. The no-argument constructor starts with type 0 and an empty map.
 */
package br.com.brivavel.visualstore.email.generico.transacao;

import java.util.HashMap;

public class TransacaoData {
	public TransacaoData()
	{
		this(((short)0), "");
	}

	public TransacaoData(short tipo, String parametros)
	{
		this.tipo = tipo;
		carregarParametros(parametros);
	}

	/**
	 * Replaces the map on each call, so it holds no earlier entries. Each segment is split on '=':
	 * a segment with no '=' is skipped, "a=b=c" keeps only a→b, and a repeated key keeps its last
	 * value.
	 */
	protected void carregarParametros(String parametros)
	{

		this.parametros = new HashMap<String, String>();

		for (String p : parametros.split("[|]"))
		{
			String[] pL = p.split("[=]");

			if (pL.length > 1)
			{
				this.parametros.put(pL[0].trim(), pL[1].trim());
			}

		}
	}

	private short tipo;
	private HashMap<String, String> parametros;

	public short getTipo() {
		return tipo;
	}
	public void setTipo(short tipo) {
		this.tipo = tipo;
	}
	public HashMap<String, String> getParametros() {
		return parametros;
	}
	public void setParametros(HashMap<String, String> parametros) {
		this.parametros = parametros;
	}
}
