package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.standin.cadastroa.SmtpLocal;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.email.configuracao.EmailConfig;
import br.com.brivavel.visualstore.cadastro.email.configuracao.PWSec;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.tipousers.ListaUsuario;
import org.junit.jupiter.api.Test;

/** SMTP settings, the operators of a notification type and the notification e-mail (CA-43 … CA-45). */
class CaEmailTest {
	static final int U = TesteApp.USUARIO;

	@Test
	void ca43_ca44_ca45_notificacaoEnviadaPorSmtp() throws Exception {
		SmtpLocal smtp = new SmtpLocal(2526);
		con();
		sql("DELETE FROM PARAMETROS_BSP WHERE ID IN (125, 126, 127)", "UPDATE ACESSO_OPERADORES SET EMAIL1 = 'teste@loja.com', EMAIL2 = '', EMAIL3 = '', SITUACAO = 0 WHERE CODIGO = " + U);
		EmailConfig e = new EmailConfig(con(), U);
		for (String[] p : new String[][] { { "125", "127.0.0.1;x;0;0" }, { "126", "central@loja.com" }, { "127", "s3gredo" } }) {
			e.existe(Integer.parseInt(p[0]));
			e.data.setCodigo(Integer.parseInt(p[0]));
			e.data.setParametro(p[1]);
			assertEquals(p[0].equals("125") ? -1 : 1, e.salvar(), "porta não numérica");
		}
		e.data.setCodigo(125);
		e.data.setParametro("127.0.0.1;2526;0;0");
		assertEquals(1, e.salvar());
		assertEquals("s3gredo", PWSec.decryptWithThrows(val("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = 127")));
		ListaUsuario l = new ListaUsuario(con());
		l.carregarUsuarios(901);
		l.get(U).setEnviar(true);
		l.salvar();
		l.carregarUsuarios(901);
		assertTrue(l.get(U).isEnviar());
		Notificacao n = new Notificacao(con(), U);
		n.incluir();
		n.data.setTipo(901);
		n.data.setAssunto("CERTIFICADO VENCENDO");
		n.data.setMensagemBase("Loja 7: certificado vence em 5 dias. ".repeat(10));
		assertEquals(1, n.salvar(), n.getErros().getMensagem());
		Notificacao m = new Notificacao(con(), U);
		m.editar(n.data.getCodigo());
		assertTrue(m.data.getMensagem().startsWith("Loja 7: certificado"));
		m.enviar();
		ok(m.getErros());
		assertTrue(smtp.mensagens.get(0).contains("teste@loja.com") && smtp.mensagens.get(0).contains("CERTIFICADO VENCENDO"));
		assertEquals("1", val("SELECT SITUACAO FROM NOTIFICAR WHERE ID = " + n.data.getCodigo()));
		assertTrue(m.getCertificadosPainel().contains("CERTIFICADO VENCENDO"));
		smtp.parar();
	}
}
