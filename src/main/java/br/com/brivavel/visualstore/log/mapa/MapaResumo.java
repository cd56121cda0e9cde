/*
 * Validates one store's cash-register totals for one date and prints them as a PDF "mapa resumo"
 * report. consistir() reads each PDV's daily totals, opening coupon and tax bases through the log
 * connection (super.getConexao()). It checks them against the previous working day's stored map in
 * conDataBsp and records per-PDV error codes in objmsg. AtualizaMapa then rewrites the
 * MAPA_RESUMO, MAPA_IMPOSTO and MAPA_SEQUENCIAL rows for that date. loadDocument renders either a
 * divergence listing, which reads the objmsg filled by consistir on the same instance, or the
 * stored map through one to three imprimir passes. Paging is shared state: contLinha and contPag
 * are advanced by every printed line and checked in contador, which calls imprimeRodape and
 * gerarCabecalhoPorFolha.
 */
package br.com.brivavel.visualstore.log.mapa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.util.Date;
import java.util.Hashtable;

/**
 * Report and consistency checker for one store (super.getLoja()) and one date (super.getData());
 * both come from MapaResumoData and must be set before consistir or loadDocument runs.
 */
public class MapaResumo extends MapaResumoData {
	/**
	 * Collects user-facing error messages; consistir resets it, and imprimir resets it again at
	 * the start of each pass, so after printing it only holds messages from the last pass.
	 */
	public Erros objerro = new Erros();
	/**
	 * Receives the same messages as objerro plus, from consistir, the raw "|"-separated code
	 * string of every PDV that failed; imprimir does not reset it.
	 */
	public Erros objError = new Erros();
	/**
	 * Second connection used for the map tables, COMPONENTES, LOJAS, DIAS_NAOTRABALHADOS and
	 * PARAMETROS_BSP, while daily logs are read through super.getConexao().
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * Maps a PDV code to its "|"-separated list of error codes; filled only by consistir and read
	 * by imprimeDivergencia and mensagenspdv, so those print no messages unless consistir ran
	 * first on this instance.
	 */
	Hashtable<Integer, String> objmsg = new Hashtable<Integer, String>();
	/**
	 * When true, imprimir keeps only components whose VASILHAME column equals the pass's
	 * UsaVasilhame argument; parametriza resets it to false before each report.
	 */
	boolean MapaVasilhame = false;
	/**
	 * Set from parameter 14 in parametriza; when true, imprimir prints a "PDV SOB INTERVENCAO
	 * TECNICA" line for a PDV with no stored map row instead of skipping it.
	 */
	boolean ImprimePdvInter = false;
	boolean ImprimeAssinatura = false;
	boolean ImprimeNumLoja = false;
	/**
	 * Set from field 4 of parameter 172; makes loadDocument run an extra vasilhame pass and makes
	 * imprimir filter and sort components by VASILHAME.
	 */
	boolean SeparaVasilhame = false;
	/**
	 * Set from field 5 of parameter 172; when true imprimeRodape prints the store manager's name
	 * instead of a blank line to fill in.
	 */
	boolean ImprimeNomeGerente = false;
	/**
	 * firstVasilhame and firstComp drive the single page break that separates ordinary PDVs from
	 * vasilhame PDVs in imprimir; loadDocument resets both at the start of each document.
	 */
	boolean firstVasilhame = true;
	boolean firstComp = false;
	/**
	 * Becomes true once a vasilhame PDV's tax total line is printed and switches the footer's
	 * observation text; loadDocument resets it.
	 */
	boolean vasilhame = false;
	/**
	 * Whether NFCE components are included; set once in the constructor from GERAL.MAPARESUMONFCE
	 * and used both to filter components in consistir and to add an NFCE print pass.
	 */
	boolean imprimenfce = false;
	/**
	 * Page number shown only in the filtros header lines; the per-page header built by
	 * gerarCabecalhoPorFolha uses contPag instead.
	 */
	int nropag = 1;
	/**
	 * contPag is the current page number and contLinha the lines printed on it; every printed line
	 * increments contLinha before contador decides whether a new page is needed.
	 */
	int contPag = 1;
	int contLinha = 0;
	/**
	 * Width passed to PdfTable.setHeader for the two-row column header.
	 */
	private int TamHeader = 770;
	/**
	 * Line count at which contador starts a new page, so each page carries at most 40 detail lines
	 * below its header.
	 */
	private int NroLinhas = 40;
	/**
	 * Set by imprimir at the start of each pass so gerarCabecalhoPorFolha titles the NFCE pass
	 * "MAPA VENDA NFCE/SAT" and the other passes "MAPA RESUMO DE ECF".
	 */
	private boolean CabecalhoNFCE = false;

	/**
	 * Binds the report to the log connection and the user, and copies the data connection into
	 * conDataBsp. The NFCE flag is read once here, so a change to the parameter only affects
	 * instances created afterwards.
	 */
	public MapaResumo(Conexao conLog, Conexao conDataBsp, int usuario) {
		super();
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		super.getConexao().setUsuario(usuario);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo("Relat\u00f3rio de Mapa Resumo");
		imprimenfce = false;
		String mapanfce = Application.getInstance().getParametro("GERAL.MAPARESUMONFCE");
		// A missing parameter is treated as "NAO"; only "SIM", ignoring case and surrounding
		// spaces, turns NFCE printing on.
		if(mapanfce == null) mapanfce = "NAO";
		if(mapanfce.toUpperCase().trim().equals("SIM"))
			imprimenfce = true;
	}

	/**
	 * Builds the document body in one PdfTable. filtros runs first, then parametriza must run
	 * before the first header, because the header uses ImprimeNumLoja and the print passes use
	 * SeparaVasilhame and ImprimePdvInter. Counters and vasilhame flags are reset so generating
	 * twice on one instance starts again at page 1. When getConsistido() is 0, the report is
	 * either the divergence listing (tiporeldivergencia 0) or the map with per-PDV messages.
	 * Otherwise it is the plain map, then optional NFCE and vasilhame passes. Only consisted maps
	 * get a signature footer.
	 */
	@Override
	protected void loadDocument(Document document) {

		PdfTable p = null;
		try {
			filtros();
			p = new PdfTable(this, 1);
			p.fonte = new Font(0, 7);
			p.setAlinhamento(1);
			parametriza();
			contPag = 1;
			contLinha = 0;
			firstVasilhame = true;
			firstComp = false;
			vasilhame = false;
			p.setPrintOddColorLine(false);
			// Prints the first page header with page 1; gerarCabecalhoPorFolha does not flush or
			// open a new page for page 1.
			gerarCabecalhoPorFolha(p, contPag);
			if (super.getConsistido() == 0) {
				if(tiporeldivergencia == 0){
					// The divergence listing relies on objmsg, so it is only meaningful after
					// consistir ran on this instance.
					imprimeDivergencia(p);
				}else{
					// Map printed with its per-PDV messages (mensagems true); the NFCE pass
					// follows on a fresh page when enabled.
					imprimir(p, false, true, false);
					if(imprimenfce) imprimir(p, false, true, true);
				}
			} else {
				// Consisted map: ordinary PDVs first, then NFCE PDVs, then, if SeparaVasilhame is
				// set, the vasilhame PDVs.
				imprimir(p, false, false, false);
				if(imprimenfce) imprimir(p, false, false, true);
				if (SeparaVasilhame) {
					imprimir(p, true, false, false);
				}
			}

			// Closing footer for the last page; earlier pages got theirs from contador.
			if (super.getConsistido() == 1) {
				imprimeRodape(p);
			}
			// Flushes whatever rows remain after the last page break; earlier pages were flushed
			// by gerarCabecalhoPorFolha.
			p.printTable();

		} catch (Exception e) {
			// Any failure while building surfaces as a RuntimeException with a fixed message and
			// no cause attached.
			throw new RuntimeException("Erro ao gerar relat\u00f3rio.");
		}
	}

	/**
	 * Retorna o recordset de total dia de acordo com o filtro informado.
	 */
	private IRecordSet getRst() {
		Conexao con = super.getConexao();
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("LOJA", con.toString(super.getLoja()), true);
		sql.addCampo("DATA", con.toString(super.getData()), true);
		// Runs on the log connection, so it reflects whether the day's totals were received, not
		// whether the map was stored.
		return super.getConexao().getRecordSet(sql.getSelect());
	}
	/**
	 * Rebuilds the filter block shown by printFiltros: date, user, store and, only when
	 * AutomacaoAuxiliar returns a non-empty list, the stores the user may access.
	 */
	public void gerarCabecalho() {
		super.clearFiltros();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(super.getConexao());
		super.addFiltro(lblData + UtilDate.format(super.getData(), "dd/MM/yyyy"));
		super.addFiltro(lblUsuario + Funcoes.format(super.getUsuarioini(), "000000"));
		super.addFiltro(lblLoja + Funcoes.format(super.getLoja(), "0000"));
		String filtro = aux.getFiltroLojasString(this.usuario);
		if(!filtro.equals(""))
			addFiltro("Lojas do Usu\u00e1rio: " + filtro);
		super.printFiltros();
	}

	/**
	 * Returns the stored map row for one PDV and date, with CUPOM_FINAL aliased to NUM_CUPOM so
	 * callers read it like a TOTAL_DIA row. The store filter comes from super.getLoja(). The query
	 * runs on conDataBsp with the arguments that other callers use before calling beforeFirst.
	 */
	private IRecordSet getRecordSetMapaResumo(int loja, Date date, int pdv) {
		SQLCreator sql = new SQLCreator("MAPA_RESUMO");
		sql.addCampo("LOJA");
		sql.addCampo("DATA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("CUPOM_FINAL AS NUM_CUPOM");
		sql.addCampo("NUM_REDUCAO");
		sql.addCampo("GT_FINAL");
		sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATA",super.getConexao().toString(date),true);
		sql.addCampo("NUM_PDV",super.getConexao().toString(pdv),true);
		
		return conDataBsp.getRecordSet(sql.getSelect(),1005,1007);
	}

/*##########################
* @return: byte - 1 valido 0 - inválido
*
* Para cada PDV os códigos de erro encontrados são acumulados em objmsg,
* separados por "|"; "9|" indica que o PDV não apresentou divergências.
*########################*/
	public byte consistir() {
		// retorno starts at 1 and is set to 0 by any failed check, but the loop still checks every
		// PDV so objmsg gets a code string for each. Early returns with 0 happen only for problems
		// that stop the whole day: missing earlier maps, purged logs or no PDVs.
		byte retorno = (byte) 1;
		double gtInicial = -1;
		long cupomInicial = 0;
		String msgerro = "";
		SQLCreator sql = null;
		IRecordSet rstData = null;
		IRecordSet rstComponentes = null;
		IRecordSet rstAnterior = null;
		IRecordSet rstLogs = null;
		IRecordSet rstImposto = null;
		IRecordSet rstAbertura = null;
		IRecordSet rstMapaResumoPerPdv = null;
		objmsg.clear();
		objerro.inicializar();
		objError.inicializar();
		Date dataAbertura = null;
		Date dataSeq = null;
		// dataAbertura is null when the store has no LOJAS row; the equals checks below then treat
		// every date as a normal, non-opening day.
		dataAbertura = getDataAbertura(super.getLoja());
		// Previous working day: one day back, then further back while DIAS_NAOTRABALHADOS lists
		// the date for this store.
		dataSeq = buscaDiaAnterior(UtilDate.addDiasData(super.getData(), -1));
		// Except on the store's opening date, the previous working day must already have a map, so
		// days are consisted in order.
		if (!super.getData().equals(dataAbertura)) {
			sql = new SQLCreator("MAPA_RESUMO");
			sql.addCampo("DATA");
			sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
			sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
			rstData = conDataBsp.getRecordSet(sql.getSelect()); 
			if (rstData.next() == false) {
				objerro.gerarErro("Dias anteriores n\u00e3o consistidos! Ser\u00e1 necess\u00e1rio realizar a consist\u00eancia destes dias.");
				objError.gerarErro("Dias anteriores n\u00e3o consistidos! Ser\u00e1 necess\u00e1rio realizar a consist\u00eancia destes dias.");
				rstData.close();
				return (byte) 0;
			}
			rstData.close();
			sql = new SQLCreator("MAPA_RESUMO");
			sql.addCampo("DATA");
			sql.addCampo("NUM_PDV");
			sql.addCampo("GT_FINAL");
			sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
			sql.addCampo("DATA",super.getConexao().toString(super.getData()),true,"<");
			// Any map row dated before the selected day must still exist; an empty result means
			// the history needed for the comparisons is gone.
			rstData = conDataBsp.getRecordSet(sql.getSelect()); 
			if (rstData.next() == false) {
				objerro.gerarErro("Os logs dia anterior j\u00e1 foram exclu\u00eddos. N\u00e3o ser\u00e1 poss\u00edvel refazer a consist\u00eancia.");
				objError.gerarErro("Os logs dia anterior j\u00e1 foram exclu\u00eddos. N\u00e3o ser\u00e1 poss\u00edvel refazer a consist\u00eancia.");
				rstData.close();
				return (byte) 0;
			}
			rstData.close();
		}

		if (isConsistido()) { // mapa já consistido: não refaz a consistência
			objerro.gerarErro("Mapa Resumo já consistido.");
			return (byte) 1;
		}
		// C\u00f3digo de processamento PDV a Pdv
		sql = new SQLCreator("COMPONENTES");
		// Candidate PDVs are components of type "P" already included on or before the date,
		// ordered by code; NFCE components are left out unless the NFCE parameter is on.
		sql.addCampo("CODIGO");
		sql.addCampo("TIPO");
		sql.addCampo("DATAINCLUSAO");
		sql.addCampo("TIPOARREDMAPA");
		sql.addCampo("NFCE");
		sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATAINCLUSAO",super.getConexao().toString(super.getData()),true,"<=");  
		sql.addCampo("TIPO", super.getConexao().toString("P"),true);
		if(!imprimenfce) sql.addCampo("NFCE", super.getConexao().toString(1),true,"<>");  
		sql.addSort("CODIGO", true);  
		rstComponentes = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007); 
		// The first next() only tests for emptiness; beforeFirst rewinds so the loop below starts
		// at the first PDV.
		if (rstComponentes.next() == false) {
			objerro.gerarErro("N\u00e3o existem PDV's cadastrados ou os mesmo se encontram com data de in\u00edcio das opera\u00e7\u00f5es superior" +
					" \u00e0 data selecionada para consist\u00eancia. Verifique sua situa\u00e7\u00e3o no ISP.");
			rstComponentes.close();
			return (byte) 0;
		}
		rstComponentes.beforeFirst();
		gtInicial = 0;
		while (rstComponentes.next()) {
			// Recomputed for each PDV because the intervention walk below can move dataSeq further
			// back for the previous PDV.
			dataSeq = buscaDiaAnterior(UtilDate.addDiasData(super.getData(), -1));
			cupomInicial = 0;
			msgerro = "";

			sql = new SQLCreator("TOTAL_DIA");
			sql.addCampo("LOJA");
			sql.addCampo("DATA");
			sql.addCampo("NUM_REDUCAO");
			sql.addCampo("NUM_PDV");
			sql.addCampo("NUM_CUPOM");
			sql.addCampo("GT_INICIAL");
			sql.addCampo("GT_FINAL");
			sql.addCampo("VENDA_BRUTA");
			sql.addCampo("CANCELAMENTOS");
			sql.addCampo("DESCONTOS");
			sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
			sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
			sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);

			// The PDV's single TOTAL_DIA row for the day; when it is missing the else branch
			// decides between an intervention and a missing-log error.
			rstLogs = super.getConexao().getRecordSet(sql.getSelect());
			if (rstLogs.next() == true) {
				sql = new SQLCreator("ABERTURA");
				sql.addCampo("LOJA");
				sql.addCampo("DATA");
				sql.addCampo("NUM_PDV");
				sql.addCampo("NUM_CUPOM");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
				sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				// The first ABERTURA row by NSU gives the day's first coupon; a PDV without one
				// gets MSG_SEM_ABERTURA, and cupomInicial stays 0.
				sql.addSort("NSU", true);
				rstAbertura = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);

				sql = new SQLCreator("IMPOSTO_DIA");
				sql.addCampo("DISTINCT Sum(BASE_CALCULO) AS SOMABASE");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
				sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				sql.addGroupBy("LOJA, DATA, NUM_PDV");
				rstImposto = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);

				// The IMPOSTO_DIA query sums BASE_CALCULO for the PDV into SOMABASE; it returns no
				// row when the PDV has no tax records, which the last two checks rely on.
				cupomInicial = 0;
				if (rstAbertura.next()) {
					cupomInicial = rstAbertura.getLong("NUM_CUPOM");
				} else {
					retorno = 0;
					msgerro = msgerro + MSG_SEM_ABERTURA + "|";
				}
				rstAbertura.beforeFirst();

				// A PDV that is neither on the store's opening day nor on its own inclusion day
				// takes its expected GT and coupon from its last stored map.
				if ((!super.getData().equals(dataAbertura)) && (super.getData().equals(rstComponentes.getDate("DATAINCLUSAO")) == false)) {
					gtInicial = -1;
					// Walks back over days when the PDV had no map row but had a technical
					// intervention (MOTIVO > 0). For example, if the previous working day has no
					// row but has an intervention, dataSeq moves one more working day back and the
					// query repeats. The walk stops with a found map row, or with gtInicial 0 when
					// a day has neither.
					while (gtInicial < 0) {
						rstMapaResumoPerPdv = getRecordSetMapaResumo(super.getLoja(), dataSeq,rstComponentes.getInt("CODIGO"));
						if (rstMapaResumoPerPdv.next() == true) {
							gtInicial = rstMapaResumoPerPdv.getDouble("GT_FINAL");
							// The next expected coupon follows the stored final one: a previous
							// CUPOM_FINAL of 1500 gives cupomInicial 1501.
							cupomInicial = rstMapaResumoPerPdv.getLong("NUM_CUPOM") + 1;
						} else {
							sql = new SQLCreator("COMPONENTES_INTERVENCAO");
							sql.addCampo("LOJA");
							sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
							sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
							sql.addCampo("PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
							sql.addCampo("MOTIVO",super.getConexao().toString(0),true,">");

							IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
							if (rstAux.next()) {
								dataSeq = buscaDiaAnterior(UtilDate.addDiasData(dataSeq, -1));
								gtInicial = -1;
							}else gtInicial = 0;
							rstAux.close();
						}
						rstMapaResumoPerPdv.close();
					}
					// Reopened at the day where the walk stopped, for the reduction-counter
					// comparison below; it is empty when the walk ended without a map row.
					rstAnterior = getRecordSetMapaResumo(super.getLoja(), dataSeq,rstComponentes.getInt("CODIGO"));

				} else {
					// Opening-day or inclusion-day PDVs: the expected GT comes from the store's
					// opening-day TOTAL_DIA with the lowest coupon, and the expected first coupon
					// from today's ABERTURA.
					gtInicial = 0;
					sql = new SQLCreator("TOTAL_DIA");
					sql.addCampo("MIN(NUM_CUPOM) AS NUM_CUPOM");
					sql.addCampo("NUM_REDUCAO");
					sql.addCampo("GT_INICIAL");
					sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
					sql.addCampo("DATA",super.getConexao().toString(getDataAbertura(super.getLoja())),true);
					sql.addGroupBy("LOJA, DATA, NUM_CUPOM, NUM_REDUCAO, GT_INICIAL");
					sql.addSort("NUM_CUPOM", true);

					rstAnterior = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);
					if (rstAnterior.next()) {
						gtInicial = rstAnterior.getDouble("GT_INICIAL");
					}
					rstAbertura.beforeFirst();
					if (rstAbertura.next()) {
						cupomInicial = rstAbertura.getLong("NUM_CUPOM");
					}
				}

				// dataSeq is reset to the plain previous working day after the walk may have moved
				// it.
				dataSeq = buscaDiaAnterior(UtilDate.addDiasData(super.getData(), -1));

				rstAnterior.beforeFirst();
				// Continuity checks apply only to non-NFCE PDVs on ordinary days; NFCE PDVs and
				// first days skip the coupon, GT and reduction comparisons.
				if ((rstComponentes.getInt("NFCE")!=1) && !(super.getData().equals(dataAbertura)) && super.getData().equals(rstComponentes.getDate("DATAINCLUSAO")) == false) {
					sql = new SQLCreator("COMPONENTES_INTERVENCAO");
					sql.addCampo("LOJA");
					sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
					sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
					sql.addCampo("PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
					// An intervention row with MOTIVO 0 on the date relaxes the checks to "not
					// going backwards" instead of exact continuity.
					sql.addCampo("MOTIVO",super.getConexao().toString(0),true,"=");

					IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
					if (rstAux.next()) {
						// Relaxed checks: the day's last coupon must not be below the expected
						// first coupon, GT_INICIAL must not be below the previous GT_FINAL, and
						// the reduction number must have grown.
						if (cupomInicial > rstLogs.getLong("NUM_CUPOM")) {
							retorno = 0;
							msgerro = msgerro + MSG_CUPOM_FINAL_INVALIDO + "|";
						}
						if (gtInicial > rstLogs.getDouble("GT_INICIAL")) {
							retorno = 0;
							msgerro = msgerro + MSG_GTINICIAL_DIFERENTE_GTFINAL_DIA_ANTERIOR + "|";
						}
						// The reduction is compared only when a previous map row exists;
						// rstAnterior.next() short-circuits the test otherwise.
						if (rstAnterior.next() && rstAnterior.getLong("NUM_REDUCAO") >= rstLogs.getLong("NUM_REDUCAO")) {
							retorno = 0;
							msgerro = msgerro + MSG_REDUCAO_INVALIDO + "|";
						}

					} else {
						if (cupomInicial > rstLogs.getLong("NUM_CUPOM")) {
							retorno = 0;
							msgerro = msgerro + MSG_CUPOM_FINAL_INVALIDO + "|";
						}
						// Strict checks: GT_INICIAL must equal the previous GT_FINAL exactly, and
						// the reduction must be exactly one more, e.g. 117 after 116.
						if (gtInicial != rstLogs.getDouble("GT_INICIAL")) {
							retorno = 0;
							msgerro = msgerro + MSG_GTINICIAL_DIFERENTE_GTFINAL_DIA_ANTERIOR + "|";
						}
						if (rstAnterior.next() && (rstAnterior.getLong("NUM_REDUCAO") + 1) != rstLogs.getLong("NUM_REDUCAO")) {
							retorno = 0;
							msgerro = msgerro + MSG_REDUCAO_INVALIDO + "|";
						}
					}
					rstAux.close();
				}

				// For non-NFCE PDVs, the first coupon of the day in ABERTURA must be at least the
				// expected one; a first coupon of 1499 after a stored final of 1500 fails.
				rstAbertura.beforeFirst();
				if (rstAbertura.next() && rstComponentes.getInt("NFCE")!=1
						&& (cupomInicial > rstAbertura.getLong("NUM_CUPOM"))) {
					retorno = 0;
					msgerro = msgerro + MSG_CUPOM_INICIAL_INVALIDO + "|";
				}

				// The GT must have grown by exactly the gross sales: GT_INICIAL 1000.00 with
				// VENDA_BRUTA 250.50 must give GT_FINAL 1250.50, since 1250.50 − 250.50 rounded to
				// 2 places is 1000.00.
				if (Funcoes.doubleRound(rstLogs.getDouble("GT_FINAL")- rstLogs.getDouble("VENDA_BRUTA"),2) != rstLogs.getDouble("GT_INICIAL"))  {
					retorno = 0;
					msgerro = msgerro + MSG_GTFINAL_INVALIDO + "|";
				}

				rstImposto.beforeFirst();
				if (rstImposto.next()) {
					// The net value must match the summed tax bases to the cent: 300.00 gross
					// minus 10.00 cancelled and 5.00 discount is 285.00, so SOMABASE must round to
					// 285.00.
					if(Funcoes.doubleRound(rstLogs.getDouble("VENDA_BRUTA") - rstLogs.getDouble("CANCELAMENTOS") - rstLogs.getDouble("DESCONTOS"),2) != Funcoes.doubleRound(rstImposto.getDouble("SOMABASE"),2)){
						retorno = 0;
						msgerro = msgerro + MSG_VALORCONTABIL_INVALIDO + "|";
					}
				}

				rstImposto.beforeFirst();// importante colocar o recordset no inicio caso venha a estar no final pelo teste anterior
				// A positive net value with no tax rows at all is a separate error, because the
				// previous check only runs when IMPOSTO_DIA returned a row.
				if ( ((rstLogs.getDouble("VENDA_BRUTA") - rstLogs.getDouble("CANCELAMENTOS") - rstLogs.getDouble("DESCONTOS")) > 0) && rstImposto.next() == false) {
					retorno = 0;
					msgerro = msgerro + MSG_VALORIMPOSTOS_INVALIDO + "|";
				}
				rstAbertura.close();
				rstImposto.close();
				rstLogs.close();
				rstAnterior.close();
			} else {
				// No TOTAL_DIA row: acceptable only when the PDV has an intervention with MOTIVO >
				// 0 on the date; otherwise MSG_SEMLOGVENDAS is recorded.
				sql = new SQLCreator("COMPONENTES_INTERVENCAO");
				sql.addCampo("LOJA");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
				sql.addCampo("PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				sql.addCampo("MOTIVO",super.getConexao().toString(0),true,">");

				IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
				if (rstAux.next() == false) {
					msgerro = msgerro + MSG_SEMLOGVENDAS + "|";
					retorno = 0;
				}
				rstAux.close();
				rstLogs.close();
			}
			// "9|" marks a PDV with no divergence, so every checked PDV has an entry in objmsg and
			// only failing ones are added to objError.
			if (msgerro.equals("")) {
				msgerro = "9|";
			}else{
				objError.gerarErro(msgerro);
			}
			objmsg.put(rstComponentes.getInt("CODIGO"), msgerro);
		}
		// The map is rewritten even when a check failed; retorno is stored as the CONSISTIDO flag,
		// so a failed day keeps a map row marked 0.
		AtualizaMapa(buscaDiaAnterior(UtilDate.addDiasData(super.getData(), -1)), retorno);
		rstComponentes.close();
		// Integration runs on its own thread only when the parameter starts with "S", the day is
		// now marked consisted and the process was not started automatically.
		if (Funcoes.getParametro("GERAL.USAMAPAINTEGRADO", "NAO").toUpperCase().startsWith("S")) {
			if (isConsistido() && !isProcessoAutomatico())
				new Thread(new MapaIntegra(conDataBsp, super.getConexao().getUsuario(), this)).start();
		}
		return retorno;
	}

	/**
	 * @param dataseq
	 * @param consistido
	 */
	private void AtualizaMapa(Date dataseq, byte consistido) {
		// Deletes the date's map rows and rebuilds them from the logs on the log connection: one
		// MAPA_RESUMO row per TOTAL_DIA row, one MAPA_SEQUENCIAL row, and one MAPA_IMPOSTO row per
		// IMPOSTO_DIA row. Tax values are then filled in by atualizaImpostoMapa. dataseq is the
		// previous working day, whose sequence number is continued. A duplicate PDV or tax row
		// makes it return early, leaving the tables only partly rebuilt for that date.
		SQLCreator sql = new SQLCreator();
		long CupomAbertura = 0;
		// Apagar o que existe do Mapa.........
		sql = new SQLCreator("MAPA_RESUMO");
		// Deleting first makes the rebuild repeatable, so the same date can be consisted again.
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
		conDataBsp.executeSQL(sql.getDelete());

		sql = new SQLCreator("MAPA_IMPOSTO");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
		conDataBsp.executeSQL(sql.getDelete());

		sql = new SQLCreator("MAPA_SEQUENCIAL");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
		conDataBsp.executeSQL(sql.getDelete());

		// Gerar...
		sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("LOJA");
		sql.addCampo("DATA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("NUM_REDUCAO");
		sql.addCampo("NUM_CUPOM AS CUPOM_FINAL");
		sql.addCampo("GT_INICIAL");
		sql.addCampo("GT_FINAL");
		sql.addCampo("VENDA_BRUTA");
		sql.addCampo("CANCELAMENTOS");
		sql.addCampo("DESCONTOS");
		sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);

		// TOTAL_DIA rows for the day, with NUM_CUPOM renamed CUPOM_FINAL to match the map column.
		IRecordSet rstAux = super.getConexao().getRecordSet(sql.getSelect());
		while (rstAux.next() == true) {
			sql = new SQLCreator("ABERTURA");
			sql.addCampo("NUM_CUPOM");
			sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
			sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
			sql.addCampo("NUM_PDV",super.getConexao().toString(rstAux.getInt("NUM_PDV")),true);
			sql.addSort("NSU", true);

			// CUPOM_INICIAL is the first ABERTURA coupon by NSU, or 0 when the PDV has none.
			IRecordSet rstAbertura = super.getConexao().getRecordSet(sql.getSelect());
			if (rstAbertura.next()) {
				CupomAbertura = rstAbertura.getLong("NUM_CUPOM");
			} else {
				CupomAbertura = 0;
			}
			rstAbertura.close();

			sql = new SQLCreator("MAPA_RESUMO");
			sql.addCampo("DATA");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			sql.addCampo("NUM_PDV",conDataBsp.toString(rstAux.getInt("NUM_PDV")),true);

			IRecordSet rstAux2 = conDataBsp.getRecordSet(sql.getSelect());
			// Because the date's rows were just deleted, an existing row here means TOTAL_DIA
			// holds two rows for one PDV; the method reports a duplicated reduction and stops
			// before writing the sequence.
			if (rstAux2.next() == false) {
				sql = new SQLCreator("MAPA_RESUMO");
				sql.addCampo("LOJA",conDataBsp.toString(rstAux.getInt("LOJA")));
				sql.addCampo("DATA",conDataBsp.toString(rstAux.getDate("DATA")));
				sql.addCampo("NUM_PDV",conDataBsp.toString(rstAux.getInt("NUM_PDV")));
				sql.addCampo("NUM_REDUCAO",conDataBsp.toString(rstAux.getLong("NUM_REDUCAO")));
				sql.addCampo("CUPOM_INICIAL",conDataBsp.toString(CupomAbertura));
				sql.addCampo("CUPOM_FINAL",conDataBsp.toString(rstAux.getLong("CUPOM_FINAL")));
				sql.addCampo("GT_INICIAL",conDataBsp.toString(rstAux.getDouble("GT_INICIAL")));
				sql.addCampo("GT_FINAL",conDataBsp.toString(rstAux.getDouble("GT_FINAL")));
				sql.addCampo("VENDA_BRUTA",conDataBsp.toString(rstAux.getDouble("VENDA_BRUTA")));
				sql.addCampo("CANCELAMENTOS",conDataBsp.toString(rstAux.getDouble("CANCELAMENTOS")));
				sql.addCampo("DESCONTOS",conDataBsp.toString(rstAux.getDouble("DESCONTOS")));
				conDataBsp.executeSQL(sql.getInsert());
				rstAux2.close();
			} else {
				objerro.gerarErro("Pdv " + rstAux.getInt("NUM_PDV") + " com Redu\u00e7\u00e3o Z duplicada !!!");
				objError.gerarErro("Pdv " + rstAux.getInt("NUM_PDV") + " com Redu\u00e7\u00e3o Z duplicada !!!");
				rstAux2.close();
				rstAux.close();
				return;
			}
		}
		rstAux.close();
		// Sequence numbers run on from the previous working day: a previous SEQUENCIAL of 41 gives
		// 42, and a day without a previous sequence starts at 1.
		int sequencial = 0;
		sql = new SQLCreator("MAPA_SEQUENCIAL");
		sql.addCampo("*");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(dataseq),true);
		IRecordSet rstSeqAnt = conDataBsp.getRecordSet(sql.getSelect());

		if (rstSeqAnt.next() == true) {
			sequencial = rstSeqAnt.getInt("SEQUENCIAL") + 1;
		} else sequencial = 1;

		rstSeqAnt.close();
		sql = new SQLCreator("MAPA_SEQUENCIAL");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()));
		sql.addCampo("DATA",conDataBsp.toString(super.getData()));
		sql.addCampo("SEQUENCIAL",conDataBsp.toString(sequencial));
		sql.addCampo("CONSISTIDO",conDataBsp.toString(consistido));
		conDataBsp.executeSQL(sql.getInsert());

		// Tax bases are copied per PDV and tax code; VALOR_IMPOSTO and the rate columns are not
		// filled here but by atualizaImpostoMapa at the end.
		sql = new SQLCreator("IMPOSTO_DIA");
		sql.addCampo("LOJA");
		sql.addCampo("DATA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("COD_IMPOSTO");
		sql.addCampo("BASE_CALCULO");
		sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
		rstAux = super.getConexao().getRecordSet(sql.getSelect());
		while (rstAux.next() == true) {

			sql = new SQLCreator("MAPA_IMPOSTO");
			sql.addCampo("LOJA");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			sql.addCampo("NUM_PDV",conDataBsp.toString(rstAux.getInt("NUM_PDV")),true);
			sql.addCampo("COD_IMPOSTO",conDataBsp.toString(rstAux.getByte("COD_IMPOSTO")),true);

			IRecordSet rstAux2 = conDataBsp.getRecordSet(sql.getSelect());

			// An existing row means IMPOSTO_DIA repeats a PDV and tax code; the error names the
			// code as two digits and the method returns without filling tax values.
			if (rstAux2.next() == false) {
				sql = new SQLCreator("MAPA_IMPOSTO");
				sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()));
				sql.addCampo("DATA",conDataBsp.toString(super.getData()));
				sql.addCampo("NUM_PDV",conDataBsp.toString(rstAux.getInt("NUM_PDV")));
				sql.addCampo("COD_IMPOSTO",conDataBsp.toString(rstAux.getByte("COD_IMPOSTO")));
				sql.addCampo("BASE_CALCULO",conDataBsp.toString(rstAux.getDouble("BASE_CALCULO")));
				conDataBsp.executeSQL(sql.getInsert());
				rstAux2.close();

			} else {
				objerro.gerarErro("Pdv " + rstAux.getInt("NUM_PDV") + " com imposto " + Funcoes.format(rstAux.getByte("COD_IMPOSTO"), "00") + " duplicado");
				objError.gerarErro("Pdv " + rstAux.getInt("NUM_PDV") + " com imposto " + Funcoes.format(rstAux.getByte("COD_IMPOSTO"), "00") + " duplicado");
				rstAux.close();
				return;
			}
		}
		rstAux.close();
		// Computes VALOR_IMPOSTO and copies rate data for the rows just inserted; imprimir calls
		// it again, so rows left unmarked here are still completed before printing.
		atualizaImpostoMapa(super.getLoja(), super.getData());
	}

	/**
	 * @param p
	 */
	public void imprimeDivergencia(PdfTable p) {
		// Prints the divergence listing. For each PDV it recomputes the expected first coupon the
		// way consistir does and prints the day's logged figures and summed tax base. It then
		// prints each message code stored for the PDV in objmsg and a dashed separator. The page
		// header columns printed by gerarCabecalhoPorFolha for this mode match the fields built
		// here.
		String linha = "";
		double GtInicial = -1;
		long cupomInicial = 0;
		String lateral = "         ";
		IRecordSet rstComponentes = null;
		IRecordSet rstLogs = null;
		IRecordSet rstAnterior = null;
		IRecordSet rstImposto = null;
		IRecordSet rstAbertura = null;
		Date dataSeq = null;
		// Same component selection as consistir, so the PDV list matches the keys written to
		// objmsg.
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("CODIGO");
		sql.addCampo("TIPO");
		sql.addCampo("DATAINCLUSAO");
		sql.addCampo("TIPOARREDMAPA");
		sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATAINCLUSAO", super.getConexao().toString(super.getData()),true,"<=");
		sql.addCampo("TIPO", super.getConexao().toString("P"),true);
		if(!imprimenfce) sql.addCampo("NFCE", super.getConexao().toString(1),true,"<>");  
		sql.addSort("CODIGO", true);
		rstComponentes = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007); 

		while (rstComponentes.next()) {
			dataSeq = buscaDiaAnterior(UtilDate.addDiasData(super.getData(), -1));
			sql = new SQLCreator("TOTAL_DIA");
			sql.addCampo("LOJA");
			sql.addCampo("DATA");
			sql.addCampo("NUM_REDUCAO");
			sql.addCampo("NUM_PDV");
			sql.addCampo("NUM_CUPOM");
			sql.addCampo("GT_INICIAL");
			sql.addCampo("GT_FINAL");
			sql.addCampo("VENDA_BRUTA");
			sql.addCampo("CANCELAMENTOS");
			sql.addCampo("DESCONTOS");
			sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
			sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
			sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);

			rstLogs = super.getConexao().getRecordSet(sql.getSelect());
			if (rstLogs.next() == true) {
				// On ordinary days the expected values come from the last stored map, walking back
				// over intervention days as in consistir.
				if (!super.getData().equals(getDataAbertura(super.getLoja()))) {
					GtInicial = -1;
					cupomInicial = 0;
					while (GtInicial < 0) {
						sql = new SQLCreator("MAPA_RESUMO");
						sql.addCampo("LOJA");
						sql.addCampo("DATA");
						sql.addCampo("NUM_PDV");
						sql.addCampo("CUPOM_FINAL AS NUM_CUPOM");
						sql.addCampo("NUM_REDUCAO");
						sql.addCampo("GT_FINAL");
						sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
						sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
						sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);

						rstAnterior = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
						// The row is read twice only to take GT_FINAL and then CUPOM_FINAL + 1;
						// both come from the same first row.
						if (rstAnterior.next() == true) {
							GtInicial = rstAnterior.getDouble("GT_FINAL");
							rstAnterior.beforeFirst();
							if (rstAnterior.next()) {
								cupomInicial = rstAnterior.getLong("NUM_CUPOM") + 1;
							}
						} else {
							sql = new SQLCreator("COMPONENTES_INTERVENCAO");
							sql.addCampo("LOJA");
							sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
							sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
							sql.addCampo("PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
							sql.addCampo("MOTIVO",super.getConexao().toString(0),true,">");

							IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
							if (rstAux.next()) {

								// Unlike consistir, GtInicial is not reset here; it is still −1
								// from above, so the loop repeats with the earlier date.
								dataSeq = buscaDiaAnterior(UtilDate.addDiasData(dataSeq, -1));
							} else GtInicial = 0;
						}
						rstAnterior.close();

					}
				} else {
					// On the opening day, the starting values come from the lowest-coupon
					// TOTAL_DIA row at dataSeq, and cupomInicial is that coupon + 1.
					GtInicial = 0;
					cupomInicial = 0;
					sql = new SQLCreator("TOTAL_DIA");
					sql.addCampo("DISTINCT  NUM_CUPOM");
					sql.addCampo("NUM_REDUCAO");
					sql.addCampo("GT_INICIAL");
					sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
					sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
					sql.addGroupBy("LOJA, DATA, NUM_CUPOM, NUM_REDUCAO, GT_INICIAL");
					sql.addSort("NUM_CUPOM", true);
					rstAnterior = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);
					if (rstAnterior.next()) {
						GtInicial = rstAnterior.getDouble("GT_INICIAL");
					}
					rstAnterior.beforeFirst();
					if (rstAnterior.next()) {
						cupomInicial = rstAnterior.getLong("NUM_CUPOM")+1;
					}
					rstAnterior.close();
				}
				sql = new SQLCreator("ABERTURA");
				sql.addCampo("NUM_CUPOM");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
				sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				sql.addSort("NSU", true);

				rstAbertura = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);
				sql = new SQLCreator("IMPOSTO_DIA");
				sql.addCampo("DISTINCT Sum(BASE_CALCULO) AS SOMABASE");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(super.getData()),true);
				sql.addCampo("NUM_PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				sql.addGroupBy("LOJA, DATA, NUM_PDV");

				rstImposto = super.getConexao().getRecordSet(sql.getSelect(),1005, 1007);
				// Fixed-width columns, in the order of the divergence header: PDV, reduction,
				// previous final coupon, first coupon today, last coupon, GT start and end, gross,
				// cancellations, discounts, net, and tax base.
				linha = Funcoes.fill(Funcoes.format(rstLogs.getInt("NUM_PDV"), "##000"), " ", 4);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("NUM_REDUCAO"), "#####00"), " ", 8);
				// Shows the previous day's final coupon: cupomInicial 1501 prints 1500, and 0
				// prints "000".
				if (cupomInicial > 0) {
					linha = linha + Funcoes.fill(Funcoes.format(cupomInicial - 1, " #####000"), " ", 9);
				} else {
					linha = linha + Funcoes.fill("000", " ", 9);
				}
				if (rstAbertura.next()) {
					linha = linha + Funcoes.fill(Funcoes.format(rstAbertura.getLong("NUM_CUPOM"), " #####000"), " ", 9);
				} else
					linha = linha + Funcoes.fill("000", " ", 9);

				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("NUM_CUPOM"), "#####000"), " ", 9);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_INICIAL"), "###,###,###,##0.00"), " ", 20);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_FINAL"), "###,###,###,##0.00"), " ", 20);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA"), "###,###,##0.00"), " ", 16);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("CANCELAMENTOS"), "###,##0.00"), " ", 18);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("DESCONTOS"), "###,##0.00"), " ", 13);
				linha = linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA")- rstLogs.getDouble("CANCELAMENTOS") - rstLogs.getDouble("DESCONTOS"), "###,###,##0.00"), " ", 16); 
				// Without tax rows the base column shows "0.00", which is the case that raised
				// MSG_VALORIMPOSTOS_INVALIDO in consistir.
				if (rstImposto.next()) {
					linha = linha + Funcoes.fill(Funcoes.format(rstImposto.getDouble("SOMABASE"), "###,###,##0.00"), " ", 20);
				}else linha = linha + Funcoes.fill("0.00", " ", 20);
				/* imprime a linha do PDV quando ele possui mensagens */
				if ((objmsg.size() > 0) && ((objmsg.get(rstComponentes.getInt("CODIGO")).trim()).equals("") == false)) {
					p.setValor(0, lateral + linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
				rstAbertura.close();
				rstImposto.close();
			}else {
				// A PDV without logs prints only its code, unless dataSeq, the previous working
				// day, has an intervention with MOTIVO > 0.
				linha = "";
				sql = new SQLCreator("COMPONENTES_INTERVENCAO");
				sql.addCampo("LOJA");
				sql.addCampo("LOJA",super.getConexao().toString(super.getLoja()),true);
				sql.addCampo("DATA",super.getConexao().toString(dataSeq),true);
				sql.addCampo("PDV",super.getConexao().toString(rstComponentes.getInt("CODIGO")),true);
				sql.addCampo("MOTIVO",super.getConexao().toString(0),true,">");

				IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect(),1005, 1007);
				if (rstAux.next() == false) {
					linha = Funcoes.fill(Funcoes.format(rstComponentes.getInt("CODIGO"), "##000"), " ", 4);
					p.setValor(0, lateral + linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
				rstAux.close();
			}

			rstLogs.close();
			// Codes are read by position from the PDV's "|" list, starting at field 1. The loop
			// tries positions up to 299 and prints the description of each non-empty one. Each
			// code, including 9, is looked up in getTipoMsgErroDesc().
			int i = 1;
			if (objmsg.size() > 0) {
				String msg = Funcoes.midi(objmsg.get(rstComponentes.getInt("CODIGO")), i, "|");
				if (!msg.equals("")){
					while (i < 300) {
						i++;
						if (!msg.equals("")){
							p.setValor(0,lateral + this.getTipoMsgErroDesc().get(msg));
							p.printLine();
							contLinha++;
							contador(p, contLinha);
						}
						msg = Funcoes.midi(objmsg.get(rstComponentes.getInt("CODIGO")), i, "|");
					}
					// The separator is printed only for PDVs whose first code is non-empty.
					p.setValor(0, Funcoes.fill("-", "-", 182));
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
			}

		}
		rstComponentes.close();
	}

	/**
	 * True when the log connection holds at least one TOTAL_DIA row for the store and date.
	 */
	public boolean existeDados() {
		IRecordSet rst = this.getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Funcão criada para pegar a data de abertura do sistema da loja.
	 * @param loja
	 * @return
	 */
	private Date getDataAbertura(int loja) {
		// Returns the store's DATAABERTURA, or null when LOJAS has no row for the code.
		Date retorno = null;
		IRecordSet rst = null;
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("DATAABERTURA");
		sql.addCampo("CODIGO",super.getConexao().toString(loja),true);
		rst = conDataBsp.getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = rst.getDate("DATAABERTURA");
		}
		rst.close();
		rst = null;
		return (retorno);
	}

	/**
	 * Returns the given date moved back until it is not listed in DIAS_NAOTRABALHADOS for the
	 * store. If the date and the day before it are both listed, the result is two days earlier; an
	 * unlisted date is returned unchanged.
	 */
	private Date buscaDiaAnterior(Date data) {
		Date retorno = data;
		SQLCreator sql = new SQLCreator("DIAS_NAOTRABALHADOS");
		sql.addCampo("DATA");
		sql.addCampo("DATA",conDataBsp.toString(data),true);
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		IRecordSet rstAux = conDataBsp.getRecordSet(sql.getSelect());
		while(true){
			if(!rstAux.next()) break;
			rstAux.close();
			data = UtilDate.addDiasData(data, -1);
			sql = new SQLCreator("DIAS_NAOTRABALHADOS");
			sql.addCampo("DATA");
			sql.addCampo("DATA",conDataBsp.toString(data),true);
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			rstAux = conDataBsp.getRecordSet(sql.getSelect());
		}

		rstAux.close();
		rstAux = null;
		retorno = data;
		return retorno;
	}

	/**
	 * Funcão criada para buscar as msgs do pdv e jogar ao relatorio.
	 * @param p
	 * @param pdv
	 */
	private void mensagenspdv(PdfTable p, int pdv) {
		// Prints the descriptions of the PDV's stored codes, read by position from the "|" list as
		// in imprimeDivergencia, with a short indent. It prints nothing when objmsg is empty.
		int i = 1;
		if (objmsg.size() > 0) {
			String msg = Funcoes.midi(objmsg.get(pdv), i, "|");
			if (!msg.equals("")){
				while (i < 300) {
					i++;
					if (!msg.equals("")) {
						p.setValor(0, "    " + getTipoMsgErroDesc().get(msg));
						p.printLine();
						contLinha++;
						contador(p, contLinha);
					}
					msg = Funcoes.midi(objmsg.get(pdv), i, "|");
				}
			}
		}
	}

	/**
	 * @param p
	 * @param UsaVasilhame
	 * @param mensagems
	 * @param nfce
	 * @return
	 */
	public boolean imprimir(PdfTable p, boolean UsaVasilhame, boolean mensagems, boolean nfce) {

		// Prints one section of the stored map: each PDV's totals with one line per tax code with
		// a positive base, a per-PDV tax total, totals per tax rate and a grand total. nfce
		// selects NFCE or non-NFCE components, and UsaVasilhame selects the vasilhame layout,
		// where values are moved and zeroed. mensagems adds the PDV's consistir messages. Returns
		// false, after printing a notice, when the day has no sequence row or no matching PDV.
		SQLCreator sql = null;
		IRecordSet rstImposto = null;
		IRecordSet rstComp = null;
		IRecordSet rstAliquota = null;
		IRecordSet rstLog = null;
		IRecordSet rstLogs = null;
		IRecordSet rstTotalImposto = null;
		IRecordSet rstTotalLogs = null;
		IRecordSet rstTotalBase = null;
		boolean proxima = false;
		boolean temimposto = false;
		String Linha = "";
		int TamLinha = 0;
		double ImpostoPdv = 0;
		double ImpostoCalculado = 0;
		double TotalGtInicial = 0;
		double TotalGtFinal = 0;
		double TotalVendaBruta = 0;
		double TotalCancelamentos = 0;
		double TotalDescontos = 0;
		double TotalBase = 0;
		double TotalGeralImposto = 0;
		double TotalImposto = 0;
		boolean imprimiupdv = false;

		// Must be set before any header is printed in this pass, including the forced page break
		// for NFCE below.
		this.CabecalhoNFCE = nfce;
		objerro.inicializar();
		sql = new SQLCreator("MAPA_SEQUENCIAL");
		sql.addCampo("DATA");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);

		// A MAPA_SEQUENCIAL row exists only after AtualizaMapa ran, so a day never consisted
		// prints only a notice.
		rstLog = conDataBsp.getRecordSet(sql.getSelect());
		if (rstLog.next() == false) {
			objError.gerarErro("O dia selecionado nao foi consistido.");
			p.setValor(0, "   ");
			p.printLine();
			contLinha++;
			p.setValor(0, "  O dia selecionado nao foi consistido.");
			p.printLine();
			contLinha++;
			p.setValor(0, "   ");
			p.printLine();
			contLinha++;
			objerro.gerarErro("O dia selecionado nao foi consistido.");
			rstLog.close();
			return false;
		}
		sql = new SQLCreator("COMPONENTES");
		sql.addCampo("CODIGO");
		sql.addCampo("TIPOARREDMAPA");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATAINCLUSAO",conDataBsp.toString(super.getData()),true,"<=");
		sql.addCampo("TIPO", conDataBsp.toString("P"),true);
		// The NFCE pass lists only NFCE=1 components and the other passes exclude them, so no PDV
		// appears in both.
		if(nfce) sql.addCampo("NFCE", getConexao().toString(1),true,"=");  
		else sql.addCampo("NFCE", getConexao().toString(1),true,"<>");  
		if (MapaVasilhame) {
			sql.addCampo("VASILHAME",conDataBsp.toString(UsaVasilhame),true);
		}
		if (SeparaVasilhame) {
			sql.addCampo("VASILHAME");
			sql.addCampo("VASILHAME",conDataBsp.toString(UsaVasilhame),true);
			sql.addSort("VASILHAME", true);
		}
		sql.addSort("CODIGO", true);
		rstComp = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007); 
		if (rstComp.next() == false) {
			p.setValor(0, "   ");
			p.printLine();
			contLinha++;
			p.setValor(0, "  Não existe PDV para listar.");
			p.printLine();
			contLinha++;
			p.setValor(0, "   ");
			p.printLine();
			contLinha++;
			rstComp.close();
			rstLog.close();
			objerro.gerarErro("Não existem pdv's cadastrados ou a data de início das operações é superior à data informada. Verifique a situação no ISP.");
			return false;
		}
		// Fills VALOR_IMPOSTO, rate and description for tax rows not yet marked ATUALIZADO, since
		// the lines below read those columns.
		atualizaImpostoMapa(super.getLoja(), super.getData());
		// One row per tax code used that day with its description and rate, ordered by code; it
		// drives both the per-PDV tax lines and the per-rate totals.
		sql = new SQLCreator("MAPA_IMPOSTO");
		sql.addCampo("COD_IMPOSTO AS CODIGO");
		sql.addCampo("MIN(DESCRICAO) AS DESCRICAO");
		sql.addCampo("MIN(ALIQUOTA) AS PERCENTUAL");
		sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
		sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
		sql.addGroupBy("COD_IMPOSTO");
		sql.addSort("COD_IMPOSTO", true);

		rstAliquota = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007);
		if (rstAliquota.next() == true) {
			temimposto = true;
			rstAliquota.beforeFirst();
		} else temimposto = false;

		if(nfce){
			rstComp.beforeFirst();
			if(!rstComp.next()){
				rstLog.close();
				rstComp.close();
				rstAliquota.close();
				return true;
			}
			// A line count of 9999 exceeds NroLinhas, so contador closes the current page and the
			// NFCE section starts on a new one.
			contador(p, 9999);
		}

		rstComp.beforeFirst();
		while (rstComp.next()) {
			// In the vasilhame layout, the first vasilhame PDV after at least one ordinary PDV
			// ends the current page with a footer and starts a new one; firstVasilhame keeps this
			// to a single break.
			if (SeparaVasilhame) {
				if (rstComp.getInt("VASILHAME") == 1) {
					if ((firstComp) && firstVasilhame) {
						imprimeRodape(p);
						contPag++;
						contLinha = 0;
						gerarCabecalhoPorFolha(p, contPag);
						firstVasilhame = false;
					}
				} else {
					firstComp = true;
				}
			}
			sql = new SQLCreator("MAPA_RESUMO");
			sql.addCampo("*");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);

			sql.addSort("DATA, NUM_PDV", true);
			rstLogs = conDataBsp.getRecordSet(sql.getSelect());
			// imprimiupdv records whether anything was printed for this PDV, so the message mode
			// can report PDVs with no stored data.
			imprimiupdv = false;
			if (rstLogs.next() == true) {

				// Vasilhame PDVs show gross sales in the cancellation column and zero discount and
				// net, so their sales do not count as taxable value.
				if (UsaVasilhame == false) {
					Linha = Funcoes.fill(Funcoes.format(rstLogs.getInt("NUM_PDV"), "#000"), " ", 4);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("NUM_REDUCAO"), "######00"), " ", 9);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("CUPOM_INICIAL"), "######00"), " ", 10);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("CUPOM_FINAL"), "######00"), " ", 10);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_INICIAL"), " #,###,###,###,##0.00"), " ", 21);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_FINAL"), " #,###,###,###,##0.00"), " ", 21);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA"), " ###,###,##0.00"), " ", 15);
					Linha = Linha+ Funcoes.fill(Funcoes.format(rstLogs.getDouble("CANCELAMENTOS"), " #,###,##0.00"), " ", 13);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("DESCONTOS"), " ###,##0.00"), " ", 11);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA")- rstLogs.getDouble("CANCELAMENTOS") - rstLogs.getDouble("DESCONTOS"), " ###,###,##0.00"), " ", 17);

					Linha = Linha + Funcoes.fill(" ", " ", 2);
					// TamLinha is the printed width of the PDV columns; continuation tax lines
					// start with that many blanks so they line up under the tax columns.
					TamLinha = Linha.length() - 1;
				} else {
					Linha = Funcoes.fill(Funcoes.format(rstLogs.getInt("NUM_PDV"), "#000"), " ", 4);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("NUM_REDUCAO"), "######00"), " ", 9);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("CUPOM_INICIAL"), "######00"), " ", 10);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getLong("CUPOM_FINAL"), "######00"), " ", 10);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_INICIAL"), " #,###,###,###,##0.00"), " ", 21);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("GT_FINAL"), " #,###,###,###,##0.00"), " ", 21);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA"), " ###,###,##0.00"), " ", 15);
					Linha = Linha + Funcoes.fill(Funcoes.format(rstLogs.getDouble("VENDA_BRUTA"), " #,###,##0.00"), " ", 13);
					Linha = Linha + Funcoes.fill(Funcoes.format(0, " ###,##0.00"), " ", 11);
					Linha = Linha + Funcoes.fill(Funcoes.format(0, " ###,###,##0.00"), " ", 17);

					Linha = Linha + Funcoes.fill(" ", " ", 2);
					TamLinha = Linha.length() - 1;
				}
				// Each tax code of the day is looked up for this PDV; codes absent for the PDV or
				// with a zero base are skipped.
				if (temimposto) {
					rstAliquota.beforeFirst();
					while (rstAliquota.next() == true) {
						sql = new SQLCreator("MAPA_IMPOSTO");
						sql.addCampo("*");
						sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
						sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
						sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);
						sql.addCampo("COD_IMPOSTO",conDataBsp.toString(rstAliquota.getInt("CODIGO")),true);
						sql.addSort("COD_IMPOSTO", true);

						rstImposto = conDataBsp.getRecordSet(sql.getSelect());
						if (rstImposto.next() == true) {
							if(rstImposto.getDouble("BASE_CALCULO") > 0){
								if (UsaVasilhame == false) {
									// proxima is false for the first tax line, which is appended
									// to the PDV line itself; later tax lines replace the PDV
									// columns with blanks.
									if (proxima) {
										Linha = Funcoes.fill(" ", " ", TamLinha);
									}
									
									Linha = Linha+ Funcoes.fill(Funcoes.mid(rstImposto.getString("DESCRICAO"), 0, 8), " ", 8)+ "("+ Funcoes.fill(Funcoes.format(rstImposto.getDouble("ALIQUOTA"), "#00.00"), " ", 4)+ "%):";
									// Base and tax value are right-aligned by padding to columns
									// 145 and 157.
									Linha = Linha + Funcoes.fill(" ", " ", 145 - Linha.length())+ Funcoes.fill(Funcoes.format(rstImposto.getDouble("BASE_CALCULO"),	" ###,##0.00"), " ", 11);
									// VALOR_IMPOSTO was set by atualizaImpostoMapa, either taken
									// from the log (NFCE) or computed from base and rate;
									// ImpostoPdv adds it up for the PDV total line.
									ImpostoCalculado = rstImposto.getDouble("VALOR_IMPOSTO");
									Linha = Linha
									+ Funcoes.fill(" ", " ", 157 - Linha.length())
									+ Funcoes.fill(Funcoes.format(ImpostoCalculado, " ##,##0.00"), " ", 10);
									p.setValor(0, Linha);
									p.printLine();
									contLinha++;
									contador(p, contLinha);
									proxima = true;
									ImpostoPdv = ImpostoPdv + ImpostoCalculado;
								} else {
									if (proxima) {
										Linha = Funcoes.fill(" ", " ", TamLinha);
									}
									Linha = Linha+ Funcoes.fill(Funcoes.mid(rstImposto.getString("DESCRICAO"), 0, 8), " ", 8)+ "("+ Funcoes.fill(Funcoes.format(rstImposto.getDouble("ALIQUOTA"), "#00.00"), " ", 4)+ "%):";
									// The vasilhame layout keeps the tax code and rate but prints
									// zero base and zero tax.
									Linha = Linha + Funcoes.fill(" ", " ", 145 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ###,##0.00"),	" ", 11);
									ImpostoCalculado = 0;
									Linha = Linha + Funcoes.fill(" ", " ", 157 - Linha.length())+ Funcoes.fill(Funcoes.format(ImpostoCalculado, " ##,##0.00"), " ", 10);
									p.setValor(0, Linha);
									p.printLine();
									contLinha++;
									contador(p, contLinha);
									proxima = true;
									ImpostoPdv = ImpostoPdv + ImpostoCalculado;
								}
							}
						}
						rstImposto.close();
					}
				}
				// With no taxed line, the PDV line has not been printed yet, so it is printed
				// alone.
				if (proxima == false) {
					p.setValor(0, Linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
				// The total line is printed only when at least one tax line was; the base is
				// summed again from MAPA_IMPOSTO, while the tax is the ImpostoPdv sum.
				if (proxima) {
					sql = new SQLCreator("MAPA_IMPOSTO");
					sql.addCampo("Sum(BASE_CALCULO) AS SOMABASE");
					sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
					sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
					sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);
					sql.addGroupBy("LOJA, DATA, NUM_PDV");

					rstTotalImposto = conDataBsp.getRecordSet(sql.getSelect());
					Linha = Funcoes.fill(" ", " ", TamLinha);
					Linha = Linha+ Funcoes.fill(" ", " ", 2)+ "TOTAL:";
					if (rstTotalImposto.next()) {
						if (UsaVasilhame == false) {
							Linha = Linha+ Funcoes.fill(" ", " ", 155 - Linha.length())+ Funcoes.fill(Funcoes.format(rstTotalImposto.getDouble("SOMABASE"), 	" ###,##0.00"), " ", 12);
							Linha = Linha+ Funcoes.fill(" ", " ", 157 - Linha.length())+ Funcoes.fill(Funcoes.format(ImpostoPdv, " ##,##0.00"), " ", 10);
						} else {
							Linha = Linha+ Funcoes.fill(" ", " ", 155 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ###,##0.00"), " ", 12);
							Linha = Linha+  Funcoes.fill(" ", " ", 157 - Linha.length())+ Funcoes.fill(Funcoes.format(ImpostoPdv, " ##,##0.00"), " ", 10);
							// Marks that vasilhame PDVs appeared, so imprimeRodape prints the
							// vasilhame observation.
							vasilhame = true;
						}
					}
					rstTotalImposto.close();
					p.setValor(0, Linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
				if (temimposto) rstAliquota.beforeFirst();
				ImpostoPdv = 0;
				if(mensagems) mensagenspdv(p, rstComp.getInt("CODIGO"));	
				p.setValor(0, " ");
				p.printLine();
				contLinha++;
				contador(p, contLinha);
				proxima = false;
				imprimiupdv = true;
			} else {
				// A PDV with no map row prints the intervention line only when parameter 14
				// enabled it.
				if(ImprimePdvInter){ 
					Linha = " " + Funcoes.format(rstComp.getByte("CODIGO"), "000");
					Linha = Linha + " - PDV SOB INTERVENCAO TECNICA.";
					p.setValor(0, Linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
					if(mensagems) mensagenspdv(p, rstComp.getInt("CODIGO"));	
					p.setValor(0, " ");
					p.printLine();
					contLinha++;
					contador(p, contLinha);
					imprimiupdv = true;
				}
			}
			rstLogs.close();
			// In message mode a PDV with nothing printed still appears, with its messages from
			// consistir.
			if(mensagems){
				if(!imprimiupdv){
					Linha = " " + Funcoes.format(rstComp.getByte("CODIGO"), "000");
					Linha = Linha + " - PDV SEM INFORMACOES DE VENDA.";
					p.setValor(0, Linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
					mensagenspdv(p, rstComp.getInt("CODIGO"));	
					p.setValor(0, " ");
					p.printLine();
					contLinha++;
					contador(p, contLinha);
				}
			}
		}
		// Per-rate totals: for each tax code, base and tax are summed over every PDV that has a
		// map row. For example, bases 100.00 and 50.00 with taxes 18.00 and 9.00 print 150.00 and
		// 27.00, and 27.00 is added to TotalGeralImposto.
		rstComp.beforeFirst();
		if (temimposto) {
			p.setValor(0, Funcoes.fill("_", "_", 182));
			p.printLine();
			contLinha++;
			contador(p, contLinha);

			p.setValor(0, "TOTAIS POR ALIQUOTAS :");
			p.printLine();
			contLinha++;
			contador(p, contLinha);
			rstAliquota.beforeFirst();
			while (rstAliquota.next() == true) {
				TotalBase = 0;
				while (rstComp.next()) {
					sql = new SQLCreator("MAPA_RESUMO");
					sql.addCampo("NUM_PDV");
					sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
					sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
					sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);

					rstLogs = conDataBsp.getRecordSet(sql.getSelect());
					if (rstLogs.next() == true) {
						sql = new SQLCreator("MAPA_IMPOSTO");
						sql.addCampo("SUM(BASE_CALCULO) AS SOMABASE");
						sql.addCampo("SUM(VALOR_IMPOSTO) AS SOMAVALOR");
						sql.addCampo("COD_IMPOSTO");
						sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
						sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
						sql.addCampo("COD_IMPOSTO",conDataBsp.toString(rstAliquota.getByte("CODIGO")),true);
						sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);
						sql.addGroupBy("DATA, NUM_PDV, COD_IMPOSTO");

						rstTotalImposto = conDataBsp.getRecordSet(sql.getSelect());
						if (rstTotalImposto.next()) {
							TotalBase = TotalBase+ rstTotalImposto.getDouble("SOMABASE");
							TotalImposto = TotalImposto+ rstTotalImposto.getDouble("SOMAVALOR");
						}
						rstTotalImposto.close();
					}
					rstLogs.close();
				}
				// rstComp is rewound after each tax code because the inner loop walks every PDV
				// again.
				rstComp.beforeFirst();

				if (TotalBase > 0) {
					if (UsaVasilhame == false) {
						Linha = Funcoes.fill(" ", " ", TamLinha);
						Linha = Linha+ Funcoes.fill(Funcoes.mid(rstAliquota.getString("DESCRICAO"), 0, 8), " ", 8)+ "("+ Funcoes.fill(Funcoes.format(rstAliquota.getDouble("PERCENTUAL"), "#00.00"), " ", 4)+ "%):";
						Linha = Linha+ Funcoes.fill(" ", " ", 145 - Linha.length())+ Funcoes.fill(Funcoes.format(TotalBase, " ###,##0.00"), " ", 11);
						Linha = Linha+ Funcoes.fill(" ", " ", 157 - Linha.length())+ Funcoes.fill(Funcoes.format(TotalImposto, " ##,##0.00"), " ", 10);
					} else {
						Linha = Funcoes.fill(" ", " ", TamLinha);
						Linha = Linha+ Funcoes.fill(Funcoes.mid(rstAliquota.getString("DESCRICAO"), 0, 8), " ", 8)+ "("+ Funcoes.fill(Funcoes.format(rstAliquota.getDouble("PERCENTUAL"), "#00.00"), " ", 4)+ "%):";
						Linha = Linha+ Funcoes.fill(" ", " ", 145 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ###,##0.00"), " ", 11);
						Linha = Linha+ Funcoes.fill(" ", " ", 157 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ##,##0.00"), " ", 10);
					}
					p.setValor(0, Linha);
					p.printLine();
					contLinha++;
					contador(p, contLinha);
					TotalGeralImposto = ((TotalGeralImposto + TotalImposto) * 100) / 100;
				}
				// Reset outside the TotalBase check, so tax from a rate whose summed base is zero
				// is not carried into the next rate.
				TotalImposto = 0;
			}
		}

		p.setValor(0, Funcoes.fill("_", "_", 182));
		p.printLine();
		contLinha++;
		contador(p, contLinha);

		// Grand totals are summed per PDV from MAPA_RESUMO and MAPA_IMPOSTO, so only PDVs with a
		// stored map row contribute.
		rstComp.beforeFirst();
		TotalGtInicial = 0;
		TotalGtFinal = 0;
		TotalVendaBruta = 0;
		TotalCancelamentos = 0;
		TotalGtInicial = 0;
		TotalBase = 0;
		while (rstComp.next()) {
			sql = new SQLCreator("MAPA_RESUMO");
			sql.addCampo("NUM_PDV");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);

			rstLogs = conDataBsp.getRecordSet(sql.getSelect());
			if (rstLogs.next() == true) {
				sql = new SQLCreator("MAPA_RESUMO");
				sql.addCampo("LOJA");
				sql.addCampo("DATA");
				sql.addCampo("Sum(GT_INICIAL) AS SOMA_GT_INICIAL");
				sql.addCampo("Sum(GT_FINAL) AS SOMA_GT_FINAL");
				sql.addCampo("Sum(VENDA_BRUTA) AS SOMA_VENDA_BRUTA");
				sql.addCampo("Sum(CANCELAMENTOS) AS SOMA_CANCELAMENTOS");
				sql.addCampo("Sum(DESCONTOS) AS SOMA_DESCONTOS");
				sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
				sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
				sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);
				sql.addGroupBy("LOJA, DATA, NUM_PDV");

				rstTotalLogs = conDataBsp.getRecordSet(sql.getSelect());
				if (rstTotalLogs.next()) {
					TotalGtInicial = TotalGtInicial + rstTotalLogs.getDouble("SOMA_GT_INICIAL");
					TotalGtFinal = TotalGtFinal + rstTotalLogs.getDouble("SOMA_GT_FINAL");
					TotalVendaBruta = TotalVendaBruta + rstTotalLogs.getDouble("SOMA_VENDA_BRUTA");
					TotalCancelamentos = TotalCancelamentos + rstTotalLogs.getDouble("SOMA_CANCELAMENTOS");
					TotalDescontos = TotalDescontos + rstTotalLogs.getDouble("SOMA_DESCONTOS");
				}

				sql = new SQLCreator("MAPA_IMPOSTO");
				sql.addCampo("LOJA");
				sql.addCampo("DATA");
				sql.addCampo("Sum(BASE_CALCULO) AS SOMA_BASE_CALCULO");
				sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
				sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
				sql.addCampo("NUM_PDV",conDataBsp.toString(rstComp.getInt("CODIGO")),true);
				sql.addGroupBy("LOJA, DATA, NUM_PDV");

				rstTotalBase = conDataBsp.getRecordSet(sql.getSelect());
				if (rstTotalBase.next()) {
					TotalBase = TotalBase + rstTotalBase.getDouble("SOMA_BASE_CALCULO");
				}
				rstTotalLogs.close();
				rstTotalBase.close();
			}
			rstLogs.close();
		}
		// Padding the label to 33 places the first total under the GT columns, whose widths before
		// them are 4 + 9 + 10 + 10.
		Linha = "TOTAL GERAL :";
		Linha = Linha + Funcoes.fill(" ", " ", 33 - Linha.length());
		Linha = Linha + Funcoes.fill(Funcoes.format(TotalGtInicial, " #,###,###,###,##0.00"), " ", 21);
		Linha = Linha + Funcoes.fill(Funcoes.format(TotalGtFinal, 	" #,###,###,###,##0.00"), " ", 21);
		Linha = Linha + Funcoes.fill(Funcoes.format(TotalVendaBruta, " ###,###,##0.00"), " ", 15);
		// The vasilhame layout moves gross sales into the cancellation column and zeroes the rest,
		// as on the PDV lines.
		if (UsaVasilhame == false) {
			Linha = Linha + Funcoes.fill(Funcoes.format(TotalCancelamentos, " #,###,##0.00"), " ", 13);
			Linha = Linha + Funcoes.fill(Funcoes.format(TotalDescontos, " ###,##0.00"), " ", 11);
			Linha = Linha + Funcoes.fill(Funcoes.format(TotalVendaBruta- TotalCancelamentos - TotalDescontos, " ###,###,##0.00"), " ", 17);
			Linha = Linha+ Funcoes.fill(" ", " ", 156 - Linha.length())+ Funcoes.fill(Funcoes.format(TotalBase, " ###,##0.00"), " ", 10);
			Linha = Linha+ Funcoes.fill(" ", " ", 156 - Linha.length())+ Funcoes.fill(Funcoes.format(TotalGeralImposto, " ##,##0.00"), " ", 11);
		} else {
			Linha = Linha + Funcoes.fill(Funcoes.format(TotalVendaBruta, " #,###,##0.00"), " ", 13);
			Linha = Linha + Funcoes.fill(Funcoes.format(0, " ###,##0.00"), " ", 11);
			Linha = Linha + Funcoes.fill(Funcoes.format(0, " ###,###,##0.00"), " ", 17);
			Linha = Linha+ Funcoes.fill(" ", " ", 156 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ###,##0.00"), " ", 10);
			Linha = Linha+ Funcoes.fill(" ", " ", 156 - Linha.length())+ Funcoes.fill(Funcoes.format(0, " ##,##0.00"), " ", 11);
		}
		p.setValor(0, Linha);
		p.printLine();
		contLinha++;
		contador(p, contLinha);
		p.setValor(0, " ");
		p.printLine();
		contLinha++;
		contador(p, contLinha);
		rstComp.close();
		rstAliquota.close();

		return true;
	}

	/**
	 * Cria o cabecalho com o filtros do relatorio.
	 */
	@SuppressWarnings("deprecation")
	public void filtros() {

		// Builds the filter lines used by printFiltros: store name with optional number and page,
		// title with sequence number, and the store's registration and address lines. Store data
		// are added only when LOJAS has a row for the store.
		IRecordSet rstLoja = null;
		IRecordSet rstSequencial = null;
		String Linha = " ";
		SQLCreator sql = null;
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(super.getConexao());
		Linha = aux.getDescLoja(super.getLoja());
		if (ImprimeNumLoja) {
			Linha = Linha + " - Loja: " + Funcoes.format(super.getLoja(), "##000");
		}
		Linha = Linha + Funcoes.fill(" ", " ", 165 - Linha.length());
		Linha = Linha + "PAGINA     " + Funcoes.format(nropag, "00000");
		this.addFiltro(Linha);
		// Unconsisted days are titled as a divergence report; otherwise the title carries the
		// day's MAPA_SEQUENCIAL number as six digits, e.g. 42 as 000042.
		if (super.getConsistido() == 0) {
			Linha = "RELATORIO DE DIVERGENCIAS DO MAPA RESUMO";
		} else {
			sql = new SQLCreator("MAPA_SEQUENCIAL");
			sql.addCampo("SEQUENCIAL");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			rstSequencial = conDataBsp.getRecordSet(sql.getSelect());
			if (rstSequencial.next()) {

				Linha = "MAPA RESUMO DE ECF - SEQUENCIA "+ Funcoes.format(rstSequencial.getInt("SEQUENCIAL"), "000000");
			}
			rstSequencial.close();
		}
		sql = new SQLCreator("LOJAS");
		sql.addCampo("CAE");
		sql.addCampo("INSCESTADUAL");
		sql.addCampo("ENDERECO");
		sql.addCampo("CGC");
		sql.addCampo("CIDADE");
		sql.addCampo("UF");
		sql.addCampo("CODIGO",conDataBsp.toString(super.getLoja()),true);
		rstLoja = conDataBsp.getRecordSet(sql.getSelect());
	
		if (rstLoja.next() == true) {
			// Columns are aligned by padding to fixed positions: the activity code at 82, the
			// print timestamp at 165 and the right-hand fields at 140.
			Linha = Linha + Funcoes.fill(" ", " ", 82 - Linha.length());
			Linha = Linha + "C.N.A.E.: " + rstLoja.getString("CAE");
			Linha = Linha + Funcoes.fill(" ", " ", 165 - Linha.length());
			Linha = Linha + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm");
			
			this.addFiltro(Linha);
			this.addFiltro("--");
			Linha = "Data das Opera\u00e7\u00f5es:"+ UtilDate.format(super.getData(), "dd/MM/yyyy");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "Insc. Estadual: " + rstLoja.getString("INSCESTADUAL");
			this.addFiltro(Linha);
			Linha = "Endere\u00e7o..........: " + rstLoja.getString("ENDERECO");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "CGC...........: "
			+ formatCpfCnpj(Funcoes.format(rstLoja.getLong("CGC"), "00000000000000"));
			this.addFiltro(Linha);
			Linha = "Cidade............: " + rstLoja.getString("CIDADE");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "Estado.........: " + rstLoja.getString("UF");
			this.addFiltro(Linha);
		}
		rstLoja.close();
	}

	/**
	 * Formats a CPF or CNPJ string after removing dots, dashes and slashes; the mask is chosen by
	 * length. 9 to 11 digits use the CPF-style mask and 12 to 14 the CNPJ-style one, with leading
	 * "0" positions for the shorter lengths. Any other length is returned stripped but
	 * unformatted. Callers here always pass 14 digits.
	 */
	public static String formatCpfCnpj(String cpfcnpj){
		String retorno = "";
		cpfcnpj = cpfcnpj.replace(".", "").replace("-", "").replace("/", "");
		switch(cpfcnpj.length()){
		case 9:
			retorno = Funcoes.format(cpfcnpj, "00#.###.###-##");
			break;
		case 10:
			retorno = Funcoes.format(cpfcnpj, "0##.###.###-##");
			break;
		case 11:
			retorno = Funcoes.format(cpfcnpj, "###.###.###-##");
			break;
		case 12:
			retorno = Funcoes.format(cpfcnpj, "00.###.###/####-##");
			break;
		case 13:
			retorno = Funcoes.format(cpfcnpj, "0#.###.###/####-##");
			break;
		case 14:
			retorno = Funcoes.format(cpfcnpj, "##.###.###/####-##");
			break;
		default:
			retorno = cpfcnpj;
			break;
		}
		return retorno;
	}

	/**
	 * Header via the filter block; a new page is opened only from page 2 on, since the first page
	 * is already open.
	 */
	public void gerarCabecalhoPorFolhas(PdfTable p, int nropag) {
		if (nropag > 1) {
			newPage();
		}
		printFiltros();
	}

	/**
	 * Cria o cabecalho por folhas.
	 * 
	 * @param p
	 * @param nropag
	 */
	public void gerarCabecalhoPorFolha(PdfTable p, int nropag) {
		// Prints the header of page nropag as table rows: store line with page number, title,
		// store data and the two-row column header matching the current report mode. From page 2
		// on it first flushes the rows gathered so far with printTable, clears the table and opens
		// a new page, so the previous page's rows and footer stay on that page.
		String Linha = " ";
		if (nropag > 1) {
			p.printTable();
			p.inicializar();
			newPage();
		}

		IRecordSet rstLoja = null;
		IRecordSet rstSequencial = null;
		SQLCreator sql = null;
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(super.getConexao());
		Linha = aux.getDescLoja(super.getLoja());
		if (ImprimeNumLoja) {
			Linha = Linha + " - Loja: " + Funcoes.format(super.getLoja(), "##000");
		}
		Linha = Linha + Funcoes.fill(" ", " ", 165 - Linha.length());
		Linha = Linha + "PAGINA     " + Funcoes.format(nropag, "00000");
		p.setPrintOddColorLine(false);
		p.setValor(0, Linha);
		p.printLine();
		// Only the divergence listing gets the divergence title; a non-consisted day printed in
		// map mode shows the sequence title instead.
		if (super.getConsistido() == 0 && tiporeldivergencia == 0) {
			Linha = "RELATORIO DE DIVERGENCIAS DO MAPA RESUMO";
		} else {
			sql = new SQLCreator("MAPA_SEQUENCIAL");
			sql.addCampo("SEQUENCIAL");
			sql.addCampo("LOJA",conDataBsp.toString(super.getLoja()),true);
			sql.addCampo("DATA",conDataBsp.toString(super.getData()),true);
			rstSequencial = conDataBsp.getRecordSet(sql.getSelect());
			// CabecalhoNFCE, set by the current imprimir pass, picks the NFCE/SAT title; earlier
			// pages keep the title of the pass that printed them.
			if (rstSequencial.next()) {
				if (CabecalhoNFCE) Linha = "MAPA VENDA NFCE/SAT - SEQUENCIA "+ Funcoes.format(rstSequencial.getInt("SEQUENCIAL"), "000000");
				else Linha = "MAPA RESUMO DE ECF - SEQUENCIA "+ Funcoes.format(rstSequencial.getInt("SEQUENCIAL"), "000000");
			}
			rstSequencial.close();
		}

		sql = new SQLCreator("LOJAS");
		sql.addCampo("CAE");
		sql.addCampo("INSCESTADUAL");
		sql.addCampo("ENDERECO");
		sql.addCampo("CGC");
		sql.addCampo("CIDADE");
		sql.addCampo("UF");
		sql.addCampo("CODIGO",conDataBsp.toString(super.getLoja()),true);
		rstLoja = conDataBsp.getRecordSet(sql.getSelect());
		if (rstLoja.next() == true) {
			Linha = Linha + Funcoes.fill(" ", " ", 82 - Linha.length());
			Linha = Linha + "C.N.A.E.: " + rstLoja.getString("CAE");
			Linha = Linha + Funcoes.fill(" ", " ", 165 - Linha.length());
			Linha = Linha + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm");
			p.setPrintOddColorLine(false);
			p.setValor(0, Linha);
			p.printLine();
			if (super.getConsistido() == 0) {
				p.setValor(0, Funcoes.fill("-", "-", 182));
			} else {	
				p.setValor(0, Funcoes.fill("-", "-", 182));
			}
			p.printLine();
			Linha = "Data das Operações:"+ UtilDate.format(super.getData(), "dd/MM/yyyy");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "Insc. Estadual: " + rstLoja.getString("INSCESTADUAL");
			p.setValor(0, Linha);
			p.printLine();
			Linha = "Endereço..........: " + rstLoja.getString("ENDERECO");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "CNPJ...........: "
			+ formatCpfCnpj(Funcoes.format(rstLoja.getLong("CGC"), "00000000000000"));
			p.setValor(0, Linha);
			p.printLine();
			Linha = "Cidade............: " + rstLoja.getString("CIDADE");
			Linha = Linha + Funcoes.fill(" ", " ", 140 - Linha.length())
			+ "Estado.........: " + rstLoja.getString("UF");
			p.setValor(0, Linha);
			p.printLine();
		}
		rstLoja.close();
		p.setValor(0, " ");
		p.printLine();
		// The column header is a single string that spans two printed rows within TamHeader; its
		// spacing is tied to the column widths used in imprimir and imprimeDivergencia.
		if (nropag > 0) {
			if(super.getConsistido() == 0 && tiporeldivergencia == 0){
				Linha = "ECF";
				Linha = Linha + "   QTDE.";
				Linha = Linha + "    CUPOM";
				Linha = Linha + "    CUPOM";
				Linha = Linha + "    CUPOM";
				Linha = Linha + "                   TOTALIZADOR GERAL ";
				Linha = Linha + "              MOVIM.      ";
				Linha = Linha + "    CANCELAM. ";
				Linha = Linha + "   DESCONTO ";
				Linha = Linha + "        VALOR      ";
				Linha = Linha + "       TOTAL BASE             ";
				Linha = Linha + "           NO.";
				Linha = Linha + "  REDUCAO";
				Linha = Linha + "  DIA ANT  ";
				Linha = Linha + " INICIAL  FINAL          ";
				Linha = Linha + "   INICIAL                FINAL     ";
				Linha = Linha + "     DO DIA         ";
				Linha = Linha + " DO DIA     ";
				Linha = Linha + "    DO DIA ";
				Linha = Linha + "       CONTABIL      ";
				Linha = Linha + "     DE CALCULO  ";
				p.setPrintHeader(true);
				p.setHeader(0, Linha, TamHeader, 0);
				p.printHeader();
			}else {
				Linha = "ECF";
				Linha = Linha + "   QTDE.";
				Linha = Linha + "    CONT. ORDEM OPER.";
				Linha = Linha + "                   TOTALIZADOR GERAL ";
				Linha = Linha + "              MOVIM.      ";
				Linha = Linha + "    CANCELAM. ";
				Linha = Linha + "   DESCONTO ";
				Linha = Linha + "        VALOR      ";
				Linha = Linha + "  SITUACOES";
				Linha = Linha + "       BASE DE  ";
				Linha = Linha + "     IMPOSTO            ";
				Linha = Linha + "           NO.";
				Linha = Linha + "  REDUCAO ";
				Linha = Linha + "  INICIAL     FINAL       ";
				Linha = Linha + "       INICIAL                FINAL";
				Linha = Linha + "         DO DIA       ";
				Linha = Linha + "     DO DIA  ";
				Linha = Linha + "    DO DIA ";
				Linha = Linha + "       CONTABIL      ";
				Linha = Linha + "TRIBUTARIAS ";
				Linha = Linha + "     CALCULO  ";
				Linha = Linha + "    DEBITADO        ";
				p.setPrintHeader(true);
				p.setHeader(0, Linha, TamHeader, 0);
				p.printHeader();
			}
		}
	}

	/**
	 * Returns the store's GERENTE, or "Não Informado" when LOJAS has no row for the store.
	 */
	private String getNomeGerente(){
		String nome = "Não Informado";
		IRecordSet rst = null;
		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("GERENTE");
		sql.addCampo("CODIGO",conDataBsp.toString(super.getLoja()),true);
		rst = conDataBsp.getRecordSet(sql.getSelect());
		if(rst.next()){
			nome = rst.getString("GERENTE");
		}
		return nome;
	}

	/**
	 * Prints the signature footer between dashed rules; the observation text depends on whether
	 * vasilhame PDVs were printed, and the manager name is cut to 70 characters.
	 */
	private void imprimeRodape(PdfTable p){
		String Linha = "";
		p.setValor(0, Funcoes.fill("-", "-", 182));
		p.printLine();
		if(vasilhame) Linha = "OBSERVACOES: ECF(s) acima são apenas para recolhimento de vasilhames  ";	
		else Linha = "OBSERVACOES:________________________________________________________  ";
		if(ImprimeNomeGerente) Linha = Linha + "NOME DO RESPONSAVEL: " + Funcoes.mid(getNomeGerente(), 0, 70);
		else Linha = Linha +  "NOME DO RESPONSAVEL:___________________________________________________________________________";
		p.setValor(0, Linha);
		p.printLine();
		p.setValor(0, " ");
		p.printLine();
		Linha = Funcoes.fill(" ", " ", 69) + "FUNCAO:____________________________________  ";
		Linha = Linha + " ASSINATURA:______________________________________";
		p.setValor(0, Linha);
		p.printLine();
		p.setValor(0, Funcoes.fill("-", "-", 182));
		p.printLine();
	}

	/**
	 * Called after each printed line with the current count; at 40 lines it moves to the next
	 * page. For a consisted map the footer is printed first, before gerarCabecalhoPorFolha flushes
	 * the page, and the counter then restarts at 0.
	 */
	private void contador(PdfTable p, int nrolinha) {
		if (nrolinha >= NroLinhas) {
			contPag++;
			if (contPag > 1 && getConsistido() == 1) {
				imprimeRodape(p);
			}
			gerarCabecalhoPorFolha(p, contPag);
			contLinha = 0;
		}
	}

	/**
	 * Resets the print flags to defaults and reads parameters 13, 14 and 172 from PARAMETROS_BSP.
	 * Each value is a ";"-separated list, and a flag is set only when the chosen field starts with
	 * "S"; a missing field counts as "NAO". Parameter 172 supplies two flags, from fields 4 and 5.
	 */
	private void parametriza() {
		ImprimeNumLoja = true;
		ImprimePdvInter = false;
		MapaVasilhame = false;
		SeparaVasilhame = false;
		ImprimeNomeGerente = false;
		String sql = "SELECT ID, PARAMETRO FROM PARAMETROS_BSP WHERE ID IN (13, 14, 172)";
		IRecordSet rstParam = conDataBsp.getRecordSet(sql);
		while(rstParam.next()){
			switch (rstParam.getInt("ID")) {
			case 13:
				if (Funcoes.left(Funcoes.midi(rstParam.getString("PARAMETRO").trim(), 1, ";", "NAO").toUpperCase(), 1).equals("S")) {
					ImprimeNumLoja = true;
				}
				break;
			case 14:
				if (Funcoes.left(Funcoes.midi(rstParam.getString("PARAMETRO").trim(), 1, ";", "NAO").toUpperCase(), 1).equals("S")) {
					ImprimePdvInter = true;
				}
				break;
			case 172:
				if (Funcoes.left(Funcoes.midi(rstParam.getString("PARAMETRO").trim(), 4, ";", "NAO").toUpperCase(), 1).equals("S")) {
					SeparaVasilhame = true;
				}
				if (Funcoes.left(Funcoes.midi(rstParam.getString("PARAMETRO").trim(), 5, ";", "NAO").toUpperCase(), 1).equals("S")) {
					ImprimeNomeGerente = true;
				}
				break;
			}
		}
		rstParam.close();
	}

	/**
	 * Completes each MAPA_IMPOSTO row of the store and date not yet marked ATUALIZADO: it sets
	 * VALOR_IMPOSTO and copies rate data from ALIQUOTAS and rounding mode from COMPONENTES. It
	 * then sets ATUALIZADO to 1 so later calls skip the row. A PDV missing from COMPONENTES counts
	 * as non-NFCE through the CASE expression.
	 */
	private void atualizaImpostoMapa(int loja, Date data){
		double impostoCalculado = 0d;
		IRecordSet rst = conDataBsp.getRecordSet("SELECT mi.NUM_PDV,mi.COD_IMPOSTO,mi.BASE_CALCULO,mi.VALOR_IMPOSTO,mi.ATUALIZADO,a.IDENTIFICADOR,a.DESCRICAO,a.PERCENTUAL,a.TIPO,a.TIPOCAT,case when c.NFCE is null then 0 else c.nfce end as nfce,c.TIPOARREDMAPA FROM MAPA_IMPOSTO mi LEFT JOIN ALIQUOTAS a ON mi.COD_IMPOSTO = a.CODIGO LEFT JOIN COMPONENTES c ON mi.NUM_PDV = c.CODIGO AND mi.LOJA = c.LOJA WHERE mi.LOJA = " + conDataBsp.toString(loja) + " AND mi.DATA = " + conDataBsp.toString(data) + " AND (mi.ATUALIZADO <> 1 OR mi.ATUALIZADO IS NULL)");
		while(rst.next()){
			impostoCalculado = 0d;
			// NFCE PDVs take the tax already stored in the log's IMPOSTO_DIA, and the value stays
			// 0 when the log has no row for that PDV and tax code.
			if(rst.getByte("NFCE") == 1){
				IRecordSet rstaliq = getConexao().getRecordSet("SELECT IMPOSTO FROM IMPOSTO_DIA WHERE LOJA = " + conDataBsp.toString(loja) + " AND DATA = " + conDataBsp.toString(data) + " AND NUM_PDV = " + conDataBsp.toString(rst.getInt("NUM_PDV")) + " AND COD_IMPOSTO = " + conDataBsp.toString(rst.getInt("COD_IMPOSTO")));
				if(rstaliq.next()){
					impostoCalculado = rstaliq.getDouble("IMPOSTO");
				}
				rstaliq.close();
			}else{
				// Other PDVs compute base × rate / 100. TIPOARREDMAPA 0 truncates and any other
				// value rounds: 33.33 at 18% is 5.9994, giving 5.99 truncated and 6.00 rounded.
				// The tiny addition keeps an exact cent value stored slightly low in floating
				// point from truncating to the cent below.
				impostoCalculado = rst.getDouble("BASE_CALCULO") * (rst.getDouble("PERCENTUAL")/100);
				if(rst.getByte("TIPOARREDMAPA") == 0)
					impostoCalculado = Funcoes.doubleTruncation(impostoCalculado + 0.000000000001, 2);
				else
					impostoCalculado = Funcoes.doubleRound(impostoCalculado, 2);
			}
			conDataBsp.executeSQL("UPDATE MAPA_IMPOSTO SET VALOR_IMPOSTO = " + conDataBsp.toString(impostoCalculado) + ", IDENTIFICADOR = " + conDataBsp.toString(rst.getString("IDENTIFICADOR")) + ", ALIQUOTA = " + conDataBsp.toString(rst.getDouble("PERCENTUAL")) + ", DESCRICAO = " + conDataBsp.toString(rst.getString("DESCRICAO")) + ", TIPO = " + conDataBsp.toString(rst.getString("TIPO")) + ", TIPOCAT = " + conDataBsp.toString(rst.getString("TIPOCAT")) + ", TIPOARREDMAPA = " + conDataBsp.toString(rst.getByte("TIPOARREDMAPA")) + ", ATUALIZADO = 1 WHERE LOJA = " + conDataBsp.toString(loja) + " AND DATA = " + conDataBsp.toString(data) + " AND NUM_PDV = " + conDataBsp.toString(rst.getInt("NUM_PDV")) + " AND COD_IMPOSTO = " + conDataBsp.toString(rst.getInt("COD_IMPOSTO")));
		}
		rst.close();
	}
	
	/**
	 * True when a MAPA_SEQUENCIAL row for the store and date has CONSISTIDO other than 0; a
	 * failure while reading counts as not consisted, and the recordset is closed in every case.
	 */
	private boolean isConsistido() {
		SQLCreator sql = new SQLCreator("MAPA_SEQUENCIAL");
		sql.addCampo("CONSISTIDO");
		sql.addCampo("LOJA",getConexao().toString(super.getLoja()),true);
		sql.addCampo("DATA",getConexao().toString(super.getData()),true);
		sql.addCampo("CONSISTIDO",getConexao().toString(0),true,"<>");
		IRecordSet rstMapa = conDataBsp.getRecordSet(sql.getSelect());
		try {
			if (rstMapa.next()) {
				return true;
			} else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			Funcoes.closeRecordSet(rstMapa);
		}
	}

}
