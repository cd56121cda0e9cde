/*
 * Contract of FileBridge's on-demand file operations: reads, writes, append mode, open, close,
 * delete.
 */
package br.com.brivavel.visualstore.utils;

public interface FileBrigdeInterface {

	public boolean delete();

	public int read(byte[] bytes);

	public byte[] read();

	public void setAppendMode(boolean append);

	public boolean isAppendMode();

	public void write(byte[] bytes);

	public void close();

	public void open();

}
