/*
 * Holds one company-structure record: five integer company codes marked @index, a byte level and a
 * description marked @field. On top of the plain accessors it gives level-based views. getCodigo
 * picks the code for a single level. getDescricaoNivel builds the path of codes from level 1 down
 * to the requested level and asks the AutomacaoAuxiliar singleton for its description.
 */
package br.com.brivavel.visualstore.cadastro.estruturaempresarial;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class EstruturaEmpresarialData extends BaseData
{
	/**
	* Campo fixo
	*/
	@index private int 		empresa01;
	/**
	* Campo fixo
	*/
	@index private int 		empresa02;
	/**
	* Campo fixo
	*/
	@index private int 		empresa03;
	/**
	* Campo fixo
	*/
	@index private int 		empresa04;
	/**
	* Campo fixo
	*/
	@index private int 		empresa05;
	/**
	* Campo que define o nível da estrutura
	*/
	@field  private byte 	nivel;
	@field  private String 	descricao;

	
	public int getEmpresa01()
	{
		return empresa01;
	}

	public void setEmpresa01(int empresa01)
	{
		this.empresa01 = empresa01;
	}

	public int getEmpresa02()
	{
		return empresa02;
	}

	public void setEmpresa02(int empresa02)
	{
		this.empresa02 = empresa02;
	}

	public int getEmpresa03()
	{
		return empresa03;
	}

	public void setEmpresa03(int empresa03)
	{
		this.empresa03 = empresa03;
	}

	public int getEmpresa04()
	{
		return empresa04;
	}

	public void setEmpresa04(int empresa04)
	{
		this.empresa04 = empresa04;
	}

	public int getEmpresa05()
	{
		return empresa05;
	}

	public void setEmpresa05(int empresa05)
	{
		this.empresa05 = empresa05;
	}

	public byte getNivel()
	{
		return nivel;
	}

	public void setNivel(byte nivel)
	{
		this.nivel = nivel;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}
	
	/**
	 * Maps levels 1 to 5 onto empresa01 to empresa05 and widens the int code to long. For example,
	 * nivel 3 returns empresa03. Any other level, such as 0 or 6, returns 0.
	 */
	public long getCodigo(byte nivel)
	{
		switch (nivel) 
		{
		case 1:
			return getEmpresa01();
		case 2:
			return getEmpresa02();
		case 3:
			return getEmpresa03();			
		case 4:
			return getEmpresa04();	
		case 5:
			return getEmpresa05();			
		default:
			return 0;
		}
	}
	
	/**
	 * Each level passes every code from level 1 through itself, converted with String.valueOf. For
	 * example, nivel 2 with empresa01 = 7 and empresa02 = 15 calls getDescEmpresa2("7", "15"). A
	 * level outside 1 to 5 returns an empty string and makes no call.
	 */
	public String getDescricaoNivel(byte nivel)
	{			
		switch (nivel) 
		{
		case 1:
			return AutomacaoAuxiliar.getInstance().getDescEmpresa1(String.valueOf(getEmpresa01()));
		case 2:
			return AutomacaoAuxiliar.getInstance().getDescEmpresa2(String.valueOf(getEmpresa01()),String.valueOf(getEmpresa02()));
		case 3:
			return AutomacaoAuxiliar.getInstance().getDescEmpresa3(String.valueOf(getEmpresa01()),String.valueOf(getEmpresa02()),String.valueOf(getEmpresa03()));			
		case 4:
			return AutomacaoAuxiliar.getInstance().getDescEmpresa4(String.valueOf(getEmpresa01()),String.valueOf(getEmpresa02()),String.valueOf(getEmpresa03()),String.valueOf(getEmpresa04()));	
		case 5:
			return AutomacaoAuxiliar.getInstance().getDescEmpresa5(String.valueOf(getEmpresa01()),String.valueOf(getEmpresa02()),String.valueOf(getEmpresa03()),String.valueOf(getEmpresa04()),String.valueOf(getEmpresa05()));			
		default:
			return "";
		}
	}
}
