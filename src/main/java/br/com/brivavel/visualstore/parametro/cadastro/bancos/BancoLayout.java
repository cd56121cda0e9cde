/*
 * Binds a BancoLayoutData record to BANCO_LAYOUT, where a record has a three-part @index key of
 * banco, layout and sequencia. Key-taking methods write the key values into data and then delegate
 * to the inherited operation.
 */
package br.com.brivavel.visualstore.parametro.cadastro.bancos;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class BancoLayout extends ValidatorCRUD {

    public BancoLayoutData data = new BancoLayoutData();

    public BancoLayout(Conexao con) {
        setConexao(con);
        tabela = "BANCO_LAYOUT";
        objeto = "Banco";
        values = data;
    }

    public void initValues() {
        data = new BancoLayoutData();
        values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    /**
     * Only banco is written here; layout and sequencia keep whatever data already holds, and
     * existe below works the same way.
     */
    public void excluir(int banco) {
        data.setBanco(banco);
        super.excluir();
    }

    public boolean existe(int banco) {
        data.setBanco(banco);
        return super.existe();
    }

    public void editar(int banco, int layout, short sequencia) {
        data.setBanco(banco);
        data.setLayout(layout);
        data.setSequencia(sequencia);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }
}
