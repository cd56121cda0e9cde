/*
 * Spreads net prices evenly over the items of each kit (casadinha) when any returned coupon item
 * has a zero net price. getItensRateio collects kit codes from the items, reads each kit's
 * quantity and origin products from the CASADINHA tables, trims the matches to a multiple of that
 * quantity, averages their net price, fixes cent rounding with gerarRateio and writes them back
 * into the shared itens map, changing the DevolCupomItem objects in place.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom.DevolCupomItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevolRateioCasadinha{
    private LinkedHashMap<Short,DevolCupomItem> itens;
    private Conexao con;
    
    public DevolRateioCasadinha(Conexao con,LinkedHashMap<Short,DevolCupomItem> itens){
        this.con    = con;
        this.itens  = itens;
    }
    
    public LinkedHashMap<Short,DevolCupomItem> getItensRateio(){
        // Returns the map untouched unless at least one item has a net price of exactly zero.
        if (!isPrecoLiquidoZero())
            return itens;
        LinkedHashMap<Short,DevolCupomItem> itensOrigem;
        int qtdItensDesc , qtdCasadinha;
        double vlrTotal, vlrUnit;                
        for(Long kit: getCodigosKit()){
            itensOrigem = getItensInOrigem(kit);
            qtdCasadinha = getQtdCasadinhaOrigem(kit);
            if (qtdCasadinha == 0)
                continue;            
            // Integer division rounds down to whole kits: 7 matched items with a kit quantity of 3
            // give 7/3*3 = 6.
            qtdItensDesc = itensOrigem.size() / qtdCasadinha * qtdCasadinha;
            // Drops the surplus from the front of the map, so in the 7-of-3 case the first matched
            // item keeps its price; with fewer items than the quantity, qtdItensDesc is 0, all are
            // removed and no price changes.
            itensOrigem = removeItensCasadinha(itensOrigem,qtdItensDesc);
            vlrTotal = getValorLiquidoTotal(itensOrigem);
            vlrUnit = vlrTotal / qtdItensDesc;
            for(DevolCupomItem lp : itensOrigem.values()){
                if (qtdItensDesc == 0)
                    break;
                lp.setPrecoLiquido( vlrUnit );
                lp.setObservacao( "* Desconto aplicado pela casadinha " + kit + ".");
                qtdItensDesc--;
            }
            // Example: 10.00 over 3 items gives 3.333... each, which sums to 9.99 once rounded, so
            // gerarRateio adds 0.01 to the first item.
            gerarRateio(itensOrigem,vlrTotal);                             
            atualizaItens(itensOrigem);
        }
        return itens;
    }
    
    private void atualizaItens(LinkedHashMap<Short,DevolCupomItem> itensOrigem){
        for(Map.Entry<Short,DevolCupomItem> item : itensOrigem.entrySet())
            itens.put(item.getKey(), item.getValue());
    }
    
    private LinkedHashMap<Short,DevolCupomItem> removeItensCasadinha(LinkedHashMap<Short,DevolCupomItem> itensOrigem, int qtdItensDesc){
        if(itensOrigem.size() <= qtdItensDesc)
            return itensOrigem;
        int diferenca = itensOrigem.size() - qtdItensDesc;
        Iterator <DevolCupomItem> i = itensOrigem.values().iterator();
        while(i.hasNext() && diferenca != 0){
            i.next();
            i.remove();
            diferenca--;
        }
        return itensOrigem;
    }
    
    private void gerarRateio(LinkedHashMap<Short,DevolCupomItem> itensOrigem, double vlrTotal){
        // The gap is counted in whole cents and handed out one cent at a time, round-robin in map
        // order, adding when the total came up short and subtracting when it came out over.
        long diferenca = Math.round((vlrTotal - getValorLiquidoTotal(itensOrigem)) * 100);
        double abate =  diferenca > 0 ? 0.01 : -0.01;
        diferenca = Math.abs(diferenca);
        while(diferenca != 0){
            for(DevolCupomItem l : itensOrigem.values()){
                if(diferenca == 0)
                    return;
                l.setPrecoLiquido(l.getPrecoLiquido()+abate);
                diferenca--;
            }
        }
    }
    
    private boolean isPrecoLiquidoZero(){
        for(DevolCupomItem l : itens.values())
            if(l.getPrecoLiquido() == 0)
                return true;
        return false;
    }
    
    /**
     * Only items with a nonzero kit code and tipoCodigo 3 count; being a HashSet, the order in
     * which kits are processed is not defined.
     */
    private HashSet<Long> getCodigosKit(){
        HashSet <Long> codigokit = new HashSet<Long> (5);
        for(DevolCupomItem l : itens.values()){
            if(l.getCodigokit() != 0 && l.getTipoCodigo() == 3)
                codigokit.add( l.getCodigokit() );
        }
        return codigokit;
    }
    
    /**
     * Returns 0 when the kit has no row, which makes getItensRateio skip that kit.
     */
    private int getQtdCasadinhaOrigem(long codigoKit){
        int qtd = 0;
        IRecordSet rst = con.getRecordSet("SELECT quantidade FROM CASADINHA WHERE CODIGO = " + con.toString(codigoKit));
        if(rst.next())
            qtd = rst.getInt("quantidade");
        rst.close();
        return qtd;
    }
    
    /**
     * Keyed by sequencial, so an item matched by two rows appears once; order follows the query
     * rows, then itens.
     */
    private LinkedHashMap<Short,DevolCupomItem> getItensInOrigem(long codigoKit){
        LinkedHashMap<Short,DevolCupomItem> l = new LinkedHashMap<>();
        IRecordSet rst = con.getRecordSet("SELECT codigoproduto FROM CASADINHA_PRODUTOS WHERE tipo = 1 AND CODIGOCASADINHA = " + con.toString(codigoKit));            
        while(rst.next()){
            for(DevolCupomItem d : itens.values()){
                if(d.getCodigoProduto() == rst.getLong("codigoproduto") && d.getCodigokit() == codigoKit)
                    l.put(d.getSequencial(),d);
            }
        }
        rst.close();
        return l;
    }
    
    /**
     * Each price is rounded to two places before summing, so the total lines up with the cent
     * comparison in gerarRateio.
     */
    private double getValorLiquidoTotal(LinkedHashMap<Short,DevolCupomItem> itens){
        double vlr = 0;
        for(DevolCupomItem l : itens.values())
            vlr += Funcoes.doubleRound(l.getPrecoLiquido(),2);
        return vlr;                
    }    
}
