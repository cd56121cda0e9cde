/*
 * Generates the VMEST statistics file for a store and date, but only after checking that the
 * connection's user holds the generation permission. gerarArquivo launches an external executable
 * with a pipe-separated command and logs its output. gerarArquivoAnt drives a COM component
 * through JACOB instead. The constructor binds the shared Conexao and the user that both methods
 * use for the permission check.
 */
package br.com.brivavel.visualstore.estatistica.geravmest;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

public class GeraVMEST {
	
	private ActiveXComponent objGeraVMEst = null;
	private Conexao con = new Conexao();
	
	public static final byte TIPO_TEMPORARIO = 1;
	public static final byte TIPO_FINAL = 2;
	public static final byte TIPO_SOLICITADO_CENTRAL = 3;
	/**
	 * Read from the automation parameter once per instance and prefixed to the executable name
	 * when the command is built.
	 */
	public String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
	
	public GeraVMEST(Conexao ConEst, int usuario) {
		con.setConexao(ConEst);
		con.setUsuario(usuario);			
	}
	
	public boolean gerarArquivo(int loja, Date data, int tipoArqui){
		if (!con.permissao(Pontos_Senha.PROCESSOS_GERAR_VMEST)) {
			return false;
		}
		
		// The command takes a single pipe-separated argument: for store 31 and user 7 it reads
		// execute|gerar_vmest|0|7|31| followed by the date as dd/MM/yyyy.
		ProcessBuilder pBuilder = new ProcessBuilder(path + Sistema.getVisualStoreExe(),
					"execute|gerar_vmest|" + String.valueOf(0) + "|" + String.valueOf(con.getUsuario()) + "|"
					+ String.valueOf(loja) + "|" + UtilDate.format(data, "dd/MM/yyyy"));
		
		// Stderr is merged into stdout so one reader drains both. Reading to the end of the stream
		// before waitFor keeps the child from blocking on a full pipe.
		pBuilder.redirectErrorStream(true);
		
		try {
			Process p = pBuilder.start();
		 
			String line = null;
		 
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		 
			while ((line = reader.readLine()) != null) {
				Sistema.log.write("ProcessBuilder: " + line);
			}
		 
			// Returns true once the process ends, whatever its exit code; only an exception while
			// starting, reading or waiting gives false.
			p.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;				
		} 
		
		return true;		
		
	}
	
	public boolean gerarArquivoAnt(int loja, Date data, int tipoArqui){
		if (!con.permissao(Pontos_Senha.PROCESSOS_GERAR_VMEST)) {
			return false;
		}
		
		// InitMTA joins this thread to the COM multithreaded apartment; the finally block pairs it
		// with Release, after calling Encerrar on the component.
		ComThread.InitMTA();
		objGeraVMEst = new ActiveXComponent("vmxEstatistica.ClsGeraVMEST");
		objGeraVMEst.invoke("Inicializar");
		objGeraVMEst.invoke("Parametrizar", new Variant(con.getTipoConexao()), new Variant(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())));
		
		try {
			objGeraVMEst.invoke("GeraArquivo", new Variant(loja), new Variant(data), new Variant(tipoArqui));
			objGeraVMEst.invoke("GeraProduto", new Variant(loja), new Variant(data), new Variant(tipoArqui));
		}catch(Exception e){
			Sistema.log.write("Erro ao gerar VMEST -> Loja " + loja  + ";Data " + UtilDate.format(data, "dd/MM/yyyy") + ";TipoArq " + tipoArqui);
			e.printStackTrace();
			return false;
		}finally {
			objGeraVMEst.invoke("Encerrar");
			ComThread.Release();
		}
		
		return true;	
	}
	
	
	public static void main(String[] args) {
		
		// Standalone run: loads the configuration, generates the file once for a fixed store and
		// date, and logs OK or the error text.
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
		Application.initialize();
		GeraVMEST obj = new GeraVMEST(Application.getInstance().getConexaoEstatistica(), 999999);
		if (obj.gerarArquivo(31, UtilDate.strToDate("17/04/2010", "dd/MM/yyyy"), 0)){
			Sistema.log.write("OK");
		}else{
			Sistema.log.write("Erro ao gerar arquivo");
		} 
		
	}

}
