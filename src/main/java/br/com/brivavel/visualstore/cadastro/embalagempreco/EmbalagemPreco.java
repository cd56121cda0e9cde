/*
 * Maintains rows of the embalagem_preco table through the inherited ValidatorCRUD operations, with
 * EmbalagemPrecoData as the values object. Each keyed method copies produtoId, sequencia, loja and
 * tabela into data before calling the matching inherited method. salvar marks the record as
 * altered before saving.
 */
package br.com.brivavel.visualstore.cadastro.embalagempreco;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class EmbalagemPreco extends ValidatorCRUD {

  public EmbalagemPrecoData data;
  
  public EmbalagemPreco(Conexao banco, int usuario) {
    data = new EmbalagemPrecoData();
    super.setConexao(banco);
    super.setUsuario(usuario);
    // values must point at the same object as data; initValues replaces both together.
    values = data;
    tabela = "embalagem_preco";
    objeto = "Embalagem Preço";
    PtoSenha_Alterar = 0;
    PtoSenha_Excluir = 0;
    PtoSenha_Incluir = 0;
    PtoSenha_Visualizar = 0;
  }

	public void initValues() {
		data = new EmbalagemPrecoData();
		values = data;
	}

  public void editar(long produtoId, byte sequencia, int loja, int tabela) {
    data.setProduto_Id(produtoId);
    data.setSequencia(sequencia);
    data.setLoja(loja);
    data.setTabela(tabela);
    if(this.existe()) {
    	this.editar();
    } else {
      // Keys and a zero price are set after incluir, so the new record keeps the requested keys
      // whatever incluir leaves in data.
      this.incluir();
      data.setProduto_Id(produtoId);
      data.setSequencia(sequencia);
      data.setLoja(loja);
      data.setTabela(tabela);
      data.setPreco_Venda(0D);
    }
  }

  public void excluir(long produtoId, byte sequencia, int loja, int tabela) {
    data.setProduto_Id(produtoId);
    data.setSequencia(sequencia);
    data.setLoja(loja);
    data.setTabela(tabela);
    this.excluir();
  }

  public boolean existe(long produtoId, byte sequencia, int loja, int tabela) {
    data.setProduto_Id(produtoId);
    data.setSequencia(sequencia);
    data.setLoja(loja);
    data.setTabela(tabela);
    return this.existe();
  }

  @Override
  public int salvar() {
    data.setAlterado((byte) 1);
    return super.salvar();
  }

  @Override
  public void criticar() {
    super.criticar();
  }

}
