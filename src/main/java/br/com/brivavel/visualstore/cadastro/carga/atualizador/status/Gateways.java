/*
 * JAXB-mapped entry holding codigo, loja, ip, porta, a notificado flag and a nested Terminais,
 * bound by field so element names match field names.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Gateways {

    /**
     * Ints default to 0 when their elements are absent.
     */
    @XmlElement
    private int codigo;

    @XmlElement
    private int loja;

    @XmlElement
    private String ip;

    @XmlElement
    private int porta;
    
    /**
     * Primitive boolean, so an entry without this element unmarshals as false.
     */
    @XmlElement
    private boolean notificado;

    @XmlElement
    private Terminais terminais;

    /**
     * No-argument constructor that JAXB uses when unmarshalling.
     */
    public Gateways() {
    }

    /**
     * Sets only terminais; the ints stay 0, ip null and notificado false.
     */
    public Gateways(Terminais terminais) {
        this.terminais = terminais;
    }

    public Terminais getTerminais() {
        return terminais;
    }

    public void setTerminais(Terminais terminais) {
        this.terminais = terminais;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPorta() {
        return porta;
    }

    public void setPorta(int porta) {
        this.porta = porta;
    }

    public boolean isNotificado() {
        return notificado;
    }

    public void setNotificado(boolean notificado) {
        this.notificado = notificado;
    }

}
