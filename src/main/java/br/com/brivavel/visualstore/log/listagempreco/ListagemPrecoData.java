package br.com.brivavel.visualstore.log.listagempreco;

import br.com.brivavel.visualstore.log.mapa.MapaResumoData;

public abstract class ListagemPrecoData extends MapaResumoData {

	/**
	 * Inclusive bounds of the store codes walked by the report.
	 */
	private int lojaIni;
	private int lojaFim;	
	
	private String descAliquota;
	/**
	 * A whole-number percentage matched exactly against the tax rate.
	 */
	private int porcAliq;
	
	/**
	 * Inclusive price bounds, used only when isFiltroFaixaPreco is set.
	 */
	private double faixaPrecoIni;
	private double faixaPrecoFim;
	
	private boolean isFiltroFornecedor;	
	private boolean isFiltroImposto;
	private boolean isFiltroFaixaPreco;
	
	/**
	 * Category codes from level 1 to 5; -1 leaves a level unfiltered.
	 */
	private int mercadologico1;
	private int mercadologico2;
	private int mercadologico3;
	private int mercadologico4;
	private int mercadologico5;

	private int fornecedor;
	
	private String uf;
	
	/**
	 * -1 means all situations; the report maps 0 to Ativo and 1 to Inativo.
	 */
	private byte situacao;	
	
	
	public int getFornecedor() {
		return fornecedor;
	}
	public void setFornecedor(int fornecedor) {
		this.fornecedor = fornecedor;
	}
	public double getFaixaPrecoIni() {
		return faixaPrecoIni;
	}
	public void setFaixaPrecoIni(double faixaPrecoIni) {
		this.faixaPrecoIni = faixaPrecoIni;
	}
	public double getFaixaPrecoFim() {
		return faixaPrecoFim;
	}
	public void setFaixaPrecoFim(double faixaPrecoFim) {
		this.faixaPrecoFim = faixaPrecoFim;
	}
	public boolean isFiltroFornecedor() {
		return isFiltroFornecedor;
	}
	public void setFiltroFornecedor(boolean isFiltroFornecedor) {
		this.isFiltroFornecedor = isFiltroFornecedor;
	}	
	public boolean isFiltroImposto() {
		return isFiltroImposto;
	}
	public void setFiltroImposto(boolean isFiltroImposto) {
		this.isFiltroImposto = isFiltroImposto;
	}
	public boolean isFiltroFaixaPreco() {
		return isFiltroFaixaPreco;
	}
	public void setFiltroFaixaPreco(boolean isFiltroFaixaPreco) {
		this.isFiltroFaixaPreco = isFiltroFaixaPreco;
	}
	public int getLojaIni() {
		return lojaIni;
	}
	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}
	public int getLojaFim() {
		return lojaFim;
	}
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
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
	
	public String getDescAliquota() {
		return descAliquota;
	}
	public void setDescAliquota(String descAliquota) {
		this.descAliquota = descAliquota;
	}
	public int getPorcAliq() {
		return porcAliq;
	}
	public void setPorcAliq(int porcAliq) {
		this.porcAliq = porcAliq;
	}
	
	public byte getSituacao() {
		return situacao;
	}
	public void setSituacao(byte situacao) {
		this.situacao = situacao;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	
	public String getUf() {
		return uf;
	}
	/**
	 * Returns "Todas", "Ativo" or "Inativo" for -1, 0 and 1; any other code gives an empty string.
	 */
	public static String getDescricaoSituacao(byte situacao){
		
		switch(situacao){
		
		case -1: return "Todas";
		case  0: return "Ativo";
		case  1: return "Inativo";
		default: return "";
		}		
	}
}
