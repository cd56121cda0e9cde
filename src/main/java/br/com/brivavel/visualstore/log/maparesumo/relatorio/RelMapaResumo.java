/*
 * Builds a summary report of fiscal map figures per store and point-of-sale terminal, either as a
 * PDF table (loadDocument) or as a semicolon-separated CSV written to an HTTP response
 * (gerarExcel). Both paths follow the same flow: rebuild the tax-rate catalogue in aliq, reset the
 * running totals, then walk one grouped row per store/terminal from getRstResumo. For each new
 * pair they query its tax breakdown with getRstImposto, print one line per rate, and add the
 * amounts into per-terminal and per-rate accumulators. After the loop they print the last
 * terminal's subtotal and a grand total block. The totals live in instance fields, so every pass
 * must start with inicializarAliquotas and inicializarTotais, and two passes on one instance at
 * the same time would mix their sums.
 */
package br.com.brivavel.visualstore.log.maparesumo.relatorio;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

public class RelMapaResumo extends RelMapaResumoData
{
	/**
	 * Tax-rate catalogue keyed by ALIQUOTAS.codigo, kept in ascending code order because the
	 * LinkedHashMap keeps the order of the sorted query. Every terminal therefore lists the same
	 * rates in the same order, including rates whose amounts are zero. It is null until
	 * inicializarAliquotas runs.
	 */
	private LinkedHashMap<Integer, aliquotaMap> aliq = null;
	// MAPA_RESUMO, MAPA_IMPOSTO, ALIQUOTAS and COMPONENTES are read from the BSP database.
	Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();
	
	/**
	 * Store and terminal of the group printed last; -1 means nothing has been printed yet, which
	 * suppresses the subtotal before the first group.
	 */
	int loja = -1;
	int pdv = -1;
	/**
	 * Grand totals of the resumo columns, summed over every row returned by getRstResumo.
	 */
	double totalGtInicial       = 0.00d;
	double totalGtFinal         = 0.00d;
	double totalVendaBruta      = 0.00d;
	double totalCancelamentos   = 0.00d;
	double totalDescontos       = 0.00d;
	double totalVendaLiquida    = 0.00d;
	/**
	 * Per-terminal subtotals of tax base and tax value, cleared each time the store/terminal pair
	 * changes.
	 */
	double totalBaseCalculo     = 0.00d;
	double totalImposto         = 0.00d;
	
	/**
	 * Sum over all rates of their totals across terminals, filled in by the closing loop of each
	 * report.
	 */
	double totalGeralBaseCalculo= 0.00d;
	double totalGeralImposto    = 0.00d;
	
	/**
	 * conLog becomes the base report's connection and is used to render filter values into SQL
	 * text; the data itself is read through conDataBsp.
	 */
	public RelMapaResumo(Conexao conLog)
	{
		setPageOrientaton(1);
		setConexao(conLog);
		setTitulo("Relatório Mapa");
	}
	
	/**
	 * Fills the PDF with an 11-column table in which each terminal's first line carries columns
	 * 0–7 from the resumo row and every line carries one rate in columns 8–10. Subtotal lines, a
	 * grand total block and a final sum line follow.
	 */
	@Override
	protected void loadDocument(Document document)
	{
		// Order matters: aliq and the totals must be fresh before the loop, or a second call would
		// start from the previous run's sums and from the old loja/pdv values.
		inicializarAliquotas();
		inicializarTotais();
    // Declared outside the try so the catch block can close whichever record sets were opened.
    IRecordSet rstResumo = null;
		IRecordSet rstImposto = null;
		try
		{
			gerarCabecalho();
      PdfTable p = null;
      p = new PdfTable(this, 11);
      p.setAlinhamento(1);
      p.setHeader(0, "Loja", 50, 2);
      p.setHeader(1, "PDV", 25, 1);
      p.setHeader(2, "GT Inicial", 75, 2);
      p.setHeader(3, "GT Final", 75, 2);
      p.setHeader(4, "Venda Bruta", 75, 2);
      p.setHeader(5, "Cancelamentos", 75, 2);
      p.setHeader(6, "Descontos", 70, 2);
      p.setHeader(7, "Venda Líquida", 70, 2);
      p.setHeader(8, "Alíquotas", 90, 0);
      p.setHeader(9, "Base de Cálculo", 80, 2);
      p.setHeader(10, "Total Impostos", 80, 2);
      p.printHeader();
			
			rstResumo = getRstResumo();
			while(rstResumo.next())
			{
				// A new group starts whenever store or terminal differs from the previous row;
				// because the query is grouped and sorted by store and terminal, each row is
				// normally a new pair.
				if(loja != rstResumo.getInt("LOJA") || pdv != rstResumo.getInt("NUM_PDV"))
				{
					// Closes the previous terminal: prints its subtotal, then a blank spacer row,
					// then clears the subtotals. On the first row loja and pdv are still -1, so
					// this block is skipped.
					if(loja != -1 && pdv != -1)
					{
            p.setValores(""); p.setValor(8, "Total PDV"); p.setValor(9, Funcoes.format(totalBaseCalculo,"###,###,##0.00")); p.setValor(10, Funcoes.format(totalImposto,"###,###,##0.00"));
            p.printLine(); p.setValores(" "); p.printLine();
						totalBaseCalculo = 0.00d;
						totalImposto     = 0.00d;
					}
		
          // These resumo values sit in columns 0–7 until the first rate line below prints them on
          // the same row.
          p.setValor(0, Funcoes.format(rstResumo.getInt("LOJA"),"0000"));
          p.setValor(1, Funcoes.format(rstResumo.getInt("NUM_PDV"),"000"));
          p.setValor(2, Funcoes.format(rstResumo.getDouble("GT_INICIAL"),"###,###,##0.00"));
          p.setValor(3, Funcoes.format(rstResumo.getDouble("GT_FINAL"),"###,###,##0.00"));
          p.setValor(4, Funcoes.format(rstResumo.getDouble("VENDA_BRUTA"),"###,###,##0.00"));
          p.setValor(5, Funcoes.format(rstResumo.getDouble("CANCELAMENTOS"),"###,###,##0.00"));
          p.setValor(6, Funcoes.format(rstResumo.getDouble("DESCONTOS"),"###,###,##0.00"));
          p.setValor(7, Funcoes.format(rstResumo.getDouble("VENDA_LIQUIDA"),"###,###,##0.00"));         
					
					// Loads this terminal's summed amounts per COD_IMPOSTO and copies them onto
					// the matching aliq entries. Codes absent from ALIQUOTAS are ignored. Rates
					// with no row keep the zero base and tax left by the previous reset.
					rstImposto = getRstImposto(rstResumo.getInt("LOJA"),rstResumo.getInt("NUM_PDV"));
					while(rstImposto.next())
					{
						if(aliq.containsKey(rstImposto.getInt("COD_IMPOSTO")))
						{
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).identificador   = rstImposto.getString("IDENTIFICADOR");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).descricao       = rstImposto.getString("DESCRICAO");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).baseCalculo     = rstImposto.getDouble("BASE_CALCULO");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).valorImposto    = rstImposto.getDouble("VALOR_IMPOSTO");
						}
					}
					
					rstImposto.close();
					// One line per catalogue rate. After the first printLine, setValores("")
					// blanks the row, so later rate lines show only columns 8–10. Each rate's
					// amounts go into the terminal subtotal and into the rate's running total,
					// then are zeroed for the next terminal. Example: rates with bases 100 and 50
					// give a subtotal of 150; if the next terminal has 20 and 0, the rate totals
					// become 120 and 50.
					for(aliquotaMap item : aliq.values())
					{
						p.setValor(8, item.identificador + " : " + item.descricao); p.setValor(9, Funcoes.format(item.baseCalculo,"###,###,##0.00")); p.setValor(10, Funcoes.format(item.valorImposto,"###,###,##0.00"));
						totalBaseCalculo += item.baseCalculo;
	          totalImposto += item.valorImposto;
	          p.printLine(); p.setValores("");
	          
						item.totalBaseCalculo += item.baseCalculo;
						item.totalValorImposto += item.valorImposto;
						item.baseCalculo = 0.00d;
						item.valorImposto = 0.00d;
					}
          p.setValores("");
					// Remembers the pair just printed, for the change test on the next row.
					loja = rstResumo.getInt("LOJA"); 
					pdv  = rstResumo.getInt("NUM_PDV");
				}
				// Grand sums are added for every row, not only when a group changes.
				totalGtInicial      += rstResumo.getDouble("GT_INICIAL");
				totalGtFinal        += rstResumo.getDouble("GT_FINAL");
				totalVendaBruta     += rstResumo.getDouble("VENDA_BRUTA");
				totalCancelamentos  += rstResumo.getDouble("CANCELAMENTOS");
				totalDescontos      += rstResumo.getDouble("DESCONTOS");
				totalVendaLiquida   += rstResumo.getDouble("VENDA_LIQUIDA");
			}
      // Closes the last terminal. With no resumo rows this still prints a zero subtotal.
      p.setValores(""); p.setValor(8, "Total PDV"); p.setValor(9, Funcoes.format(totalBaseCalculo,"###,###,##0.00")); p.setValor(10, Funcoes.format(totalImposto,"###,###,##0.00"));
      // Grand total row: columns 0–7 come from the running sums, and column 1 is blanked.
      p.printLine(); p.setValores(" "); p.printLine(); p.setValor(0, "Total Geral"); p.setValor(1, "");
      p.setValor(2, Funcoes.format(totalGtInicial,"###,###,##0.00")); p.setValor(3, Funcoes.format(totalGtFinal,"###,###,##0.00")); p.setValor(4, Funcoes.format(totalVendaBruta,"###,###,##0.00")); p.setValor(5, Funcoes.format(totalCancelamentos,"###,###,##0.00")); p.setValor(6, Funcoes.format(totalDescontos,"###,###,##0.00")); p.setValor(7, Funcoes.format(totalVendaLiquida,"###,###,##0.00"));
      // One line per rate with its totals across all terminals. These are added into the overall
      // base and tax sums and then zeroed.
      for(aliquotaMap item : aliq.values())
			{
				p.setValor(8, item.identificador + " : " + item.descricao); p.setValor(9, Funcoes.format(item.totalBaseCalculo,"###,###,##0.00")); p.setValor(10, Funcoes.format(item.totalValorImposto,"###,###,##0.00"));
        p.printLine(); p.setValores("");
				
        totalGeralBaseCalculo += item.totalBaseCalculo;
				totalGeralImposto     += item.totalValorImposto;
				item.totalBaseCalculo = 0.00d;
				item.totalValorImposto = 0.00d;
			}
      // The last line holds the overall sums of base and tax across all rates.
      p.setValores(""); p.setValor(8, "Total PDV"); p.setValor(9, Funcoes.format(totalGeralBaseCalculo,"###,###,##0.00")); p.setValor(10, Funcoes.format(totalGeralImposto,"###,###,##0.00"));
      p.printLine(); p.printTable();
			
			rstResumo.close();
		}
		catch(Exception e)
		{
			// On any failure, each record set that was opened is closed, and the error is rethrown
			// as a RuntimeException with a fixed message.
			if(rstResumo != null)
			{
				rstResumo.close();
			}
			if(rstImposto != null)
			{
				rstImposto.close();
			}
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	/**
	 * Writes the same report as CSV: fields separated by semicolons, lines ended by CRLF, and one
	 * row per terminal with a base/tax column pair for each catalogue rate. Any exception is
	 * printed and swallowed, so the client receives whatever output was written before the
	 * failure.
	 */
	public void gerarExcel(HttpServletResponse response)
	{
		try
		{
			// reset discards any buffered output and headers before the CSV content type is set.
			response.reset();		
			response.setContentType("application/csv");
			// The file name combines the current date (ddMMyyyy) and time (HHmmss); UtilDate.now()
			// is called once for each part.
			response.addHeader("Content-Disposition","filename=RelMapaResumo_"+UtilDate.format(UtilDate.now(),"ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(),"HHmmss")+".csv;");

			PrintWriter saida = response.getWriter();
			
			String linha = "";
			inicializarAliquotas();
			inicializarTotais();
      
      // Header row: eight fixed columns, then two per rate in aliq order. Data rows iterate the
      // same map, so their columns line up with these headings.
      linha = "Loja;PDV;GT Inicial;GT Final;Venda Bruta;Cancelamentos;Descontos;Venda Líquida;";
      for(aliquotaMap a : aliq.values())
      {
        linha += a.identificador + ":" + a.descricao + " - Base Cálculo;" + a.identificador + ":" + a.descricao + " - Total Imposto;";
      }
  		saida.print(linha);
			
			IRecordSet rstImposto = null;
			IRecordSet rstResumo = getRstResumo();
			while(rstResumo.next())
			{
				if(loja != rstResumo.getInt("LOJA") || pdv != rstResumo.getInt("NUM_PDV"))
				{
					if(loja != -1 && pdv != -1)
					{
            // The previous terminal's subtotal is written on its own line between the data rows.
            linha = "\r\n Total PDV Base Cálculo:;" + Funcoes.format(totalBaseCalculo,"###,###,##0.00") + ";Total PDV Impostos:;" + Funcoes.format(totalImposto,"###,###,##0.00") + ";\r\n";
            saida.print(linha);
						totalBaseCalculo = 0.00d;
						totalImposto     = 0.00d;
					}

          linha  = Funcoes.format(rstResumo.getInt("LOJA"),"0000") + ";";
          linha += Funcoes.format(rstResumo.getInt("NUM_PDV"),"000") + ";";
          linha += Funcoes.format(rstResumo.getDouble("GT_INICIAL"),"###,###,##0.00") + ";";
          linha += Funcoes.format(rstResumo.getDouble("GT_FINAL"),"###,###,##0.00") + ";";
          linha += Funcoes.format(rstResumo.getDouble("VENDA_BRUTA"),"###,###,##0.00") + ";";
          linha += Funcoes.format(rstResumo.getDouble("CANCELAMENTOS"),"###,###,##0.00") + ";";
          linha += Funcoes.format(rstResumo.getDouble("DESCONTOS"),"###,###,##0.00") + ";";
          linha += Funcoes.format(rstResumo.getDouble("VENDA_LIQUIDA"),"###,###,##0.00") + ";";
					
					// Same per-terminal tax lookup as in loadDocument: matching catalogue entries
					// receive this terminal's base and tax.
					rstImposto = getRstImposto(rstResumo.getInt("LOJA"),rstResumo.getInt("NUM_PDV"));
					while(rstImposto.next())
					{
						if(aliq.containsKey(rstImposto.getInt("COD_IMPOSTO")))
						{
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).identificador   = rstImposto.getString("IDENTIFICADOR");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).descricao       = rstImposto.getString("DESCRICAO");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).baseCalculo     = rstImposto.getDouble("BASE_CALCULO");
							aliq.get(rstImposto.getInt("COD_IMPOSTO")).valorImposto    = rstImposto.getDouble("VALOR_IMPOSTO");
						}
					}
					
					rstImposto.close();
					// Appends base and tax for every rate, zero ones included, so each row has as
					// many columns as the header.
					for(aliquotaMap item : aliq.values())
					{
            linha += Funcoes.format(item.baseCalculo,"###,###,##0.00") + ";" + Funcoes.format(item.valorImposto,"###,###,##0.00") + ";";
            totalBaseCalculo += item.baseCalculo;
            totalImposto += item.valorImposto;
						
						item.totalBaseCalculo += item.baseCalculo;
						item.totalValorImposto += item.valorImposto;
						item.baseCalculo = 0.00d;
						item.valorImposto = 0.00d;
					}
          // Each row is written with a leading CRLF, which also ends the header line.
          saida.print("\r\n" + linha);
					loja = rstResumo.getInt("LOJA"); 
					pdv  = rstResumo.getInt("NUM_PDV");
				}
				totalGtInicial      += rstResumo.getDouble("GT_INICIAL");
				totalGtFinal        += rstResumo.getDouble("GT_FINAL");
				totalVendaBruta     += rstResumo.getDouble("VENDA_BRUTA");
				totalCancelamentos  += rstResumo.getDouble("CANCELAMENTOS");
				totalDescontos      += rstResumo.getDouble("DESCONTOS");
				totalVendaLiquida   += rstResumo.getDouble("VENDA_LIQUIDA");
			}
      // Subtotal of the last terminal, then an empty line before the grand total row.
      linha = "\r\nTotal PDV Base Cálculo:;" + Funcoes.format(totalBaseCalculo,"###,###,##0.00") + ";Total PDV Impostos:;" + Funcoes.format(totalImposto,"###,###,##0.00") + ";\r\n";
      saida.print(linha);
      totalBaseCalculo = 0.00d;
      totalImposto     = 0.00d;
			saida.print("\r\n");

      // The empty field after "Total Geral" keeps the PDV column blank.
      linha  = "Total Geral;;" + Funcoes.format(totalGtInicial,"###,###,##0.00") + ";";
      linha += Funcoes.format(totalGtFinal,"###,###,##0.00") + ";";
      linha += Funcoes.format(totalVendaBruta,"###,###,##0.00") + ";";
      linha += Funcoes.format(totalCancelamentos,"###,###,##0.00") + ";";
      linha += Funcoes.format(totalDescontos,"###,###,##0.00") + ";";
      linha += Funcoes.format(totalVendaLiquida,"###,###,##0.00") + ";";
      
      // Appends each rate's totals across all terminals, adds them to the overall sums, and then
      // clears them.
      for(aliquotaMap item : aliq.values())
			{
        linha += Funcoes.format(item.totalBaseCalculo,"###,###,##0.00") + ";" + Funcoes.format(item.totalValorImposto,"###,###,##0.00") + ";";

				totalGeralBaseCalculo += item.totalBaseCalculo;
				totalGeralImposto += item.totalValorImposto;
				item.totalBaseCalculo = 0.00d;
				item.totalValorImposto = 0.00d;
			}
      saida.print("\r\n" + linha);

      // Final line with the overall base and tax summed over all rates.
      linha = "Total PDV Base Cálculo:;" + Funcoes.format(totalGeralBaseCalculo,"###,###,##0.00") + ";Total PDV Impostos:;" + Funcoes.format(totalGeralImposto,"###,###,##0.00") + ";";
      saida.print("\r\n" + linha);
			
			rstResumo.close();
			// Closing the writer ends the CSV body of the response.
			saida.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns one row per store/terminal within the filters, with the lowest initial GT, the
	 * highest final GT and summed sales columns over the date range. venda_liquida is gross minus
	 * discounts minus cancellations, e.g. 1000 − 50 − 30 = 920. The join keeps only components
	 * whose VASILHAME differs from 1.
	 */
	public IRecordSet getRstResumo()
	{
    SQLCreator sql = getSQLCreator("MAPA_RESUMO MP JOIN COMPONENTES CP ON MP.LOJA = CP.LOJA AND MP.NUM_PDV = CP.CODIGO AND 1 <> CP.VASILHAME","MP.");
    sql.addCampo("min(MP.gt_inicial)","gt_inicial");
    sql.addCampo("max(MP.gt_final)","gt_final");
    sql.addCampo("sum(MP.venda_bruta)","venda_bruta");
    sql.addCampo("sum(MP.cancelamentos)","cancelamentos");
    sql.addCampo("sum(MP.descontos)","descontos");
    sql.addCampo("sum(MP.venda_bruta) - sum(MP.descontos) - sum(MP.cancelamentos)","venda_liquida");
    return conDataBsp.getRecordSet(sql.getSelect());
	}
  
  /**
   * Shared query skeleton: selects store and terminal, adds inclusive >=/<= bounds on store,
   * terminal and date from the filter fields, and groups and sorts by store then terminal. prefixo
   * qualifies the column names ("MP.") when the table is joined; it is empty for a single table.
   */
  private SQLCreator getSQLCreator(String tabela, String prefixo)
  {
    SQLCreator sql = new SQLCreator(tabela);
    sql.addCampo(prefixo + "loja");
    sql.addCampo(prefixo + "num_pdv");
    sql.addCampo(prefixo + "loja", getConexao().toString(getLojaIni()), true, ">=");
    sql.addCampo(prefixo + "loja", getConexao().toString(getLojaFim()), true, "<=");
    sql.addCampo(prefixo + "num_pdv", getConexao().toString(getPdvIni()), true, ">=");
    sql.addCampo(prefixo + "num_pdv", getConexao().toString(getPdvFim()), true, "<=");
    sql.addCampo(prefixo + "data", getConexao().toString(getDataIni()), true, ">=");
    sql.addCampo(prefixo + "data", getConexao().toString(getDataFim()), true, "<=");
    sql.addGroupBy(prefixo + "loja," + prefixo + "num_pdv");
    sql.addSort(prefixo + "loja," + prefixo + "num_pdv", true);
    return sql;
  }
	
	/**
	 * Reuses the shared filters, so the date range still applies, and adds equality on the given
	 * store and terminal. It returns one row per tax code with summed base and tax, using min() to
	 * pick a single description and identifier.
	 */
	public IRecordSet getRstImposto(int loja, int pdv)
	{
    SQLCreator sql = getSQLCreator("mapa_imposto","");
    sql.addCampo("cod_imposto");
    sql.addCampo("SUM(base_calculo)","base_calculo");
    sql.addCampo("loja", getConexao().toString(loja), true);
    sql.addCampo("num_pdv", getConexao().toString(pdv), true);
    sql.addCampo("min(descricao)","descricao");
    sql.addCampo("min(identificador)","identificador");
    sql.addCampo("sum(valor_imposto)","valor_imposto");
    
    sql.addGroupBy("cod_imposto");
    sql.addSort("cod_imposto", true);
		
    return conDataBsp.getRecordSet(sql.getSelect());
	}
	
	/**
	 * Rebuilds aliq from ALIQUOTAS ordered by codigo, with a fresh entry per code so all amounts
	 * and totals start at zero. If a code appears twice, the later row replaces the earlier one.
	 */
	private void inicializarAliquotas()
	{
		aliq = new LinkedHashMap<Integer, aliquotaMap>();
		SQLCreator sql = new SQLCreator("ALIQUOTAS");
		sql.addCampo("*");
		sql.addSort("codigo", true);
		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		while(rst.next())
		{
			aliquotaMap item = new aliquotaMap();
			item.codigo = rst.getInt("codigo");
			item.identificador = rst.getString("identificador");
			item.descricao = rst.getString("descricao");
			item.valorImposto = 0.00d;
			aliq.put(item.codigo,item);
		}
		rst.close();
	}
	
	/**
	 * Resets loja and pdv to the -1 sentinel and zeroes every accumulator.
	 */
	private void inicializarTotais()
	{
		loja = -1;
		pdv = -1;
		totalGtInicial = 0.00d;
		totalGtFinal = 0.00d;
		totalVendaBruta = 0.00d;
		totalCancelamentos = 0.00d;
		totalDescontos = 0.00d;
		totalVendaLiquida = 0.00d;
		totalBaseCalculo = 0.00d;
		totalImposto = 0.00d;
		totalGeralBaseCalculo = 0.00d;
		totalGeralImposto = 0.00d;
	}
	
	/**
	 * Replaces the report's filter lines with the store, terminal and date ranges and prints them.
	 * Errors are printed and ignored, so the table is still built.
	 */
	public void gerarCabecalho()
	{
		try
		{
			
			clearFiltros();      
      addFiltro("Loja Início: " + Funcoes.format(getLojaIni(),"0000") + " a " + Funcoes.format(getLojaFim(),"0000"));
      addFiltro("PDV Início: " + Funcoes.format(getPdvIni(),"000") + " a " + Funcoes.format(getPdvFim(),"000"));
      addFiltro("Data Início: " + UtilDate.format(getDataIni(),"dd/MM/yyyy") + " a " + UtilDate.format(getDataFim(),"dd/MM/yyyy"));
			
			printFiltros();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}  
}
