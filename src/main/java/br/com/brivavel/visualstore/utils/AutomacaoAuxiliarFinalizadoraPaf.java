/*
 * Helper queries for the store automation layer: they turn a user's released stores into "NNNN a
 * NNNN" range strings and look up descriptions by code for tenders, credit types, instalment
 * plans, conditions and tables, suppliers, customers and packages. They also fill ComboBox
 * controls, read the company and developer data used for PAF, and resolve typed product codes by
 * their first character. Most methods run a single query on the inherited connection, read the
 * first row or loop over all rows, then close the record set. Lookups return "" or fixed defaults
 * on a miss, and several swallow exceptions. loadMercadoLogico needs the upper hierarchy levels
 * loaded and selected before a deeper one is filled.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.visualstore.Sistema;
import java.util.Vector;
import br.com.maxicode.core.SQLCreator;
import java.util.Date;

/** Part of AutomacaoAuxiliar: store filters, customers, tenders, PAF data, packages and instalment plans. */
public abstract class AutomacaoAuxiliarFinalizadoraPaf extends AutomacaoAuxiliarLojaOperador {

    /**
     * Merges the stores released to the user, limited to lojaInicial..lojaFinal, into text ranges.
     * A range keeps growing while each next in-range store in the released list is exactly one
     * above the previous one, and a gap closes it. Example: released [3,4,5,8,10] with range 1 to
     * 9 gives "0003 a 0005" and "0008 a 0008"; 10 is outside the range. If no released store falls
     * inside the range, the result is empty.
     */
    public Vector<String> getFiltroLojas(int usuario, long todasaslojas, int lojaInicial, int lojaFinal) {
        Vector          	lista = new Vector();
        Usuario             objUsuario;

        int                 lojaAtual = 1,
                            lojaInicialP = 1,
                            lojaAnterior = 0;
        boolean             isPrimeiro = true;

        // The user codes 999999 and -1 skip the user lookup and return the requested interval
        // unchanged as a single entry.
        if (usuario == 999999) {
            lista.addElement(Funcoes.format(lojaInicial,"0000") + " a " + Funcoes.format(lojaFinal, "0000"));
            return lista;
        }

        if (usuario == -1) {
        	lista.addElement(Funcoes.format(lojaInicial,"0000") + " a " + Funcoes.format(lojaFinal, "0000"));
        	return lista;        	
        }
        
        objUsuario = new Usuario(getConexao(),usuario);
        objUsuario.editar(usuario);

        // A user with no released store gets the single entry "0000 a 0000" instead of an empty
        // list.
        if (objUsuario.getLojasLiberado().size() < 1) {
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(0, "0000"));
            return lista;
        }

        // agrupa as lojas liberadas consecutivas, dentro do intervalo pedido, em faixas
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojaAtual = objUsuario.getLojasLiberado().get(x);

            // Stores outside the interval are skipped without closing the open range. With an
            // upper bound of 10, the sequence 5, 20, 6 still yields "0005 a 0006".
            if (lojaAtual >= lojaInicial && lojaAtual <= lojaFinal) {
                // isPrimeiro marks the first in-range store, which opens the first range. Later
                // stores either extend that range or, on a gap, emit it and open a new one.
                if (isPrimeiro) {
                    isPrimeiro = false;
                    lojaInicialP = lojaAtual;
                    lojaAnterior = lojaAtual;
                } else if (lojaAtual != lojaAnterior + 1) {
                    lista.addElement(Funcoes.format(lojaInicialP,"0000") + " a " + Funcoes.format(lojaAnterior, "0000"));
                    lojaInicialP = lojaAtual;
                    lojaAnterior = lojaAtual;
                } else {
                    lojaAnterior = lojaAtual;
                }
            }
        }

        // The last open range is only emitted here, after the loop. A lojaAnterior above zero
        // shows that an in-range store was seen.
        if (lojaAnterior > 0) {
            lista.addElement(Funcoes.format(lojaInicialP,"#0000") + " a " + Funcoes.format(lojaAnterior,"#0000"));
        }

        return lista;
    }

    /**
     * Builds the same ranges as the overload above, but over all released stores with no interval
     * filter. It returns the full "0000 a 9999" when the user needs no per-store check. lojai
     * starts at -1 as the "no range open" marker, and lojan holds the previous store. Example:
     * released [2,3,7] gives "0002 a 0003" and then "0007 a 0007".
     */
    public Vector<String> getFiltroLojas(int usuario, long todasaslojas) {
        Vector          lista = new Vector();
        int             x;

        Usuario             objUsuario;

        int                 lojai = -1,
                            lojan = -1,
                            lojaf = -1;

        // The same two special user codes as in the overload above return the full range without
        // loading the user.
        if (usuario == 999999) {
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(9999, "0000"));
            return lista;
        }

        if (usuario == -1) {
        	lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(9999, "0000"));
        	return lista;
        }
        
        objUsuario = new Usuario(getConexao(),usuario);
        objUsuario.editar(usuario);

        if (todasaslojas > 0 && objUsuario.permissao(todasaslojas)) { //caso tenha permissao em todas as lojas, todas as lojas do filtro estarão ok
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(9999, "0000"));
            return lista;
        }

        if (objUsuario.getLojasLiberado().size() < 1) {
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(0, "0000"));
            return lista;
        }

        for (x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojaf = objUsuario.getLojasLiberado().get(x);

            // While a range is open, a store that does not follow lojan by one closes that range
            // and starts a new one at lojaf. lojan is reassigned on every pass, so it holds the
            // last store seen.
            if (lojai > 0) {
                if (lojaf != lojan + 1) {
                    lista.addElement(Funcoes.format(lojai,"0000") + " a " + Funcoes.format(lojan, "0000"));
                    lojai = lojaf;
                }
            } else {
                lojai = lojaf;
            }

            lojan = lojaf;
        }

        if (lojai > 0) {
            lista.addElement(Funcoes.format(lojai,"#0000") + " a " + Funcoes.format(lojan,"#0000"));
        }

        return lista;
    }

    /**
     * Returns the customer code formatted with the "000000" pattern, with " - " and the name
     * appended when the Clientes row exists. The method is static and uses the log connection from
     * AutomacaoAuxiliar, so it needs no instance. On a missing row, or on an exception (which is
     * logged), only the formatted code comes back.
     */
    public static String getClienteDesc(long idCliente) {
        IRecordSet rst = null;
        Conexao con = null;

        String retorno = Funcoes.format(idCliente, "000000");

        try {
            con = AutomacaoAuxiliar.getConexaoLog();

            SQLCreator sql = new SQLCreator("Clientes");
            sql.addCampo("CODIGO",con.toString(idCliente),true);
            sql.addCampo("Nome");

            rst = con.getRecordSet(sql.getSelect());

            if (rst.next()) {
                retorno += " - " + rst.getString("NOME");
            }

            rst.close();
        } catch (Exception e) {
            Sistema.log.write("Erro ao retornar descrição do cliente");
            Sistema.log.write(e.toString());
        } finally {
            // Closing in finally covers the case where the query or the read throws before the
            // close inside try.
            if (rst != null) {
                rst.close();
            }
        }

        return retorno;
    }

    /**
     * Returns the trimmed tender description, or "" when the code is unknown or any exception
     * occurs. Exceptions are swallowed without logging.
     */
    public String getDescFinalizadora(long pId) {
        IRecordSet rst = null;
        String retorno = "";

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM FINALIZADORAS WHERE CODIGO = " + toString(pId));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Fills the combo with every tender, ordered by code; each value is the code read as a byte
     * and each label is "code-description". Clearing first keeps repeated calls from duplicating
     * items, and the first item is selected after loading. On failure the error is logged and the
     * combo keeps whatever was added before the failure.
     */
    public void loadFinalizadora(ComboBox cmb) {
        IRecordSet rst = null;
        cmb.setType((byte) 0);
        cmb.clear();

        try {
            rst = getRecordSet("SELECT CODIGO, DESCRICAO FROM FINALIZADORAS ORDER BY CODIGO");
            while (rst.next()) {
                cmb.additem(String.valueOf(rst.getByte("CODIGO")), rst.getByte("CODIGO") + "-" + rst.getString("DESCRICAO").trim());
            }
            rst.close();
            cmb.selectitem(0);
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar finalizadoras");

        } finally {
            rst = null;
        }

    }

    /**
     * Writes the store's SEQ_ALT_PROD plus one into the EMBALAGEM_LOJA row of this store, product
     * and package sequence. Example: a stored value of 41 writes 42, and a missing store row
     * leaves seq at 0, so 0 is written. The LOJAS counter is only read here. With no try block,
     * anything the queries throw reaches the caller, while an update that touches no row is only
     * logged.
     */
    public void geraLote(long pProdutoId, byte pSequencia, int pLoja) {
        IRecordSet rst = null;
        SQLCreator objSql;

        int seq = 0;
        int retorno = 0;

        rst = getConexao().getRecordSet("SELECT SEQ_ALT_PROD FROM LOJAS WHERE CODIGO = " + getConexao().toString(pLoja));
        if (rst.next()) {
            seq = rst.getInt("SEQ_ALT_PROD") + 1;
        }
        rst.close();

        objSql = new SQLCreator("EMBALAGEM_LOJA");
        objSql.addCampo("SEQ_ALT_PROD",toString(seq));
        objSql.addCampo("LOJA",toString(pLoja),true);
        objSql.addCampo("PRODUTO_ID",toString(pProdutoId),true);
        objSql.addCampo("SEQUENCIA",toString(pSequencia),true);
        retorno = executeSQL(objSql.getUpdate());

        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização na sequencia de alterados");
        }
    }

    /**
     * Returns DATA_VENDA from the first CONTROLE row, falling back to UtilDate.now() when the
     * table has no row.
     */
    public Date getDataVenda() {
        Date datavenda = UtilDate.now();
        IRecordSet rst = getConexao().getRecordSet("select data_venda from controle");

        if (rst.next()) {
            datavenda = rst.getDate("data_venda");
        }
        rst.close();
        return datavenda;
    }

    /**
     * Returns true only when the PARAMETROS_BSP row with ID 160 exists and its PARAMETRO equals
     * "SIM" ignoring case. A missing row gives false.
     */
    public boolean UsaCodAutomatico() {
        boolean retorno = false;
        SQLCreator objSql = new SQLCreator("PARAMETROS_BSP");
        objSql.addCampo("ID",toString(160),true);
        objSql.addCampo("PARAMETRO");

        IRecordSet rst = getConexao().getRecordSet(objSql.getSelect());
        if (rst.next()) {
            if (rst.getString("PARAMETRO").toUpperCase().equals("SIM")) {
                retorno = true;
            }
        }
        rst.close();

        return retorno;
    }

    /**
     * Returns the first LOJA row as {CGC, RAZAOSOCIAL, INSCMUNICIPAL, INSCESTADUAL}, or null when
     * LOJA has no row, so callers must check for null. CGC is read as a number and formatted with
     * the pattern "0".
     */
    public String[] pafProd() {
        String[] retorno = null;
        SQLCreator objSql = new SQLCreator("LOJA");
        objSql.addCampo("CGC");
        objSql.addCampo("RAZAOSOCIAL");
        objSql.addCampo("INSCMUNICIPAL");
        objSql.addCampo("INSCESTADUAL");

        IRecordSet rst = getConexao().getRecordSet(objSql.getSelect());
        if (rst.next()) {
            retorno = new String[] {Funcoes.format(rst.getDouble("CGC"),"0"), rst.getString("RAZAOSOCIAL"),
                                     rst.getString("INSCMUNICIPAL"), rst.getString("INSCESTADUAL")
                                   };
        }
        rst.close();

        return retorno;
    }

    /**
     * Returns {RAZAOSOCIAL, INSCESTADUAL, INSCMUNICIPAL} for the developer code; the state and
     * municipal registrations come in the opposite order to pafProd. When no row matches, the
     * defaults "", "0", "0" are returned instead of null.
     */
    public String[] pafMovtos(long desenvolvedor) {
        String[] valores = new String[]{"", "0", "0"};
        SQLCreator objSql = new SQLCreator("DESENVOLVEDOR");
        objSql.addCampo("RAZAOSOCIAL");
        objSql.addCampo("INSCESTADUAL");
        objSql.addCampo("INSCMUNICIPAL");
        objSql.addCampo("CODIGO",getConexao().toString(desenvolvedor),true);

        IRecordSet rst = getConexao().getRecordSet(objSql.getSelect());
        if (rst.next()) {
            valores[0] = rst.getString("RAZAOSOCIAL");
            valores[1] = rst.getString("INSCESTADUAL");
            valores[2] = rst.getString("INSCMUNICIPAL");
        }
        rst.close();

        return valores;
    }

    /**
     * Reads INSCESTADUAL from the first LOJA row, and String.valueOf turns a null column into the
     * text "null". The result is "" when there is no row or after a logged exception.
     */
    public String getInscestadual() {
        IRecordSet rst = null;
        String                     retorno = "";

        try {
            rst = getRecordSet("SELECT INSCESTADUAL FROM LOJA");

            if (rst.next()) {
                retorno = String.valueOf(rst.getString("INSCESTADUAL"));
            }

            rst.close();
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("Erro ao selecionar a Inscricao Estadual da Loja");
        } finally {
            rst = null;
        }

        return retorno;
}
    
    /**
     * Returns the trimmed description of package sequence pSQ of product pId, or "" when none
     * exists. Any exception, including one from a null description, is logged as a missing
     * package.
     */
    public String getEmgalagem(long pId, int pSQ) {
        IRecordSet rst = null;
        String retorno = "";

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM EMBALAGEM WHERE PRODUTO_ID = " + toString(pId) + " AND SEQUENCIA = " + toString(pSQ));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("embalagem nao cadastrada");

        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Returns true when the product's FABRICACAO_PROPRIA is nonzero, and false for zero or a
     * missing product.
     */
    public boolean isProducaoPropria(long ProdId) {
        IRecordSet rst;
        boolean retorno = false;

        SQLCreator objSql = new SQLCreator("PRODUTOS");
        objSql.addCampo("PRODUTO_ID", toString(ProdId), true);
        objSql.addCampo("FABRICACAO_PROPRIA");
        rst = getConexao().getRecordSet(objSql.getSelect());

        if (rst.next()) {
            if (rst.getInt("FABRICACAO_PROPRIA") != 0) {
                retorno = true;
            }
        }

        rst.close();

        return retorno;
    }

    /**
     * Always clears the combo before loading.
     */
    public void loadComboEmbalagem(ComboBox cmbEmbalagem, double produto) {
        loadComboEmbalagem(cmbEmbalagem, produto, true);
    }

    /**
     * Lists each package of the product as "sequence - description/quantity", with the sequence as
     * the item value. With limpa false the items are appended to those already present, which lets
     * a caller merge lists. produto is a double, so String.valueOf renders it with a decimal part;
     * 123 becomes "123.0" in the filter.
     */
    public void loadComboEmbalagem(ComboBox cmbEmbalagem, double produto, boolean limpa) {
        SQLCreator objSqlCreator;
        IRecordSet rst = null;
        String     descricao = "";

        try {
            objSqlCreator = new SQLCreator("Embalagem");
            objSqlCreator.addCampo("Descricao");
            objSqlCreator.addCampo("qtd_produto");
            objSqlCreator.addCampo("Sequencia");
            objSqlCreator.addCampo("Produto_Id", String.valueOf(produto), true);

            rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
            if (limpa) {
                cmbEmbalagem.clear();
            }

            while (rst.next()) {
                descricao = Funcoes.format(rst.getByte("Sequencia"),"0") + " - " + rst.getString("Descricao").trim() + "/";

                // A whole quantity such as 12.0 equals its rounded value and uses "#0000". A
                // fractional one such as 2.5 fails that equality and uses "#0000.000", so its
                // decimals stay visible.
                if (Funcoes.doubleRound(rst.getDouble("qtd_produto"), 0) == rst.getDouble("qtd_produto"))
                    descricao += Funcoes.format(rst.getDouble("qtd_produto"),"#0000");
                else
                    descricao += Funcoes.format(rst.getDouble("qtd_produto"),"#0000.000");
                cmbEmbalagem.additem(String.valueOf(rst.getByte("Sequencia")), descricao);
            }
            // The selection is set to -1 after filling, unlike loadFinalizadora, which selects 0.
            // Errors only print a stack trace and leave any items added so far.
            cmbEmbalagem.selectitem(-1);
            rst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a typed product code by its first character and returns {product id, package
     * sequence} as text. Both stay "" when the code is blank, shorter than two characters, has no
     * known prefix or matches nothing. codigo must not be null, since trim is called on it.
     */
    public String[] getProdutoId(String codigo) {
        String[] retorno = new String[2];
        retorno[0] = "";
        retorno[1] = "";
        IRecordSet rst = null;

        if (codigo.trim().equals("")) {
            return retorno;
        }
        if (codigo.trim().length() < 2) {
            return retorno;
        }

        // "*" searches AUTOMACAO by the text between the prefix and the last character, dropping
        // both, passed through Funcoes.getVal. "*78912345" searches with 7891234, and both the
        // product id and the package sequence come from the table.
        if (codigo.substring(0,1).equals("*")) {
            rst = getConexao().getRecordSet("select produto_id, seq_embalagem from automacao where codigo_automacao = " + getConexao().toString(Funcoes.getVal(codigo.substring(1,codigo.length()-1))));
            if (rst.next()) {
                retorno[0] = Funcoes.format(rst.getLong("produto_id"),"0");
                retorno[1] = Funcoes.format(rst.getLong("seq_embalagem"),"0");
            }
            rst.close();
            return retorno;
        }

        // "/" matches REFERENCIA and "-" matches CODIGOINTEGRACAO. When several products share the
        // value, the lowest produto_id wins, and the package sequence is fixed at "1".
        if (codigo.substring(0,1).equals("/")) {
            rst = getConexao().getRecordSet("select produto_id from produtos where referencia = " + getConexao().toString(codigo.substring(1)) + " order by produto_id");
            if (rst.next()) {
                retorno[0] = Funcoes.format(rst.getLong("produto_id"),"0");
                retorno[1] = "1";
            }
            rst.close();
            return retorno;
        }

        if (codigo.substring(0,1).equals("-")) {
            rst = getConexao().getRecordSet("select produto_id from produtos where codigointegracao = " + getConexao().toString(codigo.substring(1)) + " order by produto_id");
            if (rst.next()) {
                retorno[0] = Funcoes.format(rst.getLong("produto_id"),"0");
                retorno[1] = "1";
            }
            rst.close();
            return retorno;
        }

        // "+" takes the rest of the code as the product id without any query, so "+123" gives
        // {"123","1"} even when no such product exists.
        if (codigo.substring(0,1).equals("+")) {
            retorno[0] = codigo.substring(1);
            retorno[1] = "1";
            return retorno;
        }

        return retorno;
    }

    /**
     * Returns the trimmed DESCRICAO from TIPO_CREDITO, or "" for an unknown code or any silently
     * ignored exception.
     */
    public String getDescTipoCredito(int codigo) {
        String retorno = "";
        IRecordSet rst = null;

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM TIPO_CREDITO WHERE CODIGO = " + toString(codigo));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Follows the same lookup rule over PARC_PLANO: "" on a miss or on an exception.
     */
    public String getDescParcelamentoPlano(int codigo) {
        String retorno = "";
        IRecordSet rst = null;

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM PARC_PLANO WHERE CODIGO = " + toString(codigo));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Follows the same lookup rule over PARC_CONDICAO.
     */
    public String getDescParcelamentoCondicao(int codigo) {
        String retorno = "";
        IRecordSet rst = null;

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM PARC_CONDICAO WHERE CODIGO = " + toString(codigo));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Follows the same lookup rule over PARC_TABELA.
     */
    public String getDescParcelamentoTabela(int codigo) {
        String retorno = "";
        IRecordSet rst = null;

        try {
            rst = getRecordSet("SELECT DESCRICAO FROM PARC_TABELA WHERE CODIGO = " + toString(codigo));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }
    
    /**
     * Returns the trimmed RAZAOSOCIAL rather than a DESCRICAO column, or "" on a miss or an
     * ignored exception.
     */
    public String getDescFornecedor(long codigo) {
        String retorno = "";
        IRecordSet rst = null;

        try {
            rst = getRecordSet("SELECT RAZAOSOCIAL FROM FORNECEDORES WHERE CODIGO = " + toString(codigo));
            if (rst.next()) {
                retorno = rst.getString("RAZAOSOCIAL").trim();
            }
            rst.close();
            rst = null;
        } catch (Exception e) {

        } finally {
            rst = null;
        }

        return retorno;
    }

    public void loadMercadoLogico(ComboBox m1, ComboBox m2, ComboBox m3, ComboBox m4, ComboBox m5, int nivel) {
        loadMercadoLogico(m1, m2, m3, m4, m5, nivel, false);
    }

    /**
     * Fills the combo for level nivel (1 to 5) of the five-level MERCADOLOGICOS hierarchy,
     * filtered by the value selected at every level above it. Callers must load and select the
     * levels in order, since the query reads the selections from m1 down to the level before
     * nivel. A nivel outside 1..5 returns without touching any combo.
     */
    public void loadMercadoLogico(ComboBox m1, ComboBox m2, ComboBox m3, ComboBox m4, ComboBox m5, int nivel, boolean usaValueTodos) {
        IRecordSet rst = null;
        String     sql;
        ComboBox   cmb = null;

        if (nivel < 1 || nivel > 5) {
            return;
        }

        // The target level and every deeper one are cleared, so choosing a new parent leaves no
        // stale children. For example, nivel 3 clears m3, m4 and m5 and keeps m1 and m2.
        if (nivel <= 1) {
            m1.clear();
        }

        if (nivel <= 2) {
            m2.clear();
        }

        if (nivel <= 3) {
            m3.clear();
        }

        if (nivel <= 4) {
            m4.clear();
        }

        if (nivel <= 5) {
            m5.clear();
        }

        switch (nivel) {
        case 1:
            cmb = m1;
            break;

        case 2:
            cmb = m2;
            break;

        case 3:
            cmb = m3;
            break;

        case 4:
            cmb = m4;
            break;

        case 5:
            cmb = m5;
            break;
        }

        try {
            sql = "SELECT * FROM MERCADOLOGICOS WHERE NIVEL = " + getConexao().toString(nivel) + " ";

            // Each upper level must have a selection; if one has none, the method returns here
            // with the target already cleared and left empty. For nivel 3 the filter becomes NIVEL
            // = 3 AND MERCADOLOGICO1 = v1 AND MERCADOLOGICO2 = v2.
            if (nivel > 1) {
                if (m1.getListIndex() < 0) {
                    return;
                }

                sql += " AND MERCADOLOGICO1 = " + getConexao().toString(valorCombo(m1));
            }

            if (nivel > 2) {
                if (m2.getListIndex() < 0) {
                    return;
                }

                sql += " AND MERCADOLOGICO2 = " + getConexao().toString(valorCombo(m2));
            }

            if (nivel > 3) {
                if (m3.getListIndex() < 0) {
                    return;
                }

                sql += " AND MERCADOLOGICO3 = " + getConexao().toString(valorCombo(m3));
            }

            if (nivel > 4) {
                if (m4.getListIndex() < 0) {
                    return;
                }

                sql += " AND MERCADOLOGICO4 = " + getConexao().toString(valorCombo(m4));
            }

            sql = sql + " ORDER BY MERCADOLOGICO1,MERCADOLOGICO2,MERCADOLOGICO3,MERCADOLOGICO4,MERCADOLOGICO5";

            rst = getConexao().getRecordSet(sql);

            if (usaValueTodos) {
                cmb.additem("-99", "TODOS");
                cmb.selectitem("-99");
            }

            while (rst.next()) {
                // The item value comes from the column named after the level, MERCADOLOGICO3 for
                // nivel 3.
                cmb.additem(String.valueOf(rst.getInt("MERCADOLOGICO" + Funcoes.format(nivel, "0"))), rst.getString("DESCRICAO").trim());
            }

            rst.close();
            rst = null;
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar o Mercadologico1");
        } finally {
            rst = null;
        }
    }

    /**
     * Parses the combo's selected value as an int after trimming. A non-numeric value throws
     * NumberFormatException, which loadMercadoLogico catches and logs, leaving its target combo
     * possibly partly filled.
     */
    private int valorCombo(ComboBox cmb) {
        return Integer.parseInt(String.valueOf(cmb.getValue()).trim());
    }
}
