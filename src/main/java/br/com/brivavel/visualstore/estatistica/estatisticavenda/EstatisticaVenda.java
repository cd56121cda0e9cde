/*
 * Wraps the COM sales-statistics component through JACOB and adds a direct database lookup of
 * merchandise descriptions. inicializar creates the component, so every other component call
 * depends on it. It passes the user code and allowed stores, sets field restrictions, and caches
 * the fixed-filter list. Callers then set the name, fields, grouping, totals and filters, apply
 * them with setWhere, and run executar or setCampos, which refresh the cached result list, items
 * and headers used by the reading and sorting methods. getDescMercadoLogico queries the statistics
 * connection and accepts only numeric codes. parCampos turns a comma list of positions into a
 * 100-character mask.
 */
package br.com.brivavel.visualstore.estatistica.estatisticavenda;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Currency;
import com.jacob.com.Variant;

public class EstatisticaVenda extends Base {

    /**
     * Stays null until inicializar runs, so calling any component method earlier throws
     * NullPointerException.
     */
    ActiveXComponent estatistica;
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    ActiveXComponent Line = null;
    public ActiveXComponent FiltroFixo = null;

    /**
     * Stores the given connection through Base. getDescMercadoLogico does not use it; it queries
     * the application's statistics connection.
     */
    public EstatisticaVenda(Conexao banco) {
        setConexao(banco);
    }

    public void geralog(String texto) {
    }

    public void inicializar(int codigoUsuario) {
        // Each call creates a new component and replaces any earlier one.
        estatistica = new ActiveXComponent("vmxEstatistica.clsEstatVenda");
        br.com.brivavel.generico.acesso.Usuario objUsuario = new br.com.brivavel.generico.acesso.Usuario(Application.getInstance().getConexaoPrincipal(), codigoUsuario);
        String lojas = "";
        objUsuario.editar(codigoUsuario);
        // Builds the list as "-1," followed by each visible store and a comma, then trims the last
        // comma. For example, stores 2 and 5 give "-1,2,5".
        lojas = "-1,";
        if (objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)) {
            java.util.List<Integer> lista = br.com.brivavel.visualstore.utils.AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
            for (int x = 0; x < lista.size(); x++) {
                lojas += String.valueOf(lista.get(x)) + ",";
            }
        } else {
            for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
                lojas += String.valueOf(objUsuario.getLojasLiberado().get(x)) + ",";
            }
        }
        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }
        estatistica.invoke("inicializar", new Variant(codigoUsuario), new Variant(lojas));
        // Restrictions are first cleared with an empty list. The fixed list is set only for a user
        // code other than 999999 that has the margin-and-profitability blocking permission.
        estatistica.invoke("CamposRestricao", "");
        if (codigoUsuario != 999999 && objUsuario.permissao(Pontos_Senha.ESTATISTICAS_BLOQUEARMARGEMERENTABILIDADE)) {
            estatistica.invoke("CamposRestricao", "04,07,10,11,12,13,25,26");
        }
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }

    /**
     * Only forwards the user to the component. Unlike the point-of-sale wrapper, FiltroFixo is not
     * fetched again here.
     */
    @Override
    public void setUsuario(int Usuario) {
        estatistica.invoke("setUsuario", Usuario);
    }

    public void iniciar(String nome) {
        estatistica.invoke("Iniciar", nome);
    }

    public void carregarCampos(String pesquisa) {
        estatistica.invoke("CarregarCampos", pesquisa);
    }

    public void restricaoCampos(String campos) {
    }

    public void agrupar(int indice) {
        estatistica.invoke("Agrupar", indice);
    }

    /**
     * The flag is sent as 1 or 0, and exibeTotal reads it back, returning true only when the
     * component reports 1.
     */
    public void exibirTotal(boolean valor) {
        if (valor) {
            estatistica.invoke("ExibirTotal", 1);
        } else {
            estatistica.invoke("ExibirTotal", 0);
        }
    }

    public boolean exibeTotal() {
        return estatistica.invoke("ExibeTotal").getInt() == 1;
    }

    /**
     * The overload with no argument passes index 0.
     */
    public void clearFiltros() {
        clearFiltros(0);
    }

    public void clearFiltros(int indice) {
        estatistica.invoke("clearFiltros", indice);
    }

    /**
     * All three arguments are wrapped in Variants before being passed to the component.
     */
    public void addFiltro(int filtro, String tipo, String valor) {
        estatistica.invoke("addFiltro", new Variant(filtro), new Variant(tipo), new Variant(valor));
    }

    public String FormatFiltroData(String texto) {
        return estatistica.invoke("FormatFiltroData", texto).getString();
    }

    /**
     * mainx calls this after addFiltro and before Executar, so filters added earlier are applied
     * before the search runs.
     */
    public void setWhere() {
        estatistica.invoke("setWhere");
    }

    public boolean acabou() {
        return estatistica.invoke("Acabou").getBoolean();
    }

    public void setDataVenda(String texto) {
        estatistica.invoke("setDataVenda", texto);
    }

    /**
     * Changing the fields rebuilds the list, so all three handles are released when they were
     * fetched before, then read again from the Lista property.
     */
    public void setCampos(String campos) {
        estatistica.invoke("setCampos", campos);
        if (Lista != null) {
            Lista.safeRelease();
            ListItems.safeRelease();
            ColumnHeaders.safeRelease();
        }
        Lista = new ActiveXComponent(estatistica.getProperty("Lista").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
        ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
    }

    public int sortOrder() {
        return estatistica.invoke("sortorder").getInt();
    }

    public String getCampos() {
        return estatistica.invoke("getCampos").toString();
    }

    public void carregar(int QtdRegistros) {
        estatistica.invoke("Carregar", QtdRegistros);
    }

    /**
     * Runs the search with the requested number of records, then fetches the list, its items and
     * its headers, which the reading methods need.
     */
    public void executar(int QtdRegistros) {
        estatistica.invoke("Executar", QtdRegistros);
        Lista = new ActiveXComponent(estatistica.getProperty("Lista").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
        ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
    }

    public int countColumns() {
        return ColumnHeaders.invoke("Count").getInt();
    }

    public String nameColumn(int indice) {
        ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", indice).toDispatch());
        return Column.getProperty("Nome").getString();
    }

    public byte alignColumn(int indice) {
        ActiveXComponent Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", indice).toDispatch());
        return Column.getProperty("Align").getByte();
    }

    public int countLines() {
        return ListItems.invoke("Count").getInt();
    }

    public void selectLine(int linha) {
        Line = new ActiveXComponent(Lista.invoke("ListItems_Get", linha).toDispatch());
    }

    /**
     * Sorting rebuilds the list, so Lista and ListItems are fetched again. ColumnHeaders is left
     * as it was.
     */
    public void ordenar(int indice) {
        estatistica.invoke("Ordenar", indice);
        Lista.safeRelease();
        ListItems.safeRelease();
        Lista = new ActiveXComponent(estatistica.getProperty("Lista").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
    }

    /**
     * Same as ordenar, but also sends a sort direction, with both values wrapped in Variants.
     */
    public void ordenarx(int indice, int ordem) {
        estatistica.invoke("Ordenarx", new Variant(indice), new Variant(ordem));
        Lista.safeRelease();
        ListItems.safeRelease();
        Lista = new ActiveXComponent(estatistica.getProperty("Lista").toDispatch());
        ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
    }

    public String getText(int coluna) {
        return Line.invoke("getText", coluna).getString();
    }

    public int CamposCount() {
        return estatistica.invoke("CamposCount").getInt();
    }

    public String CamposName(int indice) {
        return estatistica.invoke("CamposName", indice).getString();
    }

    public Currency StrToCur(String valor) {
        return estatistica.invoke("StrToCur", valor).getCurrency();
    }

    public Double StrToDouble(String valor) {
        return estatistica.invoke("StrToDouble", valor).getDouble();
    }

    // Aceita apenas codigos numericos para montar o SQL
    private static String codigoNumerico(String valor) {
        // The whole string must be an optional minus sign followed by digits. "12" and "-3" pass,
        // while "", "1 2" and "1;" throw. A null value throws NullPointerException.
        if (!valor.matches("-?\\d+")) {
            throw new IllegalArgumentException("Codigo invalido: " + valor);
        }
        return valor;
    }

    /**
     * Builds an equality condition on each of the five levels, with every code passed through
     * codigoNumerico first. It returns the trimmed DESCRIPTION of the first row, or "" when no row
     * matches. Any failure, including a rejected code, is caught and logged, and "" is returned.
     */
    public String getDescMercadoLogico(String pM1, String pM2, String pM3, String pM4, String pM5) {
        String retorno = "";
        IRecordSet rst = null;
        try {
            rst = Application.getInstance().getConexaoEstatistica().getRecordSet("SELECT DESCRICAO FROM MERCADOLOGICOS WHERE " + "MERCADOLOGICO1 = " + codigoNumerico(pM1) + " AND  " + "MERCADOLOGICO2 = " + codigoNumerico(pM2) + " AND  " + "MERCADOLOGICO3 = " + codigoNumerico(pM3) + " AND  " + "MERCADOLOGICO4 = " + codigoNumerico(pM4) + " AND  " + "MERCADOLOGICO5 = " + codigoNumerico(pM5));
            if (rst.next()) {
                retorno = rst.getString("DESCRICAO").trim();
            } else {
                retorno = "";
            }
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
    // Teste

    public static void mainx(String[] args) {
        ComThread.InitMTA();
        Sistema.log.write("Inicio");
        ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsEstatVenda");
        estatistica.invoke("Conectar");
        estatistica.invoke("Iniciar", "MeuNome");
        estatistica.invoke("CarregarCampos", "Ultima_Pesquisa");
        estatistica.invoke("CamposRestricao", "XXXXXXXX");
        estatistica.invoke("Agrupar", 1);
        estatistica.invoke("ExibirTotal", true);
        estatistica.invoke("clearFiltros", 0);
        estatistica.invoke("addFiltro", new Variant(1), new Variant("1"), new Variant("01/01/2007 a 01/10/2009"));
        estatistica.invoke("setWhere");
        estatistica.invoke("Executar");

        ActiveXComponent Lista = new ActiveXComponent(estatistica.getProperty("Lista").toDispatch());
        ActiveXComponent ListItems = new ActiveXComponent(Lista.getProperty("ListItems").toDispatch());
        ActiveXComponent ColumnHeaders = new ActiveXComponent(Lista.getProperty("ColumnHeaders").toDispatch());
        ActiveXComponent Column = null;
        ActiveXComponent Line = null;
        for (int x = 1; x <= ColumnHeaders.invoke("Count").getInt(); x++) {
            Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", x).toDispatch());
            Sistema.log.write(Column.getProperty("Nome").getString());
        }
        // Rows are read from 1 to Count, and cells from 0 to Count-1 of the headers.
        for (int l = 1; l <= ListItems.invoke("Count").getInt(); l++) {
            Line = new ActiveXComponent(Lista.invoke("ListItems_Get", l).toDispatch());
            for (int c = 0; c < ColumnHeaders.invoke("Count").getInt(); c++) {
                Sistema.log.write(Line.invoke("getText", c).getString());
            }
        }

        Sistema.log.write(String.valueOf(ColumnHeaders.invoke("Count").getInt()));
        ComThread.Release();
        Sistema.log.write("Fim");

    }

    /**
     * Each comma-separated item is a 1-based position marked with 'X' in a mask of 100 spaces. For
     * example, "1,3" gives "X X" followed by 97 spaces. A non-number, 0, or a value above 100
     * stops the loop and marks position 1, keeping earlier marks, so "2,abc" marks positions 1 and
     * 2. An empty text splits into one empty item, which fails to parse, giving 'X' followed by 99
     * spaces.
     */
    public String parCampos(String texto) {
        String[] campos = texto.split("[,]");
        char[] retorno = new char[100];
        for (int x = 0; x < retorno.length; x++) {
            retorno[x] = ' ';
        }
        try {
            for (int x = 0; x < campos.length; x++) {
                retorno[Integer.valueOf(campos[x]).intValue() - 1] = 'X';
            }
        } catch (Exception e) {
            retorno[0] = 'X';
        }
        return String.valueOf(retorno);
    }
}
