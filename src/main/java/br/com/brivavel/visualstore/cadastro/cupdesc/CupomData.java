/*
 * Holds one CUPDESC_CUPOM row for Cupom, which hands an instance to ValidatorCRUD as super.values.
 * The key is marked @index and each stored column @field. Fields cover the coupon itself, its
 * creation, its use and its cancellation, plus the CPF and the signature. Dates default to
 * 01/01/1980 instead of null.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class CupomData extends BaseData {

	/**
	 * Coupon key; Cupom sets it before editar and existe and after incluir.
	 */
	@index
	private String id = "";

	@field
	private int campanha = 0;

	/**
	 * Current value: usar overwrites it with the amount used, and desfazer resets it to
	 * valorgerado.
	 */
	@field
	private double valor = 0;

	/**
	 * Status starts at 1; Cupom moves it to 2, 3 or 9, the codes getDescSituacao labels.
	 */
	@field
	private int situacao = 1;

	/**
	 * The validity and start dates enter generateSignature as dd/MM/yyyy, so changing either
	 * changes the signature Cupom computes.
	 */
	@field
	private Date datavalidade = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	@field
	private Date datainiciouso = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	/**
	 * Amount the coupon was generated with; desfazer copies it back into valor and signs with it.
	 */
	@field
	private double valorgerado = 0;

	/*
	 * Criação do Cupom
	 */
	@field
	private int criacao_origem = 2;

	/**
	 * Creation date; like the other dates it defaults to 01/01/1980.
	 */
	@field
	private Date criacao_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	@field
	private int criacao_usuario = 0;

	@field
	private int criacao_loja = 0;

	@field
	private int criacao_pdv = 0;

	@field
	private int criacao_cupom = 0;

	/*
	 * Uso do cupom
	 */
	@field
	private int uso_origem = 0;

	/**
	 * The uso_* columns are written by Cupom.atualizaCupom when usar reserves the coupon with
	 * write-off on.
	 */
	@field
	private Date uso_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	@field
	private int uso_usuario = 0;

	@field
	private int uso_loja = 0;

	@field
	private int uso_pdv = 0;

	@field
	private int uso_cupom = 0;

	/*
	 * Cancelamento do cupom
	 */
	@field
	private Date cancel_data = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

	/**
	 * cancel_data and cancel_usuario are filled by Cupom.cancelar when the status becomes 9.
	 */
	@field
	private int cancel_usuario = 0;
	
	/**
	 * CPF tied to the coupon; it is one of the inputs to the signature Cupom computes.
	 */
	@field
	private String cpf = "";

	/**
	 * Signature written by usar, confirmar and desfazer for the status each one sets.
	 */
	@field
	private String assina = "";


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public int getCampanha() {
		return campanha;
	}

	public void setCampanha(int campanha) {
		this.campanha = campanha;
	}

	public int getCriacao_origem() {
		return criacao_origem;
	}

	public void setCriacao_origem(int criacao_origem) {
		this.criacao_origem = criacao_origem;
	}

	public Date getCriacao_data() {
		return criacao_data;
	}

	public void setCriacao_data(Date criacao_data) {
		this.criacao_data = criacao_data;
	}

	public int getCriacao_usuario() {
		return criacao_usuario;
	}

	public void setCriacao_usuario(int criacao_usuario) {
		this.criacao_usuario = criacao_usuario;
	}

	public int getCriacao_loja() {
		return criacao_loja;
	}

	public void setCriacao_loja(int criacao_loja) {
		this.criacao_loja = criacao_loja;
	}

	public int getCriacao_pdv() {
		return criacao_pdv;
	}

	public void setCriacao_pdv(int criacao_pdv) {
		this.criacao_pdv = criacao_pdv;
	}

	public int getCriacao_cupom() {
		return criacao_cupom;
	}

	public void setCriacao_cupom(int criacao_cupom) {
		this.criacao_cupom = criacao_cupom;
	}

	public int getUso_origem() {
		return uso_origem;
	}

	public void setUso_origem(int uso_origem) {
		this.uso_origem = uso_origem;
	}

	public Date getUso_data() {
		return uso_data;
	}

	public void setUso_data(Date uso_data) {
		this.uso_data = uso_data;
	}

	public int getUso_usuario() {
		return uso_usuario;
	}

	public void setUso_usuario(int uso_usuario) {
		this.uso_usuario = uso_usuario;
	}

	public int getUso_loja() {
		return uso_loja;
	}

	public void setUso_loja(int uso_loja) {
		this.uso_loja = uso_loja;
	}

	public int getUso_pdv() {
		return uso_pdv;
	}

	public void setUso_pdv(int uso_pdv) {
		this.uso_pdv = uso_pdv;
	}

	public int getUso_cupom() {
		return uso_cupom;
	}

	public void setUso_cupom(int uso_cupom) {
		this.uso_cupom = uso_cupom;
	}

	public Date getCancel_data() {
		return cancel_data;
	}

	public void setCancel_data(Date cancel_data) {
		this.cancel_data = cancel_data;
	}

	public int getCancel_usuario() {
		return cancel_usuario;
	}

	public void setCancel_usuario(int cancel_usuario) {
		this.cancel_usuario = cancel_usuario;
	}

	public Date getDatavalidade() {
		return datavalidade;
	}

	public void setDatavalidade(Date datavalidade) {
		this.datavalidade = datavalidade;
	}

	public double getValorgerado() {
		return valorgerado;
	}

	public void setValorgerado(double valorgerado) {
		this.valorgerado = valorgerado;
	}

	public Date getDatainiciouso() {
		return datainiciouso;
	}

	public void setDatainiciouso(Date datainiciouso) {
		this.datainiciouso = datainiciouso;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getAssina() {
		return assina;
	}

	public void setAssina(String assina) {
		this.assina = assina;
	}

}
