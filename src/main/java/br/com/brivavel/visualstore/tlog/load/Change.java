/*
 * Copies a change line's tender type (column 1) and change amount (column 2) into a ChangeData and
 * renders both as one labelled string.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.brivavel.visualstore.tlog.load.datastring.ChangeData;

public class Change {
	
	public ChangeData data = new ChangeData();
	
	public void load(TLogTransactionLineBaseData colunas) {
		data.setTendtype(colunas.get(1));
		data.setAmtchange(colunas.get(2));
	}
	
	public void salvar() {
		
	}
	
	public String toString(){
		String retorno = "";
		retorno += "Change -> ";
		retorno += "Tendtype: " + data.getTendtype() + "; ";
		retorno += "Amtchange: " + data.getAmtchange();
		return retorno;
	}

}
