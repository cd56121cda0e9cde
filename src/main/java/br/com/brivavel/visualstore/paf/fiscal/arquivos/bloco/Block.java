/*
 * Base for fixed-layout text blocks: the constructor packs the run parameters into a BlockData, a
 * subclass builds its lines in makeBlock, and writeBlock prints that result to the Saida held in
 * the data. The format helpers build fixed-width fields that subclasses append to the shared
 * buffer.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

public abstract class Block {
  public SQLCreator sql;
  /**
   * Buffer that makeBlock implementations append lines to and return; it is created once per
   * instance and is not cleared here.
   */
  public StringBuffer stringBufferAux;
  public IRecordSet rst;
  public BlockData data;

  public Block(Saida saida, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim) {
    this.data = new BlockData(isReducaoZ, conLog, saida, loja, validarAssinatura, pdv, data, dataFim);
    this.sql = new SQLCreator();
    this.stringBufferAux = new StringBuffer();
  }

  public void writeBlock() throws IOException {
    data.getSaida().print(makeBlock().toString());
  }

  public abstract StringBuffer makeBlock();

  /**
   * Replaces null with the text NULL, cuts the text with Funcoes.mid(text, 0, fixedSize), then
   * right-pads with spaces until the length is fixedSize.
   */
  protected String format(String text, int fixedSize) {
    String txt;
    if (text == null) {
      text = "NULL";
    }
    txt = Funcoes.mid(text, 0, fixedSize);
    while (txt.length() < fixedSize) {
      txt = txt + " ";
    }
    return txt;
  }

  protected String format(String text, int fixedSize, String caracter) {
    String txt;
    if (text == null) {
      text = "NULL";
    }
    txt = Funcoes.mid(text, 0, fixedSize);

    txt = fillR(txt, caracter, fixedSize);
    return txt;
  }

  /**
   * Trims the value, turns each remaining space into caracter, then right-pads with it; for
   * example, "AB C" with ? and 6 gives AB?C??. A caracter that is not exactly one character
   * returns the trimmed text unpadded.
   */
  private String fillR(String valor, String caracter, int tamanho) {
    valor = valor.trim();
    if (caracter.length() != 1) {
      return valor;
    }

    valor = valor.replace(" ", caracter);
    if (valor.length() >= tamanho) {
      return valor;
    }

    int sfill = tamanho - valor.length();
    for (int x = 0; x < sfill; x++) {
      valor = valor + caracter;
    }

    return valor;
  }

  /**
   * Pads like format but has no null guard, so null is not turned into NULL.
   */
  public String formatatexto(String text, int fixedSize) {
    String txt;
    txt = Funcoes.mid(text, 0, fixedSize);
    while (txt.length() < fixedSize) {
      txt = txt + " ";
    }
    return txt;
  }

  public abstract BlockPafEnum getEnumBlock();
}
