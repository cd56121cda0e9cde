/*
 * Manages one PREVISAO_LOJA_CAPA record keyed by the process number, together with its per-store
 * values held through PrevisaoLojas and an audit entry written through PrevisaoLog. The public
 * data object carries the loaded fields, the insert-or-edit mode and the error holder. Callers
 * load with editar or reset with incluir, change fields, call salvar, and then read data.erros.
 * Deletion removes the store rows before the header row, and both saving and deleting append a log
 * entry.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.log.PrevisaoLog;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.lojas.PrevisaoLojas;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PrevisaoLoja extends Base {

    /**
     * Fields, mode and errors of the current record. Callers read it directly, and it is reused
     * across calls.
     */
    public PrevisaoLojaData data = new PrevisaoLojaData();
    private PrevisaoLojas objPrevisaoLojas;
    private PrevisaoLog objPrevisaoLog;

    public PrevisaoLoja(Conexao banco, int user) {
        super.setConexao(banco);
        super.setUsuario(user);
        objPrevisaoLojas = new PrevisaoLojas(banco, user);
        objPrevisaoLog = new PrevisaoLog(banco);
    }

    /**
     * Clears the fields and switches to insertion mode; salvar assigns the code later.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setNumeroprocesso(0);
        data.setMes((short) 0);
        data.setAno(0);
        data.setCriacaoUsuario(0);
        data.setCriacaoData(null);
        data.setInclusao();
    }

    /**
     * Loads the header row whose CODIGO equals nrProcesso into data and switches to edit mode. If
     * no row exists, it sets an error and returns false.
     */
    public boolean editar(int nrProcesso) {
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_CAPA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", toString(nrProcesso), true);
        IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }
        data.setNumeroprocesso(rst.getInt("CODIGO"));
        data.setMes(rst.getShort("MES"));
        data.setAno(rst.getInt("ANO"));
        data.setCriacaoUsuario(rst.getInt("CRIACAO_USUARIO"));
        data.setCriacaoData(rst.getDate("CRIACAO_DATA"));

        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;

        return true;
    }

    public int salvar() {
        int retorno = 0;
        // A new record gets a freshly generated code before the duplicate check.
        if (data.isInclusao()) {
            verificaCodigo();
            if (existe(data.getNumeroprocesso())) {
                data.erros.gerarErro("Item já cadastrado.");
            }
        }

        // critica accepts only operation codes 1 and 2. Any other code aborts with a rollback and
        // returns 0.
        critica();
        if (data.erros.getErro()) {
            super.roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_CAPA");
        objSqlCreator.addCampo("CODIGO", toString(data.getNumeroprocesso()), true);
        objSqlCreator.addCampo("MES", toString(data.getMes()));
        objSqlCreator.addCampo("ANO", toString(data.getAno()));
        objSqlCreator.addCampo("CRIACAO_USUARIO", toString(data.getCriacaoUsuario()));
        objSqlCreator.addCampo("CRIACAO_DATA", toString(data.getCriacaoData()));

        // In edit mode the row is updated by CODIGO; otherwise it is inserted.
        if (data.isEdicao()) {
            retorno = super.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = super.executeSQL(objSqlCreator.getInsert());
        }
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
        } else {
            // After a successful insert the record switches to edit mode, so a second salvar
            // updates instead of inserting again.
            data.setEdicao();
        }

        objSqlCreator = null;
        // The type-0 log entry is written whether or not the statement succeeded.
        gravaLog(0);
        return retorno;
    }

    /**
     * Deletes the record only if it exists. The store rows go first, and a failure there stops
     * before the header is touched. Returns the deleted row count, or 0 on any error; success logs
     * type -1.
     */
    public int excluir(int nrProcesso) {
        int retorno = 0;
        data.erros.inicializar();
        if (!existe(nrProcesso)) {
            data.erros.gerarErro("Item não cadastrado.");
        } else {
            this.editar(nrProcesso);
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        objPrevisaoLojas.excluirLojas(nrProcesso);
        if (objPrevisaoLojas.data.erros.getErro()) {
            data.erros.gerarErro("Erro ao excluir as Lojas");
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_CAPA");
        objSqlCreator.addCampo("CODIGO", toString(nrProcesso), true);
        retorno = super.executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }
        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        objSqlCreator = null;
        gravaLog(-1);
        return retorno;
    }

    /**
     * Deletes one store's row under the currently loaded process code, so editar must have run
     * first. A zero count or a PrevisaoLojas error becomes this object's error.
     */
    public int excluirLoja(int loja) {
        int retorno = 0;
        data.erros.inicializar();
        retorno = objPrevisaoLojas.excluir(data.getNumeroprocesso(), loja);

        if (objPrevisaoLojas.data.erros.getErro()) {
            data.erros.gerarErro(objPrevisaoLojas.data.erros.getMensagem());
            return retorno;
        }

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir a Loja");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        return retorno;
    }

    private void critica() {

        data.erros.inicializar();
        switch (data.getOperacao()) {

            case 1:
                break;
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }

    }

    /**
     * Expects MM/yyyy. Prefixing 01/ turns it into a full day for validation, so 07/yyyy is
     * checked as 01/07/yyyy and yields month 7 and that year.
     */
    public void verificaData(String date) {
        if (UtilDate.isDate("01/" + date, "dd/MM/yyyy")) {
            data.setAno(Integer.parseInt(date.split("[/]")[1]));
            data.setMes((short) Byte.parseByte(date.split("[/]")[0]));
        } else {
            data.erros.gerarErro("Campo data inválido.");
        }
    }

    public void verificaCodigo() {
        data.setNumeroprocesso(new AutomacaoAuxiliar(super.getConexao()).geraCodigo("PREVISAO_LOJA_CAPA"));
    }

    public void iniVerificar() {
        data.erros.inicializar();
    }

    public boolean isNegative(double num) {
        return num < 0;
    }

    /**
     * Reads the stored value of one store under the current process code, or 0 when no row exists.
     */
    public double getValorLoja(int loja) {
        IRecordSet rst = super.getRecordSet("SELECT VALOR FROM PREVISAO_LOJA_LOJAS"
                + " WHERE CODIGO=" + this.toString(data.getNumeroprocesso())
                + " AND LOJA=" + this.toString(loja));
        double valor = 0;
        if (rst.next()) {
            valor = rst.getDouble("VALOR");
        }
        rst.close();

        return valor;
    }

    public boolean existe(int nrProcesso) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_CAPA");
        objSqlCreator.addCampo("CODIGO", toString(nrProcesso), true);
        retorno = objSqlCreator.getExiste(super.getConexao());

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Writes one store's value under the current process code and rejects negatives. It updates
     * the store row if one exists and inserts it otherwise, then copies any PrevisaoLojas error
     * message into data.erros.
     */
    public void salvarLoja(double valor, int loja) {
        data.erros.inicializar();
        if (isNegative(valor)) {
            data.erros.gerarErro("Campo valor inválido.");
            return;
        }

        if (objPrevisaoLojas.existe(data.getNumeroprocesso(), loja)) {
            objPrevisaoLojas.data.setEdicao();
        } else {
            objPrevisaoLojas.data.setInclusao();
        }

        objPrevisaoLojas.data.setNumeroprocesso(data.getNumeroprocesso());
        objPrevisaoLojas.data.setLoja(loja);
        objPrevisaoLojas.data.setValor(valor);
        objPrevisaoLojas.salvar();

        if (objPrevisaoLojas.data.erros.getErro()) {
            data.erros.gerarErro(objPrevisaoLojas.data.erros.getMensagem());
            return;
        }
    }

    /**
     * Appends an audit entry with the process code, the current time and the user. tp records the
     * action: 0 for a save and -1 for a deletion. A failure only sets a generic error on data.
     */
    private void gravaLog(int tp) {
        objPrevisaoLog.incluir();
        objPrevisaoLog.data.setCodigo(data.getNumeroprocesso());
        objPrevisaoLog.data.setData(UtilDate.now());
        objPrevisaoLog.data.setUsuario(this.getUsuario());
        objPrevisaoLog.data.setValor(tp);
        objPrevisaoLog.salvar();
        if (objPrevisaoLog.data.erros.getErro()) {
            data.erros.gerarErro("Erro ao Gerar Log");
            return;
        }
    }
}
