package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

/**
 * One field of a TLOG record as its text: numbers in decimal digits (money in cents), dates as
 * yyMMdd, yyMMddHHmm or yyMMddHHmmss. An empty number reads as 0.
 */
public class TLogFieldData {
	private final String valor;

	public TLogFieldData(String valor) {
		this.valor = valor;
	}

	public String get() {
		return valor;
	}

	public String getString() {
		return valor.trim();
	}

	/**
	 * Narrowing keeps only the low bits, so "300" read as a byte gives 44.
	 */
	public byte getByte() {
		return (byte) getLong();
	}

	public short getShort() {
		return (short) getLong();
	}

	public int getInt() {
		return (int) getLong();
	}

	public long getLong() {
		return getString().isEmpty() ? 0 : Long.parseLong(getString());
	}

	public float getFloat() {
		return getString().isEmpty() ? 0 : Float.parseFloat(getString());
	}

	/**
	 * Money comes in cents, so "1999" gives 19.99.
	 */
	public float getMoneyInFloat() {
		return getFloat() / 100;
	}

	public Date getDateTime() {
		// The pattern is cut to the text's length. 6 digits use yyMMdd, 10 use yyMMddHHmm, 12 use
		// the full pattern, and a longer text throws.
		return UtilDate.strToDate(getString(), "yyMMddHHmmss".substring(0, getString().length()));
	}

	/** The day, without time. */
	public Date getDate() {
		return UtilDate.getDateZeroHMSM(getDateTime());
	}

	/** The time of day alone, as the HORA columns keep it. */
	public Date getTime() {
		return UtilDate.strToDate(UtilDate.format(getDateTime(), "HH:mm:ss"), "HH:mm:ss");
	}

	@Override
	public String toString() {
		return valor;
	}
}
