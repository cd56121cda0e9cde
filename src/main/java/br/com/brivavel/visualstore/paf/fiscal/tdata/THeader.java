/*
 * Holds the store, PDV and expire time read from an H record, plus the raw text they came from.
 * load takes the first H record, checks that its first three fields are integers and parses them;
 * for H|1|10|30| it sets loja 1, pdv 10 and expireTime 30.
 */
package br.com.brivavel.visualstore.paf.fiscal.tdata;

import br.com.maxicode.util.Funcoes;

public class THeader {
	private String mensagem = "";

	private short loja;
	private short pdv;
	private int expireTime;

	public short getLoja() {
		return this.loja;
	}

	public void setLoja(short loja) {
		this.loja = loja;
	}

	public short getPdv() {
		return this.pdv;
	}

	public void setPdv(short pdv) {
		this.pdv = pdv;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public int getExpireTime() {
		return this.expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public void load(String mensagem) throws TErro {
		TMensagem request = new TMensagem();
		request.load("H", mensagem);

		if (!request.next()) {
			throw new TErro("Header Inválido");
		}

		if (request.getSize() < 2) {
			throw new TErro("Tamanho header inválido");
		} else if (!Funcoes.isInt(request.getCampo(0))) {
			throw new TErro("Parâmetro loja inválida.");
		} else if (!Funcoes.isInt(request.getCampo(1))) {
			throw new TErro("Parâmetro PDV inválido.");
		} else if (!Funcoes.isInt(request.getCampo(2))) {
			throw new TErro("Parâmetro Timeout inválido.");
		}

		// A value that passes isInt but is outside the short range makes Short.valueOf throw
		// NumberFormatException, not TErro.
		this.setLoja(Short.valueOf(request.getCampo(0).trim()));
		this.setPdv(Short.valueOf(request.getCampo(1).trim()));
		this.setExpireTime(Integer.valueOf(request.getCampo(2).trim()));

		// The whole input is kept, including records other than H.
		this.mensagem = mensagem;
	}
}
