/*
 * JAXB element for one store: its code and a single gateway entry of the type that
 * ConfigPDV.popularGateway builds.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "loja")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigPDVLojaData {
    
    /**
     * JAXB needs a no-argument constructor to create instances when unmarshalling.
     */
    public ConfigPDVLojaData() {
    }
    
    
    @XmlElement
    private int codigo;
    
    /**
     * This field holds a single object but is written as one element named gateways.
     */
    @XmlElement(name = "gateways")
    private ConfigPDVGatewayData gateway = new ConfigPDVGatewayData();



    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }


    public ConfigPDVGatewayData getGateway() {
        return gateway;
    }

    public void setGateway(ConfigPDVGatewayData gateway) {
        this.gateway = gateway;
    }

    

}
