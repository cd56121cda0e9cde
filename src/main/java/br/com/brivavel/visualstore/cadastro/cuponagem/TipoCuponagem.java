/*
 * Lists coupon kinds, each with a string code. The codes jump from 12 to 17. getCodeAsInt parses
 * the code, so FINALIZADORA gives 10.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem;

public enum TipoCuponagem
{

	TODOS_PRODUTOS("1"),
	MERCAD1("2"),
	MERCAD2("3"),
	MERCAD3("4"),
	MERCAD4("5"),
	MERCAD5("6"),
	PRODUTO("7"),
	EMBALAGEM("8"),
	FABRICANTE("9"),
	FINALIZADORA("10"),
	EMPRESA_CONVENIADA("11"),
	PRODUTO_UNICO("12"),
	CLIENTE("17"),
	GRUPO("18"),
	PAGAMENTO_MENUTEF("19"),
	MARCA("20");

	private String num;

	TipoCuponagem(String num)
	{
		this.num = num;
	}

	public String getCode()
	{
		return this.num;
	}

	public int getCodeAsInt()
	{
		return new Integer(this.num);
	}
}
