/*
 * Links a TEF option (CODIGOTEF) to stores (CODIGO) in TEFOPCOES_LOJAS and mirrors each change to
 * a separate MDB connection. incluir resets data and marks it for inclusion, and the caller then
 * sets the keys. salvar checks the store in LOJAS, inserts the link with TIPO 1 and, when
 * MDB_PARAM.REPLICATE_TO_MDB reads SIM, copies every link of that option to the MDB. excluir and
 * excluirTodas delete in the main database first and then in the MDB. Errors go to data.erros
 * instead of being thrown.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;

import java.sql.SQLException;

public class TefOpcoesLojas extends Base 
{
	/**
	 * Holds the keys salvar uses and the error list that every method writes to.
	 */
	public TefOpcoesLojasData data = new TefOpcoesLojasData();
	
	public TefOpcoesLojas(Conexao con) 
	{
		super();
		setConexao(con);
		data = new TefOpcoesLojasData();
	}
	
	/**
	 * Grava a loja vinculada à opção TEF e replica para o MDB quando configurado.
	 * 
	 * @return resultado da execução do insert
	 */
	public int salvar() 
	{
		data.erros.inicializar();
		int retorno = 0;
		// criticar returns true when the store is missing from LOJAS, and code 999999 skips that
		// lookup. For example, codigo 12 with no LOJAS row fails with Loja inválida, while 999999
		// goes through.
		if (data.getCodigo() != 999999 && criticar()) 
		{
			data.erros.gerarErro("Loja inválida");
			return retorno;
		} //end if
		// Data whose isNone() is true is refused; incluir calls setInclusao on data before a save.
		if (data.isNone())
		{
			data.erros.gerarErro("Operação inválida");
			return retorno;
		} //end if 
		
		SQLCreator sql = new SQLCreator("TEFOPCOES_LOJAS");
		sql.addCampo("CODIGOTEF", toString(data.getCodigotef()), true);
		// TIPO is always written as 1 here, while existe and excluir accept any tipo.
		sql.addCampo("TIPO", toString(1), true);
		sql.addCampo("CODIGO", toString(data.getCodigo()), true);
		retorno = executeSQL(sql.getInsert());

		if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")){

			// Passes the option code, so all of its links are re-exported, not only the one just
			// inserted.
			this.exportarTefopcoesLojasMdb(data.getCodigotef());

		}

		return retorno;
	} // end metodo

	
	/**
	 * Checks whether the link given by the parameters exists.
	 */
	public boolean existe(long codigoTef, int tipo, int codigo)
	{
		SQLCreator sql = new SQLCreator("TEFOPCOES_LOJAS");
		sql.addCampo("CODIGOTEF", toString(codigoTef), true);
		sql.addCampo("TIPO", toString(tipo), true);
		sql.addCampo("CODIGO", toString(codigo), true);
		return sql.getExiste(getConexao());
	} // end metodo
	
    public void incluir()
    {
        // Zeroes the keys, so it must run before the caller sets codigotef and codigo, or those
        // values are lost.
        data.setCodigotef(0L);
        data.setTipo(0);
        data.setCodigo(0);
        data.setInclusao();
    } // end metodo

    public void excluir(long codigoTef, int tipo, int codigo)
    {
        data.erros.inicializar();
        SQLCreator sql;
        sql = new SQLCreator("TEFOPCOES_LOJAS");
        sql.addCampo("CODIGOTEF", toString(codigoTef), true);
        sql.addCampo("TIPO", toString(tipo), true);
        sql.addCampo("CODIGO", toString(codigo), true);
        executeSQL(sql.getDelete());

        // The MDB delete is not conditioned on the result of the main delete.
        deleteTefopcoesLojasMdb(codigoTef, tipo, codigo);
    } // end metodo

    public void excluirTodas(long codigoTef)
    {
        data.erros.inicializar();
        executeSQL("delete from TEFOPCOES_LOJAS where CODIGOTEF =" + getConexao().toString(codigoTef));

        deleteTodasTefopcoesLojasMdb(codigoTef);
    } // end metodo
    
    public boolean criticar() 
    {
        // Inverts existeLoja, so true means the store was not found, which salvar treats as an
        // error.
        return !existeLoja();
	} //end metodo
	
	public boolean existeLoja() 
	{
		// Resets the errors, so any message recorded before this lookup is cleared.
		data.erros.inicializar();
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("CODIGO", toString(data.getCodigo()), true);
		return sql.getExiste(getConexao());
	} //end 
	
	private void exportarTefopcoesLojasMdb(long pCodigo) {

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		IRecordSet rstLojas;
		if (ConexaoMdbParam == null){ 
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}

		try {
			
			rstLojas = getRecordSet("SELECT * FROM TEFOPCOES_LOJAS WHERE CODIGOTEF = "+String.valueOf(pCodigo));

			// For each link row, the MDB gets an insert when getExiste finds no match there and an
			// update otherwise.
			while (rstLojas.next()) {
				SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES_LOJAS");
				objSqlCreator.addCampo("CODIGOTEF", ConexaoMdbParam.toString(rstLojas.getInt("CODIGOTEF")), true);
				objSqlCreator.addCampo("TIPO", ConexaoMdbParam.toString(rstLojas.getInt("TIPO")),true);
				objSqlCreator.addCampo("CODIGO", ConexaoMdbParam.toString(rstLojas.getInt("CODIGO")),true);

				if (!objSqlCreator.getExiste(ConexaoMdbParam)){
					ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
				}else {
					ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
				}
			} //Fim do While
			rstLojas.close();
			rstLojas = null;
			
		} catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
			rstLojas = null;
		} 
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	} //Fim do metodo

	private void deleteTefopcoesLojasMdb(long codigoTef, int tipo, int codigo) {

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		if (ConexaoMdbParam == null){ 
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}

		try {
			
				SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES_LOJAS");
				objSqlCreator.addCampo("CODIGOTEF", toString(codigoTef), true);
				objSqlCreator.addCampo("TIPO", toString(tipo), true);
				objSqlCreator.addCampo("CODIGO", toString(codigo), true);
				// Deletes on the MDB only after getExiste confirms a matching row there.
				if (objSqlCreator.getExiste(ConexaoMdbParam)){
					ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
		} 
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	} //Fim do metodo

	private void deleteTodasTefopcoesLojasMdb(long codigoTef) {

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		if (ConexaoMdbParam == null){ 
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}

		try {
			
				SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES_LOJAS");
				objSqlCreator.addCampo("CODIGOTEF", toString(codigoTef), true);
				// Keyed on CODIGOTEF alone, so the check and the delete cover all links of the
				// option.
				if (objSqlCreator.getExiste(ConexaoMdbParam)){
					ConexaoMdbParam.executeSQL(objSqlCreator.getDelete());
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
		} 
		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	} //Fim do metodo
} //end classe
