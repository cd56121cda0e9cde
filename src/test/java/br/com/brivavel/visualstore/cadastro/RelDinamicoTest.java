/*
 * Covers dynamic reports: a header, its SQL query, its columns, a parameter field with combobox
 * values, the generated menu entries, and CSV backup and restore. The relatorio helper builds one
 * complete report and returns its code. The tests then edit, validate, reorder, delete and export
 * that report through the same Conexao. Each test starts by clearing the report tables, so codes
 * restart and the restored copy is expected at cod + 1.
 */
package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelCampo;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelCapa;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelColuna;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.RelQuery;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.backup.CsvBackup;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.combobox.ComboBoxRel;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.restore.CsvRestore;
import br.com.maxicode.core.Conexao;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import org.junit.jupiter.api.Test;

class RelDinamicoTest {

	// Stored with each quote as **@**: 480 characters, the 240th a blank.
	private static final String SQL = "select codigo, descricao from lojas where codigo >= @@LOJA@@ and descricao <> '"
			+ "X".repeat(156) + " " + "X".repeat(212) + "' order by ##DESCRICAO##";

	/**
	 * Builds a report with a header, a query, two columns with ordenar 1 and a LOJA field of type
	 * 13, then returns the header code that all the parts share.
	 */
	private int relatorio(Conexao con) {
		RelCapa capa = new RelCapa(con, TesteApp.USUARIO);
		capa.incluir();
		capa.data.setDescricao("LOJAS CR02");
		assertEquals(1, capa.salvar(), capa.getErros().getMensagem());
		int cod = capa.data.getCodigo();
		RelQuery q = new RelQuery(con, TesteApp.USUARIO);
		q.incluir();
		q.data.setCodigo(cod);
		q.data.setConsulta(SQL);
		// The query's save result is not checked here; it is read back through RelCapa.editar in
		// the first test.
		q.salvar();
		for (String nome : new String[] { "DESCRICAO", "CODIGO" }) {
			RelColuna c = new RelColuna(con, TesteApp.USUARIO);
			c.incluir();
			c.data.setCodigo(cod);
			c.data.setNome(nome);
			c.data.setOrdenar((byte) 1);
			assertEquals(1, c.salvar(), c.getErros().getMensagem());
		}
		RelCampo f = new RelCampo(con, TesteApp.USUARIO);
		f.incluir();
		f.data.setCodigo(cod);
		f.data.setCampo("LOJA");
		f.data.setTipo(13);
		f.salvar();
		return cod;
	}

	@Test
	void relatorioDinamicoCompleto() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM REL_CAPA", "DELETE FROM REL_QUERY", "DELETE FROM REL_COLUNAS", "DELETE FROM REL_CAMPOS",
				"DELETE FROM REL_COMBOBOX_ITEM", "DELETE FROM CONFIG_MENU", "DELETE FROM CONFIG_MENU_ITENS", "DELETE FROM ACESSO_PONTOSSENHA");
		int cod = relatorio(con);
		RelQuery q = new RelQuery(con, TesteApp.USUARIO);
		// A statement that is not a SELECT is refused and salvar returns 0.
		q.data.setConsulta("delete from lojas");
		assertEquals(0, q.salvar());
		// A forbidden keyword after a semicolon is named in the error message.
		q.data.setConsulta("select * from lojas; drop table lojas");
		q.salvar();
		assertTrue(q.getErros().getMensagem().contains("palavra inapropriada: DROP"), q.getErros().getMensagem());
		RelCapa capa = new RelCapa(con, TesteApp.USUARIO);
		capa.editar(cod);
		// The query comes back upper-cased, so it is compared with SQL.toUpperCase().
		assertEquals(SQL.toUpperCase(), capa.data.getQuery());
		RelColuna col = new RelColuna(con, TesteApp.USUARIO);
		col.data.setCodigo(cod);
		col.data.setNome("CODIGO");
		// CODIGO was saved second, and ordemColunaUp moves it to order 1.
		col.ordemColunaUp();
		assertTrue(con.getRecordSet("SELECT 1 FROM REL_COLUNAS WHERE NOME = 'CODIGO' AND ORDEM = 1").next());
		col.data.setOrdenar((byte) 1);
		LinkedHashMap<String, String> campos = new LinkedHashMap<>();
		campos.put("LOJA", "Numero");
		// The query orders by ##DESCRICAO##, so validation passes only when the DESCRICAO column
		// has ordenar set to 1, and fails with 0.
		assertTrue(q.isQueryValida(capa.data.getQuery(), campos, new LinkedList<>(Arrays.asList(colunaDescricao(con, cod, 1)))));
		assertFalse(q.isQueryValida(capa.data.getQuery(), campos, new LinkedList<>(Arrays.asList(colunaDescricao(con, cod, 0)))));
		ComboBoxRel combo = new ComboBoxRel(con);
		combo.getData().setCodigo(cod);
		combo.getData().setCampo("LOJA");
		combo.incluirNovoItem();
		combo.getData().setValor("1");
		combo.getData().setTexto("MATRIZ");
		combo.salvar();
		assertEquals("MATRIZ", combo.editar().get("1"));
		RelCampo f = new RelCampo(con, TesteApp.USUARIO);
		f.data.setCodigo(cod);
		f.data.setCampo("LOJA");
		f.editar();
		// Changing the field away from type 13 drops its combobox items. Setting it back to 13
		// lets items be added again.
		f.data.setTipo(1);
		assertEquals(1, f.salvar(), f.getErros().getMensagem());
		assertTrue(combo.editar().isEmpty());
		f.data.setTipo(13);
		assertEquals(1, f.salvar(), f.getErros().getMensagem());
		combo.incluirNovoItem();
		combo.getData().setValor("1");
		combo.getData().setTexto("MATRIZ");
		combo.salvar();
		// Deleting the field must also delete the combobox values saved for it.
		f.excluir();
		assertFalse(con.getRecordSet("SELECT 1 FROM REL_COMBOBOX_ITEM WHERE CODIGO = " + cod).next(), "combobox values of the deleted field");
		capa.gerarMenu();
		// gerarMenu creates a permission whose code is 900000 plus the report code and links the
		// menu item to it.
		assertTrue(con.getRecordSet("SELECT 1 FROM ACESSO_PONTOSSENHA WHERE CODIGO = " + (900000 + cod)).next());
		assertTrue(con.getRecordSet("SELECT 1 FROM CONFIG_MENU_ITENS WHERE NOME = 'itmRelDinamico" + cod + "' AND PERMISSOES = " + (900000 + cod)).next());
		capa.deletarMenu();
		assertFalse(con.getRecordSet("SELECT 1 FROM CONFIG_MENU WHERE NOME = 'MenuRelDinamico'").next());
		// A new report regenerates the combined MenuRelDinamico entry after deletarMenu removed
		// it.
		capa.editar(relatorio(con));
		capa.gerarMenu();
		assertTrue(con.getRecordSet("SELECT 1 FROM CONFIG_MENU WHERE NOME = 'MenuRelDinamico' AND SEQUENCIAL = 0").next(), "combined entry restored");
	}

	private RelColuna colunaDescricao(Conexao con, int cod, int ordenar) {
		RelColuna c = new RelColuna(con, TesteApp.USUARIO);
		c.data.setCodigo(cod);
		c.data.setNome("DESCRICAO");
		c.data.setOrdenar((byte) ordenar);
		return c;
	}

	@Test
	void exportaEImportaDefinicoesCsv() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM REL_CAPA", "DELETE FROM REL_QUERY", "DELETE FROM REL_COLUNAS", "DELETE FROM REL_CAMPOS");
		int cod = relatorio(con);
		// A title and a mask that contain ';' check that these values survive the CSV round trip
		// intact.
		TesteApp.sql("UPDATE REL_COLUNAS SET TITULO = 'A;B', MASCARA = '#,##0.00;-#,##0.00' WHERE CODIGO = " + cod + " AND NOME = 'CODIGO'");
		File base = new File(CsvRestore.pathBackups);
		// The backup directories are listed beforehand, so the one created by this export can be
		// found afterwards.
		File[] antes = base.listFiles();
		CsvBackup b = new CsvBackup(con, TesteApp.USUARIO);
		// A negative report code is flagged as an error by criticaBackup.
		b.criticaBackup(-1);
		assertTrue(b.data.erros.getErro());
		b.exportarRelatorios(CsvBackup.ONECSVFILE, Collections.singletonList(cod));
		File csv = Arrays.stream(base.listFiles()).filter(d -> antes == null || !Arrays.asList(antes).contains(d))
				.map(d -> new File(d, "REL_DINAMICO.csv")).filter(File::exists).findFirst().get();
		String texto = new String(Files.readAllBytes(csv.toPath()));
		// The export holds the description and the @@finalCapa@@ and @@fim@@ markers that separate
		// the sections.
		assertTrue(texto.contains("LOJAS CR02") && texto.contains("@@finalCapa@@") && texto.contains("@@fim@@"), texto);
		CsvRestore r = new CsvRestore(con, TesteApp.USUARIO);
		r.data.addFilesDinamico(new FileReader(csv));
		r.startRestore((byte) 0);
		assertEquals(0, r.data.getLinhasInseridasCapa(), "a report whose query exists is skipped");
		// With the queries gone, the restore inserts the report under the next code, cod + 1.
		TesteApp.sql("DELETE FROM REL_QUERY");
		r = new CsvRestore(con, TesteApp.USUARIO);
		r.data.addFilesDinamico(new FileReader(csv));
		r.startRestore((byte) 0);
		assertEquals(1, r.data.getLinhasInseridasCapa(), r.data.erros.getMensagem());
		assertTrue(con.getRecordSet("SELECT 1 FROM REL_COLUNAS c JOIN REL_CAPA r ON r.CODIGO = c.CODIGO WHERE r.CODIGO = " + (cod + 1)
				+ " AND r.DESCRICAO = 'LOJAS CR02' AND c.NOME = 'CODIGO'").next());
		assertTrue(con.getRecordSet("SELECT 1 FROM REL_COLUNAS WHERE CODIGO = " + (cod + 1) + " AND NOME = 'CODIGO' AND TITULO = 'A;B' AND MASCARA = '#,##0.00;-#,##0.00'").next());
		assertTrue(con.getRecordSet("SELECT 1 FROM REL_QUERY WHERE CODIGO = " + (cod + 1)).next());
	}
}
