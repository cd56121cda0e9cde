/*
 * Repository for PERGUNTAS records held in a PerguntasMdbData, registered with two connections:
 * the given one at level DATABSP and an MDB connection obtained from Application. It owns an
 * answers DAO and a stores DAO on the given connection, and removing a question removes its store
 * links and answers before the question itself. verifyModelData adds length and date checks after
 * the base checks.
 */
package br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.model.register.pdvquestion.PerguntasMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.List;

public class PerguntasDAO extends RepositoryCRUD implements IRepositoryCRUD<PerguntasMdbData> {

    private PerguntasMdbData perguntas;
    private PerguntasRespostasDAO respostasDAO;
    private PerguntasLojasDAO lojasDAO;
    private Conexao conMdb;

    public PerguntasDAO(Conexao con) {
        perguntas = new PerguntasMdbData();

        this.setConexao(con);
        respostasDAO = new PerguntasRespostasDAO(con);
        lojasDAO = new PerguntasLojasDAO(con);
        this.tabela = "PERGUNTAS";
        this.objeto = "Perguntas";
        // Obtained once in the constructor and kept for this instance.
        conMdb = Application.getInstance().getNovaConexaoMdb();
        this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        this.addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        
        // Runs after both connections are added, so values points at a fresh perguntas before
        // first use.
        initValues();
    }

        @Override
    public void initValues(){
        // perguntas and values are replaced together, as setData also does, so the base always
        // works on the object getData returns.
        perguntas = new PerguntasMdbData();
        values = perguntas;
    }
    
    @Override
    public void enableInsertMode() {
        super.enableInsertMode();
    }

    @Override
    public int save() {
            return super.save();
    }

    @Override
    public void edit(int codigo) {

        // The key is set on the current data before the base enters edit mode.
        perguntas.setCodigo(codigo);
        super.enableEditMode();
    }

    @Override
    public void remove(int questionId) {

        perguntas.setCodigo(questionId);
        // Store links and answers are removed first, then the question through the base.
        removeStore(questionId);
        removeAnswer(questionId);
        super.remove();
    }

    @Override
    public boolean isExist(int codigo) {
        
        perguntas.setCodigo(codigo);
        return super.existe();
    }

    @Override
    public void verifyModelData() {

        super.verifyModelData();

        // Extra checks run only when the base validation passed.
        if (this.getErros().getErro()) {
            return;
        }

        if (perguntas.getDescricao().length() > 50) {
            this.getErros().gerarErro("Nome tem mais de 50 caracteres");
        }

        // before is strict, so a question whose end date equals its start date is accepted.
        if (perguntas.getDataFim().before(perguntas.getDataInicio())) {
            this.getErros().gerarErro("Data final deve ser maior que a data inicial");
        }

        if (perguntas.getImagem().length() > 50) {
            this.getErros().gerarErro("Imagem tem mais de 50 caracteres");
        }
    }

    public int geraCodigo() {
        int codigo = 0;
        // Next code is the highest code plus one; with a maximum of 41 this returns 42.
        IRecordSet rst = this.getConexao().getRecordSet("SELECT MAX(CODIGO) AS MAXIMO "
                + "FROM PERGUNTAS");

        // Returns 0 when the query yields no row.
        if (rst.next()) {
            codigo = rst.getInt("MAXIMO") + 1;
        }

        rst.close();
        return codigo;
    }

    public void removeAnswer(int questionId) {
        respostasDAO.removeByQuestionId(questionId);
    }

    public void removeStore(int questionId) {
        lojasDAO.removeByQuestionId(questionId);
    }

    @Override
    public PerguntasMdbData getData() {
        return perguntas;
    }

    @Override
    public void setData(PerguntasMdbData perguntas) {
        this.perguntas = perguntas;
        values = perguntas;
    }

    @Override
    public List<PerguntasMdbData> getAll() {
        return null;
    }

	

}
