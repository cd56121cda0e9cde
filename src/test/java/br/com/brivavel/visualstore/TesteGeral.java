package br.com.brivavel.visualstore;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.pdv.Responde;
import br.com.brivavel.visualstore.processo.pdv.caller.ChamarRemoto;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

/** Helpers of the tests: store 9001, its customer, the test user and single values. */
public final class TesteGeral {

	public static final int LOJA = 9001;
	public static final long CPF = 12345678909L;

	/**
	 * Every call adds the grants and creates the store, operator-store link, customer and
	 * parameter 1001 only when missing, then sets the test user.
	 */
	public static Conexao con(int... pontos) throws Exception {
		Conexao c = TesteApp.iniciar();
		TesteApp.conceder(pontos);
		TesteApp.sql(novo("LOJAS (CODIGO, RAZAOSOCIAL, DESCRICAO, CIDADE, UF, CGC, ATIVO)", LOJA + ", 'LOJA TESTE LTDA', 'LOJA TESTE', "
				+ "'CAMPINAS', 'SP', 11222333000181, 1", "CODIGO = " + LOJA), novo("ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO)",
				TesteApp.USUARIO + ", " + LOJA, "CODIGOOPERADOR = " + TesteApp.USUARIO + " AND CODIGO = " + LOJA),
				novo("NFCE_CLIENTES (CPF, NOME, CIDADE, ESTADO)", CPF + ", 'CLIENTE TESTE', 'CAMPINAS', 'SP'", "CPF = " + CPF),
				novo("PARAMETROS_BSP (ID, LOJA, PARAMETRO)", "1001, 0, 'A4;SIM;0;60;60;NAO;NAO;P;0;0;NAO;'", "ID = 1001 AND LOJA = 0"));
		c.setUsuario(TesteApp.USUARIO);
		return c;
	}

	/** An INSERT of one row unless the table already has a row matching onde. */
	public static String novo(String tabelaColunas, String valores, String onde) {
		// novo("LOJAS (CODIGO)", "9001", "CODIGO = 9001") gives INSERT INTO LOJAS (CODIGO) SELECT
		// 9001 WHERE NOT EXISTS (SELECT 1 FROM LOJAS WHERE CODIGO = 9001). The table name is the
		// text before the first space.
		return "INSERT INTO " + tabelaColunas + " SELECT " + valores + " WHERE NOT EXISTS (SELECT 1 FROM " + tabelaColunas.split(" ")[0]
				+ " WHERE " + onde + ")";
	}

	/** Reads the test settings again, after a class of the program pointed Application at its own file. */
	public static void conf() {
		Application.ArquivoConf = "src/test/resources/VM_VisualStore_Adm_test.conf";
		Application.initialize();
	}

	/** POSTs acao and mensagem to the responde.jsp page of a package, as the stores' machines do. */
	public static String post(String pacote, String acao, String mensagem) throws Exception {
		// The property marks the server as started, so Responde.iniciar runs once per JVM.
		if (System.getProperty("pc.servidor") == null) {
			Responde.iniciar();
			System.setProperty("pc.servidor", "1");
		}
		return new ChamarRemoto().sendPost("http://127.0.0.1:" + new ChamarRemoto().getPort() + "/vm_visualstore_adm/br/com/brivavel/visualstore/"
				+ pacote + "/responde.jsp", acao, mensagem, "");
	}

	/** First column of the first row as text, null when there is no row. */
	public static String valor(String select) throws Exception {
		IRecordSet r = TesteApp.iniciar().getRecordSet(select);
		// Only the first row is read; a SQL NULL also gives null.
		String v = r.next() ? r.getResultSet().getString(1) : null;
		r.close();
		return v;
	}

	/** A response whose body goes to out, as the screens hand reports one. */
	public static HttpServletResponse resposta(ByteArrayOutputStream out) {
		ServletOutputStream sos = new ServletOutputStream() {
			// Only the single-byte write is given; bulk writes pass through it byte by byte.
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			// isReady is always true, so no listener is needed.
			public void setWriteListener(WriteListener l) {
			}
		};
		// Autoflush acts on println, printf and format only; after print the writer must be
		// flushed before out is read.
		PrintWriter pw = new PrintWriter(out, true);
		// Every other method returns null, so a method with a primitive return type, such as
		// getStatus, throws NullPointerException.
		return (HttpServletResponse) Proxy.newProxyInstance(TesteGeral.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(o, m, a) -> m.getName().equals("getOutputStream") ? sos : m.getName().equals("getWriter") ? pw : null);
	}

	/** The text of a PDF. */
	public static String textoPdf(byte[] pdf) throws Exception {
		try (PDDocument d = PDDocument.load(new ByteArrayInputStream(pdf))) {
			return new PDFTextStripper().getText(d);
		}
	}
}
