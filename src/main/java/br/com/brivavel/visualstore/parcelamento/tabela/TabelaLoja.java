/*
 * Links PARC_TABELA codes to stores in PARC_TABELA_LOJAS, keyed by codigo and loja. It uses the
 * same incluir/editar/salvar/excluir cycle and shared data object as TabelaCond. The loja value
 * 999999 is handled apart: it needs no LOJAS row, and saving it removes every other store row of
 * the codigo. Saving any other store removes the 999999 row, so a codigo never keeps both kinds.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class TabelaLoja extends Base {

	private String tabela = "PARC_TABELA_LOJAS"; //$NON-NLS-1$
	public TabelaLojaData data = new TabelaLojaData();
	
	public TabelaLoja(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Zeroes codigo and loja and enters insert mode; the caller must set both before salvar.
	 */
	public void incluir() {
		data.erros.inicializar();
		if (!super.permissao(21594)) {
			data.erros.gerarErro("21594 - Sem Permissão"); //$NON-NLS-1$
			return;
		}
		
		data.setCodigo(0);
		data.setLoja(0);
		
		data.setInclusao();
	}

	public boolean editar(int codigo, int loja) {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_VISUALIZAR)) {
			data.erros.gerarErro("21597 - Sem Permissão"); //$NON-NLS-1$
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("*"); //$NON-NLS-1$
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("LOJA", this.toString(loja), true); //$NON-NLS-1$
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Tabela/Loja não cadastrado."); //$NON-NLS-1$
			return false;
		}

		data.setCodigo(rst.getInt("CODIGO")); //$NON-NLS-1$
		data.setLoja(rst.getInt("LOJA")); //$NON-NLS-1$
		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Unlike TabelaCond, a duplicate key in insert mode returns 0 at once and critica does not
	 * run. Otherwise it returns the affected row count, or 0 when a check fails.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		
		if (data.isInclusao()) {
			if (existe(data.getCodigo(), data.getLoja())) {
				data.erros.gerarErro("Tabela/Loja já cadastrada."); //$NON-NLS-1$
				return 0;
			}
		}

		critica();

		if (data.isEdicao() && !super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EDITAR)) {
			data.erros.gerarErro("21599 - Sem Permissão"); //$NON-NLS-1$
		}
		
		if (data.erros.getErro()) {
			return retorno;
		}
		
		beginTrans();
		
		// This delete runs in the same transaction as the write, so a failed write rolls it back
		// too. For example, saving loja 5 for codigo 10 deletes codigo 10's 999999 row, and saving
		// 999999 deletes loja 5 and every other store row.
		String strDelete = "DELETE FROM " + this.tabela + " WHERE CODIGO = " + this.getConexao().toString(data.getCodigo());
		if (data.getLoja() == 999999) {
			strDelete = strDelete + " AND LOJA <> 999999";
		} else {
			strDelete = strDelete + " AND LOJA = 999999";
		}
		this.executeSQL(strDelete);
		
		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true); //$NON-NLS-1$
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true); //$NON-NLS-1$
		
		if (data.isEdicao()) {
			objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()));		 //$NON-NLS-1$
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização."); //$NON-NLS-1$
			roolbackTrans();
		} else {
			data.setEdicao();
			commitTrans();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Both checks run before it returns, and the delete runs without beginTrans.
	 */
	public int excluir(int codigo, int loja) {
		int retorno = 0;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EXCLUIR)) {
			data.erros.gerarErro("21600 - Sem Permissão");  //$NON-NLS-1$
		}

		if (!existe(codigo, loja)) {
			data.erros.gerarErro("Tabela/Loja não cadastrada."); //$NON-NLS-1$
		}

		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("LOJA", this.toString(loja), true); //$NON-NLS-1$
		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão."); //$NON-NLS-1$
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Checks only the operation code, that codigo exists in PARC_TABELA and, for any loja other
	 * than 999999, that loja exists in LOJAS.
	 */
	private void critica() {
		IRecordSet rst = null;
		switch (data.getOperacao()) {
		case 1:
			break;
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida."); //$NON-NLS-1$
		}

		rst = getRecordSet("select codigo from PARC_TABELA where codigo = " + this.getConexao().toString(data.getCodigo())); //$NON-NLS-1$
		if (!rst.next()) {
			data.erros.gerarErro("Tabela não está cadastrada.");  //$NON-NLS-1$
		}
		rst.close();

		if (data.getLoja() != 999999) {
			rst = getRecordSet("select codigo from LOJAS where codigo = " + this.getConexao().toString(data.getLoja())); //$NON-NLS-1$
			if (!rst.next()) {
				data.erros.gerarErro("Lojas não está cadastrado."); //$NON-NLS-1$
			}
			rst.close();	
		}
	}

	/**
	 * Public, unlike TabelaCond's. It is true when the codigo and loja pair is already stored.
	 */
	public boolean existe(int codigo, int loja) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true); //$NON-NLS-1$
		objSqlCreator.addCampo("LOJA", this.toString(loja), true); //$NON-NLS-1$
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;
		return retorno;
	}

}
