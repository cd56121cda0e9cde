/*
 * Renders the statistics reports against the TesteRelatorio fixtures for store 77 and user 900,
 * and checks figures in their PDF and CSV text. Two checks go beyond the output. The flash report
 * must not leave new database connections open, and the comparison-time list must store each
 * user's value and read it back.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;

import br.com.brivavel.visualstore.log.relatorio.estatistica.vendacomparativo.RelComparativoVendas;
import br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodcons.RelVendasProdCons;
import br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodutos.RelVendasProdutos;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflash.RelEstatisticaFlash;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.EstatisticaFlash;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.ListaUsuarioData;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.ListaUsuarioTempEstatComp;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlashCsv;
import br.com.maxicode.db.IRecordSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EstatisticaRelTest {

	@Test
	void comparativoVendas() throws Exception {
		// Compares DIA with 2024-02-06 for store 77.
		RelComparativoVendas r = new RelComparativoVendas(bsp(), est());
		set(r.getData(), "Data1", DIA, "Data2", data("2024-02-06"), "LojaIni", 77, "LojaFim", 77);
		// criticar runs before printing.
		r.criticar();
		tem(pdf(r), "63,00", "31,50");
		tem(csv(r), "31,50");
	}

	@Test
	void vendasProdutosConsolidado() throws Exception {
		// Ordering is given both as an SQL column and as the report's field name.
		RelVendasProdCons r = set(filtros(new RelVendasProdCons(est(), 900)), "OrdenarBySQLCampo", "e.PRODUTO_ID", "OrdenarByCampo", "PRODUCT");
		assertTrue(r.existeDados());
		// A single product holds 100,00% of the sales.
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "100,00%");
		tem(csv(r), "100,00%");
	}

	@Test
	void vendasProdutos() throws Exception {
		RelVendasProdutos r = set(filtros(new RelVendasProdutos(est())), "OrdenarBySQLCampo", "e.PRODUTO_ID", "OrdenarByCampo", "Produto");
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "Terç");
		tem(csv(r), "ARROZ RL TIPO 1 5KG");
	}

	@Test
	void estatisticaFlash() throws Exception {
		tem(pdf(filtros(new RelEstatisticaFlash(bsp(), 900))), "LOJA RL", "70,0%");
	}

	/** The report closes the statistics connection it opens. */
	@Test
	void estatisticaFlashFechaConexaoEstatistica() throws Exception {
		RelEstatisticaFlash r = filtros(new RelEstatisticaFlash(bsp(), 900));
		// Backend pids of the current database, taken before printing.
		Set<String> antes = conexoes();
		pdf(r);
		// connections that other classes left open may be closed meanwhile; none may be added
		assertTrue(antes.containsAll(conexoes()));
	}

	private static Set<String> conexoes() throws Exception {
		// pg_stat_activity has one row per server backend; the datname filter keeps only those of
		// this database.
		IRecordSet rst = bsp().getRecordSet("SELECT pid FROM pg_stat_activity WHERE datname = current_database()");
		Set<String> pids = new HashSet<>();
		while (rst.next()) {
			pids.add(rst.getString("pid"));
		}
		rst.close();
		return pids;
	}

	@Test
	void estatisticaFlashComp() throws Exception {
		EstatisticaFlash f = new EstatisticaFlash(bsp(), est(), 900);
		// pesquisar loads DIA for store 77 into f, and both writers below print from it.
		f.pesquisar(DIA, 77, 77);
		br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash r = filtros(
				new br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash(bsp(), 900));
		r.imprimir("target/rl/flashcomp.pdf", f);
		new RelEstatisticaFlashCsv().imprimir("target/rl/flashcomp.csv", f);
		tem(texto("target/rl/flashcomp.pdf"), "LOJA RL", "40,00%");
		// The CSV is read as UTF-8; the store name is followed by 63,00 and 90,00.
		tem(new String(Files.readAllBytes(Paths.get("target/rl/flashcomp.csv")), "UTF-8"), "LOJA RL*;63,00;90,00");
	}

	/** In the group view the grand total compares the day of the comparable stores too. */
	@Test
	void estatisticaFlashCompTotalGeralPorGrupo() throws Exception {
		EstatisticaFlash f = new EstatisticaFlash(bsp(), est(), 900);
		f.pesquisar(DIA, 77, 77);
		br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash r = set(filtros(
				new br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash(bsp(), 900)), "TipoVisualizar", 1);
		r.imprimir("target/rl/flashcompgrupo.pdf", f);
		// The total line holds 63,00 and 90,00 followed by the two percentages.
		tem(texto("target/rl/flashcompgrupo.pdf"), "Total Geral 63,00 90,00 70,0% 40,00%");
	}

	@Test
	void tempoEstatisticaComp() throws Exception {
		ListaUsuarioTempEstatComp l = new ListaUsuarioTempEstatComp(bsp());
		l.carregarUsuarios("CODIGO", true);
		ListaUsuarioData u = l.get(901);
		// User 901 starts with a stored time of 1.
		assertEquals(1, u.getTempEstatCompBanco());
		u.setTempEstatCompTela((short) 5);
		// salvar writes the screen value, so after reloading, 5 is the stored time.
		l.salvar(u);
		l.carregarUsuarios("CODIGO", true);
		assertEquals(5, l.get(901).getTempEstatCompBanco());
	}
}
