/*
 * Holds one distinct sale date and store pair built by getDiasVenda.
 */
package br.com.brivavel.visualstore.log.conversao;

import java.util.Date;

public class DiasVenda  {
    
    public Date data;
    public int loja;
    
}
