/*
 * Maintains the stores of a promotion in PROMVASILHAME_LOJA. Single rows go through the inherited
 * CRUD flow, while excluirTodasLojas and salvarTodas work on every store of one header code at
 * once. salvarTodas walks CSTLOJAS and sets data.loja to each code, so that existe() and
 * permissaoLoja() test that store. Errors collect in data.erros instead of being thrown.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class PromVasilhameLoja extends ValidatorCRUD 
{
	
	public PromVasilhameLojaData data = new PromVasilhameLojaData();
	
	public PromVasilhameLoja(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		this.values = data;
		tabela = "PROMVASILHAME_LOJA";
	}
	
	public void initValues() 
	{
		data = new PromVasilhameLojaData();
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
		super.criticar();
		
		if (getErros().getErro())
			return;
		
		int operacao = data.getOperacao();

		if (data.isInclusao() && existe())
		{
			data.erros.gerarErro("Loja já cadastrada.");
		}
		
		data.setOperacao(operacao);
	}

	public int salvar()
	{
		return super.salvar();
	}

	public int excluir()
	{		
		return super.excluir();
	}
	
	/**
	 * Returns true when ACESSO_OPERADORES_LOJAS holds a row for the current user and data.loja;
	 * when there is no row it also records an error naming the store.
	 */
	public boolean permissaoLoja()
	{
		SQLCreator sql = new SQLCreator("ACESSO_OPERADORES_LOJAS");
		sql.addCampo("*");
		sql.addCampo("CODIGOOPERADOR", toString(super.getUsuario()), true, "=");
		sql.addCampo("CODIGO", toString(data.getLoja()), true, "=");
		
		IRecordSet rst = getRecordSet(sql.getSelect());
		
		if (rst.next())
		{
			rst.close();
			return true;
		}
		else
		{
			rst.close();			
			data.erros.gerarErro("Usuário não cadastrado para Loja:" + data.getLoja());
			
			return false;
		}
	}
	
	public void excluirTodasLojas()
	{
		// Errors are cleared first, so after the call data.erros reflects only this delete.
		data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator("PROMVASILHAME_LOJA");
		objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");

		if (executeSQL(objSqlCreator.getDelete()) < 0)
			data.erros.gerarErro("Não foi possível atualizar todas as lojas");
	}
	
	public void salvarTodas()
	{
		int retorno = 0;
		
		SQLCreator sql = new SQLCreator("CSTLOJAS");
		sql.addCampo("CODIGO");
		
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        
		data.erros.inicializar();

		while (rst.next())
		{
			sql = new SQLCreator("PROMVASILHAME_LOJA");
			sql.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()));
			sql.addCampo("LOJA", super.toString(rst.getInt("CODIGO")));
			
			data.setLoja(rst.getInt("CODIGO"));
			
			// Existing rows are skipped. User 999999 bypasses permissaoLoja; for any other user, a
			// store without access is not inserted and leaves an error in data.erros.
			if (!existe())
			{
				if(super.getUsuario() == 999999 || permissaoLoja())
					retorno = executeSQL(sql.getInsert());
			}
			
			// A negative insert result stops the walk and closes the record set before returning.
			if (retorno < 0)
			{
				data.erros.gerarErro("Erro ao inserir todas as lojas");
				rst.close();
				return;
			}
		}
	
		rst.close();
	}

}
