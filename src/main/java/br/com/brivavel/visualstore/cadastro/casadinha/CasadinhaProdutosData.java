/*
 * Holds one entry of CasadinhaData's casadinhaProdutos list: the casadinha code, product, sequence
 * and type, the same four values CasadinhaProduto.existe takes as arguments, plus quantity, value,
 * percentage, discount type and factor fields. Accessors read and write fields directly, with no
 * checks.
 */
package br.com.brivavel.visualstore.cadastro.casadinha;

import br.com.maxicode.core.BaseData;

public class CasadinhaProdutosData extends BaseData
{

	/**
	 * Unset, the numeric fields start at 0 and the Strings at null.
	 */
	private int codigoCasadinha;

	/**
	 * Stored as double while CasadinhaProduto takes product codes as long, so callers convert
	 * between the two; a double keeps whole numbers exact only up to 2^53.
	 */
	private double codigoProduto;

	private byte sequencia;

	private byte tipo;

	/**
	 * An int here, unlike the double quantidade of CasadinhaData, so a fractional amount cannot be
	 * stored in this field.
	 */
	private int quantidade;

	private double valor;

	private double percentual;

	private byte tipoDesconto;

	private double fator;

	private double fatorPai;

	private byte sequenciaPai;

	private String codigoIntegracao;

	private String assina;
	
	private int companyId;

	public int getCodigoCasadinha()
	{
		return codigoCasadinha;
	}

	public void setCodigoCasadinha( int codigoCasadinha )
	{
		this.codigoCasadinha = codigoCasadinha;
	}

	public double getCodigoProduto()
	{
		return codigoProduto;
	}

	public void setCodigoProduto( double codigoProduto )
	{
		this.codigoProduto = codigoProduto;
	}

	public byte getSequencia()
	{
		return sequencia;
	}

	public void setSequencia( byte sequencia )
	{
		this.sequencia = sequencia;
	}

	public byte getTipo()
	{
		return tipo;
	}

	public void setTipo( byte tipo )
	{
		this.tipo = tipo;
	}

	public int getQuantidade()
	{
		return quantidade;
	}

	public void setQuantidade( int quantidade )
	{
		this.quantidade = quantidade;
	}

	public double getValor()
	{
		return valor;
	}

	public void setValor( double valor )
	{
		this.valor = valor;
	}

	public double getPercentual()
	{
		return percentual;
	}

	public void setPercentual( double percentual )
	{
		this.percentual = percentual;
	}

	public byte getTipoDesconto()
	{
		return tipoDesconto;
	}

	public void setTipoDesconto( byte tipoDesconto )
	{
		this.tipoDesconto = tipoDesconto;
	}

	public double getFator()
	{
		return fator;
	}

	public void setFator( double fator )
	{
		this.fator = fator;
	}

	public double getFatorPai()
	{
		return fatorPai;
	}

	public void setFatorPai( double fatorPai )
	{
		this.fatorPai = fatorPai;
	}

	public byte getSequenciaPai()
	{
		return sequenciaPai;
	}

	public void setSequenciaPai( byte sequenciaPai )
	{
		this.sequenciaPai = sequenciaPai;
	}

	public String getCodigoIntegracao()
	{
		return codigoIntegracao;
	}

	public void setCodigoIntegracao( String codigoIntegracao )
	{
		this.codigoIntegracao = codigoIntegracao;
	}

	public String getAssina()
	{
		return assina;
	}

	public void setAssina( String assina )
	{
		this.assina = assina;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
}
