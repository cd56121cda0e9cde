/*
 * Edits, saves and deletes LOJA_SE records keyed by store number through ValidatorCRUD, using a
 * LojasSEData object set as values.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class LojasSE extends ValidatorCRUD {

    public LojasSEData data;

    public LojasSE(Conexao banco) {
        setConexao(banco);

        initValues();
    }

    public void initValues() {
        tabela = "LOJA_SE";
        objeto = "Software Express";

        data = new LojasSEData();
        values = data;
    }

    /**
     * Sets the key and loads the record through ValidatorCRUD. When getOperacao is not 2, data is
     * switched to inclusion with setInclusao.
     */
    public void editar(long numeroloja) {

        data.setNumeroloja(numeroloja);
        super.editar();

        if (data.getOperacao() != 2) {
            data.setInclusao();
        }

    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    public int excluir(int codigo) {
        data.setNumeroloja(codigo);

        return super.excluir();
    }
}
