/*
 * Wraps cash-check records of table FINALIZADORAS_FX in the generic CRUD base, which works on
 * whatever object its values field holds. Each keyed operation writes finalizadora into data
 * before delegating, so data and values must stay the same object.
 */
package br.com.brivavel.visualstore.parametro.cadastro.conferenciadecaixa;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ConferenciaCaixa extends ValidatorCRUD {

    public ConferenciaCaixaData data = new ConferenciaCaixaData();

    public ConferenciaCaixa(Conexao con) {
        setConexao(con);
        super.tabela = "FINALIZADORAS_FX";
        super.objeto = "Conferencia de caixa";
        super.values = data;
    }

    /**
     * Replaces data and points values at the new object; resetting only data would leave the base
     * working on the old one.
     */
    public void initValues() {
        data = new ConferenciaCaixaData();
        super.values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(short finalizadora) {
        data.setFinalizadora(finalizadora);
        super.excluir();
    }

    public boolean existe(short finalizadora) {
        data.setFinalizadora(finalizadora);
        return super.existe();
    }

    public void editar(short finalizadora) {
        data.setFinalizadora(finalizadora);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }

}
