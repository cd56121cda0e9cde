/*
 * Plain holder for the entries of CasadinhaData's casadinhaLojas list; accessors read and write
 * the fields directly with no checks.
 */
package br.com.brivavel.visualstore.cadastro.casadinha;

import br.com.maxicode.core.BaseData;

public class CasadinhaLojasData extends BaseData
{
	/**
	 * Unset, the ints and the byte start at 0 and the Strings at null, so each field reads as zero
	 * or null until its setter runs.
	 */
	private int codigoCasadinha;
	private byte tipo;
	private int codigo;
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

	public byte getTipo()
	{
		return tipo;
	}

	public void setTipo( byte tipo )
	{
		this.tipo = tipo;
	}

	public int getCodigo()
	{
		return codigo;
	}

	public void setCodigo( int codigo )
	{
		this.codigo = codigo;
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
	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}
}
