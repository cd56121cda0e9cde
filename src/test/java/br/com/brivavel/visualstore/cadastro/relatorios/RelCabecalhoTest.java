/*
 * Runs the campaign-coupon and tax reports against the product fixture of RelatoriosCadastroTest
 * and checks their PDF text and, for the tax report, the CSV export. dados reuses that class's
 * produtos seeding, which also fills the shared static con the tests read.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import static br.com.brivavel.visualstore.cadastro.relatorios.RelatoriosCadastroTest.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.relatorios.cupdesc.RelCupDesc;
import br.com.brivavel.visualstore.cadastro.relatorios.impostos.RelImpostos;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The reports that override BaseRelPdf.gerarCabecalho. */
class RelCabecalhoTest {

	@BeforeAll
	static void dados() throws Exception {
		// Without this call con stays null, since produtos is what assigns it.
		produtos();
	}

	@Test
	void cuponsDaCampanhaPorSituacao() throws Exception {
		// Coupon 991201 has situação 1, value 10 and a validity covering the reference date;
		// coupon 991202 has situação 2, value 5 and no dates, so Gerados counts both as 10 + 5 =
		// 15,00.
		TesteApp.sql("DELETE FROM CUPDESC_CUPOM WHERE CAMPANHA = 9912", "INSERT INTO CUPDESC_CUPOM (ID, CAMPANHA, SITUACAO, VALOR, VALORGERADO,"
				+ " DATAINICIOUSO, DATAVALIDADE) VALUES (991201, 9912, 1, 10, 10, '2030-01-01', '2030-01-31'), (991202, 9912, 2, 5, 5, NULL, NULL)");
		RelCupDesc r = new RelCupDesc(con);
		r.setCampanha(9912);
		r.setDataRef(UtilDate.strToDate("10/01/2030", "dd/MM/yyyy"));
		assertTrue(r.existeDados());
		assertTrue(pdf(r, "cr12").matches("(?s).*Gerados\\s*2\\s*15,00.*Abertos\\s*1\\s*10,00.*Liberados\\s*1\\s*10,00.*Usados\\s*1\\s*5,00.*"));
	}

	@Test
	void impostosPorLoja() throws Exception {
		RelImpostos r = new RelImpostos(con);
		r.setLojaIni(9801);
		r.setLojaFim(9801);
		// T 18,00 comes from the IMPOSTO_LOJA row of type T with rate 18 for store 9801.
		assertTrue(pdf(r, "cr23").matches("(?s).*9801-LOJA UM.*9920001.*SUCO UVA.*T 18,00.*"));
		assertTrue(csv(r::gerarExcel).contains("SUCO UVA;22029900;T 18,00;"));
	}
}
