/*
 * Keeps institution records in INST_CAMPANHA through the inherited CRUD flow. salvar numbers new
 * records, and excluir first deletes the INST_CAMP_LOJA rows with the same CODIGO, returning -1
 * without the inherited delete if that statement throws.
 */
package br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class InstCampanha extends ValidatorCRUD
{
	public InstCampanhaData data = new InstCampanhaData();
	
	public InstCampanha(Conexao banco)
	{
		super.setConexao(banco);
		super.tabela = "INST_CAMPANHA";
		super.values = data;
	}

	public void initValues()
	{
		// values must follow the new data instance, since the base class works on values.
		data = new InstCampanhaData();
		super.values = data;
	}

	public void incluir()
	{
		super.incluir();
	}

	public int salvar()
	{
		data.erros.inicializar();
		if (data.isInclusao())
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(super.tabela, "CODIGO"));
		
		return super.salvar();
	}

	
	public int excluir()
	{
		try{
			// Runs before the inherited delete, so the institution row is removed only after its
			// INST_CAMP_LOJA rows have been deleted.
			this.executeSQL("DELETE FROM INST_CAMP_LOJA WHERE CODIGO = "+this.getConexao().toString(data.getCodigo()));
		}
		catch(Exception e){
		   return -1;
		}
		
		return super.excluir();
	}

	public void editar()
	{
		super.editar();
	}
}
