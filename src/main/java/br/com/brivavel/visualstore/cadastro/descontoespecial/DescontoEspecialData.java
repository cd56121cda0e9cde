/*
 * Holds the field values of one special discount record, which DescontoEspecial fills through
 * incluir or editar, validates and writes back. The inclusion or edit mode and the error list come
 * from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.descontoespecial;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class DescontoEspecialData extends BaseData {
/*Private = INICIO*/

    private int codigo;
    /**
     * Store the discount applies to; critica requires it to exist in lojas.
     */
    private int loja;
    /**
     * Authorization number that editar(String) uses to look up a record; salvar derives it from
     * codigo.
     */
    private String autorizacao;
    /**
     * Together with sequencial, identifies a packaging row in embalagem that critica requires to
     * exist.
     */
    private long produto_id;
    private byte sequencial;
    /**
     * 1 amount, 2 percentage below 100, 3 product price; critica rejects any other value.
     */
    private byte tipo ;
    /**
     * Must be greater than zero; its meaning depends on tipo.
     */
    private double valor ;
    private Date data_validade;
    /**
     * 0 available, 1 in use, 2 confirmed; after the insert it changes only through locar,
     * confirmar and desfazer.
     */
    private byte situacao;
    /**
     * Five free-text description lines, each saved to its own column.
     */
    private String descricao01;
    private String descricao02;
    private String descricao03;
    private String descricao04;
    private String descricao05;
    /**
     * Written on insert only; later saves leave the stored creation date and user as they are.
     */
    private Date criacao_data;
    private int criacao_usuario;
    /**
     * Usage details, written by locar and set back to zeros with the current date by desfazer;
     * confirmar leaves them as they are.
     */
    private Date uso_data;
    private int uso_loja;
    private int uso_pdv;
    private int uso_cupom;

/*Private = FIM*/

/*Getters e Setters = INICIO*/

    public int getCodigo(){
        return codigo;
    }
    public void setCodigo(int pCodigo){
        codigo = pCodigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(String autorizacao) {
        this.autorizacao = autorizacao;
    }

    public long getProduto_id() {
        return produto_id;
    }

    public void setProduto_id(long produto_id) {
        this.produto_id = produto_id;
    }

    public byte getSequencial() {
        return sequencial;
    }

    public void setSequencial(byte sequencial) {
        this.sequencial = sequencial;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public Date getData_validade() {
        return data_validade;
    }

    public void setData_validade(Date data_validade) {
        this.data_validade = data_validade;
    }

    public byte getSituacao() {
        return situacao;
    }

    public void setSituacao(byte situacao) {
        this.situacao = situacao;
    }


    public String getDescricao03() {
        return descricao03;
    }

    public void setDescricao03(String descricao03) {
        this.descricao03 = descricao03;
    }

    public String getDescricao04() {
        return descricao04;
    }

    public void setDescricao04(String descricao04) {
        this.descricao04 = descricao04;
    }

    public String getDescricao05() {
        return descricao05;
    }

    public void setDescricao05(String descricao05) {
        this.descricao05 = descricao05;
    }

    public Date getCriacao_data() {
        return criacao_data;
    }

    public void setCriacao_data(Date criacao_data) {
        this.criacao_data = criacao_data;
    }

    public int getCriacao_usuario() {
        return criacao_usuario;
    }

    public void setCriacao_usuario(int criacao_usuario) {
        this.criacao_usuario = criacao_usuario;
    }

    public Date getUso_data() {
        return uso_data;
    }

    public void setUso_data(Date uso_data) {
        this.uso_data = uso_data;
    }

    public int getUso_loja() {
        return uso_loja;
    }

    public void setUso_loja(int uso_loja) {
        this.uso_loja = uso_loja;
    }

    public int getUso_pdv() {
        return uso_pdv;
    }

    public void setUso_pdv(int uso_pdv) {
        this.uso_pdv = uso_pdv;
    }

    public int getUso_cupom() {
        return uso_cupom;
    }

    public void setUso_cupom(int uso_cupom) {
        this.uso_cupom = uso_cupom;
    }

    public void setDescricao02(String descricao02) {
        this.descricao02 = descricao02;
    }

    public String getDescricao02() {
        return descricao02;
    }

    public void setDescricao01(String descricao01) {
        this.descricao01 = descricao01;
    }

    public String getDescricao01() {
        return descricao01;
    }

/*Getters e Setters = FIM*/

}
