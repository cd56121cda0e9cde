/*
 * Builds each report of the log/relatorio packages on the bsp() and log() connections of
 * TesteRelatorio, fills its filters through filtros and set, which take name-value pairs, then
 * renders it with pdf and csv. The rendered text goes to tem together with the values the seeded
 * rows should produce. A few tests first add rows of their own with TesteApp.sql. The report
 * object is built before those rows are written, and the rows only need to be in place by the time
 * pdf or csv runs.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.relatorio.casadinha.RelCasadinha;
import br.com.brivavel.visualstore.log.relatorio.intervencao.RelIntervencao;
import br.com.brivavel.visualstore.log.relatorio.log.RelLogs;
import br.com.brivavel.visualstore.log.relatorio.log.embalagemloja.RelLogEmabalagemLoja;
import br.com.brivavel.visualstore.log.relatorio.ocorrenciaimportacao.RelImportacao;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController.RelAnalitico;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController.RelDetalhado;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico.RelSintetico;
import br.com.brivavel.visualstore.log.relatorio.processo.logoper.RelLogOper;
import br.com.brivavel.visualstore.log.relatorio.requisicaoperfis.*;
import br.com.brivavel.visualstore.log.relatorio.self.divergenciapeso.RelDivergenciaPeso;
import br.com.brivavel.visualstore.log.relatorio.vasilhame.RelVasilhame;
import br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento.RelVasilhameMovimento;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import com.lowagie.text.pdf.BarcodeEAN;

import org.junit.jupiter.api.Test;

class DiversosRelTest {

	@Test
	void casadinha() throws Exception {
		// Casadinha 7701 is chosen by code and by description together. The value "23,75" is
		// expected both in the PDF and in the CSV of the same report.
		RelCasadinha r = new RelCasadinha(bsp(), log());
		set(filtros(r.getData()), "ListaCasadinha", Arrays.asList(7701), "ListaDescricaoCasadinha", Arrays.asList("CASADINHA RL"), "Agrupamento", 1);
		r.setUsuario(900);
		tem(pdf(r), "CASADINHA RL", "23,75");
		tem(csv(r), "23,75");
		// with no casadinha chosen, the data check collects the codes sold
		r = new RelCasadinha(bsp(), log());
		set(filtros(r.getData()), "Agrupamento", 1);
		r.setUsuario(900);
		// existeDados must run before getListaCasadinha is read. In this case it is that call
		// which fills the list with 7701.
		assertTrue(r.existeDados());
		assertEquals(Arrays.asList(7701), r.getData().getListaCasadinha());
	}

	/** The quantity column counts the items sold, not their cost. */
	@Test
	void casadinhaQuantidadeDeItens() throws Exception {
		RelCasadinha r = new RelCasadinha(bsp(), log());
		// The row of store 77 on 05/04/2024 has QUANTIDADE 3, PRECO_CUSTO 7.5 and PRECO_TOTAL 30.
		// The expected line "05/04/2024;3;30,00;" therefore takes 3 from QUANTIDADE and not 7,50
		// from the cost. The April 2024 period takes the row in.
		TesteApp.sql("INSERT INTO vm_log.CSTREL_DESCTCASADINHA (LOJA,DATA,NUM_PDV,NUM_CUPOM,COD_CASADINHA,COD_INTERNO,QUANTIDADE,PRECO_CUSTO,PRECO_TOTAL,DESCONTO)"
				+ " VALUES (77,'2024-04-05',1,20,7701,990001,3,7.5,30,1.5)");
		set(filtros(r.getData()), "PeriodoIni", data("2024-04-01"), "PeriodoFim", data("2024-04-30"), "Agrupamento", 2);
		r.setUsuario(900);
		tem(csv(r), "05/04/2024;3;30,00;");
	}

	@Test
	void intervencao() throws Exception {
		// set returns the report it was given, so the report is built, filtered and assigned in
		// one step.
		RelIntervencao r = set(filtros(new RelIntervencao(log(), bsp())), "Usuario", 999999);
		tem(pdf(r), "PDV QUEBRADO RL");
		tem(csv(r), "PDV QUEBRADO RL");
	}

	@Test
	void logs() throws Exception {
		RelLogs r = new RelLogs(bsp());
		// getColunasLog maps a column of a log table to its title; here CODIGO of LOG_LOJAS maps
		// to "Loja".
		assertEquals("Loja", r.getColunasLog("LOG_LOJAS").get("CODIGO"));
		r.adicionarColuna("LOG_LOJAS", "CODIGO");
		r.adicionarColuna("LOG_LOJAS", "DESCRICAO");
		r.adicionarFiltro("LOG_LOJAS", "CODIGO");
		// Each adicionarFiltro call adds one entry to data.getFiltros(). The entry's value is then
		// given as text.
		assertEquals(1, r.data.getFiltros().size());
		r.data.getFiltros().get(0).setValor("77");
		// validar runs after the filter value is set and before the grid is loaded.
		r.validar();
		// The grid shows store 77 padded to "0077", while the CSV line below carries it unpadded
		// as "77".
		assertEquals("0077", r.loadDocumentDataGrid().lines.get(0).values[0]);
		tem(csv(r), "77;LOJA RL ANTIGA;");
		// removerFiltro takes only the column name. Afterwards the filter list is empty, while
		// LOG_LOJAS is still listed by getTabelasLog.
		r.removerFiltro("CODIGO");
		assertTrue(r.data.getFiltros().isEmpty() && r.getTabelasLog().containsKey("LOG_LOJAS"));
	}

	/** A filter value that is not a number gives a CSV with the header only. */
	@Test
	void logsFiltroInvalidoCsv() throws Exception {
		RelLogs r = new RelLogs(bsp());
		r.adicionarColuna("LOG_LOJAS", "CODIGO");
		r.adicionarFiltro("LOG_LOJAS", "CODIGO");
		r.data.getFiltros().get(0).setValor("x");
		// trim drops the line break, so the whole CSV must equal the title of the one added column
		// followed by ";".
		assertEquals("CODIGO;", csv(r).trim());
	}

	@Test
	void logEmbalagemLoja() throws Exception {
		RelLogEmabalagemLoja r = set(filtros(new RelLogEmabalagemLoja(bsp())), "Usuario", 1);
		// The PDF is checked for three money values of the product; the CSV is checked for the
		// first of them.
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "13,90", "06,95", "05,95");
		tem(csv(r), "13,90");
	}

	@Test
	void ocorrenciaImportacao() throws Exception {
		Conexao b = bsp();
		// RelImportacao takes a new connection to the INTEGRACAO base and the bsp() connection.
		// Loja 77, Data DIA and Processo 77 choose the rows that are read.
		RelImportacao r = set(new RelImportacao(Application.getInstance().getNovaConexao("INTEGRACAO"), b), "Loja", 77, "Data", DIA, "Processo", 77);
		tem(pdf(r), "PRODUTO INTEGRADO RL", "05;06;08;");
	}

	/** Only kit-store rows of a kit missing from the catalog are reported, under their own code. */
	@Test
	void ocorrenciaImportacaoKitLojas() throws Exception {
		Conexao b = bsp();
		// KIT_LOJAS_77 is created if absent and emptied before kits 7701 and 7702 of store 77 are
		// written, so every run starts from the same two rows.
		TesteApp.sql("CREATE TABLE IF NOT EXISTS KIT_LOJAS_77 (CODIGO bigint, LOJA integer, APROVADO smallint)", "DELETE FROM KIT_LOJAS_77",
				"INSERT INTO KIT_LOJAS_77 (CODIGO,LOJA,APROVADO) VALUES (7701,77,0),(7702,77,0)");
		String t = pdf(set(new RelImportacao(Application.getInstance().getNovaConexao("INTEGRACAO"), b), "Loja", 77, "Data", DIA, "Processo", 77));
		tem(t, "KITLOJAS 7702");
		assertFalse(t.contains("KITLOJAS 7701"), t);
	}

	@Test
	void perguntasAnalitico() throws Exception {
		// The question number is given twice: as a string to the constructor and as the Pergunta
		// filter. setrArgs runs after all filters are set and before pdf.
		RelAnalitico r = set(new RelAnalitico(log(), "400"), "Pergunta", 400, "DataIni", INI, "DataFim", FIM, "LojaInicial", 77, "LojaFinal", 77, "User", 900);
		r.setrArgs();
		tem(pdf(r), "SIM RL", "23,00");
		tem(csv(r), "SIM RL");
	}

	@Test
	void perguntasDetalhado() throws Exception {
		// As in perguntasAnalitico, setrArgs comes after set, here with a single Loja instead of a
		// store range.
		RelDetalhado r = set(new RelDetalhado(log(), "401"), "Pergunta", 401, "DataIni", INI, "DataFim", FIM, "Loja", 77, "User", 900);
		r.setrArgs();
		tem(pdf(r), "NAO RL", "23,00");
		tem(csv(r), "NAO RL");
	}

	@Test
	void perguntasDetalhadoTodas() throws Exception {
		// questions 5 and 400 both answer coupon 10: the answer of 400 is a full line of its own table
		tem(pdf(set(new RelDetalhado(log(), "0"), "Pergunta", 0, "DataIni", INI, "DataFim", FIM, "Loja", 77, "User", 900)), "000010 23,00 1 - SIM RL");
		// the CSV shows coupon 10 as stored, as the PDF does
		tem(csv(set(new RelDetalhado(log(), "0"), "Pergunta", 0, "DataIni", INI, "DataFim", FIM, "Loja", 77, "User", 900)), ";000010;23,00;1 - SIM RL");
	}

	@Test
	void perguntasSintetico() throws Exception {
		// With Pergunta 0 both questions show up: the PDF is checked for question 400 and the CSV
		// for question 401.
		RelSintetico r = set(filtros(new RelSintetico(log())), "Pergunta", 0, "User", 900);
		tem(pdf(r), "PERGUNTA 400 RL", "100,00");
		tem(csv(r), "PERGUNTA 401 RL");
	}

	@Test
	void perguntasSinteticoUmCabecalhoPorPergunta() throws Exception {
		// question 400 has one header and one answer line
		String csv = csv(set(filtros(new RelSintetico(log())), "Pergunta", 0, "User", 900));
		// indexOf and lastIndexOf agree only when "SIM RL;" occurs at most once in the CSV.
		assertEquals(csv.indexOf("SIM RL;"), csv.lastIndexOf("SIM RL;"), csv);
	}

	@Test
	void perguntasSinteticoDeUmaPergunta() throws Exception {
		RelSintetico r = set(filtros(new RelSintetico(log())), "Pergunta", 400, "User", 900);
		tem(pdf(r), "PERGUNTA 400 RL", "SIM RL", "100,00");
		// The answer, "0001" and "100,00" are expected on one CSV line, in that order.
		tem(csv(r), "SIM RL;0001;100,00;");
	}

	@Test
	void logOperador() throws Exception {
		// The sort is given both as the SQL field plo.DATA and as its display name Data.
		RelLogOper r = set(filtros(new RelLogOper(bsp())), "OrdenarBySQLCampo", "plo.DATA", "OrdenarByCampo", "Data", "Usuario", 0);
		tem(pdf(r), "CONVERSAO RL", "MARIA RL");
		tem(csv(r), "CONVERSAO RL");
	}

	@Test
	void logOperadorColunasDoCsv() throws Exception {
		String[] linhas = csv(set(filtros(new RelLogOper(bsp())), "OrdenarBySQLCampo", "plo.DATA", "OrdenarByCampo", "Data", "Usuario", 0)).split("\r\n");
		// one title per value of a row
		assertEquals(linhas[0].split(";").length, linhas[1].split(";").length, linhas[0] + "\n" + linhas[1]);
	}

	@Test
	void divergenciaPeso() throws Exception {
		// The weight 5,400 is printed with three decimals in both outputs.
		RelDivergenciaPeso r = set(filtros(new RelDivergenciaPeso(log(), bsp())), "OrdenarByCampo", "COD_INTERNO");
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "5,400");
		tem(csv(r), "5,400");
	}

	@Test
	void vasilhame() throws Exception {
		RelVasilhame r = filtros(new RelVasilhame(log()));
		// Store 77 is added to the list returned by getLojas after filtros has run.
		r.getLojas().add(77L);
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "3");
		tem(csv(r), "ARROZ RL TIPO 1 5KG");
	}

	@Test
	void vasilhameMovimento() throws Exception {
		// RelVasilhameMovimento is built empty and gets its two connections through setters. Its
		// filters are set on r.data rather than on the report itself.
		RelVasilhameMovimento r = new RelVasilhameMovimento();
		r.setConexao(bsp());
		r.serConexaoBSP(bsp());
		set(filtros(r.data), "NumPdv", 1, "NumPdvFinal", 99);
		tem(pdf(r), "ENTRADA RL", "003");
		tem(csv(r), "ENTRADA RL");
	}

	@Test
	void requisicaoPerfis() throws Exception {
		File logo = new File("target/rl/logo.png");
		// ImageIO.write does not create missing directories, so target/rl must already exist. The
		// blank 20x20 RGB image becomes the logo file whose path goes into the layout.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", logo);
		BarcodeEAN b = new BarcodeEAN();
		b.setCode("7891234567895");
		Calendar c = Calendar.getInstance();
		Chapa ch = new Chapa(2D, 280D, 3000D, 9, 4, 112.9D, 7.86D, 4, 3, "-", 7D, 266D);
		// The same Calendar c serves for every date of the order and of the delivery below.
		Pedido p = new Pedido(2359890L, c, 1728111L, 8, c, new ItemPedido(50, 920000000L, "CHAPA DOBRADA RL", ch, "CALHA RL"));
		Venda v = new Venda(new Cliente(1, 135336L, "CLIENTE RL"), p, new Vendedor("VENDEDOR RL", (byte) 61, 32100000));
		Encomenda e = new Encomenda(c, 123L, c, b, "RODOVIARIO", "77", "SIM", "KILO");
		// The Encomenda value "77" is expected as "0077" in the PDF.
		tem(pdf(new RequisicaoPerfisSobEncomendaLayout(new RequisicaoPerfisSobEncomenda(logo.getPath(), e, v))), "CLIENTE RL", "CHAPA DOBRADA RL", "0077");
	}
}
