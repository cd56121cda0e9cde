/*
 * Reads, writes and deletes rows of the TEF table one at a time, through the single TefData record
 * held in the public data field. A row is found by five values: LOJA, DATA, NUM_PDV, NUM_CUPOM and
 * NSU. editar, salvar, excluir and existe all build their key from exactly these five. The caller
 * first prepares data with incluir (a blank new record) or editar (an existing row loaded from the
 * table), then sets fields and calls salvar, which inserts or updates depending on that mode.
 * Problems are reported in data.erros, and the methods return false or 0 on failure.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

public class Tef extends Base {

    /**
     * Shared state for every method here. incluir and editar fill it, salvar writes it, and its
     * erros list holds the messages from the last incluir, editar, salvar or excluir. Callers read
     * and set its fields directly.
     */
    public TefData data;

    /**
     * Each Tef owns a fresh TefData, and the connection is stored before any query method can run,
     * since getRecordSet, executeSQL and existe all depend on it.
     */
    public Tef(Conexao banco) {
        data = new TefData();
        setConexao(banco);
    }

    /**
     * Prepares a blank record for a new row: every number becomes 0, both text fields become empty
     * strings and the three dates become null. setInclusao then marks the record so that salvar
     * inserts and checks for a duplicate key. The caller must set the five key fields before
     * salvar, or the key stays at zeros and a null date.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setLoja(0);
        data.setData(null);
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setNsu(0);
        data.setTransacao((short) 0);
        data.setHora(null);
        data.setOperador("");
        data.setTipo((short) 0);
        data.setTipotef((short) 0);
        data.setSubtipo((short) 0);
        data.setTipocartao((short) 0);
        data.setCodigorede(0);
        data.setParcelas((short) 0);
        data.setTipoparcela((short) 0);
        data.setTipojuros((short) 0);
        data.setDatapredatado(null);
        data.setTipovenda((short) 0);
        data.setIntervdias((short) 0);
        data.setTipomes((short) 0);
        data.setTipoprestacao((short) 0);
        data.setTipoautorizacao((short) 0);
        data.setAutorizacao(0);
        data.setNrodocto(0);
        data.setValor(0);
        data.setNrocartao("");
        data.setNsuFinalizadora(0);
        data.setNsuinicial(0);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setDoctocancelado(0);
        data.setInclusao();
    }

    /**
     * The parameter data shadows the field, which is why the record is reached as this.data.
     * Selects all columns of the row matching the five key values; on a match every column is
     * copied into this.data, and setEdicao switches salvar to an update.
     */
    public boolean editar(int loja, Date data, short numPdv, int numCupom, int nsu) {
        this.data.erros.inicializar();
        IRecordSet rst;
        SQLCreator objSqlCreator = new SQLCreator("TEF");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        rst = getRecordSet(objSqlCreator.getSelect());
        // When no row matches, the record set is closed and the fields of this.data keep whatever
        // they held before. The mode is not changed, so a following salvar still acts on the
        // earlier mode.
        if (!rst.next()) {
            rst.close();
            this.data.erros.gerarErro("Item não cadastrado.");
            return false;
        }
        this.data.setLoja(rst.getInt("LOJA"));
        this.data.setData(rst.getDate("DATA"));
        this.data.setNumPdv(rst.getShort("NUM_PDV"));
        this.data.setNumCupom(rst.getInt("NUM_CUPOM"));
        this.data.setNsu(rst.getInt("NSU"));
        this.data.setTransacao(rst.getShort("TRANSACAO"));
        this.data.setHora(rst.getDate("HORA"));
        this.data.setOperador(rst.getString("OPERADOR"));
        this.data.setTipo(rst.getShort("TIPO"));
        this.data.setTipotef(rst.getShort("TIPOTEF"));
        this.data.setSubtipo(rst.getShort("SUBTIPO"));
        this.data.setTipocartao(rst.getShort("TIPOCARTAO"));
        this.data.setCodigorede(rst.getInt("CODIGOREDE"));
        this.data.setParcelas(rst.getShort("PARCELAS"));
        this.data.setTipoparcela(rst.getShort("TIPOPARCELA"));
        this.data.setTipojuros(rst.getShort("TIPOJUROS"));
        this.data.setDatapredatado(rst.getDate("DATAPREDATADO"));
        this.data.setTipovenda(rst.getShort("TIPOVENDA"));
        this.data.setIntervdias(rst.getShort("intERVDIAS"));
        this.data.setTipomes(rst.getShort("TIPOMES"));
        this.data.setTipoprestacao(rst.getShort("TIPOPRESTACAO"));
        this.data.setTipoautorizacao(rst.getShort("TIPOAUTORIZACAO"));
        this.data.setAutorizacao(rst.getLong("AUTORIZACAO"));
        this.data.setNrodocto(rst.getLong("NRODOCTO"));
        this.data.setValor(rst.getDouble("VALOR"));
        this.data.setNrocartao(rst.getString("NROCARTAO"));
        this.data.setNsuFinalizadora(rst.getInt("NSU_FINALIZADORA"));
        this.data.setNsuinicial(rst.getInt("NSUINICIAL"));
        this.data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        this.data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        this.data.setDoctocancelado(rst.getLong("DOCTOCANCELADO"));
        rst.close();
        rst = null;
        this.data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the count from executeSQL, or 0 when validation fails. A transaction is opened first
     * and every path closes it: a rollback on validation errors or on a non-positive result, a
     * commit otherwise.
     */
    public int salvar() {
        int retorno = 0;
        beginTrans();
        critica();
        // Only a record prepared for inclusion is checked for an existing key; an edited record
        // skips this lookup.
        if (data.isInclusao()) {
            if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), data.getNsu())) {
                data.erros.gerarErro("Item já cadastrado.");
            }
        }
        // critica resets the error list before it validates the operation, so it runs before the
        // duplicate check. An invalid operation or a duplicate key stops the save here.
        if (data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }
        // The five key columns are passed with true, the same way as in the lookups of editar,
        // excluir and existe; the remaining columns are passed as plain values.
        SQLCreator objSqlCreator = new SQLCreator("TEF");
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()));
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        objSqlCreator.addCampo("OPERADOR", toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("TIPO", toString(data.getTipo()));
        objSqlCreator.addCampo("TIPOTEF", toString(data.getTipotef()));
        objSqlCreator.addCampo("SUBTIPO", toString(data.getSubtipo()));
        objSqlCreator.addCampo("TIPOCARTAO", toString(data.getTipocartao()));
        objSqlCreator.addCampo("CODIGOREDE", toString(data.getCodigorede()));
        objSqlCreator.addCampo("PARCELAS", toString(data.getParcelas()));
        objSqlCreator.addCampo("TIPOPARCELA", toString(data.getTipoparcela()));
        objSqlCreator.addCampo("TIPOJUROS", toString(data.getTipojuros()));
        objSqlCreator.addCampo("DATAPREDATADO", toString(data.getDatapredatado()));
        objSqlCreator.addCampo("TIPOVENDA", toString(data.getTipovenda()));
        objSqlCreator.addCampo("intERVDIAS", toString(data.getIntervdias()));
        objSqlCreator.addCampo("TIPOMES", toString(data.getTipomes()));
        objSqlCreator.addCampo("TIPOPRESTACAO", toString(data.getTipoprestacao()));
        objSqlCreator.addCampo("TIPOAUTORIZACAO", toString(data.getTipoautorizacao()));
        objSqlCreator.addCampo("AUTORIZACAO", toString(data.getAutorizacao()));
        objSqlCreator.addCampo("NRODOCTO", toString(data.getNrodocto()));
        objSqlCreator.addCampo("VALOR", toString(data.getValor()));
        objSqlCreator.addCampo("NROCARTAO", toString(Funcoes.mid(data.getNrocartao(), 0, 10)));
        objSqlCreator.addCampo("NSU_FINALIZADORA", toString(data.getNsuFinalizadora()));
        objSqlCreator.addCampo("NSUINICIAL", toString(data.getNsuinicial()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
        objSqlCreator.addCampo("DOCTOCANCELADO", toString(data.getDoctocancelado()));
        // The mode set by incluir or editar picks the statement: isEdicao gives an update, and
        // anything else gives an insert.
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // When zero rows are affected, the transaction is rolled back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        } else {
            // After a successful insert the record switches to edit mode, so calling salvar again
            // updates the same row instead of failing the duplicate check. For example, an insert
            // returns 1, the commit follows, and the next salvar builds an update.
            data.setEdicao();
            commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by key without touching the fields or mode of this.data and without opening a
     * transaction; only this.data.erros is reset and filled. Returns 0 when the row is missing,
     * otherwise the count from executeSQL.
     */
    public int excluir(int loja, Date data, short numPdv, int numCupom, int nsu) {
        int retorno = 0;
        this.data.erros.inicializar();
        // The existence check runs first, so a missing row gives 'Item não cadastrado.' and never
        // reaches the delete or its 'Erro de exclusão.' message.
        if (!existe(loja, data, numPdv, numCupom, nsu)) {
            this.data.erros.gerarErro("Item não cadastrado.");
        }
        if (this.data.erros.getErro()) {
            return retorno;
        }
        SQLCreator objSqlCreator = new SQLCreator("TEF");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            this.data.erros.gerarErro("Erro de exclusão.");
        }
        if (this.data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Clears all earlier errors, then accepts only operation codes 1 and 2; any other value from
     * getOperacao adds 'Operação inválida.'.
     */
    private void critica() {
        data.erros.inicializar();
        switch (data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }
    }

    /**
     * Builds a query from the five key values only and asks SQLCreator.getExiste to run it on this
     * connection. It neither reads nor changes this.data, so salvar can call it without losing
     * errors that critica already recorded.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom, int nsu) {
        boolean retorno;
        SQLCreator objSqlCreator = new SQLCreator("TEF");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
