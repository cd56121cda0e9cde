/*
 * JAXB-mapped root element statusAtualizacaoResponse holding a StatusResponse, a message, the
 * atualizacao and portaSocket numbers, one Gateways entry and a StatusUpload. Binding is by field,
 * so element names follow field names, and the values behind getGateway and setGateway appear as
 * the element gateways.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "statusAtualizacaoResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorXmlStatus {

    @XmlElement
    private StatusResponse statusResponse;
    
    @XmlElement
    private String message;

    /**
     * Primitive ints, so an absent element unmarshals as 0.
     */
    @XmlElement
    private int atualizacao;
    @XmlElement
    private int portaSocket;
    
    @XmlElement
    private Gateways gateways;
    
    @XmlElement
    private StatusUpload statusUpload;
    
    /**
     * No-argument constructor that JAXB uses when unmarshalling.
     */
    public AtualizadorXmlStatus() {
    }

    /**
     * Leaves message null and atualizacao and portaSocket at 0 until their setters run.
     */
    public AtualizadorXmlStatus(StatusResponse statusResponse, Gateways gateway, StatusUpload statusUpload) {
        this.statusResponse = statusResponse;
        this.gateways = gateway;
        this.statusUpload = statusUpload;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAtualizacao() {
        return atualizacao;
    }

    public void setAtualizacao(int atualizacao) {
        this.atualizacao = atualizacao;
    }

    public int getPortaSocket() {
        return portaSocket;
    }

    public void setPortaSocket(int portaSocket) {
        this.portaSocket = portaSocket;
    }

    public Gateways getGateway() {
        return gateways;
    }

    public void setGateway(Gateways gateway) {
        this.gateways = gateway;
    }

    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    public void setStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;
    }

    public StatusUpload getStatusUpload() {
        return statusUpload;
    }

    public void setStatusUpload(StatusUpload statusUpload) {
        this.statusUpload = statusUpload;
    }
    
}
