/*
 * Holds one set of values for a chapa: dimensions, piece and dobra counts, two weights, pieces per
 * chapa, a chapa count, a text value for the last chapa, a dobra discount and desenv. Every field
 * is a boxed type or a String, so any of them can be null. The constructor and setters store
 * values as given, and nothing here computes or checks them. Any relation between fields, such as
 * between pecasChapa and quantidadeChapas, is left to the code that fills the object.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

public class Chapa {
 
    
    private Double espessura;
    private Double largura;
    private Double comprimento;
    private Integer quantidadePeca;
    private Integer quantidadeDobra;
    private Double pesoTeorico;
    private Double pesoEspecifico;
    private Integer pecasChapa;
    private Integer quantidadeChapas;
    /**
     * This is the only String field, so its value is kept as text rather than as a number.
     */
    private String pecaUltimaChapa;
    private Double descontoDobra;
    private Double desenv;
    
    
    
    /**
     * Takes all twelve values in field declaration order, which differs from the getter order.
     * Arguments of the same type sit side by side: three Doubles, then two Integers, then two
     * Doubles, then two Integers, a String and two Doubles. Swapping neighbours of the same type
     * compiles without error and silently stores the wrong values.
     */
    public Chapa(Double espessura, Double largura, Double comprimento, Integer quantidadePeca, Integer quantidadeDobra, Double pesoTeorico, Double pesoEspecifico, Integer pecasChapa, Integer quantidadeChapas, String pecaUltimaChapa, Double descontoDobra, Double desenv) {
        this.espessura = espessura;
        this.largura = largura;
        this.comprimento = comprimento;
        this.quantidadePeca = quantidadePeca;
        this.quantidadeDobra = quantidadeDobra;
        this.pesoTeorico = pesoTeorico;
        this.pesoEspecifico = pesoEspecifico;
        this.pecasChapa = pecasChapa;
        this.quantidadeChapas = quantidadeChapas;
        this.pecaUltimaChapa = pecaUltimaChapa;
        this.descontoDobra = descontoDobra;
        this.desenv = desenv;
    }
    
    
    
    /**
     * The getters return the stored boxed values. Unboxing a null result into a primitive, as in
     * double d = getEspessura(), throws a NullPointerException.
     */
    public Double getEspessura() {
        return espessura;
    }

    public void setEspessura(Double espessura) {
        this.espessura = espessura;
    }

    public Double getLargura() {
        return largura;
    }

    public void setLargura(Double largura) {
        this.largura = largura;
    }

    public Double getComprimento() {
        return comprimento;
    }

    public void setComprimento(Double comprimento) {
        this.comprimento = comprimento;
    }

    public Integer getQuantidadePeca() {
        return quantidadePeca;
    }

    public void setQuantidadePeca(Integer quantidadePeca) {
        this.quantidadePeca = quantidadePeca;
    }

    public Double getPesoTeorico() {
        return pesoTeorico;
    }

    public void setPesoTeorico(Double pesoTeorico) {
        this.pesoTeorico = pesoTeorico;
    }

    public Double getPesoEspecifico() {
        return pesoEspecifico;
    }

    public void setPesoEspecifico(Double pesoEspecifico) {
        this.pesoEspecifico = pesoEspecifico;
    }

    public Integer getPecasChapa() {
        return pecasChapa;
    }

    public void setPecasChapa(Integer pecasChapa) {
        this.pecasChapa = pecasChapa;
    }

    public Integer getQuantidadeChapas() {
        return quantidadeChapas;
    }

    public void setQuantidadeChapas(Integer quantidadeChapas) {
        this.quantidadeChapas = quantidadeChapas;
    }

    public String getPecaUltimaChapa() {
        return pecaUltimaChapa;
    }

    public void setPecaUltimaChapa(String pecaUltimaChapa) {
        this.pecaUltimaChapa = pecaUltimaChapa;
    }

    public Double getDescontoDobra() {
        return descontoDobra;
    }

    public void setDescontoDobra(Double descontoDobra) {
        this.descontoDobra = descontoDobra;
    }

    public Double getDesenv() {
        return desenv;
    }

    public void setDesenv(Double desenv) {
        this.desenv = desenv;
    }

    public Integer getQuantidadeDobra() {
        return quantidadeDobra;
    }

    public void setQuantidadeDobra(Integer quantidadeDobra) {
        this.quantidadeDobra = quantidadeDobra;
    }
    
    
}
