/*
 * Integration tests that seed product 901 in store 901 with two packages, one unit at 10 and six
 * units at 60. They then drive the price classes and check the rows left behind, using the
 * statically imported sql, num and con helpers. lista builds a fresh immediate list on every call,
 * so each test works on its own list code while sharing the seed from dados. Permission-gated
 * operations get their points through TesteApp.conceder first.
 */
package br.com.brivavel.visualstore.preco;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.preco.Item.ListaItens;
import br.com.brivavel.visualstore.preco.Loja.ListaLoja;
import br.com.brivavel.visualstore.preco.lista.Lista;
import br.com.brivavel.visualstore.preco.lista.RelLista;
import br.com.brivavel.visualstore.preco.lista.promocao.CapaProdutoLoja;
import br.com.brivavel.visualstore.preco.lista.promocao.ItemProdutoLoja;
import br.com.brivavel.visualstore.preco.lista.promocao.categoria.CategoriaPrecoPromocao;
import br.com.brivavel.visualstore.preco.precoimediato.PrecoImediato;
import br.com.brivavel.visualstore.precoimediato.atacado.PrecoAtacado;
import br.com.brivavel.visualstore.precoimediato.varejo.PrecoVarejo;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import java.io.File;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Immediate price lists, their report, the store promotion lists and direct price edits. */
class PrecoTest {

	@BeforeAll
	static void dados() throws Exception {
		// Each product table is cleared before its insert so the seed can rerun, while the store
		// is upserted so a rerun does not fail on its existing key.
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT (CODIGO) DO UPDATE SET RAZAOSOCIAL = 'LOJA 901'",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 901", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_REDUZIDA) VALUES (901, 'ARROZ 5KG')",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, QTD_PRODUTO) VALUES (901, 1, 1), (901, 2, 6)",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (901, 1, 901, 10), (901, 2, 901, 60)");
	}

	/** A new immediate list with product 901 at 12.50 for store 901. */
	static int lista() throws Exception {
		// The code returned by retornaCodigo becomes the cover code before salvar. The item and
		// the store link are then keyed on that same code, and the item prices sequence 1, the
		// one-unit package.
		Lista l = new Lista(con()); l.incluir(Lista.PRECO_IMEDIATO); l.data.setCodigoCapa(l.retornaCodigo());
		l.data.setDescricao("REAJUSTE"); l.salvar(); ListaItens i = new ListaItens(con());
		i.data.setCodigoCapa(l.data.getCodigoCapa()); i.data.setProdutoId(901); i.data.setSequencia(1);
		i.data.setPrecoVenda(12.5); i.salvar(); ListaLoja j = new ListaLoja(con());
		j.data.setCodigoLista(l.data.getCodigoCapa()); j.data.setCodigoLoja(901); j.salvar();
		return l.data.getCodigoCapa();
	}

	@Test
	void listaItensELojas() throws Exception {
		int capa = lista(); Lista l = new Lista(con()); l.editar(capa); assertEquals("REAJUSTE", l.data.getDescricao());
		assertEquals(1, num("SELECT COUNT(*) FROM PRECO_IMEDIATO_ITENS WHERE CODIGO_CAPA = " + capa));
		// After editar has loaded the cover, excluir removes it; the zero item count below shows
		// its items go with it.
		assertEquals(1, num("SELECT COUNT(*) FROM PRECO_IMEDIATO_LOJA WHERE CODIGO_CAPA = " + capa)); l.excluir();
		assertFalse(l.existe(capa));
		assertEquals(0, num("SELECT COUNT(*) FROM PRECO_IMEDIATO_ITENS WHERE CODIGO_CAPA = " + capa));
	}

	@Test
	void aplicaListaNasEmbalagens() throws Exception {
		// Applying the list sets 12.50 on sequence 1. Sequence 2 holds six units, so its expected
		// price is 12.50 × 6 = 75, replacing the seeded 60.
		int capa = lista(); PrecoImediato p = new PrecoImediato(con()); p.data.setCodigoLista(capa); p.salvar();
		assertFalse(p.data.erros.getErro());
		assertEquals(75, num("SELECT PRECO_VENDA FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901 AND SEQUENCIA = 2 AND LOJA = 901"));
		// After a saved application the cover status is 1, and desfazer must then refuse and raise
		// the error flag.
		assertEquals(1, num("SELECT STATUS FROM PRECO_IMEDIATO_CAPA WHERE CODIGO = " + capa)); p.desfazer();
		assertTrue(p.data.erros.getErro(), "lista imediata não se desfaz");
	}

	@Test
	void relatorioDaListaEmPdf() throws Exception {
		RelLista r = new RelLista(con()); r.setCodigoCapa(lista()); r.setDescricao("REAJUSTE");
		r.setTipo(Lista.PRECO_IMEDIATO); assertTrue(r.existeDados()); File pdf = new File("target/pr82_lista.pdf");
		// mkdirs creates the target folder when it is missing, so Imprimir can write the file
		// there.
		pdf.getParentFile().mkdirs(); r.Imprimir(pdf.getPath()); PdfReader leitor = new PdfReader(pdf.getPath());
		String texto = new PdfTextExtractor(leitor).getTextFromPage(1);
		assertTrue(texto.contains("ARROZ 5KG") && texto.contains("LOJA 901"), texto);
		// Reprinting to the same path overwrites the file, and the new description must appear
		// after a hyphen in the page text.
		r.setDescricao("REAJUSTE 10"); r.Imprimir(pdf.getPath()); texto = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		assertTrue(texto.contains(" - REAJUSTE 10"), texto);
	}

	@Test
	void promocaoDaLojaAplicaECancela() throws Exception {
		CapaProdutoLoja c = new CapaProdutoLoja(con()); c.incluir(); c.data.setDescricao("PROMO VERAO");
		assertEquals(1, c.salvar()); ItemProdutoLoja i = new ItemProdutoLoja(con()); i.incluir();
		i.data.setCodigoCapa(c.data.getCodigo()); i.data.setProdutoID(901); i.data.setEmbalagem(1); i.data.setLoja(901);
		i.data.setPreco(9.9); assertEquals(1, i.salvar()); assertTrue(c.aplicar());
		// aplicar generates an immediate list and records its code against the promotion in
		// PROCPRECOPROM_GERADOS; that list must carry the 9.90 item price.
		long imediata = num("SELECT CAPA_IMEDIATO FROM PROCPRECOPROM_GERADOS WHERE CAPA_PROMOCAO = " + c.data.getCodigo());
		assertEquals(1, num("SELECT COUNT(*) FROM PRECO_IMEDIATO_ITENS WHERE PRECO_VENDA = 9.9 AND CODIGO_CAPA = " + imediata));
		// A second aplicar returns false, and cancelar sets both the promotion situation and the
		// generated list status to 2.
		assertFalse(c.aplicar(), "já aplicada"); c.cancelar(); assertEquals(2, c.data.getSituacao());
		assertEquals(2, num("SELECT STATUS FROM PRECO_IMEDIATO_CAPA WHERE CODIGO = " + imediata));
	}

	@Test
	void categoriaPedePermissao() throws Exception {
		CategoriaPrecoPromocao c = new CategoriaPrecoPromocao(con());
		// Removing the operator's permission row and any leftover category 901 makes the first
		// incluir fail and lets the later salvar insert.
		sql("DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = " + USUARIO + " AND PONTO = 21634",
				"DELETE FROM PROCPRECOPROM_CATEG WHERE CODIGO = 901");
		c.incluir(); assertTrue(c.getErros().getErro(), "sem o ponto 21634"); TesteApp.conceder(21634); c.incluir();
		c.data.setCodigo(901); c.data.setDescricao("HORTIFRUTI"); assertEquals(1, c.salvar()); c.editar(901);
		assertEquals("HORTIFRUTI", c.data.getDescricao()); assertEquals(1, c.excluir());
	}

	@Test
	void precoAtacadoFaixa() throws Exception {
		TesteApp.conceder(21101, 21550, 21551, 21552);
		// The wholesale row starts with VALOR01 at 0, so reading 8.5 afterwards proves the save
		// wrote the column named through setDescValor.
		sql("DELETE FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901", "INSERT INTO EMBALAGEM_ATACADO (LOJA, PRODUTO_ID, SEQUENCIA, "
				+ "TIPOVENDA, TIPOPRECO, VALOR01) VALUES (901, 901, 1, 1, 0, 0)");
		PrecoAtacado a = new PrecoAtacado(con(), new VSLogData(USUARIO, 0, "")); a.incluir(); a.data.setProduto(901);
		a.data.setLoja(901); a.data.setDescValor("VALOR01"); a.data.setValor(8.5); a.salvar();
		assertFalse(a.data.erros.getErro());
		// num returns a whole number, so the value is scaled in SQL and back here: 8.5 × 10 = 85,
		// then 85 / 10.0 = 8.5.
		assertEquals(8.5, num("SELECT VALOR01 * 10 FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901") / 10.0);
	}

	@Test
	void precoClubeDaLoja() throws Exception {
		TesteApp.conceder(556, 21553, 21554);
		// The tax row is inserted only when it is absent, so reruns do not duplicate it.
		sql("INSERT INTO IMPOSTO_LOJA (PRODUTO_ID, SEQUENCIA, LOJA) SELECT 901, 1, 901 WHERE NOT EXISTS "
				+ "(SELECT 1 FROM IMPOSTO_LOJA WHERE PRODUTO_ID = 901 AND LOJA = 901)");
		PrecoVarejo v = new PrecoVarejo(con(), new VSLogData(USUARIO, 0, ""), PrecoVarejo.PRECO_CLUBE); v.incluir();
		v.data.setCodigoProduto(901); v.data.setLoja(901); v.data.setPrecoClube(9); v.salvar();
		assertFalse(v.data.erros.getErro());
		assertEquals(9, num("SELECT PRECO_CLUBE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901 AND SEQUENCIA = 1 AND LOJA = 901"));
	}
}
