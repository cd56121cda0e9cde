/*
 * JAXB element describing an executable: its name, version, build date and path inside the
 * application, each written as a child element named after its field. The Gateway root name
 * applies only when an instance is marshalled on its own. Nested inside Software, the element
 * takes the field name executavel instead.
 */
package br.com.brivavel.visualstore.processo.carga.versaoapp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Gateway")
@XmlAccessorType(XmlAccessType.FIELD)
public class Executavel {
    /**
     * Nome do executável
     */
    @XmlElement
    private String nome;
    /**
     * Versao do executavel
     */
    @XmlElement
    private String versao;
    /**
     * Data da compilação do executável
     */
    @XmlElement
    private Data dataCompilacao = new Data();
    /**
     * Path do executável na aplicação
     */
    @XmlElement
    private String pathAplicacao;

  public String getNome() {
    return nome;
  }

    public void setNome(String nome) {
    this.nome = nome;
  }

    public String getVersao() {
    return versao;
  }

    public void setVersao(String versao) {
    this.versao = versao;
  }

    public Data getDataCompilacao() {
    return dataCompilacao;
  }

    public void setDataCompilacao(Data dataCompilacao) {
    this.dataCompilacao = dataCompilacao;
  }

    public String getPathAplicacao() {
    return pathAplicacao;
  }

    public void setPathAplicacao(String pathAplicacao) {
    this.pathAplicacao = pathAplicacao;
  }
}
