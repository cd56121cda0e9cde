package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.intervencao.Intervencao;
import br.com.brivavel.visualstore.cadastro.intervencaoperiodo.PeriodoIntervencaoPdv;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Interventions on a store's PDV, one day or a period (CA-60, CA-61). */
class CaIntervencaoTest {
	static final int U = TesteApp.USUARIO;
	static final VSLogData LOG = new VSLogData(U, 0, "127.0.0.1");

	@Test
	void ca60_ca61_intervencoes() throws Exception {
		CaLojasTest.loja(907);
		sql("DELETE FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907", "DELETE FROM COMPONENTES_GERARINTER WHERE LOJA = 907");
		Intervencao i = new Intervencao(con(1508, 21406), U, LOG);
		i.incluir();
		i.data.setLoja(907);
		i.data.setPdv(2);
		i.salvar();
		assertTrue(i.data.erros.getErro(), "componente 2 não cadastrado");
		i.data.setPdv(1);
		i.data.setData(UtilDate.getDateZeroHMSM(UtilDate.now()));
		i.salvar();
		ok(i.data.erros);
		assertTrue(i.existe(907, UtilDate.getDateZeroHMSM(UtilDate.now()), 1));
		PeriodoIntervencaoPdv p = new PeriodoIntervencaoPdv(con(), U, LOG);
		p.incluir();
		p.data.setLoja(907);
		p.data.setPdv(1);
		p.data.setDataInicio(UtilDate.getDateZeroHMSM(UtilDate.now()));
		p.data.setDataFim(UtilDate.addDiasData(p.data.getDataInicio(), 2));
		p.salvar();
		ok(p.data.erros);
		assertEquals("3", val("SELECT COUNT(*) FROM COMPONENTES_INTERVENCAO WHERE LOJA = 907"));
		p.data.setDataFim(UtilDate.addDiasData(p.data.getDataInicio(), 9));
		p.salvar();
		assertTrue(p.data.erros.getErro(), "período acima de 7 dias");
	}

}
