/*
 * Holds one row of a payment plan. @index marks the key and @field marks the other values, and
 * some fields declare string length limits through rangeString. Every field starts at zero or at
 * an empty string.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class PlanosData extends BaseData {

	/**
	 * This is the only key; Planos.excluir, existe and editar set it before they delegate.
	 */
	@index
	private int codigo = 0;

	/**
	 * The description is declared as 1 to 30 characters and may not be empty, although its initial
	 * value is empty.
	 */
	@field
	@rangeString(min = 1, max = 30, zerolength = false)
	private String descricao = "";

	/**
	 * The three finalizadora fields are plain shorts with no declared range.
	 */
	@field
	private short primeiraFinalizadora = 0;

	@field
	private short segundaFinalizadora = 0;

	@field
	private short terceiraFinalizadora = 0;

	/**
	 * Planos.criticar reports an error when valorMaximo is below this value; equal values pass.
	 */
	@field
	private double valorMinimo = 0;

	@field
	private double fatorEntrada = 0;

	/**
	 * This field is a float, unlike the other numeric codes.
	 */
	@field
	private float codMercAcrescimo = 0;

	@field
	private short seqMercAcrescimo = 0;

	@field
	private double percAcrescimo = 0;

	@field
	private short tipoAcrescimo = 0;

	@field
	private short casasArredondAcresc = 0;

	@field
	private short tipoArredondAcresc = 0;

	@field
	private short qtdeDoctos = 0;

	/**
	 * It may be empty, and it is declared with at most 50 characters.
	 */
	@field
	@rangeString(max = 50, zerolength = true)
	private String cuponagem = "";

	/**
	 * The setter takes any value; the comparison with valorMinimo happens only in Planos.criticar.
	 */
	@field
	private double valorMaximo = 0;

	/**
	 * The same limit as cuponagem applies: up to 50 characters, empty allowed.
	 */
	@field
	@rangeString(max = 50, zerolength = true)
	private String descontos = "";

	@field
	private short tefTipoParcelamento = 0;

	/**
	 * The tipo fields pair with entMinimo and entMaximo; nothing shown here reads them.
	 */
	@field
	private short entTipoMinimo = 0;

	/**
	 * Planos.criticar requires entMaximo not to be below this value, so 10 and 5 fail while 5 and
	 * 5 pass.
	 */
	@field
	private double entMinimo = 0;

	@field
	private short entTipoMaximo = 0;

	@field
	private double entMaximo = 0;

	@field
	private short tefFinaliz = 0;

	@field
	private int tefRede = 0;

	@field
	private short tipoPlano = 0;

	/**
	 * It is stored as a byte, not a boolean, so a caller could set any value from -128 to 127.
	 */
	@field
	private byte bloqueiaDesconto = 0;

	/**
	 * Unlike the other strings, this field declares no rangeString limit.
	 */
	@field
	private String lojas = "";

	/**
	 * It is declared with at most 10 characters, and it may be empty.
	 */
	@field
	@rangeString(max = 10, zerolength = true)
	private String nivelLibera = "";

	/**
	 * The fields need no setup beyond their initial values.
	 */
	public PlanosData() {
		super();
	}

	public int getCodigo() {
		return codigo;
	}

	/**
	 * Set the key before editar, existe or excluir in Planos; the key arguments there overwrite
	 * this field anyway.
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public short getPrimeiraFinalizadora() {
		return primeiraFinalizadora;
	}

	public void setPrimeiraFinalizadora(short primeiraFinalizadora) {
		this.primeiraFinalizadora = primeiraFinalizadora;
	}

	public short getSegundaFinalizadora() {
		return segundaFinalizadora;
	}

	public void setSegundaFinalizadora(short segundaFinalizadora) {
		this.segundaFinalizadora = segundaFinalizadora;
	}

	public short getTerceiraFinalizadora() {
		return terceiraFinalizadora;
	}

	public void setTerceiraFinalizadora(short terceiraFinalizadora) {
		this.terceiraFinalizadora = terceiraFinalizadora;
	}

	public double getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public double getFatorEntrada() {
		return fatorEntrada;
	}

	public void setFatorEntrada(double fatorEntrada) {
		this.fatorEntrada = fatorEntrada;
	}

	public float getCodMercAcrescimo() {
		return codMercAcrescimo;
	}

	public void setCodMercAcrescimo(float codMercAcrescimo) {
		this.codMercAcrescimo = codMercAcrescimo;
	}

	public short getSeqMercAcrescimo() {
		return seqMercAcrescimo;
	}

	public void setSeqMercAcrescimo(short seqMercAcrescimo) {
		this.seqMercAcrescimo = seqMercAcrescimo;
	}

	public double getPercAcrescimo() {
		return percAcrescimo;
	}

	public void setPercAcrescimo(double percAcrescimo) {
		this.percAcrescimo = percAcrescimo;
	}

	public short getTipoAcrescimo() {
		return tipoAcrescimo;
	}

	public void setTipoAcrescimo(short tipoAcrescimo) {
		this.tipoAcrescimo = tipoAcrescimo;
	}

	public short getCasasArredondAcresc() {
		return casasArredondAcresc;
	}

	public void setCasasArredondAcresc(short casasArredondAcresc) {
		this.casasArredondAcresc = casasArredondAcresc;
	}

	public short getTipoArredondAcresc() {
		return tipoArredondAcresc;
	}

	public void setTipoArredondAcresc(short tipoArredondAcresc) {
		this.tipoArredondAcresc = tipoArredondAcresc;
	}

	public short getQtdeDoctos() {
		return qtdeDoctos;
	}

	public void setQtdeDoctos(short qtdeDoctos) {
		this.qtdeDoctos = qtdeDoctos;
	}

	public String getCuponagem() {
		return cuponagem;
	}

	public void setCuponagem(String cuponagem) {
		this.cuponagem = cuponagem;
	}

	public double getValorMaximo() {
		return valorMaximo;
	}

	/**
	 * There is no ordering check against valorMinimo here, so the setters can be called in any
	 * order.
	 */
	public void setValorMaximo(double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	public String getDescontos() {
		return descontos;
	}

	public void setDescontos(String descontos) {
		this.descontos = descontos;
	}

	public short getTefTipoParcelamento() {
		return tefTipoParcelamento;
	}

	public void setTefTipoParcelamento(short tefTipoParcelamento) {
		this.tefTipoParcelamento = tefTipoParcelamento;
	}

	public short getEntTipoMinimo() {
		return entTipoMinimo;
	}

	public void setEntTipoMinimo(short entTipoMinimo) {
		this.entTipoMinimo = entTipoMinimo;
	}

	public double getEntMinimo() {
		return entMinimo;
	}

	public void setEntMinimo(double entMinimo) {
		this.entMinimo = entMinimo;
	}

	public short getEntTipoMaximo() {
		return entTipoMaximo;
	}

	public void setEntTipoMaximo(short entTipoMaximo) {
		this.entTipoMaximo = entTipoMaximo;
	}

	public double getEntMaximo() {
		return entMaximo;
	}

	/**
	 * This setter, like setEntMinimo, does not validate the value.
	 */
	public void setEntMaximo(double entMaximo) {
		this.entMaximo = entMaximo;
	}

	public short getTefFinaliz() {
		return tefFinaliz;
	}

	public void setTefFinaliz(short tefFinaliz) {
		this.tefFinaliz = tefFinaliz;
	}

	public int getTefRede() {
		return tefRede;
	}

	public void setTefRede(int tefRede) {
		this.tefRede = tefRede;
	}

	public short getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(short tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

	public byte getBloqueiaDesconto() {
		return bloqueiaDesconto;
	}

	public void setBloqueiaDesconto(byte bloqueiaDesconto) {
		this.bloqueiaDesconto = bloqueiaDesconto;
	}

	public String getLojas() {
		return lojas;
	}

	public void setLojas(String lojas) {
		this.lojas = lojas;
	}

	public String getNivelLibera() {
		return nivelLibera;
	}

	/**
	 * The 10-character limit is not enforced by this setter.
	 */
	public void setNivelLibera(String nivelLibera) {
		this.nivelLibera = nivelLibera;
	}
}
