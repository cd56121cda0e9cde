package br.com.brivavel.visualstore.cadastro.cupdesc.linha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.brivavel.generico.validator.ValidatorCRUD;

/**
 * LINHAS DE IMPRESSAO NOS CUPONS DE DESCONTO
 */
public class CupomLinha extends ValidatorCRUD {

	/** Objeto para manupulacao dos dados de forma facil e segura */
	public CupomLinhaData data = new CupomLinhaData();

	/**
	 * Construtor da classe. Necessario conexao e usuario para utilizar a classe
	 * @param banco Conexao com o banco de dados
	 * @param usuario Indica o usuario que acessou a funcao para ser gravado nos dados
	 */
	public CupomLinha(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		// The base class reads and writes through this reference, so it must point at the same
		// object as data.
		super.values = data;
		this.tabela = "CUPDESC_LINHA";
		this.objeto = "Linha adicionais no cupom";
	}

	/**
	 * Limpa o conteúdo da classe
	 */
	public void initValues() {
		data = new CupomLinhaData();
		// Rebinding data alone would leave the base class working on the old object; both
		// references are replaced together.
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
	 * Função para localizar linhas de caixa pelo código e número sequência da linha.
	 * @param codigo Código do cupom.
	 * @param sequencia Número sequência da linha do cupom.
	 */
	public void editar(int codigo, int sequencia) {
		// Codigo and sequencia form the key the base editar looks up, so they are set before the
		// call.
		data.setCodigo(codigo);
		data.setSequencia(sequencia);
		super.editar();
	}

	/**
	 * Implementa a função de salvar da classe Validator, para salvar as linhas do cadastro de cupons de desconto.
	 * @return Inteiro referente ao numero de inclusoes/modificacoes realizadas no banco.
	 */
	@Override
	public int salvar() {
		return super.salvar();
	}

	/**
	 * Implementa a função de excluir, para deletar a linha do cupom de desconto.
	 * @param codigo Codigo referente ao cupom.
	 * @param sequencia Número sequência da linha do cupom.
	 */
	public void excluir(int codigo, int sequencia) {
		data.setCodigo(codigo);
		data.setSequencia(sequencia);
		super.excluir();
	}

	/**
	 * Verifica se existe uma linha cadastrada
	 * @param codigo Codigo referente ao cupom.
	 * @param sequencia Número sequência da linha do cupom.
	 * @return Indica se existe ou não a linha no cupom.
	 */
	public boolean existe(int codigo, int sequencia) {
		data.setCodigo(codigo);
		data.setSequencia(sequencia);
		return super.existe();
	}

	/**
	 * Gera o número sequência para a nova linha do cupom de desconto.
	 * @param codigo Codigo referente ao cupom.
	 * @return Inteiro referente ao próximo número sequência para linha.
	 */
	public int geraSequencia(int codigo) {
		int ordem = 0;
		IRecordSet rst = null;
		try {

			SQLCreator objSCreator = new SQLCreator("CUPDESC_LINHA");
			// MAX over the rows of one cupom gives the highest sequence so far; the next line is
			// that value plus one.
			objSCreator.addCampo("MAX(SEQUENCIA)", "SEQUENCIA");
			objSCreator.addCampo("CODIGO", getConexao().toString(codigo), true);

			rst = super.getConexao().getRecordSet(objSCreator.getSelect());
			// An aggregate query returns a row even when the cupom has no lines, so the count
			// starts from the integer read from that row, not from the else branch.
			if (rst.next()) {
				ordem = rst.getInt("SEQUENCIA") + 1;
			} else {
				ordem = 1;
			}
			objSCreator = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the query throws before rst is assigned, rst is still null here and this close fails.
		rst.close();
		return ordem;
	}

	/**
	 * Deleta todas as linhas referente ao cupom.
	 * @param codigo Codigo referente ao cupom.
	 */
	public void deletarTodosCupoms(int codigo) {
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", getConexao().toString(codigo), true);
		executeSQL(objSqlCreator.getDelete());
	}

	/**
	 * Mostra a descrição do tipo de linha do cupom. Por exemplo, se for uma linha com ID.
	 * @param tipo Tipo de linha para mostrar a descrição.
	 * @return Descrição do tipo de linha.
	 */
	public String getDescTipoLinha(int tipo) {
		// Tipos outside 1 to 4 fall back to the NORMAL description instead of failing.
		switch (tipo) {
			case 1: return EKeyLanguage.NORMAL.getKey();
			case 2: return EKeyLanguage.TICKET_ID.getKey();
			case 3: return EKeyLanguage.VALUE.getKey();
			case 4: return EKeyLanguage.EXPIRATION.getKey();
			default: return EKeyLanguage.NORMAL.getKey();
		}
	}
}
