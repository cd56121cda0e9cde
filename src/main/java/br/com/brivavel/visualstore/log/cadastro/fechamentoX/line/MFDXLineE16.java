/*
 * Line type checked against the CUPOM_NAOFISCAL log table; its initPositions leaves the position
 * map unset, so getPositionItem cannot be used for it.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.enums.TABLE_LOG;

public class MFDXLineE16 extends MFDXLine {

	public MFDXLineE16(Conexao conLog, int posCouponIni, int posCouponEnd) {
		super(conLog, posCouponIni, posCouponEnd);
	}

	@Override
	public TABLE_LOG getEnum() {
		return TABLE_LOG.CUPOM_NAOFISCAL;
	}

	@Override
	public void initPositions() {

	}

}
