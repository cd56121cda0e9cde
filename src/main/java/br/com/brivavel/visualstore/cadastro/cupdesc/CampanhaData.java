/*
 * Holds one discount campaign. Each field annotated @field is a column of the campaign table.
 * codigo, marked @index, is the key that Campanha sets before editing, deleting or checking
 * existence. Defaults are assigned when the object is built.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

import java.util.Date;

public class CampanhaData extends BaseData {
	
	/**
	 * The range 1 to 999999999 excludes the default 0, so the default is out of range until a code
	 * is set.
	 */
	@index
	@rangeLong(min = 1, max =999999999)
	private int codigo = 0;
	
	/**
	 * Start and end both default to the moment the object is built, giving a zero-length period
	 * until they are set.
	 */
	@field
	private Date data_inicio = UtilDate.now();
	
	@field
	private Date data_fim = UtilDate.now();
	
	/**
	 * Campanha writes 1 when activating and 9 when deactivating, and the default 0 is neither.
	 */
	@field
	private int situacao = 0;
	
	@field
	private String descricao = "";
	
	@field
	private String cpng_geracao = "";
			
	@field
	private String cpng_uso = "";
	
	@field
	private int tipo_desconto = 0;
	
	@field
	private int tipo = 0;
	
	@field
	private int profissao=0;
	
	@field
	private String cpng_desconto = "";
	
	/**
	 * Held as text, unlike the Date fields above, so no date parsing happens here.
	 */
	@field
	private String data_vencto = "";
	
	@field
	private String data_iniciouso = "";
	
	/**
	 * Starts at 1, not 0, unlike the other int fields except baixa_cupom.
	 */
	@field
	private int qtdemaxcupons = 1;
	
	@field
	private int criacao_usuario = 0;
	
	/**
	 * The creation and cancel dates default to a fixed date parsed with dd/MM/yyyy, not to now.
	 * atualiza_cancelamento in Campanha overwrites the cancel pair.
	 */
	@field
	private Date criacao_data = UtilDate.strToDate("01/01/1980","dd/MM/yyyy");

	@field
	private int cancel_usuario = 0;
	
	@field
	private Date cancel_data = UtilDate.strToDate("01/01/1980","dd/MM/yyyy");
	
	@field
	private int baixa_cupom=1;
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public Date getData_inicio() {
		return data_inicio;
	}

	public void setData_inicio(Date data_inicio) {
		this.data_inicio = data_inicio;
	}

	public Date getData_fim() {
		return data_fim;
	}

	public void setData_fim(Date data_fim) {
		this.data_fim = data_fim;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCpng_uso() {
		return cpng_uso;
	}

	public void setCpng_uso(String cpng_uso) {
		this.cpng_uso = cpng_uso;
	}

	public String getCpng_desconto() {
		return cpng_desconto;
	}

	public void setCpng_desconto(String cpng_desconto) {
		this.cpng_desconto = cpng_desconto;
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

	public int getCancel_usuario() {
		return cancel_usuario;
	}

	/**
	 * Campanha's atualiza_cancelamento calls this with the current user after writing the table.
	 */
	public void setCancel_usuario(int cancel_usuario) {
		this.cancel_usuario = cancel_usuario;
	}

	public Date getCancel_data() {
		return cancel_data;
	}

	public void setCancel_data(Date cancel_data) {
		this.cancel_data = cancel_data;
	}

	public String getCpng_geracao() {
		return cpng_geracao;
	}

	public void setCpng_geracao(String cpng_geracao) {
		this.cpng_geracao = cpng_geracao;
	}

	public int getTipo_desconto() {
		return tipo_desconto;
	}

	public void setTipo_desconto(int tipo_desconto) {
		this.tipo_desconto = tipo_desconto;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getProfissao() {
		return profissao;
	}

	public void setProfissao(int profissao) {
		this.profissao = profissao;
	}

	public String getData_vencto() {
		return data_vencto;
	}

	public void setData_vencto(String data_vencto) {
		this.data_vencto = data_vencto;
	}

	public String getData_iniciouso() {
		return data_iniciouso;
	}

	public void setData_iniciouso(String data_iniciouso) {
		this.data_iniciouso = data_iniciouso;
	}

	public int getQtdemaxcupons() {
		return qtdemaxcupons;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public void setQtdemaxcupons(int qtdemascupons) {
		this.qtdemaxcupons = qtdemascupons;
	}

	public int getBaixa_cupom() {
		return baixa_cupom;
	}

	public void setBaixa_cupom(int baixa_cupom) {
		this.baixa_cupom = baixa_cupom;
	}
}
