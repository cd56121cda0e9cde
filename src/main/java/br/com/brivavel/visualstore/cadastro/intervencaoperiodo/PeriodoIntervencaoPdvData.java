/*
 * Holds one intervention period as it moves between PeriodoIntervencaoPdv and the
 * COMPONENTES_GERARINTER columns. The insert/edit mode and the error list used on data.erros come
 * from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.intervencaoperiodo;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class PeriodoIntervencaoPdvData extends BaseData {

	/**
	 * Period key. It stays 0 until salvar assigns it through buscarCodigo or editar loads it, and
	 * it is copied into PROCESSO on each day row.
	 */
	private int codigo;	
	private int loja;
	/**
	 * Start and end form an inclusive range. salvar refuses a start after the end, and refuses a
	 * length over the configured maximum.
	 */
	private Date dataInicio;
	private Date dataFim;
	private int pdv;
	private int motivo;
	private int usuario;
	private String observacao;
	
	public void setCodigo(int codigo){
		this.codigo = codigo;
	}
	
	public int getCodigo(){
		return codigo;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getLoja() {
		return loja;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataInicio() {
		return dataInicio;
	}
	
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	
	public Date getDataFim() {
		return dataFim;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public int getPdv() {
		return pdv;
	}

	public void setMotivo(int motivo) {
		this.motivo = motivo;
	}

	public int getMotivo() {
		return motivo;
	}

	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public int getUsuario() {
		return usuario;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getObservacao() {
		return observacao;
	}
}
