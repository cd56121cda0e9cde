/*
 * Data access for SELOS_EXCECOES, which pairs a campaign id with a product id. Inserts go through
 * the shared SelosProdutoExcecaoData and the inherited incluir and salvar. Reads and deletes are
 * built directly with SQLCreator and filtered by campaign, or by campaign and product.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class SelosProdutoExcecao extends ValidatorCRUD
{
	public SelosProdutoExcecaoData data = new SelosProdutoExcecaoData();
	
	public SelosProdutoExcecao(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		
		super.values = data;
		tabela = "SELOS_EXCECOES";
	}
	
	public void initValues()
	{
		data = new SelosProdutoExcecaoData();
		values = data;
	}
	
        public int salvar() 
        {
		return super.salvar();
        }
        
        public void incluir()
	{
		super.incluir();
    }
        
        /**
         * Returns every exception row of the campaign, with no sort order added.
         */
        public IRecordSet getProdutoExcecao(int idCampanha){
            SQLCreator objSqlCreator = new SQLCreator("SELOS_EXCECOES");
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("id_campanha",toString(idCampanha),true);


            return getRecordSet(objSqlCreator.getSelect());
        }
        
        /**
         * Deletes only the pair that matches both ids, and prints the DELETE statement to standard
         * output before running it.
         */
        public void  deletar(int idProdutoExcecao, int idCampanha){
            SQLCreator objSqlCreator = new SQLCreator("SELOS_EXCECOES");
            
            objSqlCreator.addCampo("ID_PRODUTO",toString(idProdutoExcecao),true);
            objSqlCreator.addCampo("ID_CAMPANHA",toString(idCampanha),true);
            System.out.println(objSqlCreator.getDelete());
            this.getConexao().executeSQL(objSqlCreator.getDelete());

        } 
        
        /**
         * Clears all exception rows of the campaign in one statement.
         */
        public void deleteByCampanha (int idCampanha){
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("ID_CAMPANHA",toString(idCampanha),true);
            this.getConexao().executeSQL(objSqlCreator.getDelete());
            
        }
       
}
