package br.com.brivavel.visualstore.cadastro.touchparam;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TouchParam extends ValidatorCRUD {
	public TouchParamData data = new TouchParamData();
	
	public TouchParam(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TOUCH_PARAM";
		objeto = "Parâmetros pdv touch ";
	}

	/**
	 * Replaces data and values together so the base class keeps using the current object.
	 */
	public void initValues() {
		data = new TouchParamData();
		super.values = data;				
	}
	
	@Override
	public void incluir() {
		//INCLUI UM NOVO PDV
		super.incluir();
	}
	
	/**
	 * The key must be set before super.editar, which loads by the key in data.
	 */
	public void editar(int codpdv) {
		//CARREGA O PARAMETRO DO PDV TOUCH
		data.setCodigo(codpdv);
		super.editar();
	}

	@Override
	public int salvar() {
		//SALVA O PDV
		return super.salvar();
	}

	public void excluir(int codpdv) {
		//EXCLUI O PDV
		data.setCodigo(codpdv);
		super.excluir();
	}

	public boolean existe(int codpdv) {
		//EXISTE O PDV SELECIONADO
		data.setCodigo(codpdv);
		return super.existe();
	}

}
