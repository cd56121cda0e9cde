/*
 * Holds the inputs and result of one consistency check for a store, PDV and date, and reads the
 * comparison value by running the stored query on the integration connection. Callers set
 * conIntegracao and query first. getValorRMS then fills valor, and getValorConsultado reuses valor
 * as a cache. The static getConsisteIntegracao reads a general parameter that says whether
 * integration checking is switched on.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.math.BigDecimal;
import java.util.Date;

public class ConsisteRMSData {
    
    private int loja = 9999;
    private int numPdv = 0;
    private Date data = UtilDate.now();
    private double valor = 0;
    private boolean alteradoRMS = false;
    private boolean inclusoRMS = false;
    /**
     * Starts at -1, which matches none of the TIPO_ constants below (0 to 8), so an unset type can
     * be told apart from TIPO_TOTALCUPOM.
     */
    private byte tipoConsistencia = -1;
    private boolean erro = false;
    private boolean ativa = false;
    private String query = "";
    private String msgErro = "";
    private Conexao conIntegracao = null;
    
    public static final byte TIPO_TOTALCUPOM = 0;
    public static final byte TIPO_DET_CUPOM = 1;
    public static final byte TIPO_DETP_VLR_PGTO_TROCO_PAGAMENTOS = 2;
    public static final byte TIPO_IOPE = 3;
    public static final byte TIPO_PDVOP = 4;
    public static final byte TIPO_PDVRC = 5;
    public static final byte TIPO_PDVTB = 6;
    public static final byte TIPO_VSANG = 7;
    public static final byte TIPO_PAGAMENTOS = 8;
    
    public ConsisteRMSData(){}
    
    public int getLoja(){
        return loja;
    }
    
    public void setLoja(int loja){
        this.loja = loja;
    }
    
    public int getNumPdv(){
        return numPdv;
    }
    
    public void setNumPdv(int numPdv){
        this.numPdv = numPdv;
    }
    
    public Date getData(){
        return data;
    }
    
    public void setData(Date data){
        this.data = data;
    }
    
    public double getValor(){
        return valor;
    }
    
    public void setValor(double valor){
        this.valor = valor;
    }
    
    public boolean isErro(){
        return erro;
    }
    
    public void setErro(boolean erro){
        this.erro = erro;
    }
    
    public boolean isAtiva(){
        return ativa;
    }
    
    public void setAtiva(boolean ativa){
        this.ativa = ativa;
    }
    
    public String getQuery(){
        return query;
    }
    
    public void setQuery(String query){
        this.query = query;
    }
    
    public Conexao getConIntegracao(){
        return conIntegracao;
    }
    
    public void setConIntegracao(Conexao conIntegracao){
        this.conIntegracao = conIntegracao;
    }
    
    public byte getTipoConsistencia(){
        return tipoConsistencia;
    }
    
    public void setTipoConsistencia(byte tipoConsistencia){
        this.tipoConsistencia = tipoConsistencia;
    }

    public String getMsgErro(){
        return msgErro;
    }
    
    public void setMsgErro(String msgErro){
        this.msgErro = msgErro;
    }
    
    /**
     * Requires conIntegracao and query to be set. It resets valor to 0 before reading, then takes
     * only the first column of the first row as a BigDecimal. An empty result or a null column
     * leaves valor at 0, and the record set is closed before returning.
     */
    public double getValorRMS(){
        IRecordSet rst = getConIntegracao().getRecordSet(query);
        valor = 0;
        if(rst.next()){
            if(rst.getObject(1) != null)
                valor = ((BigDecimal)rst.getObject(1)).doubleValue();
        }
        rst.close();
        return valor;
    }
    
    public double getValorConsultado(){
        // Treats 0 as "not loaded yet". A stored nonzero value is returned without a query, but a
        // stored 0 calls getValorRMS, so a query whose real result is 0 is run again on each call.
        return valor == 0 ? getValorRMS() : valor; 
    }
    
    public static boolean getConsisteIntegracao(){
       // True only when the GERAL.INTEGRACAO parameter, trimmed, equals SIM in any letter case;
       // NAO is passed as the default value.
       return Funcoes.getParametro("GERAL.INTEGRACAO", "NAO").trim().equalsIgnoreCase("SIM");
    }

    public boolean isAlteradoRMS(){
        return alteradoRMS;
    }
    
    public void setAlteradoRMS(boolean alteradoRMS){
        this.alteradoRMS = alteradoRMS;
    }
    
    public boolean isInclusoRMS(){
        return inclusoRMS;
    }
    
    public void setInclusoRMS(boolean inclusoRMS){
        this.inclusoRMS = inclusoRMS;
    }
}
