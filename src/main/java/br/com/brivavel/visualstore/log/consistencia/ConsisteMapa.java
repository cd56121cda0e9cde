/*
 * Runs the VisualStore COM components through JACOB to check or update a store's map for one date.
 * Call initialize first: it enters the COM multithreaded apartment and opens the connection
 * object. Consistir and AtualizarMapa pass that connection to a new clsConsisteMapa and store its
 * error object. hasErro and getErroMessage read that error object, and finalize closes the
 * connection.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class ConsisteMapa {

    ActiveXComponent objConsisteMapa = null;
    ActiveXComponent objConexao = null;
    ActiveXComponent objCampo = null;
    /**
     * Error object from the latest Consistir or AtualizarMapa call; null until one of them runs.
     */
    ActiveXComponent erro = null;

    public void initialize() {

        // Must run on this thread before any ActiveXComponent is created here.
        ComThread.InitMTA();

        objConexao = new ActiveXComponent("VisualStore.clsConexoes");
        objConexao.invoke("OpenConnection");


    }

    @Override
    public void finalize() {

        // Skips the close if initialize never created the connection, but still releases the
        // thread's COM state.
        if (objConexao != null)
            objConexao.invoke("closeConnection");

        ComThread.Release();

    }

    public void Consistir(Date data, int loja) {
        
        objConsisteMapa = new ActiveXComponent("VisualStore.clsConsisteMapa");
        // hands the log and BSP connections plus the connection type to the COM component
        objConsisteMapa.invoke("Bancos", new Variant[]{objConexao.getProperty("adoLog"), objConexao.getProperty("adoBSP"), new Variant(objConexao.invoke("getTipoConexao").getByte())});
        objConsisteMapa.invoke("Consistir", new Variant[]{new Variant(data), new Variant(loja)});
        // Replaces any earlier error object, so hasErro reports only on this run.
        erro = new ActiveXComponent(objConsisteMapa.getProperty("Erros").toDispatch());
        
    }

    public void AtualizarMapa(Date data, int loja) {

        objConsisteMapa = new ActiveXComponent("VisualStore.clsConsisteMapa");
        // hands the log and BSP connections plus the connection type to the COM component
        objConsisteMapa.invoke("Bancos", new Variant[]{objConexao.getProperty("adoLog"), objConexao.getProperty("adoBSP"), new Variant(objConexao.invoke("getTipoConexao").getByte())});
        objConsisteMapa.invoke("AtualizarMapa", new Variant[]{new Variant(data), new Variant(loja)});
        erro = new ActiveXComponent(objConsisteMapa.getProperty("Erros").toDispatch());
        
    }
    
    public boolean hasErro() {
        // Needs a prior Consistir or AtualizarMapa call, or erro is still null.
        return erro.getProperty("Erro").getBoolean();
    }
    
    public String getErroMessage() {
        return erro.invoke("MensagemHTML").getString();
    }

    public static void main(String[] args) {

        ConsisteMapa mapa = new ConsisteMapa();

        mapa.initialize();

        // The date string is parsed as day/month/year for store 1.
        mapa.Consistir(UtilDate.strToDate("25/03/2010", "dd/MM/yyyy"), 1);
        
        if(mapa.hasErro())
            Sistema.log.write(mapa.getErroMessage());

        mapa.finalize();
    }
}
