/*
 * Create, read, update and delete for the fuel data of a product in PRODUTOS_COMBUSTIVEL, with a
 * logging type set on construction. One constructor takes only a product id; the other takes a
 * full data object, also sets the log connection and copies codigoAnp into datax. isAlterado
 * compares that copy against the current value. salvar picks insert or edit by checking whether
 * the row exists.
 */
package br.com.brivavel.visualstore.cadastro.produto;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class ProdutoCombustivel extends ValidatorCRUD {

    public ProdutoCombustivelData data = new ProdutoCombustivelData();
    /**
     * Holds the codigoAnp value captured by setDatax, used as the baseline for isAlterado.
     */
    public ProdutoCombustivelData datax = new ProdutoCombustivelData();

    public ProdutoCombustivel(Conexao banco, long codigoProduto) {
        setConexao(banco);
        tabela = "PRODUTOS_COMBUSTIVEL";
        objeto = "Produto Combustível";
        values = data;
        setSistema(Sistema.getSistema());
        setTipoLog(2);
        data.setProdutoId(codigoProduto);
    }

    /**
     * Resets data to defaults, so the product id given to the constructor is lost until it is set
     * again.
     */
    public void initValues() {
        data = new ProdutoCombustivelData();
        values = data;
    }

    public ProdutoCombustivel(final Conexao banco, ProdutoCombustivelData data) {
        setConexao(banco);
        setConexaolog(banco);
        this.data = data;

        tabela = "PRODUTOS_COMBUSTIVEL";
        objeto = "Produto Combustível";
        values = data;
        setSistema(Sistema.getSistema());
        setTipoLog(2);
        setDatax();
    }

    public void setDatax() {
        datax.setCodigoAnp(data.getCodigoAnp());
    }

    /**
     * Compares only codigoAnp. For example, a baseline of 0 and a current value of 123 gives true.
     */
    public boolean isAlterado() {
        if (datax.getCodigoAnp() != data.getCodigoAnp()) {
            return true;
        }
        return false;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public void editar() {
        super.editar();
    }

    @Override
    public int salvar() {
        // Clears earlier errors, then sets the mode from existe(), so callers need not call
        // incluir or editar before saving.
        data.erros.inicializar();
        if (!existe()) {
            data.setInclusao();
        } else {
            data.setEdicao();
        }
        return super.salvar();
    }

    @Override
    public int excluir() {
        return super.excluir();
    }

    @Override
    public boolean existe() {
        return super.existe();
    }

}
