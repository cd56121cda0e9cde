/*
 * Edits the CONFIG_DESCONTO row of one discount level, which holds the percentages allowed for
 * order, item and negotiation discounts. salvar checks permission, then applies permiteSalvar's
 * rule against the level below, then updates inside a transaction. limpar zeroes the same row the
 * same way. Both issue only UPDATE, so the level's row must already exist. After a commit, iniciar
 * resets data to zeros.
 */
package br.com.brivavel.visualstore.cadastro.desconto;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class Desconto extends Base {

    public DescontoData data = new DescontoData();

    public Desconto(Conexao con) {
        super.setConexao(con);
    }

    public void iniciar() {
        data.setAutorizaDescItem(0);
        data.setAutorizaDescPedido(0);
        data.setAutorizaDescNegociacao(0);
        data.setNivelDesconto(0);
    }

    public void salvar() {
        // Without the permission, the errors are reset to just this message and nothing is read or
        // written.
        if (!super.permissao(Pontos_Senha.PERCENTUAL_DESCONTO_INCLUIR)) {
            data.erros.inicializar();
            data.erros.gerarErro("<b>21580 - Sem Permissão</b>");
            return;
        }

        if (!permiteSalvar()) {
            return;
        }

        // A transaction is opened before the update; a failed update rolls it back, a successful
        // one commits it.
        beginTrans();
        // permiteSalvar has already cleared the errors and found none, so this reset starts the
        // write with an empty list.
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("CONFIG_DESCONTO");

        objSqlCreator.addCampo("ID_DESCONTO", toString(data.getNivelDesconto()), true);
        objSqlCreator.addCampo("AUTORIZADESCPEDIDO", toString(data.getAutorizaDescPedido()));
        objSqlCreator.addCampo("AUTORIZADESCITEM", toString(data.getAutorizaDescItem()));
        objSqlCreator.addCampo("AUTORIZADESCNEGOCIACAO", toString(data.getAutorizaDescNegociacao()));

        // If no row exists for the level, zero rows change, and the transaction is rolled back
        // with an error.
        int retorno = executeSQL(objSqlCreator.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            commitTrans();
            // iniciar also zeroes the level, so the level must be set again before the next save.
            iniciar();
        }
        objSqlCreator = null;

    }

    /**
     * Unlike salvar, this checks neither permission nor permiteSalvar before zeroing the three
     * percentages.
     */
    public void limpar() {
        beginTrans();
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("CONFIG_DESCONTO");

        objSqlCreator.addCampo("ID_DESCONTO", toString(data.getNivelDesconto()), true);
        objSqlCreator.addCampo("AUTORIZADESCPEDIDO", "0");
        objSqlCreator.addCampo("AUTORIZADESCITEM", "0");
        objSqlCreator.addCampo("AUTORIZADESCNEGOCIACAO", "0");

        int retorno = executeSQL(objSqlCreator.getUpdate());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            commitTrans();
            iniciar();
        }
        objSqlCreator = null;

    }

    public boolean permiteSalvar() {

        data.erros.inicializar();

        //    O NIVEL ANTERIOR DEVE ESTAR CADASTRADO E OS PERCENTUAIS INFORMADOS DEVEM SER MAIORES QUE OS DELE.
        SQLCreator objSqlCreator = new SQLCreator("CONFIG_DESCONTO");
        objSqlCreator.addCampo("*");
        // Reads the row of the level below; for example, level 3 reads ID_DESCONTO 2. When that
        // row is absent, every check is skipped and the method returns true.
        objSqlCreator.addCampo("ID_DESCONTO", Funcoes.format(data.getNivelDesconto() - 1, ""), true, "=");
        IRecordSet rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            // A lower level with all three values at zero counts as not registered. Otherwise each
            // new percentage must be strictly greater: against a lower level holding 8, 5, 2, the
            // new values 10, 5, 8 fail on item, because 5 >= 5.
            if (rst.getDouble("AUTORIZADESCPEDIDO") == 0 && rst.getDouble("AUTORIZADESCITEM") == 0 && rst.getDouble("AUTORIZADESCNEGOCIACAO") == 0) {
                data.erros.gerarErro("<b> Cadastrar nível " + (data.getNivelDesconto() - 1) + ".</b>");
                rst.close();
                return false;
            } else if (rst.getDouble("AUTORIZADESCPEDIDO") >= data.getAutorizaDescPedido()) {
                data.erros.gerarErro("<b> Informar Perc. Desconto Pedido maior que nível " + (data.getNivelDesconto() - 1) + ".</b>");
                rst.close();
                return false;
            } else if (rst.getDouble("AUTORIZADESCITEM") >= data.getAutorizaDescItem()) {
                data.erros.gerarErro("<b> Informar Perc. Desconto Item maior que nível " + (data.getNivelDesconto() - 1) + ".</b>");
                rst.close();
                return false;
            } else if (rst.getDouble("AUTORIZADESCNEGOCIACAO") >= data.getAutorizaDescNegociacao()) {
                data.erros.gerarErro("<b> Informar Perc. Desconto Negociação maior que nível " + (data.getNivelDesconto() - 1) + ".</b>");
                rst.close();
                return false;
            }
        }

        rst.close();
        rst = null;
        objSqlCreator = null;
        return true;
    }

}
