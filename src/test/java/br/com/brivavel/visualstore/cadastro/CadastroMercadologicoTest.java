/*
 * Runs the include, save, read, edit and delete cycle of brand, PDV menu, merchandise, pooling,
 * production place, family, service and reference registrations against the test database. Most
 * tests first delete rows with codes around 901, so a rerun starts from the same state. Each then
 * drives one registration through incluir or edit and salvar, checking return counts, the erros
 * flag or rows read back with val. The permission points passed to con change what a registration
 * allows, so the order of con calls inside a test matters.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.cadastro.marca.Marca;
import br.com.brivavel.visualstore.cadastro.menupdv.ConfigMenuPDV;
import br.com.brivavel.visualstore.cadastro.mercadologico.Mercadologico;
import br.com.brivavel.visualstore.cadastro.pooling.estatistica.PoolEstat;
import br.com.brivavel.visualstore.cadastro.pooling.estatistica.PoolEstatLojas;
import br.com.brivavel.visualstore.cadastro.pooling.vendas.PoolVenda;
import br.com.brivavel.visualstore.cadastro.pooling.vendas.PoolVendaLojas;
import br.com.brivavel.visualstore.cadastro.producao.locais.Locais;
import br.com.brivavel.visualstore.cadastro.producao.produtoslocais.ProdutosLocais;
import br.com.brivavel.visualstore.cadastro.produto.familia.Familia;
import br.com.brivavel.visualstore.cadastro.produto.servicos.Servicos;
import br.com.brivavel.visualstore.cadastro.produtoreferencia.ProdutoReferencia;
import org.junit.jupiter.api.Test;

/** Registrations (marca ... produtoreferencia), started the way their screens start them. */
class CadastroMercadologicoTest {

	@Test
	void marcaIncluiLeEditaExclui() throws Exception {
		sql("DELETE FROM MARCA WHERE CODIGO = 901", sem(1002));
		Marca m = new Marca(con(21567), USUARIO);
		m.incluir();
		// Only point 21567 has been passed to con so far, and the test expects incluir to flag an
		// error.
		assertTrue(m.data.erros.getErro());
		// The object built earlier is reused, and the test expects the next incluir to work once
		// con(1002) has run.
		con(1002);
		m.incluir();
		m.data.setCodigo(901);
		m.data.setDescricao("MARCA");
		assertEquals(1, m.salvar());
		m.incluir();
		m.data.setCodigo(901);
		// Code 901 already exists, so a second include with it saves nothing and returns 0.
		assertEquals(0, m.salvar());
		assertTrue(m.editar(901));
		m.data.setDescricao("OUTRA");
		m.salvar();
		// A fresh Marca reads the description from the database, not from m's in-memory data.
		assertEquals("OUTRA", new Marca(con(), USUARIO).getMarca(901).data.getDescricao());
		assertEquals(1, m.excluir(901));
		assertFalse(m.editar(901));
	}

	@Test
	void menuPdvIncluiEditaExclui() throws Exception {
		// Group 902 is a neighbour row. It is checked unchanged after the edit and the delete,
		// which shows both touch only group 901.
		sql("DELETE FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO IN (901, 902)", "DELETE FROM LOG_CONFIG_MENU_FUNC_PDV WHERE GRUPO = 901",
				"INSERT INTO CONFIG_MENU_FUNC_PDV (GRUPO, SUBGRUPO, CODIGO, FUNCAO, DESCRICAO) VALUES (902, 1, 1, 0, 'OUTRO')");
		ConfigMenuPDV c = new ConfigMenuPDV(con(), USUARIO, LOG);
		c.getData().setGrupo(901);
		// With group 901 emptied, the derived code is expected to be 1, as checked below.
		c.defineMaxSequencialCodigo();
		c.defineMaxSubGrupoFunction();
		c.getData().setDescricao("VENDA");
		c.save();
		ok(c.getErros());
		assertEquals("1", val("SELECT CODIGO FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO = 901 AND SUBGRUPO = 1"));
		c.edit(1, 1);
		c.getData().setDescricao("VENDA RAPIDA");
		c.save();
		assertEquals("VENDA RAPIDA", val("SELECT DESCRICAO FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO = 901"));
		assertEquals("OUTRO", val("SELECT DESCRICAO FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO = 902"));
		// There have been two saves, an insert and an edit, and the test expects one log row for
		// each.
		assertEquals("2", val("SELECT COUNT(*) FROM LOG_CONFIG_MENU_FUNC_PDV WHERE GRUPO = 901"));
		c.delete();
		assertNull(val("SELECT 1 FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO = 901"));
		assertEquals("OUTRO", val("SELECT DESCRICAO FROM CONFIG_MENU_FUNC_PDV WHERE GRUPO = 902"));
		// Editing the deleted (1, 1) pair flags an error.
		c.edit(1, 1);
		assertTrue(c.getErros().getErro());
	}

	@Test
	void mercadologicoIncluiLeEditaExclui() throws Exception {
		sql("DELETE FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = 901", sem(1203));
		Mercadologico m = new Mercadologico(con(1201, 1202), USUARIO);
		m.incluir();
		m.data.setMercadologico1(901);
		m.data.setNivel((byte) 1);
		m.salvar();
		// A save with no description is expected to flag an error.
		assertTrue(m.data.erros.getErro());
		m.data.setDescricao("BEBIDAS");
		m.salvar();
		ok(m.data.erros);
		m.incluir();
		m.data.setMercadologico1(901);
		m.data.setDescricao("BEBIDAS");
		m.salvar();
		// A second level-one record with code 901 is rejected as a duplicate.
		assertTrue(m.data.erros.getErro());
		// The five arguments are the level codes, with zeros below level one.
		m.editar(901, 0, 0, 0, 0);
		m.data.setDescricao("BEBIDAS FRIAS");
		m.salvar();
		m.excluir();
		// Deletion is expected to fail until con(1203) has run.
		assertTrue(m.data.erros.getErro());
		con(1203);
		m.editar(901, 0, 0, 0, 0);
		m.data.setDescricao("");
		m.salvar();
		m.excluir();
		ok(m.data.erros);
		assertFalse(m.existe(901, 0, 0, 0, 0));
	}

	@Test
	void poolingsELojas() throws Exception {
		sql(LOJA);
		PoolEstat p = new PoolEstat(con(), USUARIO);
		p.incluir();
		p.salvar();
		assertTrue(p.data.erros.getErro());
		p.data.setDescricao("POOL ESTAT");
		p.data.setSituacao(1);
		assertEquals(1, p.salvar());
		// The code is assigned by salvar and read back for the store links.
		int cod = p.data.getCodigo();
		PoolEstatLojas l = new PoolEstatLojas(con(), USUARIO);
		l.incluir();
		l.data.setPooling(cod);
		l.data.setLoja(902902);
		l.salvar();
		// Store 902902 is rejected. Store 901 is accepted on the next save.
		assertTrue(l.data.erros.getErro());
		l.data.setLoja(901);
		assertEquals(1, l.salvar());
		assertTrue(l.editar(cod, 901));
		p.excluir(cod);
		// A single assertFalse covers three checks, so it fails if deleting the pool left any of
		// them true.
		assertFalse(l.existeLoja(902902) || l.existe(cod, 901) || p.editar(cod));
		PoolVenda v = new PoolVenda(con(), USUARIO);
		v.incluir();
		v.data.setDescricao("POOL VENDA");
		assertEquals(1, v.salvar());
		PoolVendaLojas vl = new PoolVendaLojas(con(), USUARIO);
		vl.incluir();
		vl.data.setPooling(v.data.getCodigo());
		vl.data.setLoja(901);
		vl.salvar();
		// Deleting the store link removes exactly one row.
		assertEquals(1, vl.excluir(v.data.getCodigo(), 901));
		v.excluir(v.data.getCodigo());
		ok(v.data.erros);
	}

	@Test
	void locaisDeProducao() throws Exception {
		sql("DELETE FROM LOCAISPRODUCAO WHERE LOJA = 901", "DELETE FROM LOCAISPRODUCAO_PRODUTO WHERE LOJA = 901",
				sem(21620));
		Locais l = new Locais(con(21618, 21619));
		l.incluir();
		l.data.setLoja(901);
		l.salvar();
		l.incluir();
		l.data.setLoja(901);
		assertEquals(1, l.salvar());
		// After the clean-up, the two saves at store 901 are expected to get codes 1 and 2.
		assertEquals(2, l.data.getCodigo());
		l.excluir(901, 2);
		// Deletion is refused until points 21620 and up are passed to con.
		assertTrue(l.getErros().getErro());
		con(21620, 21622, 21623, 21624);
		l.excluir(901, 2);
		assertFalse(l.existe(901, 2));
		ProdutosLocais p = new ProdutosLocais(con());
		p.incluir();
		p.data.setLoja(901);
		p.data.setProduto(123456789012L);
		p.data.setLocal(1);
		assertEquals(1, p.salvar());
		p.editar(901, 123456789012L);
		assertEquals(1, p.data.getLocal());
		p.excluir(901, 123456789012L);
		assertFalse(p.existe(901, 123456789012L));
	}

	@Test
	void familiaServicosReferencia() throws Exception {
		sql("DELETE FROM FAMILIA WHERE CODIGO = 'F901'", "DELETE FROM TIPOS_SERVICOS WHERE CODIGO = 901", "DELETE FROM PRODUTO_REFERENCIA WHERE CODIGO = 901");
		Familia f = new Familia(con(), USUARIO);
		f.incluir();
		f.data.setCodigo("F901");
		f.data.setDescricao("FAMILIA");
		assertEquals(1, f.salvar());
		f.data.setDescricao("FAMILIA NOVA");
		// Saving the same code again updates the row and still returns 1.
		assertEquals(1, f.salvar());
		f.editar("F901");
		assertEquals("FAMILIA NOVA", f.data.getDescricao());
		assertNotNull(val("SELECT DATAALTERACAO FROM FAMILIA WHERE CODIGO = 'F901'"));
		f.verificar();
		// With F901 already stored, the test expects verificar to flag an error.
		assertTrue(f.data.erros.getErro());
		assertEquals(1, f.excluir());
		Servicos s = new Servicos(con());
		s.incluir();
		s.data.setCodigo(901);
		// A service with no description saves nothing.
		assertEquals(0, s.salvar());
		s.data.setDescricao("RECARGA");
		assertEquals(1, s.salvar());
		// initValues clears the data, so editar has to read the description back from the
		// database.
		s.initValues();
		s.data.setCodigo(901);
		s.editar();
		assertEquals("RECARGA", s.data.getDescricao());
		assertEquals(1, s.excluir());
		ProdutoReferencia r = new ProdutoReferencia(con(), USUARIO);
		r.incluir();
		r.data.setCodigo_Produto_Referencia(901);
		r.data.setDescricao_Produto_Referencia("REF");
		r.salvar();
		r.editar(901);
		r.data.setDescricao_Produto_Referencia("REF 2");
		r.salvar();
		assertEquals("REF 2", new ProdutoReferencia(con(), USUARIO).getProdutoReferencia("901").data.getDescricao_Produto_Referencia());
		assertEquals(1, r.excluir("901"));
		// A second delete of the same code finds nothing and returns 0.
		assertEquals(0, r.excluir("901"));
	}
}
