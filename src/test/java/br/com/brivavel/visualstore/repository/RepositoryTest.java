/*
 * Exercises the annotation-driven DAOs on real tables. PerguntasRespostasDAO is keyed by response
 * and question codes, and CuponagemDAO writes coupons to both vm_databsp and vm_mdb. The test also
 * checks the empty and long validators on plain strings.
 */
package br.com.brivavel.visualstore.repository;

import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.cuponagem.CuponagemDAO;
import br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv.PerguntasRespostasDAO;
import br.com.brivavel.visualstore.validator.ValidatorValueEmpty;
import br.com.brivavel.visualstore.validator.ValidatorValueLong;
import org.junit.jupiter.api.Test;

/** The annotation-driven CRUD and the value validators. */
class RepositoryTest {

	@Test
	void gravaAtualizaERemovePelasAnotacoes() throws Exception {
		sql("DELETE FROM PERGUNTAS_RESPOSTAS WHERE CODIGO_PERGUNTA = 9087");
		PerguntasRespostasDAO r = new PerguntasRespostasDAO(con()); r.enableInsertMode();
		r.getData().setCodigoPergunta(9087); r.getData().setDescricao("SIM");
		// save returns 1 when a row is written or updated and 0 when validation refuses it.
		assertEquals(0, r.save(), "resposta 0 fora de 1 a 9999"); r.getData().setCodigoResposta(1);
		assertEquals(1, r.save()); r.getData().setDescricao("NAO"); assertEquals(1, r.save(), "a chave existe: atualiza");
		assertEquals(1, num("SELECT COUNT(*) FROM PERGUNTAS_RESPOSTAS WHERE CODIGO_PERGUNTA = 9087 AND DESCRICAO = 'NAO'"));
		// remove and isExist take the response code before the question code.
		r.remove(1, 9087); assertFalse(r.isExist(1, 9087));
		TesteApp.conceder(2000, 2001, 2002, 2003);
		// Both schemas are cleared because the coupon save touches the base and the MDB copy.
		sql("DELETE FROM vm_databsp.CUPOM WHERE CODIGO IN (871, 872)", "DELETE FROM vm_mdb.CUPOM WHERE CODIGO IN (871, 872)");
		// try-with-resources closes the DAO when the block ends.
		try (CuponagemDAO c = new CuponagemDAO(con(), TesteApp.USUARIO)) {
			for (int codigo : new int[] { 871, 872 }) {
				c.enableInsertMode(); c.getData().setCodigo(codigo); c.getData().setDescricao("CUPOM"); c.getData().setDiasmes("1");
				c.getData().setHoras("8"); c.getData().setPdvs("1,2,3"); c.getData().setCodigoIntegracao("INT" + codigo);
				assertEquals(1, c.save(), c.getErros().getMensagem());
			}
			c.edit(871); c.getData().setDescricao("CUPOM 871"); assertEquals(1, c.save(), "edição e gravação na base e no MDB");
		}
		// PDV and CODIGOINTEGRACAO are checked in vm_databsp, along with the edited description.
		assertEquals(1, num("SELECT COUNT(*) FROM vm_databsp.CUPOM WHERE CODIGO = 871 AND DESCRICAO = 'CUPOM 871'"
				+ " AND PDV = '1,2,3' AND CODIGOINTEGRACAO = 'INT871'"), "os campos @ExcludeMdb ficam na base");
	}

	@Test
	void validadores() {
		assertFalse(new ValidatorValueEmpty("", "NOME").isValid());
		assertTrue(new ValidatorValueLong("12", "PORTA").isValid());
		// Negative numbers are rejected, and so are letters and a leading space below.
		assertFalse(new ValidatorValueLong("-1", "PORTA").isValid());
		assertFalse(new ValidatorValueLong("A", "PORTA").isValid());
		assertFalse(new ValidatorValueLong(" 12", "PORTA").isValid(), "isLong agrees with Long.valueOf");
	}
}
