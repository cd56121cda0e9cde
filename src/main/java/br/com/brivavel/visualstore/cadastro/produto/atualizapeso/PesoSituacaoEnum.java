/*
 * Lists the batch situations with the short codes stored for them, 0, 1 and 2; PesoCapa writes
 * these codes to PESAGEM and PESAGEM_LOG.
 */
package br.com.brivavel.visualstore.cadastro.produto.atualizapeso;

public enum PesoSituacaoEnum
{
	SITUACAO_LANCAMENTO((short) 0), SITUACAO_AUTORIZADO((short) 1), SITUACAO_FINALIZADO((short) 2);

	private short situacao;

	private PesoSituacaoEnum(short situacao)
	{
		this.situacao = situacao;
	}

	public short getSituacao()
	{
		return situacao;
	}

	/**
	 * Changes the code on the shared constant, which affects getEnumByCodigo and every later write
	 * of that situation.
	 */
	public void setSituacao(short situacao)
	{
		this.situacao = situacao;
	}

	/**
	 * Checks the code against each constant in turn; any other value, e.g. 3, throws a
	 * RuntimeException.
	 */
	public static PesoSituacaoEnum getEnumByCodigo(short situacao)
	{
		if (SITUACAO_LANCAMENTO.getSituacao() == situacao)
		{
			return SITUACAO_LANCAMENTO;
		}
		else if (SITUACAO_AUTORIZADO.getSituacao() == situacao)
		{
			return SITUACAO_AUTORIZADO;
		}
		else if (SITUACAO_FINALIZADO.getSituacao() == situacao)
		{
			return SITUACAO_FINALIZADO;
		}

		throw new RuntimeException("Situação " + situacao + " não existente");
	}
}
