/*
 * Wraps a StringBuilder so that each append writes the text followed by a separator fixed at
 * construction: none by default, or "\n" when true is passed.
 */
package br.com.brivavel.visualstore.utils;

public class VStringBuilder {
    private StringBuilder s = new StringBuilder();
    private String SEP_LINHA;
    
    public static final String QUEBRA_LINHA_PADRAO = "\n";
    
    public VStringBuilder(){
    	this("");
    }
    
    public VStringBuilder(boolean usaQuebraLinhaPADRAO){
    	this(usaQuebraLinhaPADRAO ? QUEBRA_LINHA_PADRAO : "");
    }
    
    public VStringBuilder(String SEP_LINHA) {
        this.SEP_LINHA = SEP_LINHA;
    }
    
    public VStringBuilder append(String texto) {
        s.append(texto);
        s.append(SEP_LINHA);
        return this;
    }
    
    /**
     * Swaps in a new buffer; the separator stays as it was.
     */
    public void clear() {
        s = new StringBuilder();
    }
    
    @Override
    public String toString() {
        return s.toString();
    }
}
