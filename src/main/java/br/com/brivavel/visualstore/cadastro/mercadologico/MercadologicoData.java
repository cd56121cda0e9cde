/*
 * Holds one node of the merchandise hierarchy: five level codes, the level it sits at, a
 * description, the date of its last change, a forecast factor, and the id and hash of its picture.
 */
package br.com.brivavel.visualstore.cadastro.mercadologico;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * One MERCADOLOGICOS row; the five levels are its key.
 */
public class MercadologicoData extends BaseData {
    /**
     * The five level codes are separate int fields, so matching a row by its key means comparing
     * all five.
     */
    private int mercadologico1;
    private int mercadologico2;
    private int mercadologico3;
    private int mercadologico4;
    private int mercadologico5;
    /**
     * nivel, like fatorPrevisao, is a byte, so it holds only -128..127, and a caller passing an
     * int to the setter needs an explicit cast, e.g. setNivel((byte) 3).
     */
    private byte nivel;
    private String descricao = "";
    /**
     * Starts null, while descricao and pictureHash start empty; getDataAlteracao returns the
     * stored Date itself, not a copy, so mutating it changes this row.
     */
    private Date dataAlteracao;
    private byte fatorPrevisao;
    private long pictureId;
    private String pictureHash = "";

    public int getMercadologico1() { return mercadologico1; }
    public void setMercadologico1(int mercadologico1) { this.mercadologico1 = mercadologico1; }
    public int getMercadologico2() { return mercadologico2; }
    public void setMercadologico2(int mercadologico2) { this.mercadologico2 = mercadologico2; }
    public int getMercadologico3() { return mercadologico3; }
    public void setMercadologico3(int mercadologico3) { this.mercadologico3 = mercadologico3; }
    public int getMercadologico4() { return mercadologico4; }
    public void setMercadologico4(int mercadologico4) { this.mercadologico4 = mercadologico4; }
    public int getMercadologico5() { return mercadologico5; }
    public void setMercadologico5(int mercadologico5) { this.mercadologico5 = mercadologico5; }
    public byte getNivel() { return nivel; }
    public void setNivel(byte nivel) { this.nivel = nivel; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public Date getDataAlteracao() { return dataAlteracao; }
    public void setDataAlteracao(Date dataAlteracao) { this.dataAlteracao = dataAlteracao; }
    public byte getFatorPrevisao() { return fatorPrevisao; }
    public void setFatorPrevisao(byte fatorPrevisao) { this.fatorPrevisao = fatorPrevisao; }
    public long getPictureId() { return pictureId; }
    public void setPictureId(long pictureId) { this.pictureId = pictureId; }
    public String getPictureHash() { return pictureHash; }
    public void setPictureHash(String pictureHash) { this.pictureHash = pictureHash; }
}
