/*
 * Holds one CHAMADO_PDV record for ChamadoOper as annotated fields. The @index mark is on codigo
 * only, and every other field carries @field. Defaults describe a fresh, open chamado.
 */
package br.com.brivavel.visualstore.cadastro.chamadopdv;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class ChamadoOperData extends BaseData {

	@index
	private long codigo = 0;
	@field
	private int loja = 0;
	@field
	private int num_pdv = 0;
	@field
	private Date data_movimentacao = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
	@field
	private int operador = 0;
	@field
	private Date data_Inclusao = UtilDate.now();
	@field
	private int motivo = 0;
	@field
	private byte nivel = 0;
	@field
	private String mensagem = "";

	@field
	private String observacao = "";
	/**
	 * New records start in the open state. ChamadoOper.baixaChamado changes this column in the
	 * table directly, not through this field.
	 */
	@field
	private byte situacao = ChamadoOper.SITUACAO_CHAMADO_ABERTO;
	@field
	private Date data_Baixa = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
	@field
	private int usuario_baixa = 0;

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	/**
	 * getPdv/setPdv and getNum_pdv/setNum_pdv both read and write the same num_pdv field, so
	 * either pair can be used.
	 */
	public int getPdv() {
		return num_pdv;
	}

	public void setPdv(int pdv) {
		num_pdv = pdv;
	}

	public byte getSituacao() {
		return situacao;
	}

	public void setSituacao(byte situacao) {
		this.situacao = situacao;
	}

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public int getNum_pdv() {
		return num_pdv;
	}

	public void setNum_pdv(int num_pdv) {
		this.num_pdv = num_pdv;
	}

	public int getMotivo() {
		return motivo;
	}

	public void setMotivo(int motivo) {
		this.motivo = motivo;
	}

	public byte getNivel() {
		return nivel;
	}

	public void setNivel(byte nivel) {
		this.nivel = nivel;
	}

	public int getUsuario_baixa() {
		return usuario_baixa;
	}

	public void setUsuario_baixa(int usuario_baixa) {
		this.usuario_baixa = usuario_baixa;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setOperador(int operador) {
		this.operador = operador;
	}

	public int getOperador() {
		return operador;
	}

	public void setData_Inclusao(Date data_Inclusao) {
		this.data_Inclusao = data_Inclusao;
	}

	public Date getData_Inclusao() {
		return data_Inclusao;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setData_Baixa(Date data_Baixa) {
		this.data_Baixa = data_Baixa;
	}

	public Date getData_Baixa() {
		return data_Baixa;
	}

	public void setData_movimentacao(Date data_movimentacao) {
		this.data_movimentacao = data_movimentacao;
	}

	public Date getData_movimentacao() {
		return data_movimentacao;
	}
}
