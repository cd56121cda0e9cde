/*
 * Carries one row of DOTZ_CONDICAO_PRODUTOS between PontosProd and the database: editar fills
 * every field from the selected row, salvar writes them all back through SQLCreator, and incluir
 * resets them to zero. The error list and the inclusion or edition state that PontosProd checks
 * come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.BaseData;

public class PontosProdData extends BaseData
{
	/**
	 * Together with sequencial this is the row key; critica also requires it to exist in
	 * DOTZ_CONDICAO.
	 */
	private int codigo;
	/**
	 * On inclusion salvar sets this to the codigo's highest sequencial plus one, so a highest of 4
	 * gives 5.
	 */
	private int sequencial;
	/**
	 * critica accepts only 1, 2 or 3; tipo 1 needs fabricante and tipo 3 needs produtoId.
	 */
	private int tipo;
	private int ordem;
	private int fabricante;
	/**
	 * Each positive merc narrows the MERCADOLOGICOS check, and the last positive one sets NIVEL:
	 * merc1=3, merc2=7 checks level 2.
	 */
	private int merc1;
	private int merc2;
	private int merc3;
	private int merc4;
	private int merc5;
	private long produtoId;
	private byte embalagem;
	private double quantidade;
	private short tipoPontos;
	private double pontos;
	private short tipoOrigem;

	public int getCodigo()
	{
		return this.codigo;
	}
	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}
	public int getSequencial()
	{
		return this.sequencial;
	}
	public void setSequencial(int sequencial)
	{
		this.sequencial = sequencial;
	}
	public int getTipo()
	{
		return this.tipo;
	}
	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}
	public int getOrdem()
	{
		return this.ordem;
	}
	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}
	public int getFabricante()
	{
		return this.fabricante;
	}
	public void setFabricante(int fabricante)
	{
		this.fabricante = fabricante;
	}
	public int getMerc1()
	{
		return this.merc1;
	}
	public void setMerc1(int merc1)
	{
		this.merc1 = merc1;
	}
	public int getMerc2()
	{
		return this.merc2;
	}
	public void setMerc2(int merc2)
	{
		this.merc2 = merc2;
	}
	public int getMerc3()
	{
		return this.merc3;
	}
	public void setMerc3(int merc3)
	{
		this.merc3 = merc3;
	}
	public int getMerc4()
	{
		return this.merc4;
	}
	public void setMerc4(int merc4)
	{
		this.merc4 = merc4;
	}
	public int getMerc5()
	{
		return this.merc5;
	}
	public void setMerc5(int merc5)
	{
		this.merc5 = merc5;
	}
	public long getProdutoId()
	{
		return this.produtoId;
	}
	public void setProdutoId(long produtoId)
	{
		this.produtoId = produtoId;
	}
	public byte getEmbalagem()
	{
		return this.embalagem;
	}
	public void setEmbalagem(byte embalagem)
	{
		this.embalagem = embalagem;
	}
	public double getQuantidade()
	{
		return this.quantidade;
	}
	public void setQuantidade(double quantidade)
	{
		this.quantidade = quantidade;
	}
	public short getTipoPontos()
	{
		return this.tipoPontos;
	}
	public void setTipoPontos(short tipoPontos)
	{
		this.tipoPontos = tipoPontos;
	}
	public double getPontos()
	{
		return this.pontos;
	}
	public void setPontos(double pontos)
	{
		this.pontos = pontos;
	}
	public short getTipoOrigem()
	{
		return this.tipoOrigem;
	}
	public void setTipoOrigem(short tipoOrigem)
	{
		this.tipoOrigem = tipoOrigem;
	}
}
