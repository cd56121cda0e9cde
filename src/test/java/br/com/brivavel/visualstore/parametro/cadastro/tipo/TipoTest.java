/*
 * Exercises the type-table editors against a live database. One shared routine takes seven
 * ParamTipoGenerico subclasses through include, save, audit check, read, list and delete.
 * Movement-container types, credit types with their store links, and label types each get their
 * own sequence. Most tests first delete their fixed codes (901, 902, the 91/1 pair) so they start
 * from a known state after earlier runs. Later calls depend on the rows earlier ones leave, so
 * each sequence must run in the order written.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenerico;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.cxentrega.ParamTipoCaixaEntrega;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.loja.ParamTipoLoja;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.movvasilhame.MovVasilhame;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.pagamento.ParamTipoPagamento;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.producao.ParamTipoProducao;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.produto.ParamTipoProduto;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.promocao.ParamTipoPromocao;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.transferencia.ParamTipoTransferencia;
import br.com.brivavel.visualstore.parametro.cadastro.tipocredito.TipoCredito;
import br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja.TipoCreditoLoja;
import br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja.TipoCreditoLojas;
import br.com.brivavel.visualstore.parametro.cadastro.tipoetiqueta.TipoEtiqueta;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.log.LogData;
import org.junit.jupiter.api.Test;

/** Type tables: the generic CRUD writes its audit copy to LOG_<table>. */
class TipoTest {

	/**
	 * One audit context shared by every ParamTipoGenerico editor built here, with USUARIO, 0 and
	 * the loopback address.
	 */
	static final LogData LOG = new VSLogData(USUARIO, 0, "127.0.0.1");

	/** Include, read back, delete one row of a type table; code 0 is refused. */
	static void crud(ParamTipoGenerico t, String tabela) throws Exception {
		// The user is set before incluir so that the save and the LOG_ copy both carry USUARIO.
		t.setUsuario(USUARIO);
		// Clearing the whole LOG_ table, not only code 901, is what lets the count below expect
		// exactly one audit row.
		sql("DELETE FROM " + tabela + " WHERE CODIGO = 901", "DELETE FROM LOG_" + tabela); t.incluir();
		// setDescricao is found by reflection on the runtime class of data. Each editor's data
		// object must therefore have a public setDescricao(String), or getMethod throws
		// NoSuchMethodException and the test fails.
		t.data.getClass().getMethod("setDescricao", String.class).invoke(t.data, "TIPO 901");
		// The first save runs before any index is set and must return 0. Only after setIndice(901)
		// does a save return 1.
		assertEquals(0, t.salvar(), "código fora do intervalo"); t.data.setIndice(901); assertEquals(1, t.salvar());
		// The successful save must have written exactly one audit row for code 901. editar
		// returning true shows the row can be loaded back.
		assertEquals(1, num("SELECT COUNT(*) FROM LOG_" + tabela + " WHERE CODIGO = 901")); assertTrue(t.editar());
		// find must list the row exactly once, and excluir reports one row removed.
		assertEquals(1, t.find().stream().filter(d -> d.getIndice() == 901).count()); assertEquals(1, t.excluir());
		// editar returns false once the row is gone.
		assertFalse(t.editar());
	}

	@Test
	void caixaEntrega() throws Exception {
		// The table name must match the editor's own table, because crud derives LOG_<table> from
		// it for the cleanup and the audit count.
		crud(new ParamTipoCaixaEntrega(con(), LOG), "CAIXA_ENTREGA");
	}

	@Test
	void tipoLoja() throws Exception {
		crud(new ParamTipoLoja(con(), LOG), "TIPOS_LOJA");
	}

	@Test
	void tipoPagamento() throws Exception {
		crud(new ParamTipoPagamento(con(), LOG), "TIPO_PAGAMENTO");
	}

	@Test
	void tipoProducao() throws Exception {
		crud(new ParamTipoProducao(con(), LOG), "TIPOS_PRODUCAO");
	}

	@Test
	void tipoProduto() throws Exception {
		crud(new ParamTipoProduto(con(), LOG), "TIPOS_PRODUTOS");
	}

	@Test
	void tipoPromocao() throws Exception {
		crud(new ParamTipoPromocao(con(), LOG), "TIPOS_PROMOCAO");
	}

	@Test
	void tipoTransferencia() throws Exception {
		crud(new ParamTipoTransferencia(con(), LOG), "TIPOS_TRANSFERENCIA");
	}

	@Test
	void movVasilhameRecusaExclusaoComMovimento() throws Exception {
		// Unlike the generic editors, MovVasilhame is built with the user directly, and its code
		// is assigned by salvar, not set here.
		MovVasilhame m = new MovVasilhame(con(), USUARIO); m.incluir(); m.data.setDescricao("ENTRADA");
		assertEquals(1, m.salvar()); Conexao log = Application.getInstance().getConexaoLog();
		// A VASILHAME row referencing the new type is inserted through the log connection, which
		// is the connection the exclusion check must see.
		log.executeSQL("INSERT INTO VASILHAME (DATA, TIPO) VALUES (CURRENT_TIMESTAMP, " + m.data.getCodigo() + ")");
		// While a movement references the type, excluir returns 0. Removing that movement lets the
		// same call succeed.
		assertEquals(0, m.excluir()); log.executeSQL("DELETE FROM VASILHAME WHERE TIPO = " + m.data.getCodigo());
		assertEquals(1, m.excluir());
	}

	@Test
	void tipoCreditoELojas() throws Exception {
		// excluir(902) clears any credit type left by an earlier run before code 902 is set
		// explicitly.
		TipoCredito t = new TipoCredito(con()); t.excluir(902); t.incluir(); t.data.setCodigo(902);
		t.data.setDescricao("CREDIARIO"); t.data.setTefRede("REDE"); t.data.setTefBin("*"); t.data.setTefRestricao("*");
		t.data.setTefRestricaoParc("*"); t.data.setTefBandeira("*"); assertEquals(1, t.salvar()); TipoCreditoLojas l = new TipoCreditoLojas(con());
		// The link is saved through TipoCreditoLojas (integer store) and read back by
		// FindByCodigo, whose first entry must carry store 901.
		l.data.setCodigo(902); l.data.setLoja(901); l.salvar(); assertEquals(901, l.FindByCodigo(902).get(0).getLoja());
		// excluirLoja removes the single (credit 902, store 901) link. The same link is then
		// recreated through TipoCreditoLoja, which takes the store as a String.
		l.excluirLoja(902, 901); assertTrue(l.FindByCodigo(902).isEmpty()); TipoCreditoLoja u = new TipoCreditoLoja(con());
		// u.excluir(902) removes the link by credit code alone. The emptiness check that follows
		// reads through the other editor.
		u.incluir(); u.data.setCodigo(902); u.data.setLoja("901"); assertEquals(1, u.salvar()); u.excluir(902);
		assertTrue(l.FindByCodigo(902).isEmpty()); t.excluir(902); assertFalse(t.existe(902));
	}

	@Test
	void tipoEtiqueta() throws Exception {
		// Label types are keyed by the (code, type) pair as shorts. Any leftover (91, 1) row is
		// deleted before inclusion.
		TipoEtiqueta e = new TipoEtiqueta(con()); e.excluir((short) 91, (short) 1); e.incluir();
		e.data.setCodigo((short) 91); e.data.setTipo((short) 1); e.data.setDescricao("GONDOLA"); e.data.setZplNormal("N");
		e.data.setZplPromocao("P"); e.data.setZplClube("C"); e.data.setZplPromocaoClube("PC"); e.data.setZplAtacado("A");
		e.data.setZplMultiplo("M"); assertEquals(1, e.salvar());
		// editar loads the stored row into e.data, so the description check reads what the
		// database holds.
		e.editar((short) 91, (short) 1); assertEquals("GONDOLA", e.data.getDescricao()); e.excluir((short) 91, (short) 1);
		assertFalse(e.existe((short) 91, (short) 1));
	}
}
