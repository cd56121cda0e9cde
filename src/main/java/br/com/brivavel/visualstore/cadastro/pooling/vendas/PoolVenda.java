/*
 * Maintains POOL_VENDA sales pooling rows through the shared data object: incluir or editar
 * prepare it, salvar validates and writes it, and excluir removes a pooling along with its
 * POOL_VENDA_LOJAS store links. Every public method starts by clearing data.erros, which callers
 * check together with the returned count. salvar decides between insert and update from the mode
 * set by the last incluir or editar.
 */
package br.com.brivavel.visualstore.cadastro.pooling.vendas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class PoolVenda extends Base {

	public static final String DESCRIPTION_SIZE = "35";
	private String tabPoolVenda = "POOL_VENDA"; 
	private String tabPoolVendaLojas = "POOL_VENDA_LOJAS"; 

	public PoolVendaData data  = new PoolVendaData();

	
	public PoolVenda(Conexao banco, int usuario) {
		super();
		this.setConexao(banco);
		this.setUsuario(usuario);
	}
	
	public void incluir(){
		data.erros.inicializar();
		data.setCodigo(0);
		data.setDescricao("");
		data.setSituacao(0);
		data.setInclusao();
	}
	
	/**
	 * Fills data from the POOL_VENDA row with this CODIGO and enters edit mode. If no row is
	 * found, it records an error, returns false and leaves data untouched.
	 */
	public boolean editar(int codigo) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator(tabPoolVenda);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Pooling não cadastrado.");
			return false;
		}
		
		data.setCodigo(rst.getInt("CODIGO"));
		data.setDescricao(rst.getString("DESCRICAO"));
		data.setSituacao(rst.getInt("SITUACAO"));

		rst.close();
		data.setEdicao();

		return true;
	}


	/**
	 * Returns 0 when validation fails, otherwise the executeSQL count. A count of 0 or less also
	 * records an update error.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		
		critica();
		if (data.erros.getErro()) {
			return retorno;	
		}

		if (data.isInclusao()) {
			// novo código = maior código existente + 1
			IRecordSet rst = this.getConexao().getRecordSet("select max(codigo) as ultimo from " + tabPoolVenda);
			if (rst.next()) {
				// For example, if the largest code is 12, the new pooling receives 13.
				data.setCodigo(rst.getInt("ultimo") + 1);
			} else {
				data.setCodigo(1);
			}
			rst.close();
			
			if (existe(data.getCodigo())) {
				data.erros.gerarErro("Pooling já cadastrada.");
			}
		}

		SQLCreator objSqlCreator = new SQLCreator(tabPoolVenda);
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
		objSqlCreator.addCampo("DESCRICAO", this.toString(Funcoes.mid(data.getDescricao(), 0, 50)) );
		objSqlCreator.addCampo("SITUACAO", this.toString(data.getSituacao()) );

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
		} else {
			// After a successful insert, data is in edit mode, so saving the same object again
			// issues an update rather than a second insert.
			data.setEdicao();
		}			
		
		return retorno;
	}
	

	/**
	 * Returns -1 when the pooling does not exist. Otherwise it returns the link-delete count, so 0
	 * only means the pooling had no stores, and a failed header delete is visible only through
	 * data.erros.
	 */
	public int excluir(int codigo) {
		int retorno = 0;
		data.erros.inicializar();
		
		if (!existe(codigo)) {
			data.erros.gerarErro("Pooling não cadastrado.");
			return -1;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabPoolVenda);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}			

		// remove também as lojas vinculadas ao pooling
		objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("POOLING", this.toString(codigo), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		
		return retorno;
	}
	
	/**
	 * Accumulates all validation errors: an operation code other than 1 or 2, and an empty or
	 * whitespace-only description, are both reported.
	 */
	private void critica() {

		switch (data.getOperacao()) {
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
		
		if (data.getDescricao().trim().toString().equals("")) {
			data.erros.gerarErro("Descrição Inválida. Deve ser preenchida.");
		}
	}

	private boolean existe(int codigo) {
		SQLCreator objSqlCreator = new SQLCreator(tabPoolVenda);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);

		return objSqlCreator.getExiste(this.getConexao());
	}	
}
