/*
 * Holds two TLogFieldData values, tendtype and amtchange. Both are null until their setters are
 * called, and the setters do no validation.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class ChangeData {
	
	private TLogFieldData tendtype;
	private TLogFieldData amtchange;

	
	public TLogFieldData getTendtype() {
		return tendtype;
	}
	public void setTendtype(TLogFieldData tendtype) {
		this.tendtype = tendtype;
	}
	public TLogFieldData getAmtchange() {
		return amtchange;
	}
	public void setAmtchange(TLogFieldData amtchange) {
		this.amtchange = amtchange;
	}

}
