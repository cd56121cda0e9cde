/*
 * Holds one merc entry's figures for a day: current and target value and quantity, past value and
 * quantity, and a stored target percentage. It also holds up to five level codes that place the
 * entry, plus a map of other entries keyed by integer. Derived getters compute the percent
 * deviation from target, how many levels are set, and the deepest level code that is set.
 */
package br.com.brivavel.visualstore.estatistica.meta.mercadologico;

import java.util.LinkedHashMap;

public class EstatisticaMerc {
	
	private String descricao;
	private double valorAtualDia;
	private double valorMetaDia;
	private double qtdAtualDia;
	private double qtdMetaDia;
	private double valorPassado;
	private double qtdPassado;
	private double percMeta;
	/**
	 * Kept as passed in; it stays null with the one-argument constructor.
	 */
	private LinkedHashMap<Integer, EstatisticaMerc> mercsAnt;
	
	/**
	 * Level codes, where 0 means the level is unset, as getNivelMerc and getLastMercadologico read
	 * them.
	 */
	private int merc1 = 0, merc2 = 0, merc3 = 0, merc4 = 0, merc5 = 0;
	private int merc;
	
	private byte qtdNivel;
	
	/**
	 * Leaves every figure at 0, descricao empty and mercsAnt null, so the percentage getters
	 * divide by zero until targets are set.
	 */
	public EstatisticaMerc(int merc) {
		super();
		valorMetaDia = valorAtualDia = qtdMetaDia = qtdAtualDia = 0;
		this.merc = merc;
		descricao = "";
	}
	
	/**
	 * Quantities arrive as long and are widened to double; valorPassado and qtdPassado stay 0.
	 */
	public EstatisticaMerc(int merc, String descricao, double valorAtualDia, double valorMetaDia, long qtdAtualDia, long qtdMetaDia, double percMeta, int merc1, int merc2, int merc3, int merc4,int merc5, LinkedHashMap<Integer, EstatisticaMerc> mercsAnt) {
		this.merc = merc;
		this.descricao = descricao;
		this.valorAtualDia = valorAtualDia;
		this.valorMetaDia = valorMetaDia;
		this.qtdAtualDia = qtdAtualDia;
		this.qtdMetaDia = qtdMetaDia;
		this.percMeta = percMeta;
		this.merc1 = merc1;
		this.merc2 = merc2;
		this.merc3 = merc3;
		this.merc4 = merc4;
		this.merc5 = merc5;
		this.mercsAnt = mercsAnt;
	}
	
	public EstatisticaMerc(int merc, String descricao, double valorAtualDia, double valorMetaDia, double valorPassado,
						   long qtdAtualDia, long qtdMetaDia, double percMeta, long qtdPassado, int merc1, int merc2,
						   int merc3, int merc4, int merc5, LinkedHashMap<Integer, EstatisticaMerc> mercsAnt) {
		this.merc = merc;
		this.descricao = descricao;
		this.valorAtualDia = valorAtualDia;
		this.valorMetaDia = valorMetaDia;
		this.valorPassado = valorPassado;
		this.qtdAtualDia = qtdAtualDia;
		this.qtdMetaDia = qtdMetaDia;
		this.qtdPassado = qtdPassado;
		this.percMeta = percMeta;
		this.merc1 = merc1;
		this.merc2 = merc2;
		this.merc3 = merc3;
		this.merc4 = merc4;
		this.merc5 = merc5;
		this.mercsAnt = mercsAnt;
	}


	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public double getValorAtualDia() {
		return valorAtualDia;
	}
	public void setValorAtualDia(double valorAtualDia) {
		this.valorAtualDia = valorAtualDia;
	}
	public double getQtdAtualDia() {
		return qtdAtualDia;
	}
	public void setQtdAtualDia(double qtdAtualDia) {
		this.qtdAtualDia = qtdAtualDia;
	}	
	public double getValorMetaDia() {
		return valorMetaDia;
	}
	public void setValorMetaDia(double valorMetaDia) {
		this.valorMetaDia = valorMetaDia;
	}
	public double getQtdMetaDia() {
		return qtdMetaDia;
	}
	public void setQtdMetaDia(double qtdMetaDia) {
		this.qtdMetaDia = qtdMetaDia;
	}

	
	public double getValorPercMeta(){		
		// Percent above or below target: current 120 with target 100 gives 20, and current 80
		// gives -20. A target of 0 yields Infinity, or NaN when current is also 0.
		return ((valorAtualDia / valorMetaDia) - 1) * 100;
	}
	
	public double getQtdPercMeta(){
		return ((qtdAtualDia / qtdMetaDia) - 1) * 100;
	}
	
	public int getMerc() {
		return merc;
	}
	
	public int getMerc1() {
		return merc1;
	}
	public void setMerc1(int merc1) {
		this.merc1 = merc1;
	}
	public int getMerc2() {
		return merc2;
	}
	public void setMerc2(int merc2) {
		this.merc2 = merc2;
	}

	public int getMerc3() {
		return merc3;
	}

	public void setMerc3(int merc3) {
		this.merc3 = merc3;
	}

	public int getMerc4() {
		return merc4;
	}

	public void setMerc4(int merc4) {
		this.merc4 = merc4;
	}
	
	public int getMerc5() {
		return merc5;
	}
	
	public void setMerc5(int merc5) {
		this.merc5 = merc5;
	}
	
	
	
	public void setMerc(int merc) {
		this.merc = merc;
	}


	public LinkedHashMap<Integer, EstatisticaMerc> getMercsAnt() {
		return mercsAnt;
	}

	public void setMercsAnt(LinkedHashMap<Integer, EstatisticaMerc> mercsAnt) {
		this.mercsAnt = mercsAnt;
	}

	// Quantidade de niveis mercadologicos preenchidos, calculada uma unica vez
	public byte getNivelMerc(){
		// The count is kept after the first nonzero result, so later setMercN calls do not change
		// it. With all levels at 0 it recounts on each call and returns 0. With merc1 10, merc2 20
		// and the rest 0 it returns 2.
		if (qtdNivel != 0) return qtdNivel;
		if (getMerc1() != 0) qtdNivel++;
		if (getMerc2() != 0) qtdNivel++;
		if (getMerc3() != 0) qtdNivel++;
		if (getMerc4() != 0) qtdNivel++;
		if (getMerc5() != 0) qtdNivel++;
		
		return (qtdNivel);
	}

	public double getValorPassado() {
		return valorPassado;
	}

	public void setValorPassado(double valorPassado) {
		this.valorPassado = valorPassado;
	}

	public double getQtdPassado() {
		return qtdPassado;
	}

	public void setQtdPassado(double qtdPassado) {
		this.qtdPassado = qtdPassado;
	}
	
	/**
	 * Returns the deepest nonzero code, checking from merc5 down to merc2. With merc1 10, merc2 20
	 * and merc3 0 it gives 20; with all levels at 0 it falls back to merc1, which is 0.
	 */
	public int getLastMercadologico(){
		if(merc5 != 0)	 return merc5;
		if(merc4 != 0)	 return merc4;
		if(merc3 != 0)	 return merc3;
		if(merc2 != 0)	 return merc2;
		
		return merc1;
	}

	public double getPercMeta() {
		return percMeta;
	}

	public void setPercMeta(double percMeta) {
		this.percMeta = percMeta;
	}
	
	
	
}
