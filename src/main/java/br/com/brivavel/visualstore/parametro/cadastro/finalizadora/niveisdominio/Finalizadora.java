/*
 * Maintains FINALIZ_NIVEIS_DOMINIO rows, each identified by five domain numbers and carrying a
 * level and a description, through the working record in data. incluir and editar check the user's
 * permission point, then either blank data or load a row, setting the mode that salvar uses to
 * choose between INSERT and UPDATE. excluir deletes the row whose keys are in data. Errors,
 * including missing permissions, are recorded in data.erros instead of being returned, so callers
 * must inspect it after each call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.niveisdominio;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Finalizadora extends Base {
    public FinalizadoraData data = new FinalizadoraData();
	
    public Finalizadora(Conexao banco, int usuario){
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Stops with error 21814 when the user lacks the include permission, leaving data and its mode
     * as they were.
     */
    public void incluir() {
        data.erros.inicializar();
        
        if (!super.permissao(Pontos_Senha.FINALIZADORASDOMINIO_INCLUIR)) {
            data.erros.gerarErro("21814 - Sem Permissão");
            return;
        }
        	
        /**
         * Se estiver na inclusão, deve limpar as variáveis para que não exista dados de visualizações anteriores.
         */
        data.setDominio1(0);
        data.setDominio2(0);
        data.setDominio3(0);
        data.setDominio4(0);
        data.setDominio5(0);
		data.setNivel((byte)0);
		data.setDescricao("");
        
        data.setInclusao();
    }
    
    /**
     * Requires the edit permission. On a row matching all five domains it fills data and enters
     * edit mode; otherwise it records an error and leaves the mode unchanged.
     */
    public void editar(int pDominio1, int pDominio2, int pDominio3, int pDominio4, int pDominio5) {
    	try {
            data.erros.inicializar();
        
            if (!super.permissao(Pontos_Senha.FINALIZADORASDOMINIO_EDITAR)) {
            	data.erros.gerarErro("21815 - Sem Permissão");
            	return;
            }
        	
            IRecordSet rst;
            SQLCreator objSqlCreator = new SQLCreator("FINALIZ_NIVEIS_DOMINIO");
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("DOMINIO01", toString(pDominio1), true); 
            objSqlCreator.addCampo("DOMINIO02", toString(pDominio2), true);
            objSqlCreator.addCampo("DOMINIO03", toString(pDominio3), true);
            objSqlCreator.addCampo("DOMINIO04", toString(pDominio4), true);
            objSqlCreator.addCampo("DOMINIO05", toString(pDominio5), true);

            // Reads through the connection directly, and any exception from the query or the
            // column reads is caught below and turned into an error message.
            rst = getConexao().getRecordSet(objSqlCreator.getSelect());
            if (rst.next()) {
                data.setDominio1(rst.getInt("DOMINIO01"));
                data.setDominio2(rst.getInt("DOMINIO02"));
                data.setDominio3(rst.getInt("DOMINIO03"));
                data.setDominio4(rst.getInt("DOMINIO04"));
                data.setDominio5(rst.getInt("DOMINIO05"));
                data.setNivel(rst.getByte("NIVEL"));
                data.setDescricao(rst.getString("DESCRICAO"));
            	rst.close();
            } else{
            	data.erros.gerarErro("Mercadologico inexistente");
            	rst.close();
            	objSqlCreator = null;
            	rst = null;

            	return;
            }
            
            data.setEdicao();
            	
            objSqlCreator = null;
            rst = null;
        } catch (Exception ex) {
        	// falhas de leitura são registradas como erro
        	data.erros.gerarErro("Erro de leitura: " + ex.getMessage());
		}
	}
    
    /**
     * The basic checks run first and return before any permission check. Then the permission
     * matching the current mode is checked, and for an inclusion no row with the same five domains
     * may already exist.
     */
    public void salvar() {
        int retorno = 0;
		data.erros.inicializar();
          
		//Validando criticas básicas
        if (data.isNone())
        	data.erros.gerarErro("Operação inválida");
        
        // An empty description is rejected; descricao is expected to have been set by incluir or
        // editar before this runs.
        if (data.getDescricao().toString().equals(""))
        	data.erros.gerarErro("Descrição completa inválida");
        
        if (data.erros.getErro()) 
        	return;
        
         //Verifica se o usuário pode editar o nivel
        if (data.isEdicao())
        	if (!super.permissao(Pontos_Senha.FINALIZADORASDOMINIO_EDITAR)) {
                 data.erros.gerarErro("21815 - Sem Permissão");
                 return;
        	}
         //Verifica se o usuário pode incluir o nivel e se o dominio já existe
        if (data.isInclusao()){
            if (!super.permissao(Pontos_Senha.FINALIZADORASDOMINIO_INCLUIR)) {
                data.erros.gerarErro("21814 - Sem Permissão");
                return;
            }
        	if (existe(data.getDominio1(),data.getDominio2(),data.getDominio3(),data.getDominio4(),data.getDominio5())){
        		data.erros.gerarErro("Dominio já existente");
        		return;
        	}
        }
        
        // The five domains are flagged as keys, as in the SELECT built by editar, so they identify
        // the row to update; a changed domain points to a different row.
        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_NIVEIS_DOMINIO");
        objSqlCreator.addCampo("DOMINIO01", toString(data.getDominio1()), true); 
        objSqlCreator.addCampo("DOMINIO02", toString(data.getDominio2()), true);
        objSqlCreator.addCampo("DOMINIO03", toString(data.getDominio3()), true);
        objSqlCreator.addCampo("DOMINIO04", toString(data.getDominio4()), true);
        objSqlCreator.addCampo("DOMINIO05", toString(data.getDominio5()), true);
        objSqlCreator.addCampo("NIVEL", toString(data.getNivel()));
        objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // A non-positive row count records an error and keeps the mode. Success moves an inclusion
        // into edit mode, so a second save updates the same row.
        if (retorno <= 0) 
        	data.erros.gerarErro("Erro de atualização");
        else 
        	data.setEdicao();
        
        objSqlCreator = null;
    }
      
    /**
     * Deletes the row whose five domains are in data, which requires operation code 2 and the
     * delete permission. Both checks run, so both errors can be reported together. It returns
     * nothing, so failure shows only in data.erros.
     */
    public void excluir() {
        int retorno = 0;
        
        if (data.getOperacao() != 2) 
        	data.erros.gerarErro("Não há edição ativa");
        
        if (!super.permissao(Pontos_Senha.FINALIZADORASDOMINIO_EXCLUIR))
        	data.erros.gerarErro("21816 - Sem Permissão");

        if  (data.erros.getErro())
        	return;
        
        SQLCreator objSqlCreator = new SQLCreator(); 
        objSqlCreator.initialize();
                  
        objSqlCreator = new SQLCreator("FINALIZ_NIVEIS_DOMINIO");
        objSqlCreator.addCampo("DOMINIO01", toString(data.getDominio1()), true); 
        objSqlCreator.addCampo("DOMINIO02", toString(data.getDominio2()), true);
        objSqlCreator.addCampo("DOMINIO03", toString(data.getDominio3()), true);
        objSqlCreator.addCampo("DOMINIO04", toString(data.getDominio4()), true);
        objSqlCreator.addCampo("DOMINIO05", toString(data.getDominio5()), true);

        retorno = executeSQL(objSqlCreator.getDelete());
        
        
        if (retorno <= 0)
        	data.erros.gerarErro("Erro ao excluiro Pdv em intervenção");
        
        if (data.erros.getErro()) {
        	objSqlCreator = null;
            return;
        }
        
        objSqlCreator = null;
    }
    
    /**
     * Returns true when a row matches all five domain values; salvar uses it to refuse duplicate
     * inclusions.
     */
    public boolean existe(int pDominio1, int pDominio2, int pDominio3, int pDominio4, int pDominio5) {
    	boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("FINALIZ_NIVEIS_DOMINIO");
        objSqlCreator.addCampo("DOMINIO01", toString(pDominio1), true); 
        objSqlCreator.addCampo("DOMINIO02", toString(pDominio2), true);
        objSqlCreator.addCampo("DOMINIO03", toString(pDominio3), true);
        objSqlCreator.addCampo("DOMINIO04", toString(pDominio4), true);
        objSqlCreator.addCampo("DOMINIO05", toString(pDominio5), true);

        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
