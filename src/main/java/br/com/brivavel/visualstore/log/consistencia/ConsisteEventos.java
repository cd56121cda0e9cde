/*
 * Checks one day's event log for one store and PDV against the detail tables written for each
 * event. consistir stores loja, data, pdv and the vasilhame flag in fields, reads the events in
 * cupom and NSU order, adds placeholder items where NSUs are missing, and sends each event to a
 * check chosen by its type. Each check queries the log database and fills the values and situacao
 * of a ConsisteEventosItem: 0 when the figures match, 1 when they do not, 2 for a missing event.
 * The operator exit check reuses fundotroco, which is set by the operator entry check that runs
 * before it.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

public class ConsisteEventos {

	/**
	 * Set by consistir and used as the loja, data and PDV filter in every check query, so the
	 * check methods only give meaningful results after consistir has set them.
	 */
	public Date data;
	public int loja;
	public int pdv;
	/**
	 * NSU range given to consistir; a negative value means that side of the range is open.
	 */
	public int eventoi;
	public int eventof;
	public String filtroEventos;
	/**
	 * Rebuilt on each consistir call with one item per event read, plus placeholder items for
	 * gaps; a type 49 event is kept only when its valor is positive.
	 */
	public Vector<ConsisteEventosItem> items;
	/**
	 * Cash totals of the last run: entrada adds reabastecimento valor and valor2 of sale-type
	 * events, saida adds sangria valor and valor2 of type 16 returns.
	 */
	public double entrada;
	public double saida;
	/**
	 * FUNDO_TROCO read by the last consisteEntradaOper that found a row, and added to the total by
	 * consisteSaidaOper.
	 */
	private double fundotroco;
	/**
	 * Read from componentes by consistir; when true the sale checks use the _VAS item, total and
	 * finalizadora tables. If no componentes row is found, the value from the previous run stays.
	 */
	public boolean vasilhame = false;

	/**
	 * Every query runs through this connection, which also formats each filter value as SQL text
	 * with toString.
	 */
	public Conexao conexaoLog = null;

	public ConsisteEventos(Conexao pconexaoLog) {
		this.conexaoLog = pconexaoLog;
	}

	/**
	 * Uses the application's shared log connection.
	 */
	public ConsisteEventos() {
		this.conexaoLog = Application.getInstance().getConexaoLog();
	}

	/**
	 * Delegates to ConsisteLogNFCe for num_cupom, which consistir set equal to the event cupom; if
	 * that check reports an error, the item becomes inconsistent and carries its message.
	 */
	public void consisteNFCe(ConsisteEventosItem item) {
		item.situacao = 0;
		item.observacao = "";

		// Verifica se não possui itens não lançados
		ConsisteLogNFCe objNFCe = new ConsisteLogNFCe(conexaoLog);
		objNFCe.consistir(loja, data, pdv, item.num_cupom);

		if (objNFCe.objErros.getErro()) {
			item.situacao = 1;
			item.observacao = objNFCe.objErros.getMensagem();
		}
	}

	/**
	 * Computes five figures for a sale event and compares them. valor is the item total minus item
	 * discounts, valor1 the net cupom total, valor4 the payments not debited, valor3 the amount
	 * debited, and valor2 the finalizadora total minus change. The event is consistent when valor
	 * + valor3 and valor1 + valor4 both equal valor2. A cancellation overrides that result, and
	 * items without a linked NFC-e then make it inconsistent again.
	 */
	public void consisteVenda(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator("evento");
		IRecordSet rst;
		BigDecimal troco = BigDecimal.valueOf(0);
		BigDecimal desconto = BigDecimal.valueOf(0);

		boolean cancelado = false;
		boolean possuiitem = false;
		item.situacao = 1;

		// Totaliza os itens do cupom
		String tabela = "";
		if (vasilhame) {
			// No space follows ON here, but the join text appended below starts with spaces, so
			// the SQL stays valid.
			tabela = "ITEM_VENDA_VAS ITEM_VENDA LEFT JOIN ITEM_DESCONTO_VAS ITEM_DESCONTO ON";
		} else {
			tabela = "ITEM_VENDA LEFT JOIN VW_ITEM_DESCONTO ITEM_DESCONTO ON ";
		}
		sql.initialize();
		sql.setTabela(tabela + "                            ITEM_VENDA.LOJA = ITEM_DESCONTO.LOJA AND "
				+ "                            ITEM_VENDA.data = ITEM_DESCONTO.data AND "
				+ "                            ITEM_VENDA.num_pdv = ITEM_DESCONTO.num_pdv AND "
				+ "                            ITEM_VENDA.evento_cupom = ITEM_DESCONTO.evento_cupom AND "
				+ "                            ITEM_VENDA.evento_nsu = ITEM_DESCONTO.evento_nsu AND "
				+ "                            ITEM_VENDA.SEQUENCIAL   = ITEM_DESCONTO.SEQUENCIAL");
		sql.addCampo("count(*) as qtditens");
		sql.addCampo("SUM(ITEM_VENDA.PRECO_TOTAL - ITEM_VENDA.DESCONTO) as VALOR");
		// Lines with cancelado = 2 are summed apart so the total can be compared with the
		// cancelled share below.
		sql.addCampo(
				"SUM(CASE WHEN ITEM_VENDA.cancelado = 2 THEN ITEM_VENDA.PRECO_TOTAL - ITEM_VENDA.DESCONTO ELSE 0 END) AS CANCELADO");
		sql.addCampo("SUM(ITEM_DESCONTO.DESCONTO) AS DESCONTOITEM");
		// Counts the lines that are not cancelled (cancelado 0); used to decide whether the
		// TOTAL_CUPOM cancel flag applies.
		sql.addCampo("SUM(CASE WHEN ITEM_VENDA.cancelado = 0 THEN 1 ELSE 0 END) AS POSSUIITEM");

		sql.addCampo("ITEM_VENDA.loja", this.conexaoLog.toString(loja), true, "=");
		sql.addCampo("ITEM_VENDA.data", this.conexaoLog.toString(data), true, "=");
		sql.addCampo("ITEM_VENDA.num_pdv", this.conexaoLog.toString(pdv), true, "=");
		sql.addCampo("ITEM_VENDA.evento_cupom", this.conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("ITEM_VENDA.evento_nsu", this.conexaoLog.toString(item.ordem), true, "=");
		// Lines with cancelado 1 or 3 are left out of every sum above.
		sql.addCampo("ITEM_VENDA.cancelado", "(1,3)", true, " not in ");

		rst = this.conexaoLog.getRecordSet(sql.getSelect());

		// Reset first so an empty result leaves valor at 0 rather than a value from an earlier
		// call.
		item.valor = 0;
		if (rst.next()) {
			// Example: item total 50 and item discounts 5 give valor 45.
			item.valor += rst.getDouble("valor") - rst.getDouble("descontoitem");
			if (rst.getDouble("cancelado") > 0) {
				// The cupom counts as cancelled only when all of the remaining value comes from
				// cancelado = 2 lines: valor 30 with cancelled 30 sets it, while 30 with 20 does
				// not.
				if (rst.getDouble("valor") == rst.getDouble("cancelado")) {
					cancelado = true;
				}
			}

			if (rst.getInt("possuiitem") > 0) {
				possuiitem = true;
			} else {
				possuiitem = false;
			}

		}
		rst.close();

		// Consulta o total geral do cupom
		sql.initialize();
		if (vasilhame) {
			sql.setTabela("TOTAL_CUPOM_VAS TOTAL_CUPOM");
		} else {
			sql.setTabela("TOTAL_CUPOM");
		}
		// TIPOCUPOM nulo é tratado como -1
		sql.addCampo("MIN(CASE WHEN TIPOCUPOM IS NULL THEN -1 ELSE TIPOCUPOM END)", "TIPOCUPOM");
		sql.addCampo("count(*) as qtditens");
		sql.addCampo("MIN(NUM_CUPOM) as NUM_CUPOM");
		sql.addCampo("SUM(VENDA_BRUTA - (DESCONTOS + CANCELAMENTOS + DESCONTOITEM)) as VALOR");
		sql.addCampo("SUM(TROCO) as VALORTROCO");
		sql.addCampo("SUM(DESCONTOITEM) as VALORDESCONTO");
		sql.addCampo("SUM(DESCONTOS) as DESCONTOS");
		sql.addCampo("MIN(CANCELADO) as CANCELADO");

		sql.addCampo("loja", this.conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", this.conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", this.conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", this.conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", this.conexaoLog.toString(item.ordem), true, "=");

		rst = this.conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			desconto = BigDecimal.valueOf(rst.getDouble("VALORDESCONTO"));
			troco = BigDecimal.valueOf(rst.getDouble("VALORTROCO"));
			item.valor1 = BigDecimal.valueOf(rst.getDouble("valor")).doubleValue();
			item.num_cupom = rst.getInt("NUM_CUPOM");
			item.tipoCupom = rst.getByte("TIPOCUPOM");
			// The TOTAL_CUPOM cancel flag is honoured only when no active item line exists, so a
			// cupom that still has live items is not treated as cancelled.
			if (rst.getInt("CANCELADO") > 0 && possuiitem == false) {
				cancelado = true;
			}
		}
		rst.close();

		// Consulta pagamentos não debitados
		sql.initialize();
		sql.setTabela("TOTAL_PAGAMENTOS");
		sql.addCampo("SUM(VENDA_BRUTA) as VALOR");
		sql.addCampo("SUM(TROCO) as VALORTROCO");
		sql.addCampo("min(num_cupom) as Cupom");
		sql.addCampo("min(CASE WHEN CANCELADO IS NULL THEN 0 ELSE CANCELADO END) AS CANCELADO");

		sql.addCampo("loja", this.conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", this.conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", this.conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", this.conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", this.conexaoLog.toString(item.ordem), true, "=");

		rst = this.conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			// Change from TOTAL_PAGAMENTOS is added to the change from TOTAL_CUPOM, and the total
			// is subtracted from the finalizadoras below.
			troco = troco.add(BigDecimal.valueOf(rst.getDouble("VALORTROCO")));
			item.valor4 = BigDecimal.valueOf(rst.getDouble("valor")).doubleValue();
			if (item.tipo == 10) {
				// Evento igual 10, o cupom de venda é um cupom adicional
				if (item.valor1 > 0) {
					item.cupom_adicional = rst.getInt("cupom");
				}
			}
			// Falls back to the cupom number from the payment totals when TOTAL_CUPOM gave none.
			if (item.num_cupom <= 0) {
				item.num_cupom = rst.getInt("cupom");
			}

			// When there are undebited payments, this flag replaces both earlier cancel decisions,
			// in either direction.
			if (item.valor4 != 0) {
				cancelado = (rst.getInt("CANCELADO") != 0 ? true : false);
			}
		}
		rst.close();

		// Consulta o Débito
		sql.initialize();
		sql.setTabela("PAGAMENTOS");
		sql.addCampo("SUM(VALORTOTAL) as VALOR");
		sql.addCampo("loja", this.conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", this.conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", this.conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", this.conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", this.conexaoLog.toString(item.ordem), true, "=");

		// Se tiver debito pega o valor debitado
		rst = this.conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			item.valor3 = BigDecimal.valueOf(rst.getDouble("valor")).doubleValue();
		}
		rst.close();

		// Totaliza as finalizadoras do cupom
		sql.initialize();
		if (vasilhame) {
			sql.setTabela("finalizadora_det_vas");
		} else {
			sql.setTabela("finalizadora_det");
		}
		sql.addCampo("count(*) as qtditens");
		sql.addCampo("SUM(valor) as VALOR");

		sql.addCampo("loja", this.conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", this.conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", this.conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", this.conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", this.conexaoLog.toString(item.ordem), true, "=");

		rst = this.conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			// Example: finalizadoras 100 and combined change 10 give valor2 90.
			item.valor2 = BigDecimal.valueOf(rst.getDouble("valor")).subtract(troco).doubleValue();
		}
		rst.close();

		// Both differences must lie strictly within ±0.0001. Example: valor 45, valor3 0, valor1
		// 45, valor4 0 and valor2 45 give two zero differences, so the event is consistent; valor2
		// 44.99 fails.
		if ((BigDecimal.valueOf(item.valor).add(BigDecimal.valueOf(item.valor3))
				.subtract(BigDecimal.valueOf(item.valor2)).doubleValue() > -0.0001)
				&& ((BigDecimal.valueOf(item.valor).add(BigDecimal.valueOf(item.valor3))
						.subtract(BigDecimal.valueOf(item.valor2)).doubleValue()) < 0.0001)
				&& (BigDecimal.valueOf(item.valor1).add(BigDecimal.valueOf(item.valor4))
						.subtract(BigDecimal.valueOf(item.valor2)).doubleValue() > -0.0001)
				&& ((BigDecimal.valueOf(item.valor1).add(BigDecimal.valueOf(item.valor4))
						.subtract(BigDecimal.valueOf(item.valor2)).doubleValue()) < 0.0001)) {
			item.situacao = 0;
		} else {
			item.situacao = 1;
		}

		// Se o número do cupom estiver menor ou igual a zero, a restauração
		// deverá ser manual, pois, não existe vinculo da NFCE com o evento
		if (item.cupom <= 0) {
			item.situacao = 1;
		}

		// Runs after the balance and cupom checks, so a cancelled sale becomes consistent even
		// when its values do not balance or its cupom is zero or negative.
		if (cancelado) {
			item.situacao = 0;
			item.observacao = "Cancelado";
			item.cancelado = 1;
		}

		// Regra de consistência de NFC-e com o evento de Venda: itens de venda
		// do cupom sem NFC-e vinculada deixam o evento inconsistente.
		if (!consisteNfce(item.cupom)) {
			// Runs after the cancel rule, so a cancelled cupom with active items that have no
			// NFC-e link still ends up inconsistent.
			item.situacao = 1;
		}
	}

	/**
	 * Sums REABASTECIMENTO for the event; the item is inconsistent only when the query returns no
	 * row.
	 */
	public void consisteReabastecimento(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator("evento");
		IRecordSet rst;

		sql.initialize();
		sql.setTabela("REABASTECIMENTO");
		sql.addCampo("SUM(valor) as VALOR");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			item.valor = rst.getDouble("valor");
			item.situacao = 0;
		} else {
			item.situacao = 1;
		}
		rst.close();
	}

	/**
	 * Same rule as reabastecimento, applied to the retirada table.
	 */
	public void consisteSangria(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator("evento");
		IRecordSet rst;

		sql.initialize();
		sql.setTabela("retirada");
		sql.addCampo("SUM(valor) as VALOR");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			item.valor = rst.getDouble("valor");
			item.situacao = 0;
		} else {
			item.situacao = 1;
		}
		rst.close();
	}

	/**
	 * Stores the operator float for the following exit event; it does not change situacao.
	 */
	public void consisteEntradaOper(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator();
		IRecordSet rst;

		sql.initialize();
		sql.setTabela("ENT_OPER_TROCO");
		sql.addCampo("SUM(FUNDO_TROCO) as VALOR");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			// Kept in the field so that consisteSaidaOper, called for a later event, can add it.
			this.fundotroco = rst.getDouble("valor");
			item.valor = rst.getDouble("valor");
			rst.close();
		} else {
			rst.close();
		}
	}

	/**
	 * valor is the net operator sale total plus the float read at entry. Example: net 200 and
	 * float 50 give 250.
	 */
	public void consisteSaidaOper(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator();
		IRecordSet rst;

		sql.initialize();
		sql.setTabela("TOTAL_OPER");
		sql.addCampo("SUM(VENDA_BRUTA - CANCELAMENTOS - DESCONTOS) AS VALOR");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			item.valor = rst.getDouble("valor") + this.fundotroco;
			rst.close();
		} else {
			rst.close();
		}
	}

	/**
	 * Compares the day's net sales for the whole PDV, which has no event filter, with the tax base
	 * recorded for this event; both are rounded to 2 places and must be equal for situacao 0. It
	 * stays 1 when either query returns no row.
	 */
	public void consisteReducao(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator("evento");
		IRecordSet rst;

		item.situacao = 1;
		sql.initialize();
		sql.setTabela("TOTAL_DIA");
		sql.addCampo("SUM(VENDA_BRUTA -(DESCONTOS+CANCELAMENTOS)) as VALOR");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			item.valor = Funcoes.doubleRound(rst.getDouble("valor"), 2);
			rst.close();

			sql.initialize();
			sql.setTabela("IMPOSTO_DIA");
			sql.addCampo("SUM(BASE_CALCULO) as VALOR");
			sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
			sql.addCampo("data", conexaoLog.toString(data), true, "=");
			sql.addCampo("num_pdv", conexaoLog.toString(pdv), true, "=");
			sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
			sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

			rst = conexaoLog.getRecordSet(sql.getSelect());
			if (rst.next()) {
				item.valor1 = Funcoes.doubleRound(rst.getDouble("valor"), 2);
				rst.close();
				if (item.valor == item.valor1) {
					item.situacao = 0;
				}
			} else {
				rst.close();
			}
		} else {
			rst.close();
		}
	}

	/**
	 * Always consistent. It only reads the amount from the third "|"-separated field of the text,
	 * for example "x|y|150.00" gives 150.0. Any parse failure, such as fewer than three fields, is
	 * swallowed and leaves valor unchanged, and the caller then drops the item unless valor is
	 * positive.
	 */
	public void consistePassagemCaixa(ConsisteEventosItem item) {
		SQLCreator sql = new SQLCreator("evento");
		IRecordSet rst;

		item.situacao = 0;
		sql.initialize();
		sql.setTabela("GENERICO");
		sql.addCampo("TEXTO");
		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("numeropdv", conexaoLog.toString(pdv), true, "=");
		sql.addCampo("evento_cupom", conexaoLog.toString(item.cupom), true, "=");
		sql.addCampo("evento_nsu", conexaoLog.toString(item.ordem), true, "=");

		rst = conexaoLog.getRecordSet(sql.getSelect());
		if (rst.next()) {
			try {
				// O valor fica no terceiro campo do texto separado por "|"
				String[] valores = rst.getString("texto").trim().split("[|]");
				if (Funcoes.isDouble(valores[2])) {
					item.valor = Funcoes.doubleRound(Double.parseDouble(valores[2]), 2);
				}
			} catch (Exception e) {

			}
		}

		rst.close();
	}

	public void consistir(Date data, int loja, int pdv) {
		// The overloads default to no NSU range (-1), any event type (0), no NFC-e mode and an
		// empty type filter.
		consistir(data, loja, pdv, -1, -1);
	}

	public void consistir(Date data, int loja, int pdv, int eventoi, int eventof) {
		consistir(data, loja, pdv, eventoi, eventof, 0);
	}

	public void consistir(Date data, int loja, int pdv, int eventoi, int eventof, int tipoevento) {
		consistir(data, loja, pdv, eventoi, eventof, tipoevento, false);
	}

	public void consistir(Date data, int loja, int pdv, int eventoi, int eventof, int tipoevento, boolean nfce) {
		consistir(data, loja, pdv, eventoi, eventof, tipoevento, "", nfce);
	}

	/**
	 * Main entry point: sets the shared fields, selects events, fills the gaps and dispatches each
	 * event by type. It leaves the results in items, entrada and saida.
	 */
	public void consistir(Date data, int loja, int pdv, int eventoi, int eventof, int tipoevento,
			String filtroEventos, boolean nfce) {
		IRecordSet rst;
		ConsisteEventosItem item;
		int conta = 1;
		SQLCreator sql = new SQLCreator("evento");
		BigDecimal lentrada = new BigDecimal(0);
		BigDecimal lsaida = new BigDecimal(0);

		this.data = data;
		this.loja = loja;
		this.pdv = pdv;
		this.eventoi = eventoi;
		this.eventof = eventof;

		// Replaced on every call, so results from a previous run are discarded.
		this.items = new Vector<ConsisteEventosItem>(0);

		// Verifica se o PDV é vasilhame ou não.
		rst = conexaoLog.getRecordSet(
				"select vasilhame from componentes where loja = " + conexaoLog.toString(loja) + " and codigo = "
						+ conexaoLog.toString(pdv));
		if (rst.next()) {
			this.vasilhame = rst.getInt("vasilhame") == 1 ? true : false;
		}
		rst.close();

		sql.addCampo("*");

		sql.addCampo("loja", conexaoLog.toString(loja), true, "=");
		sql.addCampo("data", conexaoLog.toString(data), true, "=");
		sql.addCampo("pdv", conexaoLog.toString(pdv), true, "=");
		// Installation and PAF-ECF control events listed below are never checked.
		sql.addCampo("tipoevento", "(101,102,103,104,105,106)", true, " not in ");
		// 101 - Termino da Instalacao (REInstall)
		// 102 - PAF-ECF Iniciado
		// 103 - PAF-ECF Encerrado
		// 104 - PAF-ECF Projeto iniciado
		// 105 - PAF-ECF Projeto encerrado
		// 106 - Redução Z cancelada

		if (eventoi >= 0)
			sql.addCampo("evento_nsu", this.conexaoLog.toString(eventoi), true, ">=");
		if (eventof >= 0)
			sql.addCampo("evento_nsu", this.conexaoLog.toString(eventof), true, "<=");

		if (tipoevento > 0)
			sql.addCampo("tipoevento", this.conexaoLog.toString(tipoevento), true, "=");

		// filtroEventos must not be null, since split is called on it. A result equal to "00"
		// means no valid type was given, so no IN filter is added.
		filtroEventos = formatarFiltroEventos(filtroEventos);
		boolean usaFiltroEventos = !filtroEventos.equals("00");
		if (usaFiltroEventos) {
			sql.addCampo("tipoevento", " ( " + filtroEventos + " ) ", true, " in ");
		}

		// Ordered by cupom, then event NSU, then nsu, so the gap detection below sees event NSUs
		// in sequence within each cupom.
		sql.addSort("evento_cupom", true);
		sql.addSort("evento_nsu", true);
		sql.addSort("nsu", true);

		rst = this.conexaoLog.getRecordSet(sql.getSelect());

		// Gap counting starts at 1, or at eventoi when a positive lower bound was requested.
		if (eventoi > 0)
			conta = eventoi;
		while (rst.next()) {

			// Eventos faltantes só são apontados abaixo de 800000 e sem filtro de tipo de evento.
			if (rst.getInt("evento_nsu") < 800000
					&& tipoevento <= 0 && !usaFiltroEventos) {

				// Fills the gap before the current NSU. A gap of 5 or more becomes a single item
				// with a "Faltando N Eventos" note and conta jumps ahead; smaller gaps get one
				// item per missing NSU. Example: conta 3 and NSU 10 give one item 3 with "Faltando
				// 7 Eventos"; conta 3 and NSU 7 give items 3, 4, 5 and 6.
				while (conta < rst.getInt("evento_nsu")) {

					item = new ConsisteEventosItem();
					item.ordem = conta;
					item.situacao = 2;
					this.items.add(item);

					if ((rst.getInt("evento_nsu") - conta) >= 5) {
						item.observacao = "Faltando "
								+ Funcoes.format(rst.getInt("evento_nsu") - conta, "#####0") + " Eventos";
						conta = rst.getInt("evento_nsu");
					} else {
						conta++;
					}
				}

			}
			item = new ConsisteEventosItem();
			item.ordem = rst.getInt("evento_nsu");
			item.cupom = rst.getInt("evento_cupom");
			item.num_cupom = item.cupom;
			item.cupom_adicional = 0;
			item.observacao = "";
			item.tipo = rst.getInt("tipoevento");
			item.hora = rst.getDate("hora");

			switch (item.tipo) {
			case 1:
				// "Termino da Abertura de Caixa
				break;
			case 2: // "Redução Z
				consisteReducao(item);
				break;
			case 3: // "Entrada de Operador
				consisteEntradaOper(item);
				break;
			case 4: // "Saída de Operador
				consisteSaidaOper(item);
				break;
			case 5: // "Sangria de Caixa
				consisteSangria(item);
				lsaida = lsaida.add(new BigDecimal(item.valor));
				break;
			case 6: // "Reabastecimento de Caixa
				consisteReabastecimento(item);
				lentrada = lentrada.add(new BigDecimal(item.valor));
				break;
			case 9: // "Começo de Venda Adicional
			case 10:
				// In NFC-e mode, types 9 and 10 only get the NFC-e check and add nothing to
				// entrada.
				if (nfce) {
					consisteNFCe(item);
				} else {
					consisteVenda(item);
					lentrada = lentrada.add(new BigDecimal(item.valor2));
				}
				break;
			case 12: // Evento de Resgate de Fidelidade iniciada
			case 13: // Evento de Resgate de Fidelidade cancelada
			case 14: // Evento de Resgate de Abastecimento iniciada
			case 15: // Evento de Resgate de Abastecimento cancelada
			case 30: // "Venda Cancelada
			case 37: // Evento de Emissão de Nota de Fidelidade
			case 38: // Evento de Cancelamento de Nota de Fidelidade
			case 39: // Evento de Entrega Parcial Iniciada
			case 40: // Evento de Entrega Parcial Cancelada
			case 41: // Evento de Cancelamento de Pagamento em uma Venda
			case 43: // Devolução (Nota de Devolução de Resgate)
			case 44: // Pré-Pago
			case 48: // Evento de Vasilhame iniciado
			case 56: // Evento para acumulo de programa de fidelidade
				consisteVenda(item);
				lentrada = lentrada.add(new BigDecimal(item.valor2));
				break;
			case 16: // Evento de Devolução
				consisteVenda(item);
				lsaida = lsaida.add(new BigDecimal(item.valor2));
				break;
			case 49: // Passagem de Caixa
				consistePassagemCaixa(item);
				break;
			default:
				item.situacao = 0;
				break;
			}
			// Type 49 items whose valor stayed at 0 or below, including failed parses, are left
			// out of the list.
			if (item.tipo == 49) {
				if (item.valor > 0) {
					this.items.add(item);
				}
			} else {
				this.items.add(item);
			}
			// Expects the next event to be one NSU later; anything higher is reported as a gap on
			// the next iteration.
			conta = item.ordem + 1;
		}
		rst.close();

		this.entrada = lentrada.doubleValue();
		this.saida = lsaida.doubleValue();

	}

	/**
	 * Keeps only the comma-separated parts that are integers of at least 1, after a leading "00".
	 * Example: "5,x,0,10" becomes "00,5,10", and "" becomes "00".
	 */
	private String formatarFiltroEventos(String filtroEventos) {
		StringBuilder ret = new StringBuilder("00");

		for (String evento : filtroEventos.split(",")) {
			if (Funcoes.isInt(evento) && (Integer.parseInt(evento) >= 1)) {
				ret.append(",").append(evento);
			}
		}

		return ret.toString();
	}

	/**
	 * Looks for active items (cancelado 0) of this cupom on a PDV with nfce = 1 that have no
	 * matching ITEM_VENDA_NFCE row, ignoring type 43 events. It returns true when there are none,
	 * which includes PDVs without nfce = 1. It filters by cupom only, so every event NSU of that
	 * cupom is checked, and it always reads ITEM_VENDA regardless of vasilhame.
	 */
	private boolean consisteNfce(int cupom) {
		StringBuilder sql = new StringBuilder();

		sql.append(" SELECT i.loja, i.data, i.num_pdv, i.evento_cupom, i.evento_nsu, i.sequencial ")
				.append("FROM ITEM_VENDA I ").append(" INNER JOIN COMPONENTES CP ON ")
				.append("i.loja = cp.loja AND i.num_pdv = cp.codigo AND 1 = cp.nfce ")
				.append(" INNER JOIN EVENTO e ON ").append("i.loja = e.loja AND i.data = e.data AND i.num_pdv = e.pdv ")
				.append(" AND i.evento_cupom = e.evento_cupom AND i.evento_nsu = e.evento_nsu ")
				.append(" LEFT OUTER JOIN ITEM_VENDA_NFCE N ON ")
				.append("i.loja = n.loja AND i.data = n.data AND i.num_pdv  = n.num_pdv ")
				.append(" AND i.evento_cupom = n.evento_cupom AND i.evento_nsu = n.evento_nsu ")
				.append("AND i.sequencial = n.sequencialitem ").append(" WHERE n.loja IS NULL ")
				.append(" AND i.loja = ").append(conexaoLog.toString(loja)).append(" AND i.num_pdv = ")
				.append(conexaoLog.toString(pdv)).append(" AND i.data = ")
				.append(conexaoLog.toString(data)).append(" AND i.evento_cupom = ").append(conexaoLog.toString(cupom))
				.append(" AND i.cancelado = 0 ").append(" AND e.tipoevento <> 43");

		IRecordSet rst = conexaoLog.getRecordSet(sql.toString());

		if (!rst.next()) {
			rst.close();
			// Não tem itens de venda sem NFC-e vinculada.
			return true;
		} else {
			rst.close();
			// Existem itens de venda sem NFC-e vinculada.
			return false;
		}
	}

	// Métodos para testar a classe.
	public static void main(String[] args) {

		// Manual run: loads the configuration, checks one store, PDV and day, then logs each
		// item's fields and the totals.
		Sistema.log.write("iniciou");
		Application.ArquivoConf = "C:/Java/Eclipse/VM_LojaExemplo_WS.conf";

		// Must run before getInstance is used, because both the main connection and the log
		// connection come from the initialized application.
		Application.initialize();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
		ConsisteEventos consiste = new ConsisteEventos();
		Date data;

		data = UtilDate.strToDate("04/12/2010", "dd/MM/yyyy");
		consiste.consistir(data, 1, 26);

		int x;
		consiste.items.size();
		// Writes each field as a separate log call, with the event description looked up through
		// AutomacaoAuxiliar.
		for (x = 0; x < consiste.items.size(); x++) {
			Sistema.log.write(String.valueOf(consiste.items.get(x).ordem));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).tipo));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).situacao));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).valor));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).valor1));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).valor2));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).valor3));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).valor4));
			Sistema.log.write(" ");
			Sistema.log.write(String.valueOf(consiste.items.get(x).cupom));
			if (consiste.items.get(x).cupom_adicional > 0) {
				Sistema.log.write("/" + consiste.items.get(x).cupom_adicional);
			}
			Sistema.log.write(" ");
			Sistema.log.write(aux.getDescricaoEvento(consiste.items.get(x).tipo));
			Sistema.log.write("");
		}

		// Logs the cash totals computed by the run.
		Sistema.log.write(String.valueOf(consiste.entrada));
		Sistema.log.write(String.valueOf(consiste.saida));
		Sistema.log.write("rodou");
	}
}
