/*
 * Writes a fixed-width text export of one store's and one PDV's movement between data and datafim,
 * as record lines R01 to R07 produced through the print methods inherited from Saida. print
 * adjusts the two dates and then calls printDia. printDia first rewrites NroOrdemUsuario 0 to 1 in
 * total_dia, then emits one R01 header and R02/R03 lines per day, R04 per receipt, R05 per item,
 * R06 per non-fiscal receipt and R07 per payment line. Movement tables are read through con, while
 * store, developer, product and payment-method registers are read through conDataBsp. Serial,
 * model and user order number taken from the first total_dia row are reused by R04 to R07, and a
 * failed ASSINA check sends the model field through the print overload with "?".
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.EntOperTroco;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class Movimentacoes extends Saida implements Runnable {

	/**
	 * Connection used for every movement table (total_dia, total_cupom, item_venda,
	 * cupom_naofiscal, finalizadora_det and others); bound to the caller's connection in the
	 * constructor.
	 */
	private Conexao										con						= new Conexao();
	/**
	 * Connection used for register lookups: Lojas, Desenvolvedor, AutomacaoFast, FINALIZADORAS and
	 * PafGenerico.isTabelaAlterada.
	 */
	private Conexao										conDataBsp			    = new Conexao();
	/**
	 * Store and PDV filters applied to every query in the export; both stay 0 until the setters
	 * are called.
	 */
	private int												loja						= 0;
	private short											pdv						= 0;
	/**
	 * Set when the object is built and only exposed through getDataCriacao; the export itself does
	 * not read it.
	 */
	private Date											dataCriacao			    = new Date();
	/**
	 * Period bounds, null until setData/setDatafim; print replaces both with the values returned
	 * by UtilDate.getMontaDateHora before any query runs.
	 */
	private Date											data						= null;
	private Date											datafim					= null;
	/**
	 * Written verbatim as the last field of the R01 record.
	 */
	private String                                            laudo           = "";
	/**
	 * Set through setRed_z and checked by printDia just before the R01 record is built.
	 */
	private boolean red_z=false;
	/**
	 * Starts true and turns false once a query on Clientes throws, so later name lookups on this
	 * object stop trying that table.
	 */
	private boolean tabelacliente=true;
	
	

	/**
	 * Binds this object's own Conexao instances through setConexao: con serves the movement data
	 * and conApp the registers.
	 */
	public Movimentacoes(Conexao con, Conexao conApp) {

		this.con.setConexao(con);
		this.conDataBsp.setConexao(conApp);
	}

	/**
	 * Entry point of the export; setLoja, setPdv, setData and setDatafim must have been called
	 * first, since every query is filtered by them.
	 */
	public void print() throws IOException {

		// Both bounds are passed through getMontaDateHora with a 01/01/1970 reference, and the
		// returned values are what all later queries and the R01 period fields use.
		data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		this.printDia();
		// The emptiness check runs after printDia, so a period with no rows in any table ends in a
		// RuntimeException instead of an empty file.
		if (super.isEmpty()) {
			throw new RuntimeException("Sem movimentação");
		}
	}

	/**
	 * Writes the sections in a fixed order (R01, R02, R03, R04, R05, R06, R07), each filtered by
	 * loja, pdv and the data/datafim range; R04 to R07 depend on header values captured while
	 * building R01 and R02.
	 */
	private void printDia() throws IOException {

		// Runs before any read so that NroOrdemUsuario values of 0 in the period are already
		// stored as 1 when the R01 to R03 records format them; this is a database update, not only
		// an output change.
		acertarValores();

		// This select on total_dia, ordered by data, is executed three times with fresh record
		// sets: once for R01, once for R02 and once for R03.
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(this.data), true, ">=");
		sql.addCampo("data", con.toString(this.datafim), true, "<=");
		sql.addSort("data", true);

		IRecordSet rst = con.getRecordSet(sql.getSelect());
		// Header values shared with R04 to R07; if total_dia has no row in the range they stay
		// empty strings and those records carry blank fields.
		String mfadicional = "";
		String modeloecf = "";
		String numerousuario = "";
		String numerodefabricacao = "";
		// Starts true and is overwritten with each day's signature result in the R02 loop, so R04
		// to R07 use the result of the last day in the range (or true when there are no days).
		boolean assinaFabricacao=true;
		// Only the first row, the earliest day, feeds R01 and the shared header values.
		if (rst.next()) {
			
			boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(this.conDataBsp, 0, 0, null, null, 1);
			isTabelaAlterada = true;
			if (red_z){
				isTabelaAlterada =true;
			}
			
			// formatatexto cuts and pads to a fixed width: mfadicional to one character and the
			// trimmed model to 20, e.g. a 23-character model keeps its first 20 characters.
			mfadicional = formatatexto(rst.getString("mfadicional"), 1);
			modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
			// User order number as two digits, e.g. 1 becomes "01".
			numerousuario = Funcoes.format(rst.getInt("NroOrdemUsuario"), "00");
			numerodefabricacao = rst.getString("NUMERODEFABRICACAO");
			if (mfadicional.equals("")) {
				mfadicional = " ";
			}
			
			// Checks the stored ASSINA against the day's totals and identifiers; the result
			// chooses between the plain model field and the "?" overload below.
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			
			super.print("R01");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(mfadicional);
			super.print(rst.getString("TIPOECFLIDO"), 7);
			super.print(rst.getString("MARCAECFLIDO"), 20);
			
			if (assina){
				super.print(modeloecf);
			}else{
				super.print(modeloecf, 20, "?");
			}
			super.print(rst.getString("VERSAOSB"), 10);
			// Software-basic recording timestamp as yyyyMMddHHmmss, 14 characters.
			super.print(UtilDate.format(rst.getDate("DATAHORAGRAVSB"), "yyyyMMddHHmmss"));
			super.print(Funcoes.format(pdv, "000"));

			// Store data comes from the register connection; if editar fails the export stops with
			// the register's error message, after part of the R01 line has already gone to the
			// output.
			Lojas lojaInfo = new Lojas(this.conDataBsp, 999999);
			if (!lojaInfo.editar(loja)) {
				throw new RuntimeException(lojaInfo.data.erros.getMensagem());
			}

			String inscEst = lojaInfo.data.getInscestadual();
			// Removes dots, slashes and hyphens, so "123.456/789-0" becomes "1234567890" before
			// going into a 14-wide field.
			inscEst = inscEst.replaceAll("[./-]", "");

			// CNPJ as 14 digits with leading zeros, e.g. 1234567000189 becomes "01234567000189".
			super.print(Funcoes.format(rst.getLong("CNPJUSUARIO"), "00000000000000"));
			super.print(inscEst, 14);

			// Developer data is loaded from the register connection; a failed carregar aborts the
			// export with its error message.
			Desenvolvedor desenInfo = new Desenvolvedor(this.conDataBsp);
			if (!desenInfo.carregar()) {
				throw new RuntimeException(desenInfo.data.erros.getMensagem());
			}

			super.print(Funcoes.format(rst.getLong("CNPJDESENVOLVEDOR"), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscestadual(), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscmunicipal(), "00000000000000"));
			if (isTabelaAlterada) {
    			super.print(desenInfo.data.getRazaosocial() , 40);
    		} else {
    			super.print(desenInfo.data.getRazaosocial(), 40,"?");
    		}   				
			super.print(rst.getString("NOMEPAF"), 40);
			super.print(rst.getString("VERSAOPDV"), 10);
			super.print(rst.getString("MD5EXEC"), 32);
			// The period bounds are written as yyyyMMdd from the adjusted data and datafim, not
			// from the day rows.
			super.print(UtilDate.format(this.data, "yyyyMMdd"));
			super.print(UtilDate.format(this.datafim, "yyyyMMdd"));
			super.print(this.laudo);
			// Every record ends with CRLF.
			super.print("\r\n");

		}
		rst.close();
		
		
		
		// One R02 line per day in the range, carrying the reduction number, receipt counter, CRO,
		// day, emission time and gross sales.
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			 // Keeps the latest day's result for the receipt-level records written later.
			 assinaFabricacao=assina;
			super.print("R02");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(rst.getString("mfadicional"), 1);
			if (assina ){
				super.print(rst.getString("modeloecflido"), 20);
			}else{
				super.print(rst.getString("modeloecflido"), 20, "?");
			}
			super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
			super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
			super.print(Funcoes.format(rst.getInt("CRO"), "000000"));
			super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			super.print(UtilDate.format(rst.getDate("dataemissao"), "yyyyMMddHHmmss"));
			// Gross sales in cents in 14 digits: 1234.56 times 100 gives 123456, written as
			// "00000000123456".
			super.print(Funcoes.format((rst.getDouble("venda_bruta") * 100), "00000000000000"));
			super.print("S");
			super.print("\r\n");

		}
		rst.close();

		// R03 section: for each day, one line per totalizer whose value is above zero (DT, AT,
		// Can-T, DS, AS, Can-S, OPNF), each code padded to seven characters, followed by one line
		// per imposto_dia row of that day.
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"), rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			
			// Amounts in these lines are cents in 13 digits, e.g. discounts of 12.30 become
			// "0000000001230".
			if (rst.getDouble("descontos") > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("DT     ");
				super.print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
				super.print("\r\n");
			}

			// AT combines negative item discounts and receipt surcharges for the day; see
			// getAcrescimoICMS.
			double acrescimoICMS = getAcrescimoICMS(rst.getDate("DATA"));
			if (acrescimoICMS > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("AT     ");
				super.print(Funcoes.format(acrescimoICMS * 100, "0000000000000"));
				super.print("\r\n");
			}

			if (rst.getDouble("cancelamentos") > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("Can-T  ");
				super.print(Funcoes.format(rst.getDouble("cancelamentos") * 100, "0000000000000"));
				super.print("\r\n");
			}

			if (rst.getDouble("DESCONTOSISSQN") > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("DS     ");
				super.print(Funcoes.format(rst.getDouble("DESCONTOSISSQN") * 100, "0000000000000"));
				super.print("\r\n");
			}

			if (rst.getDouble("ACRESCIMOSISSQN") > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("AS     ");
				super.print(Funcoes.format(rst.getDouble("ACRESCIMOSISSQN") * 100, "0000000000000"));
				super.print("\r\n");
			}

			if (rst.getDouble("CANCELAMENTOSISSQN") > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("Can-S  ");
				super.print(Funcoes.format(rst.getDouble("CANCELAMENTOSISSQN") * 100, "0000000000000"));
				super.print("\r\n");
			}

			// OPNF is fetched by a separate query on total_dia for the same day and written only
			// when above zero.
			double opnf = this.getOPNF(rst.getDate("DATA"));
			if (opnf > 0) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina){
					super.print(rst.getString("modeloecflido"), 20);
				}else{
					super.print(rst.getString("modeloecflido"), 20, "?");
				}
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("OPNF   ");
				super.print(Funcoes.format(opnf * 100, "0000000000000"));
				super.print("\r\n");
			}

			// Tax totalizers for exactly the current day, same store and PDV.
			SQLCreator sqlI = new SQLCreator("imposto_dia");
			sqlI.addCampo("*");
			sqlI.addCampo("loja", con.toString(loja), true);
			sqlI.addCampo("num_pdv", con.toString(pdv), true);
			sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
			IRecordSet rstInt = con.getRecordSet(sqlI.getSelect());
			while (rstInt.next()) {
				 // The tax line's own ASSINA is checked together with the day's reduction number
				 // and serial; the model is written plainly only when both the day and the tax
				 // signatures pass.
				 boolean retAssinatura = ImpostoDia.validSignature(rstInt.getString("ASSINA"), rstInt.getDouble("ALIQUOTA"), rstInt.getString("TRIBUTACAO"), rst.getInt("num_reducao"), rst.getString("numerodefabricacao"));
				 super.print("R03");
				 super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				 super.print(rst.getString("mfadicional"), 1);
				 if (assina){
					 if (retAssinatura) {
						 super.print(rst.getString("modeloecflido"), 20);
				 	} else {
						super.print(rst.getString("modeloecflido"), 20, "?");
					}
				 }else{
				 	super.print(rst.getString("modeloecflido"), 20, "?");
				 }
				 super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				 super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				 
				 String tipoImposto = rstInt.getString("TRIBUTACAO").toUpperCase();
					if (!tipoImposto.trim().equals("")) {
						super.print(tipoImposto, 3);
						if ((tipoImposto.contains("F")) | (tipoImposto.contains("I")) | (tipoImposto.contains("N"))) {
							super.print(" ", 4);
						} else {
							super.print(Funcoes.format((rstInt.getDouble("ALIQUOTA") * 100), "0000"));
						}
					} else {
						super.print(tipoImposto, 7);
					}
					// Tax base in cents in 13 digits.
					super.print(Funcoes.format((rstInt.getDouble("base_calculo") * 100), "0000000000000"));
					super.print("\r\n");
			}
			rstInt.close();

		}
		rst.close();
		
		
		/*
		 * Total do cupom
		 */
		sql = new SQLCreator("total_cupom");
		// Receipt totals for the period, ordered by data, num_pdv and num_cupom, one R04 line
		// each.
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
		sql.addCampo("data", con.toString(this.data), true, ">=");
		sql.addCampo("data", con.toString(this.datafim), true, "<=");
		sql.addSort("data", true);
		sql.addSort("num_pdv", true);
		sql.addSort("num_cupom", true);

		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()){
			// The customer name may take up to three queries per receipt; see getNomeClienteByCpf.
			final String nomeCliente = getNomeClienteByCpf(rst.getLong("CPFCNPJCLIENTE"), this.loja, rst.getDate("data"), this.pdv, rst.getInt("NUM_CUPOM"));
			// Receipt signature over its totals, counters and serial; R04 prints the model plainly
			// only when this and assinaFabricacao both hold.
			boolean retAssinatura = TotalCupom.validSignature(rst.getString("ASSINA"), rst.getInt("CANCELADO"), rst.getDouble("DESCONTOITEM"), rst.getDouble("CANCELAMENTOS"), rst.getDouble("DESCONTOS"), rst.getDouble("VENDA_BRUTA"), rst.getInt("NUM_CUPOM"), rst.getInt("NROCCF"), rst.getString("NUMERODEFABRICACAO"));
			 
			super.print("R04");
			// R04 to R07 use the serial, additional MF, model and user number captured from the
			// first day row, not the receipt's own NUMERODEFABRICACAO.
			super.print(numerodefabricacao, 20);
			super.print(mfadicional);
			if (assinaFabricacao && retAssinatura){
				super.print(modeloecf, 20);
			}else{
				super.print(modeloecf, 20, "?");
			}
			super.print(numerousuario);
			super.print(Funcoes.format(rst.getInt("nroccf"), "000000"));
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
			// If reading or formatting dataabertura throws, the receipt's data column is written
			// instead.
			try {
				super.print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd"));
			} catch (Exception e) {
				super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			}
			
			double vlrCupomTotal = 0;
			double vlrCupomSubTotal =0;
			// Total deducts surcharge, cancellations and item discounts; with venda_bruta 100,
			// acrescimo 5, cancelamentos 0 and descontoitem 10 it is 85.
			vlrCupomTotal =  rst.getDouble("venda_bruta") - rst.getDouble("acrescimo") 
							- rst.getDouble("cancelamentos")- rst.getDouble("descontoitem");
			// Subtotal deducts receipt discounts instead of the surcharge; with descontos 3 and
			// the same other values it is 100 - 3 - 0 - 10 = 87.
			vlrCupomSubTotal =  rst.getDouble("venda_bruta") - rst.getDouble("Descontos") - rst.getDouble("Cancelamentos")- rst.getDouble("DescontoItem");
			
			// A cancelled receipt with no finalizadora_det rows gets a subtotal of 0.
			if (rst.getInt("cancelado") != 0 && !isCanceladoFechado(rst.getDate("data"), rst.getInt("num_cupom"))){
				vlrCupomSubTotal =  0;
			}
			
			
			super.print(Funcoes.format(vlrCupomTotal * 100, "00000000000000"));
			super.print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
			// Each "V" follows the discount and surcharge amounts respectively.
			super.print("V");
			super.print(Funcoes.format(rst.getDouble("acrescimo") * 100, "0000000000000"));
			super.print("V");
			super.print(Funcoes.format(vlrCupomSubTotal * 100, "00000000000000"));
			
			if (rst.getInt("cancelado") != 0){
				super.print("S");
			}else{
				super.print("N");
			}
			// Constant 13-digit zero field.
			super.print("0000000000000");
			
			// TipoAcrescimo 1 prints "A", 2 prints "D", any other value a blank.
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
			 
			super.print(nomeCliente, 40);
			// Customer CPF/CNPJ in 14 digits, all zeros when the receipt has none.
			super.print(Funcoes.format(rst.getLong("cpfcnpjcliente"), "00000000000000"));
			super.print("\r\n");
		}
		rst.close();
		
		
		/*
		 * Itens do cupom fiscal
		 */
		
		String strsql = "select item_venda.data, item_venda.REGRACALCULO, item_venda.num_pdv, item_venda.num_cupom, "
				+ "item_venda.sequencial, "
				+ " item_venda.cod_automacao, item_venda.NUMERODEFABRICACAO, item_venda.dig_automacao, item_venda.cod_interno, "
				+ "item_venda.sequencia, "
				+ " item_venda.quantidade, item_venda.preco_venda, item_venda.preco_total, item_venda.aliquota, (case when d.desconto is null then 0 else d.desconto end + item_venda.desconto) as desconto, "
				+ " item_venda.aliq_reducao, "
				+ "item_venda.perc_imposto, item_venda.cancelado, item_venda.nroccf, item_venda.assina, item_venda.tributacao "
				+ " from ITEM_VENDA left join VW_ITEM_DESCONTO D on "
				+ "item_venda.loja = d.loja and item_venda.data = d.data and item_venda.num_pdv = d.num_pdv and "
				+ " item_venda.num_cupom = d.num_cupom and item_venda.sequencial = d.sequencial "
				+ " where item_venda.data >= " + this.con.toString(this.data) + " and item_venda.data <= "
				+ this.con.toString(this.datafim) + "and "
				+ " item_venda.num_pdv = " + this.pdv + " and item_venda.loja = " + this.loja
				+ " order by item_venda.data, item_venda.num_pdv, item_venda.num_cupom, item_venda.sequencial";

		// Items of the period, ordered by day, PDV, receipt and sequence; the desconto column adds
		// VW_ITEM_DESCONTO's discount (0 when no row joins) to the item's own, and the loja and
		// pdv values are concatenated into the text directly.
		rst = con.getRecordSet(strsql);
		while (rst.next()){
			
			// Looks up the receipt's nroccf; the R05 line is written once per matching total_cupom
			// row, so an item whose receipt has no total_cupom row produces no R05.
			sql = new SQLCreator("total_cupom");
			sql.addCampo("nroccf");
			sql.addCampo("loja", con.toString(loja), true);
			sql.addCampo("data", con.toString(rst.getDate("DATA")), true);
			sql.addCampo("num_pdv", con.toString(pdv), true);
			sql.addCampo("num_cupom", con.toString(rst.getInt("num_cupom")), true);

			IRecordSet rstCcf = con.getRecordSet(sql.getSelect());
			while (rstCcf.next()){
				
				// Items with cod_automacao 999999999 never produce an R05 line.
				if (rst.getLong("cod_automacao") == 999999999L){
					continue;
				}
				
				// A new AutomacaoFast is built for every item; unknown codes get the description
				// "produto nao cadastrado" and unit "un".
				AutomacaoFast aut = new AutomacaoFast(this.conDataBsp);
				AutomacaoFast.Automacao prod = aut.getProdutoAutomacao(rst.getLong("cod_automacao"), this.loja);
				String descproduto, embproduto;
				if (prod.isExiste()) {
					descproduto = prod.getProduto().getDescricao();
					embproduto = prod.getEmbalagem().getDescricao();
				} else {
					descproduto = "produto nao cadastrado";
					embproduto = "un";
				}
				
				// Item signature over price, quantity, tax, code and receipt identifiers; combined
				// with assinaFabricacao it chooses the model output.
				boolean retAssinatura = ItemVenda.validSignature(rst.getString("ASSINA"), rst.getShort("CANCELADO"), rst.getDouble("PERC_IMPOSTO"), 
						rst.getString("TRIBUTACAO"), rst.getDouble("PRECO_TOTAL"), rst.getDouble("PRECO_VENDA"), 
						rst.getDouble("QUANTIDADE"), rst.getShort("DIG_AUTOMACAO"), rst.getLong("COD_AUTOMACAO"), rst.getInt("NROCCF"), 
						rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
				

				super.print("R05");
				super.print(numerodefabricacao, 20);
				super.print(mfadicional);
				if (assinaFabricacao && retAssinatura ){
					super.print(modeloecf, 20);
				}else{
					super.print(modeloecf, 20, "?");
				}
				super.print(numerousuario);
				super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
				super.print(Funcoes.format(rstCcf.getInt("nroccf"), "000000"));
				super.print(Funcoes.format(rst.getInt("sequencial"), "000"));
				// Code with its check digit appended, in 13 digits and padded to 14: code 789123
				// with digit 4 gives 7891234, written as "0000007891234" plus a space.
				super.print(formatatexto(Funcoes.format(((rst.getLong("cod_automacao") * 10) + rst.getInt("dig_automacao")), "0000000000000"), 14));
				super.print(descproduto, 100);
				// Quantity in thousandths in seven digits, e.g. 1.5 becomes "0001500".
				super.print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
				super.print(embproduto, 3);
				super.print(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));

				// A non-negative desconto fills the discount field and zeros the surcharge field;
				// a negative one fills the surcharge with its absolute value, so -2.00 gives
				// "00000000" then "00000200".
				if (rst.getDouble("desconto") >= 0) {
					super.print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
					super.print("00000000");
				} else {
					super.print("00000000");
					super.print(Funcoes.format(Math.abs(rst.getDouble("desconto")) * 100, "00000000"));
				}
				
				// Valor Liquido
				double valorLiq = (rst.getDouble("preco_total") - rst.getDouble("desconto"));
				// Net value is preco_total minus desconto, so a negative desconto raises it: 10.00
				// - (-2.00) = 12.00, written as 1200 cents.
				super.print(Funcoes.format(valorLiq * 100, "00000000000000"));

				/*
				 * TRIBUTAÇÂO / SITUAÇÂO TRIBUTARIA
				 */
				String tipoImposto = rst.getString("TRIBUTACAO").toUpperCase();
				// Same code and rate layout as the R03 tax lines, with the item's perc_imposto as
				// the rate.
				if (!tipoImposto.trim().equals("")) {
					super.print(tipoImposto, 3);
					if ((tipoImposto.contains("F")) | (tipoImposto.contains("I")) | (tipoImposto.contains("N"))) {
						super.print(" ", 4);
					} else {
						super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
					}
				} else {
					super.print(tipoImposto, 7);
				}
				// Cancellation flag: N when cancelado is 0, S otherwise.
				if (rst.getInt("cancelado") == 0) {
					super.print("N");
				} else {
					super.print("S");
				}
				// Constant zero fields for the remaining numeric columns.
				super.print("0000000");

				super.print("0000000000000");
				super.print("0000000000000");
				// Calculation rule column, one character.
				super.print(rst.getString("REGRACALCULO"), 1);
				
				// The null check covers unknown products: "P" only when the product exists and
				// isProducaoPropria holds, "T" otherwise.
				if ((prod.getProduto() != null) && prod.getProduto().isProducaoPropria()) {
					super.print("P");
				} else {
					super.print("T");
				}		
				super.print("3");
				super.print("2");
				super.print("\r\n");
			}
			rstCcf.close();
		}
		rst.close();
		
		/*
		 * Cupom nao fiscal
		 */
		sql = new SQLCreator("cupom_naofiscal");
		// Non-fiscal receipts of the period restricted to tipo 6, 7 or 9 through the IN clause,
		// one R06 line each.
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(this.data), true, ">=");
		sql.addCampo("data", con.toString(this.datafim), true, "<=");
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("tipo", "(6,7,9)", true, " IN ");
		sql.addSort("data", true);
		sql.addSort("num_pdv", true);
		sql.addSort("num_cupom", true);
		sql.addSort("sequencial", true);
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			// Non-fiscal receipt signature over closing time, type, CDC, GNF, receipt number and
			// serial.
			boolean retAssinatura = CupomNaoFiscal.validSignature(rst.getString("ASSINA"), rst.getDate("DATAFECHAMENTO"), rst.getShort("TIPO"), rst.getInt("CDC"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
			
			super.print("R06");
			super.print(numerodefabricacao, 20);
			super.print(mfadicional);
			if (assinaFabricacao && retAssinatura){
				super.print(modeloecf, 20);
			}else{
				super.print(modeloecf, 20, "?");
			}
			super.print(numerousuario);
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
			super.print(Funcoes.format(rst.getInt("GNF"), "000000"));

			// The type selects the trailing code; type 6 carries CDC in the 4-digit field with
			// "CC", type 9 carries GRG in the 6-digit field with "RG", and type 7 writes zeros
			// with "CN".
			switch (rst.getInt("tipo")) {
			case 1:
			case 2:
			case 3:
			case 4:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("CM");
				break;
			case 5:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("RV");
				break;
			case 6:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(rst.getInt("CDC"), "0000"));
				super.print("CC");
				break;
			case 7:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("CN");
				break;
			case 8:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("NC");
				break;
			case 9:
				super.print(Funcoes.format(rst.getInt("GRG"), "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("RG");
				break;
			default:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("", 2);
			}

			// Closing time as yyyyMMddHHmmss.
			super.print(UtilDate.format(rst.getDate("datafechamento"), "yyyyMMddHHmmss"));
			super.print("\r\n");

		}
		rst.close();

		/*
		 * Finalizadoras
		 */

		strsql = "";

		// Payment lines joined to their receipt by day, store, PDV and receipt number; TABELA is
		// the constant 1 selected in the query and drives the switch below.
		sql = new SQLCreator("FINALIZADORA_DET F LEFT JOIN TOTAL_CUPOM T ON F.DATA = T.DATA and F.LOJA = T.LOJA and F.NUM_PDV = T.NUM_PDV and F.NUM_CUPOM = T.NUM_CUPOM");
		sql.addCampo("F.DATA");
		sql.addCampo("F.NUMERODEFABRICACAO");
		sql.addCampo("F.ASSINA");
		sql.addCampo("F.NUM_PDV");
		sql.addCampo("F.NUM_CUPOM");
		sql.addCampo("F.TipoUso");
		sql.addCampo("F.COD_FINALIZ");
		sql.addCampo("F.VALOR");
		sql.addCampo("(F.SEQUENCIAL) as SEQ");
		sql.addCampo("T.TROCO as TROCO");
		sql.addCampo("F.CANCELADO");
		sql.addCampo("F.CCF");
		sql.addCampo("F.GNF");
		sql.addCampo("(1) as TABELA");
		sql.addCampo("F.loja", con.toString(loja), true);

		sql.addCampo("F.data", con.toString(this.data), true, ">=");
		sql.addCampo("F.data", con.toString(this.datafim), true, "<=");
		sql.addCampo("F.num_pdv", con.toString(pdv), true);

		strsql = strsql + sql.getSelect();

		// The ORDER BY is appended to the generated select and uses the SEQ alias defined above.
		strsql = strsql.concat(" ORDER BY DATA, NUM_CUPOM, SEQ ");
		rst = con.getRecordSet(strsql);
		// Loaded once before the loop; cod_finaliz must lie between 0 and 49 to index this array.
		String[] finaliz = this.getFinalizadorasDesc();

		while (rst.next()) {

			// Same nroccf lookup as in R05: one R07 line per matching total_cupom row, none when
			// the receipt is missing there.
			sql = new SQLCreator("total_cupom");
			sql.addCampo("nroccf");
			sql.addCampo("loja", con.toString(loja), true);
			sql.addCampo("data", con.toString(rst.getDate("DATA")), true);
			sql.addCampo("num_pdv", con.toString(pdv), true);
			sql.addCampo("num_cupom", con.toString(rst.getInt("num_cupom")), true);

			IRecordSet rstCcf = con.getRecordSet(sql.getSelect());
			while (rstCcf.next()) {
				double val;
				switch (rst.getInt("TABELA")) {
				case 1: // Finalizadora
					boolean retAssinatura = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("CCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("DATA"));
					 
					val = rst.getDouble("valor");

					super.print("R07");
					super.print(numerodefabricacao, 20);
					super.print(mfadicional);
					if (assinaFabricacao && retAssinatura){
						super.print(modeloecf, 20);
					}else{
						super.print(modeloecf, 20, "?");
					}
					super.print(numerousuario);
					super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
					// With tipouso above zero the CCF field is zero and GNF is printed; otherwise
					// the receipt's nroccf is printed and GNF is zero.
					if (rst.getInt("tipouso") > 0) {
						super.print(Funcoes.format(0, "000000"));
						super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
					} else {
						super.print(Funcoes.format(rstCcf.getInt("nroccf"), "000000"));
						super.print(Funcoes.format(0, "000000"));
					}
					// Payment-method description in a 15-wide field.
					super.print(finaliz[rst.getInt("cod_finaliz")], 15);

					super.print(Funcoes.format(val * 100, "0000000000000"));

					// A cancelled payment prints S and repeats its value as the cancelled amount;
					// otherwise N and zeros.
					if (rst.getInt("cancelado") != 0) {
						super.print("S");
						super.print(Funcoes.format(val * 100, "0000000000000"));
					} else {
						super.print("N");
						super.print("0000000000000");
					}
					super.print("\r\n");

					break;

				// Cash-in/change lines carry a zero CCF, the GNF and a fixed "DINHEIRO"
				// description padded to 15 characters.
				case 2: // Entrada operador / troco
					 boolean retAssinatura2 = EntOperTroco.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
					 

					super.print("R07");
					super.print(numerodefabricacao, 20);
					super.print(mfadicional);
					if (assinaFabricacao && retAssinatura2){
						super.print(modeloecf, 20);
					}else{
						super.print(modeloecf, 20, "?");
					}
					super.print(numerousuario);
					super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
					super.print("000000");
					super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
					super.print("DINHEIRO       ");

					super.print(Funcoes.format(rst.getDouble("valor") * 100, "0000000000000"));

					super.print("N");
					super.print("0000000000000");
					super.print("\r\n");

					break;
				// Refill lines use the Reabastecimento signature and the same fixed layout as case
				// 2.
				case 3:
					boolean retAssinatura3 = Reabastecimento.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
					
					super.print("R07");
					super.print(numerodefabricacao, 20);
					super.print(mfadicional);
					if (assinaFabricacao && retAssinatura3 ){
						super.print(modeloecf, 20);
					}else{
						super.print(modeloecf, 20, "?");
					}
					super.print(numerousuario);
					super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
					super.print("000000");
					super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
					super.print("DINHEIRO       ");

					super.print(Funcoes.format((rst.getInt("valor") * 100), "0000000000000"));

					super.print("N");
					super.print("0000000000000");
					super.print("\r\n");
					break;
				}
			}
			rstCcf.close();
		}
		rst.close();

	}

	/**
	 * Returns "" for a CPF of 0 or less; otherwise tries GENERICO with SUBTIPO 3 for this receipt,
	 * then CLIENTE_CUPOM for this CPF and receipt, then Clientes by CPF alone while tabelacliente
	 * holds.
	 */
	private String getNomeClienteByCpf(long cpf, int loja, Date data, short pdv, int numeroCupom) {
		
		String retorno = "";
		
		if (cpf <= 0) {
			return retorno;
		}

		SQLCreator sql = new SQLCreator("GENERICO");
		sql.addCampo("TEXTO");
		sql.addCampo("SUBTIPO", this.con.toString(3), true);
		
		sql.addCampo("LOJA", this.con.toString(loja), true);
		sql.addCampo("DATA", this.con.toString(data), true);
		sql.addCampo("NUMEROPDV", this.con.toString(pdv), true);
		sql.addCampo("NUMEROCUPOM", this.con.toString(numeroCupom), true);
		IRecordSet rst = this.con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			String texto = rst.getString("TEXTO");
			try {
				// The name is the second "|"-separated piece of TEXTO, e.g. "123|NAME|X" gives
				// "NAME"; without a second piece the result is "".
				retorno = texto.split("[|]")[1];
			} catch (Exception e) {
				retorno = "";
			}

			// A GENERICO row ends the lookup even when no name came out of it.
			rst.close();
			return retorno;
		}
		rst.close();

		sql = new SQLCreator("CLIENTE_CUPOM");
		sql.addCampo("NOME");
		sql.addCampo("CPFCNPJ", this.con.toString(cpf), true);
		sql.addCampo("LOJA", this.con.toString(loja), true);
		sql.addCampo("DATA", this.con.toString(data), true);
		sql.addCampo("NUM_PDV", this.con.toString(pdv), true);
		sql.addCampo("NUM_CUPOM", this.con.toString(numeroCupom), true);
		rst = this.con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = rst.getString("NOME");

			rst.close();
		}else{
			rst.close();
			// A failing Clientes query sets tabelacliente to false, so later receipts skip this
			// step; the name stays empty for this receipt.
			if (tabelacliente){
				try {
					sql = new SQLCreator("Clientes");
					sql.addCampo("NOME");
					sql.addCampo("CPF", this.con.toString(cpf), true);
					rst = this.con.getRecordSet(sql.getSelect());
					if (rst.next()) {
						retorno = rst.getString("NOME");
					}
					rst.close();
				} catch (Exception e) {
					tabelacliente=false;
				}
			}
		}
		
		return retorno;
	}

	/**
	 * Runs 50 queries, one per code 0 to 49; a code absent from FINALIZADORAS gets a placeholder
	 * such as "finalizadora 07".
	 */
	private String[] getFinalizadorasDesc() {
		String[] finaliz = new String[50];
		for (int i = 0; i < finaliz.length; i++) {
			SQLCreator sql = new SQLCreator("FINALIZADORAS");
			sql.addCampo("*");
			sql.addCampo("CODIGO", this.conDataBsp.toString(i), true);

			IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect());
			if (rst.next()) {
				finaliz[i] = rst.getString("DESCRICAO");
			} else {
				finaliz[i] = "finalizadora " + Funcoes.format(i, "00");
			}
			rst.close();
		}
		return finaliz;
	}

	/**
	 * Cuts text to fixedSize with Funcoes.mid from position 0 and right-pads with spaces, so
	 * ("AB", 4) gives "AB  ".
	 */
	private String formatatexto(String text, int fixedSize) throws IOException {
		
		text = Funcoes.mid(text, 0, fixedSize);
		while (text.length() < fixedSize) {
			text = text.concat(" ");
		}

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
	
	/**
	 * Reports whether evento holds a tipoevento 2 row for this PDV, store and exact data value; it
	 * uses data as currently set, which print adjusts.
	 */
	public boolean checkMovtoZDia(){
		
		SQLCreator sql = new SQLCreator("evento");
		sql.addCampo("pdv", this.con.toString(this.pdv), true);
		sql.addCampo("loja", this.con.toString(this.loja), true);
		sql.addCampo("data", this.con.toString(this.data), true);
		sql.addCampo("tipoevento", this.con.toString(2), true);
		
		return sql.getExiste(this.con);
	}

	/**
	 * Lets the export run on its own thread; the output is closed only after print returns
	 * normally.
	 */
	@Override
	public void run() {

		// Only IOException is caught here; RuntimeExceptions such as "Sem movimentação" or a
		// failed register load end the thread before the close call.
		try {
			this.print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Helpers
	 */
	
	private double getOPNF(Date data) {
		
		// Stays 0 when total_dia has no row for that day.
		double retorno = 0;
		
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("OPNF");
		sql.addCampo("Loja", this.con.toString(this.loja),true);
		sql.addCampo("Num_Pdv", this.con.toString(this.pdv),true);
		sql.addCampo("data", this.con.toString(data),true);
		IRecordSet rst = this.con.getRecordSet(sql.getSelect());
		if (rst.next()){
			retorno = rst.getDouble("OPNF");
		}
		rst.close();
		
		return retorno;
	}
	
	/**
	 * Adds the absolute sum of negative, non-cancelled item_desconto values for the day to the sum
	 * of Acrescimo over non-cancelled receipts of that day, e.g. item discounts -1.50 and -0.50
	 * plus surcharges of 3.00 give 5.00.
	 */
	private double getAcrescimoICMS(Date data) {

		BigDecimal retorno = new BigDecimal(0);

		SQLCreator sql = new SQLCreator("item_desconto");
		sql.addCampo("sum(desconto) as sumvalor");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("loja", this.con.toString(this.loja), true);
		sql.addCampo("num_pdv", this.con.toString(this.pdv), true);
		sql.addCampo("data", this.con.toString(data), true);
		sql.addCampo("desconto", con.toString(0), true, "<");
		IRecordSet rst = this.con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = retorno.add(new BigDecimal(Math.abs(rst.getDouble("SumValor"))));
		}
		rst.close();

		sql = new SQLCreator("total_cupom");
		sql.addCampo("sum(Acrescimo) as  SumValor");
		sql.addCampo("loja", this.con.toString(this.loja), true);
		sql.addCampo("num_pdv", this.con.toString(this.pdv), true);
		sql.addCampo("data", this.con.toString(data), true);
		sql.addCampo("cancelado", con.toString(0), true);
		rst = this.con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = retorno.add(new BigDecimal((rst.getDouble("SumValor"))));
		}
		rst.close();

		return retorno.doubleValue();
	}
	
	/**
	 * Updates total_dia rows in the period whose NroOrdemUsuario is 0 to 1, committing the change
	 * through con before the export reads those rows.
	 */
	private void acertarValores() {

		/* No total dia, troca a ordem do usuario 0 por 1 */
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("NroOrdemUsuario", con.toString(1));
		sql.addCampo("loja", this.con.toString(this.loja), true);
		sql.addCampo("num_pdv", this.con.toString(this.pdv), true);
		sql.addCampo("data", this.con.toString(this.data), true, ">=");
		sql.addCampo("data", this.con.toString(this.datafim), true, "<=");
		sql.addCampo("NroOrdemUsuario", con.toString(0), true);
		this.con.executeSQL(sql.getUpdate());
	}
	
	/**
	 * True when any finalizadora_det row exists for that receipt, store, PDV and day.
	 */
	private boolean isCanceladoFechado(Date data, int numCupom){
		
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
	 * Runs a one-day export for store 1 and PDV 1, using the application's log connection as con
	 * and its main connection as the register connection; it calls print directly, so the output
	 * is not closed here.
	 */
	public static void main(String [] args) throws IOException{
		
		Application.ArquivoConf = "C:\\Windows\\System32\\VM_VisualStore_Adm.conf";
		Movimentacoes obj = new Movimentacoes(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
		obj.setLoja(1);
		obj.setPdv((short)1);
		obj.setData(UtilDate.strToDate("19/01/2012", "dd/MM/yyyy"));
		obj.setDatafim(UtilDate.strToDate("19/01/2012", "dd/MM/yyyy"));
	
		obj.print();
	}

	/**
	 * The value is written unchanged as the last R01 field.
	 */
	public void setLaudo(String laudo) {
		this.laudo = laudo;
	}

	public String getLaudo() {
		return laudo;
	}

	public boolean isRed_z() {
		return red_z;
	}

	/**
	 * Consulted by printDia just before the R01 record is written.
	 */
	public void setRed_z(boolean red_z) {
		this.red_z = red_z;
	}
}
