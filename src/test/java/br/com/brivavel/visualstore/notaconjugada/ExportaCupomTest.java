/*
 * Seeds store 8440 across the main, log and integration databases, grants the test user permission
 * 21113, and drives ExportaCupom through each export layout of one coupon. The RMS, Consinco and
 * layout 4 exports write text files under target/fi/nota/, which arquivo reads and then deletes;
 * exportaBancoABanco writes a row into EXPORTACAO instead. Errors land in e.erros, checked after
 * the calls, and the final calls show the messages for an unfinished coupon, an NSU that does not
 * match, and a user without the permission.
 */
package br.com.brivavel.visualstore.notaconjugada;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.notaconjugada.exportacao.ExportaCupom;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Coupon 50 of store 8440, PDV 2 (3 items, 1.50 of discounts) exported for the ERP in each layout. */
class ExportaCupomTest {

	static final Date DIA = UtilDate.strToDate("15/03/2031", "dd/MM/yyyy");
	static final String CHAVE = "8440, '2031-03-15', 2, 50, 500";

	static String arquivo(String nome) throws Exception {
		File f = new File("target/fi/nota/" + nome);
		String s = new String(Files.readAllBytes(f.toPath()));
		// The delete must succeed, so a file left from an earlier run cannot satisfy a later
		// check.
		assertTrue(f.delete());
		return s;
	}

	@Test
	void exportaCupomNosLayoutsDoErp() throws Exception {
		TesteApp.conceder(21113);
		Conexao bsp = TesteApp.sql("DELETE FROM DIAS_LOG WHERE LOJA = 8440", "INSERT INTO DIAS_LOG (LOJA, DATA) VALUES (8440, '2031-03-15')",
				"DELETE FROM PATH_NOTACONJUGADA WHERE LOJA = 8440", "INSERT INTO PATH_NOTACONJUGADA (LOJA, CODIGO, CAMINHO) VALUES (8440, 0, 'target/fi/nota/')",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 84400001", "INSERT INTO PRODUTOS (PRODUTO_ID, DIGITO_ID) VALUES (84400001, 3)");
		Conexao log = Application.getInstance().getConexaoLog();
		// Clears the store's rows in all four log tables so rows from earlier runs do not add to
		// the coupon.
		for (String t : new String[] { "ITEM_VENDA", "ITEM_DESCONTO", "FINALIZADORA_DET", "NFCE" }) log.executeSQL("DELETE FROM " + t + " WHERE LOJA = 8440");
		// One line of product 84400001: price 5, quantity 3, total 15 with 1.00 of line discount;
		// with the 0.50 item discount below that makes 1.50 off, 13.50 net.
		log.executeSQL("INSERT INTO ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, NSUINICIAL, COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, QUANTIDADE, QTD_EMBALAGEM,"
				+ " PRECO_TOTAL, DESCONTO, CANCELADO) VALUES (" + CHAVE + ", 84400001, 789100000001, 7, 5, 3, 1, 15, 1, 0)");
		log.executeSQL("INSERT INTO ITEM_DESCONTO (LOJA, DATA, NUM_PDV, NUM_CUPOM, NSUINICIAL, COD_INTERNO, COD_AUTOMACAO, DESCONTO, CANCELADO) VALUES (" + CHAVE + ", 84400001, 789100000001, 0.5, 0)");
		// This finaliser row with NSU 500 exists only for coupon 50, which the coupon 51 call
		// relies on.
		log.executeSQL("INSERT INTO FINALIZADORA_DET (LOJA, DATA, NUM_PDV, EVENTO_CUPOM, NSU_INICIAL) VALUES (" + CHAVE + ")");
		log.executeSQL("INSERT INTO NFCE (LOJA, DATA, NUM_PDV, EVENTO_CUPOM, TRANSACAO, NUMERONOTA) VALUES (8440, '2031-03-15', 2, 50, 144, '123')");
		new File("target/fi/nota").mkdirs();
		Conexao integ = Application.getInstance().getNovaConexao("INTEGRACAO");
		integ.executeSQL("DELETE FROM EXPORTACAO WHERE LOJA = 8440");
		ExportaCupom e = new ExportaCupom(bsp, log, integ, TesteApp.USUARIO);

		e.geraCupomRMS(8440, DIA, 2, 50, 500);
		assertFalse(e.erros.getErro(), e.erros.getMensagem());
		// The expected line holds internal code 84400001 with its digit 3, the automation code
		// with digit 7, quantity 3 with three decimals, 13.50 net, 4.50 per unit and note number
		// 123 from the NFCE row.
		assertEquals("V VND 844000013 7891000000017 000000003000 00000001350 00000000450 000000123\r\n", arquivo("VP000050.002"));
		e.geraCupomConsinco(8440, DIA, 2, 50, 500, 3);
		// The file is named after note 123, store 8440 and PDV 2; the line is code with digit,
		// quantity with three decimals and the 13.50 net total.
		assertEquals("844000013000003000" + "0000000001350\r\n", arquivo("C0000123.8440002"));
		e.geraCupomLayout4(8440, DIA, 2, 50, 500, 0);
		// Layout 4 is named after coupon 50 instead, and its line adds the date 15032031 and the
		// coupon number.
		assertEquals("844000013000003000000000000135015032031000050\r\n", arquivo("C0000050.8440002"));
		e.geraCupomLayout6(8440, DIA, 2, 50, 500);
		assertFalse(e.erros.getErro(), e.erros.getMensagem());
		e.exportaBancoABanco(8440, DIA, 2, 50);
		IRecordSet r = integ.getRecordSet("SELECT VALOR3 || ' ' || VALOR4 || ' ' || VALOR5 || ' ' || VALOR6 AS V FROM EXPORTACAO WHERE LOJA = 8440 AND VALOR2 = 50");
		assertTrue(r.next());
		// The row is found by coupon number in VALOR2; the expected values hold the code with
		// digit, quantity 3 and the 13.5 net.
		assertEquals("844000013 3 1 13.5", r.getString("V"));
		r.close();

		e.geraCupomRMS(8440, DIA, 2, 51, 510);
		// Coupon 51 has no finaliser row, so the export stops with this message.
		assertEquals("Cupom Nº51 não finalizado", e.erros.getMensagem());
		e.geraCupomLayout6(8440, DIA, 2, 51, 500);
		// NSU 500 belongs to coupon 50, so pairing it with coupon 51 is refused.
		assertEquals("O NSU 500 não corresponde ao Cupom 51", e.erros.getMensagem());
		// User 8499 lacks the permission granted above, so the same valid coupon is refused.
		e = new ExportaCupom(bsp, log, integ, 8499);
		e.geraCupomRMS(8440, DIA, 2, 50, 500);
		assertEquals("21113 - Sem Permissão", e.erros.getMensagem());
		Application.getInstance().closeConexao(integ);
	}

	/** Coupon 52: the same product sold at 5.00 and at 4.00 with one item discount of 0.50, which the RMS file counts once. */
	@Test
	void descontoDoItemUmaVezComDoisPrecos() throws Exception {
		TesteApp.conceder(21113);
		Conexao bsp = TesteApp.sql("DELETE FROM DIAS_LOG WHERE LOJA = 8440", "INSERT INTO DIAS_LOG (LOJA, DATA) VALUES (8440, '2031-03-15')",
				"DELETE FROM PATH_NOTACONJUGADA WHERE LOJA = 8440", "INSERT INTO PATH_NOTACONJUGADA (LOJA, CODIGO, CAMINHO) VALUES (8440, 0, 'target/fi/nota/')",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 84400001", "INSERT INTO PRODUTOS (PRODUTO_ID, DIGITO_ID) VALUES (84400001, 3)");
		Conexao log = Application.getInstance().getConexaoLog();
		String k = "8440, '2031-03-15', 2, 52, 520";
		log.executeSQL("DELETE FROM ITEM_VENDA WHERE LOJA = 8440 AND NUM_CUPOM = 52");
		log.executeSQL("DELETE FROM ITEM_DESCONTO WHERE LOJA = 8440 AND NUM_CUPOM = 52");
		log.executeSQL("DELETE FROM FINALIZADORA_DET WHERE LOJA = 8440 AND EVENTO_CUPOM = 52");
		log.executeSQL("INSERT INTO ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, NSUINICIAL, COD_INTERNO, COD_AUTOMACAO, DIG_AUTOMACAO, PRECO_VENDA, QUANTIDADE, QTD_EMBALAGEM,"
				+ " PRECO_TOTAL, DESCONTO, CANCELADO) VALUES (" + k + ", 84400001, 789100000001, 7, 5, 1, 1, 5, 0, 0), (" + k + ", 84400001, 789100000001, 7, 4, 1, 1, 4, 0, 0)");
		log.executeSQL("INSERT INTO ITEM_DESCONTO (LOJA, DATA, NUM_PDV, NUM_CUPOM, NSUINICIAL, COD_INTERNO, COD_AUTOMACAO, DESCONTO, CANCELADO) VALUES (" + k + ", 84400001, 789100000001, 0.5, 0)");
		log.executeSQL("INSERT INTO FINALIZADORA_DET (LOJA, DATA, NUM_PDV, EVENTO_CUPOM, NSU_INICIAL) VALUES (" + k + ")");
		new File("target/fi/nota").mkdirs();
		Conexao integ = Application.getInstance().getNovaConexao("INTEGRACAO");
		ExportaCupom e = new ExportaCupom(bsp, log, integ, TesteApp.USUARIO);
		e.geraCupomRMS(8440, DIA, 2, 52, 520);
		Application.getInstance().closeConexao(integ);
		assertFalse(e.erros.getErro(), e.erros.getMensagem());
		// The 0.50 lands only on the 4.00 line, giving 3.50, while the 5.00 line stays whole; both
		// lines carry note number zero.
		assertEquals("V VND 844000013 7891000000017 000000001000 00000000350 00000000350 000000000\r\n"
				+ "V VND 844000013 7891000000017 000000001000 00000000500 00000000500 000000000\r\n", arquivo("VP000052.002"));
	}
}
