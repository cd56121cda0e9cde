/*
 * Root JAXB document that ConfigPDV marshals to XML. It holds an integer code plus nested date,
 * software, operator and PDV configuration sections, each written as a child element named after
 * its field. Each nested object is created up front, so a fresh instance already serialises a
 * complete element tree.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Atualizacao {
    
    /**
     * Field access means JAXB reads and writes these fields directly; the getters and setters play
     * no part in binding.
     */
    @XmlElement
    private int codigo;
    @XmlElement
    private Data data = new Data();
    @XmlElement
    private Software software = new Software();
    @XmlElement
    private Operador operador = new Operador();
    @XmlElement
    private ConfigPDVData configuracao = new ConfigPDVData();

    public int getCodigo(){
        return codigo;
    }

    public void setCodigo(int dataAtualizacao) {
        this.codigo = dataAtualizacao;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Software getSoftware() {
        return software;
    }

    public void setSoftware(Software software) {
        this.software = software;
    }

    public Operador getOperador() {
        return operador;
    }

    public void setOperador(Operador operador) {
        this.operador = operador;
    }

    public ConfigPDVData getConfiguracao() {
        return configuracao;
    }

    public void setConfiguracao(ConfigPDVData configuracao) {
        this.configuracao = configuracao;
    }
    
    
    
}
