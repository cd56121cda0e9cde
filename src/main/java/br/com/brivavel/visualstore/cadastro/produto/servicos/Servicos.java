/*
 * Binds a ServicosData record to the TIPOS_SERVICOS table through the inherited ValidatorCRUD
 * operations, and clears the record's errors before each save.
 */
package br.com.brivavel.visualstore.cadastro.produto.servicos;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Servicos extends ValidatorCRUD {

	public ServicosData data = new ServicosData();

	public Servicos(Conexao banco) {
		setConexao(banco);
		tabela = "TIPOS_SERVICOS";
		values = data;
	}

	public void initValues() {
		// values must be pointed at the new record too, or the inherited operations would keep
		// working on the old one.
		data = new ServicosData();
		values = data;
	}

	@Override
	public int salvar() {
		data.erros.inicializar();
		return super.salvar();
	}

	@Override
	public void editar() {
		super.editar();
	}
}
