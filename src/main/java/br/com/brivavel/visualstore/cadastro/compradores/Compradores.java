/*
 * Maintains buyer records in the COMPRADORES table. The form state lives in the public data
 * object, and failures are reported through data.erros instead of exceptions. incluir or editar
 * must run first: each sets the operation mode that critica and salvar read, and editar also fills
 * data from the row. salvar then checks for duplicates, the mode and edit permission inside a
 * transaction, and writes an insert or an update. excluir deletes by code without opening a
 * transaction.
 */
package br.com.brivavel.visualstore.cadastro.compradores;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Compradores extends Base{
	public CompradoresData data = new CompradoresData();

	public Compradores(Conexao banco,int usuario){
		super.setConexao(banco);
		super.setUsuario(usuario);
	}
	/**
	 * Resets the fields for a new buyer. Code 0 is the value salvar will test for duplicates and
	 * then insert.
	 */
	public void incluir(){
		data.erros.inicializar();
		if (! super.permissao(Pontos_Senha.COMPRADOR_INCLUIR)){
			data.erros.gerarErro("21572 - Sem Permissão");
			return;			
		}
		data.setCodigo(0);
		data.setNome("");
		data.setDataalteracao(UtilDate.now());
		data.setInclusao();
	}
	
	public boolean editar(int codigo){
		data.erros.inicializar();
		if (! super.permissao(Pontos_Senha.COMPRADOR_EDITAR)){
			data.erros.gerarErro("21573 - Sem Permissão");
			return false;	
		}
		SQLCreator objSqlCreator = new SQLCreator("COMPRADORES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO",toString(codigo),true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if(!rst.next()){
			rst.close();
			data.erros.gerarErro("Comprador não cadastrado.");
			return false;
		}
		
		data.setCodigo(rst.getInt("CODIGO"));
		data.setNome(rst.getString("NOME"));
		data.setDataalteracao(UtilDate.now());
		rst.close();rst=null;
		data.setEdicao();
		objSqlCreator = null;
		return true;
	}
	
	/**
	 * Returns the row count from executeSQL, or 0 when a check fails. A count of 0 or less rolls
	 * the transaction back.
	 */
	public int salvar(){
		int retorno = 0;
		data.erros.inicializar();
		beginTrans();
		if(data.isInclusao() && existe(data.getCodigo())){
			data.erros.gerarErro("Comprador já cadastrado.");
			roolbackTrans();
			return 0;
		}
		// critica clears the error list itself, so the edit permission check must come after it or
		// its error would be lost.
		critica();
		if(data.isEdicao() && ! super.permissao(Pontos_Senha.COMPRADOR_EDITAR)){
			data.erros.gerarErro("21573 - Sem Permissão");
		}
		if(data.erros.getErro()){
			roolbackTrans();
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("COMPRADORES");
		objSqlCreator.addCampo("CODIGO",toString(data.getCodigo()),true);
		objSqlCreator.addCampo("NOME",toString((Funcoes.mid(data.getNome(),0,30)) ) );
		objSqlCreator.addCampo("DATAALTERACAO",toString(data.getDataalteracao()) );
		if (data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());
		if(retorno <= 0){
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		}
		else{
			// Switching to edit mode means a second salvar on the same data updates the new row
			// instead of inserting it again.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;		
	}
	/**
	 * Permission and existence are both checked before returning, so one call may report two
	 * errors.
	 */
	public int excluir(int pcod){
		int retorno = 0;
		data.erros.inicializar();
		if (! super.permissao(Pontos_Senha.COMPRADOR_EXCLUIR)){
			data.erros.gerarErro("21574 - Sem Permissão");
		}
		if(!(existe(pcod)))
			data.erros.gerarErro("Compradores não cadastrado.");
		if(data.erros.getErro()){
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("COMPRADORES");
		objSqlCreator.addCampo("CODIGO",toString(pcod),true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if(retorno <= 0)
			data.erros.gerarErro("Erro de exclusão.");
		if(data.erros.getErro()){
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}
	private void critica(){
		data.erros.inicializar();
		// 1 = inclusao, 2 = edicao
		switch (data.getOperacao()){
			case 1 :
				break;
			case 2 :
				break;
			default:
				data.erros.gerarErro("Operação inválida.");
				break;
		}
	}
	private boolean existe(int pcod){
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("COMPRADORES");
		objSqlCreator.addCampo("CODIGO",toString(pcod),true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}
}
