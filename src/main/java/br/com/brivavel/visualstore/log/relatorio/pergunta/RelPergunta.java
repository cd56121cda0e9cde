/*
 * Produces a per-question answer summary from the connection given to the constructor, either as a
 * PDF via loadDocument or as a semicolon-separated CSV via gerarExcel. Both first load question
 * descriptions and answer texts from a separate connection obtained from Application, storing them
 * through setDescPergunta and setResposta. Then one query, filtered by store, period, POS,
 * operator and question, returns for each question a header row (RESPOSTA -1, total count)
 * followed by one count row per answer. Percentages use the header total, and a total line is
 * written once the running sum of answer counts reaches it.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities.RelPerguntaData;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico.EKeyLanguageRelPerguntasSintetico;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

public class RelPergunta extends RelPerguntaData {
	
	/**
	 * The connection passed here is the one getRst queries. Orientation and title are set before
	 * any document is built.
	 */
	public RelPergunta(Conexao conLog) {
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		super.setTitulo(EKeyLanguageRelPerguntasSintetico.TITLE.getKey());
	}

	@Override
	protected void loadDocument(Document document) {
		try {
			PdfTable p = null;
			PdfTable p1 = null;
			int total = 0;
			int totalfinal = 0;
			// Filters print before the data, and both lookups are filled before any row is
			// formatted, because the loop reads them through getDescPergunta and getResposta.
			gerarCabecalho();
			carregarPerguntas();
			carregaResposta();
			IRecordSet rst = getRst();
			// Makes the blank spacer lines appear only between questions, not before the first
			// one.
			boolean primeira = true;
			while (rst.next()) {
				// A header row, placed first within its question because ORDER BY PERGUNTA,
				// RESPOSTA sorts -1 ahead of higher answer codes.
				if (rst.getLong("RESPOSTA") == -1) {
					p = new PdfTable(this, 1);
					p.setAlinhamento(1);
					p.setHeader(0, "", 450, 0);
					p.setPrintHeader(false);
					p.printHeader();
					p.setPrintOddColorLine(false);
					if (!primeira){
						p.setValor(0, " ");
						p.printLine();
						p.printLine();
					}
					primeira = false;
					p.setValor(
							0,
							getTranslated(EKeyLanguage.QUESTION.getKey()) + " : "
									+ Funcoes.format(rst.getInt("PERGUNTA"),
											"00000")
									+ " - "
									+ getDescPergunta(rst.getInt("PERGUNTA")));
					p.printLine();
					p.printTable();
					// The header's count is the question's total. For example, with a total of 40,
					// answer counts 10, 25 and 5 show 25.00, 62.50 and 12.50, and the total line
					// prints once the running sum reaches 40.
					total = rst.getInt("QTD_RESPOSTA");
					totalfinal = 0;
					// Moves to the first answer row so the code after this block handles it. If
					// the header was the last row, the loop ends without an answer table.
					if (rst.next()) {
						p1 = new PdfTable(this, 3);
						p1.setHeader(0, getTranslated(EKeyLanguage.QUESTION.getKey()), 235,
								0);
						p1.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 135,
								1);
						p1.setHeader(2, getTranslated(EKeyLanguage.PERCENTAGE.getKey()), 80,
								1);
						p1.setAlinhamento(1);
						p1.printHeader();
					} else{
						break;
					}
				}
				p1.setValor(
						0,
						getResposta(rst.getInt("PERGUNTA"),rst.getLong("RESPOSTA")));
				p1.setValor(
						1,
						Funcoes.format(rst.getInt("QTD_RESPOSTA"),
								"0000"));
				totalfinal = totalfinal + rst.getInt("QTD_RESPOSTA");
				p1.setValor(
						2,
						Funcoes.format(rst.getInt("QTD_RESPOSTA") * 100.0
								/ (total == 0 ? 1 : total), "##0.00"));
				p1.printLine();
				// The table closes only when the running sum equals the header total exactly.
				if (totalfinal == total) {
					p1.setValor(0, getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ":");
					p1.setValor(1, Funcoes.format(totalfinal, "0000"));
					p1.setValor(2, "");
					p1.printLine();
					p1.printTable();
				}
			}
			rst.close();
		} catch (Exception e) {
			// Any failure becomes a translated report-error message, and the original exception is
			// not attached.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	/**
	 * Follows the same row walk as loadDocument but builds one string, with cells ended by ';' and
	 * rows by CRLF, and writes it in a single print. The file name takes date and time from two
	 * separate now() calls. Errors are printed and not rethrown.
	 */
	public void gerarExcel(HttpServletResponse response){
		try {
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition","filename=RelPerguntasSintetico_"+ UtilDate.format(UtilDate.now(), "ddMMyyyy") +"_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			PrintWriter saida = response.getWriter();
			String linha = "";
			carregarPerguntas();
			carregaResposta();
			int total = 0;
			int totalfinal = 0;
			IRecordSet rst = getRst();
			while (rst.next()) {
				if (rst.getInt("RESPOSTA") == -1) {
					linha += getTranslated(EKeyLanguage.QUESTION.getKey()) + " : "
								+ Funcoes.format(rst.getInt("PERGUNTA"),"00000")
								+ " - "
								+ getDescPergunta(rst.getInt("PERGUNTA")) + ";";
					linha += "\r\n";
					total = rst.getInt("QTD_RESPOSTA");
					totalfinal = 0;
					if (rst.next()) {
						linha += getTranslated(EKeyLanguage.ANSWER.getKey()) + ";";
						linha += getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
						linha += getTranslated(EKeyLanguage.PERCENTAGE.getKey()) + ";";
						linha += "\r\n";
					} else{
						break;
					}
				}
				linha +=  getResposta(rst.getInt("PERGUNTA"),rst.getInt("RESPOSTA")) + ";";
				linha +=  Funcoes.format(rst.getInt("QTD_RESPOSTA"),"0000") + ";";
				totalfinal = totalfinal + rst.getInt("QTD_RESPOSTA");
				linha +=  Funcoes.format(rst.getInt("QTD_RESPOSTA") * 100.0
					/ (total == 0 ? 1 : total), "##0.00") + ";";
				linha += "\r\n";
				if (totalfinal == total) {
					linha +=  getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ":;";
					linha +=  Funcoes.format(totalfinal, "0000") + ";";
					linha +=  ";";
					linha += "\r\n";
				}
			}
			saida.print(linha);
			rst.close();
			saida.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Rows arrive ordered by CODIGO_PERGUNTA. Each time the code changes, the map built so far is
	 * stored under the previous code and a new one begins. The first change stores an empty map
	 * under 0, and the call after the loop stores the last question's answers.
	 */
	private void carregaResposta() {
		int cod = 0;
		HashMap<Long, String> resposta = new HashMap<Long, String>();
		// Uses a new Application connection, closed at the end, separate from the report
		// connection.
		Conexao con = Application.getInstance().getNovaConexaoMdb();
		IRecordSet rst = con
				.getRecordSet("SELECT CODIGO_PERGUNTA, CODIGO_RESPOSTA,DESCRICAO FROM PERGUNTAS_RESPOSTAS ORDER BY CODIGO_PERGUNTA");
			while (rst.next()) {
				if (cod != rst.getInt("CODIGO_PERGUNTA")) {
					setResposta(cod, resposta);
					cod = rst.getInt("CODIGO_PERGUNTA");
					resposta = new HashMap<Long, String>();
				}
				resposta.put(rst.getLong("CODIGO_RESPOSTA"),
						rst.getString("DESCRICAO"));
			}
		setResposta(cod, resposta);
		rst.close();
		Application.getInstance().closeConexao(con);
	}

	/**
	 * The two UNION ALL branches share one WHERE from getFiltro: per-question totals with RESPOSTA
	 * fixed at -1, and per-answer counts. This means getFiltro, and getLojas when the store is 0,
	 * run twice per call.
	 */
	private IRecordSet getRst() {
		String sql = "SELECT * FROM ( " 
				+ " SELECT  PERGUNTA, -1 AS RESPOSTA, COUNT(RESPOSTA) AS QTD_RESPOSTA FROM PERGUNTAS"
				+ getFiltro()
				+ " GROUP BY PERGUNTA "
				+ " UNION ALL "
				+ " SELECT PERGUNTA,RESPOSTA, COUNT(RESPOSTA) AS QTD_RESPOSTA FROM PERGUNTAS"
				+ getFiltro()
				+ " GROUP BY PERGUNTA,RESPOSTA ) REL ORDER BY PERGUNTA,RESPOSTA";
			return (getConexao().getRecordSet(sql));
	}

	/**
	 * Runs the full report query only to check whether at least one row exists.
	 */
	public boolean existeDados() {
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Comma list of the stores this user may see, without a trailing comma; NULL when there is none.
	 */
	private String getLojas() {
		String sLoja = "";
		// Asks for the current user's stores in the range 1 to 9999 and casts the raw Vector to
		// Vector<Integer>.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Vector<Integer> lojas = (Vector) LojasInfo.getFiltroLojas(
				super.getConexao(), this.getUser(),
				1, 9999, true);
		Iterator<Integer> it = lojas.iterator();
		while (it.hasNext()) {
			sLoja += it.next() + ",";
		}
		// Drops the trailing comma, so "1,2,5," becomes "1,2,5". The NULL fallback makes LOJA
		// in(NULL) match no row.
		if (sLoja.length() > 0) {
			sLoja = sLoja.substring(0, sLoja.length() - 1);
		} else {
			sLoja = "NULL";
		}
		return sLoja;
	}

	private void carregarPerguntas() {
		Conexao con = Application.getInstance().getNovaConexaoMdb();
		IRecordSet rst = con.getRecordSet("SELECT CODIGO,DESCRICAO FROM PERGUNTAS");
		while (rst.next()) {
			// An empty description is shown as "Não cadastrado".
			setDescPergunta(rst.getInt("CODIGO"),(rst.getString("DESCRICAO").equals("")?"Não cadastrado":rst.getString("DESCRICAO")));
		}
		rst.close();
		Application.getInstance().closeConexao(con);
	}

	/**
	 * Clears earlier filters, then adds lines for question, store, POS (0 shown as all POS),
	 * operator, period and permitted stores, and prints them. Exceptions are only printed.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			addFiltro(lblPergunta + lblDescricaoPergunta);
			addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + getLoja() + " - " + DescLoja);
			addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": "+ (getPdv() == 0 ? "Todos os PDVs" : Integer.valueOf(getPdv())));
			addFiltro(getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getOperador() + " - " + nomeOper);
			addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(),"dd/MM/yyyy") + " \u00e0 "+ UtilDate.format(getDataFim(),"dd/MM/yyyy"));
			addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": "+ LojasLiberadas);
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store 0 means every store the user may see, taken from getLojas. Both period bounds always
	 * apply, while POS, operator and question add a condition only when nonzero. Values are
	 * formatted by getConexao().toString, so store 3 with everything else 0 gives LOJA = 3 plus
	 * the two DATA bounds.
	 */
	private String getFiltro() {
		String where = " WHERE ";
		if (getLoja() != 0){
			where += " LOJA = "+ getConexao().toString(getLoja());
		} else{
			where += " LOJA in(" + getLojas() + ")";
		}
		where += " AND DATA >=" + getConexao().toString(getDataIni());
		where += " AND DATA <=" + getConexao().toString(getDataFim());
		if (getPdv() != 0){
			where += " AND NUM_PDV = "+ getConexao().toString(getPdv());
		}
		if (getOperador() != 0){
			where += " AND OPERADOR = " + getConexao().toString(getOperador());
		}
		if (getPergunta() != 0){
			where += " AND PERGUNTA ="	+ getConexao().toString(getPergunta());
		}
		return where;
	}
}
