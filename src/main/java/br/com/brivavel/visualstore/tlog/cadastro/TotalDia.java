/*
 * Reads, creates, saves and deletes rows of the TOTAL_DIA table through one mutable holder, data,
 * whose rows are addressed by store, date, terminal, coupon number, transaction and NSU. A caller
 * either calls incluir to reset the holder and mark it for insertion, or one of the editar
 * overloads to copy a matching row into it and mark it as an edit. The two shorter editar
 * overloads only locate a row, by reduction number or by date, and then delegate to the six-key
 * editar, which does the actual loading. salvar then validates the holder, stamps a signature
 * built from a fixed list of its fields into ASSINA, and inserts or updates inside a transaction.
 * validSignature recomputes that signature later to check that the signed fields still match what
 * was stored.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TotalDia extends Base {
    /**
     * Shared state for every instance method: filled by editar, reset by incluir, read and
     * re-marked by salvar. Its erros collector is reset at the start of most operations and is the
     * only way callers learn why a call returned false or 0.
     */
    public  TotalDiaData data = new TotalDiaData();

    /**
     * Hands the connection to the base class; the existence checks reach it again through
     * getConexao.
     */
    public TotalDia(Conexao banco) {
        setConexao(banco);
    }
    /**
     * Resets the holder to defaults: zero for numbers, empty text, the current time for the date
     * fields and "0" for the responsible person. ASSINA is not touched here, but salvar recomputes
     * it before writing, so a stale value never reaches the table through the normal save path.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setLoja(0);
        data.setData(new Date());
        data.setNumPdv((short)0);
        data.setNumCupom(0);
        data.setTransacao((short)0);
        data.setNsu(0);
        data.setHora(new Date());
        data.setNumReducao(0);
        data.setVendaBruta(0.0);
        data.setDescontos(0.0);
        data.setCancelamentos(0.0);
        data.setQtItensCanc(0);
        data.setQtCuponsCanc(0);
        data.setGtInicial(0);
        data.setGtFinal(0);
        data.setResponsavel("0");
        data.setRecebimentos(0.0);
        data.setPagamentos(0.0);
        data.setExportado((short)0);
        data.setNumerodefabricacao("");
        data.setMfadicional("");
        data.setNroordemusuario((short)0);
        data.setModelo(0);
        data.setVersaopdv("");
        data.setVersaosb("");
        data.setDatahoragravsb(new Date());
        data.setVersaodllfabr("");
        data.setDatahoracadusuario(new Date());
        data.setCrocadusuario(0);
        data.setTipoecf((short)0);
        data.setCro(0);
        data.setGnf(0);
        data.setCdc(0);
        data.setGnc(0);
        data.setGrg(0);
        data.setCcf(0);
        data.setCfc(0);
        data.setMfdusada(0);
        data.setMfddisponivel(0);
        data.setDataemissao(new Date());
        data.setQtdtipo01(0);
        data.setQtdtipo02(0);
        data.setQtdtipo03(0);
        data.setQtdtipo04(0);
        data.setQtdtipo05(0);
        data.setQtdtipo06(0);
        data.setQtdtipo07(0);
        data.setQtdtipo08(0);
        data.setQtdtipo09(0);
        data.setQtdtipo10(0);
        data.setReducaorestante(0);
        data.setNumeroseriemfd("");
        data.setPercentualmfdlivre(0);
        data.setPercentualmfdusado(0);
        data.setModeloecflido("");
        data.setMarcaecflido("");
        data.setTipoecflido("");
        data.setGcn(0);
        data.setGcr(0);
        data.setVendaNota(0.0);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setMd5PafEcf("");
        data.setCnpjusuario(0);
        data.setCnpjdesenvolvedor(0);
        data.setNomepaf("");
        data.setMd5exec("");
        data.setCancelamentosISSQN(0);
        // Marking inclusion makes salvar take the insert path, and its duplicate check then
        // rejects the save if a row with the same six key values already exists.
        data.setInclusao();
    }

    /**
     * Looks a row up by store, reduction number and terminal, then reloads it through the six-key
     * editar using the date, coupon, transaction and NSU read from that first row. It returns
     * false with an error when nothing matches. If a second row also matches, the holder still
     * holds the first one and true is returned, but an error is left in erros.
     */
    public boolean editarCrz(int loja, int crz, int numPdv) {
        boolean retorno = false;
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        // The columns flagged true form the key of the query, the same way salvar and excluir mark
        // the key; the plain "*" entry asks for all columns.
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("NUM_REDUCAO", toString(crz), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        // The record set is closed before the early return so the cursor is not left open when no
        // row matches.
        if(rst.next() == false) {
            rst.close();
            data.erros.gerarErro("Redução não cadastrado.");
            return false;
        }
        // The date comes from the row itself because the caller supplied only the reduction
        // number; the remaining key columns are taken the same way, so the delegated query targets
        // exactly this row.
        retorno = editar(loja, rst.getDate("DATA"), numPdv,rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getInt("NSU"));
        // The short-circuit means the cursor is advanced only after a successful load. The
        // delegated editar clears erros at its start, which is why this duplicate error must be
        // raised after the call, or it would be wiped.
        if ((retorno) && (rst.next())) {
            data.erros.gerarErro("Existe mais de uma Redução Z para este dia.");
        }
        rst.close();
        return retorno;
    }

    /**
     * Same pattern as editarCrz but keyed by date. For example, with two rows for store 1, PDV 3
     * on the same date, the first row returned is loaded, the result is true and erros carries the
     * "more than one Reduction Z" message.
     */
    public boolean editar(int loja, Date pdata, int numPdv) {
        boolean retorno = false;
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if(rst.next() == false) {
            rst.close();
            data.erros.gerarErro("Redução não cadastrado.");
            return false;
        }
        retorno = editar(loja, pdata, numPdv,rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getInt("NSU"));
        if ((retorno) && (rst.next())) {
            data.erros.gerarErro("Existe mais de uma Redução Z para este dia.");
        }
        rst.close();
        return retorno;
    }

    /**
     * The loader every other editar ends in. It selects by all six key columns, copies every
     * column of the first matching row into the holder, including ASSINA, and marks the holder as
     * an edit. Any extra matching rows are ignored.
     */
    public boolean editar(int loja, Date pdata, int numPdv, int numCupom, short transacao, int nsu) {
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if(rst.next() == false) {
            rst.close();
            data.erros.gerarErro("Redução não cadastrado.");
            return false;
        }

        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setNumReducao(rst.getInt("NUM_REDUCAO"));
        data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
        data.setDescontos(rst.getDouble("DESCONTOS"));
        data.setCancelamentos(rst.getDouble("CANCELAMENTOS"));
        data.setQtItensCanc(rst.getInt("QT_ITENS_CANC"));
        data.setQtCuponsCanc(rst.getInt("QT_CUPONS_CANC"));
        data.setGtInicial(rst.getDouble("GT_INICIAL"));
        data.setGtFinal(rst.getDouble("GT_FINAL"));
        data.setResponsavel(rst.getString("RESPONSAVEL"));
        data.setRecebimentos(rst.getDouble("RECEBIMENTOS"));
        data.setPagamentos(rst.getDouble("PAGAMENTOS"));
        data.setExportado(rst.getShort("EXPORTADO"));
        data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
        data.setMfadicional(rst.getString("MFADICIONAL"));
        data.setNroordemusuario(rst.getShort("NROORDEMUSUARIO"));
        data.setModelo(rst.getInt("MODELO"));
        data.setVersaopdv(rst.getString("VERSAOPDV"));
        data.setVersaosb(rst.getString("VERSAOSB"));
        data.setDatahoragravsb(rst.getDate("DATAHORAGRAVSB"));
        data.setVersaodllfabr(rst.getString("VERSAODLLFABR"));
        data.setDatahoracadusuario(rst.getDate("DATAHORACADUSUARIO"));
        data.setCrocadusuario(rst.getInt("CROCADUSUARIO"));
        data.setTipoecf(rst.getShort("TIPOECF"));
        data.setCro(rst.getDouble("CRO"));
        data.setGnf(rst.getDouble("GNF"));
        data.setCdc(rst.getDouble("CDC"));
        data.setGnc(rst.getDouble("GNC"));
        data.setGrg(rst.getDouble("GRG"));
        data.setCcf(rst.getDouble("CCF"));
        data.setCfc(rst.getDouble("CFC"));
        data.setMfdusada(rst.getDouble("MFDUSADA"));
        data.setMfddisponivel(rst.getDouble("MFDDISPONIVEL"));
        data.setDataemissao(rst.getDate("DATAEMISSAO"));
        data.setQtdtipo01(rst.getInt("QTDTIPO01"));
        data.setQtdtipo02(rst.getInt("QTDTIPO02"));
        data.setQtdtipo03(rst.getInt("QTDTIPO03"));
        data.setQtdtipo04(rst.getInt("QTDTIPO04"));
        data.setQtdtipo05(rst.getInt("QTDTIPO05"));
        data.setQtdtipo06(rst.getInt("QTDTIPO06"));
        data.setQtdtipo07(rst.getInt("QTDTIPO07"));
        data.setQtdtipo08(rst.getInt("QTDTIPO08"));
        data.setQtdtipo09(rst.getInt("QTDTIPO09"));
        data.setQtdtipo10(rst.getInt("QTDTIPO10"));
        data.setReducaorestante(rst.getInt("REDUCAORESTANTE"));
        data.setNumeroseriemfd(rst.getString("NUMEROSERIEMFD"));
        data.setPercentualmfdlivre(rst.getInt("PERCENTUALMFDLIVRE"));
        data.setPercentualmfdusado(rst.getInt("PERCENTUALMFDUSADO"));
        data.setModeloecflido(rst.getString("MODELOECFLIDO"));
        data.setMarcaecflido(rst.getString("MARCAECFLIDO"));
        data.setTipoecflido(rst.getString("TIPOECFLIDO"));
        data.setGcn(rst.getDouble("GCN"));
        data.setGcr(rst.getDouble("GCR"));
        data.setVendaNota(rst.getDouble("VENDA_NOTA"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        data.setMd5PafEcf(rst.getString("MD5_PAFECF"));
        // The two CNPJ columns are read as long, matching the long parameters the signature is
        // built from.
        data.setCnpjdesenvolvedor(rst.getLong("CNPJDESENVOLVEDOR"));
        data.setCnpjusuario(rst.getLong("CNPJUSUARIO"));
        data.setNomepaf(rst.getString("NOMEPAF"));
        data.setMd5exec(rst.getString("MD5EXEC"));
        data.setCancelamentosISSQN(rst.getDouble("CANCELAMENTOSISSQN"));
        // ASSINA is loaded so that validSignature() can compare the stored value against one
        // recomputed from the fields just read.
        data.setAssina(rst.getString("ASSINA"));

        rst.close();
        rst = null;

        // Edit state makes a following salvar issue an UPDATE and is the precondition
        // validSignature() checks.
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the row count reported by executeSQL, or 0 when validation fails. Every failure path
     * rolls back the transaction opened at the top. A holder in edit state skips the existence
     * check entirely, so an update that matches no row surfaces only as a zero count below.
     */
    public int salvar() {
        int retorno = 0;
        // The transaction is opened before any check, which is why both the validation exit and
        // the write-failure branch must roll it back.
        beginTrans();
        data.erros.inicializar();
        // A holder neither reset nor loaded decides its own operation: if the six key values
        // already exist it becomes an update, otherwise an insert.
        if(data.isNone()) {
            if (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(),data.getTransacao(), data.getNsu())) {
                data.setEdicao();
            }
            else {
                data.setInclusao();
            }
        }
        else {
            // An insert that collides with an existing key records an error but does not return
            // yet; critica still runs and the single error check below ends the save.
            if((data.isInclusao()) && (existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(),data.getTransacao(), data.getNsu()))) {
                data.erros.gerarErro("Redução já cadastrado.");
            }
        }
        // By now a none state has already become inclusion or edit, so critica rejects only other
        // operation codes.
        critica();
        if(data.erros.getErro()) {
            roolbackTrans();
            return retorno;
        }
        // The signature is computed after validation and just before the statement is built, so
        // the ASSINA written always matches the values saved in this call. Changing any signed
        // field afterwards without saving again makes validSignature() return false.
        data.setAssina(generateSignature(data.getVendaBruta(), data.getDataemissao(), data.getData(), data.getCro(),data.getNumCupom(), data.getNumReducao(), data.getNumerodefabricacao(), data.getMd5exec(),data.getNomepaf(),data.getCnpjdesenvolvedor(), data.getCnpjusuario()));
        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        // These six key columns are the same set used by existe, excluir and the six-key editar.
        // The remaining columns are written as plain values.
        objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        objSqlCreator.addCampo("NSU", toString(data.getNsu()), true);
        objSqlCreator.addCampo("HORA", toString(data.getHora()));
        objSqlCreator.addCampo("NUM_REDUCAO", toString(data.getNumReducao()));
        objSqlCreator.addCampo("VENDA_BRUTA", toString(data.getVendaBruta()));
        objSqlCreator.addCampo("DESCONTOS", toString(data.getDescontos()));
        objSqlCreator.addCampo("CANCELAMENTOS", toString(data.getCancelamentos()));
        objSqlCreator.addCampo("CANCELAMENTOSISSQN", toString(data.getCancelamentosISSQN()));
        objSqlCreator.addCampo("QT_ITENS_CANC", toString(data.getQtItensCanc()));
        objSqlCreator.addCampo("QT_CUPONS_CANC", toString(data.getQtCuponsCanc()));
        objSqlCreator.addCampo("GT_INICIAL", toString(data.getGtInicial()));
        objSqlCreator.addCampo("GT_FINAL", toString(data.getGtFinal()));
        // Text columns pass through Funcoes.mid with a start of 0 and a per-column length: 6 here,
        // 20 for the serial numbers and ECF model, 15 for the brand, 7 for the type, 40 for the
        // PAF name, 32 for MD5EXEC and 34 for ASSINA.
        objSqlCreator.addCampo("RESPONSAVEL", toString(Funcoes.mid(data.getResponsavel(), 0, 6)));
        objSqlCreator.addCampo("RECEBIMENTOS", toString(data.getRecebimentos()));
        objSqlCreator.addCampo("PAGAMENTOS", toString(data.getPagamentos()));
        objSqlCreator.addCampo("EXPORTADO", toString(data.getExportado()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
        objSqlCreator.addCampo("MFADICIONAL", toString(Funcoes.mid(data.getMfadicional(), 0, 1)));
        objSqlCreator.addCampo("NROORDEMUSUARIO", toString(data.getNroordemusuario()));
        objSqlCreator.addCampo("MODELO", toString(data.getModelo()));
        objSqlCreator.addCampo("VERSAOPDV", toString(Funcoes.mid(data.getVersaopdv(), 0, 10)));
        objSqlCreator.addCampo("VERSAOSB", toString(Funcoes.mid(data.getVersaosb(), 0, 10)));
        objSqlCreator.addCampo("DATAHORAGRAVSB", toString(data.getDatahoragravsb()));
        objSqlCreator.addCampo("VERSAODLLFABR", toString(Funcoes.mid(data.getVersaodllfabr(), 0, 8)));
        objSqlCreator.addCampo("DATAHORACADUSUARIO", toString(data.getDatahoracadusuario()));
        objSqlCreator.addCampo("CROCADUSUARIO", toString(data.getCrocadusuario()));
        objSqlCreator.addCampo("TIPOECF", toString(data.getTipoecf()));
        objSqlCreator.addCampo("CRO", toString(data.getCro()));
        objSqlCreator.addCampo("GNF", toString(data.getGnf()));
        objSqlCreator.addCampo("CDC", toString(data.getCdc()));
        objSqlCreator.addCampo("GNC", toString(data.getGnc()));
        objSqlCreator.addCampo("GRG", toString(data.getGrg()));
        objSqlCreator.addCampo("CCF", toString(data.getCcf()));
        objSqlCreator.addCampo("CFC", toString(data.getCfc()));
        objSqlCreator.addCampo("MFDUSADA", toString(data.getMfdusada()));
        objSqlCreator.addCampo("MFDDISPONIVEL", toString(data.getMfddisponivel()));
        objSqlCreator.addCampo("DATAEMISSAO", toString(data.getDataemissao()));
        objSqlCreator.addCampo("QTDTIPO01", toString(data.getQtdtipo01()));
        objSqlCreator.addCampo("QTDTIPO02", toString(data.getQtdtipo02()));
        objSqlCreator.addCampo("QTDTIPO03", toString(data.getQtdtipo03()));
        objSqlCreator.addCampo("QTDTIPO04", toString(data.getQtdtipo04()));
        objSqlCreator.addCampo("QTDTIPO05", toString(data.getQtdtipo05()));
        objSqlCreator.addCampo("QTDTIPO06", toString(data.getQtdtipo06()));
        objSqlCreator.addCampo("QTDTIPO07", toString(data.getQtdtipo07()));
        objSqlCreator.addCampo("QTDTIPO08", toString(data.getQtdtipo08()));
        objSqlCreator.addCampo("QTDTIPO09", toString(data.getQtdtipo09()));
        objSqlCreator.addCampo("QTDTIPO10", toString(data.getQtdtipo10()));
        objSqlCreator.addCampo("REDUCAORESTANTE", toString(data.getReducaorestante()));
        objSqlCreator.addCampo("NUMEROSERIEMFD", toString(Funcoes.mid(data.getNumeroseriemfd(), 0, 20)));
        objSqlCreator.addCampo("PERCENTUALMFDLIVRE", toString(data.getPercentualmfdlivre()));
        objSqlCreator.addCampo("PERCENTUALMFDUSADO", toString(data.getPercentualmfdusado()));
        objSqlCreator.addCampo("MODELOECFLIDO", toString(Funcoes.mid(data.getModeloecflido(), 0, 20)));
        objSqlCreator.addCampo("MARCAECFLIDO", toString(Funcoes.mid(data.getMarcaecflido(), 0, 15)));
        objSqlCreator.addCampo("TIPOECFLIDO", toString(Funcoes.mid(data.getTipoecflido(), 0, 7)));
        objSqlCreator.addCampo("GCN", toString(data.getGcn()));
        objSqlCreator.addCampo("GCR", toString(data.getGcr()));
        objSqlCreator.addCampo("VENDA_NOTA", toString(data.getVendaNota()));
        objSqlCreator.addCampo("EVENTO_CUPOM", toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", toString(data.getEventoNsu()));
        objSqlCreator.addCampo("MD5_PAFECF", toString(data.getMd5PafEcf()));
        objSqlCreator.addCampo("CNPJDESENVOLVEDOR", toString(data.getCnpjdesenvolvedor()));
        objSqlCreator.addCampo("CNPJUSUARIO", toString(data.getCnpjusuario()));
        objSqlCreator.addCampo("NOMEPAF", toString(Funcoes.mid(data.getNomepaf(), 0, 40)));
        objSqlCreator.addCampo("MD5EXEC", toString(Funcoes.mid(data.getMd5exec(), 0, 32)));
        objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(data.getAssina(), 0, 34)));

        // Edit state selects the UPDATE statement; inclusion selects the INSERT.
        if(data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        }
        else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // A count of zero or less counts as a failure, for example an update whose key no longer
        // matches any row. The error is recorded and everything done since beginTrans is rolled
        // back.
        if(retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
        }
        else {
            // After a successful insert the holder switches to edit, so calling salvar again
            // updates the same row instead of failing the duplicate check.
            data.setEdicao();
            commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by the key given in the arguments, not by the holder's fields, and leaves the holder
     * unchanged. Unlike salvar, it opens no transaction of its own. It returns the affected row
     * count, or 0 with an error when the key does not exist or the delete affects nothing.
     */
    public int excluir(int loja, Date pdata, int numPdv, int numCupom, short transacao, int nsu) {
        int retorno = 0;
        data.erros.inicializar();
        if(existe(loja, pdata, numPdv,numCupom,transacao,nsu) == false) {
            data.erros.gerarErro("Item não cadastrado.");
        }
        if(data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        if(retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        if(data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Only inclusion and edit pass; any other code records an error, which makes salvar roll back
     * and return 0.
     */
    private void critica() {
        // 1 = inclusao, 2 = edicao
        switch(data.getOperacao()) {
            case 1:
            case 2:
            break;
            default:
                data.erros.gerarErro("Operação inválida.");
            break;
        }
    }

    /**
     * Builds the signed payload as an ordered list of eleven values and passes it to SignatureHash
     * with the byte 1. salvar and both validSignature methods call this same helper, so they
     * always share the field order; reordering the list would invalidate every signature already
     * stored.
     */
    private static String generateSignature(double vendabruta, Date dataem,
                                            Date data, double cro, int cupom, int nroreducao, String nrofab,
                                            String md5exec, String nomepaf, long cnpjdesen, long cnpjusuario) {
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<>();
        list.add(vendabruta);
        list.add(dataem);
        list.add(data);
        list.add(cro);
        list.add(cupom);
        list.add(nroreducao);
        list.add(nrofab);
        list.add(md5exec);
        list.add(nomepaf);
        list.add(cnpjdesen);
        list.add(cnpjusuario);

        return obj.generate(
                (byte) 1, list);
    }

    /**
     * When Sistema.VALIDA_ASSINATURA_PAF is off this returns true without computing anything. Here
     * cro is an int, widened to double for the shared helper, so a value of 5 is signed as 5.0,
     * the same as a holder whose CRO is 5.0. With the check enabled, a null assinatura throws
     * NullPointerException.
     */
    public static boolean validSignature(String assinatura,
                                         double vendabruta, Date dataem, Date data, int cro, int cupom, int nroreducao,
                                         String nrofab, String md5exec, String nomepaf, long cnpjdesen, long cnpjusuario) {
        if( !Sistema.VALIDA_ASSINATURA_PAF ) { return true; }
        return assinatura.equals(generateSignature(vendabruta, dataem, data, cro, cupom, nroreducao, nrofab, md5exec,nomepaf,cnpjdesen, cnpjusuario));
    }



    /**
     * Checks the holder's stored ASSINA against one recomputed from its current fields. It throws
     * IllegalStateException unless the holder is in edit state, meaning it was loaded by editar or
     * saved by salvar. Unlike the static version, it does not consult
     * Sistema.VALIDA_ASSINATURA_PAF.
     */
    public boolean validSignature() throws IllegalStateException{
        if(!data.isEdicao()) throw new IllegalStateException();

        String assinatura = generateSignature(data.getVendaBruta(), data.getDataemissao(), data.getData(), data.getCro(), data.getNumCupom(), data.getNumReducao(), data.getNumerodefabricacao(), data.getMd5exec(),data.getNomepaf(), data.getCnpjdesenvolvedor(), data.getCnpjusuario());
        return data.getAssina().equals(assinatura);
    }

    /**
     * Compares twelve fields of the two holders: the date with equals, so this holder's date must
     * not be null, and the rest with ==. Doubles compared with == must match exactly, so 0.1 + 0.2
     * differs from 0.3. NSU is not among the compared fields, so two holders that differ only in
     * NSU compare equal.
     */
    @Override
    public  boolean equals(Object obj) {
        if ( this == obj ) return true;
        if (obj instanceof TotalDia) {
            TotalDia o = (TotalDia) obj;

            if (!data.getData().equals(o.data.getData())) {return false;}
            if (!(data.getLoja() == o.data.getLoja())) {return false;}
            if (!(data.getNumCupom() == o.data.getNumCupom())) {return false;}
            if (!(data.getNumPdv() == o.data.getNumPdv())) {return false;}
            if (!(data.getTransacao() == o.data.getTransacao())) {return false;}
            if (!(data.getVendaBruta() == o.data.getVendaBruta())) {return false;}
            if (!(data.getDescontos() == o.data.getDescontos())) {return false;}
            if (!(data.getCancelamentos() == o.data.getCancelamentos())) {return false;}
            if (!(data.getGtInicial() == o.data.getGtInicial())) {return false;}
            if (!(data.getGtFinal() == o.data.getGtFinal())) {return false;}
            if (!(data.getRecebimentos() == o.data.getRecebimentos())) {return false;}
            if (!(data.getNumReducao() == o.data.getNumReducao())) {return false;}

            return true;
        }
        return false;
    }

    /**
     * Reports whether any row exists for this store, date and terminal, whatever its coupon,
     * transaction or NSU.
     */
    public boolean existe(int loja, Date data, int numPdv) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Reports whether a row exists for the full six-column key, the same test salvar uses to pick
     * insert or update and excluir uses before deleting.
     */
    public boolean existe(int loja, Date data, int numPdv, int numCupom, short transacao, int nsu) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("TOTAL_DIA");
        objSqlCreator.addCampo("LOJA", toString(loja), true);
        objSqlCreator.addCampo("DATA", toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", toString(transacao), true);
        objSqlCreator.addCampo("NSU", toString(nsu), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
