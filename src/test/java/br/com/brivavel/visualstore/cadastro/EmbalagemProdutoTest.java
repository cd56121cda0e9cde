/*
 * Works through product registration on product 901: packages, store prices with tax, wholesale
 * price ranges, barcodes, industrial data and shelf tags, stock, kits, and combo promotions with
 * origin and promoted products. The produto helper resets product 901's rows and recreates store
 * 901 before several tests. Several objects sign their rows, and the tests check the signature
 * after reloading with a new instance. Deletions are checked both on the data rows and on the log
 * tables that keep who changed what.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.casadinha.Casadinha;
import br.com.brivavel.visualstore.cadastro.casadinhaorigem.CasadinhaOrigem;
import br.com.brivavel.visualstore.cadastro.casadinhapromovido.CasadinhaPromovido;
import br.com.brivavel.visualstore.cadastro.embalagem.Embalagem;
import br.com.brivavel.visualstore.cadastro.embalagemloja.cartaz.Cartaz;
import br.com.brivavel.visualstore.cadastro.estoque.Estoque;
import br.com.brivavel.visualstore.cadastro.kitcapa.KitCapa;
import br.com.brivavel.visualstore.cadastro.kitlojas.KitLojas;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import javax.servlet.http.HttpServletResponse;
import br.com.brivavel.visualstore.cadastro.embalagemloja.*;
import br.com.brivavel.visualstore.cadastro.kititens.*;
import org.junit.jupiter.api.Test;

/** Products: packages, prices, barcodes, stock, kits and combo promotions. */
class EmbalagemProdutoTest {

	/**
	 * Store 901 is recreated with SEQ_ALT_PROD 4 so the change counter can be checked after a
	 * price save.
	 */
	static void produto() throws Exception {
		sql("DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901", "DELETE FROM IMPOSTO_LOJA WHERE PRODUTO_ID = 901",
				"DELETE FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901", "DELETE FROM LOG_EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901", "DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 901", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, SEQ_ALT_PROD) VALUES (901, 'L901', 4)");
	}

	@Test
	void embalagemEPrecoDaLojaAssinados() throws Exception {
		produto();
		Embalagem e = new Embalagem(con(555, 556, 557, 21101), LOG);
		e.incluir(901);
		e.data.setDescricao("CAIXA 12");
		e.salvar();
		ok(e.data.erros);
		// The first package of the product gets sequence 1, so the second gets 2.
		assertEquals(1, e.data.getSequencia());
		assertTrue(e.existe(901, (byte) 1));
		e.incluir(901);
		e.data.setDescricao("FARDO");
		e.salvar();
		ok(e.data.erros);
		// 50 copies of "FARDO " make 300 characters, which the save refuses.
		e.data.setDescricao("FARDO ".repeat(50));
		e.salvar();
		assertTrue(e.data.erros.getErro());
		// Deletes the package being edited, sequence 2.
		e.excluir();
		ok(e.data.erros);
		assertFalse(e.existe(901, (byte) 2));
		EmbalagemLoja l = new EmbalagemLoja(con(21553, 21554, 21555, 556), LOG);
		l.incluir(901);
		l.data.setSequencia((byte) 1);
		l.data.setLoja(901);
		l.data.setPrecoVenda(9.9);
		l.data.setTipoAliquota("T");
		l.salvar();
		// Tax type T without a rate raises the error; setting 18 lets the save go through.
		assertTrue(l.data.erros.getErro());
		l.data.setAliquota(18);
		l.salvar();
		ok(l.data.erros);
		// The price change is logged with origin 1.
		assertEquals("1", val("SELECT ORIGEM_ALTERACAO FROM LOG_EMBALAGEM_LOJA WHERE PRODUTO_ID = 901"));
		l.editar(901, (byte) 1, 901);
		assertTrue(l.validSignatureEmbalagem() && l.validSignatureImposto());
		// A second instance reloads the row from the table to check the stored signature.
		EmbalagemLoja n = new EmbalagemLoja(con(21553, 21554, 21555, 556), LOG);
		n.editar(901, (byte) 1, 901);
		assertTrue(n.validSignatureEmbalagem());
		// The store's counter 4 plus one gives 5 on the package row.
		assertEquals("5", val("SELECT SEQ_ALT_PROD FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901"));
		l.excluir();
		ok(l.data.erros);
		e.editar(901, (byte) 1);
		e.excluir();
		assertFalse(e.existe(901, (byte) 1));
	}

	@Test
	void embalagemNaoLidaPorFalhaDoBancoDaErro() throws Exception {
		con(21101);
		// The connection is closed before use, so editar must report through the error flag
		// instead of throwing.
		Conexao fechada = Application.getInstance().getNovaConexao();
		Application.getInstance().closeConexao(fechada);
		Embalagem e = new Embalagem(fechada, LOG);
		e.editar(901, (byte) 1);
		assertTrue(e.data.erros.getErro());
	}

	@Test
	void atacadoFaixasPorLoja() throws Exception {
		produto();
		Atacado a = new Atacado(con(21550, 21551, 21552, 21101), LOG);
		a.incluir(901);
		a.data.setLoja(901);
		a.data.setSequencia((byte) 1);
		a.data.setTipopreco((byte) 0);
		a.data.setQtde01(6);
		a.data.setValor01(8.5);
		a.data.setDtinicio(UtilDate.addDiasData(UtilDate.now(), -1));
		a.data.setDtfim(UtilDate.addDiasData(UtilDate.now(), 10));
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		a.incluir(901);
		a.data.setLoja(901);
		a.data.setSequencia((byte) 1);
		a.data.setTipopreco((byte) 0);
		// Same product, store, sequence and price type as the row just saved, so nothing is
		// inserted.
		assertEquals(0, a.salvar());
		assertEquals(1, a.getListaAtacadoPorProduto(901).size());
		a.editar(901, 901, (byte) 1, (byte) 0, (byte) 0);
		assertEquals(8.5, a.data.getValor01());
		a.excluir();
		ok(a.data.erros);
		// The delete leaves one log row for this user with QTDE01 empty.
		assertEquals("1", val("SELECT COUNT(*) FROM LOG_EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901 AND LOG_CODUSUARIO = " + USUARIO + " AND QTDE01 IS NULL"));
		a.incluir(901);
		a.data.setLoja(901);
		a.data.setSequencia((byte) 1);
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		// Store 902 is added so saving for all stores has another store to fill.
		sql("DELETE FROM LOJAS WHERE CODIGO = 902", "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (902, 'L902')");
		a.incluir(901);
		a.data.setLoja(9999);
		a.data.setSequencia((byte) 1);
		// Store 9999 applies the range to every store, creating the row checked for store 902.
		assertTrue(a.atualizar() > 0, a.data.erros.getMensagem());
		assertEquals("1", val("SELECT COUNT(*) FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901 AND LOJA = 902"));
	}

	@Test
	void automacaoAssinadaPaf() throws Exception {
		produto();
		Automacao a = new Automacao(con(558, 559, 21101), USUARIO, LOG);
		a.incluir(901);
		a.data.setCodigoAutomacao(7891234567895L);
		a.data.setDigitoAutomacao((byte) 5);
		a.data.setSeqEmbalagem((byte) 1);
		a.salvar();
		ok(a.data.erros);
		a.incluir(901);
		a.data.setCodigoAutomacao(7891234567895L);
		a.salvar();
		// The same barcode cannot be added twice.
		assertTrue(a.data.erros.getErro());
		a.editar(7891234567895L);
		assertTrue(a.validSignature());
		// The static check validates a signature against the check digit 5 and the barcode.
		assertTrue(Automacao.validSignature(a.data.getAssinatura(), (byte) 5, 7891234567895L));
		// The signature of table entry 21 must match one generated from the current row count of
		// AUTOMACAO.
		assertEquals(Automacao.generateSignatureTAB(Double.parseDouble(val("SELECT COUNT(*) FROM AUTOMACAO"))), val("SELECT ASSINA FROM TABELA_ALTERADA WHERE CODIGO = 21"));
		a.excluir();
		assertFalse(a.existe("CODIGO_AUTOMACAO", 7891234567895L));
	}

	@Test
	void industrializacaoECartaz() throws Exception {
		sql("DELETE FROM EMBALAGEM_INDUS WHERE PRODUTO_ID = 901", "DELETE FROM EMB_LOJA_CARTAZ WHERE PRODUTO = 901");
		EmbalagemIndust i = new EmbalagemIndust(con(), USUARIO);
		i.editar(901, (byte) 1, 1);
		i.getData().setProdutoIdEnco(99999901);
		// Linking product 99999901 is refused and returns 0; 0 means no link and saves.
		assertEquals(0, i.salvar());
		i.getData().setProdutoIdEnco(0);
		i.getData().setTipoProduto("A");
		assertEquals(1, i.salvar(), i.getErros().getMensagem());
		i.editar(901, (byte) 1, 1);
		assertEquals("A", i.getData().getTipoProduto());
		Cartaz c = new Cartaz(con());
		// A product field that is not a number returns -1.
		assertEquals(-1, c.save(new String[] { "1", "X", "1", "", "", "" }));
		// Each identifier after the sixth field gives one row, so two identifiers return 2.
		assertEquals(2, c.save(new String[] { "1", "901", "1", "", "", "", "OFERTA", "LEVE 3" }));
		// The later save replaces the earlier rows, leaving NOVO as the only identifier.
		assertEquals(1, c.save(new String[] { "1", "901", "1", "", "", "", "NOVO" }));
		assertEquals("NOVO", val("SELECT IDENTIFICADOR FROM EMB_LOJA_CARTAZ WHERE PRODUTO = 901"));
	}

	@Test
	void estoqueAssinado() throws Exception {
		sql("DELETE FROM ESTOQUE WHERE PRODUTO = 901");
		Estoque e = new Estoque(con());
		e.incluir();
		e.data.setProduto(901);
		e.data.setLoja(1);
		e.data.setData(UtilDate.getDateSerial("2024", "05", "01"));
		e.data.setEstoque(40);
		assertEquals(1, e.salvar());
		e.incluir();
		e.data.setProduto(901);
		e.data.setLoja(1);
		// A second stock row for the same product and store is refused.
		assertEquals(0, e.salvar());
		assertTrue(e.editar(901, 1));
		assertTrue(e.validSignature());
		e.data.setEstoque(39);
		// The signature covers the quantity, so changing it in memory makes the check fail.
		assertFalse(e.validSignature());
		assertEquals(1, e.excluir(901, 1));
		// The second delete finds nothing and returns 0.
		assertEquals(0, e.excluir(901, 1));
	}

	@Test
	void kitItensRelatorio() throws Exception {
		sql("DELETE FROM KITCAPA WHERE CODIGO = 901", "DELETE FROM KITITENS WHERE CODIGO = 901", "DELETE FROM PRODUTOS WHERE PRODUTO_ID IN (901, 902)",
				"INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901), (902)", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 902",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, DESCRICAO_COMPLETA) VALUES (902, 1, 'CERVEJA LATA')",
				"DELETE FROM PRECO_IMEDIATO_KIT_CAPA WHERE DESCRICAO LIKE 'PROMO KIT%'", "DELETE FROM PROCPRECOPROM_ITEM WHERE CODIGO_CAPA = 901",
				"DELETE FROM PROCPRECOPROM_CAPA WHERE CODIGO = 901", "INSERT INTO PROCPRECOPROM_CAPA (CODIGO, DESCRICAO) VALUES (901, 'PROMO KIT')",
				"INSERT INTO PROCPRECOPROM_ITEM (CODIGO_CAPA, PRODUTO_ID, SEQUENCIA, SEQ_EMBALAGEM, LOJA, PRECO, CODIGO_KIT) VALUES (901, 902, 1, 1, 7, 3.5, 901)");
		KitCapa k = new KitCapa(con(2210, 2211, 2212), USUARIO);
		k.incluir();
		k.data.setCodigo(901);
		k.data.setLoja(9999);
		k.data.setDescricao("FARDO 6 LATAS");
		// The item comes from the kit's own data, so the kit save also saves it.
		KitItens i = k.data.getItemRef();
		i.data.setCodigo(901);
		i.data.setProdutoid(902);
		i.data.setSequencia(1);
		i.data.setQuantidade(6);
		i.data.setPrecovenda(4);
		k.salvar();
		ok(k.data.erros);
		ok(i.data.erros);
		// Saving the kit marks product 901 as a kit; the delete at the end sets the flag back to
		// 0.
		assertEquals("1", val("SELECT KIT FROM PRODUTOS WHERE PRODUTO_ID = 901"));
		i.atualizarPreco(901L, 999999, 902L, 3.9);
		i.editar(901, 999999, 902, 1);
		assertEquals(3.9, i.data.getPrecovenda());
		i.salvarPrecoPromocaoLista(901, UtilDate.now(), UtilDate.now(), (byte) 1);
		// The promotion description is followed by store 7 zero-padded to four digits.
		assertEquals("PROMO KIT 0007", val("SELECT DESCRICAO FROM PRECO_IMEDIATO_KIT_CAPA WHERE DESCRICAO LIKE 'PROMO KIT%'"));
		RelKitItens r = new RelKitItens(con(), con());
		r.setCodKit(901);
		r.setLoja(999999);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		assertTrue(TesteGeral.textoPdf(pdf.toByteArray()).contains("CERVEJA LATA"));
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse resp = TesteGeral.resposta(csv);
		r.gerarExcel(resp);
		resp.getWriter().flush();
		// The CSV line has the product padded to seven digits, the sequence to three, and quantity
		// and price with comma decimals.
		assertTrue(csv.toString().contains("0000902;001;CERVEJA LATA;6,00;3,90"), csv.toString());
		k.editar(901, 999999);
		k.excluir();
		ok(k.data.erros);
		assertEquals("0", val("SELECT KIT FROM PRODUTOS WHERE PRODUTO_ID = 901"));
	}

	@Test
	void kitLojasPorLojaCapa() throws Exception {
		sql("DELETE FROM KITLOJAS WHERE CODIGO = 902", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + USUARIO);
		KitLojas l = new KitLojas(con(), USUARIO);
		l.incluir();
		l.data.setCodigo(902);
		l.data.setLojaCapa(999999);
		l.data.setLoja(7);
		// Without access to store 7 the user may not add it.
		assertFalse(l.permissaoLoja());
		sql("INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + USUARIO + ", 7)");
		// incluir is run again after access is granted, and permissaoLoja then reports true.
		l.incluir();
		assertTrue(l.permissaoLoja());
		l.salvar();
		ok(l.data.erros);
		l.data.setLoja(999999);
		l.salvar();
		assertTrue(l.existeTodasLojas());
		// Saving the all-stores value 999999 leaves no separate row for store 7.
		assertFalse(l.existe(7, 999999, 902));
		l.excluirTodasLojas();
		assertFalse(l.existeTodasLojas());
		l.data.setLojaCapa(7);
		l.data.setLoja(9999);
		l.salvar();
		l.data.setLoja(7);
		l.salvar();
		// After saving 9999 then 7 under capa store 7, only store 7 remains.
		assertEquals("7", val("SELECT STRING_AGG(LOJA::text, ',') FROM KITLOJAS WHERE CODIGO = 902 AND LOJA_CAPA = 7"));
	}

	@Test
	void casadinhaLojasOrigemPromovido() throws Exception {
		sql("DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOPRODUTO IN (901, 902)", "DELETE FROM CASADINHA WHERE DESCRICAO = 'LEVE 2'",
				"DELETE FROM LOJAS WHERE CODIGO IN (901, 902)", "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, GRUPO) VALUES (901, 'L901', 9), (902, 'L902', 9)",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 902", "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA) VALUES (902, 'QUEIJO')",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 902", "INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (902, 1, 901, 20)");
		Casadinha c = new Casadinha(con(2401, 2402, 2403), LOG);
		c.incluir();
		c.data.setDescricao("LEVE 2");
		c.data.setDataIni(UtilDate.addDiasData(UtilDate.now(), -1));
		c.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), 5));
		// Type 2 with code 9 frees every store of group 9, which are 901 and 902.
		c.addLojaLiberacao((byte) 2, 9);
		c.salvar();
		ok(c.data.erros);
		int cod = c.data.getCodigo();
		Casadinha x = new Casadinha(con(), LOG);
		x.incluir();
		x.data.setCodigo(cod);
		// An object with only the code set cannot delete the combo, and the row stays.
		x.excluir();
		assertTrue(x.data.erros.getErro());
		assertEquals("1", val("SELECT COUNT(*) FROM CASADINHA WHERE CODIGO = " + cod));
		assertTrue(c.isLojaLiberado(902));
		CasadinhaOrigem o = new CasadinhaOrigem(con(), LOG);
		o.incluir(cod);
		o.data.setCodigoproduto(901);
		o.data.setSequencia((byte) 1);
		o.data.setQuantidade(2);
		o.salvar();
		ok(o.data.erros);
		o.incluir(cod);
		o.data.setCodigoproduto(901);
		o.data.setSequencia((byte) 1);
		o.salvar();
		// The same origin product and sequence cannot be added twice.
		assertTrue(o.data.erros.getErro());
		o.editar(cod, 901, (byte) 1, (byte) 1);
		o.data.setSequencia((byte) 2);
		o.salvar();
		ok(o.data.erros);
		assertEquals("2", val("SELECT SEQUENCIA FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod + " AND CODIGOPRODUTO = 901"));
		o.incluir(cod);
		o.excluirPorCasadinha(cod);
		// Bulk delete from a fresh include is refused and the origin row stays.
		assertTrue(o.data.erros.getErro());
		assertEquals("1", val("SELECT COUNT(*) FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod + " AND CODIGOPRODUTO = 901"));
		CasadinhaPromovido p = new CasadinhaPromovido(con(), LOG);
		p.incluir(cod);
		p.data.setCodigoproduto(902);
		p.data.setSequencia((byte) 1);
		p.data.setTipodesconto((byte) 1);
		p.data.setValor(25);
		p.salvar();
		// A value of 25 is refused and 5 accepted; the product's store price seeded above is 20.
		assertTrue(p.data.erros.getErro());
		p.data.setValor(5);
		p.salvar();
		ok(p.data.erros);
		p.incluir(cod);
		p.data.setCodigoproduto(902);
		p.data.setSequencia((byte) 1);
		p.excluir();
		assertTrue(p.data.erros.getErro());
		assertEquals("1", val("SELECT COUNT(*) FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod + " AND CODIGOPRODUTO = 902"));
		p.excluirPorCasadinha(cod);
		// The bulk delete of promoted products also leaves the row in place.
		assertEquals("1", val("SELECT COUNT(*) FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod + " AND CODIGOPRODUTO = 902"));
		// The first active entry for product 902 carries group code 9.
		assertEquals(9, c.getListLojasAtivasPorProduto(902).get(0).getCodigo());
		Casadinha d = new Casadinha(con(), LOG);
		d.PreencherObjeto(cod);
		assertEquals("LEVE 2", d.data.getDescricao());
		// PreencherObjeto reloads the combo with both freed stores.
		assertEquals("[901, 902]", d.getLojasLiberado().toString());
		d.excluir();
		ok(d.data.erros);
		assertEquals("0", val("SELECT COUNT(*) FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod));
		// Deleting the combo removes its products but keeps their log rows.
		assertNotEquals("0", val("SELECT COUNT(*) FROM LOG_CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod));
	}
}
