/*
 * Base for fixed-width line types: each subclass names the log table it belongs to and, through
 * initPositions, may register a map from attribute to column range. Static helpers slice a line by
 * 1-based inclusive positions and turn digit runs into implied-decimal doubles. The store, POS and
 * date set on an instance scope existCoupon's lookup in the subclass's table, so they must be set
 * before that call.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.log.enums.TABLE_LOG;

import java.util.Date;
import java.util.Map;

public abstract class MFDXLine {
	
	protected static final String FORMATO_DATA = "yyyyMMdd";
	protected static final String FORMATO_HORA = "HHmmss";
	
	
	private int store;
	private int POS;
	private Date date;
	private int coupon;
	private int posCouponIni;
	private int posCouponEnd;
	
	private final Conexao conLog;
	/**
	 * Stays null unless a subclass calls setPositions from initPositions.
	 */
	private Map<MFDXAtributtes, LinePosition> positions;
	
	
	/**
	 * initPositions runs inside this constructor, before subclass field initializers, so overrides
	 * must not depend on subclass instance fields.
	 */
	public MFDXLine(Conexao conLog, int posCouponIni, int posCouponEnd) {
		this.conLog         = conLog;
		this.posCouponIni   = posCouponIni;
		this.posCouponEnd   = posCouponEnd;
		initPositions();
	}
	
	public abstract TABLE_LOG getEnum();

	public abstract void initPositions();

	protected void setPositions(Map<MFDXAtributtes, LinePosition> positions) {
		this.positions = positions;
	}
	

	public Conexao getConLog() {
		return conLog;
	}
	
	/**
	 *  Retorna o Posicionamento de um item
	 */
	
	public LinePosition getPositionItem(MFDXAtributtes atributo) {
		// Returns null for an attribute the subclass did not map, or throws for a line type that
		// maps no positions.
		return positions.get(atributo);
	}
	
	public int getPosCouponIni() {
		return posCouponIni;
	}
	
	public int getPosCouponEnd() {
		return posCouponEnd;
	}
	
	public int getCoupon() {
		return coupon;
	}
	
	/**
	 * Retorna o número do cupon de uma linha
	 */
	
	public int readLineCouponNumber(String value) {
		// Integer.parseInt throws NumberFormatException if the slice holds spaces or other
		// non-digit characters.
		return Integer.parseInt(getValue(value, getPosCouponIni(), getPosCouponEnd()));
	}
	
	/**
	 * Positions are 1-based and both ends are inclusive: getValue("ABCDEF", 2, 4) turns the start
	 * into 1 and returns substring(1, 4) = "BCD".
	 */
	public static String getValue(String value, int posicIni, int posicFim) {
		posicIni--;
		return value.substring(posicIni, posicFim);
	}
	
	/**
	 * The divisor is 10 to the power casasDecimais for 0 to 3. For example, digits "001234" with 2
	 * decimals give 1234 / 100 = 12.34, which is then passed to Funcoes.doubleRound.
	 */
	public static double getValueDouble(String value, int posicIni, int posicFim, int casasDecimais) {
		int dividendo = 0;
		if(casasDecimais == 0) {
			dividendo = 1;
		}
		if(casasDecimais == 1) {
			dividendo = 10;
		}
		if(casasDecimais == 2) {	
			dividendo = 100;
		}
		if(casasDecimais == 3) {
			dividendo = 1000;
		}
		return Funcoes.doubleRound(Double.valueOf(getValue(value, posicIni, posicFim))/dividendo,casasDecimais);
	}
	
	/**
	 * Same as the four-argument form with casasDecimais fixed at 2.
	 */
	public static double getValueDouble(String value, int posicIni, int posicFim) {
		return Funcoes.doubleRound(Double.valueOf(getValue(value, posicIni, posicFim))/100,2);
	}
	
	/*
	 * Getters e Setters
	 */
	
	public int getStore() {
		return store;
	}
	public void setStore(int store) {
		this.store = store;
	}
	public int getPOS() {
		return POS;
	}
	public void setPOS(int pOS) {
		POS = pOS;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	
	/**
	 * Verifica se existe um determinado cupon na tabela de log desta linha
	 * @param numCoupon
	 */
	
	public boolean existCoupon(int numCoupon) {
		// Value formatting is delegated to getConLog().toString. The query only tests for any
		// matching row, and the finally block closes the record set on both return paths.
		String sql = "select 1 "
				+ "from " + getEnum().name()
				+ " where "
				+ " loja = "+ getConLog().toString(getStore())
				+ " and "
				+ " num_pdv = "+ getConLog().toString(getPOS())
				+ " and "
				+ " data = " + getConLog().toString(getDate())
				+ " and "
				+ " num_cupom = " + getConLog().toString(numCoupon);
		
		IRecordSet rst = getConLog().getRecordSet(sql);
		try {
			if(rst.next()) {
				return true;
			}
			else {
				return false;
			}
		} finally {
			Funcoes.closeRecordSet(rst);
		}
	}
	

}
