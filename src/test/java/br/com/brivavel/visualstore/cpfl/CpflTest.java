/*
 * Registers a store and POS for CPFL, then runs one bill payment through ProcessoCpfl, its
 * confirmation, a reversal and the reversal confirmation, checking the receipts and the status
 * kept in TRANS_CPFL, and finally a payment the service refuses. simulados must run before any
 * process call, and every call shares one Erros, so its state after each step reflects the calls
 * made so far.
 */
package br.com.brivavel.visualstore.cpfl;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cpfl.cadastro.InfoCpfl;
import br.com.brivavel.visualstore.cpfl.cadastro.TransCPFL;
import br.com.brivavel.visualstore.cpfl.operacao.*;
import br.com.brivavel.visualstore.processo.ProcessoTest;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;

import org.junit.jupiter.api.Test;

/** Pagamento de conta CPFL pelo PDV contra o serviço CPFL simulado (stubs/processos). */
public class CpflTest {

	@Test
	void pagamentoConfirmacaoEEstorno() throws Exception {
		ProcessoTest.simulados();
		Conexao con = TesteApp.sql("DELETE FROM INFO_CPFL WHERE LOJA = 311", "DELETE FROM TRANS_CPFL WHERE LOJA = 311");
		InfoCpfl i = new InfoCpfl(con);
		// Runs twice, n = 1 then 0: the first save of store 311 / POS 1 returns 1, and the
		// repeated one returns 0 and leaves the duplicate message.
		for (int n = 1; n >= 0; n--) {
			i.incluir();
			i.data.setLoja(311);
			i.data.setNumPdv(1);
			i.data.setAgente(94);
			i.data.setPdvCpfl(428);
			assertEquals(n, i.salvar());
		}
		assertEquals("Item já cadastrado.", i.data.erros.getMensagem());
		Erros e = new Erros();
		ProcessoCpfl p = new ProcessoCpfl(con, e);
		PagamentoData d = new PagamentoData();
		d.loja = 311;
		d.pdv = 1;
		d.dataCupom = ProcessoTest.DIA;
		d.numCupom = 55;
		d.codBarras = "836200000012345";
		d.valorBoleto = 12.34;
		assertEquals("CPFL PAGO NSU 0000100001", p.pagamento(d).comprovantePagamento);
		TransCPFL t = new TransCPFL(con);
		assertTrue(t.editar(311, d.dataCupom, 1, 55));
		// Status 2 is what the row holds right after payment, before any confirmation.
		assertEquals(2, t.data.getStatus());
		assertEquals(12.34, t.data.getValorTransacao());
		PagamentoConfirmacaoData c = new PagamentoConfirmacaoData();
		c.loja = 311;
		c.pdv = 1;
		c.dataCupom = d.dataCupom;
		c.numCupom = 55;
		p.pagamentoConfirmacao(c);
		EstornoData s = new EstornoData();
		s.loja = 311;
		s.pdv = 1;
		s.dataCupom = d.dataCupom;
		s.numCupomEstornado = 55;
		assertEquals("CPFL ESTORNO 836200000012345", p.estorno(s).comprovantePagamento);
		EstornoConfirmacaoData sc = new EstornoConfirmacaoData();
		sc.loja = 311;
		sc.pdv = 1;
		sc.dataCupom = d.dataCupom;
		sc.numCupomEstornado = 55;
		p.estornoConfirmacao(sc);
		// editar is called again because t.data still holds the values loaded before the reversal;
		// after the reversal confirmation the status reads 32.
		t.editar(311, d.dataCupom, 1, 55);
		assertEquals(32, t.data.getStatus());
		// Checked here, before the refused payment below sets an error in e.
		assertFalse(e.getErro(), e.getMensagem());
		d.numCupom = 56;
		// Coupon 56 with this barcode makes pagamento record Boleto recusado in e instead of
		// throwing.
		d.codBarras = "936200000099999";
		p.pagamento(d);
		assertEquals("Boleto recusado", e.getMensagem());
		// Removing the registration affects exactly one row.
		assertEquals(1, i.excluir(311, 1));
	}
}
