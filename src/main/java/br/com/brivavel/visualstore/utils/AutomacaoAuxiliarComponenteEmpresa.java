/*
 * Shared helpers for screens. They write change rows to PRODUTO_ALTERACOES, turn component, state,
 * event and coupon codes into display text, look up store names and company-structure
 * descriptions, and build store filters and store combos. All database work goes through
 * getRecordSet, executeSQL and getConexao, which are not declared here, so every method uses
 * whatever connection the subclass provides. Most lookups run a query, read at most the first row
 * and close the record set before returning. getLojasAtivas instead returns its record set still
 * open. Store filters start from the stores the given user is allowed to see, read through
 * Usuario, except for two user values that get a filter matching every code.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.html.Folder;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.visualstore.Sistema;
import java.util.Vector;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.visualstore.enums.EnmAutProdAltAcao;
import br.com.brivavel.visualstore.enums.EnmAutProdAltTipo;
import br.com.brivavel.visualstore.enums.EnmEvents;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;

/** Part of AutomacaoAuxiliar: product change records, components, events, the company structure and store filters. */
public abstract class AutomacaoAuxiliarComponenteEmpresa extends AutomacaoAuxiliarFinalizadoraPaf {

    /**
     * Records product, packaging or automation changes as PRODUTO_ALTERACOES rows. Every row it
     * writes gets the connection's current time in DATAALTERACAO and 0 in PROCESSO. pAcao 0 writes
     * a single inclusion/change row. pAcao 1 writes one or more deletion rows, always typed
     * AUTOMACAO, whatever pTipo was. Failures do not reach the caller.
     */
    public void gerarRegPCT(byte pAcao, byte pTipo, long pCodigoAutomacao, long pProdutoId, byte pSequencia) {
        IRecordSet rst;
        SQLCreator objSql;
        try {
            objSql = new SQLCreator("PRODUTO_ALTERACOES");
            // Only the values 0 and 1 have cases, so any other pAcao inserts nothing.
            switch (pAcao) {
                // Inclusao
                case 0:
                    objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                    objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.INCLUSAO_ALTERACAO.getValor()));
                    // TIPO is added only when pTipo equals one of the three known types; any other
                    // value gives an insert with no TIPO column.
                    if (pTipo == EnmAutProdAltTipo.PRODUTO.getValor()) {
                        objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.PRODUTO.getValor()));
                    }
                    if (pTipo == EnmAutProdAltTipo.EMBALAGEM.getValor()) {
                        objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.EMBALAGEM.getValor()));
                    }
                    if (pTipo == EnmAutProdAltTipo.AUTOMACAO.getValor()) {
                        objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.AUTOMACAO.getValor()));
                    }
                    objSql.addCampo("CODIGOAUTOMACAO", toString(pCodigoAutomacao));
                    objSql.addCampo("PRODUTO_ID", toString(pProdutoId));
                    objSql.addCampo("SEQUENCIA", toString(pSequencia));
                    objSql.addCampo("PROCESSO", toString(0));
                    executeSQL(objSql.getInsert());
                    break;
                // Exclusao
                case 1:
                    // A product deletion writes one AUTOMACAO deletion row per AUTOMACAO record of
                    // the product. It copies each record's code, product and packaging sequence,
                    // so a product with three automation codes yields three rows. pCodigoAutomacao
                    // and pSequencia are not used here.
                    if (pTipo == EnmAutProdAltTipo.PRODUTO.getValor()) {
                        rst = getRecordSet("SELECT CODIGO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM FROM AUTOMACAO WHERE PRODUTO_ID = " + toString(pProdutoId));
                        while (rst.next()) {
                            try {
                                // The creator is reinitialised and given its table again before
                                // each row, so no column from the previous insert is carried into
                                // the next one. A failure on one row leaves that row out and the
                                // loop moves on to the next record.
                                objSql.initialize();
                                objSql.setTabela("PRODUTO_ALTERACOES");
                                objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                                objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.EXCLUSAO.getValor()));
                                objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.AUTOMACAO.getValor()));
                                objSql.addCampo("CODIGOAUTOMACAO", toString(rst.getLong("CODIGO_AUTOMACAO")));
                                objSql.addCampo("PRODUTO_ID", toString(rst.getLong("PRODUTO_ID")));
                                objSql.addCampo("SEQUENCIA", toString(rst.getByte("SEQ_EMBALAGEM")));
                                objSql.addCampo("PROCESSO", toString(0));
                                executeSQL(objSql.getInsert());
                            } catch (Exception e) {
                            }
                        }
                        rst.close();
                        rst = null;
                    }
                    // For packaging, the same expansion runs, but only over the automation records
                    // whose SEQ_EMBALAGEM matches pSequencia.
                    if (pTipo == EnmAutProdAltTipo.EMBALAGEM.getValor()) {
                        rst = getRecordSet("SELECT CODIGO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM FROM AUTOMACAO "
                                + " WHERE PRODUTO_ID = " + toString(pProdutoId) + " AND SEQ_EMBALAGEM = " + toString(pSequencia));
                        while (rst.next()) {
                            try {
                                objSql.initialize();
                                objSql.setTabela("PRODUTO_ALTERACOES");
                                objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                                objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.EXCLUSAO.getValor()));
                                objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.AUTOMACAO.getValor()));
                                objSql.addCampo("CODIGOAUTOMACAO", toString(rst.getLong("CODIGO_AUTOMACAO")));
                                objSql.addCampo("PRODUTO_ID", toString(rst.getLong("PRODUTO_ID")));
                                objSql.addCampo("SEQUENCIA", toString(rst.getByte("SEQ_EMBALAGEM")));
                                objSql.addCampo("PROCESSO", toString(0));
                                executeSQL(objSql.getInsert());
                            } catch (Exception e) {
                            }
                        }
                        rst.close();
                        rst = null;
                    }
                    // Deleting a single automation code writes exactly one row, built straight
                    // from the parameters without reading AUTOMACAO.
                    if (pTipo == EnmAutProdAltTipo.AUTOMACAO.getValor()) {
                        objSql.initialize();
                        objSql.setTabela("PRODUTO_ALTERACOES");
                        objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                        objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.EXCLUSAO.getValor()));
                        objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.AUTOMACAO.getValor()));
                        objSql.addCampo("CODIGOAUTOMACAO", toString(pCodigoAutomacao));
                        objSql.addCampo("PRODUTO_ID", toString(pProdutoId));
                        objSql.addCampo("SEQUENCIA", toString(pSequencia));
                        objSql.addCampo("PROCESSO", toString(0));
                        executeSQL(objSql.getInsert());
                    }
                    break;
            }
        } catch (Exception e) {

        } finally {
            objSql = null;

        }

    }

    /**
     * Matches the one-letter component type without regard to case, so "p" and "P" both give
     * "PDV". An unknown letter is returned unchanged.
     */
    public String getDescTipoComponente(String tipo) {
        if (tipo.toUpperCase().equals("P")) {
            return "PDV";
        } else if (tipo.toUpperCase().equals("M")) {
            return "Mata-Burro";
        } else if (tipo.toUpperCase().equals("T")) {
            return "Totem";
        } else if (tipo.toUpperCase().equals("N")) {
            return "Emissor NF";
        } else if (tipo.toUpperCase().equals("G")) {
            return "Gateway";
        }
        return tipo;
    }

    /**
     * Maps component states 0 to 14 to labels.
     */
    public String getDescEstadoComponente(byte tipo) {
        if (tipo == 0) {
            return "Abertura";
        } else if (tipo == 1) {
            return "Fechado Parcial";
        } else if (tipo == 2) {
            return "Disponivel";
        } else if (tipo == 3) {
            return "Venda";
        } else if (tipo == 4) {
            return "Recebimento";
        } else if (tipo == 5) {
            return "Pausa";
        } else if (tipo == 6) {
            return "Fechado";
        } else if (tipo == 7) {
            return "Retirada";
        } else if (tipo == 8) {
            return "Reforco";
        } else if (tipo == 9) {
            return "Pacote";
        } else if (tipo == 10) {
            return "Carga";
        } else if (tipo == 11) {
            return "Plano";
        } else if (tipo == 12) {
            return "Calculadora";
        } else if (tipo == 13) {
            return "Consulta";
        } else if (tipo == 14) {
            return "Pagamento";
        }

        // Any other state comes back as its number in text, for example 20 gives "20".
        return String.valueOf(tipo);
    }

    /**
     * Returns every active store ordered by code. The record set is handed back open, so closing
     * it falls to the caller.
     */
    public IRecordSet getLojasAtivas() {
        String sql = "SELECT * FROM LOJAS WHERE ATIVO = 1 ORDER BY CODIGO ASC";
        return getRecordSet(sql);
    }

    /**
     * Uses the fallback text rather than null for unknown codes.
     */
    public String getDescricaoEvento(int Codigo) {
        return getDescricaoEvento(Codigo, false);

    }

    /**
     * Codes 1 to 52 yield language keys from the event enums rather than translated text, and code
     * 2 takes its key from EKeyLanguage. Codes 53 to 56 yield fixed Portuguese text. Callers that
     * translate the result therefore receive a mix of keys and ready text.
     */
    public String getDescricaoEvento(int Codigo, boolean retornaNulo) {
        String campo;

        switch (Codigo) {
            case 1:
                campo = EnmEvents.OPENING_DAY.getKey();
                break;
            case 2:
                campo = EKeyLanguage.CLOSING_Z.getKey();
                break;
            case 3:
                campo = EnmEvents.OPERATOR_ENTRY.getKey();
                break;
            case 4:
                campo = EnmEvents.OPERATOR_STEP_OFF.getKey();
                break;
            case 5:
                campo = EnmEvents.WITHDRAWAL.getKey();
                break;
            case 6:
                campo = EnmEvents.SUPLLY.getKey();
                break;
            case 7:
                campo = EnmEvents.ENTRY_IN_PAUSE.getKey();
                break;
            case 8:
                campo = EnmEvents.STEP_OFF_BREAK.getKey();
                break;
            case 9:
                campo = EnmEvents.SELF_SERVICE_SALE.getKey();
                break;
            case 10:
                campo = EnmEvents.SALE_ASSISTANCE.getKey();
                break;
            case 11:
                campo = EnmEvents.SALE_CANCELLATION.getKey();
                break;
            case 12:
                campo = EnmEvents.BANK_ACCOUNT_RECEIVING.getKey();
                break;
            case 13:
                campo = EnmEvents.MOBILE_RECHARGE.getKey();
                break;
            case 14:
                campo = EnmEvents.FISCAL_TITLES.getKey();
                break;
            case 15:
                campo = EnmEvents.BILLET_RECEIVING.getKey();
                break;
            case 16:
                campo = EnmEvents.EXPENDITURE_PAYMENT.getKey();
                break;
            case 17:
                campo = EnmEvents.RETURN.getKey();
                break;
            case 18:
                campo = EnmEvents.TEF_REPRINT.getKey();
                break;
            case 19:
                campo = EnmEvents.TEF_CANCELLATION.getKey();
                break;
            case 20:
                campo = EnmEvents.START_PDV.getKey();
                break;
            case 21:
                campo = EnmEvents.DRAWER_OPENING.getKey();
                break;
            case 22:
                campo = EnmEvents.PRODUCTS_CONSULTATION.getKey();
                break;
            case 23:
                campo = EnmEvents.CHANGE_ROLE.getKey();
                break;
            case 24:
                campo = EnmEvents.READING_X.getKey();
                break;
            case 25:
                campo = EnmEvents.LX_PER_DATE.getKey();
                break;
            case 26:
                campo = EnmEvents.LX_PER_REDUCTION.getKey();
                break;
            case 27:
                campo = EnmEvents.MFD_READING.getKey();
                break;
            case 28:
                campo = EnmEvents.TOTAL_OPERATOR_READING.getKey();
                break;
            case 29:
                campo = EnmEvents.TOTAL_DAY_READING.getKey();
                break;
            case 30:
                campo = EnmEvents.VARIED_RECEIPTS.getKey();
                break;
            case 31:
                campo = EnmEvents.BANK_ACCOUNT_REVERSE.getKey();
                break;
            case 32:
                campo = EnmEvents.CREDITED_LETTER_RESCUE.getKey();
                break;
            case 33:
                campo = EnmEvents.GUARANTEE.getKey();
                break;
            case 34:
                campo = EnmEvents.INSURANCE.getKey();
                break;
            case 35:
                campo = EnmEvents.LUCKY_NUMBER.getKey();
                break;
            case 36:
                campo = EnmEvents.ONLINE_COURSE.getKey();
                break;
            case 37:
                campo = EnmEvents.SERVICES.getKey();
                break;
            case 38:
                campo = EnmEvents.SALE_VOUCHER.getKey();
                break;
            case 39:
                campo = EnmEvents.GIFT_CARD.getKey();
                break;
            case 40:
                campo = EnmEvents.CASH_WITHDRAWAL.getKey();
                break;
            case 41:
                campo = EnmEvents.DIVERGENT_DISCOUNT.getKey();
                break;
            case 42:
                campo = EnmEvents.FINISHER_CHANGE.getKey();
                break;
            case 43:
                campo = EnmEvents.TICKET_SALE.getKey();
                break;
            case 44:
                campo = EnmEvents.RETURNABLE_PACKAGING_MOVEMENT.getKey();
                break;
            case 45:
                campo = EnmEvents.PAYMENT_CANCELLATION.getKey();
                break;
            case 46:
                campo = EnmEvents.NOT_FISCAl_SALE.getKey();
                break;
            // Code 47 has no case and goes to the default branch.
            case 48:
                campo = EnmEvents.DONATION.getKey();
                break;
            case 49:
                campo = EnmEvents.CASHIER_TRANSFERENCE.getKey();
                break;
            case 50:
                campo = EnmEvents.DIFFERENTIATED_SALE_PRICE.getKey();
                break;
            case 51:
                campo = EnmEvents.IDENT_SALE_SCORE.getKey();
                break;
            case 52:
                campo = EnmEvents.IDENT_SALE_SCORE_CANCELLATION.getKey();
                break;
            case 53:
                campo = "Lista de Casamento";
                break;
            case 54:
                campo = "Venda com resgate de pontuação";
                break;
            case 55:
                campo = "Cancelamento venda com regate de pontuação";
                break;
            case 56:
                campo = "Recarga Outros";
                break;
            default:
                // With retornaNulo set, an unmapped code gives null, so callers can tell it apart
                // from a real description.
                if (retornaNulo) {
                    return null;
                }
                // Otherwise the code is prefixed to the translated "undefined" label in the
                // Folder's language, for example 47 gives "47 - " followed by that label, with
                // "Indefinido" as the fallback.
                Folder f = new Folder();
                campo = Codigo + " - " + Factoryi18n.getInstance().getLanguage((short) f.getLanguageId()).getTranslate(EKeyLanguage.UNDEFINED.getKey(), "Indefinido");
        }

        return campo;
    }

    /**
     * Maps coupon types to labels, including the codes 100 and 101 next to the fiscal types 0 to
     * 3. The label for 101 carries a trailing space.
     */
    public String getDescricaoTipoCupom(int codigo) {
        switch (codigo) {
            case 0:
                return "ECF";
            case 1:
                return "NFC-e";
            case 2:
                return "SAT";
            case 3:
                return "NF-e";
            case 100:
                return "Vasilhame";
            case 101:
                return "Não fiscal ";
            default:
                // Unmapped codes keep their number, for example 7 gives "7 - Indefinido".
                return codigo + " - Indefinido";
        }
    }

    public void loadCompLoja(ComboBox cmb) {
        loadCompLoja(cmb, true);
    }

    /**
     * Rebuilds the combo from scratch: its type is set and its items are cleared before anything
     * is added. It then adds an optional "all" entry and one entry per active store, in code
     * order.
     */
    public void loadCompLoja(ComboBox cmb, boolean todas) {
        cmb.setType((byte) 0);
        cmb.clear();
        IRecordSet rst = null;
        try {
            // The "all" entry uses value "0" and a label of 0 plus the translated word for all,
            // with "Todas" as the fallback.
            if (todas) {
                cmb.additem(String.valueOf(0), 0 + " - " + Factoryi18n.getInstance().getLanguage((short) new Folder().getLanguageId()).getTranslate(EKeyLanguage.ALL.getKey(), "Todas"));
            }
            rst = getRecordSet("SELECT LS.CODIGO, LS.BAIRRO, LS.CIDADE, LS.UF, LS.DESCRICAO, LS.RAZAOSOCIAL FROM LOJAS LS WHERE ATIVO = 1 ORDER BY LS.CODIGO ASC");
            while (rst.next()) {
                // Each store's value is its code and its label comes from fmtDescLoja, which reads
                // the columns selected here, so keep them if the query changes.
                cmb.additem(String.valueOf(rst.getLong("CODIGO")), fmtDescLoja(rst));
            }
            rst.close();
            // Selection happens only after all rows are added. On an error the log line is written
            // and the combo keeps whatever was added before the failure.
            cmb.selectitem(0);
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }
    }

    public String getPercentualAliquota(String param) {
        return param;
    }

    /**
     * Returns DESCRICAO from the first row of the given query, or "Descrição não encontrada" when
     * there is no row. The record set is closed in both cases.
     */
    private String getDescricaoEmpresarial(String sql) {
        String retorno = "Descrição não encontrada";
        IRecordSet rst = getRecordSet(sql);
        if (rst.next()) {
            retorno = rst.getString("DESCRICAO");
        }
        rst.close();
        return retorno;
    }

    /**
     * Each getDescEmpresaN filters the first N company keys, each quoted through the connection,
     * and NIVEL = N. For example, getDescEmpresa2("1", "3") reads the level 2 row with EMPRESA01 1
     * and EMPRESA02 3.
     */
    public String getDescEmpresa1(String e1) {
        return getDescricaoEmpresarial("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL  WHERE EMPRESA01 = " + getConexao().toString(e1) + " AND NIVEL = 1");
    }

    public String getDescEmpresa2(String e1, String e2) {
        return getDescricaoEmpresarial("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL  WHERE EMPRESA01 = " + getConexao().toString(e1) + " AND EMPRESA02 = " + getConexao().toString(e2) + " AND NIVEL = 2");
    }

    public String getDescEmpresa3(String e1, String e2, String e3) {
        return getDescricaoEmpresarial("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL  WHERE EMPRESA01 = " + getConexao().toString(e1) + " AND EMPRESA02 = " + getConexao().toString(e2) + " AND EMPRESA03 = " + getConexao().toString(e3) + " AND NIVEL = 3");
    }

    public String getDescEmpresa4(String e1, String e2, String e3, String e4) {
        return getDescricaoEmpresarial("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL  WHERE EMPRESA01 = " + getConexao().toString(e1) + " AND EMPRESA02 = " + getConexao().toString(e2) + " AND EMPRESA03 = " + getConexao().toString(e3) + " AND EMPRESA04 = " + getConexao().toString(e4) + " AND NIVEL = 4");
    }

    public String getDescEmpresa5(String e1, String e2, String e3, String e4, String e5) {
        return getDescricaoEmpresarial("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL  WHERE EMPRESA01 = " + getConexao().toString(e1) + " AND EMPRESA02 = " + getConexao().toString(e2) + " AND EMPRESA03 = " + getConexao().toString(e3) + " AND EMPRESA04 = " + getConexao().toString(e4) + " AND EMPRESA05 = " + getConexao().toString(e5) + " AND NIVEL = 5");
    }

    /**
     * Returns the store's DESCRICAO, or "" both when no store has that code and when the query
     * fails (the failure is logged).
     */
    public String getNomeLoja(long pCod) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            String sql = "SELECT CODIGO, DESCRICAO FROM LOJAS WHERE CODIGO = " + toString(pCod);
            rst = getRecordSet(sql);
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO");
            }
            rst.close();
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("Erro ao selecionar a Loja");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Builds a SQL condition on the given column limited to the stores the user is allowed to see.
     * The user values 999999 and -1 get a condition matching every code of zero or more.
     */
    public String getFiltroLoja(String campo, int usuario) {
        String lojas = "-1,";

        if (usuario == 999999) {
            return campo + " >= 0";
        }

        if (usuario == -1) {
            return campo + " >= 0";
        }

        // Loads the user by code and appends each allowed store after the starting "-1," entry, so
        // the list is never empty even for a user with no stores.
        Usuario objUsuario = new Usuario(getConexao());
        objUsuario.editar(usuario);
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojas = lojas + objUsuario.getLojasLiberado().get(x) + ",";
        }

        // lojas always ends with a comma at this point, because it starts as "-1," and each store
        // adds one; left() drops that last comma.
        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        // For example, with column LOJA and allowed stores 3 and 7, lojas goes from "-1,3,7," to
        // "-1,3,7" and the result is "LOJA IN (-1,3,7)".
        return (campo + " IN (" + lojas + ")");
    }

    /**
     * Joins the entries from getFiltroLojas for display, putting two spaces after each entry, the
     * last one included.
     */
    public String getFiltroLojasString(int usuario) {
        Vector<String> lista = getFiltroLojas(usuario);
        String retorno = "";
        for (int x = 0; x < lista.size(); x++) {
            retorno = retorno + lista.get(x) + "  ";
        }
        return retorno;

    }

    /**
     * Delegates to the two-argument overload with 0 as its second argument.
     */
    public Vector<String> getFiltroLojas(int usuario) {
        return getFiltroLojas(usuario, 0);
    }

    /**
     * Formata Lista retornada pelo metodo getFiltroLojas
     */
    public String fmtFiltroLojas(Vector<String> lista) {
        // Unlike getFiltroLojasString, each entry is followed by a single space, so the result
        // keeps one trailing space.
        String retorno = "";
        for (int x = 0; x < lista.size(); x++) {
            retorno = retorno + lista.get(x) + " ";
        }
        return retorno;
    }

    /**
     * Fetches the list through the two-argument getFiltroLojas and formats it with the
     * single-space join above.
     */
    public String fmtFiltroLojas(int usuario, long todasaslojas) {
        return fmtFiltroLojas(getFiltroLojas(usuario, todasaslojas));
    }
}
