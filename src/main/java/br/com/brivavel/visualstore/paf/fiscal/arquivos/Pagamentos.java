package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

/**
 * <p>
 * Esta classe imprime o arquivo de PAGAMENTOS p/ Paf-Eletronico.
 * </p>
 * 
 */
public class Pagamentos extends Saida implements Runnable {

	private Conexao	con			= new Conexao();
	private Conexao	conDataBsp	= new Conexao();
	private int			loja		= 0;
	private short		pdv			= 0;
	private Date		dataini		= null;
	private Date		datafim		= null;

	private double		totalF		= 0;
	private double		totalNF		= 0;
	private double		totalNF_F	= 0;

	/**
	 * Construtor da classe.
	 * 
	 * @param con base de dados.
	 * @param conDataBsp base de dados.
	 * 
	 */
	public Pagamentos(Conexao con, Conexao conDataBsp) {

		this.con.setConexao(con);
		this.conDataBsp.setConexao(conDataBsp);
	}

	/**
	 * Método que imprime o PAGAMENTOS.
	 * 
	 * @throws IOException uma exessao de entrada/saida.
	 * 
	 */
	public void print() throws IOException {

		// Grand totals are reset because they build up across the days printed by each call.
		this.totalF = 0;
		this.totalNF = 0;
		this.totalNF_F = 0;

		// The date parts are combined with a midnight time so day-by-day equality comparisons in
		// the loop work.
		dataini = UtilDate.getMontaDateHora(dataini, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		Date datainicial = dataini;
		datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));

		super.print("          Meios de Pagamento        \r\n");
		super.print(" \r\n");
		super.print("Periodo de ");
		super.print(UtilDate.format(dataini, "dd/MM/yyyy") + " ate ");
		super.print(UtilDate.format(datafim, "dd/MM/yyyy") + "\r\n");

		// listagem.
		while (dataini.before(datafim) || dataini.equals(datafim)) {
			printDia(dataini, null);
			dataini = UtilDate.addDiasData(dataini, 1);
		}

		// The period summary uses a date range; it prints detail lines but does not add to the
		// grand totals.
		printDia(datainicial, datafim);

		// criando linha de separacao.
		super.print(" \r\n");

		// somatoria p/ fiscais.
		super.print("Total fiscal geral....: " + fillL(Funcoes.format(totalF, "######,###,##0.00"), 14) + "\r\n");

		// somatoria para nao-fiscais.
		super.print("Total nao-fiscal geral: " + fillL(Funcoes.format(totalNF, "######,###,##0.00"), 14) + "\r\n");

		// somatoria para total geral.
		super.print("Total geral...........: " + fillL(Funcoes.format(totalNF_F, "######,###,##0.00"), 14) + "\r\n");

		// criando linha de separacao.
		super.print(" \r\n");
	}

	private void printDia(Date datei, Date datef) throws IOException {

		// array de finalizadoras.
		FinalizData finaliz[] = getFinalizadoras();

		// acumuldores.
		double total = 0;

		// rst.
		SQLCreator sql;
		IRecordSet rst;

		// mapa de pagamentos.
		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("COD_FINALIZ");
		sql.addCampo("tipouso");
		sql.addCampo("Sum(VALOR) as SumValor");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("Loja", con.toString(loja), true);
		sql.addCampo("Num_Pdv", con.toString(pdv), true);

		if (datef == null) {
			// A null datef means a single day; otherwise datei and datef bound an inclusive range.
			sql.addCampo("data", con.toString(datei), true);
		}
		else {
			sql.addCampo("data", con.toString(datei), true, ">=");
			sql.addCampo("data", con.toString(datef), true, "<=");
		}

		sql.addGroupBy("COD_FINALIZ");
		sql.addGroupBy("tipouso");
		sql.addSort("COD_FINALIZ", true);
		sql.addSort("tipouso", true);

		rst = con.getRecordSet(sql.getSelect());

		while (rst.next()) {

			// tipouso 0 is counted as fiscal; any other value as non-fiscal.
			if (rst.getInt("tipouso") == 0) {
				// cod_finaliz indexes the 50-slot array directly, so codes must be from 0 to 49.
				finaliz[rst.getInt("cod_finaliz")].sumFiscal(rst.getDouble("SumValor"));
			}
			else {
				finaliz[rst.getInt("cod_finaliz")].sumNFiscal(rst.getDouble("SumValor"));
			}

			total += rst.getDouble("SumValor");
		}

		rst.close();

		// caso nao tenha movimentacao dispensa o dia.
		if (total <= 0) {
			return;
		}

		// total de troco.
		sql = new SQLCreator("ent_oper_troco");
		sql.addCampo("cod_finaliz");
		sql.addCampo("sum(fundo_troco) as sumvalor");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);

		if (datef == null) {
			sql.addCampo("data", con.toString(datei), true);
		}
		else {
			sql.addCampo("data", con.toString(datei), true, ">=");
			sql.addCampo("data", con.toString(datef), true, "<=");
		}

		sql.addGroupBy("cod_finaliz");
		sql.addSort("cod_finaliz", true);

		rst = con.getRecordSet(sql.getSelect());

		while (rst.next()) {
			// Change funds and refills are always added to the non-fiscal column.
			finaliz[rst.getInt("cod_finaliz")].sumNFiscal(rst.getDouble("SumValor"));
		}

		rst.close();

		// total de reabastecimento.
		sql = new SQLCreator("reabastecimento");
		sql.addCampo("cod_finalizadora");
		sql.addCampo("sum(valor) as sumvalor");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);

		if (datef == null) {
			sql.addCampo("data", con.toString(datei), true);
		}
		else {
			sql.addCampo("data", con.toString(datei), true, ">=");
			sql.addCampo("data", con.toString(datef), true, "<=");
		}

		// Refill rows with code 0 or lower are excluded.
		sql.addCampo("cod_finalizadora", con.toString(0), true, ">");
		sql.addGroupBy("cod_finalizadora");
		sql.addSort("cod_finalizadora", true);

		rst = con.getRecordSet(sql.getSelect());

		while (rst.next()) {
			finaliz[rst.getInt("cod_finalizadora")].sumNFiscal(rst.getDouble("SumValor"));
		}

		rst.close();

		// linha em branco.
		super.print(" \r\n");

		if (datef == null) {
			super.print("-----Movimento do dia " + UtilDate.format(datei, "dd/MM/yyyy") + "------\r\n");
		}
		else {
			super.print("-----Movimento Total  do Periodo------\r\n");
		}

		super.print("Identificacao    Fiscais   Nao-Fiscais\r\n");

		// mostrando valores das finalizadoras.
		for (FinalizData obj : finaliz) {
			// Only payment types with a positive fiscal or non-fiscal total are listed.
			if (obj.totalFiscal > 0 | obj.totalNFiscal > 0) {
				// Trailing spaces pad the description, which is then cut to 11 columns.
				super.print(obj.descricao + "                 ", 11);
				super.print(fillL(Funcoes.format(obj.totalFiscal, "#######,##0.00"), 13) + " ");
				super.print(fillL(Funcoes.format(obj.totalNFiscal, "#######,##0.00"), 13) + "\r\n");
			}
		}

		if (datef == null) {
			// total.
			super.print("             -------------------------\r\n");
			super.print("                      ", 11);
			super.print(fillL(Funcoes.format(getTotalF(finaliz), "#######,##0.00"), 13) + " ");
			super.print(fillL(Funcoes.format(getTotalNF(finaliz), "#######,##0.00"), 13) + "\r\n");

			super.print("                      ", 11);
			super.print("                         ", 14);
			super.print(fillL(Funcoes.format(getTotalNF_F(finaliz), "#######,##0.00"), 13) + "\r\n");
			totalF += getTotalF(finaliz);
			totalNF += getTotalNF(finaliz);
			totalNF_F += getTotalNF_F(finaliz);
		}

		super.print(" \r\n");
	}

	private FinalizData[] getFinalizadoras() {

		// One entry per code 0 to 49, each loaded with one lookup query; codes not found keep the
		// default description.
		FinalizData[] finaliz = new FinalizData[50];

		for (int i = 0; i < finaliz.length; i++) {
			// objeto.
			FinalizData obj = new FinalizData();

			// obtendo descricao.
			String descFinaliz = getDescFinaliz(i);

			if (descFinaliz != null) {
				obj.descricao = descFinaliz;
			}

			// incrementando.
			finaliz[i] = obj;
		}

		return finaliz;
	}

	/**
	 * Left-pads with spaces up to width t; longer text is returned unchanged.
	 */
	private String fillL(String v, int t) {

		String retorno = v;

		while (retorno.length() < t) {
			retorno = " " + retorno;
		}

		return retorno;
	}

	// Obtem a descricao da finalizadora atraves do codigo; null se nao cadastrada.
	private String getDescFinaliz(int codigo) {

		// sql.
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conDataBsp.toString(codigo), true);

		// rst.
		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		String retorno = "";

		if (rst.next()) {
			retorno = rst.getString("DESCRICAO");
		}
		else {
			retorno = null;
		}

		rst.close();

		return retorno;
	}

	// classe responsavel em armazenar dados das finalizadoras.
	private class FinalizData {

		String	descricao		= "Não Cadastrada";
		double	totalFiscal		= 0;
		double	totalNFiscal	= 0;

		private void sumFiscal(double valor) {

			totalFiscal += valor;
		}

		private void sumNFiscal(double valor) {

			totalNFiscal += valor;
		}
	}

	private double getTotalNF(FinalizData[] finaliz) {

		double valor = 0;
		for (FinalizData obj : finaliz) {
			valor += obj.totalNFiscal;
		}
		return valor;
	}

	private double getTotalF(FinalizData[] finaliz) {

		double valor = 0;
		for (FinalizData obj : finaliz) {
			valor += obj.totalFiscal;
		}
		return valor;
	}

	/**
	 * Sum of the fiscal and non-fiscal columns across all payment types.
	 */
	private double getTotalNF_F(FinalizData[] finaliz) {

		double valor = 0;
		for (FinalizData obj : finaliz) {
			valor += obj.totalFiscal;
			valor += obj.totalNFiscal;
		}
		return valor;
	}

	// aplicacao.

	/**
	 * Rotina que executa a aplicacao cx.
	 * 
	 */
	public void run() {
		try {
			// chamando método.
			print();

			// fechando arquivo aberto.
			super.getOut().close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtem o valor armazenado no atributo loja desta classe.
	 * 
	 * @return valor do atributo loja.
	 * 
	 */
	public int getLoja() {

		return loja;
	}

	/**
	 * Altera o valor armazenado no atributo loja desta classe.
	 * 
	 * @param loja novo valor para loja.
	 * 
	 */
	public void setLoja(int loja) {

		this.loja = loja;
	}

	/**
	 * M'etodo que foi criado para obter o valor referente ao atributo pdv.
	 * 
	 * @return o valor de pdv.
	 * 
	 */
	public short getPdv() {

		return pdv;
	}

	/**
	 * M'etodo que foi criado para atualizar o valor do atributo pdv.
	 * 
	 * @param pdv corresponde ao novo valor para pdv.
	 * 
	 */
	public void setPdv(short pdv) {

		this.pdv = pdv;
	}

	public Date getDataini() {

		return dataini;
	}

	public void setDataini(Date dataini) {

		this.dataini = dataini;
	}

	/**
	 * Método principal da aplicação cx. do arquivo.
	 * 
	 * @param args argumentos passados para a execução da cx.
	 * @throws IOException uma exessão que poderá ser lançada.
	 * 
	 */
	public static void main(String[] args) throws IOException {

		Application.ArquivoConf = "C:\\Windows\\System32\\VM_VisualStore_Adm.conf";

		Pagamentos obj = new Pagamentos(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
		obj.setLoja(1);
		obj.setPdv((short) 1);
		obj.setDataini(UtilDate.strToDate("19/01/2012", "dd/MM/yyyy"));
		obj.setDatafim(UtilDate.strToDate("19/01/2012", "dd/MM/yyyy"));
		obj.print();
	}

	/**
	 * @return the datafim
	 */
	public Date getDatafim() {

		return datafim;
	}

	/**
	 * @param datafim the datafim to set
	 */
	public void setDatafim(Date datafim) {

		this.datafim = datafim;
	}
}
