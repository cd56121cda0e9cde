/*
 * Binds a BancoLayout2Data record to BANCO_LAYOUT2, keyed by banco and layout. excluir, existe and
 * editar each write both key parts into data before calling the inherited operation, while salvar
 * and incluir simply delegate.
 */
package br.com.brivavel.visualstore.parametro.cadastro.bancos;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class BancoLayout2 extends ValidatorCRUD {

    public BancoLayout2Data data = new BancoLayout2Data();

    public BancoLayout2(Conexao con) {
        setConexao(con);
        tabela = "BANCO_LAYOUT2";
        objeto = "Banco";
        values = data;
    }

    /**
     * Resets data and values as one pair, so both refer to the same new record with zeroed fields.
     */
    public void initValues() {
        data = new BancoLayout2Data();
        values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(int banco, int layout) {
        data.setBanco(banco);
        data.setLayout(layout);
        super.excluir();
    }

    public boolean existe(int banco, int layout) {
        data.setBanco(banco);
        data.setLayout(layout);
        return super.existe();
    }

    public void editar(int banco, int layout) {
        data.setBanco(banco);
        data.setLayout(layout);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }
}
