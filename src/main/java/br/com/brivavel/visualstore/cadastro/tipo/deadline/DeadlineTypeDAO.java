/*
 * Maintains deadline types in table TIPOS_PRAZOS on top of the RepositoryCRUD base class,
 * registering the main connection and a newly opened MDB connection as its two repository levels.
 * The DAO keeps one current DeadlineTypeMdb record that is also assigned to the inherited values
 * field, so setData, initValues, edit and remove work by replacing or changing that record before
 * delegating to the superclass. isExist and getAll instead run SQL on the main connection and map
 * rows by column name. The MDB connection opened in the constructor is closed in finalize.
 */
package br.com.brivavel.visualstore.cadastro.tipo.deadline;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class DeadlineTypeDAO extends RepositoryCRUD implements IRepositoryCRUD<DeadlineTypeMdb> {

    private DeadlineTypeMdb deadlineType;
    private Conexao conMdb;

    public DeadlineTypeDAO() {
        // Delegates with user id 0 when no logged user is given.
        this(0);
    }

    public DeadlineTypeDAO(int idUserLogged) {
        super.setConexao(Application.getInstance().getConexaoPrincipal());
        super.setUsuario(idUserLogged);

        conMdb = Application.getInstance().getNovaConexaoMdb();

        // The inherited PtoSenha_ fields are set to the TIPO_PRAZO constants for view, insert,
        // edit and delete.
        PtoSenha_Visualizar = Pontos_Senha.TIPO_PRAZO_VISUALIZAR;
        PtoSenha_Incluir = Pontos_Senha.TIPO_PRAZO_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.TIPO_PRAZO_EDITAR;
        PtoSenha_Excluir = Pontos_Senha.TIPO_PRAZO_EXCLUIR;

        addRepositoryCon(new RepositoryCon(Application.getInstance().getConexaoPrincipal(), NivelData.DATABSP));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB));

        // Runs last so that values points at a fresh empty record once both connections are
        // registered.
        initValues();
    }

    @Override
    public DeadlineTypeMdb getData() {
        return deadlineType;
    }

    @Override
    public void setData(final DeadlineTypeMdb deadlineType) {
        this.deadlineType = deadlineType;
        // Assigning values as well means later superclass calls act on the record passed in, not
        // on the previous one.
        super.values = deadlineType;
    }

    @Override
    public void initValues() {
        deadlineType = new DeadlineTypeMdb();
        super.values = deadlineType;
    }

    @Override
    public void edit(final int codigo) {
        // Only the id is written to the current record before the superclass switches to edit
        // mode; other fields keep whatever they held.
        deadlineType.setId(codigo);
        super.enableEditMode();
    }

    @Override
    public int save() {
        return super.save();
    }

    @Override
    public void remove(final int id) {
        deadlineType.setId(id);
        super.remove();
    }

    @Override
    public void enableInsertMode() {
        super.enableInsertMode();
    }

    @Override
    public void enableEditMode() {
        super.enableEditMode();
    }

    @Override
    public boolean isExist(int id) {
        // The int id is concatenated straight into the SQL, and the query runs on the main
        // connection only, so an id present only on the MDB side reads as absent.
        final String query = "select * from tipos_prazos where codigo=" + id;
        final IRecordSet rst = super.getConexao().getRecordSet(query);

        try {
            return rst.next();
        } finally {
            rst.close();
        }
    }

    @Override
    public List<DeadlineTypeMdb> getAll() {
        final List<DeadlineTypeMdb> deadlineTypes = new ArrayList<DeadlineTypeMdb>();
        final String query = "SELECT * FROM TIPOS_PRAZOS ORDER BY CODIGO";

        final IRecordSet rst = getConexao().getRecordSet(query);

        while (rst.next()) {
            // Each row gets its own object, separate from the DAO's current record, and rows come
            // back in CODIGO order.
            final DeadlineTypeMdb deadlineType = new DeadlineTypeMdb();
            deadlineType.setId(rst.getInt("CODIGO"));
            deadlineType.setDescription(rst.getString("DESCRICAO"));
            deadlineType.setDayQty(rst.getInt("QTDEDIAS"));

            deadlineTypes.add(deadlineType);
        }

        rst.close();

        return deadlineTypes;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the MDB connection opened in the constructor.
        Application.getInstance().closeConexao(conMdb);
    }

}
