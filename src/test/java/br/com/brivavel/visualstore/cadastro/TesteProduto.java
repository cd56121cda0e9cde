package br.com.brivavel.visualstore.cadastro;

import java.io.File;
import java.nio.file.Files;

/** Shared set-up of the product tests: store 901 (UF SP), products, files and who changes the rows. */
final class TesteProduto {
	/**
	 * An upsert. A rerun keeps store 901 but resets UF, name and ATIVO = 1 to what the tests
	 * expect.
	 */
	static final String LOJA = "INSERT INTO LOJAS (CODIGO, DESCRICAO, RAZAOSOCIAL, UF) VALUES (901, 'LOJA 901', 'LOJA TESTE LTDA', 'SP') ON CONFLICT (CODIGO) DO UPDATE SET UF = 'SP', RAZAOSOCIAL = 'LOJA TESTE LTDA', ATIVO = 1";

	/** Takes right ponto away from the test user. */
	static String sem(int ponto) {
		return "DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = " + TesteCadastro.USUARIO + " AND PONTO = " + ponto;
	}

	static String produto(long id, String desc) {
		// Inserts only when the id is absent, so an existing product keeps its columns. desc goes
		// between single quotes as is, so it must not contain one.
		return "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA, DESCRICAO_REDUZIDA, FABRICACAO_PROPRIA) SELECT " + id + ", '" + desc + "', 'R', 0 WHERE NOT EXISTS (SELECT 1 FROM PRODUTOS WHERE PRODUTO_ID = " + id + ")";
	}

	/** Writes a file under target/cm/. */
	static File arquivo(String nome, String texto) throws Exception {
		// The path is relative to the working directory. Parents are created, and an existing file
		// of the same name is overwritten.
		File f = new File("target/cm/" + nome);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes("UTF-8"));
		return f;
	}
}
