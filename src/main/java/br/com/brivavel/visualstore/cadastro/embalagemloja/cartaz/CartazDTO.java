/*
 * Checks and converts a raw string array into CartazData. Elements 0 to 2 become loja, produto and
 * sequencia, elements 3 to 5 are skipped, and each element from 6 on becomes an identifier in
 * order.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja.cartaz;

import br.com.maxicode.util.Funcoes;

public class CartazDTO {

	public CartazData transfer(String[] value) {
		this.checkValues(value);
		CartazData cartazData = new CartazData();
		cartazData.setLoja(Integer.parseInt(value[0]));
		cartazData.setProduto(Integer.parseInt(value[1]));
		cartazData.setSequencia(Integer.parseInt(value[2]));
		for (int index = 6; index < value.length; index++) {
			cartazData.addIdentificacao(value[index]);
		}
		return cartazData;
	}

	private void checkValues(String[] values) {
		// An array of exactly six elements passes this check and yields no identifiers.
		if (values.length < 6) {
			throw new IllegalArgumentException("Parametros inválidos para conversão de cartaz.");
		}
		if (!Funcoes.isInt(values[0])) {
			throw new IllegalArgumentException("Loja inválido.");
		}
		if (!Funcoes.isInt(values[1])) {
			throw new IllegalArgumentException("Produto inválido.");
		}
		if (!Funcoes.isInt(values[2])) {
			throw new IllegalArgumentException("Sequencia inválido.");
		}
	}

}
