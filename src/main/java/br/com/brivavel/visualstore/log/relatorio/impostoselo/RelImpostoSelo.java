/*
 * Builds a PDF report that, for each store in a store and date range, sums gross sales,
 * cancellations, discounts and returns from several log tables, derives net sales and applies one
 * tax percentage read from a parameters table. getSQL builds one grouped subquery per figure,
 * getRst joins them with union all and sums them per store, and loadDocument prints the filter
 * header, one row per store, a blank row and a grand total. Filters come from the inherited period
 * and store bounds, so the setters must run before loadDocument or existeDados.
 */
package br.com.brivavel.visualstore.log.relatorio.impostoselo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.util.Date;

public class RelImpostoSelo extends RelImpostoSeloData
{
	/**
	 * Wraps the second connection passed to the constructor; the tax percentage lookup and the
	 * store descriptions read through it, while the sales queries run on the inherited log
	 * connection.
	 */
	Conexao conDataBsp = new Conexao();
	AutomacaoAuxiliar aux;
	
	/**
	 * Selectors for getSQL; getRst requests each of the six exactly once.
	 */
	public static final int VENDA_BRUTA   = 1;
	public static final int CANCELAMENTOS = 2;
	public static final int DESCONTOS_CAPA= 3;
	public static final int DESCONTOS_ITEM= 4;
	public static final int DEVOLUCAO     = 5;
	public static final int DIAS_CONSISTIDOS = 6;
	
	public RelImpostoSelo(Conexao conLog, Conexao conDataBsp)
	{
		super.setPageOrientaton(0);
		// The base connection set here is the one getRst and gerarCabecalho query.
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		aux = new AutomacaoAuxiliar(this.conDataBsp);
		super.setTitulo(EKeyLanguageRelImpostoSelo.TITLE.getKey());
	}
	
	@Override
	protected void loadDocument(Document document)
	{
		try
		{
			// Running totals for the grand total row, each summed from the same per-store values
			// printed in the rows.
			double totalVendaBruta = 0;
			double totalCancelamentos = 0;
			double totalDescontos = 0;
			double totalDevolucao = 0;
			double totalVendaLiquida = 0;
			double totalImposto = 0;

			gerarCabecalho();

			PdfTable p = null;
			// Nine columns with relative widths; the code fills all nine indexes before every
			// printLine.
			p = new PdfTable(this, 9);
	 		p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 100, Element.ALIGN_LEFT);
	 		p.setHeader(1, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 68, Element.ALIGN_RIGHT);
	 		p.setHeader(2, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + "  (-)", 68, Element.ALIGN_RIGHT);
	 		p.setHeader(3, getTranslated(EKeyLanguage.DISCOUNTS.getKey()) + " (-)", 60, Element.ALIGN_RIGHT);
	 		p.setHeader(4, getTranslated(EKeyLanguage.RETURN.getKey()) + " (-)", 60, Element.ALIGN_RIGHT);
	 		p.setHeader(5, getTranslated(EKeyLanguage.NET_SALE.getKey()), 68, Element.ALIGN_RIGHT);
	 		p.setHeader(6, getTranslated(EKeyLanguage.TAX_PERCENTAGE.getKey()), 40, Element.ALIGN_RIGHT);
	 		p.setHeader(7, getTranslated(EKeyLanguage.TAX_VALUE.getKey()), 50, Element.ALIGN_RIGHT);
	 		p.setHeader(8, getTranslated(EKeyLanguage.OBSERVATION.getKey()), 75, Element.ALIGN_CENTER);
	 		p.printHeader();
			
	 		IRecordSet rst = getRst();
			// Read once, so every row and the total use the same rate; with no parameter row it is
			// 0 and every tax value prints as 0.00.
			double percImposto = getPercImposto(conDataBsp);
			
			while (rst.next())
			{
				p.setValor(0, aux.getDescLoja(rst.getInt("LOJA")));
				p.setValor(1, Funcoes.format(rst.getDouble("VENDA_BRUTA"), "#####,###,##0.00"));
				p.setValor(2, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00"));
				p.setValor(3, Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00"));
				p.setValor(4, Funcoes.format(rst.getDouble("DEVOLUCAO"), "#####,###,##0.00"));
				p.setValor(5, Funcoes.format(rst.getDouble("VENDA_LIQUIDA"), "#####,###,##0.00"));
				p.setValor(6, Funcoes.format(percImposto, "0.00") + "%");
				
				// Tax per store, e.g. a net sale of 900.00 at 2.00 gives 18.00.
				double imposto = rst.getDouble("VENDA_LIQUIDA") * percImposto / 100;
				
				p.setValor(7, Funcoes.format(imposto, "#####,###,##0.00"));
				// OBS is the number of period days with no consisted DIAS_LOG entry; zero prints
				// the placeholder, and 3 prints as "03 dia(s) Inconsistente(s)".
				if (rst.getInt("OBS") == 0)
				{
					p.setValor(8, "-*-");
				}
				else
				{
					p.setValor(8, Funcoes.format(rst.getInt("OBS"), "00") + " dia(s) Inconsistente(s)");
				}

				p.setAlinhamento(1);
				p.printLine();
				
				totalVendaBruta += rst.getDouble("VENDA_BRUTA");
				totalCancelamentos += rst.getDouble("CANCELAMENTOS");
				totalDescontos += rst.getDouble("DESCONTOS");
				totalDevolucao += rst.getDouble("DEVOLUCAO");
				totalVendaLiquida += rst.getDouble("VENDA_LIQUIDA");
				totalImposto += imposto;
			}
			
			// A row of blanks separates the store rows from the grand total.
			p.setValor(0, " ");
			p.setValor(1, " ");
			p.setValor(2, " ");
			p.setValor(3, " ");
			p.setValor(4, " ");
			p.setValor(5, " ");
			p.setValor(6, " ");
			p.setValor(7, " ");
			p.setValor(8, " ");
			p.setAlinhamento(1);
			p.printLine();
			
			p.setValor(0, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ": ");
			p.setValor(1, Funcoes.format(totalVendaBruta, "#####,###,##0.00"));
			p.setValor(2, Funcoes.format(totalCancelamentos, "#####,###,##0.00"));
			p.setValor(3, Funcoes.format(totalDescontos, "#####,###,##0.00"));
			p.setValor(4, Funcoes.format(totalDevolucao, "#####,###,##0.00"));
			p.setValor(5, Funcoes.format(totalVendaLiquida, "#####,###,##0.00"));
			p.setValor(6, Funcoes.format(percImposto, "0.00") + "%");
			p.setValor(7, Funcoes.format(totalImposto, "#####,###,##0.00"));
			p.setValor(8, " ");
			p.setAlinhamento(1);
			p.printLine();

			p.printTable();
			
			rst.close();
		}
		catch (Exception e)
		{
			// Any failure, in the SQL, the header or a row, is replaced by a RuntimeException
			// carrying only the translated report error message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	/**
	 * Reads PARAMETRO from the PARAMETROS_BSP row whose ID is 191 on the given connection and
	 * returns it as a percentage, e.g. 2.5 means 2.5%. Only the first row is read, and with no row
	 * it returns 0.
	 */
	public double getPercImposto(Conexao con)
	{
			SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_BSP");
			objSqlCreator.addCampo("PARAMETRO");
			objSqlCreator.addCampo("ID", con.toString(191), true);
			IRecordSet rst = con.getRecordSet(objSqlCreator.getSelect());
			
			if (rst.next())
			{
				return rst.getDouble("PARAMETRO");
			}
			
		return 0.00;
	}
	
	/**
	 * Each of the six subqueries returns the same columns in the same order (LOJA, VB, DESCIT,
	 * CANC, DEV, DiaCons), with zero in all but its own figure, because union all matches columns
	 * by position; the outer select then sums them per store. A store appears if any one subquery
	 * has a row for it.
	 */
	private IRecordSet getRst()
	{
		Conexao con = super.getConexao();
		
		String tabela = "";

		tabela = "(" + getSQL(con, VENDA_BRUTA) +
						" union all " + getSQL(con, DESCONTOS_CAPA)+
						" union all " + getSQL(con, DESCONTOS_ITEM) +
						" union all " + getSQL(con, CANCELAMENTOS) 	+
						" union all " + getSQL(con, DEVOLUCAO)+
						" union all " + getSQL(con, DIAS_CONSISTIDOS) +
															") i ";

		SQLCreator sql = new SQLCreator(tabela);
		
		sql.addCampo("i.loja as LOJA");
		sql.addCampo("sum(i.vb) as VENDA_BRUTA");
		sql.addCampo("sum(i.DESCIT) as DESCONTOS");
		sql.addCampo("SUM(i.CANC) as CANCELAMENTOS");
		sql.addCampo("SUM(i.DEV) as DEVOLUCAO");
		// The sum of DiaCons is the number of consisted days, and OBS is the days in the period
		// minus that sum. It is zero when every day is consisted. A store with no DIAS_LOG rows
		// in range gets every day of the period as inconsistent. The end date gets one extra day
		// so both ends are counted.
		sql.addCampo(UtilDate.getDiferencaEntreDatas(getPeriodoIni(), UtilDate.addDiasData(getPeriodoFim(), 1), (byte) 5) + " - SUM(i.DiaCons) as OBS");
		// Net sale per store, e.g. VB 1000, CANC 50, DESCIT 30 and DEV 20 give 900.
		sql.addCampo("SUM(i.VB - (i.CANC + i.DESCIT + i.DEV)) as VENDA_LIQUIDA");
		sql.addGroupBy("LOJA");

		return con.getRecordSet(sql.getSelect());
	}
	
	/**
	 * Runs the whole report query and reports whether it yields at least one store row, without
	 * building any document.
	 */
	public boolean existeDados()
	{
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}
	
	/**
	 * Writes the filter lines above the table: the period as dd/MM/yyyy, the store range as four
	 * digits (7 becomes 0007), and the user's store list when the helper returns a non-empty one.
	 * Errors are printed and ignored, so the report still builds without these lines.
	 */
	public void gerarCabecalho()
	{
		try
		{
			// A local helper on the log connection, separate from the aux field that reads through
			// the second connection.
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
			super.clearFiltros();
			super.addFiltro(this.lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(this.lblLoja + Funcoes.format(this.getLojaIni(), "0000") + lblSeparador + Funcoes.format(this.getLojaFim(), "0000"));
			
			String filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals(""))
			{
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}
			super.printFiltros();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one grouped-by-store subquery for the given tipo, limited to the inclusive store and
	 * date ranges; for any tipo other than 1 to 6 it returns an empty string.
	 */
	public String getSQL(Conexao con, int tipo)
	{
		String str = "";
		
		if (tipo == VENDA_BRUTA)
		{
			// Gross sale from TOTAL_CUPOM with no CANCELADO filter.
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
			sql.addCampo("LOJA");
			sql.addCampo("sum(VENDA_BRUTA) as VB");
			sql.addCampo("sum(0) as DESCIT");
			sql.addCampo("sum(0) as CANC");
			sql.addCampo("SUM(0) as DEV");
			sql.addCampo("SUM(0) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		if (tipo == CANCELAMENTOS)
		{
			// This branch sums the DESCONTOS column of TOTAL_CUPOM rows with CANCELADO 0 into
			// DESCIT, which the outer query reports as DESCONTOS.
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
			sql.addCampo("LOJA");
			sql.addCampo("sum(0) as VB");
			sql.addCampo("sum(DESCONTOS) as DESCIT");
			sql.addCampo("sum(0) as CANC");
			sql.addCampo("SUM(0) as DEV");
			sql.addCampo("SUM(0) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			sql.addCampo("CANCELADO", con.toString(0), true);
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		if (tipo == DESCONTOS_CAPA)
		{
			// Sums DESCONTO from ITEM_DESCONTO rows with CANCELADO 0, also into DESCIT, so the
			// reported discounts add these to the coupon discounts.
			SQLCreator sql = new SQLCreator("ITEM_DESCONTO");
			sql.addCampo("LOJA");
			sql.addCampo("sum(0) as VB");
			sql.addCampo("sum(DESCONTO) as DESCIT");
			sql.addCampo("sum(0) as CANC");
			sql.addCampo("SUM(0) as DEV");
			sql.addCampo("SUM(0) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			sql.addCampo("CANCELADO", con.toString(0), true);
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		if (tipo == DESCONTOS_ITEM)
		{
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
			sql.addCampo("LOJA");
			sql.addCampo("sum(0) as VB");
			sql.addCampo("sum(0) as DESCIT");
			// Takes CANCELAMENTOS when cancelado is 0 and the whole VENDA_BRUTA for any other
			// value, so a fully cancelled coupon of 100 adds 100 to CANC.
			sql.addCampo("sum(case when cancelado = 0 then CANCELAMENTOS ELSE VENDA_BRUTA END) as CANC");
			sql.addCampo("SUM(0) as DEV");
			sql.addCampo("SUM(0) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		if (tipo == DEVOLUCAO)
		{
			// Returns come from TOTAL_PAGAMENTOS rows with TIPOUSO 86, whose VENDA_BRUTA is summed
			// into DEV.
			SQLCreator sql = new SQLCreator("TOTAL_PAGAMENTOS");
			sql.addCampo("LOJA");
			sql.addCampo("sum(0) as VB");
			sql.addCampo("sum(0) as DESCIT");
			sql.addCampo("sum(0) as CANC");
			sql.addCampo("SUM(VENDA_BRUTA) as DEV");
			sql.addCampo("SUM(0) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			sql.addCampo("TIPOUSO", con.toString(86), true, "=");
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		if (tipo == DIAS_CONSISTIDOS)
		{
			SQLCreator sql = new SQLCreator("DIAS_LOG");
			sql.addCampo("LOJA");
			sql.addCampo("sum(0) as VB");
			sql.addCampo("sum(0) as DESCIT");
			sql.addCampo("sum(0) as CANC");
			sql.addCampo("SUM(0) as DEV");
			// The count of consisted days in DIAS_LOG, which the outer query subtracts from the
			// days in the period. In the sample run in main, 01/05 to 30/05 (passed as 31/05)
			// should give 30 days, so a store with 28 consisted days reports 2.
			sql.addCampo("count(*) as DiaCons");
			sql.addCampo("LOJA", con.toString(getLojaIni()), true, " >= ");
			sql.addCampo("LOJA", con.toString(getLojaFim()), true, " <= ");
			sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
			sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
			// Only rows with CONSISTIDO 1 count, and if a store has several such rows for one day,
			// each one is counted.
			sql.addCampo("CONSISTIDO", con.toString(1), true, "=");
			sql.addGroupBy("LOJA");
	
			str = sql.getSelect();
			sql = null;
		}
		
		return str;
	}
	
	/**
	 * Prints the day count used for OBS over a sample May period.
	 */
	public static void main(String[] args)
	{
		Date dt1 = UtilDate.strToDate("01/05/2012", "dd/MM/yyyy");
		Date dt2 = UtilDate.strToDate("30/05/2012", "dd/MM/yyyy");
		
		// Uses the same call and unit argument 5 as the OBS expression, so it prints the day count
		// getRst would use for this period.
		Sistema.log.write(String.valueOf(UtilDate.getDiferencaEntreDatas(dt1, UtilDate.addDiasData(dt2, 1), (byte) 5)));
	}
}
