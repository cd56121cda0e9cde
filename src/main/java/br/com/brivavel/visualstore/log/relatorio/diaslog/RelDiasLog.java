/*
 * Builds a PDF report of per-store day-log rows, showing each store, the date and whether the day
 * is marked consistent and has statistics. loadDocument first prints the filter header, then
 * defines a four-column table and fills it row by row from the record set returned by getRst.
 * getRst gets the stores the user may see within the configured store range, then selects DIAS_LOG
 * rows joined with LOJAS for those stores within the period, sorted by DATA. The period, store
 * range, user and header text are read from the RelDiasLogData fields, so they must be set before
 * the document is generated.
 */
package br.com.brivavel.visualstore.log.relatorio.diaslog;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;

import java.util.Vector;

public class RelDiasLog extends RelDiasLogData {

	public RelDiasLog(Conexao con) {
		super();
		super.setPageOrientaton(1);
		super.setConexao(con);
		super.setTitulo("Relatório Dias Log");
	}

	@Override
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();
			PdfTable p = null;
			p = new PdfTable(this, 4);
			p.setAlinhamento(Cell.ALIGN_CENTER);
			p.setHeader(0, "Loja", 250, 0);
			p.setHeader(1, "Data", 60, 1);
			p.setHeader(2, "Consistente", 80, 1);
			p.setHeader(3, "Estatística", 80, 1);
			p.printHeader();

			IRecordSet rst = getRst();
			while (rst.next()) {
				// Store code 7 with description "Centro" prints as "0007 - Centro".
				p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000") + " - " + rst.getString("DESCRICAO"));
				p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				// Both boolean flags print as the literal text SIM or NAO.
				p.setValor(2, rst.getBoolean("CONSISTIDO") ? "SIM" : "NAO");
				p.setValor(3, rst.getBoolean("ESTATISTICA") ? "SIM" : "NAO");
				p.printLine();
			}
			p.printTable();
			// The record set is closed only after the whole table has printed; any failure along
			// the way surfaces as a RuntimeException carrying a fixed message.
			rst.close();
		}catch(Exception e){
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	private IRecordSet getRst(){
		String sLoja = "";
		// The final true argument is passed through to the lookup as is; the result is the store
		// list that fills the IN clause below.
		Vector<Integer> lojas = LojasInfo.getFiltroLojas(super.getConexao(), getUser(), getLojaIni(), getLojaFim(), true);
 		for(Integer loja : lojas){
 			sLoja += loja + ",";
 		}
 		// Strips the trailing comma: stores 1 and 5 give "1,5,"; this yields "1,5". With no stores
 		// the list becomes "NULL", so the clause matches no row.
 		if (sLoja.length() > 0){
 			sLoja = sLoja.substring(0, sLoja.length()-1);
 		} else {
 			sLoja = "NULL";
 		}
 		
		SQLCreator sql = new SQLCreator("DIAS_LOG INNER JOIN LOJAS ON (LOJA=CODIGO)");
		sql.addCampo("DATA");
		sql.addCampo("LOJA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CONSISTIDO");
		sql.addCampo("ESTATISTICA");
		// The list is wrapped in parentheses to form the IN operand, for example "(1,5)".
		sql.addCampo("LOJA", "(" + sLoja + ")", true, " in ");
		// Both period bounds are inclusive and are turned into query literals by the connection's
		// own date conversion.
		sql.addCampo("DATA", super.getConexao().toString(getPeriodoIni()), true, ">=");
		sql.addCampo("DATA", super.getConexao().toString(getPeriodoFim()), true, "<=");
		sql.addSort("DATA", false);
		return getConexao().getRecordSet(sql.getSelect());
	}
	
	public void gerarCabecalho(){
		try {
			super.clearFiltros();
			super.addFiltro(lblPeriodo +  UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			// With the default range this line reads "Loja: 0000 à 9999".
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(),"0000") + lblSeparador + Funcoes.format(getLojaFim(),"0000"));		
			// The text is appended unchanged and is empty unless setLojasLiberadas was called.
			addFiltro("Lojas do Usuário: " + LojasLiberadas);
			super.printFiltros();
		} catch (Exception e) {
			// Header errors are only printed, so loadDocument goes on to build the table even when
			// the filters were not printed.
			e.printStackTrace();
		}
	}
	
}
