/*
 * Keeps one shared instance holding three ordered sets of LogManager, one for each of the
 * visualstore, vmixweb and webservice log folders under vmix/tomcat inside the GERAL.PATHCENTRAL
 * path. The private constructor fills all three sets once, and getInstance creates that instance
 * on its first call. Log files created later are therefore not picked up. The getters return the
 * sets themselves, which LogMonitora iterates.
 */
package br.com.brivavel.visualstore.processo.monitoramento.logs;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedHashSet;

public class LogListManager {
	
	private static LogListManager log;
	
	/**
	 * Each set holds one LogManager for each stdout_*.log file found when the instance was built.
	 */
	private LinkedHashSet<LogManager> listLogVisualStore;
	private LinkedHashSet<LogManager> listLogVmixWeb;
	private LinkedHashSet<LogManager> listLogWebService;
	
	/**
	 * Creates the folder if it is missing so the listing runs on an existing directory. The filter
	 * accepts names like "stdout_app.log" and rejects names like "catalina.log". Each match is
	 * watched with the SIZEMAX_DEFAULT limit.
	 */
	private void loadFilesVisualStore() {
		FilenameFilter filenameFilterlog;
		//caminho pasta stdout_*.log
		File file = new File(
				Funcoes.getParametro("GERAL.PATHCENTRAL") +

				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "tomcat" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "visualstore" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "logs");
				
	
		if(!file.exists()){
			file.mkdirs();
		}
		
		//add apenas se o arquivo for stdout
		filenameFilterlog = new FilenameFilter() {
			@Override
			public boolean accept(File file, String nome) {
				return (nome.startsWith("stdout_") && nome.endsWith(".log"));
			}
		
		};
		
		//foreach para carregar o LogManager com os arquivos de log
		for (File f : file.listFiles(filenameFilterlog)) {
			// Checks again that the file exists, since it may have been removed between the
			// listing and this loop.
			if(f.exists()){
				LogManager logMan = new LogManager(f,LogManager.SIZEMAX_DEFAULT);
				listLogVisualStore.add(logMan);
			}
		}
	}
	
	

	/**
	 * Same steps as loadFilesVisualStore, but for the vmixweb logs folder.
	 */
	private void loadFilesVmixWeb() {
		FilenameFilter filenameFilterlog;
		//caminho pasta stdout_*.log
		File file = new File(
				Funcoes.getParametro("GERAL.PATHCENTRAL") +

				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "tomcat" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmixweb" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "logs");
				
	
		if(!file.exists()){
			file.mkdirs();
		}
		
		//add apenas se o arquivo for stdout
		filenameFilterlog = new FilenameFilter() {
			@Override
			public boolean accept(File file, String nome) {
				return (nome.startsWith("stdout_") && nome.endsWith(".log"));
			}
		
		};
		
		//foreach para carregar o LogManager com os arquivos de log
		for (File f : file.listFiles(filenameFilterlog)) {
			if(f.exists()){
				LogManager logMan = new LogManager(f,LogManager.SIZEMAX_DEFAULT);
				listLogVmixWeb.add(logMan);
			}
		}
	}
	
	
	/**
	 * Same steps as loadFilesVisualStore, but for the webservice logs folder.
	 */
	private void loadFilesWebService() {
		FilenameFilter filenameFilterlog;
		//caminho pasta stdout_*.log
		File file = new File(
				Funcoes.getParametro("GERAL.PATHCENTRAL") +

				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "vmix" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "tomcat" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "webservice" +
				AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "logs");
				
	
		if(!file.exists()){
			file.mkdirs();
		}
		
		//add apenas se o arquivo for stdout
		filenameFilterlog = new FilenameFilter() {
			@Override
			public boolean accept(File file, String nome) {
				return (nome.startsWith("stdout_") && nome.endsWith(".log"));
			}
		
		};
		
		//foreach para carregar o LogManager com os arquivos de log
		for (File f : file.listFiles(filenameFilterlog)) {
			if(f.exists()){
				LogManager logMan = new LogManager(f,LogManager.SIZEMAX_DEFAULT);
				listLogWebService.add(logMan);
			}
		}
	}
	
	
	
	private LogListManager() {
		listLogVisualStore = new LinkedHashSet<LogManager>();
		listLogVmixWeb = new LinkedHashSet<LogManager>();
		listLogWebService = new LinkedHashSet<LogManager>();
		loadFilesVisualStore();
		loadFilesVmixWeb();
		loadFilesWebService();
	}
	
	/**
	 * Creates the instance, and so scans all three folders, only on the first call; later calls
	 * return the same sets.
	 */
	public static LogListManager getInstance(){
		//lista LogManager define apenas um objeto
		if(log == null){
			log = new LogListManager();
		}
		return log;
	}



	public LinkedHashSet<LogManager> getListLogVisualStore() {
		return listLogVisualStore;
	}



	public LinkedHashSet<LogManager> getListLogVmixWeb() {
		return listLogVmixWeb;
	}



	public LinkedHashSet<LogManager> getListLogWebService() {
		return listLogWebService;
	}

}
