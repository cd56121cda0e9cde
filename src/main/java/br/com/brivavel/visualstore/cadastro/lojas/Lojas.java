/*
 * Maintains store records in the LOJAS table: incluir fills data with defaults, editar loads a row
 * by code or CNPJ, salvar validates it and then inserts or updates it, and excluir deletes it
 * after checking dependent tables. Two LojasData instances are shared across these calls. data is
 * the working copy that callers change, and datax is a snapshot taken by setDatax after each
 * reset, load or successful save. isAlterado compares the two so that an unchanged edit skips the
 * UPDATE. After a save, the row can be copied to a second database through a fresh MDB connection,
 * and the store's NFCE_LOJA_JOBS links are rewritten from data's operation map. A hash over CNPJ,
 * state and municipal registrations and company name is stored in ASSINA and rechecked by
 * validSignature.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.nfce.Operacao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Lojas extends Base {

	/**
	 * Working record that callers read and fill between incluir/editar and salvar; its erros
	 * object collects every validation and database message, and its inclusion/edition flag
	 * decides INSERT versus UPDATE.
	 */
	public LojasData data = new LojasData();
	/**
	 * Snapshot of data as last reset, loaded or saved; only setDatax writes it, and isAlterado
	 * reads it to detect edits.
	 */
	public LojasData datax = new LojasData();
	/**
	 * Stays null when the two-argument constructor is used, so salvar and excluir then write no
	 * log entry.
	 */
	private Log log;

	/**
	 * Variant used when changes must be logged: the Log shares the same connection as the record
	 * operations.
	 */
	public Lojas(Conexao banco, int usuario, LogData logData) {
		setConexao(banco);
		setUsuario(usuario);
		log = new Log(getConexao(), logData);
	}

	/**
	 * Builds an instance without a Log; main uses this form, so its batch saves are not logged.
	 */
	public Lojas(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Copies every field of data into datax, one setter per field, so the two can be compared
	 * later by isAlterado. ASSINA is not copied because it is recomputed on every save. Any new
	 * LojasData field must be added here and in isAlterado, or edits to it will not count as
	 * changes.
	 */
	public void setDatax() {
		datax.setCodigo(data.getCodigo());
		datax.setRazaosocial(data.getRazaosocial());
		datax.setDescricao(data.getDescricao());
		datax.setEndereco(data.getEndereco());
		datax.setBairro(data.getBairro());
		datax.setCidade(data.getCidade());
		datax.setUf(data.getUf());
		datax.setCep(data.getCep());
		datax.setCgc(data.getCgc());
		datax.setInscestadual(data.getInscestadual());
		datax.setInscmunicipal(data.getInscmunicipal());
		datax.setTelefone(data.getTelefone());
		datax.setPis(data.getPis());
		datax.setConfins(data.getConfins());
		datax.setAliqicmsecao(data.getAliqicmsecao());
		datax.setCae(data.getCae());
		datax.setDataabertura(data.getDataabertura());
		datax.setTipobalanca(data.getTipobalanca());
		datax.setUltimosequencial(data.getUltimosequencial());
		datax.setM2(data.getM2());
		datax.setFuncionarios(data.getFuncionarios());
		datax.setGerente(data.getGerente());
		datax.setEmpresa01(data.getEmpresa01());
		datax.setEmpresa02(data.getEmpresa02());
		datax.setEmpresa03(data.getEmpresa03());
		datax.setEmpresa04(data.getEmpresa04());
		datax.setEmpresa05(data.getEmpresa05());
		datax.setIp(data.getIp());
		datax.setDataAltPis(data.getDataAltPis());
		datax.setIploja(data.getIploja());
		datax.setIpcentral(data.getIpcentral());
		datax.setGrupo(data.getGrupo());
		datax.setAtivo(data.getAtivo());
		datax.setTipoLoja(data.getTipoloja());
		datax.setUltimolote(data.getUltimolote());
		datax.setFlag_inicio_dia(data.getFlag_inicio_dia());
		datax.setDataVenda(data.getDataVenda());
		datax.setCodMunicipio(data.getCodMunicipio());
		datax.setCodIntegracao(data.getCodIntegracao());
		datax.setLojaIntegracao(data.getLojaIntegracao());
		datax.setDescIntegracao(data.getDescIntegracao());
		datax.setNumeroEndereco(data.getNumeroEndereco());
		datax.setComplemento(data.getComplemento());
		datax.setCnae(data.getCnae());
		datax.setCrt(data.getCrt());
		datax.setTimeZone(data.getTimeZone());
		datax.setUsaNfce(data.isUsaNfce());
		datax.setHorainiciodia(data.getHorainiciodia());
		datax.setCCustoIntegracao(data.getCCustoIntegracao());
		datax.setTipobalanca2(data.getTipobalanca2());
		datax.setIpAutoriz(data.getIpAutoriz());
		datax.setPortaAutoriz(data.getPortaAutoriz());
		datax.setHoraConsistencia(data.getHoraConsistencia());
		datax.setReceitaLinha01(data.getReceitaLinha01());
		datax.setReceitaLinha02(data.getReceitaLinha02());
		datax.setReceitaLinha03(data.getReceitaLinha03());
		datax.setReceitaLinha04(data.getReceitaLinha04());
		datax.setReceitaLinha05(data.getReceitaLinha05());
		datax.setCodigoCSC(data.getCodigoCSC());
		datax.setPercMaxDesc(data.getPercMaxDesc());
		datax.setPictureId(data.getPictureId());
		datax.setPictureHash(data.getPictureHash());

		// Operations are rebuilt rather than sharing the map, so later edits to data's map do not
		// leak into the snapshot. The key's text before the first '|' is parsed back into the job
		// id, so a key without a numeric prefix throws NumberFormatException.
		datax.clearOperacoes();
		for (String s : data.getOperacoes().keySet()) {
			datax.setOperacao(
					Integer.parseInt(s.split("[|]")[0]),
					data.getOperacoes().get(s).getIdOperacao(),
					data.getOperacoes().get(s).getDescricao(),
					data.getOperacoes().get(s).isAtivo());
		}
	}

	/**
	 * Returns true at the first field that differs between data and datax, and false only if all
	 * compared fields match. Strings use equals, numbers and flags use !=, and dates go through
	 * UtilDate.comparaDatas, where any non-zero result counts as a change. codigo and ASSINA are
	 * not compared. salvar relies on this to return 1 without writing when an edited record is
	 * unchanged.
	 */
	public boolean isAlterado(){
		if (!datax.getRazaosocial().equals(data.getRazaosocial())) return true;
		if (!datax.getDescricao().equals(data.getDescricao())) return true;
		if (!datax.getEndereco().equals(data.getEndereco())) return true;
		if (!datax.getBairro().equals(data.getBairro())) return true;
		if (!datax.getCidade().equals(data.getCidade())) return true;
		if (!datax.getUf().equals(data.getUf())) return true;
		if (!datax.getCep().equals(data.getCep())) return true;
		if (datax.getCgc()!=data.getCgc()) return true;
		if (!datax.getInscestadual().equals(data.getInscestadual())) return true;
		if (!datax.getInscmunicipal().equals(data.getInscmunicipal())) return true;
		if (!datax.getTelefone().equals(data.getTelefone())) return true;
		if (datax.getPis()!=data.getPis()) return true;
		if (datax.getConfins()!=data.getConfins()) return true;
		if (datax.getAliqicmsecao()!=data.getAliqicmsecao()) return true;
		if (!datax.getCae().equals(data.getCae())) return true;
		if (UtilDate.comparaDatas(datax.getDataabertura(), data.getDataabertura())!=0) return true;
		if (datax.getTipobalanca()!=data.getTipobalanca()) return true;
		if (datax.getUltimosequencial()!=data.getUltimosequencial()) return true;
		if (datax.getM2()!=data.getM2()) return true;
		if (datax.getFuncionarios()!=data.getFuncionarios()) return true;
		if (!datax.getGerente().equals(data.getGerente())) return true;
		if (datax.getEmpresa01()!=data.getEmpresa01()) return true;
		if (datax.getEmpresa02()!=data.getEmpresa02()) return true;
		if (datax.getEmpresa03()!=data.getEmpresa03()) return true;
		if (datax.getEmpresa04()!=data.getEmpresa04()) return true;
		if (datax.getEmpresa05()!=data.getEmpresa05()) return true;
		if (!datax.getIp().equals(data.getIp())) return true;
		if (UtilDate.comparaDatas(datax.getDataAltPis(), data.getDataAltPis())!=0) return true;
		if (!datax.getIploja().equals(data.getIploja())) return true;
		if (!datax.getIpcentral().equals(data.getIpcentral())) return true;
		if (datax.getGrupo()!=data.getGrupo()) return true;
		if (datax.getAtivo()!=data.getAtivo()) return true;
		if (datax.getTipoLoja()!= data.getTipoloja()) return true;
		if (datax.getUltimolote()!= data.getUltimolote()) return true;
		if (datax.getFlag_inicio_dia()!= data.getFlag_inicio_dia()) return true;
		if (UtilDate.comparaDatas(datax.getDataVenda(), data.getDataVenda())!=0) return true;
		if (datax.getCodMunicipio()!= data.getCodMunicipio()) return true;
		if (!datax.getCodIntegracao().equals(data.getCodIntegracao())) return true;
		if (!datax.getLojaIntegracao().equals(data.getLojaIntegracao())) return true;
		if (!datax.getDescIntegracao().equals(data.getDescIntegracao())) return true;
		if (!datax.getNumeroEndereco().equals(data.getNumeroEndereco())) return true;
		if (!datax.getComplemento().equals(data.getComplemento())) return true;
		if (!datax.getCnae().equals(data.getCnae())) 		return true;
		if (datax.getCrt() != data.getCrt()) 				return true;
		if (!datax.getTimeZone().equals(data.getTimeZone())) return true;
		if (datax.isUsaNfce() != data.isUsaNfce()) 			return true;
		if (!datax.getHorainiciodia().equals(data.getHorainiciodia())) return true;
		if (!datax.getCCustoIntegracao().equals(data.getCCustoIntegracao())) return true;
		if (datax.getTipobalanca2()!= data.getTipobalanca2()) return true;
		if (!datax.getIpAutoriz().equals(data.getIpAutoriz())) return true;
		if (!datax.getPortaAutoriz().equals(data.getPortaAutoriz())) return true;
		if (!datax.getHoraConsistencia().equals(data.getHoraConsistencia())) return true;
		if (!datax.getReceitaLinha01().equals(data.getReceitaLinha01())) return true;
		if (!datax.getReceitaLinha02().equals(data.getReceitaLinha02())) return true;
		if (!datax.getReceitaLinha03().equals(data.getReceitaLinha03())) return true;
		if (!datax.getReceitaLinha04().equals(data.getReceitaLinha04())) return true;
		if (!datax.getReceitaLinha05().equals(data.getReceitaLinha05())) return true;
		if (datax.getCodigoCSC() != data.getCodigoCSC()) 				return true;
		// Operation maps are compared first by size. The loop below then checks that each key in
		// data is also in datax; the Operacao values under matching keys are not compared.
		if (datax.getOperacoes().size()!=data.getOperacoes().size())	return true;
		if (datax.getPercMaxDesc()!= data.getPercMaxDesc()) 			return true;
		if (datax.getPictureId() != data.getPictureId()) 				return true;
		if (datax.getPictureHash() != data.getPictureHash()) 			return true;


		Operacao oper = null;
		for (String s: data.getOperacoes().keySet()) {
			oper = datax.getOperacoes().get(s);
			if (oper==null) return true;

		}
		return false;
	}

	/**
	 * Resets data to a blank new store and marks it as an inclusion. Errors are cleared and
	 * operations emptied before the permission check, so a denied call leaves an empty operation
	 * map and a single "Sem Permissão" error, with the other fields untouched.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.clearOperacoes();

		if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO)){
			data.erros.gerarErro("1002 - Sem Permissão");
			return;
		}

		// codigo starts at 0 and nothing here assigns a real one; salvar uses whatever value the
		// caller sets as the key of the INSERT.
		data.setCodigo(0);
		data.setRazaosocial("");
		data.setDescricao("");
		data.setEndereco("");
		data.setBairro("");
		data.setCidade("");
		// The UF, IP, time zone and dates set here are the defaults shown for a new store; the
		// date fields take the current moment from UtilDate.now.
		data.setUf("SP");
		data.setCep("");
		data.setCgc(0);
		data.setInscestadual("");
		data.setInscmunicipal("");
		data.setTelefone("");
		data.setPis(0);
		data.setConfins(0);
		data.setAliqicmsecao((short)0);
		data.setCae("");
		data.setDataabertura(UtilDate.now());
		data.setTipobalanca((short)0);
		data.setUltimosequencial(0);
		data.setM2(0);
		data.setFuncionarios(0);
		data.setGerente("");
		data.setEmpresa01(0);
		data.setEmpresa02(0);
		data.setEmpresa03(0);
		data.setEmpresa04(0);
		data.setEmpresa05(0);
		data.setIp("127.0.0.1");
		data.setDataAltPis(UtilDate.now());
		data.setIploja("127.0.0.1");
		data.setIpcentral("127.0.0.1");
		data.setGrupo(0);
		data.setAtivo((short)0);
		data.setTipoLoja(1);
		data.setUltimolote((byte)0);
		data.setFlag_inicio_dia(0);
		data.setDataVenda(UtilDate.now());
		data.setCodMunicipio(0);
		data.setCodIntegracao("");
		data.setLojaIntegracao("");
		data.setDescIntegracao("");
		data.setNumeroEndereco("");
		data.setComplemento("");
		data.setCnae("");
		data.setCrt((short)0);
		data.setTimeZone("+00:00");
		data.setUsaNfce(false);
		data.setHorainiciodia("");
		data.setCCustoIntegracao("");
		data.setTipobalanca2((short) 0);
		data.setIpAutoriz("");
		data.setPortaAutoriz("");
		data.setHoraConsistencia("");
		data.setReceitaLinha01("");
		data.setReceitaLinha02("");
		data.setReceitaLinha03("");
		data.setReceitaLinha04("");
		data.setReceitaLinha05("");
		data.setPercMaxDesc(0);
		data.setCodigoCSC(0);
		// Switches data into inclusion mode, which makes salvar run the duplicate-code check and
		// an INSERT instead of an UPDATE.
		data.setInclusao();
		data.setPictureId(0);
		data.setPictureHash("");

		// Snapshot taken after the defaults so the blank record is the baseline for later
		// comparison.
		setDatax();
	}

	/**
	 * Overload chosen by the argument type: a long argument looks the store up by its CGC column,
	 * while an int argument goes to the CODIGO overload below. A CNPJ held in an int variable
	 * would therefore be searched as a store code.
	 */
	public boolean editar(long cnpj) {
		return editar("CGC", toString(cnpj));
	}

	public boolean editar(int codigo) {
		return editar("CODIGO", toString(codigo));
	}

	/**
	 * Loads the first LOJAS row whose key column equals value into data, then loads its
	 * NFCE_LOJA_JOBS operations, marks data as an edition and snapshots it. On a miss, it returns
	 * false with "Loja não cadastrada." and only errors and operations have been cleared; every
	 * other field of data keeps its previous value.
	 */
	private boolean editar(String key, String value) {
		data.erros.inicializar();
		data.clearOperacoes();

		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo(key, value, true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Loja não cadastrada.");
			return false;
		}
		data.setCodigo(rst.getInt("CODIGO"));
		data.setRazaosocial(rst.getString("RAZAOSOCIAL"));
		data.setEndereco(rst.getString("ENDERECO"));
		data.setBairro(rst.getString("BAIRRO"));
		data.setCidade(rst.getString("CIDADE"));
		data.setUf(rst.getString("UF"));
		// CEP and CNAE are reduced to digits on load, the same form salvar writes, so a formatted
		// value stored earlier does not show up as a change in isAlterado.
		data.setCep(Funcoes.soNumeros(rst.getString("CEP")));
		data.setCgc(rst.getLong("CGC"));
		data.setInscestadual(rst.getString("INSCESTADUAL"));
		data.setInscmunicipal(rst.getString("INSCMUNICIPAL"));
		data.setTelefone(rst.getString("TELEFONE"));
		data.setPis(rst.getFloat("PIS"));
		data.setConfins(rst.getFloat("CONFINS"));
		data.setAliqicmsecao(rst.getShort("ALIQICMSECAO"));
		data.setCae(rst.getString("CAE"));
		data.setDataabertura(rst.getDate("DATAABERTURA"));
		data.setTipobalanca(rst.getShort("TIPOBALANCA"));
		data.setTipobalanca2(rst.getShort("TIPOBALANCA2"));
		data.setUltimosequencial(rst.getInt("ULTIMOSEQUENCIAL"));
		data.setM2(rst.getFloat("M2"));
		data.setFuncionarios(rst.getInt("FUNCIONARIOS"));
		data.setDataAltPis(rst.getDate("DATA_ALT_PIS"));
		data.setIploja(rst.getString("IPLOJA"));
		data.setIpcentral(rst.getString("IPCENTRAL"));
		data.setGrupo(rst.getShort("GRUPO"));
		data.setTipoLoja(rst.getInt("TIPO_LOJA"));
		data.setAtivo(rst.getShort("ATIVO"));
		data.setDescricao(rst.getString("DESCRICAO"));
		data.setIp(rst.getString("IP"));
		data.setGerente(rst.getString("GERENTE"));
		data.setEmpresa01(rst.getInt("EMPRESA01"));
		data.setEmpresa02(rst.getInt("EMPRESA02"));
		data.setEmpresa03(rst.getInt("EMPRESA03"));
		data.setEmpresa04(rst.getInt("EMPRESA04"));
		data.setEmpresa05(rst.getInt("EMPRESA05"));
		// The lote field is read from the SEQ_ALT_PROD column; the column name differs from the
		// field name.
		data.setUltimolote(rst.getByte("SEQ_ALT_PROD"));
		data.setDataVenda(rst.getDate("DATA_VENDA"));
		data.setFlag_inicio_dia(rst.getInt("FLAG_INICIO_DIA"));
		data.setCodMunicipio(rst.getInt("CODMUNIC"));
		data.setLojaIntegracao(rst.getString("LOJA_INTEGRACAO"));
		data.setCodIntegracao(rst.getString("COD_INTEGRACAO"));
		data.setDescIntegracao(rst.getString("DESC_INTEGRACAO"));
		data.setHorainiciodia(rst.getString("HORAINICIODIA"));
		data.setCCustoIntegracao(rst.getString("CCUSTO_INTEGRACAO"));
		data.setNumeroEndereco(rst.getString("NUM_ENDERECO"));
		data.setComplemento(rst.getString("COMPLEMENTO"));
		data.setCnae(Funcoes.soNumeros(rst.getString("CNAE")));
		data.setCrt(rst.getShort("CRT"));
		data.setTimeZone(rst.getString("TIMEZONE"));
		data.setUsaNfce(rst.getBoolean("USA_NFCE"));
		data.setIpAutoriz(rst.getString("IPAUTORIZ"));
		data.setPortaAutoriz(rst.getString("PORTAAUTORIZ"));
		data.setHoraConsistencia(rst.getString("HORACONSISTENCIA"));
		data.setReceitaLinha01(rst.getString("NUTRI_LINHA01"));
		data.setReceitaLinha02(rst.getString("NUTRI_LINHA02"));
		data.setReceitaLinha03(rst.getString("NUTRI_LINHA03"));
		data.setReceitaLinha04(rst.getString("NUTRI_LINHA04"));
		data.setReceitaLinha05(rst.getString("NUTRI_LINHA05"));
		data.setCodigoCSC(rst.getLong("CODIGO_CSC"));
		data.setPercMaxDesc(rst.getDouble("PERCMAX_DESC"));
		// ASSINA is loaded only into data (setDatax does not copy it), so validSignature can check
		// the stored hash against the loaded fields.
		data.setAssina(rst.getString("ASSINA"));
		data.setPictureId(rst.getLong("PICTURE_ID"));
		data.setPictureHash(rst.getString("PICTURE_HASH"));

		// Runs before setEdicao and setDatax so that the snapshot includes the loaded operations;
		// otherwise isAlterado would see a size mismatch on every save.
		carregarOperacoes();

		rst.close();
		rst = null;
		data.setEdicao();
		objSqlCreator = null;
		setDatax();
		return true;
	}

	/**
	 * Persists data inside a transaction and returns 0 on a duplicate or validation failure, 1 for
	 * an unchanged edit, and otherwise the executeSQL result, where a value of 0 or below is
	 * reported as an update error. Each early exit rolls the transaction back first. On success
	 * data switches to edition mode, so a second salvar on the same object updates instead of
	 * inserting again.
	 */
	public int salvar() {
		int retorno = 0;

		beginTrans();

		data.erros.inicializar();

		if (data.isInclusao())
			if (existe(data.getCodigo())) {
				data.erros.gerarErro("Loja já cadastrada.");
				roolbackTrans();
				return 0;
			}

		// critica clears data.erros before validating, so the permission check must come after it;
		// if it ran earlier, its error would be wiped out.
		critica();

		// verifica permissao para incluir ou alterar
		if (data.isEdicao()) {
			if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO))
				data.erros.gerarErro("1002 - Sem Permissão");
		}

		if (data.erros.getErro()){
			roolbackTrans();
			return retorno;
		}

		// Each column is cut with Funcoes.mid to the lengths used here, for example 40 for
		// RAZAOSOCIAL and 2 for UF, while CEP and CNAE are stored as digits only. CODIGO is the
		// key column for both UPDATE and INSERT.
		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("RAZAOSOCIAL", toString(Funcoes.mid(data.getRazaosocial(), 0, 40)));
		objSqlCreator.addCampo("ENDERECO", toString(Funcoes.mid(data.getEndereco(), 0, 40)));
		objSqlCreator.addCampo("BAIRRO", toString(Funcoes.mid(data.getBairro(), 0, 20)));
		objSqlCreator.addCampo("CIDADE", toString(Funcoes.mid(data.getCidade(), 0, 20)));
		objSqlCreator.addCampo("UF", toString(Funcoes.mid(data.getUf(), 0, 2)));
		objSqlCreator.addCampo("CEP", toString(Funcoes.soNumeros(data.getCep())));
		objSqlCreator.addCampo("CGC", toString(data.getCgc()));
		objSqlCreator.addCampo("INSCESTADUAL", toString(Funcoes.mid(data.getInscestadual(), 0, 20)));
		objSqlCreator.addCampo("INSCMUNICIPAL", toString(Funcoes.mid(data.getInscmunicipal(), 0, 20)));
		objSqlCreator.addCampo("TELEFONE", toString(Funcoes.mid(data.getTelefone(), 0, 20)));
		objSqlCreator.addCampo("PIS", toString(data.getPis()));
		objSqlCreator.addCampo("CONFINS", toString(data.getConfins()));
		objSqlCreator.addCampo("ALIQICMSECAO", toString(data.getAliqicmsecao()));
		objSqlCreator.addCampo("CAE", toString(Funcoes.mid(data.getCae(), 0, 10)));
		objSqlCreator.addCampo("DATAABERTURA", toString(data.getDataabertura()));
		objSqlCreator.addCampo("TIPOBALANCA", toString(data.getTipobalanca()));
		objSqlCreator.addCampo("TIPOBALANCA2", toString(data.getTipobalanca2()));
		objSqlCreator.addCampo("ULTIMOSEQUENCIAL", toString(data.getUltimosequencial()));
		objSqlCreator.addCampo("M2", toString(data.getM2()));
		objSqlCreator.addCampo("FUNCIONARIOS", toString(data.getFuncionarios()));
		objSqlCreator.addCampo("DATA_ALT_PIS", toString(data.getDataAltPis()));
		objSqlCreator.addCampo("IPLOJA", toString(Funcoes.mid(data.getIploja(), 0, 15)));
		objSqlCreator.addCampo("IPCENTRAL", toString(Funcoes.mid(data.getIpcentral(), 0, 15)));
		objSqlCreator.addCampo("GRUPO", toString(data.getGrupo()));
		objSqlCreator.addCampo("ATIVO", toString(data.getAtivo()));
		objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(), 0, 40)));
		objSqlCreator.addCampo("IP", toString(Funcoes.mid(data.getIp(), 0, 15)));
		objSqlCreator.addCampo("GERENTE", toString(Funcoes.mid(data.getGerente(), 0, 40)));
		objSqlCreator.addCampo("EMPRESA01", toString(data.getEmpresa01()));
		objSqlCreator.addCampo("EMPRESA02", toString(data.getEmpresa02()));
		objSqlCreator.addCampo("EMPRESA03", toString(data.getEmpresa03()));
		objSqlCreator.addCampo("EMPRESA04", toString(data.getEmpresa04()));
		objSqlCreator.addCampo("EMPRESA05", toString(data.getEmpresa05()));
		objSqlCreator.addCampo("TIPO_LOJA", toString(data.getTipoLoja()));
		objSqlCreator.addCampo("DATA_VENDA", toString(data.getDataVenda()));
		objSqlCreator.addCampo("FLAG_INICIO_DIA", toString(data.getFlag_inicio_dia()));
		objSqlCreator.addCampo("CODMUNIC", toString(data.getCodMunicipio()));
		objSqlCreator.addCampo("LOJA_INTEGRACAO", toString(Funcoes.mid(data.getLojaIntegracao(), 0, 8)));
		objSqlCreator.addCampo("COD_INTEGRACAO", toString(Funcoes.mid(data.getCodIntegracao(), 0, 50)));
		objSqlCreator.addCampo("DESC_INTEGRACAO",  toString(Funcoes.mid(data.getDescIntegracao(), 0, 50)));
		objSqlCreator.addCampo("HORAINICIODIA", toString(Funcoes.mid(data.getHorainiciodia(), 0,5)));
		objSqlCreator.addCampo("CCUSTO_INTEGRACAO", toString(data.getCCustoIntegracao()));
		objSqlCreator.addCampo("NUM_ENDERECO", toString(data.getNumeroEndereco()));
		objSqlCreator.addCampo("COMPLEMENTO",toString(data.getComplemento()));
		objSqlCreator.addCampo("CNAE",toString(Funcoes.soNumeros(data.getCnae())));
		objSqlCreator.addCampo("CRT",toString(data.getCrt()));
		objSqlCreator.addCampo("TIMEZONE",toString(data.getTimeZone()));
		objSqlCreator.addCampo("USA_NFCE",toString(data.isUsaNfce()));
		objSqlCreator.addCampo("IPAUTORIZ",toString(data.getIpAutoriz()));
		objSqlCreator.addCampo("PORTAAUTORIZ",toString(data.getPortaAutoriz()));
		objSqlCreator.addCampo("HORACONSISTENCIA",toString(data.getHoraConsistencia()));
		objSqlCreator.addCampo("NUTRI_LINHA01", toString(data.getReceitaLinha01()));
		objSqlCreator.addCampo("NUTRI_LINHA02", toString(data.getReceitaLinha02()));
		objSqlCreator.addCampo("NUTRI_LINHA03", toString(data.getReceitaLinha03()));
		objSqlCreator.addCampo("NUTRI_LINHA04", toString(data.getReceitaLinha04()));
		objSqlCreator.addCampo("NUTRI_LINHA05", toString(data.getReceitaLinha05()));
		objSqlCreator.addCampo("CODIGO_CSC", toString(data.getCodigoCSC()));
		// The discount percentage is passed through Funcoes.doubleRound with 2 decimal places;
		// critica has already limited it to 0..100.
		objSqlCreator.addCampo("PERCMAX_DESC", toString(Funcoes.doubleRound(data.getPercMaxDesc(),2)));
		// The hash is built from the same cut values stored in CGC, INSCESTADUAL, INSCMUNICIPAL
		// and RAZAOSOCIAL. When the row is reloaded, validSignature recomputes it from exactly
		// what was saved.
		objSqlCreator.addCampo("ASSINA",toString(generateSignature(data.getCgc(),Funcoes.mid(data.getInscestadual(), 0, 20),Funcoes.mid(data.getInscmunicipal(), 0, 20),Funcoes.mid(data.getRazaosocial(), 0, 40))));
		objSqlCreator.addCampo("PICTURE_ID", toString(data.getPictureId()));
		objSqlCreator.addCampo("PICTURE_HASH", toString(data.getPictureHash()));

		if (data.isEdicao()) {
			// An unchanged edit ends here with 1. The MDB copy and the NFCE_LOJA_JOBS rewrite
			// below are also skipped, so operation changes that isAlterado does not detect are not
			// written.
			if (!isAlterado()) {
				roolbackTrans();
				return 1;
			}
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização na loja.");
			roolbackTrans();
			return retorno;
		} else {
			// Mark the record as an edition before snapshotting, so the object stays consistent
			// with the row now in the database.
			data.setEdicao();
			commitTrans();

			setDatax();
			if (log != null)
				log.gravarLog(objSqlCreator);
		}

		// Replication to the second database runs only when the MDB_PARAM.REPLICATE_TO_MDB
		// parameter is "SIM" (case-insensitive), and the "SIM" default applies when it is not set.
		// It runs after the commit, so errors it adds to data.erros do not change the positive
		// return value.
		if (Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM")){
			exportarLojaMdb(data.getCodigo());
		}

		//agora vendo as operacoes vinculadas a loja
		executeSQL("delete from NFCE_LOJA_JOBS where ID_LOJA ="+toString(data.getCodigo()));

		 // The store's job links are replaced wholesale: all rows for this ID_LOJA were deleted
		 // above, and one row is inserted per map entry. ID_JOB is the key text before the first
		 // '|', and ID_OPERACAO comes from the entry's Operacao. An empty map leaves the store
		 // with no links. These statements run after commitTrans, and their results are not
		 // checked.
		 Iterator<Map.Entry<String, Operacao>> i = data.getOperacoes().entrySet().iterator();
		 while (i.hasNext()) {
			 Map.Entry<String, Operacao> j = i.next();
			 objSqlCreator = new SQLCreator("NFCE_LOJA_JOBS");
			 objSqlCreator.addCampo("ID_LOJA",toString(data.getCodigo()));
			 objSqlCreator.addCampo("ID_JOB",toString(j.getKey().split("[|]")[0]));
			 objSqlCreator.addCampo("ID_OPERACAO", toString(j.getValue().getIdOperacao()));

			 executeSQL(objSqlCreator.getInsert());
		 }
		 objSqlCreator = null;

		return retorno;
	}

	/**
	 * Command-line routine: it loads the configuration file named here, opens the main connection
	 * and, for each LOJAS row, loads the store, sets funcionarios to 1, appends "-Q" to the bairro
	 * and saves it, writing the code and ASSINA to Sistema.log before and after. It runs as user
	 * 999999 and uses the constructor without a Log.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();

		Conexao con = Application.getInstance().getConexaoPrincipal();

		IRecordSet rst = con.getRecordSet("SELECT * FROM LOJAS");

		Lojas n = new Lojas(con,999999);

		while(rst.next()) {
			// editar reuses the same Lojas instance on every iteration, so each loop overwrites
			// data and datax with the next store.
			n.editar(rst.getInt("CODIGO"));

			Sistema.log.write(n.data.getCodigo()+" A " + n.data.getAssina());

			n.data.setFuncionarios(1);
			n.data.setBairro(n.data.getBairro()+"-Q");

			n.salvar();
			Sistema.log.write(n.data.getCodigo()+" A " + n.data.getAssina());
		}
		rst.close();
	}

	/**
	 * Deletes a store by code and returns the executeSQL result, or 0 when checks fail. Errors
	 * accumulate so that the caller sees every problem at once. The dependent-table checks run
	 * only when permission is granted, and a missing store does not stop them from running.
	 */
	public int excluir(int codigo) {
		int retorno = 0;
		data.erros.inicializar();

		if (!existe(codigo))
			data.erros.gerarErro("Loja não cadastrada.");

		//verifica permissao para excluir
		if (!super.permissao(Pontos_Senha.DADOSLOJA_ACESSO))
			data.erros.gerarErro("1002 - Sem Permissão");
		else
			verificarTabelas(codigo);

		if (data.erros.getErro())
			return 0;

		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);

		// The log entry is written before the DELETE runs, so a failed delete still leaves an
		// entry.
		if (log != null)
			log.gravarLog(objSqlCreator);

		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0)
			data.erros.gerarErro("Erro de exclusão.");

		if (data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		}

		// The copy in the second database is removed only after a successful local delete, and
		// this happens whether or not the REPLICATE_TO_MDB parameter that gates salvar's export is
		// enabled.
		deletarLojaMdb(codigo);

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Runs five count queries against tables that reference the store and adds one error per table
	 * with rows. All five run even after a hit, so every blocking table is reported.
	 */
	private void verificarTabelas(int codigo) {
		IRecordSet rst = null;

		rst = getRecordSet("SELECT count(*) as qtde FROM COMPONENTES WHERE LOJA = "+ toString(codigo));
		if (rst.next())
			if (rst.getLong("qtde")>0)
				data.erros.gerarErro("Loja possui componentes vinculados.");
		rst.close();

		rst = getRecordSet("SELECT count(*) as qtde FROM ACESSO_OPERADORES_LOJAS WHERE CODIGO = " + toString(codigo));
		if (rst.next())
			if (rst.getLong("qtde")>0)
				data.erros.gerarErro("Loja possui usuários vinculados.");
		rst.close();

		rst = getRecordSet("SELECT count(*) as qtde FROM DIAS_LOG WHERE LOJA = "+toString(codigo));
		if (rst.next())
			if (rst.getLong("qtde")>0)
				data.erros.gerarErro("Loja possui vendas vinculadas.");
		rst.close();

		rst = getRecordSet("SELECT count(*) as qtde FROM EMBALAGEM_LOJA WHERE LOJA = "+toString(codigo));
		if (rst.next())
			if (rst.getLong("qtde")>0)
				data.erros.gerarErro("Loja possui produtos/embalagem vinculados.");
		rst.close();

		rst = getRecordSet("SELECT count(*) as qtde FROM IMPOSTO_LOJA WHERE LOJA = "+toString(codigo));
		if (rst.next())
			if (rst.getLong("qtde")>0)
				data.erros.gerarErro("Loja possui produtos/imposto vinculados.");
		rst.close();
	}

	/**
	 * Clears data.erros and then adds one message per invalid field, so the caller gets the full
	 * list in a single pass. Text fields must be non-blank, CEP must reduce to exactly 8 digits
	 * (for example "01310-100" gives "01310100"), and CNAE to exactly 7 digits (for example
	 * "4711-3/02" gives "4711302"). CNPJ, M2 and employee count must be positive, PIS and Cofins
	 * not negative, and each recipe header line at most 60 characters after trimming.
	 */
	private void critica() {
		data.erros.inicializar();

		if (data.getRazaosocial().trim().equals("")) data.erros.gerarErro("Razão Social inválida");
		if (data.getDescricao().trim().equals("")) 	data.erros.gerarErro("Descrição inválida");
		if (data.getEndereco().trim().equals("")) 	data.erros.gerarErro("Endereço inválido");
		if (data.getBairro().trim().equals("")) 	data.erros.gerarErro("Bairro inválido");
		if (data.getCidade().trim().equals("")) 	data.erros.gerarErro("Cidade inválida");
		if (data.getUf().trim().equals("")) 		data.erros.gerarErro("UF inválido");
		if (Funcoes.soNumeros(data.getCep().trim()).length()!= 8)  data.erros.gerarErro("CEP inválido. Obrigatorio possuir 8 digitos");
		if (data.getCgc()<=0) 						data.erros.gerarErro("CNPJ inválido");
		if (data.getInscestadual().trim().equals("")) 	data.erros.gerarErro("Inscrição Estadual inválida");
		if (data.getInscmunicipal().trim().equals("")) 	data.erros.gerarErro("Inscrição Municipal inválida");
		if (data.getTelefone().trim().equals("")) 	data.erros.gerarErro("Telefone inválido");
		if (data.getPis()<0) 						data.erros.gerarErro("Pis inválido");
		if (data.getConfins()<0) 					data.erros.gerarErro("Cofins inválido");
		if (data.getTelefone().trim().equals("")) 	data.erros.gerarErro("Telefone inválido");
		if (data.getCae().trim().equals("")) 		data.erros.gerarErro("Cae inválido");
		if (data.getM2()<=0) 						data.erros.gerarErro("M2 inválido");
		if (data.getFuncionarios()<=0) 				data.erros.gerarErro("Nro. de Funcionários inválido");
		if (data.getIploja().trim().equals("")) 	data.erros.gerarErro("IP Loja inválido");
		if (data.getIpcentral().trim().equals("")) 	data.erros.gerarErro("IP Central inválido");
		if (data.getIp().trim().equals("")) 		data.erros.gerarErro("IP inválido");
		if (data.getGerente().trim().equals("")) 	data.erros.gerarErro("Gerente inválido");

		if (data.getReceitaLinha01().trim().length() > 60) data.erros.gerarErro("Cabeçalho Receita linha 01 inválida");
		if (data.getReceitaLinha02().trim().length() > 60) data.erros.gerarErro("Cabeçalho Receita linha 02 inválida");
		if (data.getReceitaLinha03().trim().length() > 60) data.erros.gerarErro("Cabeçalho Receita linha 03 inválida");
		if (data.getReceitaLinha04().trim().length() > 60) data.erros.gerarErro("Cabeçalho Receita linha 04 inválida");
		if (data.getReceitaLinha05().trim().length() > 60) data.erros.gerarErro("Cabeçalho Receita linha 05 inválida");
		if (Funcoes.soNumeros(data.getCnae().trim()).length()!= 7)  data.erros.gerarErro("CNAE inválido. Obrigatorio possuir 7 digitos");
		if(data.getPercMaxDesc() < 0 || data.getPercMaxDesc() > 100) data.erros.gerarErro("Percentual máximo de desconto inválido. Obrigatorio ser maior ou igual a 0 ou menor ou igual a 100");

		IRecordSet rst = null;
		// A municipality code of 0 skips the check; any other code must exist in MUNICIPIO for the
		// selected UF.
		if(data.getCodMunicipio() != 0){
			String sql = "SELECT * FROM MUNICIPIO  WHERE CODIGO = "+data.getCodMunicipio()+ " AND UF = " + getConexao().toString(data.getUf());
			rst = getConexao().getRecordSet(sql);
			if(!rst.next()){
				data.erros.gerarErro("Código de município não pertencente ao estado selecionado.");
			}
			rst.close();
		}

		//Valida se o código do CSC pertence ao estado e cnpj informado.
		if(data.getCodigoCSC() != 0) {
			// The CNPJ is padded to 14 digits and its first 8 are compared with RADICAL_CNPJ. For
			// example, 1234567000189 becomes "01234567000189", and the radical is "01234567". A
			// CSC code of 0 skips the check.
			String sql = "SELECT * FROM CSC  WHERE CODIGO = "+data.getCodigoCSC()+ " AND UF = " + getConexao().toString(data.getUf())+ " AND RADICAL_CNPJ = " + getConexao().toString(Funcoes.format(data.getCgc(), "00000000000000").substring(0,8));
			rst = getConexao().getRecordSet(sql);
			if(!rst.next()){
				data.erros.gerarErro("Código CSC inválido para o estado e cnpj informado.");
			}
			rst.close();
		}

		// Only operation values 1 and 2 are accepted; any other value adds "Operação inválida.".
		switch(data.getOperacao()){
			case 1:
			case 2:
				break;
			default:
				data.erros.gerarErro("Operação inválida.");
		}

	}


	/**
	 * Returns whether LOJAS already has a row with this CODIGO, checked through
	 * SQLCreator.getExiste on the main connection.
	 */
	public boolean existe(int pCodigo) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
        objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
		return retorno;
	}

	/**
	 * Removes the store from the LOJAS table of the second database, where the code is stored in
	 * NUMEROLOJA. A null connection only adds an error to data.erros. Exceptions are printed to
	 * the stack trace and not added to data.erros, so excluir's return value does not reflect a
	 * failure here.
	 */
	public void deletarLojaMdb(long pCodigo){

		SQLCreator objSql = new SQLCreator();

        // Each call asks the Application for a new MDB connection, which is closed inside the try
        // block after the DELETE.
        Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();

    	if (ConexaoMdbParam == null){
    		data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
    		return;
    	}

		try {

			objSql.initialize();
			objSql.setTabela("LOJAS");
			objSql.addCampo("NUMEROLOJA", ConexaoMdbParam.toString(pCodigo),true);

			ConexaoMdbParam.executeSQL(objSql.getDelete());

			ConexaoMdbParam.close();

			objSql = null;

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			objSql = null;
		}

	}

	/**
	 * Re-reads the saved row from the main LOJAS table, so the stored values (already cut and
	 * reduced to digits) are exported, not the values in data. It then writes the row to the
	 * second database, adding an error to data.erros if the connection is null or any step throws.
	 * The connection is closed in a separate try after the copy, whether it succeeded or not.
	 */
	private void exportarLojaMdb(long pCodigo){

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();

		if (ConexaoMdbParam == null){
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
			return;
		}

		// verifica se ja exite loja gravado na tabela LOJAS
		IRecordSet rstLoja = null;

		try {

			rstLoja = getRecordSet("SELECT * FROM LOJAS WHERE Codigo="+String.valueOf(pCodigo));

			// If the code has no row in the main table, nothing is exported and no error is added.
			if (rstLoja.next()) {

				SQLCreator objSqlCreator = new SQLCreator("LOJAS");

				// Column names differ between the two databases: CODIGO maps to NUMEROLOJA and UF
				// to ESTADO. Only the columns listed here are copied, and DDD is read from the
				// main row and has no matching field in data.
				objSqlCreator.addCampo("NUMEROLOJA", ConexaoMdbParam.toString(rstLoja.getInt("CODIGO")), true);
				objSqlCreator.addCampo("RAZAOSOCIAL", ConexaoMdbParam.toString(rstLoja.getString("RAZAOSOCIAL")));
				objSqlCreator.addCampo("ENDERECO", ConexaoMdbParam.toString(rstLoja.getString("ENDERECO")));
				objSqlCreator.addCampo("BAIRRO", ConexaoMdbParam.toString(rstLoja.getString("BAIRRO")));
				objSqlCreator.addCampo("CIDADE", ConexaoMdbParam.toString(rstLoja.getString("CIDADE")));

				objSqlCreator.addCampo("ESTADO", ConexaoMdbParam.toString(rstLoja.getString("UF")));

				objSqlCreator.addCampo("CEP", ConexaoMdbParam.toString(rstLoja.getString("CEP")));
				objSqlCreator.addCampo("CGC", ConexaoMdbParam.toString(rstLoja.getLong("CGC")));
				objSqlCreator.addCampo("INSCESTADUAL", ConexaoMdbParam.toString(rstLoja.getString("INSCESTADUAL")));

				objSqlCreator.addCampo("TELEFONE", ConexaoMdbParam.toString(rstLoja.getString("TELEFONE")));
				objSqlCreator.addCampo("PIS", ConexaoMdbParam.toString(rstLoja.getDouble("PIS")));
				objSqlCreator.addCampo("CONFINS", ConexaoMdbParam.toString(rstLoja.getDouble("CONFINS")));

				objSqlCreator.addCampo("ALIQICMSECAO", ConexaoMdbParam.toString(rstLoja.getByte("ALIQICMSECAO")));
				objSqlCreator.addCampo("CAE", ConexaoMdbParam.toString(rstLoja.getString("CAE")));
				objSqlCreator.addCampo("DATAABERTURA", ConexaoMdbParam.toString(rstLoja.getDate("DATAABERTURA")));

				objSqlCreator.addCampo("TIPOBALANCA", ConexaoMdbParam.toString(rstLoja.getByte("TIPOBALANCA")));// byte

				objSqlCreator.addCampo("ULTIMOSEQUENCIAL", ConexaoMdbParam.toString(rstLoja.getInt("ULTIMOSEQUENCIAL")));
				objSqlCreator.addCampo("M2", ConexaoMdbParam.toString(rstLoja.getFloat("M2")));

				objSqlCreator.addCampo("FUNCIONARIOS", ConexaoMdbParam.toString(rstLoja.getInt("FUNCIONARIOS")));
				objSqlCreator.addCampo("DATA_ALT_PIS", ConexaoMdbParam.toString(rstLoja.getDate("DATA_ALT_PIS")));

				objSqlCreator.addCampo("IPLOJA", ConexaoMdbParam.toString(rstLoja.getString("IPLOJA")));
				objSqlCreator.addCampo("IPCENTRAL", ConexaoMdbParam.toString(rstLoja.getString("IPCENTRAL")));

				objSqlCreator.addCampo("GRUPO", ConexaoMdbParam.toString(rstLoja.getInt("GRUPO")));// int
				objSqlCreator.addCampo("ATIVO", ConexaoMdbParam.toString(rstLoja.getByte("ATIVO")));// byte

				objSqlCreator.addCampo("CODMUNIC", ConexaoMdbParam.toString(rstLoja.getInt("CODMUNIC")));
				objSqlCreator.addCampo("NUM_ENDERECO", ConexaoMdbParam.toString(rstLoja.getString("NUM_ENDERECO")));
				objSqlCreator.addCampo("COMPLEMENTO", ConexaoMdbParam.toString(rstLoja.getString("COMPLEMENTO")));
				objSqlCreator.addCampo("CNAE", ConexaoMdbParam.toString(rstLoja.getString("CNAE")));
				objSqlCreator.addCampo("CRT", ConexaoMdbParam.toString(rstLoja.getShort("CRT")));
				objSqlCreator.addCampo("TIMEZONE", ConexaoMdbParam.toString(rstLoja.getString("TIMEZONE")));

				objSqlCreator.addCampo("DDD", ConexaoMdbParam.toString(rstLoja.getString("DDD")));
				objSqlCreator.addCampo("INSCMUNICIPAL", ConexaoMdbParam.toString(rstLoja.getString("INSCMUNICIPAL")));
				objSqlCreator.addCampo("DESCRICAO", ConexaoMdbParam.toString(rstLoja.getString("DESCRICAO")));
				objSqlCreator.addCampo("GERENTE", ConexaoMdbParam.toString(rstLoja.getString("GERENTE")));

				//Se o registro não existir faz inclusão, senão faz update
				if(!objSqlCreator.getExiste(ConexaoMdbParam)) {
					ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
				}else{
					ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
				}

				rstLoja.close();
			}

			rstLoja = null;

		} catch (Exception e) {
			e.printStackTrace();
			data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
		}finally{
			rstLoja = null;
		}

		try {
			ConexaoMdbParam.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces data's operation map with the NFCE_LOJA_JOBS rows of the current codigo, so
	 * data.getCodigo must already be set. Each entry gets an empty description and ativo false,
	 * because this table holds only the job and operation ids.
	 */
	private void carregarOperacoes() {
		data.clearOperacoes();
		IRecordSet rst = getRecordSet("SELECT * FROM NFCE_LOJA_JOBS WHERE ID_LOJA=" +toString(data.getCodigo()));
	    while (rst.next())
	    	data.setOperacao(rst.getInt("ID_JOB"),rst.getInt("ID_OPERACAO"),"",false);
	    rst.close();
	}

	//cnpj - inscricao estadual - inscricao municipal - razao social
	public static boolean validSignature(String assinatura, long cnpj, String ie, String im, String razaoSocial) {
		if (!Sistema.VALIDA_ASSINATURA_PAF)
			return true;
		return assinatura.equals(generateSignature(cnpj,ie,im,razaoSocial));
	}


	/**
	 * Checks the ASSINA loaded by editar against a hash of the loaded CNPJ, registrations and
	 * company name. Calling it after incluir, or on a row whose ASSINA column is null, depends on
	 * what data.getAssina returns in those cases.
	 */
	public boolean validSignature() {
		if (!Sistema.VALIDA_ASSINATURA_PAF)
			return true;

		return data.getAssina().equals(generateSignature(data.getCgc(),data.getInscestadual(),data.getInscmunicipal(),data.getRazaosocial()));
	}

	/**
	 * Builds the hash from an ordered list of CNPJ, state registration, municipal registration and
	 * company name. Changing the order, the value types or the byte argument would make every
	 * stored ASSINA fail validation.
	 */
	private static String generateSignature(long cnpj, String ie, String im, String razaoSocial){
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<>();
		list.add(cnpj);
		list.add(ie);
		list.add(im);
		list.add(razaoSocial);

		return obj.generate((byte) 1, list);
	}
}
