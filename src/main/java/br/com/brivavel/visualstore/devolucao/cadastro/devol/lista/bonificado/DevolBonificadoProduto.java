/*
 * Stores and validates the quantities returned for products of a bonus list within a return, in
 * table DEVOL_BONIFICACAO, with DevolBonificadoProdutoData as the record. The constructor calls
 * initValues so the parent CRUD works on the same data object that salvar and criticar read.
 * salvar uses the parent's existe to choose edit or insert before delegating. The query helpers
 * read the list's products, descriptions and the list tied to a return, and each closes its record
 * set before returning.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.Vector;

public class DevolBonificadoProduto extends ValidatorCRUD
{

    public DevolBonificadoProdutoData data;

    public DevolBonificadoProduto(Conexao con)
    {
	this.setConexao(con);
	data = new DevolBonificadoProdutoData();
	initValues();
    }

    @Override
    public int salvar()
    {
	// The mode is set here so the parent salvar takes the edit path for an existing row and the
	// insert path otherwise.
	if (existe())
	{
	    data.setEdicao();
	}
	else
	{
	    data.setInclusao();
	}
	return super.salvar();
    }

    public void initValues()
    {
	// values and data must refer to the same object, or the parent would save and validate a
	// different record than the one callers fill.
	values = data;
	tabela = "DEVOL_BONIFICACAO";
	objeto = "Devolução bonificada";
    }

    public String getFiltroBonificada()
    {
	return " ATIVO = 1";
    }

    public Vector<DevolBonificadoProdutoData> getDevolBonficados(int codDevol, int codBonificacao)
    {
	Vector<DevolBonificadoProdutoData> dBonificados = new Vector<>();
	// LEFT JOIN starting from BONIFICACAO_PRODUTO returns every product of the list, including
	// those with no return row for codDevol, so the result covers the whole list and not only what
	// was already returned.
	IRecordSet rst = this.getRecordSet("SELECT "
		+ "	Bp.PRODUTO_ID,"
		+ "	DB.QUANTIDADE,"
		+ "	BP.PRECO "
		+ "FROM "
		+ "BONIFICACAO_PRODUTO BP "
		+ " LEFT JOIN DEVOL_BONIFICACAO DB ON DB.CODIGO_BONIFICACAO = BP.CODIGO AND db.produto_id = bp.produto_id and db.codigo_devol = " + toString(codDevol)
		+ " where "
		+ "	BP.CODIGO = " + toString(codBonificacao)
		+ " order by db.produto_id, bp.produto_id");

	while (rst.next())
	{
	    // The constructor takes preco before quantidade, matching the order of the data class's
	    // constructor parameters.
	    DevolBonificadoProdutoData dBonificado = new DevolBonificadoProdutoData(codDevol, codBonificacao, rst.getInt("PRODUTO_ID"), rst.getDouble("PRECO"), rst.getDouble("QUANTIDADE"));
	    dBonificados.add(dBonificado);
	}
	rst.close();
	return dBonificados;
    }

    public String getDescricaoLista(int codBonificacao)
    {
	// Returned unchanged when the list code has no row.
	String desc = "não cadastrado";
	IRecordSet rst = this.getRecordSet(""
		+ "SELECT "
		+ "	DESCRICAO FROM BONIFICACAO "
		+ "WHERE CODIGO = " + toString(codBonificacao));

	if (rst.next())
	{
	    desc = rst.getString("descricao");
	}
	rst.close();
	return desc;
    }

    public String getDescProduto(int produtoId)
    {
	String desc = "não cadastrado";
	IRecordSet rst = getRecordSet("SELECT"
		+ " P.DESCRICAO_REDUZIDA "
		+ "FROM "
		+ "PRODUTOS P "
		+ "INNER JOIN BONIFICACAO_PRODUTO BP ON P.PRODUTO_ID = BP.PRODUTO_ID "
		+ " WHERE"
		+ " BP.PRODUTO_ID = " + toString(produtoId));

	if (rst.next())
	{
	    desc = rst.getString("DESCRICAO_REDUZIDA");
	}
	rst.close();
	return desc;
    }

    @Override
    public void criticar()
    {
	super.criticar();

	// Runs after the parent's checks, so this error is added alongside any it raised.
	if (!produtoContemNaBonificacao())
	{
	    data.getErros().gerarErro("Produto não pertence a esta lista.");
	}
    }

    private boolean produtoContemNaBonificacao()
    {
	boolean contem = false;
	IRecordSet rst = this.getRecordSet("SELECT 1 FROM BONIFICACAO_PRODUTO "
		+ "WHERE "
		+ "CODIGO = " + toString(data.getCodBonificacao())
		+ " AND PRODUTO_ID = " + toString(data.getProdutoId()));
	contem = rst.next();
	rst.close();
	return contem;
    }

    public int consultaCodBonificacao(int codDevol)
    {
	// -1 means the return has no bonus row; when there are several rows, only the first one read
	// is used.
	int codBonificacao = -1;
	IRecordSet rst = this.getRecordSet(" SELECT CODIGO_BONIFICACAO FROM DEVOL_BONIFICACAO"
		+ "	WHERE CODIGO_DEVOL = " + toString(codDevol));

	if (rst.next())
	{
	    codBonificacao = rst.getInt("CODIGO_BONIFICACAO");
	}
	rst.close();
	return codBonificacao;
    }
}
