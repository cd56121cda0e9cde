/*
 * Carries the state of one offline load: the store number, generation, upload and update
 * timestamps, one status byte per category using the FILE_ codes of CargaZip, and the path of the
 * generated zip. CargaZip reads the category bytes as requests and replaces them with results, so
 * their values differ before and after downloadZip.
 */
package br.com.brivavel.visualstore.processo.pdv.offline;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class CargaZipData extends BaseData {
	private int loja = 0;
	/**
	 * Timestamps start at a fixed day built by UtilDate, so they are not null unless a setter is
	 * given null.
	 */
	private Date dataGeracao = UtilDate.getDateSerial("2000", "01", "01");
	private Date dataUpload = UtilDate.getDateSerial("2000", "01", "01");
	private Date dataAtualizacao = UtilDate.getDateSerial("2000", "01", "01");
	/**
	 * Categories start as FILE_NOTCHECKED, which downloadZip skips unless a caller sets
	 * FILE_CHECKED first.
	 */
	private byte produtos = CargaZip.FILE_NOTCHECKED;
	private byte parametros = CargaZip.FILE_NOTCHECKED;
	private byte clientes = CargaZip.FILE_NOTCHECKED;
	private byte imagens = CargaZip.FILE_NOTCHECKED;
	private String dirDownload = "";

	public String getDirDownload() {
		return dirDownload;
	}

	public void setDirDownload(String dirDownload) {
		this.dirDownload = dirDownload;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getDataGeracao() {
		return dataGeracao;
	}

	public void setDataGeracao(Date dataGeracao) {
		this.dataGeracao = dataGeracao;
	}

	public Date getDataUpload() {
		return dataUpload;
	}

	public void setDataUpload(Date dataUpload) {
		this.dataUpload = dataUpload;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public byte getProdutos() {
		return produtos;
	}

	public void setProdutos(byte produtos) {
		this.produtos = produtos;
	}

	public byte getParametros() {
		return parametros;
	}

	public void setParametros(byte parametros) {
		this.parametros = parametros;
	}

	public byte getClientes() {
		return clientes;
	}

	public void setClientes(byte clientes) {
		this.clientes = clientes;
	}

	public byte getImagens() {
		return imagens;
	}

	public void setImagens(byte imagens) {
		this.imagens = imagens;
	}
}
