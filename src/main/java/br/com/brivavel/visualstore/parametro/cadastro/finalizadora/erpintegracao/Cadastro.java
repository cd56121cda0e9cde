/*
 * Maintains FINALIZ_ERP rows that map a local finalizadora, evento and tipo to an ERP finalizadora
 * and tipo, using the public data field as the working record. incluir blanks data and editar
 * loads a row by key, and each sets the mode that salvar uses to choose between INSERT and UPDATE.
 * Every public method clears data.erros first and reports failures there.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.erpintegracao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Cadastro extends Base {
	public CadastroData data = new CadastroData();
	
    public Cadastro(Conexao banco, int usuario){
    	setConexao(banco);
    	setUsuario(usuario);
    }

    public void incluir() {
    	data.erros.inicializar();
    	data.setCodigo(0);
    	data.setFinalizadora("");
    	data.setEvento("");
    	data.setTipo(0);
    	data.setFinalizadoraERP(0);
    	data.setTipoERP(0);
        
    	data.setInclusao();
    }
    
    /**
     * Returns false with an error when no row has this key; otherwise it copies every column into
     * data and enters edit mode.
     */
    public boolean editar(int codigo) {
    	data.erros.inicializar();
        
        IRecordSet rst;
        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_ERP");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("IDFINALIZTIPO", toString(codigo), true);

        rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
        	rst.close();
        	data.erros.gerarErro("Integração não cadastrada.");
        	return false;
        }
        data.setCodigo(rst.getInt("IDFINALIZTIPO"));
        data.setFinalizadora(rst.getString("FINALIZ_VMX"));
        data.setEvento(rst.getString("TIPO_VMX"));
        data.setTipo(rst.getInt("SUBTIPO_VMX"));
        data.setFinalizadoraERP(rst.getInt("FINALIZ_ERP"));
        data.setTipoERP(rst.getInt("TIPO_ERP"));
        rst.close();
        rst = null;

        data.setEdicao();

        objSqlCreator = null;
        return true;
    }
    
	/**
	 * Returns the executeSQL row count, or 0 when a check fails; only a positive count commits,
	 * and every other path rolls back.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		
		beginTrans();
		
        if (data.isInclusao()){
            // The key joins evento, finalizadora and tipo padded to three digits: evento "1",
            // finalizadora "2" and tipo 5 give "12005", which is parsed as 12005.
            if (existe(Integer.parseInt(data.getEvento() + data.getFinalizadora() + String.format("%03d",data.getTipo())))) {
            	data.erros.gerarErro("Integração já cadastrada.");
            	roolbackTrans();
            	return 0;
            }
        }

        critica();
        if (data.erros.getErro()) {
        	roolbackTrans();
	        return retorno;
        }
        
        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_ERP");
        // The key is rebuilt from the fields, not taken from getCodigo, so an UPDATE matches the
        // row whose key equals the current values.
        objSqlCreator.addCampo("IDFINALIZTIPO", toString(data.getEvento() + data.getFinalizadora() + String.format("%03d",data.getTipo())), true);
        objSqlCreator.addCampo("FINALIZ_VMX", toString(data.getFinalizadora()));
        objSqlCreator.addCampo("TIPO_VMX", toString(data.getEvento()));
        objSqlCreator.addCampo("SUBTIPO_VMX", toString(data.getTipo()));
        objSqlCreator.addCampo("FINALIZ_ERP", toString(data.getFinalizadoraERP()));
        objSqlCreator.addCampo("TIPO_ERP", toString(data.getTipoERP()));
        
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        if (retorno <= 0) {
        	data.erros.gerarErro("Erro de atualização.");
        	roolbackTrans();
        } else{
        	// After an insert the record stays in edit mode, so saving again updates that row
        	// instead of inserting it twice.
        	data.setEdicao();
        	commitTrans();
        }
        
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Runs without a transaction and returns the row count from the DELETE; an absent key returns
     * 0 with an error before any DELETE runs.
     */
    public int excluir(int codigo) {
    	int retorno = 0;
    	data.erros.inicializar();
    	
        if (!existe(codigo)) data.erros.gerarErro("Integração não cadastrado.");

        if (data.erros.getErro()) {
        	return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_ERP");
        objSqlCreator.addCampo("IDFINALIZTIPO", toString(codigo), true);

        retorno = executeSQL(objSqlCreator.getDelete());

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
    
    /**
     * Only operation codes 1 and 2 pass; any other code records an error.
     */
    private void critica(){
		data.erros.inicializar();
        
        switch (data.getOperacao()) {
            case 1:  case 2:      break;
            default: data.erros.gerarErro("Operação inválida.");
        }
    }
    
    private boolean existe(int codigo) {
    	boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_ERP");
        objSqlCreator.addCampo("IDFINALIZTIPO", toString(codigo), true);

        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }
    
}
