/*
 * Bean for one process row keyed by a long id, holding only its status code.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One PROCESSO_FATOR_UF row: a UF factor process and its status (1 pending, 2 running, 3 imported).
 */
public class ProcessoFatorUFData extends BaseData {
    /**
     * Annotated with the name ID_PROCESSO, which differs from the Java field name idProcesso.
     */
    @index(name = "ID_PROCESSO")
    private long idProcesso;
    @field
    private int status = ProcessoFatorUF.STATUS_PENDENTE;

    public long getIdProcesso() { return idProcesso; }
    public void setIdProcesso(long idProcesso) { this.idProcesso = idProcesso; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
