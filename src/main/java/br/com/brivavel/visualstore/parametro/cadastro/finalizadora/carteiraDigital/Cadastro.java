/*
 * Registers digital wallets in table CARTEIRA_DIGITAL, keyed by CODIGO and holding a description
 * and network, flag and BIN codes. incluir resets data to a blank inclusion, editar loads a row
 * and switches to edit mode, and salvar validates and then inserts or updates inside a
 * transaction. excluir deletes by code. Each step reports problems through data.erros, and salvar
 * and excluir return the affected row count.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.carteiraDigital;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Cadastro extends Base {
    /**
     * Shared state between calls: editar fills it, salvar writes it, and its inclusion or edit
     * flag decides insert or update.
     */
    public CadastroData data = new CadastroData();
	
	public Cadastro(Conexao banco, int usuario) {
		this.setConexao(banco);
		this.setUsuario(usuario);
	}
	
    /**
     * Zeroes every field and marks inclusion, so the next salvar inserts.
     */
    public void incluir() 
    {
        data.erros.inicializar();

        data.setCodigo(0);
        data.setDescricao("");
        data.setRede(0);
        data.setBandeira(0);
        data.setBin(0);
        data.setInclusao();
    }
    
    public boolean editar(int codigo)
    {
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("CARTEIRA_DIGITAL");
        // "*" selects all columns; the true flag on CODIGO makes it the key filter.
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO",toString(codigo),true);
  
        IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
        
        // No row leaves data unchanged, records the error and returns false.
        if(!rst.next()) {
        
            rst.close();
            data.erros.gerarErro("Integração não cadastrada.");
            return false;
        }
      
        data.setCodigo(rst.getInt("CODIGO"));
        data.setDescricao(rst.getString("DESCRICAO"));
        data.setRede(rst.getInt("REDE"));
        data.setBandeira(rst.getInt("BANDEIRA"));
        data.setBin(rst.getInt("BIN"));
 
        rst.close();  rst = null;
        // Edit mode makes the next salvar issue an update.
        data.setEdicao();
       
        objSqlCreator = null;
        return true;
    }
    
    public int salvar() {
    	int retorno = 0;
        
    	data.erros.inicializar();
    	
        // The transaction starts before the checks, so each early return below rolls back.
        this.beginTrans();
        
        // The duplicate check applies only to inclusions; an edit keeps its own code.
        if(data.isInclusao() && this.existe(data.getCodigo()) ) {
            data.erros.gerarErro("Carteira Digital já cadastrada.");
            this.roolbackTrans();
            return 0;
        }
        
        // critica accepts operacao 1 or 2 only; for example 0 records "Operação inválida."
        this.critica();
        
        if(data.erros.getErro()) {
            this.roolbackTrans();
            return retorno;
        }
       
        SQLCreator objSqlCreator = new SQLCreator("CARTEIRA_DIGITAL");
        objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
        objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao()));
        objSqlCreator.addCampo("REDE", this.toString(data.getRede()));
        objSqlCreator.addCampo("BANDEIRA", this.toString(data.getBandeira()));
        objSqlCreator.addCampo("BIN", this.toString(data.getBin()));
                               
        // The edit flag chooses UPDATE; otherwise an INSERT is issued.
        if (data.isEdicao())
            retorno = this.executeSQL(objSqlCreator.getUpdate());
        else
            retorno = this.executeSQL(objSqlCreator.getInsert());
        
        // On zero affected rows the transaction is rolled back here.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
        } else {
            // After success the record is in edit mode, so saving again updates the same row
            // rather than inserting it a second time.
            data.setEdicao();
            this.commitTrans();
        }

        objSqlCreator = null;
        return retorno;
    }
    
    /**
     * Runs without a transaction; the code must exist before the delete is tried.
     */
    public int excluir(int codigo)
    {
        int retorno = 0;
        data.erros.inicializar();
    
        // A missing code records an error, and the method returns 0 without issuing the delete.
        if(!existe(codigo))
            data.erros.gerarErro("Carteira digital não cadastrada.");
        
        if(data.erros.getErro()) return retorno;
        
        
        SQLCreator objSqlCreator = new SQLCreator("CARTEIRA_DIGITAL");
        
        objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
        
        retorno = this.executeSQL(objSqlCreator.getDelete());
        
        // Zero or fewer deleted rows records an error, but the count is still returned.
        if ( retorno <= 0 )
        {
            data.erros.gerarErro("Erro de exclusão.");
        }
        
        if(data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        
        objSqlCreator = null;
        
        return retorno;
    }
    
    private boolean existe(int codigo) {
        boolean retorno = false;
        
        SQLCreator objSqlCreator = new SQLCreator("CARTEIRA_DIGITAL");
        objSqlCreator.addCampo("CODIGO",this.toString(codigo),true);
        
        // getExiste checks for a row with this CODIGO on the current connection.
        retorno = objSqlCreator.getExiste(this.getConexao());
       
        objSqlCreator = null;
        
        return retorno;
    }
   
    private void critica() {
        // Resetting here loses nothing, since salvar has already returned on any earlier error.
        data.erros.inicializar();
       
        switch(data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }
    }
}
