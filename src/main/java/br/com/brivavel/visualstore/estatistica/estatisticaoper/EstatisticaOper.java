/*
 * Wraps the COM class vmxEstatistica.clsEstatOper through JACOB for an operator statistics grid.
 * inicializar sends the user id and a comma-separated list of visible store ids, then keeps the
 * lvwFixo list in FiltroFixo. The setters write par* properties for dates, stores, operator range
 * and grouping. pesquisar runs the query and caches lvwOper with its items and column headers,
 * which the count, name, align and line readers need. selectLine picks the row that getText and
 * getSmallIcon read.
 */
package br.com.brivavel.visualstore.estatistica.estatisticaoper;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

import java.util.List;

public class EstatisticaOper {

    /**
     * Every method works against this single COM instance; Lista, ListItems, ColumnHeaders and
     * Line stay null until pesquisar or selectLine fills them.
     */
    ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsEstatOper");
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    ActiveXComponent Line = null;
    /**
     * Public so callers can use the fixed-filter list directly; it is replaced after releasing the
     * old reference each time inicializar or setUsuario runs.
     */
    public ActiveXComponent FiltroFixo = null;

    public void inicializar(int usuarioId) {
        Usuario objUsuario = new Usuario(Application.getInstance().getConexaoPrincipal(), usuarioId);
        String lojas = "";

        objUsuario.editar(usuarioId);
        // Starting with -1 keeps the list non-empty; stores 4 and 9 give "-1,4,9," before the last
        // comma is cut.
        lojas = "-1,";
        // The see-all-stores permission pulls every store from the main connection; without it,
        // only the user's released stores are added.
        if (objUsuario.permissao(Pontos_Senha.ESTATISTICAS_VERTODASASLOJAS)) {
            List<Integer> lista = AutomacaoAuxiliar.getTodasasLojas(Application.getInstance().getConexaoPrincipal());
            for (int x = 0; x < lista.size(); x++) {
                lojas += String.valueOf(lista.get(x)) + ",";
            }
        } else {
            for (int x = 0; x < objUsuario.getLojasLiberado().size(); x++) {
                lojas += objUsuario.getLojasLiberado().get(x) + ",";
            }
        }

        if (!lojas.trim().equals("")) {
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        estatistica.invoke("inicializar", new Variant(usuarioId), new Variant(lojas));

        if (FiltroFixo != null) {
            FiltroFixo.safeRelease();
        }
        // Read after the COM inicializar call; the previous wrapper is released first so its COM
        // reference does not linger.
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }

    /**
     * Changes the user on the COM side and refetches lvwFixo, but does not rebuild the store list.
     */
    public void setUsuario(int Usuario) {
        estatistica.invoke("setUsuario", Usuario);
        if (FiltroFixo != null) {
            FiltroFixo.safeRelease();
        }
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }

    /**
     * Only invokes the COM Operar method; none of the cached list fields are refreshed.
     */
    public void Operar() {
        estatistica.invoke("Operar");
    }

    /**
     * Runs the query, then rebinds the list, items and headers to the current COM objects and
     * returns the COM boolean unchanged.
     */
    public boolean pesquisar() {
        boolean retorno = estatistica.invoke("pesquisar").getBoolean();
        Lista = new ActiveXComponent((estatistica.getProperty("lvwOper")).toDispatch());
        ListItems = new ActiveXComponent((Lista.getProperty("ListItems")).toDispatch());
        ColumnHeaders = new ActiveXComponent((Lista.getProperty("ColumnHeaders")).toDispatch());
        return retorno;
    }

    /**
     * Needs pesquisar first; ColumnHeaders starts null.
     */
    public int countColumns() {
        return ColumnHeaders.invoke("Count").getInt();
    }

    public String nameColumn(int indice) {
        ActiveXComponent Column;
        // Fetches a fresh header object by index through ColumnHeaders_Get on each call, then
        // reads its Nome property.
        Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", indice).toDispatch());
        return Column.getProperty("Nome").getString();
    }

    public byte alignColumn(int indice) {
        ActiveXComponent Column;
        Column = new ActiveXComponent(Lista.invoke("ColumnHeaders_Get", indice).toDispatch());
        return Column.getProperty("Align").getByte();
    }

    public int countLines() {
        return ListItems.invoke("Count").getInt();
    }

    /**
     * Caches the row for getText and getSmallIcon, which throw NullPointerException until this has
     * run.
     */
    public void selectLine(int linha) {
        Line = new ActiveXComponent(Lista.invoke("ListItems_Get", linha).toDispatch());
    }

    public String getText(int coluna) {
        return Line.invoke("getText", coluna).getString();
    }

    public int getSmallIcon() {
        return Line.getProperty("SmallIcon").getInt();
    }

    public void setData(String DataInicial, String DataFinal) {
        estatistica.setProperty("parDataInicial", DataInicial);
        estatistica.setProperty("parDataFinal", DataFinal);
    }

    public void setLoja(int LojaInicial, int LojaFinal) {
        estatistica.setProperty("parLojaInicial", LojaInicial);
        estatistica.setProperty("parLojaFinal", LojaFinal);
    }

    /**
     * Sets the operator range as two properties, like the date and store ranges.
     */
    public void setOperadora(int OperInicial, int OperFinal) {
        estatistica.setProperty("parOperInicial", OperInicial);
        estatistica.setProperty("parOperFinal", OperFinal);
    }

    public void setAgrupamento(int valor) {
        estatistica.setProperty("ParAgrupamento", valor);
    }

    public int CamposCount() {
        return (estatistica.invoke("CamposCount")).getInt();
    }

    public String CamposName(int indice) {
        return (estatistica.invoke("CamposName", indice)).getString();
    }

    public int AgrupamentoCount() {
        return (estatistica.invoke("AgrupamentoCount")).getInt();
    }

    public String AgrupamentoName(int indice) {
        return (estatistica.invoke("AgrupamentoName", indice)).getString();
    }

    public boolean acabou() {
        return true;
    }

    /**
     * Sorts on the COM side, then releases and refetches the list and items while ColumnHeaders is
     * kept; Lista must already exist from pesquisar.
     */
    public void ordenar(int indice, byte ordem) {
        estatistica.invoke("Ordenar", indice, ordem);
        Lista.safeRelease();
        ListItems.safeRelease();
        Lista = new ActiveXComponent((estatistica.getProperty("lvwOper")).toDispatch());
        ListItems = new ActiveXComponent((Lista.getProperty("ListItems")).toDispatch());
    }

    /**
     * Writing the field list immediately reruns pesquisar, which refreshes all cached views; the
     * boolean it returns is dropped.
     */
    public void setCampos(String campos) {
        estatistica.setProperty("parCampos", campos);
        pesquisar();
    }

    public void setTotal(boolean valor) {
    }

    public String getCampos() {
        return estatistica.invoke("getCampos").toString();
    }

    public String FormatFiltroData(String texto) {
        return estatistica.invoke("FormatFiltroData", texto).getString();
    }

    /**
     * Autoboxed from the primitive getDouble result, so the returned Double is never null.
     */
    public Double StrToDouble(String valor) {
        return estatistica.invoke("StrToDouble",valor).getDouble();
    }
    
}
