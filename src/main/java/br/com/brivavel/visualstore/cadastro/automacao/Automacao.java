/*
 * Business rules for automation codes in the AUTOMACAO table: incluir seeds a new record in data,
 * editar loads one by code, salvar inserts or updates it and excluir deletes it, with each one
 * reporting failures through data.erros. datax keeps the product id captured after an inclusion,
 * load or save, and isAlterado compares it with data to decide whether to flag the package row and
 * write a log. salvar, once past its checks, and a successful excluir end by signing the table's
 * row count into TABELA_ALTERADA.
 */
package br.com.brivavel.visualstore.cadastro.automacao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;

import java.util.ArrayList;
import java.util.List;

/**
 * Regras de negocio para cadastro de código de automação
 */
public class Automacao extends Base {
	/**
	 * data is the working record; datax is used only for its product id, compared in isAlterado.
	 */
	public AutomacaoData data = new AutomacaoData();
	public AutomacaoData datax = new AutomacaoData();
	/**
	 * Built over the same connection; salvar and excluir pass it their SQL builders.
	 */
	private Log log;

	public Automacao(Conexao banco, int usuario, LogData logData) {
		setConexao(banco);
		setUsuario(usuario);
		log = new Log(this.getConexao(), logData);
	}

	/**
	 * Delegates with VSLogData.getEmpty() as the log data.
	 */
	public Automacao(Conexao banco, int usuario) {
		this(banco, usuario, VSLogData.getEmpty());
	}

	/**
	 * Grava na var auxiliar dados válidos de identificação
	 * Utilizado sempre após "edição" ou "inclusão"
	 */
	public void setDatax(){
		datax.setProdutoId(data.getProdutoId());
	}

	/**
	 * An inclusion always counts as changed; for an edit only a product id different from the one
	 * captured by setDatax does. Example: load a code with product 10, set product 12, and this
	 * returns true; changing other fields alone returns false.
	 */
	public boolean isAlterado(){
		if (data.isInclusao()) return true;
		if (datax.getProdutoId() != data.getProdutoId()) return true;
		return false;
	}
	
	/**
	 * Without permission, data keeps its old values and only the error is set. The code starts at
	 * 0, so it must be set before salvar, or the duplicate check runs against code 0.
	 */
	public void incluir(long pId) {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.AUTOMACAO_INCLUIR)) {
			data.erros.gerarErro("558 - Sem Permissão");
			return;
		}
		data.setCodigoAutomacao(0);
		data.setProdutoId(pId);
		data.setSeqEmbalagem((byte) 0);
		data.setTipoCodigo((byte) 0);
		data.setDataAlteracao(UtilDate.now());
		data.setAlterado((byte) 0);
		data.setEmiteEtiqueta((byte) 0);
		data.setTransfere((byte) 0);
		data.setDigitoAutomacao((byte) 0);
		data.setPictureId(0L);
		data.setPictureHash("");
		data.setInclusao();
		setDatax();
	}

	public void editar(long pCodAutom) {
		try {
			data.erros.inicializar();
			// Loading requires the product-view permission rather than an automation one.
			if (super.permissao(Pontos_Senha.PRODUTO_VISUALIZAR)) {
				IRecordSet rst = null;
				SQLCreator objSqlCreator = null;
				objSqlCreator = new SQLCreator("AUTOMACAO");
				objSqlCreator.addCampo("*");
				// The flag true is passed for the identifying column here and in salvar, excluir
				// and existe.
				objSqlCreator.addCampo("CODIGO_AUTOMACAO ", toString(pCodAutom), true);
				rst = getRecordSet(objSqlCreator.getSelect());
				// On a hit, every column is copied into data, the record moves to edit mode and
				// datax captures the product id before returning; on a miss, data keeps its
				// previous values.
				if (rst.next()) {
					data.setCodigoAutomacao(rst.getLong("CODIGO_AUTOMACAO"));
					data.setProdutoId(rst.getLong("PRODUTO_ID"));
					data.setSeqEmbalagem(rst.getByte("SEQ_EMBALAGEM"));
					data.setTipoCodigo(rst.getByte("TIPO_CODIGO"));
					data.setDataAlteracao(rst.getDate("DATAALTERACAO"));
					data.setAlterado(rst.getByte("ALTERADO"));
					data.setEmiteEtiqueta(rst.getByte("EMITEETIQUETA"));
					data.setTransfere(rst.getByte("TRANSFERE"));
					data.setDigitoAutomacao(rst.getByte("DIGITO_AUTOMACAO"));
					data.setPictureHash(rst.getString("PICTURE_HASH"));
					data.setPictureId(rst.getLong("PICTURE_ID"));
					data.setAssinatura(rst.getString("ASSINA"));
					rst.close();
					data.setEdicao();
					setDatax();
					rst = null;
					objSqlCreator = null;
					return;
				} else {
					data.erros.gerarErro("Automação inexistente");
				}
				rst.close();
				rst = null;
				objSqlCreator = null;
			} else
				data.erros.gerarErro("21101 - Sem Permissão");
		} catch (Exception e) {
		}
	}

	/**
	 * Checks run in order: an operation must be active, an edit needs AUTOMACAO_INCLUIR
	 * permission, and an inclusion must not reuse an existing code; permission for an inclusion is
	 * checked in incluir.
	 */
	public void salvar() {
		int retorno = 0;
		data.erros.inicializar();		
		if (data.isNone()) data.erros.gerarErro("Operação inválida");
		if (data.isEdicao() && !super.permissao(Pontos_Senha.AUTOMACAO_INCLUIR)) data.erros.gerarErro("558 - Sem Permissão");
		if (data.erros.getErro()) return;
		if (data.isInclusao() && existe("CODIGO_AUTOMACAO", data.getCodigoAutomacao())) {
			data.erros.gerarErro("Automação já existente");
			return;
		}
		// The signature is recomputed from digit and code on every save, so a row edited elsewhere
		// with a new digit or code no longer matches its stored signature.
		data.setAssinatura(generateSignature(data.getDigitoAutomacao(), data.getCodigoAutomacao()));
		SQLCreator objSqlCreator = new SQLCreator("AUTOMACAO");
		objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(data.getCodigoAutomacao()), true);
		objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoId()));
		objSqlCreator.addCampo("SEQ_EMBALAGEM", toString(data.getSeqEmbalagem()));
		objSqlCreator.addCampo("TIPO_CODIGO", toString(data.getTipoCodigo()));
		objSqlCreator.addCampo("DATAALTERACAO", toString(data.getDataAlteracao()));
		objSqlCreator.addCampo("EMITEETIQUETA", toString(data.getEmiteEtiqueta()));
		objSqlCreator.addCampo("TRANSFERE", toString(data.getTransfere()));
		objSqlCreator.addCampo("DIGITO_AUTOMACAO", toString(data.getDigitoAutomacao()));
		// The signature and picture hash are limited through Funcoes.mid with lengths 34 and 69.
		objSqlCreator.addCampo("ASSINA", toString(Funcoes.mid(data.getAssinatura(), 0, 34)));
		objSqlCreator.addCampo("PICTURE_ID", toString(data.getPictureId()));
		objSqlCreator.addCampo("PICTURE_HASH", toString(Funcoes.mid(data.getPictureHash(), 0, 69)));
		// When changed, the row gets ALTERADO=1 and the embalagem_loja row with the same product
		// and package sequence is flagged too; this runs before the main write, so it happens even
		// if that write fails. Otherwise ALTERADO is not written.
		if (isAlterado()){
			objSqlCreator.addCampo("ALTERADO", this.toString(1));
			executeSQL("update embalagem_loja set alterado = 1 where produto_id = " + this.toString(data.getProdutoId()) + " and sequencia = " + this.toString(data.getSeqEmbalagem()));
		}
		if (data.isEdicao())
			retorno = executeSQL(objSqlCreator.getUpdate());
		else
			retorno = executeSQL(objSqlCreator.getInsert());
		// Zero or fewer affected rows means failure. isAlterado is evaluated before setEdicao, so
		// a new inclusion is still logged, and a second salvar then updates instead of inserting.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else {
			if (isAlterado())
				log.gravarLog(objSqlCreator);
			data.setEdicao();
			setDatax();
		}
		objSqlCreator = null;
		// Runs even when the write failed.
		assinaTabAut();
	}

	public void excluir() {
		int retorno = 0;
		data.erros.inicializar();
		// Requires operation 2, the value this check pairs with an active edit.
		if (data.getOperacao() != 2) data.erros.gerarErro("Não há edição ativa");
		if (!super.permissao(Pontos_Senha.AUTOMACAO_EXCLUIR)) data.erros.gerarErro("559 - Sem Permissão");
		if (data.erros.getErro()) return;
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("AUTOMACAO");
		objSqlCreator.addCampo("CODIGO_AUTOMACAO", toString(data.getCodigoAutomacao()), true);
		// The log is written before the delete; if no row is deleted, the newest LOG_AUTOMACAO row
		// is removed to undo it, which matches only when no other log was written in between.
		log.gravarLog(objSqlCreator);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao excluir a automação");
			getConexao().executeSQL("DELETE FROM LOG_AUTOMACAO WHERE LOG_ID = (SELECT MAX(LOG_ID) AS MAX FROM LOG_AUTOMACAO)");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;
		assinaTabAut();
	}

	/**
	 * Hash type 2 over the list [digit, code]; validSignature compares against a fresh result for
	 * the same inputs.
	 */
	private static String generateSignature(byte dig, long codAut){
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<>();
		list.add(dig);
		list.add(codAut);
		return obj.generate((byte)2, list);
	}

	/**
	 * When Sistema.VALIDA_ASSINATURA_PAF is false, any signature passes; otherwise a null
	 * assinatura throws NullPointerException.
	 */
	public static boolean validSignature(String assinatura, byte dig, long codAut) {
		if(!Sistema.VALIDA_ASSINATURA_PAF){
			return true;
		}
		return assinatura.equals(generateSignature(dig, codAut));
	}

	/**
	 * Only allowed in edit mode, where the stored signature came from a loaded or saved row;
	 * otherwise IllegalStateException. Unlike the static form, it ignores VALIDA_ASSINATURA_PAF.
	 */
	public boolean validSignature() throws IllegalStateException {
		if(!data.isEdicao())
			throw new IllegalStateException();
		String assinatura = generateSignature(data.getDigitoAutomacao(), data.getCodigoAutomacao());
		return data.getAssinatura().equals(assinatura);
	}

	/**
	 * Builds a select keyed on the given column and lets SQLCreator.getExiste run it on this
	 * connection.
	 */
	public boolean existe(String campo, long valor) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("AUTOMACAO");
		objSqlCreator.addCampo(campo, toString(valor), true);
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * Signs the AUTOMACAO row count into TABELA_ALTERADA under CODIGO 21, LOJA 0 and PDV 0,
	 * updating first and inserting only when no row was updated. Example: 150 rows give
	 * generateSignatureTAB(150.0).
	 */
	public void assinaTabAut() {
		SQLCreator objSqlCreator = new SQLCreator("AUTOMACAO");
		objSqlCreator.addCampo("count(*) as valor");
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
			sql.addCampo("CODIGO", toString(21), true);
			sql.addCampo("LOJA", toString(0));
			sql.addCampo("PDV", toString(0));
			sql.addCampo("DATA", toString(UtilDate.now()));
			sql.addCampo("ASSINA", toString(Automacao.generateSignatureTAB(rst.getDouble("valor"))));
			int retorno = this.executeSQL(sql.getUpdate());
			if (retorno <= 0)
				retorno = this.executeSQL(sql.getInsert());
			if (retorno <= 0)
				data.erros.gerarErro("Erro de atualização de Assinatura EMB");
		}
		rst.close();
	}
	
	/**
	 * Hash type 2 over a single double; the count is read with getDouble, so it arrives here as a
	 * double.
	 */
	public static String generateSignatureTAB(double valor) {
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<Object>();
		list.add(valor);
		return obj.generate((byte) 2, list);
	}
}
