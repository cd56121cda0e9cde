/*
 * Binds TIPOS_ETIQUETAS to the inherited CRUD workflow, where each record is keyed by the pair
 * tipo and codigo in TipoEtiquetaData.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipoetiqueta;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoEtiqueta
  extends ValidatorCRUD
{
  public TipoEtiquetaData data = new TipoEtiquetaData();
  
  public TipoEtiqueta(Conexao con)
  {
    setConexao(con);
    this.tabela = "TIPOS_ETIQUETAS";
    this.objeto = "Tipo Etiqueta";
    this.values = this.data;
  }
  
  /**
   * Replaces data and values together so they stay one object.
   */
  public void initValues()
  {
    this.data = new TipoEtiquetaData();
    this.values = this.data;
  }
  
  @Override
  public int salvar()
  {
    return super.salvar();
  }
  
  /**
   * Each keyed method sets both key parts before delegating, so no part is left over from an
   * earlier call on the same data.
   */
  public void excluir(short codigo, short tipo)
  {
    this.data.setCodigo(codigo);
    this.data.setTipo(tipo);
    super.excluir();
  }
  
  public boolean existe(short codigo, short tipo)
  {
    this.data.setCodigo(codigo);
    this.data.setTipo(tipo);
    return super.existe();
  }
  
  public void editar(short codigo, short tipo)
  {
    this.data.setCodigo(codigo);
    this.data.setTipo(tipo);
    super.editar();
  }
  
  @Override
  public void incluir()
  {
    super.incluir();
  }
}
