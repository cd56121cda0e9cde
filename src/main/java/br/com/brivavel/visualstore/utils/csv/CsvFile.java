/*
 * Loads a semicolon-separated file into memory as soon as it is constructed: the first line gives
 * the header's column names and each later line becomes a CsvLine of typed values. Read errors are
 * printed and keep whatever was read so far; an empty file yields no columns and no lines. The
 * file name minus its last four characters is the table name CsvPersistence writes to.
 */
package br.com.brivavel.visualstore.utils.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CsvFile {

    private List<CsvLine> lines;
    private CsvHeader header;
    private File csvFile;

    public CsvFile(File file) {
        this.csvFile = file;
        this.header = new CsvHeader();
        this.lines = new ArrayList<CsvLine>();
        readCsv();
    }

    private void readCsv() {  
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(csvFile));
            // A null first line means an empty file, so no data lines are read.
            if (!readHeader(br)) return;
            this.readLines(br);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on every path, including after an exception.
            close(br);
        }   
    }
    
    private boolean readHeader(BufferedReader br) throws IOException {
        String headerLine = br.readLine();
        
        if (headerLine == null)
            return false;
        
        String[] columnNames = headerLine.split(";");
        this.header.addColumn(columnNames);
        return true;
    }
    
    private void readLines(BufferedReader br) throws IOException {
       
        String line = "";
        String[] values = null;
        CsvLine csvLine = null;
        while ((line = br.readLine()) != null) {
            csvLine = new CsvLine();
            // split drops trailing empty strings, so "a;b;;" yields two values and a line can hold
            // fewer values than the header has columns.
            values = line.split(";");
            csvLine.addValue(values);
            this.lines.add(csvLine);
        }   
    }
    
    private void close(BufferedReader br) {
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }   
    }
    
    public CsvLine getLine(int line) {
        return this.lines.get(line);
    }
    
    public List<CsvLine> getLines() {
        // The list view is read-only, but the CsvLine objects inside it can still be changed.
        return Collections.unmodifiableList(this.lines);
    }
    
    public int getSize() {
        return this.lines.size();
    }
    
    public String getNameTable() {
        // Strips a four-character extension: "produtos.csv" gives "produtos"; a name shorter than
        // four characters throws StringIndexOutOfBoundsException.
        return csvFile.getName().substring(0, csvFile.getName().length() - 4);
    }

    @Override
    public String toString() {
        return "CsvFile [lines=" + lines + ", csvFile=" + csvFile + "]\n";
    }

	public List<String> getHeaderColumns() {		
		return this.header.getColumnsHeader();
	}

	public String getCanonicalPath() {
		try {
			return this.csvFile.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns "" when the path cannot be resolved.
			return "";
		}
	}
    
}
