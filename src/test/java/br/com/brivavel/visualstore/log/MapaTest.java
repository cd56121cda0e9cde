/*
 * Builds a consistent sales day for a store through ConsistenciaTest and LogCadastroTest, clears
 * the summary tables and runs MapaResumo.consistir. That run fills MAPA_RESUMO, MAPA_IMPOSTO and
 * MAPA_SEQUENCIAL. Each test then reads those rows through the reports, the notification path or
 * the sequence check. The days used are DIA, DIA2 and DIA plus 2.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.LogCadastroTest.valor;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.csv;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.pdf;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.set;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.tem;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.consistencia.maparesumo.ConsisteMapa;
import br.com.brivavel.visualstore.log.mapa.MapaIntegra;
import br.com.brivavel.visualstore.log.mapa.MapaResumo;
import br.com.brivavel.visualstore.log.mapa.conferencia.ConferenciaMapaResumo;
import br.com.brivavel.visualstore.log.maparesumo.relatorio.RelMapaResumo;
import br.com.maxicode.util.UtilDate;

import java.io.File;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The fiscal daily summary (mapa resumo): its consistency, reports, sequence check and notification. */
class MapaTest {

	/**
	 * The day after DIA, used for a second summary and as the end of the sequence range.
	 */
	static final Date DIA2 = UtilDate.addDiasData(DIA, 1);

	/** Store loja opened on DIA with a consistent day of sales, and its summary built. */
	static MapaResumo mapa(int loja) throws Exception {
		ConsistenciaTest.dia(loja);
		// Removes old summary rows, sets the store's opening date to DIA and loads the rate rows.
		LogCadastroTest.con(loja, "DELETE FROM MAPA_RESUMO WHERE LOJA = " + loja, "DELETE FROM MAPA_IMPOSTO WHERE LOJA = " + loja,
				"DELETE FROM MAPA_SEQUENCIAL WHERE LOJA = " + loja, "UPDATE LOJAS SET DATAABERTURA = '2031-01-10', DESCRICAO = 'LOJA TESTE' WHERE CODIGO = " + loja,
				LogCadastroTest.ALIQ);
		MapaResumo m = new MapaResumo(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoLog(), TesteApp.iniciar(), TesteApp.USUARIO);
		m.setLoja(loja);
		m.setData(DIA);
		// consistir returns 1 on success; on failure its message becomes the assertion text.
		assertEquals(1, m.consistir(), m.objerro.getMensagem());
		return m;
	}

	@Test
	void mapaResumoConsisteEImprime() throws Exception {
		MapaResumo m = mapa(9331);
		// The summary copies the day's closing: GT 10000 to 10675.36, coupons 0 to 12 and
		// reduction 1.
		assertEquals("10000 10675.36 0 12 1", valor("SELECT GT_INICIAL || ' ' || GT_FINAL || ' ' || CUPOM_INICIAL || ' ' || CUPOM_FINAL || ' ' || NUM_REDUCAO AS V"
				+ " FROM MAPA_RESUMO WHERE LOJA = 9331"));
		assertEquals("575.36 69.04 1", valor("SELECT I.BASE_CALCULO || ' ' || I.VALOR_IMPOSTO || ' ' || S.CONSISTIDO AS V FROM MAPA_IMPOSTO I"
				+ " JOIN MAPA_SEQUENCIAL S ON S.LOJA = I.LOJA WHERE I.LOJA = 9331"));
		// A second consistir still returns 1 but only reports that the day is already done.
		assertEquals(1, m.consistir());
		assertEquals("Mapa Resumo já consistido.", m.objerro.getMensagem());
		m.setConsistido((byte) 1);
		// Runs of spaces are squeezed so the row matches whatever the column padding is.
		tem(pdf(m).replaceAll(" +", " "), "MAPA RESUMO DE ECF - SEQUENCIA 000001", "10.000,00 10.675,36 675,36 100,00 0,00 575,36 ICMS 12%(12,00%): 575,36 69,04");
		m.setData(DIA2);
		assertEquals(0, m.consistir());
		assertEquals("8|", m.objError.getMensagem()); // the PDV has no Z closing that day
		// Two days after DIA, the day in between has no summary, so consistir refuses.
		m.setData(UtilDate.addDiasData(DIA, 2));
		assertEquals(0, m.consistir());
		assertEquals("Dias anteriores não consistidos! Será necessário realizar a consistência destes dias.", m.objerro.getMensagem());
	}

	@Test
	void mapaConsistidoViraNotificacaoComPdf() throws Exception {
		MapaResumo m = mapa(9332);
		m.setConsistido((byte) 1);
		TesteApp.sql("DELETE FROM NOTIFICAR WHERE LOJA = 9332");
		MapaIntegra i = new MapaIntegra(TesteApp.iniciar(), TesteApp.USUARIO, m);
		i.run(); // GERAL.TIPO_CONSISTENCIA_AUTOMATICA is not 4: no integration
		assertEquals("0", valor("SELECT COUNT(*) AS V FROM NOTIFICAR WHERE LOJA = 9332"));
		// Called directly, notificaMapa writes a NOTIFICAR row and the summary PDF as its
		// attachment.
		i.notificaMapa(true, 9332, DIA);
		String n = valor("SELECT ID || ' ' || SITUACAO || ' ' || TIPO AS V FROM NOTIFICAR WHERE LOJA = 9332");
		// The row ends with situation 0 and type 33; its leading ID locates the attachment folder.
		assertTrue(n.endsWith(" 0 33"), n);
		File anexo = new File(br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao.geraPathAnexo(Integer.parseInt(n.split(" ")[0])),
				"Mapa Resumo da Loja 9332 data 20310110.pdf");
		assertTrue(anexo.length() > 1000);
		assertEquals("", i.getResultadoProcesso());
		// Adds a result row whose description is only blank; the finally block removes it so other
		// tests never read it.
		TesteApp.sql("INSERT INTO PROCESSOS_RESULTADO (NUMERO, SEQUENCIAL, DESCRICAO) VALUES (0, 9332, ' ')");
		try {
			assertEquals("", i.getResultadoProcesso()); // a blank result line is skipped
		} finally {
			TesteApp.sql("DELETE FROM PROCESSOS_RESULTADO WHERE NUMERO = 0 AND SEQUENCIAL = 9332");
		}
	}

	@Test
	void conferenciaERelatorioDoMapaEmPdfECsv() throws Exception {
		mapa(9333);
		ConferenciaMapaResumo c = new ConferenciaMapaResumo(TesteApp.iniciar());
		RelMapaResumo r = new RelMapaResumo(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoLog());
		set(c, "LojaIni", 9333, "LojaFim", 9333, "DataIni", DIA, "DataFim", DIA);
		set(r, "LojaIni", 9333, "LojaFim", 9333, "DataIni", DIA, "DataFim", DIA, "PdvIni", 1, "PdvFim", 99);
		tem(pdf(c), "Loja: 9333 a 9333", "9333 10/01/31 675,36 100,00 0,00 575,36 575,36 575,36 Sim", "Imposto: 69,04");
		// The expected row is written for 9331 and rewritten to 9333, with the store number
		// zero-padded to six digits.
		tem(csv(c), "009331;10/01/2031;675,36;100,00;0,00;575,36;575,36;575,36;575,36;Consistido".replace("9331", "9333"));
		tem(pdf(r), "9333 005 10.000,00 10.675,36 675,36 100,00 0,00 575,36 T12 : ICMS 12% 575,36 69,04");
		tem(csv(r), "9333;005;10.000,00;10.675,36;675,36;100,00;0,00;575,36;575,36;69,04;");
		// a tax code with no rate row still gets its column in the totals
		TesteApp.sql("INSERT INTO MAPA_IMPOSTO (LOJA, DATA, NUM_PDV, COD_IMPOSTO, BASE_CALCULO) VALUES (9333, '2031-01-10', 5, 98, 10)");
		// With code 98 added at base 10, the general base column grows to 575.36 + 10 = 585.36 and
		// code 98 gets its own total of 10,00, while the tax stays 69,04.
		tem(pdf(c).replaceAll("\\s+", " "), "10,00 Sim Imposto: 69,04 69,04", "Geral: 675,36 100,00 0,00 575,36 585,36 575,36 10,00");
	}

	@Test
	void sequenciaDoMapaApontaReducaoCupomEGt() throws Exception {
		mapa(9334);
		// The next day for 9334 has reduction 3 after 1, coupons starting at 20 after 12, and a GT
		// starting at 10600 after 10675.36. Its gross of 100 equals 10700 - 10600.
		TesteApp.sql("INSERT INTO MAPA_RESUMO (LOJA, DATA, NUM_PDV, NUM_REDUCAO, CUPOM_INICIAL, CUPOM_FINAL, GT_INICIAL, GT_FINAL, VENDA_BRUTA)"
				+ " VALUES (9334, '2031-01-11', 5, 3, 20, 30, 10600, 10700, 100)");
		ConsisteMapa c = new ConsisteMapa(TesteApp.iniciar());
		c.consistir(DIA, DIA2, 9334, 9334);
		// Reduction, coupon and GT are flagged, but gross sales are not, since they match the GT
		// difference.
		assertEquals("1 1 1 0", c.items.get(9334).erroReducao + " " + c.items.get(9334).erroCupom + " " + c.items.get(9334).erroGt + " "
				+ c.items.get(9334).erroVendaBruta);
		c.consistirDetalhado(9334, "5", DIA, DIA2);
		// Detail row 1 reports a missing reduction, because 3 follows 1, and row 2 reports the two
		// breaks against the day before.
		assertEquals(" Red. Faltante /", c.itemsDetalhes.get(1).obs);
		assertEquals(" Cupom Inicial divergente Cupom Final Dia Anterior / Gt Inicial divergente Gt Final Dia Anterior /", c.itemsDetalhes.get(2).obs);
		// Loads the details of DIA2 alone, whose final coupon is the inserted 30.
		c.carregarDetalhes(9334, 5, DIA2);
		assertEquals(30, c.itemsDetalhes.get(0).numCupomFim);
		// Reopening DIA returns 1 and sets its sequence row back to not consistent.
		assertEquals(1, c.desconsistir(9334, DIA));
		assertEquals("0", valor("SELECT CONSISTIDO AS V FROM MAPA_SEQUENCIAL WHERE LOJA = 9334"));
	}
}
