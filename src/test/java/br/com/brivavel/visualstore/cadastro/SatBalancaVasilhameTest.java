/*
 * Tests for SAT redirection entries, scale sections and the returnable-container ticket protocol.
 * The redirection test builds its entries through one helper that fixes origin, store and
 * destination port. It checks store permission, the destination IP, duplicate priorities and
 * moving a priority up. The container test drives the text protocol through Transacao, whose
 * replies start with R, a status and a message, and then checks the stored ticket through
 * Vasilhame.
 */
package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.redirecionamentosat.RedirSat;
import br.com.brivavel.visualstore.cadastro.secaobalanca.SecaoBalanca;
import br.com.brivavel.visualstore.cadastro.vasilhame.Transacao;
import br.com.brivavel.visualstore.cadastro.vasilhame.Vasilhame;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

class SatBalancaVasilhameTest {

	/**
	 * Saves and returns the register without asserting, so callers inspect its errors; only
	 * priority and destination vary between calls.
	 */
	private RedirSat redir(Conexao con, int prio, String destino) {
		RedirSat r = new RedirSat(con);
		r.setUsuario(TesteApp.USUARIO);
		r.incluir();
		r.data.setIpAddressOrigem("10.0.0.1");
		r.data.setPortaOrigem(4001);
		r.data.setLoja(9901);
		r.data.setIpAddressDestino(destino);
		r.data.setPortaDestino(5001);
		r.data.setPrioridade(prio);
		r.salvar();
		return r;
	}

	@Test
	void redirSatPrioridadesELojaPermitida() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM REDIR_IPSAT WHERE LOJA = 9901", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + TesteApp.USUARIO);
		TesteApp.conceder();
		// The access row was deleted above, so the first save is refused for store 9901.
		assertTrue(redir(con, 1, "10.0.0.2").getErros().getMensagem().contains("sem permissão para loja 9901"));
		TesteApp.sql("INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO, TIPO) VALUES (" + TesteApp.USUARIO + ", 9901, 1)");
		// An octet of 256 makes the destination invalid.
		assertTrue(redir(con, 1, "10.0.0.256").getErros().getMensagem().contains("IP Destino inválido"));
		assertFalse(redir(con, 1, "10.0.0.2").getErros().getErro());
		RedirSat r = redir(con, 2, "10.0.0.3");
		assertFalse(r.getErros().getErro(), r.getErros().getMensagem());
		assertTrue(redir(con, 2, "10.0.0.4").getErros().getMensagem().contains("prioridade 2 já existente"));
		// Moving priority 2 up keeps both priorities 1 and 2 present, so the entries swap places
		// rather than leaving a gap.
		r.prioridadeUp();
		assertTrue(r.existe(1, "10.0.0.1", 4001, 9901) && r.existe(2, "10.0.0.1", 4001, 9901));
		r.data.setPrioridade(1);
		r.prioridadeUp();
		assertTrue(r.getErros().getErro() && r.existe(1, "10.0.0.1", 4001, 9901), "the first item can't go up");
		r.excluir();
		// After one of the two entries is deleted, the one left holds priority 1.
		assertTrue(r.existe(1, "10.0.0.1", 4001, 9901));
		assertFalse(r.existe(2, "10.0.0.1", 4001, 9901));
	}

	@Test
	void secaoBalancaTipoELojaValidados() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM SECAO_BALANCA WHERE LOJA = 9924", "DELETE FROM LOJAS WHERE CODIGO = 9924",
				"INSERT INTO LOJAS (CODIGO, DESCRICAO) VALUES (9924, 'LOJA CR24')");
		SecaoBalanca s = new SecaoBalanca(con, TesteApp.USUARIO);
		// Type 11 is refused and 12 accepted for the same store and section.
		s.incluir(9924, 11, 5);
		s.data.setDescricaobalanca("FRIOS");
		s.salvar();
		assertTrue(s.getErros().getMensagem().contains("Tipo Inválido."));
		s.incluir(9924, 12, 5);
		s.data.setDescricaobalanca("FRIOS");
		assertEquals(1, s.salvar(), s.getErros().getMensagem());
		s.editar(9924, 12, 5);
		assertEquals("FRIOS", s.data.getDescricaobalanca());
		s.excluir(9924, 12, 5);
		assertFalse(s.existe(9924, 12, 5));
	}

	@Test
	void vasilhameTicketVendaConfirmaDesfaz() throws Exception {
		String ticket = "099001000477";
		TesteApp.sql("DELETE FROM CONTROLE_VASILHAME WHERE CODIGO = '" + ticket + "'", "DELETE FROM ITEM_VENDA_VAS WHERE LOJA = 99",
				"INSERT INTO ITEM_VENDA_VAS VALUES (99, '" + UtilDate.format(UtilDate.now(), "yyyy-MM-dd") + "', 1, 477, 555, 2, 6)");
		Transacao t = new Transacao();
		String dados = "99|1|477|10:00|" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "|" + ticket;
		assertEquals("R|00|OK|<br/>D|555|12|<br/>", t.executar("vasilhame_venda", dados));
		// Command names are matched in any case, and a ticket already sold answers EM_USO.
		assertEquals("R|01|EM_USO|<br/> ", t.executar("VASILHAME_VENDA", dados));
		// Undoing frees the ticket, so it can be sold again and then confirmed.
		assertEquals("R|00|OK|<br/> ", t.executar("vasilhame_desfaz", dados));
		t.executar("vasilhame_venda", dados);
		assertEquals("R|00|OK|<br/> ", t.executar("vasilhame_confirma", dados));
		Vasilhame v = new Vasilhame(TesteApp.iniciar());
		assertEquals(v.UTILIZADO, v.getSituacaoTicket(ticket));
		v.editar(ticket);
		assertEquals(99, v.data.getLoja());
		// Once confirmed, the ticket can no longer be undone.
		assertEquals("R|01|CUPOM_JA_FINALIZADO|<br/> ", t.executar("vasilhame_desfaz", dados));
		// A message with too few fields is rejected.
		assertEquals("R|01|MENSAGEM INVALIDA|<br/> ", t.executar("vasilhame_venda", "99|1"));
		v.excluir(ticket);
		assertFalse(v.existe(ticket));
	}
}
