package br.com.brivavel.visualstore.processo.automatico.resumo;

import java.util.Date;

/**
 * Classe que implementa um processo resumo.
 *
 */
public class Processo {
    /**
     * Código do processo automatico.
     */
    private int codigo;

    /**
     * Data do processo.
     */
    private Date data;

    /**
     * Loja do processo.
     */
    private int loja;

    /**
     * Tipo do processo.
     */
    private ProcessoResumoEnum tipo;

    /**
     * Situação do processo.
     */
    private SituacaoProcessoEnum situacao;

    /**
     * Data inicial do processsamento.
     */
    private Date dataIniProc;

    /**
     * Data final do processamento.
     */
    private Date dataFimProc;

    /**
     * Descrição do processo.
     */
    private String descricao;

    /**
     * The codigo and the processing dates stay at 0 or null unless they are set later.
     */
    public Processo(int loja, Date data, SituacaoProcessoEnum situacao, ProcessoResumoEnum tipo) {
        this.loja = loja;
        this.data = data;
        this.situacao = situacao;
        this.tipo = tipo;
    }

    /**
     * @return the codigo
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the data
     */
    public Date getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * @return the loja
     */
    public int getLoja() {
        return loja;
    }

    /**
     * @param loja the loja to set
     */
    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * @return the tipo
     */
    public ProcessoResumoEnum getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(ProcessoResumoEnum tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the situacao
     */
    public SituacaoProcessoEnum getSituacao() {
        return situacao;
    }

    /**
     * @param situacao the situacao to set
     */
    public void setSituacao(SituacaoProcessoEnum situacao) {
        this.situacao = situacao;
    }

    /**
     * @return the dataIniProc
     */
    public Date getDataIniProc() {
        return dataIniProc;
    }

    /**
     * @param dataIniProc the dataIniProc to set
     */
    public void setDataIniProc(Date dataIniProc) {
        this.dataIniProc = dataIniProc;
    }

    /**
     * @return the dataFimProc
     */
    public Date getDataFimProc() {
        return dataFimProc;
    }

    /**
     * @param dataFimProc the dataFimProc to set
     */
    public void setDataFimProc(Date dataFimProc) {
        this.dataFimProc = dataFimProc;
    }

    /**
     * @return the descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * @param descricao the descricao to set
     */
    public void setDescricao(String descricao) {
        // The description is cut to 800 characters, for example 1000 characters become the first
        // 800. A null value throws NullPointerException.
        if(descricao.length() > 800) {
            this.descricao = descricao.substring(0, 800);
        } else {
            this.descricao = descricao;
        }
    }
}
