/*
 * Links a product to a guarantee through rows of PRODUTOS_GARANTIA, using the two ids held in the
 * shared GarantiaData object. editar loads the ids into data. salvar and excluir then build their
 * SQL from those ids. existe runs the same two-key lookup that salvar uses to skip duplicate
 * pairs.
 */
package br.com.brivavel.visualstore.cadastro.garantia;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

public class Garantia extends BaseData {
	
	public GarantiaData data = new GarantiaData();
	public Conexao con;
    
    public Garantia(Conexao con) {
        this.con = con;
    }

    /**
     * Only sets the two ids. It does not change the inclusion flag, which salvar checks.
     */
    public void editar(long pId, long pGarantia_Id) {
    	data.setProduto_Id(pId);
    	data.setGarantia_Id(pGarantia_Id);
    }
    
    /**
     * Returns the executeSQL result of the insert. It returns 0 when data is not in inclusion mode
     * or the pair already exists, so 0 does not tell these cases apart.
     */
    public int salvar() {

        int ret = 0;
        if (data.isInclusao()) {
        	if (!existe(data.getProduto_Id(), data.getGarantia_Id())) {
				SQLCreator sql = new SQLCreator("PRODUTOS_GARANTIA");

				sql.addCampo("PRODUTO_ID", con.toString(data.getProduto_Id()));
				sql.addCampo("GARANTIA_ID", con.toString(data.getGarantia_Id()));
				ret = con.executeSQL(sql.getInsert());
				sql = null;
			}
        }
        return ret;
    }

    /**
     * Errors are cleared first, so after this call data.erros reflects only this delete. Both ids
     * go in with the true flag, the same way existe builds its lookup.
     */
    public void excluir() {
    	data.erros.inicializar();
        
    	SQLCreator sql = new SQLCreator("PRODUTOS_GARANTIA");
        
        sql.addCampo("PRODUTO_ID", con.toString(data.getProduto_Id()), true);
		sql.addCampo("GARANTIA_ID", con.toString(data.getGarantia_Id()), true);
        
        // Only a negative result is flagged. A delete that returns 0 raises no error.
        if (con.executeSQL(sql.getDelete()) < 0) {
            data.erros.gerarErro("Erro ao excluir");
        }
        sql = null;
    }

    public boolean existe(long pId, long pGarantia) {

        boolean bol = false;
        
        SQLCreator sql = new SQLCreator("PRODUTOS_GARANTIA");
        
        sql.addCampo("PRODUTO_ID", con.toString(pId), true); 
		sql.addCampo("GARANTIA_ID", con.toString(pGarantia), true);
                
        bol = (sql.getExiste(con));
        sql = null;
        return bol;
    }
}
