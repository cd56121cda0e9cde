/*
 * Manages return vouchers stored in the DEVOL table on top of the ValidatorCRUD base. salvar
 * assigns a code to new records and refreshes the voucher's situation before the base save.
 * criticar checks the observation, expiry, store permission and customer. The value methods
 * recompute totals from the item rows and then save. The DevolData in data carries the record
 * between calls, and paramDevol supplies the voucher validity days and the flags read throughout.
 * ratear runs atualizarCapa itself, then uses the in-memory discount, surcharge and products value
 * to split the header amounts across the DEVOL_PRODUTOS rows.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.devol.config.DevolLayout;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.nfce.clientes.ClientesNFCe;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutos;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Devol extends ValidatorCRUD {

	private static final String KEY_OBS_REQUIRED = "DEVOLUCAO.OBSERVACAO.OBRIGATORIO";

	/**
	 * Read once when the class loads. Any parameter value starting with s or S, including the
	 * default SIM, makes PDV edits also check the operator's store.
	 */
	private static boolean criticaLojaUsuario = Funcoes.getParametro("DEVOLUCAO.CRITICALOJAUSUARIO", "SIM").toLowerCase().startsWith("s");

	public DevolData		data				= new DevolData();

	/**
	 * Both constructors load this with find(). setCpfCupom and atualizaSituacao call find() again
	 * to pick up current values.
	 */
	public ParamBsp1001		paramDevol;

	/**
	 * Running sums, in cents, of the truncated per-item discount and surcharge shares. ratear
	 * zeroes them before ratearValores adds to them, so the remainder passed to ajustarRateio is
	 * the header cents minus these sums.
	 */
	long					desc				= 0;

	long					acres				= 0;

	private boolean			isAlterFromPDV;
	private boolean			verificaPermissaoLoja = true;
	private boolean			permiteDevolVencida = false;

	/**
	 * Constructor without a user: it resets data through initValues and writes the layout file.
	 * The store permission check stays on by default.
	 */
	public Devol(Conexao con) {
		tabela = "DEVOL";
		objeto = "Devolução";
		initValues();
		setConexaolog(con);
		setConexao(con);
		paramDevol = new ParamBsp1001(con);
		paramDevol.find();
		setSistema(Sistema.getSistema());
		setTipoLog(2);
		createFile();
	}

	private void createFile() {
		try {
			new DevolLayout().createFile();
		} catch (IOException e) {
			// A failure to write the layout file does not stop construction; it is recorded as an
			// error on data.
			data.erros.gerarErro("Erro ao gerar o arquivo de layout. " + e.getMessage());
		}
	}

	public Devol(Conexao con, int usuario) {
		this(con, usuario, false);
	}

	/**
	 * Unlike the single-argument constructor, this one keeps the field-initialized data and does
	 * not write the layout file. A connection holding the all-stores permission turns off the
	 * store check that criticar runs outside the PDV path.
	 */
	public Devol(Conexao con, int usuario, boolean isAlterFromPDV) {
		setConexao(con);
		setConexaolog(con);
		setSistema(Sistema.getSistema());
		setTipoLog(2);
		setUsuario(usuario);
		paramDevol = new ParamBsp1001(con);
		paramDevol.find();
		tabela = "DEVOL";
		objeto = "Devolução";
		values = data;
		this.isAlterFromPDV = isAlterFromPDV;
		if (con.permissao(Pontos_Senha.DEVOLUCAO_INCLUIR_TODAS_LOJAS)) {
			verificaPermissaoLoja = false;
		}
	}

	public void initValues() {
		data = new DevolData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	@Override
	public int salvar() {
		// Only new records get a code, taken from geraCodigoMax, before the situation refresh and
		// the base save.
		if (data.isInclusao()) {
			data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax("DEVOL", "CODIGO"));
		}
		atualizaSituacao();
		return super.salvar();
	}
	
	/**
	 * The default is NAO, so only a parameter value starting with S (any case) makes the
	 * observation mandatory.
	 */
	private boolean isObservationRequired() {
		String value = Funcoes.getParametro(KEY_OBS_REQUIRED, "NAO").toUpperCase();
		if (value.startsWith("S")) {
			return true;
		}
		return false;
	}

	@Override
	public void criticar() {
		super.criticar();
		// Stops at the first failing rule, so each later check runs only when everything before it
		// has passed.
		if (data.getErros().getErro()) {
			return;
		}
		if (isObservationRequired() && data.getObservacao().isEmpty()) {
			data.getErros().gerarErro("Obrigatório preencher campo observação.");
			return;
		}
		// Edits coming from the PDV must pass the expiry check first, and they check the store
		// only when DEVOLUCAO.CRITICALOJAUSUARIO allows it. Other callers check the store unless
		// verificaPermissaoLoja was turned off.
		if (isAlterFromPDV) {
			if (!validarVencimento()) {
				return;
			}
			if (criticaLojaUsuario) {
				criticaPermissaoUsuarioLoja();
			}
		} else if (verificaPermissaoLoja) {
			criticaPermissaoUsuarioLoja();
		}
		// Na devolução rápida o cliente não é criticado.
		if (paramDevol.isUsaDevolucaoRapida()) {
			return;
		}
		criticaCpfCnpjCliente();
	}
	
	/**
	 * The start date begins as today and is replaced by the latest DEVOL_LOG date with situacao 1
	 * for this voucher, truncated to the day. The difference from that date to today is compared
	 * with the parameter's voucher days; for example, 31 against 30 adds an error. Returns false
	 * when data holds any error.
	 */
	private boolean validarVencimento() {
		Date dataAtual = UtilDate.strToDate(UtilDate.format(UtilDate.now(), "dd/MM/yyyy"), "dd/MM/yyyy");
		Date date = dataAtual;
		IRecordSet rst = getRecordSet("SELECT MAX(DATA) as data FROM DEVOL_LOG WHERE situacao = 1 and DEVOLUCAO = " + toString(data.getCodigo()));
		if (rst.next()) {
			date = UtilDate.strToDate(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"), "dd/MM/yyyy");
		}
		rst.close();
		int dif = (int) UtilDate.getDiferencaEntreDatas(date, dataAtual, (byte) 5);
		if (dif > paramDevol.getQuantidadeDiasVoucher()) {
			data.getErros().gerarErro("Fora do prazo de validade. " + UtilDate.format(date, "dd/MM/yy"));
		}
		return !data.getErros().getErro();
	}

	/**
	 * Accepts the CPF/CNPJ when it exists in NFCE_CLIENTES or, with the store-data parameter on,
	 * when a store can be loaded with that number. Otherwise the error goes to both data's error
	 * list and the validator's own. The condition exempts only the inclusion of a bonus voucher.
	 */
	public void criticaCpfCnpjCliente() {
		boolean erro = false;

		SQLCreator query = new SQLCreator("NFCE_CLIENTES");
		query.addCampo("1");
		query.addCampo("CPF", getConexao().toString(data.getClienteCPFCNPJ()), true);

		IRecordSet rst = getConexao().getRecordSet(query.getSelect());
		if (rst.next()) {
			rst.close();
			return;
		}
		rst.close();

		erro = true;
		if (paramDevol.isUsaDadosLoja()) {
			Lojas loja = new Lojas(getConexao(), usuario);
			if (loja.editar(data.getClienteCPFCNPJ())) {
				erro = false;
			}
		}

		if (erro) {
			if (!data.isInclusao() || (data.isInclusao() && data.getTipoMotivo() != DevolData.MOTIVO_BONIFICADO)) {
				data.erros.gerarErro("CPF/CNPJ " + data.getClienteCPFCNPJ() + " não encontrado. Deseja cadastrar o cliente ?");
				erros.gerarErro("CPF/CNPJ " + data.getClienteCPFCNPJ() + " não encontrado. Deseja cadastrar o cliente ?");
			}
		}
	}

	/**
	 * Reads the customer identifier from the receipt totals through the application's log
	 * connection. It selects whichever column the parameters name and aliases it so getLong can
	 * read it. data is left unchanged when no receipt matches.
	 */
	public void setCpfCupom(int loja, Date date, int pdv, long numCupom) {
		paramDevol.find();
		SQLCreator sql = new SQLCreator("total_cupom");
		sql.addCampo(paramDevol.getIdentCliente().getName() + " as CPFCNPJCLIENTE");
		sql.addCampo("LOJA", getConexao().toString(loja), true);
		sql.addCampo("DATA", getConexao().toString(date), true);
		sql.addCampo("NUM_PDV", getConexao().toString(pdv), true);
		sql.addCampo("NUM_CUPOM", getConexao().toString(numCupom), true);
		IRecordSet rst = Application.getInstance().getConexaoLog().getRecordSet(sql.getSelect());
		if (rst.next()) {
			data.setClienteCPFCNPJ(rst.getLong("CPFCNPJCLIENTE"));
		}
		rst.close();
	}

	/**
	 * With no customer (0), only the id column is written. Otherwise the name and address columns
	 * are copied from the NFC-e customer loaded by that id. executeSQL returning -1 is recorded as
	 * an error.
	 */
	public void updateCpfCapa() {
		String sql = "";

		if (data.getClienteCPFCNPJ() == 0) {

			sql = "UPDATE DEVOL SET CLIENTE_CPF_CNPJ = " + toString(data.getClienteCPFCNPJ()) + " " + "WHERE CODIGO = " + toString(data.getCodigo());

		}

		else {
			ClientesNFCe cliente = new ClientesNFCe(this.getConexao());
			cliente.editar(data.getClienteCPFCNPJ());

			sql = 	"UPDATE DEVOL SET CLIENTE_CPF_CNPJ = " + toString(data.getClienteCPFCNPJ()) + ", " +
					"CLIENTE_NOME = " + toString(cliente.data.getNome()) + ", " +
					"CLIENTE_ENDERECO = " + toString(cliente.data.getEndereco()) + ", " +
					"CLIENTE_BAIRRO = " + toString(cliente.data.getBairro()) + ", " +
					"CLIENTE_CIDADE = " + toString(cliente.data.getMunicipio()) + ", " +
					"CLIENTE_UF = " + toString(cliente.data.getUf()) + " " + "WHERE CODIGO = " + toString(data.getCodigo());
		}

		if (executeSQL(sql) == -1) {
			data.erros.gerarErro("Erro ao atualizar a capa de devolução");
		}
	}

	/**
	 * Zero on either side means no id, so only two non-zero, different values are an error.
	 */
	public void criticaCpfCupom(long cpfCupom) {
		if (cpfCupom != 0 && data.getClienteCPFCNPJ() != 0 && data.getClienteCPFCNPJ() != cpfCupom) {
			data.erros.gerarErro("CPF do cupom divergente do CPF da devolução.");
		}
	}

	private void criticaPermissaoUsuarioLoja() {
		if (!AutomacaoAuxiliar.getInstance().isLojaLiberada(this.getUsuario(), data.getLoja())) {
			data.erros.gerarErro("Operador não está associado a loja do voucher ou não tem permissao para operação.");
		}
	}

	public void excluir(short codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}

	/**
	 * Loading a record also refreshes its situation, which may mark an authorized voucher as
	 * expired and save it.
	 */
	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
		atualizaSituacao();
	}

	/**
	 * Only authorized vouchers are touched. A due date equal to the fixed placeholder date becomes
	 * now plus the parameter's voucher days. Otherwise, when comparaDatas returns 1 for the due
	 * date against today and permiteDevolVencida is false, the voucher becomes VENCIDA and is
	 * saved. The nested salvar re-enters here but returns at the first check, because the
	 * situation has changed.
	 */
	private void atualizaSituacao() {
		if (data.getSituacao() != DevolData.SITUACAO_AUTORIZADA) {
			return;
		}
		if (UtilDate.comparaDatas(data.getDataVencimento(), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) == 0) {
			paramDevol.find();
			data.setDataVencimento(UtilDate.addDiasData(UtilDate.now(), paramDevol.getQuantidadeDiasVoucher()));
		}
		else {
			if (UtilDate.comparaDatas(data.getDataVencimento(), UtilDate.strToDate(UtilDate.format(UtilDate.now(), "dd/MM/yyyy"), "dd/MM/yyyy")) == 1) {
				if (!permiteDevolVencida) {
					data.setSituacao(DevolData.SITUACAO_VENCIDA);
					salvar();
				}
			}
		}
	}

	/**
	 * Builds a fresh map from each situation code to its display label on every call.
	 */
	public static Map<Integer, String> getSituacao() {
		Map<Integer, String> data = new HashMap<Integer, String>();
		data.put(new Integer(DevolData.SITUACAO_LANCAMENTO), "Em Lançamento");
		data.put(new Integer(DevolData.SITUACAO_AUTORIZADA), "Autorizada");
		data.put(new Integer(DevolData.SITUACAO_EM_USO), "Em Uso");
		data.put(new Integer(DevolData.SITUACAO_UTILIZADA), "Utilizada");
		data.put(new Integer(DevolData.SITUACAO_CANCELADA), "Cancelada");
		data.put(new Integer(DevolData.SITUACAO_VENCIDA), "Vencida");
		data.put(new Integer(DevolData.SITUACAO_REGISTRO_INDEVIDO), "Reg. Indevido");
		return data;
	}

	/**
	 * Splits the header discount and surcharge across the items in cents: truncated proportional
	 * shares first, then leftover cents one per item. For example, a 1.00 discount over three
	 * equal items gives 33 cents each, which sums to 99, so the first item gets the extra cent and
	 * 0.34, 0.33 and 0.33 are written. The three lists stay index-aligned in SEQUENCIAL order.
	 */
	public void ratear() {
		desc = 0;
		acres = 0;
		atualizarCapa();
		ArrayList<Long> acrescimo = new ArrayList<Long>();
		ArrayList<Long> desconto = new ArrayList<Long>();
		ArrayList<Short> sequencial = new ArrayList<Short>();
		ratearValores(desconto, acrescimo, sequencial);
		// With no item rows, ajustarRateio would index an empty list, so nothing is adjusted or
		// written.
		if (!sequencial.isEmpty()) {
			ajustarRateio(Math.round(data.getAcrescimo() * 100) - acres, acrescimo);
			ajustarRateio(Math.round(data.getDesconto() * 100) - desc, desconto);
			for (int i = 0; i < sequencial.size(); i++) {
				executeSQL("UPDATE DEVOL_PRODUTOS SET " + " DESCRATEADO = " + toString((desconto.get(i).longValue() / 100.0)) + ", " + "ACRESCRATEADO = " + toString((acrescimo.get(i).longValue()) / 100.0)
						+ " WHERE CODIGO = " + toString(data.getCodigo()) + " AND SEQUENCIAL = " + toString(sequencial.get(i).shortValue()));
			}
		}
	}

	/**
	 * Totals PRECOLIQUIDO over the voucher's items and stores that total, the client id (0 when
	 * the total is 0) and the voucher value. For example, items of 100.00 plus a 5.00 surcharge
	 * minus a 10.00 discount give 95.00. data.valorDevolucao is updated; data.valorProdutos is
	 * not.
	 */
	public void atualizarCapa() {
		IRecordSet rst = getRecordSet("SELECT SUM(dp.PRECOLIQUIDO)AS SOMA, " + "CASE WHEN SUM(dp.PRECOLIQUIDO) = 0 THEN 0 ELSE min(d.CLIENTE_CPF_CNPJ)"
				+ " END as CPF FROM DEVOL_PRODUTOS dp " + " inner join devol d on d.codigo = dp.codigo " + " WHERE dp.CODIGO = " + toString(data.getCodigo()));
		if (rst.next()) {
			data.setValorDevolucao(Funcoes.doubleRound(rst.getDouble("SOMA") + data.getAcrescimo() - data.getDesconto(), 2));
			executeSQL("UPDATE DEVOL SET VALORPRODUTOS = " + toString(rst.getDouble("SOMA")) + ",  CLIENTE_CPF_CNPJ = "
					+ toString(rst.getLong("CPF")) + ", VALORDEVOLUCAO = " + toString(data.getValorDevolucao()) + " WHERE CODIGO = " + toString(data.getCodigo()));
		}
		rst.close();
	}

	/**
	 * Each share is the item's fraction of data's products value times the header amount, in
	 * cents. The long cast truncates it, which is why cents can be left over for ajustarRateio.
	 */
	private void ratearValores(ArrayList<Long> desc, ArrayList<Long> acres, ArrayList<Short> seq) {
		long des = 0;
		long asc = 0;
		IRecordSet rst = getRecordSet(
				"SELECT SEQUENCIAL, PRECOLIQUIDO FROM DEVOL_PRODUTOS WHERE CODIGO = " + toString(data.getCodigo()) + " ORDER BY SEQUENCIAL");
		while (rst.next()) {
			des = (long) ((rst.getDouble("PRECOLIQUIDO") / data.getValorProdutos()) * data.getDesconto() * 100);
			this.desc += des;
			asc = (long) ((rst.getDouble("PRECOLIQUIDO") / data.getValorProdutos()) * data.getAcrescimo() * 100);
			this.acres += asc;
			desc.add(des);
			acres.add(asc);
			seq.add(rst.getShort("SEQUENCIAL"));
		}
		rst.close();
	}

	// Distribui os centavos restantes do rateio, um por item, de forma circular.
	private void ajustarRateio(long rateio, ArrayList<Long> itens) {
		// Always starts at index 0, so the first items take the extra cents. A zero or negative
		// remainder changes nothing, and the list must not be empty.
		int i = 0;
		while (rateio >= 1) {
			rateio--;
			itens.set(i, itens.get(i) + 1);
			i++;
			if (itens.size() == i) {
				i = 0;
			}
		}
	}
	
	/**
	 * The total is products plus surcharge minus discount, floored at zero; for example, 50.00 + 0
	 * - 60.00 gives 0. It is rounded through a 0.00 format whose comma is swapped for a dot so
	 * that parseDouble accepts it, and then saved.
	 */
	public void atualizaValorDevolucao() {
		data.setValorProdutos(DevolProdutos.getValorProdutos(getConexao(), data.getCodigo(), getUsuario(), paramDevol.getQuantidadeDiasVoucher()));
		double valorDevolucao = data.getValorProdutos() + data.getAcrescimo();
		if (valorDevolucao - data.getDesconto() > 0) {
			valorDevolucao -= data.getDesconto();
		}
		else {
			valorDevolucao = 0;
		}
		data.setValorDevolucao(Double.parseDouble(Funcoes.format(valorDevolucao, "0.00").replace(",", ".")));
		salvar();
	}

	/**
	 * Same computation as atualizaValorDevolucao, but the products value is the bonus-list sum
	 * from DevolBonificado.
	 */
	public void atualizaValorBonificado() {
		data.setValorProdutos(DevolBonificado.getValorProdutos(getConexao(), data.getCodigo()));
		double valorDevolucao = data.getValorProdutos() + data.getAcrescimo();
		if (valorDevolucao - data.getDesconto() > 0) {
			valorDevolucao -= data.getDesconto();
		}
		else {
			valorDevolucao = 0;
		}
		data.setValorDevolucao(Double.parseDouble(Funcoes.format(valorDevolucao, "0.00").replace(",", ".")));
		salvar();
	}

	/**
	 * Fills the customer fields from the voucher's store, using the store's CGC as the customer
	 * id. Nothing is saved here.
	 */
	public void carregaDadosLoja() {
		Lojas loja = new Lojas(getConexao(), getUsuario());
		loja.editar(data.getLoja());
		data.setClienteCPFCNPJ(loja.data.getCgc());
		data.setClienteNome(loja.data.getDescricao());
		data.setClienteEndereco(loja.data.getEndereco());
		data.setClienteBairro(loja.data.getBairro());
		data.setClienteCidade(loja.data.getCidade());
		data.setClienteUF(loja.data.getUf());
	}

	/**
	 * Counts generations in the database rather than setting a flag.
	 */
	public void atualizaGerado() {
		getConexao().executeSQL("UPDATE DEVOL SET GERADO = GERADO + 1 WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
	}

	/**
	 * Any non-zero count means generated; a missing voucher row gives false.
	 */
	public boolean isGerado() {
		boolean gerado = false;
		IRecordSet rst = getConexao().getRecordSet("SELECT GERADO FROM DEVOL WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
		if (rst.next()) {
			gerado = rst.getInt("gerado") != 0;
		}
		rst.close();
		return gerado;
	}

	public boolean isVerificaPermissaoLoja() {
		return verificaPermissaoLoja;
	}

	/**
	 * Turning this off skips the store check that criticar runs for non-PDV edits.
	 */
	public void setVerificaPermissaoLoja(boolean verificaPermissaoLoja) {
		this.verificaPermissaoLoja = verificaPermissaoLoja;
	}

	/**
	 * tipo 1 looks for items with a COO other than 0, and any other tipo looks for items with COO
	 * 0. Returns true when at least one row matches.
	 */
	public boolean existeItensDevol(int devolId, byte tipo) {
		boolean retorno = false;
		StringBuilder query = new StringBuilder();
		query.append("SELECT COO FROM DEVOL_PRODUTOS WHERE CODIGO = ").append(getConexao().toString(devolId));
		if (tipo == 1) {
			query.append(" AND COO    <> ").append(getConexao().toString("0"));
		}
		else {
			query.append(" AND COO    = ").append(getConexao().toString("0"));
		}
		IRecordSet rst = getConexao().getRecordSet(query.toString());
		if (rst.next()) {
			retorno = true;
		}
		Funcoes.closeRecordSet(rst);
		return retorno;
	}

	/**
	 * Lists the customer's authorized vouchers not yet past their due date, one CRLF-separated
	 * line each, as D|code|situation date|value in cents|due date; for example, 12.50 becomes
	 * 1250. The store filter applies when DEVOLUCAO.CRITICALOJARESGATE starts with S, as its
	 * default does.
	 */
	public String getListaDevolCPFCNPJ(long clienteCPFCNPJ, short loja) {
		String retorno = "";
		int codDevol = 0;
		StringBuilder query = new StringBuilder();
		query.append("SELECT CODIGO, SITUACAO_DATA, VALORDEVOLUCAO, DATAVENCIMENTO FROM DEVOL WHERE CLIENTE_CPF_CNPJ = ").append(getConexao().toString(clienteCPFCNPJ));
		query.append(" AND SITUACAO = ").append(getConexao().toString(DevolData.SITUACAO_AUTORIZADA));
		query.append(" AND DATAVENCIMENTO >= ").append(getConexao().toString(UtilDate.nowWithoutTime()));
		if (Funcoes.getParametro("DEVOLUCAO.CRITICALOJARESGATE", "SIM").toUpperCase().startsWith("S")) {
			query.append(" AND LOJA = ").append(getConexao().toString(loja));
		}
		IRecordSet rst = getConexao().getRecordSet(query.toString());
		while (rst.next()) {
			try {
				codDevol = rst.getInt("CODIGO");

				if (!retorno.trim().equals("")) {
					retorno += "\r\n";
				}

				retorno += "D" + "|" + rst.getInt("CODIGO") + "|" + UtilDate.format(rst.getDate("SITUACAO_DATA"), "dd/MM/yyyy") + "|"
						+ Funcoes.format((rst.getDouble("VALORDEVOLUCAO") * 100), "#000") + "|" + UtilDate.format(rst.getDate("DATAVENCIMENTO"), "dd/MM/yyyy");

			} catch (Exception e) {
				// A row that fails to format is recorded as an error and skipped, and the loop
				// goes on.
				data.erros.gerarErro("Erro ao gerar o arquivo de layout. " + e.getMessage());
			}
		}
		Funcoes.closeRecordSet(rst);
		return retorno;
	}

	public boolean isPermiteDevolVencida() {
		return permiteDevolVencida;
	}

	/**
	 * When this is true, atualizaSituacao leaves past-due authorized vouchers authorized.
	 */
	public void setPermiteDevolVencida(boolean permiteDevolVencida) {
		this.permiteDevolVencida = permiteDevolVencida;
	}
}
