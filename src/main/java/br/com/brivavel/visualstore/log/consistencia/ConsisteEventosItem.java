/*
 * Public-field holder for one event line, with no methods; callers read and write the fields
 * directly.
 */
package br.com.brivavel.visualstore.log.consistencia;

import java.util.Date;

public class ConsisteEventosItem {
    /**
     * Starts at -1, unlike the zero defaults below.
     */
    public int ordem = -1;
    public int cupom = 0;
    public int num_cupom = 0;
    public int cupom_adicional = 0;
    public int tipo = 0;
    public int situacao = 0;
    public double valor = 0;
    public double valor1 = 0;
    public double valor2 = 0;
    public double valor3 = 0;
    public double valor4 = 0;
    public String observacao = "";
    public Date hora;
    public int cancelado = 0;
    public byte tipoCupom = 0;
}
