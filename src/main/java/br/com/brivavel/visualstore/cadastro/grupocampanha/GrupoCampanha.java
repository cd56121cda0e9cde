package br.com.brivavel.visualstore.cadastro.grupocampanha;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

/**
 * CRUD for GRUPO_CAMPANHA; the shared ValidatorCRUD logic reads the fields from values, so values
 * must always point at data.
 */
public class GrupoCampanha extends ValidatorCRUD{
	
	
	public GrupoCampanhaData data = new GrupoCampanhaData();
	
	public GrupoCampanha(Conexao con) {
		super.setConexao(con);
		super.objeto = "Grupo Campanha";
		super.tabela = "GRUPO_CAMPANHA";
		super.values = data;
	}
	
	/**
	 * Replaces data and re-points values at it; assigning data alone would leave the base class on
	 * the old object.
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
	
	/**
	 * idGrupo is not used; the row removed is the one identified by the current data.
	 */
	public void excluir(long idGrupo) {
		super.excluir();
	}
	
	/**
	 * pDescricao is not used; the lookup uses the current data.
	 */
	public boolean existe(String pDescricao) {
		return super.existe();
	}
}
