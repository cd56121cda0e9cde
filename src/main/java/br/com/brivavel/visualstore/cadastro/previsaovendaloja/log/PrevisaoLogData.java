/*
 * Holds one forecast log entry: the forecast process code, the date that keys the entry, the user,
 * the store and the value that was set.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.log;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * One PREVISAO_LOJA_LOG row (keyed by its DATA): a store value set in a forecast process.
 */
public class PrevisaoLogData extends BaseData {
    private int codigo;
    /**
     * Starts null; getData returns this stored Date itself, so mutating it through the getter
     * changes the entry's key as well.
     */
    private Date data;
    private int usuario;
    private int loja;
    private double valor;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
    public int getUsuario() { return usuario; }
    public void setUsuario(int usuario) { this.usuario = usuario; }
    public int getLoja() { return loja; }
    public void setLoja(int loja) { this.loja = loja; }
    public double getValor() { return valor; }
    public void setValor(double valor) { this.valor = valor; }
}
