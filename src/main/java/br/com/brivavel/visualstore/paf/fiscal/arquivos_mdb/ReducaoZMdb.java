/*
 * Finds the newest daily log database before a given date and writes that day's totals for one PDV
 * as a pipe-separated line to the Saida output. print walks back one day at a time, starting the
 * day before data, until ExisteLG finds a file under path. It then opens that file through
 * getNovaConexaoMdb and reads the total_dia row for that date and numPdv. data, path, numPdv and
 * tipoconex must be set before print runs.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ReducaoZMdb extends Saida implements Runnable {

	private Conexao con;
	/**
	 * Written after every field, including the last one.
	 */
	private final char SEPARADOR = '|';
	private Date data = null;
	private int loja = 0;
	private short numPdv = 0;
	private String path = "";
	private byte tipoconex = 0;


	/**
	 * Builds its own Conexao around the given one; print later calls setConexao on it again with
	 * the log database connection.
	 */
	public ReducaoZMdb(Conexao con) {
		this.con = new Conexao();
		this.con.setConexao(con);
	}


	public boolean print() throws IOException {
		// volta dia a dia ate achar um arquivo LG existente
		// The names carry a two-digit year, so after 100 years back every name has been tried and
		// the walk stops with nothing found.
		Date dataAux = UtilDate.addDiasData(data, -1);
		Date dataLimite = UtilDate.addDiasData(data, -36525);
		while (!ExisteLG(dataAux)) {
			if (!dataAux.after(dataLimite))
				throw new RuntimeException("Sem movimentação");
			dataAux = UtilDate.addDiasData(dataAux, -1);
		}

		// getNovaConexaoMdb returns null when tipoconex is zero, so tipoconex must be set before
		// print.
		con.setConexao(getNovaConexaoMdb(dataAux));


		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("data", con.toString(dataAux), true);
		sql.addCampo("num_pdv", con.toString(numPdv), true);
		sql.addSort("data", false);
		sql.addCampo("data");
		sql.addCampo("gt_final");
		sql.addCampo("num_reducao");
		sql.addCampo("cro");
		sql.addCampo("VENDA_BRUTA");

		IRecordSet rst = con.getRecordSet(sql.getSelect());

		boolean retorno = false;
		// Only the first row is used. Money values are multiplied by 100 and padded to 13 digits,
		// so a gt_final of 1234.56 becomes 0000000123456; counters are padded to 4 digits.
		if (rst.next()) {
			super.print(UtilDate.format(rst.getDate("data"), "dd/MM/yyyy") + SEPARADOR);
			super.print(Funcoes.format(rst.getDouble("gt_final") * 100, "0000000000000") + SEPARADOR);
			super.print(Funcoes.format(rst.getInt("num_reducao"), "0000") + SEPARADOR);
			super.print(Funcoes.format(rst.getInt("cro"), "0000") + SEPARADOR);
			super.print(Funcoes.format(rst.getDouble("VENDA_BRUTA") * 100, "0000000000000") + SEPARADOR);
		}
		rst.close();
		rst = null;
		// If Saida reports nothing written, no row matched the date and PDV; this is reported with
		// the same message as finding no log file.
		if (super.isEmpty())
			throw new RuntimeException("Sem movimentação");

		return retorno;
	}

	private static Conexao getConLog() {
		return ConexaoConsole.getConexao(ReducaoZMdb.class.getCanonicalName());
	}

	@Override
	public void run() {
		// Only IOException is caught; the RuntimeException that print throws when nothing is found
		// passes out of run.
		try {
			print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(short numPdv) {
		this.numPdv = numPdv;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public byte getTipoconex() {
		return tipoconex;
	}

	public void setTipoconex(byte tipoconex) {
		this.tipoconex = tipoconex;
	}

	private boolean ExisteLG(Date data) {
		boolean retorno = false;
		try {

			if (!this.path.equals("")) {
				// path is joined without a separator, so it must end with one; for 5 January 2011
				// the name is LG010511.mdb. An empty path gives false.
				File arquivo = new File(path + "LG" + UtilDate.format(data, "MMddyy") + ".mdb");
				if (arquivo.isFile())
				{
					retorno = true;
				}


			}
		} catch (Exception e) {
			Sistema.log.write("Não foi possível encontrar o arquivo LG" 
								+ UtilDate.format(data, "MMddyy") + ".mdb");
		}
		return retorno;
	}

	/**
	 * Uses path as the server and the LG file name as the database. On any failure it logs the
	 * path and returns whatever was built, which may be null or an object whose openConexao threw.
	 */
	public Conexao getNovaConexaoMdb(Date datalog) {
		Conexao objConMdbLog = null;
		try {
			if (tipoconex != 0) {
				objConMdbLog = new Conexao();
				objConMdbLog.setTipoConexao(tipoconex);
				objConMdbLog.setServidor(path.trim());
				objConMdbLog.setBanco("LG" + UtilDate.format(datalog, "MMddyy") + ".mdb");
				objConMdbLog.openConexao();
				return objConMdbLog;
			}
			else {
				return objConMdbLog;
			}
		} catch (Exception e) {
			Sistema.log.write("Parâmetros não encontrados.");
			Sistema.log.write("Não foi possível estabelecer conexão com o banco de dados de LG"
							+ UtilDate.format(datalog, "MMddyy") + ".mdb");
			Sistema.log.write("Path: " + this.path);
		}
		return objConMdbLog;
	}

	public static void main(String[] args) throws IOException {
		ReducaoZMdb obj = new ReducaoZMdb(ReducaoZMdb.getConLog());
		obj.setPath("D:\\clientes\\loja_exemplo\\vmix\\databsp\\");

		obj.setData(UtilDate.strToDate("05/01/2011", "dd/MM/yyyy"));
		obj.setLoja(1);
		obj.setNumPdv((short) 10);
		obj.print();
	}
}
