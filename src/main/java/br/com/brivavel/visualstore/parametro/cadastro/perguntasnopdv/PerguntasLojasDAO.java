/*
 * Manages PERGUNTASLOJA rows that link a question CODIGO to a LOJA, with errors collected in the
 * held data's erros. save checks that the store exists in LOJAS unless the store is 999999,
 * rejects data with no operation set, then inserts the pair. Both removes and the store lookup
 * clear the errors first.
 */
package br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.visualstore.model.register.pdvquestion.PerguntasLojasData;

public class PerguntasLojasDAO extends Base {

    private PerguntasLojasData lojas;

    public PerguntasLojasDAO(Conexao con) {
        this.setConexao(con);
        lojas = new PerguntasLojasData();
    }
    
    /**
     * Returns the executeSQL result of the insert, or 0 when a check fails.
     */
    public int save() {

        lojas.erros.inicializar();

        int retorno = 0;

        // For a store other than 999999, a code missing from LOJAS gives "Loja inválida" and 0;
        // store 7 with no LOJAS row stops here.
        if (lojas.getLoja() != 999999) {

            if (!isExist()) {
                lojas.erros.gerarErro("Loja inválida");
                return retorno;
            }
        }

        // Checked after the store lookup, so an invalid store is reported even when no operation
        // is set.
        if (lojas.isNone()) {
            lojas.erros.gerarErro("Operação inválida");
            return retorno;
        }


        SQLCreator sql = new SQLCreator("PERGUNTASLOJA");

        sql.addCampo("CODIGO", this.toString(lojas.getCodigo()), true);
        sql.addCampo("LOJA", this.toString(lojas.getLoja()), true);

            retorno = this.executeSQL(sql.getInsert());

        return retorno;

    }
    
    /**
     * Zeroes both keys and sets inclusion, so the caller must set code and store before save.
     */
    public void insertMode(){
        lojas.setCodigo(0);
        lojas.setLoja(0);
        lojas.setInclusao();
    }
    
    /**
     * Deletes only the row matching both question and store.
     */
    public void removeByQuestionIdAndStoreId(int questionId, int storeId){
        lojas.erros.inicializar();
        
        SQLCreator sql = new SQLCreator("PERGUNTASLOJA");
        
        sql.addCampo("CODIGO", this.toString(questionId), true);
        sql.addCampo("LOJA", this.toString(storeId), true);  
        
        this.executeSQL(sql.getDelete());
    }
    
    /**
     * Deletes every store link of the question.
     */
    public void removeByQuestionId(int questionId){
        lojas.erros.inicializar();       
        
        this.executeSQL("delete from PERGUNTASLOJA where CODIGO =" + this.getConexao().toString(questionId));  
    }

    public PerguntasLojasData getData() {
        return lojas;
    }

    public void setData(PerguntasLojasData lojas) {
        this.lojas = lojas;
    }
    
    /**
     * Checks the link table for the pair, unlike isExist() below, which checks LOJAS.
     */
    public boolean isExist(int questionId, int storeId){
        SQLCreator sql = new SQLCreator("PERGUNTASLOJA");
        
        sql.addCampo("CODIGO", this.toString(questionId), true);
        sql.addCampo("LOJA", this.toString(storeId), true);  
        return sql.getExiste(this.getConexao());
    }
    
    public boolean isExist(){
        // Clears errors before the lookup; save calls this right after clearing them too.
        lojas.erros.inicializar();
        
        SQLCreator sql = new SQLCreator("LOJAS");        
        sql.addCampo("CODIGO", this.toString(lojas.getLoja()), true);
        return sql.getExiste(this.getConexao());
    }

}
