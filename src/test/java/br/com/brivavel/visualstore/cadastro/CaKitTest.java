package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.GeTeste;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.kitcapa.KitCapa;
import br.com.brivavel.visualstore.cadastro.kititens.KitItens;
import br.com.brivavel.visualstore.cadastro.kititens.RelKitItens;
import br.com.brivavel.visualstore.cadastro.kitlojas.KitLojas;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

/** Kits: header, items, their report and their stores (CA-63 … CA-66). */
class CaKitTest {
	static final int U = TesteApp.USUARIO;

	@Test
	void ca63_ca64_ca65_kitItensRelatorio() throws Exception {
		sql("DELETE FROM KITCAPA WHERE CODIGO = 901", "DELETE FROM KITITENS WHERE CODIGO = 901", "DELETE FROM PRODUTOS WHERE PRODUTO_ID IN (901, 902)",
				"INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901), (902)", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 902",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, DESCRICAO_COMPLETA) VALUES (902, 1, 'CERVEJA LATA')",
				"DELETE FROM PRECO_IMEDIATO_KIT_CAPA WHERE DESCRICAO LIKE 'PROMO KIT%'", "DELETE FROM PROCPRECOPROM_ITEM WHERE CODIGO_CAPA = 901",
				"DELETE FROM PROCPRECOPROM_CAPA WHERE CODIGO = 901", "INSERT INTO PROCPRECOPROM_CAPA (CODIGO, DESCRICAO) VALUES (901, 'PROMO KIT')",
				"INSERT INTO PROCPRECOPROM_ITEM (CODIGO_CAPA, PRODUTO_ID, SEQUENCIA, SEQ_EMBALAGEM, LOJA, PRECO, CODIGO_KIT) VALUES (901, 902, 1, 1, 7, 3.5, 901)");
		KitCapa k = new KitCapa(con(2210, 2211, 2212), U);
		k.incluir();
		k.data.setCodigo(901);
		k.data.setLoja(9999);
		k.data.setDescricao("FARDO 6 LATAS");
		KitItens i = k.data.getItemRef();
		i.data.setCodigo(901);
		i.data.setProdutoid(902);
		i.data.setSequencia(1);
		i.data.setQuantidade(6);
		i.data.setPrecovenda(4);
		k.salvar();
		ok(k.data.erros);
		ok(i.data.erros);
		assertEquals("1", val("SELECT KIT FROM PRODUTOS WHERE PRODUTO_ID = 901"));
		i.atualizarPreco(901L, 999999, 902L, 3.9);
		i.editar(901, 999999, 902, 1);
		assertEquals(3.9, i.data.getPrecovenda());
		i.salvarPrecoPromocaoLista(901, UtilDate.now(), UtilDate.now(), (byte) 1);
		assertEquals("PROMO KIT 0007", val("SELECT DESCRICAO FROM PRECO_IMEDIATO_KIT_CAPA WHERE DESCRICAO LIKE 'PROMO KIT%'"));
		RelKitItens r = new RelKitItens(con(), con());
		r.setCodKit(901);
		r.setLoja(999999);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		assertTrue(GeTeste.textoPdf(pdf.toByteArray()).contains("CERVEJA LATA"));
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse resp = GeTeste.resposta(csv);
		r.gerarExcel(resp);
		resp.getWriter().flush();
		assertTrue(csv.toString().contains("0000902;001;CERVEJA LATA;6,00;3,90"), csv.toString());
		k.editar(901, 999999);
		k.excluir();
		ok(k.data.erros);
		assertEquals("0", val("SELECT KIT FROM PRODUTOS WHERE PRODUTO_ID = 901"));
	}

	@Test
	void ca66_kitLojasPorLojaCapa() throws Exception {
		sql("DELETE FROM KITLOJAS WHERE CODIGO = 902", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + U);
		KitLojas l = new KitLojas(con(), U);
		l.incluir();
		l.data.setCodigo(902);
		l.data.setLojaCapa(999999);
		l.data.setLoja(7);
		assertFalse(l.permissaoLoja(), "operador sem a loja 7");
		sql("INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + U + ", 7)");
		l.incluir();
		assertTrue(l.permissaoLoja());
		l.salvar();
		ok(l.data.erros);
		l.data.setLoja(999999);
		l.salvar();
		assertTrue(l.existeTodasLojas());
		assertFalse(l.existe(7, 999999, 902), "todas as lojas substitui as outras");
		l.excluirTodasLojas();
		assertFalse(l.existeTodasLojas());
	}
}
