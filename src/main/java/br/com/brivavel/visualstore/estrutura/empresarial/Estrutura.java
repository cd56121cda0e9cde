/*
 * Models one node of a five-level company hierarchy stored in ESTRUTURA_EMPRESARIAL, identified by
 * the codes EMPRESA01 to EMPRESA05 and a level. The public constructor builds a root node and
 * queries its description. carregarFilhos reads the rows one level down and builds child nodes
 * whose description comes straight from the row, linking each back through pai. carregarLojas
 * separately collects the LOJAS codes under the node, limited to the stores AutomacaoAuxiliar
 * lists as active for the user. Every query filters through getWhereEstrutura, which matches the
 * codes up to a level.
 */
package br.com.brivavel.visualstore.estrutura.empresarial;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Estrutura {

    /**
     * Parent node; null for the root built by the public constructor, set to the loading node for
     * children.
     */
    private Estrutura pai;
    private int nivel;
    /**
     * Codes for levels one to five; only those up to nivel take part in queries and in toString.
     */
    private int empresa01;
    private int empresa02;
    private int empresa03;
    private int empresa04;
    private int empresa05;
    private String descricao;
    /**
     * Children keyed by their code at the next level, so two rows with the same code there keep
     * only the last one read.
     */
    private HashMap<Integer, Estrutura> filhos;
    private List<Integer> lojas;
    private Conexao conn;
    private int usuario;

    public Estrutura(Conexao conn, int usuario, int empresa01, int empresa02, int empresa03, int empresa04, int empresa05, int nivel) {
        this(conn, usuario, null, empresa01, empresa02, empresa03, empresa04, empresa05, nivel, "");
        // Runs after the private constructor has set conn and the codes, because the query needs
        // both.
        descricao = consultaDescricao();
    }

    private Estrutura(Conexao conn, int usuario, Estrutura pai, int empresa01, int empresa02, int empresa03, int empresa04, int empresa05, int nivel, String descricao) {
        this.pai = pai;
        this.nivel = nivel;
        this.empresa01 = empresa01;
        this.empresa02 = empresa02;
        this.empresa03 = empresa03;
        this.empresa04 = empresa04;
        this.empresa05 = empresa05;
        this.descricao = descricao;
        this.conn = conn;
        this.usuario = usuario;
        this.filhos = new HashMap<>(0);
        this.lojas = new ArrayList<>(0);
    }

    public void carregarFilhos() {
        int nivelFilho = nivel + 1;
        // Level 5 is the deepest, so a node there gets no children and no query runs.
        if (nivelFilho > 5) {
            return;
        }
        // Only one level is read; to go deeper, call carregarFilhos on each child in turn.
        IRecordSet rst = conn.getRecordSet(getQueryEstruturaFilho(nivelFilho));

        while (rst.next()) {
            // The key is the child's code at its own level, e.g. column EMPRESA02 when loading the
            // children of a level-1 node.
            filhos.put(rst.getInt("EMPRESA" + Funcoes.format(nivelFilho, "00")),
                    new Estrutura(conn, usuario, this, rst.getInt("empresa01"), rst.getInt("empresa02"),
                            rst.getInt("empresa03"), rst.getInt("empresa04"),
                            rst.getInt("empresa05"), rst.getInt("nivel"), rst.getString("descricao")));
        }

        Funcoes.closeRecordSet(rst);
    }

    private String getQueryEstruturaFilho(int nivelFilho) {
        return "SELECT * FROM estrutura_empresarial WHERE  " + getWhereEstruturaFilho(nivelFilho) + " ORDER BY empresa01, empresa02, empresa03, empresa04, empresa05 ";
    }

    private String consultaDescricao() {
        IRecordSet rst = conn.getRecordSet("SELECT DESCRICAO FROM ESTRUTURA_EMPRESARIAL WHERE " + getWhereEstrutura(nivel));
        // Fallback when no row matches: the five codes, each formatted with the pattern 0000,
        // joined by dots after the prefix.
        String descricao = "ESTRUTURA INEXISTENTE." + Funcoes.format(empresa01, "0000") + "." + Funcoes.format(empresa02, "0000") + "." + Funcoes.format(empresa03, "0000") + "." + Funcoes.format(empresa04, "0000") + "." + Funcoes.format(empresa05, "0000");
        if (rst.next()) {
            descricao = rst.getString("descricao");
        }
        Funcoes.closeRecordSet(rst);

        return descricao;
    }

    private String getWhereEstruturaFilho(int nivel) {
        String qWhere = getWhereEstrutura(nivel);
        // For a level-1 node with empresa01 = 3, nivel 2 first gives EMPRESA01 = 3 AND EMPRESA02 =
        // x AND NIVEL = 2, where x is this node's own empresa02. The replace turns the second test
        // into EMPRESA02 <> x. This selects the level-2 rows that share the parent's prefix but
        // differ from it at the new level.
        return qWhere.replace("EMPRESA" + Funcoes.format(nivel, "00") + " = ", "EMPRESA" + Funcoes.format(nivel, "00") + " <> ");
    }

    /**
     * Matches codes 1 through nivel plus the level itself, with each value rendered by
     * conn.toString. Taking the level as a parameter lets carregarFilhos reuse this node's codes
     * at the child level.
     */
    private String getWhereEstrutura(int nivel) {
        String where = "";
        switch (nivel) {
            case 1:
                where = " EMPRESA01 = " + conn.toString(empresa01);
                break;
            case 2:
                where = " EMPRESA01 = " + conn.toString(empresa01)
                        + " AND EMPRESA02 = " + conn.toString(empresa02);
                break;
            case 3:
                where = " EMPRESA01 = " + conn.toString(empresa01)
                        + " AND EMPRESA02 = " + conn.toString(empresa02)
                        + " AND EMPRESA03 = " + conn.toString(empresa03);
                break;
            case 4:
                where = " EMPRESA01 = " + conn.toString(empresa01)
                        + " AND EMPRESA02 = " + conn.toString(empresa02)
                        + " AND EMPRESA03 = " + conn.toString(empresa03)
                        + " AND EMPRESA04 = " + conn.toString(empresa04);
                break;
            case 5:
                where = " EMPRESA01 = " + conn.toString(empresa01)
                        + " AND EMPRESA02 = " + conn.toString(empresa02)
                        + " AND EMPRESA03 = " + conn.toString(empresa03)
                        + " AND EMPRESA04 = " + conn.toString(empresa04)
                        + " AND EMPRESA05 = " + conn.toString(empresa05);
                break;
        }

        return where + " AND NIVEL = " + conn.toString(nivel);
    }

    public void carregarLojas() {
        // The IN list is spliced in as returned for this node's user, so which stores appear
        // depends on usuario. Each call appends to lojas without clearing it.
        IRecordSet rst = conn.getRecordSet("SELECT CODIGO FROM LOJAS WHERE " + getWhereEstrutura(nivel) + " AND CODIGO IN (" + AutomacaoAuxiliar.getStringLojasAtivas(conn, usuario) + ")");
        while (rst.next()) {
            lojas.add(rst.getInt("CODIGO"));
        }

        Funcoes.closeRecordSet(rst);
    }

    public int getNivel() {
        return nivel;
    }

    public String getDescricao() {
        return descricao;
    }

    public Map<Integer, Estrutura> getFilhos() {
        // Read-only view of the live map, so it shows children loaded after the call.
        return Collections.unmodifiableMap(filhos);
    }

    public List<Integer> getLojas() {
        return Collections.unmodifiableList(lojas);
    }

    public Estrutura getPai() {
        return pai;
    }

    @Override
    public String toString() {
        // Joins the codes up to the level with a bar, e.g. nivel 3 with codes 1, 2, 7 gives 1|2|7.
        // Any level other than 1 to 4 gives all five codes.
        if (nivel == 1) {
            return String.valueOf(empresa01);
        } else if (nivel == 2) {
            return empresa01 + "|" + empresa02;
        } else if (nivel == 3) {
            return empresa01 + "|" + empresa02 + "|" + empresa03;
        } else if (nivel == 4) {
            return empresa01 + "|" + empresa02 + "|" + empresa03 + "|" + empresa04;
        } else {
            return empresa01 + "|" + empresa02 + "|" + empresa03 + "|" + empresa04 + "|" + empresa05;
        }
    }

    public Conexao getConn() {
        return conn;
    }

    public int getUsuario() {
        return usuario;
    }

    public int getEmpresa01() {
        return empresa01;
    }

    public int getEmpresa02() {
        return empresa02;
    }

    public int getEmpresa03() {
        return empresa03;
    }

    public int getEmpresa04() {
        return empresa04;
    }

    public int getEmpresa05() {
        return empresa05;
    }
}
