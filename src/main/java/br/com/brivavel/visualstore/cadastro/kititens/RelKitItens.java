/*
 * Produces the item list of one kit for one loja in two forms: a PDF table through the inherited
 * loadDocument hook, and a semicolon-separated CSV written straight to an HTTP response. Both
 * forms read the same rows through getRst on conDataBsp, and both print the same nine columns in
 * the same order and number format. Kit code, kit description and loja come from the
 * RelKitItensData setters, so they must be set before either output is produced. The conLog
 * connection passed to the constructor goes to the base class, while every query in this class
 * runs on conDataBsp.
 */
package br.com.brivavel.visualstore.cadastro.kititens;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelKitItens extends RelKitItensData {

	/**
	 * Every query in this class runs on this connection; the constructor hands it the caller's
	 * data connection through setConexao.
	 */
	Conexao conDataBsp = new Conexao();
	
	public RelKitItens(Conexao conLog, Conexao conDataBsp) {
		setTitulo("Relatório de Produtos no Kit");
		setPageOrientaton(0);
		
		this.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
	}
	
	@Override
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();
			
			// PdfTable está funcionando como um manipulador do PDF
			PdfTable p = null;
			
			// Nine columns, so setHeader and setValor indexes run from 0 to 8 and must match each
			// other; the widths add up to 590 (40+30+235+30+60+40+45+55+55).
			p = new PdfTable(this, 9);
			p.setHeader(0, "Código", 40, 2);
			p.setHeader(1, "Emb.", 30, 2);
			p.setHeader(2, "Descrição", 235, 0);
			p.setHeader(3, "Qtde", 30, 2);
			p.setHeader(4, "Preço Venda", 60, 2);
			p.setHeader(5, "Custo", 40, 2);
			p.setHeader(6, "Tp Preço", 45, 0);
			p.setHeader(7, "Fator Venda", 55, 2);
			p.setHeader(8, "Fator Custo", 55, 2);			
			p.printHeader();
			
			IRecordSet rst = getRst();
			while (rst.next()) {
				// Each row fills all nine cells before printLine; for example PRODUTO_ID 42
				// becomes "0000042", SEQUENCIA 3 becomes "003" and QUANTIDADE 2.5 becomes "2.50".
				p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"), "0000000"));
				p.setValor(1, Funcoes.format(rst.getByte("SEQUENCIA"), "000"));
				p.setValor(2, rst.getString("DESCRICAO_COMPLETA"));
				p.setValor(3, Funcoes.format(rst.getDouble("QUANTIDADE"), "0.00"));
				p.setValor(4, Funcoes.format(rst.getDouble("PRECOVENDA"), "0.00"));
				p.setValor(5, Funcoes.format(rst.getDouble("PRECOCUSTO"), "0.00"));
				p.setValor(6, rst.getString("TIPOPRECO"));
				p.setValor(7, Funcoes.format(rst.getDouble("FATORPRECOVENDA"), "0.00"));
				p.setValor(8, Funcoes.format(rst.getDouble("FATORPRECOCUSTO"), "0.00"));
				p.printLine();
			}
			rst.close();
			
			p.setAlinhamento(1);
			p.printTable();
		} catch (Exception e) {
			// A failure in the header, the query or the table reaches the caller as one
			// RuntimeException with a fixed message.
			throw new RuntimeException("Erro ao gerar o relatório.");
		}
	}
	
	/**
	 * clearFiltros runs first so that repeated calls do not stack filter lines; kit 123 prints as
	 * "Kit: 000000123 - <description>". Exceptions are printed and swallowed, so the report goes
	 * on without a header.
	 */
	public void gerarCabecalho(){
		try{
			clearFiltros();
			addFiltro("Kit: "+Funcoes.format(this.getCodKit(), "000000000")+" - "+this.getDescKit());
			// A loja code of 900000 or above shows the joined list from todasLojas; any lower code
			// shows the single description looked up by AutomacaoAuxiliar.
			addFiltro("Loja: "+ (this.getLoja() >= 900000 ? todasLojas() : AutomacaoAuxiliar.getInstance().getDescLoja(this.getLoja())));
			printFiltros();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//Traz todas as lojas para a loja capa
	private String todasLojas(){
		// Each LOJA is appended with ", " and the last two characters are then cut off, so rows 1
		// and 5 give "1, 5, " and then "1, 5"; with no rows the empty string fails the length
		// check and is returned as it is.
		String lojas = "";
		String sql ="SELECT LOJA FROM KITLOJAS ";
		sql+=" WHERE CODIGO = " + conDataBsp.toString(this.getCodKit());
		sql+= " AND LOJA_CAPA = " + conDataBsp.toString(this.getLoja());
		IRecordSet rst = conDataBsp.getRecordSet(sql);
		while(rst.next())
			lojas+= rst.getString("LOJA") + ", ";
		rst.close();	
		if (lojas.length() < 2)
			return lojas;
		//Remove a última ","
		return lojas.substring(0, (lojas.length() - 2));
	}
	
	/**
	 * This query is shared by the PDF and CSV paths, so each column name they read must exist in
	 * CSTKITITENS; the caller closes the record set.
	 */
	private IRecordSet getRst(){
		return conDataBsp.getRecordSet("SELECT * FROM CSTKITITENS" +
				       " WHERE CODIGO = " + conDataBsp.toString(this.getCodKit()) +
				       " AND LOJA = " + conDataBsp.toString(this.getLoja()));
	}

	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;
		// reset clears any buffered output and headers before the CSV content type and file name
		// are set; kit 15 and loja 3 give a name starting "RelProdutoKit15 - Loja3 - " followed by
		// today's date as ddMMyyyy.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition",
						   "filename=RelProdutoKit"+ this.getCodKit() + 
						   " - Loja" + this.getLoja() + " - " +
						   UtilDate.format(UtilDate.now(), "ddMMyyyy") + ".csv;");
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			// When no writer is available, the error is printed and the response is left with
			// headers but no body.
			return;
		}
		// The header, like each data row, ends with a trailing ";" and a CRLF line break.
		linha = "Código;Emb.;Descrição;Qtde;Preço Venda;Custo;Tp Preço;Fator Venda;Fator Custo;";
		saida.print(linha + "\r\n");
		
		IRecordSet rst = getRst();
		// The first next() both tests for an empty result and moves to the first row, so the
		// do-while below writes that row before advancing.
		if(!rst.next()){
			saida.print("Não há registros;" + "\r\n");
			rst.close();
			return;
		}
		do{
			linha = Funcoes.format(rst.getLong("PRODUTO_ID"), "0000000") + ";";
			linha += Funcoes.format(rst.getByte("SEQUENCIA"), "000") + ";";
			linha += rst.getString("DESCRICAO_COMPLETA") + ";";
			linha += Funcoes.format(rst.getDouble("QUANTIDADE"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("PRECOVENDA"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("PRECOCUSTO"), "0.00") + ";";
			linha += rst.getString("TIPOPRECO") + ";";
			linha += Funcoes.format(rst.getDouble("FATORPRECOVENDA"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("FATORPRECOCUSTO"), "0.00") + ";";
			saida.print(linha + "\r\n");
		} while(rst.next());
		rst.close();
	}
	
}
