/*
 * Loads, saves, deletes and checks rows of TOUCH_FINALIZ through the inherited ValidatorCRUD
 * operations, with data registered as the base class's values. Each keyed method sets the code on
 * data before calling the matching inherited method, which then works on that record.
 */
package br.com.brivavel.visualstore.cadastro.touchfinaliz;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TouchFinaliz extends ValidatorCRUD {
	public String path = "c:/visualstore/vmix/pictures/";
	public TouchFinalizData data = new TouchFinalizData();
	
	public TouchFinaliz(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		tabela = "TOUCH_FINALIZ";
		objeto = "Parâmetros de finalizadora pdv touch ";
	}

	public void initValues() {
		// Reassigning values keeps the base class working on the new object; without it, it would
		// keep acting on the old one.
		data = new TouchFinalizData();
		super.values = data;				
	}
	
	@Override
	public void incluir() {
		//INCLUI UMA NOVA FINALIZADORA
		super.incluir();
	}
	
	public void editar(int codfinalizadora) {
		//CARREGA A FINALIZADORA
		data.setCodigo(codfinalizadora);
		super.editar();
	}

	@Override
	public int salvar() {
		//SALVA A FINALIZADORA
		return super.salvar();
	}

	public void excluir(int codfinalizadora) {
		//EXCLUI A FINALIZADORA
		data.setCodigo(codfinalizadora);
		super.excluir();
	}

	public boolean existe(int codfinalizadora) {
		//EXISTE A FINALIZADORA SELECIONADA
		data.setCodigo(codfinalizadora);
		return super.existe();
	}

}
