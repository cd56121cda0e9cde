/*
 * Steps a price-list process runs for each store, in order: reset defaults, fetch prices, write
 * them.
 */
package br.com.brivavel.visualstore.processo.listapreco;

import br.com.maxicode.db.IRecordSet;

public interface ProcessoListaPreco {
    
    public void updatePrecoPadraoEmbalagem(int loja);
    
    public IRecordSet getPrecos(int loja);
    
    public int atualizaPreco(IRecordSet rst, int loja);    
}
