/*
 * Wraps the COM class vmxEstatistica.clsEstatFinaliz through JACOB so Java code can run a
 * statistics query and read its grid. inicializar builds a comma-separated list of the store ids
 * the user may see, passes it to the COM object with the user id, and then keeps the lvwFixo list
 * in FiltroFixo. The par* setters write filter properties on the COM object. pesquisar runs the
 * query and caches the lvwFinaliz list with its ListItems and ColumnHeaders, so the column and
 * line readers need it to run first. selectLine caches one row, which getText and getSmallIcon
 * then read.
 */
package br.com.brivavel.visualstore.estatistica.estatisticafinaliz;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

import java.util.List;

public class EstatisticaFinaliz {

    /**
     * One COM instance is created for each wrapper object, and every method talks to it; the other
     * fields are views into it, refreshed by pesquisar, selectLine and ordenar.
     */
    ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsEstatFinaliz");
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    ActiveXComponent Line = null;
    /**
     * Public so callers can read the fixed-filter list directly; inicializar and setUsuario each
     * replace it, releasing the old reference first.
     */
    public ActiveXComponent FiltroFixo = null;

    public void inicializar(int usuarioId) {
        Usuario objUsuario = new Usuario(Application.getInstance().getConexaoPrincipal(), usuarioId);
        String lojas = "";
        objUsuario.editar(usuarioId);
        // Seeding with -1 means the list is never empty. With allowed stores 3 and 7 it grows to
        // "-1,3,7,", and the check below cuts the last character to give "-1,3,7".
        lojas = "-1,";

        // Users with the see-all-stores permission get every store from the main connection;
        // everyone else gets only their released stores.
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

        // This is the only call that hands the store list to the COM side, so the list must be
        // complete at this point.
        estatistica.invoke("inicializar", new Variant(usuarioId), new Variant(lojas));

        if (FiltroFixo != null) {
            FiltroFixo.safeRelease();
        }
        // Fetched after the COM call; any earlier FiltroFixo is released first so its COM
        // reference does not linger.
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }

    /**
     * Switches the user on the COM side and refetches lvwFixo as inicializar does, but does not
     * rebuild the store list.
     */
    public void setUsuario(int Usuario) {
        estatistica.invoke("setUsuario", Usuario);
        if (FiltroFixo != null) {
            FiltroFixo.safeRelease();
        }
        FiltroFixo = new ActiveXComponent(estatistica.getProperty("lvwFixo").toDispatch());
    }

    public void finalizar() {
        estatistica.invoke("finalizar");
    }

    /**
     * Runs the query, then rebinds the cached list, items and column headers to the fresh COM
     * objects; the COM boolean is returned unchanged.
     */
    public boolean pesquisar() {
        boolean retorno;
        retorno = estatistica.invoke("pesquisar").getBoolean();
        Lista = new ActiveXComponent((estatistica.getProperty("lvwFinaliz")).toDispatch());
        ListItems = new ActiveXComponent((Lista.getProperty("ListItems")).toDispatch());
        ColumnHeaders = new ActiveXComponent((Lista.getProperty("ColumnHeaders")).toDispatch());
        return retorno;
    }

    /**
     * Throws NullPointerException if pesquisar has not run, because ColumnHeaders starts null.
     */
    public int countColumns() {
        return ColumnHeaders.invoke("Count").getInt();
    }

    public String nameColumn(int indice) {
        ActiveXComponent Column;
        // Each call wraps a new header object fetched by index through the list's
        // ColumnHeaders_Get method, not through the cached ColumnHeaders.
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
     * Caches the row so getText and getSmallIcon read from it; call again to move to another row.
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

    public void setTipo(int Tipo) {
        estatistica.setProperty("parTipo", Tipo);
    }

    public void setFinalizadora(int FinalizInicial, int FinalizFinal) {
        estatistica.setProperty("parFinalizInicial", FinalizInicial);
        estatistica.setProperty("parFinalizFinal", FinalizFinal);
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
     * Sorts on the COM side, then releases and refetches the list and its items while
     * ColumnHeaders is kept; pesquisar must have run first, or Lista is null.
     */
    public void ordenar(int indice, byte ordem) {
        estatistica.invoke("Ordenar", indice, ordem);
        Lista.safeRelease();
        ListItems.safeRelease();
        Lista = new ActiveXComponent((estatistica.getProperty("lvwFinaliz")).toDispatch());
        ListItems = new ActiveXComponent((Lista.getProperty("ListItems")).toDispatch());
    }

    /**
     * Setting the field list reruns pesquisar, which refreshes every cached view; its boolean
     * result is dropped.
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
     * The Double is autoboxed from the primitive getDouble result, so it is never null.
     */
    public Double StrToDouble(String valor) {
        return estatistica.invoke("StrToDouble",valor).getDouble();
    }
}
