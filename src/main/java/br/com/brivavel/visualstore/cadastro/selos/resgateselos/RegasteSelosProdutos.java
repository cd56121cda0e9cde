/*
 * Manages SELOS_RESGATE_PRODUTOS rows through the ValidatorCRUD base. The constructor binds the
 * connection, user, table name and a RegasteSelosProdutosData holder as the base's values. The
 * id-taking methods write the id into that holder and then delegate to the base. The extra queries
 * build SQL with SQLCreator and run it through getRecordSet or executeSQL.
 */
package br.com.brivavel.visualstore.cadastro.selos.resgateselos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class RegasteSelosProdutos extends ValidatorCRUD{

	public RegasteSelosProdutosData data = new RegasteSelosProdutosData();

    public RegasteSelosProdutos(Conexao banco, int usuario){
    	super.setConexao(banco);
    	super.setUsuario(usuario);
    	// data and values must be the same object, because excluir(int) and existe(int) set the id
    	// on data and then call base methods that work on values.
    	super.values = data;
        tabela = "SELOS_RESGATE_PRODUTOS";
        objeto = "Selos Resgate";
    }

    /**
     * Resets every field by swapping in a fresh holder; both references are reassigned so the base
     * does not keep the old one.
     */
    public void initValues() {
        data = new RegasteSelosProdutosData();
        values = data;
    }
    
    public void editar(int id) {
        data.setId(id);
        data.setEdicao();
    }
  
    /**
     * Computes the next id as max(id)+1, e.g. max 7 gives 8. An empty table, or a max of 0 or
     * below, keeps the starting value of 1.
     */
    public Integer geraID() {
	    int numero = 1;
	    SQLCreator objSqlCreator = new SQLCreator(tabela);
	    objSqlCreator.addCampo("max(id) as id");
	    IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
	    if (rst.next()) {
	        if (rst.getInt("id") > 0) {
	            numero = rst.getInt("id") + 1;
	        }
	    }
	    return numero;
	}
    
    @Override
	public void editar() {
		super.editar();
	}

    @Override
    public int salvar() {
        return super.salvar();
    }

    public void excluir(int id) {
        data.setId(id);
        super.excluir();
    }

    public boolean existe(int id) {
        data.setId(id);
        return super.existe();
    }
    
    /**
     * Reads DESCRICAO from SELOS for the given id and returns the fixed text when no row matches.
     */
    public String getDesCapanha(int id) {		
    	SQLCreator objSqlCreator = new SQLCreator("SELOS");
    	objSqlCreator.addCampo("DESCRICAO");	        
    	objSqlCreator.addCampo("id", toString(id), true);
    	IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
    	if (rst.next()) {
    		return rst.getString("DESCRICAO");
    	}
		return "Sem descrição";		
    }
    
    public IRecordSet getProduto(int id) {
	    SQLCreator objSqlCreator = new SQLCreator(tabela);
	    objSqlCreator.addCampo("*");
	    objSqlCreator.addCampo("id", toString(id), true);
	    return getRecordSet(objSqlCreator.getSelect());
	}
	 
	/**
	 * The argument is matched against ID_RESGATE, not against id, so one call removes every
	 * product line of that redemption.
	 */
	public void excluirPorSequencia(int id) {
	    SQLCreator objSqlCreator = new SQLCreator(tabela);
	    objSqlCreator.addCampo("ID_RESGATE", toString(id), true);
	    executeSQL(objSqlCreator.getDelete());
	}
	
}
