// Replacement for the missing library br.com.brivavel.generico.conexao.
package br.com.brivavel.generico.conexao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The settings file (KEY=VALUE lines, # comments) and the connections it names:
 * CONEXAO.&lt;NOME&gt;.URL/USUARIO/SENHA. A name without settings uses PRINCIPAL's. The getConexao...
 * methods share one connection of each name per thread, so concurrent requests keep their own
 * transactions.
 */
public class Application {
	public static String ArquivoConf = "VM_VisualStore_Adm.conf";
	public static boolean Inicializou;
	public static int logacesso;

	private static final Application instancia = new Application();
	private final Map<String, String> parametros = new HashMap<>();
	private final ThreadLocal<Map<String, Conexao>> compartilhadas = ThreadLocal.withInitial(HashMap::new);
	private final Set<Conexao> novas = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	public static Application getInstance() {
		return instancia;
	}

	/** Reads ArquivoConf; when it can't be read the settings read before stay. */
	public static void initialize() {
		try {
			Map<String, String> lidos = new HashMap<>();
			for (String linha : new String(Files.readAllBytes(Paths.get(ArquivoConf)), StandardCharsets.UTF_8).split("\r?\n")) {
				int i = linha.indexOf('=');
				if (!linha.trim().startsWith("#") && i > 0) lidos.put(linha.substring(0, i).trim(), linha.substring(i + 1).trim());
			}
			synchronized (instancia) {
				instancia.parametros.clear();
				instancia.parametros.putAll(lidos);
			}
			Inicializou = true;
		} catch (IOException e) {
			System.err.println("Arquivo de configuracao nao lido: " + ArquivoConf + " (" + e + ")");
		}
	}

	public synchronized String getParametro(String chave) {
		return parametros.get(chave);
	}

	/** A new connection of that name, or null (after logging why) when it can't be opened. */
	public Conexao getNovaConexao(String nome) {
		String chave = "CONEXAO." + nome.toUpperCase() + ".";
		if (getParametro(chave + "URL") == null) chave = "CONEXAO.PRINCIPAL.";
		Conexao c = new Conexao();
		try {
			c.openConexao(getParametro(chave + "URL"), getParametro(chave + "USUARIO"), getParametro(chave + "SENHA"));
		} catch (SQLException e) {
			System.err.println("Conexao " + nome + " nao aberta: " + e.getMessage());
			return null;
		}
		novas.add(c);
		return c;
	}

	/**
	 * A handle on the connection of that name that this thread shares. A user set on such a handle
	 * (the signed-in user a screen sets) is kept for the thread: later handles carry it.
	 */
	private Conexao getConexao(String nome) {
		Conexao base = compartilhadas.get().get(nome);
		if (base == null) {
			base = getNovaConexao(nome);
			if (base == null) return null;
			novas.remove(base);
			compartilhadas.get().put(nome, base);
		}
		Conexao compartilhada = base;
		Conexao c = new Conexao() {
			@Override
			public void setUsuario(int usuario) {
				super.setUsuario(usuario);
				compartilhada.setUsuario(usuario);
			}
		};
		c.setConexao(base);
		return c;
	}

	public Conexao getConexaoPrincipal() {
		return getConexao("PRINCIPAL");
	}

	public Conexao getConexaoLog() {
		return getConexao("LOG");
	}

	public Conexao getConexaoEstatistica() {
		return getConexao("ESTATISTICA");
	}

	public Conexao getNovaConexao() {
		return getNovaConexao("PRINCIPAL");
	}

	public Conexao getNovaConexaoLog() {
		return getNovaConexao("LOG");
	}

	public Conexao getNovaConexaoEstatistica() {
		return getNovaConexao("ESTATISTICA");
	}

	/** The stores' parameter database: PostgreSQL here, typed MS Access as the program's own is (RepositoryCRUD reads no type 3). */
	public Conexao getNovaConexaoMdb() {
		Conexao c = getNovaConexao("MDB");
		if (c != null) c.setTipoConexao(EnmBancoDadosTipo.MSACESS.getTipo());
		return c;
	}

	/** Closes a connection got from a getNova... method; the shared ones stay open. */
	public void closeConexao(Conexao conexao) {
		if (conexao == null || !novas.remove(conexao)) return;
		try {
			conexao.close();
		} catch (SQLException e) {
			System.err.println(e.getMessage());
		}
	}

	/** Closes the connections this thread shares. */
	public void close() {
		for (Conexao c : compartilhadas.get().values()) {
			novas.add(c);
			closeConexao(c);
		}
		compartilhadas.get().clear();
	}
}
