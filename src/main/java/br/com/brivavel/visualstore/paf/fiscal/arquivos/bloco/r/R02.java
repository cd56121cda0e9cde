/*
 * Writes one R02 line for each total_dia row of the store and PDV dated within the requested
 * period, sorted on data. Each line records the printer identification, the reduction, coupon and
 * CRO counters, the dates and the gross sales of that row. Each row's TotalDia signature, plus the
 * printer validation, decides whether the model field gets a "?" filler when validation is on. A
 * period with no rows produces no lines.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;

import java.util.Date;

public class R02 extends Block {
  /**
   * Printer data shared by every line: the model field, the extra MF field and the user number.
   */
  ImpressoraData impressoraData;
  public R02(final Saida saida, final boolean isReducaoZ, final Conexao conLog, final int loja,
                                 final boolean validarAssinatura, final short pdv, final Date data, final Date dataFim, final ImpressoraData impressoraData) {
    super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
    this.impressoraData = impressoraData;
  }

  @Override
  public StringBuffer makeBlock() {
    sql = new SQLCreator("total_dia");
    sql.addCampo("*");
    sql.addCampo("loja",data.getConLog().toString(data.getLoja()),true);
    sql.addCampo("num_pdv",data.getConLog().toString(data.getPdv()),true);
    // Unlike R01, the range starts at the start date itself, not the day before.
    sql.addCampo("data",data.getConLog().toString(data.getData()),true,">=");
    sql.addCampo("data",data.getConLog().toString(data.getDataFim()),true,"<=");
    sql.addSort("data",true);

    rst = data.getConLog().getRecordSet(sql.getSelect());
      while(rst.next()){

      // The signature is recomputed for every row, so one bad row marks only its own line.
      boolean assina = TotalDia.validSignature(
      rst.getString("ASSINA"),
      rst.getDouble("VENDA_BRUTA"),
      rst.getDate("DATAEMISSAO"),
      rst.getDate("DATA"),
      rst.getInt("CRO"),
      rst.getInt("NUM_CUPOM"),
      rst.getInt("NUM_REDUCAO"),
      rst.getString("NUMERODEFABRICACAO"),
      rst.getString("MD5EXEC"),
      rst.getString("NOMEPAF"),
      rst.getLong("CNPJDESENVOLVEDOR"),
      rst.getLong("CNPJUSUARIO"));

      if(assina){
        assina = impressoraData.isValidado();
      }

      stringBufferAux.append(getEnumBlock().getDescricao());
      stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"), 20));
      stringBufferAux.append(impressoraData.getMfAdicional());
      // A valid model is appended unformatted; an invalid one is fitted to 20 characters, with the
      // "?" filler only under validation.
      if(assina){
        stringBufferAux.append(impressoraData.getModeloEcf());
      }else{
        if(data.isValidarAssinatura()){
          stringBufferAux.append(format(impressoraData.getModeloEcf(),20,"?"));
        }else{
          stringBufferAux.append(format(impressoraData.getModeloEcf(),20));
        }
      }
      // The user number is two digits: 1 prints as 01.
      stringBufferAux.append(Funcoes.format(impressoraData.getNumeroUsuario(), "00"));
      // The counters are zero-padded: reduction 12 gives 000012, coupon 345 gives 000000345 and
      // CRO 2 gives 000002.
      stringBufferAux.append(Funcoes.format(rst.getInt("num_reducao"), "000000"));
      stringBufferAux.append(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
      stringBufferAux.append(Funcoes.format(rst.getInt("CRO"), "000000"));
      stringBufferAux.append(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
      stringBufferAux.append(UtilDate.format(rst.getDate("dataemissao"), "yyyyMMddHHmmss"));
      // Gross sales are written in cents over 14 digits: 1500.75 prints as 00000000000150075
      // trimmed to the pattern 00000000150075.
      stringBufferAux.append(Funcoes.format(rst.getDouble("venda_bruta") * 100, "00000000000000"));

      // Every line ends with a fixed N before the CRLF.
      stringBufferAux.append("N");
      stringBufferAux.append("\r\n");

    }
      rst.close();

    return stringBufferAux;
  }

  @Override
  public BlockPafEnum getEnumBlock() {
    return BlockPafEnum.R02;
  }
}
