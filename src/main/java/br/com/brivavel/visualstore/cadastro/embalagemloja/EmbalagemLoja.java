/*
 * Loads, creates, saves and deletes the per-store record of a product package. The record is
 * stored as two rows that share the key PRODUTO_ID, SEQUENCIA and LOJA: one in EMBALAGEM_LOJA and
 * one in IMPOSTO_LOJA. Callers start with incluir or editar, which fill the public data object and
 * snapshot it into datax. salvar then validates, writes only the column groups the user's
 * permission points allow, logs, and commits or rolls back; excluir deletes both rows. A save that
 * reaches the write stage, and a delete that raised no error, end by signing the row count of each
 * table into TABELA_ALTERADA. Hash signatures over prices and tax rate are kept in the ASSINA
 * columns and can be checked with the validSignature methods.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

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
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Base, whose permissao, transaction, getRecordSet, executeSQL and toString helpers the
 * methods here rely on. One instance holds one record at a time in data, so loading another key
 * replaces the previous one.
 */
public class EmbalagemLoja extends Base {

	/**
	 * Working copy that callers read and change between incluir or editar and salvar. Its erros
	 * holder collects every validation message. isInclusao, isEdicao and isNone report which mode
	 * is active, and that mode drives the permission and write paths in salvar.
	 */
	public EmbalagemLojaData data = new EmbalagemLojaData();

	/**
	 * Baseline snapshot taken by setDatax; isAlterado compares data against it to decide whether
	 * ALTERADO is flagged on save.
	 */
	private EmbalagemLojaData datax = new EmbalagemLojaData();
	
	/**
	 * Built on the same connection and log data as this object; it records the statements of saves
	 * and deletes.
	 */
	private Log log;
	/**
	 * Changed only through setAlterado. When true, an edit that updates EMBALAGEM_LOJA also calls
	 * geraLote. It is separate from isAlterado(), which compares data against datax.
	 */
	public boolean alterado = false;
	
	//Variaveis utilizadas para alimentar o log personalizado do campo embalagemloja
	private Map<String, String> mapCampos = new HashMap<String, String>();

	public EmbalagemLoja(Conexao banco, LogData logData) {
		// The connection is set first because the Log below is built from getConexao(); the user
		// from logData is stored on Base.
		setConexao(banco);
		setUsuario(logData.getUsuario());
		log = new Log(getConexao(), logData);
	}

	/**
	 * Esse método serve para inicialização do objeto DataX, utilizado para verificar se algum campo foi
	 * atualizado.
	 */
	private void setDatax() {
		// A field added to EmbalagemLojaData needs a line here and a matching check in isAlterado
		// to take part in change detection.
		datax.setAliquota(data.getAliquota());
		datax.setAliquotaReducao(data.getAliquotaReducao());
		datax.setCustoMedioComIcms(data.getCustoMedioComIcms());
		datax.setCustoMedioSemIcms(data.getCustoMedioSemIcms());
		datax.setCustoUltimaEntradaComIcms(data.getCustoUltimaEntradaComIcms());
		datax.setCustoUltimaEntradaSemIcms(data.getCustoUltimaEntradaSemIcms());
		datax.setDataFimClube(data.getDataFimClube());
		datax.setDataFimProm(data.getDataFimProm());
		datax.setDataInicioClube(data.getDataInicioClube());
		datax.setDataInicioProm(data.getDataInicioProm());
		datax.setEmpilhamento(data.getEmpilhamento());
		datax.setFrente(data.getFrente());
		datax.setIpi(data.getIpi());
		datax.setPercMaxDesconto(data.getPercMaxDesconto());
		datax.setPrecoClube(data.getPrecoClube());
		datax.setPrecoPromocao(data.getPrecoPromocao());
		datax.setPrecoVenda(data.getPrecoVenda());
		datax.setProfundidade(data.getProfundidade());
		datax.setQtdemaxdigitacao(data.getQtdemaxdigitacao());
		datax.setCodIntegracao(data.getCodIntegracao());
		datax.setQtMaxPromocao(data.getQtMaxPromocao());
		datax.setSituacaoTributaria(data.getSituacaoTributaria());
		datax.setTipoAliquota(data.getTipoAliquota());
		datax.setImpostoTotal(data.getImpostoTotal());
		datax.setCfopcfe(data.getCfopcfe());
		datax.setTipoEtiquetaGondola(data.getTipoEtiquetaGondola());
		datax.setQtdEtiquetaGondola(data.getQtdEtiquetaGondola());
		datax.setPercDespesas(data.getPercDespesas());
		datax.setEntrega(data.getEntrega());
		datax.setImp_estadual(data.getImp_estadual());
		datax.setImp_federal(data.getImp_federal());
		datax.setImp_municipal(data.getImp_municipal());
		datax.setQuantidade_ponto(data.getQuantidade_ponto());
		datax.setDataInicioPonto(data.getDataInicioPonto());
		datax.setDataFimPonto(data.getDataFimPonto());
		datax.setIdentificaVendedor(data.getIdentificaVendedor());
		datax.setAdRemIcmsRet(data.getAdRemIcmsRet());
		datax.setPrecoAntecipado(data.getPrecoAntecipado());
		datax.setPrecoPrazo(data.getPrecoPrazo());
		datax.setTipoCalc(data.getTipoCalc());
		datax.setCondicao(data.getCondicao());
		datax.setNroparcelas(data.getNroparcelas());
		datax.setCondtabela(data.getCondtabela());
		datax.setProm_condicao(data.getProm_condicao());
		datax.setProm_cond_data_inicio(data.getProm_cond_data_inicio());
		datax.setProm_cond_data_fim(data.getProm_cond_data_fim());
		datax.setProm_condtabela(data.getProm_condtabela());
		datax.setProm_max_desconto(data.getProm_max_desconto());
		datax.setCondicao_origem(data.getCondicao_origem());
		datax.setProm_condicao_origem(data.getProm_condicao_origem());
		datax.setSituacao(data.getSituacao());
	}

	/**
	 * Compara o DataX com o Data, verificando se algum campo foi alterado desde o inicio da edição.
	 */
	public boolean isAlterado() {
		// An inclusion always counts as changed, so a new record is written with ALTERADO = 1.
		// Otherwise the method returns true at the first field that differs from the baseline.
		if (data.isInclusao()) return true;
		if (datax.getPrecoVenda() != data.getPrecoVenda()) return true;
		if (datax.getDataInicioProm() != data.getDataInicioProm()) return true;
		if (datax.getDataFimProm() != data.getDataFimProm()) return true;
		if (datax.getPrecoPromocao() != data.getPrecoPromocao()) return true;
		if (datax.getPrecoClube() != data.getPrecoClube()) return true;
		if (datax.getDataInicioClube() != data.getDataInicioClube()) return true;
		if (datax.getDataFimClube() != data.getDataFimClube()) return true;
		if (datax.getPercMaxDesconto() != data.getPercMaxDesconto()) return true;
		if (datax.getQtMaxPromocao() != data.getQtMaxPromocao()) return true;
		if (datax.getCustoUltimaEntradaSemIcms() != data.getCustoUltimaEntradaSemIcms()) return true;
		if (datax.getCustoMedioSemIcms() != data.getCustoMedioSemIcms()) return true;
		if (datax.getCustoUltimaEntradaComIcms() != data.getCustoUltimaEntradaComIcms()) return true;
		if (datax.getCustoMedioComIcms() != data.getCustoMedioComIcms()) return true;
		if (datax.getFrente() != data.getFrente()) return true;
		if (datax.getEmpilhamento() != data.getEmpilhamento()) return true;
		if (datax.getProfundidade() != data.getProfundidade()) return true;
		if (datax.getQtdEtiquetaGondola() != data.getQtdEtiquetaGondola()) return true;
		if (datax.getQtdemaxdigitacao() != data.getQtdemaxdigitacao()) return true;
		// TipoCalc and TipoAliquota use equals on the datax value, so datax must hold non-null
		// strings; incluir and editar seed them before setDatax runs.
		if (datax.getTipoCalc().equals(data.getTipoCalc()) == false) return true;
		if (datax.getCondicao() != data.getCondicao()) return true;
		if (datax.getNroparcelas() != data.getNroparcelas()) return true;
		if (datax.getCondtabela() != data.getCondtabela()) return true;
		if (datax.getProm_condicao() != data.getProm_condicao()) return true;
		// The promotion condition dates go through UtilDate.comparaDatas, and any nonzero result
		// counts as a change.
		if (UtilDate.comparaDatas(datax.getProm_cond_data_inicio(), data.getProm_cond_data_inicio()) != 0d) return true;
		if (UtilDate.comparaDatas(datax.getProm_cond_data_fim(), data.getProm_cond_data_fim()) != 0d) return true;
		if (datax.getProm_condtabela() != data.getProm_condtabela()) return true;
		if (datax.getProm_max_desconto() != data.getProm_max_desconto()) return true;
		if (datax.getCondicao_origem() != data.getCondicao_origem()) return true;
		if (datax.getProm_condicao_origem() != data.getProm_condicao_origem()) return true;
		if (datax.getTipoEtiquetaGondola() != data.getTipoEtiquetaGondola()) return true;
		if (datax.getEntrega() != data.getEntrega()) return true;
		if (datax.getQuantidade_ponto() != data.getQuantidade_ponto()) return true;
		if (datax.getDataInicioPonto() != data.getDataInicioPonto()) return true;
		if (datax.getDataFimPonto() != data.getDataFimPonto()) return true;
		if (datax.getSituacao() != data.getSituacao()) return true;
		if (datax.getAdRemIcmsRet() != data.getAdRemIcmsRet()) return true;
		if (datax.getPrecoAntecipado() != data.getPrecoAntecipado()) return true;
		if (datax.getPrecoPrazo() != data.getPrecoPrazo()) return true;
		if (datax.getTipoAliquota().equals(data.getTipoAliquota()) == false) return true;
		if (datax.getAliquota() != data.getAliquota()) return true;
		if (datax.getAliquotaReducao() != data.getAliquotaReducao()) return true;
		if (datax.getSituacaoTributaria() != data.getSituacaoTributaria()) return true;
		if (datax.getIpi() != data.getIpi()) return true;
		if (datax.getImpostoTotal() != data.getImpostoTotal()) return true;
		if (datax.getCfopcfe() != data.getCfopcfe()) return true;
		if (datax.getPercDespesas() != data.getPercDespesas()) return true;
		if (datax.getImp_federal() != data.getImp_federal()) return true;
		if (datax.getImp_estadual() != data.getImp_estadual()) return true;
		if (datax.getImp_municipal() != data.getImp_municipal()) return true;
		if (datax.getCodIntegracao() != data.getCodIntegracao()) return true;
		return false;
	}

	public void incluir(long pId) {
		data.erros.inicializar();
		// Without EMBALAGEMLOJA_INCLUIR only an error is recorded, and data keeps its previous
		// contents and mode.
		if (! super.permissao(Pontos_Senha.EMBALAGEMLOJA_INCLUIR)) {
			data.erros.gerarErro("21553 - Sem Permissão");
			return;
		}
		// Sequence and store start at 0. Unless they are changed first, salvar checks and inserts
		// the key (pId, 0, 0).
		data.setProdutoId(pId);
		data.setSequencia((byte) 0);
		data.setLoja(0);
		data.setPrecoVenda(0);
		// Every date field starts at the same fixed date rather than null.
		data.setDataInicioProm(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy"));
		data.setDataFimProm(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy"));
		data.setPrecoPromocao(0);
		data.setPrecoClube(0);
		data.setDataInicioClube(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy"));
		data.setDataFimClube(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy"));
		data.setPercMaxDesconto(0);
		data.setQtMaxPromocao(0);
		data.setCustoUltimaEntradaSemIcms(0);
		data.setCustoMedioSemIcms(0);
		data.setCustoUltimaEntradaComIcms(0);
		data.setCustoMedioComIcms(0);
		data.setFrente(0);
		data.setEmpilhamento(0);
		data.setProfundidade(0);
		data.setQtdEtiquetaGondola(0);
		data.setQtdemaxdigitacao((short) 0);
		data.setTipoCalc("");
		data.setCondicao(0);
		data.setNroparcelas(0);
		data.setCondtabela(0);
		data.setProm_condicao(0);
		data.setProm_nroparcelas(0);
		data.setProm_cond_data_inicio(UtilDate.getDateSerial("1980", "01", "01"));
		data.setProm_cond_data_fim(UtilDate.getDateSerial("1980", "01", "01"));
		data.setProm_condtabela(0);
		data.setProm_max_desconto(0);
		data.setCondicao_origem(0);
		data.setProm_condicao_origem(0);
		data.setTipoEtiquetaGondola((byte) 0);
		data.setEntrega(0);
		data.setQuantidade_ponto(0);
		data.setDataInicioPonto(UtilDate.getDateSerial("1980", "01", "01"));
		data.setDataFimPonto(UtilDate.getDateSerial("1980", "01", "01"));

		data.setDescricaoAux("");

		// Tax type starts as T with rate 0, so salvar rejects the record with "Aliquota não pode
		// ser zero". That holds until a rate above 0.009 is set or the type changes to one not
		// starting with T or S.
		data.setTipoAliquota("T");
		data.setAliquota(0);
		data.setAliquotaReducao(0);
		data.setSituacaoTributaria("");
		data.setIpi(0);
		data.setImpostoTotal(0);
		data.setCfopcfe(0);
		data.setPercDespesas(0);

		data.setImp_estadual(0);
		data.setImp_federal(0);
		data.setImp_municipal(0);
		data.setPercReducaoBase(0);
		data.setPercArrecadacao(0);
		data.setAdRemIcmsRet(0);
		
		data.setPrecoAntecipado(0);
		data.setPrecoPrazo(0);
		
		data.setCodIntegracao("");

		data.setMotdesicms((short) 0);
		
		// Inclusion mode makes isAlterado return true and makes permiteAlterar grant every column
		// group in salvar.
		data.setInclusao();
		
		data.setIdentificaVendedor((byte)0);

		// The snapshot is taken after all defaults, so the baseline matches the blank record.
		setDatax();
	}

	public void editar(long pProdutoId, byte pSequencia, int pLoja) {
		SQLCreator objSqlEmbal = null;
		SQLCreator objSqlImp = null;
		IRecordSet rstEmbal = null;
		IRecordSet rstImp = null;
		try {
			data.erros.inicializar();
			// Checks the EMBALAGEM_ALTERAR point, the same general point that permiteAlterar
			// treats as granting every column group.
			if (permissao(Pontos_Senha.EMBALAGEM_ALTERAR) == false) {
				data.erros.gerarErro("556 - Sem Permissão");
				return;
			}
			//Selecionar embalagem loja
			objSqlEmbal = new SQLCreator("EMBALAGEM_LOJA");
			objSqlEmbal.addCampo("*");
			// The three fields flagged true are the row key; the same key selects the IMPOSTO_LOJA
			// row below. Only the first returned row is read.
			objSqlEmbal.addCampo("PRODUTO_ID", this.toString(pProdutoId), true);
			objSqlEmbal.addCampo("SEQUENCIA", this.toString(pSequencia), true);
			objSqlEmbal.addCampo("LOJA", this.toString(pLoja), true);
			rstEmbal = getRecordSet(objSqlEmbal.getSelect());
			// A missing store row stops here, before IMPOSTO_LOJA is queried.
			if (rstEmbal.next() == false) {
				data.erros.gerarErro("Embalagem loja inexistente");
				rstEmbal.close();
				return;
			}
			//Selecionar imposto loja
			objSqlImp = new SQLCreator("IMPOSTO_LOJA");
			objSqlImp.addCampo("*");
			objSqlImp.addCampo("PRODUTO_ID", this.toString(pProdutoId), true);
			objSqlImp.addCampo("SEQUENCIA", this.toString(pSequencia), true);
			objSqlImp.addCampo("LOJA", this.toString(pLoja), true);
			rstImp = getRecordSet(objSqlImp.getSelect());
			// data is filled only when both rows exist. Otherwise it keeps whatever it held, and
			// its mode is not changed.
			if (rstImp.next()) {
				// Fields come from two result sets: sale, promotion, club, cost, shelf, condition
				// and points values come from EMBALAGEM_LOJA, and tax columns come from
				// IMPOSTO_LOJA.
				data.setProdutoId(rstEmbal.getLong("PRODUTO_ID"));
				data.setSequencia(rstEmbal.getByte("SEQUENCIA"));
				data.setLoja(rstEmbal.getInt("LOJA"));
				data.setPrecoVenda(rstEmbal.getDouble("PRECO_VENDA"));
				data.setDataInicioProm(rstEmbal.getDate("DATA_INICIO_PROM"));
				data.setDataFimProm(rstEmbal.getDate("DATA_FIM_PROM"));
				data.setPrecoPromocao(rstEmbal.getDouble("PRECO_PROMOCAO"));
				data.setPrecoClube(rstEmbal.getDouble("PRECO_CLUBE"));
				data.setDataInicioClube(rstEmbal.getDate("DATA_INICIO_CLUBE"));
				data.setDataFimClube(rstEmbal.getDate("DATA_FIM_CLUBE"));
				data.setPercMaxDesconto(rstEmbal.getFloat("PERC_MAX_DESCONTO"));
				data.setQtMaxPromocao(rstEmbal.getDouble("QTD_MAX_PROMOCAO"));
				data.setCustoUltimaEntradaSemIcms(rstEmbal.getDouble("CUSTO_ULTIMA_ENTRADA_SEM_ICMS"));
				data.setCustoMedioSemIcms(rstEmbal.getDouble("CUSTO_MEDIO_SEM_ICMS"));
				data.setCustoUltimaEntradaComIcms(rstEmbal.getDouble("CUSTO_ULTIMA_ENTRADA_COM_ICMS"));
				data.setCustoMedioComIcms(rstEmbal.getDouble("CUSTO_MEDIO_COM_ICMS"));
				data.setFrente(rstEmbal.getInt("FRENTE"));
				data.setEmpilhamento(rstEmbal.getInt("EMPILHAMENTO"));
				data.setProfundidade(rstEmbal.getInt("PROFUNDIDADE"));
				data.setTipoCalc(rstEmbal.getString("TIPO_CALCULO"));
				data.setQtdEtiquetaGondola(rstEmbal.getInt("QTD_ETIQUETA_GONDOLA"));
				data.setTipoEtiquetaGondola(rstEmbal.getByte("TIPO_ETIQUETA_GONDOLA"));
				data.setDescricaoAux(rstEmbal.getString("DESCRICAO_AUX"));
				data.setCondtabela(rstEmbal.getInt("condtabela"));
				data.setCondicao(rstEmbal.getInt("condicao"));
				data.setNroparcelas(rstEmbal.getInt("nroparcelas"));
				data.setProm_condicao(rstEmbal.getInt("prom_condicao"));
				data.setProm_nroparcelas(rstEmbal.getInt("prom_nroparcelas"));
				data.setProm_condtabela(rstEmbal.getInt("prom_condtabela"));
				data.setProm_max_desconto(rstEmbal.getInt("prom_max_desconto"));
				data.setProm_cond_data_inicio(rstEmbal.getDate("prom_cond_data_inicio"));
				data.setProm_cond_data_fim(rstEmbal.getDate("prom_cond_data_fim"));
				data.setEntrega(rstEmbal.getInt("ENTREGA"));
				data.setCondicao_origem(rstEmbal.getInt("CONDICAO_ORIGEM"));
				data.setProm_condicao_origem(rstEmbal.getInt("PROM_CONDICAO_ORIGEM"));
				data.setTipoAliquota(rstImp.getString("TIPO_ALIQUOTA"));
				data.setAliquota(rstImp.getFloat("ALIQUOTA"));
				data.setAliquotaReducao(rstImp.getDouble("ALIQUOTA_REDUCAO"));
				data.setSituacaoTributaria(rstImp.getString("SITUACAOTRIBUTARIA"));
				data.setIpi(rstImp.getDouble("IPI"));
				data.setQtdemaxdigitacao(rstEmbal.getShort("QTDE_MAXDIGITACAO"));
				data.setCodIntegracao(rstImp.getString("COD_INTEGRACAO"));
				data.setImpostoTotal(rstImp.getDouble("IMPOSTOTOTAL"));
				data.setCfopcfe(rstImp.getInt("CFOPCFE"));
				data.setPercDespesas(rstImp.getDouble("PERC_DESPESAS"));

				data.setImp_federal(rstImp.getDouble("IMP_FEDERAL"));
				data.setImp_municipal(rstImp.getDouble("IMP_MUNICIPAL"));
				data.setImp_estadual(rstImp.getDouble("IMP_ESTADUAL"));
				
				data.setPercReducaoBase(rstImp.getDouble("PERC_REDUCAO_BASE"));
				data.setPercArrecadacao(rstImp.getDouble("PERC_ARREC"));

				data.setCodBenFiscal(rstImp.getString("COD_BEN_FIS"));
				data.setPicmsefet(rstImp.getDouble("Picmsefet"));
				
				data.setMotdesicms(rstImp.getShort("motdesicms"));

				data.setQuantidade_ponto(rstEmbal.getDouble("PONTOS"));
				data.setDataInicioPonto(rstEmbal.getDate("DATA_INICIO_PONTOS"));
				data.setDataFimPonto(rstEmbal.getDate("DATA_FIM_PONTOS"));
				
				data.setSituacao(rstEmbal.getByte("SITUACAO"));

				data.setIdentificaVendedor(rstEmbal.getByte("IDENTIFICAVENDEDOR"));
				
				data.setAdRemIcmsRet(rstImp.getDouble("ADREMICMSRET"));
				
				data.setPrecoAntecipado(rstEmbal.getDouble("PRECO_ANTECIPADO"));
				data.setPrecoPrazo(rstEmbal.getDouble("PRECO_PRAZO"));
				// This stored signature is what validSignatureEmbalagem() later compares with a
				// fresh hash of the loaded prices.
				data.setEmbAssinatura(rstEmbal.getString("ASSINA"));
				
				rstEmbal.close();
				rstImp.close();
				objSqlEmbal = null;
				objSqlImp = null;

				// Edit mode is set before the snapshot, so an untouched record reports no change
				// and salvar takes the update path.
				data.setEdicao();

				setDatax();
			} else {
				data.erros.gerarErro("Imposto loja inexistente");
				rstImp.close();
			}
		} catch (Exception e) {
			// Falhas de leitura são registradas como erro
			data.erros.gerarErro("Erro ao carregar embalagem loja");
		} finally {
			rstEmbal = null;
			rstImp = null;
			objSqlEmbal = null;
			objSqlImp = null;
		}
	}

	public void salvar() {
		SQLCreator objSqlEmbal;
		SQLCreator objSqlImp;
		int retornoEmbal = 0;
		int retornoImp = 0;

		// The whole save runs in one transaction opened here; every early exit below rolls it
		// back.
		beginTrans();

		// Verificações Iniciais
		data.erros.inicializar();
		// Errors accumulate instead of returning at once, so all validation messages are reported
		// together; they are acted on in the single check below.
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}
		// Tax types whose first letter is T or S need a positive rate; any other type needs a rate
		// of exactly 0. Example: type T with rate 0.005 fails because 0.005 <= 0.009, while rate
		// 0.01 passes; a type starting with another letter fails with rate 0.01.
		if ((Funcoes.left(data.getTipoAliquota(), 1).equals("T") || Funcoes.left(data.getTipoAliquota(), 1).equals("S"))) {
			if (data.getAliquota() <= 0.009) {
				data.erros.gerarErro("Aliquota não pode ser zero");
			}
		} else {
			if (data.getAliquota() != 0) {
				data.erros.gerarErro("Aliquota deve ser zero");
			}
		}

		// Verificando as Permissões do usuário
		// Primeiro permissão de alterar qq campo - Depois Preço de venda -
		// Depois promoção - Depois clube - Depois tal
		if (data.isEdicao()) {
			// In edit mode the save is refused only when the user lacks EMBALAGEMLOJA_ALTERAR and
			// both alternatives fail. The first is permiteAlterar on the tax point, which is true
			// for any holder of EMBALAGEM_ALTERAR; the second is permiteAlterarCamposEmbalagem.
			// The single | evaluates both calls.
			if (!permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR) && !(permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_TRIBUTOS) | permiteAlterarCamposEmbalagem())) {
				data.erros.gerarErro("21554 - Sem Permissão");
			}
		}
		if (data.erros.getErro()) {
			roolbackTrans();
			return;
		}
		if (data.isInclusao()) {
			// An inclusion must not collide with an existing row in either table, and both checks
			// run before anything is written.
			if (existeEmbalagemLoja(data.getProdutoId(), data.getSequencia(), data.getLoja())) {
				data.erros.gerarErro("Embalagem loja já existente");
				roolbackTrans();
				return;
			}
			if (existeImpostoLoja(data.getProdutoId(), data.getSequencia(), data.getLoja())) {
				data.erros.gerarErro("Imposto loja já existente");
				roolbackTrans();
				return;
			}
		}

		objSqlEmbal = new SQLCreator("EMBALAGEM_LOJA");
		objSqlImp = new SQLCreator("IMPOSTO_LOJA");
		boolean controleEmbalagem = false;
		boolean controleImposto = false;
		// The signature is always computed from the three prices held in data and added to the
		// statement, whether or not the permission blocks below add those price columns.
		data.setEmbAssinatura(generateSignatureEmbalagem(data.getPrecoClube(), data.getPrecoPromocao(), data.getPrecoVenda()));
		// These key fields match the ones editar filters on.
		objSqlEmbal.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		objSqlEmbal.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true);
		objSqlEmbal.addCampo("LOJA", this.toString(data.getLoja()), true);
		objSqlEmbal.addCampo("QTDE_MAXDIGITACAO", this.toString(data.getQtdemaxdigitacao()));
		objSqlEmbal.addCampo("TIPO_CALCULO", this.toString(Funcoes.mid(data.getTipoCalc(), 0, 1)));
		objSqlEmbal.addCampo("ASSINA", this.toString(Funcoes.mid(data.getEmbAssinatura(), 0, 34)));
		// DATAALTERACAO gets the current time on every statement built here.
		objSqlEmbal.addCampo("DATAALTERACAO", this.toString(new Date()));
		// The description is padded with spaces by Funcoes.fill, then cut to its first 50
		// characters.
		objSqlEmbal.addCampo("DESCRICAO_AUX", this.toString(Funcoes.fill(data.getDescricaoAux(), " ", 50, true).substring(0, 50)));
		objSqlEmbal.addCampo("IDENTIFICAVENDEDOR", this.toString(data.getIdentificaVendedor()));
		// Each block below adds its columns only if permiteAlterar grants its point, so on an edit
		// without that point the stored values stay as they are; on inclusion every block is
		// granted. controleEmbalagem records that at least one of these groups was added.
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PRECO)) {
			objSqlEmbal.addCampo("PRECO_VENDA", this.toString(data.getPrecoVenda()));
			objSqlEmbal.addCampo("PRECO_ANTECIPADO", this.toString(data.getPrecoAntecipado()));
			objSqlEmbal.addCampo("PRECO_PRAZO", this.toString(data.getPrecoPrazo()));
			objSqlEmbal.addCampo("PERC_MAX_DESCONTO", this.toString(data.getPercMaxDesconto()));
			controleEmbalagem = true;
		}
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PROMOCAO)) {
			objSqlEmbal.addCampo("DATA_INICIO_PROM", this.toString(data.getDataInicioProm()));
			objSqlEmbal.addCampo("DATA_FIM_PROM", this.toString(data.getDataFimProm()));
			objSqlEmbal.addCampo("PRECO_PROMOCAO", this.toString(data.getPrecoPromocao()));
			objSqlEmbal.addCampo("QTD_MAX_PROMOCAO", this.toString(data.getQtMaxPromocao()));
			controleEmbalagem = true;
		}
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_CLUBE)) {
			objSqlEmbal.addCampo("DATA_INICIO_CLUBE", this.toString(data.getDataInicioClube()));
			objSqlEmbal.addCampo("DATA_FIM_CLUBE", this.toString(data.getDataFimClube()));
			objSqlEmbal.addCampo("PRECO_CLUBE", this.toString(data.getPrecoClube()));
			controleEmbalagem = true;
		}
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_CUSTO)) {
			objSqlEmbal.addCampo("CUSTO_ULTIMA_ENTRADA_SEM_ICMS", this.toString(data.getCustoUltimaEntradaSemIcms()));
			objSqlEmbal.addCampo("CUSTO_MEDIO_SEM_ICMS", this.toString(data.getCustoMedioSemIcms()));
			objSqlEmbal.addCampo("CUSTO_ULTIMA_ENTRADA_COM_ICMS", this.toString(data.getCustoUltimaEntradaComIcms()));
			objSqlEmbal.addCampo("CUSTO_MEDIO_COM_ICMS", this.toString(data.getCustoMedioComIcms()));
			controleEmbalagem = true;
		}
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_GONDOLA)) {
			objSqlEmbal.addCampo("FRENTE", this.toString(data.getFrente()));
			objSqlEmbal.addCampo("EMPILHAMENTO", this.toString(data.getEmpilhamento()));
			objSqlEmbal.addCampo("PROFUNDIDADE", this.toString(data.getProfundidade()));
			objSqlEmbal.addCampo("QTD_ETIQUETA_GONDOLA", this.toString(data.getQtdEtiquetaGondola()));
			objSqlEmbal.addCampo("TIPO_ETIQUETA_GONDOLA", this.toString(data.getTipoEtiquetaGondola()));
			controleEmbalagem = true;
		}
		// The points group is added when allowed but does not set controleEmbalagem, so on an edit
		// it reaches the table only if another group also passed.
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PONTO)) {
			objSqlEmbal.addCampo("PONTOS", this.toString(data.getQuantidade_ponto()));
			objSqlEmbal.addCampo("DATA_INICIO_PONTOS", this.toString(data.getDataInicioPonto()));
			objSqlEmbal.addCampo("DATA_FIM_PONTOS", this.toString(data.getDataFimPonto()));
		}
		// ENTREGA and SITUACAO are always added, but on an edit they are written only when
		// controleEmbalagem is true.
		objSqlEmbal.addCampo("ENTREGA", this.toString(data.getEntrega()));
		objSqlEmbal.addCampo("SITUACAO", this.toString(data.getSituacao()));

		// The tax signature hashes the rate and the full type string from data.
		data.setImpAssinatura(generateSignatureImposto(data.getAliquota(), data.getTipoAliquota()));
		objSqlImp.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		objSqlImp.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true);
		objSqlImp.addCampo("LOJA", this.toString(data.getLoja()), true);
		objSqlImp.addCampo("ASSINA", this.toString(Funcoes.mid(data.getImpAssinatura(), 0, 34)));
		// On edit, tax columns need the tributos point; controleImposto then allows the
		// IMPOSTO_LOJA update. The key and ASSINA alone never trigger an update on edit.
		if (permiteAlterar(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_TRIBUTOS)) {
			objSqlImp.addCampo("TIPO_ALIQUOTA", this.toString(data.getTipoAliquota()));
			objSqlImp.addCampo("ALIQUOTA", this.toString(data.getAliquota()));
			objSqlImp.addCampo("ALIQUOTA_REDUCAO", this.toString(data.getAliquotaReducao()));
			objSqlImp.addCampo("SITUACAOTRIBUTARIA", this.toString(data.getSituacaoTributaria()));
			objSqlImp.addCampo("IPI", this.toString(data.getIpi()));
			objSqlImp.addCampo("IMPOSTOTOTAL", this.toString(data.getImpostoTotal()));
			objSqlImp.addCampo("CFOPCFE", this.toString(data.getCfopcfe()));
			objSqlImp.addCampo("PERC_DESPESAS", this.toString(data.getPercDespesas()));
			objSqlImp.addCampo("IMP_FEDERAL", this.toString(data.getImp_federal()));
			objSqlImp.addCampo("IMP_ESTADUAL", this.toString(data.getImp_estadual()));
			objSqlImp.addCampo("IMP_MUNICIPAL", this.toString(data.getImp_municipal()));
			objSqlImp.addCampo("COD_INTEGRACAO", this.toString(data.getCodIntegracao()));
			objSqlImp.addCampo("PERC_REDUCAO_BASE", this.toString(data.getPercReducaoBase()));
			objSqlImp.addCampo("PERC_ARREC", this.toString(data.getPercArrecadacao()));
			objSqlImp.addCampo("COD_BEN_FIS", this.toString(data.getCodBenFiscal()));
			objSqlImp.addCampo("PICMSEFET", this.toString(data.getPicmsefet()));
			objSqlImp.addCampo("motdesicms", this.toString(data.getMotdesicms()));
			
			objSqlImp.addCampo("ADREMICMSRET", toString(data.getAdRemIcmsRet()));

			controleImposto = true;
		}
		
		// Uses the same connection as this object and serves only the geraLote calls below.
		AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
		// ALTERADO is flagged on both tables only when data differs from the datax baseline; an
		// inclusion always qualifies.
		if (isAlterado()) {
			objSqlEmbal.addCampo("ALTERADO", this.toString(1));
			objSqlImp.addCampo("ALTERADO", this.toString(1));
		}
		
		//Prepara o Log Personalizado
		preparaLog();
		
		// On edit, a table whose statement got no permitted group is skipped and its result is
		// forced to 1, so the commit check below still passes. Example: a user holding only the
		// tributos point updates IMPOSTO_LOJA, retornoEmbal is 1, and the transaction commits.
		if (data.isEdicao()) {
			if (controleEmbalagem) {
				retornoEmbal = executeSQL(objSqlEmbal.getUpdate());
				// On edit, geraLote runs only when the caller set alterado and the store row
				// update was executed.
				if (alterado)
					objAux.geraLote(data.getProdutoId(), data.getSequencia(), data.getLoja());
			} else
				retornoEmbal = 1;
			if (controleImposto)
				retornoImp = executeSQL(objSqlImp.getUpdate());
			else
				retornoImp = 1;
		} else {
			// On inclusion both rows are inserted, with geraLote between them, whatever the
			// control flags hold.
			retornoEmbal = executeSQL(objSqlEmbal.getInsert());
			objAux.geraLote(data.getProdutoId(), data.getSequencia(), data.getLoja());
			retornoImp = executeSQL(objSqlImp.getInsert());
		}
		// The baseline is reset to the values just sent, whether or not the writes succeeded.
		setDatax();
		objAux = null;
		// Commit needs a positive count from both statements. The logs are written just before
		// commitTrans, so a failed save writes no log entry.
		if (retornoEmbal > 0 && retornoImp > 0) {
			// Switching back to edit mode makes a later salvar on this instance update instead of
			// insert.
			data.setEdicao();
			if (controleEmbalagem)
				gravarLogEmbalagemLoja(objSqlEmbal);
			if (controleImposto)
				log.gravarLog(objSqlImp);
			commitTrans();
		} else {
			data.erros.gerarErro("Erro de atualização");
			roolbackTrans();
		}
		objSqlEmbal = null;
		objSqlImp = null;
		// The table signatures are refreshed after a commit or a rollback alike, once the
		// transaction has ended.
		assinaTabEmb();
		assinaTabImp();
	}

	/**
	 * Counts all rows of EMBALAGEM_LOJA and stores a signature of that count in TABELA_ALTERADA
	 * under CODIGO 22, with LOJA and PDV 0. Example: a table of 1200 rows stores
	 * generateSignatureTAB(1200.0).
	 */
	public void assinaTabEmb() {
		SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
		objSqlCreator.addCampo("count(*)", "valor");
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
			sql.addCampo("CODIGO", this.toString(22), true);
			sql.addCampo("LOJA", this.toString(0));
			sql.addCampo("PDV", this.toString(0));
			sql.addCampo("DATA", this.toString(UtilDate.now()));
			sql.addCampo("ASSINA", this.toString(generateSignatureTAB(rst.getDouble("valor"))));
			// Update first, then insert when no row matched, so the first call creates the row and
			// later calls overwrite it. A second failure only records an error in data.erros.
			int retorno = executeSQL(sql.getUpdate());
			if (retorno <= 0) {
				retorno = executeSQL(sql.getInsert());
			}
			if (retorno <= 0) {
				data.erros.gerarErro("Erro de atualização de Assinatura EMB");
			}
		}
		rst.close();
	}

	/**
	 * Wraps the count in a one-element list for SignatureHash, the same way the record signatures
	 * wrap their values.
	 */
	private static String generateSignatureTAB(double valor) {
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<Object>();
		list.add(valor);
		return obj.generate((byte) 2, list);
	}

	/**
	 * Same steps as assinaTabEmb, applied to IMPOSTO_LOJA under CODIGO 23.
	 */
	public void assinaTabImp() {
		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_LOJA");
		objSqlCreator.addCampo("count(*)", "valor");
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
			sql.addCampo("CODIGO", this.toString(23), true);
			sql.addCampo("LOJA", this.toString(0));
			sql.addCampo("PDV", this.toString(0));
			sql.addCampo("DATA", this.toString(UtilDate.now()));
			sql.addCampo("ASSINA", this.toString(generateSignatureTAB(rst.getDouble("valor"))));
			int retorno = executeSQL(sql.getUpdate());
			if (retorno <= 0) {
				retorno = executeSQL(sql.getInsert());
			}
			if (retorno <= 0) {
				data.erros.gerarErro("Erro de atualização de Assinatura IMP");
			}
		}
		rst.close();
	}

	/**
	 * Used only by the edit-mode gate in salvar. It passes with EMBALAGEMLOJA_ALTERAR or with any
	 * one of the six single-area points (clube, custo, gondola, preço, promoção, ponto); the tax
	 * point is tested separately there.
	 */
	private boolean permiteAlterarCamposEmbalagem() {
		// Caso esteja incluindo, pode colocar qq campo em qq loja
		if (!data.isEdicao())
			return true;

		if (permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR))
			return true;

		return (permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_CLUBE) || permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_CUSTO) || permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_GONDOLA) || permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PRECO) || permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PROMOCAO)
				|| permissao(Pontos_Senha.EMBALAGEMLOJA_ALTERAR_PONTO));
	}

	/**
	 * Decides each column group in salvar. Example: on an edit, a user without EMBALAGEM_ALTERAR
	 * but with EMBALAGEMLOJA_ALTERAR_PRECO gets true for the price group and false for the club
	 * group. When data is not in edit mode, every group returns true.
	 */
	private boolean permiteAlterar(long pontoSenha) {
		if (data.isEdicao()) // Se estiver editando
			if (permissao(Pontos_Senha.EMBALAGEM_ALTERAR))// Se possuir a permissao geral continua
				return true;
			else {// senão, irá consultar a permissao individual do ponto
				return permissao(pontoSenha);
			}
		else
			return true;
	}

	/**
	 * Deletes both rows of the loaded record without opening or committing a transaction here; the
	 * second delete is attempted even when the first fails.
	 */
	public void excluir() {
		SQLCreator objSqlEmbal;
		SQLCreator objSqlImp;
		int retornoEmbal = 0;
		int retornoImp = 0;

		// Any operation value other than 2 is reported as having no active edit; the permission
		// check still runs, so both messages can be collected together.
		if (data.getOperacao() != 2)
			data.erros.gerarErro("Não há edição ativa");

		if (!permissao(Pontos_Senha.EMBALAGEMLOJA_EXCLUIR))
			data.erros.gerarErro("21555 - Sem Permissão");

		if (data.erros.getErro())
			return;
		// Each statement is built with initialize and setTabela instead of the table constructor,
		// then keyed on the three key fields only.
		objSqlEmbal = new SQLCreator();
		objSqlImp = new SQLCreator();
		objSqlEmbal.initialize();
		objSqlEmbal.setTabela("EMBALAGEM_LOJA");
		objSqlEmbal.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		objSqlEmbal.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true);
		objSqlEmbal.addCampo("LOJA", this.toString(data.getLoja()), true);
		// The log is written before the delete, from a statement that holds only the key.
		log.gravarLog(objSqlEmbal);
		retornoEmbal = executeSQL(objSqlEmbal.getDelete());
		if (retornoEmbal <= 0) {
			data.erros.gerarErro("Erro ao excluir a embalagem produto");
		}
		objSqlImp.initialize();
		objSqlImp.setTabela("IMPOSTO_LOJA");
		objSqlImp.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		objSqlImp.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true);
		objSqlImp.addCampo("LOJA", this.toString(data.getLoja()), true);
		log.gravarLog(objSqlImp);
		retornoImp = executeSQL(objSqlImp.getDelete());
		if (retornoImp <= 0) {
			data.erros.gerarErro("Erro ao excluir a embalagem produto");
		}
		// Table signatures are refreshed only when neither delete failed; otherwise the errors
		// stay in data.erros.
		if (data.erros.getErro() == true) {
			objSqlEmbal = null;
			objSqlImp = null;
			return;
		}
		objSqlEmbal = null;
		objSqlImp = null;
		assinaTabEmb();
		assinaTabImp();
	}

	/**
	 * Tests the full key through SQLCreator.getExiste on this connection; salvar calls it before
	 * an inclusion.
	 */
	public boolean existeEmbalagemLoja(long pProdutoId, byte pSequencia, int pLoja) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(pProdutoId), true);
		objSqlCreator.addCampo("SEQUENCIA", this.toString(pSequencia), true);
		objSqlCreator.addCampo("LOJA", this.toString(pLoja), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Same key test as existeEmbalagemLoja, against IMPOSTO_LOJA.
	 */
	public boolean existeImpostoLoja(long pProdutoId, byte pSequencia, int pLoja) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("IMPOSTO_LOJA");
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(pProdutoId), true);
		objSqlCreator.addCampo("SEQUENCIA", this.toString(pSequencia), true);
		objSqlCreator.addCampo("LOJA", this.toString(pLoja), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * The only setter of alterado; salvar reads that flag to decide whether an edit triggers
	 * geraLote.
	 */
	public void setAlterado(boolean alterado) {
		this.alterado = alterado;
	}

	/**
	 * Hashes club, promotion and sale prices in that order. Changing the order or the values added
	 * breaks the match with every ASSINA already stored.
	 */
	private static String generateSignatureEmbalagem(double precoclube, double precoprom, double precovenda) {
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<Object>();
		list.add(precoclube);
		list.add(precoprom);
		list.add(precovenda);
		return obj.generate((byte) 2, list);
	}

	/**
	 * Static check for callers that hold the values outside an instance. When
	 * Sistema.VALIDA_ASSINATURA_PAF is false it returns true without hashing; otherwise assinatura
	 * must be non-null.
	 */
	public static boolean validSignatureEmbalagem(String assinatura, double precoclube, double precoprom, double precovenda) {
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		return assinatura.equals(generateSignatureEmbalagem(precoclube, precoprom, precovenda));
	}

	/**
	 * Checks the loaded record and requires edit mode; unlike the static form, it does not consult
	 * VALIDA_ASSINATURA_PAF.
	 */
	public boolean validSignatureEmbalagem() throws IllegalStateException {
		if (!data.isEdicao()) {
			throw new IllegalStateException();
		}

		String assinatura = generateSignatureEmbalagem(data.getPrecoClube(), data.getPrecoPromocao(), data.getPrecoVenda());

		return data.getEmbAssinatura().equals(assinatura);
	}

	/**
	 * Hashes the rate, then the type string as stored, not only its first letter.
	 */
	private static String generateSignatureImposto(double aliquota, String tipoaliquota) {
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<Object>();
		list.add(aliquota);
		list.add(tipoaliquota);
		return obj.generate((byte) 2, list);
	}

	public static boolean validSignatureImposto(String assinatura, double aliquota, String tipoaliquota) {
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		return assinatura.equals(generateSignatureImposto(aliquota, tipoaliquota));
	}

	/**
	 * Compares data's ImpAssinatura, which salvar sets from generateSignatureImposto, with a fresh
	 * hash of rate and type; outside edit mode it throws IllegalStateException.
	 */
	public boolean validSignatureImposto() throws IllegalStateException {
		if (!data.isEdicao()) {
			throw new IllegalStateException();
		}

		String assinatura = generateSignatureImposto(data.getAliquota(), data.getTipoAliquota());

		return data.getImpAssinatura().equals(assinatura);
	}
	
	private void preparaLog() {
		// Reads the row as it is before the write, which is why salvar calls this before
		// executeSQL. The old sale, promotion and club values go into mapCampos under LOG_ keys.
		// On inclusion no row exists, so only LOG_NUMERO_CHAMADO is added.
		SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		objSqlCreator.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true);
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(rst.next()) {
			mapCampos.put("LOG_PRECO_ANTERIOR", this.toString(rst.getFloat("PRECO_VENDA")));
			mapCampos.put("LOG_PRECO_PROMO_ANT", this.toString(rst.getFloat("PRECO_PROMOCAO")));
			mapCampos.put("LOG_DATA_PROMO_INICIO_ANT", this.toString(rst.getDate("DATA_INICIO_PROM")));
			mapCampos.put("LOG_DATA_PROMO_FINAL_ANT", this.toString(rst.getDate("DATA_FIM_PROM")));
			mapCampos.put("LOG_PRECO_CLUBE_ANT", this.toString(rst.getFloat("PRECO_CLUBE")));
			mapCampos.put("LOG_DATA_CLUBE_INICIO_ANT", this.toString(rst.getDate("DATA_INICIO_CLUBE")));
			mapCampos.put("LOG_DATA_CLUBE_FINAL_ANT", this.toString(rst.getDate("DATA_FIM_CLUBE")));
		}
		rst.close();
		mapCampos.put("LOG_NUMERO_CHAMADO", this.toString(data.getNumeroChamado()));
	}
	
	private void gravarLogEmbalagemLoja(SQLCreator objSqlEmbal) {
		// Puts the shared Log in personalized mode with the previous values. The flag is not reset
		// here, so the IMPOSTO_LOJA log that follows uses the same Log settings.
		this.log.setLogPersonalizado(true);
		this.log.setMapCampos(this.mapCampos);
		// ORIGEM_ALTERACAO is added after the statement was executed, so it appears only in the
		// logged copy.
		objSqlEmbal.addCampo("ORIGEM_ALTERACAO", this.toString(1));
		this.log.gravarLog(objSqlEmbal);
	}
}
