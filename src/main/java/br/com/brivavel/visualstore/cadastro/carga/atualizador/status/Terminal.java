/*
 * JAXB-mapped terminal record of codigo, gateway, descricao, tipo, numeroComponente, portaHttp and
 * an atualizado flag, bound by field; it has only the implicit no-argument constructor, which JAXB
 * uses.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Terminal {

    @XmlElement
    private int codigo;
    
    /**
     * Plain int; no code here ties it to a Gateways.codigo value.
     */
    @XmlElement
    private int gateway;
    
    @XmlElement
    private String descricao;
    
    @XmlElement
    private String tipo;
    
    /**
     * Ints default to 0 when their elements are absent.
     */
    @XmlElement
    private int numeroComponente;
    
    @XmlElement
    private int portaHttp;
    
    /**
     * Primitive boolean, so an entry without this element unmarshals as false.
     */
    @XmlElement
    private boolean atualizado;

    /**
     * Without equals or hashCode overrides, two Terminal objects with the same codigo stay
     * separate in a Terminais set.
     */
    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getGateway() {
        return gateway;
    }

    public void setGateway(int gateway) {
        this.gateway = gateway;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getNumeroComponente() {
        return numeroComponente;
    }

    public void setNumeroComponente(int numeroComponente) {
        this.numeroComponente = numeroComponente;
    }

    public int getPortaHttp() {
        return portaHttp;
    }

    public void setPortaHttp(int portaHttp) {
        this.portaHttp = portaHttp;
    }

    public boolean isAtualizado() {
        return atualizado;
    }

    public void setAtualizado(boolean atualizado) {
        this.atualizado = atualizado;
    }

}
