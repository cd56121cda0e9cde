package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.log.relatorio.estatistica.vendacomparativo.RelComparativoVendas;
import br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodcons.RelVendasProdCons;
import br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodutos.RelVendasProdutos;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflash.RelEstatisticaFlash;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.EstatisticaFlash;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.ListaUsuarioTempEstatComp;
import br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlashCsv;

import org.junit.jupiter.api.Test;

class EstatisticaRelTest {

	@Test
	void rl32_comparativoVendas() throws Exception {
		RelComparativoVendas r = new RelComparativoVendas(bsp(), est());
		set(r.getData(), "Data1", DIA, "Data2", d("2024-02-06"), "LojaIni", 77, "LojaFim", 77);
		r.criticar();
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl33_vendasProdutosConsolidado() throws Exception {
		RelVendasProdCons r = set(filtros(new RelVendasProdCons(est(), 900)), "OrdenarBySQLCampo", "e.PRODUTO_ID", "OrdenarByCampo", "PRODUCT");
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl34_vendasProdutos() throws Exception {
		RelVendasProdutos r = set(filtros(new RelVendasProdutos(est())), "OrdenarBySQLCampo", "e.PRODUTO_ID", "OrdenarByCampo", "Produto");
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl35_estatisticaFlash() throws Exception {
		tem(pdf(filtros(new RelEstatisticaFlash(bsp(), 900))));
	}

	@Test
	void rl36_estatisticaFlashComp() throws Exception {
		EstatisticaFlash f = new EstatisticaFlash(bsp(), est(), 900);
		f.pesquisar(DIA, 77, 77);
		br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash r = filtros(
				new br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp.RelEstatisticaFlash(bsp(), 900));
		r.imprimir("target/rl/flashcomp.pdf", f);
		new RelEstatisticaFlashCsv().imprimir("target/rl/flashcomp.csv", f);
	}

	@Test
	void rl37_tempoEstatisticaComp() throws Exception {
		ListaUsuarioTempEstatComp l = new ListaUsuarioTempEstatComp(bsp());
		l.carregarUsuarios("CODIGO", true);
	}
}
