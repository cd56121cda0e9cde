/*
 * Appends timestamped lines to per-topic log files under the central path's vmix/log/tomcat
 * folder, and rotates files that reach LOGSIZE. Each public writeX method, with or without a
 * process id, picks a tag and a file name and passes them to etapa. etapa builds the line, rotates
 * through zipLog when needed, and appends. Rotation first renames a full .log to .ant; a later
 * rotation moves that .ant into a dated work folder, zips it and deletes the folder. usaLog and
 * pathCentral are static and shared by every instance, and getInstance keeps a single lazily
 * created one.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.maxicode.log.LogExecucaoSistema;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipException;

public class GravaLogExecucao {

	/**
	 * Static switch shared by all instances. Once a constructor clears it, etapa still builds
	 * lines but writes nothing.
	 */
	public static boolean usaLog = true;
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes. It is checked before each write, so a file can pass it
	 * by one line.
	 */
	public static final long LOGSIZE = 1024L * 1024L * 50L;
	/**
	 * Read at class load and read again by each constructor, overwriting the value for every
	 * instance.
	 */
	private static String pathCentral = Funcoes.getParametro("GERAL.PATHCENTRAL", "c:/visualstore/");
	private static GravaLogExecucao instance = null;
	private LogExecucaoSistema logExecucaoSistema = null;

	/**
	 * Created on the first call and reused afterwards. The public constructor can still build
	 * other instances, which share the static state.
	 */
	public static GravaLogExecucao getInstance() {
		if (instance == null) {
			instance = new GravaLogExecucao();
		}
		return instance;
	}

	public GravaLogExecucao(){
		
		try {
			pathCentral = Funcoes.getParametro("GERAL.PATHCENTRAL", "c:/visualstore/");
		} catch (Exception e) {
			Sistema.log.write("Erro ao ler .conf");
			e.printStackTrace();
			usaLog =  false;
		}
	}
    
    // Log =========================================================
    public void writeInicioDiaAutomatico(String log, int processo) {
        etapa("INICIO DE DIA AUTOMATICO", log, "InicioDiaAutomatico", processo);
    }
    
    public void writeGerenciadorPooling(String log) {
	writeGerenciadorPooling(log, 0);
    }
    
    /**
     * Private, so callers reach it through the one-argument overload, always with id 0.
     */
    private void writeGerenciadorPooling(String log, int processo) {
	etapa("GERENCIADOR POOLING", log, "GerenciadorPooling", processo);
    }

    public void writeEnvioEmail(String log, int processo) {
        etapa("ENVIO DE EMAIL", log, "EnvioEmail", processo);
    }

    public void writeConsistenciaAutomatica(String log) {
	writeConsistenciaAutomatica(log, 0);
    }
    
    public void writeConsistenciaAutomaticaLinked(String log) {
	writeConsistenciaAutomaticaLinked(log, 0);
    }
    
    public void writeConsistenciaAutomatica(String log, int processo) {
        etapa("CONSISTENCIA DE DIA AUTOMATICA", log, "ConsistenciaAutomatica", processo);
    }
    
    public void writeConsistenciaAutomaticaLinked(String log, int processo) {
	    etapa("CONSISTENCIA DE DIA AUTOMATICA Linked", log, "ConsistenciaAutomaticaLinked", processo);
	}

    public void writeConsistenciaReducaoZ(String log) {
	writeConsistenciaReducaoZ(log, 0);
    }
    
    public void writeConsistenciaReducaoZ(String log, int processo) {
        etapa("CONSISTENCIA DE REDUCAO Z", log, "ConsistenciaReducaoZ", processo);
    }

    public void writeExportacaoAutomatica(String log) {
	writeExportacaoAutomatica(log, 0);
    }
    
    public void writeExportacaoAutomatica(String log, int processo) {
        etapa("EXPORTACAO AUTOMATICA", log, "ExportacaoAutomatica", processo);
    }
    
    public void writeDevolucao(String log) {
        etapa("DEVOLUCAO", log, "Devolucao", 0);
    }
    
    public void writeProcessos(String log, int processo) {
        etapa("PROCESSOS", log, "Processos", processo);
    }
    
    public void writeVendasDia(String log, int processo) {
        etapa("VENDASDIA", log, "VendasDia", processo);
    }
    
    public void writeEnviaArquivo(String log, int processo) {
        etapa("ENVIAARQUIVO", log, "EnviaArquivo", processo);
    }
    
    public void writeIntegracao(String log, int processo) {
        etapa("INTEGRACAO", log, "Integracao", processo);
    }
    
    public void writeIntegracaoExtra(String log, int processo) {
        etapa("INTEGRACAOEXTRA", log, "IntegracaoExtra", processo);
    }
    
    public void writeGatewayPdv(String log, int processo) {
        etapa("GATEWAY PDV", log, "GatewayPdv", processo);
    }
    
    public void writeProcessosAgendados(String log, int processo) {
        etapa("PROCESSOS AGENDADOS", log, "ProcessosAgendados", processo);
    }
    
    // escreve sem id ============================================
    public void writeEnvioEmail(String log){
    	// The overloads without an id log process 0, shown as [ID: 000000].
    	writeEnvioEmail(log, 0);
    }
    
    public void writeInicioDiaAutomatico(String log){
    	writeInicioDiaAutomatico(log, 0);
    }
    
    public void writeIntegracao(String log){
    	writeIntegracao(log, 0);
    }
    
    public void writeIntegracaoExtra(String log){
    	writeIntegracaoExtra(log, 0);
    }
    
    public void writeGatewayPdv(String log){
    	writeGatewayPdv(log, 0);
    }
    
    public void writeProcessosAgendados(String log){
    	writeProcessosAgendados(log, 0);
    }
    
    public void writeProcessos(String log){
    	writeProcessos(log, 0);
    }
    
    private void etapa(String tagIdentificacao, String log, String fileName, int idProcesso) {
	
	// Line shape is tag, zero-padded id, timestamp, then the message with no separator. For
	// example, id 42 gives "SISTEMA[ID: 000042][dd/MM/yyyy HH:mm:ss]text" with the current time
	// filled in.
	log = tagIdentificacao + "[ID: " + Funcoes.format(idProcesso, "000000") + "]["
		+ UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss") + "]" + log;	
	
	// With logging off, nothing touches the disk.
	if(!usaLog) return;
	
	// fileName arrives without an extension, so "Sistema" becomes Sistema.log.
	fileName += ".log";
	
	File diretorio = new File(pathCentral + "vmix/log/tomcat/");
	File arquivo = new File(diretorio, fileName);
	
	if(!diretorio.exists()) diretorio.mkdirs();
	
	// Size is checked before this write. length() is 0 for a missing file, so a new file never
	// triggers rotation.
	if (arquivo.length() >= LOGSIZE)  zipLog(diretorio,fileName);   
		    
	if (!arquivo.exists()) {
	    try {
		arquivo.createNewFile();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	
	try {
	    // Opened in append mode once per line and closed right away, so no handle stays open
	    // between calls.
	    FileWriter fileWriter = new FileWriter(arquivo, true);
	    PrintWriter printWriter = new PrintWriter(fileWriter);
	    
	    printWriter.println(log);
	    printWriter.flush();
	    printWriter.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
    
    private void zipLog(File diretorio,String fileName){
		
		// Work folder named after the log plus today's yyyyMMdd digits, placed beside the log,
		// using the separator from AutomacaoAuxiliar.
		File diretorioZips = new File(diretorio + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR()+fileName+UtilDate.format(UtilDate.now(), "yyyyMMdd")  );
		if(!diretorioZips.exists()) diretorioZips.mkdirs();
		
		// No .ant yet: the full log just becomes the .ant, and the next write starts a new .log.
		if(!new File(diretorio,fileName.replace(".log",".ant")).exists()){
			File arqLog=new File(diretorio,fileName);
			File arqAnt=new File(diretorio,fileName.replaceAll(".log",".ant"));
			arqLog.renameTo(arqAnt);
		}else{
			File arqZip=new File(diretorio,fileName+UtilDate.format(UtilDate.now(), "yyyyMMdd")+".zip");
			String fileNameAnt = fileName.replaceAll(".log",".ant");
		
			File arqDirAnt = new File(diretorio,fileNameAnt );
			File arqZipado = new File(diretorioZips,fileNameAnt+".zip" );
			// The .ant gets an HHmmss suffix when moved, so several rotations on the same day
			// don't collide.
			File arqRenomeadoAnt = new File(diretorioZips,fileName.replaceAll(".log",UtilDate.format(UtilDate.now(),"HHmmss")+".ant"));
			
		    // A zip for today already exists beside the log: it is also moved into the work
		    // folder, so the new zip carries the earlier one.
		    if(arqZip.exists()){
				try{
				    
				    if(!diretorioZips.exists()) diretorioZips.mkdirs();
				    
				    File newZip = new File(diretorioZips,fileName.replaceAll(".log",UtilDate.format(UtilDate.now(), "HHmmss")+".zip"));
				    
				    arqDirAnt.renameTo(arqRenomeadoAnt);
				    arqZip.renameTo(newZip);					
				    arqZipado.renameTo(arqZip);
					// Zips the folder, old zip and rotated log included, into its own name plus
					// .zip beside it, which is arqZip, before apagaPasta deletes the folder.
					criarZip(diretorioZips,diretorioZips);
				}catch(Exception e){
				    
				}
			}else{
				// First zip of the day: only the renamed .ant goes into the work folder before
				// zipping.
				arqDirAnt.renameTo(arqRenomeadoAnt);
				criarZip(diretorioZips,diretorioZips);
				arqZipado.renameTo(arqZip);
			}
		}
		// The work folder is removed on every path, including the first branch, where it stayed
		// empty.
		apagaPasta(diretorioZips);
	}
    
    /**
     * Errors from Zipper are printed and dropped, so rotation continues without a zip.
     */
    public void criarZip(File zip, File diretorio) {
		Zipper zipper = new Zipper();
		try {
			zipper.criarZip(zip, diretorio);
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
    }
	
	public void apagaPasta(File files) {
	    
	    // Children are deleted first, since File.delete fails on a non-empty directory.
	    if (files.isDirectory()) {  
			File[] subfiles = files.listFiles();  
			for (File subfile : subfiles) {
			    apagaPasta(subfile);
			}  
	    }  
	    files.delete();  
	}

	public void writeVivaNota(String log) {
		etapa("VIVANOTA", log, "VivaNota", 0);
	}

	public void setLogExecucaoSistema(LogExecucaoSistema logExecucaoSistema) {
		this.logExecucaoSistema = logExecucaoSistema;
	}

	/**
	 * System log line: to the execution log set by Sistema, else to tomcat/Sistema.log.
	 */
	public void write(String log) {
		if (logExecucaoSistema != null) logExecucaoSistema.write(log);
		else writeSistema(log);
	}

	/**
	 * Fallback target: Sistema.log with tag SISTEMA and id 0.
	 */
	public void writeSistema(String log) {
		etapa("SISTEMA", log, "Sistema", 0);
	}
}
