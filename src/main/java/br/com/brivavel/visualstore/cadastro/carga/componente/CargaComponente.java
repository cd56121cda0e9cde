/*
 * Maintains CARGA_PROCESSO_COMP rows keyed by a code, a store and a component, on top of
 * ValidatorCRUD, which gets the connection, user and shared data object in the constructor.
 * Callers fill data, with editar setting the three keys, and salvar then inserts after a duplicate
 * check inside a transaction. excluir deletes one row by its full key, and deletarTodosComponentes
 * deletes every row for a code. The getDesc methods turn codes into display text, with fallback
 * text when no row matches.
 */
package br.com.brivavel.visualstore.cadastro.carga.componente;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class CargaComponente extends ValidatorCRUD
{
	
	/**
	 * Shared with the base class through values, so replacing it without re-pointing values, as
	 * initValues does, would split the two.
	 */
	public CargaComponenteData data = new CargaComponenteData();
	
	public CargaComponente( Conexao banco, int usuario )
	{
		super.setConexao( banco );
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "CARGA_PROCESSO_COMP";
		this.objeto = "Manutenção de carga de componente";
	}
	
	/**
	 * Creates a fresh data object and re-points values at it, so later base-class calls see the
	 * same empty instance.
	 */
	public void initValues(){
		data = new CargaComponenteData();
		values = data;
	}
	
	@Override
	public void incluir(){
		super.incluir();
	}
	
	/**
	 * The three keys are set before super.editar so the base class works on the chosen row.
	 */
	public void editar(int codigo, int loja, int componente){
		data.setCodigo(codigo);
		data.setLoja(loja);
		data.setComponente(componente);
		super.editar();
	}
	
	@Override
	public int salvar()
	{
	
		int retorno = 0;
		
		data.erros.inicializar();
		
		// The duplicate check runs after beginTrans, so each exit ends the transaction: a
		// duplicate records the error, rolls back and returns 0, otherwise the insert is
		// committed.
		beginTrans();
		
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()));
		objSqlCreator.addCampo("COMPONENTE", toString(data.getComponente()));
			
		if (existe(data.getCodigo(), data.getLoja(), data.getComponente())){
			data.erros.gerarErro("Componente já cadastrada.");
			roolbackTrans();
			return 0;
		}
		
		retorno = super.executeSQL(objSqlCreator.getInsert());
		commitTrans();
		
		objSqlCreator = null;
		
		return retorno; 

	}
	
	/**
	 * All three columns are keys, so only the row matching code, store and component is deleted.
	 */
	public void excluir(int codigo, int loja, int componente)
	{
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		objSqlCreator.addCampo("LOJA", getConexao().toString(loja), true);
		objSqlCreator.addCampo("COMPONENTE", getConexao().toString(componente), true);
		super.executeSQL(objSqlCreator.getDelete());
	}
	
	public boolean existe(int codigo, int loja, int componente){
		
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		objSqlCreator.addCampo("COMPONENTE", toString(componente), true);
		retorno = objSqlCreator.getExiste(super.getConexao());
		
		objSqlCreator = null;
		
		return retorno;
		
	}
	
	/**
	 * Only CODIGO is a key, so every component row under that code is removed.
	 */
	public void deletarTodosComponentes(int codigo){
		SQLCreator objSqlCreator = new SQLCreator("CARGA_PROCESSO_COMP");
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		super.executeSQL(objSqlCreator.getDelete());
	}
	
	/**
	 * A row found for the code wins; otherwise code 0 gives "Todas as lojas" and any other code
	 * "Loja inexistente".
	 */
	public String getDescLoja( int codigo ){
		
		String descLoja = "";
		
		SQLCreator sql 		= new SQLCreator( "LOJAS" );
		 
		sql.addCampo( "RAZAOSOCIAL" );
		sql.addCampo( "CODIGO", this.getConexao().toString( codigo ), true );
		
		IRecordSet rst = super.getConexao().getRecordSet( sql.getSelect() ); 
		if(rst.next()){
			descLoja = rst.getString("RAZAOSOCIAL");
		
		}else{
			if(codigo == 0){
				descLoja = "Todas as lojas";
			}else{
				descLoja = "Loja inexistente";
			}	
			
		}
		
		rst.close();
		
		return descLoja;
		
	}
	
	public String getDescComponente( int codigo, int loja ){
		
		String descComp = "";
		
		SQLCreator sql 		= new SQLCreator( "COMPONENTES" );
		 
		sql.addCampo( "LOCALIZACAO" );
		sql.addCampo( "CODIGO", this.getConexao().toString( codigo ), true );
		sql.addCampo( "LOJA", this.getConexao().toString( loja ), true );
		
		IRecordSet rst = super.getConexao().getRecordSet( sql.getSelect() ); 
		if(rst.next()){
			descComp = rst.getString("LOCALIZACAO");
		
		}else{
			
			if(codigo == 0){	
				descComp = "Todos";
			}else{
				descComp = "Componente inexistente para a loja selecionada";
			}
			
		}
		
		rst.close();
		
		return descComp;
		
	}
	
	
	/**
	 * Code 0 returns an empty string without querying; otherwise the join filters on the component
	 * code alone and takes the first row returned.
	 */
	public String getDescTipoComponente( int codigo ){
		
		String descLoja = "";
		
		if(codigo == 0){
			return "";
		}
		
		SQLCreator sql 		= new SQLCreator( "COMPONENTES c INNER JOIN TIPOS_COMPONENTE t on c.TIPO = t.TIPO" );
		 
		sql.addCampo( "t.DESCRICAO" );
		sql.addCampo( "c.CODIGO", this.getConexao().toString( codigo ), true );
		
		IRecordSet rst = super.getConexao().getRecordSet( sql.getSelect() ); 
		if(rst.next()){
			descLoja = rst.getString("DESCRICAO");
		
		}else{
			
			descLoja = "Tipo de Componente inexistente";
			
		}
		
		rst.close();
		
		return descLoja;
		
	}
	
	/**
	 * Looks for the row whose store and component are both 0, the same zero the description
	 * methods show as all stores and all components.
	 */
	public boolean existeTodasLojasComponentes(int codigo)
	{
		
		SQLCreator sql = new SQLCreator("CARGA_PROCESSO_COMP");
		sql.addCampo("*");
		sql.addCampo("CODIGO", this.getConexao().toString(codigo), true);
		sql.addCampo("LOJA", this.getConexao().toString(0), true);
		sql.addCampo("COMPONENTE", this.getConexao().toString(0), true);
		return sql.getExiste(this.getConexao());
		
	}

}
