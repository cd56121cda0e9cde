/*
 * Repository for PERGUNTAS_RESPOSTAS, answers keyed by question code and answer code, registered
 * with the given connection at level DATABSP and an MDB connection from Application. Each keyed
 * method writes both keys into the shared data before calling the base, overwriting whatever the
 * caller had loaded. verifyModelData adds a description length limit and an answer code range
 * after the base checks.
 */
package br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.model.register.pdvquestion.PerguntasRespostasMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

public class PerguntasRespostasDAO extends RepositoryCRUD {

    private PerguntasRespostasMdbData perguntasRespostas;
    private Conexao conMdb;

    public PerguntasRespostasDAO(Conexao con) {
        
        perguntasRespostas = new PerguntasRespostasMdbData();
        this.setConexao(con);
        // Obtained once in the constructor and kept for this instance.
        conMdb = Application.getInstance().getNovaConexaoMdb();
        this.tabela = "PERGUNTAS_RESPOSTAS";
        this.objeto = "Perguntas_Respostas";
        this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        this.addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        
        initValues();
    }

    @Override
    public void initValues(){
        // perguntasRespostas and values are replaced together, as setData also does, so the base
        // works on the object getData returns.
        perguntasRespostas = new PerguntasRespostasMdbData();
        this.values = perguntasRespostas;
    }
    
    @Override
    public int save() {     
        return super.save();
    }
   
    /**
     * Takes the answer code first and the question code second; isExist and edit follow the same
     * order.
     */
    public void remove(int codigoResposta, int codigoPergunta){
        perguntasRespostas.setCodigoPergunta(codigoPergunta);
        perguntasRespostas.setCodigoResposta(codigoResposta);
        super.remove();
    }
    
    public void removeByQuestionId(int questionId){
        // Errors are cleared, then the answer code is set to -1, a value the 1 to 9999 range below
        // never admits, before the base remove.
        perguntasRespostas.erros.inicializar();        
        perguntasRespostas.setCodigoPergunta(questionId);
        perguntasRespostas.setCodigoResposta(-1);
        super.remove();
    }
    
    public boolean isExist(int codigoResposta, int codigoPergunta){
        perguntasRespostas.setCodigoPergunta(codigoPergunta);
        perguntasRespostas.setCodigoResposta(codigoResposta);
        return super.existe();
    }
    
    public void edit(int codigoResposta, int codigoPergunta){
        perguntasRespostas.setCodigoResposta(codigoResposta);
        perguntasRespostas.setCodigoPergunta(codigoPergunta);
        super.enableEditMode();
    }
    
    @Override
    public void enableInsertMode(){
        super.enableInsertMode();        
    }
    
    @Override
    public void verifyModelData(){
        super.verifyModelData();
        
        // Extra checks run only when the base validation passed.
        if(this.getErros().getErro()){
            return;
        }
        
        // Descriptions longer than 30 characters are rejected.
        if(perguntasRespostas.getDescricao().length() > 30){
            this.getErros().gerarErro("Nome tem mais de 30 caracteres");
        }
        
        // Accepts 1 to 9999 inclusive: 0 and 10000 both give the error, and 9999 passes.
        if(perguntasRespostas.getCodigoResposta() > 9999 || perguntasRespostas.getCodigoResposta() < 1){
            this.getErros().gerarErro("O valor do código precisa estar entre 1 e 9999");
        }
    }

    public PerguntasRespostasMdbData getData() {
        return perguntasRespostas;
    }

    public void setData(PerguntasRespostasMdbData data) {
        this.perguntasRespostas = data;
        this.values = perguntasRespostas;
    }



	
}
