/*
 * Holds one row of the TEF types table as seven ints, each defaulting to 0, for
 * RedesTefClientSitef. editar copies every column into it, salvar reads it back to build the
 * insert or update, and excluir fills it before the delete.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redestefclientsitef;

import br.com.maxicode.core.BaseData;

/***********************************************************************
 * Classe de Dados de Tesouraria Tipos Tef
 ***********************************************************************/
public class RedesTefClientSitefData extends BaseData {
	// Declaracao dos  campos
	private int tipoPgto = 0;
	/**
	 * Together with tipoPgto, these five form the six key columns that every select, update and
	 * delete filters on.
	 */
	private int codModal = 0;
	private int codModalTipo = 0;
	private int codRedes = 0;
	private int codBandeira = 0;
	private int codRedeBin = 0;
	/**
	 * This is the only non-key column: salvar writes it as a plain field, and excluir sets it
	 * without using it.
	 */
	private int dominio = 0;

	public int getTipoPgto() {
		return tipoPgto;
	}
	public void setTipoPgto(int tipoPgto) {
		this.tipoPgto = tipoPgto;
	}
	
	public int getCodModal() {
		return codModal;
	}
	public void setCodModal(int codModal) {
		this.codModal = codModal;
	}
	
	public int getCodModalTipo() {
		return codModalTipo;
	}
	public void setCodModalTipo(int codModalTipo) {
		this.codModalTipo = codModalTipo;
	}
	
	public int getCodRedes() {
		return codRedes;
	}
	public void setCodRedes(int codRedes) {
		this.codRedes = codRedes;
	}
	
	public int getCodBandeira() {
		return codBandeira;
	}
	public void setCodBandeira(int codBandeira) {
		this.codBandeira = codBandeira;
	}
	
	public int getCodRedeBin() {
		return codRedeBin;
	}
	public void setCodRedeBin(int codRedeBin) {
		this.codRedeBin = codRedeBin;
	}
	
	public int getDominio() {
		return dominio;
	}
	public void setDominio(int dominio) {
		this.dominio = dominio;
	}
}
