/*
 * Seeds the log database with an operator-entry event and a sale event for one store, POS and day,
 * then prints three event and coupon reports to PDF and checks the extracted text. vendas must run
 * before any test: it clears store 9909 from every log table it fills, then inserts rows that
 * share the same key columns, so all tests read one fixture through the static connection.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import static br.com.brivavel.visualstore.cadastro.relatorios.RelatoriosCadastroTest.pdf;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import java.util.Date;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The POS event and coupon reprints, from rows of the sales log (store 9909, POS 1, 02/01/2030). */
class EventosTest {

	/**
	 * Log-database connection, assigned once in vendas and handed to every report built here.
	 */
	static Conexao log;
	static final Date DIA = UtilDate.strToDate("02/01/2030", "dd/MM/yyyy");

	@BeforeAll
	static void vendas() throws Exception {
		TesteApp.iniciar();
		log = Application.getInstance().getConexaoLog();
		// chave and v are the key columns and values common to all rows; each insert continues
		// with EVENTO_CUPOM and EVENTO_NSU, so the entry event is coupon 0 / NSU 1 and the sale is
		// coupon 10 / NSU 2.
		String chave = "LOJA, DATA, NUM_PDV, EVENTO_CUPOM, EVENTO_NSU", v = "9909, '2030-01-02', 1, ";
		// Deleting first lets reruns start from the same rows instead of duplicating them.
		for (String t : new String[] { "EVENTO", "ENTRADA_OPER", "ENT_OPER_TROCO", "TOTAL_CUPOM", "ITEM_VENDA", "FINALIZADORA_DET" })
			log.executeSQL("DELETE FROM " + t + " WHERE LOJA = 9909");
		log.executeSQL("INSERT INTO EVENTO (" + chave + ", PDV, NSU, TIPOEVENTO) VALUES (" + v + "0, 1, 1, 1, 3), (" + v + "10, 2, 1, 2, 9)");
		log.executeSQL("INSERT INTO ENTRADA_OPER (" + chave + ", OPERADOR, HORA) VALUES (" + v + "0, 1, 5, '2030-01-02 08:00')");
		log.executeSQL("INSERT INTO ENT_OPER_TROCO (" + chave + ", FUNDO_TROCO) VALUES (" + v + "0, 1, 50)");
		// Client 77 is the one cuponsDoCliente filters on, and 9 is the gross value the reports
		// print as 9,00.
		log.executeSQL("INSERT INTO TOTAL_CUPOM (" + chave + ", NUM_CUPOM, VENDA_BRUTA, CLIENTE, CANCELADO, OPERADOR) VALUES (" + v + "10, 2, 10, 9, 77, 0, 5)");
		// Quantity 2 at 4.5 gives the total 9; the report prints code 789000000001 and digit 3
		// joined as 7890000000013.
		log.executeSQL("INSERT INTO ITEM_VENDA (" + chave + ", SEQUENCIAL, COD_INTERNO, SEQUENCIA, COD_AUTOMACAO, DIG_AUTOMACAO, QUANTIDADE, PRECO_VENDA,"
				+ " PRECO_TOTAL, CANCELADO) VALUES (" + v + "10, 2, 1, 9920001, 1, 789000000001, 3, 2, 4.5, 9, 0)");
		log.executeSQL("INSERT INTO FINALIZADORA_DET (" + chave + ", COD_FINALIZ, VALOR) VALUES (" + v + "10, 2, 1, 9)");
	}

	@Test
	void eventosDoDiaTodos() throws Exception {
		RelEventos r = new RelEventos(log);
		r.data = DIA;
		r.loja = 9909;
		r.pdv = 1;
		String t = pdf(r, "cr09");
		// The event label is the NSU, then the coupon, each zero-padded to six digits: NSU 1 and
		// coupon 0 give 000001-000000.
		assertTrue(t.contains("Evento: Todos") && t.matches("(?s).*Evento:000001-000000: Entrada de operador.*Fundo de Troco: 50,00.*Evento:000002-000010.*9,00.*"), t);
		// Once eventos holds a value, the operator-entry event (NSU 1) must drop out of the
		// report.
		r.eventos.add(2);
		assertFalse(pdf(r, "cr09b").contains("Evento:000001"));
	}

	@Test
	void cuponsDoCliente() throws Exception {
		RelCupomCliente r = new RelCupomCliente(log);
		r.periodoIni = DIA;
		r.periodoFim = DIA;
		r.cliente = 77;
		assertTrue(pdf(r, "cr10").matches("(?s).*7890000000013.*4,50.*9,00.*"));
	}

	@Test
	void listaDeCuponsInformada() throws Exception {
		RelCupomClienteList r = new RelCupomClienteList(log);
		r.loja = 9909;
		r.pdv = 1;
		// With no coupons added, the list report prints no event block at all.
		assertFalse(pdf(r, "cr11vazio").contains("Evento:"));
		// Coupon 10 and NSU 2 match the keys of the seeded sale row.
		r.cupons.add(10, 2, DIA);
		assertTrue(pdf(r, "cr11").matches("(?s).*Data 02/01/2030.*Evento:000002-000010: Cupom de Venda.*9,00.*"));
		// The tax is set only after two prints, so only the third PDF can show it.
		log.executeSQL("UPDATE TOTAL_CUPOM SET VALORIMPOSTO = 1.25 WHERE LOJA = 9909");
		assertTrue(pdf(r, "cr11b").contains("Valor Imposto: 1,25"));
	}
}
