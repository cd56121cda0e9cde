/*
 * Binds the ValidatorCRUD base to table RESUMO_CAIXA_CENTRAL. The public data object is also the
 * base's values, so inherited save, delete and load all work on the same fields.
 */
package br.com.brivavel.visualstore.parametro.cadastro.resumocaixacentral;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ResumoCaixaCentral extends ValidatorCRUD {

	public ResumoCaixaCentralData data = new ResumoCaixaCentralData();
	public ResumoCaixaCentral(Conexao con) {
		super();
		setConexao(con);
		tabela = "RESUMO_CAIXA_CENTRAL";
		values = data;
	}
	
    public void initValues()
    {
    	data = new ResumoCaixaCentralData();
    	values = data;
    }
	
	public int salvar() {
		return super.salvar();
	}

	public void excluir(String MD5) {
		super.excluir();
	}

	
    public void editar(String codigo)
    {
    	// Integer.parseInt throws NumberFormatException on a non-numeric code before any load is
    	// attempted.
    	data.setCodigo(Integer.parseInt(codigo));
    	super.editar();
    }
    
}
