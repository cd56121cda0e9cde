/*
 * Maintains PARC_TABELA installment tables through a TabelaData buffer. incluir fills in defaults,
 * and editar loads one row by code and marks the buffer as an edit. salvar validates through
 * critica and the permission check, then inserts or updates inside a transaction. On an insert,
 * salvar assigns the code as max+1. excluir removes the row and the PARC_TABELA_COND and
 * PARC_TABELA_LOJAS rows with the same code. Each public method clears data.erros first and
 * reports problems there instead of throwing.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Tabela extends Base
{
	private String tabela = "PARC_TABELA";
	private String tabelacond = "PARC_TABELA_COND";
	private String tabelalojas = "PARC_TABELA_LOJAS";
	public TabelaData data = new TabelaData();
	public Tabela(Conexao banco,int usuario)
	{
		super();
		setConexao(banco);
		setUsuario(usuario);
	}
	public void incluir()
	{
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_INCLUIR))
		{
			data.erros.gerarErro("21598 - Sem Permissão"); return;
		}
		data.setCodigo(0);
		data.setDescricao("");
		data.setData_inicio(UtilDate.now());
		data.setData_fim(UtilDate.now());
		data.setSituacao(0);
		data.setPrioridade(0);
		data.setCondicao(0);
		// These defaults pass critica's date, type and count checks: both dates are today, type is
		// 1 and there are 12 installments. The empty description still fails and must be filled
		// in.
		data.setNroparcelas(12);
		data.setDesconto(0.00d);
		data.setTipo(1);
		data.setInclusao();
	}
	public boolean editar(int codigo)
	{
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_VISUALIZAR))
		{
			data.erros.gerarErro("21597 - Sem Permissão");
			return false;
		}
		SQLCreator objSqlCreator = new SQLCreator(tabela);
    	objSqlCreator.addCampo("*");
    	objSqlCreator.addCampo("CODIGO",toString(codigo),true);
    	IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
    	// When no row matches, the recordset is closed and the error is recorded, but data is left
    	// unchanged and is not marked as an edit.
    	if(!rst.next())
    	{
    		rst.close();
    		data.erros.gerarErro("Tabela não cadastrada.");
    		return false;
    	}
    	data.setCodigo(rst.getInt("CODIGO"));
    	data.setDescricao(rst.getString("DESCRICAO"));
    	data.setData_inicio(rst.getDate("DATA_INICIO"));
    	data.setData_fim(rst.getDate("DATA_FIM"));
    	data.setSituacao(rst.getInt("SITUACAO"));
    	data.setPrioridade(rst.getInt("PRIORIDADE"));
    	data.setCondicao(rst.getInt("CONDICAO"));
    	data.setNroparcelas(rst.getInt("NROPARCELAS"));
    	data.setDesconto(rst.getDouble("DESCONTO"));
    	data.setTipo(rst.getInt("TIPO"));
    	rst.close();rst=null;
    	data.setEdicao();
    	objSqlCreator = null;
		return true;
	}
	public int salvar()
	{
		int retorno = 0;
		data.erros.inicializar();
		// This duplicate check runs before critica, so a duplicate key stops the save without any
		// further validation messages.
		if (data.isInclusao() && existe(data.getCodigo()))
    	{
    		data.erros.gerarErro("Tabela já cadastrada.");
    		return 0;
    	}
    	critica();
    	// The edit permission error is added after critica, so it is reported together with any
    	// validation errors.
    	if (data.isEdicao() && !super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EDITAR))
    	{
    		data.erros.gerarErro("21599 - Sem Permissão");
    	}
    	if (data.erros.getErro())
    	{
    		return retorno;
    	}
    	if (data.isInclusao())
    	{
    		// For example, with codes 3 and 8 stored, the new table gets 9; the else branch
    		// handles the case where no row comes back.
    		IRecordSet rst = getConexao().getRecordSet("select max(codigo) as ultimo from " + tabela);
    		if (rst.next()) data.setCodigo(rst.getInt("ultimo")+1); else data.setCodigo(1);
    		rst.close();
    		if (existe(data.getCodigo()))
    		{
    			data.erros.gerarErro("Tabela já cadastrada.");
    		}
    	}
    	beginTrans();
    	SQLCreator objSqlCreator = new SQLCreator(tabela);
    	objSqlCreator.addCampo("CODIGO",toString(data.getCodigo()),true);
    	objSqlCreator.addCampo("DESCRICAO",toString(Funcoes.mid(data.getDescricao(),0,50)));
    	objSqlCreator.addCampo("DATA_INICIO",toString(data.getData_inicio()));
    	objSqlCreator.addCampo("DATA_FIM",toString(data.getData_fim()));
    	objSqlCreator.addCampo("SITUACAO",toString(data.getSituacao()));
    	objSqlCreator.addCampo("PRIORIDADE",toString(data.getPrioridade()));
    	objSqlCreator.addCampo("CONDICAO",toString(data.getCondicao()));
    	objSqlCreator.addCampo("NROPARCELAS",toString(data.getNroparcelas()));
    	objSqlCreator.addCampo("DESCONTO",toString(data.getDesconto()));
    	objSqlCreator.addCampo("TIPO",toString(data.getTipo()));
    	if (data.isEdicao())
    		retorno = executeSQL(objSqlCreator.getUpdate());
    	else
    		retorno = executeSQL(objSqlCreator.getInsert());
    	// A result of zero or less rolls back and leaves the operation flag unchanged, so a retry
    	// repeats the same insert or update.
    	if (retorno <= 0)
    	{
   	    	data.erros.gerarErro("Erro de atualização.");
   	    	roolbackTrans();
   	    	return retorno;
    	}
    	// After a successful insert the buffer switches to edit mode, so a second salvar updates
    	// this code instead of inserting it again.
    	data.setEdicao();
    	commitTrans();
    	objSqlCreator = null;
    	return retorno;
	}
	public int excluir(int codigo)
    {
		int retorno = 0;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.PARCELAMENTO_TABELA_EXCLUIR))
    	{
    		data.erros.gerarErro("21600 - Sem Permissão");
    	}
		// Both checks run before the early return, so the caller receives every error at once.
		if (!existe(codigo))
    	{
    		data.erros.gerarErro("Tabela não cadastrada.");
    	}
    	if (data.erros.getErro())
    	{
    		return retorno;
    	}
    	SQLCreator objSqlCreator = new SQLCreator(tabela);
    	objSqlCreator.addCampo("CODIGO",toString(codigo),true);
    	retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0)
    	{
			data.erros.gerarErro("Erro de exclusão.");
    	}
		// The dependent tables are deleted even when the main delete reported an error. The
		// returned value is the count from the PARC_TABELA_LOJAS delete alone.
		objSqlCreator = new SQLCreator(tabelacond);
    	objSqlCreator.addCampo("CODIGO",toString(codigo),true);
    	retorno = executeSQL(objSqlCreator.getDelete());
    	objSqlCreator = new SQLCreator(tabelalojas);
    	objSqlCreator.addCampo("CODIGO",toString(codigo),true);
    	retorno = executeSQL(objSqlCreator.getDelete());
    	objSqlCreator = null;
    	return retorno;
    }
	private void critica()
    {
        IRecordSet rst = null;
        switch (data.getOperacao())
        {
            case 1:
            case 2:
                break;
            default:
            	data.erros.gerarErro("Operação inválida.");
                break;
        }
        if(data.getDescricao().trim().toString().equals(""))
        {
        	data.erros.gerarErro("Descrição Inválida. Deve ser preenchida.");
        }
        // Equal dates are allowed; only an end date before the start date is rejected.
        if (data.getData_fim().before(data.getData_inicio()))
		{
			data.erros.gerarErro("Data Final dever maior ou igual a Data Inicial.");
		}
        // The condition code must exist in PARC_CONDICAO, and it passes through the connection's
        // toString before being joined into the query.
        rst = getRecordSet("select codigo from PARC_CONDICAO where codigo = "+getConexao().toString(data.getCondicao()));
    	if (!rst.next()) data.erros.gerarErro("Condição não está cadastrada.");
        rst.close();
        if (data.getTipo() < 1 || data.getTipo() > 2)
        {
        	data.erros.gerarErro("Tipo Inválido. Deve ser 1 ou 2.");
        }
        if (data.getNroparcelas() < 1)
        {
        	data.erros.gerarErro("Numero de Parcelas Inválido. Deve ser maior que Zero.");
        }
        if (data.getDesconto() < 0.00)
        {
        	data.erros.gerarErro("Desconto Inválido. Deve ser maior ou igual a Zero.");
        }
        // Together with the check above, this accepts discounts from 0 inclusive up to but not
        // including 100: for example, 99.99 passes and 100.00 fails.
        if (data.getDesconto() >= 100.00)
        {
        	data.erros.gerarErro("Desconto Inválido. Deve ser menor que 100%.");
        }
        if (data.getPrioridade() < 0)
        {
        	data.erros.gerarErro("Prioridade Inválida. Deve ser maior ou igual a Zero.");
        }
        if (data.getSituacao() < 0)
        {
        	data.erros.gerarErro("Situação Inválida. Deve ser maior ou igual a Zero.");
        }
    }
	private boolean existe(int codigo)
    {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(tabela);
    	objSqlCreator.addCampo("CODIGO",toString(codigo),true);
    	retorno = objSqlCreator.getExiste(getConexao()); 
    	objSqlCreator = null;
    	return retorno;
    }
}
