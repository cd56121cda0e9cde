/*
 * Keeps which TEF network is assigned to each installment number from 1 to 48, stored in
 * PARC_PLANO_REDETEF and held in a RedeData array. editar loads the array and the list of network
 * labels. salvar rewrites the table from the array and then mirrors the same rows into a separate
 * Mdb connection. salvar writes whatever the array holds, so the array should be loaded or set
 * before it runs.
 */
package br.com.brivavel.visualstore.parcelamento.redes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.sql.SQLException;

public class Rede extends Base 
{
	private String tabelaparc = "PARC_PLANO_REDETEF";
	public RedeData data = new RedeData();
	public Rede(Conexao banco,int usuario)
	{
		super();
		setConexao(banco);
		setUsuario(usuario);
	}
	public boolean editar()
	{
		// Reset first so that installments with no row in the table read as network 0 instead of
		// keeping values from an earlier load.
		for(int x = 1; x <= 48; x++)
		{
			data.setRedeTEF(x,0);
		}
		IRecordSet rst = getRecordSet("SELECT * FROM " + tabelaparc);
		while(rst.next())
		{
			// NROPARCELA is used directly as the array index, so a value outside 0..48 throws
			// ArrayIndexOutOfBoundsException.
			data.setRedeTEF(rst.getInt("NROPARCELA"),rst.getInt("REDE"));
		}
		rst.close();rst=null;
		data.setEdicao();
		carregarTiposTEF();
		return true;
	}
	public void salvar()
	{
		SQLCreator objSqlCreator = new SQLCreator(tabelaparc);
		executeSQL(objSqlCreator.getDelete());
    	for(int x = 1; x <= 48; x++)
    	{
    		objSqlCreator.initialize();
        	objSqlCreator.addCampo("NROPARCELA",toString(x),true);
        	objSqlCreator.addCampo("REDE",toString(data.getRedeTEF(x)));
        	executeSQL(objSqlCreator.getInsert());
    	}
    	objSqlCreator = null;
    	updatemdb();
	}
	private void carregarTiposTEF()
    {
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM PARC_REDETEF ORDER BY CODIGO ASC");
        while(rst.next())
        {
            // Rows arrive ordered by CODIGO and go into a LinkedHashMap, so the labels keep
            // ascending code order.
            data.setTipoRedeTEF(rst.getInt("CODIGO"), Funcoes.format(rst.getInt("CODIGO"), "0000") + "-" +rst.getString("DESCRICAO"));
        }
        rst.close();
    }
	private void updatemdb()
    {
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
        // A null connection is reported through data.erros and the mirror step is skipped, but the
        // main table has already been rewritten by salvar.
        if (ConexaoMdbParam == null)
        {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }
        try
        {
        	SQLCreator objSqlCreator = new SQLCreator(tabelaparc);
        	for(int x = 1; x <= 48; x++)
        	{
        		objSqlCreator.initialize();
            	objSqlCreator.addCampo("NROPARCELA",toString(x),true);
            	objSqlCreator.addCampo("REDE",toString(data.getRedeTEF(x)));
            	// For each installment, getExiste on the key field picks update or insert, so rows
            	// already in the Mdb are overwritten and not duplicated.
            	if (objSqlCreator.getExiste(ConexaoMdbParam))
            	{
            		ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
            	}
            	else
            	{
            		ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
            	}
        	}
        }
        catch (Exception e)
        {
        	Sistema.log.write("Erro na atualizacao de Parc_Condicao");
            e.printStackTrace();
        }
        // The close is in its own try block, so it still runs after a failure inside the loop.
        try
        {
            ConexaoMdbParam.close();
        }
        catch (SQLException e)
        {
        	Sistema.log.write("Erro no fechamento de Parc_Condicao");
            e.printStackTrace();
        }
    }
}
