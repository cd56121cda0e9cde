package br.com.brivavel.visualstore.cadastro.pontos;

/**
 * Enumerator para status de compra.
 */
public enum StatusCompra
{
	/**
	 * -1 acts as the "no filter" option rather than a stored status.
	 */
	TODOS((byte)-1,"Todos"),
	ATIVO_C((byte)1,"Ativo C"),
	INATIVO_C1((byte)2,"Inativo C1"),
	INATIVO_C2((byte)3,"Inativo C2"),
	INATIVO_C3((byte)4,"Inativo C3");

	private byte codigo;
	private String descricao;

	private StatusCompra(byte codigo,String descricao)
	{
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao()
	{
		return this.descricao;
	}

	public byte getCodigo()
	{
		return this.codigo;
	}
}
