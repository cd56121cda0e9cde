/*
 * Builds a PDF summary of receipts, withdrawals and balances per finalizer code over a period,
 * store range and PDV range, reading totals from the connection passed as conLog and finalizer
 * names from conbsp. The constructor reads the RELATORIOS.COD_FINALIZ_TROCA parameter and loads
 * the matching finalizers, which marks them as exchange finalizers. loadDocument prints the filter
 * header and a five-column table, then calls carregaRecebimentos, which fills totalfinaliz and the
 * exchange totals from one union query. imprimir then prints a row per registered finalizer, a
 * gross total and, when exchange codes are configured, exchange and net totals. The Geral* running
 * totals are instance fields that carregaRecebimentos resets, so it must run before imprimir on
 * every generation.
 */
package br.com.brivavel.visualstore.log.relatorio.financeiro;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RelFinanceiro extends RelFinanceiroData{

	/**
	 * Connection to the database holding the FINALIZADORAS table used for row names, kept apart
	 * from the log connection that super.getConexao() returns.
	 */
	Conexao conBsp = new Conexao();

	/**
	 * Error holder that parametrizaFinaliz sets when FINALIZADORAS is empty; loadDocument skips
	 * printing the table while it reports an error.
	 */
	public Erros erro = new Erros();
	/**
	 * One entry per finalizer code returned by the aggregate query, rebuilt by each
	 * carregaRecebimentos call.
	 */
	List<TotaisFinaliz> totalfinaliz = new ArrayList();
	RelFinanceiro.TotaisFinaliz objtotalfinaliz = new RelFinanceiro.TotaisFinaliz();

	/**
	 * Finalizers listed in paramFinalizTroca; their totals are also summed into the Geral*Troca
	 * fields.
	 */
	private Vector<RelFinanceiro.FinalizadoraTroca> finalizadorasTroca = new Vector();

	/**
	 * Report-wide totals; the receipt and balance totals are completed by imprimir, but the change
	 * fund is summed in carregaRecebimentos.
	 */
	long GeralQtdeRecto = 0L;
	double GeralTotalRecto = 0.0D;
	double GeralTotalRetirada = 0.0D;
	double GeralSaldoFinal = 0.0D;
	double GeralFundoTroco = 0.0D;

	/**
	 * Totals restricted to exchange finalizers, subtracted from the gross figures to give the net
	 * line.
	 */
	long GeralQtdeRectoTroca = 0L;
	double GeralTotalRectoTroca = 0.0D;
	double GeralTotalRetiradaTroca = 0.0D;
	double GeralSaldoFinalTroca = 0.0D;

	/**
	 * Comma-separated finalizer codes; an empty value turns off the exchange header filter, the
	 * exchange line and the net line.
	 */
	private String paramFinalizTroca = "";
	
	public RelFinanceiro(Conexao conbsp, Conexao conLog) {

		super.setPageOrientaton(1);
		super.setConexao(conLog);
		
		conBsp.setConexao(conbsp);
		super.setTitulo( EKeyLanguageRelFinanceiro.TITLE.getKey() );
		// Must run before carregaFinalizadorasTroca, which reads the parameter value it stores.
		parametriza();
		carregaFinalizadorasTroca(paramFinalizTroca);
	}

	public void parametriza() {
		
		try{
			// Any failure reading the parameter is swallowed and leaves the value empty, which
			// disables the exchange features.
			paramFinalizTroca = Funcoes.getParametro("RELATORIOS.COD_FINALIZ_TROCA","").trim();			
		}catch (Exception e) {}
	}

	private void carregaFinalizadorasTroca(String param){
		
		if ( !param.trim().equals("") ){
			
			Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();

			// The parameter text goes directly into the IN list, so it must already be a
			// comma-separated list of numeric codes.
			IRecordSet rst = ConexaoMdbParam.getRecordSet("select CODIGO, DESCRICAO from FINALIZADORAS where CODIGO in (" + param + ")");
			try{
				while (rst.next()){
					RelFinanceiro.FinalizadoraTroca finaliz = new RelFinanceiro.FinalizadoraTroca();
					finaliz.codigo = rst.getInt("CODIGO");
					finaliz.nome = rst.getString("DESCRICAO");
					this.finalizadorasTroca.add(finaliz);
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally{
				
				// Closing in finally releases the separately opened connection whether or not
				// reading the rows failed.
				rst.close();
				
				try {
					
					ConexaoMdbParam.close();
				} catch (SQLException e) {

					e.printStackTrace();
				}				
			}
		}
	}
	
	protected void loadDocument(Document document) {
		try {
			// The filter header is printed before the table, so it shows above the column
			// headings.
			gerarCabecalho();
			
			PdfTable p = null;

			p = new PdfTable(this, 5);
	        p.fonte = new Font(Font.NORMAL, 7.0F, 0, new Color(0, 0, 0));    
	        
			p.setHeader(0, getTranslated( EKeyLanguage.FINISHERS.getKey())  , 150,Element.ALIGN_LEFT);
			p.setHeader(1, getTranslated( EKeyLanguage.QUANTITY.getKey() ) ,150,Element.ALIGN_RIGHT);
			p.setHeader(2, getTranslated( EKeyLanguage.RECEIPTS.getKey() ) ,150,Element.ALIGN_RIGHT);
			p.setHeader(3, getTranslated( EKeyLanguage.WITHDRAWAL.getKey() ),150,Element.ALIGN_RIGHT);
			p.setHeader(4, getTranslated( EKeyLanguage.FINAL_BALANCE.getKey() ) ,150,Element.ALIGN_RIGHT);		

			p.printHeader();
			
			// Fills totalfinaliz and the running totals that imprimir reads, so it must come
			// first.
			carregaRecebimentos(p);

			// Only parametrizaFinaliz sets this error, so the table prints unless that check ran
			// and found no finalizers.
			if (!this.erro.getErro()) {
				imprimir(p);				
				p.printTable();
			}
			
		} catch (Exception e) {
			// Any failure is logged and replaced with a translated generic message, so callers see
			// a RuntimeException without the original cause.
			Sistema.log.write(e.getMessage());
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()) );
		}
	}
	

	public void gerarCabecalho() {
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

			super.clearFiltros();

			// Store numbers are padded to four digits and PDVs to three, for example store 7 shows
			// as 0007 and PDV 5 as 005.
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") 
								   + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));

			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador
								 + Funcoes.format(getLojaFim(), "0000"));

			super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador
								+ Funcoes.format(getPdvFim(), "000"));

			String filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals("")) {
				addFiltro( getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}

			
			if ( !paramFinalizTroca.trim().equals("") ){
				super.addFiltro( lblFinalizTroca + " " + paramFinalizTroca );
			}
					
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void carregaRecebimentos(PdfTable p){
		long qtdeRectoFinaliz;
		double totalRectoFinaliz;
		double totalRetiradaFinaliz;
		double saldoFinalFinaliz;
		double totalFundoTroco;		


		// Clearing the list and zeroing every total lets the same instance generate the report
		// again without doubling figures.
		this.totalfinaliz.clear();

		GeralQtdeRecto = 0L;
		GeralTotalRecto = 0.0D;
		GeralTotalRetirada = 0.0D;
		GeralSaldoFinal = 0.0D;
		GeralFundoTroco = 0.0D;

		GeralQtdeRectoTroca = 0L;
		GeralTotalRectoTroca = 0.0D;
		GeralTotalRetiradaTroca = 0.0D;
		GeralSaldoFinalTroca = 0.0D;

		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		String filtroLoja = aux.getFiltroLoja("loja", getUsuario());
		if (!filtroLoja.equals("")) {
			// The user's store restriction is appended to every branch of the union so all sources
			// see the same stores.
			filtroLoja = " and " + filtroLoja;
		}


		Conexao con = super.getConexao();
		
		// Each union branch fills just one measure and leaves the others zero, and the outer group
		// by code adds them into one row per finalizer. The change fund comes from ent_oper_troco,
		// receipts and their count from uncancelled finalizadora_det rows, withdrawals from
		// retirada. Change given is subtracted from the finalizer that gave it: a payment recorded
		// as 50 with 8 change nets 42 for that code. REGISTROS only counts finalizadora_det rows.
		String str = "select f.codigo as COD_FINALIZ, sum(f.valor) as VALOR, sum(f.qtde) as REGISTROS, sum(f.valorretirada) as VALORRETIRADA, sum(f.valorfundo) as VALORFUNDO from " + 
				" (select cod_finaliz as codigo, sum(0) as valor, sum(0) as qtde, sum(0) as valorretirada, sum(fundo_troco) as valorfundo from ent_oper_troco " + 
				" where loja >= " + con.toString(getLojaIni()) + " and loja <= " + con.toString(getLojaFim()) + 
				" and data >= " + con.toString(getPeriodoIni()) + " and data <= " + con.toString(getPeriodoFim()) + 
				" and num_pdv >= " + con.toString(getPdvIni()) + " and num_pdv <= " + con.toString(getPdvFim()) +
				filtroLoja + " group by cod_finaliz " + 
				
				" union all " + 
				
				" select cod_finaliz as codigo, sum(valor) as valor, count(*) as qtde, sum(0) as valorretirada, sum(0) as valorfundo " +
				" from finalizadora_det " + 
				" where loja >= " + con.toString(getLojaIni()) + " and loja <= " + con.toString(getLojaFim()) + " and data >= " + con.toString(getPeriodoIni()) + " and data <= " + 
				con.toString(getPeriodoFim()) + " and num_pdv >= " + con.toString(getPdvIni()) + " and num_pdv <= " + con.toString(getPdvFim()) + " and cancelado = 0 " +
				filtroLoja + " group by cod_finaliz " + 
				
				" union all " + 
				
				" select cod_finalizadora as codigo, sum(0) as valor, sum(0) as qtde, sum(valor) as valorretirada, sum(0) as valorfundo from retirada " + 
				" where loja >= " + con.toString(getLojaIni()) + " and loja <= " + con.toString(getLojaFim()) + " and data >= " + con.toString(getPeriodoIni()) + " and data <= " +  
				con.toString(getPeriodoFim()) + " and num_pdv >= " + con.toString(getPdvIni()) + " and num_pdv <= " + con.toString(getPdvFim()) +
				filtroLoja + " group by cod_finalizadora " + 
				
				" union all " + 
	
				//--------- SUBTRAI O EXCESSO GERADO PELO TROCO ---------
				" select finaliz_troco as codigo, sum(troco) * -1 as valor, sum(0) as qtde, sum(0) as valorretirada, sum(0) as valorfundo " +
				" from total_cupom " +
				" where loja >= " + con.toString(getLojaIni()) + " and loja <= " + con.toString(getLojaFim()) + " and data >= " + con.toString(getPeriodoIni()) + " and data <= " + 
				con.toString(getPeriodoFim()) + " and num_pdv >= " + con.toString(getPdvIni()) + " and num_pdv <= " + con.toString(getPdvFim()) + " and cancelado = 0 " +
				filtroLoja + " group by finaliz_troco " + 
				
				" union all " +
				" select finalizadoratroco as codigo, sum(troco) * -1 as valor, sum(0) as qtde, sum(0) as valorretirada, sum(0) as valorfundo " +
				" from total_pagamentos " +
				" where loja >= " + con.toString(getLojaIni()) + " and loja <= " + con.toString(getLojaFim()) + " and data >= " + con.toString(getPeriodoIni()) + " and data <= " + 
				con.toString(getPeriodoFim()) + " and num_pdv >= " + con.toString(getPdvIni()) + " and num_pdv <= " + con.toString(getPdvFim()) + 
				" and troco > 0 " +
				filtroLoja + " group by finalizadoratroco " + 

				") f " + 
				" group by f.codigo ";


		IRecordSet rstFinaliz = getConexao().getRecordSet(str);
		while (rstFinaliz.next()){
			byte codFinaliz = 0;
			qtdeRectoFinaliz = 0L;
			totalRectoFinaliz = 0.0D;
			totalRetiradaFinaliz = 0.0D;
			saldoFinalFinaliz = 0.0D;
			totalFundoTroco = 0.0D;
			try{
				// Codes are read as bytes; if reading fails the code stays 0 and the row is
				// dropped by the check below.
				codFinaliz = rstFinaliz.getByte("COD_FINALIZ");
				qtdeRectoFinaliz = rstFinaliz.getLong("REGISTROS");
				totalRectoFinaliz = rstFinaliz.getDouble("VALOR");
				totalRetiradaFinaliz = rstFinaliz.getDouble("VALORRETIRADA");
				if (codFinaliz == 1)
					totalFundoTroco = rstFinaliz.getDouble("VALORFUNDO");
			}catch (Exception e){
				e.printStackTrace();
			}

			// Only code 1 carries the change fund into its balance: receipts 500, fund 100 and
			// withdrawals 200 give 400, while another code with 300 and 50 gives 250.
			if (codFinaliz == 1) {
				saldoFinalFinaliz = totalRectoFinaliz +totalFundoTroco -totalRetiradaFinaliz;
			}else {
				saldoFinalFinaliz = totalRectoFinaliz -totalRetiradaFinaliz;
			}
			
			// Rows with code 0 or below get no entry and add nothing to the exchange totals or the
			// change fund.
			if (codFinaliz > 0){
				// A fresh object is created for each row, so the += on its zeroed fields simply
				// stores the row's values.
				this.objtotalfinaliz = new RelFinanceiro.TotaisFinaliz();
				this.objtotalfinaliz.finaliz = codFinaliz;
				this.objtotalfinaliz.qtdeReceb += qtdeRectoFinaliz;
				this.objtotalfinaliz.totalReceb += totalRectoFinaliz;
				this.objtotalfinaliz.totalRetirada += totalRetiradaFinaliz;
				this.objtotalfinaliz.SaldoFinal += saldoFinalFinaliz;
				totalfinaliz.add(this.objtotalfinaliz);

				// A code counts once toward the exchange totals even if it appears more than once
				// in the configured list.
				for (RelFinanceiro.FinalizadoraTroca finaliz : this.finalizadorasTroca){
					if (finaliz.codigo != codFinaliz)
						continue;
					this.GeralQtdeRectoTroca += qtdeRectoFinaliz;
					this.GeralTotalRectoTroca += totalRectoFinaliz;
					this.GeralTotalRetiradaTroca += totalRetiradaFinaliz;
					this.GeralSaldoFinalTroca += saldoFinalFinaliz;
					break;
				}
				this.GeralFundoTroco += totalFundoTroco;
			}
		}
		rstFinaliz.close();
	}

	/**
	 * Sums every entry of totalfinaliz into the Geral* fields, including codes absent from
	 * FINALIZADORAS that get no printed row.
	 */
	private void imprimir (PdfTable p){
		long QtdeRecto = 0L;
		double TotalRecto = 0.0D;
		double TotalRetirada = 0.0D;
		double SaldoFinal = 0.0D;

		QtdeRecto = 0L;
		TotalRecto = 0.0D;
		TotalRetirada = 0.0D;
		SaldoFinal = 0.0D;
		for (RelFinanceiro.TotaisFinaliz t : this.totalfinaliz){
			QtdeRecto += t.qtdeReceb;
			TotalRecto += t.totalReceb;
			TotalRetirada += t.totalRetirada;
			SaldoFinal += t.SaldoFinal;
		}
		GeralQtdeRecto += QtdeRecto;
		GeralTotalRecto += TotalRecto;
		GeralTotalRetirada += TotalRetirada;
		GeralSaldoFinal += SaldoFinal;
		MostrarTotalGeral(p);
		
		
		// The gross receipts column adds the change fund, for example receipts 1,000 plus fund 100
		// show as 1,100.
		MostrarTotalBruto(p, GeralQtdeRecto, 
							 GeralTotalRecto + GeralFundoTroco, 
							 GeralTotalRetirada, 
							 GeralSaldoFinal);
			
		if ( ! paramFinalizTroca.trim().equals("") ){				
				
			MostrarTotalTroca(p, GeralQtdeRectoTroca,
								 GeralTotalRectoTroca, 
								 GeralTotalRetiradaTroca, 
								 GeralSaldoFinalTroca);			
						
			// Net values are gross minus exchange finalizers, column by column; the change fund
			// stays in the net receipts.
			MostrarTotalLiquido(p, 	GeralQtdeRecto - GeralQtdeRectoTroca,
									(GeralTotalRecto + GeralFundoTroco) - GeralTotalRectoTroca, 
									GeralTotalRetirada - GeralTotalRetiradaTroca,
									GeralSaldoFinal - GeralSaldoFinalTroca
									);
		}		
	}
	
	/**
	 * Selects only COD_FINALIZ from finalizadora_det with the same period, store, PDV and user
	 * store filters as the report.
	 */
	private IRecordSet getRst() {
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");

		Conexao con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar( getConexao() );

		sql.addCampo("COD_FINALIZ");
		sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
		sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
		sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
		sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");
		sql.addCampo("NUM_PDV", con.toString(getPdvIni()), true, ">=");
		sql.addCampo("NUM_PDV", con.toString(getPdvFim()), true, "<=");

		String filtro = aux.getFiltroLoja("LOJA", getUsuario());
		if (!filtro.equals("")) {
			// The store filter is a complete condition, so it is added with an empty value and
			// operator.
			sql.addCampo(filtro, "", true, "");
		}
		return con.getRecordSet(sql.getSelect());
	}

	/**
	 * True when at least one finalizadora_det row matches the filters; cancelled rows count here
	 * too.
	 */
	public boolean existeDados() {
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}
	
	private void MostrarTotalBruto(PdfTable p,long QtdeRecto, double TotalRecto, double TotalRetirada, double TotalSaldoFinal) {
		p.setValor(0, " ");
		p.setValor(1, " ");
		p.setValor(2, " ");
		p.setValor(3, " ");
		p.setValor(4, " ");
		p.printLine();
		p.setValor(0, "TOTAL BRUTO");
		p.setValor(1, Funcoes.format(QtdeRecto, "0") );
		p.setValor(2, Funcoes.format(TotalRecto, "###,###,##0.00") );
		p.setValor(3, Funcoes.format(TotalRetirada, "###,###,##0.00") );
		p.setValor(4, Funcoes.format(TotalSaldoFinal, "###,###,##0.00") );
		p.printLine();
	}	

	private void MostrarTotalTroca(PdfTable p,long QtdeRecto, double TotalRecto, double TotalRetirada, double TotalSaldoFinal) {
		p.setValor(0, " ");
		p.setValor(1, " ");
		p.setValor(2, " ");
		p.setValor(3, " ");
		p.setValor(4, " ");
		p.printLine();
		p.setValor(0, "(-) Finalizadoras Troca");
		p.setValor(1, Funcoes.format(this.GeralQtdeRectoTroca, "0") );
		p.setValor(2, Funcoes.format(this.GeralTotalRectoTroca, "###,###,##0.00") );
		p.setValor(3, Funcoes.format(this.GeralTotalRetiradaTroca, "###,###,##0.00") );
		p.setValor(4, Funcoes.format(this.GeralSaldoFinalTroca, "###,###,##0.00") );
		p.printLine();
	}	

	private void MostrarTotalLiquido(PdfTable p,long QtdeRecto, double TotalRecto, double TotalRetirada, double TotalSaldoFinal) {
		p.setValor(0, " ");
		p.setValor(1, " ");
		p.setValor(2, " ");
		p.setValor(3, " ");
		p.setValor(4, " ");
		p.printLine();
		p.setValor(0, "TOTAL LIQUIDO");
		p.setValor(1, Funcoes.format(QtdeRecto, "0") );
		p.setValor(2, Funcoes.format(TotalRecto, "###,###,##0.00") );
		p.setValor(3, Funcoes.format(TotalRetirada, "###,###,##0.00") );
		p.setValor(4, Funcoes.format(TotalSaldoFinal, "###,###,##0.00") );
		p.printLine();
	}		
	

	/**
	 * Prints the change fund line, then one row per FINALIZADORAS entry in CODIGO order with the
	 * summed totals whose code matches; finalizers with no movement print zeros.
	 */
	private void MostrarTotalGeral(PdfTable p){
		double TotGeralSuprim = 0.0D;

		long QtdeRecto = 0L;
		double TotalRecto = 0.0D;
		double TotalRetirada = 0.0D;
		double TotalSaldoFinal = 0.0D;

		int cont = 1;

	    	
		p.setValor(0, getTranslated( EKeyLanguage.SUPPLIES.getKey()) + " " );
		p.setValor(1, " " );
		p.setValor(2, Funcoes.format(this.GeralFundoTroco, "###,###,##0.00"));
		p.setValor(3, " " );
		p.setValor(4, " ");		
		p.printLine();

		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);

		IRecordSet rstParam = this.conBsp.getRecordSet(sql.getSelect(), 1005, 1007);

		while (rstParam.next()) {
			for (RelFinanceiro.TotaisFinaliz c : this.totalfinaliz) {
				if (c.finaliz != rstParam.getByte("CODIGO")) {
					continue;
				}
				QtdeRecto += c.qtdeReceb;
				TotalRecto += c.totalReceb;

				TotalRetirada += c.totalRetirada;
				TotalSaldoFinal += c.SaldoFinal;
			}

			p.setValor(0, rstParam.getString("DESCRICAO") );
			p.setValor(1, Funcoes.format(QtdeRecto, "0") );
			p.setValor(2, Funcoes.format(TotalRecto, "###,###,##0.00") );
			p.setValor(3, Funcoes.format(TotalRetirada, "###,###,##0.00") );
			p.setValor(4, Funcoes.format(TotalSaldoFinal, "###,###,##0.00") );
			p.printLine();

			cont++;
			
			// Resetting after each printed row keeps one finalizer's sums out of the next.
			QtdeRecto = 0L;
			TotalRecto = 0.0D;
			TotalRetirada = 0.0D;
			TotalSaldoFinal = 0.0D;

		}
		rstParam.close();
	}
	
	/**
	 * Returns false and records a translated error when FINALIZADORAS has no rows; the error
	 * holder is reset first so an earlier failure does not linger.
	 */
	public boolean parametrizaFinaliz() {
		boolean retorno = true;
		this.erro.inicializar();
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);

		IRecordSet rstFinaliz = this.conBsp.getRecordSet(sql.getSelect());
		if (!rstFinaliz.next()) {
			this.erro.gerarErro( getTranslated( EnmMsgSysi18n.FINISHER_TABLE_IS_EMPTY_CHECK.getKey()) + " !!!");
			retorno = false;
		}
		rstFinaliz.close();
		return retorno;
	}

	private class FinalizadoraTroca	{
		int codigo;
		String nome;

		private FinalizadoraTroca(){}
	}
	/**
	 * Per-code aggregates filled from one query row and summed again by imprimir and
	 * MostrarTotalGeral.
	 */
	private class TotaisFinaliz	{
		byte finaliz;
		double totalReceb;
		long qtdeReceb;
		double totalRetirada;
		double SaldoFinal;

		private TotaisFinaliz()	{}
	}
	
	/**
	 * Generates the report to a file with fixed filters, writing the file only when existeDados
	 * finds matching rows.
	 */
	public static void main(String[] args) {

		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
		Application.initialize();

		RelFinanceiro relatorio = new RelFinanceiro(Application.getInstance().getConexaoPrincipal(), Application.getInstance().getConexaoLog());
		

		relatorio.setPeriodoIni( UtilDate.strToDate("09/04/2011", "dd/MM/yyyy") );
		relatorio.setPeriodoFim(UtilDate.strToDate("09/04/2011", "dd/MM/yyyy"));
		relatorio.setLojaIni(1);
		relatorio.setLojaFim(2);
		relatorio.setPdvIni( (short) 7 );
		relatorio.setPdvFim((short) 22);
		relatorio.setUsuario(999999);

		if (relatorio.existeDados()) {
			relatorio.Imprimir("c:\\teste.pdf");
		}else {
			Sistema.log.write("Não Possui dados");
		}

	}	
}
