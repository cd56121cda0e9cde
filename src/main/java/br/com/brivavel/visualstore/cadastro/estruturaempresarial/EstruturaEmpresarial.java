/*
 * Saves rows of a five-level company structure table through the generic CRUD base, and refuses an
 * insert whose five company codes are already stored. The constructor binds the table name, the
 * label and the shared data object.
 */
package br.com.brivavel.visualstore.cadastro.estruturaempresarial;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class EstruturaEmpresarial extends ValidatorCRUD
{
	public EstruturaEmpresarialData data = new EstruturaEmpresarialData();

	public EstruturaEmpresarial(Conexao banco,int usuario)
	{
		setConexao(banco);
		setUsuario(usuario);
		
		tabela 		= "ESTRUTURA_EMPRESARIAL";
		objeto      = "Estrutura Empresarial";
		values      = data;
	}

	public void initValues()
	{
		// Both fields are reassigned together so that values and data keep referring to the same
		// instance. Resetting only data would leave values on the old object.
		data = new EstruturaEmpresarialData();
		values = data;
	}																	

	@Override
	public int salvar()
	{
		data.erros.inicializar();
		
		// The duplicate check runs only for inserts, so edits go straight to super.salvar. A
		// rejected insert returns 1, and its message is left in data.erros.
		if (data.isInclusao() && existe(data.getEmpresa01(), data.getEmpresa02(), data.getEmpresa03(),
				data.getEmpresa04(), data.getEmpresa05()))
		{
			data.erros.gerarErro("Estrutura Empresarial j\u00e1 existente");
			return 1;
		}
		
		return super.salvar();	
	}
	
	public boolean existe(int empresa01, int empresa02, int empresa03, int empresa04, int empresa05)
	{
		// All five codes are added with the third argument true, the same form Fornecedor uses for
		// its row key, so the lookup matches the full code combination.
		SQLCreator sql = new SQLCreator("ESTRUTURA_EMPRESARIAL");
		sql.addCampo("EMPRESA01", getConexao().toString(empresa01),true);
		sql.addCampo("EMPRESA02", getConexao().toString(empresa02),true);
		sql.addCampo("EMPRESA03", getConexao().toString(empresa03),true);
		sql.addCampo("EMPRESA04", getConexao().toString(empresa04),true);
		sql.addCampo("EMPRESA05", getConexao().toString(empresa05),true);		
		return sql.getExiste(getConexao());
	}
}
