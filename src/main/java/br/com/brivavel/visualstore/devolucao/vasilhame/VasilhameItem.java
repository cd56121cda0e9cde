/*
 * Handles the item lines of a container return, in VASILHAME_ITENS keyed by header code and
 * product, plus read-only lookups around them. salvar marks the data as an insert or an edit
 * depending on whether the key already exists. The query methods build SQL from their arguments,
 * read it through the connection's record set, and turn rows into ProdutoVasilhame lists, a price,
 * a name or a validity flag. Most lookups catch their errors, print them, and return a default
 * value.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;

public class VasilhameItem extends ValidatorCRUD{
	public VasilhameItemData data;
	public void initValues() {
		data = new VasilhameItemData();
		this.values = data;
		this.tabela = "VASILHAME_ITENS";
		this.objeto = "Vasilhame item";
	}
	public VasilhameItem(Conexao con){
		setConexao(con);
		initValues();
	}
	@Override
	public int salvar(){
		// Choosing the operation from existe() lets the same call both add a new line and change
		// an existing line's quantity.
		if (super.existe()) {
			data.setEdicao();
		}else{
			data.setInclusao();
		};
		return super.salvar();
	}
	
	public float getPreco(String codProduto, String codLoja){
		IRecordSet rst = null;
		float preco = 0;
		try {
			// A non-numeric code makes Integer.valueOf throw, which is caught and leaves the price
			// at 0; with several rows, the last one wins.
			rst = getConexao().getRecordSet("SELECT PRECO_VENDA FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = " 
															+ Integer.valueOf(codProduto) 
															+ " AND LOJA = " + Integer.valueOf(codLoja));
			while(rst.next()){
				preco = Float.valueOf(rst.getString("PRECO_VENDA"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (rst != null) rst.close();
		}
		return preco;
	}
	
	public String getProdutoDescReduzida(String idProduto){
		IRecordSet rst = null;
		String nomeProduto = "";
		try {
			rst = getConexao().getRecordSet("SELECT DISTINCT DESCRICAO_REDUZIDA FROM PRODUTOS WHERE PRODUTO_ID = " 
															+ Integer.valueOf(idProduto) 
															+ " AND TIPOVASILHAME = 1");
			while(rst.next()){
				nomeProduto = rst.getString("DESCRICAO_REDUZIDA");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (rst != null)rst.close();
			// This runs in finally, so both an empty result and an error yield the sentinel text
			// that verificaProdutoValido checks for.
			if(nomeProduto.equals("")) nomeProduto = "PRODUTO INVÁLIDO";
		}	
		return nomeProduto;
	}
	
	public boolean verificaProdutoValido(String codProduto, String codLoja){
		IRecordSet rst = null;
		try {
			rst = getConexao().getRecordSet("SELECT * FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = "	
															+ Integer.valueOf(codProduto) 
															+ " AND LOJA = " + Integer.valueOf(codLoja));
			// A product is valid only if it has a row for that store and is flagged as a container
			// product; the finally block still closes the record set when this returns true.
			if (rst.next() && !getProdutoDescReduzida(codProduto).equals("PRODUTO INVÁLIDO")) 
					return true;			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(rst != null)rst.close();
		}  return false;
	}
	
	public ArrayList<ProdutoVasilhame> getListaCapa(int codDevolucao){
		ArrayList<ProdutoVasilhame> lista = new ArrayList<>();
		// There is no try block here, so a query error reaches the caller; because of the left
		// join, an item whose product is missing still yields a row.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT p.produto_id, " +
				" p.DESCRICAO_COMPLETA, case when vi.quantidade is null then 0 else vi.quantidade end as quantidade "
														+ " FROM VASILHAME_ITENS vi LEFT JOIN PRODUTOS P ON vi.codigo_produto = p.produto_id"
														+ " WHERE CODIGO_CAPA = " + codDevolucao);
		while(rst.next()){
			lista.add(new ProdutoVasilhame(rst.getInt("PRODUTO_ID"), rst.getString("DESCRICAO_COMPLETA"), rst.getInt("QUANTIDADE")));
		}
		rst.close(); return lista;
	}
	
	public ArrayList<ProdutoVasilhame> getVasilhamesLoja(int codigoCapa, int loja){
		ArrayList<ProdutoVasilhame> lista = new ArrayList<ProdutoVasilhame>();
		IRecordSet rst = null;
		try {
			// The header code sits in the join condition, so products without an item in this
			// header still appear with quantity 0; the store test in the where clause keeps only
			// products listed for that store.
			rst = this.getConexao().getRecordSet("select distinct p.produto_id, p.descricao_completa, case when vi.quantidade is null then 0 else vi.quantidade end as quantidade from produtos p " +
													 " left join embalagem_loja e on  p.produto_id = e.produto_id " +
													 " left join vasilhame_itens vi on  p.produto_id = vi.codigo_produto and vi.codigo_capa = " + this.toString(codigoCapa) +
													 " where p.tipovasilhame = 1 and e.loja = " + this.toString(loja));		
			while(rst.next()){
				lista.add(new ProdutoVasilhame(rst.getInt("produto_id"), rst.getString("descricao_completa"), rst.getInt("quantidade")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (rst != null) rst.close();
		}
		return lista;
	}
	
	public ArrayList<ProdutoVasilhame> PesquisarVasilhames(int codigoCapa, int loja, String campo, String valor){
		ArrayList<ProdutoVasilhame> lista = new ArrayList<ProdutoVasilhame>();
		IRecordSet rst = null;
		
		try {
			rst = this.getConexao().getRecordSet("select distinct p.produto_id, p.descricao_completa, " + 
													 " case when vi.quantidade is null then 0 else  vi.quantidade end as quantidade from produtos p" + 
													 " left join embalagem_loja e on  p.produto_id = e.produto_id " +
													 " left join automacao a on p.produto_id = a.produto_id and a.seq_embalagem = 1" +
													 " left join vasilhame_itens vi on p.produto_id = vi.codigo_produto and vi.codigo_capa = " + this.toString(codigoCapa) +
													 " where p.tipovasilhame = 1 " +
													 " and e.loja = " + this.toString(loja) + " and " +
													 " (vi.codigo_capa = " + this.toString(codigoCapa) + " or 0 = " + this.toString(codigoCapa)+ ") and " +
													 formatarWhere(valor,campo));			
			while(rst.next()){
				lista.add(new ProdutoVasilhame(rst.getInt("produto_id"), rst.getString("descricao_completa"), rst.getInt("quantidade")));		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (rst != null) rst.close();
		}
		return lista;
	}
	
	private String formatarWhere(String valor, String campo){

		// campo is an SQL fragment ending in its operator; an empty valor gives a condition that
		// always holds, so no filter is added.
		if(valor.isEmpty()) 
			return "1 = 1";
		if(campo.equals("DESCRICAO_COMPLETA LIKE ")){
			// For example, valor COCA becomes DESCRICAO_COMPLETA LIKE with %COCA%, matching the
			// text anywhere; this branch needs campo to match exactly, trailing space included.
			return campo + this.toString("%" + valor + "%");
		} else{
			// Other fields expect a number, so text that is not a long drops the filter.
			if(!Funcoes.isLong(valor)) return "1 = 1";
			else return campo + this.toString(valor);
		}
	}
}
