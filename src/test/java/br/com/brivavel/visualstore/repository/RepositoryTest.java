package br.com.brivavel.visualstore.repository;

import static br.com.brivavel.visualstore.parametro.PrTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv.PerguntasRespostasDAO;
import br.com.brivavel.visualstore.validator.ValidatorValueEmpty;
import br.com.brivavel.visualstore.validator.ValidatorValueLong;
import org.junit.jupiter.api.Test;

/** The annotation-driven CRUD (PR-87) and the value validators (PR-89). */
class RepositoryTest {

	@Test
	void pr87_gravaAtualizaERemovePelasAnotacoes() throws Exception {
		sql("DELETE FROM PERGUNTAS_RESPOSTAS WHERE CODIGO_PERGUNTA = 9087");
		PerguntasRespostasDAO r = new PerguntasRespostasDAO(con()); r.enableInsertMode();
		r.getData().setCodigoPergunta(9087); r.getData().setDescricao("SIM");
		assertEquals(0, r.save(), "resposta 0 fora de 1 a 9999"); r.getData().setCodigoResposta(1);
		assertEquals(1, r.save()); r.getData().setDescricao("NAO"); assertEquals(1, r.save(), "a chave existe: atualiza");
		assertEquals(1, num("SELECT COUNT(*) FROM PERGUNTAS_RESPOSTAS WHERE CODIGO_PERGUNTA = 9087 AND DESCRICAO = 'NAO'"));
		r.remove(1, 9087); assertFalse(r.isExist(1, 9087));
	}

	@Test
	void pr89_validadores() {
		assertFalse(new ValidatorValueEmpty("", "NOME").isValid());
		assertTrue(new ValidatorValueLong("12", "PORTA").isValid());
		assertFalse(new ValidatorValueLong("-1", "PORTA").isValid());
		assertFalse(new ValidatorValueLong("A", "PORTA").isValid());
		assertFalse(new ValidatorValueLong(" 12", "PORTA").isValid(), "isLong agrees with Long.valueOf");
	}
}
