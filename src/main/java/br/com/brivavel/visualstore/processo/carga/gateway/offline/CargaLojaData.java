/*
 * Holds one CARGAOFFLINE_LOJA row: the load code and the store number are the @index key fields,
 * and QTDE_DOWNLOAD counts how many times that store's file was generated. CargaLoja reports its
 * errors through the erros collector that this class inherits.
 */
package br.com.brivavel.visualstore.processo.carga.gateway.offline;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class CargaLojaData extends InfoLog02 {

    @index
    private long codigo = 0;
    @index
    private int loja = 0;
    /**
     * Stored as a short and raised by one on each generation, so past 32767 it wraps to a negative
     * value.
     */
    @field(name = "QTDE_DOWNLOAD")
    private short qtdeDownload = 0;

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getQtdeDownload() {
        return qtdeDownload;
    }

    public void setQtdeDownload(short qtdeDownload) {
        this.qtdeDownload = qtdeDownload;
    }

}
