/*
 * Exercises manual invoices, Dotz point conditions, variable-weight limits and per-state factors
 * against the shared test database. Each test first seeds or clears its rows with sql, then drives
 * the entity classes through incluir, set calls and salvar, and checks the outcome with val
 * queries. The invoice test also writes NF-e return files step by step, so
 * ProcessoNFe.validarEnvio sees each stage of a transmission. The weight test builds its own
 * SQLite scale file, and the factor test round-trips a CSV spreadsheet.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.notamanual.*;
import br.com.brivavel.visualstore.cadastro.notamanual.produtos.Produtos;
import br.com.brivavel.visualstore.cadastro.pesovariavel.PesoVariavel;
import br.com.brivavel.visualstore.cadastro.pontos.*;
import br.com.brivavel.visualstore.cadastro.processofatoruf.*;
import java.io.*;
import java.nio.file.Files;
import java.sql.*;
import org.junit.jupiter.api.Test;

/** Manual invoices, Dotz points, variable weights and UF factors. */
class NotaManualTest {

	@Test
	void notaManualComItensERetornoDaNfe() throws Exception {
		// Store 901 gets a document number and operator access, and its old invoices and items are
		// deleted. Deleting them lets the first invoice code come out the same on every run.
		sql(LOJA, "UPDATE LOJAS SET CGC = 11222333000181 WHERE CODIGO = 901", "DELETE FROM NOTA_MANUAL WHERE LOJA = 901", "DELETE FROM NOTA_MANUAL_PROD WHERE CODIGO > 901000000000 AND CODIGO < 902000000000",
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + USUARIO + ", 901) ON CONFLICT DO NOTHING", produto(901906, "CADERNO"));
		NotaManual n = new NotaManual(con(21114, 21115, 21116), LOG);
		n.incluir();
		n.data.setLoja(901);
		n.data.setNumeroNota(55);
		n.data.setSerie("1");
		n.data.setDesconto(2);
		// salvar returns 1 once the header is stored; the invoice code is only known after this
		// call.
		assertEquals(1, n.salvar());
		long cod = n.data.getCodigo();
		// The code is the store number followed by a nine-digit sequence: 901 × 1,000,000,000 + 1.
		// This is why the cleanup above deletes the range between 901000000000 and 902000000000.
		assertEquals(901000000001L, cod);
		Produtos p = new Produtos(con(), LOG);
		p.incluir();
		p.data.setCodigo(cod);
		p.data.setCodigoProduto(901906);
		p.data.setQuantidade((short) 2);
		p.data.setPrecoUnitario(10.5f);
		p.data.setCodNcm(85176255);
		assertEquals(1, p.salvar());
		// Reloading item 1 shows that the NCM code 85176255 survives the round trip.
		p.editar(cod, (short) 1);
		assertEquals(85176255L, (long) p.data.getCodNcm());
		// Saving the header again recalculates its totals from the items. Products are 2 × 10.5 =
		// 21, and the final value is 21 minus the discount of 2, giving 19.
		n.editar(cod);
		n.salvar();
		assertEquals("21 19", val("SELECT VALORPRODUTOS || ' ' || VALORFINAL FROM NOTA_MANUAL WHERE CODIGO = " + cod));
		// The static signature flag is switched on only for this check and turned off afterwards,
		// because it is global state seen by every other test.
		Sistema.VALIDA_ASSINATURA_PAF = true;
		// The stored ASSINA value must match a signature rebuilt from the same inclusion date,
		// totals, discount, client and number/series values that were saved.
		assertTrue(NotaManual.validSignature(val("SELECT ASSINA FROM NOTA_MANUAL WHERE CODIGO = " + cod), n.data.getDataInclusao(), 19, 2, 0,
				n.data.getClienteNome(), n.data.getClienteCpfCnpj(), 55, "1", "", (short) 0));
		Sistema.VALIDA_ASSINATURA_PAF = false;
		// Marking the note as an outgoing NF-e and calling situacaoEnviado puts it in the state
		// that ProcessoNFe polls for a reply.
		n.data.setTiponota(NotaManual.TIPONOTA_NFe_SAIDA);
		n.salvar();
		n.situacaoEnviado();
		ProcessoNFe e = new ProcessoNFe(n);
		// A fresh nanoTime directory means each run starts with no return files, so the first
		// check must report that nothing was transmitted yet.
		e.path = "target/cm/nfe" + System.nanoTime() + "/";
		e.validarEnvio();
		assertTrue(e.erros.getMensagem().contains("não foi transmitida ainda"));
		// substring(10) drops the "target/cm/" prefix of e.path. The return folder sits under the
		// document number and "Retorno".
		String ret = e.path.substring(10) + "11222333000181/Retorno/", chave = "35240311222333000181550010000000551000000010";
		// The return files form a chain. The dated txt file gives the access key, the key file
		// gives lot 7, and lot 7 padded to 15 digits names the file holding the receipt number.
		arquivo(ret + "55_11222333000181_1_" + br.com.maxicode.util.UtilDate.format(n.data.getDataInclusao(), "dd_MM_yyyy") + "-nfe.txt", "ChaveNFe: " + chave);
		arquivo(ret + chave + "-num-lot.xml", "<r><NumeroLoteGerado>7</NumeroLoteGerado></r>");
		arquivo(ret + "000000000000007-rec.xml", "<r><nRec>351000000012345</nRec></r>");
		e.validarEnvio();
		// With the receipt known but no processing result yet, validation still reports an error.
		assertTrue(e.erros.getErro());
		// cStat 100 in the receipt's result file completes the chain. The invoice then moves to
		// situation 1 and stores the access key.
		arquivo(ret + "351000000012345-pro-rec.xml", "<r><cStat>100</cStat><xMotivo>Autorizado</xMotivo></r>");
		e.validarEnvio();
		ok(e.erros);
		assertEquals("1 " + chave, val("SELECT SITUACAO || ' ' || NFE_CHAVE FROM NOTA_MANUAL WHERE CODIGO = " + cod));
		// Once authorized, deleting the item is refused and returns 0.
		assertEquals(0, p.excluir(cod, (short) 1));
		n.incluir();
		n.data.setLoja(901);
		n.data.setNumeroNota(55);
		// The same store and number 55 are accepted again when the series differs.
		n.data.setSerie("2");
		assertEquals(1, n.salvar());
	}

	@Test
	void pesoMedioDaBalancaAlargaAFaixaDePeso() throws Exception {
		// With limits of 0.8–1.2, a scale average of 1.5 lies outside the range.
		sql(produto(901907, "MELAO"), "UPDATE PRODUTOS SET PESO_MINIMO = 0.8, PESO_MAXIMO = 1.2 WHERE PRODUTO_ID = 901907");
		File f = new File("target/cm/balanca.db");
		f.getParentFile().mkdirs();
		// The file is deleted first so that CREATE TABLE does not fail on a leftover database from
		// an earlier run.
		f.delete();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath()); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE pesagem (codigointerno INTEGER, pesomedio REAL)");
			s.execute("INSERT INTO pesagem VALUES (901907, 1.5)");
		}
		new PesoVariavel(con(), f.getPath()).converter();
		// converter widens only the side the average exceeds: the maximum becomes 1.5 and the
		// minimum stays 0.8.
		assertEquals("0.8 1.5", val("SELECT PESO_MINIMO || ' ' || PESO_MAXIMO FROM PRODUTOS WHERE PRODUTO_ID = 901907"));
	}

	@Test
	void condicoesDePontosDotz() throws Exception {
		// Suppliers 901 and 902 are inserted only if they are missing, and client type 901 is
		// created for the per-client condition.
		sql(LOJA, "INSERT INTO FORNECEDORES (CODIGO) SELECT C FROM UNNEST(ARRAY[901, 902]) C WHERE C NOT IN (SELECT CODIGO FROM FORNECEDORES)",
				"INSERT INTO CLIENTES_TIPO VALUES (901, 'VAREJO') ON CONFLICT DO NOTHING", "DELETE FROM DOTZ_CONDICAO_CLIENTES WHERE CLIENTE_TIPO = 901");
		Pontos p = new Pontos(con(21594, 21597, 21598, 21599, 21600), USUARIO);
		p.incluir();
		// Saving without a description must fail and leave an error.
		p.salvar();
		assertTrue(p.data.erros.getErro());
		p.data.setDescricao("DOTZ EM DOBRO");
		assertEquals(1, p.salvar());
		int cod = p.data.getCodigo();
		PontosProd pp = new PontosProd(con(), USUARIO);
		// Two product conditions for different manufacturers are both given order 1.
		for (int i = 0; i < 2; i++) {
			pp.incluir();
			pp.data.setCodigo(cod);
			pp.data.setTipo(1);
			pp.data.setOrdem(1);
			pp.data.setFabricante(901 + i);
			pp.data.setTipoPontos((short) 1);
			pp.data.setQuantidade(1);
			pp.data.setPontos(2);
			pp.salvar();
			ok(pp.data.erros);
		}
		// The later insert at order 1 pushes the earlier row down. Sequential 1 ends at order 2,
		// and sequential 2 at order 1.
		assertEquals("1:2 2:1", val("SELECT STRING_AGG(SEQUENCIAL || ':' || ORDEM, ' ' ORDER BY SEQUENCIAL) FROM DOTZ_CONDICAO_PRODUTOS WHERE CODIGO = " + cod));
		PontosLoja l = new PontosLoja(con(), USUARIO);
		l.incluir();
		l.data.setCodigo(cod);
		l.data.setLoja(901);
		assertEquals(1, l.salvar());
		PontosCliente c = new PontosCliente(con());
		c.incluir();
		c.getData().setCodigo(cod);
		c.getData().setClienteTipo(901);
		c.getData().setPontos(3);
		assertEquals(1, c.salvar());
		// pesquisa fills in the client type description from CLIENTES_TIPO.
		assertEquals("VAREJO", c.pesquisa().values().iterator().next().getDescricaoClienteTipo());
		File f = new File("target/cm/dotz.txt");
		f.getParentFile().mkdirs();
		assertTrue(p.exportar(f.getPath()));
		String t = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// The export begins with an H record and holds a C record with the code zero-padded to ten
		// digits, plus L and T records.
		assertTrue(t.startsWith("H|") && t.contains("\nC|" + String.format("%010d", cod)) && t.contains("\nL|") && t.contains("\nT|"), t);
		l.deleteAll(cod);
		assertFalse(l.existe(cod, 901));
		// Deleting the condition also removes its product rows, checked by the UNION query below.
		assertEquals(1, p.excluir(cod));
		ok(p.data.erros);
		assertNull(val("SELECT 1 FROM DOTZ_CONDICAO_PRODUTOS WHERE CODIGO = " + cod + " UNION SELECT 1 FROM DOTZ_CONDICAO WHERE CODIGO = " + cod));
	}

	@Test
	void fatoresPorUfImportadosETransferidos() throws Exception {
		// A 'ZZ' factor row already exists, so the later check on 'SP' proves that a new state row
		// was written.
		sql(LOJA, produto(901908, "VINHO"), "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901908", "DELETE FROM EMBALAGEM_LOJA_UF WHERE ID_PRODUTO = 901908",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA) VALUES (901908, 1, 901)", "INSERT INTO EMBALAGEM_LOJA_UF VALUES (9, 901, 901908, 'ZZ')");
		ProcessoFatorUF p = new ProcessoFatorUF(con(), USUARIO);
		p.incluir();
		assertEquals(1, p.salvar());
		long id = p.data.getIdProcesso();
		// The header lists every state from ESTADOS, and each acronym becomes "1,5". This gives
		// one comma-decimal factor per state column.
		String ufs = val("SELECT STRING_AGG(SIGLA, ';' ORDER BY SIGLA) FROM ESTADOS"), fat = ufs.replaceAll("[A-Z]+", "1,5");
		File f = arquivo("fatores.csv", "Produto;Descricao;Loja;" + ufs + "\n901908/1;VINHO;901;" + fat + "\n");
		// An empty spreadsheet is rejected by consisteArquivo with ImportPlanilhaException.
		assertThrows(ImportPlanilhaException.class, () -> PlanilhaFatoresUF.consisteArquivo(arquivo("fatores.csv2", "")));
		PlanilhaFatoresUF.consisteArquivo(f);
		PlanilhaFatoresUF.importar(id, f, con());
		// A manual factor of 2.25 for SP overrides the imported 1,5 for this process, store and
		// product.
		ProcessoFatorUFProduto u = new ProcessoFatorUFProduto(con(), USUARIO);
		u.data.setIdProcesso(id);
		u.data.setIdLoja(901);
		u.data.setIdProduto(901908);
		u.data.setUfDestino("SP");
		u.data.setFator(2.25);
		assertEquals(1, u.salvar());
		p.editar((int) id);
		// The transfer copies the process factors into EMBALAGEM_LOJA_UF.
		p.processarTransferenciaProcessoEmbalagem();
		ok(p.data.erros);
		assertEquals("2.25", val("SELECT FATOR FROM EMBALAGEM_LOJA_UF WHERE ID_PRODUTO = 901908 AND UF_DESTINO = 'SP'"));
		// Running the transfer a second time for the same process is reported as an error.
		p.processarTransferenciaProcessoEmbalagem();
		assertTrue(p.data.erros.getErro());
		StringWriter w = new StringWriter();
		PlanilhaFatoresUF.exportar(901, "", new PrintWriter(w), con());
		assertTrue(w.toString().contains("901908;VINHO;901;"), w.toString());
		// The exported text must pass the same consistency check as an imported file.
		PlanilhaFatoresUF.consisteArquivo(arquivo("exportado.csv", w.toString())); // the export is read back: one factor a state
		// Deleting the process also removes its product factor rows.
		p.excluir();
		assertNull(val("SELECT 1 FROM PROCESSO_FATOR_UF_PRODUTO WHERE ID_PROCESSO = " + id));
	}
}
