/*
 * Keeps the links between finalizadoras and plans in PLANOS_FINALIZADORAS, using the generic
 * ValidatorCRUD save and insert flow on the data object registered as values. The lookup methods
 * build SQL text and return the connection's record sets. The two delete methods build a DELETE
 * with SQLCreator, keyed by finalizadora id and, in deletarPlano, also by plan id.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planosfinalizadoras;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class PlanosFinalizadoras extends ValidatorCRUD{

    /**
     * The constructor hands this same instance to the base class as values, so assigning a new
     * object to this field later would leave the base holding the old one.
     */
    public PlanosFinalizadorasData data = new PlanosFinalizadorasData();



    public void initValues() {
              
    }

    public PlanosFinalizadoras(Conexao con) {
        super.setConexao(con);
        super.tabela = "PLANOS_FINALIZADORAS";
        super.values = data;

    }

 
    @Override
    public int salvar() {
        return super.salvar();

    }

    @Override
    public void incluir() {
        super.incluir();
        
    }

   public IRecordSet getPlanosFinalizadoras(int idFinalizadora){
       // Returns the code and description of each plan joined to the given finalizadora; the id is
       // concatenated into the SQL as a bare number.
       String strsql = "select p.CODIGO,p.DESCRICAO from PLANOS_FINALIZADORAS pf inner join PLANOS p on pf.ID_PLANO = p.CODIGO WHERE ID_FINALIZADORA "
                + " = " + idFinalizadora;
        return getConexao().getRecordSet(strsql);
    }
   
   public IRecordSet getPlanos(){
       String strsql = "select * from PLANOS";
        return getConexao().getRecordSet(strsql);
    }
   
   public void deletar(int idFinalizadora){
       SQLCreator objSqlCreator = new SQLCreator("PLANOS_FINALIZADORAS");
       // Removes every plan link of this finalizadora, where deletarPlano narrows the delete to a
       // single plan.
       objSqlCreator.addCampo("ID_FINALIZADORA", toString(idFinalizadora), true);
       getConexao().executeSQL(objSqlCreator.getDelete());
   }
   
   public void deletarPlano(int idFinalizadora, int idPlano){
       SQLCreator objSqlCreator = new SQLCreator("PLANOS_FINALIZADORAS");
       objSqlCreator.addCampo("ID_FINALIZADORA", toString(idFinalizadora), true);
       objSqlCreator.addCampo("ID_PLANO", toString(idPlano), true);
       getConexao().executeSQL(objSqlCreator.getDelete());
   }
   

}
