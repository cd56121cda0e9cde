/*
 * Builds the CRM coupon report from the log connection, either as a PDF table or as a
 * semicolon-separated CSV download. Both outputs run the grouped query from getQuery, which reads
 * the period, store and operator held in RelCrmData, and print one row per operator, day and
 * store. The PDF path enters through loadDocument, which prints the filter header via
 * gerarCabecalho before the table, while the CSV path writes straight to the servlet response.
 */
package br.com.brivavel.visualstore.log.relatorio.crm;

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

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelCrm extends RelCrmData {

	Conexao conDataBsp = new Conexao();

	String filtro = "";

	/**
	 * conLog becomes the report connection used by every query here; conDataBsp is copied into
	 * this class's own Conexao.
	 */
	public RelCrm(Conexao conLog,Conexao conDataBsp) {
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo("Relatório Crm");

	}

	@Override
	protected void loadDocument(Document document) {
		// Any failure while building the table surfaces as a RuntimeException with a fixed
		// message.
		try {
			gerarCabecalho();

			PdfTable p = null;
			p = new PdfTable(this, 6);

			p.setHeader(0, getTranslated(EKeyLanguage.OPERATOR.getKey()), 70, Element.ALIGN_LEFT,
					"OPERADOR", "", (byte) 6);
			p.setHeader(1, getTranslated("Total De Cupons"), 70, Element.ALIGN_RIGHT,
					"Total_Cupom", "", (byte) 2);
			p.setHeader(2, getTranslated("Cupons Iden."), 70, Element.ALIGN_RIGHT,
					"CupomIdentificados", "", (byte) 2);
			p.setHeader(3, getTranslated("% Cupom Iden."), 70, Element.ALIGN_RIGHT,
					"Porcentagem_CupomIdentificados", "",
					(byte) 3);
			p.setHeader(4, getTranslated(EKeyLanguage.DATE.getKey()), 119, Element.ALIGN_RIGHT,
					"DATA", "dd/MM/yyyy", (byte) 5);
			
			p.setHeader(5, getTranslated(EKeyLanguage.STORE.getKey()), 119, Element.ALIGN_RIGHT,
			"LOJA", "", (byte) 2);

			p.setAlinhamento(1);
			p.printHeader();
			IRecordSet rst = getRst();
			// Each record fills all six columns before printLine. Operator is zero-padded to eight
			// digits and store to four, so operator 42 in store 7 prints as 00000042 and 0007.
			while (rst.next()) {
				p.setValor(0, Funcoes
						.format(rst.getLong("OPERADOR"), "00000000"));
				p.setValor(1, String.valueOf(rst.getLong("Total_Cupom")));
				p.setValor(2, String.valueOf(rst
						.getLong("CupomIdentificados")));
				p.setValor(3, String.valueOf(Funcoes.format(rst
						.getDouble("Porcentagem_CupomIdentificados"), "###,###,##0.00")+"%"));
				p.setValor(4, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));
				p.setValor(5, Funcoes.format(rst.getLong("LOJA"),"0000"));
				p.printLine();
			}
			p.printTable();
			rst.close();

		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	public void gerarExcel(HttpServletResponse response) {

		String linha = "";
		PrintWriter saida = null;

		// Clearing the response first drops any headers or buffered output, so the CSV content
		// type and file name apply cleanly. The name joins the start and end dates as ddMMyyyy.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelCrm"
				+ UtilDate.format(getPeriodoIni(), "ddMMyyyy") + "_"
				+ UtilDate.format(getPeriodoFim(), "ddMMyyyy") + ".csv;");

		try {
			// If the writer cannot be obtained, only the stack trace is printed and nothing is
			// written.
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		linha = getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";"
				+getTranslated("Total De Cupons")+ ";"+getTranslated("Cupons Iden.")+ ";"
				+getTranslated("% Cupom Iden.") + ";"+getTranslated(EKeyLanguage.DATE.getKey())+ ";"
				+getTranslated(EKeyLanguage.STORE.getKey())+ ";";
		// Header and data lines end with a semicolon plus CRLF, so every line carries a trailing
		// empty field.
		saida.print(linha + "\r\n");

		IRecordSet rst = getRst();
		// With no rows, a single translated no-information line follows the header.
		if (!rst.next()) {
			saida.print(getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()) + ";\r\n");
			rst.close();
			return;
		}

		// o primeiro registro já foi posicionado pelo teste acima
		do {
			linha = "";

			linha += Funcoes.format(rst.getLong("OPERADOR"), "00000000") + ";";
			linha += rst.getLong("Total_Cupom") + ";";
			linha += rst.getLong("CupomIdentificados")+ ";";
			linha += Funcoes.format(rst.getDouble("Porcentagem_CupomIdentificados"), "###,###,##0.00")+"%"+ ";";
			
			linha += UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getLong("LOJA"),"0000") + ";";
			
			saida.print(linha + "\r\n");
		} while (rst.next());

		rst.close();
	}

	private IRecordSet getRst() {
		return super.getConexao().getRecordSet(getQuery());
	}

	private String getQuery() {
		SQLCreator sql;
		// Grouping by operator, date and store yields one row per operator per day per store. Both
		// date bounds are inclusive.
		sql = new SQLCreator("TOTAL_CUPOM");

		sql.addCampo("OPERADOR");
		sql.addCampo("COUNT(NUM_CUPOM) AS Total_Cupom");
		sql.addCampo("SUM(CASE WHEN VALORIDENTCLIENTE <> '0' THEN 1 ELSE 0 END) AS CupomIdentificados");
		// The cast to DECIMAL keeps the division from truncating to zero. For example, 3
		// identified out of 4 coupons gives 3 / 4.0 * 100 = 75, shown as 75.00%.
		sql.addCampo("(SUM(CASE WHEN VALORIDENTCLIENTE <> '0' THEN 1 ELSE 0 END) / CAST(COUNT(NUM_CUPOM) AS DECIMAL)) * 100 AS Porcentagem_CupomIdentificados");
		sql.addCampo("DATA");
		sql.addCampo("LOJA");
		sql.addCampo("DATA", getConexao().toString(UtilDate.format(getPeriodoIni(), "yyyy/MM/dd ")), true,
				">=");
		sql.addCampo("DATA", getConexao().toString(UtilDate.format(getPeriodoFim(), "yyyy/MM/dd")), true,
				"<=");

		
		sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, "=");
		
		// operador 0 significa todos os operadores
		if(getOperador() == 0){
			// With operator 0, the filter keeps every operator whose code differs from 0. Any
			// other value matches only that code.
			sql.addCampo("OPERADOR", getConexao().toString(getOperador()), true, "<>");
		}else{
			sql.addCampo("OPERADOR", getConexao().toString(getOperador()), true, "=");
		}
		
		sql.addGroupBy("OPERADOR");
		sql.addGroupBy("DATA");
		sql.addGroupBy("LOJA");

		String query = "";
		query = sql.getSelect();
		// The ORDER BY is appended after the generated select, so rows come out by date, then
		// store. The full query is logged before it runs.
		query += " ORDER BY DATA,LOJA";
		Sistema.log.write("Query Crm Izio: "+query);

		return query;
	}

	public boolean existeDados() {
		IRecordSet rst = getRst();
		rst.next();
		rst.close();
		return true;
	}

	/*
	 * Método Responsável Pelo Cabeçalho Do PDF
	 */
	public void gerarCabecalho() {
		try {
			
			new AutomacaoAuxiliar(getConexao());

			// Filters are cleared first, so repeated calls print only the current period, store
			// and operator lines.
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy")
					+ lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000"));

			// Operator 0 is labelled as all operators; any other code is padded to seven digits.
			if(getOperador() ==0) {
				super.addFiltro(lblOperador + "Todos ");	
			}else{
				super.addFiltro(lblOperador + Funcoes.format(getOperador(), "0000000") );
			}

			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up NOME by CODIGO in ACESSO_OPERADORES. A missing row or an empty name both return the
	 * fixed not-found text.
	 */
	public String getDescOper(String idOper) {
		String desc = "";
		SQLCreator objSqlCreator = new SQLCreator("ACESSO_OPERADORES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", idOper, true);
		
		
		IRecordSet rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
		
		if (rst.next()) {
			desc = rst.getString("NOME");
		}
		if("".equals(desc)){
			desc = "Operador não encontrado";
		}
		return desc;
	}
}
