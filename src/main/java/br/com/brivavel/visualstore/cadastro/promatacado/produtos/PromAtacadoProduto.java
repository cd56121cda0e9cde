/*
 * Manages the product rows of a wholesale-pricing operation in PRECO_ATACINT_ITENS, keyed by
 * operation code and product id, with a sequence stored alongside. salvar reads its values from
 * data, calls existe first and inserts only when that pair is absent. excluir removes either every
 * product of an operation or a single one. Errors are added to data.erros instead of being thrown.
 */
package br.com.brivavel.visualstore.cadastro.promatacado.produtos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

public class PromAtacadoProduto extends Base
{
    public PromAtacadoProdutoData data = new PromAtacadoProdutoData();

    public PromAtacadoProduto(Conexao con)
    {
        this.setConexao(con);
    }

    public void incluir()
    {
        data.erros.inicializar();
    }

    public int salvar()
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");
        sql.addCampo("CODIGO_OPERACAO", toString(data.getCodigoOperacao()), true);
        sql.addCampo("PRODUTO_ID", toString(data.getCodigoProduto()), true);
        sql.addCampo("SEQUENCIA", toString(data.getSequencia()));

        // When the pair already exists, the method returns 1 without writing. A later save with a
        // different sequence therefore leaves the stored SEQUENCIA as it was.
        if (existe(data.getCodigoOperacao(), data.getCodigoProduto()))
            return 1;
        int retorno = executeSQL(sql.getInsert());

        // Zero or negative affected rows adds an error message.
        if (retorno <= 0)
            data.erros.gerarErro("Erro de atualização");

        return retorno;
    }

    public int excluir(long codigoOperacao)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");

        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);

        int retorno = executeSQL(sql.getDelete());

        // Only negative results add a message; zero rows deleted is accepted.
        if (retorno < 0)
            data.erros.gerarErro("Erro ao deletar os Produtos.");

        return retorno;
    }

    public int excluir(long codigoOperacao, int codigoProduto)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");
        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("PRODUTO_ID", toString(codigoProduto), true);

        int retorno = executeSQL(sql.getDelete());

        if (retorno < 0)
            data.erros.gerarErro("Erro ao deletar o Produto ("+codigoProduto+").");

        return retorno;
    }

    /**
     * Both columns are marked as key fields, so the check matches operation and product together.
     */
    public boolean existe(long codigoOperacao, int codigoProduto)
    {
        SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");

        sql.addCampo("CODIGO_OPERACAO", toString(codigoOperacao), true);
        sql.addCampo("PRODUTO_ID", toString(codigoProduto), true);

        return sql.getExiste(this.getConexao());
    }

}
