/*
 * Each test builds one sales report over the log connection, and over the main one where its
 * constructor takes it, applies the shared March 2024 store 77 filters, overrides what that report
 * needs, then renders the PDF text and often the CSV and checks that values from the loaded rows
 * appear. The first connection request in this class loads the sales rows, and later requests
 * within the class reuse them, so a test that changes a row must restore it itself. Because set
 * only calls setters a report has, filter names a report lacks are skipped without error.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.relatorio.campanha.RelCampanha;
import br.com.brivavel.visualstore.log.relatorio.cuponagem.RelCuponagem;
import br.com.brivavel.visualstore.log.relatorio.dotz.RelatorioDotz;
import br.com.brivavel.visualstore.log.relatorio.estacionamento.RelEstacionamento;
import br.com.brivavel.visualstore.log.relatorio.internos.pdvloja.RelPDVLoja;
import br.com.brivavel.visualstore.log.relatorio.itensvendidos.RelItensVendidos;
import br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto.RelVendasCusto;
import br.com.brivavel.visualstore.log.relatorio.itensvendidoshora.RelItensVendidosHora;
import br.com.brivavel.visualstore.log.relatorio.itensvendidosvendedor.RelVendasVendedor;
import br.com.brivavel.visualstore.log.relatorio.promocaorelampago.PromocaoRelampago;
import br.com.brivavel.visualstore.log.relatorio.tiposvendaspdv.RelTiposVendasPdv;
import br.com.brivavel.visualstore.log.relatorio.tipovenda.RelTipoVenda;
import br.com.brivavel.visualstore.log.relatorio.transacoescomparaveis.RelTransacoesComparaveis;
import br.com.brivavel.visualstore.log.relatorio.vendaskit.VendasKit;
import br.com.brivavel.visualstore.log.relatorio.vendasoper.RelVendasOper;
import br.com.brivavel.visualstore.log.relatorio.vendastef.VendasTef;

import org.junit.jupiter.api.Test;

class VendasRelTest {

	@Test
	void campanha() throws Exception {
		RelCampanha r = filtros(new RelCampanha(log()));
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "21,00");
		tem(csv(r), "maria@rl.com.br");
	}

	@Test
	void cuponagem() throws Exception {
		// Setters called after filtros win: Usuario 900 replaces the test user that filtros set,
		// and the allowed stores arrive as the text 77.
		RelCuponagem r = set(filtros(new RelCuponagem(log(), bsp())), "LojasPermitida", "77", "Usuario", 900);
		tem(pdf(r), "000010", "25,00");
		tem(csv(r), "25,00");
	}

	@Test
	void pontosDotz() throws Exception {
		// The ordering is given twice, once as an SQL column and once as a field name, both on the
		// store.
		RelatorioDotz r = set(filtros(new RelatorioDotz(bsp())), "OrdenarBySQLCampo", "l.CODIGO", "OrdenarByCampo", "Loja");
		tem(pdf(r), "5,00", "10,00");
		tem(csv(r), "LOJA RL LTDA");
	}

	@Test
	void estacionamento() throws Exception {
		RelEstacionamento r = set(filtros(new RelEstacionamento(log(), bsp())), "OrdenarByCampo", "Loja");
		tem(pdf(r), "DINHEIRO RL", "23,00");
		tem(csv(r), "DINHEIRO RL");
	}

	@Test
	void pdvLoja() throws Exception {
		// With the operation date on the day of the loaded sales, the page must show 1 (1/0).
		tem(pdf(set(filtros(new RelPDVLoja(log(), bsp())), "DataOperacao", DIA)), "1 (1/0)");
	}

	/** A PDV of the store without sales from the operation date on counts as without sales. */
	@Test
	void pdvLojaSemVendaNoPeriodo() throws Exception {
		// Moving the operation date one day past the loaded sales changes the expected store line
		// to 000077 0 (0/0) 1 (1/0) 0.
		tem(pdf(set(filtros(new RelPDVLoja(log(), bsp())), "DataOperacao", data("2024-03-06"))), "000077 0 (0/0) 1 (1/0) 0");
	}

	@Test
	void itensVendidos() throws Exception {
		RelItensVendidos r = set(filtros(new RelItensVendidos(log(), bsp())), "TodosCupons", true, "TodosProdutos", true, "Operador", 1);
		tem(pdf(r), "000000990001", "71,00");
		tem(csv(r), "71,00");
	}

	/** The operator CSV grouped by product lists the products. */
	@Test
	void itensVendidosOperadorPorProdutoCsv() throws Exception {
		// Same settings as the totals test below plus AgruparProd, so the two differ only in
		// grouping.
		RelItensVendidos r = set(filtros(new RelItensVendidos(log(), bsp())), "TodosCupons", true, "TodosProdutos", true, "Operador", 2, "AgruparProd", true);
		tem(csv(r), ";000901;MARIA RL;;ARROZ RL 5KG;");
	}

	/** In the operator CSV the total label sits under Description and the sums under their prices. */
	@Test
	void itensVendidosOperadorTotaisCsv() throws Exception {
		RelItensVendidos r = set(filtros(new RelItensVendidos(log(), bsp())), "TodosCupons", true, "TodosProdutos", true, "Operador", 2);
		// The leading CRLF makes the total row start a new CSV line, and the eight empty fields
		// before Total: fix its column.
		tem(csv(r), "\r\n;;;;;;;;Total:;;37,50;;87,50;");
	}

	@Test
	void vendasCusto() throws Exception {
		// A String value goes to the setter as it is; set converts only Number values to the
		// setter's type.
		RelVendasCusto r = set(filtros(new RelVendasCusto(log())), "Loja", "77");
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "52,08");
		tem(csv(r), "52,08");
	}

	@Test
	void itensVendidosHora() throws Exception {
		// Hours 0 to 23 span the whole day, so every loaded sale falls inside the range.
		tem(pdf(set(filtros(new RelItensVendidosHora(log(), bsp())), "HoraIni", "0", "HoraFim", "23")), "13Hora(s)", "4,000");
	}

	@Test
	void vendasVendedor() throws Exception {
		RelVendasVendedor r = set(filtros(new RelVendasVendedor(log(), bsp())), "Fornecedor", 9901);
		tem(pdf(r), "000901-MARIA RL", "71,00");
		tem(csv(r), "71,00");
	}

	/** Store 0 and supplier 0, shown as all stores and all suppliers, cover every sale. */
	@Test
	void vendasVendedorTodasLojasEFornecedores() throws Exception {
		// Overrides the store 77 set by filtros; the expected seller line and total are the same
		// as in vendasVendedor, where the supplier was 9901.
		tem(pdf(set(filtros(new RelVendasVendedor(log(), bsp())), "Loja", 0, "Fornecedor", 0)), "000901-MARIA RL", "71,00");
	}

	@Test
	void promocaoRelampago() throws Exception {
		PromocaoRelampago r = filtros(new PromocaoRelampago(log(), bsp()));
		tem(pdf(r), "ARROZ RL TIPO 1", "50,00");
		tem(csv(r), "50,00");
	}

	@Test
	void promocaoRelampagoComDigito() throws Exception {
		PromocaoRelampago r = filtros(new PromocaoRelampago(log(), bsp()));
		// The report is already built, and the update runs before printing, so the query sees
		// check digit 3.
		TesteApp.sql("UPDATE PRODUTOS SET DIGITO_ID = 3 WHERE PRODUTO_ID = 990001");
		try {
			// the check digit follows the internal code
			tem(pdf(r), "9900013");
			tem(csv(r), ";9900013;");
		} finally {
			// Rows are not reloaded again within this class, so without this restore the changed
			// digit would carry into the tests that run after.
			TesteApp.sql("UPDATE PRODUTOS SET DIGITO_ID = 0 WHERE PRODUTO_ID = 990001");
		}
	}

	@Test
	void tiposVendasPdv() throws Exception {
		RelTiposVendasPdv r = set(filtros(new RelTiposVendasPdv(log())), "TipoVenda", 1);
		tem(pdf(r), "68,00", "34,000");
		tem(csv(r), "68,00");
	}

	@Test
	void tipoVenda() throws Exception {
		RelTipoVenda r = set(filtros(new RelTipoVenda(log(), bsp(), (byte) 0)), "Loja", "77", "OrdenarBySQL", "b.NUM_CUPOM", "OrdenarBy", "Cupom", "TipoVenda", -1);
		tem(pdf(r), "000013", "50,00");
		tem(csv(r), "50,00");
	}

	@Test
	void transacoesComparaveis() throws Exception {
		// No filtros here: the report takes two periods, March 2024 and March 2023, and the store
		// list as text.
		RelTransacoesComparaveis r = set(new RelTransacoesComparaveis(log(), bsp()), "Lojas", "77", "DataIni1", INI, "DataFim1", FIM, "DataIni2",
				data("2023-03-01"), "DataFim2", data("2023-03-31"));
		tem(pdf(r), "0077 - LOJA RL", "68,00");
		tem(csv(r), "68,00");
	}

	@Test
	void vendasKit() throws Exception {
		// Hours are dates on 01/01/1970 carrying only the time of day, from midnight to 23:59:59,
		// so the full day is included.
		VendasKit r = set(filtros(new VendasKit(log())), "HoraIni", data("1970-01-01"), "HoraFim", java.sql.Timestamp.valueOf("1970-01-01 23:59:59"));
		tem(pdf(r), "KIT RL", "50,00");
		tem(csv(r), "KIT RL");
	}

	@Test
	void vendasOperadorDescontinuado() throws Exception {
		tem(pdf(filtros(new RelVendasOper(log(), bsp()))), "Descontinuado");
	}

	@Test
	void vendasTef() throws Exception {
		VendasTef r = filtros(new VendasTef(log()));
		tem(pdf(r), "BANDEIRA RL", "50,00");
		tem(csv(r), "REDE RL");
	}

	/** The first period must come after the compared one. */
	@Test
	void periodosInvertidosSaoCriticados() throws Exception {
		RelTransacoesComparaveis r = set(new RelTransacoesComparaveis(log(), bsp()), "Lojas", "77", "DataIni1", data("2023-03-01"), "DataFim1", data("2023-03-31"),
				"DataIni2", INI, "DataFim2", FIM);
		// criticar checks the filters and leaves its result in getMensagemErro, without printing
		// anything.
		r.criticar();
		tem(r.getMensagemErro(), "período inicial");
	}

	@Test
	void periodosInvertidosNoRelatorio() throws Exception {
		RelTransacoesComparaveis r = set(new RelTransacoesComparaveis(log(), bsp()), "Lojas", "77", "DataIni1", data("2023-03-01"), "DataFim1", data("2023-03-31"),
				"DataIni2", INI, "DataFim2", FIM);
		// Printed without calling criticar first, both outputs still carry the period message
		// instead of data.
		tem(pdf(r), "período inicial");
		tem(csv(r), "período inicial");
	}

	/** The POS and hour ranges of the header filter the kits sold. */
	@Test
	void faixaDePdvEHoraFiltraOsKits() throws Exception {
		// Starting the POS range at 2 and squeezing both hours to the same instant leave no kit,
		// so the page reports no information.
		tem(pdf(set(filtros(new VendasKit(log())), "PdvInicio", 2, "HoraIni", data("1970-01-01"), "HoraFim", data("1970-01-01"))), "Não há informações");
		// A window from 14:00 to 23:00 alone also finds no kit, unlike the full-day range of
		// vendasKit.
		tem(pdf(set(filtros(new VendasKit(log())), "HoraIni", java.sql.Timestamp.valueOf("1970-01-01 14:00:00"), "HoraFim", java.sql.Timestamp.valueOf("1970-01-01 23:00:00"))),
				"Não há informações");
	}
}
