/*
 * Keeps two maps of LojasInfo, one per active store. getLoja reads the map selected by emuso,
 * while atualizar reloads the other map and then switches emuso, so readers never see a map half
 * loaded. The atualizando flag makes a call that arrives during a reload return at once. The
 * constructor runs the first load.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.util.HashMap;

public final class LojasInfoLista extends Base {

    private volatile boolean atualizando = false;
    // MAPA EM USO PARA CONSULTA; O OUTRO E RECARREGADO E DEPOIS TROCADO
    private volatile int emuso = 1;
    private HashMap<Integer, LojasInfo> lojas1 = new HashMap<>();
    private HashMap<Integer, LojasInfo> lojas2 = new HashMap<>();

    public LojasInfoLista(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);

        atualizar();
    }

    public void atualizar() {
        synchronized (this) {
            // The check and set happen under the lock, so only one caller performs a reload at a
            // time.
            if (atualizando) {
                return;
            } else {
                atualizando = true;
            }
        }
        HashMap<Integer, LojasInfo> lojas = null;
        if (emuso == 1) {
            lojas = lojas2;
        } else {
            lojas = lojas1;
        }

        IRecordSet rst = getConexao().getRecordSet("select codigo from lojas where ativo = 1 order by codigo");
        while (rst.next()) {
            // LojasInfo objects are reused across reloads, and carregar resets their data each
            // time.
            LojasInfo lojainfo = lojas.get(rst.getInt("codigo"));
            if (lojainfo == null) {
                lojainfo = new LojasInfo(getConexao(), getUsuario());
                lojas.put(rst.getInt("codigo"), lojainfo);
            }
            lojainfo.carregar(rst.getInt("codigo"));
        }
        rst.close();
        // The switch happens only after every store is loaded, so getLoja moves to the new map at
        // once.
        if (emuso == 1) {
            emuso = 2;
        } else {
            emuso = 1;
        }
        atualizando = false;
    }

    public LojasInfo getLoja(int loja) {
        if (emuso == 1) {
            return lojas1.get(loja);
        } else {
            return lojas2.get(loja);
        }
    }
}
