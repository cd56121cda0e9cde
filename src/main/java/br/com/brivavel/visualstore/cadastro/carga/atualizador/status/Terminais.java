/*
 * JAXB wrapper that maps its HashSet of Terminal to repeated terminal elements.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.status;

import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Terminais {

    /**
     * Terminal keeps Object's equals and hashCode, so the set holds every distinct object, even
     * ones with equal fields.
     */
    @XmlElement
    private HashSet<Terminal> terminal;

    public Terminais() {
    }

    public Terminais(HashSet<Terminal> terminal) {
        this.terminal = terminal;
    }

    public HashSet<Terminal> getTerminal() {
        return terminal;
    }

    public void setTerminal(HashSet<Terminal> terminal) {
        this.terminal = terminal;
    }

}
