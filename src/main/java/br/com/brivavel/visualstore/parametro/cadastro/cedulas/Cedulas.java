/*
 * Binds a CedulasData record to CEDULAS, and salvar fills in codigo for new records before the
 * inherited save. excluir and editar take no key, so codigo must be set on data before calling
 * them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.cedulas;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Cedulas extends ValidatorCRUD {

	public CedulasData data = new CedulasData();

	public Cedulas(Conexao con) {
		setConexao(con);
		tabela = "CEDULAS";
		objeto = "Cédulas";
		values = data;
	}

	public void initValues() {
		data = new CedulasData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	@Override
	public int salvar() {
		data.erros.inicializar();
		// Only inclusions get a code, from geraCodigoMax on the CODIGO column of this table; edits
		// keep their existing codigo.
		if (data.isInclusao())
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
		return super.salvar();

	}

	@Override
	public int excluir() {
		return super.excluir();
	}

	@Override
	public void editar() {
		super.editar();
	}

	
}
