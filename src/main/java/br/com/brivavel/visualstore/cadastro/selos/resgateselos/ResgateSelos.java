/*
 * Manages SELOS_RESGATE redemption headers through ValidatorCRUD, using a ResgateSelosData holder
 * as the base's values. The id-taking methods set the id on that holder before delegating. It also
 * reads the product lines that belong to a redemption.
 */
package br.com.brivavel.visualstore.cadastro.selos.resgateselos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ResgateSelos extends ValidatorCRUD{

	public ResgateSelosData data = new ResgateSelosData();

    public ResgateSelos(Conexao banco, int usuario){
    	super.setConexao(banco);
    	super.setUsuario(usuario);
    	super.values = data;
        tabela = "SELOS_RESGATE";
        objeto = "Selos Resgate";
    }

    /**
     * Replaces both data and values so they keep referring to the same fresh holder.
     */
    public void initValues() {
        data = new ResgateSelosData();
        values = data;
    }
    
    @Override
	public void incluir() {		
		super.incluir();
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
     * Returns every SELOS_RESGATE_PRODUTOS row whose id_resgate equals idResgate, the column
     * RegasteSelosProdutos.excluirPorSequencia deletes by. An empty record set means the
     * redemption has no lines.
     */
    public IRecordSet getResgateProdutos(int idResgate) {	  
	    SQLCreator objSqlCreator = new SQLCreator("SELOS_RESGATE_PRODUTOS");
	    objSqlCreator.addCampo("*");
	    objSqlCreator.addCampo("id_resgate", toString(idResgate), true);
	    return getRecordSet(objSqlCreator.getSelect());
	}
	   	
}
