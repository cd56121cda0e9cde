/*
 * Holds one CARGA_PROCESSO record for Carga, which shares it with the ValidatorCRUD base as
 * values. Fields marked @field are the record's columns and codigo is marked @index. Carga fills
 * the size, release and cancel fields through the setters below.
 */
package br.com.brivavel.visualstore.cadastro.carga;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

import java.util.Date;

public class CargaData extends BaseData {

	/**
	 * The index key is limited by the annotation to 1 through 999999999, so the default 0 sits
	 * outside that range until it is set.
	 */
	@index @rangeLong(min = 1L, max = 999999999L)
	private int codigo = 0;
	@field
	private String descricao = "";
	/**
	 * Starts at Carga.CRIACAO, so a new record begins in the creation situation.
	 */
	@field
	private short situacao = Carga.CRIACAO;
	@field
	private String arqwindows = "";
	/**
	 * Stored as int and filled from Carga.existeArquivo when the suffix flag is 0; sizelinux gets
	 * the length otherwise.
	 */
	@field
	private int sizewindows = 0;
	@field
	private String arqlinux = "";
	@field
	private int sizelinux = 0;
	@field
	private int criacao_usuario = 0;
	/**
	 * The three dates start from a fixed value parsed by UtilDate.strToDate rather than null; the
	 * release and cancel pairs are overwritten by Carga.atualiza_log.
	 */
	@field
	private Date criacao_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
	@field
	private int liberacao_usuario = 0;
	@field
	private Date liberacao_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
	@field
	private int cancel_usuario = 0;
	@field
	private Date cancel_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int pintCodigo) {
		this.codigo = pintCodigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String pstrDescricao) {
		this.descricao = pstrDescricao;
	}

	public short getSituacao() {
		return situacao;
	}

	public void setSituacao(short pbytSituacao) {
		this.situacao = pbytSituacao;
	}

	public String getArqwindows() {
		return arqwindows;
	}

	public void setArqwindows(String parqwindows) {
		this.arqwindows = parqwindows;
	}

	public int getSizewindows() {
		return sizewindows;
	}
	
	public void setSizewindows(int psizewindows) {
		this.sizewindows = psizewindows;
	}	
	
	public String getArqlinux() {
		return arqlinux;
	}

	public void setArqlinux(String parqlinux) {
		this.arqlinux = parqlinux;
	}	
	
	public int getSizelinux() {
		return sizelinux;
	}

	public void setSizelinux(int psizelinux) {
		this.sizelinux = psizelinux;
	}

	public int getCriacao_usuario() {
		return criacao_usuario;
	}

	public void setCriacao_usuario(int criacao_usuario) {
		this.criacao_usuario = criacao_usuario;
	}

	public Date getCriacao_data() {
		return criacao_data;
	}

	public void setCriacao_data(Date criacao_data) {
		this.criacao_data = criacao_data;
	}

	public int getLiberacao_usuario() {
		return liberacao_usuario;
	}

	public void setLiberacao_usuario(int liberacao_usuario) {
		this.liberacao_usuario = liberacao_usuario;
	}

	public Date getLiberacao_data() {
		return liberacao_data;
	}

	public void setLiberacao_data(Date liberacao_data) {
		this.liberacao_data = liberacao_data;
	}

	public int getCancel_usuario() {
		return cancel_usuario;
	}

	public void setCancel_usuario(int cancel_usuario) {
		this.cancel_usuario = cancel_usuario;
	}

	public Date getCancel_data() {
		return cancel_data;
	}

	public void setCancel_data(Date cancel_data) {
		this.cancel_data = cancel_data;
	}

}
