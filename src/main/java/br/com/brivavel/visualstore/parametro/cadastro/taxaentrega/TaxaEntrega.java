/*
 * Maps table TAXAENTREGA onto the ValidatorCRUD base, labelled "Cadastro de Taxa Entrega", with
 * data shared as the base's values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.taxaentrega;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class TaxaEntrega extends ValidatorCRUD {
	public TaxaEntregaData data = new TaxaEntregaData();
	
	public TaxaEntrega(Conexao banco, int usuario) {
		super();
		setConexao(banco);
		setUsuario(usuario);
		values = data;
		tabela = "TAXAENTREGA";
		objeto = "Cadastro de Taxa Entrega";
	}
	
	public void initValues()
    {
    	data = new TaxaEntregaData();
    	values = data;
    }
	public void incluir() {
		super.incluir();
	}
	/**
	 * New records get their code from AutomacaoAuxiliar.geraCodigoMax over CODIGO just before the
	 * base save. Edits keep the loaded code.
	 */
	public int salvar() {		
		if(data.isInclusao()) {
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela,"CODIGO"));
		}
		return super.salvar();
		
	}


	public void editar(long cod) {
		data.setCodigo(cod);
		super.editar();		
	}
	
	public int excluir() {		
		return super.excluir();
	}

}
