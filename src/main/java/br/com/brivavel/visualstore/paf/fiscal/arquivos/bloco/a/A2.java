/*
 * Builds the A2 lines: per day, payment method and usage type, the sum of non-cancelled payment
 * amounts for one store and PDV in the date range, followed by per-day totals of posted manual
 * notes. Each line is the A2 prefix, the date as yyyyMMdd, a 25-character method description, a
 * usage digit, the amount in cents formatted with a twelve-zero pattern, and CRLF. Stored
 * signatures are verified before each description is written; if verification fails and
 * validarAssinatura is on, the description is padded with ? instead of spaces.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.a;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.notamanual.NotaManual;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;

import java.util.Date;

public class A2 extends Block {
  public A2(Saida saida, boolean isReducaoZ, Conexao conLog, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim) {
    super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
  }

  @Override
  public StringBuffer makeBlock() {

    // Clears the creator inherited from Block before adding the payment query's fields.
    sql.initialize();
    sql.setTabela("FINALIZADORA_DET");
    sql.addCampo("DATA");
    sql.addCampo("COD_FINALIZ");
    sql.addCampo("tipouso");
    sql.addCampo("Sum(VALOR) as SumValor");
    sql.addCampo("CANCELADO", data.getConLog().toString(0), true);
    sql.addCampo("Loja", data.getConLog().toString(data.getLoja()), true);
    sql.addCampo("Num_Pdv", data.getConLog().toString(data.getPdv()), true);
    // Both date bounds are inclusive here, unlike the note query, which compares against the day
    // after dataFim with <.
    sql.addCampo("data", data.getConLog().toString(data.getData()), true, ">=");
    sql.addCampo("data", data.getConLog().toString(data.getDataFim()), true, "<=");
    sql.addGroupBy("data");
    sql.addGroupBy("COD_FINALIZ");
    sql.addGroupBy("tipouso");
    sql.addSort("data", true);
    sql.addSort("COD_FINALIZ", true);
    sql.addSort("tipouso", true);

    IRecordSet rst = data.getConLog().getRecordSet(sql.getSelect());

    while (rst.next()) {
      stringBufferAux.append(getEnumBlock().getDescricao());
      stringBufferAux.append(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
      // The check covers every detail row for this method and usage type across the whole date
      // range, not just this row's date. One bad signature therefore marks every day of that pair.
      if (validaMeioPag(data.getData(), data.getDataFim(), rst.getInt("COD_FINALIZ"), rst.getInt("tipouso"))) {
        stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25));
      } else {
        if (data.isValidarAssinatura()) {
          stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25, "?"));
        } else {
          stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25));
        }
      }
      // Usage type 0 writes 1 and any other value writes 2; manual note lines below always write
      // 3.
      if (rst.getInt("tipouso") == 0) {
        stringBufferAux.append("1");
      } else {
        stringBufferAux.append("2");
      }
      // The amount is scaled to cents; for example, a sum of 12.34 becomes 1234 before formatting.
      stringBufferAux.append(Funcoes.format(rst.getDouble("SumValor") * 100, "000000000000"));
      stringBufferAux.append("\r\n");
    }
    rst.close();

    // Inseri notas
    sql = new SQLCreator("NOTA_MANUAL");
    // Notes are grouped by the value of this cast expression, which is also the date written. Code
    // 1 and usage 3 are constants, so every note line uses the description of payment code 1.
    sql.addCampo("cast(CAST(DATA as int) as datetime) as data");
    sql.addCampo("1 as COD_FINALIZ");
    sql.addCampo("3 as tipouso");
    sql.addCampo("SUM(VALORFINAL) as SumValor");
    sql.addCampo("Loja", data.getConLog().toString(data.getLoja()), true);
    sql.addCampo("data", data.getConLog().toString(data.getData()), true, ">=");
    // Adding one day and comparing with < keeps notes from any time on the final day.
    sql.addCampo("data", data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(), 1)), true, "<");
    sql.addCampo("Situacao", data.getConLog().toString(NotaManual.SITUACAO_LANCADO), true);
    sql.addGroupBy("cast(CAST(DATA as int) as datetime)");
    sql.addSort("data", true);

    rst = data.getConLog().getRecordSet(sql.getSelect());
    // Runs after getSelect was taken on the line above, because validaNotaManual overwrites the
    // shared sql field. Its single result applies to every note line.
    boolean isValidaNotaManual = validaNotaManual();
    while (rst.next()) {
      stringBufferAux.append(getEnumBlock().getDescricao());
      stringBufferAux.append(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
      if (isValidaNotaManual) {
        stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25));
      } else {
        if (data.isValidarAssinatura()) {
          stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25, "?"));
        } else {
          stringBufferAux.append(format(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25));
        }
      }
      stringBufferAux.append("3");
      stringBufferAux.append(Funcoes.format(rst.getDouble("SumValor") * 100, "000000000000"));
      stringBufferAux.append("\r\n");
    }
    rst.close();

    return stringBufferAux;
  }

  /**
   * Checks the signature of each posted note in the range and stops at the first failure; an empty
   * range returns true.
   */
  private boolean validaNotaManual() {
    sql = new SQLCreator("NOTA_MANUAL");
    sql.addCampo("*");
    sql.addCampo("Loja", data.getConLog().toString(data.getLoja()), true);
    sql.addCampo("data", data.getConLog().toString(data.getData()), true, ">=");
    sql.addCampo("data", data.getConLog().toString(UtilDate.addDiasData(data.getDataFim(), 1)), true, "<");
    sql.addCampo("Situacao", data.getConLog().toString(NotaManual.SITUACAO_LANCADO), true);

    IRecordSet rst = data.getConLog().getRecordSet(sql.getSelect());
    boolean isValida = true;
    while (rst.next() && isValida) {
      isValida = NotaManual.validSignature(rst.getString("ASSINA"), rst.getDate("data"), rst.getFloat("VALORFINAL"), rst.getFloat("DESCONTO"),
          rst.getFloat("ACRESCIMO"), rst.getString("CLIENTE_NOME"), rst.getString("CLIENTE_CPF_CNPJ"), rst.getInt("NOTA"), rst.getString("SERIE"),
          rst.getString("NFE_CHAVE"), rst.getShort("TIPONOTA"));
    }
    rst.close();
    return isValida;
  }

  /**
   * Re-reads the non-cancelled detail rows that match store, PDV, range, method code and usage
   * type, and checks each signature, stopping at the first failure. An empty result counts as
   * valid.
   */
  private boolean validaMeioPag(Date dataIni, Date dataFim, int codFinaliz, int tipoUso) {
    boolean valida = true;

    SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
    sql.addCampo("*");
    sql.addCampo("CANCELADO", data.getConLog().toString(0), true);
    sql.addCampo("Loja", data.getConLog().toString(data.getLoja()), true);
    sql.addCampo("Num_Pdv", data.getConLog().toString(data.getPdv()), true);
    sql.addCampo("data", data.getConLog().toString(dataIni), true, ">=");
    sql.addCampo("data", data.getConLog().toString(dataFim), true, "<=");
    sql.addCampo("COD_FINALIZ", data.getConLog().toString(codFinaliz), true);
    sql.addCampo("TIPOUSO", data.getConLog().toString(tipoUso), true);

    IRecordSet rst = data.getConLog().getRecordSet(sql.getSelect());

    while (rst.next() && valida) {

      valida = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("CCF"), rst.getInt("NUM_CUPOM"),
          rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("data"));
    }
    rst.close();
    return valida;
  }

  /**
   * Looks up a payment method's description; an unknown code returns null, which format writes as
   * NULL.
   */
  private String getDescFinaliz(int codigo) {
    SQLCreator sql = new SQLCreator("FINALIZADORAS");
    sql.addCampo("DESCRICAO");
    sql.addCampo("CODIGO", data.getConLog().toString(codigo), true);
    IRecordSet rst = data.getConLog().getRecordSet(sql.getSelect());
    String retorno = "";
    if (rst.next()) {
      retorno = rst.getString("DESCRICAO");
    } else {
      retorno = null;
    }
    rst.close();

    return retorno;
  }

  @Override
  public BlockPafEnum getEnumBlock() {
    return BlockPafEnum.A2;
  }
}
