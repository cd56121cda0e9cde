package br.com.brivavel.visualstore.cadastro.pontos;

/**
 * Enumerator para status de pagamento.
 */
public enum StatusPagto
{
	/**
	 * -1 marks the "all" selection, kept apart from the real codes 1 to 4.
	 */
	TODOS((byte)-1,"Todos"),
	ATIVO_P((byte)1,"Ativo P"),
	INATIVO_P1((byte)2,"Inativo P1"),
	INATIVO_P2((byte)3,"Inativo P2"),
	INATIVO_P3((byte)4,"Inativo P3");

	private byte codigo;
	private String descricao;

	private StatusPagto(byte codigo,String descricao)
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
