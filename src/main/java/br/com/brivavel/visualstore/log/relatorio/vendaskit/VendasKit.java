/*
 * Builds a report of kit sales, showing each product item sold inside a kit, and renders it either
 * as a PDF table or as a semicolon-separated CSV download. loadDocument and gerarExcel both call
 * getRst and walk the rows in kit-code order, printing one detail line per product item and a
 * total after each run of rows with the same kit code. The totals hold the summed item price, the
 * summed product quantity, and the kit quantity counted once per sale through chaveVenda. The
 * filters (store, terminal, date and hour ranges, kit map) come from inherited getters and must be
 * set before either output is generated.
 */
package br.com.brivavel.visualstore.log.relatorio.vendaskit;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Relatório de vendas de kits
 * 
 */
public class VendasKit extends VendasKitData
{
	/**
	 * Construtor
	 */
	public VendasKit(Conexao conexao)
	{
		// The title key and orientation go to the inherited report setup, and the connection is
		// the one getRst later queries.
		setTitulo(EKeyLanguageRelVendasKitTEF.TITLE.getKey());
		setPageOrientaton(1);
		setConexao(conexao);
	}

	/**
	 * Writes the filter header, a 13-column table header, then the detail and total rows, and ends
	 * with printTable so the table reaches the document.
	 */
	@Override
	protected void loadDocument(Document document)
	{
		try
		{
			gerarCabecalho();
			PdfTable p = new PdfTable(this, 13);
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 0);
			p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 25, 2);
			p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
			p.setHeader(3, getTranslated(EKeyLanguage.HOUR.getKey()), 45, 1);
			p.setHeader(4, getTranslated(EKeyLanguage.COUPON.getKey()), 35, 2);
			p.setHeader(5, getTranslated(EKeyLanguage.KIT_CODE.getKey()), 50, 1);
			p.setHeader(6, getTranslated(EKeyLanguage.DESC_KIT.getKey()), 165, 0);
			p.setHeader(7, getTranslated(EKeyLanguage.QTD_KIT.getKey()), 35, 2);
			p.setHeader(8, getTranslated(EKeyLanguage.PRODUCT_ID.getKey()), 50, 2);
			p.setHeader(9, getTranslated(EKeyLanguage.DESC_PRODUCT.getKey()), 165, 0);
			p.setHeader(10, getTranslated(EKeyLanguage.SALE_PRICE.getKey()), 40, 2);
			p.setHeader(11, getTranslated(EKeyLanguage.QTY.getKey()), 40, 2);
			p.setHeader(12, getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 50, 2);
			p.printHeader();
			IRecordSet rst = getRst();

			p.setAlinhamento(1);

			// On an empty result the recordset is closed and a single line with the no-data
			// message in the kit description column is printed, so the table still appears.
			if (!rst.next())
			{
				rst.close();
				p.setValor(6, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
				p.printLine();
				p.printTable();
				return;
			}

			// Running totals for the current kit group, where codKit 0 means no group has started
			// yet. The first row therefore falls into the accumulating branch starting from zero.
			double precoTotal = 0.0;
			int quantidadeProdutos = 0;
			int quantidadeKit = 0;
			long codKit = 0;
			String descKit = "";
			int cupom = 0;
			String venda = "";
			Date hora = new Date();

			do
			{
				
					// Rows arrive sorted by kit code first, so a change of code closes the
					// previous group. Its total is printed before this row's detail line, so
					// totals sit under their own kit.
					if ((rst.getLong("CODIGO_KIT") != codKit) && (codKit != 0))
					{
						Sistema.log.write(String.valueOf(quantidadeKit));
						printTotalLoja(p, codKit, descKit, quantidadeKit, quantidadeProdutos, precoTotal);
						// The current row opens the new group, so its price and quantity seed the
						// new totals. Resetting cupom to 0 makes the next check take this row's
						// kit quantity as the new starting count.
						precoTotal = rst.getDouble("PRECO_TOTAL");
						quantidadeProdutos = rst.getInt("QUANTIDADE");
						quantidadeKit = 0;
						cupom = 0;
						codKit = 0;
					}
					else
					{
						precoTotal += rst.getDouble("PRECO_TOTAL");
						quantidadeProdutos += rst.getInt("QUANTIDADE");	
					}							
				
				// QUANTIDADE_KIT repeats on every product row of one sale, so it is added only
				// when the sale key changes. Example: a sale with two item rows and kit quantity
				// 3, then another sale with quantity 1, gives 3, then still 3, then 4.
				if(cupom == 0)
				{
					quantidadeKit = rst.getInt("QUANTIDADE_KIT");
				}
				else if(!chaveVenda(rst).equals(venda))
				{
					quantidadeKit += rst.getInt("QUANTIDADE_KIT");
				}

				// Detail columns follow the header order. Column 7, kit quantity, stays blank here
				// because it is shown only on the total line.
				p.setValor(0, Funcoes.format(rst.getLong("LOJA"), "000"));
				p.setValor(1, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				p.setValor(2, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(3, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
				p.setValor(4, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000"));
				p.setValor(5, Funcoes.format(rst.getLong("CODIGO_KIT"), "000000"));
				p.setValor(6, rst.getString("DESCRICAO_KIT"));
				p.setValor(7, "");
				p.setValor(8, Funcoes.format(rst.getLong("COD_INTERNO"), "000000"));
				p.setValor(9, rst.getString("DESCRICAO_COMPLETA"));
				p.setValor(10, Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,###,###,##0.00"));
				p.setValor(11, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000"));
				p.setValor(12, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,###,##0.00"));
				p.printLine();

				// Remembers this row's sale key and kit so the next row can detect a new sale or a
				// new kit group.
				venda = chaveVenda(rst);
				codKit = rst.getLong("CODIGO_KIT");
				descKit = rst.getString("DESCRICAO_KIT");
				hora = rst.getDate("HORA");
				cupom = rst.getInt("NUM_CUPOM");

			}
			while (rst.next());
			
			// The loop never closes the last group, so its total is printed here after the rows
			// run out.
			Sistema.log.write(String.valueOf(quantidadeKit));
			printTotalLoja(p, codKit, descKit, quantidadeKit, quantidadeProdutos, precoTotal);
			rst.close();

			p.printTable();
		}
		catch (Exception e)
		{
			// Any failure while reading or printing becomes a runtime exception carrying only the
			// translated report error message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	/**
	 * Prints the total line for one kit group under the coupon and sale price columns, followed by
	 * a blank spacer line before the next group.
	 */
	private void printTotalLoja(PdfTable p, long codKit, String descricao, int quantidadeKit, int quantidadeProdutos, double precoTotal)
	{
		p.setValores(" ");
		p.setValor(4, getTranslated(EKeyLanguage.TOTAL.getKey()));
		p.setValor(5, Funcoes.format(codKit, "000000"));
		p.setValor(6, descricao);
		p.setValor(7,Funcoes.format(quantidadeKit, "#####,###,#00"));
		p.setValor(10, getTranslated(EKeyLanguage.TOTAL.getKey()));
		p.setValor(11, Funcoes.format(quantidadeProdutos, "#####,###,#00"));
		p.setValor(12, Funcoes.format(precoTotal, "###,###,###,##0.00"));
		p.printLine();

		// Sets the columns the total line used back to a blank, so the spacer line shows no total
		// values.
		p.setValores(" ");
		p.setValor(4, " ");
		p.setValor(5, " ");
		p.setValor(6, " ");
		p.setValor(7, " ");
		p.setValor(10, " ");
		p.setValor(11, " ");
		p.setValor(12, " ");
		p.printLine();
	}

	/**
	 * Identifies one sale by store, terminal, date and coupon number.
	 */
	private String chaveVenda(IRecordSet rst)
	{
		// Example: store 1, terminal 2, coupon 345 gives "1;2;<date>;345". Hour and kit code are
		// left out, so every product row of the same sale yields the same key.
		return rst.getLong("LOJA") + ";" + rst.getInt("NUM_PDV") + ";" + UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";" + rst.getInt("NUM_CUPOM");
	}

	/**
	 * Cabeçalho do relatório
	 */
	public void gerarCabecalho()
	{
		try
		{
			// Clears earlier filter lines so repeated generation does not stack them, then adds
			// store, terminal, date and hour ranges and kits. The store is padded to four digits
			// and the terminal to three.
			clearFiltros();
			addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLojaInicio(), "0000") + " "
					+ getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(getLojaFim(), "0000"));
			addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(getPdvInicio(), "000") + " "
					+ getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(getPdvFim(), "000"));
			addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + " "
					+ getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFim(), "dd/MM/yyyy") + " "
					+ UtilDate.format(getHoraIni(), "HH:mm:ss") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
					+ UtilDate.format(getHoraFim(), "HH:mm:ss"));
			addFiltro(getTranslated(EKeyLanguage.KIT_CODE.getKey()) + ": " + getCodKits());
			printFiltros();
		}
		catch (Exception e)
		{
			// Errors here are only printed to the stack trace, so the report still goes on without
			// its header.
			e.printStackTrace();
		}
	}
	
	/**
	 * When getKits returns null the header shows the translated word for all. Otherwise it shows
	 * the kit names (map values) joined with ", ".
	 */
	private String getCodKits() 
	{
		String kits = "";
		
		if(getKits() == null)
		{
			return getTranslated(EKeyLanguage.ALL.getKey());
		}		
				
		for (Map.Entry<Long,String> kit : getKits().entrySet()) 
		{
			if(!kits.equals(""))
			{
				kits += ", ";
			}
			kits += kit.getValue();
		}
		
		return kits;
	}
	
	private IRecordSet getRst()
	{
		String kits = "";
		String itens = "";
		
		// Builds two IN clauses from the kit map keys, one for the kit table column and one for
		// the sale item column. Example: keys 5 and 7 give " AND COD_INTERNO in (5,7)" and " AND
		// CODIGOKIT in (5,7)". A null or empty map adds no kit filter.
		if(getKits() != null)
		{
			if(!getKits().isEmpty())
			{			
				kits = " AND COD_INTERNO in (";
				itens = " AND CODIGOKIT in (";
				
				for (Map.Entry<Long,String> kit : getKits().entrySet()) 
				{	
					kits += kit.getKey() + ",";	
					itens += kit.getKey() + ",";	
				}
				
				// Drops the trailing comma left by the loop before closing the parenthesis.
				kits = kits.substring(0, kits.length()-1) + ")";
				itens = itens.substring(0, itens.length()-1) + ")";
			}
		}		
		
		String sql = "SELECT " 
				+ " K.LOJA, K.NUM_PDV, K.DATA, K.HORA, K.NUM_CUPOM, K.CODIGO_KIT, CASE WHEN CK.DESCRICAO IS NULL THEN 'Não cadastrado' ELSE CK.DESCRICAO END AS DESCRICAO_KIT, K.QUANTIDADE_KIT, " 
				+ " I.COD_INTERNO, CASE WHEN P.DESCRICAO_COMPLETA IS NULL THEN 'Não cadastrado' ELSE P.DESCRICAO_COMPLETA END AS DESCRICAO_COMPLETA, I.PRECO_VENDA, I.QUANTIDADE, I.PRECO_VENDA * I.QUANTIDADE AS PRECO_TOTAL "
				
				+ " FROM ( "
				
				+ " SELECT LOJA, DATA, NUM_PDV, NUM_CUPOM, MIN(HORA) AS HORA, COD_INTERNO AS CODIGO_KIT, SUM(QUANTIDADE) AS QUANTIDADE_KIT "
				
				+ " FROM ITEM_KIT "
				
				+  " WHERE LOJA >= " + getLojaInicio() 
				+  " AND LOJA <= " + getLojaFim()				
				+  " AND DATA >= " + getConexao().toString(getDataIni()) 
				+  " AND DATA <= " + getConexao().toString(getDataFim())
				+  " AND CANCELADO = 0" + kits
				+  " AND NUM_PDV >= " + getPdvInicio() + " AND NUM_PDV <= " + getPdvFim()
				+  " AND CAST(HORA AS TIME) >= " + getConexao().toString(UtilDate.format(getHoraIni(), "HH:mm:ss"))
				+  " AND CAST(HORA AS TIME) <= " + getConexao().toString(UtilDate.format(getHoraFim(), "HH:mm:ss"))
				
				+ " GROUP BY LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_INTERNO) K "
				
				+ " INNER JOIN ( "
				
				+ " SELECT LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_INTERNO, CODIGOKIT, PRECO_VENDA, SUM(QUANTIDADE) AS QUANTIDADE FROM ITEM_VENDA "
				
				+  " WHERE LOJA >= " + getLojaInicio() 
				+  " AND LOJA <= " + getLojaFim()				
				+  " AND DATA >= " + getConexao().toString(getDataIni()) 
				+  " AND DATA <= " + getConexao().toString(getDataFim())
				+  " AND CODIGOKIT <> 0 AND CANCELADO = 0" + itens
				
				+ " GROUP BY LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_INTERNO, CODIGOKIT, PRECO_VENDA) I "
				
				+ " ON (K.LOJA = I.LOJA) AND (K.DATA = I.DATA) AND (K.NUM_PDV = I.NUM_PDV) AND (K.NUM_CUPOM = I.NUM_CUPOM) AND (K.CODIGO_KIT = I.CODIGOKIT) "

				+ " LEFT JOIN PRODUTOS P ON (P.PRODUTO_ID = I.COD_INTERNO) " 

				+ " LEFT JOIN CST_KITCAPA CK ON (K.CODIGO_KIT = CK.CODIGO) "

				+ " ORDER BY K.CODIGO_KIT, K.NUM_CUPOM, K.LOJA, K.NUM_PDV, K.DATA";

		return getConexao().getRecordSet(sql); 
	}
	
	/**
	* Gerar CSV do relatório.
	* @param response
	*/
	public void gerarExcel(HttpServletResponse response)
	{
		String linha = "";
		PrintWriter saida = null;
		// Clears anything already buffered, then sends CSV headers with a file name built from the
		// start and end dates in ddMMyyyy form.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=VendasTEF" + UtilDate.format(getDataIni(), "ddMMyyyy") + "-"
				+ UtilDate.format(getDataFim(), "ddMMyyyy") + ".csv;");

		try
		{
			// If the writer cannot be obtained, the method returns after sending only the headers.
			saida = response.getWriter();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		// The header row lists the same 13 columns as the PDF, each followed by a semicolon, and
		// every line ends with CRLF.
		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.POS.getKey()) + ";"
				+ getTranslated(EKeyLanguage.DATE.getKey()) + ";" + getTranslated(EKeyLanguage.HOUR.getKey()) + ";"
				+ getTranslated(EKeyLanguage.COUPON.getKey()) + ";" + getTranslated(EKeyLanguage.KIT_CODE.getKey()) + ";"
				+ getTranslated(EKeyLanguage.DESC_KIT.getKey()) + ";" + getTranslated(EKeyLanguage.QTD_KIT.getKey()) + ";"
				+ getTranslated(EKeyLanguage.PRODUCT_ID.getKey()) + ";" + getTranslated(EKeyLanguage.DESC_PRODUCT.getKey()) + ";"
				+ getTranslated(EKeyLanguage.SALE_PRICE.getKey()) + ";" + getTranslated(EKeyLanguage.QTY.getKey()) + ";"
				+ getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
		saida.print(linha + "\r\n");

		IRecordSet rst = getRst();

		if (!rst.next())
		{
			saida.print(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()) + ";" + "\r\n");
			rst.close();
			return;
		}

		double precoTotal = 0.0;
		int quantidadeProdutos = 0;
		int quantidadeKit = 0;
		long codKit = 0;
		String descKit = "";
		int cupom = 0;
		String venda = "";
		Date hora = new Date();

		do
		{
			// Same grouping rule as the PDF. The four leading empty fields place the total label
			// in the coupon column.
			if ((rst.getLong("CODIGO_KIT") != codKit) && (codKit != 0))
			{
				linha = ";;;;" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
				linha += Funcoes.format(codKit, "000000") + ";";
				linha += descKit + ";";
				// Unlike the PDF, the kit quantity gets three decimals and the product quantity is
				// written unformatted.
				linha += Funcoes.format(quantidadeKit, "#####,###,##0.000") + ";";
				linha += ";;" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
				linha += String.valueOf(quantidadeProdutos) + ";";
				linha += Funcoes.format(precoTotal, "###,###,###,##0.00");
				saida.print(linha + "\r\n");
				precoTotal = rst.getDouble("PRECO_TOTAL");
				quantidadeProdutos = rst.getInt("QUANTIDADE");	
				quantidadeKit = 0;
				cupom = 0;
				codKit = 0;
			}
			else
			{
				precoTotal += rst.getDouble("PRECO_TOTAL");
				quantidadeProdutos += rst.getInt("QUANTIDADE");	
			}			

			if(cupom == 0)
			{
				quantidadeKit = rst.getInt("QUANTIDADE_KIT");
			}
			else if(!chaveVenda(rst).equals(venda))
			{
				quantidadeKit += rst.getInt("QUANTIDADE_KIT");
			}

			// The store is written without zero padding here, while the PDF pads it to three
			// digits.
			linha = rst.getLong("LOJA") + ";";
			linha += Funcoes.format(rst.getLong("NUM_PDV"), "000") + ";";
			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
			linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
			linha += Funcoes.format(rst.getInt("CODIGO_KIT"), "000000") + ";";
			linha += rst.getString("DESCRICAO_KIT") + ";";
			linha += ";";
			linha += Funcoes.format(rst.getInt("COD_INTERNO"), "000000") + ";";
			linha += rst.getString("DESCRICAO_COMPLETA") + ";";
			linha += Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,###,###,##0.00") + ";"; 
			linha += Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000") + ";"; 
			linha += Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,###,##0.00"); 

			codKit = rst.getLong("CODIGO_KIT");
			descKit = rst.getString("DESCRICAO_KIT");
			hora = rst.getDate("HORA");	
			cupom = rst.getInt("NUM_CUPOM");		

			saida.print(linha + "\r\n");
			// The sale key is stored after printing, so the next row compares against this one.
			venda = chaveVenda(rst);
		}
		while (rst.next());

		rst.close();

		// Writes the total for the last kit group, which the loop leaves open.
		linha = ";;;;" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
		linha += Funcoes.format(codKit, "000000") + ";";
		linha += descKit + ";";
		linha += Funcoes.format(quantidadeKit, "#####,###,##0.000") + ";";
		linha += ";;" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
		linha += String.valueOf(quantidadeProdutos) + ";";
		linha += Funcoes.format(precoTotal, "###,###,###,##0.00");
		saida.print(linha + "\r\n");
	}
	
}
