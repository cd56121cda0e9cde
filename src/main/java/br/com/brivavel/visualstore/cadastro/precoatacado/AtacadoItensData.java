/*
 * Holds one PRECO_ATACADO_ITENS row in memory for AtacadoItens, which fills it from query results
 * and reads it back when building INSERT and UPDATE statements. Mode and error state come from
 * BaseData. This class adds only the column values, with plain getters and setters that do no
 * checking.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.BaseData;

public class AtacadoItensData extends BaseData {

    /**
     * List code, column CODIGO_CAPA. Together with sequencial it identifies the row in editar,
     * existe and excluir.
     */
    public int codigoCapa;
    /**
     * Row number within the list. salvar assigns it as the list's maximum plus one, or reuses it
     * from an existing matching row.
     */
    public int sequencial;
    /**
     * Column PRODUTO_ID. Together with codigoCapa and sequencia, it is how existeProd and
     * verificarPAIFILHO find a row.
     */
    public long produtoId;
    /**
     * Column SEQUENCIA. Child rows store this value in PAISEQUENCIA to point at this row.
     */
    public int sequencia;
    /**
     * Product id of the parent row, or 0 for a row without one, which is the value
     * verificarPAIFILHO tests.
     */
    private long paiprodutoid;
    /**
     * The parent's SEQUENCIA, held in a byte, so its range is -128 to 127.
     */
    private byte paisequencia;
    private byte tiporef;
    private double valorref;
    /**
     * Five groups follow, 01 to 05. Each is a quantity, a byte type and a value, stored in the
     * QTDE, TIPO and VALOR columns with the same suffix.
     */
    private double qtde01;
    private byte tipo01;
    private double valor01;
    private double qtde02;
    private byte tipo02;
    private double valor02;
    private double qtde03;
    private byte tipo03;
    private double valor03;
    private double qtde04;
    private byte tipo04;
    private double valor04;
    private double qtde05;
    private byte tipo05;
    private double valor05;

    public int getCodigoCapa() {
        return codigoCapa;
    }

    public void setCodigoCapa(int codigoCapa) {
        this.codigoCapa = codigoCapa;
    }

    public int getSequencial() {
        return sequencial;
    }

    public void setSequencial(int sequencial) {
        this.sequencial = sequencial;
    }

    public long getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public long getPaiprodutoid() {
        return paiprodutoid;
    }

    public void setPaiprodutoid(long paiprodutoid) {
        this.paiprodutoid = paiprodutoid;
    }

    public byte getPaisequencia() {
        return paisequencia;
    }

    public void setPaisequencia(byte paisequencia) {
        this.paisequencia = paisequencia;
    }

    public byte getTiporef() {
        return tiporef;
    }

    public void setTiporef(byte tiporef) {
        this.tiporef = tiporef;
    }

    public double getValorref() {
        return valorref;
    }

    public void setValorref(double valorref) {
        this.valorref = valorref;
    }

    public double getQtde01() {
        return qtde01;
    }

    public void setQtde01(double qtde01) {
        this.qtde01 = qtde01;
    }

    public byte getTipo01() {
        return tipo01;
    }

    public void setTipo01(byte tipo01) {
        this.tipo01 = tipo01;
    }

    public double getValor01() {
        return valor01;
    }

    public void setValor01(double valor01) {
        this.valor01 = valor01;
    }

    public double getQtde02() {
        return qtde02;
    }

    public void setQtde02(double qtde02) {
        this.qtde02 = qtde02;
    }

    public byte getTipo02() {
        return tipo02;
    }

    public void setTipo02(byte tipo02) {
        this.tipo02 = tipo02;
    }

    public double getValor02() {
        return valor02;
    }

    public void setValor02(double valor02) {
        this.valor02 = valor02;
    }

    public double getQtde03() {
        return qtde03;
    }

    public void setQtde03(double qtde03) {
        this.qtde03 = qtde03;
    }

    public byte getTipo03() {
        return tipo03;
    }

    public void setTipo03(byte tipo03) {
        this.tipo03 = tipo03;
    }

    public double getValor03() {
        return valor03;
    }

    public void setValor03(double valor03) {
        this.valor03 = valor03;
    }

    public double getQtde04() {
        return qtde04;
    }

    public void setQtde04(double qtde04) {
        this.qtde04 = qtde04;
    }

    public byte getTipo04() {
        return tipo04;
    }

    public void setTipo04(byte tipo04) {
        this.tipo04 = tipo04;
    }

    public double getValor04() {
        return valor04;
    }

    public void setValor04(double valor04) {
        this.valor04 = valor04;
    }

    public double getQtde05() {
        return qtde05;
    }

    public void setQtde05(double qtde05) {
        this.qtde05 = qtde05;
    }

    public byte getTipo05() {
        return tipo05;
    }

    public void setTipo05(byte tipo05) {
        this.tipo05 = tipo05;
    }

    public double getValor05() {
        return valor05;
    }

    public void setValor05(double valor05) {
        this.valor05 = valor05;
    }

}
