/*
 * One row of a detailed check: the summary values of a PDV on one date, with obs starting empty
 * and collecting each divergence found, each ending in " /".
 */
package br.com.brivavel.visualstore.log.consistencia.maparesumo;

import java.util.Date;

public class ConsisteMapaPendenciasDetalhado
{
    public int loja = 0;

    public int pdv = 0;

    public Date data = null;

    public int numReducao = 0;

    public int numCupomIni = 0;

    public int numCupomFim = 0;

    public double gtIni = 0.0;

    public double gtFim = 0.0;

    public double vendaBruta = 0.0;

    public double descontos = 0.0;

    public double cancelamentos = 0.0;

    public String obs = "";
}
