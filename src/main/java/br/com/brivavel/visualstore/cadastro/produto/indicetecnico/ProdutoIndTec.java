/*
 * Maintains PRODUTOS_INDICETECNICO rows, each linking a product to a component product with a
 * factor. incluir loads defaults into data and editar loads an existing row. salvar then validates
 * and inserts or updates that row inside a transaction, and excluir deletes a row by its two keys.
 * After every successful write or delete, atualizaFabricacaoPropria sets the product's
 * own-manufacture flag. The flag becomes 1 while any row for the product exists and 0 otherwise.
 * Each public operation starts by resetting data.erros, and callers read the outcome there.
 */
package br.com.brivavel.visualstore.cadastro.produto.indicetecnico;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.produto.Produto;

public class ProdutoIndTec extends Base{
	
	public ProdutoIndTecData data = new ProdutoIndTecData(); 
	
	public ProdutoIndTec(Conexao pConexao,int usuario){	
		super.setConexao(pConexao);
		super.setUsuario(usuario);
	}

	public void incluir(long prod){
		this.data.erros.inicializar();
		
		if(!super.permissao(Pontos_Senha.INDICETECNICO_INCLUIR)){
			this.data.erros.gerarErro("21564 - Sem Permissão");
			return;
		}
		
		// The component id starts at 0 and the factor at 0.00, so critica rejects a save until the
		// caller sets a real component and a positive factor.
		this.data.setProdutoId(prod);
		this.data.setComposicao(0);
		this.data.setFator(0.00f);
		
		this.data.setInclusao();
	}
	
	public boolean editar(long produtoId,long composicao){
		this.data.erros.inicializar();
		
		if(!super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR)){
			this.data.erros.gerarErro("21101 - Sem Permissão");
			return false;
		}
		
		SQLCreator objSqlCreator = new SQLCreator("PRODUTOS_INDICETECNICO");
		
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("PRODUTO_ID",super.toString(produtoId),true);
		objSqlCreator.addCampo("COMPOSICAO",super.toString(composicao),true);
		
		IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
		
		if(!rst.next()){
			rst.close();
			this.data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		
		this.data.setProdutoId(rst.getLong("PRODUTO_ID"));
		this.data.setComposicao(rst.getLong("COMPOSICAO"));
		this.data.setFator(rst.getFloat("FATOR"));
		
		rst.close();
		rst = null;
		this.data.setEdicao();
		objSqlCreator = null;
		
		return true;
	}
	
	public int salvar(){
		int retorno = 0;
		this.data.erros.inicializar();
		
		// The transaction opens before the checks, so every early exit below has to roll it back.
		beginTrans();
		
		// The duplicate check applies only to inclusion; an edit is expected to target an existing
		// key.
		if(this.data.isInclusao() && this.existe(this.data.getProdutoId(),this.data.getComposicao())){
			this.data.erros.gerarErro("Item já cadastrado.");
		}
		
		if(this.data.isEdicao() && !super.permissao(Pontos_Senha.INDICETECNICO_ALTERAR)){
			this.data.erros.gerarErro("21565 - Sem Permissão");
		}
		
		// These errors are checked before critica because critica resets erros at its start and
		// would discard them.
		if(this.data.erros.getErro()){
			roolbackTrans();
			return 0;
		}
		
		this.critica();
		
		if(this.data.erros.getErro()){
			roolbackTrans();
			return retorno;
		}	
		
		SQLCreator objSqlCreator = new SQLCreator("PRODUTOS_INDICETECNICO");
		
		objSqlCreator.addCampo("PRODUTO_ID",super.toString(this.data.getProdutoId()),true);
		objSqlCreator.addCampo("COMPOSICAO",super.toString(this.data.getComposicao()),true);
		objSqlCreator.addCampo("FATOR",super.toString(this.data.getFator()));
		
		// Edit mode chooses an UPDATE, and any other mode an INSERT.
		if(this.data.isEdicao()){
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}else{
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
		
		if(retorno <= 0){
			this.data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		}else{
			// Switching to edit mode after a successful save makes a second salvar on the same
			// data an update rather than a duplicate insert.
			this.data.setEdicao();
			// Runs inside the still-open transaction, before commit. Any error from the product
			// save is copied into this object's errors.
			this.atualizaFabricacaoPropria();
			this.commitTrans();
		}
		
		objSqlCreator = null;
		
		return retorno;
	}
	
	/**
	 * For example, if the last component of product 10 is deleted, existeIndiceTec returns false.
	 * A product whose flag is 1 is then saved with 0, while a product already at 0 is left
	 * untouched, so no save occurs.
	 */
	private void atualizaFabricacaoPropria(){
		boolean valor = false;
		
		if(this.existeIndiceTec()){
			valor = true;
		}
		
		Produto prod = new Produto(super.getConexao(),VSLogData.getEmpty());
		
		prod.editar(this.data.getProdutoId());
		
		if(((prod.data.getFabricacaoPropria() == 1) != valor)){
			prod.data.setFabricacaoPropria((byte)(valor == true ? 1 : 0));
			prod.salvar();
			
			if(prod.data.erros.getErro()){
				this.data.erros.setErro(prod.data.erros);
			}
		}
	}
	
	/**
	 * Matches on PRODUTO_ID alone, so any remaining component counts.
	 */
	private boolean existeIndiceTec(){
		SQLCreator sql = new SQLCreator("PRODUTOS_INDICETECNICO");
		sql.addCampo("*");
		sql.addCampo("PRODUTO_ID", toString(this.data.getProdutoId()),true);
		
		return sql.getExiste(super.getConexao());
	}
	
	/**
	 * Both the existence check and the permission check run, so both messages can be reported
	 * together. Unlike salvar, no transaction is opened here.
	 */
	public int excluir(long produtoId,long composicao){
		int retorno = 0;
		this.data.erros.inicializar();
		
		if(!this.existe(produtoId,composicao)){
			this.data.erros.gerarErro("Item não cadastrado.");
		}
		
		if(!super.permissao(Pontos_Senha.INDICETECNICO_EXCLUIR)){
			this.data.erros.gerarErro("21566 - Sem Permissão");
		}
		
		if(this.data.erros.getErro())return retorno; 
		
		SQLCreator objSqlCreator = new SQLCreator("PRODUTOS_INDICETECNICO");
		
		objSqlCreator.addCampo("PRODUTO_ID",super.toString(produtoId),true);
		objSqlCreator.addCampo("COMPOSICAO",super.toString(composicao),true);
		
		retorno = this.executeSQL(objSqlCreator.getDelete());
		
		if(retorno <= 0){
			this.data.erros.gerarErro("Erro de exclusão.");
		}
		
		if(this.data.erros.getErro()){
			objSqlCreator = null;
			return retorno;
		}
		
		this.atualizaFabricacaoPropria();
		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Rejects a product listed as its own component, for example product 5 with component 5. It
	 * also rejects a factor of zero or less and ids missing from the product table. All failures
	 * accumulate in erros rather than stopping at the first.
	 */
	private void critica(){
		this.data.erros.inicializar();
		
		// 1 = inclusao, 2 = edicao
		switch(this.data.getOperacao()){
			case 1:
			case 2: break;
			default: this.data.erros.gerarErro("Operação inválida.");
		}
		
		if(this.data.getProdutoId() == this.data.getComposicao()){
			this.data.erros.gerarErro("Um produto não pode ser composto por ele mesmo.");
		}
		
		if(this.data.getFator() <= 0){
			this.data.erros.gerarErro("Fator deve ser maior que zero.");
		}
		
		Produto prod = new Produto(super.getConexao(),VSLogData.getEmpty());
		
		if(!prod.existe(this.data.getProdutoId())){
			this.data.erros.gerarErro("O produto informado não existe.");
		}
		
		if(!prod.existe(this.data.getComposicao())){
			this.data.erros.gerarErro("A composição informada não existe.");
		}
	}
	
	/**
	 * True when a row exists for exactly this product and component pair.
	 */
	public boolean existe(long produtoId,long composicao){
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("PRODUTOS_INDICETECNICO");
		
		objSqlCreator.addCampo("PRODUTO_ID",super.toString(produtoId),true);
		objSqlCreator.addCampo("COMPOSICAO",super.toString(composicao),true);
		
		retorno = objSqlCreator.getExiste(getConexao());
		
		objSqlCreator = null;
		
		return retorno;
	}
}
