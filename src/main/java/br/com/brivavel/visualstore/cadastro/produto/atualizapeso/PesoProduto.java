/*
 * Wraps the individual weighings in PESAGEM_PRODUTO, keyed by batch code plus sequence, around the
 * ValidatorCRUD base. editar and excluir take both key parts. salvar numbers new weighings within
 * their batch.
 */
package br.com.brivavel.visualstore.cadastro.produto.atualizapeso;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PesoProduto extends ValidatorCRUD
{
	public PesoProdutoData data = new PesoProdutoData();

	public PesoProduto(Conexao con)
	{
		setConexao(con);
		this.tabela = "PESAGEM_PRODUTO";
		this.objeto = "Pesagem Produtos";
		this.values = this.data;
	}

	public void initValues()
	{
		this.data = new PesoProdutoData();
		this.values = this.data;
	}
	
	@Override
	public void incluir()
	{
		super.incluir();
	}

	public void editar(int codigo, int sequencia)
	{
		this.data.setCodigo(codigo);
		this.data.setSequencia(sequencia);
		super.editar();
	}

	@Override
	public int salvar()
	{
		if (this.data.isInclusao())
		{
			AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
			// The sequence comes from AutomacaoAuxiliar for this batch code, so data's code must
			// be set before saving a new weighing.
			this.data.setSequencia(objAux.getSequenciaPesagem(this.tabela, this.data.getCodigo()));
		}

		return super.salvar();
	}

	public int excluir(int codigo, int sequencia)
	{
		this.data.setCodigo(codigo);
		this.data.setSequencia(sequencia);
		return super.excluir();
	}

	public void atualizar(int codigo)
	{
	}

}
