/*
 * Builds a PDF and a CSV report of combined-sale discounts, with one block per code in the data
 * object's code list. For each code, loadDocument and gerarExcel set whereCasadinha to that code
 * and call getRst, which runs a query grouped according to getTipoAgrupamento. When that query
 * returns no rows, they use the zeroed row from getRstSemCasadinha instead. getRst also sets the
 * con field and cabecalhoCSV, so it has to run before getRstSemCasadinha. getCamposDefault adds
 * each row it formats to running totals, which gerarExcel zeroes per code and prints as that
 * code's totals line.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletResponse;

public class RelDesconto extends AbstractRelDesconto
{
	/**
	 * Comma-separated code list for the IN filter, where "-1" means no code filter. getRst reads
	 * it and sets it back to "-1" after each query, so callers set it just before calling getRst.
	 */
	private String whereCasadinha = "-1";
	/**
	 * Set by getRst from getConexao and read by getRstSemCasadinha, so it stays null until getRst
	 * has run once.
	 */
	private Conexao con;

	public RelDesconto(Conexao conLog, Conexao conDataBsp)
	{
		super(conLog, conDataBsp);
	}
	
	@Override
	protected void loadDocument(Document document)
	{
		try
		{
			gerarCabecalho();
			PdfTable p = null;
			
			// Each code gets its own table, query and totals, so the list must not be null when
			// the report runs.
			for (Integer casadinha : data.getListaCasadinha())
			{

				// For each of the seven grouping constants one branch below builds p. The field
				// names bound to columns must match the aliases chosen in getRst and must also
				// exist in the zeroed row from getRstSemCasadinha.
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
					//Casadinha(Cod), Data, Loja, PDV, Cupom, Produto, Desconto
					 
				{
					p = new PdfTable(this, 7);
					p.setHeader(0, this.getTranslated(EKeyLanguage.COMBINED_SALE.getKey()), 150, 0, "cod_casadinha", "0", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
					p.setHeader(2, this.getTranslated(EKeyLanguage.STORE.getKey()), 35, 1, "LOJA", "0000", (byte) 2);
					p.setHeader(3, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 1, "NUM_PDV", "000", (byte) 2);
					p.setHeader(4, this.getTranslated(EKeyLanguage.COUPON.getKey()), 40, 1, "NUM_CUPOM", "000000", (byte) 2);
					p.setHeader(5, this.getTranslated(EKeyLanguage.PRODUCT.getKey()), 210, 0, "COD_INTERNO", "@ ", (byte) 4);
					p.setHeader(6, this.getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
					p.addCalculo(6, Calculo.count(this.getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey())+": "));
				}
				
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA)
					//Casadinha(Cod), Data, Quantidade, Desconto
				{					
					p = new PdfTable(this, 3);
					// In grouped layouts the code and its description go into the first column
					// header, because these rows carry no code column.
					p.setHeader(0, this.getTranslated(EKeyLanguage.DATE.getKey()) + "           Casadinha: " + casadinha + " - " + this.getDescCasadinha(casadinha), 450, 1, "DATA", "dd/MM/yyyy", (byte) 5);
					p.setHeader(1, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
				}
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
					//Casadinha(Cod), Loja, Quantidade, Desconto
				{					
					p = new PdfTable(this, 3);
					p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()) + "           Casadinha: " + casadinha + " - " + this.getDescCasadinha(casadinha), 450, 0, "LOJA", "0000", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
				}
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV)
					//Casadinha(Cod), Loja, Pdv, Quantidade, Desconto
				{					
					p = new PdfTable(this, 4);
					p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()) + "           Casadinha: " + casadinha + " - " + this.getDescCasadinha(casadinha), 420, 0, "LOJA", "0000", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 1, "NUM_PDV", "000", (byte) 2);
					p.setHeader(2, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(3, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());					
				}
				
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
					//Casadinha(Cod), Tipo, Quantidade, Desconto
				{
					p = new PdfTable(this, 3);
					p.setHeader(0, this.getTranslated(EKeyLanguage.TYPE.getKey()) + "           Casadinha: " + casadinha + " - " + this.getDescCasadinha(casadinha), 450, 0, "TIPO", "0", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
				}
				
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
					//Casadinha(Cod), Cod_Interno, Quantidade, Desconto
				{
					p = new PdfTable(this, 3);
					p.setHeader(0, this.getTranslated(EKeyLanguage.PRODUCT.getKey()) + "           Casadinha: " + casadinha + " - " + this.getDescCasadinha(casadinha), 450, 0, "cod_interno", "0", (byte) 4);
					p.setHeader(1, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
				}
				if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_CASADINHA)
					//Casadinha(Cod), Quantidade, Desconto
				{
					p = new PdfTable(this, 3);
					// This layout reads cod_casadinha from the rows themselves, so its header
					// needs no code.
					p.setHeader(0, this.getTranslated(EKeyLanguage.COMBINED_SALE.getKey()), 420, 0, "cod_casadinha", "0", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()), 85, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 85, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
				}
				
				p.setAlinhamento(1);				
				
				// Narrows the next getRst call to this single code; getRst resets the field
				// afterwards.
				whereCasadinha = String.valueOf(casadinha);			
				IRecordSet rst = this.getRst();
				// next() both tests for rows and moves past the first one. That is why the cursor
				// is rewound below and why getRst asks for a scrollable result set.
				if (!rst.next())
				{
					// When the code has no rows, a zeroed row is printed so that the code still
					// appears in the report.
					p.printRecordset(this.getRstSemCasadinha(casadinha));
					rst.close();
				}
				else 
				{
					rst.beforeFirst();
					p.printRecordset(rst);
					rst.close();
				}				
				// pula uma linha
				p = new PdfTable(this, 1);
				// A one-column table with a blank cell, printed twice, separates this code's block
				// from the next one.
				p.setHeader(0, "", 1, 1);
				p.inicializar();
				p.setValor(0, " ");
				p.printLine();
				p.printLine();
				p.printTable();
			}
			// When the caller asked for it, the code list and the flag are cleared after one
			// report. A later setWhereCasadinha then finds a null list and adds no codes.
			if (this.data.getLimpaLista())
			{
				this.data.setListaCasadinha(null);
				this.data.setLimpaLista(false);
			}
		}
		catch (Exception ex)
		{
			// Any failure while building the document ends up as this unchecked exception with a
			// fixed message.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	/**
	 * Builds a single placeholder row with the given code and zero quantity, products, actions and
	 * discount, using the CONTROLE table as the row source. The date is empty and the other
	 * grouped columns are 0, so every layout finds the columns it reads.
	 */
	private IRecordSet getRstSemCasadinha(int casadinha)
	{
		// Every selected value is a literal, so CONTROLE only supplies the rows to select from.
		SQLCreator sql = new SQLCreator("CONTROLE");
		sql.addCampo(casadinha + " as cod_casadinha");
		sql.addCampo("0 as Quantidade");
		sql.addCampo("0 as qtdProdutos");
		sql.addCampo("0 as qtdAcoes");
		sql.addCampo("0 as desconto"); 
		sql.addCampo("cast(null as timestamp) as data");
		sql.addCampo("0 as loja");
		sql.addCampo("0 as num_pdv");
		sql.addCampo("0 as num_cupom");
		sql.addCampo("0 as tipo");
		sql.addCampo("0 as cod_interno");
		// Uses the con field set by getRst; in both callers getRst has just run.
		return con.getRecordSet(sql.getSelect());
	}
	
	@Override
	protected void setWhereCasadinha()
	{
		
		// Appends to the current value. Starting from "-1" with codes [5, 7], it becomes "-1,5,7"
		// and getRst filters cod_casadinha in (-1,5,7). A null list leaves the value unchanged.
		if (this.data.getListaCasadinha() != null)
		{
			for (Integer casadinha : this.data.getListaCasadinha())
			{
				whereCasadinha += ",";
				whereCasadinha += String.valueOf(casadinha);
			}

		}
	}
	
	@Override
	protected IRecordSet getRst()
	{
		// Rebuilt on every call, this holds the leading CSV header cells for the chosen grouping.
		// Each cell ends with ";" so the quantity and discount headers can follow directly.
		this.cabecalhoCSV = "";
		SQLCreator sql = new SQLCreator("CSTREL_DESCTCASADINHA");
		con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
		// Each grouping selects its key columns plus the Quantidade and desconto sums, then groups
		// and sorts by the key.
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_CASADINHA)
			// Casadinha
		{
			sql.addCampo("cod_casadinha");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("cod_casadinha");
			sql.addSort("cod_casadinha", true);
			this.cabecalhoCSV = "Casadinha;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
			// Produto
		{
			sql.addCampo("cod_interno");
			sql.addCampo("sum(quantidade) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("cod_interno");
			sql.addSort("cod_interno", true);
			this.cabecalhoCSV = "Produto;";
		}
			
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA)
		// Data
		{
			sql.addCampo("data");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("data");
			sql.addSort("data", true);
			this.cabecalhoCSV = "Data;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
		// Loja
		{
			sql.addCampo("loja");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("loja");
			sql.addSort("loja", true);
			this.cabecalhoCSV = "Loja;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV)
		// Loja - Pdv
		{
			sql.addCampo("loja");
			sql.addCampo("num_pdv");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("loja");
			sql.addGroupBy("num_pdv");
			sql.addSort("loja", true);
			sql.addSort("num_pdv", true);
			this.cabecalhoCSV = "Loja; Pdv;";
		}
			
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
		// Tipo
		{
			// Folds type codes 101 and 201 into 1, 102 and 202 into 2, and 103 and 203 into 3,
			// leaving other values as they are. For example, rows of types 1, 101 and 201 all sum
			// into one row with tipo 1. The same expression is repeated in the GROUP BY, so both
			// must change together.
			sql.addCampo("(case when tipo = 101 or tipo = 201 then 1 else  case when tipo = 102 or tipo = 202 then 2 else  case when tipo = 103 or tipo = 203 then 3 else tipo end end end)", "tipo");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("(case when tipo = 101 or tipo = 201 then 1 else  case when tipo = 102 or tipo = 202 then 2 else  case when tipo = 103 or tipo = 203 then 3 else tipo end end end)");
			sql.addSort("tipo", true);
			this.cabecalhoCSV = "Tipo;";
		}

		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
		// Nenhum
		{
			// Without grouping, every column comes back row by row, sorted by date, store, PDV and
			// receipt.
			sql.addCampo("*");
			sql.addSort("data", true);
			sql.addSort("loja", true);
			sql.addSort("num_pdv", true);
			sql.addSort("num_cupom", true);
			this.cabecalhoCSV = "";
		}
		// These range filters apply to every grouping. The defaults in RelDescontoData cover the
		// current month, stores 0 to 9999 and PDVs 0 to 999.
		sql.addCampo("data", con.toString(this.data.getPeriodoIni()), true, ">=");
		sql.addCampo("data", con.toString(this.data.getPeriodoFim()), true, "<=");
		sql.addCampo("loja", con.toString(this.data.getLojaIni()), true, ">=");
		sql.addCampo("loja", con.toString(this.data.getLojaFim()), true, "<=");
		sql.addCampo("num_pdv", con.toString(this.data.getPdvIni()), true, ">=");
		sql.addCampo("num_pdv", con.toString(this.data.getPdvFim()), true, "<=");

			// Types 1 to 3 keep the base code together with its 10x and 20x variants. Any other
			// value, such as the default 0, adds no type filter.
			switch (this.data.getTipo())
			{
			case 1:
				sql.addCampo("tipo", "(1,101,201)", true, " in ");
				break;
			case 2:
				sql.addCampo("tipo", "(2,102,202)", true, " in ");
				break;
			case 3:			
				sql.addCampo("tipo", "(3,103,203)", true, " in ");
				break;
			}

		if (!whereCasadinha.equals("-1"))
			sql.addCampo("cod_casadinha", "("+ this.whereCasadinha +")", true, " in ");
		// Resetting right after use keeps a later call from inheriting this code list.
		whereCasadinha = "-1";
			
		// Adds the user's store restriction as a raw condition, but only when getFiltroLoja
		// returns a non-empty one.
		String filtro = aux.getFiltroLoja("loja", this.getUsuario());
		if (!filtro.equals(""))
		{
			sql.addCampo(filtro, "", true, "");
		}
		// Scroll-sensitive so that loadDocument can call beforeFirst after probing with next().
		return con.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	@Override
	public void gerarExcel(HttpServletResponse response)
	{
		PrintWriter saida;
		IRecordSet rst = null;
		String linha = "";
		try
		{
			// Clears whatever the response already buffered before the CSV is written. The file
			// name carries the current date and time.
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelDescCasadinha_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			saida = response.getWriter();
			linha = "";
			linha =  getTranslated(EKeyLanguage.DISCOUNT_REPORT.getKey())+ ";" + getTranslated(EKeyLanguage.COMBINED_SALE.getKey());
			saida.print(linha + "\r\n\n");
			// cabecalhoCSV here still holds what the latest getRst call left, because this
			// method's own getRst calls only happen later, inside the loop.
			linha = cabecalhoCSV + getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()) + ";" + getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey());
			saida.print(linha + "\r\n");
			for (Integer casadinha : this.data.getListaCasadinha())
			{
				// The totals restart for each code, so each "Totais" line is that code's own, as
				// in the PDF.
				this.qtdePromovido = 0;
				this.totalDesconto = 0;
				this.whereCasadinha = String.valueOf(casadinha);
				rst = this.getRst();
				// As in the PDF, a code with no rows gets the zeroed line.
				if (!rst.next())
				{
					rst.close();
					rst = this.getRstSemCasadinha(casadinha);
					// Moves onto the zeroed row, so both paths hand the writer a record set
					// already positioned on its first row.
					rst.next();
				}
				// Each grouping has its own row writer. Any other grouping value writes no rows
				// but still gets a totals line.
				switch (this.getTipoAgrupamento()) {
				case TIPO_AGRUPAMENTO_NENHUM:
					geraCSVNenhum(saida, rst);
					break;
				
				case TIPO_AGRUPAMENTO_LOJA:
					geraCSVLoja(rst, saida);
					break;
					
				case TIPO_AGRUPAMENTO_DIA:
					geraCSVDia(rst, saida);
					break;
					
				case TIPO_AGRUPAMENTO_PDV:
					geraCSVPdv(rst, saida);
					break;

				case TIPO_AGRUPAMENTO_TIPO:
					geraCSVTipo(rst, saida);
					break;

				case TIPO_AGRUPAMENTO_PRODUTO:
					geraCSVProduto(rst, saida);
					break;
					
				case TIPO_AGRUPAMENTO_CASADINHA:
					geraCSVCasadinha(rst, saida);
					break;
					
				default:
					break;
				}
				linha = "";
				// The count passed to fill comes from the number of key header cells. For example,
				// "Loja; Pdv;" splits into 2 and "Casadinha;" into 1. With no grouping the header
				// is empty, and "".split(";") still has length 1.
				linha = "Totais" + Funcoes.fill("", ";", this.cabecalhoCSV.split(";").length);
				linha += Funcoes.format(qtdePromovido, "######0") + ";";
				linha += Funcoes.format(totalDesconto, "###,###,##0.00");
				saida.print(linha + "\r\n");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				// If the failure happened before the first query, rst is null here; the resulting
				// error is caught and only logged.
				rst.close();
			} catch (Exception e)
			{
				Sistema.log.write("Erro ao fechar rst.");
			}
		}
	}
	
	@Override
	protected String getCamposDefault(IRecordSet rst)
	{
		// Adds the row to the running totals that gerarExcel zeroes per code, then returns the
		// quantity and discount cells joined by ";".
		this.qtdePromovido += rst.getDouble("QUANTIDADE");
		this.totalDesconto += rst.getDouble("DESCONTO");
		return Funcoes.format(rst.getDouble("QUANTIDADE"), "######0")  + ";" + Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00");
	}
	
}
