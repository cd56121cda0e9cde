/*
 * Holds one discount type row keyed by codigo, with a description, percentage and value bounds,
 * and several extra fields. The declared ranges cap descricao at 50 characters and nivel at 10,
 * percentages at 0 to 100, and values at 0 to 99999999.
 */
package br.com.brivavel.visualstore.parametro.cadastro.descontos;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeString;

public class TipoDescontoParamData extends BaseData {

    @index
    private int codigo = 0;
    @field
    @rangeString(max = 50)
    private String descricao = "";
    /**
     * The defaults cover the full declared ranges, 0 to 100 and 0 to 99999999, so a new object
     * passes the check in the discount type criticar that each maximum is not below its minimum.
     */
    @field
    @rangeDouble(min = 0, max = 100)
    private double percDescMin = 0;
    @field
    @rangeDouble(min = 0, max = 100)
    private double percDescMax = 100;
    @field
    @rangeDouble(min = 0, max = 99999999)
    private double valorDescMin = 0;
    @field
    @rangeDouble(min = 0, max = 99999999)
    private double valorDescMax = 99999999;
    /**
     * critica, item and cupom carry no range annotation, unlike the other columns.
     */
    @field
    private String critica = "";
    @field
    @rangeString(max = 10)
    private String nivel = "";
    @field
    private short item = 0;
    @field
    private short cupom = 0;
    
    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getPercDescMin() {
        return percDescMin;
    }

    public void setPercDescMin(double percDescMin) {
        this.percDescMin = percDescMin;
    }

    public double getPercDescMax() {
        return percDescMax;
    }

    public void setPercDescMax(double percDescMax) {
        this.percDescMax = percDescMax;
    }

    public double getValorDescMin() {
        return valorDescMin;
    }

    public void setValorDescMin(double valorDescMin) {
        this.valorDescMin = valorDescMin;
    }

    public double getValorDescMax() {
        return valorDescMax;
    }

    public void setValorDescMax(double valorDescMax) {
        this.valorDescMax = valorDescMax;
    }

    public String getCritica() {
        return critica;
    }

    public void setCritica(String critica) {
        this.critica = critica;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public short getItem() {
        return item;
    }

    public void setItem(short item) {
        this.item = item;
    }

    public short getCupom() {
        return cupom;
    }

    public void setCupom(short cupom) {
        this.cupom = cupom;
    }

    /**
     * Joins codigo formatted with the pattern 000, a hyphen and the description; for the not-found
     * object from the builder this uses codigo -1 and the translated label.
     */
    public String getFullDescricao(){
        return Funcoes.format(codigo, "000") + "-" + descricao;
    }

}
