/*
 * Maintains label types in table TIPOS_ETIQUETAS on top of RepositoryCRUD, keyed by two shorts, a
 * code and a kind. Each keyed method writes both parts onto the single shared TipoEtiquetaMdbData
 * record, which is also the inherited values field, and then delegates to remove, existe or
 * enableEditMode. The table and object name are set on inherited fields. The given connection is
 * always registered, and a second MDB connection is added only when a parameter enables it.
 */
package br.com.brivavel.visualstore.cadastro.tipo.etiqueta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.model.register.type.etiqueta.TipoEtiquetaMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

public class TipoEtiquetaDAO extends RepositoryCRUD {

    private TipoEtiquetaMdbData tipoEtiqueta;
    private Conexao conMdb;

    public TipoEtiquetaDAO(Conexao con) {
        setConexao(con);

        this.tabela = "TIPOS_ETIQUETAS";
        this.objeto = "Tipo Etiqueta";
        // The MDB connection is opened only when replication below is turned on.

        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

        // The parameter value is compared to SIM ignoring case; when it does not match, conMdb
        // stays null and only the main level is registered.
        if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM")
                .equalsIgnoreCase("SIM")) {
            this.conMdb = Application.getInstance().getNovaConexaoMdb();
            addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        }

        initValues();
    }

    @Override
    public void initValues() {
        tipoEtiqueta = new TipoEtiquetaMdbData();
        this.values = this.tipoEtiqueta;
    }

    @Override
    public int save() {
        return super.save();
    }

    public void remove(short labelTypeId, short labelKindId) {
        // Both key parts must be set before delegating, since the superclass reads the key from
        // values.
        tipoEtiqueta.setCodigo(labelTypeId);
        tipoEtiqueta.setTipo(labelKindId);
        super.remove();
    }

    public boolean isExist(short labelTypeId, short labelKindId) {
        tipoEtiqueta.setCodigo(labelTypeId);
        tipoEtiqueta.setTipo(labelKindId);
        // Leaves the checked key on the current record, overwriting any code and kind it held.
        return super.existe();
    }

    public void editMode(short labelTypeId, short labelKindId) {
        tipoEtiqueta.setCodigo(labelTypeId);
        tipoEtiqueta.setTipo(labelKindId);
        enableEditMode();
    }

    public TipoEtiquetaMdbData getData() {
        return tipoEtiqueta;
    }

    public void setData(TipoEtiquetaMdbData data) {
        // The record is replaced outright and values is pointed at the new object, so the caller's
        // object becomes the one the superclass acts on.
        this.tipoEtiqueta = data;
        this.values = data;
    }
    
    @Override
    public void verifyModelData() {
        super.verifyModelData();
    }
}
