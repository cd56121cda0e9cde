/*
 * Reads, writes and deletes rows of the CUPOM_NAOFISCAL table through the inherited Base
 * connection, keeping the current row, its mode (inclusion or edit) and its error list in the
 * public data holder. A typical flow is incluir or editar to fill data, then salvar. salvar opens
 * a transaction, validates, stamps a signature built from six fields and then inserts or updates.
 * editar, excluir and existe take the seven key values (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO,
 * SEQUENCIAL, NSU) directly. Both validSignature forms rebuild the same signature to compare with
 * a stored one.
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

public class CupomNaoFiscal extends Base {

    /**
     * Shared state for every method here: incluir and editar fill it, salvar reads it and switches
     * it to edit mode on success, and the instance validSignature reads the loaded ASSINA from it.
     */
    public CupomNaoFiscalData data = new CupomNaoFiscalData();

    public CupomNaoFiscal(Conexao banco) {
        super.setConexao(banco);
    }

    /**
     * Sets every column except ASSINA to zero, null or an empty string (NUMERODEFABRICACAO to
     * "0"), clears errors and enters inclusion mode so the next salvar inserts; ASSINA is left
     * alone because salvar regenerates it before writing.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setLoja(0);
        data.setData(null);
        data.setNumPdv((short) 0);
        data.setNumCupom(0);
        data.setTransacao((short) 0);
        data.setSequencial(0);
        data.setNsu(0);
        data.setHora(null);
        data.setOperador("");
        data.setGnf(0);
        data.setGrg(0);
        data.setCdc(0);
        data.setCoo(0);
        data.setTipo((short) 0);
        data.setDataabertura(null);
        data.setDatafechamento(null);
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setNumerodefabricacao("0");
        data.setInclusao();
    }

    /**
     * Loads the row matching all seven key values into data and enters edit mode; when nothing
     * matches it returns false with "Item não cadastrado." and leaves data's earlier values
     * untouched.
     */
    public boolean editar(int loja, Date pdata, short numPdv, int numCupom, short transacao, int sequencial, int nsu) {
        IRecordSet rst;
        SQLCreator objSqlCreator;
        data.erros.inicializar();
        objSqlCreator = new SQLCreator("CUPOM_NAOFISCAL");
        // All columns are selected, and the fields added with the true flag below act as the
        // filter.
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", this.toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", this.toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", this.toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setNumPdv(rst.getShort("NUM_PDV"));
        data.setNumCupom(rst.getInt("NUM_CUPOM"));
        data.setTransacao(rst.getShort("TRANSACAO"));
        data.setSequencial(rst.getInt("SEQUENCIAL"));
        data.setNsu(rst.getInt("NSU"));
        data.setHora(rst.getDate("HORA"));
        data.setOperador(rst.getString("OPERADOR"));
        data.setGnf(rst.getInt("GNF"));
        data.setGrg(rst.getInt("GRG"));
        data.setCdc(rst.getInt("CDC"));
        data.setCoo(rst.getInt("COO"));
        data.setTipo(rst.getShort("TIPO"));
        data.setDataabertura(rst.getDate("DATAABERTURA"));
        data.setDatafechamento(rst.getDate("DATAFECHAMENTO"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
        data.setAssina(rst.getString("ASSINA"));
        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    public int salvar() {
        int retorno;
        boolean duplicado = false;
        SQLCreator objSqlCreator;
        retorno = 0;
        this.beginTrans();
        // With no mode set, the existence of the key picks update or insert, so salvar then
        // behaves as an upsert.
        if (data.isNone()) {
            if (this.existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(), 
                    data.getTransacao(), data.getSequencial(), data.getNsu())) {
                data.setEdicao();
            } else {
                data.setInclusao();
            }
        } else if (data.isInclusao()) {
            // Example: call incluir, copy in the seven keys of a stored row and call salvar; it
            // returns 0 with "Cupom não fiscal já cadastrado." and nothing is written.
            if (this.existe(data.getLoja(), data.getData(), data.getNumPdv(), data.getNumCupom(),
                    data.getTransacao(), data.getSequencial(), data.getNsu())) {
                duplicado = true;
            }
        }
        // critica() clears earlier errors before checking the mode, so the duplicate-key error
        // is raised after it.
        this.critica();
        if (duplicado) {
            data.erros.gerarErro("Cupom não fiscal já cadastrado.");
        }
        if (data.erros.getErro()) {
            this.roolbackTrans();
            return retorno;
        }
        // The signature is rebuilt on every save from DATAFECHAMENTO, TIPO, CDC, GNF, NUM_CUPOM
        // and NUMERODEFABRICACAO, the same six values validSignature later uses for its
        // comparison.
        data.setAssina(generateSignature(data.getDatafechamento(), data.getTipo(), data.getCdc(), data.getGnf(), 
                data.getNumCupom(), data.getNumerodefabricacao()));
        objSqlCreator = new SQLCreator("CUPOM_NAOFISCAL");
        // The seven fields flagged true are the key; the rest are the values the insert or update
        // writes.
        objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", this.toString(data.getData()), true);
        objSqlCreator.addCampo("NUM_PDV", this.toString(data.getNumPdv()), true);
        objSqlCreator.addCampo("NUM_CUPOM", this.toString(data.getNumCupom()), true);
        objSqlCreator.addCampo("TRANSACAO", this.toString(data.getTransacao()), true);
        objSqlCreator.addCampo("SEQUENCIAL", this.toString(data.getSequencial()), true);
        objSqlCreator.addCampo("NSU", this.toString(data.getNsu()), true);
        objSqlCreator.addCampo("HORA", this.toString(data.getHora()));
        objSqlCreator.addCampo("OPERADOR", this.toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("GNF", this.toString(data.getGnf()));
        objSqlCreator.addCampo("GRG", this.toString(data.getGrg()));
        objSqlCreator.addCampo("CDC", this.toString(data.getCdc()));
        objSqlCreator.addCampo("COO", this.toString(data.getCoo()));
        objSqlCreator.addCampo("TIPO", this.toString(data.getTipo()));
        objSqlCreator.addCampo("DATAABERTURA", this.toString(data.getDataabertura()));
        objSqlCreator.addCampo("DATAFECHAMENTO", this.toString(data.getDatafechamento()));
        objSqlCreator.addCampo("EVENTO_CUPOM", this.toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", this.toString(data.getEventoNsu()));
        objSqlCreator.addCampo("NUMERODEFABRICACAO", this.toString(Funcoes.mid(data.getNumerodefabricacao(), 0, 20)));
        objSqlCreator.addCampo("ASSINA", this.toString(Funcoes.mid(data.getAssina(), 0, 34)));
        // Edit mode comes from editar, from an earlier successful salvar, or from an existing key
        // in the no-mode case; otherwise an insert is issued.
        if (data.isEdicao()) {
            retorno = this.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = this.executeSQL(objSqlCreator.getInsert());
        }
        // On failure the transaction is rolled back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
        } else {
            // Entering edit mode here makes a repeated salvar update the same row instead of
            // failing as a duplicate.
            data.setEdicao();
            this.commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by key without reading or changing data's fields; returns 0 with "Item não
     * cadastrado." when the row is absent, otherwise the delete's row count, adding "Erro de
     * exclusão." when that count is 0 or less.
     */
    public int excluir(int loja, Date pdata, short numPdv, int numCupom, short transacao, int sequencial, int nsu) {
        int retorno;
        SQLCreator objSqlCreator;
        retorno = 0;
        data.erros.inicializar();
        if (!this.existe(loja, pdata, numPdv, numCupom, transacao, sequencial, nsu)) {
            data.erros.gerarErro("Item não cadastrado.");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        objSqlCreator = new SQLCreator("CUPOM_NAOFISCAL");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(pdata), true);
        objSqlCreator.addCampo("NUM_PDV", this.toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", this.toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", this.toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        retorno = this.executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }
        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Clears all earlier errors, then accepts only operation codes 1 and 2 from
     * data.getOperacao(); any other code adds "Operação inválida.".
     */
    private void critica() {
        data.erros.inicializar();
        switch (data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
                break;
        }
    }
    
    /**
     * The values go into the list in a fixed order and are passed to SignatureHash with the byte
     * 1. salvar and both validSignature methods call only this method, so writing and checking use
     * the same fields in the same order.
     */
    private static String generateSignature(Date datafechamento, short tipo, int cdc, int gnf, int cupom, String numfabricacao) {
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<Object>();
        list.add(datafechamento);
        list.add(tipo);
        list.add(cdc);
        list.add(gnf);
        list.add(cupom);
        list.add(numfabricacao);
        return obj.generate((byte) 1, list);
    }
    
    /**
     * Compares a caller-supplied signature with one rebuilt from the given values; when
     * Sistema.VALIDA_ASSINATURA_PAF is false it returns true without computing anything.
     */
    public static boolean validSignature(String assinatura, Date datafechamento, short tipo, int cdc, int gnf, int cupom, String numfabricacao) {
        if (!Sistema.VALIDA_ASSINATURA_PAF) return true;
        return assinatura.equals(generateSignature(datafechamento, tipo, cdc, gnf, cupom, numfabricacao));
    }
 
    /**
     * Works on the loaded row and needs edit mode, so call editar or a successful salvar first or
     * IllegalStateException is thrown; unlike the static form it does not consult
     * Sistema.VALIDA_ASSINATURA_PAF.
     */
    public boolean validSignature() throws IllegalStateException {
        if (!data.isEdicao()) throw new IllegalStateException();
        String assinatura = generateSignature(data.getDatafechamento(), data.getTipo(), data.getCdc(), data.getGnf(), 
                data.getNumCupom(), data.getNumerodefabricacao());
        return data.getAssina().equals(assinatura);
    }

    /**
     * Asks the connection whether any row has all seven key values; salvar uses it to choose the
     * mode and detect duplicates, and excluir calls it before deleting. The parameter named data
     * shadows the field, so data here is the Date.
     */
    public boolean existe(int loja, Date data, short numPdv, int numCupom, short transacao, int sequencial, int nsu) {
        boolean retorno;
        SQLCreator objSqlCreator;
        retorno = false;
        objSqlCreator = new SQLCreator("CUPOM_NAOFISCAL");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(data), true);
        objSqlCreator.addCampo("NUM_PDV", this.toString(numPdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", this.toString(numCupom), true);
        objSqlCreator.addCampo("TRANSACAO", this.toString(transacao), true);
        objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
