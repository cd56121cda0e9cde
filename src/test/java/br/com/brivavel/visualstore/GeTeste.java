package br.com.brivavel.visualstore;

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

/** Helpers of part GE's tests: store 9001, its customer, the test user and single values. */
public final class GeTeste {

	public static final int LOJA = 9001;
	public static final long CPF = 12345678909L;

	public static Conexao con(int... pontos) throws Exception {
		Conexao c = TesteApp.iniciar();
		TesteApp.conceder(pontos);
		TesteApp.sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, DESCRICAO, CIDADE, UF, CGC, ATIVO) VALUES (" + LOJA
				+ ", 'LOJA TESTE LTDA', 'LOJA TESTE', 'CAMPINAS', 'SP', 11222333000181, 1) ON CONFLICT DO NOTHING",
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + TesteApp.USUARIO + ", " + LOJA + ") ON CONFLICT DO NOTHING",
				"INSERT INTO NFCE_CLIENTES (CPF, NOME, CIDADE, ESTADO) VALUES (" + CPF + ", 'CLIENTE TESTE', 'CAMPINAS', 'SP') ON CONFLICT DO NOTHING",
				"INSERT INTO PARAMETROS_BSP (ID, LOJA, PARAMETRO) SELECT 1001, 0, 'A4;SIM;0;60;60;NAO;NAO;P;0;0;NAO;' "
						+ "WHERE NOT EXISTS (SELECT 1 FROM PARAMETROS_BSP WHERE ID = 1001 AND LOJA = 0)");
		c.setUsuario(TesteApp.USUARIO);
		return c;
	}

	/** First column of the first row as text, null when there is no row. */
	public static String valor(String select) throws Exception {
		IRecordSet r = TesteApp.iniciar().getRecordSet(select);
		String v = r.next() ? r.getResultSet().getString(1) : null;
		r.close();
		return v;
	}

	/** A response whose body goes to out, as the screens hand reports one. */
	public static HttpServletResponse resposta(ByteArrayOutputStream out) {
		ServletOutputStream sos = new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener l) {
			}
		};
		PrintWriter pw = new PrintWriter(out, true);
		return (HttpServletResponse) Proxy.newProxyInstance(GeTeste.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(o, m, a) -> m.getName().equals("getOutputStream") ? sos : m.getName().equals("getWriter") ? pw : null);
	}

	/** The text of a PDF. */
	public static String textoPdf(byte[] pdf) throws Exception {
		try (PDDocument d = PDDocument.load(new ByteArrayInputStream(pdf))) {
			return new PDFTextStripper().getText(d);
		}
	}
}
