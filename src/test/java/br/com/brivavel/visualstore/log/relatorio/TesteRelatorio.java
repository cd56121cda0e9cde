package br.com.brivavel.visualstore.log.relatorio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.maxicode.core.Conexao;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

/** Helpers of the report tests: the sales rows of store 77 on 05/03/2024, filters, a report's PDF text and CSV. */
public final class TesteRelatorio {

	/**
	 * INI and FIM bound March 2024; DIA is the one day the loaded sales rows fall on.
	 */
	public static final Date INI = data("2024-03-01"), DIA = data("2024-03-05"), FIM = data("2024-03-31");
	private static String carregado;

	public static Date data(String s) {
		// Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss", so s must be "yyyy-MM-dd"; the result is
		// local midnight.
		return Timestamp.valueOf(s + " 00:00:00");
	}

	public static Conexao bsp() throws Exception {
		Conexao c = TesteApp.iniciar();
		c.setUsuario(TesteApp.USUARIO);
		// the rows are loaded again for each test class, since other classes' tests change some of them
		String classe = StackWalker.getInstance().walk(s -> s.map(StackWalker.StackFrame::getClassName).filter(n -> n.endsWith("Test")).findFirst().orElse(""));
		// The caller is the first frame whose class name ends in "Test". Each new such class
		// reloads the rows, so a test class whose name lacks that ending shares one load under "".
		if (!classe.equals(carregado)) {
			TesteApp.sql(new String(Files.readAllBytes(Paths.get("src/test/resources/rl-dados.sql")), "UTF-8"));
			new File("target/rl").mkdirs();
			carregado = classe;
		}
		return c;
	}

	/**
	 * bsp() runs first so the rows are in place before the log connection is handed out.
	 */
	public static Conexao log() throws Exception {
		bsp();
		Conexao c = Application.getInstance().getConexaoLog();
		c.setUsuario(TesteApp.USUARIO);
		return c;
	}

	public static Conexao est() throws Exception {
		bsp();
		return Application.getInstance().getConexaoEstatistica();
	}

	/** Calls each setter named (pairs name, value) that r has, converting numbers to its type. */
	public static <T> T set(T r, Object... v) throws Exception {
		// v holds name/value pairs, so its length must be even. A name with no setter on r is
		// skipped silently, which lets filtros list every name variant the reports use.
		for (int i = 0; i < v.length; i += 2)
			for (Method m : r.getClass().getMethods())
				if (m.getName().equals("set" + v[i]) && m.getParameterCount() == 1) {
					Class<?> t = m.getParameterTypes()[0];
					Object x = v[i + 1];
					if (x instanceof Number) {
						Number n = (Number) x;
						// This converts, for example, the literal 77 to short 77 for a short
						// setter or to "77" for a String one. int and Integer setters, and
						// non-numbers such as Date or Boolean, get the value unchanged.
						x = t == short.class ? (Object) n.shortValue() : t == byte.class ? (Object) n.byteValue() : t == long.class ? (Object) n.longValue()
								: t == String.class ? n.toString() : t == double.class || t == Double.class ? (Object) n.doubleValue() : t == float.class ? (Object) n.floatValue() : x;
					}
					m.invoke(r, x);
					// Only the first matching one-argument setter found is called, and getMethods
					// returns them in no fixed order.
					break;
				}
		return r;
	}

	/** The usual filters: March 2024, store 77, POS 1 to 99, every operator, the test user. */
	public static <T> T filtros(T r) throws Exception {
		return set(r, "PeriodoIni", INI, "PeriodoFim", FIM, "DataIni", INI, "DataFim", FIM, "DataInicial", INI, "DataFinal", FIM, "Data", DIA, "LojaIni", 77,
				"LojaFim", 77, "LojaInicio", 77, "LojaFinal", 77, "Loja", 77, "PdvIni", 1, "PdvFim", 99, "PdvInicio", 1, "OperadorIni", 0, "OperadorFim", 999999,
				"UsuarioIni", 0, "UsuarioFim", 999999, "Usuario", TesteApp.USUARIO, "Asc", true);
	}

	/** Prints the report to target/rl/ and returns the text of its pages. */
	public static String pdf(br.com.brivavel.generico.relatorios.BaseRelPdf r) throws Exception {
		File f = new File("target/rl/" + r.getClass().getSimpleName() + ".pdf");
		f.getParentFile().mkdirs();
		r.Imprimir(f.getPath());
		return texto(f.getPath());
	}

	/** The text of the pages of a PDF file. */
	public static String texto(String arquivo) throws Exception {
		PDDocument doc = PDDocument.load(new File(arquivo));
		try {
			return new PDFTextStripper().getText(doc);
		} finally {
			doc.close();
		}
	}

	/** Runs gerarExcel(response, more...) and returns what it wrote. */
	public static String csv(Object r, Object... mais) throws Exception {
		StringWriter s = new StringWriter();
		PrintWriter w = new PrintWriter(s);
		// getWriter hands out w, so the CSV lands in s. Boolean methods answer false because a
		// null can't be unboxed; every other call returns null.
		Object resp = Proxy.newProxyInstance(TesteRelatorio.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? w : m.getReturnType() == boolean.class ? false : null);
		Object[] a = new Object[mais.length + 1];
		a[0] = resp;
		System.arraycopy(mais, 0, a, 1, mais.length);
		// Every gerarExcel overload taking the response plus mais.length arguments is run. If none
		// matches, the result is "".
		for (Method m : r.getClass().getMethods())
			if (m.getName().equals("gerarExcel") && m.getParameterCount() == a.length)
				m.invoke(r, a);
		// The writer is flushed before s is read, so text still in the PrintWriter isn't lost.
		w.flush();
		return s.toString();
	}

	public static void tem(String texto, String... partes) {
		for (String p : partes)
			assertTrue(texto.contains(p), p + " not in:\n" + texto);
	}
}
