package br.com.brivavel.visualstore.cadastro.componente.service;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

/**
 * Looks up serial ticket contingency rules for a store by joining the store's UF to its state's
 * IBGE code in STATE_RULES.
 */
public class StateRulesManager {
	private Conexao con;
	private int storeId;

	/**
	 * Store id 0 means no store is set, so the no-argument hasSerialTicketContingency returns
	 * false until setStoreId is called.
	 */
	public StateRulesManager(Conexao con) {
		this(con, 0);

	}

	public StateRulesManager(Conexao con, int storeId) {
		this.con = con;
		this.storeId = storeId;
	}

	public Conexao getCon() {
		return con;
	}

	public int getStoreId() {
		return this.storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	/**
	 * Ve se o estado da loja atual tem configuração para contingencia de serial de
	 * tickets
	 * 
	 * @return TRUE tem configuracao e FALSE caso contrario.
	 */
	public boolean hasSerialTicketContingency() {
		return this.hasSerialTicketContingency(this.getStoreId());

	}

	public boolean hasSerialTicketContingency(int storeId) {
		// Store ids of zero or below are treated as "no store" and answer false without querying.
		if(storeId<=0) return false;
		StringBuilder query = new StringBuilder();
		query.append("select * from STATE_RULES STR");
		query.append(" inner join ESTADOS ST on STR.ID_IBGE = ST.CODIGO_IBGE");
		query.append(" inner join lojas LJ on LJ.UF=ST.SIGLA");
		query.append(" where LJ.CODIGO=").append(storeId);
		query.append(" and STR.SERIAL_TICKET_CONTINGENCY=").append(1);
		IRecordSet rst = this.con.getRecordSet(query.toString());
		// Any matching row counts; the number of rows and their values are not checked.
		boolean result = rst.next();
		rst.close();
		return result;
	}

	/**
	 * Retorna o numero para início ou fim da faixa de contingencia serial de
	 * ticket.
	 * 
	 * @param storeId          codigo da loja procurada
	 * @param contingencyRange indica a faixa procurada: minima ou maxima
	 * @return retorna -1 se não achou nada.
	 */
	public int findRangeOfContingency(int storeId, ContingencyRange contingencyRange) {
		// Unlike hasSerialTicketContingency, a store id of zero or below is not short-circuited
		// here and simply finds no row, giving -1.
		StringBuilder query = new StringBuilder();
		query.append("select STC_RANGE_MIN, STC_RANGE_MAX from STATE_RULES STR");
		query.append(" inner join ESTADOS ST on STR.ID_IBGE = ST.CODIGO_IBGE");
		query.append(" inner join lojas LJ on LJ.UF=ST.SIGLA");
		query.append(" where LJ.CODIGO=").append(storeId);
		query.append(" and STR.SERIAL_TICKET_CONTINGENCY=").append(1);
		IRecordSet rst = this.con.getRecordSet(query.toString());
		// Stays -1 when no row matches, which callers must tell apart from a real range bound.
		int result = -1;
		// Only the first matching row is read if the state has several rule rows.
		if(rst.next()) {
			if(contingencyRange==ContingencyRange.MAX) {
				result = rst.getInt("STC_RANGE_MAX");
			} else if(contingencyRange==ContingencyRange.MIN) {
				result = rst.getInt("STC_RANGE_MIN");
			}
		}
		rst.close();
		return result;
	}
}
