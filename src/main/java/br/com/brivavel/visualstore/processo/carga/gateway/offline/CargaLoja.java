/*
 * Persists one store entry of an offline load in CARGAOFFLINE_LOJA through ValidatorCRUD, with
 * CargaLojaData as the bound values. CargaOffline creates one per store, calls incluir or editar,
 * sets the data and saves with salvar(map). salvar(map) hands over the parent's store map so that
 * criticar can act on it. When the stored row or the new data uses the all-stores code 9999 or
 * 999999, criticar empties that map and deletes every store row of the load.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

import java.util.HashMap;

public class CargaLoja extends ValidatorCRUD {

    public static final String NOMETABELA = "CARGAOFFLINE_LOJA";
    /**
     * Parent store map, set only by salvar(map). It must be set before criticar reaches the
     * all-stores branch, which clears it.
     */
    private HashMap<String, CargaLoja> lojas;

    public CargaLojaData data = new CargaLojaData();

    /**
     * This constructor also binds the connection for logging. The no-argument constructor leaves
     * both connections unset.
     */
    public CargaLoja(Conexao con) {
        super();

        setConexao(con);
        setSistema(Sistema.getSistema());
        setConexaolog(con);
        setTipoLog(2);

        this.tabela = NOMETABELA;
        this.objeto = "Carga Offline Loja";
        this.values = this.data;

    }

    public CargaLoja() {
        super();

        setSistema(Sistema.getSistema());
        setTipoLog(2);

        this.tabela = NOMETABELA;
        this.objeto = "Carga Offline Loja";
        this.values = this.data;
    }

    /**
     * Re-points values at data, for use after data has been reassigned.
     */
    public void initValues() {
        this.values = this.data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public void editar() {
        super.editar();
    }

    @Override
    public void criticar() {
        data.erros.inicializar();
        // Only the first row returned for this code is checked. For example, with rows for stores
        // 12 and 9999, the purge happens only if the 9999 row comes first or the new data itself
        // is 9999.
        IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM CARGAOFFLINE_LOJA WHERE CODIGO = " + data.getCodigo());
        if (rst.next() && (rst.getLong("LOJA") == 9999 || data.getLoja() == 9999 || data.getLoja() == 999999 || rst.getLong("LOJA") == 999999)) {
            lojas.clear();
            // Only a negative result counts as failure; deleting zero rows is not an error.
            int res = this.getConexao().executeSQL("DELETE FROM CARGAOFFLINE_LOJA WHERE CODIGO = " + data.getCodigo());
            if (res < 0) {
                data.erros.gerarErro("Erro ao deletar as lojas ja cadastradas para a carga de versão");
            }
        }
        rst.close();
    }

    public int salvar(HashMap<String, CargaLoja> lojas) {
        this.lojas = lojas;
        data.erros.inicializar();
        return super.salvar();
    }

    @Override
    public int excluir() {
        this.data.erros.inicializar();
        return super.excluir();
    }

    @Override
    public String toString() {
        return "CargaLoja [data=" + data + "]";
    }

}
