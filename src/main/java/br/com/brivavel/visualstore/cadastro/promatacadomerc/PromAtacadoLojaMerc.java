/*
 * Links stores to a wholesale-pricing operation by merchandise category through rows in
 * PRECO_ATAC_MER_LOJAS, keyed by operation code and store. Inserts and deletes go through
 * SQLCreator and the inherited executeSQL, and failures add messages to data.erros. Delete
 * messages are translated with Factoryi18n into the language of the connection's user, which the
 * constructor loads into objUsuario. getListaLojasPromAtacado returns the active stores of that
 * user, each flagged as linked or not. limparBanco deletes every link of an operation directly.
 */
package br.com.brivavel.visualstore.cadastro.promatacadomerc;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.core.Usuario;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.LinkedHashMap;

public class PromAtacadoLojaMerc extends Base
{
    public PromAtacadoLojaMercData data = new PromAtacadoLojaMercData();
    /**
     * Loaded once at construction; getTranslated reads its language id on every translated
     * message.
     */
    private Usuario objUsuario;

    public PromAtacadoLojaMerc(Conexao con)
    {
        this.setConexao(con);
        this.objUsuario = new Usuario(con);
        // Loads the user of the connection so that its language is known before any delete can
        // fail.
        this.objUsuario.editar(con.getUsuario());
    }

    public void incluir()
    {
        data.erros.inicializar();
    }

    public int salvar(int codigoOperacao, int loja)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATAC_MER_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("LOJA", toString(loja), true);

        int retorno = executeSQL(sql.getInsert());

        // Zero or negative affected rows is a failure, and this message is fixed text, not
        // translated.
        if (retorno <= 0)
            data.erros.gerarErro("Erro de atualização");

        return retorno;
    }

    public int salvar()
    {
        return salvar(data.getCodigoOperacao(), data.getCodigoLoja());
    }

    /**
     * Removes every store of the operation. Zero rows is not an error; only a negative result adds
     * the translated message.
     */
    public int excluir(long codigoOperacao)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATAC_MER_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);

        int retorno = executeSQL(sql.getDelete());

        if (retorno < 0)
            data.erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_DELETING_STORES.getKey()));

        return retorno;
    }

    public int excluir(long codigoOperacao, int codigoLoja)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATAC_MER_LOJAS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("LOJA", toString(codigoLoja), true);

        int retorno = executeSQL(sql.getDelete());

        if (retorno < 0)
            data.erros.gerarErro(getTranslated(EnmMsgSysi18n.ERROR_DELETING_STORE.getKey()) + " (" + codigoLoja + ").");

        return retorno;
    }

    public LinkedHashMap<Integer, PromAtacadoLojaMercData> getListaLojasPromAtacado(int codigoOperacao)
    {

        LinkedHashMap<Integer, PromAtacadoLojaMercData> listaLojas = new LinkedHashMap<>();
        IRecordSet rst = null;

        // The operation code is in the LEFT JOIN condition, so every active store stays in the
        // result. inclusa is 1 when a row for the operation exists and 0 otherwise, e.g. operation
        // 3 with store 5 linked yields 5 → 1.
        rst = getConexao().getRecordSet("SELECT CODIGO, "
            + "RAZAOSOCIAL, "
            + "CASE WHEN pal.CODIGO_OPERACAO IS NULL THEN 0 ELSE 1 end AS inclusa "
            + "FROM LOJAS l " + " LEFT JOIN PRECO_ATAC_MER_LOJAS pal ON l.CODIGO = pal.LOJA AND pal.CODIGO_OPERACAO = " + toString(codigoOperacao)
            + " WHERE CODIGO IN(" + AutomacaoAuxiliar.getStringLojasAtivas(getConexao(), getConexao().getUsuario()) + ")");

        try
        {
            while (rst.next())
            {
                // Entries keep query order and have codigoOperacao 0, because the three-argument
                // constructor does not set it.
                listaLojas.put(rst.getInt("CODIGO"), new PromAtacadoLojaMercData(rst.getInt("CODIGO"), rst.getString("RAZAOSOCIAL"), rst.getByte("inclusa")));
            }
        }
        catch (Exception e)
        {
            // On any exception the trace is printed and the partial map is returned.
            e.printStackTrace();
		}
		finally {
			// Closes the record set whether reading succeeded or failed.
			Funcoes.closeRecordSet(rst);
		}

        return listaLojas;
    }

    public void limparBanco(int codOperacao)
    {
        // The result is discarded and data.erros is not touched.
        getConexao().executeSQL("DELETE FROM PRECO_ATAC_MER_LOJAS WHERE CODIGO_OPERACAO = " + toString(codOperacao));
    }

    /**
     * Resolves the key in the language of objUsuario. The key is passed as both arguments of
     * getTranslate.
     */
    private String getTranslated(String key)
	{
		return Factoryi18n.getInstance().getLanguage(objUsuario.getLanguageId()).getTranslate(key, key);
	}

}
