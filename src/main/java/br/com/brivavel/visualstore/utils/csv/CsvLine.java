/*
 * Holds one CSV row as an ordered list of CsvColumn values, each tagged with a java.sql.Types code
 * chosen from its text. lineIndex starts at 0 and changes only through setLineIndex.
 */
package br.com.brivavel.visualstore.utils.csv;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.sql.Types;
import java.util.LinkedList;
import java.util.List;

public class CsvLine {

    private int lineIndex = 0;
    private List<CsvColumn> value;

    public CsvLine() {
        this.value = new LinkedList<CsvColumn>();
    }
    
    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public List<CsvColumn> getValue() {
        return this.value;
    }
    
    public boolean addValue(CsvColumn value) {
        return this.value.add(value);
    }

	public void addValue(String[] column) {
		for (String t : column) {
			addValue(createCsvColumn(t));
		}
	}
	
	/**
	 * Tries a number first, then a "dd/MM/yyyy HH:mm" timestamp, then falls back to text; for
	 * example "12.5" becomes NUMERIC and "abc" stays VARCHAR.
	 */
	private CsvColumn createCsvColumn(String t) {
		if (Funcoes.isDouble(t)) {
			return  new CsvColumn(Double.parseDouble(t), Types.NUMERIC );
		}else if (UtilDate.isDate(t, "dd/MM/yyyy HH:mm")){
			return  new CsvColumn(UtilDate.strToDate(t,"dd/MM/yyyy HH:mm"), Types.TIMESTAMP );
		}else {
			return  new CsvColumn(t, Types.VARCHAR );
		}
	}

    @Override
    public String toString() {
        return "CsvLine [lineIndex=" + lineIndex + ", value=" + value + "]\n";
    }   
}
