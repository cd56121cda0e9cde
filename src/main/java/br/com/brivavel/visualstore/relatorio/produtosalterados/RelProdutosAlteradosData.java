package br.com.brivavel.visualstore.relatorio.produtosalterados;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

/**
 * Holds the report options: the store number and which day file is compared against produtos.mdb.
 */
public abstract class RelProdutosAlteradosData extends BaseRelPdf {
    protected String lblLoja ="Loja: ";
    
    /**
     * Defaults to zero; the value forms the store folder name "LJ" plus six digits, for example 42
     * gives LJ000042.
     */
    private int loja = 0;
    /**
     * The three day options are independent booleans with nothing here keeping them exclusive; the
     * report gives the next day priority, then the previous day.
     */
    private boolean diaAnterior;
    private boolean diaAtual;
    private boolean diaSeguinte;
    
    /**
     * Retorna loja selecionada
     */
    public int getLoja() {
        return loja;
    }

    /**
     * Define loja selecionada
     * @param loja
     */
    public void setLoja(int loja) {
        this.loja = loja;
    }
    
    /**
     * Retorna opção Dia Anterior
     */
    public boolean getDiaAnterior() {
        return diaAnterior;
    }

    /**
     * Define opção Dia Anterior
     * @param diaAnterior
     */
    public void setDiaAnterior(boolean diaAnterior) {
        this.diaAnterior = diaAnterior;
    }
    
    /**
     * Retorna opção Dia Atual
     */
    public boolean getDiaAtual() {
        return diaAtual;
    }

    /**
     * Define opção Dia Atual
     * @param diaAtual
     */
    public void setDiaAtual(boolean diaAtual) {
        this.diaAtual = diaAtual;
    }
    
    /**
     * Retorna opção Dia Seguinte
     */
    public boolean getDiaSeguinte() {
        return diaSeguinte;
    }

    /**
     * Define opção Dia Seguinte
     * @param diaSeguinte
     */
    public void setDiaSeguinte(boolean diaSeguinte) {
        this.diaSeguinte = diaSeguinte;
    }
}
