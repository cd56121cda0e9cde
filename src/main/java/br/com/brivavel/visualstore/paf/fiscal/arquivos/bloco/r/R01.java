/*
 * Writes the single R01 header line for one store and PDV. It combines a total_dia row, the
 * printer data, the store's state registration, the developer record, the requested period and the
 * laudo string. The total_dia query spans from the day before the start date to the end date, and
 * only the first row in its sort order on data is used. With no rows, nothing is appended. If the
 * store or the developer record fails to load, a RuntimeException aborts the block.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.r;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.ImpressoraData;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class R01 extends Block {

  /**
   * Printer identification written into the line; its isValidado result joins the TotalDia
   * signature check.
   */
  private ImpressoraData impressoraData;
  /**
   * Appended verbatim as the last field of the line.
   */
  private String laudo;

  public R01(final Saida saida, final boolean isReducaoZ, final Conexao conLog, final int loja,
                                 final boolean validarAssinatura, final short pdv, final Date data, final Date dataFim, final String laudo, final ImpressoraData impressoraData) {
    super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
    this.laudo = laudo;
    this.impressoraData = impressoraData;
  }
  @Override
  public StringBuffer makeBlock(){
    sql = new SQLCreator("total_dia");
    sql.addCampo("*");
    sql.addCampo("loja",data.getConLog().toString(data.getLoja()),true);
    sql.addCampo("num_pdv",data.getConLog().toString(data.getPdv()),true);
    // The lower bound is one day before the start: a start on the 10th reads rows from the 9th
    // onward.
    sql.addCampo("data",data.getConLog().toString(UtilDate.addDiasData(data.getData(),-1)),true,">=");
    sql.addCampo("data",data.getConLog().toString(data.getDataFim()),true,"<=");
    sql.addSort("data",false);

    rst = data.getConLog().getRecordSet(sql.getSelect());
    // Only the first row returned is turned into a line; any others are ignored.
    if(rst.next()){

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

    stringBufferAux.append(getEnumBlock().getDescricao());
    stringBufferAux.append(format(rst.getString("NUMERODEFABRICACAO"), 20));
    stringBufferAux.append(impressoraData.getMfAdicional());
    stringBufferAux.append(format(impressoraData.getTipoEcf(), 7));
    stringBufferAux.append(format(impressoraData.getMarcaEcf(), 20));

    // Printer validation is consulted only when the TotalDia signature already passed.
    if(assina){
      assina = impressoraData.isValidado();
    }
    // A valid model is appended as stored, without the 20-character format applied in the other
    // branches.
    if(assina){
      stringBufferAux.append(impressoraData.getModeloEcf());
    }else{
      if(data.isValidarAssinatura()){
        stringBufferAux.append(format(impressoraData.getModeloEcf(),20,"?"));
      }else{
        stringBufferAux.append(format(impressoraData.getModeloEcf(),20));
      }
    }

    stringBufferAux.append(format(rst.getString("VERSAOSB"),10));

    // The timestamp is 14 characters, down to the second.
    stringBufferAux.append(UtilDate.format(rst.getDate("DATAHORAGRAVSB"), "yyyyMMddHHmmss"));
    // The PDV number is three digits wide: PDV 7 prints as 007.
    stringBufferAux.append(Funcoes.format(data.getPdv(), "000"));

    // If the store cannot be loaded, the record's error message is thrown, so no partial R01 line
    // is returned.
    Lojas lojaInfo = new Lojas(Application.getInstance().getConexaoPrincipal(), 999999);

    if(!lojaInfo.editar(data.getLoja()))
      throw new RuntimeException(lojaInfo.data.erros.getMensagem());

    String inscEst = lojaInfo.data.getInscestadual();
    // Dots, slashes and hyphens are stripped, so 123.456.789 becomes 123456789 before being fitted
    // to 14 characters.
    inscEst = inscEst.replaceAll("[./-]", "");

    // The user CNPJ comes from the total_dia row, not from the store record just loaded.
    stringBufferAux.append(Funcoes.format(rst.getLong("CNPJUSUARIO"), "00000000000000"));
    stringBufferAux.append(format(inscEst, 14));

    Desenvolvedor desenInfo = new Desenvolvedor(Application.getInstance().getConexaoPrincipal());

    // A failed developer load throws just like the store load, leaving the line unfinished in the
    // buffer.
    if(!desenInfo.carregar())
      throw new RuntimeException(desenInfo.data.erros.getMensagem());

    stringBufferAux.append(Funcoes.format(desenInfo.data.getCnpj(), "00000000000000"));
    stringBufferAux.append(format(desenInfo.data.getInscestadual(), 14));
    stringBufferAux.append(format(desenInfo.data.getInscmunicipal(),14));
    stringBufferAux.append(format(desenInfo.data.getRazaosocial(), 40));
    stringBufferAux.append(format(rst.getString("NOMEPAF"), 40));
    stringBufferAux.append(format(rst.getString("VERSAOPDV"), 10));
    stringBufferAux.append(format(rst.getString("MD5EXEC"),32));


    // The printed period is the requested start and end, not the day-earlier bound used in the
    // query.
    stringBufferAux.append(UtilDate.format(data.getData(),"yyyyMMdd"));
    stringBufferAux.append(UtilDate.format(data.getDataFim(),"yyyyMMdd"));

    stringBufferAux.append(laudo);
    stringBufferAux.append("\r\n");
    }
    rst.close();

    return stringBufferAux;
}

  @Override
  public BlockPafEnum getEnumBlock() {
    return BlockPafEnum.R01;
  }

  /**
   * Standalone entry point that only writes the default locale, the current date and a German
   * full-format date to the system log; makeBlock never uses it.
   */
  public static void main(String[] args) {
    Sistema.log.write(Locale.getDefault() + ": ");
    Sistema.log.write(DateFormat.getInstance().format(new Date()));
    Sistema.log.write(Locale.GERMAN.getLanguage() + ": ");
    Sistema.log.write(DateFormat.getDateInstance(DateFormat.FULL, new Locale(Locale.GERMAN.getLanguage())).format(new Date()));
  }
}
