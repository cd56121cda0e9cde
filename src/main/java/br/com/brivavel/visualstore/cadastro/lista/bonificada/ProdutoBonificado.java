/*
 * Saves or deletes one product row of a bonus list in BONIFICACAO_PRODUTO through ValidatorCRUD.
 * salvar first calls existe to pick the operation. When the base check finds nothing, existe
 * deletes any row for the same list and product, so the insert that follows replaces it.
 */
package br.com.brivavel.visualstore.cadastro.lista.bonificada;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ProdutoBonificado extends ValidatorCRUD {

	public ProdutoBonificadoData data;

	public ProdutoBonificado(Conexao con, int codigo, int codigoProduto, int loja) {
		this.setConexao(con);
		this.data = new ProdutoBonificadoData(codigo, codigoProduto, loja);
		this.initValues();
	}

	@Override
	public String toString() {
		return this.data.getCodigo() + "|" + this.data.getIdProduto();
	}

	public void initValues() {
		this.tabela   = "BONIFICACAO_PRODUTO";
		this.objeto   = "Produto bonificado";
		this.values   = this.data;
	}

	@Override
	public boolean existe() {
		if(super.existe()){
			return true;
		}else{
			return deleteIfExistsProducts();
		}
	}

	// Apaga o registro do produto nesta lista, se houver; sempre retorna false
	private boolean deleteIfExistsProducts() {
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("*");
		sql.addCampo("PRODUTO_ID",this.getConexao().toString(this.data.getIdProduto()),true);
		sql.addCampo("CODIGO",this.getConexao().toString(this.data.getCodigo()),true);
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		if(rst.next()){
			this.getConexao().executeSQL(sql.getDelete());
		}
		rst.close();
		return false;
	}

	@Override
	public int salvar() {
		// existe must run before the base save because it may delete rows and decides the
		// operation value.
		if(this.existe()){
			this.data.setOperacao(2);
		}else{
			this.data.setOperacao(1);
		}
		return super.salvar();
	}

}
