/*
 * Loads every payment method from FINALIZADORAS, left-joined with its FINALIZADORAS_FX settings,
 * into Finalizadora objects kept in CODIGO order. The derived flags exibir, campanhas and
 * dominioDois are computed per row from the raw columns. The map is read back whole or as a
 * code-to-description copy.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Finalizadoras {

	/**
	 * LinkedHashMap keeps the sorted query order. A repeated CODIGO replaces the value but keeps
	 * its first position.
	 */
	LinkedHashMap<Integer, Finalizadora> finalizadoras = new LinkedHashMap<Integer, Finalizadora>();

	public Finalizadoras(Conexao con) {
		carregar(con);
	}

	public void carregar(Conexao con) {
		SQLCreator sql = new SQLCreator("FINALIZADORAS f LEFT JOIN FINALIZADORAS_FX fx ON(f.CODIGO = fx.FINALIZADORA)");
		sql.addCampo("f.CODIGO");
		sql.addCampo("f.DESCRICAO");
		sql.addCampo("f.TEFTIPO");
		sql.addCampo("f.CRITICA01");
		sql.addCampo("f.CRITICA02");
		sql.addCampo("f.CRITICA03");
		sql.addCampo("f.CRITICA04");
		sql.addCampo("f.CRITICA05");
		sql.addCampo("f.LANCTOAUTOMATICO");
		sql.addCampo("f.CAMPANHAS");
		sql.addCampo("fx.TIPODOMINIO");
		sql.addCampo("fx.CAMPO");
		sql.addCampo("fx.EDICAO");
		sql.addCampo("fx.ACAO");
		sql.addCampo("fx.FINALIZADORA");
		sql.addCampo("PERMITEEDICAO");
		sql.addSort("f.CODIGO", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			Finalizadora fin = new Finalizadora();
			fin.codigo = rst.getInt("CODIGO");
			fin.descricao = rst.getString("DESCRICAO");
			fin.tefTipo = rst.getInt("TEFTIPO");

			fin.critica[0] = rst.getByte("CRITICA01");
			fin.critica[1] = rst.getByte("CRITICA02");
			fin.critica[2] = rst.getByte("CRITICA03");
			fin.critica[3] = rst.getByte("CRITICA04");
			fin.critica[4] = rst.getByte("CRITICA05");

			fin.lancaAutomatico = rst.getByte("LANCTOAUTOMATICO");		
			fin.tipoDominio = rst.getInt("TIPODOMINIO");
			fin.campo = rst.getInt("CAMPO");
			fin.edicao = rst.getByte("EDICAO");
			fin.acao = rst.getInt("ACAO");
			fin.permiteEdicao = rst.getByte("PERMITEEDICAO");
			// exibir is set only when the joined row gives a nonzero FINALIZADORA.
			if (rst.getInt("FINALIZADORA") != 0) {
				fin.exibir = 1;
			}
			// campanhas is 1 when the trimmed CAMPANHAS ends in V or T in either case: "12v" gives
			// 1, while "12x" or a blank value gives 0.
			if (!rst.getString("CAMPANHAS").trim().equals("") &&
					(Funcoes.right(rst.getString("CAMPANHAS").trim(), 1).toUpperCase().equals("V") || 
					Funcoes.right(rst.getString("CAMPANHAS").trim(), 1).toUpperCase().equals("T"))) {
				fin.campanhas = 1;
			}
			// Only the first four critica entries are checked. Values 12 to 16 map to domains 1 to
			// 5, and the first one that differs from tipoDominio becomes dominioDois. For example,
			// tipoDominio 2 with critica 13 then 14 skips 13 (domain 2) and sets 3.
			for (int i = 0; i < 4; i++) {
				if (fin.critica[i] > 11 && fin.critica[i] < 17) {
					if (fin.tipoDominio != (fin.critica[i] - 11)) {
						fin.dominioDois = (fin.critica[i] - 11);
						break;
					}
				}
			}
			finalizadoras.put(fin.codigo, fin);
			fin = null;
		}
		rst.close();
	}

	public HashMap<Integer, String> getDescricaoFinalizadoras() {

		// A new HashMap on each call, so its iteration order is not the CODIGO order.
		HashMap<Integer, String> fin = new HashMap<Integer, String>();

		for (Finalizadora f : finalizadoras.values()) {
			fin.put(f.codigo, f.descricao);
		}

		return fin;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, Finalizadora> getFinalizadoras() {
		return finalizadoras;
	}

    public static void main(String[] args) {
        
    }
}
