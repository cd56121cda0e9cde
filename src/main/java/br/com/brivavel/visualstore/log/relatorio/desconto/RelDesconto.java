/*
 * Builds a discount report from the cstrel_descontos source, either as a PDF table or as a
 * semicolon-separated CSV download, listing single discount records or totals grouped by day,
 * store, POS, type, user or product. The filter ranges and grouping choice are inherited from
 * RelDescontoData, and getRst turns them into one query that loadDocument, gerarExcel and
 * existeDados all run. While the PDF prints, eventLine swaps raw codes for readable labels. The
 * label lookups (getLoja, getUsuario, getProduto) go through conDataBsp, while the query and store
 * filter use the inherited log connection.
 */
package br.com.brivavel.visualstore.log.relatorio.desconto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParam;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParamData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDesconto extends RelDescontoData
{
  /**
   * Second connection, used only for name and description lookups; the report query itself runs on
   * the connection passed to super.setConexao.
   */
  Conexao conDataBsp = new Conexao();

  public RelDesconto(Conexao conLog, Conexao conDataBsp)
  {
    super.setPageOrientaton(1);
    super.setConexao(conLog);
    // The given connection is handed to this class's own Conexao instance through setConexao
    // rather than replacing the field.
    this.conDataBsp.setConexao(conDataBsp);
    super.setTitulo(getTranslated(EKeyLanguageRelDesconto143.TITLE.getKey()));
  }

  @Override
  protected void loadDocument(Document document)
  {
    try
    {
      // The filter summary is printed before the table so it appears above the data in the
      // document.
      gerarCabecalho();

      // p stays null if the grouping code matches none of the branches below, in which case
      // p.setAlinhamento fails and the catch turns it into the generic report error.
      PdfTable p = null;
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
      {
        // Each setHeader binds a column index to a translated label, width, recordset column name
        // and display pattern. The VALOR column gets a running sum, and addCalculo puts a record
        // count under the product column as the footer.
        p = new PdfTable(this,8);
        p.setHeader(0, getTranslated(EKeyLanguage.TYPE.getKey()), 110, 0,"TIPO","0",(byte) 2);
        p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1,"DATA","dd/MM/yyyy",(byte) 5);
        p.setHeader(2, getTranslated(EKeyLanguage.STORE.getKey()),35, 1,"LOJA","0000",(byte) 2);
        p.setHeader(3, getTranslated(EKeyLanguage.POS.getKey()), 30, 1,"PDV","000",(byte) 2);
        p.setHeader(4, getTranslated(EKeyLanguage.COUPON.getKey()), 40, 1,"CUPOM","000000",(byte) 2);
        p.setHeader(5, getTranslated(EKeyLanguage.USER.getKey()), 120,0,"USUARIO","#####0",(byte) 4);
        p.setHeader(6, getTranslated(EKeyLanguage.PRODUCT.getKey()), 150, 0,"COD_PRODUTO","@ ",(byte) 4);
        p.setHeader(7, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 50, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());
        p.addCalculo(6, Calculo.count(getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey())+": "));

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA)
      {
        p = new PdfTable(this,3);
        p.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1,"DATA","dd/MM/yyyy",(byte) 5);
        // The "registros" column name matches the "count(valor) as registros" alias that getRst
        // produces for every grouped mode.
        p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","#####0",(byte) 3,Calculo.sum());
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
      {
        p = new PdfTable(this,3);
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 250, 0,"LOJA","0000",(byte) 2);
        p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","######0",(byte) 3,Calculo.sum());
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV)
      {
        p = new PdfTable(this,4);
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 250, 0,"LOJA","0000",(byte) 2);
        p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 30, 1,"PDV","000",(byte) 2);
        p.setHeader(2, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","######0",(byte) 3,Calculo.sum());
        p.setHeader(3, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
      {
        p = new PdfTable(this,3);
        p.setHeader(0, getTranslated(EKeyLanguage.TYPE.getKey()), 250, 0,"TIPO","0",(byte) 2);
        p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","######0",(byte) 3,Calculo.sum());
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO)
      {
        p = new PdfTable(this,3);
        p.setHeader(0, getTranslated(EKeyLanguage.USER.getKey()), 250, 0,"USUARIO","#####0",(byte) 4);
        p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","#####0",(byte) 3,Calculo.sum());
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
      {
        p = new PdfTable(this,3);
        // Product codes are shown through eventLine as code plus description, which is why this
        // column is much wider than in the other grouped layouts.
        p.setHeader(0, getTranslated(EKeyLanguage.PRODUCT.getKey()), 350, 0,"cod_produto","0",(byte) 4);
        p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2,"registros","######0",(byte) 3,Calculo.sum());
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2,"VALOR","###,###,##0.00",(byte) 3,Calculo.sum());

      }

      p.setAlinhamento(1);
      IRecordSet rst = getRst();
      // The recordset is closed only after a successful print; an exception here skips rst.close()
      // and goes straight to the catch.
      p.printRecordset(rst);
      rst.close();
    }
    catch (Exception e)
    {
      // The original exception is dropped, so only the fixed message reaches the caller.
      throw new RuntimeException("Erro ao gerar relatório.");
    }

  }

  @Override
  public void gerarExcel(HttpServletResponse response)
  {
    String linha = "";
    PrintWriter saida = null;

    // Clears any headers or buffered output already set on the response before it is switched to a
    // CSV attachment named after the period bounds in ddMMyyyy form.
    response.reset();
    response.setContentType("application/csv");
    response.addHeader("Content-Disposition","filename=RelDesconto" +
        UtilDate.format(getPeriodoIni(), "ddMMyyyy") + "-" +
        UtilDate.format(getPeriodoFim(), "ddMMyyyy") + ".csv;");

    //Pegando a forma de saida de dados do browser
    try
    {
      saida = response.getWriter();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // No recordset has been opened yet, so returning here leaves nothing to close.
      return;
    }

    IRecordSet rst = getRst();
    // This next() already moves to the first row, which is why every block below uses do-while: a
    // plain while would skip that row. An empty result writes only the translated "no items"
    // message, with no header line.
    if (!rst.next())
    {
      saida.print(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_TO_LIST.getKey()));
      rst.close();
      return;
    }

    // gerando o cabeçalho
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
    {
      // Header lines end with a trailing ";" while data lines do not, so each header has one more
      // field than the rows under it.
      linha = getTranslated(EKeyLanguage.TYPE.getKey())+";" +
      getTranslated(EKeyLanguage.DATE.getKey())+";" +
      getTranslated(EKeyLanguage.STORE.getKey())+";" +
      getTranslated(EKeyLanguage.POS.getKey())+";" +
      getTranslated(EKeyLanguage.COUPON.getKey())+";" +
      getTranslated(EKeyLanguage.USER.getKey())+";" +
      getTranslated(EKeyLanguage.PRODUCT.getKey())+";"+
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados

      do
      {
        // The type label comes from getTipo's full description, with a space inserted before any
        // "-001" substring.
        linha = getTipo(rst.getInt("TIPO")).replace("-001"," -001") + ";";
        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
        linha += Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
        linha += Funcoes.format(rst.getLong("PDV"), "000") + ";";
        linha += Funcoes.format(rst.getLong("CUPOM"), "000000") + ";";
        linha += Funcoes.format(rst.getLong("USUARIO"), "#####0") + ";";
        // Unlike the PDF, the CSV uses getProduto's untruncated code-and-description text, and the
        // user column stays a formatted code with no name.
        linha += getProduto(rst.getLong("COD_PRODUTO")) + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    // Each grouping mode writes its own header and loop. All of them read the same cursor, which
    // the matching block has already positioned on its first row.
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA)
    {
      linha = getTranslated(EKeyLanguage.DATE.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        linha = UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
        // Per-group rows take their count from the REGISTROS alias and their total from the summed
        // VALOR column built in getRst.
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
    {
      linha = getTranslated(EKeyLanguage.STORE.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        linha = Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV)
    {
      linha = getTranslated(EKeyLanguage.STORE.getKey())+";" +
      getTranslated(EKeyLanguage.POS.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        // In POS grouping the CSV shows raw formatted store and POS codes, whereas the PDF
        // replaces the store with code and name.
        linha = Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
        linha += Funcoes.format(rst.getLong("PDV"), "000") + ";";
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
    {
      linha = getTranslated(EKeyLanguage.TYPE.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        linha = getTipo(rst.getInt("TIPO")).replace("-001"," -001") + ";";
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO)
    {
      linha = getTranslated(EKeyLanguage.USER.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        linha = Funcoes.format(rst.getLong("USUARIO"), "#####0") + ";";
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
    {
      linha = getTranslated(EKeyLanguage.PRODUCT.getKey())+";" +
      getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
      getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())+";";
      saida.print(linha + "\r\n");
      // Passado os dados
      do
      {
        linha = getProduto(rst.getLong("COD_PRODUTO")) + ";";
        linha += Funcoes.format(rst.getLong("REGISTROS"), "#####0") + ";";
        linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00");
        saida.print(linha + "\r\n");
      }
      while (rst.next());
    }

    rst.close();
  }
  @Override
  protected void eventLine(Object e,final String className)
  {
    // Only PdfTable events are handled. Row values are replaced in place, after they are read and
    // before they are shown, so the Calculo sums still work on the raw numbers.
    if (e instanceof PdfTable)
    {
      PdfTable p = (PdfTable) e;
      long usuario = 0;
      long produto = 0;
      int tipo = 0;
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
      {
        // These casts assume the recordset delivers USUARIO and COD_PRODUTO as Long and TIPO as
        // Integer. Any other type raises ClassCastException here.
        usuario = (Long) p.getValorLinha(5);
        produto = (Long) p.getValorLinha(6);
        tipo = (Integer) p.getValorLinha(0);
        p.setValor(5, getUsuario(usuario));
        // Product text is cut to 35 characters to fit the 150-wide column.
        p.setValor(6, Funcoes.mid(getProduto(produto), 0, 35));
        p.setValor(0, getTipo(tipo));
      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO)
      {
        usuario = (Long) p.getValorLinha(0);
        p.setValor(0, getUsuario(usuario));
      }
      // Store and POS groupings both carry the store in column 0. In POS mode the POS number in
      // column 1 is left as it comes from the query.
      if ((getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) | (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA))
      {
        int loja = (Integer) p.getValorLinha(0);
        p.setValor(0, getLoja(loja));
      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
      {
        tipo = (Integer) p.getValorLinha(0);
        p.setValor(0, getTipo(tipo));
      }
      if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
      {
        produto = (Long) p.getValorLinha(0);
        p.setValor(0, getProduto(produto));
      }
    }
  }
  private String getLoja(int loja)
  {
    // A new helper is built for every call, so each printed row does its own lookup against
    // conDataBsp, with no caching.
    AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
    // The label is the store code formatted with "0000", then " - ", then the store name.
    return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
  }
  private String getUsuario(long usuario)
  {
    AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
    String nome = obj.getOperadorNome(usuario);
    // A user with no registered name is shown only as the code formatted with "000000". Otherwise
    // the code is followed by "-" and at most the first 25 characters of the name.
    if (nome.equals(""))
      return Funcoes.format(usuario, "000000");
    else
      return Funcoes.format(usuario, "000000") + "-" +
          Funcoes.mid(nome, 0, 25);
  }
  private String getTipo(final int tipo)
  {
    TipoDescontoParamData tipoDescontoParam = null;
    try
    {
      // Any exception during the lookup falls back to the Builder's not-found parameter, so this
      // method still returns a description for unknown codes.
      tipoDescontoParam = AutomacaoAuxiliar.getTipoDescontoParam(tipo);
    }
    catch(Exception e)
    {
      tipoDescontoParam= new TipoDescontoParam.Builder().getNotFound(this);
    }
    return tipoDescontoParam.getFullDescricao();
  }
  private String getProduto(long cod)
  {
    String descricao = "";
    // A code of zero or less stands for a discount on the whole sale. It gets the fixed
    // "00000000-" prefix, which has the same width as the eight-digit code prefix used in the else
    // branch.
    if (cod <= 0)
    {
      return "00000000-" + getTranslated(EKeyLanguage.DISCOUNT_ON_THE_TOTAL.getKey());
    }
    else
    {
      AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
      // The description is trimmed before the empty check, so a description of only blanks also
      // falls back to the "product not registered" label.
      descricao = obj.getDescProduto(cod).trim();
      if (descricao.equals(""))
        descricao = getTranslated(EKeyLanguage.PRODUCT_NOT_REGISTERED.getKey());
      return Funcoes.format(cod, "00000000") + "-" + descricao;
    }
  }

  private IRecordSet getRst()
  {
    SQLCreator sql = new SQLCreator("cstrel_descontos");
    Conexao con = super.getConexao();
    // The store filter helper is built on the log connection, not on conDataBsp.
    AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO)
    {
      // Every grouped mode selects the same columns and fills the dimensions it does not group by
      // with the constant 0. Each row therefore carries loja, pdv, cupom, usuario, cod_produto,
      // tipo, registros and valor, and only the grouped column holds a real value.
      sql.addCampo("0 as loja");
      sql.addCampo("0 as pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("0 as usuario");
      sql.addCampo("cod_produto");
      sql.addCampo("0 as tipo");
      // registros counts rows with a non-null valor, and valor becomes the group's sum.
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("cod_produto");
      sql.addSort("cod_produto", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA)
    {
      sql.addCampo("data");
      sql.addCampo("0 as loja");
      sql.addCampo("0 as pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("0 as usuario");
      sql.addCampo("0 as cod_produto");
      sql.addCampo("0 as tipo");
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("data");
      sql.addSort("data", true);
      sql.addSort("loja", true);
      sql.addSort("pdv", true);
      sql.addSort("cupom", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_USUARIO)
    {
      sql.addCampo("0 as loja");
      sql.addCampo("0 as pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("usuario");
      sql.addCampo("0 as cod_produto");
      sql.addCampo("0 as tipo");
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("usuario");
      sql.addSort("usuario", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
    {
      sql.addCampo("loja");
      sql.addCampo("0 as pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("0 as usuario");
      sql.addCampo("0 as cod_produto");
      sql.addCampo("0 as tipo");
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("loja");
      sql.addSort("loja", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV)
    {
      sql.addCampo("loja");
      sql.addCampo("pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("0 as usuario");
      sql.addCampo("0 as cod_produto");
      sql.addCampo("0 as tipo");
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("loja");
      sql.addGroupBy("pdv");
      sql.addSort("loja", true);
      sql.addSort("pdv", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO)
    {
      sql.addCampo("0 as loja");
      sql.addCampo("0 as pdv");
      sql.addCampo("0 as cupom");
      sql.addCampo("0 as usuario");
      sql.addCampo("0 as cod_produto");
      sql.addCampo("tipo");
      sql.addCampo("count(valor) as registros");
      sql.addCampo("sum(valor) as valor");
      sql.addGroupBy("tipo");
      sql.addSort("tipo", true);
    }
    if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM)
    {
      // Ungrouped mode returns every source column, ordered by date, store, POS and coupon so that
      // lines of one coupon stay together.
      sql.addCampo("*");
      sql.addSort("data", true);
      sql.addSort("loja", true);
      sql.addSort("pdv", true);
      sql.addSort("cupom", true);
    }
    // Each range is inclusive on both ends, and the bounds are rendered as SQL literals by
    // con.toString.
    sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
    sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
    sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
    sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");
    sql.addCampo("pdv", con.toString(getPdvIni()), true, ">=");
    sql.addCampo("pdv", con.toString(getPdvFim()), true, "<=");
    // usuario is cast to int so the user range compares numerically; this requires every stored
    // usuario value to be castable.
    sql.addCampo("cast(usuario as int)", con.toString(getUsuarioIni()), true, ">=");
    sql.addCampo("cast(usuario as int)", con.toString(getUsuarioFim()), true, "<=");

    // A type of zero or less adds no type condition, so all discount types are included;
    // gerarCabecalho shows the same case as "all".
    if (getTipo() > 0)
    {
      sql.addCampo("tipo", con.toString(getTipo()), true);
    }

    // Acrescentando o filtro de loja do usuario
    String filtro = aux.getFiltroLoja("loja", getUsuario());
    if (!filtro.equals(""))
    {
      // The store restriction is appended as a ready-made condition with empty value and operator.
      // When the user has no restriction it returns an empty string and nothing is added.
      sql.addCampo(filtro, "", true, "");
    }

    return con.getRecordSet(sql.getSelect());
  }
  /**
   * Runs the full report query only to test whether it yields at least one row, then closes it.
   */
  public boolean existeDados()
  {
    IRecordSet rst = getRst();
    boolean existe = rst.next();
    rst.close();
    return existe;
  }

  public void gerarCabecalho()
  {
    try
    {
      AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
      // Filters are cleared first so that calling this more than once does not repeat the header
      // lines.
      super.clearFiltros();
      // The grouping description map is keyed by the grouping code as a string, and the label it
      // returns is translated again before display.
      super.addFiltro(lblAgrupamento + getTranslated(getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento()))));
      super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
      super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador +Funcoes.format(getLojaFim(), "0000"));
      super.addFiltro(lblUsuario + Funcoes.format(getUsuarioIni(), "000000") + lblSeparador + Funcoes.format(getUsuarioFim(), "000000"));
      super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));
      if (getTipo() > 0)
        super.addFiltro(lblTipo + getTipo(getTipo()));
      else
       super.addFiltro(lblTipo + lblTodos);
      // The user's allowed stores are listed only when getFiltroLojasString returns something
      // non-empty, matching the query-side store filter in getRst.
      String filtro = aux.getFiltroLojasString(getUsuario());

      if (!filtro.equals(""))
        addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey())+": " + filtro);
      super.printFiltros();
    }
    catch (Exception e)
    {
      // Any failure is only printed, so the report goes on with whatever filter lines were added
      // before the error and printFiltros is skipped.
      e.printStackTrace();
    }
  }


}
