/*
 * Sends store-side actions as POST requests to pdv/responde.jsp, exactly as ChamarRemoto does, and
 * checks both the pipe-delimited replies and the rows they write. Each test seeds its own store
 * number (341, 391, 401 and so on) and clears it first so reruns start clean. The local server is
 * started once per JVM, guarded by a system property. The last test calls ChamarRemoto and
 * CallerProcess directly and inspects the request recorded by ServicosCentral.
 */
package br.com.brivavel.visualstore.pdv;

import static br.com.brivavel.visualstore.processo.ProcessoTest.valor;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.ConsistenciaTest;
import br.com.brivavel.visualstore.processo.ProcessoTest;
import br.com.brivavel.visualstore.processo.pdv.caller.CallerProcess;
import br.com.brivavel.visualstore.processo.pdv.caller.ChamarRemoto;
import br.com.brivavel.visualstore.processo.pdv.caller.EnmUriProcess;

import br.com.brivavel.standin.processos.ServicosCentral;

import java.io.File;
import java.nio.file.*;
import java.sql.*;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Acoes das lojas, enviadas por POST a pdv/responde.jsp como faz ChamarRemoto. */
public class TransacaoTest {

	@BeforeAll
	static synchronized void iniciar() throws Exception {
		ProcessoTest.simulados();
		if (System.getProperty("pc.servidor") == null) {
			Responde.iniciar();
			System.setProperty("pc.servidor", "1");
		}
	}

	/**
	 * The action and message go as separate POST values with an empty last argument. The raw reply
	 * string is returned.
	 */
	static String post(String acao, String mensagem) {
		return new ChamarRemoto().sendPost("http://127.0.0.1:" + new ChamarRemoto().getPort() + "/vm_visualstore_adm/br/com/brivavel/visualstore/pdv/responde.jsp", acao, mensagem, "");
	}

	@Test
	void validaIpDaLojaEVinculaMacAddress() throws Exception {
		TesteApp.sql("DELETE FROM LOJA_IP WHERE LOJA = 341", "DELETE FROM COMPONENTES WHERE LOJA = 341",
				"INSERT INTO LOJA_IP (LOJA, IP_INICIAL, IP_FINAL) VALUES (341, '127.0.0.1', '127.0.0.9')",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, MACADDRESS) VALUES (341, 1, 'P', ''), (341, 2, 'P', 'AABBCCDDEEFF')");
		assertTrue(post("visualstore_validariploja", "341|1|9100|").startsWith("R|0000|OK"));
		assertEquals("9100", valor("SELECT PORTA FROM COMPONENTES WHERE LOJA = 341 AND CODIGO = 1"));
		// Store 342 has no range, so the reply is code 9000 naming the caller's IP.
		assertTrue(post("visualstore_validariploja", "342|1|9100|").startsWith("R|9000|IP 127.0.0.1"));
		assertTrue(post("visualstore_identificamacaddress", "341|1|00:11:22:33:44:55|01/02/2024|").startsWith("R|0000|"));
		// The MAC is stored without colons: 00:11:22:33:44:55 becomes 001122334455.
		assertEquals("001122334455", valor("SELECT MACADDRESS FROM COMPONENTES WHERE LOJA = 341 AND CODIGO = 1"));
		// Component 2 already holds AABBCCDDEEFF, so a different MAC is refused with 0001.
		assertTrue(post("visualstore_identificamacaddress", "341|2|00:11:22:33:44:55|01/02/2024|").startsWith("R|0001|PDV POSSUI OUTRO MAC"));
	}

	@Test
	void nfeNaoAbreChamadoEChamadoDoFiscalAbreEBaixa() throws Exception {
		TesteApp.sql("DELETE FROM CHAMADO_PDV WHERE LOJA = 391");
		// The NFe action answers OK without creating a CHAMADO_PDV row, as the null query below
		// shows.
		assertTrue(post("visualstore_nfe_autoriza", "C|391|1|01/02/2024 10:00:00|5|3|1|AJUDA|").startsWith("R|0|OK|\nC|1|"));
		assertNull(valor("SELECT CODIGO FROM CHAMADO_PDV WHERE LOJA = 391"));
		String r = post("visualstore_chama_fiscal", "C|391|1|01/02/2024 10:00:00|5|3|1|AJUDA|");
		String codigo = valor("SELECT CODIGO FROM CHAMADO_PDV WHERE LOJA = 391 AND MENSAGEM = 'AJUDA' AND SITUACAO = 0");
		// The fiscal call creates an open row (SITUACAO 0), and its generated code comes back in
		// the C| line.
		assertTrue(r.startsWith("R|00|OK") && r.contains("C|" + codigo + "|"), r);
		// The close message repeats the call's fields, then the code, then 1 and the closing user
		// 900, which ends up in USUARIO_BAIXA.
		assertTrue(post("visualstore_chama_fiscal_baixa", "C|391|1|x|5|3|1|AJUDA|" + codigo + "|1|900|").startsWith("R|00|"));
		assertEquals("900", valor("SELECT USUARIO_BAIXA FROM CHAMADO_PDV WHERE CODIGO = " + codigo));
		// A message with too few fields, or a non-numeric field where X stands, is rejected as
		// invalid parameters.
		assertTrue(post("visualstore_chama_fiscal", "C|391|").startsWith("R|01|PARAMETROS INVALIDOS"));
		assertTrue(post("visualstore_chama_fiscal", "C|391|1|01/02/2024 10:00:00|X|3|1|AJUDA|").startsWith("R|01|PARAMETROS INVALIDOS"));
	}

	@Test
	void cargaVerificaEBaixa() throws Exception {
		TesteApp.sql("DELETE FROM CARGA_PROCESSO WHERE CODIGO = 401", "DELETE FROM CARGA_PROCESSO_COMP WHERE CODIGO = 401", "DELETE FROM CARGA_PROCESSO_CARGA WHERE CODIGO = 401",
				"INSERT INTO CARGA_PROCESSO (CODIGO, SITUACAO, ARQWINDOWS, ARQLINUX, SIZEWINDOWS, SIZELINUX) VALUES (401, 1, 'c.zip', 'c.tgz', 100, 200)",
				"INSERT INTO CARGA_PROCESSO_COMP (CODIGO, LOJA, COMPONENTE) VALUES (401, 401, 1)");
		// The reply upper-cases the file name and zero-pads the code to 9 digits and the size to
		// 15: 401 becomes 000000401 and 100 becomes 000000000000100.
		assertTrue(post("visualstore_carga_verifica", "401|1|WINDOWS|").startsWith("R|00|C.ZIP|000000401|000000000000100|"));
		assertTrue(post("visualstore_carga_baixa", "401|1|401|1|").startsWith("R|00|OK"));
		// LINUX selects the other file name. Stage 1 of the close does not end the load.
		assertTrue(post("visualstore_carga_verifica", "401|1|LINUX|").startsWith("R|00|C.TGZ|"));
		post("visualstore_carga_baixa", "401|1|401|2|");
		// Closing with stage 2 sets SITUACAO 2 and fills both the copy and load dates. The later
		// verification returns 01, meaning nothing more is pending.
		assertEquals("2", valor("SELECT SITUACAO FROM CARGA_PROCESSO_CARGA WHERE CODIGO = 401 AND DATA_COPIA IS NOT NULL AND DATA_CARGA IS NOT NULL"));
		assertTrue(post("visualstore_carga_verifica", "401|1|LINUX|").startsWith("R|01|"));
	}

	@Test
	void digitalESenhaDoOperador() throws Exception {
		TesteApp.sql("DELETE FROM ACESSO_OPERADORES WHERE CODIGO = 421", "DELETE FROM ACESSO_OPERADORES_DIGITAL WHERE OPERADOR = 421",
				"INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, SENHA) VALUES (421, 'OPERADOR', '1234')");
		assertTrue(post("visualstore_validarsenha", "0|0|0|1|421|1234|").startsWith("R|0000|SENHA OK"));
		assertTrue(post("visualstore_validarsenha", "0|0|0|1|421|4321|").startsWith("R|0001|SENHA INVALIDA"));
		// A mismatched confirmation (abc vs abd) is refused. A matching one stores abc, which the
		// next validation accepts.
		assertTrue(post("visualstore_alterarsenha", "0|0|0|2|421|abc|abd|").startsWith("R|0001|SENHAS DIFERENTES"));
		assertTrue(post("visualstore_alterarsenha", "0|0|0|2|421|abc|abc|").startsWith("R|0000|SENHA OK"));
		assertTrue(post("visualstore_validarsenha", "0|0|0|2|421|abc|").startsWith("R|0000|SENHA OK"));
		// The longer message form, with extra fields, still stores xyz as the new password, as the
		// next validation shows.
		assertTrue(post("visualstore_alterarsenha", "0|0|0|2|421|xyz|x|x|x|").startsWith("R|0000|SENHA OK"));
		assertTrue(post("visualstore_validarsenha", "0|0|0|2|421|xyz|").startsWith("R|0000|SENHA OK"));
		// The reply carries today's date as ddMMyyyy.
		assertTrue(post("visualstore_validarsenhadata", "0|0|0|421|").startsWith("R|0000|" + new SimpleDateFormat("ddMMyyyy").format(new Date())));
		String d = "421|m5|a|b|c|d|e|f|g|h|i|j|";
		assertTrue(post("visualstore_oper_atualiza_digital", d).startsWith("R|0000|ATUALIZACAO OK"));
		// A second registration for the same operator is refused. The query then echoes exactly
		// the fields that were stored.
		assertTrue(post("visualstore_oper_atualiza_digital", d).startsWith("R|0001|JA POSSUI DIGITAL"));
		assertEquals("R|0|OK|" + d, post("visualstore_oper_consulta_digital", "421|"));
	}

	@Test
	void consultaCupomEDevolucao() throws Exception {
		TesteApp.sql("DELETE FROM TOTAL_CUPOM WHERE LOJA = 351", "DELETE FROM ITEM_VENDA WHERE LOJA = 351", "DELETE FROM NFCE WHERE LOJA = 351",
				"DELETE FROM GENERICO WHERE LOJA = 351", "DELETE FROM DEVOL_PRODUTOS WHERE LOJA = 351", "DELETE FROM DEVOL WHERE LOJA = 351",
				"INSERT INTO TOTAL_CUPOM (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, CPFCNPJCLIENTE, DESCONTOS, EVENTO_CUPOM, EVENTO_NSU) VALUES (351, '2024-02-01', 2, 77, 90, 12345678901, 1.5, 10, 11)",
				"INSERT INTO ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, SEQUENCIAL, COD_AUTOMACAO, DIG_AUTOMACAO, COD_INTERNO, PRECO_VENDA, QUANTIDADE, QTD_EMBALAGEM, PRECO_TOTAL, CANCELADO, VENDEDOR, DESCONTO, EVENTO_CUPOM, EVENTO_NSU)"
						+ " VALUES (351, '2024-02-01', 2, 77, 85, 1, 789100000001, 5, 1001, 2.5, 4, 1, 10, 0, 3, 0, 10, 11), (351, '2024-02-01', 2, 77, 85, 2, 789100000002, 3, 1002, 5, 1, 1, 5, 0, 3, 0, 10, 11)",
				"INSERT INTO NFCE (LOJA, DATA, NUM_PDV, NUM_CUPOM, NUMERONOTA) VALUES (351, '2024-02-01', 2, 77, 555)",
				"INSERT INTO GENERICO (LOJA, DATA, NUMEROPDV, EVENTO_CUPOM, EVENTO_NSU, SUBTIPO, TEXTO) VALUES (351, '2024-02-01', 2, 10, 11, 81, '123456789')");
		String c = post("visualstore_consultacupom", "01/02/2024|351|2|77|");
		// The CPF is padded to 14 digits, automation code to 13 and internal code to 12. Quantity
		// 4 becomes 000004000, and discount 1.5 becomes 0000000001500, both carrying three implied
		// decimals.
		assertTrue(c.startsWith("C|01/02/2024|351|2|77|00012345678901|") && c.contains("P|0789100000001|5|000000001001|0|000004000|") && c.contains("R|0000000001500|"), c);
		assertTrue(post("visualstore_consultacupom", "01/02/2024|351|2|78|").startsWith("R|0999|CUPOM NAO ENCONTRADO"));
		// The K line carries the GENERICO text seeded for the coupon's event pair (10, 11) with
		// subtype 81.
		assertTrue(post("visualstore_consulta_devol_cupom", "01/02/2024|351|2|77|").contains("K|123456789|@@"));
		// Returning 3000 (3.000 units) of item 1 writes DEVOL and DEVOL_PRODUTOS, with the
		// observation DV1 and quantity 3.0.
		assertTrue(post("visualstore_baixa_devol_cupom", "C|351|2|01/02/2024|77|DV1|421|@@P|1|3000|").startsWith("R|0000|OK"));
		assertEquals("DV1", valor("SELECT OBSERVACAO FROM DEVOL WHERE LOJA = 351"));
		assertEquals("3.0", valor("SELECT QUANTIDADE FROM DEVOL_PRODUTOS WHERE LOJA = 351 AND SEQUENCIALORIGEM = 1"));
		// The next query reflects the 3 units already returned out of 4, at unit price 2.5
		// (0000000000250). A second 3000 therefore exceeds what is left and is refused.
		assertTrue(post("visualstore_consulta_devol_cupom", "01/02/2024|351|2|77|").contains("|000001000|00001000|0000000000250|"));
		assertTrue(post("visualstore_baixa_devol_cupom", "C|351|2|01/02/2024|77|DV2|421|@@P|1|3000|").startsWith("R|9999|ITEM SEQUENCIAL 1 CO"));
	}

	@Test
	void identificaClienteERodape() throws Exception {
		TesteApp.sql("DELETE FROM CLIENTES WHERE CODIGO = 3701", "DELETE FROM CARTAO WHERE CODIGOCLIENTE = 3701", "DELETE FROM IDENTIFICACOES WHERE CODIGOCLIENTE = 3701",
				"DELETE FROM TOTAL_CUPOM_DESC WHERE CLIENTE = 3701", "INSERT INTO CLIENTES (CODIGO, NOME) VALUES (3701, 'MARIA DA SILVA')",
				"INSERT INTO CARTAO (CODIGOCLIENTE, CPF_CGC) VALUES (3701, 12345678909)", "INSERT INTO IDENTIFICACOES (CODIGOCLIENTE, IDENTIFICACAO, TIPOIDENTIFICACAO) VALUES (3701, 11987654321, 9)",
				"INSERT INTO TOTAL_CUPOM_DESC (CLIENTE, DATA, CUPDESCONTOS, CUPDESCONTOITEM, ITEMDESCONTO, CUPDESCCLUBE) VALUES (3701, '2024-02-01', 1, 2, 3, 4)");
		String r = post("visualstore_consultacliente", "1|1|01/02/2024|5|1|12345678909|");
		// 10,00 matches the sum 1+2+3+4 of the seeded discount columns.
		assertTrue(r.startsWith("R|0|OK|") && r.contains("00003701-MARIA DA SILVA") && r.contains("10,00"), r);
		// Lookup by CPF (type 1) and by the phone identification (type 9) must give the identical
		// reply for client 3701.
		assertEquals(r, post("visualstore_consultacliente", "1|1|01/02/2024|5|9|11987654321|"));
		// An unknown type-3 identification returns 0002.
		assertTrue(post("visualstore_consultacliente", "1|1|01/02/2024|5|3|99999|").startsWith("R|0002|CLIENTE NAO ENCONTRA"));
	}

	@Test
	void importaPesagemDaBalanca() throws Exception {
		// The scale file is rebuilt from scratch as SQLite, holding store 431 with operator 900
		// and a single weighing row.
		File f = new File("target/pc43.db");
		f.delete();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f); Statement s = c.createStatement()) {
			s.executeUpdate("CREATE TABLE CONTROLE (LOJA INTEGER, OPERADOR INTEGER)");
			s.executeUpdate("INSERT INTO CONTROLE VALUES (431, 900)");
			s.executeUpdate("CREATE TABLE PESAGEM (DATA REAL, HORA REAL, CODIGOAUTOMACAO REAL, DIGITOAUTOMACAO INTEGER, PESO1 REAL, PESO2 REAL, PESO3 REAL, PESO4 REAL, PESO5 REAL)");
			// Date 45323 read as a spreadsheet day serial, plus 0.5 of a day, gives the expected
			// '2024-02-01 12:00'. Code 123 with digit 4 gives automation code 1234, and weights
			// 1.25 + 1.5 give 2.75.
			s.executeUpdate("INSERT INTO PESAGEM VALUES (45323, 0.5, 123, 4, 1.25, 1.5, 0, 0, 0)");
		}
		TesteApp.sql("DELETE FROM PESAGEM_PRODUTO WHERE CODIGO IN (SELECT CODIGO FROM PESAGEM WHERE LOJA = 431)", "DELETE FROM PESAGEM WHERE LOJA = 431");
		// The message is the file path with an "http:" prefix. The header row records the user,
		// the file name alone, and SITUACAO 1.
		assertTrue(post("visualstore_selfpesagem", "http:" + f.getPath()).startsWith("R|0000|OK"));
		String capa = valor("SELECT CODIGO FROM PESAGEM WHERE LOJA = 431 AND USUARIO = 900 AND ARQUIVO = 'pc43.db' AND SITUACAO = 1");
		assertEquals("2.75", valor("SELECT SUM(PESO) FROM PESAGEM_PRODUTO WHERE CODIGO_AUTOMACAO = 1234 AND DATA_HORA_PESO_REAL = '2024-02-01 12:00' AND CODIGO = " + capa));
		// A path to a file that does not exist is refused with 0001.
		assertTrue(post("visualstore_selfpesagem", "target/nao.db").startsWith("R|0001|ARQUIVO INEXISTENTE"));
	}

	@Test
	void notificaLimiteDeSangria() throws Exception {
		TesteApp.sql("DELETE FROM NOTIFICAR WHERE LOJA = 451");
		assertTrue(post("visualstore_notificacaoemail", "6|451|01/02/2024 10:00:00|3|5|1500.50|1000|").startsWith("R|0000|OK"));
		// The subject is built from the store and the timestamp, with dashes replacing the date's
		// slashes, and the row is queued with SITUACAO 0.
		assertEquals("6", valor("SELECT TIPO FROM NOTIFICAR WHERE LOJA = 451 AND SUBJECT = 'Aviso sangria para spp [Loja: 451 - 01-02-2024 10:00:00]' AND SITUACAO = 0"));
		assertTrue(post("visualstore_notificacaoemail", "6|451|x|").startsWith("R|0001|QUANTIDADE INVALIDA"));
	}

	@Test
	void consistenciaDoLogDoDia() throws Exception {
		TesteApp.sql("DELETE FROM COMPONENTES WHERE LOJA = 461", "DELETE FROM DIAS_LOG WHERE LOJA = 461", "DELETE FROM TOTAL_DIA WHERE LOJA = 461",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO) VALUES (461, 1, 'P'), (461, 2, 'P'), (461, 3, 'P')",
				"INSERT INTO DIAS_LOG (LOJA, DATA, CONSISTIDO) VALUES (461, '2024-02-01', 0)", "INSERT INTO TOTAL_DIA (LOJA, DATA, NUM_PDV, VENDA_BRUTA) VALUES (461, '2024-02-01', 1, 100)");
		// Store 461 has PDVs 1 to 3, but only PDV 1 has a day total, so PDVs 2 and 3 are listed as
		// pending reduction.
		assertTrue(post("visualstore_consistirlog", "461|01/02/2024|").endsWith("C|2|Pendente Redução|2, 3"));
		ConsistenciaTest.dia(462); // PDV 5's day on 10/01/2031, every total in agreement
		TesteApp.sql("DELETE FROM COMPONENTES_INTERVENCAO WHERE LOJA = 462", "DELETE FROM DIAS_LOG WHERE LOJA = 462",
				"INSERT INTO DIAS_LOG (LOJA, DATA, CONSISTIDO) VALUES (462, '2031-01-10', 0)");
		// With every total in agreement, the day is reported as consistent and DIAS_LOG is marked
		// 1.
		assertTrue(post("visualstore_consistirlog", "462|10/01/2031|").endsWith("C|1|Consistido|"));
		assertEquals("1", valor("SELECT CONSISTIDO FROM DIAS_LOG WHERE LOJA = 462"));
		TesteApp.sql("UPDATE DIAS_LOG SET CONSISTIDO = 0 WHERE LOJA = 462", "UPDATE TOTAL_DIA SET VENDA_BRUTA = 700 WHERE LOJA = 462");
		// Changing the gross sale to 700 breaks agreement, and PDV 5 is reported as not
		// consistent.
		assertTrue(post("visualstore_consistirlog", "462|10/01/2031|").endsWith("C|0|Não Consistido|5"));
		TesteApp.sql("UPDATE DIAS_LOG SET CONSISTIDO = 1 WHERE LOJA = 461");
		// A day already marked consistent short-circuits to 00 OK.
		assertTrue(post("visualstore_consistirlog", "461|01/02/2024|").startsWith("R|00|OK"));
		TesteApp.sql("DELETE FROM DIAS_LOG WHERE LOJA = 461");
		// With no DIAS_LOG row at all, the full check still runs and lists the same pending PDVs.
		assertTrue(post("visualstore_consistirlog", "461|01/02/2024|").endsWith("C|2|Pendente Redução|2, 3"));
		assertTrue(post("visualstore_consistirlog", "x|01/02/2024|").startsWith("R|01|PARAMETRO LOJA DEVE SER NUMERICO"));
		// The detailed variant answers in JSON, here reporting that store 469999 does not exist.
		assertTrue(post("visualstore_consistirlog_detalhado", "469999|01/02/2024|").contains("\"Mensagem\":\"Loja não existe.\""));
	}

	@Test
	void gatewayComponentesECargas() throws Exception {
		TesteApp.sql("DELETE FROM COMPONENTES WHERE LOJA = 471", "INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, IP) VALUES (471, 1, 'P', '10.0.0.1'), (471, 2, 'P', '10.0.0.2'), (471, 3, 'G', '10.0.0.3')");
		// The load files live under the store's zero-padded folder. PDV 1's infcx001 matches the
		// generation date, and infcx002 is removed so PDV 2 has none.
		Path d = Files.createDirectories(Paths.get("target/pathcentral/lj000471/vmix/dataisp"));
		Files.write(d.resolve("produtos.vmx"), "[GERAL]\nDATAGERACAO=01/02/2024\n".getBytes());
		Files.write(d.resolve("infcx001"), "[GERAL]\nDATA PRODUTOS=01/02/2024\n".getBytes());
		Files.deleteIfExists(d.resolve("infcx002"));
		// Only components of type P are listed, flagged 1 for PDV 1, which has the current load,
		// and 0 for PDV 2. The type-G component 3 is absent.
		assertTrue(post("gateway_componentes", "G|471|1|01/02/2024|10:00:00|1|").endsWith("C|1|P|1|10.0.0.1<br>C|2|P|0|10.0.0.2<br>"));
		assertTrue(post("gateway_cargas", "G|471|1|01/02/2024|10:00:00|0|").endsWith("\r\nC|1|10.0.0.1|1<br>"));
	}

	@Test
	void processosPedidosAoServidor() throws Exception {
		TesteApp.sql("DELETE FROM LOJAS WHERE CODIGO = 444", "INSERT INTO LOJAS (CODIGO, DESCRICAO, ATIVO) VALUES (444, 'LOJA 444', 1)");
		// ProcessoTest.ultima marks a starting point, so resultado reads only this run's process
		// result.
		int desde = ProcessoTest.ultima();
		ChamarRemoto c = new ChamarRemoto();
		c.tipoprocesso = 4;
		c.tipo = 1;
		c.loja = 444;
		c.usuario = TesteApp.USUARIO;
		// tipoprocesso 4 with tipo 1 builds the parameters for store 444. c.retorno explains any
		// failure.
		assertTrue(c.call(), c.retorno);
		assertEquals("Geração de Parametros da Loja 444 realizado com Sucesso.", ProcessoTest.resultado("Conversão de Parâmetro da Loja 444 com Carga", desde));
		c.tipoprocesso = 52;
		assertFalse(c.call());
		// Process 52 fails with a message naming a file under the target path.
		assertTrue(c.retorno.startsWith("ARQUIVO 'TARGET/PATH"), c.retorno);
		c.tipoprocesso = 9;
		assertFalse(c.call());
		// An unknown process type fails with the text given here verbatim, line break included.
		assertEquals("TIPOPROCESSO INVALID\nO", c.retorno);
		assertTrue(new CallerProcess(EnmUriProcess.OPENDAY, "?loja=444").call());
		// ServicosCentral.pedidos records the request line, so the OPENDAY call must arrive as a
		// GET to jobOpenday with the store in the query.
		assertTrue(ServicosCentral.pedidos.get("vm_visualstore_process").startsWith("GET /vm_visualstore_process/jobOpenday/?loja=444"));
	}
}
