/*
 * Per-store divergence counters filled by ConsisteMapa.consistir, plus a comma-separated list of
 * the affected PDVs.
 */
package br.com.brivavel.visualstore.log.consistencia.maparesumo;

public class ConsisteMapaPendencias
{
    public int loja = 0;

    public String pdv = "-1,";

    public int erroReducao = 0;

    public int erroCupom = 0;

    public int erroGt = 0;

    public int erroVendaBruta = 0;
}
