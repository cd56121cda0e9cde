/*
 * Carries a fiscal printer's identifying data together with a receipt's store, date, PDV, coupon
 * number and signature, and checks that signature once at construction. The result is cached in
 * regValidado and read through isValidado; store, date, PDV, coupon and signature have no getters.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco;

import br.com.brivavel.visualstore.tlog.cadastro.Abertura;

import java.util.Date;

public class ImpressoraData {
  private int loja;
  private Date data;
  private int pdv;
  private int cupom;
  private String assina;
  private String mfAdicional;
  private String modeloEcf;
  private int numeroUsuario;
  private String numeroDeFabricacao;
  private String tipoEcf;
  private String marcaEcf;

  private boolean regValidado;

  public ImpressoraData(int loja, Date data, int pdv, int cupom, String assina, String mfAdicional, String modeloEcf,
      int numeroUsuario, String numeroDeFabricacao, String tipoEcf, String marcaEcf) {
    this.mfAdicional = mfAdicional;
    this.modeloEcf = modeloEcf;
    this.numeroUsuario = numeroUsuario;
    this.numeroDeFabricacao = numeroDeFabricacao;
    this.tipoEcf = tipoEcf;
    this.marcaEcf = marcaEcf;
    this.loja = loja;
    this.data = data;
    this.pdv = pdv;
    this.cupom = cupom;
    this.assina = assina;

    // Must run after every field is assigned, because the check reads all of them; with no
    // setters, the cached result stays in line with the fields.
    validarChave();
  }

  private void validarChave() {
    regValidado = Abertura
        .validSignature(assina, loja, data, pdv, cupom, tipoEcf, modeloEcf, marcaEcf, mfAdicional, numeroUsuario, numeroDeFabricacao);
  }

  public String getMfAdicional() {
    return mfAdicional;
  }

  public String getModeloEcf() {
    return modeloEcf;
  }

  public int getNumeroUsuario() {
    return numeroUsuario;
  }

  public String getNumeroDeFabricacao() {
    return numeroDeFabricacao;
  }

  public String getTipoEcf() {
    return tipoEcf;
  }

  public String getMarcaEcf() {
    return marcaEcf;
  }

  public boolean isValidado() {
    return regValidado;
  }
}
