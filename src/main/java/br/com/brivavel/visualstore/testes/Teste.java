/*
 * A CRUD validator for table av_lista, labelled Lista, whose field values live in a TesteData that
 * is held both in data and in the inherited values field. The code-taking editar, excluir and
 * existe set the list id on data before handing off to the parent. main first does an include and
 * save, then an existence check followed by an edit or an include and a second save, and logs the
 * errors after each save.
 */
package br.com.brivavel.visualstore.testes;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

public class Teste extends ValidatorCRUD {

	public TesteData data = new TesteData();

	public Teste(Conexao banco, int usuario) {
		super();
		setConexao(banco);
		setUsuario(usuario);
		setConexaolog(Application.getInstance().getConexaoLog());
		setSistema(Sistema.getSistema());
		// values must be the same object as data so that setters called on data reach the parent's
		// operations; initValues reassigns both together for the same reason.
		this.values = data;
		super.tabela = "av_lista";
		super.objeto = "Lista";

		super.PtoSenha_Alterar = 123;
		super.PtoSenha_Excluir = 222;
		super.PtoSenha_Incluir = 111;
		super.PtoSenha_Visualizar = 999;

	}

	public void initValues() {
		data = new TesteData();
		values = data;
	}

	public void editar(int codigo) {
		data.setId_lista(codigo);
		super.editar();
	}

	public void excluir(int codigo) {
		data.setId_lista(codigo);
		super.excluir();
	}

	public boolean existe(int codigo) {
		data.setId_lista(codigo);
		return super.existe();
	}

	@Override
	public int salvar() {
		int retorno = 0;
		
		// Opens a named connection and closes it at once, before the parent save runs; no other
		// shown code uses it.
		Conexao conexao = Application.getInstance().getNovaConexao("PAULO");
		Application.getInstance().closeConexao(conexao);

		retorno = super.salvar();

		return retorno;
	}

	@Override
	public void criticar() {
		super.criticar();
	}

	public static void main(String[] args) {

		Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();

		Teste teste = new Teste(Application.getInstance()
				.getConexaoPrincipal(), 999999);
		teste.criticar();
		teste.incluir();
		teste.data.setId_lista(9);
		teste.data.setDescricao("paulo");
		teste.salvar();
		Sistema.log.write(teste.getErros().getMensagem("\n"));

		if (teste.existe(1)) {
			teste.editar();
		} else {
			teste.incluir();
		}
		teste.data.descricao = "Editou ";
		teste.salvar();
		Sistema.log.write(teste.getErros().getMensagem("\n"));
	}
}
