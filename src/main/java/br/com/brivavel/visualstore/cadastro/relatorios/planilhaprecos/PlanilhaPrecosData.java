/*
 * Holds the report's selection state: an ordered store set, five hierarchy filter levels, a
 * product code, an end date and three pricing-mode flags. PlanilhaPrecos reads all of these when
 * it builds its query and CSV.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class PlanilhaPrecosData extends BaseRelPdf
{
	/**
	 * Insertion order is kept and duplicates are ignored, so the positions from getLoja match
	 * between the query and the CSV loops.
	 */
	private Set<Long> lojas = new LinkedHashSet<Long>();
	/**
	 * These default to 0, which still filters on 0 unless the caller sets -1.
	 */
	private int mercadologico1;
	private int mercadologico2;
	private int mercadologico3;
	private int mercadologico4;
	private int mercadologico5;
	private long codigoProd;
	
	public Set<Long> getLojas(){
		return lojas;
	}
	/**
	 * Copies the set to an array on each call. The pos index follows insertion order and must be
	 * below the store count.
	 */
	public long getLoja(int pos){
		return	(Long) lojas.toArray()[pos];
	}
	
	/**
	 * All flags start false. Sale mode only decides the extra CSV columns, while club and
	 * promotion choose the price and date columns.
	 */
	private boolean tipoVenda = false;
	private boolean tipoClube = false;
	private boolean tipoPromocao = false;
	private Date dataFim;
	
	public boolean isAddLoja(long val) {
		return lojas.contains(val);
	}
	
	public void setLoja(long loja){
		lojas.add(loja);
	}
	
	public void removerLoja(long loja){
		lojas.remove(loja);
	}
	
	public int getMercadologico1() {
		return mercadologico1;
	}
	public void setMercadologico1(int mercadologico1) {
		this.mercadologico1 = mercadologico1;
	}
	public int getMercadologico2() {
		return mercadologico2;
	}
	public void setMercadologico2(int mercadologico2) {
		this.mercadologico2 = mercadologico2;
	}
	public int getMercadologico3() {
		return mercadologico3;
	}
	public void setMercadologico3(int mercadologico3) {
		this.mercadologico3 = mercadologico3;
	}
	public int getMercadologico4() {
		return mercadologico4;
	}
	public void setMercadologico4(int mercadologico4) {
		this.mercadologico4 = mercadologico4;
	}
	public int getMercadologico5() {
		return mercadologico5;
	}
	public void setMercadologico5(int mercadologico5) {
		this.mercadologico5 = mercadologico5;
	}
	public long getCodigoProd() {
		return codigoProd;
	}
	public void setCodigoProd(long codigoProd) {
		this.codigoProd = codigoProd;
	}
	public Date getDataFim() {
		return dataFim;
	}
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	public boolean isTipoClube() {
		return tipoClube;
	}
	public void setTipoClube(boolean tipoClube) {
		this.tipoClube = tipoClube;
	}
	public boolean isTipoPromocao() {
		return tipoPromocao;
	}
	public void setTipoPromocao(boolean tipoPromocao) {
		this.tipoPromocao = tipoPromocao;
	}
	public boolean isTipoVenda() {
		return tipoVenda;
	}
	public void setTipoVenda(boolean tipoVenda) {
		this.tipoVenda = tipoVenda;
	}
}
