/*
 * Reads the bonus items attached to a return from DEVOL_BONIFICACAO and offers them either as
 * ProdutoRelatorio objects or as fixed-width voucher text, both built from the getRst query.
 * Prices come from the bonus product table rather than from the sale.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.ProdutosDevolRecordSet;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ProdDevolValeTrocaBonificada implements ProdutosDevolRecordSet, ProdutosDevol, ProdutosDevolPrinter{

	@Override
	public IRecordSet getRst(Conexao con, int codDevol) {
		// The inner join keeps only items with a matching bonus product row, and COALESCE labels
		// unregistered products. Constant zeros and a NULL date fill the columns the other item
		// queries return. Quantities 2 and 1 at price 5.00 give QUANTIDADE 3 and VALOR_TOTAL
		// 15.00.
		String sql = " SELECT DB.PRODUTO_ID AS REFERENCIA, min(COALESCE(P.DESCRICAO_REDUZIDA, 'Não Cadastrado')) AS DESCRICAO, " + 
				"  	SUM(DB.QUANTIDADE) AS QUANTIDADE, min(BP.PRECO) AS PRECO_UNITARIO," + 
				"  	0 AS DESCONTO_TOTAL, 0 AS ACRESCIMO_TOTAL, " + 
				"  	SUM(BP.PRECO * db.QUANTIDADE) AS VALOR_TOTAL, 0 AS CUPOM, 0 AS PDV, NULL AS DATA " + 
				"  FROM DEVOL_BONIFICACAO DB " +
				"  	LEFT JOIN PRODUTOS P ON P.PRODUTO_ID = DB.PRODUTO_ID " +
				" 	INNER JOIN BONIFICACAO_PRODUTO BP ON BP.CODIGO = DB.CODIGO_BONIFICACAO AND bp.PRODUTO_ID = db.PRODUTO_ID " +				
				" WHERE CODIGO_DEVOL = " + con.toString(codDevol) +
				" GROUP BY DB.PRODUTO_ID " +
				" ORDER BY DB.PRODUTO_ID ";
		return con.getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	@Override
	public ArrayList<ProdutoRelatorio> getItens(Conexao con, int codDevol) {
		IRecordSet rst = getRst(con, codDevol);
		ArrayList<ProdutoRelatorio> l = new ArrayList<ProdutoRelatorio>();
		ProdutoRelatorio p = null;
		while(rst.next()) {
			p = new ProdutoRelatorio();
			String desc = rst.getString("DESCRICAO");
	    	String descItem = Funcoes.format(rst.getLong("REFERENCIA"), "00000000");
	    	String qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.00");
	    	// Unit price is read directly from the bonus price, not derived by dividing the total
	    	// by the quantity.
	    	String precoUni = Funcoes.format((rst.getDouble("PRECO_UNITARIO")), "###,###,##0.00");
	    	String precoTotal = Funcoes.format((rst.getDouble("VALOR_TOTAL")), "###,###,##0.00");

	    	p.setDescItem(desc);
	    	p.setCod(descItem);
	    	p.setPrecoTotal(precoTotal);
	    	p.setPrecoUni(precoUni);
	    	p.setQtd(qtd);
	    	l.add(p);
		}
		rst.close();
		return l;
	}

	@Override
	public String getProductsLine(Conexao con, int codDevol) {
		StringBuffer itens = new StringBuffer();
    	IRecordSet rst = getRst(con, codDevol);
		while(rst.next()) {
			//REFERENCIA;  DESCRICAO;   QTDE.;    P.UNIT.;    P.TOTAL;
			String desc = rst.getString("DESCRICAO");
	    	String descItem = Funcoes.format(rst.getLong("REFERENCIA"), "00000000") + " " + (desc.length() <= 14 ? desc : desc.subSequence(0, 14));
	    	String qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.00");
	    	String precoUni = Funcoes.format((rst.getDouble("PRECO_UNITARIO")), "###,###,##0.00");
	    	String precoTotal = Funcoes.format((rst.getDouble("VALOR_TOTAL")), "###,###,##0.00");
	    	
	    	// Padding matches the product-id layout: code and description to 24 characters, then
	    	// quantity, unit price and total right-aligned in fields of 5, 8 and 9 characters when
	    	// they fit.
	    	descItem = addSpace(descItem, descItem.length(), 23);
	    	qtd = addSpace("", qtd.length(), 4) + qtd;
	    	precoUni = addSpace("", precoUni.length(), 7) + precoUni;
	    	precoTotal = addSpace("", precoTotal.length(), 8) + precoTotal;
	    	descItem = descItem + qtd + " X " + precoUni + " " + precoTotal;
			
	    	itens.append(descItem).append("\r\n");
		}
		rst.close();
		return itens.toString();
	}

	/**
	 * Adds size - ini + 1 spaces; a 7-character value padded with size 8 gets 2.
	 */
	private String addSpace(String texto, int ini, int size) {
		for(int i = ini; i <= size; i++) {
			texto += " ";
		}
		return texto;
	}

}
