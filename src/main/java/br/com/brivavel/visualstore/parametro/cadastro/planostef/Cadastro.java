/*
 * Writes and clears PLANOSTEF rows through SQLCreator statements run on the Base connection.
 * salvar inserts one row built from CadastroData inside a transaction, and it commits and switches
 * the data to edit mode only when the insert reports affected rows. limpar deletes from the table
 * without adding any field to the SQLCreator.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planostef;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

public class Cadastro extends Base{
    
    public CadastroData data = new CadastroData();
    
    public Cadastro(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
    }
    
    public int salvar(){
        
        int retorno = 0;
        
        data.erros.inicializar();
        
        beginTrans();

        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }
     
      SQLCreator objSqlCreator = new SQLCreator("PLANOSTEF");
      
      // The key is the installment count plus 200, so 3 installments give CODIGO 203.
      objSqlCreator.addCampo("CODIGO", this.toString(data.getParcela() + 200),true);
      objSqlCreator.addCampo("JUROS", this.toString(data.getTipo()));
      objSqlCreator.addCampo("PARCELAS", this.toString(data.getParcela()));
      objSqlCreator.addCampo("CORTE", this.toString(data.getCorte()));          
      // TABELA packs description, critica and desconto separated by @, with desconto rounded to no
      // decimals; for example, 12.4 is written as 12.
      objSqlCreator.addCampo("TABELA", this.toString(data.getDescricao() + "@" + data.getCritica() + "@" + String.format("%.0f", data.getDesconto())));
      objSqlCreator.addCampo("VALORMINIMOPARCELA", this.toString(data.getValorMin()));
      
      retorno = executeSQL(objSqlCreator.getInsert());
          
      // A count of zero or less is treated as failure, so the error is recorded and the
      // transaction is rolled back.
      if (retorno <= 0) {
          data.erros.gerarErro("Erro de atualização.");
          roolbackTrans();
      } else {
          data.setEdicao();
          commitTrans();
      }

      objSqlCreator = null;
      
      return retorno;
    }
    
    public int limpar(){
      
      int retorno = 0;

      SQLCreator objSqlCreator = new SQLCreator("PLANOSTEF");
    
      // No field is added to the creator, so the delete carries no key taken from data.
      retorno = executeSQL(objSqlCreator.getDelete());
        
      // An empty table also yields 0 rows and is reported as a deletion error.
      if (retorno <= 0) {
          data.erros.gerarErro("Erro de exclusão.");            
      }

      if (data.erros.getErro()) {
          objSqlCreator = null;
          return retorno;
      }

      objSqlCreator = null;
    
      return retorno;
    }
    
    
}
