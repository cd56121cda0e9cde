/*
 * Stores per-store prices for a delivery fee in TAXAENTREGA_LOJA, keyed by fee code and store. SQL
 * is built directly on the connection from the public data object.
 */
package br.com.brivavel.visualstore.parametro.cadastro.taxaentrega;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public class TaxaEntregaLoja extends Base  {
	
	public TaxaEntregaLojaData data = new TaxaEntregaLojaData();
	
	public TaxaEntregaLoja (Conexao banco, int usuario) {
		super();
		setConexao(banco);
	}


	/**
	 * Stores 9999 and 999999 are both written as 999999 and inserted without the existence check.
	 * Any other store is skipped when its pair already exists, so code 3 with store 12 saved twice
	 * inserts once. Nothing is returned either way.
	 */
	public void salvar() {
		
		if (data.getLoja() == 9999 || data.getLoja() == 999999) {
			data.setLoja(999999L);
		} else {
			if (existeLoja() == true) return;
		}
		
		getConexao().executeSQL("INSERT INTO TAXAENTREGA_LOJA VALUES("+
				getConexao().toString(data.getCodigo()) + "," +
				getConexao().toString(data.getLoja()) + "," +
				getConexao().toString(data.getPreco()) + ")");	
	}
	
	public boolean existeLoja() {
		boolean retorno = false;
		String sql = "SELECT * FROM TAXAENTREGA_LOJA  WHERE LOJA = "+getConexao().toString(data.getLoja())+
		" AND CODIGO = "+getConexao().toString(data.getCodigo());
		IRecordSet rst = getConexao().getRecordSet(sql);
		if(rst.next()) {
			retorno = true;
		}
		rst.close();
		return retorno;		
	}
	
	public void excluir() {
		getConexao().executeSQL("DELETE FROM TAXAENTREGA_LOJA  WHERE CODIGO = "+getConexao().toString(data.getCodigo()) +
				" AND LOJA = " + getConexao().toString(data.getLoja()));	
	}
	
	/**
	 * Removes every store row of the current fee code, whatever data.loja holds.
	 */
	public void excluirTodas(){
		getConexao().executeSQL("DELETE FROM TAXAENTREGA_LOJA  WHERE CODIGO = "+getConexao().toString(data.getCodigo()));
	}

	
	
}
