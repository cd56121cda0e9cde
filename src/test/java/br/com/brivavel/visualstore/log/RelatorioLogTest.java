/*
 * Runs three report paths on stores set up per test. The first is a price listing built from one
 * supplier's product. The second is a dynamic report driven by REL_COLUNAS rows, and the third is
 * the PAF-ECF movement file generated from a consistent sales day. Filters are set by property
 * name through TesteRelatorio.set, and the PDF and CSV output is searched as text.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.csv;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.pdf;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.set;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.tem;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.listagempreco.ListagemPreco;
import br.com.brivavel.visualstore.log.movimentacoes.Movimentacao;
import br.com.brivavel.visualstore.log.relatoriodinamico.RelDinamico;
import br.com.maxicode.core.Conexao;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Price listing, dynamic report and PAF-ECF movement file. */
class RelatorioLogTest {

	@Test
	void listagemDePrecoEmPdfECsv() throws Exception {
		// Store 9341 in SP gets one product from supplier 9341, with its price, promotion price,
		// cost and tax rate 18.
		Conexao c = LogCadastroTest.con(9341, "UPDATE LOJAS SET ATIVO = 1, UF = 'SP' WHERE CODIGO = 9341", "DELETE FROM PRODUTOS WHERE PRODUTO_ID = 934101",
				"DELETE FROM EMBALAGEM_LOJA WHERE LOJA = 9341", "DELETE FROM IMPOSTO_LOJA WHERE LOJA = 9341", "DELETE FROM FORNECEDORES WHERE CODIGO = 9341",
				"INSERT INTO FORNECEDORES (CODIGO, RAZAOSOCIAL) VALUES (9341, 'CEREAIS SA')",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA, FORNECEDOR, PERC_PIS, PERC_COFINS) VALUES (934101, 'ARROZ 5KG', 9341, 1.65, 7.6)",
				"INSERT INTO EMBALAGEM_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, SITUACAO, PRECO_VENDA, PRECO_PROMOCAO, CUSTO_ULTIMA_ENTRADA_SEM_ICMS)"
						+ " VALUES (9341, 934101, 1, 0, 25.9, 22.5, 18)",
				"INSERT INTO IMPOSTO_LOJA (LOJA, PRODUTO_ID, SEQUENCIA, ALIQUOTA, TIPO_ALIQUOTA) VALUES (9341, 934101, 1, 18, 'T')");
		ListagemPreco l = new ListagemPreco(c);
		set(l, "LojaIni", 9341, "LojaFim", 9341, "FiltroFornecedor", true, "Fornecedor", 9341, "Mercadologico1", -1, "Mercadologico2", -1, "Mercadologico3",
				-1, "Mercadologico4", -1, "Mercadologico5", -1, "Situacao", -1, "Uf", "TODOS");
		// The line holds rate 18, price 25.90, promotion 22.50, cost 18, and PIS and COFINS of
		// 1.65 and 7.60.
		tem(pdf(l), "Fornecedor: 9341 - CEREAIS SA", "9341 934101 ARROZ 5KG 18,00 25,90 22,50 18,00 1,65 7,60");
		tem(csv(l), "009341;934101;ARROZ 5KG;18,00;25,90;22,50;18,00;1,65;7,60;");
		// Changing the state filter to RJ drops the SP store's product.
		l.setUf("RJ");
		assertFalse(csv(l).contains("ARROZ"));
	}

	@Test
	void relatorioDinamicoDasColunasCadastradas() throws Exception {
		Conexao c = LogCadastroTest.con(9342, "UPDATE LOJAS SET DESCRICAO = 'LOJA DINAMICA', ATIVO = 1 WHERE CODIGO = 9342", "DELETE FROM REL_COLUNAS WHERE CODIGO = 9342");
		String col = "INSERT INTO REL_COLUNAS (CODIGO, ORDEM, NOME, TIPO, TITULO, MASCARA, TOTALIZA, ORDENAR) VALUES (9342, ";
		// Column CODIGO has mask 0000 with totalling and ordering set to 2; DESCRICAO has neither.
		TesteApp.sql(col + "1, 'CODIGO', 2, 'Loja', '0000', 2, 2)", col + "2, 'DESCRICAO', 1, 'Nome', '', 0, 0)");
		RelDinamico r = new RelDinamico(c, "Lojas", 0, 8, new ArrayList<>(Arrays.asList(60, 200)));
		r.setCodigoCapa(9342);
		r.setListaFiltro(new java.util.LinkedHashMap<>());
		r.getListaFiltro().put("Loja", "9341 a 9342");
		r.setQuery("SELECT CODIGO, DESCRICAO FROM LOJAS WHERE CODIGO IN (9341, 9342) AND ##DESCRICAO## IS NOT NULL ORDER BY ##CODIGO##");
		ArrayList<String> invalidos = new ArrayList<>();
		// The marker ##DESCRICAO## in the WHERE clause is reported as invalid, while ##CODIGO## in
		// ORDER BY is not.
		assertTrue(r.isQueryInvalida(invalidos));
		assertEquals("[##DESCRICAO##]", invalidos.toString());
		r.setQuery("SELECT CODIGO, DESCRICAO FROM LOJAS WHERE CODIGO IN (9341, 9342) ORDER BY ##CODIGO##");
		// With the valid query, the header shows the cover number padded to six digits and a
		// descending order on Loja.
		tem(pdf(r), "Relatório nº: 009342", "Loja: 9341 a 9342", "Ordenação Decrescente: Loja", "9342 LOJA DINAMICA");
		tem(csv(r), ";Loja;Nome;", ";9342;LOJA DINAMICA;");
	}

	@Test
	void arquivoDeMovimentacaoDoEcf() throws Exception {
		// Gives store 9343 a consistent day, plus the store and developer data used in the file.
		ConsistenciaTest.dia(9343);
		LogCadastroTest.con(9343, "UPDATE LOJAS SET CGC = 12345678000199, UF = 'SP', INSCESTADUAL = '111.222.333' WHERE CODIGO = 9343",
				"INSERT INTO DESENVOLVEDOR (CODIGO, RAZAOSOCIAL, INSCESTADUAL, INSCMUNICIPAL) SELECT 1, 'DESENV', '0', '0' WHERE NOT EXISTS (SELECT 1 FROM DESENVOLVEDOR)");
		Movimentacao m = new Movimentacao(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoLog(), TesteApp.iniciar());
		set(m.data, "Loja", 9343, "DataIni", DIA, "DataFim", DIA, "ImprimeItem", true);
		m.execute();
		assertFalse(m.erro.getErro(), m.erro.getMensagem());
		// The file name carries the store, PDV 005, and the start and end dates as ddMMyyyy.
		assertTrue(m.data.getPath().endsWith("lj009343/vmix/paf/MOVECF_9343_005_10012031_10012031.txt"), m.data.getPath());
		String f = new String(Files.readAllBytes(Paths.get(m.data.getPath())));
		// The header joins the CNPJ with the state registration stripped of dots. Gross sales of
		// 675.36 appear as 0000067536: cents with no separator, in ten digits.
		tem(f, "12345678000199111222333", "R02", "0000067536", "R03");
	}
}
