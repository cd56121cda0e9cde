/*
 * Writes one pipe-terminated line for a store and PDV from the most recent total_dia row dated
 * before the chosen day: the date, grand total in hundredths, reduction number, CRO and gross
 * sales in hundredths. setData, setLoja and setNumPdv must run before print, and print throws when
 * no row qualified.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

public class ReducaoZ extends Saida implements Runnable {

	/**
	 * The constructor copies the given connection into this instance through setConexao instead of
	 * replacing the reference.
	 */
	private Conexao con = new Conexao();
	private final char SEPARADOR = '|';
	private Date data = null;
	private int loja = 0;
	private short numPdv = 0;

	public ReducaoZ(Conexao con) {

		this.con.setConexao(con);

	}

	public boolean print() throws IOException {

		// Resets the time to midnight, so with the strict "<" filter a 15:30 timestamp on the
		// chosen day still admits only rows from earlier days.
		data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("00:00:00 000", "HH:mm:ss SSS"));

		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true, "<");
		sql.addCampo("num_pdv", con.toString(numPdv), true);
		// Newest first; only the first row is read, so this yields the latest earlier day.
		sql.addSort("data", false);
		sql.addCampo("data");
		sql.addCampo("gt_final");
		sql.addCampo("num_reducao");
		sql.addCampo("cro");
		sql.addCampo("VENDA_BRUTA");

		IRecordSet rst = con.getRecordSet(sql.getSelect());
		boolean retorno = false;
		if (rst.next()) {
			super.print(UtilDate.format(rst.getDate("data"), "dd/MM/yyyy") + SEPARADOR);
			// A grand total of 1234.56 becomes 123456 and is written as "0000000123456".
			super.print(Funcoes.format(rst.getDouble("gt_final") * 100, "0000000000000") + SEPARADOR);
			super.print(Funcoes.format(rst.getInt("num_reducao"), "0000") + SEPARADOR);
			super.print(Funcoes.format(rst.getInt("cro"), "0000") + SEPARADOR);
			super.print(Funcoes.format(rst.getDouble("VENDA_BRUTA") * 100, "0000000000000") + SEPARADOR);
		}

		rst.close();
		rst = null;

		// Nothing was written when no row matched, and that case is reported as an exception.
		if (super.isEmpty()) {
			throw new RuntimeException("Sem movimentação");
		}
		return retorno;

	}

	private static Conexao getConLog() {
		return ConexaoConsole.getConexao(ReducaoZ.class.getCanonicalName());
	}

	@Override
	public void run() {
		try {
			// The output is closed only after a successful print; a "Sem movimentação" exception
			// skips the close and leaves run.
			this.print();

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

	public static void main(String[] args) throws IOException {

		ReducaoZ obj = new ReducaoZ(getConLog());

		obj.setData(UtilDate.strToDate("07/07/2010", "dd/MM/yyyy"));
		obj.setLoja(1);
		obj.setNumPdv((short) 10);
		obj.print();

	}

}
