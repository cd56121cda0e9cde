/*
 * Reports the items of sale coupons with their discounts, both as a PDF for one coupon and as a
 * CSV export over a coupon list. Both paths share getRst, which reads the coupon key (loja, data,
 * numPdv, numCupom) and tipo from the inherited fields, so these must be set before it runs.
 * loadDocument prints a filter header from those fields and then one table line per item.
 * gerarExcel writes one summary line per entry of a DescontoFuncionario result; in detailed mode
 * it sets the key fields for each coupon and queries its items. After an export the fields hold
 * the last detailed coupon's key.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofuncionario;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDescontoFuncionario extends RelDescontoFuncionarioData {

	public RelDescontoFuncionario(Conexao conLog) {
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		super.setTitulo("Relatório Desconto Funcionario");
	}
    
	/**
	 * The header must be printed before the table, because gerarCabecalho writes the filter lines
	 * first. Any failure is rethrown as a RuntimeException with a fixed message, and the cause is
	 * not attached.
	 */
	protected void loadDocument(Document document) {
		try {
            gerarCabecalho();
			PdfTable p = null;
			// Nine columns, matching the setHeader indexes 0 to 8.
			p = new PdfTable(this, 9);
            
            p.setHeader(0, "Codigo Produto", 60, Element.ALIGN_RIGHT);
            p.setHeader(1, "Descrição Produto", 90, Element.ALIGN_LEFT);
            p.setHeader(2, "Preço Unitário", 50, Element.ALIGN_RIGHT);
            p.setHeader(3, "Qtde", 40, Element.ALIGN_RIGHT);
            p.setHeader(4, "Preço Total", 50, Element.ALIGN_RIGHT);
            p.setHeader(5, "Desconto Rateado", 50, Element.ALIGN_RIGHT);
            p.setHeader(6, "Desconto produto", 50, Element.ALIGN_RIGHT);
            p.setHeader(7, "Preço Liquido", 50, Element.ALIGN_RIGHT);
            p.setHeader(8, "Tipo de Desconto", 150, Element.ALIGN_LEFT);
            p.printHeader();
            p.setAlinhamento(1);
            
            IRecordSet rst = this.getRst();
            
            while (rst.next()) {            				
            	AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
                p.setValor(0, Funcoes.format(rst.getLong("Cod_Interno"), "00000000"));
                p.setValor(1, aux.getDescProdutoRed(rst.getInt("Cod_Interno")));
            	p.setValor(2, Funcoes.format(rst.getDouble("VALORUNITARIO"), "###,###,##0.00"));
            	p.setValor(3, Funcoes.format(rst.getDouble("quantidade"), "###,##0.000"));
            	p.setValor(4, Funcoes.format(rst.getDouble("VALOR_TOTAL"), "###,###,##0.00"));
            	p.setValor(5, Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00"));
            	p.setValor(6, Funcoes.format(rst.getDouble("DESCONTOITEM"), "###,###,##0.00"));
            	// Net price is total minus both discounts, e.g. 10.00 - (1.00 + 0.50) = 8.50.
            	p.setValor(7, Funcoes.format((rst.getDouble("VALOR_TOTAL") - (rst.getDouble("DESCONTO") + rst.getDouble("DESCONTOITEM"))), "###,###,##0.00"));
            	// Only discount rows with TIPO 3 get a label. With TIPO 3 and a TIPODESC other
            	// than 4, 5 or 6, column 8 is not set for this row.
            	if (rst.getInt("TIPO") == 3) {
            		switch (rst.getInt("TIPODESC")) {
            			case 4:
            				p.setValor(8, "Desconto Clube");
            			break;
            		
            			case 5:	
            				p.setValor(8, "Desc Funcionário - Produto Proprio");
            			break;

            			case 6:
            				p.setValor(8, "Desc Funcionário - Produto Terceiro");
            			break;
            		}
            	} else {
            			p.setValor(8, "");
            	}
                p.printLine();
            }
            p.printTable();
            rst.close();			

		} catch (Exception e) {
            throw new RuntimeException(
                    "Erro ao gerar relatório.");
		}
	}
	
	/**
	 * One row per sold, uncancelled item of the coupon in the fields, joined to its discount row.
	 * The CASE expressions turn a missing discount row into zeros, with TIPO 0.
	 */
	private IRecordSet getRst() {
		String sql = "select i.loja, i.data, i.num_pdv, i.EVENTO_CUPOM, i.evento_nsu, i.Cod_Interno, i.PRECO_VENDA as VALORUNITARIO, " +
			"	i.quantidade, i.PRECO_TOTAL as VALOR_TOTAL,	" +
			"	case when i.DESCONTO is null then 0 else i.DESCONTO end as DESCONTO, " +
			"	case when d.DESCONTO is null then 0 else d.DESCONTO end as DESCONTOITEM, " +
			"	case when d.tipopreco is null then 0 else d.tipopreco end as TIPO, " +
			"	case when d.tipo_produto is null then 0 else d.tipo_produto end as TIPODESC " +
			"from ITEM_VENDA i left join ITEM_DESCONTO d " +
			"	on i.LOJA = d.LOJA and i.DATA = d.DATA and i.NUM_PDV = d.NUM_PDV    " +
			"	and i.EVENTO_CUPOM = d.EVENTO_CUPOM and i.EVENTO_NSU = d.EVENTO_NSU and i.SEQUENCIAL = d.SEQUENCIAL " +
			"where i.cancelado = 0 and " +
			"	i.LOJA = " + this.getConexao().toString(this.getLoja()) + " and " +
			"	i.DATA = " + this.getConexao().toString(this.getData()) + " and " +
			"	i.num_pdv = " + this.getConexao().toString(this.getNumPdv()) + " and " +
			"	i.EVENTO_CUPOM = " + this.getConexao().toString(this.getNumCupom());
		
		// Same restriction as the summary search, so the detail lines agree with the coupons it
		// found.
		if (this.getTipo() > 0)
			sql += " and d.tipopreco = 3 and d.tipo_produto IN (5,6)";
		
		return super.getConexao().getRecordSet(sql);		
	}

	/**
	 * Writes a semicolon-separated CSV with CRLF line ends straight to the response, named with
	 * the current date and time. Errors are only printed, so the client may get a partly written
	 * file.
	 */
	public void gerarExcel(HttpServletResponse response, DescontoFuncionario obj) {
		try {			
				response.reset();
		    	response.setContentType("application/csv");
		    	response.addHeader("Content-Disposition", "filename=RelDescontosFuncionario_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
		    	PrintWriter saida = response.getWriter();

		    	String capa = "";
		    	String itens = "";		    	
		    	IRecordSet rst = null;
	        
		    	AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());

		    	// In summary mode the column header is written once before the first coupon.
		    	boolean printHeader = true;


		    	for (int x = 0 ; x < obj.itens.size() ; x++) {
		    		/*-- CABEÇALHO --*/
		    		capa = "";
 
		    		// In detailed mode every coupon gets its own header, because item lines and a
		    		// blank row come between coupons.
		    		if (this.isDetalhado() || printHeader) {
		    			capa = "Data;";
		    			capa += "Loja;";		    		
		    			capa += "Pdv;";
		    			capa += "Cupom;";
		    			capa += "Valor Cupom;";
		    			capa += "Valor Desconto;";
		    			capa += "Valor Liquido;";
		    			capa += "\r\n";
		    			printHeader = false;
		    		}
		    		capa += UtilDate.format(obj.itens.get(x).data, "dd/MM/yyyy") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).loja, "0000") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).numPdv, "000") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).numCupom, "000000") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).valorCupom, "###,###,##0.00") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).valorDesconto, "###,###,##0.00") + ";";
		    		capa += Funcoes.format(obj.itens.get(x).valorLiquido, "###,###,##0.00") + ";";
		    		capa += "\r\n";
		    		saida.print(capa);
	    		
		    		if (this.isDetalhado()) {
		    			capa = "Codigo Produto;";
		    			capa += "Descrição Produto;";
		    			capa += "Preço Unitario;";
		    			capa += "Quantidade Produto;";
		    			capa += "Preço Total;";
		    			capa += "Desconto Rateado;";
		    			capa += "Desconto Produto;";
		    			capa += "Preço Liquido;";
		    			capa += "Tipo Desconto;";
		    			capa += "Tipo Produto;";  
		    			capa += "\r\n";
		    			saida.print(capa);
		    		
		    			// These fields must be set before getRst, which builds its WHERE clause
		    			// from them.
		    			this.setLoja(obj.itens.get(x).loja);
		    			this.setData(obj.itens.get(x).data);
		    			this.setNumPdv(obj.itens.get(x).numPdv);
		    			this.setNumCupom(obj.itens.get(x).numCupom);
		    			rst = this.getRst();
		    			while (rst.next()) {
		    				itens = Funcoes.format(rst.getLong("Cod_Interno"), "00000000") + ";";
		    				itens += aux.getDescProdutoRed(rst.getLong("Cod_Interno")) + ";";
		    				itens += Funcoes.format(rst.getDouble("VALORUNITARIO"), "###,###,##0.00") + ";";
		    				itens += Funcoes.format(rst.getDouble("quantidade"), "###,##0.000") + ";";
		    				itens += Funcoes.format(rst.getDouble("VALOR_TOTAL"), "###,###,##0.00") + ";";
		    				itens += Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00") + ";";
		    				itens += Funcoes.format(rst.getDouble("DESCONTOITEM"), "###,###,##0.00") + ";";
		    				itens += Funcoes.format((rst.getDouble("VALOR_TOTAL") - (rst.getDouble("DESCONTO") + rst.getDouble("DESCONTOITEM"))), "###,###,##0.00") + ";";
		    				// Same labels as the PDF, spelled out in full.
		    				if (rst.getInt("TIPO") == 3) {
		    					switch (rst.getInt("TIPODESC")) {
		    						case 4:
		    							itens += "Desconto Clube;";
		    						break;
		    					
		    						case 5:	
		    							itens += "Desconto Funcionário - Produto Proprio;";
		    						break;

		    						case 6:
		    							itens += "Desconto Funcionário - Produto Terceiro;";
		    						break;
		    					}

		    				} else {
		    						// Keeps the column count when there is no discount type.
		    						itens += ";";
		    				}

		    				// Extra column not in the PDF, taken from the product's own-production
		    				// flag.
		    				if (aux.isProducaoPropria(rst.getLong("Cod_Interno")))
		    					itens += "Próprio;";
		    				else
		    					itens += "Terceiro;";
		    				itens += "\r\n";            
		    				saida.print(itens);
		    			}
		    			rst.close();
		    		
		    			// Blank separator row after each coupon's items.
		    			capa = ";";
		    			capa += ";";
		    			capa += ";";
		    			capa += ";";
		    			capa += ";";
		    			capa += ";";
		    			capa += ";";
		    			capa += "\r\n";

		    			saida.print(capa);

		    		}
		    	}
		    	// Closing the writer ends the response body.
		    	saida.close();
		    	
			} catch (Exception ex) {
				ex.printStackTrace();
		}
	}

	/**
	 * Always reports data, so callers never skip generation on this check.
	 */
	public boolean existeDados() {
		return true;
	}

	/**
	 * Filter lines come from the inherited fields; the totals are not computed here and must be
	 * set by the caller through the setters. Errors are printed and the document continues without
	 * a header.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			super.addFiltro("Loja: " + Funcoes.format(this.getLoja(),"0000"));
			super.addFiltro("Pdv: " + Funcoes.format(this.getNumPdv(),"000"));
			super.addFiltro("Data: " + UtilDate.format(this.getData(), "dd/MM/yyyy"));
			super.addFiltro("Cupom: " + Funcoes.format(this.getNumCupom(),"000000"));
			super.addFiltro("Valor Cupom: " + Funcoes.format(this.getValorCupom(), "###,###,##0.00") + " Valor Desconto: " + Funcoes.format(this.getValorDesconto(), "###,###,##0.00") + " Valor Liquido: " + Funcoes.format(this.getValorLiquido(), "###,###,##0.00"));
			super.printFiltros();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		 
	}
}
