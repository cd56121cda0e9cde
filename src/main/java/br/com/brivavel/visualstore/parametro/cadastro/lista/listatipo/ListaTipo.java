/*
 * Keeps list types in LISTA_TIPO for a given user. salvar numbers new lists with geraCodigoMax,
 * and excluir deletes the list's LISTA_PRODUTO and LISTA_PRODUTO_LOJA rows by CODIGO before the
 * inherited delete of the list itself.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ListaTipo extends ValidatorCRUD
{
	public ListaTipoData data = new ListaTipoData();
	
	public ListaTipo(Conexao banco,int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = this.data;
		super.tabela = "LISTA_TIPO";
		super.objeto = "Cadastro de Lista Tipo";
	}

	public void initValues(){
		this.data = new ListaTipoData();
		super.values = this.data;
	}

	
	public void incluir(){
		super.incluir();
	}
	
	public int salvar(){
		if (data.isInclusao())
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(super.tabela, "CODIGO"));
		return super.salvar();
	}
	
	public void editar(long codigo){
		// The code must be set before the inherited editar, which works from data.
		data.setCodigo(codigo);
		super.editar();
	}
	
	public int excluir(){
		// Products and store links go first, then the list row through the inherited delete.
		excluirProdutos();
		excluirLojas();
		return super.excluir();
	}
	
	public void excluirProdutos(){
		// The affected-row count is not checked, so the list delete goes ahead whether or not the
		// list had any products.
		this.getConexao().executeSQL("DELETE FROM LISTA_PRODUTO WHERE CODIGO = "+this.getConexao().toString(data.getCodigo()));
	}
	
	public void excluirLojas(){
		this.getConexao().executeSQL("DELETE FROM LISTA_PRODUTO_LOJA WHERE CODIGO = "+this.getConexao().toString(data.getCodigo()));
	}
}
