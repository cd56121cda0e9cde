/*
 * Line type checked against the TOTAL_CUPOM log table, like E14, but its initPositions leaves the
 * position map unset, so getPositionItem is unusable here.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.enums.TABLE_LOG;

public class MFDXLineE15 extends MFDXLine {

	public MFDXLineE15(Conexao conLog, int posCouponIni, int posCouponEnd) {
		super(conLog, posCouponIni, posCouponEnd);
	}

	@Override
	public TABLE_LOG getEnum() {
		return TABLE_LOG.TOTAL_CUPOM;
	}

	@Override
	public void initPositions() {

	}
	
}
