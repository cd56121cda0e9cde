package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Base;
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
import java.sql.SQLException;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.visualstore.enums.EnmAutProdAltAcao;
import br.com.brivavel.visualstore.enums.EnmAutProdAltTipo;
import br.com.brivavel.visualstore.enums.EnmEvents;
import java.util.Date;
import br.com.maxicode.html.DataGrid;
import br.com.brivavel.visualstore.enums.DiscountType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import br.com.brivavel.visualstore.cadastro.cuponagem.TipoCuponagem;
import br.com.brivavel.visualstore.enums.EnmPagination;
import br.com.brivavel.nfce.estados.EnmUF;
import br.com.brivavel.nfce.util.ChaveNFCE;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import javax.servlet.http.HttpServletResponse;
import br.com.brivavel.configdatabase.table.MaskEnum;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.GregorianCalendar;
import br.com.maxicode.html.Form;
import br.com.brivavel.correios.consulta.ConsultaCEP;
import br.com.brivavel.correios.modelos.EnderecoCorreios;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParam;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParamData;

public class AutomacaoAuxiliar extends Base {

    /**
     * **************************************************************
     * ------------ VARIAVEIS ESTATICAS ESPECIFICAS --------------
     * **************************************************************
     */
    private final static short VERSAO_APP = 113;
    /**
     * Built once during class initialisation from getTipoVendaLista.
     */
    private final static Map<Integer, String> listaTipoVenda = getTipoVendaLista();

    /**
     * Public and mutable, so it is shared by every caller in the JVM.
     */
	/*
	 * 1 - Exibe código + Descrição da loja
	 * 2 - Exibe código + RazõSocial da loja
	 * 3 - Exibe código + Cidade/UF
	 * 4 - Exibe código + Bairro/Cidade/UF
	 * Valores a partir de 100 usam o mesmo formato (valor - 100), sem o código
	 */
    public static int tipoDescLoja = 1; // variavel de conf.
    /**
     * **************************************************************
     */
    public static AutomacaoAuxiliar automacaoauxiliar = null;

    /**
     * Lazy singleton without synchronisation; concurrent first calls can each create an instance,
     * and the last assignment wins. It always uses the main connection.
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
     * Returns false when loading the user reports an error; otherwise the result depends on the
     * user's store release list.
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

    private static Conexao conDigger = null;

    /**
     * **************************************************************
     * ----------------------- METODOS CONSTRUTORES
     * --------------------------
     * **************************************************************
     */

    private static Conexao conInt = null;

    public AutomacaoAuxiliar(Conexao banco) {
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
     * Returns "" when the supplier is missing or the query fails; the error is only logged.
     */
    public String getFornecedorRse(long pCod) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = getRecordSet("SELECT RAZAOSOCIAL FROM FORNECEDORES WHERE CODIGO = " + toString(pCod));
            if (rst.next()) {
                retorno = rst.getString("RAZAOSOCIAL").trim();
            }
            rst.close();
            rst = null;

        } catch (Exception e) {
            Sistema.log.write("Erro ao selecionar a Razão Social do Fornecedor");
        } finally {
            rst = null;
        }

        return retorno;
    }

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
     * Unlike the other lookups, a missing product returns the PRODUCT_NOT_REGISTERED key rather
     * than "", while a query failure still returns "".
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

    public String getDescProdAutomacao(long codAutomacao) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            // The code is matched on its leading digits (codAutomacao / 10, for example 12345 ->
            // 1234), and the full value, CODIGO_AUTOMACAO * 10 + DIGITO_AUTOMACAO, is rebuilt in
            // SQL so the check digit can be compared afterwards.
            String query = "SELECT (a.CODIGO_AUTOMACAO * 10) + a.DIGITO_AUTOMACAO AS CODIGO_AUTOMACAO"
                    + ", p.DESCRICAO_COMPLETA  FROM AUTOMACAO a INNER JOIN PRODUTOS p ON a.PRODUTO_ID = p.PRODUTO_ID "
                    + " WHERE CODIGO_AUTOMACAO = " + toString(codAutomacao / 10);

            rst = getRecordSet(query);
            if (rst.next()) {
                // Only the first matching row is checked; if its rebuilt code differs from the
                // input, the check digit was wrong and a fixed message is returned instead of a
                // description.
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
     * Returns 0 both for a missing product and on error, so 0 cannot be told apart from a real
     * product type of 0.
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

    public void loadEmbTipoValidade(ComboBox cmb) {
        cmb.clear();
        // The empty where string selects every row of the table.
        loadEmbGeral(cmb, "TIPOS_PRAZOS", "");
    }

    public void loadEmbEtiquetaGondola(ComboBox cmb) {
        cmb.clear();
        // The where string starts with a space here but not in loadEmbEtiquetaProduto; either
        // works because loadEmbGeral inserts a space before it.
        loadEmbGeral(cmb, "TIPOS_ETIQUETAS", " WHERE TIPO = 1");
    }

    private void loadEmbGeral(ComboBox cmb, String table, String where) {
        IRecordSet rst = null;
        Conexao con = null;
        // The parameter defaults to "SIM", so the MDB connection is tried first unless it is
        // explicitly set otherwise.
        if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
            con = Application.getInstance().getNovaConexaoMdb();
        } else {
            con = Application.getInstance().getNovaConexao();
        }

        String query = "SELECT Codigo, Descricao FROM " + table + " " + where;
        rst = con.getRecordSet(query);

        // An empty result or a read error on the first connection counts as failure, and the same
        // query is repeated once on a new main connection. The second result is loaded regardless
        // of outcome.
        if (!loadEmbGeral(rst, cmb, table, where)) {
            Funcoes.closeRecordSet(rst);
            Application.getInstance().closeConexao(con);
            con = Application.getInstance().getNovaConexao();
            rst = con.getRecordSet(query);
            loadEmbGeral(rst, cmb, table, where);
        }

        Funcoes.closeRecordSet(rst);
        Application.getInstance().closeConexao(con);
    }

    /**
     * Returns true only when at least one row was added. The combo is cleared first, so a retry
     * never keeps partial rows from a failed attempt.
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
        HashMap<Integer, String> grupos = new HashMap<>();
        Conexao con = getConexaoDefault();
        IRecordSet rst = con.getRecordSet("SELECT * FROM GRUPO");
        while (rst.next()) {
            grupos.put(rst.getInt("CODIGO"), rst.getString("DESCRICAO"));
        }
        rst.close();
        return grupos;
    }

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
     * Comma-separated active store codes, for example "1,2,7", or "" when none.
     */
    public static String getStringLojasAtivas(Conexao con, long operador) {
        Vector<Integer> lojas = getLojasAtivas(con, operador);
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

    public static String getLojasPermitidas(Conexao con, int lojaIni, int lojaFim) {
        StringBuffer retorno = new StringBuffer();
        for (int c = lojaIni; c <= lojaFim; c++) {
            retorno.append(c + ",");
        }
        // The trailing -1 absorbs the comma left by the loop, so the list always ends in a number.
        // For example, 3..5 gives "3,4,5,-1". The -1 is filtered out later because it never
        // matches an active store.
        retorno.append(-1);//simula o ultimo codigo para gerar a virgula

        return getLojasPermitidas(con, retorno.toString());
    }

    /**
     * Keeps only the codes in the comma-separated input that are also active stores of the
     * connection's user, in the order returned by getLojasAtivas, not the input order. Non-numeric
     * entries are skipped, and the result is "" when nothing matches.
     */
    public static String getLojasPermitidas(Conexao con, String lojas) {

        Vector<Integer> lojasPermitidas = getLojasAtivas(con, con.getUsuario());
        String loja[] = lojas.split(",");
        StringBuffer ljs = new StringBuffer();

        for (Iterator<Integer> it = lojasPermitidas.iterator(); it.hasNext();) {
            Integer lj = it.next();

            for (int i = 0; i < loja.length; i++) {
                if (Funcoes.isNumber(loja[i].trim())) {
                    // lj is an Integer compared with an int, so it is unboxed and compared by
                    // value.
                    if (lj == Integer.parseInt(loja[i].trim())) {
                        ljs.append(lj + ",");
                        break;
                    }
                }
            }
        }

        if (!ljs.toString().trim().equals("")) {
            // Drops the trailing comma; when nothing matched, the buffer stays empty.
            ljs = new StringBuffer(Funcoes.left(ljs.toString(), ljs.length() - 1));
        }

        return ljs.toString();
    }

    /**
     * Returns the codes of the user's released stores that are active, in ascending code order. An
     * empty release list skips the query and yields an empty vector, since "IN ()" would not be
     * valid SQL. Query errors are logged and whatever was gathered so far is returned.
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

        // Removes the trailing comma so the list can go directly into the IN clause.
        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }
        IRecordSet rst = null;
        try {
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
     * Same filter as getLojasAtivas, but each element is "code|company name", so callers must
     * split on '|'.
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
     * Comma-separated active store codes of the group, or "" when the group has none or the query
     * fails.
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

    public void loadCompLoja(long operador, ComboBox cmb, boolean permiteLoja) {
        loadCompLoja(operador, permiteLoja, cmb);
    }

    public boolean isLojaLiberada(long operador, int loja) {
        // Operator 999999 bypasses the per-user check and is released for every store.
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

    public void loadCompLoja(long operador, boolean permiteLoja, ComboBox cmb, boolean exibirLojaZero,
            boolean exiberDataVenda) {
        // Type 0 keeps the insertion order from findStoreComplete, which is ascending by code
        // after the optional "0" entry.
        cmb.setType((byte) 0); // o combo da lista de lojas não ordenado por
        // código
        cmb.clear();
        for (Map.Entry<String, String> e : findStoreComplete(operador, permiteLoja, exibirLojaZero, exiberDataVenda)
                .entrySet()) {
            cmb.additem(e.getKey(), e.getValue());
        }
        cmb.selectitem(0);
    }

    /**
     * The LinkedHashMap keeps insertion order: the optional "0" (all) entry first, then active
     * released stores by code. With exiberDataVenda, labels gain " [dd/MM/yy]", plus "*" when
     * FLAG_INICIO_DIA > 0, for example "... [05/03/24*]".
     */
    public Map<String, String> findStoreComplete(long operador, boolean permiteLoja, boolean exibirLojaZero,
            boolean exiberDataVenda) {

        Map<String, String> map = new LinkedHashMap<>();

        Usuario objUsuario = new Usuario(getConexaoDefault());
        String lojas = "";
        objUsuario.editar(operador);

        // The "0" entry is added before the store list, so it is present even when the user has no
        // released stores or the query fails.
        if (exibirLojaZero) {
            map.put("0", "0-" + new Folder().getTranslated(EKeyLanguage.ALL.getKey()));
        }

        // pega a lista de código das lojas liberadas do usuario
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojas += String.valueOf((Object) objUsuario.getLojasLiberado().get(x)) + ",";
        }

        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        IRecordSet rst = null;
        try {
            // With no released stores, the query is skipped and the map holds at most the "0"
            // entry.
            if (!lojas.trim().equals("")) {
                rst = getRecordSet(
                        "SELECT LS.FLAG_INICIO_DIA, LS.DATA_VENDA, LS.CODIGO, LS.BAIRRO, LS.CIDADE, LS.UF, LS.DESCRICAO, LS.RAZAOSOCIAL FROM LOJAS LS WHERE LS.ATIVO = 1 " + "AND LS.CODIGO IN ("
                        + lojas + ") ORDER BY LS.CODIGO ASC");
                while (rst.next()) {
                    if (exiberDataVenda) {

                        String flginicio = "";
                        if (rst.getInt("FLAG_INICIO_DIA") > 0) {
                            flginicio = "*";
                        }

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

    public void loadImposto(ComboBox cmb) {
        cmb.setType((byte) 0);
        cmb.clear();
        IRecordSet rst = null;
        try {
            // "0" is always the first item and is the default selection, ahead of the rates
            // ordered by type and percentage.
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

    public void loadEmbEtiquetaProduto(ComboBox cmb) {
        cmb.clear();
        loadEmbGeral(cmb, "TIPOS_ETIQUETAS", "WHERE TIPO = 2");
    }


	
	
	/**
	 * Rejects any value that does not parse as a long before it is spliced into SQL text: "12"
	 * passes, "12 OR 1=1" throws NumberFormatException. The original string is returned, so
	 * surrounding spaces pass through as they were.
	 */
	private static String numero(String valor) {
		Long.parseLong(valor.trim());
		return valor;
	}
	
	/**
	 * Opens its own connection instead of using the inherited getRecordSet, and closes it after
	 * loading whatever rows were read, even when the load failed partway.
	 */
	public void loadOperadorNivel(ComboBox cmb) {
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexao();
		
		IRecordSet rst;
		// Clearing first means a failed query leaves the combo empty, or partly filled if it
		// failed mid-loop.
		cmb.clear();
		try {
			String query = "SELECT Codigo, Descricao FROM NIVEIS_OPERADORES order by Descricao ASC";
			
			rst = ConexaoMdbParam.getRecordSet(query);
			
			while (rst.next())
				cmb.additem(String.valueOf(rst.getInt("Codigo")), rst.getString("Descricao").trim());
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			// Errors are only logged; the caller cannot tell an empty table from a failed load.
			Sistema.log.write("Exceção Erro ao carregar o nivel dos operadores");
			rst = null;
		}
		
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void loadAutoTipoCodigo(ComboBox cmb) {
		IRecordSet rst;
		cmb.clear();
		try {
			rst = getRecordSet("SELECT Codigo, Descricao FROM TIPOS_CODIGO ");
			while (rst.next())
				cmb.additem(String.valueOf(rst.getLong("Codigo")), rst.getString("Descricao").trim());
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar o tipo de código da embalagem");
			rst = null;
		} finally {
			rst = null;
		}
	}
	
	/**
	 * Each getDescMercadoLogico/getDescDominio variant matches the full key path up to its own
	 * level plus NIVEL. A non-numeric segment throws in numero and is logged, and a missing row
	 * yields "". Both cases return "", so callers cannot tell them apart.
	 */
	public String getDescMercadoLogico1(String pM1) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet(
					"SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1) + " AND NIVEL = 1");
			// Only the first matching row is used; duplicates are ignored.
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico1");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescMercadoLogico2(String pM1, String pM2) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND NIVEL = 2");
			if (rst.next()) {
				retorno = rst.getString("DESCRICAO").trim();
			}
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico2");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescMercadoLogico3(String pM1, String pM2, String pM3) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + toString(numero(pM1))
					+ " AND  MERCADOLOGICO2 = " + toString(numero(pM2)) + " AND  MERCADOLOGICO3 = " + toString(numero(pM3))
					+ " AND NIVEL = 3");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico3");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescMercadoLogico4(String pM1, String pM2, String pM3, String pM4) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND  MERCADOLOGICO3 = " + numero(pM3) + " AND  MERCADOLOGICO4 = "
					+ numero(pM4) + " AND NIVEL = 4");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico4");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescMercadoLogico5(String pM1, String pM2, String pM3, String pM4, String pM5) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = " + numero(pM1)
					+ " AND  MERCADOLOGICO2 = " + numero(pM2) + " AND  MERCADOLOGICO3 = " + numero(pM3) + " AND  MERCADOLOGICO4 = "
					+ numero(pM4) + " AND  MERCADOLOGICO5 = " + numero(pM5) + " AND NIVEL = 5");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			else
				retorno = "";
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do MercadoLogico5");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio1(String pD1) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet(
					"SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1) + " AND NIVEL = 1");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio1");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio2(String pD1, String pD2) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND NIVEL = 2");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio2");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio3(String pD1, String pD2, String pD3) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + toString(numero(pD1))
					+ " AND  DOMINIO02 = " + toString(numero(pD2)) + " AND  DOMINIO03 = " + toString(numero(pD3)) + " AND NIVEL = 3");
			if (rst.next()) {
				retorno = rst.getString("DESCRICAO").trim();
			}
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio3");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio4(String pD1, String pD2, String pD3, String pD4) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND  DOMINIO03 = " + numero(pD3) + " AND  DOMINIO04 = " + numero(pD4)
					+ " AND NIVEL = 4");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio4");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	public String getDescDominio5(String pD1, String pD2, String pD3, String pD4, String pD5) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM FINALIZ_NIVEIS_DOMINIO WHERE DOMINIO01 = " + numero(pD1)
					+ " AND  DOMINIO02 = " + numero(pD2) + " AND  DOMINIO03 = " + numero(pD3) + " AND  DOMINIO04 = " + numero(pD4)
					+ " AND  DOMINIO05 = " + numero(pD5) + " AND NIVEL = 5");
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			else
				retorno = "";
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro na Descrição do Dominio5");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * CGC is read as a long and formatted with "0", so leading zeros in the stored number are not
	 * restored.
	 */
	public String getCNPJLoja(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT CGC FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = Funcoes.format(rst.getLong("CGC"), "0");
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	
	/**
	 * Unlike the other lookups, the value is not trimmed.
	 */
	public String getOnlyRazaoSocial(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT RAZAOSOCIAL FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = rst.getString("RAZAOSOCIAL");
			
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
	 * Funcoes.mid with 0 and 38 limits the description returned here.
	 */
	public String getOnlyDescLoja(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT  DESCRICAO FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = Funcoes.mid(rst.getString("DESCRICAO"), 0, 38);
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * The caller owns rst; it must be positioned on a row and hold every column read here, which
	 * getDescLoja's SELECT provides. Any tipodesc other than 2, 3 or 4 falls back to DESCRICAO.
	 */
	public String fmtDescLoja(IRecordSet rst){
		String codigo = "";
		int tipodesc = tipoDescLoja;
		
		
		// The code is zero-padded to four digits, so store 12 renders as "0012 - ".
		codigo = Funcoes.format(rst.getInt("CODIGO"), "0000") + " - ";
		// Values from 100 up select the same layout as (value - 100) but drop the code prefix,
		// e.g. 103 gives "Cidade/UF" without "0012 - ".
		if(tipoDescLoja >= 100){
			tipodesc = tipoDescLoja-100;
			codigo = "";
		}
		
		if (tipodesc == 4)
			return codigo + rst.getString("BAIRRO") + "/" + rst.getString("CIDADE") + "/" + rst.getString("UF");
		else if (tipodesc == 3)
			return codigo + rst.getString("CIDADE") + "/" +  rst.getString("UF");
		else if (tipodesc == 2)
			return codigo + rst.getString("RAZAOSOCIAL");
		else
			return codigo + rst.getString("DESCRICAO");
	}
	
	/**
	 * -1 as the user code means no permission check; stores 9999 and 999999 return "Todas as
	 * Lojas".
	 */
	public String getDescLoja(long pCod) {
		return getDescLoja(pCod, -1);
	}
	
	public String getDescLoja(long pCod, long codigoUsuario) {
		return getDescLoja(pCod, codigoUsuario, true);
	}
	
	public String getDescLoja(long pCod, long codigoUsuario, boolean usaLoja9999) {
		return getDescLoja(pCod, codigoUsuario, usaLoja9999, true);
	}
	
	public String getDescLoja(long pCod, long codigoUsuario, boolean usaLoja9999, boolean verificaPermissao) {
		
		// 9999 and 999999 mean every store and short-circuit before any query or permission check;
		// usaLoja9999 = false makes them ordinary codes.
		if (usaLoja9999) {
			if (pCod == 9999 || pCod == 999999)
				return "Todas as Lojas";
		}  
		
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			
			// A user code of -1 or verificaPermissao = false skips the access check. Otherwise a
			// user without a row in ACESSO_OPERADORES_LOJAS gets a message instead of a
			// description, e.g. user 15 and store 3 give "000015 - sem permissão para loja 0003".
			if (codigoUsuario == -1 || !verificaPermissao || isUsuarioValidoLoja(pCod, codigoUsuario, usaLoja9999)) {
			
				rst = getRecordSet("SELECT CODIGO, BAIRRO, CIDADE, UF, DESCRICAO, RAZAOSOCIAL FROM LOJAS WHERE CODIGO = " + toString(pCod));
				if (rst.next())
						 retorno = fmtDescLoja(rst);
				
				rst.close();
				rst = null;
				// Returns directly from inside the try; the catch path returns the still-empty
				// retorno instead.
				return retorno;
			}
			else
				return Funcoes.format(codigoUsuario, "000000") + " - sem permissão para loja " + Funcoes.format(pCod, "0000");
		} 
		catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} 
		finally {
			rst = null;
		}
		return retorno;
	}
	
	public boolean isUsuarioValidoLoja(long pCod, long codigoUsuario) {
		return isUsuarioValidoLoja(pCod, codigoUsuario, true);
	}
	
	/**
	 * Unlike the description lookups this method catches nothing, so a query failure propagates to
	 * the caller. Granted access is a row matching both operator and store.
	 */
	public boolean isUsuarioValidoLoja(long pCod, long codigoUsuario, boolean usa9999) {
		
		// The all-stores codes are accepted for any user when usa9999 is true.
		if (usa9999 && (pCod == 9999 || pCod == 999999))
			return true;
		
		IRecordSet rst = getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + toString(codigoUsuario) + " AND CODIGO = " + toString(pCod));
		if (rst.next()) {
			rst.close();
			return true;
		}
		rst.close();
		return false;
			
	}
	
	/**
	 * Always uses the code + Cidade/UF layout, regardless of tipoDescLoja, and does not pad the
	 * code.
	 */
	public String getDescLojaOriginal(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT CODIGO, CIDADE, UF FROM LOJAS WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = String.valueOf(rst.getInt("CODIGO")) + " - " + rst.getString("CIDADE") + "/" + rst.getString("UF");
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			Sistema.log.write("Erro ao selecionar a Loja");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}
	
	/**
	 * No try/catch: query errors reach the caller. An unknown operator yields "".
	 */
	public String getOperadorNome(long p) {
		
		String retorno = "";
		IRecordSet rst = getRecordSet("SELECT NOME FROM ACESSO_OPERADORES WHERE CODIGO = " + toString(p));
		if (rst.next())
			retorno = rst.getString("NOME");
		rst.close();
		rst = null;
		return retorno;
		
	}
	
	/**
	 * True when any ACESSO_OPERADORES row has this code; query errors propagate.
	 */
	public boolean getOperadorExiste(long p) {
		
		boolean retorno = false;
		IRecordSet rst = getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES WHERE CODIGO = " + toString(p));
		if (rst.next())
			retorno = true;
		rst.close();
		rst = null;
		return retorno;
		
	}
	
	public String getDescIngrediente(long pCod) {
		IRecordSet rst;
		String retorno;
		retorno = "";
		try {
			rst = getRecordSet("SELECT DESCRICAO FROM INGREDIENTE WHERE CODIGO = " + toString(pCod));
			if (rst.next())
				retorno = rst.getString("DESCRICAO").trim();
			
			rst.close();
			rst = null;
		} catch (Exception e) {
			// This message is written for any failure of the query; a missing ingredient does not
			// reach here and returns "".
			Sistema.log.write("Não há Ingrediente Cadastrado");
			rst = null;
		} finally {
			rst = null;
		}
		return retorno;
	}



    /**
     * Writes rows to PRODUTO_ALTERACOES, always with PROCESSO 0. pAcao 0 writes one
     * INCLUSAO_ALTERACAO row for the given keys. pAcao 1 writes EXCLUSAO rows, always typed
     * AUTOMACAO. Any other pAcao writes nothing. Every exception is swallowed, so the caller
     * cannot tell whether anything was recorded.
     */
    public void gerarRegPCT(byte pAcao, byte pTipo, long pCodigoAutomacao, long pProdutoId, byte pSequencia) {
        IRecordSet rst;
        SQLCreator objSql;
        try {
            objSql = new SQLCreator("PRODUTO_ALTERACOES");
            switch (pAcao) {
                // Inclusao
                case 0:
                    objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                    objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.INCLUSAO_ALTERACAO.getValor()));
                    // These checks are separate ifs, not else-ifs. If pTipo matches none of
                    // PRODUTO, EMBALAGEM or AUTOMACAO, the row is inserted without a TIPO column.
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
                    // Deleting a product expands into one AUTOMACAO exclusion per AUTOMACAO row of
                    // that product. If the product has no such rows, nothing is written at all.
                    if (pTipo == EnmAutProdAltTipo.PRODUTO.getValor()) {
                        rst = getRecordSet("SELECT CODIGO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM FROM AUTOMACAO WHERE PRODUTO_ID = " + toString(pProdutoId));
                        while (rst.next()) {
                            // The per-row try keeps one failed insert from stopping the remaining
                            // rows. That failure is silent.
                            try {
                                // The builder is shared with the outer scope. It must be reset and
                                // retargeted before each insert, or the fields from the previous
                                // row would pile up.
                                objSql.initialize();
                                objSql.setTabela("PRODUTO_ALTERACOES");
                                objSql.addCampo("DATAALTERACAO", toString(UtilDate.now(getConexao())));
                                objSql.addCampo("ACAO", toString(EnmAutProdAltAcao.EXCLUSAO.getValor()));
                                objSql.addCampo("TIPO", toString(EnmAutProdAltTipo.AUTOMACAO.getValor()));
                                objSql.addCampo("CODIGOAUTOMACAO", toString(rst.getLong("CODIGO_AUTOMACAO")));
                                objSql.addCampo("PRODUTO_ID", toString(rst.getLong("PRODUTO_ID")));
                                // SEQUENCIA comes from SEQ_EMBALAGEM read as a byte. Values above
                                // 127 cannot be carried in this field.
                                objSql.addCampo("SEQUENCIA", toString(rst.getByte("SEQ_EMBALAGEM")));
                                objSql.addCampo("PROCESSO", toString(0));
                                executeSQL(objSql.getInsert());
                            } catch (Exception e) {
                            }
                        }
                        // If an insert is skipped by the swallowed exception, the loop still
                        // reaches close. An exception from next() jumps to the outer catch and
                        // leaves the record set open.
                        rst.close();
                        rst = null;
                    }
                    // Same expansion as the PRODUTO branch, narrowed to the one packaging sequence
                    // pSequencia.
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
                    // A single automation code needs no lookup. The caller's own values are
                    // recorded directly.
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
     * Maps a one-letter component type, without regard to case, to a display name. Unknown letters
     * come back unchanged. A null tipo throws NullPointerException.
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
     * Codes 0 to 14 map to fixed state names. Anything else is returned as its decimal text, for
     * example 15 becomes "15".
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

        return String.valueOf(tipo);
    }

    /**
     * The caller owns the returned record set and must close it.
     */
    public IRecordSet getLojasAtivas() {
        String sql = "SELECT * FROM LOJAS WHERE ATIVO = 1 ORDER BY CODIGO ASC";
        return getRecordSet(sql);
    }

    public String getDescricaoEvento(int Codigo) {
        return getDescricaoEvento(Codigo, false);

    }

    /**
     * Codes 1 to 52 resolve to i18n keys rather than translated text. Codes 53 to 56 return
     * literal Portuguese text. Code 2 uses the EKeyLanguage enum, not EnmEvents. Code 47 has no
     * case and falls to default.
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
                // With retornaNulo set, unknown codes give null, so the caller can tell them apart
                // from a real description.
                if (retornaNulo) {
                    return null;
                }
                Folder f = new Folder();
                // For unknown codes the result is "<code> - " plus the translated "undefined"
                // text. For example, 99 becomes "99 - Indefinido" when the fallback is used.
                campo = Codigo + " - " + Factoryi18n.getInstance().getLanguage((short) f.getLanguageId()).getTranslate(EKeyLanguage.UNDEFINED.getKey(), "Indefinido");
        }

        return campo;
    }

    /**
     * Fiscal document types are 0 to 3. 100 and 101 are non-fiscal kinds. Other codes render as
     * "<code> - Indefinido". The 101 label keeps its trailing space.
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
                return codigo + " - Indefinido";
        }
    }

    public void loadCompLoja(ComboBox cmb) {
        loadCompLoja(cmb, true);
    }

    /**
     * Clears and refills the combo with active stores, ordered by code. With todas set, the entry
     * "0 - All" comes first. Either way item 0 ends up selected: the all-stores entry, or the
     * first store otherwise.
     */
    public void loadCompLoja(ComboBox cmb, boolean todas) {
        cmb.setType((byte) 0);
        cmb.clear();
        IRecordSet rst = null;
        try {
            if (todas) {
                cmb.additem(String.valueOf(0), 0 + " - " + Factoryi18n.getInstance().getLanguage((short) new Folder().getLanguageId()).getTranslate(EKeyLanguage.ALL.getKey(), "Todas"));
            }
            rst = getRecordSet("SELECT LS.CODIGO, LS.BAIRRO, LS.CIDADE, LS.UF, LS.DESCRICAO, LS.RAZAOSOCIAL FROM LOJAS LS WHERE ATIVO = 1 ORDER BY LS.CODIGO ASC");
            while (rst.next()) {
                cmb.additem(String.valueOf(rst.getLong("CODIGO")), fmtDescLoja(rst));
            }
            // If an error happens before this line, the record set is not closed. The error is
            // only logged.
            rst.close();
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
     * Returns the DESCRICAO of the first row found, or the fixed text "Descrição não encontrada"
     * when there is none. A record set error propagates to the caller, because nothing here
     * catches it.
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

    public String getDescEmpresa1(String e1) {
        // Each level N filters on EMPRESA01 through EMPRESA0N plus NIVEL = N. Values pass through
        // the connection's toString before being joined into the SQL.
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
     * Returns an empty string when the store is missing or the query fails. It never returns null
     * from here.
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
     * Users 999999 and -1 get an unrestricted filter, "campo >= 0". Everyone else gets an IN list
     * that is seeded with -1. So a user with no released stores still gives valid SQL that matches
     * nothing, for example "LOJA IN (-1)". With stores 3 and 7 it becomes "LOJA IN (-1,3,7)".
     */
    public String getFiltroLoja(String campo, int usuario) {
        String lojas = "-1,";

        if (usuario == 999999) {
            return campo + " >= 0";
        }

        if (usuario == -1) {
            return campo + " >= 0";
        }

        Usuario objUsuario = new Usuario(getConexao());
        objUsuario.editar(usuario);
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojas = lojas + objUsuario.getLojasLiberado().get(x) + ",";
        }

        // lojas always starts with "-1,", so this check always passes. The trailing comma is
        // always trimmed.
        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        return (campo + " IN (" + lojas + ")");
    }

    /**
     * Joins the entries with two spaces each, trailing separator included. For example, ["1","2"]
     * becomes "1  2  ".
     */
    public String getFiltroLojasString(int usuario) {
        Vector<String> lista = getFiltroLojas(usuario);
        String retorno = "";
        for (int x = 0; x < lista.size(); x++) {
            retorno = retorno + lista.get(x) + "  ";
        }
        return retorno;

    }

    public Vector<String> getFiltroLojas(int usuario) {
        return getFiltroLojas(usuario, 0);
    }

    /**
     * Formata Lista retornada pelo metodo getFiltroLojas
     */
    public String fmtFiltroLojas(Vector<String> lista) {
        String retorno = "";
        // One space follows every entry, including the last. For example, ["1","2"] becomes "1 2
        // ".
        for (int x = 0; x < lista.size(); x++) {
            retorno = retorno + lista.get(x) + " ";
        }
        return retorno;
    }

    public String fmtFiltroLojas(int usuario, long todasaslojas) {
        return fmtFiltroLojas(getFiltroLojas(usuario, todasaslojas));
    }



    /**
     * Builds the list of store ranges the user may see, clipped to lojaInicial..lojaFinal, each
     * entry shaped "0001 a 0003". Example: allowed stores 1,2,3,7,8 and range 2..8 give "0002 a
     * 0003" and "0007 a 0008".
     */
    public Vector<String> getFiltroLojas(int usuario, long todasaslojas, int lojaInicial, int lojaFinal) {
        Vector          	lista = new Vector();
        Usuario             objUsuario;

        int                 lojaAtual = 1,
                            lojaInicialP = 1,
                            lojaAnterior = 0;
        boolean             isPrimeiro = true;

        // Both sentinel users skip the permission lookup and get the requested range back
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

        // A user with no allowed stores gets the range "0000 a 0000" rather than an empty list, so
        // callers always receive at least one entry here.
        if (objUsuario.getLojasLiberado().size() < 1) {
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(0, "0000"));
            return lista;
        }

        // agrupa as lojas liberadas consecutivas, dentro do intervalo pedido, em faixas
        for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            // A run only continues while each code is exactly one more than the previous one, so
            // the grouping relies on the list coming back in ascending order; out-of-order codes
            // are emitted as separate ranges.
            lojaAtual = (Integer)objUsuario.getLojasLiberado().get(x);

            if (lojaAtual >= lojaInicial && lojaAtual <= lojaFinal) {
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

        // Closes the last open run. If no allowed store fell inside the requested range,
        // lojaAnterior stays 0 and the list is returned empty.
        if (lojaAnterior > 0) {
            lista.addElement(Funcoes.format(lojaInicialP,"#0000") + " a " + Funcoes.format(lojaAnterior,"#0000"));
        }

        return lista;
    }

    /**
     * Builds the ranges of every store the user may see, without clipping. Sentinel users and
     * users holding the todasaslojas permission get the full range "0000 a 9999".
     */
    public Vector<String> getFiltroLojas(int usuario, long todasaslojas) {
        Vector          lista = new Vector();
        int             x;

        Usuario             objUsuario;

        int                 lojai = -1,
                            lojan = -1,
                            lojaf = -1;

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

        // The permission is checked only for a positive todasaslojas, so 0 or a negative value
        // always falls through to the per-store list.
        if (todasaslojas > 0 && objUsuario.permissao(todasaslojas)) { //caso tenha permissao em todas as lojas, todas as lojas do filtro estarão ok
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(9999, "0000"));
            return lista;
        }

        if (objUsuario.getLojasLiberado().size() < 1) {
            lista.addElement(Funcoes.format(0,"0000") + " a " + Funcoes.format(0, "0000"));
            return lista;
        }

        for (x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
            lojaf = (Integer)objUsuario.getLojasLiberado().get(x);

            // lojai stays at -1 until the first code is read, which opens the first run; after
            // that a gap in the sequence closes the current run and opens a new one.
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
     * Static because it opens its own log connection instead of the instance one. Returns the code
     * padded to six digits, with " - " and the name appended only when the client exists; on any
     * error the padded code alone is returned and the error is logged.
     */
    public static String getClienteDesc(long idCliente) {
        IRecordSet rst = null;
        Conexao con = null;

        String retorno = Funcoes.format(idCliente, "000000");

        try {
            con = getConexaoLog();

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
            if (rst != null) {
                rst.close();
            }
        }

        return retorno;
    }

    /**
     * Returns "" when the code does not exist or the query fails; the error is swallowed without
     * logging.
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
     * Codes are read as bytes, so the combo values assume finalizadora codes fit in a byte. The
     * first item is selected once loading finishes.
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
     * Stamps the package with the store's current SEQ_ALT_PROD plus one; a store with no row
     * yields 1. The counter in LOJAS itself is not incremented here. An update touching no rows is
     * only logged, never raised.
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
     * Falls back to the current date and time when the control table has no row.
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
     * True only when the parameter row exists and its value equals "SIM" ignoring case; a missing
     * row means false.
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
     * Returns null when LOJA has no row. CGC is read as a number and formatted with no decimals.
     * Order is CGC, company name, municipal registration, state registration.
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
     * Defaults are "", "0", "0" when the developer is not found. Order here is company name, state
     * registration, municipal registration, which differs from pafProd.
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
     * Returns "" when the package does not exist or the query fails; the failure is logged.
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
     * Any nonzero FABRICACAO_PROPRIA counts as own production; a missing product returns false.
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

    public void loadComboEmbalagem(ComboBox cmbEmbalagem, double produto) {
        loadComboEmbalagem(cmbEmbalagem, produto, true);
    }

    /**
     * With limpa false the packages are appended to the items already in the combo. Whole
     * quantities print without decimals, others with three: 12.0 becomes "0012", 2.5 becomes
     * "0002.500". No item is left selected afterwards.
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

                // Compares the quantity with itself rounded to zero places to decide whether it is
                // a whole number.
                if (Funcoes.doubleRound(rst.getDouble("qtd_produto"), 0) == rst.getDouble("qtd_produto"))
                    descricao += Funcoes.format(rst.getDouble("qtd_produto"),"#0000");
                else
                    descricao += Funcoes.format(rst.getDouble("qtd_produto"),"#0000.000");
                cmbEmbalagem.additem(String.valueOf(rst.getByte("Sequencia")), descricao);
            }
            // Errors are only printed to the stack trace, so the combo may be left cleared or
            // partly filled.
            cmbEmbalagem.selectitem(-1);
            rst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a typed code into {produto_id, packaging sequence}. Both entries stay "" for blank
     * input, input shorter than two characters, an unknown prefix or no match.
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

        // The "*" form drops the first and the last character before looking up the automation
        // code: "*12345" searches for 1234.
        if (codigo.substring(0,1).equals("*")) {
            rst = getConexao().getRecordSet("select produto_id, seq_embalagem from automacao where codigo_automacao = " + getConexao().toString(Funcoes.getVal(codigo.substring(1,codigo.length()-1))));
            if (rst.next()) {
                retorno[0] = Funcoes.format(rst.getLong("produto_id"),"0");
                retorno[1] = Funcoes.format(rst.getLong("seq_embalagem"),"0");
            }
            rst.close();
            return retorno;
        }

        // Reference and integration-code lookups take the lowest matching produto_id and always
        // report packaging sequence 1.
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

        // The "+" form returns the rest of the text as the product id without querying the
        // database.
        if (codigo.substring(0,1).equals("+")) {
            retorno[0] = codigo.substring(1);
            retorno[1] = "1";
            return retorno;
        }

        return retorno;
    }

    /**
     * This and the following description lookups return "" when the code is missing or the query
     * fails, without logging.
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
     * Loads the combo for the given level and clears it together with every deeper level, so stale
     * child selections never survive a parent change. Levels outside 1..5 leave everything
     * untouched.
     */
    public void loadMercadoLogico(ComboBox m1, ComboBox m2, ComboBox m3, ComboBox m4, ComboBox m5, int nivel, boolean usaValueTodos) {
        IRecordSet rst = null;
        String     sql;
        ComboBox   cmb = null;

        if (nivel < 1 || nivel > 5) {
            return;
        }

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

            // Each level filters by all its parent selections; if any parent has nothing selected
            // the method returns with the target combo left empty.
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
                // The value column is MERCADOLOGICO followed by the level number, e.g.
                // MERCADOLOGICO3 for level 3.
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
     * Throws NumberFormatException when the selected value is not an integer; inside
     * loadMercadoLogico that lands in the catch and is only logged.
     */
    private int valorCombo(ComboBox cmb) {
        return Integer.parseInt(String.valueOf(cmb.getValue()).trim());
    }



	/**
	 * Metodo para saber se a loja e o dia foi consistido
	 * 0 - consistido
	 * 1 - informacao nao consistida
	 * 2 - informacao de consisteme inexistente
	 * @param loja
	 * @param data
	 * @return status
	 */
	public int  isLogConsistido(int loja, Date data) {
		// Returns 2 when no row matches, 0 when every matching row has consistido = 1, and 1 as
		// soon as any row does not.
		IRecordSet rst = null;
		int retorno    = 2;
		String filtroloja = "";
		
		// A loja of zero or less drops the store filter, so the day is checked across all stores.
		if (loja > 0) {
			filtroloja = " and loja = " + toString(loja);
		}
		
		try {
			rst = getRecordSet("select consistido from dias_log where data = "+toString(data) + filtroloja);
			// O primeiro registro nao consistido encerra a leitura
			while(rst.next()){
				if(rst.getInt("consistido")==1)
					retorno = 0;
				else {
					retorno = 1;
					break;
				}
			}
			// If the query or read throws, the status read so far is returned, and the record set
			// is not closed on that path.
			rst.close();
			rst = null;
		}catch(Exception e) {
			rst = null;
		}
		
		return retorno;
	}
	
	/**
	 * Metodo para saber se a loja e o dia foi consistido
	 * 0 - consistido
	 * 1 - informacao nao consistida
	 * 2 - informacao de consisteme inexistente
	 * @param loja
	 * @param data
	 * @return status
	 */
	public int  isEstatisticaConsistida(int loja, Date data) {
		IRecordSet rst = null;
		int retorno    = 2;
		try {
			// Only the first matching row is read. Later rows for the same store and day are
			// ignored.
			rst = getRecordSet("select estatistica from dias_log where loja = "+toString(loja)+" and data = "+toString(data));
			if(rst.next()){
				if(rst.getInt("estatistica") == 1 )
					retorno = 0;
				else
					retorno = 1;
			}
			rst.close();
			rst = null;
		}catch(Exception e) {
			rst = null;
		}
		
		return retorno;
	}
	
	/**
	 * Metodo para converter uma data padrao na data do cotepe
	 * @param data
	 * @return String data cotepe
	 */
	public static String  fmtDataCotepe(Date data) {
		
		// Each date part picks one character from this table: day d takes position d-1, Calendar
		// month (0-based) takes its own position, and year y takes position y-2001. Example: 15
		// March 2012 gives 'F' (position 14), '3' (position 2) and 'C' (position 11), so "F3C".
		String retorno  = "";
		String valores = "123456789ABCDEFGHIJKLMNOPQRSTUVXYZ";
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		
		// Dia
		retorno = Funcoes.mid(valores,cal.get(Calendar.DAY_OF_MONTH)-1,cal.get(Calendar.DAY_OF_MONTH));		// DIA
		// Mes
		retorno += Funcoes.mid(valores,cal.get(Calendar.MONTH),cal.get(Calendar.MONTH)+1);					// MES
		// Ano
		retorno += Funcoes.mid(valores,cal.get(Calendar.YEAR)-2000-1,cal.get(Calendar.YEAR)-2000);			// ANO
		
		return retorno;
	}
	
	/**
     * Metodo para validar uma data publica
     * @param data
     * @return data completa
     */
	public String toDate(String data){
		
        // Returns "" for null. Input that cannot be completed into a valid dd/MM/yyyy date is
        // returned as given.
        String retorno = data;
        if(data == null)
            return "";

        if (UtilDate.isDate(data, "dd/MM/yyyy")) {
            retorno = UtilDate.format(UtilDate.strToDate(data, "dd/MM/yyyy"), "dd/MM/"+getAnos(data));
            return UtilDate.isDate(retorno, "dd/MM/yyyy") ? retorno : data;
        }
        if (UtilDate.isDate(data, "dd/MM/yy")) {
            retorno = UtilDate.format(UtilDate.strToDate(data, "dd/MM/yyyy"), "dd/MM/"+getAnos(data));
            return UtilDate.isDate(retorno, "dd/MM/yyyy") ? retorno : data;
        }
        
        // From here on, only digit-only strings of 6 (ddMMyy) or 8 (ddMMyyyy) characters are
        // rebuilt. Anything else is returned without slashes.
        data = data.replace("/", "");

        if(data.trim().isEmpty())
            return data;

        if (!Funcoes.isNumber(data)) {
            return data;
        }

        if(data.length() != 8 && data.length() != 6) {
            return data;
        }

        // A six-digit value always gets the century 20. Example: "150312" becomes "15/03/2012".
        if(data.length() == 6) {
            data = Funcoes.format(data, "##/##/##");
            String[] c = data.split("/");
            data = c[0]+"/"+c[1]+"/20"+c[2];
        }
        else
            data = Funcoes.format(data, "##/##/####");
        
        // O ano e obtido da data ainda com as barras
        data = Funcoes.format(data.replace("/", ""), "##/##/"+getAnos(data));
        if (UtilDate.isDate(data, "dd/MM/yyyy"))
        {
            retorno = data;
        }
        return retorno;
    }
    
	/**
	 * Metodo que corrige os anos de uma data
	 * @param data
	 * @return ano corrigido 
	 */
    private static String getAnos(String data) {
    	
        // The string must contain at least two slashes, or indexing the third part throws. A year
        // that is not exactly four characters after trimming yields "".
        String[] retorno = data.split("/");
        retorno[2] = retorno[2].trim().length() == 4 ? retorno[2].trim() : "";

        return retorno[2];
    }
    
    /**
     * Metodo para saber se o ano da data é composto por 4 caracteres
     * @param data
     * @return true se for, false se não
     */
    public boolean verificaAnoData(Date data) {
    	String[] ano = UtilDate.format(data, "dd/MM/yyyy").split("[/]");
    	// Years with fewer than four digits once leading zeros are dropped, for example 0999,
    	// return false.
    	if (String.valueOf(Funcoes.getVal(ano[2])).length() < 4) {
    		return false;
    	}
    	return true;
    }
    
    /**
	 * Metodo generico para geracao de novos codigos
	 * Deve-se passar o nome da tabela
	 * retornara o codigo calculado .
	 * Atencao : O campo deve conter o nome <b>CODIGO<b> na base de dados
	 * @param tabela
	 * @return codigo
	 **/
	public int geraCodigo(String tabela){
		
		// Returns MAX(CODIGO)+1, or 1 when the select gives no row. If the query throws, it
		// returns 0, so callers should treat 0 as a failure.
		int codigo = 0;
		IRecordSet rst = null;
		
		try{
			
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX(CODIGO)","CODIGO");
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()){
				codigo = rst.getInt("CODIGO")+1;
			}else{
				codigo = 1;
			}
			
			objSCreator = null;
		}catch (Exception e){
			e.printStackTrace();
		}
		if (rst != null) {
			rst.close();
		}
		
		return codigo;
	}
	
	/**
	 * Metodo generico para geracao de novos codigos
	 * Deve-se passar o nome da tabela, o nome do campo e o valor para filtrar a coluna
	 * retornara o codigo calculado .
	 * Atencao : O nome da coluna deve ser CODIGO
	 * @param tabela
	 * @return codigo
	 */
	public int geraCodigoComFiltro (String tabela, String coluna, String valor) {
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX(CODIGO)","CODIGO");
			// Only rows whose coluna equals valor count toward the maximum.
			objSCreator.addCampo(coluna, super.getConexao().toString(valor), true);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt("CODIGO")+1;
			} else {
				codigo = 1;
			}
			
			objSCreator = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		return codigo;
	}
	
	/**
	 * Metodo para buscar o codigo para novo registro
	 * @param tabela
	 * @param chavePrimaria : Nome do campo que será incrementado
	 * @return
	 */
	public int geraCodigoMax(String tabela, String chavePrimaria) {
		
		// The same rule applies to any key column. The alias matches the column name so the value
		// can be read back under chavePrimaria.
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX("+chavePrimaria+")", chavePrimaria);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt(chavePrimaria)+1;
			} else {
				codigo = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		return codigo;
		
	}
	
	/**
	 * Metodo para buscar o codigo para novo registro
	 * @param tabela
	 * @param chavePrimaria : Nome do campo que será incrementado
	 * @param filtro : Nome do campo que será utilizado como filtro
	 * @param valorFiltro : Valor para filtrar o campo
	 * @return
	 */
	public int geraCodigoMaxComFiltro(String tabela, String chavePrimaria, String filtro, String valorFiltro) {
		
		int codigo = 0;
		IRecordSet rst = null;
		
		try {
			SQLCreator objSCreator = new SQLCreator(tabela);
			objSCreator.addCampo("MAX("+chavePrimaria+")", chavePrimaria);
			// Here valorFiltro is passed without the connection's toString quoting, unlike
			// geraCodigoComFiltro.
			objSCreator.addCampo(filtro, valorFiltro, true);
			
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			if (rst.next()) {
				codigo = rst.getInt(chavePrimaria)+1;
			} else {
				codigo = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (rst != null) {
			rst.close();
		}
		
		return codigo;
		
	}
	
	/**
	 * Busca o index da linha no daragrid com determinada tag
	 * @param grid
	 * @param comparacao
	 * @return true se encontrou a linha
	 */
	public boolean getLinhaDataGrid(DataGrid grid, String comparacao) {
		
		// Moves the grid to the first line whose tag equals comparacao. Every line must have a
		// non-null tag for equals to be called.
		int ilinha = 0;
		for (DataGrid.Line linha:grid.lines) {
			if (linha.getTag().equals(comparacao)) {
				grid.getline(ilinha);
				return true;
			}
			ilinha++;
		}
		return false;
	}
	
	/**
	 * Metodo para atualizar o index das linhas do datagrid
	 * @param grid
	 */
	public void atualizaIndex(DataGrid grid) {
		// Renumbers lines 0..n-1 in list order, so index matches position again after lines are
		// added or removed.
		int i = 0;
		for (DataGrid.Line linha:grid.lines) {
			linha.index = i;
			i++;
		}
	}
	
	/**
	 * Método para verificar se o codigo do componente já existe
	 * @param codigo
	 * @return true ou false
	 */
	public boolean existeComponente(int codigo, int loja) {
		
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		sql.addCampo("LOJA", super.getConexao().toString(loja), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para verificar se já existe uma loja cadastrada
	 * @param codigo
	 * @return
	 */
	public boolean existeLoja(int codigo) {
		
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para verificar se já existe um produto com este código
	 * @param codigo
	 * @return
	 */
	public boolean existeProduto(long codigo) {
		
		SQLCreator sql = new SQLCreator("PRODUTOS");
		sql.addCampo("produto_id");
		sql.addCampo("produto_id", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para saber se já existe uma embalagem com a sequencia para produto
	 * @param codigo
	 * @param sequencia
	 * @return
	 */
	public boolean existeEmbalagem(long codigo, int sequencia) {
		
		SQLCreator sql = new SQLCreator("EMBALAGEM");
		sql.addCampo("produto_id");
		sql.addCampo("produto_id", super.getConexao().toString(codigo), true);
		sql.addCampo("sequencia", super.getConexao().toString(sequencia), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para Verificar se uma camapanha existe
	 * @param codigo
	 * @return
	 */
	public boolean existeCampanha(int codigo) {
		
		SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
		sql.addCampo("CODIGO");
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);
		
		boolean existe = sql.getExiste(getConexao()); 
		
		return existe;
	}
	
	/**
	 * Método para retornar a descrição de um usuário
	 * @param codigo
	 * @return
	 */
	public String getDescUsuario(int codigo) {
		
		String nome = "";
		
		SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
		sql.addCampo("NOME");
		sql.addCampo("CODIGO",getConexao().toString(codigo), true);
		
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		
		if (rst.next()) {
			// The name is cut to 35 characters. An unknown code yields a fixed text instead of "".
			nome = Funcoes.mid(rst.getString("NOME"), 0, 35);
		} else {
			nome = "Usuário inexistente";
		}
		rst.close();
		return nome;
	}
	
	/**
	 * Método para retornar Descrição Cupdesc campanha
	 * @param codigo
	 * @return
	 */
	public String getDescCupDescCampanha(int codigo) {
		
		String nome = "";
		
		SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO",getConexao().toString(codigo), true);
		
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			// The description is cut to 50 characters, and "" is returned when the campaign is
			// missing.
			nome = Funcoes.mid(rst.getString("DESCRICAO"), 0, 50);
		} else {
			nome = "";
		}
		rst.close();
		return nome;
	}

	public static List<Integer> getTodasasLojas(Conexao conexao) {
		List<Integer> retorno = new ArrayList<Integer>();
		IRecordSet rst = conexao.getRecordSet("select codigo from lojas where ativo = 1 order by codigo");
		while (rst.next()) {
			retorno.add(rst.getInt("codigo"));
		}
		rst.close();
		
		return retorno;
	}
	
	public static String getTodasasLojas(Conexao conexao, String sep) {
		StringBuffer s = new StringBuffer();
		
		IRecordSet rst = conexao.getRecordSet("select codigo from lojas where ativo = 1 order by codigo");
		// The first code is written without a separator, so the result has no leading or trailing
		// sep. No active store gives "".
		if (rst.next()) {
			s.append(rst.getInt("codigo"));
		} else {
			rst.close();
			return "";
		}
		while (rst.next()) {
			s.append(sep + rst.getInt("codigo"));
		}
		rst.close();
		
		return s.toString();
	}
	
	public void loadCupDescTipoDesc(ComboBox cmb) {
		try {
			cmb.clear();
			// The combo values "0" and "1" are the stored codes for these two discount types.
			cmb.additem("0",DiscountType.TICKET_GENERATION_CALC.getKey());
			cmb.additem("1",DiscountType.TICKET_UTILIZATION_CALC.getKey());
			cmb.selectitem(0);
		} catch (Exception e) {
			Sistema.log.write("Exceção ao carregar tipo de desconto cupdesc");
		}
	}
	
	/**
	 * Método para carregar mercadologicos do primeiro nivel 
	 * @param cmb
	 */
	public void carregaComboMercadologicos(ComboBox cmb) {
		cmb.clear();
		cmb.additem("0","0-Todos");
		
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("DESCRICAO");
		sql.addCampo("MERCADOLOGICO2",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO3",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO4",getConexao().toString(0), true);
		sql.addCampo("MERCADOLOGICO5",getConexao().toString(0), true);
		sql.addSort("DESCRICAO", true);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		while (rst.next()) {
			cmb.additem(String.valueOf(rst.getInt("MERCADOLOGICO1")),rst.getString("DESCRICAO"));
		}
		
		cmb.selectitem("0");
		rst.close();
	}
	
	public void admpLoadMercadologico(ComboBox m1, ComboBox m2, ComboBox m3, ComboBox m4, ComboBox m5, int nivel) {

		IRecordSet rst = null;
		ComboBox cmb = null;
		if (nivel >= 1 && nivel <= 5) {
			if (nivel <= 1) {
				m1.clear();
				m1.additem("0","0-Todos");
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
				String sql = "SELECT * FROM MERCADOLOGICOS WHERE NIVEL = "+ getConexao().toString(nivel) +" ";
				if (nivel > 1) {
					// If a parent combo has no selection, the method returns early, leaving the
					// target combo empty after the clear above.
					if (m1.getListIndex() < 0) return;
					// A value such as "x-7" uses the part after the first dash. A plain value is
					// parsed whole.
					if (m1.getValue().indexOf("-") >= 0) {
						String[] colunas = m1.getValue().split("-");
						sql += " AND MERCADOLOGICO1 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO1 = "+ Integer.parseInt(m1.getValue());
					}
				}

				if (nivel > 2) {
					if (m2.getListIndex() < 0) return;
					if (m2.getValue().indexOf("-") >= 0) {
						String[] colunas = m2.getValue().split("-");
						sql += " AND MERCADOLOGICO2 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO2 = "+ Integer.parseInt(m2.getValue());
					}
				}

				if (nivel > 3) {
					if (m3.getListIndex() < 0) return;
					if (m3.getValue().indexOf("-") >= 0) {
						String[] colunas = m3.getValue().split("-");
						sql += " AND MERCADOLOGICO3 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO3 = "+ Integer.parseInt(m3.getValue());
					}
				}

				if (nivel > 4) {
					if (m4.getListIndex() < 0) return;
					if (m4.getValue().indexOf("-") >= 0) {
						String[] colunas = m4.getValue().split("-");
						sql += " AND MERCADOLOGICO4 = "+ Integer.parseInt(colunas[1]);
					} else {
						sql += " AND MERCADOLOGICO4 = "+ Integer.parseInt(m4.getValue());
					}
				}

				sql += " order by DESCRICAO asc";

				rst = getConexao().getRecordSet(sql);
				while (rst.next()) {
					// The code column is picked by level, for example MERCADOLOGICO3 when nivel is
					// 3.
					cmb.additem(String.valueOf(rst.getInt("MERCADOLOGICO"+Funcoes.format(nivel, "0"))),rst.getString("DESCRICAO").trim());
				}
				rst.close();
				rst = null;
			} catch (Exception e) {
				rst = null;
				Sistema.log.write("Erro ao carregar o Mercadologico1");
			}
		}
	}
	
	/**
	 * Método para buscar a descrição do mercadologico + o codigo do mercadologico
	 * @param nivel
	 * @param m1
	 * @param m2
	 * @param m3
	 * @param m4
	 * @param m5
	 * @param concCodigo
	 * @return
	 */
	public String getDescMercadoLogicos(int nivel, int m1, int m2, int m3, int m4, int m5, boolean concCodigo) {
		String retorno = "";
		
		String codMerc1 = "";
		String codMerc2 = "";
		String codMerc3 = "";
		String codMerc4 = "";
		String codMerc5 = "";
		String merc = "";
		// Codes are padded to five digits, and the dash is added only when concCodigo is set.
		// Example with nivel 2: "00001-ALIMENTOS/00002-BEBIDAS".
		if (concCodigo) {
			codMerc1 = Funcoes.format(m1, "00000")+"-";
			codMerc2 = Funcoes.format(m2, "00000")+"-";
			codMerc3 = Funcoes.format(m3, "00000")+"-";
			codMerc4 = Funcoes.format(m4, "00000")+"-";
			codMerc5 = Funcoes.format(m5, "00000")+"-";
		}
		for (int x = 1; x <= nivel; x++) {
			switch (x) {
			case 1:
				merc = getDescMercadoLogico1(Funcoes.format(m1,"00000")).trim();
				// When a level has no description, its code prefix is dropped too. Levels after
				// the first still add their "/".
				codMerc1 = merc.equals("") ? "" : codMerc1;
				retorno += codMerc1+merc;
				break;
			case 2:
				merc = getDescMercadoLogico2(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000")).trim();
				codMerc2 = merc.equals("") ? "" : codMerc2;
				retorno += "/"+ codMerc2+merc;
				break;
			case 3:
				merc = getDescMercadoLogico3(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000")).trim();
				codMerc3 = merc.equals("") ? "" : codMerc3;
				retorno += "/"+ codMerc3+ merc;
				break;
			case 4:
				merc = getDescMercadoLogico4(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000"),Funcoes.format(m4,"00000")).trim();
				codMerc4 = merc.equals("") ? "" : codMerc4;
				retorno += "/"+ codMerc4+merc;
				break;
			case 5:
				merc = getDescMercadoLogico5(Funcoes.format(m1,"00000"),Funcoes.format(m2,"00000"),Funcoes.format(m3,"00000"),Funcoes.format(m4,"00000"),Funcoes.format(m5,"00000")).trim();
				codMerc5 = merc.equals("") ? "" : codMerc5;
				retorno += "/"+ codMerc5+merc;
				break;
			}
		}
		
		return retorno;
	}
	
	public String getDescMercadoLogicos(int nivel, int m1, int m2, int m3, int m4, int m5) {
		
		return getDescMercadoLogicos(nivel, m1, m2, m3, m4, m5, false);
	}
	
	/**
	 * Metodo para carregar a descricao dos componentes
	 * 
	 * @param tabela
	 * @param campoValor
	 * @param campoDescricao
	 * @param campoWhere
	 * 
	 * @return String descrição componentes
	 */
	public String carregarDescricao(String tabela, String campoValor, String campoDescricao, String campoWhere) {
		String retorno = "";
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo(campoDescricao);

		// Numeric input has its leading zeros removed so "007" matches 7. A lone "0" is kept.
		if (Funcoes.isNumber(campoWhere)) {
			if (!campoWhere.equals(String.valueOf(0))) {
				campoWhere = String.valueOf(removeAllFirstChar(campoWhere,"0"));
			}
			objSqlCreator.addCampo(campoValor, String.valueOf(campoWhere), true);
		} else {
			// Non-numeric input matches by prefix, and single quotes are doubled to stay inside
			// the SQL literal.
			objSqlCreator.addCampo(campoValor, " like'" + campoWhere.replace("'", "''") + "%'", true, "");
		}
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			retorno = rst.getString(campoDescricao);
		} else {
			rst.close();
			rst = null;
			objSqlCreator = null;

			return retorno;
		}
		rst.close();
		rst = null;
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * The character is used as a regular expression by replaceFirst. The loop stops at the first
	 * position that does not start with it.
	 */
	public static String removeAllFirstChar(String texto,String caractere) {
		
		String[] x = texto.split("");
		for (int i = 1; i < x.length-1; i++) {
			if (!x[i].startsWith(caractere)) {
				break;
			}
			texto = texto.replaceFirst(caractere, "");
		}
		return texto;
	}
	
	public int getMerc(ComboBox cmb)  {
		 // Returns 0 when nothing is selected. Otherwise it follows the same dash rule as
		 // admpLoadMercadologico.
		 if (cmb.getListIndex() < 0) {
			return 0;
		} else if (cmb.getValue().indexOf("-") >= 0) {
			String[] colunas = cmb.getValue().split("-");
			return Integer.parseInt(colunas[1]);
		} else {
			return Integer.parseInt(cmb.getValue());
		}
	}



    

    /**
     * Picks the combo entry whose value is merc. The -1 selection is used only when the combo
     * reports a negative count; an empty combo with count 0 still goes to selectValue.
     */
    public void setMerc(ComboBox cmb, int merc){
       if(cmb.getCount() < 0){
            cmb.selectitem(-1);
       }else{
           cmb.selectValue(merc); 
       }
       
    }

   
    /**
     * Appends one entry per configured level, MERCAD1 up to the QTD_NIVEIS value, labelled with
     * that level's name. The combo is not cleared first, and each row read appends its own
     * entries. A QTD_NIVEIS outside 1..5 adds nothing for that row.
     */
    public void carregarCombo(ComboBox cmb) {
        SQLCreator sql = new SQLCreator("MERCAD_DESCRICAO");
        sql.addCampo("QTD_NIVEIS");
        sql.addCampo("MERCADOLOGICO1");
        sql.addCampo("MERCADOLOGICO2");
        sql.addCampo("MERCADOLOGICO3");
        sql.addCampo("MERCADOLOGICO4");
        sql.addCampo("MERCADOLOGICO5");
        try {
            IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
            while (rst.next()) {
                int qtd=rst.getInt("QTD_NIVEIS");
                if(qtd==1){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                }else if(qtd==2){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                }else if(qtd==3){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                }else if(qtd==4){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                    cmb.additem(TipoCuponagem.MERCAD4.getCode(), rst.getString("MERCADOLOGICO4"));
                }else if(qtd==5){
                    cmb.additem(TipoCuponagem.MERCAD1.getCode(), rst.getString("MERCADOLOGICO1"));
                    cmb.additem(TipoCuponagem.MERCAD2.getCode(), rst.getString("MERCADOLOGICO2"));
                    cmb.additem(TipoCuponagem.MERCAD3.getCode(), rst.getString("MERCADOLOGICO3"));
                    cmb.additem(TipoCuponagem.MERCAD4.getCode(), rst.getString("MERCADOLOGICO4"));
                    cmb.additem(TipoCuponagem.MERCAD5.getCode(), rst.getString("MERCADOLOGICO5"));
                }
            }
            // Only reached when no exception is thrown. Any error is printed and the combo keeps
            // whatever was added before it.
            rst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the combo from the packages of one product. The item value is the 1-based position
     * of the row in the result, not SEQUENCIA, so callers must map back by position.
     */
    public void carregarComboEmbalagem(ComboBox cmb, long produto_id) {
        cmb.clear();
        int cont = 0;

        SQLCreator sql = new SQLCreator("EMBALAGEM");
        sql.addCampo("SEQUENCIA");
        sql.addCampo("DESCRICAO");
        sql.addCampo("QTD_PRODUTO");
        sql.addCampo("PRODUTO_ID", super.getConexao().toString(produto_id), true);

        try {
            IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
            while (rst.next()) {
                cont++;

                // Label example: SEQUENCIA 3, DESCRICAO "CX", QTD_PRODUTO 12 gives "03
                // CX/0012.000".
                cmb.additem(String.valueOf(cont),
                        Funcoes.format(rst.getInt("SEQUENCIA"), "00")
                        + "  " + rst.getString("DESCRICAO")
                        + "/" + Funcoes.format(rst.getDouble("QTD_PRODUTO"), "0000.000"));
            }
            rst.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the grid holds at least one line.
     */
    public boolean existeLinhaGrid(DataGrid grid) {

        if (grid.lines.size() >= 1) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * True when a FORNECEDORES row with this CODIGO exists.
     */
    public boolean existeFabricante(long codigo) {

        SQLCreator sql = new SQLCreator("FORNECEDORES");
        sql.addCampo("*");
        sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

        boolean existe = sql.getExiste(getConexao());
        return existe;
    }

    /**
     * True when a FINALIZADORAS row with this CODIGO exists.
     */
    public boolean existeFinalizadora(long codigo) {
        SQLCreator sql = new SQLCreator("FINALIZADORAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

        boolean existe = sql.getExiste(getConexao());
        return existe;
    }

    /**
     * Returns SEQUENCIA of the first EMBALAGEM row found for the product, or 0 when there is none
     * or the query fails. No ordering is requested, so "first" is whatever order the database
     * returns.
     */
    public int getSequenciaEmbalagem(long produto_id) {
        int sequencia = 0;
        IRecordSet rst = null;
        try {
            SQLCreator objSCreator = new SQLCreator("EMBALAGEM");
            objSCreator.addCampo("SEQUENCIA");
            objSCreator.addCampo("PRODUTO_ID");
            objSCreator.addCampo("PRODUTO_ID", super.getConexao().toString(produto_id), true);
            
            rst = super.getConexao().getRecordSet(objSCreator.getSelect());
            
            if (rst.next()) {
                sequencia = rst.getInt("SEQUENCIA");
            }
            
            objSCreator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch so the record set is closed even when reading it threw.
        if (rst != null) {
            rst.close();
        }
        return sequencia;
    }

    /**
     * Returns a display text for a coupon target of the given type. Returns "" for unknown types,
     * when nothing matches, or when any step throws, since exceptions are only printed.
     */
    public String getDesc(int tipo, String parametro) {
        
        String retorno = "";
        SQLCreator sql = null;
        IRecordSet rst = null;

        String maskMercCuponagem = getMaskMercCuponagem();
        // Pairs of arguments to Funcoes.mid for levels 1 to 5, all derived from the mask length L.
        // For example, L = 3 gives {0,3, 3,6, 6,9, 9,12, 12,15}. Level n uses merc[2n-2] and
        // merc[2n-1].
        int[] merc = {0,
            maskMercCuponagem.length(),
            maskMercCuponagem.length(),
            maskMercCuponagem.length() * 2,
            maskMercCuponagem.length() * 2,
            maskMercCuponagem.length() * 3,
            maskMercCuponagem.length() * 3,
            maskMercCuponagem.length() * 4,
            maskMercCuponagem.length() * 4,
            maskMercCuponagem.length() * 5};

        try {
            if ((tipo == TipoCuponagem.PRODUTO.getCodeAsInt())
                    || (tipo == TipoCuponagem.PRODUTO_UNICO.getCodeAsInt())) {
                sql = new SQLCreator("PRODUTOS");
                sql.addCampo("DESCRICAO_COMPLETA");
                sql.addCampo("PRODUTO_ID", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                // When several rows match, the last one read wins. The same holds for every lookup
                // loop below.
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO_COMPLETA");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.EMBALAGEM.getCodeAsInt()) {
                sql = new SQLCreator("PRODUTOS");
                sql.addCampo("DESCRICAO_COMPLETA");
                // For packages, only the first 12 characters of parametro are used as the product
                // id.
                sql.addCampo("PRODUTO_ID", super.getConexao().toString(Funcoes.mid(parametro, 0, 12)), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO_COMPLETA");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.FABRICANTE.getCodeAsInt()) {
                sql = new SQLCreator("FORNECEDORES");
                sql.addCampo("RAZAOSOCIAL");
                sql.addCampo("CODIGO");
                sql.addCampo("CODIGO", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("RAZAOSOCIAL");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.FINALIZADORA.getCodeAsInt()) {
                sql = new SQLCreator("FINALIZADORAS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("CODIGO");
                sql.addCampo("CODIGO", super.getConexao().toString(parametro), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.EMPRESA_CONVENIADA.getCodeAsInt()) {
                // These types have no lookup; the text is the label followed directly by
                // parametro, with no separator.
                retorno = "Empresa Conveniada" + parametro;

            } else if (tipo == TipoCuponagem.CLIENTE.getCodeAsInt()) {
                retorno = "Cliente" + parametro;

            } else if (tipo == TipoCuponagem.GRUPO.getCodeAsInt()) {
                retorno = "Grupo" + parametro;
            } else if (tipo == TipoCuponagem.PAGAMENTO_MENUTEF.getCodeAsInt()) {
                retorno = "Pagamento + Menu Tef" + parametro;

            } else if (tipo == TipoCuponagem.MARCA.getCodeAsInt()) {
                retorno = "Marca" + parametro;
            } else if (tipo == TipoCuponagem.MERCAD1.getCodeAsInt()) {
                
                // A non-numeric parametro throws here and the method returns "". For 0 the fixed
                // text is set, but a matching MERCADOLOGICOS row still replaces it.
                if (Integer.valueOf(parametro) == 0) {
                    retorno = "Todos os Mercadol\u00f3gicos";
                }
                
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // Level 1 is matched with every deeper level set to 0, selecting the level 1
                // record itself rather than its children.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(parametro), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD2.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                // parametro is a concatenation of fixed-width level codes cut with the merc pairs.
                // Each slice must be numeric, or parseInt throws and "" is returned. Deeper levels
                // are fixed at 0 to select the record of exactly this level.
                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD3.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(0), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD4.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[6], merc[7]))), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(0), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();

            } else if (tipo == TipoCuponagem.MERCAD5.getCodeAsInt()) {
                sql = new SQLCreator("MERCADOLOGICOS");
                sql.addCampo("DESCRICAO");
                sql.addCampo("MERCADOLOGICO1");
                sql.addCampo("MERCADOLOGICO2");
                sql.addCampo("MERCADOLOGICO3");
                sql.addCampo("MERCADOLOGICO4");
                sql.addCampo("MERCADOLOGICO5");

                sql.addCampo("MERCADOLOGICO1", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[0], merc[1]))), true);
                sql.addCampo("MERCADOLOGICO2", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[2], merc[3]))), true);
                sql.addCampo("MERCADOLOGICO3", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[4], merc[5]))), true);
                sql.addCampo("MERCADOLOGICO4", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[6], merc[7]))), true);
                sql.addCampo("MERCADOLOGICO5", super.getConexao().toString(Integer.parseInt(Funcoes.mid(parametro, merc[8], merc[9]))), true);

                rst = super.getConexao().getRecordSet(sql.getSelect());
                while (rst.next()) {
                    retorno = rst.getString("DESCRICAO");
                }
                rst.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    // Digito verificador modulo 11 (pesos 2 a 9, da direita para a esquerda)
    public static Integer calculaMod11(String codigo) {

        String codMod11 = "";
        int digitoAux = 0;
        int resto = 0;

        // Left-pads with zeros to 29 characters, so shorter codes weigh the same as their
        // zero-filled form. Every character must be a digit, or Integer.valueOf throws
        // NumberFormatException to the caller.
        codMod11 = Funcoes.right("00000000000000000000000000000" + codigo.trim(), 29);
        Sistema.log.write(codMod11);

        // Weights run from the rightmost position as 7, 8, 9, then cycle 2 to 9. The last cycle
        // stops at weight 3 on the leftmost position.
        digitoAux += Integer.valueOf(codMod11.substring(28, 29)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(27, 28)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(26, 27)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(25, 26)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(24, 25)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(23, 24)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(22, 23)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(21, 22)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(20, 21)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(19, 20)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(18, 19)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(17, 18)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(16, 17)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(15, 16)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(14, 15)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(13, 14)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(12, 13)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(11, 12)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(10, 11)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(9, 10)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(8, 9)) * 3;
        digitoAux += Integer.valueOf(codMod11.substring(7, 8)) * 4;
        digitoAux += Integer.valueOf(codMod11.substring(6, 7)) * 5;
        digitoAux += Integer.valueOf(codMod11.substring(5, 6)) * 6;

        digitoAux += Integer.valueOf(codMod11.substring(4, 5)) * 7;
        digitoAux += Integer.valueOf(codMod11.substring(3, 4)) * 8;
        digitoAux += Integer.valueOf(codMod11.substring(2, 3)) * 9;
        digitoAux += Integer.valueOf(codMod11.substring(1, 2)) * 2;
        digitoAux += Integer.valueOf(codMod11.substring(0, 1)) * 3;

        // The sum is multiplied by 10 and reduced mod 11. For example, code "1" gives 1*7 = 7,
        // then 70, and 70 mod 11 = 4, so the result is 4. Code "11" gives 7 + 8 = 15, then 150,
        // and 150 mod 11 = 7.
        digitoAux *= 10;

        resto = digitoAux - ((digitoAux / 11) * 11);

        // A remainder of 0 maps to 1, and a remainder of 10 maps to 0, so the result is always a
        // single digit from 0 to 9.
        if (resto == 0) {
            resto = 1;
        }

        if (resto >= 10) {
            resto = 0;
        }

        return resto;
    }

    /**
     * Replaces the combo contents with the page-size choices. The value is the item count, and
     * "00" stands for listing all items.
     */
    public static void carregarPaginacao(ComboBox cmb) {
        cmb.clear();
        cmb.additem("00", EnmPagination.LIST_ALL_ITENS.getKey());
        cmb.additem("10", EnmPagination.LIST_TEN_ITENS.getKey());
        cmb.additem("15", EnmPagination.LIST_FIFTEEN.getKey());
        cmb.additem("20", EnmPagination.LIST_TWENTY.getKey());
        cmb.additem("50", EnmPagination.LIST_FIFTY.getKey());

    }



	public static void carregaTipoVenda(ComboBox cmbTipo) {
		IRecordSet rst = null;
		cmbTipo.clear();
		try {
			Conexao conexao = null;
			String table = null;
			// When the parameter is not set, it defaults to "SIM". The read then goes to the MDB
			// connection and its table TIPO_VENDA. Any other value reads TIPOS_VENDA from the main
			// connection.
			if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
				conexao = Application.getInstance().getNovaConexaoMdb();
				table = "TIPO_VENDA";
			} else {// SQL
				conexao = Application.getInstance().getNovaConexao();
				table = "TIPOS_VENDA";
			}

			rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM " + table + " ORDER BY CODIGO");

			while (rst.next()) {
				cmbTipo.additem(String.valueOf(rst.getInt("CODIGO")), String.valueOf(rst.getInt("CODIGO")) + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
			}
			rst.close();
			try {
				conexao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar a Tipo Venda");
		} finally {
			rst = null;
		}
	}

	public static void carregarTipoVendaProm(ComboBox cmbTipoPreco){
		cmbTipoPreco.clear();
		cmbTipoPreco.additem("0", EKeyLanguage.STANDARD_PRICE.getKey());
		cmbTipoPreco.additem("1", EKeyLanguage.CARD_PRICE.getKey());
		cmbTipoPreco.additem("2", EKeyLanguage.CLUB_PRICE.getKey());
	}
	
	public static void carregarCombo(ComboBox cmb, Map<String, String> opcoes){
		cmb.clear();
        for (Map.Entry<String, String> entry : opcoes.entrySet()) {
        	cmb.additem(entry.getKey(), entry.getValue());
		}
    }

	public static void carregarCombosTipoDescontoAtacado(ComboBox cmb){
		carregarCombosTipoDescontoAtacado(cmb, new String[]{});
	}
	
	public static void carregarCombosTipoDescontoAtacado(ComboBox cmb, String[] valoresNaoDesejados){
		// A LinkedHashMap keeps insertion order, so the combo lists codes 0 to 6 in this order
		// even after removals.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("0", "_________");
		map.put("1", EKeyLanguage.SALE_PRICE.getKey());
		map.put("2", EKeyLanguage.DISCOUNT_PERCENTAGE.getKey());
		map.put("3", EKeyLanguage.VALUE_DISCOUNT.getKey());
		map.put("4", EKeyLanguage.CX_SALE_PRICE.getKey());
		map.put("5", EKeyLanguage.CX_BONUS.getKey());
		map.put("6", EKeyLanguage.CX_VALUE_DISCOUNT.getKey());
		
		// Entries are removed by key, for example "5". Codes that are absent are ignored.
		for(String v : valoresNaoDesejados){
			map.remove(v);
		}
		
		carregarCombo(cmb, map);
	}
	
	public static void carregarTimeZone(ComboBox cmbTimeZone){
		cmbTimeZone.clear();
		cmbTimeZone.additem("-12:00", "UTC-12:00");
		cmbTimeZone.additem("-11:00", "UTC-11:00");
		cmbTimeZone.additem("-10:00", "UTC-10:00");
		cmbTimeZone.additem("-09:00", "UTC-09:00");
		cmbTimeZone.additem("-08:00", "UTC-08:00");
		cmbTimeZone.additem("-07:00", "UTC-07:00");
		cmbTimeZone.additem("-06:00", "UTC-06:00");
		cmbTimeZone.additem("-05:00", "UTC-05:00");
		cmbTimeZone.additem("-04:00", "UTC-04:00");
		cmbTimeZone.additem("-03:00", "UTC-03:00");
		cmbTimeZone.additem("-02:00", "UTC-02:00");
		cmbTimeZone.additem("-01:00", "UTC-01:00");
		cmbTimeZone.additem("+00:00", "UTC 00:00");
		cmbTimeZone.additem("+01:00", "UTC+01:00");
		cmbTimeZone.additem("+02:00", "UTC+02:00");
		cmbTimeZone.additem("+03:00", "UTC+03:00");
		cmbTimeZone.additem("+04:00", "UTC+04:00");
		cmbTimeZone.additem("+05:00", "UTC+05:00");
		cmbTimeZone.additem("+06:00", "UTC+06:00");
		cmbTimeZone.additem("+07:00", "UTC+07:00");
		cmbTimeZone.additem("+08:00", "UTC+08:00");
		cmbTimeZone.additem("+09:00", "UTC+09:00");
		cmbTimeZone.additem("+10:00", "UTC+10:00");
		cmbTimeZone.additem("+11:00", "UTC+11:00");
		cmbTimeZone.additem("+12:00", "UTC+12:00");
		cmbTimeZone.additem("+13:00", "UTC+13:00");
		cmbTimeZone.additem("+14:00", "UTC+14:00");
		cmbTimeZone.selectitem("00:00");
	}
	
	public static void carregarUF(ComboBox cmb){
		// This is an in-place exchange sort into ascending string order. After pass i, position i
		// holds the smallest remaining value. Example: [SP, AC, MG] becomes [AC, MG, SP].
		List<String> uf = new ArrayList<String>(EnmUF.getListaUF().values());
		for(int i=0; i<uf.size(); i++){
			for(int j=i; j<uf.size(); j++){
				String aux = "";
				if(uf.get(j).compareTo(uf.get(i)) < 0){
					aux = uf.get(j);
					uf.set(j, uf.get(i));
					uf.set(i, aux);
				}
			}
		}
		for(int i=0; i<uf.size(); i++){
			cmb.additem(uf.get(i));
		}
	}

	/**
	 *
	 * @param tabela
	 * não utilizada; a consulta é feita sempre em PESAGEM_PRODUTO
	 * @param cod
	 * @return Retorna a proxima sequencia para ser usada
	 */
	public int getSequenciaPesagem(String tabela, int cod){
		// The next sequence is the highest SEQUENCIA stored for this code plus one. A maximum of 4
		// gives 5. The tabela argument is never read.
		int codigo = 0;
		IRecordSet rst = null;
		try{
			SQLCreator objSCreator = new SQLCreator("PESAGEM_PRODUTO");
			objSCreator.addCampo("MAX(SEQUENCIA)", "COD");
			objSCreator.addCampo("CODIGO", getConexao().toString(cod), true);
			rst = super.getConexao().getRecordSet(objSCreator.getSelect());

			// When no row comes back, numbering starts at 1.
			if(rst.next()){
				codigo = rst.getInt("COD") + 1;
			} else {
				codigo = 1;
			}
			objSCreator = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		rst.close();
		return codigo;
	}

	public String getDescParamPdv(int id){
		String retorno = "";

		IRecordSet rst=null;
		try{
			// Only the row with loja 0 and componente 0 is read. When there is no such row, the
			// result is an empty string.
			rst = this.getRecordSet("SELECT  DESCRICAO FROM PARAMETROS_PDV WHERE id = " +toString(id) + " and loja = 0 and componente = 0");
			if(rst.next()) retorno = rst.getString("DESCRICAO");
			rst.close(); rst = null;
		}catch(Exception e){
			Sistema.log.write("Erro ao selecionar a parametros_pdv");
		}finally{
			rst = null;
		}
		return retorno;
	}

	public static boolean isPDVNFCe(int loja, int pdv){
		boolean bol = false;

		Conexao conDatabsp = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = conDatabsp.getRecordSet("SELECT NFCE FROM COMPONENTES WHERE LOJA = " + conDatabsp.toString(loja) +
				" AND CODIGO = " + conDatabsp.toString(pdv) + " AND TIPO='P'");
		if (rst.next()){
			// Only the first matching component of type 'P' is checked. The result is true only
			// when NFCE equals 1. No row gives false.
			bol = rst.getByte("NFCE") == 1;
		}
		rst.close();
		return bol;
	}

	public static LinkedHashMap<String, String> getMapGrupoLojas(boolean carregaLabelTodos, Conexao conBsp){
		IRecordSet rst = null;
		LinkedHashMap<String, String> grupos = new LinkedHashMap<String, String>();
		try {
			rst = conBsp.getRecordSet("SELECT CODIGO, DESCRICAO FROM GRUPO ORDER BY CODIGO");

			// This entry is put before the query rows so it appears first. Because the map is
			// keyed, a GRUPO row with CODIGO 0 would replace its description.
			if(carregaLabelTodos) grupos.put("0","Todos os Grupos");
			while(rst.next()) {
				grupos.put(String.valueOf(rst.getInt("CODIGO")), rst.getString("DESCRICAO"));
			}
			rst.close();
		} catch (Exception e) {
			Sistema.log.write("Erro ao carregar a Tipo Venda");
		}finally{
			rst = null;
		}
		return grupos;
	}

	public void carregarComboMunicipio(ComboBox cmb, String uf){
		cmb.clear();
		// An empty UF leaves the combo cleared with no query.
		if(uf.equals("")) return;
		SQLCreator sql = new SQLCreator("MUNICIPIO");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO");
		sql.addCampo("UF", this.getConexao().toString(uf), true);


		Funcoes.carregaCombo(cmb, sql, "CODIGO", "DESCRICAO", true, false);
		cmb.selectitem(0);
	}

	public HashMap<String, Long> getMunicipios(String uf){
		HashMap<String, Long> municipios = new HashMap<>();
		SQLCreator sql = new SQLCreator("MUNICIPIO");
		sql.addCampo("CODIGO");
		sql.addCampo("DESCRICAO");
		sql.addCampo("UF", this.getConexao().toString(uf), true);

		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		while(rst.next()){
			// The key is the name in upper case without accents, so lookups must be normalised the
			// same way. When two names become equal after this, the later row's code wins.
			municipios.put(Funcoes.removerAcento(rst.getString("DESCRICAO").toUpperCase()), rst.getLong("CODIGO"));
		}

		rst.close();
		return municipios;

	}

	/**
	 * Expands a list of numbers and ranges into one string. Example: valores "1-3;7", sep1 ";",
	 * sep2 "-", sepRetorno "," gives "1,2,3,7". sep1 and sep2 go to String.split, so they are
	 * regular expressions.
	 */
	public static String getValor(String valores, String sep1, String sep2, String sepRetorno){
   		String retorno = "";
   		for(String val : valores.split(sep1)){
   			// A piece with more than one sep2, such as "1-2-3", makes the whole call return
   			// "ERROR". So does a piece whose start or end is not a number.
   			String[] valArray = val.split(sep2);
   			if(valArray.length > 2)
   				return "ERROR";
   			else{
   				if(!Funcoes.isNumber(valArray[0])) return "ERROR";
   				int posIni = Integer.parseInt(valArray[0]);
   				// A piece without sep2 is a range of one value. "7" gives start 7 and end 7.
   				int posFim = Integer.parseInt(valArray[0]);
   				if(valArray.length == 2){
   					if(!Funcoes.isNumber(valArray[1])) return "ERROR";
       				posFim = (int) Long.parseLong(valArray[1]);
   				}

   				// When the end is below the start, as in "5-2", the piece adds nothing.
   				for(int i=posIni; i<=posFim; i++){
   					retorno += i + sepRetorno;
   				}
   			}
   		}
   		// Only the last character is cut, so this trims the trailing separator cleanly only when
   		// sepRetorno is one character long.
   		return retorno.substring(0, retorno.length() - 1);// RETIRANDO A ULTIMA STRING DE SEPARAÇÂO
   	}



	public void loadComboMercadDescricao(ComboBox cmb){
		loadComboMercadDescricao(cmb, null);
	}

	public void loadComboMercadDescricao(ComboBox cmb, String descricaoOpcaoZero){
		cmb.clear();
		// The optional option "0" goes in before the query items, so it is listed first.
		if(descricaoOpcaoZero != null)
			cmb.additem("0", descricaoOpcaoZero);

		SQLCreator sql = new SQLCreator("MERCAD_DESCRICAO");
		sql.addCampo("QTD_NIVEIS");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("MERCADOLOGICO2");
		sql.addCampo("MERCADOLOGICO3");
		sql.addCampo("MERCADOLOGICO4");
		sql.addCampo("MERCADOLOGICO5");
		try {
			IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
			while(rst.next()) {
				// Each row appends its first QTD_NIVEIS level names with keys "1" to n. A row with
				// a count outside 1 to 5 adds nothing. Rows after the first repeat the same keys.
				int qtd = rst.getInt("QTD_NIVEIS");
				if(qtd == 1){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
				} else if(qtd == 2){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
				} else if(qtd == 3){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
				} else if(qtd == 4){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
					cmb.additem("4", rst.getString("MERCADOLOGICO4"));
				} else if(qtd == 5){
					cmb.additem("1", rst.getString("MERCADOLOGICO1"));
					cmb.additem("2", rst.getString("MERCADOLOGICO2"));
					cmb.additem("3", rst.getString("MERCADOLOGICO3"));
					cmb.additem("4", rst.getString("MERCADOLOGICO4"));
					cmb.additem("5", rst.getString("MERCADOLOGICO5"));
				}
			}
			rst.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeInFile(String dir, String fileName, String text){
		File diretorio = new File(dir);
		File arquivo = new File(diretorio, fileName);

		// Missing parent directories are created first so that creating and writing the file can
		// find its folder.
		if(!diretorio.exists())
			diretorio.mkdirs();

		if(!arquivo.exists())
			try {
				arquivo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		try {
			// The second argument true opens the file in append mode, so every call adds a new
			// line instead of replacing the contents.
			FileWriter fileWriter = new FileWriter(arquivo, true);
			PrintWriter printWriter = new PrintWriter(fileWriter);

			printWriter.println(text);
			printWriter.flush();
			printWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void escreverFile(OutputStream out, File file){
		try {
			escreverFile(out, new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void escreverFile(OutputStream out, InputStream in){
		try {
			byte[] bytes = new byte[1024];
			int lidos;

			// The loop ends only at -1. A read of 0 bytes writes nothing and reads again. The
			// stream passed in is not closed here.
			while ((lidos = in.read(bytes)) > -1)
				out.write(bytes, 0, lidos);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeHTTPServletResponse(HttpServletResponse out, byte[] by){
		try {
			PrintWriter print = new PrintWriter(out.getWriter());
			print.print(new String(by, "UTF-8"));
			print.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeHTTPServletResponse(HttpServletResponse out, String texto){
		writeHTTPServletResponse(out, texto.getBytes());
	}

	public static void writeHTTPServletResponse(HttpServletResponse out, File file){
		try {
			writeHTTPServletResponse(out, getBytesFromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		long length = file.length();
		// The array is indexed by int, so files longer than Integer.MAX_VALUE bytes are refused
		// before allocation.
		if (length > Integer.MAX_VALUE) {
			throw new IOException("File is too large!");
		}

		byte[] bytes = new byte[(int)length];

		int offset = 0;
		int numRead = 0;

		InputStream is = new FileInputStream(file);
		try {
			// A single read may return fewer bytes than asked, so the loop keeps reading until the
			// array is full or read returns -1 at end of stream.
			while (offset < bytes.length
					&& ( numRead = is.read(bytes, offset, bytes.length - offset) ) >= 0) {
				offset += numRead;
			}
		}
		finally {
			is.close();
		}

		// Stopping early means the file got shorter after its length was taken. In that case the
		// method throws rather than return a partly zero array.
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "+file.getName());
		}

		return bytes;
	}

	public static String getChaveNFCe(long cnpjLoja, Date dataEmissao, short serieNota, long numeroNota, short modelo, short codUf, byte tipoEmissao, long cnf) throws Exception{
		try{
			ChaveNFCE chaveNFCE = new ChaveNFCE();
	    	chaveNFCE.setCodUf(codUf);
	    	chaveNFCE.setDataEmissao(dataEmissao);
	    	chaveNFCE.setCnpj(cnpjLoja);
	    	chaveNFCE.setModelo(modelo);
	    	chaveNFCE.setSerieNota(serieNota);
	    	chaveNFCE.setNumNota(numeroNota);
	    	chaveNFCE.setTipoEmissao(tipoEmissao);
	    	chaveNFCE.setCodNumericoNota(cnf);

	    	return chaveNFCE.getChaveNfce();
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Erro ao gerar chave NFC-e");
		}
    }

	public String getDescricaoSequencia(long produto, int sequencia){
		String retorno = Funcoes.format(sequencia, "#0") + " - ";
		IRecordSet rst = null;

		try{
			SQLCreator sql = new SQLCreator("EMBALAGEM");
			sql.addCampo("DESCRICAO");
			sql.addCampo("SEQUENCIA");
			sql.addCampo("PRODUTO_ID", String.valueOf(produto), true);

			rst = getConexao().getRecordSet(sql.getSelect());

			// Only the first row returned is appended. Example: sequence 3 with description "CX
			// 12" gives "3 - CX 12". With no row the result stays "3 - ".
			if(rst.next()){
				retorno += rst.getString("DESCRICAO");
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if (rst != null)
			rst.close();
		return retorno;
	}

	public int getLojaUsuario(int usuario){
		int loja = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT LOJA FROM ACESSO_OPERADORES WHERE CODIGO = "+ this.getConexao().toString(usuario));
		// If the operator is not found, the result is loja 0.
		if(rst.next())
			loja = rst.getInt("LOJA");
		rst.close();
		return loja;
	}

	public ArrayList<Integer> getLojasUsuario(int usuario){
		ArrayList<Integer> lojas = new ArrayList<Integer>();

		IRecordSet rst = this.getConexao().getRecordSet("SELECT CODIGO FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = "+ this.getConexao().toString(usuario));
		while(rst.next())
			lojas.add(rst.getInt("CODIGO"));

		rst.close();
		return lojas;
	}

	/**
	 *
	 * @param prefixo
	 * @param sufixo
	 * @return pastas das lojas ativas: prefixo + "lj" + código com 6 dígitos + sufixo
	 */
	public List<String> getTodasPastasLoja(String prefixo, String sufixo){
		List<String> lojas = new ArrayList<String>();
		IRecordSet rst = this.getConexao().getRecordSet("SELECT LS.CODIGO FROM LOJAS LS WHERE LS.ATIVO = 1 ORDER BY LS.CODIGO ASC");

		while (rst.next()) {
			// The code is zero-padded to six digits. Example: prefix "/dados/", code 12, suffix
			// "/" gives "/dados/lj000012/".
			lojas.add(prefixo + "lj"+Funcoes.format(rst.getInt("CODIGO"), "000000") + sufixo);
		}
		rst.close();

		return lojas;
	}

	public IRecordSet getRstUF() {
		return this.getConexao().getRecordSet("SELECT * FROM ESTADOS ORDER BY SIGLA");
	}

	public File getLastfile(String dir){
		File fl = new File(dir);
		File[] files = fl.listFiles(new FileFilter() {
		   public boolean accept(File file) {return file.isFile();
		   }});
		// diretório inexistente ou ilegível
		if (files == null)
			return null;
		long lastMod = 0;
		File choice = null;
		for (File file : files) {
			// The comparison is strict, so on equal timestamps the first file listed is kept.
			// Files reporting lastModified 0 are never chosen. If no file qualifies, the result is
			// null.
			if (file.lastModified() > lastMod) {choice = file;lastMod = file.lastModified();
			}
		}
		return choice;
	}
	
	public boolean embalagemExisteEmLoja(long produtoID,byte sequencia, int loja){
		boolean ret = false;
		String sql = "SELECT PRODUTO_ID FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = " + this.getConexao().toString(produtoID) + 
				" AND SEQUENCIA = " + this.getConexao().toString(sequencia) + " AND LOJA = " + this.getConexao().toString(loja);
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		// The result is true when at least one EMBALAGEM_LOJA row matches the product, sequence
		// and store.
		ret = rst.next();
		rst.close();
		
		return ret;
	}

public static String fill(String string, String value, int size){
		// Pads string on the right with value up to size characters. Example: "AB", "0", 5 gives
		// "AB000".
		return string + Funcoes.fill("", value, size-string.length());
	}


	public String getDescMunicipio(long codigo) {
		String municipio = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM MUNICIPIO WHERE CODIGO = " + codigo);
		if (rst.next()) {
			municipio = rst.getString("DESCRICAO");
		}
		rst.close();

		return municipio;
	}

	public String getDescCSC(long codigo) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CSC WHERE CODIGO = " + codigo);
		if (rst.next()) {
			descricao = Funcoes.format(rst.getInt("ID_TOKEN"), "0000") + " - " + rst.getString("TOKEN");
		}
		rst.close();

		return descricao;
	}

	public String getDescTipoPromCupom(int codigo) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CUPPROM_TIPO WHERE CODIGO = " + codigo);
		if (rst.next()) {
			descricao = rst.getString("DESCRICAO");
		}
		rst.close();

		return descricao;
	}

	public String getParametrosBSP(int id) throws Exception {
		return getParametrosBSP(id, -1);
	}

	public String getParametrosBSP(int id, int tipo) throws Exception {
		String parametro = null;
		String whereTipo = "";
		if (tipo != -1) {
			whereTipo = " AND TIPO = " + getConexao().toString(tipo);
		}

		IRecordSet rst = getConexao().getRecordSet("SELECT PARAMETRO FROM PARAMETROS_BSP WHERE ID = " + getConexao().toString(id) + whereTipo);
		if (rst.next()) {
			parametro = rst.getString("PARAMETRO");
		}
		rst.close();

		// A row with a null PARAMETRO is reported the same way as a missing row. A tipo of -1
		// means no filter on TIPO.
		if (parametro == null) {
			throw new Exception("Parâmetro não encontrado");
		}

		return parametro;
	}

	public static void printFile(OutputStream out, File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int lidos;

			// read returns -1 only at end of stream, so a read of 0 bytes keeps looping. The
			// caller's stream is flushed but never closed.
			while ((lidos = in.read(bytes)) > -1) {
				out.write(bytes, 0, lidos);
			}

			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getClientePorCPF(String cpf) {
		String nome = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CLIENTE WHERE CPF = " + getConexao().toString(cpf));
		if (rst.next()) {
			nome = rst.getString("NOME");
		}
		rst.close();

		return nome;
	}

	public String getDescFamilia(String codigo) {
		String nome = "";

		SQLCreator sql = new SQLCreator("FAMILIA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);

		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

		if (rst.next()) {
			// Truncates the description to 50 characters. A missing family returns a fixed text
			// rather than "".
			nome = Funcoes.mid(rst.getString("DESCRICAO"), 0, 50);
		} else {
			nome = "Familia inexistente";
		}

		rst.close();

		return nome;
	}

	public boolean existFamilia(String codigo) {
		boolean retorno = false;

		SQLCreator sql = new SQLCreator("FAMILIA");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);

		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

		if (rst.next()) {
			retorno = true;
		}

		rst.close();

		return retorno;
	}

	public String getDescIntegracao(long codIntegracao) {
		String descricao = "";

		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM INTEGRACAO_PROC_CAPA WHERE PROCESSO_ID = " + getConexao().toString(codIntegracao));

		if (rst.next()) {
			// Assumes DATA is not null for the formatted date.
			descricao = "Processo: " + codIntegracao + " Loja: " + rst.getInt("LOJA") + " Data: " + UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy");
		}

		rst.close();

		return descricao;
	}

	public String getPATH_SEPARATOR() {
		return File.separator;
	}

	public static String retiraCaracteresEspeciais(String valor) {
		String valorReplace = "[" + valor.replaceAll("[a-zA-Z\\u00C0-\\u00FF 0-9 .]", "") + "]";

		// Length 2 means only the brackets are left, so nothing needs removing; running replaceAll
		// on "[]" would throw because an empty class is not a valid pattern.
		if (valorReplace.length() == 2) {
			return valor;
		} else {
			// Builds a character class from every character of the input that is not a letter,
			// accented Latin-1 letter, digit, space or dot, then strips exactly those. Example:
			// "a-b/c" gives "[-/]" and returns "abc".
			return valor.replaceAll(valorReplace, "");
		}
	}

	public String getInscEstadual(int loja) {
		IRecordSet rst = null;
		String retorno = "";

		try {
			rst = getConexao().getRecordSet("SELECT INSCESTADUAL FROM LOJAS WHERE CODIGO = " + getConexao().toString(loja));

			if (rst.next()) {
				retorno = String.valueOf(rst.getString("INSCESTADUAL"));

				// String.valueOf turns a null column into "null", which is not mapped to "ISENTO".
				if (retorno.trim().isEmpty() || retorno.trim().equals("0")) {
					retorno = "ISENTO";
				}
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

	public LinkedHashMap<Integer, String> getLojas() {
		LinkedHashMap<Integer, String> listaLojas = new LinkedHashMap<Integer, String>();
		IRecordSet rst = getConexao().getRecordSet("SELECT CODIGO, RAZAOSOCIAL FROM LOJAS");

		while (rst.next()) {
			listaLojas.put(rst.getInt("CODIGO"), rst.getString("RAZAOSOCIAL"));
		}
		rst.close();

		return listaLojas;
	}

	public String getClienteDigger(long identificador) {
		Conexao con = null;
		IRecordSet rst = null;
		String desc = "Não Cadastrado";

		try {
			con = getConexaoDigger();

			rst = con.getRecordSet("SELECT NOME FROM cstav_CLIENTES WHERE CODIGO = " + con.toString(identificador));

			if (rst.next()) {
				desc = Funcoes.removerAcento(rst.getString("NOME"));
			} else {
				return "Cliente não cadastrado.";
			}
		} catch (Exception e) {
			return "Conexão falhou com banco DIGGER. Verificar arquivo de configuração.";
		} finally {
			if (rst != null) {
				rst.close();
			}
		}

		return desc;
	}

	public boolean existeClienteDigger(long identificador) {
		Conexao con = null;
		IRecordSet rst = null;

		try {
			con = getConexaoDigger();
			rst = con.getRecordSet("SELECT NOME FROM cstav_CLIENTES WHERE CODIGO = " + con.toString(identificador));

			return rst.next();
		} catch (Exception e) {
			return false;
		} finally {
			if (rst != null) {
				rst.close();
			}
		}
	}

	/**
	 * These connections are static and opened lazily, so every instance shares one connection per
	 * database.
	 */

	/**
	 * The null check is not synchronized, so concurrent first calls can each open a connection.
	 */
	public Conexao getConexaoDigger() {
		if (conDigger == null) {
			conDigger = Application.getInstance().getNovaConexao("DIGGER");
		}

		return conDigger;
	}

	public Conexao getConexaoIntegracao() {
		if (conInt == null) {
			conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
		}

		return conInt;
	}

	public static void copiarArquivo(File dirOrigemFile, String dirDestinoFile) {
		// listFiles returns null if the path is not a readable directory, which makes this loop
		// throw a NullPointerException. Subdirectories are passed to copiarFile as if they were
		// files.
		for (File f : dirOrigemFile.listFiles()) {
			copiarFile(f, dirDestinoFile);
		}
	}

	public static void copiarFile(File f, String dirDestinoFile) {
		copiarFile(f, dirDestinoFile, f.getName());
	}

	public static void copiarFile(File f, String dirDestinoFile, String nameDestinoFile) {
		FileChannel source = null;
		FileChannel destination = null;
		FileInputStream input = null;
		FileOutputStream output = null;

		try {
			input = new FileInputStream(f);
			source = input.getChannel();
			output = new FileOutputStream(dirDestinoFile + "/" + nameDestinoFile);
			destination = output.getChannel();
			// A single transferTo call may move fewer bytes than size() on some platforms. The
			// destination path is built with "/".
			source.transferTo(0, source.size(), destination);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (destination != null) {
					destination.close();
				}
				if (source != null) {
					source.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getDiaSemana(Date data) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(data);
		// Calendar numbering, from 1 for Sunday to 7 for Saturday.
		return calendar.get(GregorianCalendar.DAY_OF_WEEK);
	}

	/**
	 * Agrupa as lojas consecutivas da lista separada por virgulas em faixas (ex.: "0001 a 0003, 0005").
	 */
	public String fmtFiltroLojas(String loja) {
		String fmtLojas = "";
		String[] lojas = loja.split(",");

		int lojaf = -1;
		int lojai = -1;
		int lojan = -1;
		for (int x = 0; x < lojas.length; x++) {
			lojaf = Integer.parseInt(lojas[x].trim());

			// lojai stays -1 until the first store is read, so this branch only runs from the
			// second element on. A store code of 0 or below never opens a range.
			if (lojai > 0) {
				// A gap closes the current range. Example: "1,2,3,5" emits "0001 a 0003, " here,
				// then "0005" after the loop.
				if (lojaf != lojan + 1) {
					if (lojai == lojan) {
						fmtLojas += Funcoes.format(lojai, "0000") + ", ";
					} else {
						fmtLojas += Funcoes.format(lojai, "0000") + " a " + Funcoes.format(lojan, "0000") + ", ";
					}

					lojai = lojaf;
				}
			} else {
				lojai = lojaf;
			}
			lojan = lojaf;
		}

		// Flushes the last open range, which the loop never emits. The input must be non-empty,
		// comma-separated integers, or parseInt throws.
		if (lojai > 0) {
			if (lojai == lojan) {
				fmtLojas += Funcoes.format(lojai, "0000");
			} else {
				fmtLojas += Funcoes.format(lojai, "#0000") + " a " + Funcoes.format(lojan, "#0000");
			}
		}

		return fmtLojas;
	}

	public String getSQLLojasUsuario(long operador) {
		Usuario objUsuario = new Usuario(getConexao());
		String lojas = "";
		objUsuario.editar(operador);
		for (Integer loja : objUsuario.getLojasLiberado()) {
			lojas += String.valueOf(loja) + ",";
		}
		// The trailing -1 keeps the IN list valid when the user has no stores allowed, and then
		// matches no row.
		lojas += " -1";

		return "SELECT LS.CODIGO, LS.DESCRICAO FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.CODIGO IN (" + lojas + ") ORDER BY LS.CODIGO ASC";
	}

	public int getQtdLojasUsuario(long operador) {
		Usuario objUsuario = new Usuario(getConexao());
		String lojas = "";
		objUsuario.editar(operador);
		for (Integer loja : objUsuario.getLojasLiberado()) {
			lojas += String.valueOf(loja) + ",";
		}
		lojas += " -1";

		// An aggregate COUNT always returns one row, so reading it after next() without a check is
		// fine.
		IRecordSet rst = getConexao().getRecordSet("SELECT COUNT(1) AS QTD FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.CODIGO IN (" + lojas + ")");
		rst.next();
		int qtd = rst.getInt("qtd");
		rst.close();

		return qtd;
	}

	public static boolean isFirstPDVReducao(int loja, Date data, short pdv) {
		boolean isFirst = true;

		IRecordSet rst = getConexaoLog().getRecordSet("SELECT NUM_PDV FROM TOTAL_DIA WHERE LOJA = " + getConexaoLog().toString(loja) + " AND DATA = "
				+ getConexaoLog().toString(data) + " ORDER BY HORA ASC");

		if (rst.next()) {
			// The first row by HORA is the earliest reduction of the day. If there is no row, the
			// PDV counts as first.
			isFirst = pdv == rst.getShort("NUM_PDV");
		}

		rst.close();

		return isFirst;
	}

	/**
	 * Aguarda o fim da tarefa, verificando a cada 10 segundos por ate 1 hora.
	 */
	public static boolean waittarefa(Tarefa tarefa) {
		// Checks every 10 seconds and gives up after 3600 seconds, so at most about 360 checks.
		// The state is read before each sleep, so a finished task returns with no delay.
		int wait = 10;
		int cont = 3600;

		while (true) {
			if (tarefa.getEstado() != Tarefa.Tarefa_Criada && tarefa.getEstado() != Tarefa.Tarefa_Inicializando && tarefa.getEstado() != Tarefa.Tarefa_Processando) {
				return true;
			}

			try {
				Thread.sleep((wait * 1000));
				cont -= wait;
				if (cont <= 0) {
					return false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public static Map<Integer, String> getTipoVendaLista() {
		Map<Integer, String> lista = new HashMap<Integer, String>();

		try {
			Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
			IRecordSet rst = null;

			// A null connection returns null instead of an empty map, so callers must handle both.
			if (ConexaoMdbParam == null) {
				Sistema.log.write("Erro conexão com o Mdb Param nula.");

				return null;
			}
			try {
				// The parameter chooses between table TIPO_VENDA and TIPOS_VENDA. The default
				// "SIM" reads TIPO_VENDA.
				if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")) {
					rst = ConexaoMdbParam.getRecordSet("SELECT CODIGO, DESCRICAO FROM TIPO_VENDA ORDER BY CODIGO");
				} else {
					rst = ConexaoMdbParam.getRecordSet("SELECT CODIGO, DESCRICAO FROM TIPOS_VENDA ORDER BY CODIGO");
				}

				// If a query fails, the entries read so far are still returned, and the failure is
				// only logged.
				while (rst.next()) {
					lista.put(rst.getInt("CODIGO"), rst.getString("DESCRICAO"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Sistema.log.write("Erro ao consultar dados no PARAMCENTRAL.");
			} finally {
				Funcoes.closeRecordSet(rst);
			}
		
			try {
				ConexaoMdbParam.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

		} catch( Exception ex ){
			ex.printStackTrace();
		}

		return lista;
	}

	public static Map<Integer, String> getListaAtacadoTipoVenda() {
		return AutomacaoAuxiliar.listaTipoVenda;
	}

	/**
	 * Synchronized on the class, so concurrent copies through this method run one at a time. The
	 * destination is created or truncated, and returned even when the copy fails.
	 */
	public static synchronized File copyFile(String src, String dst) {
		File fakeTask = new File(dst);
		File originalTask = new File(src);
		InputStream source = null;
		OutputStream dest = null;

		try {
			fakeTask.createNewFile();

			source = new FileInputStream(originalTask);
			dest = new FileOutputStream(fakeTask);

			byte[] buffer = new byte[800 * 1024];
			int length = 0;

			// Stops on a read of 0 or less. FileInputStream only returns 0 for an empty buffer, so
			// this is effectively end of stream.
			while ((length = source.read(buffer)) > 0) {
				dest.write(buffer, 0, length);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (source != null) {
					source.close();
				}
				if (dest != null) {
					dest.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return (fakeTask);
	}

	public String getCodIntegracao(int loja) {
		String retorno = "";
		IRecordSet rst = null;

		try {
			rst = getRecordSet("SELECT COD_INTEGRACAO FROM LOJAS WHERE CODIGO = " + toString(loja));

			if (rst.next()) {
				retorno = rst.getString("COD_INTEGRACAO").trim();
			}
			rst.close();
		} catch (Exception e) {
			Sistema.log.write("Erro ao buscar por código de integração");
		} finally {
			// This runs even after the close at 564, so the record set is closed twice. If
			// getRecordSet threw, rst is null here and this throws.
			rst.close();
			rst = null;
		}

		return retorno;
	}

	public static void destroiProcesso(String processo) throws IOException {
		Sistema.log.write("DESTRUINDO " + processo + " às " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));

		// Windows only. /F forces termination of every process with that image name. The 300 ms
		// pause gives it time to exit, and an interrupt is ignored.
		Runtime.getRuntime().exec(new String[] { "TASKKILL", "/F", "/IM", processo });

		try {
			Thread.sleep(300);
		} catch (InterruptedException ex) {
		}

	}

	public String[] getDescLojaRelatorio(int codLoja) {
		String[] descri = null;

		Lojas loja = new Lojas(getConexao(), usuario);
		if (loja.editar(codLoja)) {
			descri = new String[4];
			// Pads the CNPJ to 14 digits before applying the mask. Returns null when the store is
			// not found.
			descri[0] = Funcoes.format(Funcoes.format(loja.data.getCgc(), "00000000000000"), MaskEnum.CNPJ.getMask());
			descri[1] = "I.E: " + loja.data.getInscestadual();
			descri[2] = loja.data.getEndereco();
			descri[3] = loja.data.getRazaosocial();
		}

		return descri;
	}



	/**
     * @param campo
     * @return campo convertido para número, conforme o tipo de banco de dados.
     */
    public static String formatarNumero(String campo) {
        String retorno = campo;

        // Maps the connection type to the cast function of that database; any other type returns
        // the field unchanged.
        switch (AutomacaoAuxiliar.getConexaoDefault().getTipoConexao()) {
        
        case 1:
            retorno = "CAST(" + campo + " AS INT)";
            break;
        case 5:
            retorno = "CAST(" + campo + " AS INT)";
            break;
        case 2:
            retorno = "TO_NUMBER(" + campo + ")";
            break;
        case 3:
        case 6:
            retorno = "VAL(" + campo + ")";
            break;
            
        }

        return retorno;
    }

    /**
     * Returns a comma-separated list of store codes, always starting with -1, filtered by the
     * given UF, for use inside an IN clause.
     */
    public static String getLojasPermitidasPorEstado(Conexao con, int lojaIni, int lojaFim, String uf) {
        String inLojasPermitidas = getLojasPermitidas(con, lojaIni, lojaFim).trim();
        // An empty list would make "IN ()" invalid SQL, so "-1" stands in as a code that matches
        // no store.
        inLojasPermitidas = inLojasPermitidas.length() == 0 ? "-1" : inLojasPermitidas;
        IRecordSet rst = con.getRecordSet("SELECT CODIGO FROM LOJAS WHERE CODIGO IN (" + inLojasPermitidas
                + ") AND UF = " + con.toString(uf) + " ORDER BY CODIGO ");
        // "-1" garante uma lista IN válida mesmo sem lojas encontradas
        String lojasUfPermitidas = "-1, ";
        while (rst.next()) {
            lojasUfPermitidas = lojasUfPermitidas + rst.getInt("codigo") + ", ";
        }
        Funcoes.closeRecordSet(rst);
        // Strips the trailing ", " added after each code, so "-1, 3, 7, " becomes "-1, 3, 7".
        return lojasUfPermitidas.substring(0, lojasUfPermitidas.length() - 2);
    }
	
	public static String getMaskMercCuponagem() {
		String defaultMask = "000";
        
		SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
		sql.addCampo("PARAMETRO");
		sql.addCampo("ID", "88", true);
		sql.addCampo("LOJA", "0", true);
		
		IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet(sql.getSelect());
		// If several rows match, the last one read wins; with no rows the mask stays "000".
		while(rst.next()) {
			defaultMask = rst.getString("PARAMETRO");
		}
		rst.close();
		
		// An empty PARAMETRO (the row exists but is blank) falls back to "0", not to the default
		// "000".
		defaultMask = (defaultMask.length() < 1) ? "0" : defaultMask;
		// Keeps masks of up to 5 characters whole; a longer value is cut to its first 4
		// characters, so "123456" becomes "1234".
		defaultMask = (defaultMask.length() > 5) ? defaultMask.substring(0, 4) : defaultMask;
		
		return defaultMask;
	}

	public boolean existeKitItem(Long produto, String codKit, int codLoja) {
        IRecordSet t = this.getConexao().getRecordSet(
        		"SELECT KC.CODIGO FROM KITCAPA KC INNER JOIN KITITENS KI ON KC.CODIGO = KI.CODIGO" +
        		"\tWHERE KI.PRODUTO_ID = " +
        		this.getConexao().toString(produto.longValue()) +
        		" AND KC.CODIGO = " +
        		this.getConexao().toString(codKit) + 
        		" AND KC.LOJA = " +
        		this.getConexao().toString(codLoja)
        		);
        
        if (t.next()) {
            t.close();
            return true;
        }
        else {
            t.close();
            return false;
        }
    }
	
	/**
     * Recupera os parâmetros do tipo de desconto informado.
     */
    
    public static TipoDescontoParamData getTipoDescontoParam(int tipo)
			throws Exception {
		// Opens a dedicated connection; if editar reports an error, the exception is thrown before
		// the close.
		Conexao con = Application.getInstance().getNovaConexao();
		TipoDescontoParam obj = new TipoDescontoParam(con);
	    obj.editar(tipo);
	    
	    // The thrown exception carries no message, so the error detail must be read from
	    // TipoDescontoParam.
	    if (obj.getErros().getErro()) {
	        throw new Exception();
	    }
	    
	    /**
	     * Sempre deve fechar a conexão após lê-la.
	     */
	    Application.getInstance().closeConexao(con);
	    
	    return obj.data;
	}
    
    /**
     * Maps every other product in the bundle to "code - description", leaving out the product
     * itself; the query values are formatted through getConexao() while the query runs on con.
     */
    public Map<Long, String> carregaProdPai(long produto, long codigoCasadinha, Conexao con) {
        IRecordSet rst = null;
        
        Map<Long, String> mapProdPai = new HashMap<Long, String>();
        // Key 0 always exists as the "NORMAL" choice, even when the query fails or returns no
        // rows.
        mapProdPai.put(0L, "0 - NORMAL");
        
        try {
            rst = con.getRecordSet("SELECT CODIGOPRODUTO, SEQUENCIA, PROD_DESC "
                                   + " FROM CSTCASADINHA_PRODUTOS "
                                   + " WHERE CODIGOCASADINHA = " + getConexao().toString(codigoCasadinha) 
                                   + " AND CODIGOPRODUTO <> " + getConexao().toString(produto)
                                   + " ORDER BY CODIGOPRODUTO");
            
            while (rst.next()) {
                mapProdPai.put(rst.getLong("CODIGOPRODUTO"), String.valueOf(rst.getLong("CODIGOPRODUTO")) + " - "
                                                             + rst.getString("PROD_DESC") );
            }
            
            rst.close();
            
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar os produtos origem");
        }
        
        finally {
            if (rst != null) {
                rst.close();
            }
        }
        
        return mapProdPai;
    }
    
    
    /**
     * Tells whether the bundle accepts the source product, using the quantities saved for it and
     * the quantity entered now.
     */
    public boolean verificaProdutoOrigem(int id, Conexao conexao, double quantidade) {
        IRecordSet rst = null;
        boolean produto = true;
        int existe = 0;
        
        
        rst = conexao.getRecordSet("SELECT * FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + id);
        
        
        // Any row with QUANTIDADE of at least 1 gives true at once; when rows exist but none
        // qualifies, the result is false.
        while (rst.next()) {
            produto = false;
            existe = 1;
                if (rst.getInt("QUANTIDADE") >= 1){
                	
                	produto = true;
                    break;
                }
                    
        }
        
        // Sem regra cadastrada, o resultado depende apenas da quantidade informada
        if (existe == 0){
        	
        	if(quantidade == 0){
             	 produto = false;
             }
        } 
        
        else if (quantidade != 0){
   
        	produto = true;
        } 
        
        rst.close();
        return produto;
    }
    
   
    
    public static void carregaComboFinalizadoras(ComboBox cmbTipo) {
        IRecordSet rst = null;
        cmbTipo.clear();
        
        try {
        	Conexao conexao;
        	
        	// The connection source follows the MDB_PARAM.REPLICATE_TO_MDB parameter, whose
        	// default is "SIM"; the connection opened here is closed only on the success path.
        	if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
        		conexao = Application.getInstance().getNovaConexaoMdb();
        	} else {
        		conexao = Application.getInstance().getNovaConexao();
        	}
        	
            rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM FINALIZADORAS ORDER BY CODIGO");
            
            while (rst.next()) {
                cmbTipo.additem(String.valueOf(rst.getInt("CODIGO")), 
                                	String.valueOf(rst.getInt("CODIGO")) + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
            }
            rst.close();
            
			// A failure while closing is printed and does not undo the items already added to the
			// combo.
			try {
				conexao.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar a Finalizadora");
        }
        
        finally {
            rst = null;
        }
    }
    
    /**
     * Fills the combo with the domain values tied to the validation rule of the given payment
     * method, read from the MDB copy when replication to MDB is on.
     */
    public static void carregaComboDominios(ComboBox cmbTipo, final int codFinalizadora, final Form tela) {
        IRecordSet rst = null;
        IRecordSet rstCritica = null;
        int critica = 0;
        
        cmbTipo.clear();        	
        try {
        	Conexao conexao;
            
            if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
            	conexao = Application.getInstance().getNovaConexaoMdb();
            } else {
            	conexao = Application.getInstance().getNovaConexao();
            }
            
            rstCritica = conexao.getRecordSet("SELECT CRITICA01 FROM FINALIZADORAS WHERE CODIGO = " + codFinalizadora);
            
            if(rstCritica.next()) {
            	critica = rstCritica.getInt("CRITICA01");
            } else {
            	critica = 0;
            }
            
            rstCritica.close();
    		
            // Turns the CRITICA01 code 12..17 into domain code 1..6; any other value, or a missing
            // payment method, uses domain 0.
            switch(critica) {
            	case 12:
            		critica = 1;
            		break;
            	case 13:
            		critica = 2;
            		break;
            	case 14:
            		critica = 3;
            		break;
            	case 15:
            		critica = 4;
            		break;
            	case 16:
            		critica = 5;
            		break;
            	case 17:
            		critica = 6;
            		break;
            	default:
            		critica = 0;
            		break;
            }
            
            rst = conexao.getRecordSet("SELECT CONTEUDO, DESCRICAO FROM FINALIZADORASDOMINIO "
            		+ " WHERE CODIGO = " + conexao.toString(critica)
                    + " ORDER BY CONTEUDO");
            
            while (rst.next()) {
                // CONTEUDO is read as a double and cut at the dot, so 3.0 is shown and stored in
                // the combo as "3".
                cmbTipo.additem(String.valueOf(rst.getDouble("CONTEUDO")).split("\\.")[0], 
                        			String.valueOf(rst.getDouble("CONTEUDO")).split("\\.")[0] + " - " + Funcoes.nulltostr(rst.getString("DESCRICAO")));
            }
            
            rst.close();       
        	
            try {
				conexao.close();
            } catch (SQLException e) {
				e.printStackTrace();
			}
        }
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar o Domínio");
        }
        
        finally {
            rst = null;
        }
    }

    public static String getDescricaoFinalizadora(final int idFinalizadora) {
        IRecordSet rst = null;
        String desc = "";
        
        try {
        	Conexao conexao;
            
            if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB","SIM").equalsIgnoreCase("SIM")) {
            	conexao = Application.getInstance().getNovaConexaoMdb();
            } else {
            	conexao = Application.getInstance().getNovaConexao();
            }
            
            rst = conexao.getRecordSet("SELECT CODIGO, DESCRICAO FROM FINALIZADORAS"
                                    + " WHERE CODIGO = "+ conexao.toString(idFinalizadora) +" ORDER BY CODIGO");
            
            if (rst.next()) {
            	desc = rst.getString("DESCRICAO");
            }  
            
            rst.close();
            
            try {
				conexao.close();
            } catch (SQLException e) {
				e.printStackTrace();
			} 
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar a Finalizadora");
        }
        
        finally {
            rst = null;
        }
        return desc;
    }
    
    public void loadComboEmbalagem(final ComboBox cmbEmbalagem) {
        final SQLCreator sql = new SQLCreator("EMBALAGEM");
        sql.addCampo("SEQUENCIA");
        sql.addGroupBy("SEQUENCIA");
        sql.addSort("SEQUENCIA", true);
        
        try {
            cmbEmbalagem.clear();
            // Item "0" stands for all packages and always comes first.
            cmbEmbalagem.additem("0", "000-" + Factoryi18n.getInstance()
                                	                      .getLanguage((short) new Folder().getLanguageId())
                                	                      .getTranslate(EKeyLanguage.ALLPACKING.getKey(), "Todas"));
            
            final IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
            
            while (rst.next()) {
                cmbEmbalagem.additem(String.valueOf(rst.getInt("SEQUENCIA")), Funcoes.format(rst.getInt("SEQUENCIA"), "000"));
            }
            rst.close();
            
            // With at most the "all" item, meaning no package exists, sequences 001 to 010 are
            // offered as defaults.
            if (cmbEmbalagem.getCount() < 2) {
                for (int i = 1; i < 11; ++i) {
                    cmbEmbalagem.additem(String.valueOf(i), Funcoes.format(i, "000"));
                }
            }
        }
        
        catch (Exception e) {
            Sistema.log.write("Erro ao carregar a Embalagem");
        }
    }
    
    public static String getNumeroNota(int loja, Date data, short pdv, int coo) {
    	String retorno = "0";
    	
    	IRecordSet rst = getConexaoLog().getRecordSet(
    			"SELECT NUMERONOTA FROM NFCE WHERE" +
    			" LOJA = " + getConexaoLog().toString(loja) +
    			" AND DATA = " + getConexaoLog().toString(data) +
    			" AND NUM_PDV = " + getConexaoLog().toString(pdv) +
    			" AND NUM_CUPOM = " + getConexaoLog().toString(coo)
    			);
    	
    	if (rst.next()) {
    		// Returns "0" when there is no NFC-e for the store, date, PDV and coupon.
    		retorno = rst.getString("NUMERONOTA").trim();
    	}
    	
    	rst.close();
    	return retorno;
    }
    
    public class DadosCep {

        private String uf = "";
        private String cidade = "";
        private String bairro = "";
        private String logradouro = "";
        private boolean existe;
        private double codIBGE;
        private String complemento = "";

        private String tipologradouro = "";
        private int numero = 0;
        private byte tipo = 0;

        public boolean isExiste() {
            return this.existe;
        }

        public String getUf() {
            return this.uf;
        }

        public String getCidade() {
            return this.cidade;
        }

        public String getBairro() {
            return this.bairro;
        }

        public String getLogradouro() {
            return this.logradouro;
        }

        public String getComplemento() {
            return this.complemento;
        }

        public void setCodIBGE(final double codIBGE) {
            this.codIBGE = codIBGE;
        }

        public double getCodIBGE() {
            return this.codIBGE;
        }

        public String getTipoLogradouro() {
            return this.tipologradouro;
        }

        public int getNumero() {
            return this.numero;
        }

        public byte getTipo() {
            return this.tipo;
        }
    }
    
    public static DadosCep getDadosCepOnline(String cep) {
        boolean consultaOnline = true;
        EnderecoCorreios endereco = null;
        // DadosCep is an inner class, so an outer instance on the default connection is needed to
        // create it.
        DadosCep instance = new AutomacaoAuxiliar(getConexaoDefault()).new DadosCep();
        // A blank CEP or "0" skips the lookup and returns an empty result where existe is false.
        if (!cep.trim().equals("") && !cep.trim().equals("0")) {
			try {
				endereco = ConsultaCEP.buscarEndereco(cep);
			} catch (Exception e) {
				consultaOnline = false;
			}

			if (consultaOnline && endereco != null) {
				instance.uf = endereco.getUf();
				instance.cidade = endereco.getCidade();
				instance.bairro = endereco.getBairro();
				instance.logradouro = endereco.getEndereco();
				instance.complemento = endereco.getComplemento();
				// Type 99 marks an address that came from the online lookup; the IBGE code and
				// number are not filled in here.
				instance.tipo = 99;
				instance.existe = true;
			}
		}

		return instance;
    }
    
    /**
     * Table and column names are joined into the SQL as given; only the filter code goes through
     * toString.
     */
    public String getCampoTabela(String campoCodigoFiltro, int codigoFiltro, String tabela, String campoRetorno) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = this.getRecordSet("SELECT " + campoRetorno
                                     + " FROM " + tabela + " "
                                     + " WHERE " + campoCodigoFiltro + " = " + this.toString(codigoFiltro));
            
            if (rst.next()) {
                retorno = rst.getString(campoRetorno).trim();
            }
            rst.close();
        }
        catch (Exception ex) {
            Sistema.log.write("Erro ao buscar por código.");
        }
        finally {
            if (rst != null) {
                rst.close();
            }
	        rst = null;
        }
        return retorno;
    }

	public void carregarComboSemFiltro(ComboBox cmb, String tabela, String campoId, String campoDescricao) {
		cmb.clear();
		int cont = 0;
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo(campoId);
		sql.addCampo(campoDescricao);
		try {
			IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
			while (rst.next()) {
				cont++;
				cmb.additem(rst.getString(campoId), rst.getString(campoDescricao));
			}
			rst.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getValueComboPorDescricao(ComboBox cmb, String desc) {
		// Returns the value of the first item whose description matches exactly, or "" when none
		// matches.
		for (ComboBox.Item item : cmb.getItems()) {
	        if (item.getDescricao().equals(desc)) {
	            return item.getValor();
	        }
	    }
		return "";
	}
	
	public String getDescricaoFuncaoPdv(int id) {
		String retorno = "";
		IRecordSet rst = null;
		try {
			rst = getRecordSet("SELECT FUNCAO FROM COMPONENTES_FUNCAO WHERE ID = " + id);
			if (rst.next()) {
				retorno = rst.getString("FUNCAO").trim();
			} else {
				// "-*-" marks an id with no entry in COMPONENTES_FUNCAO, while "" means the query
				// failed.
				retorno = "-*-";
			}
			rst.close();
		} catch (Exception ex) {
			Sistema.log.write("Erro ao buscar por id.");
		} finally {
			if (rst != null) {
				rst.close();
			}
			rst = null;
		}
		return retorno;
	}
	
	public void carregarComboTipoRecebimento(ComboBox cmb) {
		// Unlike the other loaders, this one does not clear the combo first, so calling it again
		// repeats the items.
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPOSGENERICOS WHERE TIPO = 20 ORDER BY CODIGO");
		while(rst.next()) {
			cmb.additem(rst.getString("CODIGO"), rst.getString("DESCRICAO"));
		}
		rst.close();
	}
}
