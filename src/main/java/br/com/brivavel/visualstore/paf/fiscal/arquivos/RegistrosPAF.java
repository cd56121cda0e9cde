/*
 * Builds a PAF movement file for one store and PDV over a date range by running a fixed sequence
 * of block writers (U1, A2, P2, E2, E3, D2, D3, H2, R01–R07, J1, J2) that all write through this
 * object as their Saida. With red_z set, the PDV log is first converted by a queued task and then
 * signed before any block runs. Each constructor call reopens a log file held in static writers
 * shared by every instance. main reads store, PDV and date range from the console and calls gerar
 * once for the chosen PDV or once per registered PDV, each producing its own MOVECF file.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.a.A2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.d.D2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.d.D3;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.e.E2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.e.E3;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.h.H2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.j.J1;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.j.J2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.p.P2;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R01;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R02;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R03;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R04;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R05;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R06;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r.R07;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.processo.pdv.ConverterPdv;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public class RegistrosPAF extends Saida implements Runnable {

	private Conexao con = new Conexao();
	private Conexao conDataBsp = new Conexao();
	/**
	 * Automation codes collected through add and cleared through clear; only E2 receives this
	 * list.
	 */
	private List<Long> produtosFiltro = new ArrayList<Long>();
	private Date dataCriacao = new Date();
	private int loja = 0;
	private short pdv = 0;
	private Date data = null;
	private Date datafim = null;
	private String laudo = "";
	/**
	 * When true, printDia converts and signs the PDV log first, and every block also receives the
	 * flag.
	 */
	private boolean red_z = false;
	/**
	 * Handed to every block; gerar turns it off before printing.
	 */
	private boolean validarAssinatura = true;
	/**
	 * Static, so all instances share one log writer pair, and each new instance replaces the
	 * previous one.
	 */
	static FileWriter arq = null;
	static PrintWriter gravarArq = null;
	
	public RegistrosPAF(Conexao con, Conexao conDataBsp) {
		this.con.setConexao(con);
		this.conDataBsp.setConexao(conDataBsp);
		
		// The log file name uses pdv while it still holds its initial 0, since setPdv can only run
		// after construction. It lies under GERAL.PATHCENTRAL, a folder every host has.
		File f = new File(Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "vmix/log/DocumentsRegistrosPAF_PDV"+pdv+".txt");
		f.getParentFile().mkdirs();
		// Deleting and recreating the file starts each instance with an empty log.
		f.delete();
		try {
			f.createNewFile();
			arq = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		gravarArq = new PrintWriter(arq);
	}

	public void print() throws IOException {

		data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));

		// printDia catches block failures itself, so an empty output afterwards is the only sign
		// here that nothing was produced.
		printDia();

		if (super.isEmpty()) {
			throw new RuntimeException("Sem movimentação");
		}
	}

	private void printDia() throws IOException {

		if (isRed_z()) {
			// Conversion must finish before signing, and both before any block reads the movement
			// data; a failed conversion stops with an IOException.
			if (!converterLog()) {
				throw new IOException("Falha ao converter log do PDV " + pdv);
			}
			PafGenerico.assinaLog();
			PafGenerico.assinaRegistros();
		}

		// Construction order matters: u1 is passed to P2, E2, D2, H2, J1 and J2, and e3 is built
		// before every block that takes its impressoraData.
		U1 u1 = new U1(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim);
		A2 a2 = new A2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim);
		P2 p2 = new P2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1);
		E2 e2 = new E2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1, produtosFiltro);
		E3 e3 = new E3(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim);
		D2 d2 = new D2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1, e3.impressoraData);
		D3 d3 = new D3(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim);
		H2 h2 = new H2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1, e3.impressoraData);
		R01 r01 = new R01(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, laudo, e3.impressoraData);
		R02 r02 = new R02(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		R03 r03 = new R03(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		R04 r04 = new R04(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		R05 r05 = new R05(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		R06 r06 = new R06(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		R07 r07 = new R07(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, e3.impressoraData);
		J1 j1 = new J1(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1);
		J2 j2 = new J2(this, isRed_z(),con, loja, validarAssinatura, pdv, data, datafim, u1);

		// The list order is the order in which the blocks are written to the file.
		ArrayList<Block> listaBlock = new ArrayList<Block>();
		listaBlock.add(u1);
		listaBlock.add(a2);
		listaBlock.add(p2);
		listaBlock.add(e2);
		listaBlock.add(e3);
		listaBlock.add(d2);
		listaBlock.add(d3);
		listaBlock.add(h2);
		listaBlock.add(r01);
		listaBlock.add(r02);
		listaBlock.add(r03);
		listaBlock.add(r04);
		listaBlock.add(r05);
		listaBlock.add(r06);
		listaBlock.add(r07);
		listaBlock.add(j1);
		listaBlock.add(j2);

		for (Block block : listaBlock) {
			Sistema.log.write("bloco " + block.getEnumBlock().getDescricao());
			
			// A failing block is logged and skipped, so the file keeps the blocks that succeeded.
			try {
				block.writeBlock();
			} catch (Exception e) {
				Sistema.log.write("Erro ao processar bloco " + block.getEnumBlock().getDescricao());
				e.printStackTrace();
			}
		}

	}

	private boolean converterLog() {
		// The converter is set up with this instance's day and store and with pdvfinal set to this
		// PDV before it is queued.
		ConverterPdv objConverterLog = new ConverterPdv();
		objConverterLog.emUso = true;
		objConverterLog.data = data;
		objConverterLog.loja = loja;
		objConverterLog.pdvfinal = pdv;
		objConverterLog.pdvinicial = 0;
		objConverterLog.pdvatual = 999;
		// Returns false when the task cannot be queued or waiting on it fails; printDia stops
		// on this result.
		Tarefa tarefa = Tarefas.addProcessox(objConverterLog, Sistema.Processo_ConversaoLog, 999999,
				objConverterLog.getDescricao(), objConverterLog.loja);

		if (tarefa == null) {
			return false;
		}

		// A queued task counts as success only when waittarefa reports true.
		if (!AutomacaoAuxiliar.waittarefa(tarefa)) {
			return false;
		}
		return true;
	}

	public void add(long codAutomaca) {
		produtosFiltro.add(codAutomaca);
	}

	public void clear() {
		produtosFiltro.clear();
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getPdv() {
		return pdv;
	}

	public void setPdv(short pdv) {
		this.pdv = pdv;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDatafim() {
		return datafim;
	}

	public void setDatafim(Date datafim) {
		this.datafim = datafim;
	}

	public boolean checkMovtoZDia() {
		// True when an evento row exists for this PDV, store and day with tipoevento 2; data is
		// compared as currently set.
		SQLCreator sql = new SQLCreator("evento");
		sql.addCampo("pdv", con.toString(pdv), true);
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("tipoevento", con.toString(2), true);
		return sql.getExiste(con);
	}

	@Override
	public void run() {
		try {
			this.print();

			super.getOut().close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException {

		// The first argument, when present, names the configuration file; otherwise the default
		// name is used.
		Application.ArquivoConf = args.length > 0 ? args[0] : "VM_VisualStore_Adm.conf";
		Application.initialize();
		Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();
		Conexao conLog = Application.getInstance().getConexaoLog();
		Scanner in = new Scanner(System.in);
		
		Sistema.log.write("Entre com a loja: ");
		int loja = in.nextInt();
		Sistema.log.write("Entre com o pdv (0 para todos): ");
		short pdv = in.nextShort();
		Sistema.log.write("Entre com a data inicial (dd/MM/yyyy): ");
		Date dataIni = UtilDate.strToDate(in.next(), "dd/MM/yyyy");
		Sistema.log.write("Entre com a data final (dd/MM/yyyy): ");
		Date dataFim = UtilDate.strToDate(in.next(), "dd/MM/yyyy");
		Sistema.log.write("Utiliza DAV? <1> Sim  <0> Nao: ");
		boolean usaDAV = (in.nextInt() == 1);
		
		// Output folder per store: the store code filled with "0" to six characters under lj, then
		// vmix/paf.
		String path = Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "/lj"
				+ Funcoes.fill(String.valueOf(loja), "0", 6) + "/vmix/paf/";
		
		Sistema.log.write("Iniciou processo.");
		
		// A specific PDV yields one file and returns before the closing log line.
		if (pdv != 0) {
			gerar(conLog, conDataBsp, loja, pdv, dataIni, dataFim, usaDAV, path);
			return;
		}

		// Lists the store's components of type P whose NFCE and VASILHAME flags are zero; each
		// CODIGO is treated as a PDV number.
		IRecordSet rst = conDataBsp.getRecordSet(
				"SELECT * FROM COMPONENTES  WHERE TIPO = 'P' " + " AND NFCE = 0 AND VASILHAME = 0 AND LOJA = "
						+ conDataBsp.toString(loja));
		
		if (!rst.next()) {
			Sistema.log.write("Sem PDVs cadastrados.");
			rst.close();
			return;
		}
		
		// One file is produced per registered PDV row.
		do {
			gerar(conLog, conDataBsp, loja, rst.getShort("CODIGO"), dataIni, dataFim, usaDAV, path);
		} while (rst.next());
			
		rst.close();
		Sistema.log.write("Terminou processo.");

	}

	/**
	 * Errors are logged with their message and swallowed, so one PDV's failure does not stop the
	 * loop over the others.
	 */
	private static void gerar(Conexao conLog, Conexao conDataBsp, int loja, short pdv, Date dataIni, Date dataFim,
			boolean usaDAV, String path) {
		
		try {
			// A fresh instance per PDV also reopens the shared static log writer.
			RegistrosPAF obj = new RegistrosPAF(conLog, conDataBsp);
			obj.setLoja(loja);
			obj.setPdv(pdv);
			obj.setData(dataIni);
			obj.setDatafim(dataFim);
			// The laudo value reaches the file only through R01.
			obj.laudo = "0203";
			obj.validarAssinatura = false;

			// Store 1 and PDV 10 give MOVECF_0001_010_ followed by the start and end dates as
			// ddMMyyyy, joined by "_", with .txt appended.
			File file = new File(path + "/MOVECF_" + Funcoes.format(loja, "0000") + "_" + Funcoes.format(pdv, "000") + "_"
					+ UtilDate.format(dataIni, "ddMMyyyy") + "_" + UtilDate.format(dataFim, "ddMMyyyy") + ".txt");
			// try-with-resources closes the movement file even when print throws.
			try (OutputStream out = new FileOutputStream(file)) {

				obj.setOut(out);
				obj.print();
				// Closes the shared log writer once this PDV's file is printed; an exception from
				// print skips this close.
				gravarArq.close();
			}
		} catch (Exception e) {
			Sistema.log.write("Erro ao gerar. " + e.getMessage());
		}
		
	}

	public void setLaudo(String laudo) {
		this.laudo = laudo;
	}

	public String getLaudo() {
		return this.laudo;
	}

	public boolean isRed_z() {
		return red_z;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setRed_z(boolean red_z) {
		this.red_z = red_z;
	}
}
