/*
 * Wraps the COM class vmxEstatistica.clsFlashCentral through JACOB. pesquisar builds the user's
 * visible store list and sends it to the COM query with a date and a type. It then caches the
 * lvwVer list, its items and column headers for the readers. selectLine caches one row for getText
 * and getSmallIcon. Filters arrive as pesquisar arguments, and the user is taken from the Usuario
 * object itself.
 */
package br.com.brivavel.visualstore.estatistica.estatisticaflash;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;

import java.util.List;

public class EstatisticaFlash {

    ActiveXComponent estatistica = new ActiveXComponent("vmxEstatistica.clsFlashCentral");
    ActiveXComponent Lista = null;
    ActiveXComponent ListItems = null;
    ActiveXComponent ColumnHeaders = null;
    ActiveXComponent Line = null;

    public void inicializar() {
        estatistica.invoke("inicializar");
    }

    public void finalizar() {
        estatistica.invoke("finalizar");
    }

    public void pesquisar(String data, long tipo) {
        Usuario objUsuario = new Usuario(Application.getInstance().getConexaoPrincipal());
        String lojas = "";

        // No user id is passed in, so the user is reloaded by the id that the fresh Usuario object
        // reports.
        objUsuario.editar(objUsuario.getUsuario());
        // The list starts with -1 and then gets each store followed by a comma; for stores 2 and
        // 5, the COM call receives "-1,2,5" once the last comma is cut.
        lojas = "-1,";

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

        estatistica.invoke("pesquisar", new Variant(data), new Variant(tipo), new Variant(lojas));
        // Cached only after the COM query, so the readers below throw NullPointerException until
        // pesquisar has run.
        Lista = new ActiveXComponent((estatistica.getProperty("lvwVer")).toDispatch());
        ListItems = new ActiveXComponent((Lista.getProperty("ListItems")).toDispatch());
        ColumnHeaders = new ActiveXComponent((Lista.getProperty("ColumnHeaders")).toDispatch());
    }

    /**
     * Calls the COM method pesquisahoraloja and returns its string directly, leaving the cached
     * list fields untouched.
     */
    public String pesquisarhoraloja(String data, long loja) {
        return estatistica.invoke("pesquisahoraloja", new Variant(data), new Variant(loja)).getString();
    }

    public int countColumns() {
        return ColumnHeaders.invoke("Count").getInt();
    }

    public String nameColumn(int indice) {
        ActiveXComponent Column;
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

    public void selectLine(int linha) {
        // Caches one row by index; getText and getSmallIcon throw NullPointerException until this
        // has run.
        Line = new ActiveXComponent(Lista.invoke("ListItems_Get", linha).toDispatch());
    }

    public String getText(int coluna) {
        return Line.invoke("getText", coluna).getString();
    }

    public int getSmallIcon() {
        return Line.getProperty("SmallIcon").getInt();
    }
}
