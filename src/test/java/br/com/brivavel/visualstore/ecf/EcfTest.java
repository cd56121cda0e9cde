/*
 * Exercises the fiscal-printer register (ECFComponente) and the printer models (ECFModelo) through
 * their include, edit, save and delete flows with and without the needed permissions, and runs the
 * CAT52 conversion task with the program copied from stubs/processos into the central path. Tests
 * grant permissions through TesteApp.conceder and rebuild components to reload saved rows from the
 * database.
 */
package br.com.brivavel.visualstore.ecf;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.ecf.cat52.ConverterCat52;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.ecf.componente.ECFComponente;
import br.com.brivavel.visualstore.ecf.modelo.ECFModelo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The ECF fiscal printers of the stores and their models. */
class EcfTest {

	/**
	 * Date key of the saved printers, earlier than the 2031-06-01 row seeded for store 8403.
	 */
	static final Date DIA = UtilDate.strToDate("02/01/2031", "dd/MM/yyyy");

	/**
	 * Each call opens a fresh connection and sets the user whose permissions the component checks,
	 * so a new instance reads back only what was saved.
	 */
	static ECFComponente ecf(int usuario) throws Exception {
		ECFComponente e = new ECFComponente(TesteApp.iniciar());
		e.setUsuario(usuario);
		return e;
	}

	@Test
	void cadastroDeImpressoraFiscal() throws Exception {
		// 1501 is the permission incluir checks, as the message 1501 - Sem Permissão shows for a
		// user without it.
		TesteApp.conceder(1501, 1502, 1503, 21102);
		TesteApp.sql("DELETE FROM ECF_COMPONENTE WHERE LOJA = 8402");
		ECFComponente e = ecf(TesteApp.USUARIO);
		e.incluir();
		e.data.setLoja(8402);
		e.data.setCodigo(1);
		e.data.setData(DIA);
		e.data.setNumerofabricacao("BE84020001");
		e.data.setNroordemusuario(1);
		assertEquals(1, e.salvar(), e.data.erros.getMensagem());
		e = ecf(TesteApp.USUARIO);
		// editarCorrespondente finds the row by store and code alone, without the date.
		assertTrue(e.editarCorrespondente(8402, 1));
		assertEquals("BE84020001", e.data.getNumerofabricacao());
		e.data.setGt(1234.5f);
		assertEquals(1, e.salvar());
		// editar needs the date as well; the GT saved above must come back as 1234.5.
		assertTrue(e.editar(8402, 1, DIA));
		assertEquals(1234.5f, e.data.getGt());
		assertEquals(1, e.excluir());
		assertFalse(e.existe(8402, 1, DIA));
		// This printer is saved without a date, and the second save of the same instance updates
		// it and also returns 1.
		e = ecf(TesteApp.USUARIO);
		e.incluir();
		e.data.setLoja(8402);
		e.data.setCodigo(2);
		e.data.setNumerofabricacao("BE84020002");
		e.data.setNroordemusuario(1);
		assertEquals(1, e.salvar(), e.data.erros.getMensagem());
		e.data.setGt(1f);
		assertEquals(1, e.salvar(), e.data.erros.getMensagem());
		assertEquals(1, e.excluir());
	}

	@Test
	void recusaSemPermissaoSerieCurtaEDataAnterior() throws Exception {
		// User 8499 has no grants, so incluir records the permission error and editar returns
		// false.
		ECFComponente e = ecf(8499);
		e.incluir();
		assertEquals("1501 - Sem Permissão", e.data.erros.getMensagem());
		assertFalse(e.editar(8402, 1, DIA));
		TesteApp.conceder(1501);
		// The existing 2031-06-01 row makes DIA an earlier date, and BE1 has only three
		// characters; one save returns 0 and collects both messages.
		TesteApp.sql("DELETE FROM ECF_COMPONENTE WHERE LOJA = 8403", "INSERT INTO ECF_COMPONENTE (LOJA, CODIGO, DATA) VALUES (8403, 1, '2031-06-01')");
		e = ecf(TesteApp.USUARIO);
		e.incluir();
		e.data.setLoja(8403);
		e.data.setCodigo(1);
		e.data.setData(DIA);
		e.data.setNumerofabricacao("BE1");
		assertEquals(0, e.salvar());
		assertTrue(e.data.erros.getMensagem().contains("Já existe cadastro com Data maior que a informada."));
		assertTrue(e.data.erros.getMensagem().contains("Número de Fabricação deve possuir no minimo 5 letras ou digitos."));
	}

	@Test
	void modeloDeEcfLigaUsaModelo() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM ECF_MODELO WHERE ID = 8401", "INSERT INTO ECF_MODELO (ID, MARCA, MODELO, USAMODELO) VALUES (8401, 'BEMATECH', 'MP4000', 0)");
		ECFModelo m = new ECFModelo(con);
		m.setUsuario(8499);
		// Without permission 21104, getModelos returns an empty list and records the error.
		assertTrue(m.getModelos().isEmpty());
		assertEquals("21104 - Sem Permissão", m.data.erros.getMensagem());
		TesteApp.conceder(21104);
		m.setUsuario(TesteApp.USUARIO);
		assertTrue(m.editar(8401));
		m.data.setUsamodelo(true);
		assertEquals(1, m.salvar());
		// The flag saved as true must read back as true through getAllModelos for model 8401.
		assertTrue(ECFModelo.getAllModelos(con).stream().anyMatch(d -> d.getId() == 8401 && d.getUsamodelo() && d.getMarca().equals("BEMATECH")));
		assertTrue(m.existe(8401));
	}

	@Test
	void cat52DoDiaPeloProgramaDaLoja() throws Exception {
		// The program is copied under <GERAL.PATHCENTRAL>/vmix/exec and made executable so the
		// conversion can run it from there.
		Path exe = Path.of(Application.getInstance().getParametro("GERAL.PATHCENTRAL"), "vmix/exec/visualstore");
		Files.createDirectories(exe.getParent());
		Files.copy(Path.of("stubs/processos/visualstore"), exe, StandardCopyOption.REPLACE_EXISTING);
		exe.toFile().setExecutable(true);
		// Clearing result 840201 makes the later select read only the row written by this run.
		Conexao con = TesteApp.sql("DELETE FROM PROCESSOS_RESULTADO WHERE NUMERO = 840201");
		ConverterCat52 c = new ConverterCat52();
		c.loja = 8402;
		c.data = DIA;
		c.pdv = 1;
		c.usuario = TesteApp.USUARIO;
		// The last argument, 840201, is the result number read back from PROCESSOS_RESULTADO.
		c.run(new Tarefa(c, 6, TesteApp.USUARIO, c.getDescricao(), 8402, 840201));
		IRecordSet r = con.getRecordSet("SELECT DESCRICAO FROM PROCESSOS_RESULTADO WHERE NUMERO = 840201");
		assertTrue(r.next());
		assertEquals("Conversão realizada com sucesso", r.getString("DESCRICAO"));
		r.close();
		ConverterCat52 todas = new ConverterCat52();
		todas.data = DIA;
		// A converter with only the date set, checked with a null first argument and a task
		// without a result number, reports an existing process and leaves this message.
		assertTrue(todas.isExists(null, new Tarefa(c, 6, TesteApp.USUARIO, "", 8402)));
		assertEquals("Já existe processo de geração em andamento para este dia,loja e pdv.", todas.mensagemretorno);
	}
}
