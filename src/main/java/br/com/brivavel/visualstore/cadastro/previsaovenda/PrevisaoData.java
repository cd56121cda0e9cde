/*
 * Holds one record of codigo, loja, mes, ano, nivel, valor, lucro, creator, creation date and
 * processo, with each of these fields annotated @field or @index, most of them also carrying a
 * numeric range. The merc, mercs, valorMerc, lucroMerc, isEdit and status fields carry no such
 * annotations. Setting merc also rebuilds mercs, so the two stay in step only when merc is set
 * through setMerc.
 */
package br.com.brivavel.visualstore.cadastro.previsaovenda;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;

import java.util.Date;

public class PrevisaoData extends BaseData
{
    /**
     * These are instance fields, not static ones, so every object carries its own copy of both
     * values.
     */
    public final int NAO_ATUALIZADO = 0;
    public final int ATUALIZADO = 1;

    /**
     * The default 0 is below the declared minimum of 1, so codigo has to be set before it can fall
     * inside its range.
     */
    @index
    @rangeLong(min=1,max=999999999)
    private int codigo = 0;
    @field
    @rangeLong(min=1,max=9999)
    private int loja=0;
    /**
     * Like codigo, the default 0 lies below the range 1..12.
     */
    @field
    @rangeLong(min=1,max=12)
    private byte mes = 0;
    @field
    private int ano = 0;
    @field
    @rangeLong(min=0,max=5)
    private byte nivel = 0;
    @field
    @rangeDouble(min=0.0,max=1000000000000000.0)
    private double valor = 0.0;
    @field
    @rangeDouble(min=0.0,max=999999999.99)
    private double lucro = 0.0;
    /**
     * The annotation names the field criacao_usuario, while the Java field is criacaoUsuario; the
     * accessors use the snake_case form.
     */
    @field(name="criacao_usuario")
    private int criacaoUsuario;
    /**
     * Filled from UtilDate.now() when the object is built, and kept until setCriacao_data replaces
     * it.
     */
    @field
    private Date criacao_data = UtilDate.now();
    @field
    @rangeLong(min=0,max=999999999)
    private int processo = 0;

    /**
     * Starts as five nulls; after setMerc, its length follows the input instead.
     */
    private String[] mercs = new String[5];
    private String merc;
    private double valorMerc;
    private double lucroMerc;

    private boolean isEdit = false;
    private byte status = 0;


    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public byte getMes() {
        return mes;
    }

    public void setMes(byte mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public byte getNivel() {
        return nivel;
    }

    public void setNivel(byte nivel) {
        this.nivel = nivel;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getLucro() {
        return lucro;
    }

    public void setLucro(double lucro) {
        this.lucro = lucro;
    }

    public int getCriacao_usuario() {
        return criacaoUsuario;
    }

    public void setCriacao_usuario(int criacao_usuario) {
        this.criacaoUsuario = criacao_usuario;
    }

    public Date getCriacao_data() {
        return criacao_data;
    }

    public void setCriacao_data(Date criacao_data) {
        this.criacao_data = criacao_data;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public String[] getMercs() {
        return mercs;
    }

    public String getMerc() {
        return merc;
    }

    public void setMerc(String merc) {
        this.merc = merc;
        // The class [|] matches a literal pipe, since a bare | would be regex alternation. For
        // example, "A|B|" gives ["A","B"] because split drops trailing empty strings, and a null
        // merc throws NullPointerException.
        this.mercs = merc.split("[|]");
    }

    public double getValorMerc() {
        return valorMerc;
    }

    public void setValorMerc(double valorMerc) {
        this.valorMerc = valorMerc;
    }

    public double getLucroMerc() {
        return lucroMerc;
    }

    public void setLucroMerc(double lucroMerc) {
        this.lucroMerc = lucroMerc;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * The byte is widened to int here, while the setter still takes a byte.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setProcesso(int processo) {
        this.processo = processo;
    }

    public int getProcesso() {
        return processo;
    }
}
