/*
 * Data access for the SELOS_PRODUTOS table, where each row links a product, its supplier and its
 * quantities to a selo under a sequence number and a list number. Single-row edits first load the
 * row into the shared SelosProdutoData through editar(int), and then the inherited editar and
 * salvar run. The other methods query or delete directly with SQLCreator. getProduct stores the
 * product's supplier code in CodFornecedor, and getForncedor then reads it, so getProduct must be
 * called first. geraID and getSequencia derive the next id and the next sequence from the current
 * maxima.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class SelosProduto extends ValidatorCRUD
{
	public SelosProdutoData data = new SelosProdutoData();
        /**
         * Supplier code of the product last found by getProduct; it is 0 until then.
         */
        public int CodFornecedor = 0;
	
	public SelosProduto(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		
		super.values = data;
		tabela = "SELOS_PRODUTOS";
		objeto = "Produto";
	}
	
	public void initValues()
	{
		data = new SelosProdutoData();
		values = data;
	}
	
	public void incluir()
	{
		super.incluir();
    }
	
        /**
         * Loads the row with the given id into data. If no row matches, only the id changes and
         * the other fields keep their earlier values. setEdicao is called whether or not a row was
         * found.
         */
        public void editar(int id){
		data.setId(id);

                SQLCreator objSqlCreator = new SQLCreator(tabela);
                objSqlCreator.addCampo("*");
                objSqlCreator.addCampo("id",toString(id),true);


		IRecordSet rst = getRecordSet( objSqlCreator.getSelect());

              if (rst.next()) {
                data.setId(rst.getInt("Id"));
                data.setId_Selo(rst.getInt("Id_Selo"));
                data.setSequencia(rst.getInt("Sequencia"));
                data.setId_produto(rst.getInt("Id_produto"));
                data.setId_fornecedor(rst.getInt("Id_fornecedor"));           
                data.setQuantidade(rst.getInt("Quantidade"));
                data.setQuantidade_selos(rst.getInt("Quantidade_selos"));
                data.setLista(rst.getInt("Lista"));
              }
                
		rst.close();
		rst = null;

	    data.setEdicao();

		objSqlCreator = null;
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
	
        /**
         * Returns the product's full description and stores its supplier code in CodFornecedor. An
         * unknown product returns the placeholder text and leaves CodFornecedor unchanged.
         */
        public String getProduct (int codProduto){
        
            
            SQLCreator sql = new SQLCreator("PRODUTOS");

            sql.addCampo("DESCRICAO_COMPLETA");
            sql.addCampo("FORNECEDOR");
            sql.addCampo("PRODUTO_ID",this.toString(codProduto),true);

            IRecordSet rst = getRecordSet(sql.getSelect());

            if( rst.next() )
            {
                CodFornecedor = rst.getInt("FORNECEDOR");
                return rst.getString("DESCRICAO_COMPLETA");
            }
            
            rst.close();
            rst = null;
            sql = null;

            return "Sem Descrição";
        }
        
        /**
         * Returns every row of the selo, sorted by sequence, then by list number, then by id. The
         * record set is returned open for the caller to read.
         */
        public IRecordSet getSelosProdutos(int id_selo){
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("id_selo",toString(id_selo),true);
            objSqlCreator.addSort("sequencia", true);
            objSqlCreator.addSort("lista", true);
            objSqlCreator.addSort("id", true);

            return getRecordSet(objSqlCreator.getSelect());
        }
        
        /**
         * Filters on CodFornecedor rather than on the Codigo argument, so the result is the
         * supplier of the product last passed to getProduct.
         */
        public String getForncedor (Integer Codigo){
              
            SQLCreator sql = new SQLCreator("FORNECEDORES");

            sql.addCampo("RAZAOSOCIAL");
            sql.addCampo("CODIGO");
            sql.addCampo("CODIGO",this.toString(CodFornecedor),true);

            IRecordSet rst = getRecordSet(sql.getSelect());

            if( rst.next() )
            {
                return rst.getString("RAZAOSOCIAL");
            }
            
            rst.close();
            rst = null;
            sql = null;

            return "Fornecedor não encontrado!";
        }
        
        /**
         * Returns the selo's highest sequence plus one, as text. For example, a maximum of 3 gives
         * "4", and a selo with no rows, or with a maximum of 0 or below, gives "1".
         */
        public String getSequencia(int id_selo){
            int sequencia = 1;
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("max(SEQUENCIA) as SEQUENCIA");
            objSqlCreator.addCampo("id_selo",toString(id_selo),true);
            

            IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
            if( rst.next() )
            {
                if(rst.getInt("SEQUENCIA")>0){      
                    sequencia = rst.getInt("SEQUENCIA");
                    sequencia++;
                    return String.valueOf(sequencia);
                }
            }
            
            rst.close();
            rst = null;
            objSqlCreator = null;
            return "1";
        }
        
        /**
         * Unlike getForncedor, this looks the supplier up by the code it is given.
         */
        public String getForncedorById(int cod){
        
            
            SQLCreator sql = new SQLCreator("FORNECEDORES");

            sql.addCampo("RAZAOSOCIAL");
            sql.addCampo("CODIGO",this.toString(cod),true);

            IRecordSet rst = getRecordSet(sql.getSelect());

            if( rst.next() )
            {
                
                return rst.getString("RAZAOSOCIAL");
            }
            
            rst.close();
            rst = null;
            sql = null;

            return "Fornecedor não encontrado!";
        }
        
        /**
         * The maximum is taken over every row of the table, whatever the selo. For example, a
         * maximum of 41 gives 42, and an empty table gives 1.
         */
        public Integer geraID(int id_selo){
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
            return numero;
        }
        
        /**
         * Returns the rows of one sequence within a selo, in the same order as getSelosProdutos.
         */
        public IRecordSet getSequencia(String sequencia, int id_selo){
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("id_selo",toString(id_selo),true);
            objSqlCreator.addCampo("sequencia",toString(sequencia),true);
            objSqlCreator.addSort("sequencia", true);
            objSqlCreator.addSort("lista", true);
            objSqlCreator.addSort("id", true);

            return getRecordSet(objSqlCreator.getSelect());
        }
        
        /**
         * Removes every product row of the selo in one statement, without going through the loaded
         * data.
         */
        public void deleteBySelo (int id_selo){
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("id_selo",toString(id_selo),true);
            this.getConexao().executeSQL(objSqlCreator.getDelete());
        }
        
        /**
         * Deletes that sequence number of the selo only; other selos number their products from 1
         * as well.
         */
        public void deleteBySequencia (int sequencia, int id_selo){
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("id_selo",toString(id_selo),true);
            objSqlCreator.addCampo("SEQUENCIA",toString(sequencia),true);
            this.getConexao().executeSQL(objSqlCreator.getDelete());
        }
        
        /**
         * Returns the product's FORNECEDOR column, or 0 when the product does not exist. Unlike
         * getProduct, it leaves CodFornecedor alone.
         */
        public int getForncedorByProduct (int cod){
            int IdForn = 0;
            String strsql = "select FORNECEDOR from PRODUTOS where PRODUTO_ID = " + cod;
            IRecordSet rst = getRecordSet(strsql);
            if( rst.next() ){
                IdForn = rst.getInt("FORNECEDOR");
            }
            return IdForn;
        }
}
