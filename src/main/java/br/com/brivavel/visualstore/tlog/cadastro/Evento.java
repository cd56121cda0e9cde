/*
 * Reads, writes and deletes rows of the EVENTO table keyed by LOJA, DATA, PDV, NSU and CUPOM,
 * keeping the current row, its mode and its errors in the public data holder. incluir or editar
 * prepare data; salvar validates inside a transaction and inserts or updates. excluir and existe
 * work from key values passed in. The byte constants are named codes 1 to 30, of the same type as
 * the TIPOEVENTO value.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.util.Date;

public class Evento extends Base {

    /**
     * Shared state: incluir and editar fill it, salvar reads it and switches it to edit mode after
     * a successful write.
     */
    public EventoData data = new EventoData();

    public Evento(Conexao banco) {
        super.setConexao(banco);
    }
    
    /**
     * Codes run 1 to 30 without gaps, in the byte type that setTipoevento takes; salvar writes
     * whatever byte data holds without checking it against these.
     */
    public static final byte ABERTURA_DIA = 1;
    public static final byte FECHAMENTO_Z = 2;
    public static final byte ENTRADA_OPERADOR = 3;
    public static final byte SAIDA_OPERADOR = 4;
    public static final byte RETIRADA = 5;
    public static final byte ABASTECIMENTO = 6;
    public static final byte ENTRADA_PAUSA = 7;
    public static final byte SAIDA_PAUSA = 8;
    public static final byte VENDA_AUTO_SERVICO = 9;
    public static final byte VENDA_ASSISTIDA = 10;
    public static final byte CANCELAMENTO_VENDA = 11;
    public static final byte RECEBIMENTO_CB = 12;
    public static final byte RECARGA_CELULAR = 13;
    public static final byte RECEBTO_TITULOS = 14;
    public static final byte RECEBTO_CARNE = 15;
    public static final byte PAGTO_DESPESA = 16;
    public static final byte DEVOLUCAO = 17;
    public static final byte REIMPRESSAO_TEF = 18;
    public static final byte CANCELAMENTO_TEF = 19;
    public static final byte LIGOU_PDV = 20;
    public static final byte ABERTURA_GAVETA = 21;
    public static final byte CONSULTA_PRODUTO = 22;
    public static final byte TROCA_PAPEL = 23;
    public static final byte LEITURA_X = 24;
    public static final byte LX_DATA = 25;
    public static final byte LX_REDUCAO = 26;
    public static final byte LEITURA_MFD = 27;
    public static final byte LEITURA_TOTOPER = 28;
    public static final byte LEITURA_TOTDIA = 29;
    public static final byte RECEBTO_DIVERSOS = 30;
    
    /**
     * Sets all twelve fields to zero, null or an empty string, clears errors and enters inclusion
     * mode so the next salvar inserts.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setLoja(0);
        data.setData(null);
        data.setPdv((short) 0);
        data.setNsu(0);
        data.setCupom(0);
        data.setTipoevento((byte) 0);
        data.setOperador("");
        data.setEventoCupom(0);
        data.setEventoNsu(0);
        data.setProcessamento(0);
        data.setEstatistica((short) 0);
        data.setHora(null);
        data.setInclusao();
    }

    /**
     * Loads the row matching the five key values into data and enters edit mode; on no match it
     * returns false with "Item não cadastrado." and leaves data unchanged.
     */
    public boolean editar(int loja, Date pdata, short pdv, int nsu, int cupom) {
        IRecordSet rst;
        SQLCreator objSqlCreator;

        data.erros.inicializar();
        objSqlCreator = new SQLCreator("EVENTO");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(pdata), true);
        objSqlCreator.addCampo("PDV", this.toString(pdv), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        objSqlCreator.addCampo("CUPOM", this.toString(cupom), true);
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Item não cadastrado.");
            return false;
        }
        data.setLoja(rst.getInt("LOJA"));
        data.setData(rst.getDate("DATA"));
        data.setPdv(rst.getShort("PDV"));
        data.setNsu(rst.getInt("NSU"));
        data.setCupom(rst.getInt("CUPOM"));
        data.setTipoevento(rst.getByte("TIPOEVENTO"));
        data.setOperador(rst.getString("OPERADOR"));
        data.setEventoCupom(rst.getInt("EVENTO_CUPOM"));
        data.setEventoNsu(rst.getInt("EVENTO_NSU"));
        data.setProcessamento(rst.getInt("PROCESSAMENTO"));
        data.setEstatistica(rst.getShort("ESTATISTICA"));
        data.setHora(rst.getDate("HORA"));
        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the insert or update row count, or 0 when validation fails. Unlike
     * CupomNaoFiscal.salvar, a record with no mode is not resolved by looking up its key; it goes
     * to critica as it is.
     */
    public int salvar() {
        int retorno;
        SQLCreator objSqlCreator;

        retorno = 0;
        this.beginTrans();
        // critica() clears earlier errors first, so it runs before the duplicate-key check.
        this.critica();
        if (data.isInclusao()) {
            // Example: after incluir, copying in the five keys of a stored event makes salvar roll
            // back and return 0 with "Evento já cadastrado.".
            if (this.existe(data.getLoja(), data.getData(), data.getPdv(), data.getNsu(), data.getCupom())) {
                data.erros.gerarErro("Evento já cadastrado.");
            }
        }
        if (data.erros.getErro()) {
            this.roolbackTrans();
            return retorno;
        }
        objSqlCreator = new SQLCreator("EVENTO");
        // The five fields flagged true are the key; the others are the written values.
        objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
        objSqlCreator.addCampo("DATA", this.toString(data.getData()), true);
        objSqlCreator.addCampo("PDV", this.toString(data.getPdv()), true);
        objSqlCreator.addCampo("NSU", this.toString(data.getNsu()), true);
        objSqlCreator.addCampo("CUPOM", this.toString(data.getCupom()), true);
        objSqlCreator.addCampo("TIPOEVENTO", this.toString(data.getTipoevento()));
        objSqlCreator.addCampo("OPERADOR", this.toString(Funcoes.mid(data.getOperador(), 0, 6)));
        objSqlCreator.addCampo("EVENTO_CUPOM", this.toString(data.getEventoCupom()));
        objSqlCreator.addCampo("EVENTO_NSU", this.toString(data.getEventoNsu()));
        objSqlCreator.addCampo("PROCESSAMENTO", this.toString(data.getProcessamento()));
        objSqlCreator.addCampo("ESTATISTICA", this.toString(data.getEstatistica()));
        objSqlCreator.addCampo("HORA", this.toString(data.getHora()));
        // Edit mode (after editar or an earlier successful salvar) issues an update; inclusion
        // mode issues an insert.
        if (data.isEdicao()) {
            retorno = this.executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = this.executeSQL(objSqlCreator.getInsert());
        }
        // Commit happens only when rows changed; on failure the transaction is rolled back.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
        } else {
            // Entering edit mode lets a repeated salvar update the same row instead of reporting a
            // duplicate.
            data.setEdicao();
            this.commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Deletes by key without touching data's fields; returns 0 with "Item não cadastrado." when
     * the row is absent, otherwise the delete's row count, adding "Erro de exclusão." when that is
     * 0 or less.
     */
    public int excluir(int loja, Date pdata, short pdv, int nsu, int cupom) {
        int retorno;
        SQLCreator objSqlCreator;

        retorno = 0;
        data.erros.inicializar();
        if (!this.existe(loja, pdata, pdv, nsu, cupom)) {
            data.erros.gerarErro("Item não cadastrado.");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        objSqlCreator = new SQLCreator("EVENTO");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(pdata), true);
        objSqlCreator.addCampo("PDV", this.toString(pdv), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        objSqlCreator.addCampo("CUPOM", this.toString(cupom), true);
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
     * Clears earlier errors, then accepts only operation codes 1 and 2; any other value of
     * data.getOperacao() adds "Operação inválida.".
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
     * True when a row with all five key values exists; the Date parameter named data shadows the
     * holder field inside this method.
     */
    public boolean existe(int loja, Date data, short pdv, int nsu, int cupom) {
        boolean retorno;
        SQLCreator objSqlCreator;

        retorno = false;
        objSqlCreator = new SQLCreator("EVENTO");
        objSqlCreator.addCampo("LOJA", this.toString(loja), true);
        objSqlCreator.addCampo("DATA", this.toString(data), true);
        objSqlCreator.addCampo("PDV", this.toString(pdv), true);
        objSqlCreator.addCampo("NSU", this.toString(nsu), true);
        objSqlCreator.addCampo("CUPOM", this.toString(cupom), true);
        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }
}
