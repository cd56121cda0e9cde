/*
 * Creates and edits NFCE_NUM_INIC rows, which set the starting invoice number for one store and
 * PDV. It uses two connections: banco for this table through the ValidatorCRUD base, and conLog
 * for reading issued NFCE notes and PDV data. On insert, salvar assigns the next code, checks
 * digit widths and builds a registration code with a mod-11 digit; on every save it re-signs the
 * key fields and stamps user and time. criticar blocks numbers below the last issued note and, on
 * insert, a second open row for the same store and PDV.
 */
package br.com.brivavel.visualstore.cadastro.nfce.numeroinicial;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumeroInicial extends ValidatorCRUD {

	public NumeroInicialData data = new NumeroInicialData();

	/**
	 * Connection for NFCE and component_pos queries; the base connection covers NFCE_NUM_INIC and
	 * LOJAS.
	 */
	public Conexao conLog;

	public NumeroInicial(Conexao banco, Conexao conLog) {

		this.setConexao(banco);
		this.setUsuario(banco.getUsuario());
		this.conLog = conLog;
		this.values = data;

		this.tabela = "NFCE_NUM_INIC";
		this.objeto = "Número Inicial NFC-e";

	}

	public void initValues() {

		data = new NumeroInicialData();
		super.values = this.data;

	}

	@Override
	public void incluir() {

		super.incluir();
	}

	public void editar(int codigo) {

		data.setCodigo(codigo);
		super.editar();
	}

	/**
	 * Checks upper bounds only, so every value fits its digit width in the registration code built
	 * by salvar.
	 */
	private void criticaCodReg() {

		if (data.getCodigo() > 999999) {
			this.getErros().gerarErro("Valor do código maior que 999999.");
		}

		if (data.getLoja() > 9999) {
			this.getErros().gerarErro("Valor da loja maior que 9999.");
		}

		if (data.getPdv() > 9999) {
			this.getErros().gerarErro("Valor do PDV maior que 9999.");
		}

		if (data.getNumeroNota() > 999999999) {
			this.getErros().gerarErro("Valor do número nota maior que 999999999.");
		}

		if(data.getNotaContingencia() > 999999999) {
			this.getErros().gerarErro("Valor do número nota contingênica maior que 999999999.");	
		}
	}

	@Override
	public int salvar() {

		getErros().inicializar();

		if (data.isInclusao()) {
			// The code is assigned before criticaCodReg so the generated value is also checked
			// against 999999.
			data.setCodigo(buscarCodigo());
			criticaCodReg();

			if (this.getErros().getErro()) {
				return -1;
			}

			// Concatenates code, store, PDV, a literal 0 and the note number using patterns of 6,
			// 4, 4 and 9 digits. For example, code 12, store 3, PDV 2 and note 150 give
			// 000012000300020000000150.
			data.setCodRegistro(Funcoes.format(data.getCodigo(), "000000") +
					Funcoes.format(data.getLoja(), "0000") +
					Funcoes.format(data.getPdv(), "0000") + "0" +
					Funcoes.format(data.getNumeroNota(), "000000000"));

			// Appends the result of Funcoes.getMod11 computed over the string just built.
			data.setCodRegistro(data.getCodRegistro() + Funcoes.getMod11(data.getCodRegistro()));


		}

		// Runs on every save, insert or edit, so a change to any of these seven values gets a
		// fresh signature.
		data.setAssinatura(geraAssinatura(data.getCodigo(),
				data.getLoja(),
				data.getPdv(),
				data.getSerieNota(),
				data.getNumeroNota(),
				data.getData(),
				data.getStatus()));

		// User and change time are set after signing, so they are not part of the signature.
		data.setIdUsuario(getConexao().getUsuario());
		data.setDataAlteracao(UtilDate.now());

		return super.salvar();
	}

	// NFCE_NUM_INIC.ASSINATURA
	private static String geraAssinatura(
			int codigo,
			int loja,
			short pdv,
			short serieNota,
			long numeroNota,
			Date data,
			byte status) {

		SignatureHash obj = new SignatureHash();

		List<Object> lista = new ArrayList<Object>();

		lista.add(codigo);
		lista.add(loja);
		lista.add(pdv);
		lista.add(serieNota);
		lista.add(numeroNota);
		lista.add(data);
		lista.add(status);

		return obj.generate((byte) 2, lista);
	}

	/**
	 * Returns the highest CODIGO plus one, so a maximum of 41 gives 42. The initial 1 remains only
	 * if the query returns no row.
	 */
	private int buscarCodigo() {

		int retorno = 1;

		IRecordSet rst = this.getRecordSet("SELECT MAX(CODIGO) as codigo from NFCE_NUM_INIC");
		if (rst.next()) {
			retorno = rst.getInt("codigo") + 1;
		}
		rst.close();

		return retorno;
	}

	/**
	 * Overwrites data.codigo before the base check, so the current record's code changes as a side
	 * effect.
	 */
	public boolean existe(int codigo) {

		data.setCodigo(codigo);
		return super.existe();
	}

	/**
	 * Runs the base checks first and stops on any error. Desativado records skip the number
	 * checks.
	 */
	@Override
	public void criticar() {

		super.criticar();
		if (getErros().getErro()) {
			return;
		}

		if (data.getStatus() == NumeroInicialData.StatusCadastroNFCe.Desativado.getStatus()) {
			return;
		}

		SQLCreator sql = new SQLCreator("NFCE");
		sql.addCampo("MAX(NUMERONOTA)", "NOTA");
		sql.addCampo("LOJA", conLog.toString(data.getLoja()), true);
		sql.addCampo("NUM_PDV", conLog.toString(data.getPdv()), true);

		// Reads the highest NUMERONOTA issued for this store and PDV. An equal number passes: with
		// last note 500, 500 is accepted and 499 is rejected.
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());

		if (!rst.next()) {
			getErros().gerarErro("Erro ao selecionar última nota válida");
			rst.close();
			return;
		}

		if (data.getNumeroNota() < rst.getLong("NOTA")) {
			getErros().gerarErro("Nota informada possui valor menor que a última cadastrada. Última nota: " + Funcoes.format(rst.getLong("NOTA"), "000000000"));
			rst.close();
			return;
		}
		rst.close();

		// Only inserts check for duplicates. Any row for the same PDV and store with status
		// Liberado (0) or Ativo (1) blocks the insert, and only the first code found is reported.
		if (data.isInclusao()) {
			
			this.getErros().inicializar();
			
			sql = new SQLCreator("NFCE_NUM_INIC");
			sql.addCampo("CODIGO");
			sql.addCampo("PDV", super.toString(data.getPdv()), true);
			sql.addCampo("LOJA", super.toString(data.getLoja()), true);
			sql.addCampo("STATUS", "(" + super.toString(NumeroInicialData.StatusCadastroNFCe.Liberado.getStatus()) + "," + super.toString(NumeroInicialData.StatusCadastroNFCe.Ativo.getStatus()) + ")", true, " IN");

			rst = this.getConexao().getRecordSet(sql.getSelect());

			String numerosSerie = "";
			if (rst.next()) {
				numerosSerie = rst.getString("CODIGO");
			}

			if (rst != null) {
				rst.close();
			}

			if (!numerosSerie.equals("")) {
				getErros().gerarErro("Já existe número de série ativo para está loja. Código: " + numerosSerie);
			}
		}

	}

	public Map<Short, String> getTipoNotificacao() {

		Map<Short, String> map = new HashMap<Short, String>();

		IRecordSet rst;

		rst = super.getRecordSet("SELECT * FROM NOTIFICAR_TIPOS");
		while (rst.next()) {

			map.put(rst.getShort("tipo"), rst.getString("descricao"));
		}
		rst.close();

		return map;
	}

	/**
	 * Any value other than Instalacao's code 1 is described as Reinstalacao.
	 */
	public String getTipo(byte tipo){

		if (tipo == NumeroInicialData.TipoCadastroNFCe.Instalacao.getTipo())
			return NumeroInicialData.TipoCadastroNFCe.Instalacao.getDescricao();

		return NumeroInicialData.TipoCadastroNFCe.Reinstalacao.getDescricao();

	}

	/**
	 * Maps 0 to Liberado and 1 to Ativo; every other value is described as Desativado.
	 */
	public String getStatusNotificao(byte status){


		if (status == NumeroInicialData.StatusCadastroNFCe.Liberado.getStatus())
			return NumeroInicialData.StatusCadastroNFCe.Liberado.getDescricao();
		else if (status == NumeroInicialData.StatusCadastroNFCe.Ativo.getStatus())
			return NumeroInicialData.StatusCadastroNFCe.Ativo.getDescricao();

		return NumeroInicialData.StatusCadastroNFCe.Desativado.getDescricao();
	}

	/**
	 * Finds the PDV's series for the store and the last note number issued in each series. The
	 * contingency series and its number count only when the state's rule value is 1, otherwise
	 * they come back as 0. If no row matches, the four fields keep their values.
	 */
	public void pesquisarNfce() {

		IRecordSet rst =
				conLog.getRecordSet(
						" select cp.serial_ticket, case when rules = 1 then cp.serial_ticket_contingency else 0 end as serial_ticket_contingency, " + 
								" (select max(numeronota) from nfce where loja = cp.store_id and serienota = cp.serial_ticket) as numeronota, " +
								" (select max(numeronota) from nfce where loja = cp.store_id and serienota = cp.serial_ticket_contingency " +
								"	and rules = 1 " + 
								" ) as numerocontingencia " + 
								" from " + 
								" ( " + 
								"	select cp2.store_id, cp2.serial_ticket, cp2.serial_ticket_contingency, str.serial_ticket_contingency as rules from component_pos cp2 " + 
								"		inner join lojas LJ on LJ.codigo = cp2.store_id " + 
								"		inner join ESTADOS ST on st.sigla = lj.uf " + 
								"		inner join STATE_RULES STR on str.id_ibge = st.codigo_ibge " + 
								"	where cp2.store_id = " + conLog.toString(data.getLoja()) + " and cp2.id = "  + conLog.toString( data.getPdv()) + " ) cp "  
								);
		if (rst.next()) {
			data.setSerieNota(rst.getShort("serial_ticket"));
			data.setSerieContingencia(rst.getShort("serial_ticket_contingency"));
			data.setNumeroNota(rst.getLong("NUMERONOTA"));
			data.setNotaContingencia(rst.getLong("numerocontingencia"));
		}
		
		rst.close();
	}
		
	
}
