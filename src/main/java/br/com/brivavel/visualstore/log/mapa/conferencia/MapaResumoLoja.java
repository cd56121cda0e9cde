/*
 * Builds a PDF conference report of daily register summaries and tax bases for each store and day,
 * with a total per store and a grand total. loadDocument first reads the distinct tax codes in
 * MAPA_IMPOSTO for the selected store and date range. Each code gets its own column between the
 * fixed columns and a final observation column, and a code-to-column map records this for every
 * later row. It then walks each store in range that exists in LOJAS and each day in range,
 * printing a summary line and a tax line, and calls printTotal after each store. A last printTotal
 * covers the whole range. All queries share the conDataBsp connection and read their bounds from
 * the inherited getters.
 */
package br.com.brivavel.visualstore.log.mapa.conferencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.awt.Color;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MapaResumoLoja extends ConferenciaMapaResumoData {

	public Erros objerro = new Erros(); // ERROS
	/**
	 * Own Conexao instance; the constructor points it at the caller's connection, so every query
	 * in this class runs through it.
	 */
	Conexao conDataBsp = new Conexao(); // CONEXAO E ATRIBUTOS

	int loja = 0;


	// CONSTRUTOR
	public MapaResumoLoja(Conexao conDataBsp) {

		// DEFINE A ORIENTAÇÃO DA PÁGINA
		super.setPageOrientaton(1);

		// CONEXAO - APLICACAO
		this.conDataBsp.setConexao(conDataBsp);

		// TÍTULO DO RELATORIO
		super.setTitulo("Relat\u00f3rio de Confer\u00eancia Mapa Resumo");
	}

	/**
	 * Counts the distinct tax codes in the store and date range by counting the groups of a GROUP
	 * BY COD_IMPOSTO query; zero when no rows match.
	 */
	private int getQtdeAliquotas() {

		int retorno = 0;

		SQLCreator sql = new SQLCreator("MAPA_IMPOSTO");
		sql.addCampo("COD_IMPOSTO");
		sql.addCampo("LOJA", conDataBsp.toString(getLojaIni()), true, ">=");
		sql.addCampo("LOJA", conDataBsp.toString(getLojaFim()), true, "<=");
		sql.addCampo("DATA", conDataBsp.toString(getDataIni()), true, ">=");
		sql.addCampo("DATA", conDataBsp.toString(getDataFim()), true, "<=");
		sql.addGroupBy("COD_IMPOSTO");

		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		while(rst.next()){

			retorno++;

		}
		rst.close();

		return retorno;

	}

	// GERA O ARQUIVO A PARTIR DA QUERY
	protected void loadDocument(Document document) {

		try {

			// ================================================
			// ADICIONA AS COLUNAS ADICIONAIS
			// ================================================

			int qtdeColunasFixas = 8;
			int valorIniClnAliquota = 7;

			getQtdeAliquotas();

			// Uses the same filters and grouping as the header query below, so qtdAliq should
			// match the number of tax columns it creates.
			int qtdAliq = getQtdeAliquotas();

			super.clearFiltros();

			//=================================================
			// ADICIONA OS FILTROS DE INFORMAÇÕES DE CABEÇALHO
			//=================================================
			super.addFiltro("Loja: " + Funcoes.format(getLojaIni(), "0000") + " a " + Funcoes.format(getLojaFim(), "0000"));
			super.addFiltro("Data: " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + " a " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
			super.printFiltros();

			// ==========================
			// INICIA TABELA
			// ==========================
			PdfTable p = null;
			// Column count is the 7 fixed data columns, one column per tax code, and the
			// observation column; for example 3 codes give 11 columns: 0–6 fixed, 7–9 codes, 10
			// Observação.
			p = new PdfTable(this, qtdeColunasFixas + qtdAliq);


			// With more than 6 tax columns the table uses a size-7 font and narrower fixed columns
			// so the wider row still fits.
			if(qtdAliq > 6){
				p.fonte = new Font(Font.NORMAL, 7);
				p.setHeader(0,"Loja", 25, Element.ALIGN_CENTER);
				p.setHeader(1,"Data", 60, Element.ALIGN_CENTER);
				p.setHeader(2,"Movimento do Dia", 50, Element.ALIGN_RIGHT);
				p.setHeader(3,"Cancelamentos", 60, Element.ALIGN_RIGHT);
				p.setHeader(4,"Descontos", 50, Element.ALIGN_RIGHT);
				p.setHeader(5,"Valor Cont\u00e1bil", 50, Element.ALIGN_RIGHT);
				p.setHeader(6,"Base C\u00e1lculo", 50, Element.ALIGN_RIGHT);				
			}else{
				p.setHeader(0,"Loja", 35, Element.ALIGN_CENTER);
				p.setHeader(1,"Data", 55, Element.ALIGN_CENTER);
				p.setHeader(2,"Movimento do Dia", 60, Element.ALIGN_RIGHT);
				p.setHeader(3,"Cancelamentos", 70, Element.ALIGN_RIGHT);
				p.setHeader(4,"Descontos", 60, Element.ALIGN_RIGHT);
				p.setHeader(5,"Valor Cont\u00e1bil", 60, Element.ALIGN_RIGHT);
				p.setHeader(6,"Base C\u00e1lculo", 60, Element.ALIGN_RIGHT);				
			}

			// Tax columns start right after Base Cálculo (index 6); i advances once per code so
			// the columns follow the query's group order.
			int i = valorIniClnAliquota;

			SQLCreator sql = new SQLCreator("MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
			sql.addCampo("MAPA_IMPOSTO.COD_IMPOSTO");
			sql.addCampo("MIN(ALIQUOTAS.DESCRICAO) AS DESCRICAO");
			sql.addCampo("LOJA", conDataBsp.toString(getLojaIni()), true, ">=");
			sql.addCampo("LOJA", conDataBsp.toString(getLojaFim()), true, "<=");
			sql.addCampo("DATA", conDataBsp.toString(getDataIni()), true, ">=");
			sql.addCampo("DATA", conDataBsp.toString(getDataFim()), true, "<=");
			sql.addGroupBy("MAPA_IMPOSTO.COD_IMPOSTO");

			IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
			Map<Integer, Integer> valores = new HashMap<Integer, Integer>();
			while(rst.next()){

				p.setHeader(i, rst.getString("DESCRICAO"), 50, Element.ALIGN_RIGHT);
				// Maps each tax code to its column; every later setValor for a code looks its
				// column up here, and each per-day or total query only sees codes inside this same
				// range.
				valores.put(rst.getInt("COD_IMPOSTO"), i);
				i++;

			}

			rst.close();
			sql = null;

			// After the loop i equals 7 plus the number of codes, the same index used later for
			// the Consistido text.
			p.setHeader(i, "Observação", 70, Element.ALIGN_LEFT);
			p.printHeader();
			p.setAlinhamento(Element.ALIGN_CENTER);

			// ==========================
			// COLOCA DADOS NA TABELA
			// ==========================
			for(int loja = getLojaIni(); loja <= getLojaFim(); loja++){

				Date data = getDataIni();

				if(existeLoja(loja)){

					// Walks one day at a time from getDataIni, stopping once UtilDate.comparaDatas
					// returns -1 against getDataFim.
					while(UtilDate.comparaDatas(data, getDataFim()) != -1.0){

						// Clears the row and resets the colour, since a Não Consistido day turns
						// it red.
						p.setValores("");
						p.setColor(Color.BLACK);

						sql = new SQLCreator("MAPA_RESUMO");
						sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
						sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
						sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
						sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
						sql.addCampo("LOJA", conDataBsp.toString(loja), true);
						sql.addCampo("DATA", conDataBsp.toString(data), true);

						rst = conDataBsp.getRecordSet(sql.getSelect());
						// Columns 0–5 are filled only when the summary query returns a row;
						// otherwise they stay empty from setValores.
						if(rst.next()){
							p.setValor(0, Funcoes.format(loja, "0000"));
							p.setValor(1, UtilDate.format(data, "dd/MM/yyyy"));
							p.setValor(2, Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00"));
							p.setValor(3, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00"));
							p.setValor(4, Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00"));
							p.setValor(5, Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00"));
						}

						rst.close();
						sql = null;

						sql = new SQLCreator("MAPA_IMPOSTO");
						sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
						sql.addCampo("LOJA", conDataBsp.toString(loja), true);
						sql.addCampo("DATA", conDataBsp.toString(data), true);

						rst = conDataBsp.getRecordSet(sql.getSelect());
						if(rst.next()){
							p.setValor(6, Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
						}else{
							p.setValor(6, "0,00");
						}
						rst.close();

						// Upper bound is 8 + n - 1 = 7 + n, so all n tax columns get the "-*-"
						// placeholder (with 3 codes, columns 7, 8 and 9), leaving the observation
						// column alone.
						for( int x = valorIniClnAliquota; x < qtdeColunasFixas + valores.size() - 1; x++ ){
							p.setValor(x, "-*-");
						}

						// ======================================================
						// ATUALIZA STATUS SE ESTÁ OU NÃO CONSISTIDO
						// ======================================================

						boolean existeDados = true;

						sql = new SQLCreator("MAPA_SEQUENCIAL");
						sql.addCampo("*");
						sql.addCampo("LOJA", conDataBsp.toString(loja), true);
						sql.addCampo("DATA", conDataBsp.toString(data), true);

						rst = conDataBsp.getRecordSet(sql.getSelect());
						if(rst.next()){

							// CONSISTIDO equal to 0 marks the day as not consistido and prints the
							// row in red; any other value is treated as consistido.
							if(rst.getInt("CONSISTIDO") == 0){
								p.setValor(valorIniClnAliquota + valores.size(), "Não Consistido");
								p.setColor(java.awt.Color.RED);
							}else{
								p.setValor(valorIniClnAliquota + valores.size(), "Consistido");
							}

						}else{  // NÃO EXISTEM DADOS

							// Without a MAPA_SEQUENCIAL row the summary line is still printed;
							// only the tax line below is suppressed.
							existeDados = false;

						}
						rst.close();

						// ======================================================
						// ATUALIZA INFORMAÇÕES
						// ======================================================


						sql = new SQLCreator(
								"MAPA_IMPOSTO m left join ALIQUOTAS a on m.COD_IMPOSTO = a.CODIGO");
						sql.addCampo("m.COD_IMPOSTO");
						sql.addCampo("min(a.PERCENTUAL) as PERCENTUAL");
						sql.addCampo("SUM(m.BASE_CALCULO) AS BASE_CALCULO");
						sql.addCampo("m.LOJA", conDataBsp.toString(loja),true);
						sql.addCampo("m.DATA", conDataBsp.toString(data),true);
						sql.addGroupBy("m.COD_IMPOSTO");
						sql.addSort("m.COD_IMPOSTO", true);
							
						// Scroll-insensitive so the same result can be read twice: once for the
						// base line and, after beforeFirst, once for the tax line.
						rst = conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
						
						while(rst.next()){
							p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
						}

						p.printLine();


						// Rewinds to reuse the per-code rows for the tax line instead of querying
						// again.
						rst.beforeFirst();
						
						//Aliquota ...
						while(rst.next()){

							p.setValor(0,"");
							p.setValor(1,"");
							p.setValor(2,"");
							p.setValor(3,"");
							p.setValor(4,"");
							p.setValor(5,"");
							p.setValor(6,"Imposto:");

							double valorTrib = 0;
		
							// Tax is base times percent over 100, rounded to 2 places; a base of
							// 1000.00 at 18 gives 180.00.
							valorTrib = Funcoes.doubleRound((rst.getDouble("BASE_CALCULO") * (rst.getDouble("PERCENTUAL") / 100)), 2);
							
							p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(valorTrib, "#####,###,##0.00"));
							
						}

						// The tax line prints only when MAPA_SEQUENCIAL had a row for this store
						// and day.
						if(existeDados)
							p.printLine();


						rst.close();
						sql = null;

						data = UtilDate.addDiasData(data, +1);

					}

					// Store total uses this store as both bounds, over the full date range.
					printTotal("Total Loja: ", loja, loja, p, valorIniClnAliquota, qtdeColunasFixas, valores);
				}

			}

			// Grand total filters only by the store number range, so it also sums rows for numbers
			// that existeLoja skipped.
			printTotal("Total Geral: ", getLojaIni(), getLojaFim(), p, valorIniClnAliquota, qtdeColunasFixas, valores);

			// ==========================
			// IMPRIME AS INFORMAÇÕES
			// ==========================
			p.printTable();

			// ==================
			// ERROS AO GERAR
			// ==================
		} catch (Exception e) {

			// Any failure, including a tax code missing from valores, reaches the caller as this
			// single RuntimeException with a fixed message.
			throw new RuntimeException("Erro ao gerar o relat\u00f3rio.");
		}
	}



	/**
	 * Prints a bold totals line and a tax line for stores lojaIni to lojaFim over the whole date
	 * range, then a blank spacer line. It fills the same column layout as the daily rows, using
	 * valores to place each code.
	 */
	private void printTotal(String descricao, int lojaIni, int lojaFim, PdfTable p ,int valorIniClnAliquota, int qtdeColunasFixas, Map<Integer, Integer> valores ) {

		SQLCreator sql = new SQLCreator("MAPA_RESUMO");
		sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
		sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
		sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
		sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
		sql.addCampo("LOJA", conDataBsp.toString(lojaIni), true, ">=");
		sql.addCampo("LOJA", conDataBsp.toString(lojaFim), true, "<=");
		sql.addCampo("DATA", conDataBsp.toString(getDataIni()), true, ">=");
		sql.addCampo("DATA", conDataBsp.toString(getDataFim()), true, "<=");

		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		p.setValores("");
		// Totals start in bold; the style set after the base line decides how the tax line looks.
		p.fonte.setStyle(Font.BOLD);

		if(rst.next()){
			p.setValor(0, "");
			p.setValor(1, descricao);
			p.setValor(2, Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00"));
			p.setValor(3, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00"));
			p.setValor(4, Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00"));
			p.setValor(5, Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00"));
		}

		rst.close();
		sql = null;

		boolean existeDados = true;

		sql = new SQLCreator("MAPA_IMPOSTO");
		sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
		sql.addCampo("LOJA", conDataBsp.toString(lojaIni), true, ">=");
		sql.addCampo("LOJA", conDataBsp.toString(lojaFim), true, "<=");
		sql.addCampo("DATA", conDataBsp.toString(getDataIni()), true, ">=");
		sql.addCampo("DATA", conDataBsp.toString(getDataFim()), true, "<=");


		rst = conDataBsp.getRecordSet(sql.getSelect());
		if(rst.next()){
			// A zero base sum means no tax data in the range, so the totals line with the base
			// values is not printed.
			if(rst.getDouble("BASE_CALCULO") == 0){
				existeDados = false;
			}
			p.setValor(6, Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
		}else{
			p.setValor(6, "0,00");
		}

		// marca as colunas de alíquota com "-*-" até receberem valor
		for( int x = valorIniClnAliquota; x < qtdeColunasFixas + valores.size() - 1; x++ ){
			p.setValor(x, "-*-");
		}

		rst.close();
		sql = null;

		// Base de Cálculo x Impostos

		sql = new SQLCreator(
				"MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
		sql.addCampo("MAPA_IMPOSTO.COD_IMPOSTO AS CODIGOALIQUOTA");
		sql.addCampo("SUM(MAPA_IMPOSTO.BASE_CALCULO) AS BASE_CALCULO");
		sql.addCampo("LOJA", conDataBsp.toString(lojaIni), true, ">=");
		sql.addCampo("LOJA", conDataBsp.toString(lojaFim), true, "<=");
		sql.addCampo("DATA", conDataBsp.toString(getDataIni()),true, ">=");
		sql.addCampo("DATA", conDataBsp.toString(getDataFim()),true, "<=");
		sql.addGroupBy("MAPA_IMPOSTO.COD_IMPOSTO");

		rst = conDataBsp.getRecordSet(sql.getSelect());
		while(rst.next()){
			// Rates are grouped by MAPA_IMPOSTO.COD_IMPOSTO here, so every code has a column in
			// valores even when it has no matching rate row.
			p.setValor(valores.get(rst.getInt("CODIGOALIQUOTA")),Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
		}
		
		if(existeDados)
			p.printLine();

		// Compares by reference, which holds here because the caller passes the same "Total Geral:
		// " literal; the grand total keeps bold, while store totals get style -1.
		if ((descricao == "Total Geral: ")) {
			p.fonte.setStyle(Font.BOLD);
		} else {
			p.fonte.setStyle(-1);
		}

		//Aliquota ...

		sql = new SQLCreator(	"MAPA_IMPOSTO m left join ALIQUOTAS a on m.COD_IMPOSTO = a.CODIGO");
		sql.addCampo("m.COD_IMPOSTO");
		sql.addCampo("min(a.PERCENTUAL) as PERCENTUAL");
		sql.addCampo("SUM(m.BASE_CALCULO) AS BASE_CALCULO");
		sql.addCampo("m.LOJA", conDataBsp.toString(lojaIni),true, ">=");
		sql.addCampo("m.LOJA", conDataBsp.toString(lojaFim),true, "<=");
		sql.addCampo("m.DATA", conDataBsp.toString(getDataIni()),true, ">=");
		sql.addCampo("m.DATA", conDataBsp.toString(getDataFim()),true, "<=");
		sql.addGroupBy("m.COD_IMPOSTO");
		sql.addSort("m.COD_IMPOSTO", true);
		// Scroll-insensitive so the rows can be read again after beforeFirst for the tax line.
		rst = conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		while(rst.next()){
			// These base values land in the same code columns that the tax loop overwrites before
			// the next printLine.
			p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
		}


		rst.beforeFirst();
		
		while(rst.next()){
			
			p.setValor(0,"");
			p.setValor(1,"");
			p.setValor(2,"");
			p.setValor(3,"");
			p.setValor(4,"");
			p.setValor(5,"");
						
			p.setValor(6,"Imposto:");

			double valorTrib = 0;

			// Same rounding as the daily tax line: base times percent over 100, to 2 places.
			valorTrib = Funcoes.doubleRound((rst.getDouble("BASE_CALCULO") * (rst.getDouble("PERCENTUAL") / 100)), 2);
			
			p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(valorTrib, "#####,###,##0.00"));
		}
		
		// Unlike the daily rows, the total tax line is printed whether or not there was base data.
		p.printLine();

		// Resets the style and prints a blank line to separate this total from what follows.
		p.fonte.setStyle(-1);
		p.setValores(" ");
		p.printLine();

		rst.close();
		sql = null;

	}

	/**
	 * Checks whether LOJAS has a row with this CODIGO; loadDocument skips stores that have none.
	 */
	public boolean existeLoja(int loja) {

		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("*");
		sql.addCampo("CODIGO", conDataBsp.toString(loja), true);

		return sql.getExiste(conDataBsp.getConexao());

	}

}
