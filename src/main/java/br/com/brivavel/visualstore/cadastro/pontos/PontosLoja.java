/*
 * Maintains the links between a condition code in DOTZ_CONDICAO and stores in DOTZ_CONDICAO_LOJAS,
 * with the form state kept in the public data object. Callers start with incluir or editar to set
 * the key and mode, set fields on data, then call salvar. Every public method that uses data.erros
 * resets it first and reports problems there instead of throwing. salvar validates through existe
 * and critica, then in one transaction deletes conflicting rows and writes the new one. For a
 * given code, a row with store 999999 and rows with other stores are kept apart, since saving one
 * kind deletes the other.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.LinkedHashMap;

public class PontosLoja extends Base {
    private String tabela = "DOTZ_CONDICAO_LOJAS";
    public PontosLojaData data = new PontosLojaData();

    public PontosLoja(Conexao banco, int usuario) {
        super.setConexao(banco);
        super.setUsuario(usuario);
    }

    public void incluir() {
        this.data.erros.inicializar();
        // Without the permission, data keeps its previous key and mode and only the error is set.
        if (!super.permissao(21594L)) {
            this.data.erros.gerarErro("21594 - Sem Permissão");
            return;
        }
        this.data.setCodigo(0);
        this.data.setLoja(0);
        this.data.setInclusao();
    }

    public boolean editar(int codigo, int loja) {
        this.data.erros.inicializar();
        if (!super.permissao(21597L)) {
            this.data.erros.gerarErro("21597 - Sem Permissão");
            return false;
        }
        SQLCreator objSqlCreator = new SQLCreator(this.tabela);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", super.toString(codigo), true);
        objSqlCreator.addCampo("LOJA", super.toString(loja), true);

        // Looks up the row by both key columns; the record set is closed on both the not-found and
        // the found path.
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            Funcoes.closeRecordSet(rst);
            this.data.erros.gerarErro("Pontos/Loja não cadastrado.");
            return false;
        }
        this.data.setCodigo(rst.getInt("CODIGO"));
        this.data.setLoja(rst.getInt("LOJA"));
        Funcoes.closeRecordSet(rst);
        rst = null;
        this.data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    public int salvar() {
        int retorno = 0;
        this.data.erros.inicializar();
        // A duplicate key on inclusion returns before critica runs, so only that one error is
        // reported.
        if ((this.data.isInclusao()) &&
                (existe(this.data.getCodigo(), this.data.getLoja()))) {
            this.data.erros.gerarErro("Pontos/Loja já cadastrada.");
            return 0;
        }
        // Errors from critica and from the edit permission check accumulate, so the caller can see
        // several at once before the single check below.
        critica();

        if (this.data.isEdicao() && !super.permissao(21599L)) {
            this.data.erros.gerarErro("21599 - Sem Permissão");
        }
        if (this.data.erros.getErro()) return retorno;

        super.beginTrans();
        String strDelete = "DELETE FROM " + this.tabela + " WHERE CODIGO = " + getConexao().toString(this.data.getCodigo());
        // Example: saving code 5 with store 999999 deletes every other store row of code 5, while
        // saving code 5 with store 3 deletes only the (5, 999999) row.
        if (this.data.getLoja() == 999999) {
            strDelete += " AND LOJA <> 999999";
        } else {
            strDelete += " AND LOJA = 999999";
        }

        super.executeSQL(strDelete);

        SQLCreator objSqlCreator = new SQLCreator(this.tabela);
        objSqlCreator.addCampo("CODIGO", super.toString(this.data.getCodigo()), true);
        objSqlCreator.addCampo("LOJA", super.toString(this.data.getLoja()), true);

        if (this.data.isEdicao()) {
            objSqlCreator.addCampo("LOJA", super.toString(this.data.getLoja()));
            retorno = super.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = super.executeSQL(objSqlCreator.getInsert());
        }

        // A zero or negative count rolls back the whole transaction, including the delete above.
        if (retorno <= 0) {
            this.data.erros.gerarErro("Erro de atualização.");
            super.roolbackTrans();
            return retorno;
        }

        // After a successful insert the data switches to edit mode, so a second salvar updates
        // instead of inserting again.
        this.data.setEdicao();
        super.commitTrans();
        objSqlCreator = null;

        return retorno;
    }

    public int excluir(int codigo, int loja) {
        int retorno = 0;
        this.data.erros.inicializar();

        if (!super.permissao(21600L)) {
            this.data.erros.gerarErro("21600 - Sem Permissão");
        }

        // The existence check runs even when permission fails, so both errors can be reported; the
        // delete below runs outside a transaction.
        if (!existe(codigo, loja)) {
            this.data.erros.gerarErro("Pontos/Loja não cadastrada.");
        }
        if (this.data.erros.getErro()) {
            return retorno;
        }
        SQLCreator objSqlCreator = new SQLCreator(this.tabela);
        objSqlCreator.addCampo("CODIGO", super.toString(codigo), true);
        objSqlCreator.addCampo("LOJA", super.toString(loja), true);

        retorno = super.executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            this.data.erros.gerarErro("Erro de exclusão.");
        }
        objSqlCreator = null;
        return retorno;
    }

    private void critica() {
        IRecordSet rst = null;
        // Only operations 1 and 2 are accepted; the lookups below still run, so their errors are
        // added too.
        switch (this.data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                this.data.erros.gerarErro("Operação inválida.");
        }

        rst = super.getRecordSet("select codigo from DOTZ_CONDICAO where codigo = " + getConexao().toString(this.data.getCodigo()));
        if (!rst.next()) {
            this.data.erros.gerarErro("Tabela não está cadastrada.");
        }
        Funcoes.closeRecordSet(rst);

        // Store 999999 is not checked against LOJAS, so it need not exist there.
        if (this.data.getLoja() != 999999) {
            rst = super.getRecordSet("select codigo from LOJAS where codigo = " + getConexao().toString(this.data.getLoja()));
            if (!rst.next()) {
                this.data.erros.gerarErro("Lojas não está cadastrado.");
            }
            Funcoes.closeRecordSet(rst);
        }
    }

    public boolean existe(int codigo, int loja) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(this.tabela);
        objSqlCreator.addCampo("CODIGO", super.toString(codigo), true);
        objSqlCreator.addCampo("LOJA", super.toString(loja), true);

        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Returns the stores the current user can access, in store-code order, each mapped to true
     * when it is linked to the given code; a null codigo fails on intValue.
     */
    public LinkedHashMap<Integer, Boolean> getLojas(Integer codigo) {
        IRecordSet rst = super.getRecordSet(" select l.codigo, case when min(pr.loja) is not null then 1 else 0 end as checked from acesso_operadores_lojas lo \tinner join lojas l on l.codigo = lo.codigo \tleft join DOTZ_CONDICAO_LOJAS pr on pr.codigo = " + toString(codigo.intValue()) + " and pr.loja = l.codigo  where lo.codigooperador = " + toString(getUsuario()) + " group by l.codigo, l.descricao  order by l.codigo, l.descricao ");
        LinkedHashMap<Integer, Boolean> lojas = new LinkedHashMap<>();
        try {
            while (rst.next()) {
                lojas.put(rst.getInt("CODIGO"), rst.getBoolean("checked"));
            }
        } finally {
            Funcoes.closeRecordSet(rst);
        }
        return lojas;
    }

    /**
     * Removes every store row of the code directly through the connection, with no permission
     * check or transaction here.
     */
    public void deleteAll(int codigo) {
        super.getConexao().executeSQL("DELETE DOTZ_CONDICAO_LOJAS WHERE CODIGO = " + toString(codigo));
    }
}
