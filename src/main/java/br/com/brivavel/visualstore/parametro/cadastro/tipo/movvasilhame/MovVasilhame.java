/*
 * Maintains movement-type records in table VASILHAME_MOVTO and mirrors each change into a second
 * database opened through getNovaConexaoMdb. salvar assigns a new code on inclusion and saves
 * through the ValidatorCRUD base. It then inserts or updates the same code, description and tipo
 * in the Mdb table of the same name, and calls deleteValues if that copy fails. excluir refuses
 * when the code appears on a VASILHAME row dated under 90 days ago, and after a successful base
 * delete it also removes the Mdb row. Errors are kept in the error holder of the shared data
 * object.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.movvasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class MovVasilhame extends ValidatorCRUD
{

    //Data
    public MovVasilhameData data = new MovVasilhameData();

    public MovVasilhame(Conexao banco, int usuario)
    {
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        //Seta
        this.tabela = "VASILHAME_MOVTO";
        this.objeto = "Manutenção de Movimentação de Vasilhame";
    }

    /**
     * Replaces data and super.values together; assigning only data would leave the base working on
     * the old object.
     */
    public void initValues()
    {
        this.data = new MovVasilhameData();
        super.values = data;
    }

    @Override
    public void incluir()
    {
        //Inclui
        super.incluir();
    }

    @Override
    public void editar()
    {
        //Edita
        super.editar();
    }

    /**
     * Returns the base save result, or the export result when the save succeeded; below 1 means
     * failure. For example, a base result of 1 followed by a null Mdb connection returns -1, and
     * the saved row is removed.
     */
    @Override
    public int salvar()
    {
        //Gera codigo

        if (this.data.isInclusao())
        {
            // The new code comes from geraCodigoMax on this table's CODIGO column. It is set
            // before super.salvar so that it is part of the row written.
            this.data.setCodigo(AutomacaoAuxiliar.getInstance()
                    .geraCodigoMax(this.tabela, "CODIGO"));
        }

        //Salva
        int retorno = super.salvar();
        //Verifica
        if (retorno > 0)
        {
            //Envia mdb
            retorno = this.exportarTipoMovimentoMdb();
            //Desfaz
            if (retorno < 1)
            {
                // If the Mdb export fails, the row just saved is deleted directly, skipping
                // criticarExclusao and the error reset so the export error message is kept.
                this.deleteValues();
            }
        }
        //Retorno
        return retorno;
    }

    /**
     * Resets the errors first, then returns 0 when criticarExclusao reports use. That check reads
     * MAX(DATA) of the VASILHAME rows with this code as TIPO, from the log connection. It returns
     * true when the date difference to now is below 90, and false when there is no row or the date
     * is null.
     */
    @Override
    public int excluir()
    {
        //Erros
        this.data.getErros().inicializar();
        //Verifica
        if (criticarExclusao())
        {
            // The error is recorded and 0 returned without calling the base delete.
            this.data.getErros().gerarErro("Não pode excluir tipo de movimento, pois está vinculado a movimentos de vasilhames.");
            return 0;
        }
        //Exclui
        int retorno = super.excluir();
        //Verifica
        if (retorno > 0)
        {
            // Runs only after the base delete succeeded, and its outcome is not checked here. An
            // Mdb failure adds a message to the error holder while retorno stays positive.
            this.deletarTipoMovimentoMdb();
        }
        //Retorno
        return retorno;
    }

    //Critica exclusão
    //true -> não pode excluir
    public boolean criticarExclusao()
    {
        //Sql
        String sql;
        //Recordset
        IRecordSet rst;
        //Existe
        boolean existe = false;
        //Sql
        sql = "SELECT MAX(DATA) AS DATA "
                + "FROM VASILHAME "
                + "WHERE TIPO = " + Application.getInstance().getConexaoLog().toString(this.data.getCodigo());
        //Recordset
        rst = Application.getInstance().getConexaoLog().getRecordSet(sql);
        //Verifica
        if (rst.next()
                && rst.getDate("DATA") != null)
        {
            //Critica
            existe = UtilDate.getDiferencaEntreDatas(rst.getDate("DATA"), UtilDate.now(), (byte) 5) < 90;
        }
        //Fecha
        rst.close();
        //Retorno
        return existe;
    }

    //Exportar
    private int exportarTipoMovimentoMdb()
    {
        //Retorno
        int retorno = -1;
        //Conexão Mdb
        Conexao conMdb = Application.getInstance().getNovaConexaoMdb();
        //Valida
        if (conMdb == null)
        {
            // Returns -1 without building any SQL, which makes salvar call deleteValues.
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            //Retorno
            return retorno;
        }
        //SQLCREATOR
        SQLCreator sql = new SQLCreator(this.tabela);

        // The code, description and tipo just saved to the main table are written here, each
        // formatted by the Mdb connection's toString; only CODIGO is added with the extra true
        // argument.
        sql.addCampo("CODIGO", conMdb.toString(this.data.getCodigo()), true);
        sql.addCampo("DESCRICAO", conMdb.toString(this.data.getDescricao()));
        sql.addCampo("TIPO", conMdb.toString(this.data.getTipo()));
        //Comando
        String comando = "";
        //Tenta executar
        try
        {
            //Verifica se existe
            if (sql.getExiste(conMdb))
            {
                //SQL Update
                comando = sql.getUpdate();
            }
            else
            {
                //SQL Insert
                comando = sql.getInsert();
            }
            //Executa
            retorno = conMdb.executeSQL(comando);
            //Retorno
            if (retorno < 1)
            {
                // Zero affected rows counts as failure; the command is written to the log so the
                // statement can be inspected.
                this.data.erros.gerarErro("Sem alteração de dados no PARAMCENTRAL. Ver log da aplicação.");
                Sistema.log.write(comando);
            }
        }
        catch (Exception e)
        {
            // If the exception is thrown before executeSQL returns, retorno stays -1; in every
            // case the method goes on to close the connection below.
            data.erros.gerarErro("Erro ao inserir dados no PARAMCENTRAL. Ver log da aplicação.");
        }
        //Fecha
        Application.getInstance().closeConexao(conMdb);
        //Retorno
        return retorno;
    }

    /**
     * Deletes the Mdb row holding this data's code. It records an error when the connection is
     * null or no row was removed, and returns nothing, so callers see failure only in the error
     * holder.
     */
    private void deletarTipoMovimentoMdb()
    {
        //Conexão Mdb
        Conexao conMdb = Application.getInstance().getNovaConexaoMdb();
        //Valida
        if (conMdb == null)
        {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }
        //Comando
        int retorno = conMdb.executeSQL("DELETE "
                + "FROM " + this.tabela + " "
                + "WHERE CODIGO = " + conMdb.toString(this.data.getCodigo()));
        //Retorno
        if (retorno < 1)
        {
            // Zero rows, for example when the code was never exported, is reported as an error.
            this.data.erros.gerarErro("Erro ao excluir dados no PARAMCENTRAL. Ver log da aplicação.");
        }
        //Fecha
        Application.getInstance().closeConexao(conMdb);
    }
}
