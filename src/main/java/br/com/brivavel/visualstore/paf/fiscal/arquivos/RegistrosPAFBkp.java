package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.dav.DavEmitidoSignature001;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.EntOperTroco;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * Writes the fixed-width movement file for one store and one PDV over a date range. Records are
 * emitted in a fixed order: U1, A2, P2, E2, E3, D2, D3, D4, R01 to R07. Each record ends in CR LF.
 * Fields that fail signature checks are marked by printing them with "?" as the padding character.
 * Store, PDV, start and end dates and the output stream must be set before print or run is called.
 */
public class RegistrosPAFBkp extends Saida implements Runnable {

    private Conexao con = new Conexao();
    private Conexao conDataBsp = new Conexao();
    private Conexao conInt = new Conexao();
    private int loja = 0;
    private short pdv = 0;
    private Date data = null;
    private Date datafim = null;
    private String laudo = "";
    private boolean red_z = false;
    private boolean tabelacliente = true;
    private String tipoCalc = "";
    EstoqueCalculo estCalc;
    private boolean pafEletro = false;
    private List<Long> produtosFiltro = new ArrayList<Long>();
    private boolean usaDAV = false;

    public RegistrosPAFBkp(Conexao con, Conexao conDataBsp) {
        this.con.setConexao(con);
        this.conDataBsp.setConexao(conDataBsp);
        estCalc = new EstoqueCalculo(this.con, this.conDataBsp);
        estCalc.setAtualizaRegistroInvalido(false);
    }

    public void print() throws IOException {

        // Both dates are rebuilt with a 1970-01-01 time part. The idea is that >= and <=
        // comparisons on data cover whole days. This must run before printDia, which builds every
        // query from these fields.
        data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
        datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));

        printDia();

        // The check runs after the whole file has been written. A range with no output throws, but
        // the records are already in the stream by then.
        if (isEmpty()) {
            throw new RuntimeException("Sem movimentação");
        }
    }

    public void add(long codAutomaca) {
        produtosFiltro.add(codAutomaca);
    }

    public void clear() {
        produtosFiltro.clear();
    }
    
    private boolean validaMeioPag(Date dataIni, Date dataFim, int codFinaliz, int tipoUso) {
        boolean valida = true;
        SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
        sql.addCampo("*");
        sql.addCampo("CANCELADO", con.toString(0), true);
        sql.addCampo("Loja", con.toString(loja), true);
        sql.addCampo("Num_Pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(dataIni), true, ">=");
        sql.addCampo("data", con.toString(dataFim), true, "<=");
        sql.addCampo("COD_FINALIZ", con.toString(codFinaliz), true);
        sql.addCampo("TIPOUSO", con.toString(tipoUso), true);
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        // The loop stops at the first row whose signature fails. If there are no rows, the result
        // is true.
        while (rst.next() && valida) {
            valida = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("gnf"), rst.getInt("ccf"), rst.getInt("num_cupom"), rst.getString("numerodefabricacao"), rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("data"));
        }
        rst.close();
        return valida;
    }

    private void printDia() throws IOException {
        String tipoecf = "";
        String marcaecf = "";
        String mfadicional = "";
        String modeloecf = "";
        int numerousuario = 0;
        String numerodefabricacao = "";
        String cnpj = "";
        String inscEst = "";
        String inscMuni = "";
        String razaoSocial = "";

        Lojas lojaInfo = new Lojas(conDataBsp, 999999);
        if (!lojaInfo.editar(loja)) {
            throw new RuntimeException(lojaInfo.data.erros.getMensagem());
        }

        inscEst = lojaInfo.data.getInscestadual();
        inscMuni = lojaInfo.data.getInscmunicipal();
        razaoSocial = lojaInfo.data.getRazaosocial();

        inscEst = inscEst.replaceAll("[./-]", "");
        inscMuni = inscMuni.replaceAll("[./-]", "");
        cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"), 0, 14);

        // A changed table forces plain output for the U1 company name. red_z below also forces
        // plain output, whatever the table check returned.
        boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(conDataBsp, 0, 0, null, null, 5);

        if (red_z == true) {
            isTabelaAlterada = true;
        }

        /*U1: identificador do registro
         CNPJ
         Inscrição Estadual: sem os caracteres de formatação. 
         Inscrição Municipal: sem os caracteres de formatação. 
         Razão Social do Usuário 
         <CR><LF> */
        print("U1");
        print(cnpj);
        print(inscEst, 14);
        print(inscMuni, 14);
        if (isTabelaAlterada) {
            print(razaoSocial, 50);
        } else {
            print(razaoSocial, 50, "?");
        }
        print("\r\n");

        /*A2: identificador do registro
         Data
         Meio de pagamento 
         Tipo
         Total líquido: inclui os acréscimos e descontos concedidos nos Tipos Sumário e Parcial, e nos Detalhados, quando se trata de devolução de valores. Utilizar as informações constantes nos Comprovantes de Crédito
         <CR><LF> */
        String strsql = "";
        strsql = "select data ,cod_finaliz ,tipouso,  Sum(VALOR) as SumValor from FINALIZADORA_DET "
                + "where CANCELADO = " + con.toString(0) + " and Loja = " + con.toString(loja) + " and Num_Pdv = " + con.toString(pdv)
                + " and data >= " + con.toString(data) + " and data <= " + con.toString(datafim)
                + " group by data, cod_finaliz, tipouso"
                + " order by data, cod_finaliz, tipouso";

        IRecordSet rst = con.getRecordSet(strsql);
        while (rst.next()) {
            print("A2");
            print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            // The check always uses the whole requested range, not the row's own date. A single
            // bad payment row with this code and usage type marks every date's A2 line with "?".
            if (validaMeioPag(data, datafim, rst.getInt("cod_finaliz"), rst.getInt("tipouso")) == true) {
                print(getDescFinaliz(rst.getInt("cod_finaliz")), 25);
            } else {
                print(getDescFinaliz(rst.getInt("cod_finaliz")), 25, "?");
            }
            // Usage type 0 prints type 1 and anything else prints type 2. Manual notes below
            // always print type 3.
            if (rst.getInt("tipouso") == 0) {
                print("1");
            } else {
                print("2");
            }
            // Values are scaled by 100 into 12 integer digits, so 12.34 prints as 000000001234.
            print(Funcoes.format(rst.getDouble("SumValor") * 100, "000000000000"));
            print("\r\n");
        }
        rst.close();
        //somando os valores de notas fiscais manuais
        strsql = "select "
                + "cast(CAST(DATA as int) as datetime) as data "
                + ",1 as cod_finaliz "
                + ",3 as tipouso"
                + ",SUM(VALORFINAL) as SumValor "
                + "from NOTA_MANUAL where "
                + "Loja = " + con.toString(loja)
                + " and data >= " + con.toString(data) + " and data < " + con.toString(UtilDate.addDiasData(datafim, 1))
                + " and Situacao = " + con.toString(1)
                + " group by cast(CAST(DATA as int) as datetime)"
                + " order by data";
        rst = con.getRecordSet(strsql);
        while (rst.next()) {
            print("A2");
            print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            // cod_finaliz is fixed at 1 by the query, so every manual-note line uses the
            // description of finalizadora 1. The line prints without a signature check.
            print(getDescFinaliz(rst.getInt("cod_finaliz")), 25);
            print("3");
            print(Funcoes.format(rst.getDouble("SumValor") * 100, "000000000000"));
            print("\r\n");
        }

        rst.close();

        /*P2: identificador do registro
         CNPJ
         Indentificador do Produto
         Descrição
         Unidade de Medida Utilizada
         Situação Tributária (N - normal, exemplo: 00, T)
         Alíquota
         Valor do Produto: correspondente ao PREÇO DE VENDA da embalagem de menor fator de multiplicação constante na tabela de loja, utilizada pelo PAF-ECF que registra produtos por unidade, ou por peso (balança). 
         <CR><LF>
         */
        SQLCreator sql = new SQLCreator("PRODUTOS PP INNER JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID"
                + " INNER JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA"
                + " LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID"
                + " INNER JOIN IMPOSTO_LOJA IL ON IL.PRODUTO_ID = P.PRODUTO_ID AND IL.SEQUENCIA = P.SEQUENCIA");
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
        sql.addCampo("P.LOJA", conDataBsp.toString(loja), true);
        sql.addCampo("IL.LOJA", conDataBsp.toString(loja), true);
        sql.addSort("AT.CODIGO_AUTOMACAO", true);

        rst = conDataBsp.getRecordSet(sql.getSelect());
        while (rst.next()) {

            boolean validSig = true;

            // The checks are chained so the first failure stops the later ones. Any failure flags
            // only the unit field of the P2 line.
            if (validSig) {
                validSig = Produto.validSignature(rst.getString("ASSINA_PP"), rst.getString("descricao_completa"), rst.getString("descricao_reduzida"), rst.getLong("produto_id"));
            }

            if (validSig) {
                validSig = Automacao.validSignature(rst.getString("ASSINA_AT"), rst.getByte("digito_automacao"), rst.getLong("codigo_automacao"));
            }

            if (validSig) {
                validSig = EmbalagemLoja.validSignatureImposto(rst.getString("ASSINA_IL"), rst.getDouble("aliquota"), rst.getString("tipo_aliquota"));
            }

            if (validSig) {
                validSig = EmbalagemLoja.validSignatureEmbalagem(rst.getString("ASSINA_P"), rst.getDouble("preco_clube"), rst.getDouble("preco_promocao"), rst.getDouble("preco_venda"));
            }

            print("P2");
            print(cnpj);
            // Code and check digit are joined into one 13-digit number, so code 123456 with digit
            // 7 prints as 0000001234567.
            print(Funcoes.format((rst.getLong("codigo_automacao") * 10) + rst.getShort("digito_automacao"), "0000000000000"), 14);
            print(rst.getString("descricao_completa"), 50);
            if (validSig) {
                print(rst.getString("embalagem"), 6);
            } else {
                print(rst.getString("embalagem"), 6, "?");
            }

            // A non-empty tipoCalc overrides every product's own calculation type.
            if (tipoCalc.equals("")) {
                print(rst.getString("tipo_calculo"), 1);
            } else {
                print(tipoCalc, 1);
            }

            if (rst.getBoolean("fabricacao_propria")) {
                print("P");
            } else {
                print("T");
            }
            print(Funcoes.mid(rst.getString("tipo_aliquota"), 0, 1));
            // The rate is scaled by 100 into four digits, so 17.00 prints as 1700. Float is used
            // here, so fractional cents may round.
            print(Funcoes.format(rst.getFloat("aliquota") * 100, "0000"));
            print(Funcoes.format(rst.getFloat("preco_venda") * 100, "000000000000"));
            print("\r\n");

        }
        rst.close();

        /*E2: identificador do registro
         CNPJ
         Indentificador do Produto
         Descrição
         Unidade de Medida Utilizada
         Sinal da quantidade em estoque (+ ou -)
         Quantidade em estoque
         <CR><LF>
         */
        List<EstoqueCalculo.ProdutoEstoque> produtos = new ArrayList<EstoqueCalculo.ProdutoEstoque>();
        estCalc.setAtualizaEstoque(false);
        // Stock is computed up to tomorrow, so today's movement is included. Stock updates are
        // switched off first so that reading does not write.
        produtos.addAll(estCalc.getProdutos(loja, UtilDate.addDiasData(new Date(), 1)));
        Collections.sort(produtos);
        try {
            // Any failure reading the parameter counts as "not PAFELETRO".
            pafEletro = Funcoes.getParametro("GERAL.PAFELETRO").contains("S");
        } catch (Exception e) {
            pafEletro = false;
        }

        if (pafEletro) {
            conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
            strsql = "select * from vw_estoque vestoque";
            strsql += " where vestoque.loja = " + conInt.toString(loja);
            strsql += " order by vestoque.produto_id";
            rst = conInt.getRecordSet(strsql);
            while (rst.next()) {
                // Here produto_id, not an automation code, is combined with the check digit to
                // form the identifier.
                String ean = Funcoes.format((rst.getLong("produto_id") * 10) + rst.getShort("DIGITO_AUTOMACAO"), "0000000000000");
                String desc = rst.getString("DESCRICAO_COMPLETA");
                String unidade_medida = rst.getString("DESCRICAO");
                boolean producao_propria = rst.getBoolean("FABRICACAO_PROPRIA");
                double estoque = rst.getDouble("qtd_estoque");

                // An empty filter means all products. Otherwise only identifiers added through
                // add(long) are written.
                if (produtosFiltro.size() > 0) {
                    if (!produtosFiltro.contains(Long.valueOf(ean))) {
                        continue;
                    }
                }

                print("E2");
                print(cnpj);
                print(ean, 14);
                print(desc, 50);
                if (rst.getInt("MODIFICADO") == 0) {
                    print(unidade_medida, 6);
                } else {
                    print(unidade_medida, 6, "?");
                }

                // Own-production items always report zero stock, printed with the "+" sign.
                if (producao_propria) {
                    estoque = 0;
                }

                if (estoque < 0) {
                    print("-");
                } else {
                    print("+");
                }
                // Quantity is printed as its absolute value scaled by 1000 into nine digits, with
                // the sign printed separately. For example, -2.5 prints "-" then 000002500.
                print(Funcoes.format(Math.abs(estoque) * 1000, "000000000"));

                print("\r\n");

            }
        } else {
            for (EstoqueCalculo.ProdutoEstoque obj : produtos) {

                // Products without stock are skipped.
                if (!obj.existeEstoque) {
                    continue;
                }

                if (produtosFiltro.size() > 0) {
                    if (!produtosFiltro.contains(Long.valueOf(obj.ean))) {
                        continue;
                    }
                }

                print("E2");
                print(cnpj);
                print(obj.ean, 14);
                print(obj.desc, 50);
                if (obj.validaAssinatura) {
                    print(obj.unidade_medida, 6);
                } else {
                    print(obj.unidade_medida, 6, "?");
                }

                if (obj.producao_propria) {
                    obj.estoque = 0;
                }

                if (obj.estoque < 0) {
                    print("-");
                } else {
                    print("+");
                }
                print(Funcoes.format(Math.abs(obj.estoque) * 1000, "000000000"));
                print("\r\n");
            }
        }

        /*E3: identificador do registro
         número de fabricação do equipamento 
         MF Adicional
         Tipo do ECF
         Marca do ECF
         Modelo do ECF
         Data de emissão
         Hora de emissão
         <CR><LF>   */
        strsql = "select * from total_dia where loja = " + con.toString(loja)
                + " and num_pdv = " + con.toString(pdv)
                + " and data >= " + con.toString(data)
                + " and data <= " + con.toString(datafim) + " order by data ";
        rst = con.getRecordSet(strsql);

        // Only the first TOTAL_DIA row of the range is read. Its device fields are kept and reused
        // in D2 and R04 to R07.
        if (rst.next()) {
            mfadicional = formatatexto(rst.getString("mfadicional"), 1);
            modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
            numerousuario = rst.getInt("nroordemusuario");
            numerodefabricacao = rst.getString("numerodefabricacao");
            tipoecf = formatatexto(rst.getString("TIPOECFLIDO"), 7);
            marcaecf = formatatexto(rst.getString("MARCAECFLIDO"), 20);

            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
            // An empty MF adicional becomes a single space, so the field keeps its width of 1.
            if (mfadicional.equals("")) {
                mfadicional = " ";
            }
            print("E3");
            print(rst.getString("numerodefabricacao"), 20);
            print(mfadicional);
            print(rst.getString("tipoecflido"), 7);
            print(rst.getString("marcaecflido"), 20);
            if (assina) {
                print(modeloecf);
            } else {
                print(modeloecf, 20, "?");
            }
            print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            print(UtilDate.format(rst.getDate("hora"), "HHmmss"));
            print("\r\n");

        }

        //D2: identificador do registro
        /*CNPJ
         Número de fabricação
         MF Adicional
         Tipo de ECF
         Marca de ECF
         Modelo do ECF
         COO – Contador de ordem de operação: indicar o valor 000000, pois ainda não houve emissão de Redução Z
         CCF – Contador de cupom fiscal: indicar o Contador da Cupom Não Fiscal vinculado que utiliza o DAV como comprovante não fiscal                 GNF – Contador Geral de Não Fiscal: indicar o próprio código do registro do DAV, conforme item 7.2 deste Regulamento.
         Data do DAV
         Situação do DAV
         Valor
         COO do Cupom Fiscal vinculado
         Número do PDV
         Identificação do Cliente
         CNPJ ou CPF do Cliente
         <CR><LF>    */
        if (pafEletro) {
            conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
            strsql = "select * from vw_dav";
            strsql += " where loja = " + conInt.toString(loja);
            strsql += " and data >= " + conInt.toString(data);
            // DAV dates use an exclusive end at datafim plus one day. Unlike the <= bounds
            // elsewhere, this covers the whole last day even when the stored times are later.
            strsql += " and data < " + conInt.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by codigo";
            rst = conInt.getRecordSet(strsql);
        } else {
            strsql = "select * from DAV001_EMITIDO where loja = " + con.toString(loja);
            strsql += " and data >= " + con.toString(data);
            strsql += " and data < " + con.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by codigo";
            rst = con.getRecordSet(strsql);
        }
        while (rst.next()) {
            boolean validSig = true;
            // In the integration view, MODIFICADO 0 means unchanged and anything else is flagged.
            if (pafEletro) {
                if (rst.getInt("MODIFICADO") == 0) {
                    validSig = true;
                } else {
                    validSig = false;
                }
            } else if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
                validSig = true;
            } else {
                validSig = DavEmitidoSignature001.valid(rst.getString("assina"),
                        rst.getDouble("valor"),
                        rst.getDate("data"),
                        rst.getLong("codigo"),
                        rst.getInt("coo_venda"),
                        rst.getInt("pdv_venda"),
                        rst.getLong("cliente_cpf"),
                        rst.getString("cliente_nome"));
            }

            // When signature checking is disabled system-wide, every DAV line prints unflagged.
            if (Sistema.VALIDA_ASSINATURA_PAF == false) {
                validSig = true;
            }

            print("D2");
            print(cnpj);
            print(numerodefabricacao, 20);
            print(mfadicional, 1);
            print(tipoecf, 7);
            print(marcaecf, 20);
            if (validSig == true) {
                print(modeloecf, 20);
            } else {
                print(modeloecf, 20, "?");
            }
            // The COO is always nine zeros here.
            print(Funcoes.format(0, "000000000"));

            // Codes above one billion are printed as they are. Smaller codes get the store number
            // added in the billions place, so code 42 in store 3 prints as 0000003000000042. The
            // same rule must stay identical in D2, D3 and D4, because those records are matched by
            // this value.
            if (rst.getLong("codigo") > 1000000000L) {
                print(Funcoes.format(rst.getLong("codigo"), "0000000000000"));
            } else {
                print(Funcoes.format(rst.getLong("codigo") + (loja * 1000000000L), "0000000000000"));
            }

            print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            // Title 1 is PEDIDO, title 2 is ORCAMENTO, and any other value is NAO INFORMADO.
            switch (rst.getShort("titulo")) {
                case 1:
                    print("PEDIDO", 30);
                    break;
                case 2:
                    print("ORCAMENTO", 30);
                    break;
                default:
                    print("NAO INFORMADO", 30);
                    break;
            }
            // Float scaling into eight digits means values of one million or more need more digits
            // than the mask provides.
            print(Funcoes.format(rst.getFloat("valor") * 100, "00000000"));
            print(Funcoes.format(rst.getInt("coo_venda"), "000000000"));
            print(Funcoes.format(rst.getInt("pdv_venda"), "000"));
            print(rst.getString("cliente_nome"), 40);
            print(Funcoes.format(rst.getLong("cliente_cpf"), "00000000000000"));

            print("\r\n");
        }

        //D3: identificador do registro
        /*Data de Emissão
         GNF – Contador Geral de Não Fiscal: indicar o próprio código do registro do DAV, conforme item 7.2 deste Regulamento.
         Item do produto
         Código do produto ECF
         Descrição do produto
         Quantidade do produto
         Unidade de Medida Utilizada
         Valor unitário
         Valor do desconto sobre o produto
         Valor do acréscimo sobre o produto
         Valor final
         Situação Tributária (N - normal, exemplo: 00, T)
         Alíquota (aplicada sobre o Valor final)
         Item cancelado 
         Tipo de Ajuste (seção 12 deste Regulamento)
         Origem do Ajuste (seção12 deste Regulamento)
         <CR><LF>     */
        if (pafEletro) {
            strsql = "select * from vw_davproduto";
            strsql += " where loja = " + conInt.toString(loja);
            strsql += " and data_inclusao >= " + conInt.toString(data);
            strsql += " and data_inclusao < " + conInt.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by loja, codigo, sequencial";
            rst = conInt.getRecordSet(strsql);
        } else {
            strsql = "select * from DAV001_EMITIDOPROD where loja = " + con.toString(loja);
            strsql += " and data_inclusao >= " + con.toString(data);
            strsql += " and data_inclusao < " + con.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by loja, codigo, sequencial";
            rst = con.getRecordSet(strsql);
        }
        while (rst.next()) {
            boolean validSigProd = true;
            // In PAFELETRO mode codautomacao stays 0, so the product code prints as zeros.
            long codautomacao = 0;

            if (pafEletro) {
                if (rst.getInt("MODIFICADO") == 0) {
                    validSigProd = true;
                } else {
                    validSigProd = false;
                }
            } else {
                codautomacao = rst.getLong("cod_automacao");
                if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
                    validSigProd = true;
                } else {
                    validSigProd = DavEmitidoSignature001.produto_valid(
                            rst.getString("assina").trim(),
                            rst.getLong("codigo"),
                            rst.getLong("loja"),
                            rst.getDate("data_inclusao"),
                            rst.getInt("sequencial"),
                            codautomacao,
                            rst.getString("descricao"),
                            rst.getDouble("quantidade"),
                            rst.getString("desc_embalagem"),
                            rst.getDouble("valor_unitario"),
                            rst.getDouble("desconto"),
                            rst.getDouble("acrescimo"),
                            rst.getDouble("valor_liquido"),
                            rst.getString("tributacao"),
                            rst.getDouble("perc_imposto"),
                            rst.getByte("cancelado"));
                }
            }

            if (Sistema.VALIDA_ASSINATURA_PAF == false) {
                validSigProd = true;
            }

            print("D3");

            if (rst.getLong("codigo") > 1000000000L) {
                print(Funcoes.format(rst.getLong("codigo"), "0000000000000"));
            } else {
                print(Funcoes.format(rst.getLong("codigo") + (loja * 1000000000L), "0000000000000"));
            }

            print(UtilDate.format(rst.getDate("data_inclusao"), "yyyyMMdd"));
            print(Funcoes.format(rst.getInt("sequencial"), "000"));
            print(Funcoes.format(codautomacao, "0000000000000"), 14);
            if (validSigProd) {
                print(rst.getString("descricao"), 100);
            } else {
                print(rst.getString("descricao"), 100, "?");
            }

            print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
            print(rst.getString("desc_embalagem"), 3);
            print(Funcoes.format(rst.getDouble("valor_unitario") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("acrescimo") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("valor_liquido") * 100, "00000000000000"));

            String tributacao = rst.getString("tributacao").toUpperCase();
            if (!tributacao.trim().equals("")) {
                print(tributacao, 1);

                if ((tributacao.contains("F")) | (tributacao.contains("I")) | (tributacao.contains("N"))) {
                    print(Funcoes.format(0, "0000"));
                } else {
                    print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                // An empty type fills the type and rate positions together with seven blanks.
                print(tributacao, 7);
            }
            print(rst.getByte("cancelado") > 0 ? "S" : "N");

            /*TIPO DE AJUSTE
             1 DESCONTO
             2 ACRESCIMO
             3 CANCELADO

             ORIGEM DO AJUSTE
             1 DESCONTO POR ITEM
             2 DESCONTO SOBRE SUBTOTAL
             3 ACRESCIMO SOBRE ITEM
             4 ACRESCIMO SOBRE SUBTOTAL 
             5 CANCELAMENTO DE ITEM
             6 CANCELAMENTO SOBRE SUBTOTAL
             */
            print("3");
            print("2");
            print("\r\n");

        }

        /*D4: identificador do registro
         Data de Emissão
         Hora de emissão
         GNF – Contador Geral de Não Fiscal: indicar o próprio código do registro do DAV, conforme item 7.2 deste Regulamento.
         Código do produto ECF
         Descrição do produto
         Quantidade do produto
         Unidade de Medida Utilizada
         Valor unitário
         Valor do desconto sobre o produto
         Valor do acréscimo sobre o produto
         Valor final
         Situação Tributária (N - normal, exemplo: 00, T)
         Alíquota (aplicada sobre o Valor final)
         Item cancelado 
         Tipo de Ajuste (seção 12 deste Regulamento)
         Origem do Ajuste (seção12 deste Regulamento)
         <CR><LF> */
        if (pafEletro) {
            strsql = "select * from vw_davproduto";
            strsql += " where loja = " + conInt.toString(loja);
            strsql += " and data_inclusao >= " + conInt.toString(data);
            strsql += " and data_inclusao < " + conInt.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by loja, codigo, sequencial";
            rst = conInt.getRecordSet(strsql);
        } else {
            strsql = "select * from DAV001_EMITIDOPROD where loja = " + con.toString(loja);
            strsql += " and data_inclusao >= " + con.toString(data);
            strsql += " and data_inclusao < " + con.toString(UtilDate.addDiasData(datafim, 1));
            strsql += " order by loja, codigo, sequencial";
            rst = con.getRecordSet(strsql);
        }
        while (rst.next()) {
            boolean validSigProd = true;
            long codautomacao = 0;

            if (pafEletro) {
                if (rst.getInt("MODIFICADO") == 0) {
                    validSigProd = true;
                } else {
                    validSigProd = false;
                }
            } else {
                // As in D3, codautomacao is read whether or not the signature is checked.
                codautomacao = rst.getLong("cod_automacao");
                if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
                    validSigProd = true;
                } else {
                    validSigProd = DavEmitidoSignature001.produto_valid(rst.getString("assina").trim(),
                            rst.getLong("codigo"),
                            rst.getLong("loja"),
                            rst.getDate("data_inclusao"),
                            rst.getInt("sequencial"),
                            codautomacao,
                            rst.getString("descricao"),
                            rst.getDouble("quantidade"),
                            rst.getString("desc_embalagem"),
                            rst.getDouble("valor_unitario"),
                            rst.getDouble("desconto"),
                            rst.getDouble("acrescimo"),
                            rst.getDouble("valor_liquido"),
                            rst.getString("tributacao"),
                            rst.getDouble("perc_imposto"),
                            rst.getByte("cancelado"));
                }
            }
            if (Sistema.VALIDA_ASSINATURA_PAF == false) {
                validSigProd = true;
            }

            print("D4");

            if (rst.getLong("codigo") > 1000000000L) {
                print(Funcoes.format(rst.getLong("codigo"), "0000000000000"));
            } else {
                print(Funcoes.format(rst.getLong("codigo") + (loja * 1000000000L), "0000000000000"));
            }
            print(UtilDate.format(rst.getDate("data_inclusao"), "yyyyMMdd"));
            // The date and time both come from data_inclusao.
            print(UtilDate.format(rst.getDate("data_inclusao"), "HHmmss"));
            print(Funcoes.format(codautomacao, "0000000000000"), 14);

            if (validSigProd) {
                print(rst.getString("descricao"), 100);
            } else {
                print(rst.getString("descricao"), 100, "?");
            }

            print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
            print(rst.getString("desc_embalagem"), 3);
            print(Funcoes.format(rst.getDouble("valor_unitario") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("acrescimo") * 100, "00000000"));
            print(Funcoes.format(rst.getDouble("valor_liquido") * 100, "00000000000000"));

            String tributacao = rst.getString("tributacao").toUpperCase();
            if (!tributacao.trim().equals("")) {
                print(tributacao, 1);

                if ((tributacao.contains("F")) | (tributacao.contains("I")) | (tributacao.contains("N"))) {
                    print(Funcoes.format(0, "0000"));
                } else {
                    print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                print(tributacao, 7);
            }
            print(rst.getByte("cancelado") > 0 ? "S" : "N");

            /*TIPO DE AJUSTE
             1 DESCONTO
             2 ACRESCIMO
             3 CANCELADO

             ORIGEM DO AJUSTE
             1 DESCONTO POR ITEM
             2 DESCONTO SOBRE SUBTOTAL
             3 ACRESCIMO SOBRE ITEM
             4 ACRESCIMO SOBRE SUBTOTAL 
             5 CANCELAMENTO DE ITEM
             6 CANCELAMENTO SOBRE SUBTOTAL
             */
            print("3");
            print("2");
            // D4 ends with an extra "I" after the adjustment fields, which D3 lacks.
            print("I");
            print("\r\n");
        }

        // This runs before R01 is read. TOTAL_DIA rows in the range with NroOrdemUsuario 0 are
        // rewritten to 1, so the printed user order is never 00 for them. This is a database
        // update, not just a change to the output.
        acertarValores();

        /*
         R01
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Caractere - Tamanho: 10 - Conteúdo: Versão do Software Básico
         Campo 06 - Tipo: Caractere - Tamanho: 14 - Conteúdo: Data (aaaammdd) e hora (hhmmss) 
         de gravação na MF da versão do Software Básico
         Campo 07 - Tipo: Numérico - Tamanho: 3 - Conteúdo: Número do PDV
         Campo 08 - Tipo: Numérico - Tamanho: 14 - Conteúdo: CNPJ do usuário do PAF
         Campo 09 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Inscrição Estadual do usuário
         Campo 10 - Tipo: Numérico - Tamanho: 14 - Conteúdo: CNPJ da Software House   
         Campo 11 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Inscrição Estadual da Software House
         Campo 12 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Inscrição Municipal da Software House
         Campo 13 - Tipo: Caractere - Tamanho: 40 - Conteúdo: Razão Social da Software House
         Campo 14 - Tipo: Caractere - Tamanho: 40 - Conteúdo: Nome do PAF-ECF
         Campo 15 - Tipo: Caractere - Tamanho: 10 - Conteúdo: Versão do PAF-ECF
         Campo 16 - Tipo: Caractere - Tamanho: 32 - Conteúdo: MD5
         Campo 17 - Tipo: Caractere - Tamanho: 8 - Conteúdo: Data Inicial (aaaammdd) e Data 
         Final(aaaammdd) do movimento
         Campo 18 - Tipo: Caractere - Tamanho: 4 - Conteúdo: Laudo do PAF-ECF
         <CR><LF>
         */
        strsql = "select * from total_dia where loja = " + con.toString(loja)
                + " and num_pdv = " + con.toString(pdv)
                + " and data >= " + con.toString(data)
                + " and data <= " + con.toString(datafim) + " order by data ";
        rst = con.getRecordSet(strsql);
        // This stays true when the range has no TOTAL_DIA row. In R02 it ends up holding the last
        // day's result, and R04 to R07 use that value.
        boolean assinaFabricacao = true;
        if (rst.next()) {
            mfadicional = formatatexto(rst.getString("mfadicional"), 1);
            modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
            numerousuario = rst.getInt("nroordemusuario");
            numerodefabricacao = rst.getString("numerodefabricacao");
            if (mfadicional.equals("")) {
                mfadicional = " ";
            }

            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));

            print("R01");
            print(rst.getString("numerodefabricacao"), 20);
            print(mfadicional);
            print(rst.getString("tipoecflido"), 7);
            print(rst.getString("marcaecflido"), 20);
            if (assina) {
                print(modeloecf);
            } else {
                print(modeloecf, 20, "?");
            }
            print(rst.getString("versaosb"), 10);
            print(UtilDate.format(rst.getDate("datahoragravsb"), "yyyyMMddHHmmss"));
            print(Funcoes.format(pdv, "000"));

            // The store record is reloaded, and a missing store aborts the file midway.
            lojaInfo = new Lojas(conDataBsp, 999999);
            if (!lojaInfo.editar(loja)) {
                throw new RuntimeException(lojaInfo.data.erros.getMensagem());
            }
            inscEst = lojaInfo.data.getInscestadual();
            inscEst = inscEst.replaceAll("[./-]", "");

            print(Funcoes.format(rst.getLong("cnpjusuario"), "00000000000000"));
            print(inscEst, 14);

            Desenvolvedor desenInfo = new Desenvolvedor(conDataBsp);
            // A missing developer record aborts generation after earlier records have been
            // written.
            if (!desenInfo.carregar()) {
                throw new RuntimeException(desenInfo.data.erros.getMensagem());
            }

            print(Funcoes.format(rst.getLong("cnpjdesenvolvedor"), "00000000000000"));
            print(Funcoes.format(desenInfo.data.getInscestadual(), "00000000000000"));
            print(Funcoes.format(desenInfo.data.getInscmunicipal(), "00000000000000"));
            print(desenInfo.data.getRazaosocial(), 40);
            print(rst.getString("nomepaf"), 40);
            print(rst.getString("versaopdv"), 10);
            print(rst.getString("md5exec"), 32);

            print(UtilDate.format(data, "yyyyMMdd"));
            print(UtilDate.format(datafim, "yyyyMMdd"));
            // The laudo is printed without padding, so its length must already match the field.
            print(laudo);

            print("\r\n");

        }

        rst.close();

        /*
         *R02
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número de ordem do usuário do ECF
         Campo 06 - Tipo: Numérico - Tamanho: 6 - Conteúdo: Número da Redução Z
         Campo 07 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Contador de ordem de operação (COO)
         Campo 08 - Tipo: Numérico - Tamanho: 6 - Conteúdo: Contador de reinício de operação (CRO)
         Campo 09 - Tipo: Caractere - Tamanho: 8 - Conteúdo: Data (aaaammdd) do movimento
         Campo 10 - Tipo: Caractere - Tamanho: 14 - Conteúdo: Data (aaaammdd) e hora (hhmmss)
         de emissão da Redução Z
         Campo 11 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Valor do acumulador de Venda Bruta
         Diária, considerando dois dígitos decimais e sem separador
         Campo 12 - Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicação de uso do DAV
         (S – usa | N - não usa)
         <CR><LF>
         */
        rst = con.getRecordSet(strsql);
        while (rst.next()) {
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
            assinaFabricacao = assina;
            print("R02");
            print(rst.getString("numerodefabricacao"), 20);
            print(rst.getString("mfadicional"), 1);
            if (assina) {
                print(rst.getString("modeloecflido"), 20);
            } else {
                print(rst.getString("modeloecflido"), 20, "?");
            }
            print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
            print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
            print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
            print(Funcoes.format(rst.getInt("cro"), "000000"));
            print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            print(UtilDate.format(rst.getDate("dataemissao"), "yyyyMMddHHmmss"));
            print(Funcoes.format(rst.getDouble("venda_bruta") * 100, "00000000000000"));
            // DAV use is always reported as "S", whatever usaDAV says.
            print("S");
            print("\r\n");
        }

        rst.close();

        /*R03
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número de ordem de Impressora do
         ECF emitida no dia anterior
         Campo 06 - Tipo: Numérico - Tamanho: 6 - Conteúdo: Número da Redução Z do ECF
         Campo 07 – Tipo: Caractere - : Tamanho: 7 - : Conteúdo : Códigos: DT – desconto total
         sobre as vendas brutas diárias ; 
         Campo 08 – Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor acumulado dos decontos/cancelamentos/
         acréscimo/descontos ISSQN em moeda corrente, considerando os centavos, sem
         separador decimal 
         <CR><LF>
         */
        rst = con.getRecordSet(strsql);
        while (rst.next()) {
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
            // Each R03 totalizer is printed only when its amount is positive. Zero or negative
            // amounts produce no line.
            if (rst.getDouble("descontos") > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("DT     ");
                print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
                print("\r\n");
            }

            double acrescimoICMS = getAcrescimoICMS(rst.getDate("data"));

            if (acrescimoICMS > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("AT     ");
                print(Funcoes.format(acrescimoICMS * 100, "0000000000000"));
                print("\r\n");
            }

            if (rst.getDouble("cancelamentos") > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("Can-T  ");
                print(Funcoes.format(rst.getDouble("cancelamentos") * 100, "0000000000000"));
                print("\r\n");
            }

            if (rst.getDouble("DESCONTOSISSQN") > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("DS     ");
                print(Funcoes.format(rst.getDouble("DESCONTOSISSQN") * 100, "0000000000000"));
                print("\r\n");
            }

            if (rst.getDouble("ACRESCIMOSISSQN") > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("AS     ");
                print(Funcoes.format(rst.getDouble("ACRESCIMOSISSQN") * 100, "0000000000000"));
                print("\r\n");
            }

            if (rst.getDouble("CANCELAMENTOSISSQN") > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("Can-S  ");
                print(Funcoes.format(rst.getDouble("CANCELAMENTOSISSQN") * 100, "0000000000000"));
                print("\r\n");
            }

            double opnf = getOPNF(rst.getDate("data"));

            if (opnf > 0) {
                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    print(rst.getString("modeloecflido"), 20);
                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
                print("OPNF   ");

                print(Funcoes.format(opnf * 100, "0000000000000"));
                print("\r\n");
            }

            SQLCreator sqlI = new SQLCreator("imposto_dia");
            sqlI.addCampo("*");
            sqlI.addCampo("loja", con.toString(loja), true);
            sqlI.addCampo("num_pdv", con.toString(pdv), true);
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);

            IRecordSet rstInt = con.getRecordSet(sqlI.getSelect());

            while (rstInt.next()) {

                // A tax line is unflagged only when both the day signature and this rate's
                // signature are valid.
                boolean retAssinatura = ImpostoDia.validSignature(rstInt.getString("assina"), rstInt.getDouble("aliquota"), rstInt.getString("tributacao"), rst.getInt("num_reducao"), rst.getString("numerodefabricacao"));

                print("R03");
                print(rst.getString("numerodefabricacao"), 20);
                print(rst.getString("mfadicional"), 1);
                if (assina) {
                    if (retAssinatura) {
                        print(rst.getString("modeloecflido"), 20);
                    } else {
                        print(rst.getString("modeloecflido"), 20, "?");
                    }

                } else {
                    print(rst.getString("modeloecflido"), 20, "?");
                }
                print(Funcoes.format(rst.getInt("nroordemusuario"), "00"));
                print(Funcoes.format(rst.getInt("num_reducao"), "000000"));

                String tipoImposto = rstInt.getString("tributacao").toUpperCase();
                if (!tipoImposto.trim().equals("")) {
                    print(tipoImposto, 3);

                    if ((tipoImposto.contains("F")) | (tipoImposto.contains("I")) | (tipoImposto.contains("N"))) {
                        print(" ", 4);
                    } else {
                        print(Funcoes.format(rstInt.getDouble("aliquota") * 100, "0000"));
                    }
                } else {
                    print(tipoImposto, 7);
                }
                print(Funcoes.format(rstInt.getDouble("base_calculo") * 100, "0000000000000"));
                print("\r\n");
            }

            rstInt.close();

        }

        rst.close();

        /*R04
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número de ordem de Impressora do
         ECF emitida no dia anterior
         Campo 06 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do contador de cupom
         fiscal (CCF) 
         Campo 07 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do contador de ordem
         de operação (COO)
         Campo 08 – Tipo: Caractere - Tamanho: 8 - Conteúdo: Data (aaaammdd) em que iniciou o movimento
         Campo 10 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Valor total considerando descontos
         e acrescimos, sem separador decimal incluindo os cancelados ( total bruto ) 
         Campo 11 - Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor do desconto total ou parcial
         em moeda corrente, considerando dois digitos decimais, sem separador
         Campo 12 - Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicador de tipo de desconto 
         ( “ V” valor, “ P” percentual)
         Campo 13 - Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor do acréscimo total parcial em
         moeda corrente, considerando dois digitos decimais, sem separador
         Campo 14 - Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicador de tipo de acréscimo 
         ( “ V” valor, “ P” percentual)
         Campo 15 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Valor total considerando o acréscimo
         e o desconto sem separador decimal (CCF total líquido)
         Campo 16 - Tipo: Caractere - Tamanho: 1 – Conteúdo Indicador de cupom cancelado:
         N (não) | S (sim)
         Campo 17 - Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor total da mercadoria cancelada,
         soma dos descontos/acréscimo, cancelamentos e descontos ISSQN
         Campo 18 – Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicador de tipo de acréscimo no
         subtotal do cupom: “ A” (acréscimo) ou “ D” ( desconto ) 
         Campo 19 – Tipo: Caractere - Tamanho: 40 - Conteúdo: Razão Social/Nome do Usuário
         Campo 20 - Tipo: Caractere - Tamanho: 14 - Conteúdo: CPF ou CNPJ do usuário
         <CR><LF>    */
        sql = new SQLCreator("total_cupom");
        sql.addCampo("data");
        sql.addCampo("num_pdv");
        sql.addCampo("num_cupom");
        sql.addCampo("venda_bruta");
        sql.addCampo("descontos");
        sql.addCampo("descontoitem");
        sql.addCampo("cancelamentos");
        sql.addCampo("acrescimo");
        sql.addCampo("dataabertura");
        sql.addCampo("cpfcnpjcliente");
        sql.addCampo("cancelado");
        sql.addCampo("nroccf");
        sql.addCampo("tipoacrescimo");
        sql.addCampo("assina");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true, ">=");
        sql.addCampo("data", con.toString(datafim), true, "<=");

        SQLCreator sql1 = new SQLCreator("NOTA_MANUAL");
        sql1.addCampo("DATA");
        sql1.addCampo("0 as num_pdv");
        sql1.addCampo("0 as num_cupom");
        sql1.addCampo("VALORPRODUTOS as venda_bruta");
        sql1.addCampo("DESCONTO as descontos");
        sql1.addCampo("0 as descontoitem");
        sql1.addCampo("0 as cancelamentos");
        sql1.addCampo("acrescimo");
        sql1.addCampo("'' as dataabertura");
        sql1.addCampo("CLIENTE_CPF_CNPJ as cpfcnpjcliente");
        sql1.addCampo("0 as cancelado");
        sql1.addCampo("nota as nroccf");
        sql1.addCampo("1 as tipoacrescimo");
        sql1.addCampo("' ' as assina");
        sql1.addCampo("' ' as NUMERODEFABRICACAO");
        sql1.addCampo("loja", con.toString(loja), true);
        sql1.addCampo("situacao", con.toString(1), true);
        sql1.addCampo("data", con.toString(data), true, ">=");
        sql1.addCampo("data", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");

        // Fiscal coupons and manual notes are combined by position in the UNION ALL. Both column
        // lists must keep the same order and count. Manual notes come back with num_pdv 0, and
        // that value is what later selects the no-signature branch.
        rst = con.getRecordSet(sql.getSelect() + " union all " + sql1.getSelect());
        while (rst.next()) {

            String nomeCliente = getNomeClienteByCpf(rst.getLong("cpfcnpjcliente"), loja, rst.getDate("data"), pdv, rst.getInt("num_cupom"));

            boolean retAssinatura;

            // A num_pdv of 0 marks a manual note row. Those rows carry no signature, so they count
            // as valid.
            if (rst.getInt("num_pdv") != 0) {
                retAssinatura = TotalCupom.validSignature(rst.getString("ASSINA"), rst.getInt("CANCELADO"), rst.getDouble("DESCONTOITEM"), rst.getDouble("CANCELAMENTOS"), rst.getDouble("DESCONTOS"), rst.getDouble("VENDA_BRUTA"), rst.getInt("NUM_CUPOM"), rst.getInt("NROCCF"), rst.getString("NUMERODEFABRICACAO"));
            } else {
                retAssinatura = true;
            }

            print("R04");
            print(numerodefabricacao, 20);
            print(mfadicional, 1);
            if (assinaFabricacao && retAssinatura) {
                print(modeloecf, 20);
            } else {
                print(modeloecf, 20, "?");
            }
            // The user order comes from the first TOTAL_DIA row, not from each coupon's own day.
            print(Funcoes.format(numerousuario, "00"), 2);
            print(Funcoes.format(rst.getInt("nroccf"), "000000000"));
            print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));

            // When dataabertura cannot be read, the coupon date is used. Manual notes select an
            // empty string for it.
            try {
                print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd"));
            } catch (Exception e) {
                print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            }

            double vlrCupomTotal = 0.00;
            double vlrCupomSubTotal = 0.00;

            // This total subtracts the surcharge, cancellations and item discounts from gross
            // sales, but not the subtotal discount. The subtotal below subtracts the subtotal
            // discount and not the surcharge. The two formulas are not interchangeable. For
            // example, gross 100, surcharge 5, cancellations 10, item discount 2 and discount 3
            // give a total of 83 and a subtotal of 85.
            vlrCupomTotal = (rst.getDouble("venda_bruta")
                    - rst.getDouble("acrescimo")
                    - rst.getDouble("cancelamentos")
                    - rst.getDouble("descontoitem"));

            vlrCupomSubTotal = rst.getDouble("venda_bruta")
                    - rst.getDouble("Descontos")
                    - rst.getDouble("Cancelamentos")
                    - rst.getDouble("DescontoItem");

            // A cancelled coupon only zeroes its subtotal when it has no FINALIZADORA_DET rows for
            // that date and coupon. A cancelled coupon that was already paid keeps its computed
            // subtotal.
            if ((rst.getInt("cancelado") != 0) && (!isCanceladoFechado(rst.getDate("data"), rst.getInt("num_cupom")))) {
                vlrCupomSubTotal = 0.00;
            }

            print(Funcoes.format(vlrCupomTotal * 100, "00000000000000"));  // valor total

            print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));

            print("V");
            print(Funcoes.format(rst.getDouble("acrescimo") * 100, "0000000000000"));

            print("V");
            print(Funcoes.format(vlrCupomSubTotal * 100, "00000000000000"));

            if (rst.getInt("cancelado") != 0) {
                print("S");
            } else {
                print("N");
            }
            // The subtotal cancellation is always written as zeros.
            print(Funcoes.format(0, "0000000000000")); //cancelamento subtotal
            // Type 1 prints A and type 2 prints D. Manual notes are fixed to 1, so they always
            // print A.
            switch (rst.getInt("tipoacrescimo")) {
                case 1:
                    print("A");
                    break;
                case 2:
                    print("D");
                    break;
                default:
                    print(" ");
                    break;
            }
            print(nomeCliente, 40);

            print(Funcoes.format(rst.getLong("cpfcnpjcliente"), "00000000000000"));
            print("\r\n");
        }
        rst.close();

        /*R05
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número do Usuário do ECF
         Campo 06 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número da COO relativo ao documento
         fiscal referenciado nesta linha
         Campo 07 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do CCF relativo ao documento
         fiscal referenciado nesta linha
         Campo 08 - Tipo: Numérico - Tamanho: 3 - Conteúdo: Número do item (sequencial da ordem
         de registro no CF)
         Campo 09 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Indicação de código ; GTIN ( Global Trade Item Number)  ecf ou codigo interno
         Campo 10 - Tipo: Caractere - Tamanho: 100 - Conteúdo: Descrição do item registrado
         Campo 11 - Tipo: Numérico - Tamanho: 7 - Conteúdo:Quantidade registrada do item vendido
         Campo 12 - Tipo: Caractere - Tamanho: 3 - Conteúdo: Unidade de medida
         Campo 13 - Tipo: Numérico - Tamanho: 8 - Conteúdo: Valor unitário do item
         Campo 14 - Tipo: Numérico - Tamanho: 8 - Conteúdo: Valor total de desconto do item
         Campo 15 - Tipo: Numérico - Tamanho: 8 - Conteúdo: Valor total de acréscimo do item
         Campo 16 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Valor total líquido do item
         Campo 17 - Tipo: Caractere - Tamanho: 7 - Conteúdo: Situação tributária
         Campo 18 - Tipo: Numérico - Tamanho: 5 - Conteúdo: Alíquota efetiva do ICMS ou ISS,
         (sem  “,” ponto decimal) utilizado para normal, ou texto, para T.I.(isento), F. (substituição),
         N. (não tributado).
         Campo 19 – Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicação de item cancelado
         Campo 20 – Tipo: Caractere - Tamanho: 7 - Conteúdo: Valor total do cancelamento de item
         Campo 21 – Tipo: Caractere - Tamanho: 7 - Conteúdo: Valor total do cancelamento de subtotal
         Campo 22 – Tipo: Caractere - Tamanho: 1 - Conteúdo: Valor do eCF de PVA ou AUTÔNOMO “I” – item / “S” - subtotal
         Campo 23 – Tipo: Caractere - Tamanho: 1 - Conteúdo: eCF de produção ou terceiro
         Campo 24 – Tipo: Caractere - Tamanho: 1 - Conteúdo: Indicação de produto em contingência de tabela _(não) | _(sim)
         Campo 25 – Tipo: Caractere - Tamanho: 1 - Conteúdo: Tipo de desconto (tetos de desconto ) |(ausente) | P (percentual) | V(valor) 
         <CR><LF>    */
        strsql = "select item_venda.data, item_venda.REGRACALCULO, item_venda.num_pdv, item_venda.num_cupom, item_venda.sequencial, "
                + " item_venda.cod_automacao, item_venda.NUMERODEFABRICACAO, item_venda.dig_automacao, item_venda.cod_interno, "
                + " item_venda.sequencia, "
                + " item_venda.quantidade, item_venda.preco_venda, item_venda.preco_total, item_venda.aliquota, "
                + " (case when d.desconto IS null then 0 else d.DESCONTO end + item_venda.desconto) as desconto, "
                + " item_venda.aliq_reducao, "
                + " item_venda.perc_imposto,item_venda.cancelado,t.nroccf,item_venda.assina,"
                + " item_venda.tributacao "
                + " from ITEM_VENDA "
                + " left join VW_ITEM_DESCONTO D on item_venda.loja = d.loja and item_venda.data = d.data and item_venda.num_pdv = d.num_pdv and "
                + " item_venda.num_cupom = d.num_cupom and item_venda.sequencial = d.sequencial "
                + " left join total_cupom t "
                + " on item_venda.loja = t.loja and item_venda.data = t.data and item_venda.num_pdv = t.num_pdv and "
                + " item_venda.evento_cupom = t.evento_cupom and item_venda.evento_nsu = t.evento_nsu "
                + " where item_venda.data >= " + con.toString(data) + " and item_venda.data <= " + con.toString(datafim)
                + "and "
                + " item_venda.num_pdv = " + pdv + " and item_venda.loja = " + loja
                + " union all "
                + " select n.DATA,'A' as REGRACALCULO,0 as num_pdv,0 as num_cupom,np.SEQUENCIAL,np.COD_AUTOMACAO,"
                + " ' ' as NUMERODEFABRICACAO,np.DIG_AUTOMACAO,"
                + " np.CODIGOPRODUTO as cod_interno, np.EMBALAGEM as sequencia,"
                + "np.QUANTIDADE,np.PRECO_UNITARIO as preco_venda,"
                + "np.PRECO_TOTAL ,"
                + "np.CODIGO_ALIQUOTA as aliquota, "
                + " np.DESCONTO, "
                + " 0 as aliq_reducao,"
                + " np.PERC_ALIQUOTA as perc_imposto, "
                + " 0 as cancelado,"
                + "n.nota as nroccf ,' ' as assina, "
                + " np.TIPO_ALIQUOTA COLLATE Latin1_General_CI_AS as tributacao "
                + " from NOTA_MANUAL n "
                + "inner join NOTA_MANUAL_PROD np on n.CODIGO = np.CODIGO "
                + " where n.data >= " + con.toString(data) + " and n.data < " + con.toString(UtilDate.addDiasData(datafim, 1))
                + " and n.loja = " + con.toString(loja)
                + " and n.situacao = " + con.toString(1);

        rst = con.getRecordSet(strsql);

        while (rst.next()) {

            // Items with this automation code are left out of R05 entirely.
            if (rst.getLong("cod_automacao") == 999999999L) {
                continue;
            }

            String descproduto, embproduto;

            AutomacaoFast aut = new AutomacaoFast(conDataBsp);
            AutomacaoFast.Automacao prod = aut.getProdutoAutomacao(rst.getLong("cod_automacao"), loja);

            if (prod.isExiste()) {
                descproduto = prod.getProduto().getDescricao();
                embproduto = prod.getEmbalagem().getDescricao();
            } else {
                descproduto = "produto nao cadastrado";
                embproduto = "un";
            }

            boolean retAssinatura;

            // As in R04, a num_pdv of 0 marks a NOTA_MANUAL item. The item signature check is
            // skipped for it, and the note number is logged instead.
            if (rst.getInt("num_pdv") != 0) {
                retAssinatura = ItemVenda.validSignature(rst.getString("ASSINA"), rst.getShort("CANCELADO"), rst.getDouble("PERC_IMPOSTO"), rst.getString("TRIBUTACAO"), rst.getDouble("PRECO_TOTAL"), rst.getDouble("PRECO_VENDA"), rst.getDouble("QUANTIDADE"), rst.getShort("DIG_AUTOMACAO"), rst.getLong("COD_AUTOMACAO"), rst.getInt("NROCCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
            } else {
                retAssinatura = true;
                Sistema.log.write("Item da Nota: " + Funcoes.format(rst.getInt("num_cupom"), "000000"));
            }

            print("R05");
            print(numerodefabricacao, 20);
            print(mfadicional, 1);
            if (assinaFabricacao && retAssinatura) {
                print(modeloecf, 20);
            } else {
                print(modeloecf, 20, "?");
            }

            print(Funcoes.format(numerousuario, "00"), 2);

            print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
            print(Funcoes.format(rst.getInt("nroccf"), "000000000"));

            print(Funcoes.format(rst.getInt("sequencial"), "000"));

            print(formatatexto(Funcoes.format(((rst.getLong("cod_automacao") * 10) + rst.getInt("dig_automacao")), "0000000000000"), 14));  // codigo de barras

            print(descproduto, 100);
            print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
            print(embproduto, 3);
            print(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));
            // A negative combined discount is written in the surcharge column instead, as its
            // absolute value. A discount of -1.50 therefore prints 00000000 followed by 00000150.
            if (rst.getDouble("desconto") >= 0) {
                print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
                print("00000000");
            } else {
                print("00000000");
                print(Funcoes.format(Math.abs(rst.getDouble("desconto")) * 100, "00000000"));
            }

            // The liquid value subtracts the signed discount. A negative discount therefore raises
            // the value above preco_total.
            double valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");

            print(Funcoes.format(valorLiq * 100, "00000000000000"));

            String tipoImposto = rst.getString("tributacao").toUpperCase();
            if (!tipoImposto.trim().equals("")) {
                print(tipoImposto, 3);

                if ((tipoImposto.contains("F")) | (tipoImposto.contains("I")) | (tipoImposto.contains("N"))) {
                    print(" ", 4);
                } else {
                    print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                print(tipoImposto, 7);
            }

            if (rst.getInt("cancelado") == 0) {
                print("N");
            } else {
                print("S");
            }
            print("0000000");                                      // valor de cancelamento do item, preenchido com zeros
            print("0000000000000");
            print("0000000000000");
            print(rst.getString("REGRACALCULO"), 1);
            if ((prod.getProduto() != null) && (prod.getProduto().isProducaoPropria())) {
                print("P");
            } else {
                print("T");
            }
            print("3");
            print("2");

            print("\r\n");
        }

        rst.close();

        /*R06
         Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
         Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
         Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
         Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número do Usuário do ECF
         Campo 06 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do COO relativo ao documento
         fiscal referenciado nesta linha
         Campo 07 - Tipo: Numérico - Tamanho: 6 - Conteúdo: Número do GNF relativo ao documento fiscal referenciado nesta linha
         Campo 08 – Tipo: Caractere - Tamanho: 6 - Conteúdo: Valor do contador do totalizador (GRG) relativo ao documento fiscal ou “ 000000” se não permitido
         Campo 09 – Tipo: Caractere - Tamanho: 4  - Conteúdo: Valor do contador do totalizador (CDC) relativo ao documento fiscal ou “ 0000” se não permitido  ;
         Campo 10 - Tipo: Caractere - Tamanho: 2 - Conteúdo: Indicador do Tipo de Comprovante
         não Fiscal
         Campo 11 - Tipo: Numérico - Tamanho: 14 - Conteúdo: Data e Hora da Emissão
         <CR><LF>    */
        sql = new SQLCreator("cupom_naofiscal");
        sql.addCampo("*");
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("data", con.toString(data), true, ">=");
        sql.addCampo("data", con.toString(datafim), true, "<=");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        // Only non-fiscal types 6, 7 and 9 are selected. The other switch branches handle codes
        // this query does not return.
        sql.addCampo("tipo", "(6,7,9)", true, " IN ");

        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);
        sql.addSort("sequencial", true);

        rst = con.getRecordSet(sql.getSelect());

        while (rst.next()) {

            boolean retAssinatura = CupomNaoFiscal.validSignature(rst.getString("ASSINA"), rst.getDate("DATAFECHAMENTO"), rst.getShort("TIPO"), rst.getInt("CDC"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));

            print("R06");
            print(numerodefabricacao, 20);
            print(mfadicional, 1);
            if (assinaFabricacao && retAssinatura) {
                print(modeloecf, 20);
            } else {
                print(modeloecf, 20, "?");
            }
            print(Funcoes.format(numerousuario, "00"), 2);
            print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
            print(Funcoes.format(rst.getInt("GNF"), "000000"));

            switch (rst.getInt("tipo")) {
                case 1:
                case 2:
                case 3:
                case 4:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("CM");
                    break;
                case 5:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("RV");
                    break;
                case 6:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(rst.getInt("CDC"), "0000"));
                    print("CC");
                    break;
                case 7:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("CN");
                    break;
                case 8:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("NC");
                    break;
                case 9:
                    print(Funcoes.format(rst.getInt("GRG"), "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("RG");
                    break;
                default:
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(0, "0000"));
                    print("", 2);
                    break;
            }
            print(UtilDate.format(rst.getDate("datafechamento"), "yyyyMMddHHmmss"));
            print("\r\n");
        }
        rst.close();

        strsql = "";

        sql = new SQLCreator("FINALIZADORA_DET F " + ""
                + "LEFT JOIN TOTAL_CUPOM T "
                + "ON F.DATA = T.DATA and F.LOJA = T.LOJA and "
                + "F.NUM_PDV = T.NUM_PDV and F.NUM_CUPOM = T.NUM_CUPOM");

        sql.addCampo("F.DATA");
        sql.addCampo("F.NUMERODEFABRICACAO");
        sql.addCampo("F.ASSINA");
        sql.addCampo("F.NUM_PDV");
        sql.addCampo("F.NUM_CUPOM");
        sql.addCampo("F.TipoUso");
        sql.addCampo("F.COD_FINALIZ");
        sql.addCampo("F.VALOR");
        sql.addCampo("(F.SEQUENCIAL) as SEQ");
        sql.addCampo("T.TROCO as TROCO");
        sql.addCampo("T.NROCCF as NROCCF");
        sql.addCampo("F.CANCELADO");
        sql.addCampo("F.CCF");
        sql.addCampo("F.GNF");
        // Every row of this query is tagged TABELA 1, so only the case 1 branch of the switch
        // below runs for it.
        sql.addCampo("(1) as TABELA");
        sql.addCampo("F.loja", con.toString(loja), true);
        sql.addCampo("F.data", con.toString(data), true, ">=");
        sql.addCampo("F.data", con.toString(datafim), true, "<=");
        sql.addCampo("F.num_pdv", con.toString(pdv), true);

        strsql += sql.getSelect();

        strsql += " ORDER BY DATA, NUM_CUPOM, SEQ ";

        rst = con.getRecordSet(strsql);

        String[] finaliza = getFinalizadorasDesc();

        Sistema.log.write("BLOCO 07");

        while (rst.next()) {
            switch (rst.getInt("tabela")) {
                /*R07
                 Campo 02 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Número de Fabricação
                 Campo 03 - Tipo: Caractere - Tamanho: 1 - Conteúdo: MF Adicional
                 Campo 04 - Tipo: Caractere - Tamanho: 20 - Conteúdo: Modelo de ECF
                 Campo 05 - Tipo: Numérico - Tamanho: 2 - Conteúdo: Número do Usuário do ECF
                 Campo 06 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do COO relativo ao documento
                 fiscal referenciado nesta linha
                 Campo 07 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do CCF relativo ao doc. fiscal referenciado na linha
                 Campo 08 - Tipo: Numérico - Tamanho: 6 - Conteúdo: Número do GNF relativo ao documento fiscal referenciado nesta linha
                 Campo 09 - Tipo: Caractere - Tamanho: 15 - Conteúdo: Descrição do totalizador
                 Campo 10 - Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor pagamento em digito decimal
                 Campo 11 - Tipo: Caractere – Tamanho: 1 – Conteúdo: Indicador de cancelamento – ‘S’ para cancelado e ‘N’ para não cancelado
                 Campo 12 - Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor da operação
                 <CR><LF>
                 */
                case 1:
                    boolean retAssinatura1 = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("CCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("data"));

                    // The coupon's change (troco) comes off the cash payment (cod_finaliz 1) alone. The
                    // LEFT JOIN to TOTAL_CUPOM makes troco null when no coupon matches; what getDouble
                    // returns in that case decides the value.
                    double val = rst.getDouble("valor") - (rst.getInt("cod_finaliz") == 1 ? rst.getDouble("troco") : 0);
                    print("R07");

                    print(numerodefabricacao, 20);
                    print(mfadicional, 1);

                    if (assinaFabricacao && retAssinatura1) {
                        print(modeloecf, 20);
                    } else {
                        print(modeloecf, 20, "?");
                    }

                    print(Funcoes.format(numerousuario, "00"), 2);

                    print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));

                    // A positive usage type refers to a non-fiscal document, so the GNF is printed
                    // and the CCF is zero. Otherwise the coupon CCF is printed and the GNF is
                    // zero.
                    if (rst.getInt("tipouso") > 0) {
                        print(Funcoes.format(0, "000000000"));
                        print(Funcoes.format(rst.getInt("gnf"), "000000"));

                    } else {
                        print(Funcoes.format(rst.getInt("nroccf"), "000000000"));
                        print(Funcoes.format(0, "000000"));
                    }

                    // The descriptions array holds codes 0 to 49. A cod_finaliz of 50 or more
                    // throws ArrayIndexOutOfBoundsException.
                    print(finaliza[rst.getInt("cod_finaliz")], 15);
                    print(Funcoes.format(val * 100, "0000000000000"));
                    // A cancelled payment repeats its value in the cancellation field. Otherwise
                    // that field is zero.
                    if (rst.getInt("CANCELADO") != 0) {
                        print("S");
                        print(Funcoes.format(val * 100, "0000000000000"));
                    } else {
                        print("N");
                        print(Funcoes.format(0, "0000000000000"));
                    }

                    print("\r\n");
                    break;
                /*R07
                 Campo 1 - Identificador do Registro
                 Campo 2 - Tipo: Caractere -Tamanho: 20 – Conteúdo: Número de fabricação gravado no ECF
                 Campo 3 - Tipo: Caractere - Tamanho: 1 – Conteúdo: “M”: Memória Fiscal
                 Campo 4 - Tipo: Caractere - Tamanho: 20 – Conteúdo: Modelo do ECF ( tabela de Tipo de
                 ECF – seção 8 deste regulamento)
                 Campo 5 - Tipo: Caractere - Tamanho: 2 – Conteúdo: Número de ordem do usuário no ECF
                 Campo 6 -Tipo: Numérico - Tamanho: 9 – Conteúdo: Número seqüencial do documento
                 relacionado ao registro
                 Campo 7 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do CCF do último cupom emitido
                 Campo 8 – Tipo: Numérico - Tamanho: 6 - Indica o número do CDC ou do GNF relativo ao
                 documento referenciado na linha
                 Campo 9 – Tipo: Caractere - Tamanho: 15 - Conteúdo: Descrição do totalizador
                 Campo 10 – Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor total do pagamento em dígito
                 decimal
                 Campo 11 - Tipo: Caractere - Tamanho 1 – Conteúdo: Indicador de cancelamento (S ou N).
                 Campo 12 - Tipo: Caractere - Campo 13 Valor do cancelamento
                 Campo 13 – Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor da operação
                 < LF > < CR >
                 */
                case 2:
                    boolean retAssinatura2 = EntOperTroco.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));

                    print("R07");
                    print(numerodefabricacao, 20);
                    print(mfadicional, 1);

                    if (assinaFabricacao && retAssinatura2) {
                        print(modeloecf, 20);
                    } else {
                        print(modeloecf, 20, "?");
                    }

                    print(Funcoes.format(numerousuario, "00"), 2);
                    print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(rst.getInt("gnf"), "000000"));
                    print("DINHEIRO       ");
                    print(Funcoes.format(rst.getDouble("valor") - (rst.getDouble("troco") * 100), "0000000000000"));
                    print("N");
                    print(Funcoes.format(0, "0000000000000"));
                    print("\r\n");
                    break;
                /*R07
                 Campo 1 - Identificador do Registro
                 Campo 2 - Tipo: Caractere -Tamanho: 20 – Conteúdo: Número de fabricação gravado no ECF
                 Campo 3 - Tipo: Caractere - Tamanho: 1 – Conteúdo: “M”: Memória Fiscal
                 Campo 4 - Tipo: Caractere - Tamanho: 20 – Conteúdo: Modelo do ECF ( tabela de Tipo de
                 ECF – seção 8 deste regulamento)
                 Campo 5 - Tipo: Caractere - Tamanho: 2 – Conteúdo: Número de ordem do usuário no ECF
                 Campo 6 -Tipo: Numérico - Tamanho: 9 – Conteúdo: Número seqüencial do documento
                 relacionado ao registro
                 Campo 7 - Tipo: Numérico - Tamanho: 9 - Conteúdo: Número do CCF do último cupom emitido
                 Campo 8 – Tipo: Numérico - Tamanho: 6 - Indica o número do CDC ou do GNF relativo ao
                 documento referenciado na linha
                 Campo 9 – Tipo: Caractere - Tamanho: 15 - Conteúdo: Descrição do totalizador
                 Campo 10 – Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor total do pagamento em dígito
                 decimal
                 Campo 11 - Tipo: Caractere - Tamanho 1 – Conteúdo: Indicador de cancelamento (S ou N).
                 Campo 12 - Tipo: Caractere - Campo 13 Valor do cancelamento
                 Campo 13 – Tipo: Numérico - Tamanho: 13 - Conteúdo: Valor da operação
                 < LF > < CR >
                 */
                case 3:
                    boolean retAssinatura3 = Reabastecimento.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));

                    print("R07");
                    print(numerodefabricacao, 20);
                    print(mfadicional, 1);

                    if (assinaFabricacao && retAssinatura3) {
                        print(modeloecf, 20);
                    } else {
                        print(modeloecf, 20, "?");
                    }

                    print(Funcoes.format(numerousuario, "00"), 2);
                    print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    print(Funcoes.format(0, "000000"));
                    print(Funcoes.format(rst.getInt("gnf"), "000000"));
                    print("DINHEIRO       ");
                    print(Funcoes.format((rst.getDouble("valor") - rst.getDouble("troco")) * 100, "0000000000000"));
                    print("N");
                    print(Funcoes.format(0, "0000000000000"));
                    print("\r\n");
                    break;
            }
        }

        rst.close();

    }

    /**
     * Looks up the customer name in three places, in order: GENERICO subtype 3 text (the part
     * after the first "|"), then CLIENTE_CUPOM, then Clientes. A CPF of zero or less returns ""
     * without querying.
     */
    private String getNomeClienteByCpf(long cpf, int loja, Date data, short pdv, int numeroCupom) {
        String retorno = "";

        if (cpf <= 0) {
            return retorno;
        }

        SQLCreator sql = new SQLCreator("GENERICO");
        sql.addCampo("TEXTO");
        sql.addCampo("SUBTIPO", con.toString(3), true);
        sql.addCampo("LOJA", con.toString(loja), true);
        sql.addCampo("DATA", con.toString(data), true);
        sql.addCampo("NUMEROPDV", con.toString(pdv), true);
        sql.addCampo("NUMEROCUPOM", con.toString(numeroCupom), true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            String texto = rst.getString("TEXTO");
            // Text without a "|" yields an empty name instead of an exception.
            try {
                retorno = texto.split("[|]")[1];
            } catch (Exception e) {
                retorno = "";
            }
            rst.close();
            return retorno;
        }
        rst.close();

        sql = new SQLCreator("CLIENTE_CUPOM");
        sql.addCampo("NOME");
        sql.addCampo("CPFCNPJ", con.toString(cpf), true);
        sql.addCampo("LOJA", con.toString(loja), true);
        sql.addCampo("DATA", con.toString(data), true);
        sql.addCampo("NUM_PDV", con.toString(pdv), true);
        sql.addCampo("NUM_CUPOM", con.toString(numeroCupom), true);

        rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = rst.getString("NOME");
            rst.close();
        } else {
            rst.close();
            if (tabelacliente) {
                try {
                    sql = new SQLCreator("Clientes");
                    sql.addCampo("NOME");
                    sql.addCampo("CPF", con.toString(cpf), true);
                    rst = con.getRecordSet(sql.getSelect());
                    if (rst.next()) {
                        retorno = rst.getString("NOME");
                    }
                    rst.close();
                } catch (Exception e) {
                    // After the first failure of the Clientes lookup, that lookup is disabled for
                    // the rest of this instance.
                    tabelacliente = false;
                }
            }
        }

        return retorno;
    }

    /**
     * Returns null when the code is not registered, and callers print that value as is.
     */
    private String getDescFinaliz(int codigo) {
        SQLCreator sql = new SQLCreator("FINALIZADORAS");
        sql.addCampo("DESCRICAO");
        sql.addCampo("CODIGO", conDataBsp.toString(codigo), true);
        IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
        String retorno = "";
        if (rst.next()) {
            retorno = rst.getString("DESCRICAO");
        } else {
            retorno = null;
        }
        rst.close();
        return retorno;
    }

    private String[] getFinalizadorasDesc() {
        // This loads descriptions for finalizadora codes 0 to 49 with one query per code. Codes
        // that are not registered get the placeholder "finalizadora NN". Callers index the array
        // directly by code.
        String[] finaliz = new String[50];
        
        for (int i=0; i < finaliz.length; i++) {
            SQLCreator sql = new SQLCreator("FINALIZADORAS");
            sql.addCampo("*");
            sql.addCampo("CODIGO", conDataBsp.toString(i), true);
            IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
            if (rst.next()) {
                finaliz[i] = rst.getString("DESCRICAO");
            } else {
                finaliz[i] = "finalizadora " + Funcoes.format(i, "00");
            }
            rst.close();
        }
        return finaliz;
    }

    /**
     * Cuts the text to fixedSize characters and pads it with spaces to exactly that length. For
     * example, "AB" with size 4 becomes "AB  ".
     */
    private String formatatexto(String text, int fixedSize) throws IOException {
        text = Funcoes.mid(text, 0, fixedSize);
        
        while (text.length() < fixedSize) {
            text += " ";
        }
        return text;
    }

    private static Conexao getConLog() {
        return ConexaoConsole.getConexao(RegistrosPAF.class.getCanonicalName());
    }

    private static Conexao getConBsp() {
        return ConexaoConsole.getConexao(RegistrosPAF.class.getCanonicalName() + "DATABSP");
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getDatafim() {
        return datafim;
    }

    public void setDatafim(Date datafim) {
        this.datafim = datafim;
    }

    /**
     * Returns true when a type 2 event exists for this store and PDV on the start date.
     */
    public boolean checkMovtoZDia() {
        SQLCreator sql = new SQLCreator("evento");
        sql.addCampo("pdv", con.toString(pdv), true);
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("data", con.toString(data), true);
        sql.addCampo("tipoevento", con.toString(2), true);
        return sql.getExiste(con);
    }

    /**
     * Only IOException is caught. The "Sem movimentação" RuntimeException and database errors
     * escape the thread, and the stream is then left open.
     */
    public void run() {
        try {
            print();
            getOut().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private double getOPNF(Date data) {
        double retorno = 0;
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("OPNF");
        sql.addCampo("Loja", con.toString(loja), true);
        sql.addCampo("Num_Pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true);
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = rst.getDouble("OPNF");
        }
        rst.close();
        return retorno;
    }

    /**
     * Sums the absolute value of negative item discounts plus the surcharges of non-cancelled
     * coupons for the day. For example, item discounts of -1 and -2 with a surcharge of 3 give 6.
     */
    private double getAcrescimoICMS(Date data) {
        BigDecimal retorno = new BigDecimal(0);
        SQLCreator sql = new SQLCreator("item_desconto");
        sql.addCampo("sum(desconto) as sumvalor");
        sql.addCampo("CANCELADO", con.toString(0), true);
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true);
        sql.addCampo("desconto", con.toString(0), true, "<");

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = retorno.add(new BigDecimal(Math.abs(rst.getDouble("SumValor"))));
        }
        rst.close();
        sql = new SQLCreator("total_cupom");
        sql.addCampo("sum(Acrescimo) as  SumValor");
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true);
        sql.addCampo("cancelado", con.toString(0), true);

        rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = retorno.add(new BigDecimal(rst.getDouble("SumValor")));
        }
        rst.close();

        return retorno.doubleValue();
    }

    /**
     * Sets NroOrdemUsuario to 1 on every TOTAL_DIA row in the range that holds 0.
     */
    private void acertarValores() {
        SQLCreator sql = new SQLCreator("total_dia");
        sql.addCampo("NroOrdemUsuario", con.toString(1));

        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true, ">=");
        sql.addCampo("data", con.toString(datafim), true, "<=");
        sql.addCampo("NroOrdemUsuario", con.toString(0), true);

        con.executeSQL(sql.getUpdate());
    }

    /**
     * A cancelled coupon counts as "closed" when any payment row exists for it.
     */
    private boolean isCanceladoFechado(Date data, int numCupom) {
        SQLCreator sql = new SQLCreator("finalizadora_det");
        sql.addCampo("*");
        sql.addCampo("loja", con.toString(loja), true);
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data", con.toString(data), true);
        sql.addCampo("NUM_CUPOM", con.toString(numCupom), true);
        return sql.getExiste(con);
    }

    public static void main(String[] args) throws IOException {
        Application.ArquivoConf = "C:/Windows/System32/VM_VisualStore_Adm.conf";
        Application.initialize();
        Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();
        Conexao conLog = Application.getInstance().getConexaoLog();
        
        Scanner in = new Scanner(System.in);
        
        IRecordSet rst = conDataBsp.getRecordSet("SELECT * FROM COMPONENTES"
                + "  WHERE TIPO = 'P'"
                + "  AND NFCE = 0 AND VASILHAME = 0");
        
        if (!rst.next()) {
            Sistema.log.write("Sem PDVs cadastrados.");
            rst.close();
            return;
        }
        
        Sistema.log.write("Entre com a loja: ");
        int loja = in.nextInt();
        Sistema.log.write("Entre com a data inicial (dd/MM/yyyy): ");
        Date dataIni = UtilDate.strToDate(in.next(),
                "dd/MM/yyyy");
        Sistema.log.write("Entre com a data final (dd/MM/yyyy): ");
        Date dataFim = UtilDate.strToDate(in.next(),
                "dd/MM/yyyy");
        Sistema.log.write("Utiliza DAV? <1> Sim  <0> Nao: ");
        boolean usaDAV = in.nextInt() == 1;
        RegistrosPAF obj = null;
        ConsisteLog2 consiste = null;

        String path = Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "/lj"
                + Funcoes.fill(String.valueOf(loja), "0", 6) + "/vmix/paf/";
        
        Sistema.log.write("Iniciou processo.");
        IRecordSet rstTotalDia = null;
        // Runs once per PDV, with the cursor already on the first row. Days that are not
        // consistent are skipped with a log message.
        do {
            short pdv = rst.getShort("CODIGO");
            // 1005 = TYPE_SCROLL_SENSITIVE, 1007 = CONCUR_READ_ONLY
            rstTotalDia = conLog.getRecordSet("SELECT DATA FROM TOTAL_DIA "
                    + " WHERE DATA >= " + conLog.toString(dataIni)
                    + " AND DATA <= " + conLog.toString(dataFim)
                    + " AND LOJA = " + conLog.toString(loja)
                    + " AND NUM_PDV = " + conLog.toString(pdv),
                    1005,
                    1007);
            
            if (!rstTotalDia.next()) {
                rstTotalDia.close();
                Sistema.log.write("Sem movimentação para o PDV " + pdv);
                continue;
            }
            
            do {
                consiste = new ConsisteLog2(conLog, conDataBsp, null);
                consiste.setDt(rstTotalDia.getDate("data"));
                consiste.setNl(loja);
                consiste.setPdv(rst.getShort("CODIGO"));
                consiste.ConsistirLog();

                if (consiste.valores.size() == 0
                        || consiste.valores.get(0).consistidoex != 0) {
                    Sistema.log.write("PDV " + pdv + " não está consistente para data informada. "
                            + UtilDate.format(rstTotalDia.getDate("data"), "dd/MM/yyyy"));
                    
                    // In a do-while, continue jumps to the condition, so the next day is still
                    // read.
                    continue;
                }
                
                obj = new RegistrosPAF(conLog, conDataBsp);
                obj.setLoja(loja);
                obj.setPdv((short) pdv);
                obj.setData(rstTotalDia.getDate("data"));
                obj.setDatafim(rstTotalDia.getDate("data"));
                // The file name uses the single day being processed, so every day of a PDV
                // writes its own file.
                File file = new File(path + "/MOVECF_"
                        + Funcoes.format(loja, "0000") + "_"
                        + Funcoes.format(pdv, "000") + "_"
                        + UtilDate.format(rstTotalDia.getDate("data"), "ddMMyyyy") + "_"
                        + UtilDate.format(rstTotalDia.getDate("data"), "ddMMyyyy") + ".txt");
                try (OutputStream out = new FileOutputStream(file)) {
                    obj.setOut(out);
                    obj.print();
                }

            } while (rstTotalDia.next());
            
            rstTotalDia.close();
        } while (rst.next());
        rst.close();
        Sistema.log.write("Terminou processo.");
    }

    /**
     * @param laudo the laudo to set
     */
    public void setLaudo(String laudo) {
        this.laudo = laudo;
    }

    /**
     * @return the laudo
     */
    public String getLaudo() {
        return laudo;
    }

    /**
     * @return the red_z
     */
    public boolean isRed_z() {
        return red_z;
    }

    private Date dataCriacao = new Date();

    /**
     * @return the dataCriacao
     */
    public Date getDataCriacao() {
        return dataCriacao;
    }

    /**
     * @param red_z the red_z to set
     */
    public void setRed_z(boolean red_z) {
        this.red_z = red_z;
    }
}
