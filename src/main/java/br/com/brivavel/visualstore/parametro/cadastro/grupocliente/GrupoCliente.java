/*
 * Wraps one client-group record in the inherited ValidatorCRUD flow on table GRUPO_CLUBE, with
 * audit logging set to type 2. The public data object is the same instance the base class reads
 * through values, and salvar gives a new CODIGO only to inclusions before handing off to the
 * inherited save.
 */
package br.com.brivavel.visualstore.parametro.cadastro.grupocliente;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class GrupoCliente extends ValidatorCRUD
{
	public GrupoClienteData data = new GrupoClienteData();

	public GrupoCliente(Conexao con)
	{
		super.setConexao(con);
		super.setConexaolog(con);
		
		
		super.tabela = "GRUPO_CLUBE";
		super.objeto = "Grupo de Cliente";
		super.values = this.data;
		super.setSistema(Sistema.getSistema());
		super.setTipoLog(2);
	}

	public void initValues()
	{
		// Replacing data also means re-pointing values, or the base class would keep reading the
		// previous object.
		data = new GrupoClienteData();
		super.values = this.data;
	}

	public void incluir()
	{
		super.incluir();
	}

	public int salvar()
	{
		data.erros.inicializar();
		// An edit keeps its code; only an inclusion takes the number that geraCodigoMax derives
		// from the CODIGO column.
		if (data.isInclusao()) data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(super.tabela, "CODIGO"));
		return super.salvar();
	}

	public int excluir()
	{
		return super.excluir();
	}

	public void editar()
	{
		super.editar();
	}
}
