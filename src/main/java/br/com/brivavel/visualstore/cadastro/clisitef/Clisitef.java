/*
 * Handles PARAMETROS_CLISITEF rows identified by loja, pdv, secao and parametro through a generic
 * CRUD base that reads the shared data object. Each keyed method copies its arguments into data
 * and then delegates.
 */
package br.com.brivavel.visualstore.cadastro.clisitef;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Clisitef extends ValidatorCRUD {
	public ClisitefData data = new ClisitefData();	
	
	public Clisitef(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "PARAMETROS_CLISITEF";
		this.objeto = "Parâmetro Clisitef";		
	}
	
	/**
	 * Rebinding values keeps the base class pointing at the new instance instead of the old one.
	 */
	public void initValues() {
		this.data = new ClisitefData();
		this.values = this.data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(int loja, int pdv, String secao, String parametro) {
		this.data.setLoja(loja);
		this.data.setPdv(pdv);
		this.data.setSecao(secao);
		this.data.setParametro(parametro);
		super.editar();
	}

	@Override
	public int salvar() {
		return super.salvar();
	}

	public void excluir(int loja, int pdv, String secao, String parametro) {
		// With loja and pdv both zero, the delete uses only SECAO and PARAMETRO, so it is not
		// limited to one loja or pdv; its row count is ignored.
		if (loja==0 && pdv==0) {
			SQLCreator sql = new SQLCreator(this.tabela);
			sql.addCampo("SECAO", super.getConexao().toString(secao), true);
			sql.addCampo("PARAMETRO", super.getConexao().toString(parametro), true);
			super.executeSQL(sql.getDelete());
		} else {
			this.data.setLoja(loja);
			this.data.setPdv(pdv);
			this.data.setSecao(secao);
			this.data.setParametro(parametro);
			super.excluir();
		}
	}

	public boolean existe(int loja, int pdv, String secao, String parametro) {
		this.data.setLoja(loja);
		this.data.setPdv(pdv);
		this.data.setSecao(secao);
		this.data.setParametro(parametro);
		return super.existe();
	}
}
