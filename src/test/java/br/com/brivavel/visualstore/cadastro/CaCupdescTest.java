package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.cupdesc.Campanha;
import br.com.brivavel.visualstore.cadastro.cupdesc.Cupom;
import br.com.brivavel.visualstore.cadastro.cupdesc.Transacao;
import br.com.brivavel.visualstore.cadastro.cupdesc.linha.CupomLinha;
import br.com.brivavel.visualstore.cadastro.cupdesc.lojas.LojasCampanha;
import br.com.brivavel.visualstore.cadastro.cupdesc.processo.ProcessoCupdesc;
import br.com.brivavel.visualstore.cadastro.cupdesc.processo.ProcessoCupdescProc;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Discount-coupon campaigns, coupons, their POS service and the batch generation (CA-23 … CA-28). */
class CaCupdescTest {
	static final int U = TesteApp.USUARIO;

	static Campanha campanha(int codigo, int baixa) throws Exception {
		sql("DELETE FROM CUPDESC_CAMPANHA WHERE CODIGO = " + codigo, "DELETE FROM CUPDESC_CUPOM WHERE CAMPANHA = " + codigo);
		Campanha c = new Campanha(con(), U);
		c.incluir();
		c.data.setCodigo(codigo);
		c.data.setDescricao("CAMPANHA " + codigo);
		c.data.setBaixa_cupom(baixa);
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.ativar(codigo);
		return c;
	}

	@Test
	void ca23_ca24_campanhaCupomUsoConfirmaDesfazCancela() throws Exception {
		Campanha c = campanha(901, 1);
		assertFalse(c.isVinculadoCupom(901));
		Cupom k = new Cupom(con(), U);
		for (String id : new String[] { "9010001", "9010002" }) {
			k.incluir(id);
			k.data.setCampanha(901);
			k.data.setValor(10);
			assertEquals(1, k.salvar());
		}
		assertTrue(c.isVinculadoCupom(901));
		k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, U, (byte) 0, "", 901);
		ok(k.getErros());
		k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, U, (byte) 0, "", 901);
		assertEquals("Cupom em Uso", k.getErros().getMensagem().trim());
		assertTrue(k.desfazer("9010001", 901, ""));
		k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, U, (byte) 0, "", 901);
		assertTrue(k.confirmar("9010001", 901, 0, "", 1, 2, UtilDate.now()));
		assertEquals("Utilizado", k.getDescSituacao(Integer.parseInt(val("SELECT SITUACAO FROM CUPDESC_CUPOM WHERE ID = '9010001'"))));
		assertFalse(k.cancelar("9010001", UtilDate.now(), U), "já utilizado");
		assertTrue(k.cancelar("9010002", UtilDate.now(), U));
		k.excluir("9010002");
		assertTrue(k.getErros().getErro(), "exclusão não permitida");
		c.desativar(901);
		assertFalse(k.usar("9010002", UtilDate.now(), 1, 1, 2, 3, 1, U, (byte) 0, "", 901), "campanha cancelada");
	}

	@Test
	void ca25_transacaoPdv() throws Exception {
		campanha(902, 1);
		Transacao t = new Transacao();
		String base = "1|2|345|" + U + "|OPERADOR|" + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + "|10:00:00|9020001|12.50|902";
		assertEquals("R|00|OK|  |", t.executar("cupdesc_inclusao", base));
		assertEquals(902, new Cupom(con(), U).buscaCampanhaCupom("9020001"));
		assertTrue(t.executar("cupdesc_consulta", base).startsWith("R|01|3 - CUPOM VENCIDO"), "criado sem validade");
		assertTrue(t.executar("cupdesc_utilizacao", base + "|0").startsWith("R|00|CUPOM ACEITO"));
		assertTrue(t.executar("cupdesc_utilizacao", base + "|0").startsWith("R|01|CUPOM EM USO"));
		assertTrue(t.executar("cupdesc_confirmacao", base).startsWith("R|00|OK"));
		assertTrue(t.executar("cupdesc_consulta", "X|2").startsWith("R|01|PARAMETRO LOJA"));
		assertTrue(t.executar("cupdesc_xyz", base).startsWith("R|01|ACAO INVALIDA"));
	}

	@Test
	void ca26_ca27_linhasELojasDaCampanha() throws Exception {
		sql("DELETE FROM CUPDESC_LINHA WHERE CODIGO = 903", "DELETE FROM CUPDESC_LOJA WHERE CODIGO = 903");
		CupomLinha l = new CupomLinha(con(), U);
		for (int i = 1; i <= 2; i++) {
			l.initValues();
			l.incluir();
			l.data.setCodigo(903);
			l.data.setSequencia(l.geraSequencia(903));
			l.data.setTexto("LINHA " + i);
			assertEquals(1, l.salvar());
		}
		l.editar(903, 2);
		assertEquals("LINHA 2", l.data.getTexto());
		l.deletarTodosCupoms(903);
		assertFalse(l.existe(903, 1));
		LojasCampanha j = new LojasCampanha(con(), U);
		j.incluir();
		j.data.setCodigo(903);
		j.data.setLoja(9999);
		assertEquals(1, j.salvar());
		assertEquals(0, j.salvar(), "loja já cadastrada");
		assertTrue(j.existeTodasLojas(903));
		assertEquals("Todas as lojas", j.getDescLoja(9999));
		j.deletaTodasLojas(903);
		assertFalse(j.existe(903, 9999));
	}

	@Test
	void ca28_processoGeraCuponsTarefa51() throws Exception {
		campanha(904, 1);
		sql("DELETE FROM CUPDESC_PROCESSO WHERE CODIGO = 904");
		ProcessoCupdesc p = new ProcessoCupdesc(con(), U);
		p.incluir();
		p.data.setCodigo(904);
		p.data.setCampanha(904);
		p.data.setQtdecupons(3);
		p.data.setValor(5);
		p.data.setDatainicial(UtilDate.now());
		p.data.setDatafinal(UtilDate.addDiasData(UtilDate.now(), 30));
		assertEquals(1, p.salvar());
		ProcessoCupdescProc proc = new ProcessoCupdescProc();
		proc.objProcesso = p;
		assertEquals(-1, Tarefas.addProcesso(proc, Sistema.Processo_GeraCupdesc, U, proc.getDescricao(), 0));
		for (int i = 0; i < 100 && proc.objProcesso != null; i++) Thread.sleep(100);
		assertEquals("3", val("SELECT COUNT(*) FROM CUPDESC_CUPOM WHERE PROCESSO = 904 AND SITUACAO = 1"));
		assertEquals(String.valueOf(ProcessoCupdesc.GERADO), val("SELECT SITUACAO FROM CUPDESC_PROCESSO WHERE CODIGO = 904"));
		String id = val("SELECT MIN(ID) FROM CUPDESC_CUPOM WHERE PROCESSO = 904");
		assertEquals(id.length() > 0 ? p.geraId(Integer.parseInt(id.substring(id.length() - 8, id.length() - 1))) : "", id);
	}
}
