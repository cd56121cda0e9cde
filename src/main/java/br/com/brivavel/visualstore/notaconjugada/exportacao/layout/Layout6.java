package br.com.brivavel.visualstore.notaconjugada.exportacao.layout;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import java.util.ArrayList;
import java.util.List;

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

	private String filtro(String t) {
		return " WHERE " + t + "LOJA = " + conLog.toString(data.getLoja()) + " AND " + t + "DATA = " + conLog.toString(data.getData())
				+ " AND " + t + "NUM_PDV = " + conLog.toString(data.getPdv()) + " AND " + t + "NUM_CUPOM = " + conLog.toString(data.getNumeroCupom())
				+ " AND " + t + "NSUINICIAL = " + conLog.toString(data.getNsuInicial());
	}

	/** Reads the coupon's items (code, quantity, net value); a coupon without items is an error. */
	public void setEventos() {
		data.erros.inicializar();
		eventos.clear();
		IRecordSet rst = conLog.getRecordSet("SELECT I.COD_INTERNO, SUM(I.QUANTIDADE * I.QTD_EMBALAGEM) AS QUANTIDADE,"
				+ " SUM(I.PRECO_TOTAL - COALESCE(I.DESCONTO, 0)) - (SELECT COALESCE(SUM(D.DESCONTO), 0) FROM ITEM_DESCONTO D" + filtro("D.")
				+ " AND D.COD_INTERNO = I.COD_INTERNO AND D.CANCELADO = 0) AS VALOR FROM ITEM_VENDA I" + filtro("I.")
				+ " AND NOT I.CANCELADO = 1 GROUP BY I.COD_INTERNO ORDER BY I.COD_INTERNO");
		while (rst.next())
			eventos.add(new double[] { rst.getInt("COD_INTERNO"), rst.getDouble("QUANTIDADE"), rst.getDouble("VALOR") });
		rst.close();
		for (double[] e : eventos) {
			rst = conBsp.getRecordSet("SELECT DIGITO_ID FROM PRODUTOS WHERE PRODUTO_ID = " + conBsp.toString((long) e[0]));
			e[0] = e[0] * 10 + (rst.next() ? rst.getByte("DIGITO_ID") : 0);
			rst.close();
		}
		if (eventos.isEmpty())
			data.erros.gerarErro("O NSU " + data.getNsuInicial() + " não corresponde ao Cupom " + data.getNumeroCupom());
	}

	/** Writes the items read by setEventos into EXPORTACAO in one transaction. */
	public void geraCupomLayout6() {
		if (data.erros.getErro()) return;
		SQLCreator sql = new SQLCreator("EXPORTACAO");
		sql.addCampo("LOJA", conInt.toString(data.getLoja()), true);
		sql.addCampo("DATA1", conInt.toString(data.getData()), true);
		sql.addCampo("VALOR1", conInt.toString(data.getPdv()), true);
		sql.addCampo("VALOR2", conInt.toString(data.getNumeroCupom()), true);
		conInt.beginTrans();
		boolean ok = conInt.executeSQL(sql.getDelete(), data.erros, true) >= 0;
		for (double[] e : eventos) {
			sql = new SQLCreator("EXPORTACAO");
			sql.addCampo("LOJA", conInt.toString(data.getLoja()));
			sql.addCampo("DATA1", conInt.toString(data.getData()));
			sql.addCampo("VALOR1", conInt.toString(data.getPdv()));
			sql.addCampo("VALOR2", conInt.toString(data.getNumeroCupom()));
			sql.addCampo("VALOR3", conInt.toString((long) e[0]));
			sql.addCampo("VALOR4", conInt.toString(e[1]));
			sql.addCampo("VALOR5", "0");
			sql.addCampo("VALOR6", conInt.toString(e[2], 2));
			sql.addCampo("DATA_INCLUSAO", conInt.toString(UtilDate.now()));
			ok = ok && conInt.executeSQL(sql.getInsert(), data.erros, true) > 0;
		}
		if (ok) conInt.commitTrans();
		else conInt.roolbackTrans();
	}
}
