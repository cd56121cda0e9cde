/*
 * Caches operator rows from ACESSO_OPERADORES keyed by CODIGO, in query order, and writes back a
 * changed TEMPOESTATCOMP value.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.LinkedHashMap;

public class ListaUsuarioTempEstatComp extends LinkedHashMap<Integer, ListaUsuarioData> {
  private static final long serialVersionUID = 1L;
  private Conexao con;

  public ListaUsuarioTempEstatComp(Conexao con) {
    this.con = con;
  }

  /**
   * Replaces the whole map on each call; a 0 or NULL TEMPOESTATCOMP is read as 1, and a repeated
   * CODIGO keeps the last row's data at the first row's position.
   */
  public void carregarUsuarios(String order, boolean asc) {
    this.clear();
    SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
    sql.addCampo("CODIGO");
    sql.addCampo("NOME");
    sql.addCampo("CASE WHEN TEMPOESTATCOMP = 0 OR TEMPOESTATCOMP IS NULL THEN 1 ELSE TEMPOESTATCOMP END",
        "TEMPOESTATCOMP");
    sql.addSort(order, asc);
    IRecordSet rst = con.getRecordSet(sql.getSelect());
    while (rst.next()) {
      ListaUsuarioData lista = new ListaUsuarioData();
      lista.setCodigo(rst.getInt("CODIGO"));
      lista.setNome(rst.getString("NOME"));
      lista.setTempEstatCompBanco(rst.getShort("TEMPOESTATCOMP"));
      this.put(rst.getInt("CODIGO"), lista);
    }
    rst.close();
  }

  /**
   * Does nothing unless the entry is marked altered; otherwise issues the update with the screen
   * value, leaving the entry's stored value and altered flag as they were, so a second call writes
   * again.
   */
  public void salvar(ListaUsuarioData usuario) {
    if (!usuario.isAlteradoTempEstatComp()) {
      return;
    }
    SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
    sql.addCampo("TEMPOESTATCOMP", con.toString(usuario.getTempEstatCompTela()));
    sql.addCampo("CODIGO", con.toString(usuario.getCodigo()), true);
    con.executeSQL(sql.getUpdate());
  }

}
