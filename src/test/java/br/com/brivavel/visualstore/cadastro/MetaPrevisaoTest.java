/*
 * Tests for importing goals and sales forecasts from CSV files built by arquivo, and for how the
 * values are spread into statistics rows, checked with val queries. Brazilian number formats such
 * as "1.234,50" are used throughout. Imports report failures in their erro holder, and a failed
 * file is expected to leave no partial values behind.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.cadastro.meta.*;
import br.com.brivavel.visualstore.cadastro.previsaovenda.Previsao;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa.*;
import br.com.brivavel.visualstore.cadastro.prevvendedor.PrevVenda;
import br.com.maxicode.util.UtilDate;
import java.time.Duration;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** Goals and sales forecasts: imports from files, spreading over days, statistics rows. */
class MetaPrevisaoTest {

	@Test
	void importacaoDeMetasDeMercadologicoEServico() throws Exception {
		// A row for store 902 is seeded so the test can show the import leaves other stores
		// untouched.
		sql("DELETE FROM META WHERE CODIGO = 901", "INSERT INTO META (CODIGO, DATA) VALUES (901, '2024-03-01')", "DELETE FROM META_OPERSERV WHERE CODIGOMETA = 901",
				"DELETE FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE TIPO = 151 AND LOJA = 902",
				"INSERT INTO VM_ESTATISTICA.ESTATISTICAS_MERCAD (DATA, LOJA, TIPO, VALOR_VENDA) VALUES ('2024-03-01', 902, 151, 50)");
		AtualizaMetaMerc a = new AtualizaMetaMerc(con(), arquivo("metas.csv", "").getPath(), USUARIO, 901);
		a.proccess();
		assertTrue(a.erro.getErro());
		// The blank line is skipped, and the "x" in the quantity column of the last line fails the
		// import with "Quantidade inválida".
		a = new AtualizaMetaMerc(con(), arquivo("metamercproduto.csv", "901;1.234,50;10;1;2;0;0;0\n\n901;100;5;1;3;0;0;0\n901;1;x;1;4;0;0;0\n").getPath(), USUARIO, 901);
		a.proccess();
		assertTrue(a.erro.getMensagem().contains("Quantidade inválida"));
		// Lines two and three share the same key fields, and the later value wins: 1234.50 + 200 =
		// 1434.5, not 1534.5.
		a = new AtualizaMetaMerc(con(), arquivo("metamercproduto.csv", "901;1.234,50;10;1;2;0;0;0\n901;100;5;1;3;0;0;0\n901;200;5;1;3;0;0;0\n").getPath(), USUARIO, 901);
		a.proccess();
		ok(a.erro);
		assertEquals("1434.5", val("SELECT SUM(VALOR) FROM META_MERCGERAL WHERE CODIGOMETA = 901"));
		assertEquals("1434.5", val("SELECT SUM(VALOR_VENDA) FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE TIPO = 151 AND LOJA = 901 AND DATA = '2024-03-01'"));
		assertEquals("50.0", val("SELECT VALOR_VENDA FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE TIPO = 151 AND LOJA = 902"));
		MetaMercProduto m = new MetaMercProduto(con(), USUARIO);
		m.data.setCodigoMeta(901);
		// Two rows remain for goal 901, so excluir reports 2.
		assertEquals(2, m.excluir());
		// The value "2.500,75" is parsed to 2500.75.
		AtualizaServico s = new AtualizaServico(con(), arquivo("metaservicooper.csv", "901;" + USUARIO + ";2.500,75;3\n").getPath(), USUARIO, 901);
		s.proccess();
		ok(s.erro);
		MetaServico ms = new MetaServico(con(), USUARIO);
		ms.editar(901, USUARIO, 901, (short) 3);
		assertEquals(2500.75, ms.data.getValor());
		ms.excluir(901, USUARIO, 901, (short) 3);
		assertNull(val("SELECT 1 FROM META_OPERSERV WHERE CODIGOMETA = 901"));
	}

	@Test
	void metaServicoEdicaoRecusadaMantemAMeta() throws Exception {
		sql("DELETE FROM META_OPERSERV WHERE CODIGOMETA = 902", "INSERT INTO META_OPERSERV (CODIGOMETA, OPERADOR, LOJA, TIPO_SERVICO, VALOR) VALUES (902, 1, 901, 3, 10)");
		MetaServico ms = new MetaServico(con(), USUARIO);
		ms.editar(902, 1, 901, (short) 3);
		// A zero value is refused and the stored 10 stays; 20 is accepted as an update, with no
		// second row.
		ms.data.setValor(0d);
		assertEquals(0, ms.salvar());
		assertEquals("10.0", val("SELECT VALOR FROM META_OPERSERV WHERE CODIGOMETA = 902"));
		ms.data.setValor(20d);
		assertEquals(1, ms.salvar());
		assertEquals("20", val("SELECT STRING_AGG(VALOR::text, ' ') FROM META_OPERSERV WHERE CODIGOMETA = 902"));
		sql("DELETE FROM META_OPERSERV WHERE CODIGOMETA = 902");
	}

	@Test
	void percentualAcumuladoDeVendaPorDiaDoMes() throws Exception {
		Date hoje = UtilDate.now();
		byte mes = Byte.parseByte(UtilDate.format(hoje, "MM"));
		short ano = Short.parseShort(UtilDate.format(hoje, "yyyy"));
		int dias = UtilDate.getLastDayOfMonth(mes, ano);
		StringBuilder b = new StringBuilder();
		// Each day gets its day number times 3 as cumulative percent, except the last day, which
		// gets exactly 100.
		for (int d = 1; d <= dias; d++)
			b.append(d).append(';').append(d == dias ? "100" : String.valueOf(d * 3)).append('\n');
		MetaPercDia m = new MetaPercDia(con());
		// A file whose last day ends at 99 instead of 100 is refused.
		m.importarPercentualDia(arquivo("percdia.csv", b.toString().replace("\n" + dias + ";100", "\n" + dias + ";99")), mes, ano);
		assertTrue(m.erros.getErro());
		m.importarPercentualDia(arquivo("percdia.csv", b.toString()), mes, ano);
		ok(m.erros);
		m = new MetaPercDia(con());
		// The same file is refused for the next month; mes % 12 + 1 turns 12 into 1 while the year
		// stays the same.
		m.importarPercentualDia(arquivo("percdia.csv", b.toString()), (byte) (mes % 12 + 1), ano);
		assertTrue(m.erros.getErro());
		// A fresh instance can import the same month again, and the list then has one entry per
		// day ending at 100.
		m = new MetaPercDia(con());
		m.importarPercentualDia(arquivo("percdia.csv", b.toString()), mes, ano);
		ok(m.erros);
		assertEquals(dias, m.listarMetaPercDia(hoje).size());
		assertEquals(100.0, m.listarMetaPercDia(hoje).last().getPercentual());
	}

	@Test
	void previsaoDeVendasPorLojaImportadaERecalculada() throws Exception {
		sql(LOJA, "DELETE FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE LOJA = 901 AND TIPO = 150", "DELETE FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = 902",
				"INSERT INTO MERCADOLOGICOS (MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, NIVEL, DESCRICAO) VALUES (902, 0, 0, 0, 0, 1, 'M')");
		PrevisaoLoja p = new PrevisaoLoja(con(), USUARIO);
		p.incluir();
		// Month 13 is refused; iniVerificar clears that error before the valid "03/2024" is
		// checked.
		p.verificaData("13/2024");
		assertTrue(p.data.erros.getErro());
		p.iniVerificar();
		p.verificaData("03/2024");
		assertEquals(1, p.salvar());
		int proc = p.data.getNumeroprocesso();
		String f = arquivo("previsao.csv", "901;01/03/2024;1.000,00\n901;02/03/2024;500,50\n").getPath();
		// The file is imported twice, and one header per process shows the second import replaces
		// the first.
		new AtualizaPrevisao(con(), f, USUARIO, proc).proccess();
		AtualizaPrevisao a = new AtualizaPrevisao(con(), f, USUARIO, proc);
		a.proccess();
		ok(a.erro);
		assertEquals("1", val("SELECT COUNT(*) FROM PREVISAO_CAPA WHERE PROCESSO = " + proc));
		p.editar(proc);
		// The store total is 1000.00 + 500.50 = 1500.5, spread over the two dates of the file.
		assertEquals(1500.5, p.getValorLoja(901));
		assertEquals("1500.50", val("SELECT ROUND(SUM(VALOR_VENDA)::numeric, 2) FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE LOJA = 901 AND TIPO = 150"));
		assertEquals("2", val("SELECT COUNT(DISTINCT DATA) FROM VM_ESTATISTICA.ESTATISTICAS_MERCAD WHERE LOJA = 901 AND TIPO = 150"));
		Previsao pv = new Previsao(con(), USUARIO);
		pv.editar(Integer.parseInt(val("SELECT CODIGO FROM PREVISAO_CAPA WHERE PROCESSO = " + proc)));
		sql("DELETE FROM PREVISAO_DIA WHERE CODIGO = " + pv.data.getCodigo());
		// The day rows are deleted first; the recalculation runs on a separate thread and must
		// finish within 30 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(30), pv::atualizarprevisao);
		p.excluir(proc);
		assertFalse(p.existe(proc));
	}

	@Test
	void metaDoVendedorDistribuidaNosDias() throws Exception {
		sql("DELETE FROM ESTATISTICA_PREV_VENDEDOR WHERE VENDEDOR = 901");
		PrevVenda p = new PrevVenda(con());
		p.incluir();
		p.data.setCodigoPrevisao(p.retornaCodigo());
		p.data.setDescricao("MARCO");
		p.data.setDataInicio(UtilDate.strToDate("01/03/2024", "dd/MM/yyyy"));
		p.data.setDataFim(UtilDate.strToDate("03/03/2024", "dd/MM/yyyy"));
		p.salvar();
		p.data.setCodigoVendedor(901);
		p.data.setMetaVendedor(100);
		p.salvarVendedor();
		ok(p.data.erros);
		// A goal of 100 over three days gives 33.33, 33.33 and 33.34, the last day taking the
		// remainder; running atualizar twice must not add rows.
		p.atualizar(p.data.getCodigoPrevisao());
		p.atualizar(p.data.getCodigoPrevisao());
		assertEquals("33.33 33.33 33.34", val("SELECT STRING_AGG(VALOR::text, ' ' ORDER BY DATA) FROM ESTATISTICA_PREV_VENDEDOR WHERE VENDEDOR = 901"));
		p.editar(p.data.getCodigoPrevisao());
		p.excluir();
		assertFalse(p.existe(p.data.getCodigoPrevisao()));
	}
}
