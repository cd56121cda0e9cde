/*
 * Moves each store's daily log files from a local tree to a destination tree, or deletes them.
 * Store folders are the subfolders of pathLocal whose names contain LJ. Within each one, files in
 * vmix/datalogs/backup whose names contain LV or LF followed by the day are selected. run repeats
 * the copy every 50 ms, logging each file and deleting it after a successful copy, while
 * deletarArquivos only removes the same selection.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Replicador_Log {

	
	
	String pathLocal="";
	
	String pathDestino="";
	
	/**
	 * Two-character day of month, for example "07", matched inside file names as LV07 or LF07.
	 */
	String dia = "";
	
	private static final String PATH_BACKUP="/vmix/datalogs/backup/";
	
	private static final String PATH_DEST="/vmix/datalogs/";
	
	public Replicador_Log(String pathLocal, String pathDestino){
		this(pathLocal,pathDestino,UtilDate.format(new Date(), "dd"));
	}
	
	public Replicador_Log(String pathLocal, String pathDestino,String dia){
		this.pathLocal=pathLocal;
		this.pathDestino=pathDestino;
		this.dia=dia;
	}

	/**
	 * Synchronized because wait(50) needs the object's monitor; the loop only ends when
	 * copyAllToDest throws, for example when no store folder is found.
	 */
	public synchronized void run() throws Exception{
		while(true){
			copyAllToDest();
			try {
				wait(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void copyAllToDest() throws Exception{
		List<File> lojas = getPathLojas();
		if(lojas.size()==0){
			throw new Exception("Não foi encontrado diretorios de lojas no caminho informado.");
		}
		for(File pathLoja:lojas){
			List<File> files = getListFileLoja(pathLoja);
			for(File file:files){
				try {
					Sistema.log.write("Copiando arquivo: "+file.getAbsolutePath());
					copyFileToDest(file,pathLoja.getName());
					Sistema.log.write("Arquivo copiado com sucesso: "+file.getAbsolutePath());
					// Only reached when the copy raised no IOException, so a file that failed
					// stays in the backup folder and is tried again on the next pass.
					file.delete();					
				} catch (IOException e) {
					Sistema.log.write("Erro ao copiar arquivo: "+file.getAbsolutePath());
				}
			}
		}
	}

	private List<File> getPathLojas(){
		List<File> pathLojas = new ArrayList<File>();
		File dirs = new File(pathLocal);
		for(File dir:dirs.listFiles()){			
			if(dir.isDirectory() && dir.getName().toUpperCase().contains("LJ")){
				pathLojas.add(dir);
			}
		}
		return pathLojas;
	}

	private List<File> getListFileLoja(File pathloja){
		List<File> filesLojas = new ArrayList<File>();
		File dirs = new File(pathloja.getAbsolutePath()+PATH_BACKUP);
		// A store folder without the backup subfolder has no files to move.
		if(!dirs.isDirectory()) return filesLojas;
		for(File file:dirs.listFiles()){
			// The match is case-insensitive on the file side, so log_lv07.txt matches for day 07.
			if(file.isFile() && (file.getName().toUpperCase().contains("LV"+dia) || file.getName().toUpperCase().contains("LF"+dia) )){
				
				filesLojas.add(file);
			}
		}
		return filesLojas;
	}
	
	private void copyFileToDest(File file,String pathNameloja) throws IOException{		
		
		// Example: destination /dest, store folder LJ01 and file LV07.log end as
		// /dest/LJ01/vmix/datalogs/LV07.log; this folder must already exist for the temporary file
		// to be created.
		File pathDest = new File(pathDestino+"/"+pathNameloja+"/vmix/datalogs/");
		
		// copia para um temporario e renomeia depois, para o destino nunca ver o arquivo incompleto
		File fDest = File.createTempFile("log","tmp",pathDest);
		
		fDest.createNewFile();
		
		copyfile(file, fDest);
		
		fDest.renameTo(new File(pathDest.getAbsolutePath()+"/"+file.getName()));
	}

	private void copyfile(File f1, File f2) throws IOException {

	    InputStream in = new FileInputStream(f1);
	    OutputStream out = new FileOutputStream(f2);

		    byte[] buf = new byte[1024];
		    int len;
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
	    in.close();
	    out.close();
	}

	public void deletarArquivos() throws Exception{
		List<File> lojas = getPathLojas();
		if(lojas.size()==0){
			throw new Exception("Não foi encontrado diretorios de lojas no caminho informado.");
		}
		for(File pathLoja:lojas){
			List<File> files = getListFileLoja(pathLoja);
			for(File file:files){
				file.delete();					
			}
		}
	}
	
	public static void main(String[] args) {
		if(args.length<2){
			Sistema.log.write("Parametro invalido.");
			System.exit(0);
		}
		// Arguments are the local path, then the destination path or -delfiles, then an optional
		// day; with -delfiles the second argument is stored as the destination, which
		// deletarArquivos does not use.
		if(args[1].equalsIgnoreCase("-delfiles")){
			Sistema.log.write("Path Local: "+args[0]);
			Replicador_Log rep = new Replicador_Log(args[0],args[1]);
			Sistema.log.write("Deletando Arquivos.");
			try {
				rep.deletarArquivos();
				Sistema.log.write("Arquivos Deletados com Sucesso!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.exit(0);
		}
		Sistema.log.write("Path Local: "+args[0]);
		Sistema.log.write("Path Destino: "+args[1]);
		
		Sistema.log.write("Monitorando diretorios...");
		
		Replicador_Log rep=null;
		// A day of 00, or no third argument, means today's day of month.
		if (args.length>=3 && !args[2].equals("00")){
			rep = new Replicador_Log(args[0],args[1],args[2]);
		}else{
			rep = new Replicador_Log(args[0],args[1]);
		}
		Sistema.log.write("Monitorando arquivos dia: "+rep.dia);
		try {
			rep.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
