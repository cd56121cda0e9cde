/*
 * Manages campaign-to-store links in selos_lojas through ValidatorCRUD, with selosLojasData as the
 * base's values. Links are read and deleted by cod_campanha. getLojas supplies the full lojas
 * table.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class selosLojas extends ValidatorCRUD{

	public selosLojasData data = new selosLojasData();

    public selosLojas(Conexao banco, int usuario) {
    	super.setConexao(banco);
    	super.setUsuario(usuario);
    	super.values = data;
        tabela = "selos_lojas";
        objeto = "selos_lojas";
    }

    public void initValues() {
        data = new selosLojasData();
        values = data;
    }
 
    @Override
	public int salvar() {
		return super.salvar();
	}

	@Override
	public void incluir() {		
		super.incluir();
	}
	
	/**
	 * Removes every link of the campaign in one statement, run on the connection returned by
	 * getConexao() rather than through the base's executeSQL.
	 */
	public void deletar(int idCampanha) {	        
	    SQLCreator objSqlCreator = new SQLCreator("selos_lojas");
	    objSqlCreator.addCampo("COD_CAMPANHA", toString(idCampanha), true);	        
	    getConexao().executeSQL(objSqlCreator.getDelete());
	}
	
	/**
	 * Lists every link row for the campaign; the column name is given in lower case here and in
	 * upper case in deletar.
	 */
	public IRecordSet getLojasSelos(int idCampanha) {	  
	    SQLCreator objSqlCreator = new SQLCreator("selos_lojas");
	    objSqlCreator.addCampo("*");
	    objSqlCreator.addCampo("cod_campanha", toString(idCampanha), true);
	    return getRecordSet(objSqlCreator.getSelect());
	}
	   
	/**
	 * Returns every row of lojas with no filter or ordering.
	 */
	public IRecordSet getLojas() {
	    SQLCreator objSqlCreator = new SQLCreator("lojas");
	    objSqlCreator.addCampo("*");
	    return getRecordSet(objSqlCreator.getSelect());
	}
	
}
