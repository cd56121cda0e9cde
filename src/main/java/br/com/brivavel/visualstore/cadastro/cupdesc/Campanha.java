/*
 * Maintains discount coupon campaigns in CUPDESC_CAMPANHA through ValidatorCRUD, with data bound
 * as the base class values. The wrappers that take a code set it on data before delegating, since
 * the base methods take no key. desativar, ativar and atualiza_cancelamento write single columns
 * straight to the table and then mirror them in data. isVinculadoCupom looks for coupons of a
 * campaign in CUPDESC_CUPOM.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Campanha extends ValidatorCRUD{
	public CampanhaData data = new CampanhaData();

	public Campanha(Conexao banco, int usuario){
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "CUPDESC_CAMPANHA";
		this.objeto = "Manutenção de campanha";
	}
	
	/**
	 * Rebinding values keeps the base class and data on the same new object.
	 */
	public void initValues() {
		data = new CampanhaData();
		values = data;
	}
	
	public void incluir() {
		super.incluir();
	}
	
	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
	}
	
	public int salvar() {
		return super.salvar();
	}
	
	public void excluir(int codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}
	
	public boolean existe(int codigo) {
		data.setCodigo(codigo);
		return super.existe();
	}

	// situacao 9 = desativada
	public void desativar(int codigo){
		// Bypasses salvar and its validation. The update count is ignored, so data shows 9 even if
		// no row matched.
		SQLCreator objSCreator = new SQLCreator(tabela);
		objSCreator.addCampo("SITUACAO",super.getConexao().toString(String.valueOf(9)));
		objSCreator.addCampo("CODIGO",super.getConexao().toString(codigo),true);
		executeSQL(objSCreator.getUpdate());
		objSCreator = null;
		data.setSituacao(9);	
	}
	
	// situacao 1 = ativa
	public void ativar(int codigo){
		SQLCreator objSCreator = new SQLCreator(tabela);
		objSCreator.addCampo("SITUACAO",super.getConexao().toString(String.valueOf(1)));
		objSCreator.addCampo("CODIGO",super.getConexao().toString(codigo),true);
		executeSQL(objSCreator.getUpdate());
		objSCreator = null;
		data.setSituacao(1);	
	}
	
	/**
	 * Records the current user and time as the cancellation, both in the table and in data.
	 */
	public void atualiza_cancelamento(int codigo){
		SQLCreator objSCreator = new SQLCreator(tabela);
		objSCreator.addCampo("CANCEL_USUARIO",super.getConexao().toString(super.getUsuario()));
		objSCreator.addCampo("CANCEL_DATA",super.getConexao().toString(UtilDate.now()));
		objSCreator.addCampo("CODIGO",super.getConexao().toString(codigo),true);
		executeSQL(objSCreator.getUpdate());
		objSCreator = null;
		data.setCancel_usuario(super.getUsuario());
		data.setCancel_data(UtilDate.now());
	}

	public boolean isVinculadoCupom(int codCampanha){
		SQLCreator sql = new SQLCreator("CUPDESC_CUPOM");
		sql.addCampo("CODIGO");
		sql.addCampo("CAMPANHA",super.getConexao().toString(codCampanha),true);
		boolean retorno = sql.getExiste(super.getConexao());
		sql = null;
		return retorno;
	}
}
