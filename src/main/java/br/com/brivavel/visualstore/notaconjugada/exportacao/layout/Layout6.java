package br.com.brivavel.visualstore.notaconjugada.exportacao.layout;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Coupon export layout 6: the coupon's items that are not cancelled (ITEM_VENDA of the log, net of
 * their own and their ITEM_DESCONTO discounts), one a product, become rows of EXPORTACAO in the
 * integration database: LOJA, DATA1 sale date, VALOR1 PDV, VALOR2 coupon, VALOR3 internal code
 * with its check digit, VALOR4 quantity in units, VALOR5 0 (not yet taken, see
 * ExportaCupom.exportaBancoABanco), VALOR6 net value, DATA_INCLUSAO. A new export replaces them.
 */
public class Layout6 {
	public Layout6Data data = new Layout6Data();
	private final Conexao conInt, conLog, conBsp;
	private final List<double[]> eventos = new ArrayList<double[]>();

	public Layout6(Conexao integracao, Conexao log, Conexao bsp) {
		conInt = integracao;
		conLog = log;
		conBsp = bsp;
	}

	/**
	 * The placeholders run loja, data, PDV, coupon, NSU, and the parameter array in setEventos
	 * must keep that order.
	 */
	private static String filtro(String t) {
		return " WHERE " + t + "LOJA = ? AND " + t + "DATA = ? AND " + t + "NUM_PDV = ? AND " + t + "NUM_CUPOM = ? AND " + t + "NSUINICIAL = ?";
	}

	/** Reads the coupon's items (code, quantity, net value); a coupon without items is an error. */
	public void setEventos() {
		// Clears a previous coupon's error, which would otherwise stop geraCupomLayout6.
		data.erros.inicializar();
		eventos.clear();
		Object[] c = { data.getLoja(), data.getData(), data.getPdv(), data.getNumeroCupom(), data.getNsuInicial() };
		// The five values are passed twice, once for the subquery filter and once for the outer
		// one, and quantity is in units, so 2 packs of 6 give 12.
		IRecordSet rst = conLog.getRecordSet("SELECT I.COD_INTERNO, SUM(I.QUANTIDADE * I.QTD_EMBALAGEM) AS QUANTIDADE,"
				+ " SUM(I.PRECO_TOTAL - COALESCE(I.DESCONTO, 0)) - (SELECT COALESCE(SUM(D.DESCONTO), 0) FROM ITEM_DESCONTO D" + filtro("D.")
				+ " AND D.COD_INTERNO = I.COD_INTERNO AND D.CANCELADO = 0) AS VALOR FROM ITEM_VENDA I" + filtro("I.")
				+ " AND NOT I.CANCELADO = 1 GROUP BY I.COD_INTERNO ORDER BY I.COD_INTERNO", Stream.of(c, c).flatMap(Arrays::stream).toArray());
		while (rst.next())
			eventos.add(new double[] { rst.getInt("COD_INTERNO"), rst.getDouble("QUANTIDADE"), rst.getDouble("VALOR") });
		rst.close();
		for (double[] e : eventos) {
			rst = conBsp.getRecordSet("SELECT DIGITO_ID FROM PRODUTOS WHERE PRODUTO_ID = ?", (long) e[0]);
			// Appends the check digit, so code 1234 with digit 7 becomes 12347, and a product that
			// is not found gets 0.
			e[0] = e[0] * 10 + (rst.next() ? rst.getByte("DIGITO_ID") : 0);
			rst.close();
		}
		if (eventos.isEmpty())
			data.erros.gerarErro("O NSU " + data.getNsuInicial() + " não corresponde ao Cupom " + data.getNumeroCupom());
	}

	/** Writes the items read by setEventos into EXPORTACAO in one transaction. */
	public void geraCupomLayout6() {
		// Nothing is written when setEventos found no items or another error.
		if (data.erros.getErro()) return;
		conInt.beginTrans();
		// Deleting zero rows still counts as success, while each insert must touch a row.
		boolean ok = conInt.executeSQL("DELETE FROM EXPORTACAO WHERE LOJA = ? AND DATA1 = ? AND VALOR1 = ? AND VALOR2 = ?", data.erros,
				data.getLoja(), data.getData(), data.getPdv(), data.getNumeroCupom()) >= 0;
		// After a failure the remaining inserts are skipped, and the rollback also undoes the
		// delete.
		for (double[] e : eventos)
			ok = ok && conInt.executeSQL("INSERT INTO EXPORTACAO (LOJA, DATA1, VALOR1, VALOR2, VALOR3, VALOR4, VALOR5, VALOR6, DATA_INCLUSAO)"
					+ " VALUES (?, ?, ?, ?, ?, ?, 0, ?, ?)", data.erros, data.getLoja(), data.getData(), data.getPdv(), data.getNumeroCupom(),
					(long) e[0], e[1], BigDecimal.valueOf(e[2]).setScale(2, RoundingMode.HALF_UP), UtilDate.now()) > 0;
		if (ok) conInt.commitTrans();
		else conInt.roolbackTrans();
	}
}
