/*
 * Maintains rows of PARAMETROS_EMAIL, each holding a type code, a parameter text and a generated
 * CODIGO, through a single current record held in data. incluir resets that record, salvar inserts
 * or updates it, excluir deletes it, and the list methods reload rows by type while moving data to
 * the last row read. Errors are not thrown but recorded on data.erros, so callers check it after
 * each operation.
 */
package br.com.brivavel.visualstore.cadastro.email.parametro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

public class ParametroEmail extends Base {

    /**
     * Current record shared by salvar, existe and excluir; the list methods replace it.
     */
    public ParametroEmailData data = new ParametroEmailData();
    private final String TABELA = "PARAMETROS_EMAIL";
    /**
     * A single list reused by both list methods; each call clears and refills it, so a list
     * returned earlier changes on the next call.
     */
    public List<ParametroEmailData> listParametroEmail = new ArrayList<ParametroEmailData>();
    private AutomacaoAuxiliar automacaoAuxiliar;

    /* METODOS CONSTRUTORES */
    public ParametroEmail(Conexao banco, int usuario) {
        super.setConexao(banco);
        super.setUsuario(usuario);
        // Built after setConexao so that it receives the connection just set; salvar uses it to
        // generate new codes.
        this.automacaoAuxiliar = new AutomacaoAuxiliar(getConexao());
    }

    /* METODOS */
    public void incluir() {
        // Starts a fresh blank record and discards the one held before.
        data = new ParametroEmailData();
    }

    public void salvar() {

        int retorno = 0;
        // The duplicate check runs before both the update and the insert branch, on the pair of
        // type and upper-cased parameter.
        if (this.existe()) {
            data.erros.gerarErro("Parâmetro já existe");
            return;
        }

        SQLCreator objSqlCreator = new SQLCreator(TABELA);

        objSqlCreator.addCampo("TIPO", toString(data.getTipo()));
        // Parameters are stored upper-cased, which matches the upper-cased lookup in existe.
        objSqlCreator.addCampo("PARAMETRO", toString(data.getParametro().toUpperCase()));
        if (data.isEdicao()) {
            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            // A new record gets its code from AutomacaoAuxiliar before the insert, so data holds
            // that code afterwards.
            data.setCodigo(this.automacaoAuxiliar.geraCodigo(TABELA));
            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // A count of zero or less means no row was written.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        }
        data.setEdicao();
        objSqlCreator = null;
    }

    /**
     * Reports whether a row already has the current record's type and upper-cased parameter; any
     * exception during the query is reported as false.
     */
    public boolean existe() {
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
        try {
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("TIPO", this.toString(data.getTipo()), true);
            objSqlCreator.addCampo("PARAMETRO", this.toString(data.getParametro().toUpperCase()), true);
            IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
            if (rst.next()) {
                rst.close();
                rst = null;
                return true;
            }
            rst.close();
            rst = null;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public List<ParametroEmailData> getListParametrosEmail(int tipo) {
        listParametroEmail.clear();
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("tipo", toString(tipo), true);
        IRecordSet rst = getConexao().getRecordSet(objSqlCreator.getSelect());
        while (rst.next()) {
            data = new ParametroEmailData();

            data.setCodigo(rst.getInt("CODIGO"));
            data.setTipo(rst.getInt("TIPO"));
            data.setParametro(rst.getString("PARAMETRO"));
            listParametroEmail.add(data);
        }
        rst.close();
        rst = null;
        // setEdicao is applied to the last row read or, when nothing matched, to whatever record
        // data held before the call.
        data.setEdicao();
        return listParametroEmail;
    }

    public List<ParametroEmailData> getListParametrosEmailPorIntervaloTipos(int tipo1, int tipo2) {
        listParametroEmail.clear();
        SQLCreator objSqlCreator = new SQLCreator(TABELA);
        objSqlCreator.addCampo("*");
        // Both bounds are inclusive: tipo1 10 and tipo2 13 return the rows of types 10, 11, 12 and
        // 13.
        objSqlCreator.addCampo("tipo", toString(tipo1), true, ">=");
        objSqlCreator.addCampo("tipo", toString(tipo2), true, "<=");
        IRecordSet rst = getConexao().getRecordSet(objSqlCreator.getSelect());
        while (rst.next()) {
            data = new ParametroEmailData();

            data.setCodigo(rst.getInt("CODIGO"));
            data.setTipo(rst.getInt("TIPO"));
            data.setParametro(rst.getString("PARAMETRO"));
            listParametroEmail.add(data);
        }
        rst.close();
        rst = null;
        data.setEdicao();
        return listParametroEmail;
    }

    public void excluir() {
        int retorno = 0;
        // 2 = operacao de edicao
        if (data.getOperacao() != 2) {
            data.erros.gerarErro("Não há edição ativa");
        }
        // An earlier error left on data also blocks the delete, not only the missing edit state
        // checked above.
        if (data.erros.getErro()) {
            return;
        }
        SQLCreator objSqlCreator = new SQLCreator();
        objSqlCreator.initialize();
        objSqlCreator.setTabela(TABELA);
        objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
        // The row is matched by type and parameter rather than by CODIGO, and the parameter is
        // used as held in data without upper-casing; rows loaded by the list methods already carry
        // the stored form.
        objSqlCreator.addCampo("PARAMETRO", toString(data.getParametro()), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir parâmetro");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return;
        }
        objSqlCreator = null;
    }

}
