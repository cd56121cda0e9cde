/*
 * Holds the column names of a CSV header in file order; getColumnsHeader returns the live list, so
 * changes made through it affect the header.
 */
package br.com.brivavel.visualstore.utils.csv;

import java.util.LinkedList;
import java.util.List;

public class CsvHeader {
    
    private List<String> columns;
    
    public CsvHeader() {
        columns = new LinkedList<String>();     
    }
    
    public boolean addColumn(String column) {
        return this.columns.add(column);
    }
    
    public List<String> getColumnsHeader() {
        return this.columns;
    }

    @Override
    public String toString() {
        return "CsvHeader [columns=" + columns + "]\n";
    }

	/**
	 * Appends each name in array order, keeping duplicates.
	 */
	public void addColumn(String[] column) {
		for (String c : column) {
			addColumn(c);
		}		
	}   
}
