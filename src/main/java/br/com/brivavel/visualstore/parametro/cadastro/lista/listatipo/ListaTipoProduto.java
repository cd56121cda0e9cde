/*
 * Adds products to a list in LISTA_PRODUTO. salvar takes the automation code with its check digit
 * in codigoAutomacao and looks up the AUTOMACAO row for the code without the digit. It then
 * rewrites data with the stored code, digit, product id, packaging sequence and the next free
 * ordem before the inherited save. excluir removes the product's LISTA_PRODUTO_LOJA links, matched
 * on list code and ordem, before the inherited delete.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ListaTipoProduto extends ValidatorCRUD
{
	public ListaTipoProdutoData data = new ListaTipoProdutoData();
	
	public ListaTipoProduto(Conexao banco,int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = this.data;
		super.tabela = "LISTA_PRODUTO";
		super.objeto = "Cadastro de Lista Produto";
	}
	
	public void initValues(){
		this.data = new ListaTipoProdutoData();
		super.values = this.data;
	}
	
	public void incluir(){
		super.incluir();
	}
	
	
	/**
	 * The query rebuilds CODIGO_AUTOMACAO*10+DIGITO_AUTOMACAO to compare with the input. Example:
	 * input 78912 looks up code 7891. A stored digit of 2 gives 78912, which matches. A stored
	 * digit of 5 gives 78915, which yields "Produto 78912 não encontrado".
	 */
	public int salvar(){
		//Buscar seq embalagem e digito automacao
		IRecordSet rst = this.getConexao().getRecordSet("SELECT SEQ_EMBALAGEM, (CODIGO_AUTOMACAO * 10) + DIGITO_AUTOMACAO AS CODIGO_AUTOMACAO,  DIGITO_AUTOMACAO" +
															", PRODUTO_ID FROM AUTOMACAO "+ 
														    " WHERE CODIGO_AUTOMACAO = "+this.getConexao().toString(data.getCodigoAutomacao()/10L));
		// With no AUTOMACAO row, an error is recorded and -1 returned without touching the list.
		if(rst.next() == false){
			data.erros.gerarErro("Não foi possível buscar os dados do produto informado.");
			rst.close();
			return -1;
		}
		else if(rst.getLong("CODIGO_AUTOMACAO") != data.getCodigoAutomacao())
		{
		   data.erros.gerarErro("Produto "+data.getCodigoAutomacao()+" não encontrado");
		   rst.close();
		   return -1;
		}
		
		// data is rewritten in place, so from here codigoAutomacao no longer includes the digit,
		// even if the save below fails.
		data.setCodigoAutomacao(data.getCodigoAutomacao()/10L);
		data.setDigitoAutomacao(rst.getByte("DIGITO_AUTOMACAO"));
		data.setCodigoInterno(rst.getLong("PRODUTO_ID"));
		data.setSeqEmbalagem(rst.getByte("SEQ_EMBALAGEM"));
		data.setOrdem(getOrdem());
		
		rst.close();
		
		// A product already in the list with the same code, digit, id and packaging returns -1
		// without an error message. ordem is not compared, so the same product cannot be added
		// twice under different orders.
		if (existeProd()) return -1;
		
		return super.salvar();
	}
	
	private int getOrdem() {
		int ordem = 0;
		// The next order follows the list's current maximum; a list whose highest ORDEM is 4 gives
		// the new product 5.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT MAX(ORDEM) AS ORDEM FROM LISTA_PRODUTO "+
														" WHERE CODIGO = "+this.getConexao().toString(data.getCodigo()));
		if (rst.next()){
			ordem = rst.getInt("ORDEM");
		}
		rst.close();
		return ordem + 1;
	}
	
	public boolean existeProd(){
		boolean retorno=false;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM "+ this.tabela+" WHERE CODIGO = "+this.getConexao().toString(data.getCodigo())+
				" AND CODIGO_AUTOMACAO = "+this.getConexao().toString(data.getCodigoAutomacao())+
				" AND DIGITO_AUTOMACAO = "+ this.getConexao().toString(data.getDigitoAutomacao())+
				" AND PRODUTO_ID = "+this.getConexao().toString(data.getCodigoInterno())+
				" AND SEQ_EMBALAGEM = "+this.getConexao().toString(data.getSeqEmbalagem()));
		if (rst.next()) {
			retorno = true;
		}
		rst.close();

		return retorno;
	}
	
	public void editar(){
		super.editar();
	}
	
	/**
	 * data.getOrdem() must hold this product's ordem, since the store links are deleted by list
	 * code and ordem.
	 */
	public int excluir(){
		
		//Excluir Produto Lojas
		excluirProdutosLoja();
		
		//Excluir Produto
		return super.excluir();
	}
	
	private void excluirProdutosLoja(){
		this.getConexao().executeSQL("DELETE FROM LISTA_PRODUTO_LOJA "
				+ " WHERE CODIGO = "+this.getConexao().toString(data.getCodigo())
				+ " AND PRODUTO_ORDEM = "+this.getConexao().toString(data.getOrdem()));
	}
	
}
