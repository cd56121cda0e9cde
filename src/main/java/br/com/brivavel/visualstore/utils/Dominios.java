/*
 * Fills combo boxes and an in-memory map from the payment-domain tables. The static
 * carregaComboDominio queries FINALIZADORASDOMINIO, either for one code or as a self-join of two
 * codes when a second domain is given, and writes value/label pairs into the ComboBox. An instance
 * loads DOMINIOSTEF rows and then a union of FINALIZADORASDOMINIO, TEFREDES and TIPO_CREDITO. Each
 * row becomes a DominioTes, kept in a map keyed by its getid() that getDominios exposes.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;

import java.util.HashMap;

public class Dominios {

	/**
	 * Keyed by DominioTes.getid(). A later put with the same id replaces the earlier entry, so
	 * rows from the second query in carregar win over DOMINIOSTEF rows.
	 */
	HashMap<Double, DominioTes> dominios = new HashMap<Double, DominioTes>();

	public Dominios(Conexao con) {
		carregar(con);
	}

	public static void carregaComboDominio(ComboBox cmb, int tipo, int dominio) {
		carregaComboDominio(cmb, tipo, dominio, 0);
	}

	public static void carregaComboDominio(ComboBox cmb, int tipo, int dominio, int todos) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst;
		if (dominio == 0) {
			SQLCreator sql = new SQLCreator("FINALIZADORASDOMINIO");
			sql.addCampo("CODIGO", con.getConexao().toString(tipo), true);
			sql.addCampo("CONTEUDO");
			sql.addCampo("DESCRICAO");
			sql.addSort("CODIGO", true);
			sql.addSort("CONTEUDO", true);
			rst = con.getRecordSet(sql.getSelect());
		} else {
			// Cross join of the rows for code tipo with those for code dominio, so every pair
			// becomes one combo item.
			rst = con.getRecordSet(""
					+ "SELECT D1.CODIGO, D1.CONTEUDO AS CONTEUDO1, D1.DESCRICAO AS DESCRICAO1, D2.CODIGO, D2.CONTEUDO AS CONTEUDO2, D2.DESCRICAO AS DESCRICAO2 "
					+ "FROM FINALIZADORASDOMINIO D1, FINALIZADORASDOMINIO AS D2 "
					+ "WHERE D1.CODIGO=" + con.getConexao().toString(tipo) + " AND D2.CODIGO=" + con.getConexao().toString(dominio) + " "
					+ "ORDER BY D2.CONTEUDO, D1.CONTEUDO");
		}
		cmb.clear();
		if (todos == 1) {
			cmb.clear();
			cmb.additem("0", "00-Todos");
		}
		while (rst.next()) {
			if (dominio == 0) {
				// Single domain: the value is conteudo and the label is zero-padded to two digits,
				// e.g. conteudo 5 with description "desc" gives value "5" and label "05-desc".
				cmb.additem(rst.getInt("conteudo") + "", Funcoes.format(rst.getInt("conteudo"), "#00") + "-" + rst.getString("descricao"));
			} else {
				// Combined value is conteudo2*1000+conteudo1: conteudo2 3 and conteudo1 12 give
				// "3012", labelled "3012-" + descricao1 + " - " + descricao2. Pairs stay distinct
				// only while conteudo1 is below 1000.
				cmb.additem((rst.getInt("conteudo2") * 1000 + rst.getInt("conteudo1")) + "", Funcoes.format((rst.getInt("conteudo2") * 1000)
						+ rst.getInt("conteudo1"), "#00") + "-" + rst.getString("descricao1") + " - " + rst.getString("descricao2"));
			}
		}
		rst.close();
		cmb.selectitem(0);
	}

	public void carregar(Conexao con) {

		// DOMINIOSTEF rows enter as transaction 88 with redeTef 0.
		IRecordSet rst = con.getRecordSet("SELECT 88 AS TRANSACAO,DOMINIO, DESCRICAO, 0 AS REDETEF FROM DOMINIOSTEF");
		while (rst.next()) {
			DominioTes dom = new DominioTes();
			dom.tipoDominio = rst.getInt("TRANSACAO");
			dom.dominio = rst.getInt("DOMINIO");
			dom.descricao = rst.getString("DESCRICAO");
			dom.redeTef = rst.getByte("REDETEF");
			dominios.put(dom.getid(), dom);
			dom = null;
		}
		rst.close();

		// Grouping by transaction, domain and rede collapses rows repeated across the three
		// sources into one, keeping the smallest DESCRICAO. TEFREDES rows become transaction 88,
		// and TIPO_CREDITO rows become 188 with TIPO as redeTef. The ORDER BY does not carry over
		// to the HashMap's iteration order.
		rst = con.getRecordSet(""
				+ "SELECT TRANSACAO, DOMINIO, MIN(DESCRICAO) AS DESCRICAO,REDETEF FROM("
				+ "SELECT CODIGO AS TRANSACAO, CONTEUDO AS DOMINIO, DESCRICAO, REDETEF FROM FINALIZADORASDOMINIO " + "UNION ALL  "
				+ "SELECT 88 AS TRANSACAO, CODIGO AS DOMINIO, DESCRICAO,  0 AS REDETEF FROM TEFREDES "
				+ "UNION ALL SELECT 188 AS TRANSACAO, CODIGO AS DOMINIO, DESCRICAO, TIPO AS REDETEF FROM TIPO_CREDITO"
				+ ") DOMINIOS GROUP BY TRANSACAO, DOMINIO, REDETEF ORDER BY TRANSACAO, DOMINIO");
		while (rst.next()) {
			DominioTes dom = new DominioTes();
			dom.tipoDominio = rst.getInt("TRANSACAO");
			dom.dominio = rst.getInt("DOMINIO");
			dom.descricao = rst.getString("DESCRICAO");
			dom.redeTef = rst.getByte("REDETEF");
			dominios.put(dom.getid(), dom);
			dom = null;
		}
		rst.close();
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers alter this instance's data.
	 */
	public HashMap<Double, DominioTes> getDominios() {
		return dominios;
	}
}
