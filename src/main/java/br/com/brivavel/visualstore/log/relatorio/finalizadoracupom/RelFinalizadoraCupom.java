/*
 * Produces a report of coupon payment totals per payment code ("finalizadora"), either as a PDF
 * table (loadDocument) or as a semicolon-separated CSV download (gerarExcel). In grouped mode,
 * getRst builds one SQL query whose inner UNION ALL adds positive payment values from
 * finalizadora_cupom and subtracts change ("troco") recorded in total_cupom and total_pagamentos,
 * and whose outer GROUP BY nets them per store, day, payment code and/or PDV. In detailed mode,
 * getQueryDetalhado lists the rows themselves ordered by code, and populaDetalhes or populaCSV
 * prints them with a subtotal whenever the code changes. The constructor must load the
 * code-to-description map from the second connection first, because getDescFinaliz, which labels
 * header, rows and CSV lines, reads only that map.
 */
package br.com.brivavel.visualstore.log.relatorio.finalizadoracupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class RelFinalizadoraCupom extends RelFinalizadoraCupomData {
	/**
	 * Second connection, separate from the one returned by getConexao(); it is used only to read
	 * PARAMETROS_BSP and FINALIZADORAS while the payment-code map is built.
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * Payment code (as a decimal string, e.g. "3") mapped to its description, filled once by
	 * carregaMapCodFinaliz; insertion order is kept, so an entry "0" added before the query rows
	 * comes first, followed by the codes sorted by CODIGO.
	 */
	private Map<String, String> codFinalizadoras;
	
	public Map<String, String> getCodFinalizadoras() {
		return codFinalizadoras;
	}

	/**
	 * Both connections must be set before carregaMapCodFinaliz runs, because that method reads
	 * from conDataBsp and calls getFinalizEncargos on it.
	 */
	public RelFinalizadoraCupom(Conexao conLog, Conexao conDataBsp) {
		this.setPageOrientaton(0);
		this.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		this.setTitulo(EKeyLanguageRelFinalizadoraCupom.TITLE.getKey());
		this.carregaMapCodFinaliz();
	}

	
	/**
	 * Prints the filter header first, then either hands the whole body to gerarDetalhado or builds
	 * a grouped table whose column set depends on the grouping; any exception becomes a
	 * RuntimeException carrying only the translated error message.
	 */
	protected void loadDocument(Document document) {
		try {
			this.gerarCabecalho();
			//Caso seja um relatório detalhado, chama o método gerarDetalhado()
			if(isDetalhado()){
				gerarDetalhado();
				return;
			}
			
			// Responsável por definir a estrutura do relatório
			PdfTable p = null;
			switch (this.getTipoAgrupamento()){
				//Agrupa por loja, data, finalizadora e PDV
				case TIPO_AGRUPAMENTO_NENHUM:
					// The fifth argument of each setHeader is the recordset column, and it has to
					// equal an alias selected by getRst for the same grouping (LOJA, DATA,
					// COD_FINALIZ, NUM_PDV, REGISTROS, VALOR); the two columns given Calculo.sum()
					// are the ones totalled.
					p = new PdfTable(this, 6);
					
					p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 150, 0, "LOJA", "0", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
					p.setHeader(2, this.getTranslated(EKeyLanguage.FINISHER.getKey()), 100, 1, "COD_FINALIZ", "0000", (byte) 2);
					p.setHeader(3, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 1, "NUM_PDV", "000", (byte) 2);
					p.setHeader(4, this.getTranslated(EKeyLanguage.REGISTERS.getKey()), 55, 1, "REGISTROS", "#####0", (byte) 3, Calculo.sum());
					p.setHeader(5, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 100, 2, "VALOR", "###,###,###,##0.00", (byte) 3, Calculo.sum());
					
					break;
					
				//Agrupa por loja
				case TIPO_AGRUPAMENTO_LOJA:
					// Store grouping: three columns, with the store code in column 0, which
					// eventLine later replaces with the store name.
					p = new PdfTable(this, 3);
					
					p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 200, 0, "LOJA", "0000", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.REGISTERS.getKey()), 55, 2, "REGISTROS", "######0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 100, 2, "VALOR", "###,###,##0.00", (byte) 3, Calculo.sum());
					
					break;
					
				//Agrupa por data
				case TIPO_AGRUPAMENTO_DIA:
					// Day grouping: the date column is printed with its own date format, so
					// eventLine leaves these rows untouched.
					p = new PdfTable(this, 3);
					
					p.setHeader(0, this.getTranslated(EKeyLanguage.DATE.getKey()), 200, 0, "DATA", "dd/MM/yyyy", (byte) 5);
					p.setHeader(1, this.getTranslated(EKeyLanguage.REGISTERS.getKey()), 55, 2, "REGISTROS", "#####0", (byte) 3, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 100, 2, "VALOR", "###,###,##0.00", (byte) 3, Calculo.sum());
					
					break;
					
				//Agrupa por finalizadora
				case TIPO_AGRUPAMENTO_FINALIZADORA:
					// Payment-code grouping: column 0 holds COD_FINALIZ, which eventLine replaces
					// with the description from codFinalizadoras.
					p = new PdfTable(this, 3);
					
					p.setHeader(0, this.getTranslated(EKeyLanguage.FINISHER.getKey()), 200, 0, "COD_FINALIZ", "0000", (byte) 2);
					p.setHeader(1, this.getTranslated(EKeyLanguage.REGISTERS.getKey()), 55, 2, "REGISTROS", "######0", (byte) 4, Calculo.sum());
					p.setHeader(2, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 100, 2, "VALOR", "###,###,##0.00", (byte) 3, Calculo.sum());
					
					break;
					
				default:
					break;
			}

			// The query runs only after the columns are defined, and the recordset is closed once
			// printRecordset has consumed it.
			p.setAlinhamento(1);
			IRecordSet rst = this.getRst();

			p.printRecordset(rst);
			rst.close();
		} catch (Exception e) {
			throw new RuntimeException(this.getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	/**
	 * Row hook for the grouped PDF table: it swaps raw codes in the current row for display text,
	 * using the same grouping switch as loadDocument so the column positions match; the casts
	 * assume those cells hold Integer values.
	 */
	protected void eventLine(Object e, String className) {
		if(e instanceof PdfTable){
			PdfTable p = (PdfTable) e;
		
			switch(this.getTipoAgrupamento()){
				
				//Agrupa por loja, data, finalizadora e PDV
				case TIPO_AGRUPAMENTO_NENHUM:
					// In the ungrouped layout, column 0 is LOJA and column 2 is COD_FINALIZ,
					// matching the header order set in loadDocument.
					int cod =  (Integer) p.getValorLinha(0);
					int cod2 = (Integer) p.getValorLinha(2);
					p.setValor(0, this.getLoja(cod));
					p.setValor(2, this.getDescFinaliz(cod2));
					break;
	
				//Agrupa por loja
				case TIPO_AGRUPAMENTO_LOJA:
					cod = (Integer) p.getValorLinha(0);
					p.setValor(0, this.getLoja(cod));
					break;
					
				//Agrupa por data
				case TIPO_AGRUPAMENTO_DIA:
					break;
				
				//Agrupa por finalizadora
				case TIPO_AGRUPAMENTO_FINALIZADORA: 
					cod = (Integer) p.getValorLinha(0);
					p.setValor(0, this.getDescFinaliz(cod));
					break;
					
				default:
					break;
			}
		}
	}
	
	/**
	 * Looks up the store name; when the lookup returns an empty string, the code plus the
	 * translated "not registered" text is shown, e.g. store 12 gives "12 - " followed by that
	 * text.
	 */
	private String getLoja(int loja){
		String razaoSocial = AutomacaoAuxiliar.getInstance().getNomeLoja(loja);
		return razaoSocial.equals("") ? loja+" - "+ this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) : razaoSocial;
	}
	
	/**
	 * Always prefixes the operator code padded to four digits, e.g. operator 7 becomes "0007 - "
	 * followed by the name, or by the translated "not registered" text when the name is empty.
	 */
	private String getOperador(long operador){
		String nomeOper = AutomacaoAuxiliar.getInstance().getOperadorNome(operador);
		return Funcoes.format(operador, "0000") + " - " + ((nomeOper.equals("")) ? this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) : nomeOper);
	}
	
	/**
	 * Normalises the description's case: a stored "CASH" is lowercased to "cash" and its first
	 * letter raised again, giving "Cash". A code missing from the map yields null, and the
	 * resulting exception is caught, so the translated "not registered" text is returned instead.
	 */
	private String getDescFinaliz(int cod){
		String valor = "";
		try{
			valor = codFinalizadoras.get(String.valueOf(cod)).toLowerCase();
			valor = Funcoes.mid(valor,0,1).toUpperCase() + valor.substring(1);
		}catch (Exception e){
			valor = this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		}
		
		return valor;
	}

	/**
	 * Método responsável por executar a query que irá popular o
	 * relatório.
	 * @return IRecordSet - Dados que irão popular o relatório de acordo
	 * 						com os filtros selecionados
	 */
	private IRecordSet getRst(){
		// Each grouping builds the same three-part UNION ALL, reduced to its key columns. Worked
		// example for one store, day, PDV and code 1: two coupon payments of 100 and 50 give valor
		// 150 and qtde 2; change of 20 in total_cupom gives valor -20 and qtde 0; the outer sum
		// returns VALOR 130 and REGISTROS 2. Change rows add 0 to the count, so REGISTROS counts
		// payment rows only.
		Conexao con = super.getConexao();
		String str = "";
		// A payment code of 0 or less means "all codes", so the code condition is appended to each
		// of the three subqueries only when a specific code was chosen.
		boolean finalizadoraMoreThanZero = getFinalizadora() > 0;
		switch(this.getTipoAgrupamento()){
			case TIPO_AGRUPAMENTO_NENHUM:
				str = "select f.loja as LOJA, f.data as DATA, f.codigo as COD_FINALIZ, f.num_pdv as NUM_PDV, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS from " +
						"(select c.cod_finaliz as codigo, c.loja as loja, c.data as data, c.num_pdv as num_pdv, sum(c.valor) as valor, count(c.loja) as qtde from finalizadora_cupom c " +
						"left join total_cupom t on (c.loja = t.loja) and (c.data = t.data) and (c.num_pdv = t.num_pdv) and (c.num_cupom = t.num_cupom) " +
						"where c.loja >= "+ con.toString(this.getLojaIni()) +" and c.loja <= " + con.toString(this.getLojaFim()) +" " +
						"and c.data >= " + con.toString(this.getPeriodoIni()) + " and c.data <= " + con.toString(this.getPeriodoFim()) + " " +
						"and c.num_pdv >= " + con.toString(this.getPdvIni()) +" and c.num_pdv <= " + con.toString(this.getPdvFim()) +" and c.valor > 0 and t.cancelado = 0";
						
						//Caso não tenha selecionado uma finalizadora específica, retorna todas
						if(finalizadoraMoreThanZero){
							// Here the condition filters finalizadora_cupom rows by cod_finaliz;
							// the change subqueries below filter on their own change-code columns
							// instead.
							str += " and cod_finaliz = " + this.getFinalizadora();
						}
						
				// Second part: change given per coupon in total_cupom, grouped by the change
				// payment code and negated so it reduces the net value of that code.
				str +=	" group by c.cod_finaliz, c.loja, c.data, c.num_pdv" +
						
						" union all " +
						
						" select finaliz_troco as codigo, loja as loja, data as data, num_pdv as num_pdv, sum(troco) * -1 as valor, sum(0) as qtde from total_cupom where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) + " " +
						"and data >= " + con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" and num_pdv <= " + con.toString(this.getPdvFim()) + " and cancelado = 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finaliz_troco = " + this.getFinalizadora();
						}
						
				// Third part: change recorded in total_pagamentos, with only rows where troco is
				// above zero, also negated and counted as zero records.
				str += " group by finaliz_troco, loja, data, num_pdv " +
						
						" union all " +
								
						" select finalizadoratroco as codigo, loja as loja, data as data, num_pdv, sum(troco) * -1 as valor, sum(0) as qtde from total_pagamentos " +
						"where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= "+ con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) +"  and troco > 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finalizadoratroco = " + this.getFinalizadora();
						}
						
				// The outer query regroups the union by the same keys, so a payment row and a
				// change row with equal keys collapse into one net line.
				str +=	" group by finalizadoratroco, loja, data, num_pdv) f " +
						" group by f.loja, f.data, f.codigo, f.num_pdv";
				
				break;
				
			// Store grouping: the same three sources, keyed only by store, so every day, PDV and
			// code in the range folds into one line per store.
			case TIPO_AGRUPAMENTO_LOJA:
				str = "select f.loja as LOJA, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS from (select c.loja as loja, sum(c.valor) as valor, count(c.loja) as qtde from finalizadora_cupom c " +
						"left join total_cupom t on (c.loja = t.loja) and (c.data = t.data) and (c.num_pdv = t.num_pdv) and (c.num_cupom = t.num_cupom) " +
						"where c.loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and c.loja <= " + con.toString(this.getLojaFim()) +" " +
						"and c.data >= " + con.toString(this.getPeriodoIni()) + " " +
						"and c.data <= " + con.toString(this.getPeriodoFim()) + " " +
						"and c.num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and c.num_pdv <= " + con.toString(this.getPdvFim()) +" and c.valor > 0 and t.cancelado = 0";
						
						if(finalizadoraMoreThanZero){
							str += " and c.cod_finaliz = " + this.getFinalizadora();
						}
						
				str += 	" group by c.loja " +

						" union all " + 
							
						" select loja as loja, sum(troco) * -1 as valor, sum(0) as qtde from total_cupom " +
						"where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= " + con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) + " and cancelado = 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finaliz_troco = " + this.getFinalizadora();
						}
						
				str += " group by loja " +

						" union all " +

						" select loja as loja, sum(troco) * -1 as valor, sum(0) as qtde from total_pagamentos " +
						"where loja >= "+ con.toString(this.getLojaIni()) + " " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= "+ con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) +"  and troco > 0 ";

						if(finalizadoraMoreThanZero){
							str += "and finalizadoratroco = " + this.getFinalizadora();
						}
						
				str +=	" group by loja) f " +
						" group by f.loja ";
				
				break;
			
				
			// Day grouping: keyed only by date, so all stores, PDVs and codes in the range fold
			// into one line per day.
			case TIPO_AGRUPAMENTO_DIA:
				str = "select f.data as DATA, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS from (select c.data as data, sum(c.valor) as valor, count(c.loja) as qtde from finalizadora_cupom c " +
						"left join total_cupom t on (c.loja = t.loja) and (c.data = t.data) and (c.num_pdv = t.num_pdv) and (c.num_cupom = t.num_cupom) " +
						"where c.loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and c.loja <= " + con.toString(this.getLojaFim()) +" " +
						"and c.data >= " + con.toString(this.getPeriodoIni()) + " " +
						"and c.data <= " + con.toString(this.getPeriodoFim()) + " " +
						"and c.num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and c.num_pdv <= " + con.toString(this.getPdvFim()) +" and c.valor > 0 and t.cancelado = 0";
						
						if(finalizadoraMoreThanZero){
							str += " and cod_finaliz = " + this.getFinalizadora();
						}
						
				str +=	" group by c.data " +
						" union all " +
						" select data as data, sum(troco) * -1 as valor, sum(0) as qtde from total_cupom " +
						"where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= " + con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" and num_pdv <= " + con.toString(this.getPdvFim()) + " and cancelado = 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finaliz_troco = " + this.getFinalizadora();
						}
						
				str +=  " group by data " +
						" union all "+
						" select data as data, sum(troco) * -1 as valor, sum(0) as qtde from total_pagamentos " +
						"where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= "+ con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) +"  and troco > 0 ";

						if(finalizadoraMoreThanZero){
							str += "and finalizadoratroco = " + this.getFinalizadora();
						}
						
				str +=	" group by data) f" +
						" group by f.data ";
				
				break;
			
				
			// Payment-code grouping: the payment code and the change codes (finaliz_troco,
			// finalizadoratroco) are all aliased to codigo, so change is netted against the code
			// that paid it out.
			case TIPO_AGRUPAMENTO_FINALIZADORA:
				str =	"select f.codigo as COD_FINALIZ, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS from (select c.cod_finaliz as codigo, sum(c.valor) as valor, count(c.loja) as qtde from finalizadora_cupom c " +
						"left join total_cupom t on (c.loja = t.loja) and (c.data = t.data) and (c.num_pdv = t.num_pdv) and (c.num_cupom = t.num_cupom) " +
						"where c.loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and c.loja <= " + con.toString(this.getLojaFim()) +" " +
						"and c.data >= " + con.toString(this.getPeriodoIni()) + " " +
						"and c.data <= " + con.toString(this.getPeriodoFim()) + " " +
						"and c.num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and c.num_pdv <= " + con.toString(this.getPdvFim()) +" and c.valor > 0 and t.cancelado = 0";
						
						if(finalizadoraMoreThanZero){
							str += " and c.cod_finaliz = " + this.getFinalizadora();
						}
						
				str +=	" group by c.cod_finaliz " +
						" union all " +
						" select finaliz_troco as codigo, sum(troco) * -1 as valor, sum(0) as qtde from total_cupom where loja >= "+ con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= " + con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) + " and cancelado = 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finaliz_troco = " + this.getFinalizadora();
						}
						
				str +=	" group by finaliz_troco " +	
						" union all " +
						" select finalizadoratroco as codigo, sum(troco) * -1 as valor, sum(0) as qtde from total_pagamentos where loja >= " + con.toString(this.getLojaIni()) +" " +
						"and loja <= " + con.toString(this.getLojaFim()) +" " +
						"and data >= " + con.toString(this.getPeriodoIni()) +" " +
						"and data <= " + con.toString(this.getPeriodoFim()) +" " +
						"and num_pdv >= " + con.toString(this.getPdvIni()) +" " +
						"and num_pdv <= " + con.toString(this.getPdvFim()) +"  and troco > 0 ";
						
						if(finalizadoraMoreThanZero){
							str += "and finalizadoratroco = " + this.getFinalizadora();
						}
						
				str +=	" group by finalizadoratroco) f" +
						" group by f.codigo ";
				
				break;
				
			default:
				break;
		}
		// The query text is executed on the log connection returned by getConexao().
		return con.getRecordSet(str);
	}
	
	/**
	 * Runs the full grouped query just to test for a first row, and closes the recordset before
	 * returning the result.
	 */
	public boolean existeDados() {
		IRecordSet rst = this.getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Clears the earlier filter lines and prints them in a fixed order: grouping, period, store
	 * range, PDV range, payment code, and, when present, the user's store list; exceptions are
	 * only printed, so document generation carries on.
	 */
	public void gerarCabecalho() {
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
			super.clearFiltros();
			// The grouping description map is keyed by the grouping value converted to a string.
			super.addFiltro(lblAgrupamento + this.getTipoAgrupamentoDesc().get(String.valueOf(this.getTipoAgrupamento())));
			super.addFiltro(lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblLoja + Funcoes.format(this.getLojaIni(), "0000") + lblSeparador + Funcoes.format(this.getLojaFim(), "0000"));
			super.addFiltro(lblPdv + Funcoes.format(this.getPdvIni(), "000") + lblSeparador + Funcoes.format(this.getPdvFim(), "000"));
			
			if(this.getFinalizadora() > 0){
				// Uses getDescFinaliz, so this depends on the map loaded by the constructor; an
				// unknown code prints the "not registered" text.
				super.addFiltro(lblFinalizadora + this.getDescFinaliz(this.getFinalizadora()));
			}else {
				super.addFiltro(lblFinalizadora + lblTodos);
			}
			
			// The user's store list is added only when the helper returns a non-empty string.
			String filtro = aux.getFiltroLojasString(this.getUsuario());
			if (!filtro.equals("")) {
				this.addFiltro("Lojas do Usuário: " + filtro);
			}

			super.printFiltros();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Obtém as finalizadoras de encargos
	 */
	public String getFinalizEncargos(){
		Conexao con = conDataBsp.getConexao();
		String encargos = "";
		
		SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
		sql.addCampo("*");
		sql.addCampo("ID", con.toString(192), true);

		IRecordSet rst = con.getRecordSet(sql.getSelect());
		if(rst.next()){
			encargos = rst.getString("PARAMETRO");
			rst.close();
			return encargos;
		}
		
		rst.close();
		return "0";
	}
	
	/**
	 * A parameter whose first comma-separated entry is above zero restricts FINALIZADORAS to the
	 * listed codes, e.g. "3,5" becomes CODIGO in (3,5). An entry of 0, or a blank parameter, loads
	 * every code and also adds key "0" with the translated "all payment codes" text. A non-numeric
	 * first entry makes Integer.valueOf throw before the try block, and that exception leaves the
	 * constructor.
	 */
	private void carregaMapCodFinaliz(){
		Conexao con = conDataBsp.getConexao();
		String encargos = this.getFinalizEncargos();
		
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		
		if(!encargos.trim().equals("")){
			if(Integer.valueOf(encargos.split("[,]")[0]) > 0){
				//Encargos
				sql.addCampo("CODIGO", "(" + encargos + ")", true, " in ");
			}
		}
		
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		
		try {
			// Key "0" is put before the query rows are read, so in the LinkedHashMap it precedes
			// the sorted codes.
			codFinalizadoras = new LinkedHashMap<String, String>();
			
			if(!encargos.trim().equals("")){
				if(Integer.valueOf(encargos.split("[,]")[0]) == 0 ){
					codFinalizadoras.put(String.valueOf(0), this.getTranslated(EKeyLanguage.ALL_FINISHERS.getKey()));
				}
			}
			else{
				codFinalizadoras.put(String.valueOf(0), this.getTranslated(EKeyLanguage.ALL_FINISHERS.getKey()));
			}
			
			
			while (rst.next()) {
				// Keys are built with String.valueOf of the integer code, the same form
				// getDescFinaliz uses for lookups.
				codFinalizadoras.put(String.valueOf(rst.getInt("CODIGO")), rst.getString("DESCRICAO"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally{
			try {
				rst.close();
				// The data connection is closed after loading; getFinalizEncargos already ran on
				// it earlier in this method.
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Método responsável por gerar o relatório de forma detalhada.
	 * Ou seja, sem agrupar nenhuma informação.
	 * 
	 * Para isso é criado uma query personalizada de acordo com os filtros
	 * selecionados.
	 * @throws Exception 
	 */
	private void gerarDetalhado() throws Exception{
		// Order is needed: the header row is printed before populaDetalhes adds lines, and
		// printTable runs only after all lines are added.
		PdfTable p = gerarHeaderDetalhado();
		p.printHeader();
		
		populaDetalhes(getQueryDetalhado(),p);
		
		p.printTable();
	}
	
	/**
	 * Monta a query do relatório detalhado
	 * @return String : SQL que irá popular o relatório detalhado.
	 */
	private String getQueryDetalhado() {
		// Each of the three SELECTs yields the same eight columns in the same order (COD, LOJA,
		// DATA, NUM_PDV, NUM_CUPOM, CODIGOPEDIDO, OPERADOR, VALOR), so UNION ALL lines them up.
		// CODIGOPEDIDO takes total_cupom's CODIGOEMPRESA, else total_pagamentos' CODIGOPEDIDO,
		// else 0. Because both joins are outer, coupon payments with no total_cupom row are kept
		// through the "cancelado is null" test.
		String sqlFinalizaraCupom = "select f.COD_FINALIZ as COD, f.LOJA, f.DATA, f.NUM_PDV, f.NUM_CUPOM, " + 
				//Usa o codigoempresa de total_cupom; se for nulo, usa o codigopedido de total_pagamentos
				"case when c.CODIGOEMPRESA is null then case when p.CODIGOPEDIDO is null then 0 else p.CODIGOPEDIDO end else c.CODIGOEMPRESA end as CODIGOPEDIDO, " +
				"f.OPERADOR, f.VALOR from FINALIZADORA_CUPOM f " +
				"left join total_cupom c on (f.loja = c.loja) and (f.data = c.data) and (f.num_pdv = c.num_pdv) and (f.num_cupom = c.num_cupom) " +
				"left join total_pagamentos p on (f.loja = p.loja) and (f.data = p.data) and (f.num_pdv = p.num_pdv) and (f.num_cupom = p.num_cupom) " +
				"where f.loja >= " + getConexao().toString(this.getLojaIni()) + " and f.loja <= " + getConexao().toString(this.getLojaFim()) + " " +
				"and f.data >= " + getConexao().toString(this.getPeriodoIni()) + " and f.data <= " + getConexao().toString(this.getPeriodoFim()) + " " +
				//Filtra por pdv
				"and f.num_pdv >= " + getConexao().toString(this.getPdvIni()) + " and f.num_pdv <= " + getConexao().toString(this.getPdvFim()) + " and f.valor > 0 " +
				"and (c.cancelado = 0 or c.cancelado is null) " +
				(getFinalizadora() > 0 ? "and  f.cod_finaliz = " + getConexao().toString(getFinalizadora()) : "");
			
		//SQL para pegar os dados que estão na tabela Total_Cupom
		String sqlTotalCupom = "select finaliz_troco as COD, LOJA, DATA , NUM_PDV, NUM_CUPOM, CODIGOEMPRESA as CODIGOPEDIDO, OPERADOR, troco * -1 as VALOR " +
				"from total_cupom where loja >= " + getConexao().toString(this.getLojaIni()) + " and loja <= " + getConexao().toString(this.getLojaFim()) + " and data >= " + 
				getConexao().toString(this.getPeriodoIni()) + " and data <= " + getConexao().toString(this.getPeriodoFim()) + " " +
				"and num_pdv >= " + getConexao().toString(this.getPdvIni()) + " and num_pdv <= " + getConexao().toString(this.getPdvFim())+ 
				" and cancelado = 0 and troco > 0" +
				(getFinalizadora() > 0 ? " and finaliz_troco = " + getConexao().toString(this.getFinalizadora()) : "");
		
		//SQL para pegar os dados que estão na tabela Total_Pagamentos
		String sqlTotalPagamentos = "select finalizadoratroco as COD, LOJA, DATA, NUM_PDV, NUM_CUPOM, CODIGOPEDIDO, OPERADOR , troco * -1  as VALOR " +
				"from total_pagamentos where loja >= " + getConexao().toString(this.getLojaIni()) + " and loja <= " + getConexao().toString(this.getLojaFim()) +
				" and  data >= " + getConexao().toString(this.getPeriodoIni()) + " and data <= " + getConexao().toString(this.getPeriodoFim()) + " " +
				"and num_pdv >= " + getConexao().toString(this.getPdvIni()) + " and num_pdv <= " + getConexao().toString(this.getPdvFim())+ 
				"  and troco > 0" +
				(getFinalizadora() > 0 ? " and  finalizadoratroco = " + getConexao().toString(this.getFinalizadora()) : "");
				
		//Faz a união das 3 query´s
		return sqlFinalizaraCupom + " UNION ALL " + sqlTotalCupom + " UNION ALL " + sqlTotalPagamentos + " ORDER BY COD";
	}
	
	/**
	 * Função responsável por popular o relatório detalhado.
	 */
	private void populaDetalhes(String sql, PdfTable p) {
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		int codFinalizAnt = 0;
		double totalValor = 0;
		
		if(rst.next()){
			do{
				//Verifica se a finalizadora mudou
				if(codFinalizAnt != 0 && codFinalizAnt != rst.getInt("COD")){
					
					// setValores("") clears every cell, so the total line shows only its label in
					// column 6 and the amount in column 7.
					p.setValores("");
					// Style 1 is set for the subtotal line, and style -1 is restored right after
					// it is printed, so the detail rows that follow are not affected.
					p.fonte.setStyle(1);
					
					p.setValor(6, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ":");
					p.setValor(7, Funcoes.format(totalValor, "###,###,###,##0.00"));
					
					//Imprime o total da finalizadora anterior
					p.printLine();

					p.fonte.setStyle(-1);
					totalValor = 0;
				}
			
				if(codFinalizAnt != rst.getInt("COD")){
					p.setValores("");
					// The heading line carries only the payment description in column 0; detail
					// lines leave column 0 empty.
					p.setValor(0, this.getDescFinaliz(rst.getInt("COD")));
					p.printLine();
				}
				
				p.setValores("");
				p.setValor(1, this.getLoja(rst.getInt("LOJA")));
				p.setValor(2, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(3, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				p.setValor(4, Funcoes.format(rst.getInt("NUM_CUPOM"), "0000"));
				// CODIGOPEDIDO is read as a double and padded to at least four digits, so a
				// missing order (0) prints as "0000".
				p.setValor(5, Funcoes.format(rst.getDouble("CODIGOPEDIDO"), "##############0000"));
				p.setValor(6, this.getOperador(rst.getLong("OPERADOR")));
				p.setValor(7, Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00"));
				// The total adds the signed VALOR, so change rows, which are negative, lower the
				// subtotal.
				totalValor += rst.getDouble("VALOR");
				
				p.printLine();
				codFinalizAnt = rst.getInt("COD");
				
			}while(rst.next());
			
			// After the loop the subtotal of the last code is printed, since no code change
			// follows to trigger it.
			rst.close();
			//Imprime o total da última finalizadora
			p.setValores("");
			p.fonte.setStyle(1);
			p.setValor(6, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ":");
			p.setValor(7, Funcoes.format(totalValor, "###,###,###,##0.00"));
			p.printLine();
			p.fonte.setStyle(-1);
		}else{
			rst.close();
		}	
	}
	
	private PdfTable gerarHeaderDetalhado(){
		// Eight columns whose indices match the setValor calls in populaDetalhes; no Calculo is
		// attached, so totals come only from the subtotal lines that populaDetalhes computes.
		PdfTable p = new PdfTable(this, 8);
		
		p.setHeader(0, this.getTranslated(EKeyLanguage.FINISHER.getKey()), 70, 1, "COD_FINALIZ", "0000", (byte) 2);
		p.setHeader(1, this.getTranslated(EKeyLanguage.STORE.getKey()),170 , 0, "LOJA", "0", (byte) 6);
		p.setHeader(2, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
		p.setHeader(3, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 2, "NUM_PDV", "000", (byte) 2);
		p.setHeader(4, this.getTranslated(EKeyLanguage.COUPON.getKey()), 55, 2, "NUM_CUPOM", "000", (byte) 2);
		p.setHeader(5, this.getTranslated(EKeyLanguage.DAV.getKey()), 65, 1, "CODIGOPEDIDO", "####000", (byte) 3);
		p.setHeader(6, this.getTranslated(EKeyLanguage.OPERATOR.getKey()), 110, 0, "OPERADOR", "", (byte) 6);
		p.setHeader(7, this.getTranslated(EKeyLanguage.VALUE.getKey()), 60, 2, "VALOR", "###,###,###,##0.00", (byte) 3);
		
		
		p.setAlinhamento(1);
		return p;
	}
	
	/**
	 * Resets the response, then sends a CSV attachment named with the current date and time, e.g.
	 * RelFinalizadoraCupom_ddMMyyyy_HHmmss.csv. The header line is written before the body, and
	 * any exception is only printed.
	 */
	public void gerarExcel(HttpServletResponse response) {
		PrintWriter saida = null;

		try {
			response.reset();
			response.setContentType("application/csv");
			// now() is called once for the date part and once for the time part of the file name.
			response.addHeader("Content-Disposition", "filename=RelFinalizadoraCupom" + "_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			
			saida = response.getWriter();
			saida.println(this.gerarCabecalhoExcel());
			populaCSV(saida,this.isDetalhado());
			saida.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Grouped output uses the getRst query; detailed output uses getQueryDetalhado with the same
	 * control-break layout as the PDF.
	 */
	private void populaCSV(PrintWriter saida,boolean detalhado) {
		if(!detalhado){
			populaCSV(saida);
			return;
		}
		
		populaCSV(saida,getQueryDetalhado());
	}
	
	/**
	 * Same code-change logic as populaDetalhes, with semicolon separators. A heading line holds
	 * the description in the first field, followed by seven empty fields; detail lines start with
	 * an empty field; total lines hold the label and amount after five empty fields.
	 */
	private void populaCSV(PrintWriter saida, String sql) {
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		int codFinalizAnt = 0;
		double totalValor = 0;
		String linha = "";
		
		if(rst.next()){
			do{
				//Verifica se a finalizadora mudou
				if(codFinalizAnt != 0 && codFinalizAnt != rst.getInt("COD")){
					linha = ";;;;;"+ this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ":;" +
							Funcoes.format(totalValor, "###,###,###,##0.00") +";";
					saida.println(linha);
					totalValor = 0;
				}
			
				//Imprime a nova finalizadora
				if(codFinalizAnt != rst.getInt("COD")){
					saida.println(this.getDescFinaliz(rst.getInt("COD")) + ";;;;;;;");
				}
				
				linha = ";";
				linha += this.getLoja(rst.getInt("LOJA")) + ";";
				linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
				linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "0000") + ";";
				linha += Funcoes.format(rst.getDouble("CODIGOPEDIDO"), "##############0000") + ";";
				linha += this.getOperador(rst.getLong("OPERADOR")) +";" ;
				linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00")+ ";";
				
				saida.println(linha);
				// The running total is still updated after the line is written; only the amount
				// for the current code is kept, and it is reset when the code changes.
				totalValor += rst.getDouble("VALOR");
				codFinalizAnt = rst.getInt("COD");
			}while(rst.next());
			
			rst.close();
			
			// Subtotal for the last code, written after the loop because no later code change
			// triggers it.
			linha=";;;;;"+ this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ":;" +
					Funcoes.format(totalValor, "###,###,###,##0.00") + ";";
			
			saida.println(linha);
		}else{
			rst.close();
		}	
	}
	
	/**
	 * One CSV line per grouped row, with fields in the same order as the header built by
	 * gerarCabecalhoExcel for that grouping; a grouping not listed writes nothing for its rows.
	 */
	private void populaCSV(PrintWriter saida) {
		IRecordSet rst = this.getRst();
		String linha = "";
		
		while (rst.next()) {
			linha ="";
			switch (this.getTipoAgrupamento()){
				//Agrupa por loja, data, finalizadora e PDV
				case TIPO_AGRUPAMENTO_NENHUM:
					linha += this.getLoja(rst.getInt("LOJA")) + ";";
					linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
					linha += this.getDescFinaliz(rst.getInt("COD_FINALIZ")) + ";";
					// Here the PDV is padded to four digits.
					linha += Funcoes.format(rst.getInt("NUM_PDV"), "0000") + ";";
					linha += rst.getInt("REGISTROS") + ";";
					linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00")+ ";";
					
					saida.println(linha);
					break;
					
				//Agrupa por loja
				case TIPO_AGRUPAMENTO_LOJA:
					linha += this.getLoja(rst.getInt("LOJA")) + ";";
					linha += rst.getInt("REGISTROS") + ";";
					linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00")+ ";";
					
					saida.println(linha);
					break;
					
				//Agrupa por data
				case TIPO_AGRUPAMENTO_DIA:
					linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
					linha += rst.getInt("REGISTROS") + ";";
					linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00")+ ";";
					
					saida.println(linha);
					break;
					
				//Agrupa por finalizadora
				case TIPO_AGRUPAMENTO_FINALIZADORA:
					linha += this.getDescFinaliz(rst.getInt("COD_FINALIZ")) + ";";
					linha += rst.getInt("REGISTROS") + ";";
					linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00") + ";";
					
					saida.println(linha);
					break;	
				
				default:
					break;
			}
		}
		rst.close();
	}

	/**
	 * Monta o Header do arquivo de acordo com o agrupamento selecionado
	 * @return String
	 */
	private String gerarCabecalhoExcel(){
		// The eight-column detailed header is chosen only inside the ungrouped case, when
		// isDetalhado() is true; its captions follow getQueryDetalhado's column order.
		switch(this.getTipoAgrupamento()){
		
			//Agrupa por loja, data, finalizadora e PDV
			case TIPO_AGRUPAMENTO_NENHUM: 
				if(this.isDetalhado()){
						return this.getTranslated(EKeyLanguage.FINISHER.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.STORE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.POS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.COUPON.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.DAV.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
				}
				
				return this.getTranslated(EKeyLanguage.STORE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.FINISHER.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.POS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.REGISTERS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
							
			//Agrupa por loja
			case TIPO_AGRUPAMENTO_LOJA  : 
				return this.getTranslated(EKeyLanguage.STORE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.REGISTERS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
				
			//Agrupa por data
			case TIPO_AGRUPAMENTO_DIA:	
				return this.getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.REGISTERS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
				
			//Agrupa por finalizadora
			case TIPO_AGRUPAMENTO_FINALIZADORA:	
				return this.getTranslated(EKeyLanguage.FINISHER.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.REGISTERS.getKey()) + ";" +
						this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";";
	
				
			default:
					
				break;
		}
		// A grouping not listed produces an empty header line.
		return "";
	}

}
