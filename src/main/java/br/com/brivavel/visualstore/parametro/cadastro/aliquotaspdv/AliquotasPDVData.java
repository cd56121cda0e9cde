/*
 * Holds one ALIQUOTAS record as private fields with getters and setters. Annotations from the
 * validator package mark codigo as @index and the rest as @field, and some fields also declare
 * bounds. Every String defaults to empty and dataAlteracao to a UtilDate value, so no field starts
 * as null.
 */
package br.com.brivavel.visualstore.parametro.cadastro.aliquotaspdv;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;

public class AliquotasPDVData extends BaseData {
    
    /**
     * The declared range for codigo runs from 0 to Short.MAX_VALUE (32767), which excludes the
     * negative half a short can hold; setCodigo still accepts -1, but that value falls outside the
     * declared bounds.
     */
    @index
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short codigo = 0;
    
    /**
     * Declared as 0 to 3 characters with zerolength set, which matches the empty-string default;
     * identificador01 through identificador12 repeat the same bounds.
     */
    @rangeString(min = 0, max = 3, zerolength = true)
    @field
    private String identificador = "";
    
    /**
     * descricao declares only a maximum of 20 characters, with no min or zerolength given.
     */
    @rangeString(max = 20)
    @field 
    private String descricao = "";
    
    /**
     * percentual carries no range annotation, so no bounds are declared for it here.
     */
    @field
    private double percentual = 0;
    
    /**
     * Starts from a fixed date built by UtilDate.getDateSerial from year, month and day strings,
     * rather than from null.
     */
    @field
    private Date dataAlteracao = UtilDate.getDateSerial("1980", "01", "01");
    
    /**
     * tipo is declared to hold at most one character, and its default is the empty string.
     */
    @rangeString(max = 1)
    @field
    private String tipo = "";
    
    /**
     * Unlike tipo, tipoCat has no length bound declared.
     */
    @field 
    private String tipoCat = "";
    
   /**
    * First of twelve numbered identifier slots, each declared with the same 0-to-3-character
    * bounds and empty default as identificador.
    */
   @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador01 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador02 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador03 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador04 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador05 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador06 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador07 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador08 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador09 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador10 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador11 = "";
    
    @rangeString(min = 0, max = 3, zerolength=true)
    @field
    private String identificador12 = "";

    /**
     * The getters and setters below return and assign fields directly with no checks, so the
     * annotation bounds are not enforced in these methods.
     */
    public short getCodigo() {
        return codigo;
    }

    /**
     * AliquotasPDV's key-taking methods call setCodigo before delegating to the inherited
     * operations.
     */
    public void setCodigo(short codigo) {
        this.codigo = codigo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getPercentual() {
        return percentual;
    }

    public void setPercentual(double percentual) {
        this.percentual = percentual;
    }

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    /**
     * Accepts null, which replaces the non-null default.
     */
    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoCat() {
        return tipoCat;
    }

    public void setTipoCat(String tipoCat) {
        this.tipoCat = tipoCat;
    }

    public String getIdentificador01() {
        return identificador01;
    }

    public void setIdentificador01(String identificador01) {
        this.identificador01 = identificador01;
    }

    public String getIdentificador02() {
        return identificador02;
    }

    public void setIdentificador02(String identificador02) {
        this.identificador02 = identificador02;
    }

    public String getIdentificador03() {
        return identificador03;
    }

    public void setIdentificador03(String identificador03) {
        this.identificador03 = identificador03;
    }

    public String getIdentificador04() {
        return identificador04;
    }

    public void setIdentificador04(String identificador04) {
        this.identificador04 = identificador04;
    }

    public String getIdentificador05() {
        return identificador05;
    }

    public void setIdentificador05(String identificador05) {
        this.identificador05 = identificador05;
    }

    public String getIdentificador06() {
        return identificador06;
    }

    public void setIdentificador06(String identificador06) {
        this.identificador06 = identificador06;
    }

    public String getIdentificador07() {
        return identificador07;
    }

    public void setIdentificador07(String identificador07) {
        this.identificador07 = identificador07;
    }

    public String getIdentificador08() {
        return identificador08;
    }

    public void setIdentificador08(String identificador08) {
        this.identificador08 = identificador08;
    }

    public String getIdentificador09() {
        return identificador09;
    }

    public void setIdentificador09(String identificador09) {
        this.identificador09 = identificador09;
    }

    public String getIdentificador10() {
        return identificador10;
    }

    public void setIdentificador10(String identificador10) {
        this.identificador10 = identificador10;
    }

    public String getIdentificador11() {
        return identificador11;
    }

    public void setIdentificador11(String identificador11) {
        this.identificador11 = identificador11;
    }

    public String getIdentificador12() {
        return identificador12;
    }

    public void setIdentificador12(String identificador12) {
        this.identificador12 = identificador12;
    }
      
 
}
