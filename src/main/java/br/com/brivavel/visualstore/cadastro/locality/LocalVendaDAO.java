/*
 * Binds the generic ValidatorCRUD to table LOCAL_VENDA with a LocalVendaData object as its values.
 * save refuses an inclusion when existe() already finds the code and returns -1; otherwise it
 * defers to salvar.
 */
package br.com.brivavel.visualstore.cadastro.locality;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class LocalVendaDAO extends ValidatorCRUD{

	
	private LocalVendaData localVendaData;
	
	public LocalVendaDAO(Conexao con){
		localVendaData = new LocalVendaData();
		setConexao(con);
		setUsuario(con.getUsuario());
		tabela = "LOCAL_VENDA";
		objeto = "localvenda";
		
		values = localVendaData;
	}

	public void initValues(){
		// After setData replaces the data object, this points values at the new one, since setData
		// alone changes only localVendaData.
		values = localVendaData;
	}

	public int save() {
		localVendaData.getErros().inicializar();
		if (localVendaData.isInclusao()){
			if (existe()){
				localVendaData.erros.gerarErro("Código não disponível.");
				localVendaData.setInclusao();
				return -1;
			}
			localVendaData.setInclusao();
		}
		return super.salvar();
	}
	
	public void edit(int id) {
		this.localVendaData.setId(id);
		this.editar();
	}

	public LocalVendaData getData() {
		return localVendaData;
	}

	public void setData(LocalVendaData data) {
		this.localVendaData = data;
	}

}
