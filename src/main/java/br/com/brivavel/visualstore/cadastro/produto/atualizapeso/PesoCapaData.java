/*
 * Bean for a weighing batch header whose situation is kept as a short code and also exposed as
 * PesoSituacaoEnum through a pair of converting accessors.
 */
package br.com.brivavel.visualstore.cadastro.produto.atualizapeso;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * One PESAGEM row: a weighing batch of a store and its situation (PesoSituacaoEnum).
 */
public class PesoCapaData extends BaseData {
    @index
    private int codigo;
    @field
    private Date data;
    @field
    private int loja;
    @field
    private int usuario;
    @field
    private short situacao;
    @field
    private String arquivo = "";

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
    public int getLoja() { return loja; }
    public void setLoja(int loja) { this.loja = loja; }
    public int getUsuario() { return usuario; }
    public void setUsuario(int usuario) { this.usuario = usuario; }
    public short getSituacao() { return situacao; }
    public void setSituacao(short situacao) { this.situacao = situacao; }
    public String getArquivo() { return arquivo; }
    public void setArquivo(String arquivo) { this.arquivo = arquivo; }
    /**
     * Converts on each call through PesoSituacaoEnum.getEnumByCodigo; what an unknown code yields
     * is decided by that method.
     */
    public PesoSituacaoEnum getPesoSituacaoEnum() { return PesoSituacaoEnum.getEnumByCodigo(situacao); }
    /**
     * A null argument throws NullPointerException, since getSituacao is called on it.
     */
    public void setPesoSituacaoEnum(PesoSituacaoEnum situacao) { this.situacao = situacao.getSituacao(); }
}
