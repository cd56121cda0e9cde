package br.com.brivavel.visualstore.pdv;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.processo.pdv.caller.ChamarRemoto;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Acoes das lojas, enviadas por POST a pdv/responde.jsp como faz ChamarRemoto. */
public class TransacaoTest {

	static Conexao con;

	@BeforeAll
	static synchronized void iniciar() throws Exception {
		con = TesteApp.iniciar();
		if (System.getProperty("pc.servidor") == null) {
			Responde.iniciar();
			System.setProperty("pc.servidor", "1");
		}
	}

	static String post(String pacote, String acao, String mensagem) {
		return new ChamarRemoto().sendPost("http://127.0.0.1:" + new ChamarRemoto().getPort() + "/vm_visualstore_adm/br/com/brivavel/visualstore/" + pacote + "/responde.jsp", acao, mensagem, "");
	}

	static String valor(String sql) {
		IRecordSet r = con.getRecordSet(sql);
		String v = r.next() ? String.valueOf(r.getObject(1)) : null;
		r.close();
		return v;
	}

	@Test
	void pc34_validaIpDaLojaEVinculaMacAddress() throws Exception {
		TesteApp.sql("DELETE FROM LOJA_IP WHERE LOJA = 341", "DELETE FROM COMPONENTES WHERE LOJA = 341",
				"INSERT INTO LOJA_IP (LOJA, IP_INICIAL, IP_FINAL) VALUES (341, '127.0.0.1', '127.0.0.9')",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, MACADDRESS) VALUES (341, 1, 'P', ''), (341, 2, 'P', 'AABBCCDDEEFF')");
		assertTrue(post("pdv", "visualstore_validariploja", "341|1|9100|").startsWith("R|0000|OK"));
		assertEquals("9100", valor("SELECT PORTA FROM COMPONENTES WHERE LOJA = 341 AND CODIGO = 1"));
		assertTrue(post("pdv", "visualstore_validariploja", "342|1|9100|").startsWith("R|9000|IP 127.0.0.1"));
		assertTrue(post("pdv", "visualstore_identificamacaddress", "341|1|00:11:22:33:44:55|01/02/2024|").startsWith("R|0000|"));
		assertEquals("001122334455", valor("SELECT MACADDRESS FROM COMPONENTES WHERE LOJA = 341 AND CODIGO = 1"));
		assertTrue(post("pdv", "visualstore_identificamacaddress", "341|2|00:11:22:33:44:55|01/02/2024|").startsWith("R|0001|PDV POSSUI OUTRO MAC"));
	}
}
