/*
 * Holds an Atualizacao document, renders it as indented XML and writes that text to the system
 * log. It also builds gateway entries from the COMPONENTES table. incluir replaces the document
 * with a fresh one, so call it before filling a new document, not after.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.Base;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.stream.StreamResult;

public class ConfigPDV extends Base {

    public Atualizacao data = new Atualizacao();
    
    public ConfigPDV(Conexao con,int usuario) {
        super();
        setConexao(con);
        setUsuario(usuario);
    }
    


    public void incluir(){
        data = new Atualizacao();
    }
    
    public void salvar(){
                
        StringWriter out = new StringWriter();
        JAXBContext context = null;
        try {
            context = JAXBContext.newInstance(data.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(true));
            marshaller.marshal(data, new StreamResult(out));    
        } catch (javax.xml.bind.JAXBException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line runs even after a marshalling failure, so the log then gets whatever had been
        // written, possibly nothing.
        Sistema.log.write(out.toString());
    
    }
      
    public String getPath(){
        if (System.getProperty("os.name").trim().toLowerCase().contains("windows")){
            // The parameter value needs a trailing separator because vmix/exec/ is appended
            // directly; with the fallback C:/ the result is C:/vmix/exec/.
            return Funcoes.getParametro("GERAL.PATHCENTRAL", "C:/") + "vmix/exec/";
        }else{
            return "/home/";
        }
    }
    
    public ConfigPDVGatewayData popularGateway(int codigo){
        ConfigPDVGatewayData objGateway = new ConfigPDVGatewayData();
        objGateway.setCodigo(codigo);
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM COMPONENTES WHERE CODIGO = " + getConexao().toString(codigo));
        // Only the first matching row is read; if there is none, the returned object carries just
        // the code, with IP and port at their defaults.
        if (rst.next()){
            objGateway.setIp(rst.getString("IP"));
            objGateway.setPorta(rst.getInt("PORTA"));
        }
        rst.close(); rst = null;
        return objGateway;
    }
    
}
