/*
 * Compares the store's produtos.mdb with one other daily product file chosen by the day flags, and
 * prints a six-column PDF table of products whose price or promotion changed or that exist in only
 * one of the two files. Both connections point at the store's dataisp folder, built from the
 * automation path parameter and the store number. A first pass walks every current product by
 * automation code and looks it up in the comparison file. A second pass prints comparison-file
 * products whose code is absent from the current file. Start time, end time and row count go to
 * the system log.
 */
package br.com.brivavel.visualstore.relatorio.produtosalterados;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import com.lowagie.text.Document;

public class RelProdutosAlterados extends RelProdutosAlteradosData {

    public Erros erro = new Erros();

    /**
     * Connections are created afresh on each run of loadDocument: ConProd reads produtos.mdb and
     * ConProd2 reads the comparison file.
     */
    private Conexao ConProd2;
    private Conexao ConProd;

    public RelProdutosAlterados() {
        super.setPageOrientaton(0);
        super.setTitulo("Relação de Produtos com Alterações");
    }

    @Override
    protected void loadDocument(Document document) {
        boolean alterado;

        try {

            ConProd = new Conexao();
            ConProd2 = new Conexao();
            ConProd.setTipoConexao(EnmBancoDadosTipo.JMSACESS.getTipo());
            ConProd2.setTipoConexao(EnmBancoDadosTipo.JMSACESS.getTipo());
            String msg = "";

            gerarCabecalho();

            PdfTable p = null;
            p = new PdfTable(this, 6);
            p.setHeader(0, "Código Interno", 80, 2);
            p.setHeader(1, "Cód Automação", 80, 2);
            p.setHeader(2, "Descricão", 150, 0);
            p.setHeader(3, "Pr Atual", 50, 2);

            // Column 4 shows the comparison file's price, so its heading follows the chosen day.
            if (this.getDiaSeguinte()) {
                p.setHeader(4, "Pr. Seguinte", 50, 2);
            } else {
                p.setHeader(4, "Pr. Anterior", 50, 2);
            }

            p.setHeader(5, "Observação", 150, 0);
            p.printHeader();

            ConProd.setServidor(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "LJ" + Funcoes.format(this.getLoja(), "000000") + "/vmix/dataisp/");
            ConProd2.setServidor(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "LJ" + Funcoes.format(this.getLoja(), "000000") + "/vmix/dataisp/");

            // The three flags are checked in turn and a later match overwrites an earlier one, so
            // Dia Seguinte wins over Dia Anterior, which wins over Dia Atual. With no flag set,
            // ConProd2 gets no file name.
            if (this.getDiaAtual()) {
                msg = "\nRelatório - Dia Atual";
                ConProd2.setBanco("proddia.mdb");
            }
            if (this.getDiaAnterior()) {
                msg = "\nRelatório - Dia Anterior";
                ConProd2.setBanco("prodant.mdb");
            }
            if (this.getDiaSeguinte()) {
                msg = "\nRelatório - Dia Seguinte";
                ConProd2.setBanco("prodnovo.mdb");
            }

            int i = 0;
            msg = msg + "\nInício: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss") + "\n";
            // Must be set before the next query, which embeds ConProd's folder and file name in an
            // IN clause so the comparison file can be checked against the current one.
            ConProd.setBanco("produtos.mdb");

            IRecordSet rstAux = ConProd2.getRecordSet("SELECT * FROM PRODUTOS WHERE CODIGOAUTOMACAO NOT IN (SELECT CODIGOAUTOMACAO FROM PRODUTOS IN '" + ConProd.getServidor() + ConProd.getBanco() + "')");

            SQLCreator objSqlCreator = new SQLCreator("PRODUTOS");
            objSqlCreator.addCampo("*");
            objSqlCreator.addSort("CODIGOAUTOMACAO", true);

            IRecordSet rstProdutos = ConProd.getRecordSet(objSqlCreator.getSelect());

            while (rstProdutos.next()) {
                String alteracao = "";
                alterado = false;
                double precoAnterior = 0;
                double precoAtual = 0;

                SQLCreator sql = new SQLCreator("PRODUTOS");
                sql.addCampo("*");
                // One lookup query is run per current product, matching on the automation code.
                sql.addCampo("CODIGOAUTOMACAO", ConProd2.toString(rstProdutos.getLong("CODIGOAUTOMACAO")), true);
                IRecordSet rstProd2 = ConProd2.getRecordSet(sql.getSelect());

                p.setValor(0, rstProdutos.getLong("CODIGOINTERNO") + "-" + rstProdutos.getInt("DIGITOINTERNO"));
                p.setValor(1, rstProdutos.getLong("CODIGOAUTOMACAO") + "-" + rstProdutos.getInt("DIGITOAUTOMACAO"));
                p.setValor(2, rstProdutos.getString("DESCCOMPLETA").trim());

                precoAtual = rstProdutos.getDouble("PRECOVENDA");

                // With no match in the comparison file, Dia Anterior reports the product as new
                // and the other options report it as excluded; precoAnterior stays 0.
                if (!rstProd2.next()) {
                    if (this.getDiaAnterior()) {
                        alteracao = "Produto Novo";
                    } else {
                        alteracao = "Produto Excluído";
                    }

                    alterado = true;
                } else {
                    precoAnterior = rstProd2.getDouble("PRECOVENDA");

                    // A change is flagged from PRECOVENDA alone, but the prices shown then switch
                    // to PRECOPROMOCAO on whichever side has its promotion flag set.
                    if (rstProd2.getDouble("PRECOVENDA") != rstProdutos.getDouble("PRECOVENDA")) {
                        alteracao = "";
                        alterado = true;
                    }

                    if (rstProd2.getBoolean("FLAGPROMOCAO")) {
                        precoAnterior = rstProd2.getDouble("PRECOPROMOCAO");
                    }

                    if (rstProdutos.getBoolean("FLAGPROMOCAO")) {
                        precoAtual = rstProdutos.getDouble("PRECOPROMOCAO");
                    }

                    // Example: the current row has flag true, price 5.00 and promotion 4.50, and
                    // the comparison row has flag false and price 5.00. PRECOVENDA is equal, but
                    // the flags differ, so with Dia Anterior the row shows 4.50 and 5.00 as
                    // "Promoção Nova". With the other options the same rows read "Promoção
                    // Cancelada".
                    if (rstProdutos.getBoolean("FLAGPROMOCAO") != rstProd2.getBoolean("FLAGPROMOCAO")) {
                        if (this.getDiaAnterior()) {
                            if (rstProdutos.getBoolean("FLAGPROMOCAO")) {
                                alteracao = "Promoção Nova";
                            } else {
                                alteracao = "Promoção Cancelada";
                            }
                        } else {
                            if (rstProdutos.getBoolean("FLAGPROMOCAO")) {
                                alteracao = "Promoção Cancelada";
                            } else {
                                alteracao = "Promoção Nova";
                            }
                        }

                        alterado = true;
                    }
                }

                rstProd2.close();

                // Unchanged products are skipped and not counted in i.
                if (alterado) {

                    p.setValor(3, Funcoes.format(precoAtual, "#####,###,##0.00"));
                    p.setValor(4, Funcoes.format(precoAnterior, "#####,###,##0.00"));
                    p.setValor(5, alteracao);

                    p.printLine();
                    i++;
                }
            }

            rstProdutos.close();

            // Rows found only in the comparison file get the opposite label from the first pass, a
            // current price of 0 and their own price in column 4.
            while (rstAux.next()) {
                double precoAtual = 0;
                String alteracao = "";

                if (this.getDiaAnterior()) {
                    alteracao = "Produto Excluído";
                } else {
                    alteracao = "Produto Novo";
                }

                p.setValor(0, rstAux.getLong("CODIGOINTERNO") + "-" + rstAux.getInt("DIGITOINTERNO"));
                p.setValor(1, rstAux.getLong("CODIGOAUTOMACAO") + "-" + rstAux.getInt("DIGITOAUTOMACAO"));
                p.setValor(2, rstAux.getString("DESCREDUZIDA"));
                p.setValor(3, Funcoes.format(precoAtual, "#####,###,##0.00"));
                p.setValor(4, Funcoes.format(rstAux.getDouble("PRECOVENDA"), "#####,###,##0.00"));
                p.setValor(5, alteracao);
                p.printLine();

                i++;
            }

            rstAux.close();

            p.printTable();

            // i counts the rows printed by both passes.
            msg = msg + "Fim: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss");
            msg = msg + "\nTotal de produtos: " + i + "\n";
            Sistema.log.write(msg);

            ConProd.close();
            ConProd2.close();
        } catch (Exception e) {
            // The connections are closed before the error is rethrown with its cause.
            try {
                if (ConProd != null) {
                    ConProd.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (ConProd2 != null) {
                    ConProd2.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            throw new RuntimeException("Erro ao gerar o relatório.", e);
        }
    }

    /**
     * Prints the store filter, with the store formatted by a four-digit pattern, above the table;
     * errors here are only printed and do not stop the report.
     */
    public void gerarCabecalho() {
        try {
            this.clearFiltros();
            this.addFiltro(lblLoja + Funcoes.format(getLoja(), "0000"));
            this.printFiltros();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
