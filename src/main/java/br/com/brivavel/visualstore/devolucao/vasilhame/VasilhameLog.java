/*
 * Writes and removes log records in table VASILHAME through the inherited CRUD, with the fields
 * held in VasilhameLogData; excluir replaces the inherited delete with one built from the store
 * and the header number.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class VasilhameLog extends ValidatorCRUD {
	public VasilhameLogData data;
	public VasilhameLog(Conexao conexao,int usuario){
		setConexao(conexao);
		initValues();
	}
	public void initValues() {
		data = new VasilhameLogData();
		this.values = data;
		this.tabela = "VASILHAME";
		this.objeto = "OBJETO_VASILHAME_LOG";
	}
	@Override
	public int salvar(){
		return super.salvar();
	}
	@Override
	public int excluir(){
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("LOJA", getConexao().toString(data.getLoja()),true);
		sql.addCampo("NUM_CUPOM", getConexao().toString(data.getNumCapa()),true);
		// Both cupom columns are matched against the header number, and NSU is matched against 0.
		sql.addCampo("EVENTO_CUPOM", getConexao().toString(data.getNumCapa()),true);
		sql.addCampo("NSU", getConexao().toString(0),true);
		
		return getConexao().executeSQL(sql.getDelete());
	}
}
