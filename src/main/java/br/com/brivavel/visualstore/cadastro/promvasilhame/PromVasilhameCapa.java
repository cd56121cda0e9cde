/*
 * Maintains a promotion header row in PROMVASILHAME_CAPA through the inherited CRUD flow, with its
 * fields held in a PromVasilhameCapaData that is bound to the base class as values. criticar adds
 * date-order and status checks after the base validation, and salvar fills the code and inclusion
 * date for new rows. excluir removes the header first, then deletes the header's rows in
 * PROMVASILHAME_ITENS and PROMVASILHAME_LOJA.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PromVasilhameCapa extends ValidatorCRUD 
{
	
	public PromVasilhameCapaData data = new PromVasilhameCapaData();
	
	public PromVasilhameCapa(Conexao banco, int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		values = data;
		tabela = "PROMVASILHAME_CAPA";
	}
	
	public void initValues() 
	{
		// Replaces data and rebinds values together; rebinding only one would leave the base class
		// and this class working on different objects.
		data = new PromVasilhameCapaData();
		values = data;
	}
	
	public void incluir()
	{		
		super.incluir(); 
	}
	
	public void editar(int codigo)
	{
		data.setCodigo(codigo);
		
		super.editar();
	}	

	public void criticar()
	{
		super.criticar();
		
		// The extra checks run only when the base validation recorded no error.
		if (getErros().getErro())
			return;

		if (UtilDate.comparaDatas(data.getDataInicial(), data.getDataFinal()) < 0) 
		{
			data.getErros().gerarErro("Data Inicial maior que Final");
		}
		
		// Only 0 and 1 pass; any other status adds an error.
		if (data.getStatus() != 0 && data.getStatus() != 1) 
		{
			data.getErros().gerarErro("Status inválido");
		}
	}

	public int salvar()
	{
		if (data.isInclusao()) 
		{			
			 // Only new rows get a code, taken from geraCodigoMax over CODIGO of
			 // PROMVASILHAME_CAPA before the base save runs.
			 data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax("PROMVASILHAME_CAPA", "CODIGO"));
	
			 data.setDataInclusao(UtilDate.now());
		}

		return super.salvar();
	}
	
	public void excluir(int codigo)
	{
		data.setCodigo(codigo);
		
		excluir();
	}
	
	public boolean existe(int codigo)
	{
		data.setCodigo(codigo);
		
		return super.existe();
	}

	public int excluir()
	{
		int r = super.excluir();
		
		if (r < 0)
			return -1;
		
		// Child rows are deleted only after the header delete returned non-negative with no error;
		// items go first, and a failed item delete returns before the stores are touched.
		if (data.erros.getErro())
			return -1;
		
		int retorno = 0;
		
		SQLCreator sql = new SQLCreator("PROMVASILHAME_ITENS");
		sql.addCampo("CODIGO_CAPA", toString(data.getCodigo()), true, "=");
		
		retorno = executeSQL(sql.getDelete());

		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir a lista de produtos.");

		if (data.erros.getErro())
			return -1;
		
		sql.initialize();
		sql.setTabela("PROMVASILHAME_LOJA");
		sql.addCampo("CODIGO_CAPA", toString(data.getCodigo()), true, "=");
		
		retorno = executeSQL(sql.getDelete());
		
		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir a lista de lojas.");

		return retorno;
	}

}
