/*
 * Maintains a kit: its header row in KITCAPA keyed by code and store, the kit flags on the
 * PRODUTOS row whose PRODUTO_ID equals the kit code, and its items through a KitItens reference
 * held in KitCapaData. incluir or editar sets the mode and a fresh item reference. salvar checks
 * product and store, then writes the header, the product flags, an ALTERADO mark on embalagem_loja
 * and the item. excluir removes the header and items and clears the product flags once no store
 * keeps the kit. incluir, editar and excluir check a Pontos_Senha permission, salvar only when
 * editing.
 */
package br.com.brivavel.visualstore.cadastro.kitcapa;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

public class KitCapa extends Base {

    // <editor-fold defaultstate="collapsed" desc="Construção">
    public KitCapaData data = new KitCapaData();

    public KitCapa(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Resets the kit fields without reading the database (description a single space, flags 0); a
     * missing KIT_INCLUIR permission returns before any reset, leaving the previous mode.
     */
    public void incluir() {
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.KIT_INCLUIR)) {
            data.erros.gerarErro("2210 - Sem Permissão");
            return;
        }

        data.setLoja(0);
        data.setCodigo(0);
        data.setDescricao(" ");
        data.setDataalteracao(UtilDate.now());
        data.setKit((byte) 0);
        data.setTipobaixa((byte) 0);
        data.setTipokit((byte) 0);

        // Replaces the item reference with a new KitItens, so the item from a previous kit is
        // dropped.
        data.initItemRef(getConexao(), getUsuario());
        data.setInclusao();
    }

    public void editar(long pCodigo, int pLoja) {
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        try {
            data.erros.inicializar();

            if (super.permissao(Pontos_Senha.KIT_ALTERAR)) {
                objSqlCreator = new SQLCreator("KITCAPA");

                objSqlCreator.addCampo("*");
                objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
                objSqlCreator.addCampo("LOJA", toString(pLoja), true);

                rst = this.getConexao().getRecordSet(objSqlCreator.getSelect());
                if (rst.next()) {
                    data.setLoja(rst.getInt("LOJA"));
                    data.setCodigo(rst.getLong("CODIGO"));
                    data.setDescricao(rst.getString("DESCRICAO"));

                    rst.close();

                    // The kit code is also the product id, so the kit flags come from the PRODUTOS
                    // row with PRODUTO_ID equal to pCodigo.
                    objSqlCreator = new SQLCreator("PRODUTOS");

                    objSqlCreator.addCampo("*");
                    objSqlCreator.addCampo("PRODUTO_ID", toString(pCodigo), true);

                    rst = this.getConexao().getRecordSet(objSqlCreator.getSelect());
                    if (rst.next()) {
                        data.setKit(rst.getByte("KIT"));
                        data.setTipokit(rst.getByte("TIPOKIT"));
                        data.setTipobaixa(rst.getByte("TIPOBAIXA"));

                        rst.close();

                        // Edit mode and a new item reference are set only when both rows exist;
                        // either lookup failing leaves the mode unchanged.
                        data.setEdicao();
                        data.initItemRef(this.getConexao(), this.getUsuario());
                    } else {
                        data.erros.gerarErro("Produto inexistente");
                        rst.close();
                        return;
                    }
                } else {
                    data.erros.gerarErro("Kit inexistente");
                    rst.close();
                    return;
                }
            } else {
                data.erros.gerarErro("2211 - Sem Permissão");
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao carregar o kit: " + e.getMessage());
        } finally {
            objSqlCreator = null;
            rst = null;
        }
    }

    public void salvar() {
        int retorno = 0;

        data.erros.inicializar();

        if (data.isNone()) {
            data.erros.gerarErro("Operação inválida");
        }

        // Inclusion permission was checked in incluir, so only edits are checked again here.
        if ((data.isEdicao()) && (!super.permissao(Pontos_Senha.KIT_ALTERAR))) {
            data.erros.gerarErro("2211 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return;
        }

        if (data.isInclusao()) {
            if (existe(data.getCodigo(), data.getLoja())) {
                data.erros.gerarErro("Kit já existente.");
                return;
            }
        }

        // Garantir existencia Produtos.
        IRecordSet rst = getRecordSet("select produto_id from produtos where produto_id = " + this.toString(data.getCodigo()));
        // A missing product records an error without returning; the store check still runs and the
        // check further down stops the save.
        if (!rst.next()) {
            data.erros.gerarErro("Produto Inexistente");
        }
        rst.close();

        // Store codes 999999 and 9999 skip the lojas lookup; any other code must exist in lojas.
        if ((data.getLoja() != 999999) && (data.getLoja() != 9999)) {
            rst = this.getRecordSet("select codigo from lojas where codigo = " + toString(data.getLoja()));
            if (!rst.next()) {
                data.erros.gerarErro("Loja Inexistente");
                rst.close();
                return;
            }
            rst.close();
        }

        // 9999 is stored as 999999 on both the header and the item reference, so the two rows keep
        // the same store code; a kit entered with store 9999 is written to KITCAPA with LOJA
        // 999999.
        if (data.getLoja() == 9999) {
            data.setLoja(999999);
            data.getItemRef().data.setLoja(999999);
        }

        if (data.erros.getErro()) {
            return;
        }

        // LOJA and CODIGO are the keys of the update; DATAALTERACAO takes the current time rather
        // than data's dataalteracao.
        SQLCreator objSqlCreator = new SQLCreator("KITCAPA");
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
        objSqlCreator.addCampo("DATAALTERACAO", toString(UtilDate.now()));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        }

        // The product row is marked KIT = 1 and ALTERADO = 1 on every save, with the kit types
        // copied from data.
        objSqlCreator = new SQLCreator("PRODUTOS");
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("KIT", toString(1));
        objSqlCreator.addCampo("TIPOKIT", toString(data.getTipokit()));
        objSqlCreator.addCampo("TIPOBAIXA", toString(data.getTipobaixa()));
        objSqlCreator.addCampo("DATAALTERACAO", toString(UtilDate.now()));
        objSqlCreator.addCampo("ALTERADO", toString(1));

        retorno = executeSQL(objSqlCreator.getUpdate());

        // Flags the embalagem_loja rows of this product as ALTERADO.
        objSqlCreator = new SQLCreator("embalagem_loja");
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("ALTERADO", toString(1));

        retorno = executeSQL(objSqlCreator.getUpdate());

        // Saves the item held by the reference through KitItens.salvar, then the kit switches to
        // edit mode so the next salvar updates.
        data.getItemRef().salvar();

        data.setEdicao();
    }

    public void excluir() {
        int retorno = 0;
        // Any operation code other than 2 is refused; erros is not reset here, so errors from an
        // earlier call also stop the delete.
        if (data.getOperacao() != 2) {
            data.erros.gerarErro("Não há edição ativa");
        }

        if (!super.permissao(Pontos_Senha.KIT_EXCLUIR)) {
            data.erros.gerarErro("2212 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return;
        }
        // The kit must still exist in KITCAPA for this code and store.
        if (!existe(data.getCodigo(), data.getLoja())) {
            data.erros.gerarErro("Kit não cadastrado!");
            return;
        }

        SQLCreator objSqlCreator = new SQLCreator();
        objSqlCreator.initialize();
        objSqlCreator.setTabela("KITCAPA");

        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);

        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir o kit");
        }

        // Items are deleted even if the header delete failed, and each failure is recorded.
        objSqlCreator = new SQLCreator();
        objSqlCreator.initialize();
        objSqlCreator.setTabela("KITITENS");
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir itens do kit");
        }

        objSqlCreator = new SQLCreator("PRODUTOS");
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getCodigo()), true);
        objSqlCreator.addCampo("KIT", toString(0));
        objSqlCreator.addCampo("TIPOKIT", toString(0));
        objSqlCreator.addCampo("TIPOBAIXA", toString(0));
        objSqlCreator.addCampo("DATAALTERACAO", toString(UtilDate.now()));

        // Product flags are cleared only when no KITCAPA row for the code remains in any store, no
        // result row counting as zero. Example: a kit in stores 1 and 2; deleting store 1 leaves
        // qtde 1, so PRODUTOS keeps KIT = 1; deleting store 2 next leaves 0 and resets KIT,
        // TIPOKIT and TIPOBAIXA to 0.
        IRecordSet rst = getRecordSet("select count(*) as qtde from KITCAPA where codigo = " + toString(data.getCodigo()));
        if (!rst.next()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            if (rst.getInt("qtde") < 1) {
                retorno = executeSQL(objSqlCreator.getUpdate());
            }
        }
        rst.close();

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return;
        }

        objSqlCreator = null;
    }

    /**
     * Asks SQLCreator, on this object's connection, whether a KITCAPA row matches both values;
     * data is not touched.
     */
    public boolean existe(long pCodigo, int pLoja) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("KITCAPA");
        objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
        objSqlCreator.addCampo("LOJA", toString(pLoja), true);
        retorno = objSqlCreator.getExiste(this.getConexao());

        objSqlCreator = null;

        return retorno;
    }
    // </editor-fold>
}
