/*
 * Maintains a bonus price list in BONIFICACAO and its per-product rows in BONIFICACAO_PRODUTO,
 * with ValidatorCRUD handling the header record and one ProdutoBonificado per product row. editar
 * loads the header and then fills the bonificados map in data from the child table.
 * salvarBonificado and excluirBonificado keep that map in step with each child save or delete. A
 * child's errors are copied into the list's own error holder, so callers read failures from data
 * alone. The list's codigo must be set, by editar(int) or by salvar on inclusion, before children
 * are created or loaded.
 */
package br.com.brivavel.visualstore.cadastro.lista.bonificada;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ListaBonificada extends ValidatorCRUD {

	public ListaBonificadaData data;

	public ListaBonificada(Conexao con){
		this.setConexao(con);
		this.initValues();		
	}

	public void initValues() {
		this.data = new ListaBonificadaData();
		this.values = this.data;
		this.tabela = "BONIFICACAO";
		this.objeto = "Lista Bonificada";
	}

	@Override
	public int salvar() {
		// On inclusion the code comes from AutomacaoAuxiliar.geraCodigoMax over
		// BONIFICACAO.CODIGO, and it is set before super.salvar so the inserted row carries it.
		if(this.data.isInclusao()){
			this.data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(this.tabela, "CODIGO"));
		}
		return super.salvar();
	}
	
	@Override
	public void criticar() {
		super.criticar();
		// After the base checks, an error is recorded only when comparaDatas returns -1 for the
		// start and end dates; other results pass.
		if(UtilDate.comparaDatas(data.getDataIni(),data.getDataFim())==-1){
			data.getErros().gerarErro("Data inicial deve ser inferior a data final.");
		}
	}

	@Override
	public int excluir() {
		// Child rows for this CODIGO are deleted before the header itself.
		this.excluirBonificados();
		return super.excluir();
	}

	@Override
	public void editar() {
		super.editar();
		this.editarBonificados();
	}

	private void editarBonificados() {
		// Rows come back ordered by store, then product; each becomes a ProdutoBonificado bound to
		// this list's codigo and stored under its toString key.
		SQLCreator sql = new SQLCreator("BONIFICACAO_PRODUTO");
		sql.addCampo("PRODUTO_ID");
		sql.addCampo("LOJA");
		sql.addCampo("PRECO");
		sql.addCampo("CODIGO",this.toString(data.getCodigo()),true);
		sql.addSort("loja",true);
		sql.addSort("PRODUTO_ID",true);
		
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		while(rst.next()){
			ProdutoBonificado pBonificado = this.gerarBonificado(rst.getInt("PRODUTO_ID"), rst.getInt("LOJA"));
			pBonificado.data.setPreco(rst.getDouble("PRECO"));
			this.data.getBonificados().put(pBonificado.toString(), pBonificado);
		}
		rst.close();
	}

	private void excluirBonificados() {
		SQLCreator query = new SQLCreator("BONIFICACAO_PRODUTO");
		query.addCampo("CODIGO",this.toString(this.data.getCodigo()),true);
		this.getConexao().executeSQL(query.getDelete()); 
	}
	
	public ProdutoBonificado gerarBonificado(int codigoProduto, int loja){
		return new ProdutoBonificado(this.getConexao(), this.data.getCodigo(), codigoProduto, loja);
	}

	public int salvarBonificado(ProdutoBonificado pBonificado) {
		pBonificado.data.getErros().inicializar();
		this.data.getErros().inicializar();

		// Both error holders were cleared above; the child's result is returned as is, and on
		// failure the child's errors replace the list's and the map is left untouched.
		int resultado = pBonificado.salvar();
		if(pBonificado.data.getErros().getErro()){
			this.data.erros.inicializar();
			this.data.setErros(pBonificado.data.getErros());
			return resultado;
		}
		this.data.getBonificados().put(pBonificado.toString(), pBonificado);
		return resultado;
	}

	public int excluirBonificado(ProdutoBonificado pBonificado) {
		pBonificado.data.getErros().inicializar();

		int resultado = pBonificado.excluir();
		if(pBonificado.data.getErros().getErro()){
			this.data.erros.inicializar();
			this.data.setErros(pBonificado.data.getErros());
			return resultado;
		}
		this.data.getBonificados().remove(pBonificado.toString());
		return resultado;		
	}

	public ProdutoBonificado getBonificado(int pProduto, int loja) {
		return (ProdutoBonificado)this.data.getBonificados().get(loja+"|"+pProduto);
	}

	public void removerBonificado(int pProduto, int loja) {
		// A miss in getBonificado leaves nothing to remove.
		ProdutoBonificado pBonificado = this.getBonificado(pProduto, loja);
		if(pBonificado == null){
			return;
		}
		this.excluirBonificado(pBonificado);
	}
	
	public double getPrecoEmbalagem(int pProduto, int loja){
		// Stays 0.0 when EMBALAGEM_LOJA has no row for the product and store; with several rows
		// only the first is read.
		double preco=0.0;
		SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
		sql.addCampo("preco_venda","preco");
		sql.addCampo("produto_id",this.getConexao().toString(pProduto),true);
		sql.addCampo("loja",this.getConexao().toString(loja),true);
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		if(rst.next()){
			preco = rst.getDouble("preco");
		}
		rst.close();
		return preco;
	}
	
	public void editar(int codigo) {
		// The code is set first because editar and editarBonificados both query by it.
		this.data.setCodigo(codigo);
		this.editar();
	}	
}
