/*
 * Reads and writes the log rows of returns in table DEVOL_LOG, using DevolLogData as the record
 * passed to the parent CRUD.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.log;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class DevolLog extends ValidatorCRUD
{

    public DevolLogData data = new DevolLogData();

    public DevolLog(Conexao con)
    {
	this.setConexao(con);
	tabela = "DEVOL_LOG";
	objeto = "Devolução Log";
	values = data;
    }
    
    /**
     * Replaces data and rebinds values so both keep pointing at the same new record.
     */
    public void initValues()
    {
        data = new DevolLogData();
        values = data;
    }

    @Override
    public void incluir()
    {
	super.incluir();
    }

    @Override
    public int salvar()
    {
	return super.salvar();
    }


}
