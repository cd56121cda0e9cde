/*
 * Replaces the stored identifier list for one store, product, sequence and type. save converts the
 * string array through CartazDTO, deletes the matching rows, then inserts one row per identifier.
 * Invalid input returns -1 and writes nothing.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja.cartaz;

import br.com.maxicode.core.Conexao;

public class Cartaz {
	
	private final static String TABELA = "EMB_LOJA_CARTAZ";

	private Conexao conn;
	private CartazDTO cartazDTO;

	public Cartaz(Conexao conn) {
		this.conn = conn;
		this.cartazDTO = new CartazDTO();
	}

	public int save(String[] values) {
		CartazData data;
		try {
			data = cartazDTO.transfer(values);
		} catch (IllegalArgumentException e) {
			return -1;
		}
		delete(data);
		return save(data);
	}

	private void delete(CartazData data) {
		conn.executeSQL("DELETE FROM "+ TABELA +" WHERE LOJA = " + conn.toString(data.getLoja()) +
																 " AND PRODUTO = " + conn.toString(data.getProduto()) +
																 " AND SEQUENCIA = " + conn.toString(data.getSequencia()) +
																 " AND TIPO = " + conn.toString(data.getTipo()));
	}

	private int save(CartazData data) {
		String query = " INSERT INTO "+ TABELA +" (loja, produto, sequencia, tipo, ordem, identificador) ";
		for (int ordem = 0; ordem < data.getIdentificacoes().size(); ordem++) {
			String identificacao = data.getIdentificacao(ordem);
			// COUNT(0) without GROUP BY returns one row although WHERE 1 <> 1 matches none, so
			// identifiers A and B insert two rows with ordem 1 and 2.
			query += " SELECT COUNT(0) + " + conn.toString(data.getLoja()) + 
								", " + conn.toString(data.getProduto())  + 
								", " + conn.toString(data.getSequencia())  + 
								", " + conn.toString(data.getTipo())  + 
								", " + conn.toString(ordem+1)  + 
								", " + conn.toString(identificacao) + 
								" from " + TABELA + 
								" where 1 <> 1 union all ";
		}
		// Returns no rows; it only ends the trailing union all, so an empty identifier list
		// inserts nothing.
		query += " select 0, 0, 0, 0, 0, '' from " + TABELA + " where 1 <> 1 ";
		return conn.executeSQL(query);
	}
	
	
	
}
