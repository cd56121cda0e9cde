/*
 * Maintains FINALIZADORASDOMINIO rows, keyed by codigo and conteudo, through RepositoryCRUD. The
 * constructor registers two connections, the given one at the DATABSP level and a newly opened MDB
 * one, sets the password points for insert, edit and delete, and binds values to the getData
 * object. Each key-based method writes the key into getData before the inherited call that uses
 * it.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadorasdominio;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.parameter.register.finalizadorasdominio.FinalizadorasDominioMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

public class FinalizadorasDominioDAO extends RepositoryCRUD {

    private Conexao conMdb;
    private FinalizadorasDominioMdbData getData;

    public FinalizadorasDominioDAO(Conexao con) {
        setConexao(con);
        tabela = "FINALIZADORASDOMINIO";
        objeto = "Finalizadoras Domínio";

        PtoSenha_Incluir = Pontos_Senha.FINALIZADORASDOMINIO_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.FINALIZADORASDOMINIO_EDITAR;
        PtoSenha_Excluir = Pontos_Senha.FINALIZADORASDOMINIO_EXCLUIR;

        conMdb = Application.getInstance().getNovaConexaoMdb();

        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));

        initValues();
    }

    @Override
    public void initValues() {
        getData = new FinalizadorasDominioMdbData();
        values = getData;
    }

    /**
     * @return the getData
     */
    public FinalizadorasDominioMdbData getData() {
        return getData;
    }

    /**
     * @param data the getData to set
     */
    public void setData(FinalizadorasDominioMdbData data) {
        this.getData = data;
        values = getData;
    }

    /**
     * Sets both key parts before asking the repository whether such a row exists, so getData is
     * left holding that key afterwards.
     */
    public boolean isExist(int id, double content) {
        getData.setCodigo(id);
        getData.setConteudo(content);
        return super.existe();
    }

    public int salvar() {
        return super.save();
    }

    public void excluir(long codigo, double conteudo) {
        getData.setCodigo(codigo);
        getData.setConteudo(conteudo);
        super.remove();
    }

    /**
     * Stores the key, then enableEditMode switches to editing the row with that key.
     */
    public void editar(long codigo, double conteudo) {
        getData.setCodigo(codigo);
        getData.setConteudo(conteudo);
        super.enableEditMode();
    }

    public void incluir() {
        super.enableInsertMode();
    }

    /**
     * Runs the model validation; callers read the outcome from getErros().
     */
    public void criticar() {
        super.verifyModelData();

        if (getErros().getErro()) {
            return;
        }
    }
}
