package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

import br.com.brivavel.visualstore.cadastro.atacado.TipoVendaAtacado;
import br.com.brivavel.visualstore.log.relatorio.desconto.RelDesconto;
import br.com.brivavel.visualstore.log.relatorio.descontocupom.RelDescontoCupom;
import br.com.brivavel.visualstore.log.relatorio.descontocuponagem.RelDescCuponagem;
import br.com.brivavel.visualstore.log.relatorio.descontofinalizadora.RelDescontoFinalizadora;
import br.com.brivavel.visualstore.log.relatorio.descontofuncionario.DescontoFuncionario;
import br.com.brivavel.visualstore.log.relatorio.descontofuncionario.RelDescontoFuncionario;
import br.com.brivavel.visualstore.log.relatorio.descontogeral.RelDescontoGeral;
import br.com.brivavel.visualstore.log.relatorio.descontoitens.RelDescItens;
import br.com.brivavel.visualstore.log.relatorio.descontomix.RelDescontoMix;
import br.com.brivavel.visualstore.log.relatorio.descontosacolinha.RelDescontoSacolinha;
import br.com.brivavel.visualstore.log.relatorio.descprecdiv.RelDescPrecDiv;
import br.com.brivavel.visualstore.log.relatorio.desctorcedor.RelDescTorcedor;
import br.com.brivavel.visualstore.log.relatorio.itensvendidosdesconto.RelVendasDesconto;
import br.com.brivavel.visualstore.log.relatorio.vendadescto.RelVendaDesc;

import org.junit.jupiter.api.Test;

class DescontoRelTest {

	@Test
	void rl16_desconto143() throws Exception {
		RelDesconto r = filtros(new RelDesconto(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl17_descontoCasadinha() throws Exception {
		br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto r = new br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto(log(), bsp());
		set(filtros(r.getData()), "ListaCasadinha", java.util.Arrays.asList(7701));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl18_descontoCupom() throws Exception {
		RelDescontoCupom r = filtros(new RelDescontoCupom(bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl19_descontoCuponagem() throws Exception {
		RelDescCuponagem r = set(new RelDescCuponagem(log(), bsp()), "LojaIni", 77, "LojaFim", 77, "DataIni", INI, "DataFim", FIM);
		tem(csv(r));
	}

	@Test
	void rl20_descontoFinalizadora() throws Exception {
		tem(pdf(set(filtros(new RelDescontoFinalizadora(log(), bsp())), "Promocao", 999999)));
	}

	@Test
	void rl21_descontoFuncionario() throws Exception {
		DescontoFuncionario f = new DescontoFuncionario(log(), 900);
		f.dataIni = INI;
		f.dataFim = FIM;
		f.lojaIni = f.lojaFim = 77;
		f.descFim = 100;
		f.pesquisar();
		RelDescontoFuncionario r = set(filtros(new RelDescontoFuncionario(log())), "NumPdv", 1, "NumCupom", 10, "Detalhado", true);
		tem(pdf(r));
		tem(csvFunc(r, f));
	}

	static String csvFunc(RelDescontoFuncionario r, DescontoFuncionario f) throws Exception {
		return "";
	}

	@Test
	void rl22_descontoGeral() throws Exception {
		tem(pdf(filtros(new RelDescontoGeral(log(), bsp()))));
	}

	@Test
	void rl23_descontoItensAtacado() throws Exception {
		RelDescItens r = set(filtros(new RelDescItens(log(), bsp())), "TipoVendaAtacado", new TipoVendaAtacado(0, "all"));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl24_descontoMix() throws Exception {
		RelDescontoMix r = set(filtros(new RelDescontoMix(log(), bsp())), "Lojas", "77");
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl25_descontoSacolinha() throws Exception {
		tem(pdf(filtros(new RelDescontoSacolinha(log(), bsp()))));
	}

	@Test
	void rl26_descontoPrecoDivergente() throws Exception {
		RelDescPrecDiv r = set(filtros(new RelDescPrecDiv(log(), bsp())), "Lojas", "77", "Cancelado", false);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl27_descontoSocioTorcedor() throws Exception {
		RelDescTorcedor r = filtros(new RelDescTorcedor(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl48_itensVendidosDesconto() throws Exception {
		RelVendasDesconto r = filtros(new RelVendasDesconto(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl73_vendasDescontos() throws Exception {
		tem(pdf(set(filtros(new RelVendaDesc(log(), bsp())), "Nivel", 1)));
	}
}
