/*
 * Manages one fiscal note record in the NOTA_MANUAL table and holds its fields in the public data
 * object, which every method reads and writes. incluir fills defaults for a new note and editar
 * loads an existing one. salvar then validates through critica, recomputes totals with
 * atualizaValorNota, signs the values and inserts or updates inside a transaction. The situacao
 * methods move a loaded note between states and save it without critica. validSignature rebuilds
 * the same signature to check a stored one, so it must stay in step with salvar.
 */
package br.com.brivavel.visualstore.cadastro.notamanual;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.notamanual.produtos.Produtos;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotaManual extends Base {

	/**
	 * Audit log bound to the same connection; written only after a successful insert or update,
	 * with the SQL that was run.
	 */
	private Log objLog;

	/**
	 * Working state shared by all instance methods, including the error list and the inclusion or
	 * edition flag that decides whether salvar inserts or updates.
	 */
	public NotaManualData data;

	// situações da nota
	public final static short SITUACAO_LANCAMENTO = 0;
	/**
	 * Notes of the NFe types go from LANCAMENTO or ERRO to ENVIADO, then to LANCADO or ERRO; other
	 * types go straight from LANCAMENTO to LANCADO.
	 */
	public final static short SITUACAO_LANCADO = 1;
	public final static short SITUACAO_ENVIADO = 2;
	public final static short SITUACAO_ERRO = 9;

	private static final String TB_NOTA_MANUAL = "NOTA_MANUAL";

	public final static byte TIPONOTA_ENTRADA = 0;
	public final static byte TIPONOTA_SAIDA = 1;
	public final static byte TIPONOTA_MANUAL = 2;
	/**
	 * The two NFe types are the only ones allowed through situacaoEnviado and situacaoErro.
	 */
	public final static byte TIPONOTA_NFe_ENTRADA = 3;
	public final static byte TIPONOTA_NFe_SAIDA = 4;

	public NotaManual(Conexao banco, LogData logData) {
		this.data = new NotaManualData();

		// The connection must be set before it is read back to build the Log on the next lines.
		super.setConexao(banco);
		super.setUsuario(logData.getUsuario());
		this.objLog = new Log(super.getConexao(), logData);
	}

	public void incluir() {
		// Clears errors from any earlier call, so callers check data.erros only for this
		// operation.
		this.data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.NOTAMANUAL_INCLUIR)) {
			this.data.erros.gerarErro("21115 - Sem Permissão");
			return;
		}

		// Code 0 makes salvar pick the next sequential code for the store when the note is first
		// saved.
		this.data.setCodigo(0);
		this.data.setValorProdutos(0);
		this.data.setValorFinal(0);
		this.data.setDesconto(0);
		this.data.setAcrescimo(0);
		this.data.setObservacao("");
		this.data.setSituacao(SITUACAO_LANCAMENTO);
		this.data.setClienteCodigo(0);
		this.data.setClienteCpfCnpj("99.999.999/0001-91");
		this.data.setClienteNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
		this.data.setClienteEndereco("RUA EXEMPLO");
		this.data.setClienteBairro("ALPHAVILLE");
		this.data.setClienteCidade("BARUERI");
		this.data.setClienteUF("SP");
		this.data.setClienteEmail("");
		this.data.setClienteInscEst("0");
		this.data.setClienteEndNumero("100");
		this.data.setClienteCep("00000-000");
		this.data.setClienteFone("");
		this.data.setClienteCodMunicipio(3505708);
		this.data.setLoja(0);
		this.data.setNumeroNota(0);
		this.data.setSerie("");
		this.data.setDataInclusao(new Date());
		// Defaults to an entry note in LANCAMENTO; callers overwrite these placeholder values
		// before saving.
		this.data.setTiponota(TIPONOTA_ENTRADA);
		this.data.setValorIcms(0);
		this.data.setNfeChave("");
		this.data.setNfeVersao("");
		this.data.setNfeProtRec("");

		// Marks the data as an inclusion, so salvar runs the inclusion checks and issues an
		// INSERT.
		this.data.setInclusao();
	}

	public boolean editar(long pCodigo) {
		this.data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.NOTAMANUAL_VISUALIZAR)) {// Permissão para edição
			this.data.erros.gerarErro("21114 - Sem Permissão");
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
		IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());

		if (!rst.next()) {
			rst.close();
			this.data.erros.gerarErro("Nota Fiscal não cadastrada.");
			return false;
		}

		// ValorProdutos and ValorFinal are not read from the row; atualizaValorNota below
		// recomputes them from the note's products.
		this.data.setCodigo(rst.getLong("Codigo"));
		this.data.setDesconto(rst.getFloat("Desconto"));
		this.data.setAcrescimo(rst.getFloat("Acrescimo"));
		this.data.setObservacao(rst.getString("Observacao"));
		this.data.setSituacao(rst.getShort("Situacao"));
		this.data.setClienteCodigo(rst.getInt("Cliente_Codigo"));
		this.data.setClienteCpfCnpj(rst.getString("Cliente_Cpf_Cnpj"));
		this.data.setClienteNome(rst.getString("Cliente_Nome"));
		this.data.setClienteEndereco(rst.getString("Cliente_Endereco"));
		this.data.setClienteBairro(rst.getString("Cliente_Bairro"));
		this.data.setClienteCidade(rst.getString("Cliente_Cidade"));
		this.data.setClienteUF(rst.getString("Cliente_UF"));
		this.data.setLoja(rst.getInt("LOJA"));
		this.data.setNumeroNota(rst.getInt("NOTA"));
		this.data.setSerie(rst.getString("SERIE"));
		this.data.setDataInclusao(rst.getDate("Data"));
		this.data.setTiponota(rst.getByte("TipoNota"));
		this.data.setClienteEmail(rst.getString("CLIENTE_EMAIL"));
		this.data.setClienteInscEst(rst.getString("CLIENTE_INSCEST"));
		this.data.setClienteEndNumero(rst.getString("CLIENTE_END_NUM"));
		this.data.setClienteCodMunicipio(rst.getInt("CLIENTE_CODMUNIC"));
		this.data.setClienteCep(rst.getString("CLIENTE_CEP"));
		this.data.setClienteFone(rst.getString("CLIENTE_FONE"));
		this.data.setValorIcms(rst.getFloat("VALORICMS"));
		this.data.setNfeChave(rst.getString("NFE_CHAVE"));
		this.data.setNfeProtRec(rst.getString("NFE_PROTCREC"));
		this.data.setNfeVersao(rst.getString("NFE_VERSAO"));
		this.data.setAssina(rst.getString("ASSINA"));

		// Runs while the record set is still open; it only needs the code just loaded.
		atualizaValorNota();

		rst.close();
		rst = null;

		// From here salvar issues an UPDATE and critica applies the edit rules.
		this.data.setEdicao();

		objSqlCreator=null;
		return true;
	}

	public int salvar() {
		return salvar(false);
	}

	/**
	 * Próximo código livre na faixa da loja: loja * 1000000000 + sequencial.
	 */
	private long getCodigoSequencial(int idLoja) {
		// Example for store 3: the range is 3000000000 to 3999999999; with no rows the result is
		// 3000000001, and with a highest code of 3000000042 it is 3000000043.
		int minSeq = 1000000000;
		int maxSeq = 999999999;
		SQLCreator sql = new SQLCreator(TB_NOTA_MANUAL);
		sql.addCampo("max(CODIGO) as CODIGO");
		// The long cast keeps store numbers above 2 from overflowing int when multiplied.
		sql.addCampo("CODIGO", toString(((long) idLoja * minSeq)), true, ">=");
		sql.addCampo("CODIGO", toString(((long) idLoja * minSeq) + maxSeq), true, "<=");
		IRecordSet rst = getRecordSet(sql.getSelect());
		long retorno = (((long) idLoja * minSeq) + 1);
		if (rst.next()) {
			// An empty range yields a MAX of null, read here as 0, so the default first code is
			// kept.
			if (rst.getLong("CODIGO") > 0) {
				retorno = rst.getLong("CODIGO") + 1;
			}
		}
		rst.close();
		return retorno;
	}

	/**
	 * @param interno quando true, grava sem executar a crítica
	 */
	private int salvar(boolean interno) {
		int retorno = 0;

		this.data.erros.inicializar();

		// Every return path below ends with a rollback or a commit of this transaction.
		super.beginTrans();

		// Codes are assigned only to new notes that do not already carry one.
		if (this.data.isInclusao() && this.data.getCodigo() <= 0) {
			this.data.setCodigo(getCodigoSequencial(this.data.getLoja()));
		}

		if (this.data.isEdicao() && !super.permissao(Pontos_Senha.NOTAMANUAL_ALTERAR)) {
			this.data.erros.gerarErro("21116 - Sem Permissão");
		}

		// Stops before critica, whose own inicializar would otherwise clear this permission error.
		if (this.data.erros.getErro()) {
			super.roolbackTrans();
			return 0;
		}

		// The state-change methods pass true: critica's edit rule would reject them, because it
		// accepts only notes stored in LANCAMENTO or ERRO.
		if (!interno) {
			critica();
		}
			// Totals are recomputed on every save, internal or not, so the stored ValorFinal and
			// the signature match the current products.
			atualizaValorNota();

			if (this.data.erros.getErro()) {
				super.roolbackTrans();
				return retorno;
			}

			SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL);
			objSqlCreator.addCampo("Codigo", toString(this.data.getCodigo()), true);
			// Number, series and store are written only on insert, so an edit never changes them.
			if (this.data.isInclusao()) {
				objSqlCreator.addCampo("NOTA", toString(this.data.getNumeroNota()));
				objSqlCreator.addCampo("SERIE", toString(this.data.getSerie()));
				objSqlCreator.addCampo("LOJA", toString(this.data.getLoja()));
			}
			objSqlCreator.addCampo("Data", toString(this.data.getDataInclusao()));
			objSqlCreator.addCampo("ValorProdutos", toString(this.data.getValorProdutos()));
			objSqlCreator.addCampo("ValorFinal", toString(this.data.getValorFinal()));
			objSqlCreator.addCampo("Desconto", toString(this.data.getDesconto()));
			objSqlCreator.addCampo("Acrescimo", toString(this.data.getAcrescimo()));
			// Text fields go through Funcoes.mid from position 0 with a fixed length per column,
			// such as 250 here and 100 for the client name.
			objSqlCreator.addCampo("Observacao",
					toString(Funcoes.mid(this.data.getObservacao(), 0, 250)));
			objSqlCreator.addCampo("Situacao", toString(this.data.getSituacao()));
			objSqlCreator.addCampo("Cliente_Codigo", toString(this.data.getClienteCodigo()));
			objSqlCreator.addCampo("Cliente_Cpf_Cnpj",
					toString(this.data.getClienteCpfCnpj()));
			objSqlCreator.addCampo("Cliente_Nome",
					toString(Funcoes.mid(this.data.getClienteNome(), 0, 100)));
			objSqlCreator.addCampo("Cliente_Endereco",
					toString(Funcoes.mid(this.data.getClienteEndereco(), 0, 60)));
			objSqlCreator.addCampo("Cliente_Bairro",
					toString(Funcoes.mid(this.data.getClienteBairro(), 0, 60)));
			objSqlCreator.addCampo("Cliente_Cidade",
					toString(Funcoes.mid(this.data.getClienteCidade(), 0, 30)));
			objSqlCreator.addCampo("Cliente_UF", toString(Funcoes.mid(this.data.getClienteUF(), 0, 2)));
			objSqlCreator.addCampo("TipoNota", toString(this.data.getTiponota()));

			objSqlCreator.addCampo("CLIENTE_EMAIL", toString(Funcoes.mid(this.data.getClienteEmail(), 0, 250)));
			objSqlCreator.addCampo("CLIENTE_INSCEST", toString(Funcoes.mid(this.data.getClienteInscEst(), 0, 14)));
			objSqlCreator.addCampo("CLIENTE_END_NUM", toString(Funcoes.mid(this.data.getClienteEndNumero(), 0, 10)));
			objSqlCreator.addCampo("CLIENTE_CODMUNIC", toString(this.data.getClienteCodMunicipio()));
			objSqlCreator.addCampo("CLIENTE_CEP", toString(Funcoes.mid(this.data.getClienteCep(), 0, 9)));
			objSqlCreator.addCampo("CLIENTE_FONE", toString(Funcoes.mid(this.data.getClienteFone(), 0, 11)));
			objSqlCreator.addCampo("VALORICMS", toString(this.data.getValorIcms()));
			objSqlCreator.addCampo("NFE_CHAVE", toString(Funcoes.mid(this.data.getNfeChave(), 0, 44)));
			objSqlCreator.addCampo("NFE_VERSAO", toString(Funcoes.mid(this.data.getNfeVersao(), 0, 10)));
			objSqlCreator.addCampo("NFE_PROTCREC", toString(Funcoes.mid(this.data.getNfeProtRec(), 0, 15)));
			// The signature uses ValorFinal as its first amount, as the PAF files (J1, A2) check it.
			// Both validSignature methods must pass the same values in the same order, or every
			// saved note fails validation.
			objSqlCreator.addCampo("ASSINA", toString(generateSignature(this.data.getDataInclusao(),
					this.data.getValorFinal(), this.data.getDesconto(),
					this.data.getAcrescimo(), this.data.getClienteNome(), this.data.getClienteCpfCnpj(),
					this.data.getNumeroNota(), this.data.getSerie(), this.data.getNfeChave(),
					this.data.getTiponota())));

			if (this.data.isEdicao()) {
				// The Codigo field added as key above identifies the row for both the UPDATE and
				// the INSERT.
				retorno = super.executeSQL(objSqlCreator.getUpdate());
			} else {
				retorno = super.executeSQL(objSqlCreator.getInsert());
			}

			// A count of 0 means no row was written; the error is recorded and the transaction
			// rolled back.
			if (retorno <= 0) {
				this.data.erros.gerarErro("Erro de atualização.");
				super.roolbackTrans();
			} else {
				this.objLog.gravarLog(objSqlCreator);
				// After a successful insert, calling salvar again updates the same row instead of
				// inserting a duplicate.
				this.data.setEdicao();
				super.commitTrans();
			}

			objSqlCreator = null;
		return retorno;
	}

	public void atualizaValorNota() {
		this.data.setValorProdutos(Produtos.getValorProdutos(super.getConexao(),
				this.data.getCodigo()));

		// Example: products 100, surcharge 10, discount 30 gives 80; a discount of 120 would go
		// below zero, so the value is held at 0.
		float valor = this.data.getValorProdutos() + this.data.getAcrescimo();
		if ((valor - this.data.getDesconto()) > 0) {
			valor = valor - this.data.getDesconto();
		} else {
			valor = 0;
		}
		// The value is formatted with two decimals and any decimal comma is replaced by a dot so
		// that Float.valueOf can parse it.
		this.data.setValorFinal(Float.valueOf(Funcoes.format(valor, "0.00").replace(",", ".")));
	}

	/**
	 * Usado para as edicoes automaticas atualizando a situacao para lancada
	 * 
	 * @return
	 */
	public int situacaoLancada() {
		int retorno = 0;

		this.data.erros.inicializar();

		// Requires a note loaded by editar or saved already, since the state is checked against
		// loaded data.
		if (!this.data.isEdicao()) {
			this.data.erros.gerarErro("Operação inválida.");
			return retorno;
		}
		// NFe notes reach LANCADO only after ENVIADO; other types only from LANCAMENTO.
		if ((this.data.getTiponota() == TIPONOTA_NFe_ENTRADA)
				|| (this.data.getTiponota() == TIPONOTA_NFe_SAIDA)) {
			if (this.data.getSituacao() != SITUACAO_ENVIADO) {
				this.data.erros.gerarErro("Situação inválida.");
				return retorno;
			}
		} else {
			if (this.data.getSituacao() != SITUACAO_LANCAMENTO) {
				this.data.erros.gerarErro("Situação inválida.");
				return retorno;
			}
		}

		this.data.setSituacao(SITUACAO_LANCADO);
		// Saved without critica; returns the row count from salvar, or 0 with data.erros set.
		retorno += salvar(true);
		return retorno;
	}

	/**
	 * Usado para as edicoes automaticas atualizando a situacao para enviado a
	 * sefaz
	 * 
	 * @return
	 */
	public int situacaoEnviado() {
		int retorno = 0;

		this.data.erros.inicializar();

		if (!this.data.isEdicao()) {
			this.data.erros.gerarErro("Operação inválida.");
			return retorno;
		}
		if ((this.data.getTiponota() == TIPONOTA_NFe_ENTRADA)
				|| (this.data.getTiponota() == TIPONOTA_NFe_SAIDA)) {
			// Only NFe notes can be sent, and only from LANCAMENTO or after a previous ERRO, which
			// allows a resend.
			if ((this.data.getSituacao() != SITUACAO_LANCAMENTO)
					&& (this.data.getSituacao() != SITUACAO_ERRO)) {
				this.data.erros.gerarErro("Situação inválida.");
				return retorno;
			}
		} else {
			this.data.erros.gerarErro("Situação inválida para este tipo de nota.");
			return retorno;
		}

		this.data.setSituacao(SITUACAO_ENVIADO);
		retorno += salvar(true);
		return retorno;
	}

	/**
	 * Usado para as edicoes automaticas atualizando a situacao para erro
	 * 
	 * @return
	 */
	public int situacaoErro() {
		int retorno = 0;

		this.data.erros.inicializar();

		if (!this.data.isEdicao()) {
			this.data.erros.gerarErro("Operação inválida.");
			return retorno;
		}
		if ((this.data.getTiponota() == TIPONOTA_NFe_ENTRADA)
				|| (this.data.getTiponota() == TIPONOTA_NFe_SAIDA)) {
			// Only a note in ENVIADO can be marked as failed.
			if (this.data.getSituacao() != SITUACAO_ENVIADO) {
				this.data.erros.gerarErro("Situação inválida.");
				return retorno;
			}
		} else {
			this.data.erros.gerarErro("Situação inválida para este tipo de nota.");
			return retorno;
		}

		this.data.setSituacao(SITUACAO_ERRO);
		retorno += salvar(true);
		return retorno;
	}

	/**
	 * Returns the code of the first note with this number and series, or 0 when none exists;
	 * critica uses it to reject duplicates.
	 */
	public long getNotaManual(int pnota, String serie) {
		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("NOTA", toString(pnota), true);
		objSqlCreator.addCampo("SERIE", toString(serie), true);
		IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
		long retorno = 0;

		if (rst.next()) {
			retorno = rst.getLong("CODIGO");
		}

		objSqlCreator = null;
		rst.close();
		return retorno;
	}

	private void critica() {
		NotaManual obj;

		// Resets errors, so salvar has already returned on any error raised before this call.
		this.data.erros.inicializar();

		switch (this.data.getOperacao()) {

			// The operation codes follow the data's inclusion and edition flags.
			case 1: // inclusão
				if (existe(this.data.getCodigo())) {
					this.data.erros.gerarErro("Nota Fiscal já cadastrada.");
				}

				if (getNotaManual(this.data.getNumeroNota(), this.data.getSerie()) > 0) {
					this.data.erros.gerarErro("Número da nota fiscal e serie já cadastrada.");
				}
				break;

			case 2: // edição
				// A separate instance reloads the stored row, so the state checked is the saved
				// one and this object's edited data is left untouched.
				obj = new NotaManual(super.getConexao(), VSLogData.getEmpty());
				obj.editar(this.data.getCodigo());
				if ((obj.data.getSituacao() != SITUACAO_LANCAMENTO)
						&& (obj.data.getSituacao() != SITUACAO_ERRO)) {
					this.data.erros.gerarErro("Situação inválida.");
				}
				break;

			default:
				this.data.erros.gerarErro("Operação inválida.");
				break;
		}
		// Checked for every operation: the user must have access to the note's store.
		if (!AutomacaoAuxiliar.isAcessoLoja(super.getUsuario(), (short) this.data.getLoja())) {
			this.data.erros.gerarErro("Usuário não possui permissão para incluir Nota Fiscal a esta loja.");	
		}
		if (this.data.getDesconto() < 0) {
			this.data.erros.gerarErro("Desconto inválido.");
		}

		if (this.data.getAcrescimo() < 0) {
			this.data.erros.gerarErro("Acréscimo inválido.");
		}

		// Accepts only the four state constants listed by getSituacao.
		if (!getSituacao().containsKey(this.data.getSituacao())) {
			this.data.erros.gerarErro("Situação inválida.");
		}

		if (!Funcoes.getValidaCNPJ_CPF(this.data.getClienteCpfCnpj())) {
			this.data.erros.gerarErro("CPF/CNPJ inválido.");
		}

		// An empty or "0" document is rejected on its own, whatever the validator returns.
		if (this.data.getClienteCpfCnpj().equals("") ||
				this.data.getClienteCpfCnpj().equals("0")) {
			this.data.erros.gerarErro("CPF/CNPJ inválido.");
		}

		//TODO: Validar a inscrição estadual

		if (!this.data.getClienteCep().equals("")) {
			if (this.data.getClienteCep().length() != 9) {
				this.data.erros.gerarErro("CEP inválido, deve possuir 9 caracteres");
			}
		}
	}

	/**
	 * Checks by primary code only; existeNota checks by number and ignores the series.
	 */
	public boolean existe(long pCodigo) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL);
		objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
		retorno = objSqlCreator.getExiste(super.getConexao());
		objSqlCreator = null;
		return retorno;
	}

	public boolean existeNota(int numeroNota) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL);
		objSqlCreator.addCampo("NOTA", toString(numeroNota), true);
		retorno = objSqlCreator.getExiste(super.getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Builds a throwaway instance with empty log data just to run the lookup on the given
	 * connection.
	 */
	public static boolean existe(Conexao banco, long pCodigo) {
		NotaManual obj = new NotaManual(banco, VSLogData.getEmpty());
		return obj.existe(pCodigo);
	}

	/**
	 * A new LinkedHashMap each call, so callers may change it freely and its order stays as
	 * inserted for display.
	 */
	public static Map<Short, String> getSituacao() {
		Map<Short, String> data = new LinkedHashMap<Short, String>();

		data.put(NotaManual.SITUACAO_LANCAMENTO, "Lançamento");
		data.put(NotaManual.SITUACAO_LANCADO, "Lançado");
		data.put(NotaManual.SITUACAO_ENVIADO, "À Enviar");
		data.put(NotaManual.SITUACAO_ERRO, "Erro");

		return data;
	}

	/**
	 * Regrava, sem crítica, as notas lançadas a partir de 01/02/2017.
	 * 
	 * @param args
	 */
	public static void main(String args[]) {

		// The configuration file must be set before initialize reads it.
		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();

		Conexao con = Application.getInstance().getConexaoPrincipal();

		IRecordSet rst = con
				.getRecordSet("SELECT * FROM NOTA_MANUAL WHERE DATA > '20170201' order by data desc");

		NotaManual n = new NotaManual(con, VSLogData.get(
				new ClientInfo(999999, "127.0.0.1", "local", "local", "pt", "br")));

		// Each note is reloaded by editar, which recomputes the totals, then saved without critica
		// so ValorFinal and ASSINA are rewritten.
		while (rst.next()) {
			n.editar(rst.getInt("CODIGO"));
			n.salvar(true);
		}

		rst.close();
	}

	public static boolean validSignature(String assinatura, Date data, float vendaBruta,
			float desconto, float acrescimo, String nome, String cpf, int numeroNota,
			String numeroSerie, String chave, short tipoNota) {

		// With checking turned off in Sistema every signature counts as valid.
		if (!Sistema.VALIDA_ASSINATURA_PAF)
			return true;
		// Callers must pass the values in the order and form salvar used, with ValorFinal as
		// vendaBruta, or the comparison fails.
		return assinatura.equals(generateSignature(data, vendaBruta, desconto, acrescimo, nome,
				cpf, numeroNota, numeroSerie, chave, tipoNota));
	}

	public boolean validSignature() {
		if (!Sistema.VALIDA_ASSINATURA_PAF)
			return true;
		// Uses the ASSINA loaded by editar against the current values; since editar recomputes
		// ValorFinal from products, a product change after the last save makes this return false.
		return this.data.getAssina()
				.equals(generateSignature(this.data.getDataInclusao(),
						this.data.getValorFinal(),
						this.data.getDesconto(), this.data.getAcrescimo(),
						this.data.getClienteNome(), this.data.getClienteCpfCnpj(),
						this.data.getNumeroNota(), this.data.getSerie(), this.data.getNfeChave(),
						this.data.getTiponota()));
	}

	private static String generateSignature(Date data, float vendaBruta, float desconto,
			float acrescimo, String nome, String cpf, int numeroNota, String numeroSerie,
			String chave, short tipoNota) {
		SignatureHash obj = new SignatureHash();
		// The order of the ten values defines the signature; any reordering or added value makes
		// every stored signature fail validation.
		List<Object> list = new ArrayList<Object>();
		list.add(data);
		// Primitives are boxed here, so the float, int and short types of the arguments are part
		// of what is hashed.
		list.add(vendaBruta);
		list.add(desconto);
		list.add(acrescimo);
		list.add(nome);
		list.add(cpf);
		list.add(numeroNota);
		list.add(numeroSerie);
		list.add(chave);
		list.add(tipoNota);
		return obj.generate((byte) 1, list);
	}
}
