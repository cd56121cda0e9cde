/*
 * Maintains ESTADOS rows keyed by SIGLA, with DESCRICAO and ALIQUOTA. editar loads one row into
 * the public data object and sets edit mode. salvar updates in edit mode and inserts otherwise,
 * then sets edit mode. excluir deletes only a row that is in edit mode and then returns data to
 * inclusion mode. Errors are recorded in data.erros, and salvar and excluir also rethrow
 * exceptions from their outer try.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.estados;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Estados extends RepositoryCRUD {

    public EstadosData data;

    public Estados(Conexao con) {
        setConexao(con);
        tabela = "ESTADOS";
        objeto = "Estados";
        // data is still null here; initValues below creates it and reassigns values.
        values = data;

        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

        initValues();
    }

    @Override
    public void initValues() {
        data = new EstadosData();
        tabela = "ESTADOS";
        objeto = "Estados";
        values = data;
    }

    public boolean existe(String sigla) {

        data.setSigla(sigla);
        return super.existe();
    }

    /**
     * Clears errors first. Only a found row sets edit mode, while a missing sigla or an exception
     * records an error and leaves the mode as it was.
     */
    public void editar(String sigla) {

        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;

        try {
            data.erros.inicializar();
            objSqlCreator = new SQLCreator("ESTADOS");
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("SIGLA", toString(sigla), true);
            rst = getRecordSet(objSqlCreator.getSelect());

            if (rst.next()) {
                data.setSigla(rst.getString("SIGLA"));
                data.setDescricao(rst.getString("DESCRICAO"));
                data.setAliquota(rst.getString("ALIQUOTA"));

            } else {
                data.erros.gerarErro("ESTADO INEXISTENTE");
                rst.close();
                rst = null;
                objSqlCreator = null;
                return;
            }

            rst.close();
            rst = null;
            objSqlCreator = null;

        } catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela ESTADOS");
            data.erros.gerarErro("Exceção ao carregar Estado");
            return;
        } finally {
            rst = null;
            objSqlCreator = null;
        }
        data.setEdicao();
    }

    public void salvar() throws Exception {
        new AutomacaoAuxiliar(getConexao());
        SQLCreator objSqlCreator = null;

        try {
            data.erros.inicializar();
            if (data.erros.getErro()) {
                return;
            }

            objSqlCreator = new SQLCreator("ESTADOS");

            objSqlCreator.addCampo("SIGLA", toString(data.getSigla()), true);
            objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
            objSqlCreator.addCampo("ALIQUOTA", toString(data.getAliquota()));

            int retorno = 0;

            // After editar("SP") succeeds, SIGLA SP is the key of an UPDATE that rewrites
            // DESCRICAO and ALIQUOTA; outside edit mode an INSERT is built instead.
            if (data.isEdicao()) // Atualizando as colunas de alteracao
            {
                retorno = executeSQL(objSqlCreator.getUpdate());
            } else {
                retorno = executeSQL(objSqlCreator.getInsert());
            }

            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização");
                return;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Exceção ao salvar Estado");
            throw e;
        } finally {
            objSqlCreator = null;
        }
        // Switching to edit mode after an insert makes a repeated salvar update that row.
        data.setEdicao();
    }

    public void excluir(String sigla) throws Exception {

        // Only the key changes here and the mode stays, so the row must first be loaded with
        // editar or saved, or no delete runs.
        data.setSigla(sigla);

        new AutomacaoAuxiliar(getConexao());
        SQLCreator objSqlCreator = null;

        try {
            data.erros.inicializar();
            if (data.erros.getErro()) {
                return;
            }

            objSqlCreator = new SQLCreator("ESTADOS");

            objSqlCreator.addCampo("SIGLA", toString(data.getSigla()), true);

            // Outside edit mode no delete runs, retorno stays 0 and the removal is reported as
            // failed.
            int retorno = 0;
            // Se for alteracao entao deleta
            if (data.isEdicao()) {
                // A failure of the delete is printed and swallowed, leaving retorno at 0, so it is
                // recorded as a removal error instead of propagating.
                try {
                    retorno = executeSQL(objSqlCreator.getDelete());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de remoção");
                return;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Exceção ao salvar Estado");
            throw e;
        } finally {
            objSqlCreator = null;
        }
        // After deleting, data returns to inclusion mode, so a following salvar inserts rather
        // than updates the removed row.
        data.setInclusao();
    }

    public void incluir() {

        super.enableInsertMode();
    }

}
