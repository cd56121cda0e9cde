/*
 * Binds a BancosData record to the BANCO table. excluir, existe and editar each set codigo on data
 * before calling the inherited operation, while salvar and incluir delegate unchanged.
 */
package br.com.brivavel.visualstore.parametro.cadastro.bancos;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Bancos extends ValidatorCRUD {

    public BancosData data = new BancosData();

    public Bancos(Conexao con) {
        setConexao(con);
        tabela = "BANCO";
        objeto = "Banco";
        values = data;
    }

    /**
     * Swaps in a fresh BancosData for both data and values, so later key-setting reaches the
     * object held in values.
     */
    public void initValues() {
        data = new BancosData();
        values = data;
    }

    @Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(int codigo) {
        data.setCodigo(codigo);
        super.excluir();
    }

    public boolean existe(int codigo) {
        data.setCodigo(codigo);
        return super.existe();
    }

    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }
}
