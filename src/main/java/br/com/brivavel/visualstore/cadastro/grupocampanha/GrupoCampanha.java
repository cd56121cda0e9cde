/*
 * Handles GRUPO_CAMPANHA records on top of ValidatorCRUD. The constructor points the base class's
 * values at this data object. editar and excluir store the given code in data and then delegate to
 * the base operation.
 */
package br.com.brivavel.visualstore.cadastro.grupocampanha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class GrupoCampanha extends ValidatorCRUD{
	
	
	public GrupoCampanhaData data = new GrupoCampanhaData();
	
	public GrupoCampanha(Conexao con) {
		super.setConexao(con);
		super.objeto = "Grupo Campanha";
		super.tabela = "GRUPO_CAMPANHA";
		super.values = data;
	}
	
	/**
	 * Both fields are reassigned together so that this class and the base class keep sharing one
	 * data object. If values were not reassigned, the base would keep working on the old object.
	 */
	public void initValues() {
		this.data = new GrupoCampanhaData();
		this.values = data;
	}
	
	public void incluir() {
		super.incluir();
	}
	
	public void editar(long pId) {
		data.setCodigo(pId);
		super.editar();
	}	
	
	public int salvar() {
		return super.salvar();
	}
	
	public void excluir(long idGrupo) {
		data.setCodigo(idGrupo);
		super.excluir();
	}
	
	/**
	 * Whether a group with this description exists.
	 */
	public boolean existe(String pDescricao) {
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("DESCRICAO", getConexao().toString(pDescricao), true);
		return sql.getExiste(getConexao());
	}
}
