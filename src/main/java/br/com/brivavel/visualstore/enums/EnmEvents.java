/*
 * Lists operational events, such as sales, cancellations, readings and operator entry or exit, and
 * ties each constant to a dotted string key. Both getKey and toString return that key, so string
 * concatenation or String.valueOf on a constant gives the key, not the constant name.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmEvents {
	OPENING_DAY("evento.abertura.dia"),
	OPERATOR_ENTRY("evento.entrada.operador"),
	OPERATOR_STEP_OFF("evento.saida.operador"),
	WITHDRAWAL("evento.retirada"),
	SUPLLY("evento.abastecimento"),
	ENTRY_IN_PAUSE("evento.entrada.pausa"),
	STEP_OFF_BREAK("evento.saida.pausa"),
	SELF_SERVICE_SALE("evento.venda.auto.servico"),
	SALE_ASSISTANCE("evento.venda.assistida"),
	SALE_CANCELLATION("evento.cancelamento.venda"),
	BANK_ACCOUNT_RECEIVING("evento.recebinemto.c.b"),
	MOBILE_RECHARGE("evento.recarga.celular"),
	FISCAL_TITLES("evento.titulos.fiscais"),
	BILLET_RECEIVING("evento.recebimento.carne"),
	EXPENDITURE_PAYMENT("evento.pagamento.despesa"),
	RETURN("evento.devolucao"),
	TEF_REPRINT("evento.reimpressão.tef"),
	TEF_CANCELLATION("evento.cancelamento.tef"),
	START_PDV("evento.ligou.pdv"),
	DRAWER_OPENING("evento.abertura.gaveta"),
	PRODUCTS_CONSULTATION("evento.consulta.produtos"),
	CHANGE_ROLE("evento.troca.papel"),
	READING_X("evento.leitura.x"),
	LX_PER_DATE("evento.lx.por.data"),
	LX_PER_REDUCTION("evento.lx.por.reducao"),
	MFD_READING("evento.leitura.mfd"),
	TOTAL_OPERATOR_READING("evento.leitura.total.operador"),
	TOTAL_DAY_READING("evento.leitura.total.dia"),
	VARIED_RECEIPTS("evento.recebimentos.diversos"),
	BANK_ACCOUNT_REVERSE("evento.estorno.cb"),
	CREDITED_LETTER_RESCUE("evento.resgate.carta.credit"),
	GUARANTEE("evento.garatina"),
	INSURANCE("evento.seguro"),
	LUCKY_NUMBER("evento.numero.da.sorte"),
	ONLINE_COURSE("evento.curso.on.line"),
	SERVICES("evento.servicos"),
	SALE_VOUCHER("evento.venda.voucher"),
	GIFT_CARD("evento.gift.card"),
	CASH_WITHDRAWAL("evento.saque"),
	DIVERGENT_DISCOUNT("evento.disconto.divergente"),
	FINISHER_CHANGE("evento.troca.finalizadora"),
	TICKET_SALE("evento.venda.cupom"),
	RETURNABLE_PACKAGING_MOVEMENT("evento.movimentacao.vasilhame"),
	PAYMENT_CANCELLATION("evento.cancelamento.pagamento"),
	NOT_FISCAl_SALE("evento.venda.nao.fiscal"),
	DONATION("evento.donation"),
	CASHIER_TRANSFERENCE("evento.transferencia.caixa"),
	DIFFERENTIATED_SALE_PRICE("evento.preco.venda.diferenciado"),
	IDENT_SALE_SCORE("evento.venda.ident.pontuacao"),
	IDENT_SALE_SCORE_CANCELLATION("evento.cancelamento.venda.ident.pontuacao");

	/**
	 * Set once in the constructor and never reassigned, though it is not declared final.
	 */
	private String key;

	EnmEvents(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Overridden, so name() remains the only way to get the constant identifier.
	 */
	@Override
	public String toString() {
		return key;
	}

}
