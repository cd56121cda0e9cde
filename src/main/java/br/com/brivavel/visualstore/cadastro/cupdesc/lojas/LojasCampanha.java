package br.com.brivavel.visualstore.cadastro.cupdesc.lojas;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

/**
 * LOJAS HABILITADAS PARA A CAMPANHA
 */
public class LojasCampanha extends ValidatorCRUD {

	/** Objeto para manupulacao dos dados de forma facil e segura */
	public LojasCampanhaData data = new LojasCampanhaData();

	/**
	 * Construtor da classe. Necessario conexao e usuario para utilizar a classe
	 * @param banco Conexao com o banco de dados
	 * @param usuario Indica o usuario que acessou a funcao para ser gravado nos dados
	 */
	public LojasCampanha(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "CUPDESC_LOJA";
		this.objeto = "Lojas da campanha";
	}

	/**
	 * Limpa o conteúdo da classe
	 */
	public void initValues() {
		data = new LojasCampanhaData();
		values = data;
	}

	/**
	 * Chama a função de inclusão da classe
	 */
	@Override
	public void incluir() {
		super.incluir();
	}

	/**
	 * Localiza cupom pelo código e Loja
	 * @param codigo Código do cupom.
	 * @param loja Código da Loja.
	 */
	public void editar(int codigo, int loja) {
		data.setCodigo(codigo);
		data.setLoja(loja);
		super.editar();
	}

	/**
	 * Implementa a função de salvar da classe Validator, para salvar o cadastro de lojas da campanha de cupons de desconto.
	 * @return Inteiro referente ao numero de inclusoes/modificacoes realizadas no banco.
	 */
	@Override
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		beginTrans();
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		// Only CODIGO is flagged as a condition; LOJA is a plain value column for the insert.
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()));

		if (existe(data.getCodigo(), data.getLoja())) {
			data.erros.gerarErro("Loja já cadastrada.");
			roolbackTrans();
			return 0;
		}

		retorno = executeSQL(objSqlCreator.getInsert());
		// Zero or fewer affected rows counts as a failure; commit and edit mode only happen on
		// success.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			roolbackTrans();
		} else {
			// After a successful insert the data is switched to edit mode, so a later save is
			// treated as an update.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Implementa a função de excluir, para deletar o cadastro de cupons de desconto.
	 * @param codigo Código do cupom.
	 * @param loja Código da Loja.
	 */
	public void excluir(int codigo, int loja) {
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		objSqlCreator.addCampo("LOJA", getConexao().toString(loja), true);
		executeSQL(objSqlCreator.getDelete());
	}

	/**
	 * Verifica se a loja existe
	 * @param codigo Código do cupom.
	 * @param loja Código da Loja.
	 * @return Indica se a loja existe.
	 */
	public boolean existe(int codigo, int loja) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		// Both code and store take part in the lookup, so the same store may be linked to many
		// cupons.
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deleta o cadastro de todas as lojas referente ao cupom
	 * @param codigo Código do cupom
	 */
	public void deletaTodasLojas(int codigo) {
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		executeSQL(objSqlCreator.getDelete());
	}

	/**
	 * Verifica se existe um cadastro de todas as lojas
	 * @param codigo Código do cupom
	 * @return boolean que identifica se existe ou não o cadastro
	 */
	public boolean existeTodasLojas(int codigo) {
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		// Loja 9999 is the marker row meaning all stores are enabled for the cupom.
		objSqlCreator.addCampo("LOJA");
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		objSqlCreator.addCampo("LOJA", getConexao().toString(9999), true);
		return objSqlCreator.getExiste(getConexao());
	}

	/**
	 * Função para buscar a descrição da descrição na tabela LOJAS.
	 * @param codigo código da loja
	 * @return String com a descrição da loja.
	 */
	public String getDescLoja(int codigo) {
		String descLoja = "";
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("RAZAOSOCIAL");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			descLoja = rst.getString("RAZAOSOCIAL");
		} else {
			// 9999 has no row in LOJAS, so it gets its own description instead of "Loja
			// inexistente".
			if (codigo == 9999) {
				descLoja = "Todas as lojas";
			} else {
				descLoja = "Loja inexistente";
			}
		}
		rst.close();
		return descLoja;
	}

	/**
	 * Função para buscar a descrição da profissão do cadastro de profissões.
	 * @param codigo código da profissão.
	 * @return String com a descrição da profissão.
	 */
	public String getProfissao(int codigo) {
		String descProf = "";
		SQLCreator sql = new SQLCreator("CST_PROFISSOES");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", getConexao().toString(codigo), true);
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) {
			descProf = rst.getString("DESCRICAO");
		} else {
			descProf = "Profissão não cadastrada";
		}
		rst.close();
		return descProf;
	}
}
