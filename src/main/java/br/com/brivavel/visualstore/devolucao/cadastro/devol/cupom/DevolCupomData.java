/*
 * Identifies the coupon behind a return by store, date, POS and coupon number, all fixed at
 * construction, and holds its items in a map keyed by sequence.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The coupon a return is taken from, and its returnable lines by sequence.
 */
public class DevolCupomData {

	private final int codDevol;
	private final int loja;
	private final Date data;
	private final int pdv;
	private final long cupom;
	/**
	 * LinkedHashMap keeps insertion order; the getter returns the live map and setItens replaces
	 * it, making the map the only mutable part.
	 */
	private LinkedHashMap<Short, DevolCupomItem> itens = new LinkedHashMap<Short, DevolCupomItem>();

	public DevolCupomData(int codDevol, int loja, Date data, int pdv, long cupom) {
		this.codDevol = codDevol;
		this.loja = loja;
		this.data = data;
		this.pdv = pdv;
		this.cupom = cupom;
	}

	public int getCodDevol() {
		return codDevol;
	}

	public int getLoja() {
		return loja;
	}

	public Date getData() {
		return data;
	}

	public int getPdv() {
		return pdv;
	}

	public long getCupom() {
		return cupom;
	}

	public LinkedHashMap<Short, DevolCupomItem> getItens() {
		return itens;
	}

	public void setItens(LinkedHashMap<Short, DevolCupomItem> itens) {
		this.itens = itens;
	}
}
