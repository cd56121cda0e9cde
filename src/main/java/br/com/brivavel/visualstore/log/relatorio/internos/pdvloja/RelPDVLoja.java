/*
 * Produces the PDV-by-store report as a PDF table or a CSV download, for the chosen store and
 * every date from the operation date on. getRst builds one SQL query that counts three things per
 * store: PDVs registered in COMPONENTES that have TOTAL_DIA rows, registered PDVs with none, and
 * TOTAL_DIA PDV numbers with no COMPONENTES entry. loadDocument prints the filter header through
 * gerarCabecalho, then one table line per store. gerarExcel streams the same query to the servlet
 * response. Both read the store and date held by RelPDVLojaData.
 */
package br.com.brivavel.visualstore.log.relatorio.internos.pdvloja;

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

/**
 * Relatório de PDV por Loja
 */
public class RelPDVLoja extends RelPDVLojaData {

	Conexao conDataBsp = new Conexao();
	
	/**
	 * conLog becomes the connection that every query here runs on.
	 */
	public RelPDVLoja(Conexao conLog, Conexao conDataBsp) {
		
		this.setTitulo("Relatório de PDV/Loja");
		this.setPageOrientaton(0);
		this.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
	}

	@Override
	protected void loadDocument(Document document) {

		try {

			gerarCabecalho();

			PdfTable p = null;
			p = new PdfTable(this, 5);

			p.setHeader(0, "Loja", 50, 2);
			p.setHeader(1, "Descrição", 362, 0);
			p.setHeader(2, "PDV Com Venda", 60, 2);
			p.setHeader(3, "PDV Sem Venda", 60, 2);
			p.setHeader(4, "Venda Sem PDV", 60, 2);
			p.printHeader();

			IRecordSet rst = this.getRst();

			// An empty result still prints a one-line table saying there are no records, and the
			// record set is closed before the early return.
			if (!rst.next()) {
				p.setValor(0, "Não há registros");
				p.printLine();
				p.printTable();
				rst.close();
				return;
			}

			do {
				 p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000000"));
                 p.setValor(1, rst.getString("DESCRICAO"));
                 // Each count is followed by its NFCe and CFE split, so a store with 5 PDVs with
                 // sales, 3 of them NFCe, shows 5 (3/2); column 4 has no split.
                 p.setValor(2, rst.getInt("QTD_PDV_COM_VENDA") + " (" + rst.getInt("QTD_PCV_NFCE") + "/" + rst.getInt("QTD_PCV_CFE") + ")");
                 p.setValor(3, rst.getInt("QTD_PDV_SEM_VENDA") + " (" + rst.getInt("QTD_PSV_NFCE") + "/" + rst.getInt("QTD_PSV_CFE") + ")");
                 p.setValor(4, String.valueOf(rst.getInt("QTD_VENDA_SEM_PDV")));
                 p.printLine();

            } while (rst.next());

            // A blank row separates the data from the legend row, which tells the reader that the
            // bracketed pair is NFCe first, then SAT.
            p.setValores("");
            p.printLine();

            p.setValor(0, "Legenda");
            p.setValor(1, "");
            p.setValor(2, "NFCE / SAT");
            p.setValor(3, "NFCE / SAT");
            p.setValor(4, "");
            p.fonte.setStyle(1);
            p.printLine();
            
            p.printTable();

            rst.close();
            return;


		} catch (Exception e) {
			// Any failure while loading, SQL errors included, reaches the caller as a
			// RuntimeException with only this fixed message.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	public void gerarCabecalho() {
		try {
			this.clearFiltros();

			// 999999 and 9999 both mean every store, which is the same case in which getRst
			// applies the per-user store filter instead of a single store.
			this.addFiltro("Loja: "
					+ ((this.getLoja() != 999999L && this.getLoja() != 9999L) ? Funcoes.format(this.getLoja(), "000000") : "Todas as Lojas"));

			this.addFiltro("Data Operação: " + UtilDate.format(this.getDataOperacao(), "dd/MM/yyyy"));

			this.printFiltros();

		} catch (Exception e) {
			// Header errors are only printed, so the report still renders without its filter
			// lines.
			e.printStackTrace();
		}
	}
	
	private IRecordSet getRst() {
		 // The outer query sums three UNIONed branches, and each branch fills only its own counts
		 // and puts 0 in the others. Grouping again by LOJA merges them into one row per store,
		 // ordered by store.
		 String sql =  "SELECT LOJA, min(DESCRICAO) AS DESCRICAO, ";
		 sql += "SUM(QTD_PDV_COM_VENDA) AS QTD_PDV_COM_VENDA, ";
		 sql += " SUM(QTD_PCV_NFCE) AS QTD_PCV_NFCE, ";
		 sql += " SUM(QTD_PCV_CFE) AS QTD_PCV_CFE, ";
		 sql += " SUM(QTD_PDV_SEM_VENDA) AS QTD_PDV_SEM_VENDA, ";
		 sql += " SUM(QTD_PSV_NFCE) AS QTD_PSV_NFCE, ";
		 sql += " SUM(QTD_PSV_CFE) AS QTD_PSV_CFE, ";
		 sql += " SUM(QTD_VENDA_SEM_PDV) AS QTD_VENDA_SEM_PDV ";
		 sql += "FROM( ";
		 sql += "SELECT COUNT(CODIGO) AS QTD_PDV_COM_VENDA, ";
		 sql += "SUM(NFCE) AS QTD_PCV_NFCE, ";
		 sql += "SUM(CFE) AS QTD_PCV_CFE, ";
		 sql += "0 AS QTD_PDV_SEM_VENDA, ";
		 sql += "0 AS QTD_PSV_NFCE, ";
		 sql += "0 AS QTD_PSV_CFE, ";
		 sql += " 0 AS QTD_VENDA_SEM_PDV, ";
		 sql += "LOJA, min(DESCRICAO) AS DESCRICAO ";
		 sql += "FROM(";
		 // Grouping by PDV collapses its many daily TOTAL_DIA rows into one, so COUNT(CODIGO)
		 // above counts distinct PDVs. max(NFCE) is nonzero if any of its rows is flagged, and CFE
		 // is 1 exactly when max(NFCE) is 0.
		 sql += "\t\tSELECT c.CODIGO, max(c.NFCE) AS NFCE, CASE WHEN max(c.NFCE) = 0 THEN 1 ELSE 0 END AS CFE, "; 
		 sql += "t.LOJA, l.DESCRICAO";
		 sql += "\t\tFROM COMPONENTES c";
		 sql += "\t\tINNER JOIN TOTAL_DIA t";
		 sql += "\t\tON c.CODIGO = t.NUM_PDV";
		 sql += "\t\tINNER JOIN LOJAS l"; 
		 sql += "\t\tON l.CODIGO = t.LOJA";
		 sql += "\t\tWHERE t.DATA >= " + this.getConexao().toString(this.getDataOperacao());
		 if (this.getLoja() != 999999L && this.getLoja() != 9999L) {
			 sql += " AND t.LOJA = " + this.getConexao().toString(this.getLoja());
		 }
		 else {
			 // For all stores, AutomacaoAuxiliar supplies the store restriction for the current
			 // user on the named column, here t.LOJA.
			 sql += " AND " + AutomacaoAuxiliar.getInstance().getFiltroLoja("t.LOJA", this.getUsuario());
		 }
		 sql += "  GROUP BY c.CODIGO, t.LOJA, l.DESCRICAO ORDER BY c.CODIGO)";
		 sql += " GROUP BY LOJA";
		 sql += " UNION";
		 sql += " SELECT 0 AS QTD_PDV_COM_VENDA, 0 AS QTD_PCV_NFCE, 0 AS QTD_PCV_CFE, ";
		 sql += "\t   COUNT(CODIGO) AS QTD_PDV_SEM_VENDA, SUM(NFCE) AS QTD_PSV_NFCE, SUM(CFE) AS QTD_PSV_CFE,";
		 sql += "\t   0 AS QTD_VENDA_SEM_PDV, LOJA, '' AS DESCRICAO FROM(";
		 sql += "\t\t \tSELECT c.CODIGO, c.LOJA, max(c.NFCE) AS NFCE, CASE WHEN max(c.NFCE) = 0 THEN 1 ELSE 0 END AS CFE";
		 sql += "\t\t\tFROM COMPONENTES c";
		 // This branch uses the same date and store filter; the date sits in the join so only
		 // sales in the selected period exclude a PDV.
		 sql += "\t\t\tLEFT JOIN TOTAL_DIA t";
		 sql += "\t\t\tON c.CODIGO = t.NUM_PDV";
		 sql += "\t\t\tAND t.DATA >= " + this.getConexao().toString(this.getDataOperacao());
		 // Keeping only rows where the left join matched nothing leaves the registered PDVs with
		 // no sales in the period. The store filter therefore uses c.LOJA, because t is null on
		 // these rows.
		 sql += "\t\t\tWHERE t.LOJA is NULL";
		 if (this.getLoja() != 999999L && this.getLoja() != 9999L) {
			 sql += " AND c.LOJA = " + this.getConexao().toString(this.getLoja());
		 }
		 else {
			 sql += " AND " + AutomacaoAuxiliar.getInstance().getFiltroLoja("c.LOJA", this.getUsuario());
		 }
		 sql += "\t\t\tGROUP BY c.CODIGO, c.LOJA ORDER BY c.CODIGO)";
		 sql += " GROUP BY LOJA";
		 sql += " UNION";
		 // This third branch covers TOTAL_DIA PDV numbers that match no COMPONENTES code, and the
		 // inner GROUP BY counts each once per PDV number and store.
		 sql += " SELECT 0 AS QTD_PDV_COM_VENDA, 0 AS QTD_PCV_NFCE, 0 AS QTD_PCV_CFE, ";
		 sql += "\t   0 AS QTD_PDV_SEM_VENDA, 0 AS QTD_PSV_NFCE, 0 AS QTD_PSV_CFE,";
		 sql += "\t   COUNT(NUM_PDV) AS QTD_VENDA_SEM_PDV, LOJA, min(DESCRICAO) AS DESCRICAO FROM(";
		 sql += "\t\t\tSELECT t.NUM_PDV, t.LOJA, l.DESCRICAO";
		 sql += "\t\t\tFROM TOTAL_DIA t";
		 sql += "\t\t\tLEFT JOIN COMPONENTES c";
		 sql += "\t\t\tON c.CODIGO = t.NUM_PDV";
		 sql += "\t\t\tINNER JOIN LOJAS l";
		 sql += "\t\t\tON l.CODIGO = t.LOJA";
		 sql += "\t\t\tWHERE c.CODIGO is NULL";
		 sql += "\t\t\tAND t.DATA >= " + this.getConexao().toString(this.getDataOperacao());
		 if (this.getLoja() != 999999L && this.getLoja() != 9999L) {
			 sql += " AND t.LOJA = " + this.getConexao().toString(this.getLoja());
		 }
		 else {
			 sql += " AND " + AutomacaoAuxiliar.getInstance().getFiltroLoja("t.LOJA", this.getUsuario());
		 }
	 	 sql += " GROUP BY t.NUM_PDV, t.LOJA, l.DESCRICAO)";
 		 sql += " GROUP BY LOJA)";
 		 sql += " GROUP BY LOJA ORDER BY LOJA";
		 return this.getConexao().getRecordSet(sql);
	}
	
	/**
	 * Writes a semicolon-separated file with CRLF line ends: a heading per store, one line per
	 * record, then that store's subtotal. If the writer cannot be obtained, nothing follows the
	 * headers set here.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;

		// reset clears anything already buffered in the response before the content type and the
		// file name, built from the operation date as ddMMyyyy, are set.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelPDVLoja" + UtilDate.format(this.getDataOperacao(), "ddMMyyyy") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		int totalPDVs = 0;
		int totalNFCe = 0;
		int totalGeralPDVs = 0;
		int totalGeralNFCe = 0;
		int lojaAtual = 0;
		linha = "Loja;PDV;NFCe;";
		saida.print(linha + "\r\n");
		
		IRecordSet rst = this.getRst();
		if (!rst.next()) {
			saida.print("Não há registros;" + "\r\n");
			rst.close();
			return;
		}
		
		lojaAtual = rst.getInt("LOJA");
		saida.print(Funcoes.format(lojaAtual, "000000") + " - " + rst.getString("DESCRICAO") + " " + rst.getString("SITUACAO") + "\r\n");
		do {
			// When the store changes, the previous store's subtotal is printed and added to the
			// grand totals, then the counters restart and the new store's heading is printed.
			if (lojaAtual != rst.getInt("LOJA")) {
				linha = "" + "\r\n" + "Total;";
				linha += Funcoes.format(totalPDVs, "000") + ";";
				linha += Funcoes.format(totalNFCe, "000") + ";";
				saida.print(linha + "\r\n" + "\r\n");
				totalGeralPDVs += totalPDVs;
				totalGeralNFCe += totalNFCe;
				totalNFCe = 0;
				totalPDVs = 0;
				saida.print(Funcoes.format(rst.getInt("LOJA"), "000000") + " - " + rst.getString("DESCRICAO") + " " + rst.getString("SITUACAO")
						+ "\r\n");
			}
			
			// Every record counts as one PDV; an NFCE byte of 1 also counts toward NFCe and prints
			// Sim.
			totalPDVs++;
			linha = ";";
			linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
			if (rst.getByte("NFCE") == 1) {
				totalNFCe++;
				linha += "Sim";
			} else {
				linha += "Não";
			}
			saida.print(linha + "\r\n");
			lojaAtual = rst.getInt("LOJA");
			
		} while (rst.next());

		saida.print("\r\n");
		linha = "Total;";
		linha += Funcoes.format(totalPDVs, "000") + ";";
		linha += Funcoes.format(totalNFCe, "000") + ";";
		saida.print(linha + "\r\n" + "\r\n");

		linha = "Total Geral;";
		// The last store's subtotal never passes through the store-change branch, so it is added
		// here; with stores of 2 and 1 records the grand total is 003.
		linha += Funcoes.format(totalGeralPDVs + totalPDVs, "000") + ";";
		linha += Funcoes.format(totalGeralNFCe + totalNFCe, "000") + ";";
		saida.print(linha + "\r\n" + "\r\n");

		rst.close();
	}
	
}
