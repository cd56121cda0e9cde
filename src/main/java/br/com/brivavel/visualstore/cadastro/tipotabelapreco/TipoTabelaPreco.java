/*
 * Maintains TIPO_TABELA_PRECO rows through ValidatorCRUD. Callers put a code into the shared data
 * object, and the base class then edits, saves or deletes that record; existe instead queries the
 * table directly by CODIGO.
 */
package br.com.brivavel.visualstore.cadastro.tipotabelapreco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoTabelaPreco extends ValidatorCRUD {
	public TipoTabelaPrecoData data = new TipoTabelaPrecoData();

	public TipoTabelaPreco(Conexao banco,int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TIPO_TABELA_PRECO";
		objeto = "Manutenção de Tipos de Preço de Venda";
	}

	public void initValues() {
		data = new TipoTabelaPrecoData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(byte codigo) {
		// data is the object that values refers to, so the code set here is the key the base
		// operation uses.
		data.setCodigo(codigo);
		super.editar();
	}

	@Override
	public int salvar() { 
		return super.salvar();
	} 
	
	public void excluir(byte codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}
	
	public boolean existe(byte codigo) {

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		return objSqlCreator.getExiste(getConexao());
	}
}
