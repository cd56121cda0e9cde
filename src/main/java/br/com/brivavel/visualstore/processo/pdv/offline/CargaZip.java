/*
 * Packages a store's offline load into one zip. downloadZip builds the store folder from the
 * GERAL.PATHCENTRAL parameter and the store number padded to six digits. For each category whose
 * flag in data is FILE_CHECKED, it lets addFile check the folder and overwrite the flag with its
 * status. It then writes an INFO.gtw summary of those statuses, adds it to the list, zips every
 * listed file into the download folder and stores the zip path in data. The flags therefore hold
 * requests before the call and results after it.
 */
package br.com.brivavel.visualstore.processo.pdv.offline;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.Zipper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

public class CargaZip extends CargaZipData {
	public static final String NAME_FILE_CARGA = "cargaoffline.zip";
	
	/**
	 * Holds the store, flags, timestamps and errors that these methods read and write; the fields
	 * inherited from CargaZipData are not the ones used.
	 */
	public CargaZipData data = new CargaZipData();
	private File dirOrigem = null;
	private List<File> filesZip = new ArrayList<File>();
	/**
	 * Status codes kept in the category flags; only FILE_CHECKED makes downloadZip look at a
	 * category.
	 */
	public static final byte FILE_NOTCHECKED = 0;
	public static final byte FILE_CHECKED = 1;
	public static final byte FILE_NOTFOUND = 2;
	public static final byte FILE_EMPTY = 3;
	
	/**
	 * A missing folder is left out of the zip, while an empty one is still added but logs an error
	 * and returns FILE_EMPTY.
	 */
	private byte addFile(String pathFile) {
		File file = new File(pathFile);
		if (!file.exists()) {
			data.erros.gerarErro("Pasta " + file.getName() + " n\u00E3o existe em " + dirOrigem.getAbsolutePath());
			return FILE_NOTFOUND;
		} else if (file.listFiles().length < 1 ) {
			data.erros.gerarErro("Pasta "+ file.getName() + " está vazia" + " em " + dirOrigem.getAbsolutePath());
			filesZip.add(file);
			return FILE_EMPTY;
		} else {
			filesZip.add(file);
			return FILE_CHECKED;
		}
	}
	
	public void downloadZip() {
		dirOrigem = new File(Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/") + "lj" + Funcoes.format(data.getLoja(), "000000") + "/vmix/dataisp/linux/");
		
		// Resetting here keeps files and errors of an earlier call out of this archive and gives
		// the INFO folder and zip name a fresh timestamp.
		this.filesZip.clear();
		this.data.setDataGeracao(UtilDate.now());
		
		this.data.erros.inicializar();
		
		// Verificar as pastas a serem comprimidas
		if (data.getClientes() == FILE_CHECKED)
			data.setClientes(addFile(dirOrigem.getAbsolutePath() + "/clientes"));
		
		if (data.getProdutos() == FILE_CHECKED)
			data.setProdutos(addFile(dirOrigem.getAbsolutePath() + "/produtos"));
		
		// Both folders are added when present, but the flag ends up with the status of param2
		// only, since the second call overwrites the first.
		if (data.getParametros() == FILE_CHECKED) {
			data.setParametros(addFile(dirOrigem.getAbsolutePath() + "/param"));
			data.setParametros(addFile(dirOrigem.getAbsolutePath() + "/param2"));
		}
		
		if (data.getImagens() == FILE_CHECKED)
			data.setImagens(addFile(Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/") + "vmix/pictures"));
		
		filesZip.add(geraINFOgtw());
		
		criarZip(filesZip.toArray(new File[]{} ));
	}
	
	/**
	 * Writes INFO.gtw in a temp folder named by the generation timestamp, with each flag as its
	 * number, e.g. Clientes=1 for a checked folder; on an I/O error the trace is printed and the
	 * file is still returned.
	 */
	private File geraINFOgtw() {
		File INFOgtw = new File(Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/") + "lj" + Funcoes.format(data.getLoja(), "000000") + "/vmix/temp/" + UtilDate.format(data.getDataGeracao(), "yyyyMMddHHmmss") + "/");
		INFOgtw.mkdirs();
		
		INFOgtw = new File(INFOgtw.getAbsolutePath() + "/INFO.gtw");
		PrintWriter pw = null;
		try {
			INFOgtw.createNewFile();
			pw = new PrintWriter(INFOgtw);
			
			pw.println("[GERAL]");
			pw.println("Loja=" + data.getLoja());
			pw.println("Clientes=" + data.getClientes());
			pw.println("Produtos=" + data.getProdutos());
			pw.println("Parametros=" + data.getParametros());
			pw.println("Imagens=" + data.getImagens());
			pw.println("DataGeracao=" + UtilDate.format(data.getDataGeracao(),"dd/MM/yyyy HH:mm:ss"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null)
				pw.close();
		}
		
		return INFOgtw;
	}
	
	private void criarZip(File[] files) {
		File fileZip = new File(Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/visualstore/") + "lj" + Funcoes.format(data.getLoja(), "000000") + "/vmix/download/");
		
		Zipper zipper = null;
		
		if (!fileZip.exists()) fileZip.mkdirs();
		
		// Named yyyyMMddHHmmss_cargaoffline.zip from the generation time; an older file with that
		// name is deleted first, and zip or I/O errors are only printed, leaving dirDownload
		// already set.
		fileZip =  new File(fileZip.getAbsolutePath() + "/" + UtilDate.format(this.data.getDataGeracao(), "yyyyMMddHHmmss") + "_" + NAME_FILE_CARGA);
		data.setDirDownload(fileZip.getAbsolutePath());
		
		if (fileZip.exists()) fileZip.delete();
		
		try {
			fileZip.createNewFile();
			
			zipper = new Zipper();
			zipper.criarZip(fileZip, files);

		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public static void main(String[] args) {
		List<File> f = new ArrayList<File>();
		f.add(new File("c:"));
		f.add(new File("c:"));
		f.add(new File("c:"));
		f.add(new File("c:"));
		
		Sistema.log.write(String.valueOf(f.toArray(new File[]{})));
	}
}
