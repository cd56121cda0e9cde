/*
 * Tests the NFC-e worker of store 8430 against the central service that WSCentralLocal serves over
 * HTTP on a free port. Each test recreates the store row and its pending NFCE rows in the log
 * database, runs the worker's authorisation cycle for transaction 144 or its cancel cycle for 146,
 * and reads each note back through nota. Runs pointed at port 1, where nothing is served, show the
 * state of a note that could not be sent.
 */
package br.com.brivavel.visualstore.nfce;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.nfce.autorizador.modelo31.WSCentralLocal;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

/** The NFC-e workers of store 8430 send their pending notes to the central service (its stand-in on loopback). */
class NfceTest {

	/**
	 * Joins status, situation, return code, cancel flag and the sign of the authorisation protocol
	 * into one string, or returns empty when no note has that NSU; SIGN makes any positive
	 * protocol read as 1.
	 */
	static String nota(Conexao log, int nsu) {
		IRecordSet r = log.getRecordSet("SELECT STATUSNOTA || ' ' || SITUACAO || ' ' || CODSTATRETNFE || ' ' || CANCELADO || ' ' || SIGN(PROTOCOLAUTORIZ) AS V FROM NFCE WHERE LOJA = 8430 AND NSU = " + nsu);
		String v = r.next() ? r.getString("V") : "";
		r.close();
		return v;
	}

	@Test
	void autorizaRecusaECancelaNotasNoAutorizador() throws Exception {
		TesteApp.sql("DELETE FROM LOJAS WHERE CODIGO = 8430", "INSERT INTO LOJAS (CODIGO, CGC, UF, ATIVO) VALUES (8430, 12345678000195, 'SP', 1)",
				"UPDATE LOJAS SET UF = 'SP' WHERE ATIVO = 1 AND UF IS NULL"); // the worker loads every active store, and Lojas.editar needs its UF
		Conexao log = Application.getInstance().getConexaoLog();
		String chave = AutomacaoAuxiliar.getChaveNFCe(12345678000195L, UtilDate.strToDate("15/03/2031", "dd/MM/yyyy"), (short) 1, 55, (short) 65, (short) 35, (byte) 1, 12345678);
		String c = "INSERT INTO NFCE (LOJA, DATA, NUM_PDV, TRANSACAO, NSU, NUM_CUPOM, CHAVE, TIPOEMISSAO, SERIENOTA, NUMERONOTA, CNF, STATUSNOTA, SITUACAO, CANCELADO) VALUES (8430, '2031-03-15', 3, ";
		log.executeSQL("DELETE FROM NFCE WHERE LOJA = 8430");
		// NSU 1 carries the computed key and NSU 2 the key 123, both on transaction 144; NSU 3 is
		// transaction 146 on coupon 10, the same coupon as NSU 1.
		log.executeSQL(c + "144, 1, 10, '" + chave + "', 1, 1, '55', 12345678, 0, 0, 0), (8430, '2031-03-15', 3, 144, 2, 11, '123', 1, 1, '56', 1, 0, 0, 0), "
				+ "(8430, '2031-03-15', 3, 146, 3, 10, '', 1, 1, '55', 12345678, 0, 0, 0)");
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		HttpServer central = WSCentralLocal.iniciar(0);
		String url = "http://127.0.0.1:" + central.getAddress().getPort() + "/";
		try {
			new NFCe(url, "8430", 144, 5).autorizar144();
			assertEquals("1 1 100 0 1", nota(log, 1));
			assertEquals("99 1 236 0 0", nota(log, 2));
			new NFCe(url, "8430", 146, 5).cancelarInutilizar146();
			// Cancelling NSU 3 turns the expected cancel flag of NSU 1, which shares coupon 10, to
			// 2 while its authorisation stays.
			assertEquals("2 1 135 2 1", nota(log, 3));
			assertEquals("1 1 100 2 1", nota(log, 1));
		} finally {
			central.stop(0);
		}
		// Added after the service has stopped, for the run with no service below.
		log.executeSQL(c + "144, 4, 12, '" + chave + "', 1, 1, '57', 1, 0, 0, 0)");
		new NFCe("http://127.0.0.1:1/", "8430", 144, 1).autorizar144(); // no service: sent again on the next cycle
		assertEquals("98 0 -98 0 0", nota(log, 4));
	}

	@Test
	void cancelamentoSemServicoEnviadoDeNovo() throws Exception {
		TesteApp.sql("DELETE FROM LOJAS WHERE CODIGO = 8430", "INSERT INTO LOJAS (CODIGO, CGC, UF, ATIVO) VALUES (8430, 12345678000195, 'SP', 1)",
				"UPDATE LOJAS SET UF = 'SP' WHERE ATIVO = 1 AND UF IS NULL");
		Conexao log = Application.getInstance().getConexaoLog();
		String chave = AutomacaoAuxiliar.getChaveNFCe(12345678000195L, UtilDate.strToDate("15/03/2031", "dd/MM/yyyy"), (short) 1, 55, (short) 65, (short) 35, (byte) 1, 12345678);
		log.executeSQL("DELETE FROM NFCE WHERE LOJA = 8430");
		log.executeSQL("INSERT INTO NFCE (LOJA, DATA, NUM_PDV, TRANSACAO, NSU, NUM_CUPOM, CHAVE, TIPOEMISSAO, SERIENOTA, NUMERONOTA, CNF, STATUSNOTA, SITUACAO, CANCELADO) VALUES "
				+ "(8430, '2031-03-15', 3, 144, 1, 10, '" + chave + "', 1, 1, '55', 12345678, 0, 0, 0), (8430, '2031-03-15', 3, 146, 3, 10, '', 1, 1, '55', 12345678, 0, 0, 0)");
		HttpServer central = WSCentralLocal.iniciar(0);
		String url = "http://127.0.0.1:" + central.getAddress().getPort() + "/";
		try {
			new NFCe(url, "8430", 144, 5).autorizar144();
			// The note of coupon 10 has been authorised, and the cancel row for that same coupon
			// now fails to send.
			new NFCe("http://127.0.0.1:1/", "8430", 146, 1).cancelarInutilizar146(); // no service: the cancellation waits in status 98
			assertEquals("98 0 -98 0 0", nota(log, 3));
			// Run again with the service up, the waiting cancellation reaches the same final state
			// as in the test above.
			new NFCe(url, "8430", 146, 5).cancelarInutilizar146();
			assertEquals("2 1 135 2 1", nota(log, 3));
		} finally {
			central.stop(0);
		}
	}
}
