/*
 * Record operations on the selos table, whose rows carry a description, a start and end date, a
 * multiplier and an active flag. editar(int) loads a row into the shared selosData and marks it
 * for editing, after which the inherited editar and salvar work on it. geraID supplies the next id
 * for a new row.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class selos extends ValidatorCRUD
{
	public selosData data = new selosData();
	
	public selos(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		
		super.values = data;
		
		tabela = "selos";
		objeto = "selos";
	}
	
	public void initValues()
	{
		data = new selosData();
		values = data;
	}
	
	public void incluir()
	{
		super.incluir();
  }
	
  /**
   * If no row has this id, data keeps its earlier values apart from the id, and setEdicao still
   * runs.
   */
  public void editar(int id){
		data.setId(id);

    SQLCreator objSqlCreator = new SQLCreator(tabela);
    objSqlCreator.addCampo("*");
    objSqlCreator.addCampo("id",toString(id),true);


		IRecordSet rst = getRecordSet( objSqlCreator.getSelect());

    if(rst.next())
    {  
      data.setDescricao(rst.getString("DESCRICAO"));
      data.setDATA_INICIAL(rst.getDate("DATA_INICIAL"));
      data.setDATA_FINAL(rst.getDate("DATA_FINAL"));
      data.setMULTIPLICADOR(rst.getDouble("MULTIPLICADOR"));
      data.setAtivo(rst.getByte("ATIVO"));
    }

		rst.close();
		rst = null;

		data.setEdicao();

		objSqlCreator = null;
	}
        
  /**
   * Returns the largest id plus one; for example, 7 gives 8. An empty table or a maximum of 0
   * gives 1.
   */
  public Integer geraID(){
      int numero = 1;
      
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("max(id) as id");

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

        if( rst.next() )
        {
            if(rst.getInt("id") > 0){            
                numero = rst.getInt("id");

                numero++;
            }
        }
        
        rst.close();
        rst = null;
        
        return numero;
    }
        
  public void editar()
	{
		super.editar();
	}
    
	public int salvar() 
  {
		return super.salvar();
  }
	
	public void excluir(int id)
	{
		data.setId(id);
		super.excluir();
  }
        
	public boolean existe(int id)
	{
		data.setId(id);
		return super.existe();
	}
}
