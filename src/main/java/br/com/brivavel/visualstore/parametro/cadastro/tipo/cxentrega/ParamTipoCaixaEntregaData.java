package br.com.brivavel.visualstore.parametro.cadastro.tipo.cxentrega;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

/**
 * Classe que herda os atributos e métodos da classe ParamTipoGenericoData
 */
public class ParamTipoCaixaEntregaData extends ParamTipoGenericoData
{
	/* Atributos específicos para a rotina */
	private int codigo;
	/**
	 * Maps the DESCRICAO column of CAIXA_ENTREGA.
	 */
	private String descricao;

	public ParamTipoCaixaEntregaData(ParamTipoEnum ptEnum)
	{
		super(ptEnum);
	}

	/* Getters and Setters */
	@Override
	public int getIndice()
	{
		// The generic index is stored as codigo, the table's key column.
		return codigo;
	}

	@Override
	public void setIndice(int indice)
	{
		this.codigo = indice;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}
	/* FIM - Getters and Setters */

	@Override
	public void reset()
	{
		this.codigo = 0;
		this.descricao = null;
	}

	@Override
	public void setCampos(IRecordSet rst)
	{
		// Only DESCRICAO is read; codigo is left as it was set before loading.
		setDescricao(rst.getString("DESCRICAO"));
	}

	/**
	 * Critica dos dados em tela
	 */
	@Override
	public void criticar()
	{
		/* Usado para validar campos da tabela */
		if (codigo < 1 || codigo > 99999)
			erros.gerarErro("Código inválido. Fora de intervalo [1 a 99999].");
		// Null and empty strings are both rejected; a blank string of spaces passes this check.
		if (descricao == null || descricao.isEmpty())
			erros.gerarErro("Descrição não pode ser vazia.");
		// The length is checked separately, so an overlong description gets its own message, for
		// example 51 characters.
		if (descricao != null && descricao.length() > 50)
			erros.gerarErro("Descrição muito grande. Máximo de 50 caracteres.");
	}
}
