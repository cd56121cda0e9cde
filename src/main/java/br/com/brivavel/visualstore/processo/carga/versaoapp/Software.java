/*
 * JAXB wrapper holding one Executavel, created up front so the element is present by default;
 * nested in Atualizacao, it is written under the field name software rather than the Gateway root
 * name.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Gateway")
@XmlAccessorType(XmlAccessType.FIELD)
public class Software {

    @XmlElement
    private Executavel executavel = new Executavel();

  public Executavel getExecutavel() {
    return executavel;
  }

    public void setExecutavel(Executavel executavel) {
    this.executavel = executavel;
  }
}
