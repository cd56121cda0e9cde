/*
 * Holds the inputs and results of one restore run: the readers for the combined or per-table CSVs,
 * a path, insert and update counters for each of the four tables, and a list of new report names.
 * Callers set the readers before CsvRestore.startRestore. CsvRestore then reads and closes those
 * readers, and raises the counters through the setters.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.restore;

import br.com.maxicode.core.BaseData;

import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;

public class CsvRestoreData extends BaseData {

	private String path;

	/**
	 * Rows inserted per table; each rises by one for every insert whose executeSQL result is not
	 * -1.
	 */
	private int linhasInseridasCapa;
	private int linhasInseridasColunas;
	private int linhasInseridasCampos;
	private int linhasInseridasQuery;

	/**
	 * Rows updated per table, after a failed insert; each rises by one when the update's
	 * executeSQL returns 1 or more.
	 */
	private int linhasAtualizadasCapa;
	private int linhasAtualizadasColunas;
	private int linhasAtualizadasCampos;
	private int linhasAtualizadasQuery;

	/**
	 * The combined CSVs; startRestore rejects the run when this list is empty for the combined
	 * types.
	 */
	private List<FileReader> filesDinamico;

	private FileReader fileDinamico;
	/**
	 * Per-table readers; isRestoreOK reports an error for each one that is null.
	 */
	private FileReader fileCapa;
	private FileReader fileColunas;
	private FileReader fileCampos;
	private FileReader fileQuery;

	/**
	 * Starts empty, so each new report name is appended with a leading "<br />".
	 */
	private String novosRelatorios = "";

	public CsvRestoreData() {
		// The list exists from construction, so addFilesDinamico works without a prior set.
		filesDinamico = new LinkedList<FileReader>();
	}

	public List<FileReader> getFilesDinamico() {
		return filesDinamico;
	}

	/**
	 * Replaces the list, including the one created by the constructor.
	 */
	public void setFilesDinamico(List<FileReader> filesDinamico) {
		this.filesDinamico = filesDinamico;
	}

	public void addFilesDinamico(FileReader fileReader) {
		filesDinamico.add(fileReader);
	}

	/**
	 * Empties the list without closing the readers in it.
	 */
	public void removeFilesDinamico() {
		filesDinamico.clear();
	}

	public FileReader getFileDinamico() {
		return fileDinamico;
	}

	public void setFileDinamico(FileReader fileDinamico) {
		this.fileDinamico = fileDinamico;
	}

	public FileReader getFileCapa() {
		return fileCapa;
	}

	public void setFileCapa(FileReader fileCapa) {
		this.fileCapa = fileCapa;
	}

	public FileReader getFileColunas() {
		return fileColunas;
	}

	public void setFileColunas(FileReader fileColunas) {
		this.fileColunas = fileColunas;
	}

	public FileReader getFileCampos() {
		return fileCampos;
	}

	public void setFileCampos(FileReader fileCampos) {
		this.fileCampos = fileCampos;
	}

	public FileReader getFileQuery() {
		return fileQuery;
	}

	public void setFileQuery(FileReader fileQuery) {
		this.fileQuery = fileQuery;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getLinhasInseridasCapa() {
		return linhasInseridasCapa;
	}

	public void setLinhasInseridasCapa(int linhasInseridasCapa) {
		this.linhasInseridasCapa = linhasInseridasCapa;
	}

	public int getLinhasInseridasColunas() {
		return linhasInseridasColunas;
	}

	public void setLinhasInseridasColunas(int linhasInseridasColunas) {
		this.linhasInseridasColunas = linhasInseridasColunas;
	}

	public int getLinhasInseridasCampos() {
		return linhasInseridasCampos;
	}

	public void setLinhasInseridasCampos(int linhasInseridasCampos) {
		this.linhasInseridasCampos = linhasInseridasCampos;
	}

	public int getLinhasInseridasQuery() {
		return linhasInseridasQuery;
	}

	public void setLinhasInseridasQuery(int linhasInseridasQuery) {
		this.linhasInseridasQuery = linhasInseridasQuery;
	}

	public int getLinhasAtualizadasCapa() {
		return linhasAtualizadasCapa;
	}

	public void setLinhasAtualizadasCapa(int linhasAtualizadasCapa) {
		this.linhasAtualizadasCapa = linhasAtualizadasCapa;
	}

	public int getLinhasAtualizadasColunas() {
		return linhasAtualizadasColunas;
	}

	public void setLinhasAtualizadasColunas(int linhasAtualizadasColunas) {
		this.linhasAtualizadasColunas = linhasAtualizadasColunas;
	}

	public int getLinhasAtualizadasCampos() {
		return linhasAtualizadasCampos;
	}

	public void setLinhasAtualizadasCampos(int linhasAtualizadasCampos) {
		this.linhasAtualizadasCampos = linhasAtualizadasCampos;
	}

	public int getLinhasAtualizadasQuery() {
		return linhasAtualizadasQuery;
	}

	public void setLinhasAtualizadasQuery(int linhasAtualizadasQuery) {
		this.linhasAtualizadasQuery = linhasAtualizadasQuery;
	}

	public String getNovosRelatorios() {
		return novosRelatorios;
	}

	public void setNovosRelatorios(String novosRelatorios) {
		this.novosRelatorios = novosRelatorios;
	}

}
