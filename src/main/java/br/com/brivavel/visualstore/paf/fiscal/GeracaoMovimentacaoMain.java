/*
 * Batch entry point that, for a range of stores and a date period, writes one movement text file
 * per store and PDV pair found in TOTAL_DIA. It reads five positional arguments and initialises
 * the Application from the configuration path. It then switches PAF signature validation off
 * globally before running the query. For each grouped row it builds the file name and the store
 * folder, opens an output stream and hands it to a new MovimentacoesR1R4, together with store, PDV
 * and period; that object's print writes the content.
 */
package br.com.brivavel.visualstore.paf.fiscal;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.Movimentacoes;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.MovimentacoesR1R4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Date;

public class GeracaoMovimentacaoMain {
	Movimentacoes movimentacao;
	
	public GeracaoMovimentacaoMain(Conexao conLog, Conexao conBsp) {
		movimentacao = new Movimentacoes(conLog, conBsp);
	}
	
	/**
	 * Arguments are the config path, the first and last store, and the start and end dates as
	 * dd/MM/yyyy. With fewer than five it logs the usage and returns without doing any work. A
	 * non-numeric store makes Integer.valueOf throw NumberFormatException.
	 */
	public static void main (String args[]) throws SQLException, IOException {
		if (args.length < 5) {
			Sistema.log.write("Numero de parametros invalidos");
			Sistema.log.write("PATH_CONF LOJA_INI LOJA_FIM PERIODO_INICIAL PERIODO_FINAL");
			return;
			
		}
		Sistema.log.write("Versao: 1.11");
		String arqConf = args[0];
		int lojaIni = Integer.valueOf(args[1]);
		int lojaFim = Integer.valueOf(args[2]);
		Date dataIni = UtilDate.strToDate(args[3], "dd/MM/yyyy");
		Date dataFim = UtilDate.strToDate(args[4], "dd/MM/yyyy");
		
		Application.ArquivoConf = arqConf;
		Application.initialize();
		// Global flag read by the PAF writers; while it is false, DavPaf treats every signature as
		// valid.
		Sistema.VALIDA_ASSINATURA_PAF = false;

		Conexao conLog = Application.getInstance().getConexaoLog();
		Conexao conBsp = Application.getInstance().getConexaoPrincipal();
		
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("LOJA");
		sql.addCampo("NUM_PDV");
		// Only PDV numbers below 80 are kept, and the store and date bounds are inclusive on both
		// ends.
		sql.addCampo("NUM_PDV", conLog.toString(80), true, "<");
		sql.addCampo("DATA", conLog.toString(dataIni), true, ">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true, "<=");
		sql.addCampo("LOJA", conLog.toString(lojaIni), true, ">=");
		sql.addCampo("LOJA", conLog.toString(lojaFim), true, "<=");
		sql.addGroupBy("LOJA");
		sql.addGroupBy("NUM_PDV");
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		int loja = 0;
		int pdv = 0;
		boolean isFirst = false;
		// The GROUP BY gives one row per store/PDV pair. isFirst is set when a pair differs from
		// the previous row, and that row truncates the file instead of appending to it.
		while (rst.next()) {
			if (loja != rst.getInt("loja") || pdv != rst.getInt("NUM_PDV")) {
				loja = rst.getInt("loja");
				pdv = rst.getInt("NUM_PDV");
				isFirst = true;
			}
			Sistema.log.write("Gerando movimentacoes loja: " + rst.getInt("LOJA") + "; pdv: " + rst.getShort("NUM_PDV"));
			// Example: store 12 and PDV 3 give MOVECF_0012_003_ followed by the start and end
			// dates as ddMMyyyy and then .txt.
			String fileName = "MOVECF_" 
							+ Funcoes.format(rst.getInt("LOJA"), "0000") + "_"
							+ Funcoes.format(rst.getInt("NUM_PDV"), "000") + "_" 
							+ UtilDate.format(dataIni,"ddMMyyyy") + "_"
							+ UtilDate.format(dataFim,"ddMMyyyy") + ".txt";
			// The folder is the AUTOMACAO_PATHCOMP parameter plus lj and the six-digit store, e.g.
			// lj000012/vmix/paf/. mkdirs creates the folder when it is absent and returns false
			// without failing when it already exists.
			String pathLoja = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) +
							"lj" + 
							Funcoes.format(rst.getInt("LOJA"), "000000") + "/vmix/paf/";
			File file = new File(pathLoja);
			file.mkdirs();
			file = null;
			
			Sistema.log.write("Caminho: " + pathLoja + fileName);
			OutputStream out = null;
			if (isFirst) {
				isFirst = false;
				out = new FileOutputStream(pathLoja + fileName, false);
			} else {
				out = new FileOutputStream(pathLoja + fileName, true);
			}
			// A new writer is built for each row; it gets both connections and the stream it
			// prints into.
			MovimentacoesR1R4 obj = new MovimentacoesR1R4(conLog, conBsp);
			obj.setOut(out);
			obj.setLoja(rst.getInt("LOJA"));
			obj.setPdv(rst.getShort("num_pdv"));
			obj.setData(dataIni);
			obj.setDatafim(dataFim);
			obj.print();
		}
		rst.close();
		Sistema.log.write("Geracao concluida");
		
	}
}
