/*
 * Binds an EmbalagemIndustData object to the base CRUD validator for the EMBALAGEM_INDUS table. It
 * loads a record by store, product and sequence, and runs product-reference checks before the base
 * validation. The user loaded in the constructor supplies the language for one error message.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Usuario;
import br.com.maxicode.factory.Factoryi18n;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class EmbalagemIndust extends ValidatorCRUD {
	private EmbalagemIndustData data;
	private Usuario objUsuario;

	public EmbalagemIndust(Conexao conexao, int usuario) {
		super.setConexao(conexao);
		super.setUsuario(usuario);
		super.setConexaolog(conexao);
		super.setSistema(Sistema.getSistema());
		super.setTipoLog(2);
		super.tabela = "EMBALAGEM_INDUS";
		super.objeto = "Embalagem Industria";
		this.data = new EmbalagemIndustData();
		// values must be the same object as data, so initValues reassigns both together.
		super.values = this.data;
		this.objUsuario = new Usuario(conexao);
		// Loads the user from conexao.getUsuario(), not from the usuario argument; that user's
		// language id drives getTranslated.
		objUsuario.editar(conexao.getUsuario());
	}

	public void initValues() {
		this.data = new EmbalagemIndustData();
		this.values = this.data;
	}

	public EmbalagemIndustData getData() {
		return this.data;
	}

	public void editar(long produtoId, byte sequencia, int loja) {
		this.data.setLoja(loja);
		this.data.setProdutoId(produtoId);
		this.data.setSequencia(sequencia);
		super.editar();
		// When no row was found, the data switches to inclusion and keeps the three keys just set.
		if (this.data.isNone())
			this.data.setInclusao();
	}

	@Override
	public void incluir() {
		super.incluir();
		data.incluir();
	}
	
	@Override
	public void criticar() {
		isProdValid(data.getProdutoIdEnco(), this.getTranslated(EnmMsgSysi18n.INVALID_MATERIAL_CONVERSION_CODE_PRODUCT_DOES_NOT_EXIST.getKey()));
		isProdValid(data.getProdutoIdPrima(), "Código de material reserva inválido, produto não existe");
		super.criticar();
	}

	private void isProdValid(long prodId, String errorMessage) {
		// A zero id counts as not set and is skipped; otherwise an empty short description marks
		// the product as missing.
		if (prodId != 0 && AutomacaoAuxiliar.getInstance().getDescProdutoRed(prodId).isEmpty()) {
			data.getErros().gerarErro(errorMessage);
		}
	}
	
	private String getTranslated(String key) {
		return Factoryi18n.getInstance().getLanguage(objUsuario.getLanguageId()).getTranslate(key, key);
	}
}
