/*
 * Builds the D-record block of a PAF file for one store and period. The block holds a D1 header
 * with the store's CNPJ, registrations and name, one D2 line per DAV and one D3 line per DAV item,
 * and a D9 trailer with the D2 and D3 counts. Store data comes from Lojas. DAVs and items come
 * either from the vw_dav and vw_davproduto views on an INTEGRACAO connection or from dav_emitido
 * and dav_emitidoprod, chosen by the GERAL.PAFELETRO parameter. Each DAV and item gets an
 * integrity check, and the result decides which print form is used for one of its fields. setLoja,
 * setData and setDataFim must be called before print.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.dav.DavEmitidoSignature;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

public class DavPaf extends Saida implements Runnable {

	private Conexao conBsp = new Conexao();
	private Conexao conInt = new Conexao();
	int loja = 0;
	private Date data = null;
	private Date dataFim = null;
	/**
	 * When true, a stored ASSINA equal to the literal compared below is accepted without calling
	 * DavEmitidoSignature.
	 */
	public boolean validazero = false;
	private boolean pafEletro = false;

	public DavPaf(Conexao conBsp, Conexao conLog) {
		this.conBsp = conBsp;
	}

	public void print() throws IOException {
		// Counts of the D2 and D3 lines written, reported in the D9 trailer.
		int contd2 = 0;
		int contd3 = 0;
		String cnpj = "";
		String inscEst = "";
		String inscMuni = "";
		pafEletro = Funcoes.getParametro("GERAL.PAFELETRO").contains("S");

		Lojas lojaInfo = new Lojas(conBsp, 999999);
		// If the store cannot be loaded, the whole block is aborted with the Lojas error message
		// as a RuntimeException.
		if (!lojaInfo.editar(getLoja())) {
			throw new RuntimeException(lojaInfo.data.erros.getMensagem());
		}
		inscEst = lojaInfo.data.getInscestadual();
		inscMuni = lojaInfo.data.getInscmunicipal();

		// Dots, slashes and hyphens are removed, so 123.456/789-0 becomes 1234567890.
		inscEst = inscEst.replaceAll("[./-]", "");
		inscMuni = inscMuni.replaceAll("[./-]", "");

		boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(conBsp, 0, 0, null, null, 4);
		
		// The CGC is zero-padded to 14 digits and then cut to its first 14 characters, so the CNPJ
		// field is exactly 14 wide.
		cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"), 0, 14);
		
		super.print("D1");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(inscMuni, 14);
		if (isTabelaAlterada)
			super.print(lojaInfo.data.getRazaosocial(), 50);
		else
			super.print(lojaInfo.data.getRazaosocial(), 50,"?");
		super.print("\r\n");

		SQLCreator sql;
		IRecordSet rst;
		// Both branches leave rst ordered by CODIGO. The INTEGRACAO connection opened here is
		// reused for the item query below.
		if (pafEletro) {
			this.conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
			SQLCreator sql1 = new SQLCreator("vw_dav");
			sql1.addCampo("loja", this.conInt.toString(loja), true);
			sql1.addCampo("data", this.conInt.toString(data), true, ">=");
			sql1.addCampo("data", this.conInt.toString(UtilDate.addDiasData(dataFim, 1)), true, "<");
			sql1.addCampo("*");
			sql1.addSort("CODIGO", true);
			rst = this.conInt.getRecordSet(sql1.getSelect());			
		} else {
			sql = new SQLCreator("dav_emitido");
			sql.addCampo("loja", conBsp.toString(loja), true);
			sql.addCampo("data", conBsp.toString(this.data), true, ">=");
			sql.addCampo("data", conBsp.toString(UtilDate.addDiasData(dataFim,
					1)), true, "<");
			sql.addCampo("*");
			sql.addSort("CODIGO", true);
			rst = conBsp.getRecordSet(sql.getSelect());
		}

		while (rst.next()) {

			boolean validSig = true;
			// From the view, the MODIFICADO column decides validity, with zero meaning valid.
			// Otherwise ASSINA is checked by DavEmitidoSignature.valid against the value, date,
			// code and sale COO.
			if (pafEletro) {
				if (rst.getInt("MODIFICADO")==0)
					validSig = true;
				else
					validSig = false;
			} else
				if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")&&validazero)
					validSig = true;
				else
					validSig = DavEmitidoSignature.valid(rst.getString("ASSINA"),
													rst.getDouble("VALOR"),
													rst.getDate("DATA"),
													rst.getLong("CODIGO"),
													rst.getInt("COO_VENDA"));

			// When the global flag is off, as GeracaoMovimentacaoMain sets it, every DAV counts as
			// valid whatever the check above returned.
			if (!Sistema.VALIDA_ASSINATURA_PAF)
				validSig = true;

			super.print("D2");
			super.print(cnpj);
			super.print(rst.getString("ECF_NUMFAB"), 20);
			super.print(rst.getString("ECF_MFADICIONAL"), 1);
			super.print(rst.getString("ECF_TIPO"), 7);
			super.print(rst.getString("ECF_MARCA"), 20);

			// Validity changes only how ECF_MODELO is printed: the plain form when valid, and the
			// form with a "?" argument otherwise.
			if (validSig)
				super.print(rst.getString("ECF_MODELO"), 20);
			else
				super.print(rst.getString("ECF_MODELO"), 20,"?");

			super.print(Funcoes.format(rst.getInt("ECF_COO"), "000000"));
			
			// CODIGO values above one billion are printed unchanged. Smaller ones get loja times
			// one billion added, so CODIGO 23 in store 2 prints 0002000000023. A value of exactly
			// 1000000000 takes the second branch.
			if (rst.getLong("CODIGO")>1000000000L)
				super.print(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
			else
				super.print(Funcoes.format(rst.getLong("CODIGO")+(this.loja*1000000000L), "0000000000000"));
			
			super.print(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
			super.print(rst.getString("TITULO"), 30);
			// Value in cents, zero-padded to 8 digits; 110.5 prints as 00011050. It is read as a
			// double.
			super.print(Funcoes.format(rst.getDouble("VALOR") * 100, "00000000"));
			super.print(Funcoes.format(rst.getInt("COO_VENDA"), "000000"));
			super.print(Funcoes.format(rst.getInt("PDV_VENDA"), "000"));
			super.print(rst.getString("CLIENTE_NOME"), 40);
			super.print(Funcoes.format(rst.getLong("CLIENTE_CPF"), "00000000000000"));

			super.print("\r\n");

			contd2++;

		}
		
		if (pafEletro) {
			// Items are filtered on DATA_INCLUSAO with the same exclusive bound of the day after
			// dataFim. They are sorted by store, DAV code and sequence, so each DAV's items come
			// out consecutive.
			sql = new SQLCreator("vw_davproduto");
			sql.addCampo("*");
			sql.addCampo("loja", this.conInt.toString(loja), true);
			sql.addCampo("DATA_INCLUSAO", this.conInt.toString(data), true, ">=");
			sql.addCampo("DATA_INCLUSAO",
					this.conInt.toString(UtilDate.addDiasData(this.dataFim, 1)),
					true, "<");
			sql.addSort("loja", true);
			sql.addSort("CODIGO", true);
			sql.addSort("SEQUENCIAL", true);
			rst = this.conInt.getRecordSet(sql.getSelect());
		} else {
			sql = new SQLCreator("dav_emitidoprod");
			sql.addCampo("CODIGO");
			sql.addCampo("LOJA");
			sql.addCampo("SEQUENCIAL");
			sql.addCampo("DATA_INCLUSAO");
			sql.addCampo("COD_AUTOMACAO");
			sql.addCampo("DIGITO_AUTOMACAO");
			sql.addCampo("DESCRICAO");
			sql.addCampo("QUANTIDADE");
			sql.addCampo("DESC_EMBALAGEM");
			sql.addCampo("VALOR_UNITARIO");
			sql.addCampo("DESCONTO");
			sql.addCampo("ACRESCIMO");
			sql.addCampo("VALOR_LIQUIDO");
			sql.addCampo("TRIBUTACAO");
			sql.addCampo("PERC_IMPOSTO");
			sql.addCampo("CANCELADO");
			sql.addCampo("PRODUTO_ID");
			sql.addCampo("SEQUENCIA");
			sql.addCampo("NUM_CUPOM");
			sql.addCampo("NUM_PDV");
			sql.addCampo("ASSINA");
			sql.addCampo("loja", this.conBsp.toString(loja), true);
			sql.addCampo("DATA_INCLUSAO", this.conBsp.toString(data), true, ">=");
			sql.addCampo("DATA_INCLUSAO",
					this.conBsp.toString(UtilDate.addDiasData(this.dataFim, 1)),
					true, "<");
			sql.addSort("loja", true);
			sql.addSort("CODIGO", true);
			sql.addSort("SEQUENCIAL", true);
			rst = this.conBsp.getRecordSet(sql.getSelect());
		}
		
		long codautomacao = 0;
		while (rst.next()) {

			boolean validSigProd = true;
			// Reset on every row so the previous item's code never reaches the check.
			codautomacao = 0L;
			
			if (pafEletro) {
				if (rst.getInt("MODIFICADO")==0)
					validSigProd = true;
				else
					validSigProd = false;
			} else {
				if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000") && this.validazero)
					validSigProd = true;
				else {
					// A negative DIGITO_AUTOMACAO means the code is used alone. Otherwise the
					// digit is appended, so 789123 with digit 4 gives 7891234, and printing below
					// applies the same rule.
					if (rst.getInt("DIGITO_AUTOMACAO") < 0) {
						codautomacao = rst.getLong("COD_AUTOMACAO");
					} else {
						codautomacao = rst.getLong("COD_AUTOMACAO") *
								10 + rst.getByte("DIGITO_AUTOMACAO");
					}
												
					validSigProd = DavEmitidoSignature
						.produto_valid(rst.getString("ASSINA").trim(),
								rst.getLong("CODIGO"),
								rst.getLong("loja"),
								rst.getDate("DATA_INCLUSAO"),
								rst.getInt("SEQUENCIAL"),
								codautomacao,
								rst.getString("DESCRICAO"),
								rst.getDouble("QUANTIDADE"),
								rst.getString("DESC_EMBALAGEM"),
								rst.getDouble("VALOR_UNITARIO"),
								rst.getDouble("DESCONTO"),
								rst.getDouble("ACRESCIMO"),
								rst.getDouble("VALOR_LIQUIDO"),
								rst.getString("TRIBUTACAO"),
								rst.getDouble("perc_imposto"),
								rst.getByte("CANCELADO"));					
				}

			}

			// As for D2, turning off the global flag makes every item valid.
			if (!Sistema.VALIDA_ASSINATURA_PAF)
				validSigProd = true;

			super.print("D3");
			// Uses the same 13-digit numbering as the matching D2 line, so each item can be tied
			// to its DAV.
			if (rst.getLong("CODIGO")>1000000000L)
				super.print(Funcoes.format(rst.getLong("CODIGO"),"0000000000000"));
			else
				super.print(Funcoes.format(rst.getLong("CODIGO")+(this.loja*1000000000L),"0000000000000"));
			
			super.print(UtilDate.format(rst.getDate("DATA_INCLUSAO"),
					"yyyyMMdd"));
			super
					.print(Funcoes.format(rst.getInt("SEQUENCIAL"), "000"));


			if (rst.getByte("DIGITO_AUTOMACAO") < 0) {
				super.print(Funcoes.format(rst
						.getLong("COD_AUTOMACAO"), "0000000000000"), 14);
			} else {
				super.print(Funcoes.format(rst
						.getLong("COD_AUTOMACAO")
						* 10
						+ rst.getByte("DIGITO_AUTOMACAO"), "0000000000000"), 14);
			}
			
			if(validSigProd){
				super.print(rst.getString("DESCRICAO"), 100);
			}else{
				super.print(rst.getString("DESCRICAO"), 100,"?");
			}
			
			// Quantity has three implied decimals in seven digits, so 2.5 prints as 0002500. The
			// money fields that follow have two implied decimals.
			super.print(Funcoes.format(rst.getDouble("QUANTIDADE") * 1000,
					"0000000"));
			super.print(rst.getString("DESC_EMBALAGEM"), 3);
			super.print(Funcoes.format(rst.getDouble("VALOR_UNITARIO") * 100,
					"00000000"));
			super.print(Funcoes.format(
					rst.getDouble("DESCONTO") * 100, "00000000"));
			super.print(Funcoes.format(rst
					.getDouble("ACRESCIMO") * 100, "00000000"));
			super.print(Funcoes.format(rst.getDouble("VALOR_LIQUIDO") * 100,
					"00000000000000"));

			String tributacao = rst.getString("TRIBUTACAO").toUpperCase();

			if (!tributacao.trim().equals("")) {
				super.print(tributacao, 3);
				if ((tributacao.contains("F")) | (tributacao.contains("I"))
						| (tributacao.contains("N"))) {
					super.print(" ", 4);
				} else {
					super.print(Funcoes.format(rst
							.getDouble("perc_imposto") * 100, "0000"));
				}
			} else {
				super.print(tributacao, 7);
			}

			// Any positive CANCELADO value counts as cancelled.
			super.print((rst.getByte("CANCELADO") > 0) ? "S" : "N");
			super.print("\r\n");

			contd3++;

		}
		// The trailer repeats the CNPJ and state registration and gives the D2 and D3 counts as
		// six digits each.
		super.print("D9");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(Funcoes.format(contd2, "000000"));
		super.print(Funcoes.format(contd3, "000000"));
		super.print("\r\n");

		rst.close();
	}
	
	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}
	
	public Date getDataFim() {
		return dataFim;
	}
	
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	
	public int getLoja() {
		return loja;
	}
	
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	/**
	 * IOException is printed and swallowed, and the output is closed only after print succeeds.
	 */
	public void run() {
		try {
			print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected static Conexao getConBsp() {
		return ConexaoConsole.getConexao(EstoqueCalculo.class.getCanonicalName() + "BSP");
	}	
	
	protected static Conexao getConLog() {
		return ConexaoConsole.getConexao(EstoqueCalculo.class.getCanonicalName() + "LOG");
	}
	
	/**
	 * Generates a signature with DavEmitidoSignature.generate from fixed sample inputs and logs
	 * it; no file is written.
	 */
	public static void main(String args[]) throws IOException {
		
		double valordav = 110;
		Date situacaodata = UtilDate.strToDate("05/06/2012 11:57:45", "dd/MM/yyyy hh:mm:ss");
		long codigo = 1000000023;
		int situacaocoo = 0;
		Sistema.log.write(DavEmitidoSignature.generate(valordav, situacaodata, codigo, situacaocoo));

	}
}
