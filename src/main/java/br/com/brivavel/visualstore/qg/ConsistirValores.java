/*
 * Compares sales totals of one store, PDV and day from three sources: the reduction view, the
 * coupon item view and the coupon header view. Each total is computed once over all records and
 * once only over records that join to VM_LOG.EVENTO on store, date, PDV, coupon event and NSU.
 * carregar sets the key fields and runs the six queries; isValid then turns mismatches into a
 * code, and print writes one row aligned with printHeader. Every total is rounded to two decimals,
 * so the equality checks compare rounded values.
 */
package br.com.brivavel.visualstore.qg;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.io.PrintStream;
import java.util.Date;

public class ConsistirValores extends Base {
	private int loja;

	private short pdv;

	private Date data;

	/**
	 * Totals over all records; totalDia is public so callers can skip days with no sales.
	 */
	private double itemVenda = 0;

	public double totalDia = 0;

	private double totalCupom = 0;

	/**
	 * Same three totals, restricted to records that have a matching EVENTO row.
	 */
	private double itemVendaEvento = 0;

	private double totalDiaEvento = 0;

	private double totalCupomEvento = 0;

	public ConsistirValores(Conexao conLog) {
		super.setConexao(conLog);
	}

	/**
	 * Must run before isValid or print; the key fields are set first because every query reads
	 * them, and the error list is reset for each day.
	 */
	public void carregar(int loja, short pdv, Date data) {
		Erro.inicializar();

		this.loja = loja;
		this.pdv = pdv;
		this.data = data;

		itemVenda = getItemVenda();
		totalDia = getTotalDia();
		totalCupom = getTotalCupom();

		itemVendaEvento = getItemVendaEvento();
		totalDiaEvento = getTotalDiaEvento();
		totalCupomEvento = getTotalCupomEvento();
	}

	/**
	 * Sums gross sale minus cancellation minus discount from the reduction view; if the query
	 * returns no row, the result stays 0.
	 */
	private double getTotalDia() {
		double valor = 0;
		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_REDUCAO");
		sql
				.addCampo("sum(VL_VENDABRUTA - VL_CANCELAMENTO - VL_DESCONTO) as VENDA_LIQUIDA");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();
		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Same sum as getTotalDia, but the inner join keeps only reductions that match an EVENTO row
	 * on all five keys.
	 */
	private double getTotalDiaEvento() {
		double valor = 0;
		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_REDUCAO VW "
				+ "INNER JOIN VM_LOG.EVENTO E ON "
				+ "VW.NU_LOJA = E.LOJA AND "
				+ "VW.DT_EMISSAO = E.DATA AND "
				+ "VW.NU_PDV = E.PDV AND "
				+ "VW.NU_EVENTOCUPOM = E.EVENTO_CUPOM AND "
				+ "VW.NU_EVENTONSU = E.EVENTO_NSU");
		sql
				.addCampo("sum(VL_VENDABRUTA - VL_CANCELAMENTO - VL_DESCONTO) as VENDA_LIQUIDA");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();
		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Item net value of non-cancelled coupons plus their surcharge, with a null item discount
	 * counted as 0: items of 100.00 with a 5.00 discount and a 2.00 surcharge give 97.00.
	 */
	private double getItemVenda() {
		double valor = 0;

		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCALPRODUTO");
		sql
				.addCampo("sum(VL_PRECOTOTAL - nvl(VL_DESCONTO, 0)) as VENDA_LIQUIDA");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		sql.addCampo("NU_CANCELADO", this.toString(0), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();

		sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCAL");
		sql.addCampo("sum(VL_ACRESCIMO) as ACRESCIMO");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		sql.addCampo("NU_CANCELADO", this.toString(0), true);
		rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("ACRESCIMO");
		}
		rst.close();

		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Same two sums as getItemVenda, each limited to coupons that match an EVENTO row.
	 */
	private double getItemVendaEvento() {
		double valor = 0;

		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCALPRODUTO VW "
				+ "INNER JOIN VM_LOG.EVENTO E ON "
				+ "VW.NU_LOJA = E.LOJA AND "
				+ "VW.DT_EMISSAO = E.DATA AND "
				+ "VW.NU_PDV = E.PDV AND "
				+ "VW.NU_EVENTOCUPOM = E.EVENTO_CUPOM AND "
				+ "VW.NU_EVENTONSU = E.EVENTO_NSU");
		sql
				.addCampo("sum(VL_PRECOTOTAL - nvl(VL_DESCONTO, 0)) as VENDA_LIQUIDA");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		sql.addCampo("NU_CANCELADO", this.toString(0), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();

		sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCAL VW "
				+ "INNER JOIN VM_LOG.EVENTO E ON "
				+ "VW.NU_LOJA = E.LOJA AND "
				+ "VW.DT_EMISSAO = E.DATA AND "
				+ "VW.NU_PDV = E.PDV AND "
				+ "VW.NU_EVENTOCUPOM = E.EVENTO_CUPOM AND "
				+ "VW.NU_EVENTONSU = E.EVENTO_NSU");
		sql.addCampo("sum(VL_ACRESCIMO) as VL_ACRESCIMO");
		sql.addCampo("NU_LOJA", super.toString(loja), true);
		sql.addCampo("NU_PDV", super.toString(pdv), true);
		sql.addCampo("DT_EMISSAO", super.toString(data), true);
		sql.addCampo("NU_CANCELADO", this.toString(0), true);
		rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VL_ACRESCIMO");
		}
		rst.close();

		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Coupon gross minus cancellation, with a null cancellation counted as 0, then minus the item
	 * discounts of the same non-cancelled coupons: 110.00 gross, 10.00 cancelled and 5.00 of
	 * discounts give 95.00.
	 */
	private double getTotalCupom() {
		double valor = 0;

		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCAL VW");
		sql
				.addCampo("sum(VW.VL_VENDABRUTA - nvl(VW.VL_CANCELAMENTO, 0)) as VENDA_LIQUIDA");
		sql.addCampo("VW.NU_LOJA", super.toString(loja), true);
		sql.addCampo("VW.NU_PDV", super.toString(pdv), true);
		sql.addCampo("VW.DT_EMISSAO", super.toString(data), true);
		sql.addCampo("VW.NU_CANCELADO", this.toString(0), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();

		sql = new SQLCreator(
				"INTEGRACAO.VW_CUPOMFISCAL VW "
						+ "INNER JOIN INTEGRACAO.VW_CUPOMFISCALPRODUTO VWP ON "
						+ "VW.DT_EMISSAO = VWP.DT_EMISSAO and "
						+ "VW.NU_LOJA = VWP.NU_LOJA and "
						+ "VW.NU_PDV = VWP.NU_PDV and "
						+ "VW.NU_EVENTOCUPOM = VWP.NU_EVENTOCUPOM and "
						+ "VW.NU_EVENTONSU = VWP.NU_EVENTONSU");
		sql.addCampo("sum(nvl(VWP.VL_DESCONTO, 0)) as DESCONTOS");
		sql.addCampo("VW.NU_LOJA", super.toString(loja), true);
		sql.addCampo("VW.NU_PDV", super.toString(pdv), true);
		sql.addCampo("VW.DT_EMISSAO", super.toString(data), true);
		sql.addCampo("VW.NU_CANCELADO", this.toString(0), true);
		rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor -= rst.getDouble("DESCONTOS");
		}
		rst.close();
		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Same as getTotalCupom, with both queries limited to coupons that match an EVENTO row; the
	 * second query joins both EVENTO and the item view.
	 */
	private double getTotalCupomEvento() {
		double valor = 0;

		SQLCreator sql = new SQLCreator("INTEGRACAO.VW_CUPOMFISCAL VW "
				+ "INNER JOIN VM_LOG.EVENTO E ON "
				+ "VW.NU_LOJA = E.LOJA AND "
				+ "VW.DT_EMISSAO = E.DATA AND "
				+ "VW.NU_PDV = E.PDV AND "
				+ "VW.NU_EVENTOCUPOM = E.EVENTO_CUPOM AND "
				+ "VW.NU_EVENTONSU = E.EVENTO_NSU");
		sql
				.addCampo("sum(VW.VL_VENDABRUTA - nvl(VW.VL_CANCELAMENTO, 0)) as VENDA_LIQUIDA");
		sql.addCampo("VW.NU_LOJA", super.toString(loja), true);
		sql.addCampo("VW.NU_PDV", super.toString(pdv), true);
		sql.addCampo("VW.DT_EMISSAO", super.toString(data), true);
		sql.addCampo("VW.NU_CANCELADO", this.toString(0), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor += rst.getDouble("VENDA_LIQUIDA");
		}
		rst.close();

		sql = new SQLCreator(
				"INTEGRACAO.VW_CUPOMFISCAL VW "
						+ "INNER JOIN VM_LOG.EVENTO E ON "
						+ "VW.NU_LOJA = E.LOJA AND "
						+ "VW.DT_EMISSAO = E.DATA AND "
						+ "VW.NU_PDV = E.PDV AND "
						+ "VW.NU_EVENTOCUPOM = E.EVENTO_CUPOM AND "
						+ "VW.NU_EVENTONSU = E.EVENTO_NSU "
						+ "INNER JOIN INTEGRACAO.VW_CUPOMFISCALPRODUTO VWP ON "
						+ "VW.DT_EMISSAO = VWP.DT_EMISSAO and "
						+ "VW.NU_LOJA = VWP.NU_LOJA and "
						+ "VW.NU_PDV = VWP.NU_PDV and "
						+ "VW.NU_EVENTOCUPOM = VWP.NU_EVENTOCUPOM and "
						+ "VW.NU_EVENTONSU = VWP.NU_EVENTONSU");
		sql.addCampo("sum(nvl(VWP.VL_DESCONTO, 0)) as DESCONTOS");
		sql.addCampo("VW.NU_LOJA", super.toString(loja), true);
		sql.addCampo("VW.NU_PDV", super.toString(pdv), true);
		sql.addCampo("VW.DT_EMISSAO", super.toString(data), true);
		sql.addCampo("VW.NU_CANCELADO", this.toString(0), true);
		rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			valor -= rst.getDouble("DESCONTOS");
		}
		rst.close();
		return Funcoes.doubleRound(valor, 2);
	}

	/**
	 * Pads on the left with spaces up to width t, and a string already that long is returned
	 * unchanged, so fillL("97.0", 6) gives two spaces then 97.0.
	 */
	protected static String fillL(String v, int t) {
		String retorno = v;
		while (retorno.length() < t) {
			retorno = " " + retorno;
		}
		return retorno;
	}

	/**
	 * Pads on the right with spaces; used for the header and the text columns.
	 */
	protected static String fillR(String v, int t) {
		String retorno = v;
		while (retorno.length() < t) {
			retorno += " ";
		}
		return retorno;
	}

	/**
	 * The checks run in order, and a later mismatch overwrites an earlier code, so only the last
	 * failing check is reported: 0 when all pass, 2 for item versus day, 4 for item versus coupon,
	 * 7 for event item versus event coupon. For example, itemVenda 97.00, totalDia 97.00 and
	 * totalCupom 95.00 give 4. totalDiaEvento is printed but not compared.
	 */
	public int isValid() {
		int retorno = 0;

		if (itemVenda != totalDia) {
			retorno = 2;
		}

		if (itemVenda != totalCupom) {
			retorno = 4;
		}

		if (itemVendaEvento != totalCupomEvento) {
			retorno = 7;
		}
		return retorno;
	}

	/**
	 * Column widths match those in print, so header and rows line up.
	 */
	public void printHeader(PrintStream out) {
		out.print(fillR("Status", 8));
		out.print('\t');
		out.print(fillR("Loja", 5));
		out.print('\t');
		out.print(fillR("PDV", 5));
		out.print('\t');
		out.print(fillR("Data",10));
		out.print('\t');
		out.print(fillR("Item Venda",10));
		out.print('\t');
		out.print(fillR("Total Cupom",11));
		out.print('\t');
		out.print(fillR("Total Dia",9));
		out.print('\t');
		out.print("|");
		out.print('\t');
		out.print(fillR("Item Venda2",11));
		out.print('\t');
		out.print(fillR("Total Cupom2",12));
		out.print('\t');
		out.print(fillR("Total Dia2",10));
		out.println(" ");
	}

	public void print(PrintStream out) {
		// A failing row shows FALSE- and the code padded to two characters, eight in all like OK;
		// numbers use the default text form of double, such as 97.0.
		out.print(isValid() == 0 ? fillR("OK", 8) : "FALSE-"
				+ fillR(String.valueOf(isValid()), 2));
		out.print('\t');
		out.print(fillR(String.valueOf(loja), 5));
		out.print('\t');
		out.print(fillR(String.valueOf(pdv), 5));
		out.print('\t');
		out.print(fillR(UtilDate.format(data, "dd/MM/yyyy"), 10));
		out.print('\t');
		out.print(fillL(String.valueOf(itemVenda), 10));
		out.print('\t');
		out.print(fillL(String.valueOf(totalCupom), 11));
		out.print('\t');
		out.print(fillL(String.valueOf(totalDia), 9));
		out.print('\t');
		out.print("|");
		out.print('\t');
		out.print(fillL(String.valueOf(itemVendaEvento), 11));
		out.print('\t');
		out.print(fillL(String.valueOf(totalCupomEvento), 12));
		out.print('\t');
		out.print(fillL(String.valueOf(totalDiaEvento), 10));
		out.println(" ");

	}

	/**
	 * Runs one check for store 1, PDV 6 and a fixed day and prints the header and row to the
	 * console.
	 */
	public static void main(String[] args) {
		ConsistirValores calc = new ConsistirValores(ConexaoConsole
				.getConexao("VM_LOG"));
		calc.carregar(1, (short) 6, UtilDate.strToDate("05/02/2011",
				"dd/MM/yyyy"));
		calc.printHeader(System.out);
		calc.print(System.out);
	}

}
