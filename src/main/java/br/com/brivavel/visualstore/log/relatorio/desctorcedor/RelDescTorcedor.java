/*
 * Builds a discount report from discount rows joined to coupon totals, products, suppliers,
 * packaging and the generic record that carries the customer CPF, and outputs it either as a PDF
 * table or as a semicolon-separated CSV stream. Filter values (store, date and POS ranges,
 * supplier, model, report type) are inherited from RelDescTorcedorData and must be set before
 * loadDocument or gerarExcel runs. Both outputs read the same query from getRst and differ only in
 * layout. Report type 1 lists rows store-first with grand totals of price and discount. Any other
 * type orders rows by supplier and adds a subtotal per supplier plus an overall total that
 * includes quantity.
 */
package br.com.brivavel.visualstore.log.relatorio.desctorcedor;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDescTorcedor extends RelDescTorcedorData
{
  /**
   * Wraps the second connection passed to the constructor; its only use is to back aux.
   */
  Conexao conBsp = new Conexao();
  /**
   * Reset at the start of loadDocument; printItens stores a failure's message here instead of
   * throwing, so the PDF is still closed with the rows already added.
   */
  public Erros objerro = new Erros();
  /**
   * Looks up the supplier name shown in the header filter line, using the conBsp connection.
   */
  AutomacaoAuxiliar aux;

  /**
   * @param conLog
   * @param conDataBsp
   */
  public RelDescTorcedor(Conexao conLog, Conexao conDataBsp)
  {
    super.setPageOrientaton(1);
    // conLog becomes the report's main connection, the one getRst queries and uses to turn filter
    // values into SQL literals; conDataBsp only feeds the supplier lookup.
    super.setConexao(conLog);
    this.conBsp.setConexao(conDataBsp);
    this.aux = new AutomacaoAuxiliar(this.conBsp);
    super.setTitulo(getTranslated(EKeyLanguageRelDescSocioTorcedor.TITLE.getKey()));
  }

  /**
   * Metodo: loadDocument Cria a instância do Documento(.PDF)
   * 
   * @param document
   */
  protected void loadDocument(Document document)
  {
    try
    {
      // The filter lines are printed before the table is created, so they appear above the column
      // headers.
      gerarCabecalho();
      PdfTable p = null;
      objerro.inicializar();
      // Eleven columns, indices 0 to 10; every setValor call below and the semicolon offsets in
      // the CSV methods depend on this column order.
      p = new PdfTable(this, 11);
      p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
      p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 55, 1);
      p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 30, 1);
      p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 35, 2);
      p.setHeader(4, getTranslated(EKeyLanguage.IDENTIFICATION_CPF.getKey()), 70, 1);
      p.setHeader(5, getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()), 75, 2);
      p.setHeader(6, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 185, 0);
      p.setHeader(7, getTranslated(EKeyLanguage.PROVIDER.getKey()), 110, 0);
      p.setHeader(8, getTranslated(EKeyLanguage.QUANTITY.getKey()), 70, 2);
      p.setHeader(9, getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 50, 2);
      p.setHeader(10, getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 50, 2);

      // The header row goes out first, rows and totals are added by printItens, and printTable is
      // called only after all of them.
      p.printHeader();
      p.setAlinhamento(1);
      printItens(p);
      p.printTable();

    }
    catch (Exception e)
    {
      // Any exception reaching this point, mostly from the header or table setup since printItens
      // catches its own, surfaces to the caller as an unchecked exception with a fixed message.
      throw new RuntimeException("Erro ao gerar relatório.");
    }

  }

  /**
   * Imprime os itens do Relatório
   * 
   * @param p
   */
  private void printItens(PdfTable p)
  {
    try
    {
      // The supplier grouping in the else branch depends on getRst sorting by p.fornecedor first
      // when the report type is not 1.
      IRecordSet rst = getRst();
      if (getTipoRelatorio() == 1)
      {
        String embalagem = "";
        double precoTotal = 0;
        double desconto = 0;
        // Set on the first row read; if it stays false a notice is printed in place of the totals.
        boolean existeitem = false;
        while (rst.next())
        {
          existeitem = true;
          p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
          p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
          p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
          p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000"));
          p.setValor(4, rst.getString("CPF"));
          p.setValor(5, Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "000000000000") + "-"
              + Funcoes.format(rst.getDouble("DIG_AUTOMACAO"), "0"));
          p.setValor(6, rst.getString("PRODUTO"));
          // descemb comes from min(e.descricao) over the packaging left join; a blank value falls
          // back to "UN", so a quantity of 2 with no description prints as the formatted 2
          // followed by "-UN".
          embalagem = rst.getString("descemb").trim();
          if (embalagem.equals(""))
          {
            embalagem = "UN";
          }
          // The supplier column is tested as text; a non-blank code prints as "code-company name",
          // otherwise "0-" plus the not-registered text.
          if (!rst.getString("FORNECEDOR").trim().equals(""))
          {
            p.setValor(7, Funcoes.format(rst.getLong("FORNECEDOR"), "0") + "-" + rst.getString("razaosocial"));
          }
          else
          {
            p.setValor(7, "0-" + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
          }
          p.setValor(8, Funcoes.format(rst.getDouble("QTDE_TOTAL"), "#####,###,##0.00") + "-" + embalagem);
          p.setValor(9, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));
          p.setValor(10, Funcoes.format(rst.getDouble("DESCONTO_TOTAL"), "#####,###,##0.00"));
          p.printLine();
          // Only price and discount are summed in this layout, which is why printTotais has no
          // quantity cell.
          precoTotal += rst.getDouble("PRECO_TOTAL");
          desconto += rst.getDouble("DESCONTO_TOTAL");
        }
        if (!existeitem)
        {
          for (int x = 0; x < 11; x++)
          {
            p.setValor(0, " ");
          }
          // With no rows, a line, then the no-information notice in the description column, then a
          // line with a blank description are printed, and the return skips printTotais.
          p.printLine();
          p.setValor(6, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
          p.printLine();
          p.setValor(6, " ");
          p.printLine();
          return;
        }
        printTotais(p, precoTotal, desconto);
      }
      else
      {
        // -1 means "no supplier group open yet"; it also tells the code after the loop whether any
        // row was read.
        int fornecedor = -1;
        String embalagem = "";
        double quantidade = 0;
        double precoTotal = 0;
        double descontoTotal = 0;
        double quantidadeGeral = 0;
        double precoTotalGeral = 0;
        double descontoTotalGeral = 0;
        while (rst.next())
        {
          // A change of supplier code closes the previous group; for suppliers 10, 10, 20 the
          // subtotal of the two supplier-10 rows is printed just before the first supplier-20 row.
          if (fornecedor != rst.getInt("FORNECEDOR"))
          {
            if (fornecedor != -1)
            {
              // The finished group's sums are folded into the overall totals before being reset
              // for the next supplier.
              quantidadeGeral += quantidade;
              precoTotalGeral += precoTotal;
              descontoTotalGeral += descontoTotal;
              // setValores("") is called before only columns 7 to 10 are filled, so the other
              // cells of the subtotal row are built from that value.
              p.setValores("");
              p.setValor(7, getTranslated(EKeyLanguage.PROVIDER_TOTAL.getKey()) + ":");
              p.setValor(8, Funcoes.format(quantidade, "#####,###,##0.00"));
              p.setValor(9, Funcoes.format(precoTotal, "#####,###,##0.00"));
              p.setValor(10, Funcoes.format(descontoTotal, "#####,###,##0.00"));
              p.printLine();
              quantidade = 0;
              precoTotal = 0;
              descontoTotal = 0;
            }
          }
          // Same call before each detail row, so every cell of the row starts from that value
          // before being set below.
          p.setValores("");
          p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
          p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
          p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
          p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000"));
          p.setValor(4, rst.getString("CPF"));
          p.setValor(5, Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "000000000000") + "-"
              + Funcoes.format(rst.getDouble("DIG_AUTOMACAO"), "0"));
          p.setValor(6, rst.getString("PRODUTO"));
          embalagem = rst.getString("descemb").trim();
          if (embalagem.equals(""))
          {
            embalagem = "UN";
          }
          if (!rst.getString("FORNECEDOR").trim().equals(""))
          {
            p.setValor(7, Funcoes.format(rst.getLong("FORNECEDOR"), "0") + "-" + rst.getString("razaosocial"));
          }
          else
          {
            p.setValor(7, "0-" + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
          }
          p.setValor(8, Funcoes.format(rst.getDouble("QTDE_TOTAL"), "#####,###,##0.00") + "-" + embalagem);
          p.setValor(9, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));
          p.setValor(10, Funcoes.format(rst.getDouble("DESCONTO_TOTAL"), "#####,###,##0.00"));
          p.printLine();
          // Quantity is summed here as well, unlike the type 1 branch, because the supplier
          // subtotal and the overall total both show a quantity.
          quantidade += rst.getDouble("QTDE_TOTAL");
          precoTotal += rst.getDouble("PRECO_TOTAL");
          descontoTotal += rst.getDouble("DESCONTO_TOTAL");
          // Stored after the row is printed, so the next row's code is compared against this one.
          fornecedor = rst.getInt("FORNECEDOR");
        }
        // The last group is never closed by a supplier change inside the loop, so its subtotal is
        // printed here; fornecedor still at -1 means the query returned no rows.
        if (fornecedor != -1)
        {
          quantidadeGeral += quantidade;
          precoTotalGeral += precoTotal;
          descontoTotalGeral += descontoTotal;
          p.setValores("");
          p.setValor(7, getTranslated(EKeyLanguage.PROVIDER_TOTAL.getKey()) + ":");
          p.setValor(8, Funcoes.format(quantidade, "#####,###,##0.00"));
          p.setValor(9, Funcoes.format(precoTotal, "#####,###,##0.00"));
          p.setValor(10, Funcoes.format(descontoTotal, "#####,###,##0.00"));
          p.printLine();
          // Overall totals are printed only when at least one group was printed.
          printTotaisSinteticos(p, quantidadeGeral, precoTotalGeral, descontoTotalGeral);
        }
        else
        {
          for (int x = 0; x < 11; x++)
          {
            p.setValor(0, " ");
          }
          p.printLine();
          p.setValor(6, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
          p.printLine();
          p.setValor(6, " ");
          p.printLine();
          return;
        }
      }
    }
    catch (Exception e)
    {
      // Only the message is kept in objerro; loadDocument then prints whatever rows were added
      // before the failure.
      objerro.gerarErro(e.getMessage());
    }
  }

  /**
   * Imprime os totais gerais do relatório analítico
   * 
   * @param p
   * @param precoTotal
   * @param descontos
   */
  private void printTotais(PdfTable p, double precoTotal, double descontos)
  {
    // Style 1 is set for the blank separator line and the total line and set back to -1
    // afterwards; the two calls must stay paired or later rows keep the style.
    p.fonte.setStyle(1);
    p.setValores(" ");
    p.printLine();
    // The label sits in the quantity column (8) because this layout has no quantity total, leaving
    // columns 9 and 10 for price and discount.
    p.setValor(8, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
    p.setValor(9, Funcoes.format(precoTotal, "#####,###,##0.00"));
    p.setValor(10, Funcoes.format(descontos, "#####,###,##0.00"));
    p.printLine();
    p.fonte.setStyle(-1);
  }

  /**
   * Imprime os totais sinteticos
   * 
   * @param p
   * @param quantidade
   * @param precoTotal
   * @param descontoTotal
   */
  private void printTotaisSinteticos(PdfTable p, double quantidade, double precoTotal, double descontoTotal)
  {
    // Same style pairing as printTotais; here the label moves to the supplier column (7) because
    // column 8 carries the summed quantity.
    p.fonte.setStyle(1);
    p.setValores(" ");
    p.printLine();
    p.setValor(7, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
    p.setValor(8, Funcoes.format(quantidade, "#####,###,##0.00"));
    p.setValor(9, Funcoes.format(precoTotal, "#####,###,##0.00"));
    p.setValor(10, Funcoes.format(descontoTotal, "#####,###,##0.00"));
    p.printLine();
    p.fonte.setStyle(-1);
  }

  /**
   * Retorna os dados necessários para a impressão do relatório ou a exportação
   * da para a planilha
   * 
   * @return
   */
  private IRecordSet getRst()
  {
    // Model 2 reads item_desconto and any other value reads desconto_detalhe; both are aliased d,
    // so both tables must provide every d column used below.
    String tabelas = "desconto_detalhe";
    if (this.getModelo() == 2)
    {
      tabelas = "item_desconto";
    }
    // total_cupom is an inner join, so discount rows without a matching coupon total are dropped.
    // Products, the generic record with subtype 20 (source of the CPF text), suppliers and
    // packaging are left joins, so a row missing any of them is still listed.
    tabelas = tabelas + " d" + " INNER JOIN total_cupom c ON c.loja = d.loja AND "
        + " c.data = d.data AND c.evento_cupom = d.evento_cupom " + " AND c.evento_nsu = d.evento_nsu " + " and c.num_pdv = d.num_pdv " + " LEFT JOIN produtos p ON d.cod_interno  = p.produto_id "
        + " LEFT JOIN generico g ON c.loja = g.loja AND c.data = g.data AND c.evento_cupom = g.evento_cupom and c.NUM_PDV = g.NUMEROPDV " + " AND c.evento_nsu   = g.evento_nsu AND g.subtipo = 20"
        + " LEFT JOIN fornecedores f ON p.fornecedor  = f.codigo " + " LEFT JOIN embalagem e ON d.cod_interno  = e.produto_id" + " and d.sequencia = e.sequencia  ";
    SQLCreator sql = new SQLCreator(tabelas);
    sql.addCampo("d.loja");
    sql.addCampo("d.data");
    sql.addCampo("d.num_pdv");
    sql.addCampo("d.num_cupom");
    sql.addCampo("g.texto AS CPF");
    sql.addCampo("d.cod_automacao");
    sql.addCampo("d.dig_automacao");
    sql.addCampo("d.cod_interno");
    sql.addCampo("d.sequencia");
    sql.addCampo("p.descricao_reduzida AS PRODUTO");
    sql.addCampo("p.fornecedor");
    // Packaging and supplier-name columns are wrapped in min() so they can be selected without
    // being grouped; when several packaging rows match, only the smallest value is kept.
    sql.addCampo("min(e.qtd_produto) as qtdemb");
    sql.addCampo("min(e.descricao) as descemb");
    sql.addCampo("min(f.razaosocial) as razaosocial");
    sql.addCampo("sum(d.quantidade) AS QTDE_TOTAL");
    sql.addCampo("sum(d.preco_total) AS PRECO_TOTAL");
    sql.addCampo("sum(d.desconto) AS DESCONTO_TOTAL");
    // Each four-argument addCampo adds a filter instead of a selected column; ranges are inclusive
    // on both ends, so stores 1 to 5 include stores 1 and 5.
    sql.addCampo("d.loja", getConexao().toString(this.getLojaIni()), true, ">=");
    sql.addCampo("d.loja", getConexao().toString(this.getLojaFim()), true, "<=");
    sql.addCampo("d.data", getConexao().toString(this.getDataIni()), true, ">=");
    sql.addCampo("d.data", getConexao().toString(this.getDataFim()), true, "<=");
    sql.addCampo("d.num_pdv", getConexao().toString(this.getPdvIni()), true, ">=");
    sql.addCampo("d.num_pdv", getConexao().toString(this.getPdvFim()), true, "<=");
    // A supplier of 0 or less means no supplier filter.
    if (this.getFornecedor() > 0)
    {
      sql.addCampo("p.fornecedor", getConexao().toString(this.getFornecedor()), true, "=");
    }
    // Only rows whose cancelado value equals 0 are read.
    sql.addCampo("d.cancelado", getConexao().toString(0), true, "=");
    // The parameter picks the product types: "3" selects types 5 and 9, "2" selects type 5, and
    // any other value, a null, or a failed lookup selects type 9.
    String tipo_produto = "1";
    try
    {
      tipo_produto = Application.getInstance().getParametro("GERAL.TIPORELDESCTORCEDOR");
      if (tipo_produto == null)
      {
        tipo_produto = "1";
      }
    }
    catch (Exception e)
    {
      tipo_produto = "1";
    }
    if (tipo_produto.equals("3"))
    {
      sql.addCampo("d.tipo_produto", "(5,9)", true, " in ");
    }
    else if (tipo_produto.equals("2"))
    {
      sql.addCampo("d.tipo_produto", "(5)", true, " in ");
    }
    else
    {
      sql.addCampo("d.tipo_produto", "(9)", true, " in ");
    }
    // Both branches group by the same columns; only the sort order differs, store-first for type 1
    // and supplier-first otherwise, which is what the supplier break logic relies on.
    if (getTipoRelatorio() == 1)
    {
      sql.addGroupBy("d.loja");
      sql.addGroupBy("d.data");
      sql.addGroupBy("d.num_pdv");
      sql.addGroupBy("d.num_cupom");
      sql.addGroupBy("d.cod_automacao");
      sql.addGroupBy("d.dig_automacao");
      sql.addGroupBy("d.cod_interno");
      sql.addGroupBy("d.sequencia");
      sql.addGroupBy("p.descricao_reduzida");
      sql.addGroupBy("p.fornecedor");
      sql.addGroupBy("g.texto");
      sql.addSort("d.loja", true);
      sql.addSort("d.data", true);
      sql.addSort("d.num_pdv", true);
      sql.addSort("d.num_cupom", true);
      sql.addSort("d.cod_automacao", true);
      sql.addSort("d.dig_automacao", true);
      sql.addSort("d.cod_interno", true);
      sql.addSort("d.sequencia", true);
      sql.addSort("p.descricao_reduzida", true);
      sql.addSort("p.fornecedor", true);
      sql.addSort("g.texto", true);
    }
    else
    {
      sql.addGroupBy("d.loja");
      sql.addGroupBy("d.data");
      sql.addGroupBy("d.num_pdv");
      sql.addGroupBy("d.num_cupom");
      sql.addGroupBy("g.texto");
      sql.addGroupBy("d.cod_automacao");
      sql.addGroupBy("d.dig_automacao");
      sql.addGroupBy("d.cod_interno");
      sql.addGroupBy("d.sequencia");
      sql.addGroupBy("p.descricao_reduzida");
      sql.addGroupBy("p.fornecedor");
      sql.addSort("p.fornecedor", true);
      sql.addSort("d.loja", true);
      sql.addSort("d.data", true);
      sql.addSort("d.num_pdv", true);
      sql.addSort("d.num_cupom", true);
      sql.addSort("d.cod_automacao", true);
      sql.addSort("d.dig_automacao", true);
      sql.addSort("d.cod_interno", true);
      sql.addSort("d.sequencia", true);
      sql.addSort("p.descricao_reduzida", true);
      sql.addSort("g.texto", true);
    }
    return getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
  }

  /**
   * Monta e imprime as linhas de filtro do cabeçalho
   */
  public void gerarCabecalho()
  {
    try
    {
      // Filters are cleared first so lines from an earlier call are not kept.
      super.clearFiltros();
      // Primeira linha do cabecalho
      super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(this.getLojaIni(), "0000") + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
          + Funcoes.format(this.getLojaFim(), "0000"));
      // Segunda linha do cabecalho
      super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
          + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
      // Terceira linha do cabecalho
      super.addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(this.getPdvIni(), "000") + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
          + Funcoes.format(this.getPdvFim(), "000"));
      // Quarta linha do cabecalho
      if (this.getFornecedor() > 0)
      {
        // The supplier line appears only when a specific supplier is filtered; its name is looked
        // up through aux.
        super.addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey()) + ": " + aux.getFornecedorRse(this.getFornecedor()));
      }
      // Quinta linha do cabecalho
      if (this.getModelo() == 1)
      {
        // Model 1 is labelled as a finisher or subtotal discount and any other model as a direct
        // item discount.
        super.addFiltro(getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ":" + getTranslated(EKeyLanguageRelDescSocioTorcedor.FINISHER_OR_SUBTOTAL.getKey()));
      }
      else
      {
        super.addFiltro(getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ":" + getTranslated(EKeyLanguageRelDescSocioTorcedor.DIRECT_ON_THE_ITEM.getKey()));
      }
      // Sexta linha do cabecalho
      super.addFiltro(getTranslated(EKeyLanguage.REPORT.getKey()) + ": "
          + ((this.getTipoRelatorio() == 1) ? getTranslated(EKeyLanguage.ANALYTICAL.getKey()) : getTranslated(EKeyLanguage.SYNTHETIC.getKey())));
      // Exceptions are printed and swallowed, so loadDocument goes on to build the table even if
      // the filter lines failed.
      super.printFiltros();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Exportação para Excel
   * 
   * @param response
   */
  public void gerarExcel(HttpServletResponse response)
  {
    try
    {
      // Resetting the response drops anything buffered before, so the CSV is the whole body; the
      // file name carries the current date and time from two now() calls.
      response.reset();
      response.setContentType("application/csv");
      response.addHeader("Content-Disposition", "filename=RelDescSocioTorc_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
      PrintWriter saida = response.getWriter();
      String linha = "";
      IRecordSet rst = getRst();
      if (getTipoRelatorio() == 1)
      {
        String embalagem = "";
        double precoTotal = 0;
        double desconto = 0;
        boolean existeitem = false;
        // The CSV starts with a two-cell title line and a column header line, but it has none of
        // the PDF's filter lines.
        linha = getTranslated(EKeyLanguage.DISCOUNT_REPORT.getKey()) + ";" + getTranslated(EKeyLanguage.SEASON_TICKET_HOLDER.getKey());
        saida.print(linha + "\r\n");
        linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";" + getTranslated(EKeyLanguage.POS.getKey()) + ";"
            + getTranslated(EKeyLanguage.COUPON.getKey()) + ";" + getTranslated(EKeyLanguage.IDENTIFICATION_CPF.getKey()) + ";" + getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()) + ";"
            + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";" + getTranslated(EKeyLanguage.PROVIDER.getKey()) + ";" + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";"
            + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";" + getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey());
        saida.print(linha + "\r\n");
        while (rst.next())
        {
          existeitem = true;
          linha = Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
          linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
          linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
          linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
          // A null CPF from the left join prints as the text "null" through string concatenation.
          linha += rst.getString("CPF") + ";";
          linha += Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "000000000000") + "-" + Funcoes.format(rst.getDouble("DIG_AUTOMACAO"), "0") + ";";
          linha += rst.getString("PRODUTO") + ";";
          embalagem = rst.getString("descemb").trim();
          if (embalagem.equals(""))
          {
            embalagem = "UN";
          }
          if (!rst.getString("FORNECEDOR").trim().equals(""))
          {
            linha += Funcoes.format(rst.getLong("FORNECEDOR"), "0") + "-" + rst.getString("razaosocial") + ";";
          }
          else
          {
            linha += "0-" + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + ";";
          }
          linha += Funcoes.format(rst.getDouble("QTDE_TOTAL"), "#####,###,##0.00") + "-" + embalagem + ";";
          linha += Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00") + ";";
          // Each detail row ends with a trailing ";", one more separator than the header row has.
          linha += Funcoes.format(rst.getDouble("DESCONTO_TOTAL"), "#####,###,##0.00") + ";";
          saida.print(linha + "\r\n");
          precoTotal += rst.getDouble("PRECO_TOTAL");
          desconto += rst.getDouble("DESCONTO_TOTAL");
        }
        // With no rows, an empty line is written, then the no-information notice in the third
        // field; the return skips the totals.
        if (!existeitem)
        {
          linha = "";
          saida.print(linha + "\r\n");
          linha += ";;" + getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()) + ";";
          saida.print(linha + "\r\n");
          return;
        }
        printTotaisExcel(saida, precoTotal, desconto);
      }
      else
      {
        int fornecedor = -1;
        String embalagem = "";
        double quantidade = 0;
        double precoTotal = 0;
        double descontoTotal = 0;
        double quantidadeGeral = 0;
        double precoTotalGeral = 0;
        double descontoTotalGeral = 0;
        linha = getTranslated(EKeyLanguage.DISCOUNT_REPORT.getKey()) + ";" + getTranslated(EKeyLanguage.SEASON_TICKET_HOLDER.getKey());
        saida.print(linha + "\r\n");
        linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";" + getTranslated(EKeyLanguage.POS.getKey()) + ";"
            + getTranslated(EKeyLanguage.COUPON.getKey()) + ";" + getTranslated(EKeyLanguage.IDENTIFICATION_CPF.getKey()) + ";" + getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()) + ";"
            + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";" + getTranslated(EKeyLanguage.PROVIDER.getKey()) + ";" + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";"
            + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";" + getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey());
        saida.print(linha + "\r\n");
        while (rst.next())
        {
          if (fornecedor != rst.getInt("FORNECEDOR"))
          {
            if (fornecedor != -1)
            {
              quantidadeGeral += quantidade;
              precoTotalGeral += precoTotal;
              descontoTotalGeral += descontoTotal;
              // Seven empty fields place the label under the supplier header, so the quantity,
              // price and discount sums fall under their own headers.
              linha = ";;;;;;;" + getTranslated(EKeyLanguage.PROVIDER_TOTAL.getKey()) + ":;";
              linha += Funcoes.format(quantidade, "#####,###,##0.00") + ";";
              linha += Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
              linha += Funcoes.format(descontoTotal, "#####,###,##0.00") + ";";
              saida.print(linha + "\r\n");
              quantidade = 0;
              precoTotal = 0;
              descontoTotal = 0;
            }
          }
          linha = Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
          linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
          linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
          linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
          linha += rst.getString("CPF") + ";";
          linha += Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "000000000000") + "-" + Funcoes.format(rst.getDouble("DIG_AUTOMACAO"), "0") + ";";
          linha += rst.getString("PRODUTO") + ";";
          embalagem = rst.getString("descemb").trim();
          if (embalagem.equals(""))
          {
            embalagem = "UN";
          }
          if (!rst.getString("FORNECEDOR").trim().equals(""))
          {
            linha += Funcoes.format(rst.getLong("FORNECEDOR"), "0") + "-" + rst.getString("razaosocial") + ";";
          }
          else
          {
            linha += "0-" + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + ";";
          }
          linha += Funcoes.format(rst.getDouble("QTDE_TOTAL"), "#####,###,##0.00") + "-" + embalagem + ";";
          linha += Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00") + ";";
          linha += Funcoes.format(rst.getDouble("DESCONTO_TOTAL"), "#####,###,##0.00") + ";";
          saida.print(linha + "\r\n");
          quantidade += rst.getDouble("QTDE_TOTAL");
          precoTotal += rst.getDouble("PRECO_TOTAL");
          descontoTotal += rst.getDouble("DESCONTO_TOTAL");
          // Stored after the row is written, so the next row's supplier is compared against it.
          fornecedor = rst.getInt("FORNECEDOR");
        }
        // Closes the last supplier group, which no supplier change inside the loop closes, before
        // writing the overall totals.
        if (fornecedor != -1)
        {
          quantidadeGeral += quantidade;
          precoTotalGeral += precoTotal;
          descontoTotalGeral += descontoTotal;
          linha = ";;;;;;;" + getTranslated(EKeyLanguage.PROVIDER_TOTAL.getKey()) + ":;";
          linha += Funcoes.format(quantidade, "#####,###,##0.00") + ";";
          linha += Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
          linha += Funcoes.format(descontoTotal, "#####,###,##0.00") + ";";
          saida.print(linha + "\r\n");
          printTotaisSinteticosExcel(saida, quantidadeGeral, precoTotalGeral, descontoTotalGeral);
        }
        else
        {
          linha = "";
          saida.print(linha + "\r\n");
          linha += ";;" + getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()) + ";";
          saida.print(linha + "\r\n");
          return;
        }
      }
    }
    catch (Exception e)
    {
      // Exceptions are printed and swallowed; the response may then contain only part of the CSV.
      e.printStackTrace();
    }
  }

  /**
   * @param saida
   * @param precoTotal
   * @param descontos
   */
  private void printTotaisExcel(PrintWriter saida, double precoTotal, double descontos)
  {
    String linha = "";
    saida.print(linha + "\r\n");
    // An empty line, then eight empty fields place the label under the quantity header, leaving
    // price and discount under their own headers.
    linha = ";;;;;;;;" + getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":;";
    linha += Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
    linha += Funcoes.format(descontos, "#####,###,##0.00") + ";";
    saida.print(linha + "\r\n");
  }

  /**
   * Writes an empty line and then the synthetic overall totals; seven empty fields place the label
   * under the supplier header, so quantity, price and discount fall under their headers.
   */
  private void printTotaisSinteticosExcel(PrintWriter saida, double quantidade, double precoTotal, double descontoTotal)
  {
    String linha = "";
    saida.print(linha + "\r\n");
    linha = ";;;;;;;" + getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":;";
    linha += Funcoes.format(quantidade, "#####,###,##0.00") + ";";
    linha += Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
    linha += Funcoes.format(descontoTotal, "#####,###,##0.00") + ";";
    saida.print(linha + "\r\n");
  }

  /**
   * Sempre indica que existem dados para a geracao do relatorio
   * 
   * @return
   */
  public boolean existeDados()
  {
    // Returns true whatever the query would return; an empty result is handled by the notice rows
    // in printItens and gerarExcel.
    return true;
  }

  /**
   * Serve para testar o Relatório a partir de uma chamada direta
   * 
   * @param args
   */
  public static void main(final String args[])
  {
    // Configura o application
    Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
    // initialize reads the configuration file named just above and must run before getInstance
    // supplies the connections.
    Application.initialize();
    // The log connection becomes the report's query connection and the main connection backs the
    // supplier lookup, matching the constructor's parameter order.
    RelDescTorcedor relatorio = new RelDescTorcedor(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
    relatorio.setDataIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
    relatorio.setDataIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
    relatorio.usuario = 1;
  }
}
