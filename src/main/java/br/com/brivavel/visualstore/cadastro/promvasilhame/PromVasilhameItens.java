/*
 * Maintains the product rows of a promotion in PROMVASILHAME_ITENS through the inherited CRUD
 * flow. It refuses to include a product that existe() already finds, and it stamps the current
 * time on every save.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class PromVasilhameItens extends ValidatorCRUD 
{
	
	public PromVasilhameItensData data = new PromVasilhameItensData();
	
	public PromVasilhameItens(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		this.values = data;
		tabela = "PROMVASILHAME_ITENS";
	}
	
	public void initValues() 
	{
		data = new PromVasilhameItensData();
		values = data;
	}
	
	public void incluir()
	{		
		super.incluir(); 
	}
	
	public void editar()
	{	
		super.editar();
	}	

	public void criticar()
	{
		data.erros.inicializar();
		
		super.criticar();
		
		if (data.getErros().getErro())
			return;
		
		// The operation is read before existe() and written back after it, so the value set before
		// validation is the one that stays.
		int operacao = data.getOperacao();

		if (data.isInclusao() && existe())
		{
			data.erros.gerarErro("Produto já cadastrado.");
		}
		
		data.setOperacao(operacao);
	}

	public int salvar()
	{
		data.setDataAtualizacao(UtilDate.now());
		
		return super.salvar();
	}

	public int excluir()
	{		
		return super.excluir();
	}
	
}
