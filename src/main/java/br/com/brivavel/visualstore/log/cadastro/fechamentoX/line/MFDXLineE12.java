/*
 * Layout for lines stored in the TOTAL_DIA log table. It maps ten attributes to 1-based inclusive
 * column ranges read through getValue; NUM_CUPOM at 53-61, for example, spans nine characters.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.enums.TABLE_LOG;

import java.util.HashMap;
import java.util.Map;

public class MFDXLineE12 extends MFDXLine {
	
	public MFDXLineE12(Conexao conLog, int posCouponIni, int posCouponEnd) {
		super(conLog, posCouponIni, posCouponEnd);
	}

	@Override
	public TABLE_LOG getEnum() {
		return TABLE_LOG.TOTAL_DIA;
	}

	@Override
	public void initPositions() {
		Map<MFDXAtributtes, LinePosition> posicoes = new HashMap<>();
		posicoes.put(MFDXAtributtes.NUM_CUPOM,     		 new LinePosition(53,61));
		// HORA (81-86) overlaps DATA_EMISSAO;
		// check against the layout before reusing.
		posicoes.put(MFDXAtributtes.DATA,                new LinePosition(68,75));
		posicoes.put(MFDXAtributtes.HORA,                new LinePosition(81,86));
		// NUMERO_FABRICACAO at 4-23 is twenty characters wide, while M_FADICIONAL at 24-24 is a
		// single character.
		posicoes.put(MFDXAtributtes.NUMERO_FABRICACAO,   new LinePosition(4, 23));
		posicoes.put(MFDXAtributtes.M_FADICIONAL,        new LinePosition(24,24));
		posicoes.put(MFDXAtributtes.N_ROOR_USUARIO,      new LinePosition(45,46));
		posicoes.put(MFDXAtributtes.NUM_REDUCAO,         new LinePosition(47,52));
		posicoes.put(MFDXAtributtes.CRO,                 new LinePosition(62,67));
		posicoes.put(MFDXAtributtes.DATA_EMISSAO,        new LinePosition(76,83));
		posicoes.put(MFDXAtributtes.VENDA_BRUTA,         new LinePosition(90,103));
		// setPositions stores this map as the instance's lookup table. Because initPositions is
		// called from the base constructor, the map is in place before the constructor returns.
		setPositions(posicoes);
	
	}

}
