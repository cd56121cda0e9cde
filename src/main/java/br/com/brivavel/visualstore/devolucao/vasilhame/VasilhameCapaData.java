/*
 * Field set of a return header, with each property mapped by annotation to a column: CODIGO as the
 * key and the rest as plain fields, which the inherited CRUD in VasilhameCapa reads and writes.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class VasilhameCapaData extends InfoLog02{
	@index(name = "CODIGO")
	private int codigoCapa = 0;
	
	@field(name = "CODIGO_BARRA")
	private String codigoBarra = "";
	
	@field (name = "DATA_CRIACAO")
	private Date dataCriacao;
	
	@field (name = "USUARIO")
	private int usuario = 0; 
	
	@field(name = "SITUACAO")
	private int situacao = 0;
	
	/**
	 * Type and reason both default to 1 until set; carregarMotivos in VasilhameCapa lists the
	 * reasons for each type.
	 */
	@field(name = "TIPO_MOVIMENTACAO")
	private int tipoMovimentacao = 1;
	
	@field(name = "MOTIVO")
	private int motivo = 1;

	/**
	 * Declared without a column name, unlike the other fields; gerarCodBarra uses it as the first
	 * four digits of the barcode.
	 */
	@field
	private int loja = 0;
	
	/**
	 * The creation date is stamped when the object is built, not when it is saved.
	 */
	public VasilhameCapaData(){
		this.dataCriacao = UtilDate.now();
	}

	public int getTipoMovimentacao() {
		return tipoMovimentacao;
	}

	public void setTipoMovimentacao(int tipoMovimentacao) {
		this.tipoMovimentacao = tipoMovimentacao;
	}

	public int getMotivo() {
		return motivo;
	}

	public void setMotivo(int motivo) {
		this.motivo = motivo;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public int getCodigoCapa() {
		return codigoCapa;
	}

	public void setCodigoCapa(int codigoCapa) {
		this.codigoCapa = codigoCapa;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public int getUsuario() {
		return usuario;
	}

	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public void setCodigoBarra(String codigoBarra){
		this.codigoBarra = codigoBarra;
	}
	
	public String getCodigoBarra(){
		return codigoBarra;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

}
