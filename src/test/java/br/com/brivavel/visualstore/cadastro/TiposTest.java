/*
 * Tests the type registers: each generic type from TipoGenericoEnum, label and payment types,
 * deadline types through their service, POS sale types and price-table types. Every generic type
 * runs the same cycle of insert, read-back, edit and delete through the IRepositoryCRUD built by
 * its enum constant. The user is set on the concrete RepositoryCRUD so permission checks apply.
 * The other tests use each register's own methods and also check refusals for bad length, a
 * duplicate code and missing permission.
 */
package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.tipo.deadline.DeadlineTypeMdb;
import br.com.brivavel.visualstore.cadastro.tipo.deadline.DeadlineTypeService;
import br.com.brivavel.visualstore.cadastro.tipo.etiqueta.TipoEtiquetaDAO;
import br.com.brivavel.visualstore.cadastro.tipo.generico.TipoGenericoEnum;
import br.com.brivavel.visualstore.cadastro.tipo.pagamento.TipoPagamentoDAO;
import br.com.brivavel.visualstore.cadastro.tipotabelapreco.TipoTabelaPreco;
import br.com.brivavel.visualstore.cadastro.tipovendapdv.TipoVendaPdv;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.maxicode.core.Conexao;
import org.junit.jupiter.api.Test;

class TiposTest {

	/**
	 * The enum returns an untyped instance, so it is cast to the generic repository; the user is
	 * set through RepositoryCRUD because the interface does not offer it.
	 */
	@SuppressWarnings("unchecked")
	private IRepositoryCRUD<TipoGenericoData> dao(TipoGenericoEnum tipo, int usuario) throws Exception {
		IRepositoryCRUD<TipoGenericoData> dao = (IRepositoryCRUD<TipoGenericoData>) tipo.getInstance(TesteApp.iniciar());
		((RepositoryCRUD) dao).setUsuario(usuario);
		return dao;
	}

	@Test
	void tiposGenericosIncluiLeEditaExclui() throws Exception {
		// Grants the points the generic types check before saving.
		TesteApp.conceder(2008, 2009, 2010, 2011);
		for (TipoGenericoEnum tipo : TipoGenericoEnum.values()) {
			IRepositoryCRUD<TipoGenericoData> dao = dao(tipo, TesteApp.USUARIO);
			// Removing first clears a code 931 left by an earlier run, so the insert below does
			// not clash.
			dao.remove(931);
			dao.enableInsertMode();
			dao.getData().setCodigo(931);
			dao.getData().setDescricao("TIPO 931");
			assertEquals(1, dao.save(), tipo + " " + ((RepositoryCRUD) dao).getErros().getMensagem());
			// The row is found through getAll, and get() throws if the insert did not show up.
			TipoGenericoData lido = dao.getAll().stream().filter(d -> d.getCodigo() == 931).findFirst().get();
			lido.setDescricao("ALTERADO");
			dao.setData(lido);
			// The save result is not checked here; the edit below proves the update by reading
			// ALTERADO back.
			dao.save();
			dao.edit(931);
			assertEquals("ALTERADO", dao.getData().getDescricao(), tipo.name());
			dao.remove(931);
			assertFalse(dao.isExist(931), tipo.name());
		}
	}

	@Test
	void tipoSemPermissaoNaoGrava() throws Exception {
		// For user 98765, save returns 0 and the message names point 2009 as lacking permission.
		IRepositoryCRUD<TipoGenericoData> dao = dao(TipoGenericoEnum.TIPO_TRANSFERENCIA, 98765);
		dao.getData().setCodigo(932);
		assertEquals(0, dao.save());
		assertTrue(((RepositoryCRUD) dao).getErros().getMensagem().contains("2009 - Sem Permissão"));
	}

	@Test
	void tipoEtiquetaETipoPagamento() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM TIPOS_ETIQUETAS WHERE TIPO = 38", "DELETE FROM TIPO_PAGAMENTO WHERE CODIGO = 39");
		TipoEtiquetaDAO e = new TipoEtiquetaDAO(con);
		e.enableInsertMode();
		e.getData().setTipo((short) 38);
		e.getData().setCodigo((short) 1);
		e.getData().setDescricao("GONDOLA COM DESCRICAO LONGA DEMAIS");
		// A description longer than the column allows fails the length check and nothing is saved.
		assertEquals(0, e.save());
		assertTrue(e.getErros().getMensagem().contains("DESCRICAO Inválido. Tamanho fora do intervalo"), e.getErros().getMensagem());
		e.getData().setDescricao("GONDOLA");
		e.getData().setZplNormal("ZPL01");
		e.getData().setZplPromocao("ZPL02");
		e.getData().setZplClube("ZPL03");
		e.getData().setZplPromocaoClube("ZPL04");
		e.getData().setZplAtacado("ZPL05");
		e.getData().setZplMultiplo("ZPL06");
		assertEquals(1, e.save(), e.getErros().getMensagem());
		// initValues clears the object, so the ZPL value checked next comes from the database
		// read.
		e.initValues();
		// editMode and remove take the code first and the type second, the reverse of the setter
		// order above.
		e.editMode((short) 1, (short) 38);
		assertEquals("ZPL01", e.getData().getZplNormal());
		e.remove((short) 1, (short) 38);
		assertFalse(e.isExist((short) 1, (short) 38));
		TipoPagamentoDAO p = new TipoPagamentoDAO(con);
		p.enableInsertMode();
		p.getData().setCodigo(39);
		p.getData().setDescricao("CHEQUE");
		p.getData().setUsaAutorizacao((short) 1);
		assertEquals(1, p.save(), p.getErros().getMensagem());
		// Filtering by both code and flag shows the authorisation flag was stored.
		assertEquals(1, p.find().stream().filter(d -> d.getCodigo() == 39 && d.getUsaAutorizacao() == 1).count());
		p.remove(39);
		assertTrue(p.find().stream().noneMatch(d -> d.getCodigo() == 39));
	}

	@Test
	void tipoPrazoPeloServico() throws Exception {
		TesteApp.conceder(2008, 2009, 2010, 2011);
		TesteApp.sql("DELETE FROM TIPOS_PRAZOS WHERE CODIGO = 40");
		// The service is built from the user id alone, with no connection passed.
		DeadlineTypeService s = new DeadlineTypeService(TesteApp.USUARIO);
		s.enableInsertMode();
		DeadlineTypeMdb d = new DeadlineTypeMdb();
		d.setId(40);
		d.setDescription("30 DIAS");
		d.setDayQty(30);
		assertFalse(s.save(d).erros.getErro(), d.erros.getMensagem());
		// Putting the same object back into insert mode makes the second save report the existing
		// code.
		d.setInclusao();
		assertEquals("Tipo Prazo já existe, tente outro código.", s.save(d).erros.getMensagem().trim());
		assertEquals(30, s.findByOne(40).getDayQty());
		// findAll with null returns the full list here.
		assertEquals(1, s.findAll(null).stream().filter(x -> x.getId() == 40).count());
		s.delete(s.findByOne(40));
		assertTrue(s.findAll(null).stream().noneMatch(x -> x.getId() == 40));
	}

	@Test
	void tiposDeVendaPdvETabelaDePreco() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM TIPOS_VENDAPDV WHERE CODIGO IN (41, 42)",
				"DELETE FROM TIPO_TABELA_PRECO WHERE CODIGO = 42");
		TipoVendaPdv v = new TipoVendaPdv(con, TesteApp.USUARIO);
		v.incluir();
		v.data.setCodigo(41);
		v.data.setDescricao("DELIVERY");
		assertEquals(1, v.salvar(), v.getErros().getMensagem());
		v.editar(41);
		assertEquals("DELIVERY", v.data.getDescricao());
		v.excluir(41);
		assertFalse(v.existe(41));
		// A second TipoVendaPdv class from another package writes its rows to TIPO_VENDA on the
		// Mdb connection, as the query below checks.
		br.com.brivavel.visualstore.cadastro.tipo.vendapdv.TipoVendaPdv m = new br.com.brivavel.visualstore.cadastro.tipo.vendapdv.TipoVendaPdv(con, TesteApp.USUARIO);
		m.incluir();
		m.data.setCodigo(42);
		m.data.setDescricao("BALCAO");
		assertEquals(1, m.salvar(), m.getErros().getMensagem());
		m.incluir();
		m.data.setCodigo(42);
		m.data.setDescricao("RECUSADO");
		// A duplicate code 42 is refused and the stored description stays BALCAO.
		assertEquals(0, m.salvar());
		assertTrue(Application.getInstance().getNovaConexaoMdb().getRecordSet("SELECT 1 FROM TIPO_VENDA WHERE CODIGO = 42 AND DESCRICAO = 'BALCAO'").next());
		m.excluir((byte) 42);
		assertFalse(m.existe((byte) 42));
		TipoTabelaPreco t = new TipoTabelaPreco(con, TesteApp.USUARIO);
		t.incluir();
		t.data.setCodigo((byte) 42);
		t.data.setDescricao("ATACADO");
		assertEquals(1, t.salvar(), t.getErros().getMensagem());
		t.editar((byte) 42);
		assertEquals("ATACADO", t.data.getDescricao());
		t.excluir((byte) 42);
		assertFalse(t.existe((byte) 42));
	}
}
