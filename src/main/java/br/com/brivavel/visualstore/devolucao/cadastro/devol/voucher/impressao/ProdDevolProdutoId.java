/*
 * Reads the items of a return from DEVOL_PRODUTOS grouped by product code, joined to PRODUTOS for
 * the variable-weight flag, and offers them either as ProdutoRelatorio objects or as fixed-width
 * voucher text. Both outputs run the getRst query and close the record set when done.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.ProdutosDevolRecordSet;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ProdDevolProdutoId implements ProdutosDevol, ProdutosDevolRecordSet, ProdutosDevolPrinter {

	@Override
	public ArrayList<ProdutoRelatorio> getItens(Conexao con, int codDevol) {
		IRecordSet rst = getRst(con, codDevol);
		ArrayList<ProdutoRelatorio> l = new ArrayList<ProdutoRelatorio>();
		ProdutoRelatorio p = null;
		while(rst.next()) {
			p = new ProdutoRelatorio();
			String desc = rst.getString("DESCRICAO");
			String descItem = Funcoes.format(rst.getLong("REFERENCIA"), "00000000");
			String qtd = "";
	    	
	    	// Variable-weight items keep three decimal places in the quantity, others two; the
	    	// printed lines in getProductsLine always use two.
	    	if(rst.getBoolean("PESO_VARIAVEL")) {
	    		qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.000");
	    	} else {
	    		qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.00");
	    	}
			
			// Unit price is the net total over the quantity, so VALOR_TOTAL 10.00 for quantity 4
			// gives 2.50.
			String precoUni = Funcoes.format((rst.getDouble("VALOR_TOTAL") / rst.getDouble("QUANTIDADE")), "###,###,##0.00");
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
	public IRecordSet getRst(Conexao con, int codDevol) {
		// The left join keeps products missing from PRODUTOS, with a null weight flag; grouping on
		// that flag as well as the code still gives one row per product.
		String sql = " SELECT min(CODIGOPRODUTO) AS REFERENCIA, min(DESCPRODUTO) AS DESCRICAO," + 
				 "  SUM(QUANTIDADE) AS QUANTIDADE, min(PRECO_UNITARIO) AS PRECO_UNITARIO," + 
				 "  SUM(DESCONTO) AS DESCONTO_TOTAL, SUM(ACRESCIMO) AS ACRESCIMO_TOTAL," + 
				 "  SUM(PRECOLIQUIDO) AS VALOR_TOTAL, min(COO) AS CUPOM, min(PDV) AS PDV, min(DATA) AS DATA, P.PESO_VARIAVEL" +
				 "  FROM DEVOL_PRODUTOS DV LEFT JOIN PRODUTOS P ON " +
				 " DV.CODIGOPRODUTO = P.PRODUTO_ID " +
				 " WHERE CODIGO = " + con.toString(codDevol) + 
				 " GROUP BY CODIGOPRODUTO, P.PESO_VARIAVEL  "+
				 " ORDER BY CODIGOPRODUTO ";
		return con.getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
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
	    	String precoUni = Funcoes.format((rst.getDouble("VALOR_TOTAL") / rst.getDouble("QUANTIDADE")), "###,###,##0.00");
	    	String precoTotal = Funcoes.format((rst.getDouble("VALOR_TOTAL")), "###,###,##0.00");
	    	
	    	// Code and description are padded to 24 characters when at most 23 long; numbers are
	    	// right-aligned in fields of size + 1, so a 4-character quantity gets 1 space, a
	    	// 4-character unit price 4 and a 4-character total 5.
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
	 * Appends one space for each i from ini to size inclusive, that is size - ini + 1 spaces, and
	 * none when ini exceeds size.
	 */
	private String addSpace(String texto, int ini, int size) {
		for(int i = ini; i <= size; i++) {
			texto += " ";
		}
		return texto;
	}
}
