/*
 * Maintains POOL_ESTAT pooling rows through the shared data object: incluir or editar prepare it,
 * salvar validates and writes it, and excluir deletes a pooling together with its POOL_ESTAT_LOJAS
 * store links. Each public method first clears data.erros, where callers read failures alongside
 * the returned count. salvar picks insert or update from the mode that incluir or editar last set.
 */
package br.com.brivavel.visualstore.cadastro.pooling.estatistica;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class PoolEstat extends Base {

	public static final String DESCRIPTION_SIZE = "35";
	private String tabPoolEstat = "POOL_ESTAT"; 
	private String tabPoolEstatLojas = "POOL_ESTAT_LOJAS"; 

	public PoolEstatData data  = new PoolEstatData();

	
	public PoolEstat(Conexao banco, int usuario) {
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
	 * Loads one pooling by CODIGO into data and switches to edit mode. When no row matches, it
	 * records an error, returns false and leaves data as it was.
	 */
	public boolean editar(int codigo) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstat);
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
	 * Returns the executeSQL count, or 0 when validation fails. A write count of 0 or less is also
	 * reported in data.erros.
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
			IRecordSet rst = this.getConexao().getRecordSet("select max(codigo) as ultimo from " + tabPoolEstat);
			if (rst.next()) {
				// For example, a highest existing code of 7 gives the new pooling code 8.
				data.setCodigo(rst.getInt("ultimo") + 1);
			} else {
				data.setCodigo(1);
			}
			rst.close();
			
			if (existe(data.getCodigo())) {
				data.erros.gerarErro("Pooling já cadastrada.");
			}
		}

		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstat);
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
			// A successful insert switches data to edit mode, so calling salvar again on the same
			// object updates that row instead of inserting it again.
			data.setEdicao();
		}			
		
		return retorno;
	}
	

	/**
	 * Returns -1 for an unknown pooling. Otherwise it returns the count from the link delete, so 0
	 * means no stores were linked, and a failed header delete shows only in data.erros.
	 */
	public int excluir(int codigo) {
		int retorno = 0;
		data.erros.inicializar();
		
		if (!existe(codigo)) {
			data.erros.gerarErro("Pooling não cadastrado.");
			return -1;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstat);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}			

		// remove também as lojas vinculadas ao pooling
		objSqlCreator = new SQLCreator(tabPoolEstatLojas);
		objSqlCreator.addCampo("POOLING", this.toString(codigo), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		
		return retorno;
	}
	
	/**
	 * Reports every problem found rather than only the first: any operation code other than 1 or
	 * 2, and a blank or whitespace-only description.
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
		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstat);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);

		return objSqlCreator.getExiste(this.getConexao());
	}

}
