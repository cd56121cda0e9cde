/*
 * Record-level operations on the secao_balanca table, keyed by store, tipo and section code. Each
 * public method writes its three key arguments into the SelosBalancaData object that is held both
 * as data and as the inherited values, then delegates to the ValidatorCRUD operation of the same
 * name.
 */
package br.com.brivavel.visualstore.cadastro.secaobalanca;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class SecaoBalanca extends ValidatorCRUD
{
	public SecaoBalancaData data = new SecaoBalancaData();
	
	public SecaoBalanca(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		
		super.values = data;

		tabela = "secao_balanca";
		objeto = "Seção Balança";
	}
	
	public void initValues()
	{
		// Replaces both references together so the base class keeps working on the same object as
		// data.
		data = new SecaoBalancaData();
		values = data;
	}

	public void incluir(int loja, int tipo, int codigosecao)
	{
		// Unlike editar, excluir and existe, this sets the keys after the inherited incluir
		// returns.
		super.incluir();
		data.setLoja(loja);
		data.setTipo(tipo);
		data.setCodigosecao(codigosecao);
	}
	
	public void editar(int loja, int tipo, int codigosecao)
	{
		data.setLoja(loja);
		data.setTipo(tipo);
		data.setCodigosecao(codigosecao);
		super.editar();
	}
	
	public int salvar() 
    {
		return super.salvar();
    }
	
	public void excluir(int loja, int tipo, int codigosecao)
	{
		data.setLoja(loja);
		data.setTipo(tipo);
		data.setCodigosecao(codigosecao);
		super.excluir();
	}
	
	public boolean existe(int loja, int tipo, int codigosecao)
	{
		data.setLoja(loja);
		data.setTipo(tipo);
		data.setCodigosecao(codigosecao);
		return super.existe();
	}
	
	
}
