/*
 * Builds a PDF report of non-cancelled receipts in a date, store and PDV range, one line each with
 * net sale and tax, grouped by day or by store. loadDocument prints the filter header, then walks
 * the rows from getRst, which sorts by the grouping key first, and adds a subtotal block whenever
 * the key changes. Group and overall sums live as locals in that loop; the overall ones end the
 * document as footer lines. existeDados runs the same query to check for rows before printing.
 */
package br.com.brivavel.visualstore.log.relatorio.imposto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.awt.Color;
import java.util.Date;

public class RelImpostosDetalhado extends RelImpostosDetalhadoData {

	/**
	 * Second connection, used only for AutomacaoAuxiliar store-filter lookups; the receipt query
	 * goes through the connection given to setConexao.
	 */
	Conexao conDataBsp = new Conexao();

	/**
	 * Takes the log connection for the report data and a separate connection for store-filter
	 * lookups, and sets orientation and title before any rendering.
	 */
	public RelImpostosDetalhado(Conexao conLog ,Conexao conDataBsp) {
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo("Relatório de Imposto Detalhado");
	}

	@Override
	protected void loadDocument(Document document) {

		IRecordSet rst = null;
		try {

			gerarCabecalho();

			PdfTable p = null;
			p = new PdfTable(this, 11);

			p.setAlinhamento(1);
			p.setHeader(0, "Data", 80, 1);
			p.setHeader(1, "Loja", 30, 1);
			p.setHeader(2, "Pdv", 25, 1);
			p.setHeader(3, "Hora", 30, 1);
			p.setHeader(4, "Cupom", 35, 2);
			p.setHeader(5, "Venda Total", 90, 2);
			p.setHeader(6, "Valor do Imposto", 90, 2);

			rst = getRst();

			// first skips the flush and break check on row one, since data and loja hold
			// placeholders (current time, zero) until a row has been read.
			boolean first = true;
			p.printHeader();
			int loja = 0;
			Date data = new Date();
			int qtde = 0;
			int qtdeGeral = 0;
			double valor = 0.0;
			double valorVenda = 0.0;
			double vendaGeral = 0.0;
			double totalGeral = 0.0;
			Capa capa = null;
			while(rst.next()){

				capa = new Capa();
				capa.data = rst.getDate("DATA");
				capa.loja = rst.getInt("LOJA");
				capa.pdv = rst.getInt("num_pdv");
				capa.cupom = rst.getInt("num_CUPOM");
				capa.hora = rst.getDate("HORA");

				p.setValores("");
				// Pending lines are flushed and, if the key changed, the previous group's subtotal
				// is printed and its counters reset before this row is counted. Example with store
				// grouping and stores 1, 1, 2: on the third row 1 differs from 2, so the total for
				// the two receipts of store 1 prints and qtde restarts at zero.
				if(!first){
					p.printTable();

					boolean separou = false;

					if(getTipoSeparador() == TIPO_SEPARADOR_DATA){
						if(!data.equals(capa.data)){
							printTotalData(p, valor, valorVenda, qtde);
							valor= 0.0;
							valorVenda = 0.0;
							qtde = 0;
							separou = true;
						}
					}else{
						if(loja != capa.loja){
							printTotalLoja(p, valor, valorVenda, qtde);
							valor= 0.0;
							valorVenda = 0.0;
							qtde = 0;
							separou = true;
						}
					}

					p.inicializar();

					// A break is followed by two blank rows in a darker odd-line color, then the
					// default line style and alternating colors are restored.
					if(separou){
						p.backgroundOddLineColor = Color.decode("#3f6788");

						printSeparador(p);
						printSeparador(p);
					}

					p.setLinhaDefault();
					p.setPrintOddColorLine(true);
				}

				first = false;
				qtde++;
				qtdeGeral++;
				valor += rst.getDouble("VALORIMPOSTO");
				valorVenda += rst.getDouble("PRECO_TOTAL");

				totalGeral += rst.getDouble("VALORIMPOSTO");
				vendaGeral += rst.getDouble("PRECO_TOTAL");

				// Kept for the next row's break check.
				if(getTipoSeparador() == TIPO_SEPARADOR_DATA){
					data = capa.data;
				}else{
					loja = capa.loja;
				}

				p.setValor(0, UtilDate.format(capa.data, "dd/MM/yyyy"));
				p.setValor(1, Funcoes.format(capa.loja, "0000"));
				p.setValor(2, Funcoes.format(capa.pdv, "000"));
				p.setValor(3, UtilDate.format(capa.hora, "HH:mm"));
				p.setValor(4, Funcoes.format(capa.cupom, "00000"));
				p.setValor(5, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,###,##0.00"));
				p.setValor(6, Funcoes.format(rst.getDouble("VALORIMPOSTO"), "###,###,###,##0.00"));
				p.printLine();

			}

			// The last group meets no key change inside the loop, so its subtotal is printed here;
			// with no rows at all this still prints a zero subtotal.
			p.printTable();

			if(getTipoSeparador() == TIPO_SEPARADOR_LOJA){
				printTotalLoja(p, valor, valorVenda,qtde);
			}else{
				printTotalData(p, valor, valorVenda,qtde);
			}

			p.inicializar();
			p.backgroundOddLineColor = Color.decode("#3f6788");
			printSeparador(p);
			printSeparador(p);
			p.printTable();
			printTotalGeral(p, totalGeral, qtdeGeral,vendaGeral);

			valor = 0.0;
			valorVenda = 0.0;
			qtde++;

		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório.");
		} finally {
			if(rst != null){
				rst.close();
			}
		}

	}

	private void printSeparador(PdfTable p){
		p.setValores("");
		p.printLine();
	}

	/**
	 * Prints a blank row, then the label, the receipt count under Cupom and the sums under Venda
	 * Total and Valor do Imposto, and flushes the table; callers reset their counters afterwards.
	 */
	private void printTotalLoja(PdfTable p, double valor, double valorVenda, int qtde){
		p.inicializar();
		p.setValores(" ");
		p.printLine();
		p.setValores(" ");
		p.setValor(0, "Total da Loja -> ");
		p.setValor(4, Funcoes.format(qtde, "0"));
		p.setValor(5, Funcoes.format(valorVenda, "##,###,##0.00"));
		p.setValor(6, Funcoes.format(valor, "##,###,##0.00"));
		p.printLine();
		p.printTable();
	}

	private void printTotalData(PdfTable p, double valor, double valorVenda, int qtde){
		p.inicializar();
		p.setValores(" ");
		p.printLine();
		p.setValores("");
		p.setValor(0, "Total do Dia -> ");
		p.setValor(4, Funcoes.format(qtde, "0"));
		p.setValor(5, Funcoes.format(valorVenda, "##,###,##0.00"));
		p.setValor(6, Funcoes.format(valor, "##,###,##0.00"));
		p.printLine();
		p.printTable();
	}

	/**
	 * valor is the overall tax and totalVenda the overall sales.
	 */
	private void printTotalGeral(PdfTable p, double valor, int qtdeGeral, double totalVenda){

		p.printFooter("Total de Impostos: " + Funcoes.format(valor, "##,###,##0.00"));
		p.printFooter("Total Vendido: " + Funcoes.format(totalVenda, "##,###,##0.00"));
		p.printFooter("Total de Cupons: " + Funcoes.format(qtdeGeral, "0"));

	}

	/**
	 * obtem o RecordSet que contem os dados do relatorio
	 * @return rst
	 */
	private IRecordSet getRst(){

		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		Conexao con = getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.conDataBsp);

		sql.addCampo("TOTAL_CUPOM.*");
		// Net sale per receipt: gross sales minus discounts, cancellations and item discounts,
		// read back as PRECO_TOTAL in loadDocument.
		sql.addCampo( "(VENDA_BRUTA - DESCONTOS - CANCELAMENTOS - DESCONTOITEM) as PRECO_TOTAL");
		sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
		sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
		sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
		sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");
		sql.addCampo("num_pdv", con.toString(getPdvIni()), true, ">=");
		sql.addCampo("num_pdv", con.toString(getPdvFim()), true, "<=");
		sql.addCampo("cancelado", con.toString(0), true, "=");

		// With impostoOnly set, zero-tax receipts are excluded.
		if(isImpostoOnly()){
			sql.addCampo("valorimposto", con.toString(0), true, ">");
		}

		// The user's store restriction comes back as a ready condition and is added only when
		// non-empty.
		String filtro = aux.getFiltroLoja("loja", getUsuario());
		if(!filtro.equals("")){
			sql.addCampo(filtro, "", true, "");
		}

		// Sorting by the grouping key first lets loadDocument detect group changes row by row;
		// within a group, rows follow PDV, receipt number and nsu.
		if(getTipoSeparador() == TIPO_SEPARADOR_DATA){
			sql.addSort("data", true);
			sql.addSort("loja", true);
		}

		if(getTipoSeparador() == TIPO_SEPARADOR_LOJA){
			sql.addSort("loja", true);
			sql.addSort("data", true);
		}

		sql.addSort("num_pdv", true);
		sql.addSort("num_cupom", true);
		sql.addSort("nsu", true);

		return con.getRecordSet(sql.getSelect());
	}

	/**
	 * Rebuilds the header filter lines from the current parameters; exceptions are printed and
	 * ignored, so the report body still renders.
	 */
	public void gerarCabecalho(){
		try{

			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);

			clearFiltros();
			addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));

			addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
			addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));

	    	// **** FILTRO USUARIO
	    	String filtro = aux.getFiltroLojasString(super.usuario);
	    	if(!filtro.equals("")){
	    		addFiltro(lblLojasUsuario + filtro);
	    	}


	    	if(isImpostoOnly()){
	    		addFiltro(lblImpostoOnly);
	    	}

			printFiltros();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Key columns of the current row, recreated for each row.
	 */
	private class Capa{

		private Date data = new Date();
		private int loja;
		private int pdv;
		private int cupom;
		private Date hora = new Date();

	}

	/**
	 * Runs the full report query, returns whether it has any row and closes it; loadDocument runs
	 * the query again.
	 */
	public boolean existeDados(){
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Manual run: initializes the application from a configuration file, groups by store and
	 * writes the PDF only when existeDados finds rows, otherwise logs a message.
	 */
	public static void main(String[] args) {


		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
		Application.initialize();
		RelImpostosDetalhado relatorio = new RelImpostosDetalhado(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());

		relatorio.setTipoSeparador(TIPO_SEPARADOR_LOJA);
		relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
		relatorio.usuario = 999999;
		if(relatorio.existeDados()){
			relatorio.Imprimir("c:\\teste3.pdf");
		}else{
			Sistema.log.write("Não Possui dados");
		}
	}

}
