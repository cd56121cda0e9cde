/*
 * Carries one log record as plain private fields with a getter and setter each, on top of
 * BaseData. Each field is tagged with @index or @field plus an upper-case name. Nine fields carry
 * @index: LOJA, DATA, HORA, NUM_PDV, TRANSACAO, NSU, SEQUENCIAL, NUM_CUPOM and SEQ_VASILHAME. The
 * other nine carry @field. The class holds no logic, so anything that reads those tags works only
 * from the values set here.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;


public class VasilhameLogData extends BaseData
{
	@index(name="LOJA")
	private int		loja;
	@index(name="DATA")
	private Date	data;
	@index(name="HORA")
	private Date	hora;
	/**
	 * Starts at 255, and this class has a getter but no setter for it, so code using only these
	 * accessors always sees 255.
	 */
	@index(name="NUM_PDV")
	private int		numeroPDV	= 255;
	@index(name="TRANSACAO")
	private int		tipoTransacao;
	@index(name="NSU")
	private int		nsu;
	@index(name="SEQUENCIAL")
	private int		sequencial;
	/**
	 * Tagged NUM_CUPOM although the Java name and accessors use numCapa.
	 */
	@index(name="NUM_CUPOM")
	private int		numCapa;
	@field(name="OPERADOR")
	private String	usuario;
	@field(name="VERSAO")
	private String	versaoVisualStore;
	@field(name="COD_MOVIMENTO")
	private int		tipoDeMovimentacao;
	/**
	 * The TIPO name is attached to the field motivo, which getMotivo and setMotivo expose.
	 */
	@field(name="TIPO")
	private int		motivo;
	/**
	 * This code is a long, while codVasilhameCapa below is an int, so the two codes accept
	 * different ranges.
	 */
	@field(name="COD_VASILHAME")
	private long		codProdutoVasilhame;
	@field(name="QUANTIDADE")
	private int		quantidade;	
	
	@index(name="SEQ_VASILHAME")
	private int		sequenciaVasilhame;
	@field(name="EVENTO_CUPOM")
	private int 	eventoCupom;
	@field(name="EVENTO_NSU")
	private int 	eventoNSU;
	@field(name="COD_VASILHAME_CAPA")
	private int		codVasilhameCapa;
	
	
	public int getSequenciaVasilhame() {
		return sequenciaVasilhame;
	}
	public void setSequenciaVasilhame(int sequenciaVasilhame) {
		this.sequenciaVasilhame = sequenciaVasilhame;
	}
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public Date getData() {
		return data;
	}
	/**
	 * The Date is stored as the same object the caller passes, and getData returns that object, so
	 * later changes to it show up in this record.
	 */
	public void setData(Date data) {
		this.data = data;
	}
	public int getNumeroPDV() {
		return numeroPDV;
	}
	public int getTipoTransacao() {
		return tipoTransacao;
	}
	public void setTipoTransacao(int tipoTransacao) {
		this.tipoTransacao = tipoTransacao;
	}
	public int getNsu() {
		return nsu;
	}
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}
	public int getNumCapa() {
		return numCapa;
	}
	public void setNumCapa(int numCapa) {
		this.numCapa = numCapa;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getVersaoVisualStore() {
		return versaoVisualStore;
	}
	public void setVersaoVisualStore(String versaoVisualStore) {
		this.versaoVisualStore = versaoVisualStore;
	}
	public int getTipoDeMovimentacao() {
		return tipoDeMovimentacao;
	}
	public void setTipoDeMovimentacao(int tipoDeMovimentacao) {
		this.tipoDeMovimentacao = tipoDeMovimentacao;
	}
	public int getMotivo() {
		return motivo;
	}
	public void setMotivo(int motivo) {
		this.motivo = motivo;
	}
	public long getCodProdutoVasilhame() {
		return codProdutoVasilhame;
	}
	public void setCodProdutoVasilhame(long codProdutoVasilhame) {
		this.codProdutoVasilhame = codProdutoVasilhame;
	}
	public int getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
	public int getEventoCupom() {
		return eventoCupom;
	}
	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}
	public int getEventoNSU() {
		return eventoNSU;
	}
	public void setEventoNSU(int eventoNSU) {
		this.eventoNSU = eventoNSU;
	}
	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}
	public int getSequencial() {
		return sequencial;
	}
	public void setHora(Date hora) {
		this.hora = hora;
	}
	public Date getHora() {
		return hora;
	}
	public int getCodVasilhameCapa() {
		return codVasilhameCapa;
	}
	public void setCodVasilhameCapa(int codVasilhameCapa) {
		this.codVasilhameCapa = codVasilhameCapa;
	}
}
