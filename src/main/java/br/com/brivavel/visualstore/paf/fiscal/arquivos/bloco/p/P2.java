/*
 * Builds the P2 lines of a fiscal file, one fixed-width record for each store packaging that has
 * an automation code and a store tax row. The rows come from a single joined query sorted on the
 * automation code. For each row, a chain of stored signatures and the supplied U1 decide whether
 * the packaging field is marked with a "?" filler when signature validation is on. In Z-reduction
 * runs, lines are written only when AutomacaoAuxiliar.isFirstPDVReducao accepts this store, date
 * and PDV.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.p;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.Block;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.BlockPafEnum;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco.u.U1;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;

public class P2 extends Block {

  /**
   * Supplies the CNPJ written at the start of every line, and its isValidado result is the last
   * link of each row's signature chain.
   */
  private U1 cnpj;

   public P2(final Saida saida, final boolean isReducaoZ, final Conexao conLog, final int loja,
                                 final boolean validarAssinatura, final short pdv, final Date data, final Date dataFim, final U1 cnpj) {
    super(saida, isReducaoZ, conLog, loja, validarAssinatura, pdv, data, dataFim);
    this.cnpj=cnpj;
  }

  @Override
  public StringBuffer makeBlock() {
    // When this check is false in Z-reduction mode, no query runs and the buffer is returned
    // holding whatever it already had.
    if(data.isReducaoZ()&&
       !AutomacaoAuxiliar.isFirstPDVReducao(data.getLoja(), data.getData(), data.getPdv())){
      return stringBufferAux;
    }

    String tipoCalc = "";
    sql.initialize();

    // Inner joins drop packagings lacking an automation code for the same sequence or a store tax
    // row, while EMBALAGEM is a left join, so the packaging description may come back empty.
    sql.setTabela("PRODUTOS PP "
        + "INNER JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID "
        + "INNER JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA "
        + "LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID AND E.SEQUENCIA = P.SEQUENCIA "
        + "INNER JOIN IMPOSTO_LOJA IL ON IL.PRODUTO_ID = P.PRODUTO_ID AND IL.SEQUENCIA = P.SEQUENCIA");

    sql.addCampo("AT.CODIGO_AUTOMACAO");
    sql.addCampo("AT.DIGITO_AUTOMACAO");
    sql.addCampo("AT.ASSINA as ASSINA_AT");
    sql.addCampo("PP.PRODUTO_ID");
    sql.addCampo("PP.DESCRICAO_COMPLETA");
    sql.addCampo("PP.DESCRICAO_REDUZIDA");
    sql.addCampo("E.DESCRICAO AS EMBALAGEM");
    sql.addCampo("PP.FABRICACAO_PROPRIA");
    sql.addCampo("IL.TIPO_ALIQUOTA");
    sql.addCampo("IL.ALIQUOTA");
    sql.addCampo("IL.ASSINA as ASSINA_IL");
    sql.addCampo("P.PRECO_VENDA");
    sql.addCampo("P.PRECO_PROMOCAO");
    sql.addCampo("P.PRECO_CLUBE");
    sql.addCampo("P.TIPO_CALCULO");
    sql.addCampo("P.ASSINA as ASSINA_P");
    sql.addCampo("PP.ASSINA as ASSINA_PP");
    sql.addCampo("P.TIPO_CALCULO");
    sql.addCampo("PP.CEST");
    sql.addCampo("PP.CODIGONCM");

    // Both the packaging and the tax rows are restricted to the current store, so price and rate
    // on a line belong to the same store.
    sql.addCampo("P.LOJA", Application.getInstance().getConexaoPrincipal().toString(data.getLoja()), true);
    sql.addCampo("IL.LOJA", Application.getInstance().getConexaoPrincipal().toString(data.getLoja()), true);
    sql.addSort("AT.CODIGO_AUTOMACAO", true);

    rst = Application.getInstance().getConexaoPrincipal().getRecordSet(sql.getSelect());

    // The checks below short-circuit: once one fails, the later ones are skipped and the row
    // counts as unsigned.
    boolean validSig = true;
    while (rst.next()){

      if(validSig){
        validSig = Produto.validSignature(rst.getString("ASSINA_PP"), rst.getString("DESCRICAO_COMPLETA"), rst.getString("DESCRICAO_REDUZIDA"), rst.getLong("PRODUTO_ID"));
      }
      if(validSig){
        validSig = Automacao.validSignature(rst.getString("ASSINA_AT"), rst.getByte("DIGITO_AUTOMACAO"), rst.getLong("CODIGO_AUTOMACAO"));
      }
      if(validSig){
        validSig = EmbalagemLoja.validSignatureImposto(rst.getString("ASSINA_IL"), rst.getDouble("ALIQUOTA"), rst.getString("TIPO_ALIQUOTA"));
      }
      if(validSig){
        validSig = EmbalagemLoja.validSignatureEmbalagem(rst.getString("ASSINA_P"), rst.getDouble("PRECO_CLUBE"), rst.getDouble("PRECO_PROMOCAO"), rst.getDouble("PRECO_VENDA"));
      }

      // The U1 result is the same for every row, so if it fails, every line gets the marked
      // packaging field.
      if(validSig){
        validSig=this.cnpj.isValidado();
      }

      stringBufferAux.append(getEnumBlock().getDescricao());
      stringBufferAux.append(cnpj.getCnpj());
      // The check digit is appended arithmetically: code 789100 with digit 3 gives 7891003,
      // printed as 0000007891003 and passed to format with width 14.
      stringBufferAux.append(format(Funcoes.format(rst.getLong("CODIGO_AUTOMACAO") * 10 + rst.getShort("DIGITO_AUTOMACAO"), "0000000000000"), 14));
      stringBufferAux.append(format(Funcoes.format(rst.getLong("CEST"), "0000000"), 7));
      stringBufferAux.append(format(Funcoes.format(rst.getLong("CODIGONCM"), "00000000"), 8));
      stringBufferAux.append(format(rst.getString("DESCRICAO_COMPLETA"), 50));

      // A failed chain only changes this field, and only when validation is enabled; otherwise the
      // line prints exactly as a valid one.
      if(validSig){
        stringBufferAux.append(format(rst.getString("EMBALAGEM"), 6));
      }
      else{
        if(data.isValidarAssinatura()){
          stringBufferAux.append(format(rst.getString("EMBALAGEM"), 6, "?"));
        }
        else{
          stringBufferAux.append(format(rst.getString("EMBALAGEM"), 6));
        }
      }

      if(tipoCalc.equals("")) {
        stringBufferAux.append(format(rst.getString("TIPO_CALCULO"), 1));
      }else{
        stringBufferAux.append(format(tipoCalc, 1));
      }

      // Own manufacture is written as P, anything else as T.
      if(rst.getBoolean("FABRICACAO_PROPRIA")) {
        stringBufferAux.append("P");
      }
      else {
        stringBufferAux.append("T");
      }

      // Only the first character of the tax type is kept.
      stringBufferAux.append(Funcoes.mid(rst.getString("TIPO_ALIQUOTA"),0,1));
      // Rate and price are shifted two decimals: a rate of 18.0 prints as 1800 and a price of
      // 12.34 as 000000001234.
      stringBufferAux.append(Funcoes.format(rst.getFloat("ALIQUOTA") * 100, "0000"));
      stringBufferAux.append(Funcoes.format(rst.getFloat("PRECO_VENDA") * 100, "000000000000"));
      stringBufferAux.append("\r\n");

      // Resetting here makes each row start the chain afresh; without it, one bad row would mark
      // every following line.
      validSig=true;

    }
    rst.close();

    return stringBufferAux;
  }

   @Override
  public BlockPafEnum getEnumBlock() {
    return BlockPafEnum.P2;
  }

}
