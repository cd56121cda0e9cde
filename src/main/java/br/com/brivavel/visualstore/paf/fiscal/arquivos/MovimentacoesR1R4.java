/*
 * Exports one store's PDV movement for an inclusive date range as fixed-width text lines of R01,
 * R02, R03, R04, R05 and R07 records, written through the print and println methods inherited from
 * Saida. The caller sets loja, pdv, data and datafim, and optionally imprimeItem, then calls print
 * directly or through run. print adjusts both dates and hands off to printDia, which first
 * rewrites NroOrdemUsuario in total_dia and then queries and writes each record group in a fixed
 * order. Header values read from the earliest total_dia row are held in locals and repeated at the
 * start of every later R04, R05 and R07 line.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.log.movimentacoes.R02Data;
import br.com.brivavel.visualstore.log.movimentacoes.R03Data;
import br.com.brivavel.visualstore.log.movimentacoes.R07Data;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

/**
 * Runnable so the export can run on its own thread. Output goes only through the Saida print
 * methods, so everything written by one call to print ends up in the same Saida output.
 */
public class MovimentacoesR1R4 extends Saida implements Runnable {

	/**
	 * Movement connection: every total_dia, cupom, item and payment query, plus the update in
	 * acertarValores, runs on this one.
	 */
	private Conexao con = new Conexao();
	/**
	 * Used only for the store (Lojas) and developer (Desenvolvedor) lookups while R01 is being
	 * built.
	 */
	private Conexao conDataBsp = new Conexao();
	/**
	 * Together with pdv, filters every query. Both keep their zero defaults unless the setters are
	 * called before print.
	 */
	private int loja = 0;
	private short pdv = 0;
	/**
	 * Stamped when the object is built. It is not used by the export itself and is only exposed
	 * through getDataCriacao.
	 */
	private Date dataCriacao = new Date();

	/**
	 * Inclusive lower bound of the range. checkMovtoZDia also uses it alone as an exact date.
	 */
	private Date data = null;
	private Date datafim = null;
	/**
	 * Starts true and becomes false for good after the first exception in the Clientes fallback of
	 * getNomeClienteByCpf. Later cupons then skip that table.
	 */
	private boolean tabelacliente = true;
	/**
	 * When false, printDia writes no R05 item lines. All other record groups are still written.
	 */
	private boolean imprimeItem = true;

	/**
	 * Each owned Conexao receives the matching caller connection through setConexao, so con and
	 * conDataBsp must both be usable before print runs.
	 */
	public MovimentacoesR1R4(Conexao con, Conexao conDataBsp) {
		this.con.setConexao(con);
		this.conDataBsp.setConexao(conDataBsp);
	}

	/**
	 * Requires loja, pdv, data and datafim to be set first. Throws a RuntimeException when
	 * printDia wrote nothing, which happens when the range has no total_dia, cupom, item or
	 * payment rows.
	 */
	public void print() throws IOException {
		// Both bounds are rebuilt through UtilDate.getMontaDateHora before printDia runs. This
		// order matters, because every query below reads the fields and not the values the caller
		// passed in.
		data = UtilDate
				.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		datafim = UtilDate.getMontaDateHora(datafim,
				UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));

		printDia();

		if (super.isEmpty())
			throw new RuntimeException("Sem movimentação");
	}

	/**
	 * Gives the R05 join a SQL Server index hint for the TOTAL_CUPOM alias. For any other database
	 * type it returns an empty string, so the join text stays portable.
	 */
	private String gettotcupomindex(Conexao con) {
		if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo())
			return " With (Index(IX_TOTAL_CUPOM_NSUINICIAL)) ";
		else
			return "";

	}

	private String getitemdescontoindex(Conexao con) {
		if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo())
			return " With (Index(IX_item_desconto_evt)) ";
		else
			return "";

	}

	/**
	 * Same pattern as gettotcupomindex, but the hint is placed right after ITEM_VENDA in the R05
	 * join.
	 */
	private String getitemvendaindex(Conexao con) {
		if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo())
			return " With (Index(ix_item_venda_evt))  ";
		else
			return "";

	}

	/**
	 * Sequence: fix NroOrdemUsuario, then write R01, R02 and R03 from the first total_dia row, R04
	 * per cupom, R05 per item (optional), and R07 from two payment queries. If the range has no
	 * total_dia row, R01 to R03 are skipped and the header locals stay empty strings in every
	 * later line.
	 */
	private void printDia() throws IOException {
		Sistema.log.write("Inicio:");
		Sistema.log.write("Loja: " + loja + " pdv: " + pdv + "Tempo: "
				+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));

		// Runs before the total_dia select so that rows stored with order number 0 are read back
		// as 1 and printed as "01". This is a real update on the movement database, not only a
		// read.
		this.acertarValores();
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addSort("data", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());

		String mfadicional = "";
		String modeloecf = "";
		String numerousuario = "";
		String numerodefabricacao = "";

		// Only the first row is used. Rows are sorted by data ascending, so the earliest day in
		// the range supplies R01, R02 and the R03 reduction fields.
		if (rst.next()) {

			// Cut or padded to exactly one character by formatatexto.
			mfadicional = formatatexto(rst.getString("mfadicional"), 1);
			// Trimmed first and then padded to 20, so "ABC  " becomes "ABC" followed by 17 spaces.
			modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
			// Two-digit order number, for example 1 becomes "01". Reused in R04 and R05 and parsed
			// back for R07.
			numerousuario = Funcoes.format(rst.getInt("NroOrdemUsuario"), "00");
			numerodefabricacao = rst.getString("NUMERODEFABRICACAO");

			if (mfadicional.equals(""))
				mfadicional = " ";

			super.print("R01");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(mfadicional);
			super.print(rst.getString("TIPOECFLIDO"), 7);
			super.print(rst.getString("MARCAECFLIDO"), 20);
			super.print(modeloecf);
			super.print(rst.getString("VERSAOSB"), 10);
			super.print(UtilDate.format(rst.getDate("DATAHORAGRAVSB"), "yyyyMMddHHmmss"));
			super.print(Funcoes.format(0, "000")); // QUANTIDADE DE IDENTIFICAÇÃO

			// EXTRAÇÃO DE CNPJ/IE DA LOJA
			Lojas lojaInfo = new Lojas(this.conDataBsp, 999999);
			// The export aborts with the store's own error message when the store record cannot be
			// loaded.
			if (!lojaInfo.editar(loja))
				throw new RuntimeException(lojaInfo.data.erros.getMensagem());

			String inscEst = lojaInfo.data.getInscestadual();
			// Strips dots, slashes and hyphens, so "12.345/678-9" becomes "123456789" before it is
			// printed in a 14-wide field.
			inscEst = inscEst.replaceAll("[./-]", "");
			String cnpjLoja = String.valueOf(lojaInfo.data.getCgc());

			super.print(cnpjLoja, 14); // CNPJ DA LOJA SEM
			// . / -
			super.print(inscEst, 14); // INSCRIÇÃO ESTADUAL DA LOJA SEM .
			// / -

			// EXTRAÇÃO DE INFORMAÇÃO DO DESENVOLVEDOR
			Desenvolvedor desenInfo = new Desenvolvedor(this.conDataBsp);
			// Like the store lookup, a failed developer load aborts the whole export with its
			// error message.
			if (!desenInfo.carregar())
				throw new RuntimeException(desenInfo.data.erros.getMensagem());

			// The developer CNPJ comes from the total_dia row, while the inscriptions and company
			// name come from the Desenvolvedor record. All three numbers are zero-padded to 14
			// digits.
			super.print(Funcoes.format(rst.getLong("CNPJDESENVOLVEDOR"), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscestadual(), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscmunicipal(), "00000000000000"));
			super.print(desenInfo.data.getRazaosocial(), 40);

			super.print(rst.getString("NOMEPAF"), 40);
			super.print(rst.getString("VERSAOPDV"), 10);
			super.print(rst.getString("MD5EXEC"), 32);
			// The period printed is the adjusted data and datafim, not the dates of the rows
			// actually found.
			super.print(UtilDate.format(data, "yyyyMMdd"));
			super.print(UtilDate.format(datafim, "yyyyMMdd"));

			super.print("0112");
			super.print("\r\n");

			// R02 is built from the same total_dia row, using the untrimmed modeloecflido rather
			// than the padded local.
			R02Data data02 = new R02Data();
			data02.setNumeroFabricacao(numerodefabricacao);
			data02.setMfAdicional(mfadicional);
			data02.setModeloECFLido(rst.getString("modeloecflido"));
			data02.setNroOrdemUsuario(rst.getInt("NroOrdemUsuario"));
			data02.setNumReducao(rst.getInt("NUM_REDUCAO"));
			data02.setNumCupom(rst.getInt("NUM_CUPOM"));
			data02.setCro(rst.getInt("CRO"));
			data02.setData(rst.getDate("data"));
			data02.setDataEmissao(rst.getDate("dataEmissao"));
			data02.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
			data02.setIncidenciaDescISSQN(' ');

			super.println(data02.toString());

			sql = new SQLCreator("IMPOSTO_DIA");
			sql.addCampo("*");
			sql.addCampo("loja", con.toString(loja), true);
			sql.addCampo("num_pdv", con.toString(pdv), true);
			sql.addCampo("data", con.toString(data), true, ">=");
			sql.addCampo("data", con.toString(datafim), true, "<=");
			sql.addSort("data", true);
			IRecordSet rst1 = con.getRecordSet(sql.getSelect());

			// One R03Data is reused for every R03 line. The reduction fields copied here stay
			// fixed, while value, code, rate and tributação are overwritten before each println.
			R03Data data03 = new R03Data();
			data03.setNumeroFabricacao(data02.getNumeroFabricacao());
			data03.setMfAdicional(data02.getMfAdicional());
			data03.setModeloECFLido(data02.getModeloECFLido());
			data03.setNroOrdemUsuario(data02.getNroOrdemUsuario());
			data03.setNumReducao(data02.getNumReducao());

			while (rst1.next()) {
				data03.setValorAcumulado(rst1.getDouble("BASE_CALCULO"));
				data03.setCodImposto(rst1.getInt("COD_IMPOSTO"));
				data03.setPercAliquota(rst1.getDouble("ALIQUOTA"));
				data03.setTributacao(rst1.getString("TRIBUTACAO"));
				super.println(data03.toString());
			}

			rst1.close();

			// Sums VENDA_BRUTA minus TROCO per store, day and PDV. Only the first group, the
			// earliest day, is written as the OPNF line.
			sql = new SQLCreator("TOTAL_PAGAMENTOS");
			sql.addCampo("SUM(VENDA_BRUTA - TROCO) AS OP_N_FISCAIS");
			sql.addCampo("LOJA", con.toString(rst.getInt("LOJA")), true);
			sql.addCampo("NUM_PDV", con.toString(rst.getInt("NUM_PDV")), true);
			sql.addCampo("DATA", con.toString(data), true, ">=");
			sql.addCampo("DATA", con.toString(datafim), true, "<=");
			sql.addGroupBy("LOJA, DATA, NUM_PDV");
			sql.addSort("DATA", true);
			IRecordSet rstOpNFiscais = con.getRecordSet(sql.getSelect());

			if (rstOpNFiscais.next()) {
				// Operações não fiscais
				data03.setValorAcumulado(rstOpNFiscais.getDouble("OP_N_FISCAIS"));
				data03.setCodImposto(R03Data.COD_OPNF);
				data03.setPercAliquota(0);
				data03.setTributacao("OPNF");
				super.println(data03.toString());
			}
			rstOpNFiscais.close();

			// Descontos
			if (rst.getDouble("DESCONTOS") > 0) {
				data03.setValorAcumulado(rst.getDouble("DESCONTOS"));
				data03.setCodImposto(R03Data.COD_CANC_ICMS);
				data03.setPercAliquota(0);
				data03.setTributacao("DT");
				super.println(data03.toString());
			}

			// DescontoISS
			if (rst.getDouble("DESCONTOSISSQN") > 0) {
				data03.setValorAcumulado(rst.getDouble("DESCONTOSISSQN"));
				data03.setCodImposto(R03Data.COD_DESC_ISSQN);
				data03.setPercAliquota(0);
				data03.setTributacao("DS");
				super.println(data03.toString());
			}

			// AcrescimoISS
			if (rst.getDouble("ACRESCIMOSISSQN") > 0) {
				data03.setValorAcumulado(rst.getDouble("ACRESCIMOSISSQN"));
				data03.setCodImposto(R03Data.COD_ACRESC_ISSQN);
				data03.setPercAliquota(0);
				data03.setTributacao("AS");
				super.println(data03.toString());
			}

			// Cancelamento
			if (rst.getDouble("CANCELAMENTOS") > 0) {
				data03.setValorAcumulado(rst.getDouble("CANCELAMENTOS"));
				data03.setCodImposto(R03Data.COD_CANC_ICMS);
				data03.setPercAliquota(0);
				data03.setTributacao("Can-T");
				super.println(data03.toString());
			}
			// Cancelamento ISS
			if (rst.getDouble("CANCELAMENTOSISSQN") > 0) {
				data03.setValorAcumulado(rst.getDouble("CANCELAMENTOSISSQN"));
				data03.setCodImposto(R03Data.COD_DESC_ISSQN);
				data03.setPercAliquota(0);
				data03.setTributacao("Can-S");
				super.println(data03.toString());
			}
		}

		Sistema.log.write("Termino R01-R04:");
		Sistema.log.write("Loja: " + loja + " pdv: " + pdv + "Tempo: "
				+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));

		// Closed only after the R01 to R03 block, because rst.getInt and rst.getDouble there still
		// read the total_dia row.
		rst.close();

		// One R04 line per cupom in the range, ordered by date, PDV and cupom number. Each line
		// first looks up the customer name, which can take up to three queries.
		sql = new SQLCreator("total_cupom");
		sql.addCampo("data");
		sql.addCampo("num_pdv");
		sql.addCampo("num_cupom");
		sql.addCampo("venda_bruta");
		sql.addCampo("descontos");
		sql.addCampo("descontoitem");
		sql.addCampo("cancelamentos");
		sql.addCampo("acrescimo");
		sql.addCampo("dataabertura");
		sql.addCampo("cpfcnpjcliente");
		sql.addCampo("cancelado");
		sql.addCampo("nroccf");
		sql.addCampo("tipoacrescimo");
		sql.addCampo("assina");
		sql.addCampo("NUMERODEFABRICACAO");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addSort("data", true);
		sql.addSort("num_pdv", true);
		sql.addSort("num_cupom", true);
		rst = con.getRecordSet(sql.getSelect());

		while (rst.next()) {
			String nomeCliente = this.getNomeClienteByCpf(rst.getLong("CPFCNPJCLIENTE"), loja,
					rst.getDate("data"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"));

			super.print("R04");
			super.print(numerodefabricacao, 20);
			super.print(mfadicional);
			super.print(modeloecf, 20);
			super.print(numerousuario);
			super.print(Funcoes.format(rst.getInt("nroccf"), "000000"));
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));

			// If reading or formatting the opening date throws, the cupom's sale date is printed
			// instead, so the 8-digit field is never left out.
			try {
				super.print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd"));
			} catch (Exception e) {
				super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			}

			double vlrCupomTotal = 0;
			double vlrCupomSubTotal = 0;

			vlrCupomTotal = rst.getDouble("venda_bruta");

			// cupom cancelado sem venda bruta: total recomposto pelos descontos e cancelamentos
			if (vlrCupomTotal == 0 && rst.getInt("cancelado") != 0) {
				vlrCupomTotal = (rst.getDouble("Descontos") + rst.getDouble("Cancelamentos")
						+ rst.getDouble("DescontoItem"));

				vlrCupomSubTotal = vlrCupomTotal - rst.getDouble("Descontos")
						- rst.getDouble("Cancelamentos") - rst.getDouble("DescontoItem");
			} else
				vlrCupomSubTotal = rst.getDouble("venda_bruta") - rst.getDouble("Descontos")
						- rst.getDouble("Cancelamentos") - rst.getDouble("DescontoItem");

			// Amounts are written in cents. For example, 94.00 becomes 9400 and prints as
			// "00000000009400". Discount and acréscimo use 13 digits, each followed by "V".
			super.print(Funcoes.format(vlrCupomTotal * 100, "00000000000000"));
			super.print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
			super.print("V");
			super.print(Funcoes.format(rst.getDouble("acrescimo") * 100, "0000000000000"));
			super.print("V");
			super.print(Funcoes.format(vlrCupomSubTotal * 100, "00000000000000"));

			if (rst.getInt("cancelado") != 0)
				super.print("S");
			else
				super.print("N");

			super.print("0000000000000");

			// TipoAcrescimo 1 prints "A", 2 prints "D", and any other value prints a single space.
			switch (rst.getInt("TipoAcrescimo")) {
			case 1:
				super.print("A");
				break;
			case 2:
				super.print("D");
				break;
			default:
				super.print(" ");
			}

			// The name is empty when the cupom has no CPF/CNPJ (value zero or less) or when none
			// of the lookup tables has a match.
			super.print(nomeCliente, 40);
			super.print(Funcoes.format(rst.getLong("cpfcnpjcliente"), "00000000000000"));
			super.print("\r\n");
		}
		rst.close();

		Sistema.log.write("Terminio R04:");
		Sistema.log.write("Loja: " + loja + " pdv: " + pdv + "Tempo: "
				+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));

		if (this.isImprimeItem()) {
			// Item rows left-join the discount view on the full item key, TOTAL_CUPOM on NSU to
			// get the CCF, and the product and packaging tables. An item is kept even when any of
			// these joins finds no row.
			String strsql = "ITEM_VENDA "
					+ this.getitemvendaindex(con)
					+ " left join VW_ITEM_DESCONTO D "
					+ " on item_venda.loja = d.loja and item_venda.data = d.data "
					+ "and item_venda.num_pdv = d.num_pdv and "
					+ " item_venda.num_cupom = d.num_cupom and "
					+ "item_venda.sequencial = d.sequencial "
					+ " left join TOTAL_CUPOM t "
					+ this.gettotcupomindex(con)
					+ " on item_venda.data = t.data "
					+ "and item_venda.LOJA = t.LOJA and ITEM_VENDA.NUM_PDV = t.NUM_PDV "
					+ "and ITEM_VENDA.NSUINICIAL = t.NSU_INICIAL "
					+ "left join Produtos prd on item_venda.cod_interno = prd.produto_id "
					+ " left join embalagem emb on item_venda.cod_interno = emb.produto_id "
					+ "and item_venda.sequencia = emb.sequencia ";

			sql = new SQLCreator(strsql);

			sql.addCampo("item_venda.data");
			sql.addCampo("item_venda.REGRACALCULO");
			sql.addCampo("item_venda.num_pdv");
			sql.addCampo("item_venda.num_cupom");
			sql.addCampo("item_venda.sequencial");
			sql.addCampo("item_venda.cod_automacao");
			sql.addCampo("item_venda.NUMERODEFABRICACAO");
			sql.addCampo("item_venda.dig_automacao");
			sql.addCampo("item_venda.cod_interno");
			sql.addCampo("item_venda.sequencia");
			sql.addCampo("item_venda.quantidade");
			sql.addCampo("item_venda.preco_venda");
			sql.addCampo("item_venda.preco_total");
			sql.addCampo("item_venda.aliquota");
			// The total discount is the view discount, or 0 when no view row exists, plus the
			// item's own discount. It can be negative, which the R05 branch below handles.
			sql.addCampo("((case when d.desconto is null then 0 else d.desconto end) + item_venda.desconto) as desconto");
			sql.addCampo("item_venda.aliq_reducao");
			sql.addCampo("item_venda.perc_imposto");
			sql.addCampo("item_venda.cancelado");
			sql.addCampo("item_venda.nroccf");
			sql.addCampo("t.NROCCF AS ccf");
			sql.addCampo("item_venda.assina");
			sql.addCampo("item_venda.tributacao");
			sql.addCampo("prd.produto_id as produto_id");
			sql.addCampo("prd.descricao_completa as desc_produto");
			sql.addCampo("prd.FABRICACAO_PROPRIA");
			sql.addCampo("emb.descricao as desc_embalagem");
			sql.addCampo("item_venda.data", con.toString(data), true, ">=");
			sql.addCampo("item_venda.data", con.toString(datafim), true, "<=");
			sql.addCampo("item_venda.num_pdv", con.toString(pdv), true);
			sql.addCampo("item_venda.loja", con.toString(loja), true);
			sql.addSort("item_venda.data", true);
			sql.addSort("item_venda.num_pdv", true);
			sql.addSort("item_venda.num_cupom", true);
			sql.addSort("item_venda.sequencial", true);

			// Logs the whole item SELECT text before running it.
			Sistema.log.write(sql.getSelect());

			rst = con.getRecordSet(sql.getSelect());

			Sistema.log.write("Inicio R05: Loja: " + loja + " pdv: " + pdv + "Tempo: "
					+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));

			String descproduto, embproduto;

			boolean producaopropria = false;

			while (rst.next()) {
				// Rows with this automation code produce no R05 line at all.
				if (rst.getLong("cod_automacao") == 999999999)
					continue;
				// Equal ids mean the product join matched. Otherwise the line uses a placeholder
				// description, unit "un" and third-party production.
				if (rst.getDouble("cod_interno") == rst.getDouble("produto_id")) {
					descproduto = rst.getString("desc_produto");
					embproduto = rst.getString("desc_embalagem");
					producaopropria = rst.getBoolean("FABRICACAO_PROPRIA");
				} else {
					descproduto = "produto nao cadastrado";
					embproduto = "un";
					producaopropria = false;
				}

				super.print("R05");
				super.print(numerodefabricacao, 20);
				super.print(mfadicional);
				super.print(modeloecf, 20);
				super.print(numerousuario);
				super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
				super.print(Funcoes.format(rst.getInt("ccf"), "000000"));
				super.print(Funcoes.format(rst.getInt("sequencial"), "000"));
				// The barcode digit is appended: 789123456789 with digit 0 gives 7891234567890,
				// which is 13 digits and then padded with one space to 14.
				super.print(formatatexto(
						Funcoes.format((rst.getLong("cod_automacao") * 10) + rst
								.getInt("dig_automacao"), "0000000000000"), 14));

				// TODO alterar se o produto não estiver cadastrado
				super.print(descproduto, 100);
				// Quantity in thousandths: 1.5 becomes 1500 and prints as "0001500".
				super.print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
				super.print(embproduto, 3);
				super.print(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));

				// A zero or positive discount fills the first 8-digit field and zeros the second.
				// A negative one, for example -0.30, zeros the first and prints "00000030" in the
				// second.
				if (rst.getDouble("desconto") >= 0) {
					super.print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
					super.print("00000000");
				} else {
					super.print("00000000");
					super.print(Funcoes.format(Math.abs(rst.getDouble("desconto")) * 100,
							"00000000"));
				}
				// Subtracting a negative discount raises the net value: 10.00 - (-0.30) = 10.30.
				double valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");

				super.print(Funcoes.format(valorLiq * 100, "00000000000000"));

				String tipoImposto = rst.getString("TRIBUTACAO").toUpperCase();

				if (!tipoImposto.trim().equals("")) {
					super.print(tipoImposto, 3);
					if (tipoImposto.contains("F") | tipoImposto.contains("I")
							| tipoImposto.contains("N"))
						super.print(" ", 4);
					else
						super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
				} else {
					super.print(tipoImposto, 7);
				}

				if (rst.getInt("cancelado") == 0)
					super.print("N");
				else
					super.print("S");

				super.print("0000000");

				super.print("0000000000000");
				super.print("0000000000000");
				super.print(rst.getString("REGRACALCULO"), 1);
				// Uses the product's FABRICACAO_PROPRIA flag, which is forced to false for
				// products that are not registered.
				if (producaopropria)
					super.print("P");
				else
					super.print("T");
				super.print("3");
				super.print("2");

				super.print("\r\n");

			}
			rst.close();

			Sistema.log.write("Termino da R05:");
			Sistema.log.write("Loja: " + loja + " pdv: " + pdv + "Tempo: "
					+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));

		}

		// One R07Data is reused for every payment line. Its header fields are set once here and
		// only the per-payment fields change inside the loops.
		R07Data data07 = new R07Data();

		data07.setNumeroFabricacao(numerodefabricacao);
		data07.setMfAdicional(mfadicional);
		data07.setModeloECFLido(modeloecf.trim());
		// The local is still an empty string when there was no total_dia row, so 0 is used.
		// Otherwise "01" parses to 1.
		data07.setNroOrdemUsuario(numerousuario.equals("") ? 0 : Integer.parseInt(numerousuario));

		// Payments of cupons that are not cancelled, joined to TOTAL_CUPOM by store, day, PDV,
		// cupom event and NSU event. For finalizer code 1 the change is subtracted, so 50.00 paid
		// with 7.50 change gives 42.50.
		sql = new SQLCreator("FINALIZADORA_CUPOM fc "
				+ " INNER JOIN TOTAL_CUPOM tc "
				+ " ON fc.LOJA = tc.LOJA "
				+ " AND fc.DATA = tc.DATA "
				+ " AND fc.NUM_PDV = tc.NUM_PDV "
				+ " AND fc.EVENTO_CUPOM = tc.EVENTO_CUPOM "
				+ " AND fc.EVENTO_NSU = tc.EVENTO_NSU "
				+ " INNER JOIN FINALIZADORAS fin "
				+ " ON fc.COD_FINALIZ = fin.CODIGO");

		sql.addCampo("fc.EVENTO_CUPOM");
		sql.addCampo("fc.NSU");
		sql.addCampo("fin.DESCRICAO");
		sql.addCampo("CASE WHEN fc.COD_FINALIZ = 1 THEN fc.VALOR - tc.TROCO ELSE fc.VALOR END AS VALOR");
		sql.addCampo("fc.LOJA", con.toString(loja), true);
		sql.addCampo("fc.NUM_PDV", con.toString(pdv), true);
		sql.addCampo("fc.DATA", con.toString(data), true, ">=");
		sql.addCampo("fc.DATA", con.toString(datafim), true, "<=");
		sql.addCampo("tc.CANCELADO", con.toString(0), true);
		sql.addSort("fc.DATA", true);
		IRecordSet rstR07 = con.getRecordSet(sql.getSelect());
		while (rstR07.next()) {
			// Lines from cupons carry the NSU as CCF and a GNF of 0. The second loop below does
			// the reverse.
			data07.setCoo(rstR07.getInt("EVENTO_CUPOM"));
			data07.setCcf(rstR07.getInt("NSU"));
			data07.setGnf(0);
			data07.setMeioPagamento(rstR07.getString("DESCRICAO"));
			data07.setValorPago(rstR07.getDouble("VALOR"));
			super.println(data07.toString());
		}

		rstR07.close();

		// Pagamentos registrados na tabela PAGAMENTOS (nao cancelados)
		sql = new SQLCreator("FINALIZADORA_CUPOM fc "
				+ " INNER JOIN "
				+ " (select min(LOJA) AS LOJA, min(DATA) AS DATA, min(NUM_PDV) AS NUM_PDV, "
				+ " min(EVENTO_CUPOM) AS EVENTO_CUPOM, min(EVENTO_NSU) AS EVENTO_NSU, min(CANCELADO) AS CANCELADO "
				+ " FROM PAGAMENTOS " + " WHERE LOJA = " + con.toString(loja) + " AND DATA >= "
				+ con.toString(data) + " AND DATA <= " + con.toString(datafim) + " AND NUM_PDV = "
				+ con.toString(pdv) + " AND VALOR06 <> 250 "
				+ "GROUP BY LOJA, DATA, NUM_PDV, EVENTO_CUPOM, EVENTO_NSU) p "
				+ " ON fc.LOJA = p.LOJA " + " AND fc.DATA = p.DATA "
				+ " AND fc.NUM_PDV = p.NUM_PDV " + " AND fc.EVENTO_CUPOM = p.EVENTO_CUPOM "
				+ " AND fc.EVENTO_NSU = p.EVENTO_NSU " + " INNER JOIN TOTAL_PAGAMENTOS tp "
				+ " ON tp.LOJA = p.LOJA " + " AND tp.DATA = p.DATA "
				+ " AND tp.NUM_PDV = p.NUM_PDV " + " AND tp.EVENTO_CUPOM = p.EVENTO_CUPOM "
				+ " AND tp.EVENTO_NSU = p.EVENTO_NSU " + " INNER JOIN FINALIZADORAS fin "
				+ " ON fc.COD_FINALIZ = fin.CODIGO");

		sql.addCampo("fc.EVENTO_CUPOM");
		sql.addCampo("fc.NSU");
		sql.addCampo("fin.DESCRICAO");
		sql.addCampo("CASE WHEN fc.COD_FINALIZ = 1 THEN fc.VALOR - tp.TROCO ELSE fc.VALOR END AS VALOR");
		sql.addCampo("fc.LOJA", con.toString(loja), true);
		sql.addCampo("fc.NUM_PDV", con.toString(pdv), true);
		sql.addCampo("fc.DATA", con.toString(data), true, ">=");
		sql.addCampo("fc.DATA", con.toString(datafim), true, "<=");
		sql.addCampo("p.CANCELADO", con.toString(0), true);
		sql.addSort("fc.DATA", true);
		rstR07 = con.getRecordSet(sql.getSelect());
		while (rstR07.next()) {
			data07.setCoo(rstR07.getInt("EVENTO_CUPOM"));
			// For these lines the NSU goes to GNF and CCF stays 0.
			data07.setCcf(0);
			data07.setGnf(rstR07.getInt("NSU"));
			data07.setMeioPagamento(rstR07.getString("DESCRICAO"));
			data07.setValorPago(rstR07.getDouble("VALOR"));
			super.println(data07.toString());
		}
		rstR07.close();

		Sistema.log.write("Termino da R07:");
		Sistema.log.write("Loja: " + loja + " pdv: " + pdv + "Tempo: "
				+ UtilDate.format(UtilDate.now(), "hh:mm:ss"));
	}

	/**
	 * Lookup order: no CPF (value zero or less) returns an empty string. A GENERICO row of subtype
	 * 3 for the cupom returns the second "|" piece of TEXTO, so "A|B" gives "B". Otherwise it
	 * tries CLIENTE_CUPOM by CPF and cupom, then Clientes by CPF alone.
	 */
	private String getNomeClienteByCpf(long cpf, int loja, Date data, short pdv, int numeroCupom) {
		String retorno = "";

		if (cpf <= 0)
			return retorno;

		SQLCreator sql = new SQLCreator("GENERICO");
		sql.addCampo("TEXTO");
		sql.addCampo("SUBTIPO", con.toString(3), true);
		sql.addCampo("LOJA", con.toString(loja), true);
		sql.addCampo("DATA", con.toString(data), true);
		sql.addCampo("NUMEROPDV", con.toString(pdv), true);
		sql.addCampo("NUMEROCUPOM", con.toString(numeroCupom), true);

		IRecordSet rst = con.getRecordSet(sql.getSelect());

		// Verifica se na tabela genéricos tem o cliente
		if (rst.next()) {
			String texto = rst.getString("TEXTO");

			try {
				// Throws when TEXTO has no second piece or is null, and the catch turns that into
				// an empty name.
				retorno = texto.split("[|]")[1];
			} catch (Exception e) {
				retorno = "";
			}
			rst.close();

			return retorno;
		}

		rst.close();
		sql = new SQLCreator("CLIENTE_CUPOM");
		sql.addCampo("NOME");
		sql.addCampo("CPFCNPJ", con.toString(cpf), true);
		sql.addCampo("LOJA", con.toString(loja), true);
		sql.addCampo("DATA", con.toString(data), true);
		sql.addCampo("NUM_PDV", con.toString(pdv), true);
		sql.addCampo("NUM_CUPOM", con.toString(numeroCupom), true);

		rst = con.getRecordSet(sql.getSelect());

		// Verifica se na tabela cliente_cupom tem o cliente
		if (rst.next()) {
			retorno = rst.getString("NOME");
			rst.close();
		} else {
			rst.close();

			// Any exception during the Clientes lookup switches the flag off, so every later cupom
			// skips this table for the rest of this object's life.
			if (this.tabelacliente) {
				try {
					// caso não tenha o cliente na tabela cliente_cupom pega da
					// tabela clientes
					sql = new SQLCreator("Clientes");
					sql.addCampo("NOME");
					sql.addCampo("CPF", con.toString(cpf), true);

					rst = con.getRecordSet(sql.getSelect());

					if (rst.next()) {
						retorno = rst.getString("NOME");
					}

					rst.close();
				} catch (Exception e) {
					this.tabelacliente = false;
				}
			}
		}
		return retorno;
	}

	/**
	 * Text goes through Funcoes.mid from position 0 to fixedSize and is then right-padded with
	 * spaces, so ("ABC", 5) returns "ABC  ".
	 */
	private String formatatexto(String text, int fixedSize) throws IOException {
		text = Funcoes.mid(text, 0, fixedSize);
		while (text.length() < fixedSize)
			text += " ";
		return text;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getPdv() {
		return pdv;
	}

	public void setPdv(short pdv) {
		this.pdv = pdv;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDatafim() {
		return datafim;
	}

	public void setDatafim(Date datafim) {
		this.datafim = datafim;
	}

	public void setImprimeItem(boolean imprimeItem) {
		this.imprimeItem = imprimeItem;
	}

	public boolean isImprimeItem() {
		return imprimeItem;
	}

	/***
	 * true - existe <br />
	 * false - não existe
	 * ***/
	public boolean checkMovtoZDia() {
		// Consulta evento
		SQLCreator sql = new SQLCreator("evento");
		sql.addCampo("pdv", con.toString(pdv), true);
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("tipoevento", con.toString(2), true);

		return sql.getExiste(con);
	}

	@Override
	public void run() {
		try {
			this.print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * UPDATE on total_dia that sets NroOrdemUsuario to 1 for every row of this store, PDV and
	 * range where it is currently 0. Rows that already have a non-zero value are left unchanged.
	 */
	private void acertarValores() {
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("NroOrdemUsuario", con.toString(1));
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addCampo("NroOrdemUsuario", con.toString(0), true);
		con.executeSQL(sql.getUpdate());
	}

	// Verifica se o cupom está finalizado
	@SuppressWarnings("unused")
	private boolean isCanceladoFechado(Date data, int numCupom) {
		SQLCreator sql = new SQLCreator("finalizadora_det");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("NUM_CUPOM", con.toString(numCupom), true);

		return sql.getExiste(con);
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	/**
	 * Standalone run: loads the configuration file, uses the log connection for movement and the
	 * principal connection for store and developer data, then exports one store, one PDV and one
	 * day without R05 items.
	 */
	public static void main(String[] args) throws IOException {
		Application.ArquivoConf = "C:\\java\\eclipse\\VM_VisualStore_Adm.conf";

		MovimentacoesR1R4 obj = new MovimentacoesR1R4(Application.getInstance().getConexaoLog(),
				Application.getInstance().getConexaoPrincipal());

		obj.setLoja(1);
		obj.setPdv((short) 1);
		obj.setData(UtilDate.strToDate("16/09/2016", "dd/MM/yyyy"));
		obj.setDatafim(UtilDate.strToDate("16/09/2016", "dd/MM/yyyy"));

		obj.setImprimeItem(false);
		obj.print();
	}
}
