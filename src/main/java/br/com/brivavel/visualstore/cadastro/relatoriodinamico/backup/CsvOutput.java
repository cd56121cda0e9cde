/*
 * Writes byte buffers to CSV files (REL_CAPA, REL_COLUNAS, REL_CAMPOS, REL_QUERY and REL_DINAMICO)
 * inside one timestamped folder under the central path. The constructor fixes that folder. Each
 * writeCsv call then runs a private create method, which makes the folder and file and opens a
 * stream into a field, and writes the whole buffer through that stream before closing it.
 * generateBackupDate turns a 14-digit timestamp, such as the folder's name, into readable form.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.backup;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.VStringBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class CsvOutput {

	/**
	 * Codes passed to writeCsv(byte, byte[]) to pick one of the four files; any other value
	 * matches the default case and writes nothing.
	 */
	public static final byte RELCAPA = 0;
	public static final byte RELCOLUNAS = 1;
	public static final byte RELCAMPOS = 2;
	public static final byte RELQUERY = 3;

	/**
	 * Reassigned by every create method, first to the folder and then to the CSV file, so after a
	 * write it points at the last file opened.
	 */
	private File arquivo;
	/**
	 * The folder every file lands in; the constructor sets it, and setCaminho can replace it
	 * before the next write.
	 */
	private String caminho;

	/**
	 * Each create method stores a new stream in its field, and writeCsv closes it after one write;
	 * the closed stream stays in the field until the next create call.
	 */
	private FileOutputStream output;
	private FileOutputStream outputCapa;
	private FileOutputStream outputColuna;
	private FileOutputStream outputCampo;
	private FileOutputStream outputQuery;

	public CsvOutput() {
		// The folder name ends in the creation time, so two instances built within the same second
		// share one folder and overwrite each other's files. "HH" is the 24-hour clock, so 01:00
		// and 13:00 give different names.
		setCaminho(Funcoes.getParametro("GERAL.PATHCENTRAL") + "vmix"
				+ AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "backup"
				+ AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "relatoriodinamico"
				+ AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR()
				+ String.valueOf(UtilDate.format(new Date(), "yyyyMMddHHmmss")));
	}

	/**
	 * mkdirs builds any missing folders in the chain. createNewFile returns false for a file that
	 * already exists, and the FileOutputStream then truncates it, so each call replaces the file's
	 * content. On an exception the method returns false and the stream field keeps its earlier
	 * value.
	 */
	private boolean createCapaFile(final String nome) {
		arquivo = new File(nome);
		arquivo.mkdirs();
		arquivo = new File(nome + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "REL_CAPA.csv");
		try {
			arquivo.createNewFile();
			setOutputCapa(new FileOutputStream(arquivo));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as createCapaFile, for REL_COLUNAS.csv into outputColuna.
	 */
	private boolean createColunasFile(final String nome) {
		arquivo = new File(nome);
		arquivo.mkdirs();
		arquivo = new File(nome + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "REL_COLUNAS.csv");
		try {
			arquivo.createNewFile();
			setOutputColuna(new FileOutputStream(arquivo));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as createCapaFile, for REL_CAMPOS.csv into outputCampo.
	 */
	private boolean createCamposFile(final String nome) {
		arquivo = new File(nome);
		arquivo.mkdirs();
		arquivo = new File(nome + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "REL_CAMPOS.csv");
		try {
			arquivo.createNewFile();
			setOutputCampo(new FileOutputStream(arquivo));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as createCapaFile, for REL_QUERY.csv into outputQuery.
	 */
	private boolean createQueryFile(final String nome) {
		arquivo = new File(nome);
		arquivo.mkdirs();
		arquivo = new File(nome + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "REL_QUERY.csv");
		try {
			arquivo.createNewFile();
			setOutputQuery(new FileOutputStream(arquivo));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as createCapaFile, for REL_DINAMICO.csv into output.
	 */
	private boolean createFile(final String nome) {
		arquivo = new File(nome);
		arquivo.mkdirs();
		arquivo = new File(nome + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + "REL_DINAMICO.csv");
		try {
			arquivo.createNewFile();
			setOutput(new FileOutputStream(arquivo));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Each call recreates its file and writes, flushes and closes in one go, so a file holds only
	 * the buffer of the latest call for its code. The create method's result is not read, and any
	 * exception in the block is only printed, so the caller gets no sign of failure.
	 */
	public void writeCsv(final byte relatorio, final byte[] buffer) {
		try {
			switch (relatorio) {
			case RELCAPA:
				createCapaFile(getCaminho());
				getOutputCapa().write(buffer);
				getOutputCapa().flush();
				getOutputCapa().close();
				break;
			case RELCOLUNAS:
				createColunasFile(getCaminho());
				getOutputColuna().write(buffer);
				getOutputColuna().flush();
				getOutputColuna().close();
				break;
			case RELCAMPOS:
				createCamposFile(getCaminho());
				getOutputCampo().write(buffer);
				getOutputCampo().flush();
				getOutputCampo().close();
				break;
			case RELQUERY:
				createQueryFile(getCaminho());
				getOutputQuery().write(buffer);
				getOutputQuery().flush();
				getOutputQuery().close();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same open, write, flush and close cycle as the other writeCsv, always into REL_DINAMICO.csv;
	 * repeated calls replace its content and errors are only printed.
	 */
	public void writeCsv(final byte[] buffer) {
		try {
			createFile(getCaminho());
			getOutput().write(buffer);
			getOutput().flush();
			getOutput().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String generateBackupPath(final String date) {

		Date dt = UtilDate.now();
		return String.valueOf(UtilDate.format(dt, "yyyyMMddhhmmss"));
	}

	/**
	 * Reorders a yyyyMMddHHmmss string by fixed substring positions, so "YYYYMMDDhhmmss" becomes
	 * "DD/MM/YYYY hh:mm:ss". A string shorter than 14 characters throws
	 * StringIndexOutOfBoundsException, and a null one throws NullPointerException.
	 */
	public String generateBackupDate(final String date) {
		return new VStringBuilder().append(date.substring(6, 8)).append("/").append(date.substring(4, 6))
				.append("/").append(date.substring(0, 4)).append(" ").append(date.substring(8, 10)).append(":")
				.append(date.substring(10, 12)).append(":").append(date.substring(12, 14)).toString();
	}

	public File getArquivo() {
		return arquivo;
	}

	public void setArquivo(File arquivo) {
		this.arquivo = arquivo;
	}

	public FileOutputStream getOutputCapa() {
		return outputCapa;
	}

	public void setOutputCapa(FileOutputStream outputCapa) {
		this.outputCapa = outputCapa;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}

	public FileOutputStream getOutputColuna() {
		return outputColuna;
	}

	public void setOutputColuna(FileOutputStream outputColuna) {
		this.outputColuna = outputColuna;
	}

	public FileOutputStream getOutputCampo() {
		return outputCampo;
	}

	public void setOutputCampo(FileOutputStream outputCampo) {
		this.outputCampo = outputCampo;
	}

	public FileOutputStream getOutputQuery() {
		return outputQuery;
	}

	public void setOutputQuery(FileOutputStream outputQuery) {
		this.outputQuery = outputQuery;
	}

	public FileOutputStream getOutput() {
		return output;
	}

	public void setOutput(FileOutputStream output) {
		this.output = output;
	}

}
