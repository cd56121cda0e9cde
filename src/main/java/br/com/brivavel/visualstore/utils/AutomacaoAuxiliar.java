/*
 * Collects database lookups and combo-box loaders shared by screens. Single-value lookups run one
 * query built by concatenating the key into the SQL text, and return a column from the first row,
 * or a default when there is no row or the query throws. Store helpers take the user's released
 * store codes, join them into a comma list, and keep only the active rows of LOJAS in ascending
 * code order, returned as vectors, strings, maps or combo items. Instance methods query through
 * the connection given at construction, while static helpers take a connection or use the
 * application's main one. The label-table loaders read from a connection chosen by a parameter and
 * retry on a regular connection when the first read yields no rows.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.html.ComboBox;
import br.com.maxicode.html.Folder;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmAutoCompTipo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;

public class AutomacaoAuxiliar extends AutomacaoAuxiliarCombo {

    /**
     * **************************************************************
     * ------------ VARIAVEIS ESTATICAS ESPECIFICAS --------------
     * **************************************************************
     */
    private final static short VERSAO_APP = 113;

    /**
     * **************************************************************
     */
    public static AutomacaoAuxiliar automacaoauxiliar = null;

    /**
     * The first call creates the shared instance on the application's main connection. Later calls
     * return that same object, which keeps the connection it was built with.
     */
    public static AutomacaoAuxiliar getInstance() {
        if (automacaoauxiliar == null) {
            automacaoauxiliar = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
        }
        return automacaoauxiliar;
    }

    public static short getVrsApp() {
        return VERSAO_APP;
    }

    /**
     * Loads the user through the main connection. If editar flags an error, such as an unknown
     * code, the answer is false without asking about the store.
     */
    public static boolean isAcessoLoja(long usuario, short loja) {
        Usuario user = new Usuario(AutomacaoAuxiliar.getConexaoDefault());
        user.editar(usuario);

        if (user.data.erros.getErro()) {
            return false;
        } else {
            return user.isLojaLiberado(loja);
        }

    }

    /**
     * **************************************************************
     * ----------------------- METODOS CONSTRUTORES
     * --------------------------
     * **************************************************************
     */

    public AutomacaoAuxiliar(Conexao banco) {
        // Hands the connection to the parent class. The instance lookups below call the inherited
        // getRecordSet, so they need this set first.
        super.setConexao(banco);
    }

    /**
     * **************************************************************
     * ------- METODOS RETORNA USUARIO, RAZAO SOCIAL, PRODUTO ------
     * ----------------------------------------- *
     * **************************************************************
     */
    public static Conexao getConexaoDefault() {
        return Application.getInstance().getConexaoPrincipal();
    }

    public static Conexao getConexaoLog() {
        return Application.getInstance().getConexaoLog();
    }

    /**
     * Returns the trimmed company name of the supplier, or an empty string when no row matches or
     * the query fails.
     */
    public String getFornecedorRse(long pCod) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT RAZAOSOCIAL FROM FORNECEDORES WHERE CODIGO = " + toString(pCod));
            if (rst.next()) {
                retorno = rst.getString("RAZAOSOCIAL").trim();
            }
            // The reference is cleared after closing. The finally block only nulls it again.
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao selecionar a Razão Social do Fornecedor");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Same pattern as the supplier lookup. Gives an empty string when the author code is missing
     * or the query fails.
     */
    public String getAutor(long pCod) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT NOME FROM AUTOR WHERE CODIGO = " + toString(pCod));
            if (rst.next()) {
                retorno = rst.getString("NOME").trim();

            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao selecionar o Nome do autor");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Gives an empty string for an unknown product. getDescProduto instead returns a language key
     * in that case.
     */
    public String getDescProdutoRed(long pId) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT DESCRICAO_REDUZIDA FROM PRODUTOS WHERE PRODUTO_ID = " + toString(pId));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO_REDUZIDA").trim();
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Não há Produto Cadastrado");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * A missing product yields the PRODUCT_NOT_REGISTERED key rather than text, while a query
     * failure still yields an empty string.
     */
    public String getDescProduto(long pId) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT DESCRICAO_COMPLETA FROM PRODUTOS WHERE PRODUTO_ID = " + toString(pId));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO_COMPLETA").trim();
            } else {
                retorno = EKeyLanguage.PRODUCT_NOT_REGISTERED.getKey();
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Não há Produto Cadastrado");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Treats the last decimal digit of the code as a check digit. For example, 7891234 searches
     * for 789123. If the stored digit is 4, the rebuilt value 789123*10+4 equals the input and the
     * description is returned. A stored 5 gives "Digito inválido." and no row gives an empty
     * string.
     */
    public String getDescProdAutomacao(long codAutomacao) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            // Integer division drops the check digit. WHERE compares the stored column, not the
            // rebuilt alias, so only the base code must match.
            String query = "SELECT (a.CODIGO_AUTOMACAO * 10) + a.DIGITO_AUTOMACAO AS CODIGO_AUTOMACAO"
                    + ", p.DESCRICAO_COMPLETA  FROM AUTOMACAO a INNER JOIN PRODUTOS p ON a.PRODUTO_ID = p.PRODUTO_ID "
                    + " WHERE CODIGO_AUTOMACAO = " + toString(codAutomacao / 10);

            rst = getRecordSet(query);
            if (rst.next()) {
                // Only the first matching row is checked.
                if (rst.getLong("CODIGO_AUTOMACAO") == codAutomacao) {
                    retorno = rst.getString("DESCRICAO_COMPLETA").trim();
                } else {
                    retorno = "Digito inválido.";
                }
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Não há Produto Cadastrado");
        } finally {
            rst = null;
        }

        return retorno;
    }

    /**
     * Returns 0 both for a missing product and for a failed query, so callers cannot tell those
     * apart from a stored type of 0.
     */
    public byte getTipoProduto(long pId) {
        byte retorno = 0;
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT TIPOPRODUTO FROM PRODUTOS WHERE PRODUTO_ID = " + toString(pId));
            if (rst.next()) {
                retorno = rst.getByte("TIPOPRODUTO");
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Não há Produto Cadastrado");
        } finally {
            rst = null;
        }
        return retorno;
    }

    public void loadComponenteTipo(ComboBox cmb, boolean todos) {
        try {
            cmb.clear();
            if (todos) {
                cmb.additem("0", Factoryi18n.getInstance().getLanguage((short) new Folder().getLanguageId())
                        .getTranslate(EKeyLanguage.ALL.getKey(), "Todos"));
            }

            for (EnmAutoCompTipo i : EnmAutoCompTipo.values()) {
                cmb.additem(i.getValor(), i.getNome());
            }
            cmb.selectitem(0);
        } catch (Exception e) {
            Sistema.log.write("Exceção ao carregar tipo de componente");
        }

    }

    /**
     * Loads every row of TIPOS_PRAZOS with no filter.
     */
    public void loadEmbTipoValidade(ComboBox cmb) {
        cmb.clear();
        loadEmbGeral(cmb, "TIPOS_PRAZOS", "");
    }

    /**
     * Only labels of TIPO 1 are loaded. The leading space in the filter is optional because the
     * query builder adds one.
     */
    public void loadEmbEtiquetaGondola(ComboBox cmb) {
        cmb.clear();
        loadEmbGeral(cmb, "TIPOS_ETIQUETAS", " WHERE TIPO = 1");
    }

    /**
     * The MDB_PARAM.REPLICATE_TO_MDB parameter, defaulting to "SIM", chooses the MDB connection.
     * If the first read adds nothing or fails, a second read runs on a new regular connection.
     * This also happens when the first connection was already regular.
     */
    private void loadEmbGeral(ComboBox cmb, String table, String where) {
        IRecordSet rst = null;
        Conexao con = null;
        if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
            con = Application.getInstance().getNovaConexaoMdb();
        } else {
            con = Application.getInstance().getNovaConexao();
        }

        // The table name and filter are spliced into the SQL text as given, with a space between
        // them.
        String query = "SELECT Codigo, Descricao FROM " + table + " " + where;
        rst = con.getRecordSet(query);

        if (!loadEmbGeral(rst, cmb, table, where)) {
            // The first record set and connection are closed before the variable is reassigned, so
            // the first connection is not left open.
            Funcoes.closeRecordSet(rst);
            Application.getInstance().closeConexao(con);
            con = Application.getInstance().getNovaConexao();
            rst = con.getRecordSet(query);
            loadEmbGeral(rst, cmb, table, where);
        }

        // Closes whichever record set and connection the final read used.
        Funcoes.closeRecordSet(rst);
        Application.getInstance().closeConexao(con);
    }

    /**
     * Clears the combo first, so rows added before a failed first attempt do not stay during the
     * retry. Returns true only when at least one row was added. An exception partway through
     * returns false.
     */
    private boolean loadEmbGeral(IRecordSet rst, ComboBox cmb, String tabela, String where) {
        cmb.clear();
        try {
            if (rst.next()) {
                do {
                    cmb.additem(String.valueOf(rst.getInt("codigo")), rst.getString("descricao"));
                } while (rst.next());
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * **************************************************************
     * ------------------------ COMBO BOX ---------------------------
     * **************************************************************
     */
    public static HashMap<Integer, String> getGrupos() {
        // Maps group code to description through the main connection. A HashMap keeps no order,
        // and a repeated code keeps the last description read.
        HashMap<Integer, String> grupos = new HashMap<>();
        Conexao con = getConexaoDefault();
        IRecordSet rst = con.getRecordSet("SELECT * FROM GRUPO");
        while (rst.next()) {
            grupos.put(rst.getInt("CODIGO"), rst.getString("DESCRICAO"));
        }
        rst.close();
        return grupos;
    }

    /**
     * Keyed by the EMPRESA01 column of level-1 rows. A repeated key keeps the last description.
     */
    public HashMap<Integer, String> getEmpresa01() {
        HashMap<Integer, String> emp01 = new HashMap<>();
        String query = "SELECT * FROM ESTRUTURA_EMPRESARIAL WHERE NIVEL = 1";
        IRecordSet rst = getRecordSet(query);
        while (rst.next()) {
            emp01.put(rst.getInt("EMPRESA01"), rst.getString("DESCRICAO"));
        }
        rst.close();
        return emp01;
    }

    /**
     * Joins the active store codes as "1,2,3". With no stores the result is an empty string.
     */
    public static String getStringLojasAtivas(Conexao con, long operador) {
        Vector<Integer> lojas = getLojasAtivas(con, operador);
        String ljs = "";
        for (Iterator<Integer> it = lojas.iterator(); it.hasNext();) {
            Integer lj = it.next();
            ljs += lj + ",";
        }
        if (!ljs.trim().equals("")) {
            // Cuts the trailing comma left by the loop.
            ljs = Funcoes.left(ljs, ljs.length() - 1);
        }
        return ljs;
    }

    /**
     * For 3 to 5 the list becomes "3,4,5,-1". If lojaIni is greater than lojaFim, only "-1" is
     * passed on.
     */
    public static String getLojasPermitidas(Conexao con, int lojaIni, int lojaFim) {
        StringBuffer retorno = new StringBuffer();
        for (int c = lojaIni; c <= lojaFim; c++) {
            retorno.append(c + ",");
        }
        retorno.append(-1);//simula o ultimo codigo para gerar a virgula

        return getLojasPermitidas(con, retorno.toString());
    }

    /**
     * Uses the connection's own user as the operator. The output follows that user's active stores
     * in ascending order and keeps each one named in the list. For example, active stores 1, 2 and
     * 5 with input "5, 2,x" give "2,5". Tokens that are not numbers are ignored.
     */
    public static String getLojasPermitidas(Conexao con, String lojas) {

        Vector<Integer> lojasPermitidas = getLojasAtivas(con, con.getUsuario());
        String loja[] = lojas.split(",");
        StringBuffer ljs = new StringBuffer();

        for (Iterator<Integer> it = lojasPermitidas.iterator(); it.hasNext();) {
            Integer lj = it.next();

            for (int i = 0; i < loja.length; i++) {
                if (Funcoes.isNumber(loja[i].trim())) {
                    if (lj == Integer.parseInt(loja[i].trim())) {
                        ljs.append(lj + ",");
                        // Stops at the first match, so a code listed twice in the input is
                        // appended once.
                        break;
                    }
                }
            }
        }

        if (!ljs.toString().trim().equals("")) {
            ljs = new StringBuffer(Funcoes.left(ljs.toString(), ljs.length() - 1));
        }

        return ljs.toString();
    }

    /**
     * Builds an IN list from the user's released codes, then keeps only the rows with ATIVO = 1.
     * Released stores that are inactive or absent from LOJAS are dropped.
     */
    public static Vector<Integer> getLojasAtivas(Conexao con, long operador) {
        Vector<Integer> obj = new Vector<>();

        Usuario objUsuario = new Usuario(con);
        String lojas = "";
        objUsuario.editar(operador);
        // pega a lista de código das lojas liberadas do usuario
        for (Iterator it = objUsuario.getLojasLiberado().iterator(); it.hasNext();) {
            Integer loja = (Integer) it.next();
            lojas += String.valueOf(loja) + ",";
        }

        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }
        IRecordSet rst = null;
        try {
            // With no released stores the query is skipped, since "IN ()" would be invalid SQL,
            // and an empty vector is returned.
            if (!lojas.trim().equals("")) {
                rst = con
                        .getRecordSet("SELECT LS.CODIGO FROM LOJAS LS WHERE LS.ATIVO = 1 " + "AND LS.CODIGO IN ("
                                + lojas + ") ORDER BY LS.CODIGO ASC");
                while (rst.next()) {
                    obj.add(Integer.valueOf(rst.getInt("CODIGO")));
                }
                rst.close();
            }
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }
        return obj;
    }

    /**
     * Same filtering as getLojasAtivas. Each entry reads "code|company name", for example "12|"
     * followed by the name.
     */
    public Vector<String> getLojasAtivasDesc(Conexao con, long operador) {
        Vector<String> obj = new Vector<>();

        Usuario objUsuario = new Usuario(con);
        String lojas = "";
        objUsuario.editar(operador);
        // pega a lista de código das lojas liberadas do usuario
        for (Iterator it = objUsuario.getLojasLiberado().iterator(); it.hasNext();) {
            Integer loja = (Integer) it.next();
            lojas += String.valueOf(loja) + ",";
        }

        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }
        IRecordSet rst = null;
        try {
            if (!lojas.trim().equals("")) {
                rst = con
                        .getRecordSet("SELECT LS.CODIGO,LS.RAZAOSOCIAL FROM LOJAS LS WHERE LS.ATIVO = 1 " + "AND LS.CODIGO IN ("
                                + lojas + ") ORDER BY LS.CODIGO ASC");
                while (rst.next()) {
                    // The pipe separates code from name for callers that split the entry.
                    obj.add(rst.getInt("CODIGO") + "|" + rst.getString("RAZAOSOCIAL"));
                }
                rst.close();
            }
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }
        return obj;
    }

    /**
     * Returns active stores of the group in ascending code order. A failed query returns the codes
     * read up to that point.
     */
    public static Vector<Integer> getLojasGrupo(Conexao con, long grupo) {
        Vector<Integer> obj = new Vector<>();

        IRecordSet rst = null;

        try {
            rst = con.getRecordSet(
                    "SELECT LS.CODIGO FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.GRUPO = " + con.toString(grupo) + " ORDER BY LS.CODIGO ASC");
            while (rst.next()) {
                obj.add(Integer.valueOf(rst.getInt("CODIGO")));
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }
        return obj;

    }

    /**
     * Same joining as getStringLojasAtivas, applied to the group's active stores.
     */
    public static String getStringLojasGrupo(Conexao con, int grupo) {
        Vector<Integer> lojas = getLojasGrupo(con, grupo);
        String ljs = "";
        for (Iterator<Integer> it = lojas.iterator(); it.hasNext();) {
            Integer lj = it.next();
            ljs += lj + ",";
        }
        if (!ljs.trim().equals("")) {
            ljs = Funcoes.left(ljs, ljs.length() - 1);
        }
        return ljs;

    }

    /**
     * Only the argument order changes. The call falls through to the overload that turns off the
     * zero entry and the sale date.
     */
    public void loadCompLoja(long operador, ComboBox cmb, boolean permiteLoja) {
        loadCompLoja(operador, permiteLoja, cmb);
    }

    /**
     * Operator code 999999 is accepted for every store without loading a user. Any other code is
     * checked against its released stores.
     */
    public boolean isLojaLiberada(long operador, int loja) {
        if (operador == 999999) {
            return true;
        } else {
            Usuario objUsuario = new Usuario(getConexaoDefault());
            objUsuario.editar(operador);
            return objUsuario.isLojaLiberado(loja);
        }
    }

    public void loadCompLoja(long operador, boolean permiteLoja, ComboBox cmb) {
        loadCompLoja(operador, permiteLoja, cmb, false);
    }

    public void loadCompLoja(long operador, boolean permiteLoja, ComboBox cmb, boolean exibirLojaZero) {
        loadCompLoja(operador, permiteLoja, cmb, exibirLojaZero, false);
    }

    /**
     * The combo shows entries in the map's insertion order.
     */
    public void loadCompLoja(long operador, boolean permiteLoja, ComboBox cmb, boolean exibirLojaZero,
            boolean exiberDataVenda) {
        cmb.setType((byte) 0); // o combo da lista de lojas não ordenado por
        // código
        cmb.clear();
        for (Map.Entry<String, String> e : findStoreComplete(operador, permiteLoja, exibirLojaZero, exiberDataVenda)
                .entrySet()) {
            cmb.additem(e.getKey(), e.getValue());
        }
        // Selects the first entry, which is the "0" all-stores item when exibirLojaZero is set.
        cmb.selectitem(0);
    }

    /**
     * The LinkedHashMap keeps the optional "0" entry first, followed by the active released stores
     * by ascending code. The "0" entry stays even when the user has no stores. A failed query
     * keeps the entries added so far.
     */
    public Map<String, String> findStoreComplete(long operador, boolean permiteLoja, boolean exibirLojaZero,
            boolean exiberDataVenda) {

        Map<String, String> map = new LinkedHashMap<>();

        Usuario objUsuario = new Usuario(getConexaoDefault());
        String lojas = "";
        objUsuario.editar(operador);

        if (exibirLojaZero) {
            map.put("0", "0-" + new Folder().getTranslated(EKeyLanguage.ALL.getKey()));
        }

        // pega a lista de código das lojas liberadas do usuario
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            // Codes are read by index from the released list and joined with commas, as in
            // getLojasAtivas.
            lojas += String.valueOf((Object) objUsuario.getLojasLiberado().get(x)) + ",";
        }

        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        IRecordSet rst = null;
        try {
            if (!lojas.trim().equals("")) {
                rst = getRecordSet(
                        "SELECT LS.FLAG_INICIO_DIA, LS.DATA_VENDA, LS.CODIGO, LS.BAIRRO, LS.CIDADE, LS.UF, LS.DESCRICAO, LS.RAZAOSOCIAL FROM LOJAS LS WHERE LS.ATIVO = 1 " + "AND LS.CODIGO IN ("
                        + lojas + ") ORDER BY LS.CODIGO ASC");
                while (rst.next()) {
                    if (exiberDataVenda) {

                        String flginicio = "";
                        // A FLAG_INICIO_DIA above zero adds "*" after the date inside the
                        // brackets.
                        if (rst.getInt("FLAG_INICIO_DIA") > 0) {
                            flginicio = "*";
                        }

                        // The label becomes the formatted store description followed by the sale
                        // date as dd/MM/yy in brackets.
                        map.put(String.valueOf(rst.getLong("CODIGO")),
                                fmtDescLoja(rst) + " [" +
                                UtilDate.format(rst.getDate("DATA_VENDA"), "dd/MM/yy") + flginicio + "]");
                    } else {
                        map.put(String.valueOf(rst.getLong("CODIGO")), fmtDescLoja(rst));
                    }
                }
                rst.close();
            }

        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }

        return map;
    }

    // --------- Impostos-------------------
    public String getImpostoDescricao(int p) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT DESCRICAO FROM ALIQUOTAS WHERE CODIGO = " + toString(p));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO");
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar aliquotas");
        } finally {
            rst = null;
        }
        return retorno;
    }

    /**
     * The "Não definido" entry with key "0" is added before the query, so it stays even if loading
     * the rates fails. Rates follow, sorted by type and then percentage, labelled
     * "TIPO-DESCRICAO". Type 0 keeps that order in the combo.
     */
    public void loadImposto(ComboBox cmb) {
        cmb.setType((byte) 0);
        cmb.clear();
        IRecordSet rst = null;
        try {
            cmb.additem("0", "Não definido");
            rst = getRecordSet("SELECT CODIGO, TIPO, DESCRICAO FROM ALIQUOTAS ORDER BY TIPO, PERCENTUAL");
            while (rst.next()) {
                cmb.additem(String.valueOf(rst.getInt("CODIGO")),
                        rst.getString("TIPO") + "-" + rst.getString("DESCRICAO").trim());
            }
            rst.close();
            cmb.selectitem(0);
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar aliquotas");
        } finally {
            rst = null;
        }
    }

    /**
     * Loads only labels of TIPO 2. The filter has no leading space, which works because the query
     * builder inserts one.
     */
    public void loadEmbEtiquetaProduto(ComboBox cmb) {
        cmb.clear();
        loadEmbGeral(cmb, "TIPOS_ETIQUETAS", "WHERE TIPO = 2");
    }

}
