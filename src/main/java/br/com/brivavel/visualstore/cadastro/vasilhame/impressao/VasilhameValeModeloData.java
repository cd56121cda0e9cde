/*
 * Holds the capa data for one voucher together with the placeholder values that
 * VasilhameValeModelo fills and substitutes into its layout.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame.impressao;

import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameCapaData;

import java.util.HashMap;

public class VasilhameValeModeloData {
	private VasilhameCapaData objVasilhameData;
	/**
	 * Left package-private so that VasilhameValeModelo reads and writes the map directly; it
	 * starts empty.
	 */
	HashMap<VasilhameValeModeloEnum, String> keysCoo;

	public VasilhameValeModeloData(VasilhameCapaData objVasilhameData) {
		super();
		this.objVasilhameData = objVasilhameData;
		this.keysCoo = new HashMap<VasilhameValeModeloEnum, String>(17);
	}

	public VasilhameCapaData getObjVasilhameData() {
		return objVasilhameData;
	}

	public void setObjVasilhameData(VasilhameCapaData objVasilhameData) {
		this.objVasilhameData = objVasilhameData;
	}
}
