/*
 * Builds fixed-width COTEPE record lines and writes them to a file, after preparing a store whose
 * CNPJ, product barcode and tax code match those lines. It then runs the MFD converters and checks
 * the resulting log tables with LogCadastroTest.valor. Two more tests cover the console
 * connection's stored preferences and the default mirror tags. Version 02.00.00 files use 9-digit
 * counters, and version 01.00.00 files use 6-digit counters, which shifts every later column.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.LogCadastroTest.valor;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.ConexaoConsoleX;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.ConversaoMFDMain;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.EnmEspelhoTags;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** ECF memory files (MFD / COTEPE AC1704) of a PDV's day turned into the sales log. */
class MfdTest {

	/** A fixed-width line: pairs of 1-based column and text. */
	static String linha(Object... p) {
		// Starts from 300 spaces. Each pair overwrites text starting at its 1-based column, so
		// linha(1, "E01", 96, "005") puts E01 in columns 1 to 3 and 005 in columns 96 to 98. Text
		// running past column 300 would throw.
		char[] c = new char[300];
		Arrays.fill(c, ' ');
		// Each column must be an Integer, because of the cast, and later pairs overwrite earlier
		// ones where they overlap.
		for (int i = 0; i < p.length; i += 2) p[i + 1].toString().getChars(0, p[i + 1].toString().length(), c, (Integer) p[i] - 1);
		return new String(c);
	}

	/** Store loja (CNPJ 12345678000199, PDV 5) with product 789123456789-5 (internal 938101) and tax code 2 = T 12%. */
	static Path arquivo(int loja, String... linhas) throws Exception {
		FechamentoTest.loja(loja);
		// CGC is set to the same CNPJ that e01 writes at column 99. The product rows are deleted
		// and inserted again so barcode 789123456789 with check digit 5 maps to product 938101,
		// package 1, at a cost of 3 for this store.
		LogCadastroTest.con(loja, "UPDATE LOJAS SET CGC = 12345678000199 WHERE CODIGO = " + loja,
				LogCadastroTest.ALIQ,
				"DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 938101", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 938101",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 938101", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 938101",
				"INSERT INTO AUTOMACAO (CODIGO_AUTOMACAO, DIGITO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM) VALUES (789123456789, 5, 938101, 1)",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, QTD_PRODUTO) VALUES (938101, 1, 1)",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA, MERCADOLOGICO1) VALUES (938101, 'CAFE', 3)",
				"INSERT INTO EMBALAGEM_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, CUSTO_ULTIMA_ENTRADA_SEM_ICMS) VALUES (" + loja + ", 938101, 1, 3)");
		// Writes one record per line to target/mfd followed by the store code and .txt.
		return Files.write(Path.of("target/mfd" + loja + ".txt"), Arrays.asList(linhas));
	}

	static String e01(String versao) {
		// Writes PDV 005 at column 96, the CNPJ at 99, start and end dates 20310110 (the same day
		// as DIA), and AC1704 at 152. The layout version goes at 159.
		return linha(1, "E01", 96, "005", 99, "12345678000199", 128, "20310110", 136, "20310110", 152, "AC1704", 159, versao);
	}

	@Test
	void conexaoDoConsoleNaoDeixaASenhaNasPreferenciasDoSistema() throws Throwable {
		// Points both preference roots under target so the test never writes to the machine's real
		// preference stores. The system root is the parent of the created .systemPrefs directory.
		System.setProperty("java.util.prefs.systemRoot", Files.createDirectories(Path.of("target/prefs/sistema/.systemPrefs")).getParent().toString());
		System.setProperty("java.util.prefs.userRoot", "target/prefs/usuario");
		TesteApp.iniciar();
		Application a = Application.getInstance();
		// Drops the first five characters of the JDBC URL (its jdbc: prefix) so URI can parse the
		// host, port and database path.
		java.net.URI url = java.net.URI.create(a.getParametro("CONEXAO.PRINCIPAL.URL").substring(5));
		// Answers the console prompts in order: 5, host, port, user, password, and the database
		// name taken from the path without its leading slash.
		FechamentoTest.console("5\n" + url.getHost() + "\n" + url.getPort() + "\n" + a.getParametro("CONEXAO.PRINCIPAL.USUARIO") + "\n"
				+ a.getParametro("CONEXAO.PRINCIPAL.SENHA") + "\n" + url.getPath().substring(1) + "\n", () -> assertNotNull(ConexaoConsoleX.getConexao("mfd")));
		// The connection succeeded, yet the system preference node holds no mfdSenha entry.
		assertNull(Preferences.systemNodeForPackage(ConexaoConsoleX.class).get("mfdSenha", null));
	}

	@Test
	void espelhoSemConfiguracaoDaImpressoraFicaComAsTagsPadrao() throws Exception {
		Path espelho = Files.write(Path.of("target/espelho9380.txt"), "ECF-IF IBM 4610".getBytes());
		// The file has only the printer line, with no tag configuration, so the tags keep their
		// defaults.
		EnmEspelhoTags.loadConfAuto(espelho.toString());
		assertEquals("TOTALIZADOR GERAL:", EnmEspelhoTags.REDUCAO_GT.tag());
	}

	@Test
	void cotepeDoDiaEDeUmCupomSoComPdvInconsistente() throws Exception {
		// Version 2 layout: the coupon counters 000000050 and 000000101 sit at columns 47 and 56,
		// and the coupon total 00000000001000 is 10.00.
		Path f = arquivo(9381, e01("02.00.00"), linha(1, "E14", 47, "000000050", 56, "000000101", 65, "20310110", 73, "00000000001000", 87,
				"0000000000000", 101, "0000000000000", 115, "00000000001000", 129, "N", 184, "00000000000000"),
				linha(1, "E15", 47, "000000101", 56, "000000050", 65, "001", 68, "07891234567895", 182, "0000002", 192, "00000500", 200, "00000000", 208,
						"00000000", 216, "00000000001000", 230, "01T1200", 237, "N", 272, "0"),
				linha(1, "E21", 47, "000000101", 56, "000000050", 65, "000000000", 74, "DINHEIRO", 89, "0000000001000"));
		ConversaoMFDMain c = new ConversaoMFDMain(Application.getInstance().getConexaoLog(), TesteApp.iniciar(), 9381, f.toFile());
		c.pdv = 5;
		c.dataconversao = DIA;
		c.proccess();
		String cupom = "SELECT T.VENDA_BRUTA || ' ' || T.EVENTO_NSU || ' ' || I.COD_INTERNO || ' ' || I.ALIQUOTA || ' ' || I.QUANTIDADE || ' ' || F.VALOR AS V"
				+ " FROM TOTAL_CUPOM T JOIN ITEM_VENDA I ON I.LOJA = T.LOJA JOIN FINALIZADORA_DET F ON F.LOJA = T.LOJA WHERE T.LOJA = 9381 AND T.NUM_CUPOM = 101";
		// Reads gross 10, NSU 800001, product 938101, tax code 2, quantity 2 and payment 10. That
		// is 2 × 5.00 = 10.00 on both the item and the payment.
		assertEquals("10 800001 938101 2 2 10", valor(cupom));
		assertEquals("1:100:800000,9:101:800001", valor("SELECT STRING_AGG(TIPOEVENTO || ':' || EVENTO_CUPOM || ':' || EVENTO_NSU, ',' ORDER BY EVENTO_NSU) AS V FROM EVENTO WHERE LOJA = 9381"));
		// Removing the payment rows means the joined query can pass again only if the
		// single-coupon run rewrites them.
		TesteApp.sql("DELETE FROM FINALIZADORA_DET WHERE LOJA = 9381");
		c.eventocupom = 101;
		c.eventonsu = 800001;
		c.proccess(); // the coupon alone, converted again
		assertEquals("10 800001 938101 2 2 10", valor(cupom));
		c.eventonsu = 5;
		// NSU 5 matches no event. The converter wraps the checked exception, so the message is the
		// inner exception's toString.
		assertEquals("java.lang.Exception: Evento não encontrado.", assertThrows(RuntimeException.class, c::proccess).getMessage());
	}

	@Test
	void linhaDeComandoConverteMfdAntigo() throws Exception {
		// Version 1 layout: 6-digit counters at columns 47 and 53, and the barcode split into 12
		// digits at 62 plus the check digit at 74.
		Path f = arquivo(9382, e01("01.00.00"), linha(1, "E14", 47, "000050", 53, "000101", 59, "20310110", 81, "0000000000000", 95, "0000000000000", 109,
				"00000000001000", 123, "N", 178, "00000000000000"),
				linha(1, "E15", 47, "000101", 53, "000050", 59, "001", 62, "789123456789", 74, "5", 176, "0000002", 186, "00000500", 194, "00000000", 202,
						"00000000", 210, "00000000001000", 224, "01T1200", 231, "N", 266, "0"),
				linha(1, "E21", 47, "000101", 53, "000050", 59, "000000", 65, "DINHEIRO", 80, "0000000001000"),
				linha(1, "E12", 4, "FAB00000000000000001", 45, "01", 47, "000003", 53, "000102", 59, "000001", 65, "20310110", 73, "20310110", 81, "220000",
						87, "00000000001000"), linha(1, "E13", 47, "000003", 53, "01T1200", 60, "0000000001000"));
		// Arguments are the file path and the store code. This converter's class lives in the
		// fechamento package.
		br.com.brivavel.visualstore.log.cadastro.fechamento.ConversaoMFDMain.main(new String[] { f.toString(), "9382" });
		assertEquals("10 938101 10 10 10", valor( // the barcode lookup runs as the system user 999999
				"SELECT T.VENDA_BRUTA || ' ' || I.COD_INTERNO || ' ' || F.VALOR || ' ' || D.VENDA_BRUTA || ' ' || M.BASE_CALCULO AS V FROM TOTAL_CUPOM T"
				+ " JOIN ITEM_VENDA I ON I.LOJA = T.LOJA JOIN FINALIZADORA_DET F ON F.LOJA = T.LOJA JOIN TOTAL_DIA D ON D.LOJA = T.LOJA JOIN IMPOSTO_DIA M ON M.LOJA = T.LOJA WHERE T.LOJA = 9382"));
		assertEquals("101", valor("SELECT NUM_CUPOM AS V FROM ABERTURA WHERE LOJA = 9382")); // a day without non-fiscal documents opens at its first coupon
	}
}
