/*
 * Maintains rows of PARC_CONDICAO_CREDITO, keyed by CODIGO and CREDITO, through the shared data
 * object. incluir or editar prepares data, then salvar validates and writes it, and excluir
 * removes a row by its key. Every public method first clears data.erros and reports failures there
 * instead of throwing, so callers must check data.erros after each call. salvar and excluir also
 * copy the change into a separate parameter database, using a new connection from Application that
 * is closed after each use.
 */
package br.com.brivavel.visualstore.parcelamento.condicao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import java.sql.SQLException;

public class CondicaoCred extends Base
{
	/**
	 * Table used by every SQLCreator built on the main connection; updatemdb and deletemdb write
	 * the same name out directly.
	 */
	private String tabela = "PARC_CONDICAO_CREDITO";
	
	/**
	 * Holds the row being worked on and its error list; salvar reads only from here, so incluir or
	 * editar must fill it first.
	 */
	public CondicaoCredData data = new CondicaoCredData();
	
	public CondicaoCred(Conexao banco, int usuario)
	{
		setConexao(banco);
		setUsuario(usuario);
	}
	/**
	 * Resets data to defaults for a new row (zero keys, 12 installments) and marks it as an
	 * insert. Without permission only the error is recorded and data is left unchanged.
	 */
	public void incluir() {
		
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_INCLUIR)) {
		data.erros.gerarErro("21594 - Sem Permissão");
		return;
		}

		data.setCodigo(0);
		data.setCredito(0);
		data.setPlano(0);
		data.setNroparcelas(12);		

		data.setInclusao();
	}
	/**
	 * Loads the row matching both keys into data and switches it to edit mode. Returns false with
	 * an error when permission is missing or no row matches.
	 */
	public boolean editar(int codigo, int credito) 
	{
		data.erros.inicializar();
			if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_VISUALIZAR))
			{
			data.erros.gerarErro("21593 - Sem Permissão");
			return false;
			}
		
			SQLCreator objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO",toString(codigo),true);
			objSqlCreator.addCampo("CREDITO",toString(credito),true);
			// Both key fields are flagged true in addCampo, so the select filters on them; only
			// the first returned row is read.
			IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
			if (!rst.next())
			{
				rst.close();
				data.erros.gerarErro("Condição/Crédito não cadastrado.");
				return false;
			}

			data.setCodigo(rst.getInt("CODIGO"));
			data.setCredito(rst.getInt("CREDITO"));
			data.setPlano(rst.getInt("PLANO"));
			data.setNroparcelas(rst.getInt("NROPARCELAS"));

			rst.close(); rst = null;
			data.setEdicao(); 

			objSqlCreator = null;
			return true;
		}
		/**
		 * Returns the result of the executed statement, or 0 when a check fails. The duplicate-key
		 * check applies only to inserts. critica runs before the edit permission check, so field
		 * errors and the permission error are reported together.
		 */
		public int salvar() 
		{
			int retorno = 0;
			data.erros.inicializar();
			if ((data.isInclusao()) && (existe(data.getCodigo(),data.getCredito()))) 
			{
				data.erros.gerarErro("Condição/Crédito já cadastrada.");
				return 0;
			}

			critica();

			if ((data.isEdicao()) &&  (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_EDITAR)))
			{
				data.erros.gerarErro("21595 - Sem Permissão");
			}
			// Stops before opening a transaction if critica or the permission check recorded any
			// error.
			if (data.erros.getErro()) return retorno;

			beginTrans();
			
			SQLCreator objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("CODIGO",toString(data.getCodigo()),true);
			objSqlCreator.addCampo("CREDITO",toString(data.getCredito()),true);
			objSqlCreator.addCampo("PLANO",toString(data.getPlano()));
			objSqlCreator.addCampo("NROPARCELAS",toString(data.getNroparcelas()));		
			
			if (data.isEdicao()) 
				retorno = executeSQL(objSqlCreator.getUpdate());
			else 
				retorno = executeSQL(objSqlCreator.getInsert());

			// A result of 0 or less means no row was written, so the transaction is rolled back
			// and data keeps its current mode.
			if (retorno <= 0)
			{
				data.erros.gerarErro("Erro de atualização.");
				roolbackTrans();
				return retorno;				
			}

			// After a successful insert, data moves to edit mode, so a second salvar issues an
			// UPDATE instead of failing the duplicate check.
			data.setEdicao();
			commitTrans();
			// The parameter copy is written only after the commit. Its failures never change
			// retorno, but a null connection still adds an error to data.erros.
			updatemdb();
			objSqlCreator = null;
			return retorno;
		}
	

	/**
	 * The permission and existence checks both run, so both errors can be reported at once;
	 * returns 0 if either fails.
	 */
	public int excluir(int codigo, int credito)
	{
		int retorno = 0;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_EXCLUIR))
			data.erros.gerarErro("21596 - Sem Permissão");

		if (!existe(codigo,credito))
			data.erros.gerarErro("Condição/Crédito não cadastrada.");

		if (data.erros.getErro()) return retorno;

		SQLCreator objSqlCreator = new SQLCreator(tabela);
		objSqlCreator.addCampo("CODIGO",toString(codigo),true);
		objSqlCreator.addCampo("CREDITO",toString(credito),true);			

		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0) data.erros.gerarErro("Erro de exclusão.");
		// deletemdb runs whenever the delete was attempted, whatever its result.
		deletemdb(codigo,credito);
		objSqlCreator = null;
		return retorno;
	}
	/**
	 * Appends errors without stopping early. The operation mode must be 1 or 2. The condition,
	 * credit type and plan codes must each exist in their own tables. The installment count must
	 * be at least 1.
	 */
	private void critica() {
		IRecordSet rst = null;
		switch (data.getOperacao()) {
			case 1: 
			case 2: break;
			default: { data.erros.gerarErro("Operação inválida."); break; }
		}
		
		// Each lookup concatenates the value as formatted by the main connection into the query
		// text.
		rst = getRecordSet("select codigo from PARC_CONDICAO where codigo = "+ getConexao().toString(data.getCodigo()));
		if (!rst.next()) data.erros.gerarErro("Condição não está cadastrada.");
		rst.close();
		rst = getRecordSet("select codigo from TIPO_CREDITO where codigo = "+ getConexao().toString(data.getCredito()));
		if (!rst.next()) data.erros.gerarErro("Crédito não está cadastrado.");
		rst.close();
		rst = getRecordSet("select codigo from PARC_PLANO where codigo = "+ getConexao().toString(data.getPlano()));
		if (!rst.next()) data.erros.gerarErro("Plano não está cadastrado.");
		rst.close();
		if (data.getNroparcelas() < 1 ) data.erros.gerarErro("Numero de Parcelas Inválido. Deve ser maior que Zero.");
		}	


	/**
	 * Checks the key pair on the main connection through SQLCreator.getExiste.
	 */
	private boolean existe(int codigo, int credito) 
	{
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(tabela);

		objSqlCreator.addCampo("CODIGO",toString(codigo),true);
		objSqlCreator.addCampo("CREDITO",toString(credito),true);

		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
	
	

	/**
	 * Writes the current data into the parameter database, inserting when the key pair is missing
	 * there and updating otherwise.
	 */
	private void updatemdb() {
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		
		if(ConexaoMdbParam == null) {
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}
		
		try {
			SQLCreator objSqlCreator = new SQLCreator("PARC_CONDICAO_CREDITO");
			objSqlCreator.addCampo("CODIGO",ConexaoMdbParam.toString(data.getCodigo()),true);
			objSqlCreator.addCampo("CREDITO",ConexaoMdbParam.toString(data.getCredito()),true);	
			objSqlCreator.addCampo("PLANO",ConexaoMdbParam.toString(data.getPlano()));
			objSqlCreator.addCampo("NROPARCELAS",ConexaoMdbParam.toString(data.getNroparcelas()));			

			if (!objSqlCreator.getExiste(ConexaoMdbParam)) ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
			else ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
		} catch (Exception e) {
			Sistema.log.write("Erro na atualizacao de Parc_Condicao_Credito");
			e.printStackTrace();
		}

		// Closing sits in its own try, so the connection is still closed after a failed write.
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			Sistema.log.write("Erro no fechamento de Parc_Condicao_Credito");
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the key pair from the parameter database, with the same null handling and close step
	 * as updatemdb.
	 */
	private void deletemdb(int codigo, int credito) {
		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		
		if(ConexaoMdbParam == null) {
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}
		
		try {
			SQLCreator objSqlCreator = new SQLCreator("PARC_CONDICAO_CREDITO");
			objSqlCreator.addCampo("CODIGO",ConexaoMdbParam.toString(codigo),true);
			objSqlCreator.addCampo("CREDITO",ConexaoMdbParam.toString(credito),true);	
			ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());
		} catch (Exception e) {
			Sistema.log.write("Erro na exclusao de Parc_Condicao_Credito");
			e.printStackTrace();
		}

		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			Sistema.log.write("Erro no fechamento de Parc_Condicao_Credito");
			e.printStackTrace();
		}
	}

	
}
