/*
 * Tests for the sales-log registration classes, run against the shared test database through
 * TesteApp. Each test takes its own store code (9301 to 9307) so its rows cannot clash with
 * another test's rows. It drives one object through incluir, set, salvar and editar, then reads
 * the stored result back with valor. The con, diasLog and valor helpers are static because MfdTest
 * reuses them.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.set;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.ajuste.cupomnaofiscal.AjusteCupomNaoFiscal;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.log.desconsistir.DesconsistirLog;
import br.com.brivavel.visualstore.log.dias_log.DiasLog;
import br.com.brivavel.visualstore.log.evento.Evento;
import br.com.brivavel.visualstore.log.processo.logoper.ProcessoLogOper;
import br.com.brivavel.visualstore.log.vendaspdv.VendasPdv;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Registrations of the sales log: day status, forced re-opening, events, informed sales, audit trail. */
class LogCadastroTest {

	/**
	 * Parsed with the dd/MM/yyyy pattern, this is 10 January 2031. diasLog writes the same day as
	 * the literal '2031-01-10', so the two must change together.
	 */
	static final Date DIA = UtilDate.strToDate("10/01/2031", "dd/MM/yyyy");
	/**
	 * Tax code 2 is identifier T12 at 12 percent. ON CONFLICT DO NOTHING lets every test that
	 * needs the row run it again without failing.
	 */
	static final String ALIQ = "INSERT INTO ALIQUOTAS (CODIGO, IDENTIFICADOR, DESCRICAO, PERCENTUAL, TIPO) VALUES (2, 'T12', 'ICMS 12%', 12, 'T') ON CONFLICT DO NOTHING";

	/**
	 * Deletes the store's log days and its store row, then inserts a bare store row again, so each
	 * test starts with a store that has no log day. The extra SQL runs only after that reset. The
	 * connection it returns is given the test user.
	 */
	static Conexao con(int loja, String... sql) throws Exception {
		TesteApp.sql("DELETE FROM DIAS_LOG WHERE LOJA = " + loja, "DELETE FROM LOJAS WHERE CODIGO = " + loja,
				"INSERT INTO LOJAS (CODIGO) VALUES (" + loja + ")");
		Conexao c = TesteApp.sql(sql);
		c.setUsuario(TesteApp.USUARIO);
		return c;
	}

	/**
	 * CONSISTIDO 1 marks the day as closed, which makes VendasPdv refuse edits and VerificarLog
	 * pass. CONSISTIDO 0 leaves the day open.
	 */
	static void diasLog(int loja, int consistido) throws Exception {
		TesteApp.sql("INSERT INTO DIAS_LOG (LOJA, DATA, CONSISTIDO, ESTATISTICA) VALUES (" + loja + ", '2031-01-10', " + consistido + ", 0)");
	}

	/** The program's execution log (Sistema.log). */
	static String logExec() throws Exception {
		// Reads the whole file below the GERAL.PATHCENTRAL parameter into a string using the
		// platform charset.
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of(Application.getInstance().getParametro("GERAL.PATHCENTRAL"),
				"vmix/log/visualstore/Visual Store.log")));
	}

	/**
	 * The query must alias its column as V. Only the first row is read, a query with no rows gives
	 * null, and the record set is closed either way.
	 */
	static String valor(String sql) throws Exception {
		IRecordSet r = TesteApp.iniciar().getRecordSet(sql);
		String v = r.next() ? r.getString("V") : null;
		r.close();
		return v;
	}

	@Test
	void diasLogIncluiEditaComPermissaoEGravaLog() throws Exception {
		Conexao c = con(9301);
		// Supplies the user, name and current time that DiasLog stamps on its audit rows.
		LogData quem = new LogData() {
			public int getUsuario() { return TesteApp.USUARIO; }
			public String getNomeUsuario() { return "TESTE"; }
			public Date getData() { return new Date(); }
		};
		DiasLog d = new DiasLog(c, quem);
		// With points 21109 to 21111 removed, the first incluir must fail on 21110.
		TesteApp.sql("DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = " + TesteApp.USUARIO + " AND PONTO IN (21109, 21110, 21111)");
		d.incluir();
		assertEquals("21110 - Sem Permissão", d.data.erros.getMensagem());
		TesteApp.conceder(21109, 21110, 21111);
		for (int i = 0; i < 2; i++) {
			d.incluir();
			set(d.data, "Loja", 9301, "Data", DIA, "Motivo", "aberto");
			// On the first pass (i = 0) the save must return 1. On the second pass (i = 1) the
			// same store and day is a duplicate, so the save returns 0.
			assertEquals(1 - i, d.salvar());
		}
		assertEquals("Item já cadastrado.", d.data.erros.getMensagem());
		assertTrue(d.editar(9301, DIA));
		d.data.setConsistido((short) 1);
		assertEquals(1, d.salvar());
		assertEquals("1", valor("SELECT CONSISTIDO AS V FROM DIAS_LOG WHERE LOJA = 9301"));
		// The two audit rows are the insert and the later edit. The duplicate save adds none.
		assertEquals("2", valor("SELECT COUNT(*) AS V FROM LOG_DIAS_LOG WHERE LOJA = 9301 AND LOG_CODUSUARIO = 900"));
		// con does not clear LOG_DIAS_LOG, so the audit rows are removed here by hand.
		TesteApp.sql("DELETE FROM LOG_DIAS_LOG WHERE LOJA = 9301");
	}

	@Test
	void desconsistirReabreODiaEVerificarConsistenciaVe() throws Exception {
		Conexao c = con(9302, "DELETE FROM LOGFORCADO WHERE LOJA = 9302");
		// A closed day for the single store makes the first VerificarLog return true.
		diasLog(9302, 1);
		VerificarConsistencia v = new VerificarConsistencia();
		assertTrue(v.VerificarLog(DIA, DIA, 9302, 9302));
		// Store 9397 gets no log day while 9396 gets a closed one, so the range 9396 to 9397 fails
		// on 9397.
		con(9397);
		con(9396);
		diasLog(9396, 1);
		VerificarConsistencia w = new VerificarConsistencia();
		assertFalse(w.VerificarLog(DIA, DIA, 9396, 9397)); // a store without its log day
		assertEquals("Dia:10/01/31 Loja:9397 Inconsistente", w.erros.getMensagem());
		// Removes the two helper stores so later range checks do not see them.
		TesteApp.sql("DELETE FROM LOJAS WHERE CODIGO IN (9396, 9397)", "DELETE FROM DIAS_LOG WHERE LOJA = 9396");
		DesconsistirLog d = new DesconsistirLog(c, TesteApp.USUARIO);
		d.incluir();
		set(d.data, "Loja", 9302, "Datalog", DIA, "Matricula", "12345678901234", "Descricao", "reprocessar");
		// Without point 1420 the forced re-opening must be refused before anything is written.
		TesteApp.sql("DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = " + TesteApp.USUARIO + " AND PONTO = 1420");
		d.salvar();
		assertEquals("1420 - Sem Permissão", d.data.erros.getMensagem());
		TesteApp.conceder(1420);
		d.salvar();
		// The message is passed as the assertion text, so a failure shows why the save was
		// refused.
		assertFalse(d.data.erros.getErro(), d.data.erros.getMensagem());
		assertTrue(d.editar(9302, 1));
		// The 14-digit registration comes back as its first 10 digits.
		assertEquals("1234567890", d.data.getMatricula());
		// The same verifier that passed before now fails, because the forced re-opening left the
		// day inconsistent.
		assertFalse(v.VerificarLog(DIA, DIA, 9302, 9302));
		assertEquals("Dia:10/01/31 Loja:9302 Inconsistente", v.erros.getMensagem());
		d.incluir();
		d.data.setLoja(9302);
		// This record has a store but no log date, so no day matches and the save is refused.
		d.salvar();
		assertEquals("Não existe movimentação cadastrada para esse dia", d.data.erros.getMensagem());
	}

	@Test
	void eventoGravaComoUpsertEExclui() throws Exception {
		Conexao log = Application.getInstance().getConexaoLog();
		log.executeSQL("DELETE FROM EVENTO WHERE LOJA = 9303");
		Evento e = new Evento(log);
		// The loop runs for NSU 0 and then NSU 15, and stops at 30.
		for (int nsu = 0; nsu < 20; nsu += 15) { // the second one finds the first and updates it
			e.incluir();
			set(e.data, "Loja", 9303, "Data", DIA, "Pdv", 2, "EventoCupom", 77, "TipoEvento", 4, "Nsu", nsu);
			e.salvar();
		}
		// A single row holding NSU 15 shows that the second save overwrote the first rather than
		// adding a row.
		assertEquals("1", valor("SELECT COUNT(*) AS V FROM EVENTO WHERE LOJA = 9303 AND NSU = 15 AND CUPOM = 77"));
		Evento l = new Evento(log);
		// The lookup key is store, date, PDV and coupon, with no event type.
		l.editar(9303, DIA, 2, 77);
		assertEquals(15, l.data.getNsu());
		l.excluir();
		assertEquals("0", valor("SELECT COUNT(*) AS V FROM EVENTO WHERE LOJA = 9303"));
	}

	/** The event of the same four-column key but another type is updated, and deleted after a type change. */
	@Test
	void eventoDeOutroTipoNaMesmaChave() throws Exception {
		Conexao log = Application.getInstance().getConexaoLog();
		log.executeSQL("DELETE FROM EVENTO WHERE LOJA = 9306");
		Evento e = new Evento(log);
		// Saves type 4 and then type 5 under the same four-column key.
		for (int tipo = 4; tipo < 6; tipo++) {
			e.incluir();
			set(e.data, "Loja", 9306, "Data", DIA, "Pdv", 2, "EventoCupom", 77, "TipoEvento", tipo);
			e.salvar();
		}
		assertEquals("1 5", valor("SELECT COUNT(*) || ' ' || MAX(TIPOEVENTO) AS V FROM EVENTO WHERE LOJA = 9306"));
		// The type changes to 6 before the delete, and the row is still removed, so the delete
		// does not depend on the type.
		e.data.setTipoEvento(6);
		e.excluir();
		assertEquals("0", valor("SELECT COUNT(*) AS V FROM EVENTO WHERE LOJA = 9306"));
	}

	/** Saving an event whose row was deleted meanwhile writes nothing and says so. */
	@Test
	void eventoSemLinhaParaGravarDaErro() throws Exception {
		Conexao log = Application.getInstance().getConexaoLog();
		log.executeSQL("DELETE FROM EVENTO WHERE LOJA = 9307");
		log.executeSQL("INSERT INTO EVENTO (LOJA, DATA, PDV, EVENTO_CUPOM, TIPOEVENTO) VALUES (9307, '2031-01-10', 2, 77, 4)");
		Evento e = new Evento(log);
		e.editar(9307, DIA, 2, 77);
		// Removes the row after editar loaded it, so salvar finds nothing to update.
		log.executeSQL("DELETE FROM EVENTO WHERE LOJA = 9307");
		e.salvar();
		assertTrue(e.data.erros.getErro());
	}

	@Test
	void vendaInformadaTravaQuandoConsistido() throws Exception {
		// PDV 3 is registered as a type 'P' component of the store, the PDV used by the informed
		// sales below.
		Conexao c = con(9304, "DELETE FROM VENDAS_PDV WHERE LOJA = 9304", "DELETE FROM COMPONENTES WHERE LOJA = 9304",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO) VALUES (9304, 3, 'P')");
		TesteApp.conceder(21105, 21106, 21107);
		VendasPdv v = new VendasPdv(c, Application.getInstance().getConexaoLog(), TesteApp.USUARIO);
		v.incluir(9304, DIA, (short) 3);
		v.data.setPdvQuebrado(true);
		assertEquals(1, v.salvar());
		v.incluir(9304, DIA, (short) 3);
		// A second incluir for the same store, day and PDV is a duplicate, so the save returns 0
		// and no row is added.
		assertEquals(0, v.salvar());
		assertEquals("Item já cadastrado.", v.data.erros.getMensagem());
		assertEquals("1", valor("SELECT COUNT(*) AS V FROM VENDAS_PDV WHERE LOJA = 9304"));
		assertTrue(v.editar(9304, 3, DIA));
		assertTrue(v.data.isPdvQuebrado());
		v.data.setPdvQuebrado(false);
		v.data.setVendaLiquida(150.25);
		assertEquals(1, v.salvar());
		assertEquals("150.25", valor("SELECT VENDA_LIQUIDA AS V FROM VENDAS_PDV WHERE LOJA = 9304"));
		java.nio.file.Files.createDirectories(java.nio.file.Path.of("target/pathcentral/lj009304/vmix/dataisp")); // the store's component files
		assertEquals(150.25, v.getVendasPdvInfo(9304, DIA).get(0).vendas.getVendaLiquida(), 0.001); // read as the system user 999999
		// Closing the day turns the next save of the same row into a refusal that returns 0.
		diasLog(9304, 1);
		v.editar(9304, 3, DIA);
		assertEquals(0, v.salvar());
		assertEquals("Log Consistido, não altera valor.", v.data.erros.getMensagem());
	}

	@Test
	void ajusteCupomGravaRastroEParaNoComDoWindows() throws Exception {
		Conexao c = con(9305, "DELETE FROM PROCESSO_LOG_OPER WHERE LOJA = 9305");
		// The day starts open (CONSISTIDO 0) so the adjustment can begin.
		diasLog(9305, 0);
		AjusteCupomNaoFiscal a = new AjusteCupomNaoFiscal(c, TesteApp.USUARIO);
		a.data.setLoja(9305);
		a.data.setData(DIA);
		assertThrows(UnsatisfiedLinkError.class, a::ajustecupom); // jacob's COM runs only on Windows
		ProcessoLogOper.incluir(TesteApp.USUARIO, ProcessoLogOper.CONSISTENCIA_OPERADOR, DIA, 9305, 4, 12);
		// con emptied PROCESSO_LOG_OPER for this store, so every row read here comes from
		// ajustecupom or from incluir.
		String cod = valor("SELECT MAX(CODIGO) AS V FROM PROCESSO_LOG_OPER WHERE LOJA = 9305");
		assertEquals("3", valor("SELECT MIN(ID_OPERACAO) AS V FROM PROCESSO_LOG_OPER WHERE LOJA = 9305"));
		ProcessoLogOper p = new ProcessoLogOper(c, TesteApp.USUARIO);
		p.editar(Integer.parseInt(cod));
		// The newest row, reloaded by its code, holds operation 6 and process 12, while the lowest
		// operation in the table is 3.
		assertEquals(6, p.data.getId_operacao());
		assertEquals(12, p.data.getProcesso());
	}
}
