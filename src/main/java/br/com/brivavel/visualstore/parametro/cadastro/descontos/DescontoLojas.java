/*
 * Links discount types to stores in table DESCONTOS_LOJAS, where each row is a pair of type code
 * and store code. salvar inserts the pair held in data after checking the store. existe, excluir
 * and excluirTodas act directly on the codes passed in, and incluir resets data for a new pair.
 */
package br.com.brivavel.visualstore.parametro.cadastro.descontos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

public class DescontoLojas extends Base{
    
    public DescontoLojasData data = new DescontoLojasData();
    
    public DescontoLojas(Conexao con) {
        setConexao(con);
        data = new DescontoLojasData();
    }
    
    public int salvar(){
        data.erros.inicializar();        
        int retorno = 0;
        // Store code 999999 skips the lookup in LOJAS; any other code must exist there, so a store
        // 5 missing from LOJAS makes criticar true and the method returns 0 with an error.
        if (data.getLoja() != 999999 && criticar()){
            data.erros.gerarErro("Loja inválida");
            return retorno;
        }        
        if (data.isNone()){
            data.erros.gerarErro("Operação inválida");
            return retorno;
        }        
        SQLCreator sql = new SQLCreator("DESCONTOS_LOJAS");
        sql.addCampo("TIPODESCONTO", toString(data.getTipodesconto()), true);
        sql.addCampo("LOJA", toString(data.getLoja()), true);
        retorno = executeSQL(sql.getInsert());
        return retorno;
    }
    
    public boolean existe(int tipoDesconto, int loja){        
        SQLCreator sql = new SQLCreator("DESCONTOS_LOJAS");
        sql.addCampo("TIPODESCONTO", toString(tipoDesconto), true);
        sql.addCampo("LOJA", toString(loja), true);
        return sql.getExiste(getConexao());
    }
    
    public void incluir(){
        data.setTipodesconto(0);
        data.setLoja(0);
        data.setInclusao();
    }
    
    public void excluir(int tipoDesconto, int loja){
        data.erros.inicializar();        
        SQLCreator sql = new SQLCreator("DESCONTOS_LOJAS");
        sql.addCampo("TIPODESCONTO", toString(tipoDesconto), true);
        sql.addCampo("LOJA", toString(loja), true);
        executeSQL(sql.getDelete());
    }
    
    /**
     * Deletes every row for one discount type whatever the store, for example all stores linked to
     * type 3.
     */
    public void excluirTodas(int tipoDesconto){
        data.erros.inicializar();
        executeSQL("DELETE FROM DESCONTOS_LOJAS WHERE TIPODESCONTO = " + getConexao().toString(tipoDesconto));
    }
    
    /**
     * Returns true when the data is invalid, the inverse of existeLoja.
     */
    public boolean criticar(){
        return !existeLoja();
    }
    
    public boolean existeLoja(){
        data.erros.inicializar();
        SQLCreator sql = new SQLCreator("LOJAS");
        sql.addCampo("CODIGO", toString(data.getLoja()), true);
        return sql.getExiste(getConexao());
    }
    
}
