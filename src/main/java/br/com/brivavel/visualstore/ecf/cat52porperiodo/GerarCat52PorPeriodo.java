/*
 * Generates Cat52 files over a date range by driving COM components through Jacob on a background
 * thread. The job settings (store, terminal, start and end dates) and the progress state (emUso,
 * valor, descricao) are static, so every instance shares them. A caller sets them with the static
 * setters, then builds an instance, which the constructor refuses while emUso is true. Calling
 * start then spawns a thread that executes run. Store 0 means every active store, and messages
 * from each COM run collect in the instance's erro.
 */
package br.com.brivavel.visualstore.ecf.cat52porperiodo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class GerarCat52PorPeriodo extends Conexao implements Runnable{
	/**
	 * Set to true only when run begins, not at construction. It is cleared when run ends or when a
	 * COM call fails.
	 */
	private static boolean emUso = false;
 	private static String descricao;
 	/**
 	 * Progress counter. run sets it to 1 and resets it to 0 on a normal end, and each getValor
 	 * call adds one before returning.
 	 */
 	private static int valor = 0;
 	private static Date dataini = UtilDate.now();
 	private static Date datafim = UtilDate.now();
 	private static int loja = 0;
 	private static int pdv = 0;
	private ActiveXComponent objConexao = null;
	private ActiveXComponent objGeraCat52 = null;
	public Erros erro = new Erros();


	public GerarCat52PorPeriodo(Conexao con,int usuario) {
		if (emUso) {
			throw new IllegalStateException("O Processo está já esta sendo utilizado.");
		}
		super.setConexao(con);
		super.setUsuario(usuario);
	}

	private void gerarArquivo(Date dataini, Date datafim,int loja, int pdv) {
		// Output folder uses the given store, padded to six digits, e.g. store 7 gives lj000007,
		// also when looping over all stores.
		String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj"+Funcoes.format(loja, "000000")+"\\";
		try {
			// Each call opens and releases its own COM apartment on the current thread, so calls
			// made from the loop in run do not share COM state.
			ComThread.InitMTA();
			objConexao = new ActiveXComponent("VisualStore.clsConexoes");
			// The connection string points at ParamCentral.mdb under the same configured path.
			objConexao.setProperty("StrConexao", Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())+"vmix\\dataisp\\ParamCentral.mdb");

			objConexao.invoke("OpenConnection");
			objGeraCat52 = new ActiveXComponent("VisualStore.clsGeraCat52PorPeriodo");
			// The generator receives three properties read from the connection object, so
			// OpenConnection must already have run.
			objGeraCat52.invoke("conexao", new Variant[]{objConexao.getProperty("adoBSP"),objConexao.getProperty("adoLog"),objConexao.getProperty("Parametros")});
			objGeraCat52.invoke("Parametrizar", new Variant[]{new Variant(loja), new Variant(dataini),new Variant(datafim),new Variant(path),new Variant(objConexao.invoke("getTipoConexao").getByte()),new Variant(pdv)});
			objGeraCat52.invoke("Gerar");
			ActiveXComponent objErro = new ActiveXComponent(objGeraCat52.getProperty("Erros").toDispatch());
			if (objErro.getProperty("Erro").getBoolean()) {
				String msgerro = objErro.invoke("Mensagem").getString();
				if (!"".equals(msgerro)) {
					// The COM message is split on line feed, so a three-line message becomes three
					// entries in erro.
					String[] msg = msgerro.split(Funcoes.chr(10));
					for (String string : msg) {
						erro.gerarErro(string);
					}
				}
			}
			// Skipped when an exception jumps to the catch, which only releases the COM thread.
			objConexao.invoke("closeConnection");
			ComThread.Release();
		} catch(Exception e) {
			emUso = false;
			erro.gerarErro(e.getMessage());
			ComThread.Release();
		}
	}


	/**
	 * synchronized locks only this instance. Other instances rely on the static emUso flag
	 * instead.
	 */
	public synchronized void run() {
		try {
			erro.inicializar();
			emUso = true;
			valor = 1;
			// this.loja, this.pdv and the dates all read the static fields set through setLoja,
			// setPdv, setDataini and setDatafim.
			if (this.loja == 0) {
				// With store 0, each active store returned by AutomacaoAuxiliar gets its own
				// generation with terminal 0. descricao is rewritten before each one, so store 5
				// shows as 005.
				for (Integer loja : AutomacaoAuxiliar.getLojasAtivas(this,super.getUsuario())) {
					GerarCat52PorPeriodo.descricao = "Gerando arquivo para a loja: "+Funcoes.format(loja.intValue(),"000")+" periodo entre "+UtilDate.format(this.dataini,"dd/MM/yyyy")+" "+UtilDate.format(this.datafim,"dd/MM/yyyy");
					gerarArquivo(GerarCat52PorPeriodo.dataini,GerarCat52PorPeriodo.datafim,loja,0);
				}
			} else {
				GerarCat52PorPeriodo.descricao = "Gerando arquivo para a loja: "+Funcoes.format(this.loja,"000")+" periodo entre "+UtilDate.format(this.dataini,"dd/MM/yyyy")+" "+UtilDate.format(this.datafim,"dd/MM/yyyy");
				if (this.pdv ==0) {
					gerarArquivo(GerarCat52PorPeriodo.dataini,GerarCat52PorPeriodo.datafim,this.loja,0);
				} else {
					gerarArquivo(GerarCat52PorPeriodo.dataini,GerarCat52PorPeriodo.datafim,this.loja,this.pdv);
				}
			}
			// Not reached if an exception escapes; the catch below then clears emUso.
			emUso = false;
			valor = 0;
		} catch (Exception e) {
			emUso = false;
			erro.gerarErro(e.getMessage());
		}

	}


	/**
	 * Returns at once. Completion shows as isEmUso turning false, and any messages land in erro.
	 */
	public void start() {
		try {
			Thread execucao = new Thread(this);
			execucao.start();
		} catch (Exception e) {
			erro.gerarErro(e.getMessage());
		}
   }


	public static boolean isEmUso() {
		return emUso;
	}

	/**
	 * Increments before returning, so after run sets the counter to 1 the first call returns 2.
	 * Pollers see a rising count, not a percentage.
	 */
	public static int getValor() {
		valor++;
		return valor;
	}

	public static void setValor(int valor) {
		GerarCat52PorPeriodo.valor = valor;
	}

	public static String getDescricao() {
		return descricao;
	}

	public static Date getDataini() {
		return dataini;
	}

	public static void setDataini(Date dataini) {
		GerarCat52PorPeriodo.dataini = dataini;
	}

	public static Date getDatafim() {
		return datafim;
	}

	public static void setDatafim(Date datafim) {
		GerarCat52PorPeriodo.datafim = datafim;
	}

	public static int getLoja() {
		return loja;
	}

	public static void setLoja(int loja) {
		GerarCat52PorPeriodo.loja = loja;
	}

	public static int getPdv() {
		return pdv;
	}

	public static void setPdv(int pdv) {
		GerarCat52PorPeriodo.pdv = pdv;
	}
}
