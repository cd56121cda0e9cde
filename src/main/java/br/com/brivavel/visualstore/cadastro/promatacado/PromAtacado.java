/*
 * Manages wholesale price headers in PRECO_ATACINT_CAPA, keyed by CODIGO_OPERACAO, on top of the
 * inherited ValidatorCRUD operations. Those headers link to item rows in PRECO_ATACINT_ITENS and
 * package rows in EMBALAGEM_ATACADO. salvar assigns a new operation code on insert and refuses a
 * product already listed as an item of that operation. excluir loads the header and then deletes
 * its children before the header itself. Errors go to the inherited error list; only salvar
 * signals failure by return value.
 */
package br.com.brivavel.visualstore.cadastro.promatacado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PromAtacado extends ValidatorCRUD {


	public PromAtacadoData data = new PromAtacadoData();

	public PromAtacado(Conexao con) {
		setConexao(con);
		tabela = "PRECO_ATACINT_CAPA";
		objeto = "CAPA";
		values = data;

		//seguranca
		PtoSenha_Visualizar = Pontos_Senha.ATACADOLOTE_VISUALIZAR;
		PtoSenha_Excluir = Pontos_Senha.ATACADOLOTE_EXCLUIR;
		PtoSenha_Incluir = Pontos_Senha.ATACADOLOTE_INCLUIR;
		PtoSenha_Alterar = Pontos_Senha.ATACADOLOTE_EDITAR;
	}

	/**
	 * Replaces the record and repoints values at it, so the inherited operations see the fresh
	 * record.
	 */
	public void initValues() {
		data = new PromAtacadoData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}
	
	/**
	 * On insert, the new operation code is set before the duplicate check, so the check and the
	 * saved row use the same code. Returns -1 without saving if PRECO_ATACINT_ITENS already has
	 * this operation and product.
	 */
	@Override
	public int salvar() {
		if(this.data.isInclusao())
			this.data.setCodigoOperacao(
				AutomacaoAuxiliar.getInstance().geraCodigoMax("PRECO_ATACINT_CAPA", "CODIGO_OPERACAO")
			);
		if(existeProdutoItem(this.data.getCodigoOperacao(), this.data.getProdutoID())){
			this.getErros().gerarErro("Produto já cadastrado como associado");
			return -1;
		}
		
		return super.salvar();
	}
	
	public void excluir(long codigoOperacao) {
		// Children are deleted before the header; the row is loaded first, since its produtoID
		// keys the children (an unloaded 0 would match every parent row).
		editar(codigoOperacao);
		// Stops when loading failed, so no child rows are deleted for a header that was not read.
		if (getErros().getErro()) return;
		excluirProdutoFilho(data.getProdutoID());
		excluirProdutoItemFilho(codigoOperacao);
		super.excluir();
	}
	
	/**
	 * The key must be set before super.editar so the inherited load targets this operation.
	 */
	public void editar(long codigoOperacao) {
		data.setCodigoOperacao(codigoOperacao);
		super.editar();
	}
	
	/**
	 * Only a negative result is an error here, so deleting zero rows is not a failure, unlike the
	 * <= 0 test in ProdutoReferencia.
	 */
	public void excluirProdutoFilho(long produto) {

		SQLCreator sql = new SQLCreator("EMBALAGEM_ATACADO");
		sql.addCampo("PAIPRODUTO_ID", getConexao().toString(produto), true);

		if (executeSQL(sql.getDelete()) < 0) {
			this.erros.gerarErro("Erro ao deletar!");
		}

	}
	
	public void excluirProdutoItemFilho(long codigoOperacao) {

		SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");
		sql.addCampo("CODIGO_OPERACAO", getConexao().toString(codigoOperacao), true);

		if (executeSQL(sql.getDelete()) < 0) {
			this.erros.gerarErro("Erro ao deletar!");
		}

	}
	
	/**
	 * True only when one item row has both this operation code and this product.
	 */
	public boolean existeProdutoItem(long codigoOperacao, long produto) {

		SQLCreator sql = new SQLCreator("PRECO_ATACINT_ITENS");
		sql.addCampo("CODIGO_OPERACAO", getConexao().toString(codigoOperacao), true);
		sql.addCampo("PRODUTO_ID", getConexao().toString(produto), true);

		return sql.getExiste(getConexao());

	}
	
	/**
	 * Deletes the package row matching all five keys, then calls excluirFilhoAntigo. That second
	 * delete runs even if the first one recorded an error.
	 */
	public void excluirAntigo(int loja, long produto, byte sequencia, byte tipoPreco, byte tipoVenda) {

		SQLCreator sql = new SQLCreator("EMBALAGEM_ATACADO");
		sql.addCampo("LOJA", getConexao().toString(loja), true);
		sql.addCampo("PRODUTO_ID", getConexao().toString(produto), true);
		sql.addCampo("SEQUENCIA", getConexao().toString(sequencia), true);
		sql.addCampo("TIPOPRECO", getConexao().toString(tipoPreco), true);
		sql.addCampo("TIPOVENDA", getConexao().toString(tipoVenda), true);

		if (executeSQL(sql.getDelete()) < 0) {
			this.erros.gerarErro("Erro ao deletar!");
		}

		excluirFilhoAntigo(loja, produto, tipoPreco, tipoVenda);

	}

	/**
	 * Matches on PAIPRODUTO_ID instead of PRODUTO_ID and ignores sequencia, so every child of that
	 * product for the store, price type and sale type goes.
	 */
	public void excluirFilhoAntigo(int loja, long produto, byte tipoPreco, byte tipoVenda) {

		SQLCreator sql = new SQLCreator("EMBALAGEM_ATACADO");
		sql.addCampo("LOJA", getConexao().toString(loja), true);
		sql.addCampo("PAIPRODUTO_ID", getConexao().toString(produto), true);
		sql.addCampo("TIPOPRECO", getConexao().toString(tipoPreco), true);
		sql.addCampo("TIPOVENDA", getConexao().toString(tipoVenda), true);

		if (executeSQL(sql.getDelete()) < 0) {
			this.erros.gerarErro("Erro ao deletar!");
		}

	}

}
