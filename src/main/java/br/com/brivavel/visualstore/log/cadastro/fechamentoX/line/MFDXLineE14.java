/*
 * Layout for lines stored in the TOTAL_CUPOM log table, mapping ten attributes to 1-based
 * inclusive column ranges.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.enums.TABLE_LOG;

import java.util.HashMap;
import java.util.Map;

public class MFDXLineE14 extends MFDXLine {

	public MFDXLineE14(Conexao conLog, int posCouponIni, int posCouponEnd) {
		super(conLog, posCouponIni, posCouponEnd);
	}

	@Override
	public TABLE_LOG getEnum() {
		return TABLE_LOG.TOTAL_CUPOM;
	}

	@Override
	public void initPositions() {
		Map<MFDXAtributtes, LinePosition> posicoes = new HashMap<>();
		posicoes.put(MFDXAtributtes.NUM_CUPOM,     		 new LinePosition(56,64));
		posicoes.put(MFDXAtributtes.DATA,      	         new LinePosition(65,72));
		posicoes.put(MFDXAtributtes.VENDA_BRUTA,         new LinePosition(73,86));
		posicoes.put(MFDXAtributtes.ACRESCIMO,           new LinePosition(101,113));
		// Entries need not follow column order: DESCONTOS at 87-99 comes before ACRESCIMO at
		// 101-113 in the line.
		posicoes.put(MFDXAtributtes.DESCONTOS,           new LinePosition(87,99));
		// CANCELADO is the single character at column 129, right after FATURAMENTO at 115-128.
		posicoes.put(MFDXAtributtes.CANCELADO,           new LinePosition(129,129));
		posicoes.put(MFDXAtributtes.FATURAMENTO,         new LinePosition(115,128));
		// DATA_ABERTURA reuses the 65-72 range of DATA, so both attributes return the same eight
		// characters.
		posicoes.put(MFDXAtributtes.DATA_ABERTURA,       new LinePosition(65,72));
		posicoes.put(MFDXAtributtes.CPF_CNPJ_CLIENTE,    new LinePosition(184,197));
		posicoes.put(MFDXAtributtes.NRO_CCF,             new LinePosition(47, 55));
		setPositions(posicoes);
		
		
 
	}
	
}
