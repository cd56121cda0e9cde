/*
 * Runs one back-office batch job on its own thread by driving VisualStore COM components through
 * JACOB. The caller sets the action code, the connection string, the path and optionally a store,
 * then runs the instance. run joins a COM multithreaded apartment and creates an event component,
 * then picks one private routine by action code. Each routine opens a connection component, passes
 * its connection and parameters objects by reference to the event and job components, starts the
 * event with a code, invokes the job, finishes the event and closes the connection. Static fields
 * are shared by every instance.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.util.Date;

public class Processos implements Runnable {
	
	/**
	 * Set true at the start of run and false at its end; being static, it is shared by every
	 * instance and every thread.
	 */
	public static boolean emUso = false;
	public static int numGeraLojas = 0;
	
	/**
	 * Action code read by the switch in run; values 1 to 10 match the Acoes codes, and any other
	 * value runs no routine.
	 */
	private int acao = 0;
	private String stringConexao = "";
	private String path = "";
	/**
	 * Written only by Abertura when the job reports an error; otherwise it keeps whatever it held
	 * before.
	 */
	private String mensagem = "";
	/**
	 * Zero means all stores; a nonzero value selects a single store in Produtos and
	 * GerarBalancaLoja.
	 */
	private int loja = 0;
	/**
	 * Replaced by each routine with the job component that routine drives.
	 */
	private ActiveXComponent processo = null;
	private Conexao tipoconexao; 

	/**
	 * Created at the start of run and set to null at its end; every routine dereferences it, so
	 * routines work only while run is executing.
	 */
	private ActiveXComponent evento = null;

	/**
	 * Public label and start time that other code can read to show the current step; run resets
	 * both when it finishes.
	 */
	public String nomeprocesso = "Inicializando Processo";
	public Date inicio = UtilDate.now();
	/**
	 * Sent to the event component as its Numero property before any routine runs.
	 */
	public int nroprocesso = 1;
	
	
	/**
	 * The codes match the switch cases in run, but run switches on the int, so callers pass
	 * getAcao() to setAcao.
	 */
	public enum Acoes {
		Abertura(1),
		Produtos(2),
		Prodnovo(3),
		GerarPacote(4),
		LibPictures(5),
		Negativados(6),
		ProdCarga(7),
		CargaBalanca(8),
		BalancaLoja(9),
		ProdAtualiz(10);

	    private final int Acao;

	    private Acoes(int pAcao) {
	        this.Acao = pAcao;
	    }

	    public int getAcao() {
	        return Acao;
	    }
	}
	
	public Processos(Conexao conexao) {
		this.tipoconexao = conexao;
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Event code 1. This is the only routine that reads the job's Erros object.
	 */
	private void Abertura() {
		
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsInicioDia");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		// putRef hands over the same connection object by reference, so the event and the job
		// share one open connection.
		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",1);
		processo.invoke("parametrizar", this.tipoconexao.getTipoConexao());
		processo.invoke("IniciarDia",conexao.getProperty("path"));
		
		evento.invoke("finalizar");
		
		// Wraps the Erros dispatch so its Erro flag and Mensagem can be read; mensagem is set only
		// when Erro is true.
		ActiveXComponent erro = new ActiveXComponent (processo.getProperty("Erros").toDispatch());
		if (erro.getProperty("Erro").getBoolean()){
			this.mensagem = erro.invoke("Mensagem").getString();
		}

		// Closing comes after the error read, so the job's state is read before its connection
		// goes away.
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
	}

	/**
	 * tipo comes from run as 0, 1, 7 or 10, and the event code is 2+tipo: 0 gives 2, 1 gives 3, 7
	 * gives 9 and 10 gives 12.
	 */
	private void Produtos(int tipo) {
		
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsGeraProdutos");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",2+tipo);
		
		// GerarProdutos always runs first, followed by either the single-store or the all-stores
		// variant, chosen by loja.
		processo.invoke("GerarProdutos",new Variant(tipo),conexao.getProperty("path"));
		if (loja != 0) {
			processo.invoke("GerarProdutosLoja",new Variant(tipo),conexao.getProperty("path"),new Variant(loja));
		} else {
			processo.invoke("GerarProdutosTodasLojas",new Variant(tipo),conexao.getProperty("path"));
		}	
		
		// Only tipo 1 (next day, action 3) calls LiberarInicioDia.
		if (tipo == 1) {
			processo.invoke("LiberarInicioDia");
		}
		// Load types 7 and 10 also release the PDV load, for one store when loja is set and for
		// all stores otherwise.
		if (tipo == 7 || tipo == 10) {
			if (loja == 0) {
				processo.invoke("LiberaCargaPdv",conexao.getProperty("path"));
			} else {
				processo.invoke("LiberaCargaPdvLoja",new Variant(loja),conexao.getProperty("path"));
			}
		}
		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
	}
	
	/**
	 * Event code 4. For action 4, run calls LiberarImagens right after this.
	 */
	private void GerarPacote() {
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsGeraLoteJava");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",4);
		processo.invoke("parametrizar", this.tipoconexao.getTipoConexao());
		processo.invoke("GerarLote",conexao.getProperty("path"));
		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
	}
	
	/**
	 * Uses the same job component class as Produtos, with event code 5, and always covers all
	 * stores, whatever loja holds.
	 */
	private void LiberarImagens() {
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsGeraProdutos");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",5);
		
		processo.invoke("LiberaPictureTodasLojas",conexao.getProperty("path"));
		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
	}
	
	private void GerarBalanca() {
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsGeraBalanca");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",8);
		
		processo.invoke("parametrizar", this.tipoconexao.getTipoConexao());
		// Arguments are passed as one array: two zeros, then the path.
		processo.invoke("GerarBalanca",new Variant[]{new Variant(0),new Variant(0), conexao.getProperty("path")});

		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
		
	}
	
	private void GerarBalancaLoja() {
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsGeraBalanca");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("openParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",9);

		processo.invoke("parametrizar", this.tipoconexao.getTipoConexao());
		// A nonzero store passes 2 and the store number. Zero passes the same arguments as
		// GerarBalanca, so the only difference is event code 9.
		if (loja != 0) {
			processo.invoke("GerarBalanca",new Variant[]{new Variant(2),new Variant(loja), conexao.getProperty("path")});
		} else {
			processo.invoke("GerarBalanca",new Variant[]{new Variant(0),new Variant(0), conexao.getProperty("path")});
		}
		
		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
		
	}
	
	/**
	 * Event code 6, for all stores regardless of loja; it is public but still needs evento, which
	 * only run creates.
	 */
	public void GerarLista() {
		ActiveXComponent conexao = new ActiveXComponent("VisualStore.clsConexoes");
		processo = new ActiveXComponent("VisualStore.clsListaNegra");
		
		conexao.setProperty("path", path);
		conexao.setProperty("strConexao",stringConexao);
		conexao.invoke("openConexao");
		conexao.invoke("OpenParametros");

		Dispatch.putRef(evento.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "conexao", conexao.getProperty("conexao"));
		Dispatch.putRef(processo.getObject(), "parametros", conexao.getProperty("parametros"));
		Dispatch.putRef(processo.getObject(), "evento", evento.getObject());
		
		evento.invoke("parametrizar",this.tipoconexao.getTipoConexao());
		evento.invoke("iniciar",6);
		
		processo.invoke("GerarListaNegraTodasLojas", conexao.getProperty("path"));
		
		evento.invoke("finalizar");
		
		conexao.invoke("closeConexao");
		conexao.invoke("closeParametros");
		
	}

	public void run() {
		
		this.inicio = UtilDate.now();
		
		// The thread must join a COM apartment before any component is created on it; the Release
		// below pairs with this call.
		ComThread.InitMTA();
		evento = new ActiveXComponent("VisualStore.clsEventoBanco");
		evento.setProperty("Numero", this.nroprocesso);
		// An Exception from any COM call is printed and swallowed, so the cleanup after the catch
		// still runs and mensagem is not set.
		try {

			emUso = true;
			
			switch (acao) {
				case 1: {
					nomeprocesso = "Abertura de Dia";
					Abertura();
					break;
				}
				case 2: {
					nomeprocesso = "Geração de Produtos para o Dia Atual";
					Produtos(0);
					break;
				}
				case 3: {
					nomeprocesso = "Geração de Produtos para o Dia Seguinte";
					Produtos(1);
					break;
				}
				// Runs two jobs in sequence, updating nomeprocesso between them so observers see
				// the current step.
				case 4: {
					nomeprocesso = "Geração de Pacotes";
					GerarPacote();
					nomeprocesso = "Liberação de Imagens";
					LiberarImagens();
					break;
				}
				case 5: {
					nomeprocesso = "Liberação de Imagens";
					LiberarImagens();
					break;
				}
				case 6: {
					nomeprocesso = "Geração de Clientes Negativados";
					GerarLista();
					break;
				}
				case 7: {
					nomeprocesso = "Geração de Produtos para o Dia Atual com Carga";
					Produtos(7);
					break;
				}
				case 8: {
					nomeprocesso = "Geração de Arquivo de Balança";
					GerarBalanca();
					break;
				}
				case 9: {
					nomeprocesso = "Geração de Arquivo de Balança para Loja";
					GerarBalancaLoja();
					break;
				}
				case 10: {
					nomeprocesso = "Atualização de Arquivo de Produtos Atual com Carga";
					Produtos(10);
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 				

		// Resets the shared state for the next run. inicio now holds the end time and the label
		// returns to its default.
		evento = null;
		ComThread.Release();
		emUso = false;
		this.inicio = UtilDate.now();
		this.nomeprocesso = "Inicializando Processo";
	}
	
	public int getAcao() {
		return acao;
	}
	
	/**
	 * Stored as given with no check; it takes effect on the next run.
	 */
	public void setAcao(int pacao) {
		acao = pacao;
	}

	public String getConexao() {
		return stringConexao;
	}
	
	public void setConexao(String pconexao) {
		stringConexao = pconexao;
	}

	public String getMensagem() {
		return mensagem;
	}
	
	public void setMensagem(String pmensagem) {
		mensagem = pmensagem;
	}

	public String getPath() {
		return path;
	}
	
	public void setPath(String ppath) {
		path = ppath;
	}
	
	public void setLoja(int pLoja) {
		loja = pLoja;
	}
}
