package br.com.brivavel.visualstore.cadastro.cupdesc.processo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * CADASTRO DE PROCESSO DE GERAÇÃO DO CUPOM DE DESCONTO
 */
public class ProcessoCupdesc extends ValidatorCRUD {

	/** Objeto para manupulacao dos dados de forma facil e segura */
	public ProcessoCupdescData data = new ProcessoCupdescData();
	/**
	 * Process states written to CUPDESC_PROCESSO.SITUACAO by atualizaSituacao.
	 */
	public static final short NAO_GERADO = 0;
	public static final short EM_GERACAO = 1;
	public static final short GERADO = 2;

	/**
	 * Construtor da classe. Necessario conexao e usuario para utilizar a classe
	 * @param banco Conexao com o banco de dados
	 * @param usuario Indica o usuario que acessou a funcao para ser gravado nos dados
	 */
	public ProcessoCupdesc(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "CUPDESC_PROCESSO";
		this.objeto = "geração de cupom";
	}

	/**
	 * Limpa o conteúdo da classe
	 */
	public void initValues() {
		data = new ProcessoCupdescData();
		values = data;
	}

	/**
	 * Chama a função de inclusão da classe
	 */
	@Override
	public void incluir() {
		super.incluir();
	}

	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
	}

	@Override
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

	/**
	 * FORMULA PARA GERAÇÃO DO ID<br>
	 * Quantidade de dias desde 01/03/2013 até a data atual,<br>
	 * seguida de "9999",<br>
	 * seguida do sequencial com 7 dígitos,<br>
	 * seguida do dígito do módulo 11 calculado sobre o que veio antes.<br>
	 * @param sequencia Sequencia para pegar os sete dígitos do sequencial
	 * @return ID do cupom
	 */
	public String geraId(int sequencia) {
		String retorno = "";
		// Days since 01/03/2013 form the prefix, so the ID length grows as the day count gains
		// digits.
		retorno = String.valueOf((int) UtilDate.getDiferencaEntreDatas(UtilDate.strToDate("01/03/2013", "dd/MM/yyyy"), UtilDate.now(), (byte) 5));
		retorno += "9999";
		// Sequences above 9999999 do not fit in seven digits and make the ID longer.
		retorno += Funcoes.format(sequencia, "0000000");
		// The check digit covers the whole prefix, so it must be appended last.
		retorno += AutomacaoAuxiliar.calculaMod11(retorno);
		return retorno;
	}

	/**
	 * Calcula os dígitos de verificação da campanha.<br>
	 * Primeiro dígito: módulo 11 da campanha com 8 dígitos.<br>
	 * Segundo dígito: módulo 11 da campanha com 8 dígitos seguida do valor em centavos com 11 dígitos.<br>
	 * @param campanha id da campanha
	 * @param valor valor do cupom
	 * @return primeiro dígito * 10 + segundo dígito
	 */
	public static int geraDigito(int campanha, double valor) {
		int a = 0;
		int b = 0;
		a = AutomacaoAuxiliar.calculaMod11(Funcoes.format(campanha, "00000000"));
		// Valor times 100 gives centavos; 12.50 becomes 1250, padded to 00000001250.
		b = AutomacaoAuxiliar.calculaMod11(Funcoes.format(campanha, "00000000") + Funcoes.format(valor * 100, "00000000000"));
		// Two digits in one int: a=3, b=7 gives 37.
		return a * 10 + b;
	}

	/**
	 * Gerar cupons de acordo com a quantidade e a campanha.
	 * @param qtde Quantidade de cupons que serão gerados.
	 * @param campanha Código de identificação da campanha que está vinculado os
	 * cupons.
	 */
	public void gerarCupons(int qtde, int campanha) {
		data.erros.inicializar();
		SQLCreator sql = null;
		String id = "";
		// Campaign and value come from data, not from the campanha argument.
		int digito_campanha = geraDigito(data.getCampanha(), data.getValor());
		int retorno = 0;
		Sistema.log.write("INICIANDO GERAÇÃO DE CUPONS");

		// INICIALIZANDO O ULTIMO NUMERO SEQUENCIAL
		if (getQuantidadeDia() == 0) {
			sql = new SQLCreator("CUPDESC_CAMPANHA");
			// This update has no condition, so it touches every campaign row.
			sql.addCampo("NRO_ULTI_CUPOM", super.getConexao().toString(0));
			Sistema.log.write("ATUALIZANDO ULTIMO CUPOM PARA 0:");
			Sistema.log.write(sql.getUpdate());
			retorno = super.executeSQL(sql.getUpdate());
			if (retorno <= 0) {
				data.erros.gerarErro("Erro de atualização no campo NRO_ULTI_CUPOM para 0 na tabela CUPDESC_CAMPANHA.");
				sql = null;
				return;
			}
			retorno = 0;
		} else {
			Sistema.log.write("NÃO É PRECISO ATUALIZAR ULTIMO CUPOM");
		}

		// The maximum over all campaigns is read, matching the reset above, which also spans every
		// row.
		int sequencia = getUltimaSequencia(campanha);

		sql = new SQLCreator("CUPDESC_CAMPANHA");
		// The whole range is reserved before inserting; 100 existing and qtde 50 stores 150, and
		// the loop uses 101 to 150.
		sql.addCampo("NRO_ULTI_CUPOM", super.getConexao().toString(sequencia + qtde));
		retorno = super.executeSQL(sql.getUpdate());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização no campo NRO_ULTI_CUPOM da tabela CUPDESC_CAMPANHA.");
			sql = null;
			return;
		}
		retorno = 0;

		// CONSIDERO O CUPOM EM GERAÇÃO
		atualizaSituacao(EM_GERACAO);
		atualizaDataHoraGeracao();

		// GERANDO CUPOMS
		for (int i = 0; i < qtde; i++) {
			sequencia++;
			id = geraId(sequencia);
			sql = new SQLCreator("CUPDESC_CUPOM");
			sql.addCampo("ID", super.getConexao().toString(id));
			// SALDO INICIAL DO CUPDESC
			sql.addCampo("VALOR", super.getConexao().toString(data.getValor()));
			// CONSIDERO O CUPDESC COMO GERADO, MAS NÃO-LIBERADO
			sql.addCampo("SITUACAO", super.getConexao().toString(9));
			// PERIODO DE USO DO CUPDESC
			sql.addCampo("DATAINICIOUSO", super.getConexao().toString(data.getDatainicial()));
			sql.addCampo("DATAVALIDADE", super.getConexao().toString(data.getDatafinal()));
			// SALDO INICIAL DO CUPDESC
			sql.addCampo("VALORGERADO", super.getConexao().toString(data.getValor()));
			// CAMPANHA
			sql.addCampo("CAMPANHA", super.getConexao().toString(data.getCampanha()));
			// CRIAÇAO ORIGEM (4 - LOTE)
			sql.addCampo("CRIACAO_ORIGEM", super.getConexao().toString(4));
			// CRIAÇAO USUARIO
			sql.addCampo("CRIACAO_USUARIO", super.getConexao().toString(data.getUsuario()));
			// CRIACAO DATA
			sql.addCampo("CRIACAO_DATA", super.getConexao().toString(data.getData()));
			// CRIAÇAO LOJA (SE NÃO FOI CRIADO NUMA LOJA, DEVE FICAR 0)
			sql.addCampo("CRIACAO_LOJA", super.getConexao().toString(0));
			// CRIACAO PDV (SE NÃO FOI CRIADO NUMA PDV, DEVE FICAR 0)
			sql.addCampo("CRIACAO_PDV", super.getConexao().toString(0));
			// CRIAÇAO CUPOM (SE NÃO FOI CRIADO A PARTIR DE UM CUPOM, DEVE FICAR 0)
			sql.addCampo("CRIACAO_CUPOM", super.getConexao().toString(0));
			// ENCERRAMENTO ORIGEM
			sql.addCampo("USO_ORIGEM", super.getConexao().toString(0));
			// ENCERRAMENTO USUARIO
			sql.addCampo("USO_USUARIO", super.getConexao().toString(0));
			// ENCERRAMENTO DATA
			sql.addCampo("USO_DATA", super.getConexao().toString(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")));
			// ENCERRAMENTO LOJA
			sql.addCampo("USO_LOJA", super.getConexao().toString(0));
			// ENCERRAMENTO PDV
			sql.addCampo("USO_PDV", super.getConexao().toString(0));
			// ENCERRAMENTO CUPOM
			sql.addCampo("USO_CUPOM", super.getConexao().toString(0));
			// CANCELAMENTO USUARIO
			sql.addCampo("CANCEL_USUARIO", super.getConexao().toString(0));
			// CANCELAMENTO DATA
			sql.addCampo("CANCEL_DATA", super.getConexao().toString(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")));
			// CODIGO DO PROCESSO QUE FOI CRIADO ELE
			sql.addCampo("PROCESSO", super.getConexao().toString(data.getCodigo()));
			sql.addCampo("DIGITO_CAMPANHA", super.getConexao().toString(digito_campanha));
			retorno = super.executeSQL(sql.getInsert());
			if (retorno <= 0) {
				data.erros.gerarErro("Erro ao incluir cupom referente ao processo " + data.getCodigo() + ".");
				sql = null;
				return;
			}
		}
		retorno = 0;
		// Every cupom of this process is released, including any from an earlier run under the
		// same code.
		retorno = super.executeSQL("UPDATE CUPDESC_CUPOM set SITUACAO = 1 WHERE PROCESSO = " + data.getCodigo());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao atualizar situação dos cupons gerados gerados referentes ao processo " + data.getCodigo() + ".");
			sql = null;
			return;
		}

		Sistema.log.write("-- GERAÇÃO FINALIZADA --");
		atualizaSituacao(GERADO);
	}

	/**
	 * Função que seleciona o último código sequencial da tabela de campanha.
	 * @param codigo não utilizado; é lido o maior valor de toda a tabela.
	 * @return último código sequencial
	 */
	public int getUltimaSequencia(int codigo) {
		int retorno = 0;
		IRecordSet rst = null;
		try {
			SQLCreator sql = new SQLCreator("CUPDESC_CAMPANHA");
			sql.addCampo("MAX(NRO_ULTI_CUPOM)", "NRO_ULTI_CUPOM");
			rst = super.getConexao().getRecordSet(sql.getSelect());
			if (rst.next()) {
				retorno = rst.getInt("NRO_ULTI_CUPOM");
			}
			sql = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		rst.close();
		return retorno;
	}

	/**
	 * Pega a quantidade de cupons gerada do dia atual.
	 * @return int com referente a quantidade de códigos gerados no dia atual.
	 */
	public int getQuantidadeDia() {
		int retorno = 0;
		IRecordSet rst = null;
		try {
			Date hoje = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.format(hoje);

			SQLCreator sql = new SQLCreator("CUPDESC_CUPOM");
			sql.addCampo("COUNT(id)", "QTD_ID");
			// The range is strict on both ends, so only rows whose date is today are counted.
			sql.addCampo("CAST(CRIACAO_DATA AS DATE)", super.getConexao().toString(UtilDate.addDiasData(UtilDate.getDateZeroHMSM(hoje), -1)), true, ">");
			sql.addCampo("CAST(CRIACAO_DATA AS DATE)", super.getConexao().toString(UtilDate.addDiasData(UtilDate.getDateZeroHMSM(hoje), 1)), true, "<");
			rst = super.getConexao().getRecordSet(sql.getSelect());
			Sistema.log.write("====================================");
			Sistema.log.write("VERIFICAÇÃO DE GERAÇÃO NO DIA ATUAL");
			Sistema.log.write(sql.getSelect());
			if (rst.next()) {
				retorno = rst.getInt("QTD_ID");
			}
			Sistema.log.write("QUANTIDADE DE CUPONS NO DIA ATUAL: " + retorno);
			Sistema.log.write("====================================");
			sql = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rst != null) {
				rst.close();
			}
		}
		return retorno;
	}

	/**
	 * Atualiza a situação do processo.
	 * @param situacao nova situação do processo
	 */
	public void atualizaSituacao(int situacao) {
		int retorno = 0;
		try {
			SQLCreator sql = new SQLCreator("CUPDESC_PROCESSO");
			sql.addCampo("SITUACAO", super.getConexao().toString(situacao));
			sql.addCampo("CODIGO", super.getConexao().toString(data.getCodigo()), true);
			retorno = super.executeSQL(sql.getUpdate());
			if (retorno <= 0) {
				data.erros.gerarErro("Erro ao atualizar situação do processo " + data.getCodigo() + ".");
				sql = null;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Atualiza a data e hora de geração de cupons.
	 */
	public void atualizaDataHoraGeracao() {
		int retorno = 0;
		try {
			SQLCreator sql = new SQLCreator("CUPDESC_PROCESSO");
			sql.addCampo("DATA", super.getConexao().toString(UtilDate.now()));
			sql.addCampo("HORA", super.getConexao().toString(UtilDate.format(UtilDate.now(), "HH:mm:ss")));
			sql.addCampo("CODIGO", super.getConexao().toString(data.getCodigo()), true);
			retorno = super.executeSQL(sql.getUpdate());
			if (retorno <= 0) {
				data.erros.gerarErro("Erro ao atualizar data e hora de geração dos cupons referente ao processo " + data.getCodigo() + ".");
				sql = null;
				return;
			}
			// In-memory date and hour are set only after the database update succeeds.
			data.setData(UtilDate.now());
			data.setHora(UtilDate.format(UtilDate.now(), "HH:mm:ss"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
