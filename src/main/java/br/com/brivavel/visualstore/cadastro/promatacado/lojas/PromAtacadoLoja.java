/*
 * Links stores to a wholesale-pricing operation through rows in PRECO_ATACINT_LOJAS, keyed by
 * operation code and store. Inserts and deletes are built with SQLCreator and run through the
 * inherited executeSQL. Failures are not thrown; they are recorded as messages in data.erros.
 * getListaLojasPromAtacado lists the active stores of the connection's user, each with a flag
 * telling whether it is linked to the operation. limparBanco removes every link of one operation
 * straight through the connection.
 */
package br.com.brivavel.visualstore.cadastro.promatacado.lojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.LinkedHashMap;

public class PromAtacadoLoja extends Base
{
    public PromAtacadoLojaData data = new PromAtacadoLojaData();

    public PromAtacadoLoja(Conexao con)
    {
        this.setConexao(con);
    }

    /**
     * Only resets the error list of data; nothing is written to the database.
     */
    public void incluir()
    {
        data.erros.inicializar();
    }

    public int salvar(int codigoOperacao, int loja)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("LOJA", toString(loja), true);

        int retorno = executeSQL(sql.getInsert());

        // An insert that affects zero rows counts as a failure here, while the deletes below treat
        // only negative results as failures.
        if (retorno <= 0)
            data.erros.gerarErro("Erro de atualização");

        return retorno;
    }

    /**
     * Takes the key from codigoOperacao and codigoLoja held in data.
     */
    public int salvar()
    {
        return salvar(data.getCodigoOperacao(), data.getCodigoLoja());
    }

    public int excluir(long codigoOperacao)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);

        int retorno = executeSQL(sql.getDelete());

        // Zero deleted rows is not an error, so deleting an operation that has no stores adds no
        // message.
        if (retorno < 0)
            data.erros.gerarErro("Erro ao deletar as Lojas.");

        return retorno;
    }

    public int excluir(long codigoOperacao, int codigoLoja)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("LOJA", toString(codigoLoja), true);

        int retorno = executeSQL(sql.getDelete());

        if (retorno < 0)
            data.erros.gerarErro("Erro ao deletar a Loja (" + codigoLoja + ").");

        return retorno;
    }

    public LinkedHashMap<Integer, PromAtacadoLojaData> getListaLojasPromAtacado(int codigoOperacao)
    {

        LinkedHashMap<Integer, PromAtacadoLojaData> listaLojas = new LinkedHashMap<>();
        IRecordSet rst = null;

        // The operation code sits in the LEFT JOIN condition rather than the WHERE, so stores
        // without a row for the operation are still listed. For example, with operation 12, a
        // linked store 5 gets inclusa 1 and an unlinked store 6 gets inclusa 0.
        rst = getConexao().getRecordSet("SELECT CODIGO, "
            + "RAZAOSOCIAL, "
            + "CASE WHEN pal.CODIGO_OPERACAO IS NULL THEN 0 ELSE 1 end AS inclusa "
            + "FROM LOJAS l " + " LEFT JOIN PRECO_ATACINT_LOJAS pal ON l.CODIGO = pal.LOJA AND pal.CODIGO_OPERACAO = " + toString(codigoOperacao)
            + " WHERE CODIGO IN(" + AutomacaoAuxiliar.getStringLojasAtivas(getConexao(), getConexao().getUsuario()) + ")");

        try
        {
            while (rst.next())
            {
                // The three-argument constructor leaves codigoOperacao at 0 in each entry. The map
                // keeps query order, and a repeated CODIGO would overwrite the earlier entry.
                listaLojas.put(rst.getInt("CODIGO"), new PromAtacadoLojaData(rst.getInt("CODIGO"), rst.getString("RAZAOSOCIAL"), rst.getByte("inclusa")));
            }
        }
        catch (Exception e)
        {
            // On any exception the trace is printed and the stores read so far are returned, which
            // may be none.
            e.printStackTrace();
		}
		finally {
			// Runs on both success and failure, so the record set is closed either way.
			Funcoes.closeRecordSet(rst);
		}
        return listaLojas;
    }

    public void limparBanco(int codOperacao)
    {
        // Unlike excluir, the result is ignored and no message is added to data.erros.
        getConexao().executeSQL("DELETE FROM PRECO_ATACINT_LOJAS WHERE CODIGO_OPERACAO = " + toString(codOperacao));
    }

}
