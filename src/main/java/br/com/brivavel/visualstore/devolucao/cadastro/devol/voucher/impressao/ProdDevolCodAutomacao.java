/*
 * Reads the items of a return from DEVOL_PRODUTOS, one row per product and automation code, and
 * shapes them either as ProdutoRelatorio objects for a report or as fixed-width text lines for a
 * printed voucher. Both shapes come from the same getRst query, and each reader closes the record
 * set after the loop.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.ProdutosDevolRecordSet;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ProdDevolCodAutomacao implements ProdutosDevol, ProdutosDevolRecordSet, ProdutosDevolPrinter {

	@Override
	public ArrayList<ProdutoRelatorio> getItens(Conexao con, int codDevol) {
		IRecordSet rst = getRst(con, codDevol);
		ArrayList<ProdutoRelatorio> l = new ArrayList<ProdutoRelatorio>();
		ProdutoRelatorio p = null;
		while(rst.next()) {
			p = new ProdutoRelatorio();
			
			String mask = "0000000000000";
			String desc = rst.getString("DESCRICAO");
			long codAut = rst.getLong("COD_AUTOMACAO");
			// A zero automation code is treated as missing, so the item falls back to REFERENCIA
			// with an 8-digit mask instead of the 13-digit one.
			if(codAut == 0) {
				codAut = rst.getLong("REFERENCIA");
				mask = "00000000";
			}
			String descItem = Funcoes.format(codAut, mask);
			String qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.00");
			// Unit price is the net total divided by the quantity, so discounts and additions are
			// spread over the units; 3 units with VALOR_TOTAL 29.97 give 9.99.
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
		// The automation column joins code and check digit as code * 10 + digit, so 789123456789
		// with digit 0 gives 7891234567890; REFERENCIA is that value, or the product code when no
		// item_venda row matched. Grouping merges repeated sales of one item into one row.
		String sql = "SELECT\r\n" + 
				"	(iv.COD_AUTOMACAO * 10) + (iv.DIG_AUTOMACAO) as COD_AUTOMACAO,"
				+ "	case when iv.COD_AUTOMACAO is null then min( dp.CODIGOPRODUTO ) else (iv.COD_AUTOMACAO * 10) + (iv.DIG_AUTOMACAO) end AS REFERENCIA,\r\n" + 
				"	min( dp.DESCPRODUTO ) AS DESCRICAO,\r\n" + 
				"	SUM( dp.QUANTIDADE ) AS QUANTIDADE,\r\n" + 
				"	min( dp.PRECO_UNITARIO ) AS PRECO_UNITARIO,\r\n" + 
				"	SUM( dp.DESCONTO ) AS DESCONTO_TOTAL,\r\n" + 
				"	SUM( dp.ACRESCIMO ) AS ACRESCIMO_TOTAL,\r\n" + 
				"	SUM( dp.PRECOLIQUIDO ) AS VALOR_TOTAL,\r\n" + 
				"	min( dp.COO ) AS CUPOM,\r\n" + 
				"	min( dp.PDV ) AS PDV,\r\n" + 
				"	min( dp.DATA ) AS DATA\r\n" + 
				"FROM\r\n" + 
				"	devol_produtos dp\r\n" + 
				"left join vm_log" + con.getLinkDataBase() + "item_venda iv on\r\n" + 
				"	dp.coo = iv.num_cupom\r\n" + 
				"	and dp.loja = iv.LOJA\r\n" + 
				"	and dp.pdv = iv.NUM_PDV\r\n" + 
				"	and dp.data = iv.DATA\r\n" + 
				"	and dp.NSUINICIAL = iv.NSUINICIAL\r\n" + 
				"   and dp.sequencial = iv.sequencial\r\n" +
				"WHERE\r\n" + 
				"	CODIGO = ?1\r\n" + 
				"GROUP BY\r\n" + 
				"	CODIGOPRODUTO,\r\n" + 
				"	iv.COD_AUTOMACAO,\r\n" + 
				"	iv.DIG_AUTOMACAO\r\n" + 
				"ORDER BY\r\n" + 
				"	CODIGOPRODUTO";
		// ?1 is replaced as plain text with the converted return code, not bound as a parameter.
		sql = sql.replace("?1", con.toString(codDevol));
		return con.getRecordSet(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	@Override
	public String getProductsLine(Conexao con, int codDevol) {
		StringBuffer itens = new StringBuffer();
    	IRecordSet rst = getRst(con, codDevol);
		while(rst.next()) {
			//REFERENCIA;  DESCRICAO;   QTDE.;    P.UNIT.;    P.TOTAL;
			String desc = rst.getString("DESCRICAO");
	    	// The printed line always uses REFERENCIA with an 8-digit mask and keeps only the
	    	// first 14 characters of the description.
	    	String descItem = Funcoes.format(rst.getLong("REFERENCIA"), "00000000") + " " + (desc.length() <= 14 ? desc : desc.subSequence(0, 14));
	    	String qtd = Funcoes.format(rst.getDouble("QUANTIDADE"), "###,###,##0.00");
	    	String precoUni = Funcoes.format((rst.getDouble("VALOR_TOTAL") / rst.getDouble("QUANTIDADE")), "###,###,##0.00");
	    	String precoTotal = Funcoes.format((rst.getDouble("VALOR_TOTAL")), "###,###,##0.00");
	    	
	    	// addSpace appends size - ini + 1 spaces, so a code-and-description text of up to 23
	    	// characters comes out 24 wide; a 14-character text gets 10 spaces.
	    	descItem = addSpace(descItem, descItem.length(), 23);
	    	// Number columns are right-aligned by prefixing spaces: a value of n characters gets
	    	// size - n + 1 spaces when n is at most size, none otherwise.
	    	qtd = addSpace("", qtd.length(), 2) + qtd;
	    	precoUni = addSpace("", precoUni.length(), 4) + precoUni;
	    	precoTotal = addSpace("", precoTotal.length(), 7) + precoTotal;
	    	descItem = descItem + qtd + " X " + precoUni + " " + precoTotal;
			
	    	itens.append(descItem).append("\r\n");
		}
		rst.close();
		return itens.toString();
	}
	
	private String addSpace(String texto, int ini, int size) {
		for(int i = ini; i <= size; i++) {
			texto += " ";
		}
		return texto;
	}

}
