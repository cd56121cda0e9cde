/*
 * Writes a plain-text report of the DAVs issued by one store over a date period into the Saida
 * output. print picks its source from the GERAL.PAFELETRO parameter. When the parameter contains
 * S, rows come from the vw_dav view on a new INTEGRACAO connection; otherwise from dav_emitido on
 * the connection passed to the constructor. It writes a title, the period and a header row, then
 * one fixed-width line per DAV ordered by CODIGO. run calls print and then closes the output, so
 * the store, both dates and the stream must be set before run or print.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

public class DavEmitidos extends Saida implements Runnable {
	private Conexao con = new Conexao();
	private Conexao conInt = new Conexao();
	private Date data = null;
	private Date dataFim = null;
	private int loja = 0;
	private boolean pafEletro = false;
	
	public DavEmitidos(Conexao conBsp) {
		this.con.setConexao(conBsp);
	}

	public void print() throws IOException {
		pafEletro = Funcoes.getParametro("GERAL.PAFELETRO").contains("S");
		IRecordSet rst;
		if (pafEletro) {
			this.conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
			SQLCreator sql = new SQLCreator("vw_dav");
			sql.addCampo("loja", this.conInt.toString(loja), true);
			sql.addCampo("data", this.conInt.toString(data), true, ">=");
			// The upper bound is the day after dataFim and is exclusive, so any time on the last
			// day is included.
			sql.addCampo("data", this.conInt.toString(UtilDate.addDiasData(dataFim, 1)), true, "<");
			sql.addCampo("*");
			sql.addSort("CODIGO", true);
			rst = this.conInt.getRecordSet(sql.getSelect());			
		} else {
			SQLCreator sql = new SQLCreator("dav_emitido");
			sql.addCampo("loja", this.con.toString(loja), true);
			sql.addCampo("data", this.con.toString(data), true, ">=");
			sql.addCampo("data", this.con.toString(UtilDate.addDiasData(dataFim, 1)), true, "<");
			sql.addCampo("*");
			sql.addSort("CODIGO", true);
			rst = this.con.getRecordSet(sql.getSelect());
		}

		super.print(" \r\n");
		super.print("DAV Emitidos\r\n");
		super.print(" \r\n");
		super.print("Periodo de ");
		super.print(UtilDate.format(data,"dd/MM/yyyy") + " ate ");
		super.print(UtilDate.format(dataFim,"dd/MM/yyyy") + "\r\n");
		// The header widths 14, 9, 7, 11 and 6 match the widths used for each data line below.
		super.print("Numero" ,14);
		super.print("Data" ,9);
		super.print("Titulo" ,7);
		super.print("Valor" ,11);
		super.print("COO",6);
		super.print("\r\n");
		String vrNumero,vrData,vrCCF,vrValor;
		
		while (rst.next()) {
			// The store number goes in the billions place: CODIGO 45 in store 3 gives 3000000045,
			// printed as 0003000000045.
			vrNumero = Funcoes.format(rst.getLong("CODIGO")+(this.loja*1000000000L),"0000000000000");
			vrData = UtilDate.format(rst.getDate("data"),"dd/MM/yy");
			vrValor = Funcoes.format(rst.getDouble("valor"),"###,##0.00");
			vrCCF = Funcoes.format(rst.getLong("COO_VENDA"),"000000");
					
			super.print(vrNumero,14);
			super.print(vrData,9);
			super.print(rst.getString("Titulo"),7);
			super.print(Funcoes.fill(vrValor," ",10),11);
			// The COO is printed only when it is nonzero, so a DAV without a sale ends its line
			// after the value column.
			if (rst.getLong("COO_VENDA")!=0)
				super.print(vrCCF,6);
			super.print("\r\n");
		}
		
		super.print(" \r\n");
		super.print(" \r\n");
		super.print(" \r\n");

		rst.close();
		rst = null;
	
	}

	private static Conexao getConBsp() {
		return ConexaoConsole.getConexao(DavEmitidos.class.getCanonicalName());
	}
	
	/**
	 * An IOException is printed and swallowed, so a thread running this finishes normally even if
	 * the report is incomplete.
	 */
	public void run() {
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

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public static void main(String args[]) throws IOException {
		DavEmitidos obj = new DavEmitidos(getConBsp());
		
		obj.setData(UtilDate.strToDate("28/07/2001" ,"dd/MM/yyyy"));
		obj.setDataFim(UtilDate.strToDate("29/07/2011","dd/MM/yyyy"));
		obj.setLoja(1);
		obj.print();
		
	}
}
