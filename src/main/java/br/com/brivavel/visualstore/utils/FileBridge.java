/*
 * Wraps a path as a File that owns one input and one output stream, opened on demand, with
 * failures printed instead of thrown. Reads and writes call open() first while the open flag is
 * false. open() opens only the input stream, and write opens the output stream itself in the
 * current append mode. close() clears the flag and the output stream so the next write reopens it.
 * delete closes both streams before removing the file.
 */
package br.com.brivavel.visualstore.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A File that opens its streams lazily: the first read or write opens the input stream, the first
 * write (or setAppendMode) the output stream, so reading never truncates the file.
 */
public class FileBridge extends File implements FileBrigdeInterface {

	private static final long serialVersionUID = -7031393438779393474L;
	private FileInputStream inputStream;
	private FileOutputStream outputStream;
	/**
	 * Used each time the output stream is opened, by setAppendMode and by a write that finds no
	 * output stream.
	 */
	private boolean appendMode;
	private boolean open;

	public FileBridge(String path) {
		this(path, false);
	}

	public FileBridge(String path, boolean append) {
		super(path);
		this.appendMode = append;
		this.open = false;
	}

	/**
	 * Streams are closed first so no open handle holds the file. Returns false without deleting
	 * when the path doesn't exist.
	 */
	public boolean delete() {
		closeResources();
		if (exists()) {
			return super.delete();
		}
		return false;
	}

	private void closeResources() {
		closeResource(inputStream);
		closeResource(outputStream);
	}

	/**
	 * Only the input stream: opening the output stream without append truncates the file, so it
	 * waits for the first write.
	 */
	private void openResources() {
		openResourceInputStream();
	}

	private void closeResource(Closeable resource) {
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("Erro ao fechar o buffer.");
		}
	}


	private void openResourceOutputStream(boolean append) {
		try {
			makeDir();
			outputStream = new FileOutputStream(this, append);
		} catch (FileNotFoundException e) {
			System.err.println("Arquivo " + getName() + " não encontrado para o output stream.");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("Ocorreu um erro ao criar o Arquivo " + getName() + " o output stream.");
		}
	}

	/**
	 * Creates an empty file when the path doesn't exist, so opening either stream on a missing
	 * path creates it.
	 */
	private void makeDir() throws IOException {
		if (!exists()) {
			createNewFile();
		}
	}

	private void openResourceInputStream() {
		try {
			makeDir();
			inputStream = new FileInputStream(this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.err.println("Arquivo " + getName() + " não encontrado para o input stream.");
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("Ocorreu um erro ao criar Arquivo " + getName() + " para o input stream.");
		}
	}

	public int read(byte[] bytes) {
		if (!isOpen()) {
			open();
		}
		try {
			// Reads from wherever the input stream currently stands. Returns -1 at end of file or
			// when the read fails.
			return inputStream.read(bytes);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public byte[] read() {
		if (!isOpen()) {
			open();
		}
		byte[] buffer = null;

		// Reopening puts the stream at byte 0, so the whole file is read no matter what earlier
		// partial reads consumed.
		closeResource(inputStream);
		openResourceInputStream();

		try {
			// available() on a freshly opened FileInputStream gives the bytes left in the file,
			// and one read call fills the buffer with them.
			int size = inputStream.available();
			buffer = new byte[size];
			inputStream.read(buffer, 0, size);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reopened again so a following read(byte[]) starts at the beginning.
		closeResource(inputStream);
		openResourceInputStream();
		return buffer;
	}

	public void setAppendMode(boolean append) {
		this.appendMode = append;
		// Reopens the output stream at once; with append false the file is truncated at this call,
		// not at the first write.
		closeResource(outputStream);
		openResourceOutputStream(appendMode);
	}

	public boolean isAppendMode() {
		return this.appendMode;
	}

	public void write(byte[] buffer) {
		if (!isOpen()) {
			open();
		}
		try {
			makeDir();
			if (outputStream == null) openResourceOutputStream(appendMode);
			outputStream.write(buffer);
			// Flushed on every call so the content reaches the file without waiting for close.
			outputStream.flush();
		} catch (IOException e) {
			System.err.println("Erro ao escrever no arquivo " + getName());
			e.printStackTrace();
		}
	}

	public void close() {
		this.open = false;
		closeResources();
		// Nulled so the next write opens a fresh output stream. inputStream keeps its closed
		// reference until open() replaces it.
		outputStream = null;
	}

	public void open() {
		this.open = true;
		openResources();
	}

	public boolean isOpen() {
		return open;
	}
}
