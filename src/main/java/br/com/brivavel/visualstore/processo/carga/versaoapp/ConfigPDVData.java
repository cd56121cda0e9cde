/*
 * JAXB element for the PDV configuration: a list of store entries plus an application date.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigPDVData{
    /**
     * The wrapper emits one lojas element whose children are named loja after the field, one per
     * list entry; an empty but non-null list still emits the wrapper element.
     */
    @XmlElementWrapper(name = "lojas")
    private LinkedList<ConfigPDVLojaData> loja = new LinkedList<>();
    @XmlElement
    private Data dataAplicacao = new Data();

    public LinkedList<ConfigPDVLojaData> getListaLojas() {
        return loja;
    }

    public void setListaLojas(LinkedList<ConfigPDVLojaData> listaLojas) {
        this.loja = listaLojas;
    }

    public Data getDataAplicacao() {
        return dataAplicacao;
    }

    public void setDataAplicacao(Data dataAplicacao) {
        this.dataAplicacao = dataAplicacao;
    }

}
