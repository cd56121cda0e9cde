/*
 * Covers discount-coupon campaigns and their coupons, the PDV coupon transactions sent by POST,
 * campaign lines and stores, coupon generation run as a background task, coupon promotions
 * mirrored into a second schema, and notification e-mail sent through a local SMTP server. Tests
 * share the campanha helper to create and activate a campaign, and most read results back with
 * val. A coupon moves through use, undo, confirm and cancel, and each step is only allowed from
 * certain states, which the tests drive one after another on the same coupon.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.standin.cadastro.SmtpLocal;
import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.cupdesc.linha.CupomLinha;
import br.com.brivavel.visualstore.cadastro.cupdesc.lojas.LojasCampanha;
import br.com.brivavel.visualstore.cadastro.cuponagem.CuponagemDAO;
import br.com.brivavel.visualstore.cadastro.cuponagem.brindes.CuponagemBrindesDAO;
import br.com.brivavel.visualstore.cadastro.cuponagem.itens.CuponagemItensDAO;
import br.com.brivavel.visualstore.cadastro.cuponagem.lojas.CuponagemLojasDAO;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.tipousers.ListaUsuario;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.cupdesc.*;
import br.com.brivavel.visualstore.cadastro.cupdesc.processo.*;
import br.com.brivavel.visualstore.cadastro.email.configuracao.*;
import org.junit.jupiter.api.Test;

/** Discount coupons, coupon promotions and notification e-mails. */
class CupomPromocaoTest {

	/**
	 * Clears the campaign and its coupons, saves it with the given coupon write-off setting, and
	 * activates it so coupons can be used.
	 */
	static Campanha campanha(int codigo, int baixa) throws Exception {
		sql("DELETE FROM CUPDESC_CAMPANHA WHERE CODIGO = " + codigo, "DELETE FROM CUPDESC_CUPOM WHERE CAMPANHA = " + codigo);
		Campanha c = new Campanha(con(), USUARIO);
		c.incluir();
		c.data.setCodigo(codigo);
		c.data.setDescricao("CAMPANHA " + codigo);
		c.data.setBaixa_cupom(baixa);
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.ativar(codigo);
		return c;
	}

	@Test
	void campanhaCupomUsoConfirmaDesfazCancela() throws Exception {
		Campanha c = campanha(901, 1);
		// No coupon points at campaign 901 yet, since the helper removed them.
		assertFalse(c.isVinculadoCupom(901));
		Cupom k = new Cupom(con(), USUARIO);
		for (String id : new String[] { "9010001", "9010002" }) {
			k.incluir(id);
			k.data.setCampanha(901);
			k.data.setValor(10);
			assertEquals(1, k.salvar());
		}
		assertTrue(c.isVinculadoCupom(901));
		// Marks the coupon as in use for a value of 7.5.
		k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, USUARIO, (byte) 0, "", 901);
		ok(k.getErros());
		k.editar("9010001");
		// The stored signature must equal one rebuilt from campaign, value, id, start and expiry
		// dates as dd/MM/yyyy, CPF and 2.
		assertEquals(k.generateSignature(901, 7.5, "9010001", UtilDate.format(k.data.getDatainiciouso(), "dd/MM/yyyy"),
				UtilDate.format(k.data.getDatavalidade(), "dd/MM/yyyy"), k.data.getCpf(), 2), k.data.getAssina());
		// A coupon already in use cannot be used again.
		assertFalse(k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, USUARIO, (byte) 0, "", 901));
		assertEquals("Cupom em Uso", k.getErros().getMensagem().trim());
		// desfazer releases it, so the next usar succeeds and confirmar can mark it Utilizado.
		assertTrue(k.desfazer("9010001", 901, ""));
		k.usar("9010001", UtilDate.now(), 1, 1, 2, 3, 7.5, USUARIO, (byte) 0, "", 901);
		assertTrue(k.confirmar("9010001", 901, 0, "", 1, 2, UtilDate.now()));
		assertEquals("Utilizado", k.getDescSituacao(Integer.parseInt(val("SELECT SITUACAO FROM CUPDESC_CUPOM WHERE ID = '9010001'"))));
		// A used coupon cannot be canceled, while the untouched second one can.
		assertFalse(k.cancelar("9010001", UtilDate.now(), USUARIO));
		assertTrue(k.cancelar("9010002", UtilDate.now(), USUARIO));
		k.excluir("9010002");
		// Deleting a canceled coupon is refused.
		assertTrue(k.getErros().getErro());
		c.desativar(901);
		// After the campaign is deactivated its coupons can no longer be used.
		assertFalse(k.usar("9010002", UtilDate.now(), 1, 1, 2, 3, 1, USUARIO, (byte) 0, "", 901));
	}

	@Test
	void transacaoPdvPorPost() throws Exception {
		campanha(902, 1);
		// Pipe-separated fields; the eighth is the coupon id, the ninth the value 12.50 and the
		// last the campaign 902.
		String base = "1|2|345|" + USUARIO + "|OPERADOR|" + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + "|10:00:00|9020001|12.50|902";
		assertTrue(post("cupdesc_inclusao", base).startsWith("R|00|OK"));
		assertTrue(post("cupdesc_consulta_cpf", "1|2|345|" + USUARIO + "|" + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + "|1|12345678909").startsWith("R|00|OK"));
		// The reply ends with the campaign number zero-padded to ten digits.
		assertTrue(post("cupdesc_consulta", base).endsWith("0000000902 |"));
		assertEquals(902, new Cupom(con(), USUARIO).buscaCampanhaCupom("9020001"));
		assertTrue(post("cupdesc_consulta", base).startsWith("R|01|3 - CUPOM VENCIDO"));
		assertTrue(post("cupdesc_utilizacao", base + "|0").startsWith("R|00|CUPOM ACEITO"));
		assertTrue(post("cupdesc_utilizacao", base + "|0").startsWith("R|01|CUPOM EM USO"));
		assertTrue(post("cupdesc_confirmacao", base).startsWith("R|00|OK"));
		// A store field that is not a number gives a PARAMETRO LOJA error.
		assertTrue(post("cupdesc_consulta", "X|2").startsWith("R|01|PARAMETRO LOJA"));
		// An unknown action name answers ACAO INVALIDA rather than throwing.
		assertTrue(new Transacao().executar("cupdesc_xyz", base).startsWith("R|01|ACAO INVALIDA"));
	}

	/**
	 * Posts the action and message to the coupon transaction endpoint.
	 */
	static String post(String acao, String mensagem) throws Exception {
		return TesteGeral.post("cadastro/cupdesc", acao, mensagem);
	}

	@Test
	void linhasELojasDaCampanha() throws Exception {
		sql("DELETE FROM CUPDESC_LINHA WHERE CODIGO = 903", "DELETE FROM CUPDESC_LOJA WHERE CODIGO = 903");
		CupomLinha l = new CupomLinha(con(), USUARIO);
		for (int i = 1; i <= 2; i++) {
			// initValues resets the object before each new line.
			l.initValues();
			l.incluir();
			l.data.setCodigo(903);
			// geraSequencia returns the next free sequence, so the two lines get 1 and 2, which
			// the edit of sequence 2 below relies on.
			l.data.setSequencia(l.geraSequencia(903));
			l.data.setTexto("LINHA " + i);
			assertEquals(1, l.salvar());
		}
		l.editar(903, 2);
		assertEquals("LINHA 2", l.data.getTexto());
		l.deletarTodosCupoms(903);
		assertFalse(l.existe(903, 1));
		LojasCampanha j = new LojasCampanha(con(), USUARIO);
		j.incluir();
		j.data.setCodigo(903);
		// Store 9999 stands for all stores, as the description checked below shows.
		j.data.setLoja(9999);
		assertEquals(1, j.salvar());
		// Saving the same campaign and store again returns 0.
		assertEquals(0, j.salvar());
		assertTrue(j.existeTodasLojas(903));
		assertEquals("Todas as lojas", j.getDescLoja(9999));
		j.deletaTodasLojas(903);
		assertFalse(j.existe(903, 9999));
	}

	@Test
	void processoGeraCuponsTarefa51() throws Exception {
		campanha(904, 1);
		sql("DELETE FROM CUPDESC_PROCESSO WHERE CODIGO = 904");
		ProcessoCupdesc p = new ProcessoCupdesc(con(), USUARIO);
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
		// The call returns -1 and the generation runs in the background.
		assertEquals(-1, Tarefas.addProcesso(proc, Sistema.Processo_GeraCupdesc, USUARIO, proc.getDescricao(), 0));
		// Polls up to 100 times at 100 ms, about 10 seconds, until the task clears objProcesso.
		for (int i = 0; i < 100 && proc.objProcesso != null; i++) Thread.sleep(100);
		assertEquals("3", val("SELECT COUNT(*) FROM CUPDESC_CUPOM WHERE PROCESSO = 904 AND SITUACAO = 1"));
		assertEquals(String.valueOf(ProcessoCupdesc.GERADO), val("SELECT SITUACAO FROM CUPDESC_PROCESSO WHERE CODIGO = 904"));
		String id = val("SELECT MIN(ID) FROM CUPDESC_CUPOM WHERE PROCESSO = 904");
		// Takes the seven characters before the last one of the smallest id, turns them into a
		// number and rebuilds the full id with geraId; if no coupon exists both sides are empty.
		assertEquals(id.length() > 0 ? p.geraId(Integer.parseInt(id.substring(id.length() - 8, id.length() - 1))) : "", id);
	}

	@Test
	void cuponagemCopiadaParaMdb() throws Exception {
		String[] t = { "CUPOM", "CUPOM_ITENS", "CUPOM_BRINDES", "CUPOM_LOJA" };
		// Each table is cleared in both schemas, so the one-row counts below come only from this
		// run.
		for (String s : t) sql("DELETE FROM vm_databsp." + s + " WHERE CODIGO = 901", "DELETE FROM vm_mdb." + s + " WHERE CODIGO = 901");
		// try-with-resources closes the DAO at the end.
		try (CuponagemDAO c = new CuponagemDAO(con(2000, 2001, 2002, 2003), USUARIO)) {
			c.enableInsertMode();
			c.getData().setCodigo(901);
			c.getData().setDescricao("NATAL");
			c.getData().setDiasmes("1");
			c.getData().setHoras("8");
			assertEquals(1, c.save(), c.getErros().getMensagem());
			c.enableInsertMode();
			c.getData().setCodigo(901);
			// A second insert with code 901 returns -1.
			assertEquals(-1, c.save());
			CuponagemItensDAO i = new CuponagemItensDAO(con(), USUARIO);
			i.enableInsertMode();
			i.getData().setCodigo(901);
			i.getData().setChave("000000000901");
			assertEquals(1, i.save(), i.getErros().getMensagem());
			CuponagemBrindesDAO b = new CuponagemBrindesDAO(con(), USUARIO);
			b.enableInsertMode();
			b.getData().setCodigo(901);
			b.getData().setChave("123");
			// A gift key of 123 is refused; the 12-digit zero-padded key is accepted.
			assertTrue(b.save() <= 0);
			b.getData().setChave("000000000902");
			assertEquals(1, b.save());
			CuponagemLojasDAO l = new CuponagemLojasDAO(con(), USUARIO);
			l.enableInsertMode();
			l.getData().setCodigo(901);
			l.getData().setLoja(9999);
			assertEquals(1, l.save());
			assertTrue(l.existeTodasLojas(901));
			// Every save was mirrored, so each vm_mdb table now holds one row for code 901.
			for (String s : t) assertEquals("1", val("SELECT COUNT(*) FROM vm_mdb." + s + " WHERE CODIGO = 901"), s);
			c.edit(901);
			assertTrue(c.getData().isEdicao(), c.getErros().getMensagem());
			assertEquals("NATAL", c.getData().getDescricao());
			c.atualizaOrigemBrinde(901, 2);
			assertEquals(1, c.save(), c.getErros().getMensagem());
			// After atualizaOrigemBrinde(901, 2) and a save, TIPO reads 1 and TIPOBRINDE reads 2.
			assertEquals("1 2", val("SELECT TIPO || ' ' || TIPOBRINDE FROM CUPOM WHERE CODIGO = 901"));
			c.deletarTodosItens(901);
			c.deletarTodosBrindes(901);
			l.deletaTodasLojas(901);
			c.remove(901);
			// Deleting items, gifts, stores and the promotion clears both schemas.
			for (String s : t) assertEquals("0", val("SELECT COUNT(*) FROM vm_mdb." + s + " WHERE CODIGO = 901"), s);
			for (String s : t) assertEquals("0", val("SELECT COUNT(*) FROM vm_databsp." + s + " WHERE CODIGO = 901"), s);
		}
	}

	@Test
	void notificacaoEnviadaPorSmtp() throws Exception {
		// Local server on port 2526 that collects the messages it receives.
		SmtpLocal smtp = new SmtpLocal(2526);
		con();
		// Drops the three e-mail settings and gives the user a single active address to send to.
		sql("DELETE FROM PARAMETROS_BSP WHERE ID IN (125, 126, 127)", "UPDATE ACESSO_OPERADORES SET EMAIL1 = 'teste@loja.com', EMAIL2 = '', EMAIL3 = '', SITUACAO = 0 WHERE CODIGO = " + USUARIO);
		EmailConfig e = new EmailConfig(con(), USUARIO);
		for (String[] p : new String[][] { { "125", "127.0.0.1;x;0;0" }, { "126", "central@loja.com" }, { "127", "s3gredo" } }) {
			e.existe(Integer.parseInt(p[0]));
			e.data.setCodigo(Integer.parseInt(p[0]));
			e.data.setParametro(p[1]);
			// The second field x of setting 125 is not a port number, so that save returns -1
			// while 126 and 127 save.
			assertEquals(p[0].equals("125") ? -1 : 1, e.salvar());
		}
		e.data.setCodigo(125);
		e.data.setParametro("127.0.0.1;2526;0;0");
		// Setting 125 is saved again with the port the local server listens on.
		assertEquals(1, e.salvar());
		// The password is stored as ciphertext and must decrypt back to what was typed.
		assertEquals("s3gredo", PWSec.decryptWithThrows(val("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = 127")));
		ListaUsuario l = new ListaUsuario(con());
		l.carregarUsuarios(901);
		l.get(USUARIO).setEnviar(true);
		l.salvar();
		// Reloading shows the user's flag for type 901 was saved.
		l.carregarUsuarios(901);
		assertTrue(l.get(USUARIO).isEnviar());
		Notificacao n = new Notificacao(con(), USUARIO);
		n.incluir();
		n.data.setTipo(901);
		n.data.setAssunto("CERTIFICADO VENCENDO");
		// The base text is repeated ten times, 370 characters, and the reloaded message must still
		// start with it.
		n.data.setMensagemBase("Loja 7: certificado vence em 5 dias. ".repeat(10));
		assertEquals(1, n.salvar(), n.getErros().getMensagem());
		Notificacao m = new Notificacao(con(), USUARIO);
		m.editar(n.data.getCodigo());
		assertTrue(m.data.getMensagem().startsWith("Loja 7: certificado"));
		m.enviar();
		ok(m.getErros());
		assertTrue(smtp.mensagens.get(0).contains("teste@loja.com") && smtp.mensagens.get(0).contains("CERTIFICADO VENCENDO"));
		// A sent notification is marked with SITUACAO 1.
		assertEquals("1", val("SELECT SITUACAO FROM NOTIFICAR WHERE ID = " + n.data.getCodigo()));
		assertTrue(m.getCertificadosPainel().contains("CERTIFICADO VENCENDO"));
		String senha = val("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = 127");
		// The stored password is replaced with plain text to force a decryption failure on the
		// next send.
		sql("UPDATE PARAMETROS_BSP SET PARAMETRO = 's3gredo' WHERE ID = 127");
		Notificacao o = new Notificacao(con(), USUARIO);
		o.incluir();
		o.data.setTipo(901);
		o.data.setAssunto("SENHA SEM CRIPTOGRAFIA");
		o.data.setMensagemBase("Teste");
		assertEquals(1, o.salvar(), o.getErros().getMensagem());
		o.enviar();
		assertTrue(o.getErros().getErro());
		// The failed send sets the error flag and marks the row with SITUACAO 3.
		assertEquals("3", val("SELECT SITUACAO FROM NOTIFICAR WHERE ID = " + o.data.getCodigo()));
		// Restores the encrypted password saved earlier and stops the server.
		sql("UPDATE PARAMETROS_BSP SET PARAMETRO = '" + senha + "' WHERE ID = 127");
		smtp.parar();
	}
}
