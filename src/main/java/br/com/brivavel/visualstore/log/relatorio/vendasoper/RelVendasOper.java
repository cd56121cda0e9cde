/*
 * Builds a PDF report of sales by operator for one date, store, PDV and operator, with the filter
 * values held in RelVendasOperData. loadDocument first prints those filters as header lines
 * through gerarCabecalho, then prints a two-column table holding a single notice row. The query
 * helpers read sales, cancellations, payment totals, change, tax-rate totals and section totals
 * through the log connection from the base class. Descriptions of operators, payment codes and tax
 * rates come from the second connection, conDataBsp. printVendasOper strings the queries together
 * into labelled rows with subtotals.
 */
package br.com.brivavel.visualstore.log.relatorio.vendasoper;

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

public class RelVendasOper extends RelVendasOperData {
	/**
	 * Second connection, used for the operator name, payment-code and tax-rate descriptions and
	 * the NIVEL_SECAO read; the sales tables are read through super.getConexao().
	 */
	Conexao conDataBsp = new Conexao();
	Capa capa = new Capa();
	/**
	 * Reset at the start of loadDocument; printVendasOper passes the message of any exception to
	 * it instead of rethrowing.
	 */
	public Erros objerro = new Erros(); 

	/**
	 * conLog becomes the base-class connection for the sales queries, while conDataBsp is copied
	 * into this class's own Conexao through setConexao.
	 */
	public RelVendasOper(Conexao conLog, Conexao conDataBsp) {
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo("Relatório de Vendas por Operador");
	}

	/**
	 * The header filters are printed before the table is built. Any exception from either step is
	 * rethrown as a RuntimeException carrying only a fixed message.
	 */
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();

			// O relatorio foi descontinuado: apenas imprime o aviso
			PdfTable p = null;
			objerro.inicializar();
			// Two columns: the description is 150 wide and the value is 50 wide, and the last
			// setHeader argument sets each column's alignment.
			p = new PdfTable(this, 2);
			p.fonte = new Font(Font.NORMAL, 7);
			p.setHeader(0, "Descricao", 150, 0);
			p.setHeader(1, "Valor", 50, 2);
			p.printHeader();
			p.setAlinhamento(0);
			p.setValor(0, "Rel.Descontinuado ");
			p.setValor(1, "15/02/2012");
			p.printLine();
			p.printTable();
		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}


	/**
	 * Looks up the operator's name on conDataBsp. For example, operator 42 with no name gives
	 * "000042 - NÃO CADASTRADO"; with a name it gives "000042 - " followed by the name cut by
	 * Funcoes.mid(nome, 0, mid).
	 */
	private String getUsuario(long usuario, int mid)
	{

            AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
            String nome = obj.getOperadorNome(usuario);
            if (nome.equals(""))
                return (Funcoes.format(usuario, "000000") + " - NÃO CADASTRADO");
            else
                return (Funcoes.format(usuario, "000000") + " - " + Funcoes.mid(nome, 0 , mid));
	}



	/**
	 * Prints rows in a fixed order: gross sales, cancellations, net sales, a blank row, one row
	 * per payment code with its subtotal, a blank row, one row per tax rate with its subtotal, and
	 * a blank row. If a query fails, the rows already printed stay and only the message goes to
	 * objerro.
	 */
	private void printVendasOper(PdfTable p){
		String DescFinaliz = "";
		String DescAliq = "";
		String DescSecao = "";
		String StrFinaliz = "";
		String StrAliq = "";

		String strGroup = "";
		String strWhere = "";
		int NivelSecao = 0;
		double SumSecao = 0;
		double SumFinaliz = 0;
		double SumAliq = 0;
		double TotalVendas = 0;
		double TotalCancel = 0;
		double TotalLiquido = 0;
		double TotalFinaliz = 0;
		double TotalAliq = 0;
		double TotalSecao = 0;
		
		try {
			/*
			 * TOTAL DE VENDAS
			 */
			IRecordSet rstTotVendas = getRstTotVendas();

			// The SUM query returns one row at most, so the else branch prints a zero value padded
			// with Funcoes.fill to width 25.
			if(rstTotVendas.next())
			{
				p.setValor(0,"TOTAL VENDA");
				p.setValor(1,Funcoes.format(rstTotVendas.getDouble("TotVenda"), "##0.00"));
				p.printLine();
				TotalVendas =  rstTotVendas.getDouble("TotVenda");
			} else {
				p.setValor(0,"TOTAL VENDA");
				p.setValor(1,Funcoes.fill(Funcoes.format(0, "##0.00"), " ", 25));
				p.printLine();
				TotalVendas =  0;
			}
			
			rstTotVendas.close();

		/*
		 * TOTAL DE CANCELAMENTOS
		 */
			IRecordSet rstTotVendasCancel = getRstTotVendasCancel();

			if(rstTotVendasCancel.next())
			{
				p.setValor(0,"TOTAL CANCELAMENTO");
				p.setValor(1,Funcoes.format(rstTotVendasCancel.getDouble("TotCancel"), "##0.00"));
				p.printLine();
				TotalCancel = rstTotVendasCancel.getDouble("TotCancel");
			} else {
				p.setValor(0,"TOTAL CANCELAMENTO");
				p.setValor(1,Funcoes.fill(Funcoes.format(0, "##0.00"), " ", 25));
				p.printLine();
				TotalCancel = 0;
			}
			rstTotVendasCancel.close();
		
		/*
		 * VENDA LIQUIDA
		 */
		
		TotalLiquido = TotalVendas - TotalCancel;
		
		p.setValor(0,"VENDA LÍQUIDA");
		p.setValor(1,Funcoes.fill(Funcoes.format(TotalLiquido, "##0.00"), " ", 25));
		p.printLine();

		PulaLinha(p);
		
		/*
		 * TOTAL FINALIZADORAS
		 */
			IRecordSet rstFinaliz = getRstFinaliz();

	        // Each payment code's total is reduced by the change given under that same code. For
	        // example, code 01 with 500.00 received and 20.00 change prints 480.00, and that net
	        // value is what SumFinaliz adds.
	        while(rstFinaliz.next()){
				TotalFinaliz = rstFinaliz.getDouble("Total");
				DescFinaliz  = getDescrFinaliz(rstFinaliz.getInt("Cod_Finaliz"));

				IRecordSet rstTroco = getRstTroco(rstFinaliz.getInt("Cod_Finaliz"));
				
				if(rstTroco.next())
				{
					TotalFinaliz = TotalFinaliz - rstTroco.getDouble("TotalTroco");
				}
				
				StrFinaliz = Funcoes.format(rstFinaliz.getInt("Cod_Finaliz"),"00") + " - " + DescFinaliz.trim();
				SumFinaliz += TotalFinaliz;

				p.setValor(0,StrFinaliz);
				p.setValor(1,Funcoes.format(TotalFinaliz, "##0.00"));
				p.printLine();

				// The change recordset is closed once per code, after its row is printed.
				rstTroco.close();
			}
			
			rstFinaliz.close();
			
			p.setValor(0,"TOTAL FINALIZADORAS");
			p.setValor(1,Funcoes.format(SumFinaliz, "##0.00"));
			p.printLine();
			PulaLinha(p);


		/*
		 * TOTAL ALIQUOTAS
		 */
			IRecordSet rstTotVenAliq = getRstTotVenAliq();

			// pdv and operator are fixed in the WHERE clause, so grouping by NUM_PDV, OPERADOR and
			// ALIQUOTA yields one row per tax-rate code.
			while(rstTotVenAliq.next())
			{
				TotalAliq = rstTotVenAliq.getDouble("Total");
				DescAliq = getDescAliq(rstTotVenAliq.getInt("CODALIQ"));
				StrAliq = Funcoes.format(rstTotVenAliq.getInt("CODALIQ"),"00") + " - " + DescAliq.trim();
				SumAliq += TotalAliq;

				p.setValor(0,StrAliq);
				p.setValor(1,Funcoes.format(TotalAliq, "##0.00"));
				p.printLine();
			}
			rstTotVenAliq.close();
			
			p.setValor(0,"TOTAL ALIQUOTAS");
			p.setValor(1,Funcoes.format(SumAliq, "##0.00"));
			p.printLine();
			PulaLinha(p);

		} catch (Exception e) {
			objerro.gerarErro(e.getMessage());
		}
	}


	/**
	 * Reads the payment-code description on conDataBsp and trims the first row's value; a code
	 * with no row gets "NÃO CADASTRADA".
	 */
	private String getDescrFinaliz(int Cod) {
		String Descr = "";
		Conexao con = conDataBsp;
		IRecordSet rst;
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("Descricao");
		sql.addCampo("codigo", con.toString(Cod), true, "=");
		rst = con.getRecordSet(sql.getSelect(), 1005, 1007);
		if (rst.next()) {
			Descr = rst.getString("Descricao").trim();
		} else
			Descr = "NÃO CADASTRADA";

		return Descr;
	}

	/**
	 * A row with a single space in both cells, used as a visual separator between blocks.
	 */
	private void PulaLinha(PdfTable p){
		p.setValor(0," ");
		p.setValor(1," ");
		p.printLine();
	}

	/**
	 * Has no cancelado condition, so cancelled items are counted here; printVendasOper removes
	 * them with the cancellation total.
	 */
	private IRecordSet getRstTotVendas() {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("Sum(Preco_Total) AS TotVenda");
		sql.addCampo( "data", con.toString(getData()), true, "=");
		sql.addCampo( "loja", con.toString(getLoja()), true, "=");
		sql.addCampo( "num_pdv", con.toString(getPdv()), true, "=");
		sql.addCampo( "operador", con.toString(getOperador()), true, "=");

		return con.getRecordSet(sql.getSelect(), 1005, 1007);       

	}

	/**
	 * Same four filters as the gross total, plus cancelado >= 1, so only cancelled items are
	 * summed.
	 */
	private IRecordSet getRstTotVendasCancel() {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("Sum(Preco_Total) AS TotCancel");
		sql.addCampo( "data", con.toString(getData()), true, "=");
        sql.addCampo( "loja", con.toString(getLoja()), true, "=");
        sql.addCampo( "num_pdv", con.toString(getPdv()), true, "=");
        sql.addCampo( "operador", con.toString(getOperador()), true, "=");
  		sql.addCampo( "cancelado", con.toString(1), true, ">=");

		return con.getRecordSet(sql.getSelect(), 1005, 1007);       

	}

	/**
	 * Joins payment details to the receipt totals on NSU_INICIAL and NUM_PDV so that the receipt's
	 * operator can be filtered. Amounts are grouped per operator and payment code and sorted by
	 * code.
	 */
	private IRecordSet getRstFinaliz() {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("FINALIZADORA_DET FD INNER JOIN TOTAL_CUPOM TC ON (FD.NSU_INICIAL = TC.NSU_INICIAL) AND (FD.NUM_PDV = TC.NUM_PDV)");
		sql.addCampo("SUM(FD.VALOR) AS TOTAL");
		sql.addCampo("FD.COD_FINALIZ");
		sql.addCampo("TC.Operador");
		sql.addCampo( "FD.data", con.toString(getData()), true, "=");
        sql.addCampo( "FD.loja", con.toString(getLoja()), true, "=");
        sql.addCampo( "FD.num_pdv", con.toString(getPdv()), true, "=");
        sql.addCampo( "TC.operador", con.toString(getOperador()), true, "=");
  		sql.addGroupBy("TC.OPERADOR");
  		sql.addGroupBy("FD.COD_FINALIZ");
  		sql.addSort("FD.COD_FINALIZ",true);

		return con.getRecordSet(sql.getSelect(), 1005, 1007);       

	}

	/**
	 * Sums TROCO over non-cancelled receipts whose change was given under payment code cod. The
	 * group on FINALIZ_TROCO, with that column fixed by the filter, gives at most one row.
	 */
	private IRecordSet getRstTroco(int cod) {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("SUM(TROCO) AS TOTALTROCO");
		sql.addCampo("FINALIZ_TROCO");
		sql.addCampo("data",con.toString(getData()), true, "=");
		sql.addCampo("loja",con.toString(getLoja()), true, "=");
		sql.addCampo("num_pdv",con.toString(getPdv()), true, "=");
		sql.addCampo("operador",con.toString(getOperador()), true, "=");
		sql.addCampo("cancelado",con.toString(0), true, "=");
		sql.addCampo("FINALIZ_TROCO",con.toString(cod), true, "=");

		sql.addGroupBy("FINALIZ_TROCO");

		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}

	/**
	 * Percentual is selected but only Descricao is returned, untrimmed; the caller trims it.
	 */
	private String getDescAliq(int Aliq) {
		String Descr = "";
		Conexao con = conDataBsp;
		IRecordSet rst;
		SQLCreator sql = new SQLCreator("ALIQUOTAS");
		sql.addCampo("Percentual");
		sql.addCampo("Descricao");
		sql.addCampo("codigo", con.toString(Aliq), true, "=");
		rst = con.getRecordSet(sql.getSelect(), 1005, 1007);
		if (rst.next()) {
			Descr = rst.getString("Descricao");
		} else
			Descr = "NÃO CADASTRADA";

		return Descr;
	}


	/**
	 * Only non-cancelled items (cancelado = 0) count toward the tax-rate totals.
	 */
	private IRecordSet getRstTotVenAliq() {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("OPERADOR");
		sql.addCampo("Sum(PRECO_TOTAL) AS TOTAL");
		sql.addCampo("(ALIQUOTA) AS CODALIQ");
		sql.addCampo( "data", con.toString(getData()), true, "=");
        sql.addCampo( "loja", con.toString(getLoja()), true, "=");
        sql.addCampo( "num_pdv", con.toString(getPdv()), true, "=");
        sql.addCampo( "operador", con.toString(getOperador()), true, "=");
  		sql.addCampo( "cancelado", con.toString(0), true, "=");
  		sql.addGroupBy("NUM_PDV");
  		sql.addGroupBy("OPERADOR");
  		sql.addGroupBy("ALIQUOTA");
  		sql.addSort("ALIQUOTA", true);


		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}

	/**
	 * Reads NIVEL_SECAO from MERCAD_DESCRICAO on conDataBsp with no WHERE condition.
	 */
	private IRecordSet getRstMercad() {
		Conexao con = conDataBsp;

		SQLCreator sql = new SQLCreator("MERCAD_DESCRICAO");
		sql.addCampo("NIVEL_SECAO");


		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}  

	/**
	 * Adds one column and one GROUP BY per section level. For example, nivel 2 selects
	 * MERCADOLOGICO1 as M1 and MERCADOLOGICO2 as M2 and groups by both plus NUM_PDV and OPERADOR;
	 * nivel 0 leaves only the per-PDV/operator total.
	 */
	private IRecordSet getRstVenSec(int nivel) {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("OPERADOR");
		sql.addCampo("Sum(PRECO_TOTAL) AS TOTAL");
        for(int i = 1; i <= nivel; i++){
              sql.addCampo("(MERCADOLOGICO" + i + ") as M" + i);
        }
        sql.addCampo( "data", con.toString(getData()), true, "=");
        sql.addCampo( "loja", con.toString(getLoja()), true, "=");
        sql.addCampo( "num_pdv", con.toString(getPdv()), true, "=");
        sql.addCampo( "operador", con.toString(getOperador()), true, "=");
  		sql.addCampo( "cancelado", con.toString(0), true, "=");
        for(int i = 1; i <= nivel; i++){
	          sql.addGroupBy("MERCADOLOGICO" + i);
	    }

  		sql.addGroupBy("NUM_PDV");
  		sql.addGroupBy("OPERADOR");


		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}

	/**
	 * Takes its date, PDV and store as arguments rather than from the filter fields, and has no
	 * operator condition. It counts receipts and sums venda_bruta where cancelado differs from
	 * "0". Grouping by the three filtered columns gives at most one row.
	 */
	private IRecordSet getRstCancelCup(java.util.Date data, int num_pdv, int loja) {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("Count(*) AS QtCuponsCancel");
		sql.addCampo("sum(venda_bruta) as tot_venda");
		sql.addCampo( "data", con.toString(data), true, "=");
		sql.addCampo( "num_pdv", con.toString(num_pdv), true, "=");
		sql.addCampo( "cancelado", con.toString("0"), true, "<>");
		sql.addCampo( "loja", con.toString(loja), true, "=");
		
		sql.addGroupBy("loja");
		sql.addGroupBy("data");
		sql.addGroupBy("num_pdv");


		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}

	/**
	 * Sums item discounts for the given date, PDV and store, with no operator condition, giving at
	 * most one row.
	 */
	private IRecordSet getRstDescItem(java.util.Date data, int num_pdv, int loja) {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("ITEM_DESCONTO");
		sql.addCampo("Data");
		sql.addCampo("num_pdv");
		sql.addCampo("sum(DESCONTO) AS TotDesc");
		sql.addCampo( "data", con.toString(data), true, "=");
		sql.addCampo( "num_pdv", con.toString(num_pdv), true, "=");
		sql.addCampo( "loja", con.toString(loja), true, "=");
  		sql.addGroupBy("loja");
		sql.addGroupBy("data");
  		sql.addGroupBy("num_pdv");

		return con.getRecordSet(sql.getSelect(), 1005, 1007);       
	}
  
	/**
	 * Clearing first means each call prints exactly these four lines: date as dd/MM/yyyy, operator
	 * with the name capped at 35, store as 4 digits and PDV as 3 digits. An exception is only
	 * printed to the stack trace, so document generation continues.
	 */
	public void gerarCabecalho(){
		try {
			super.clearFiltros();
			super.addFiltro(lblData + UtilDate.format(getData(), "dd/MM/yyyy"));
			super.addFiltro(lblUsuario + getUsuario(getOperador(), 35));  
			super.addFiltro(lblLoja + Funcoes.format(getLoja(),"0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdv(),"000"));
            super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}

	/**
	 * Two instances are equal only when the date, store and PDV all match. The date field starts
	 * at the moment of construction.
	 */
	private class Capa{
		private java.util.Date data = new java.util.Date();
		private int loja;
		private int pdv;

		@Override
		public boolean equals(Object objeto){
			if(objeto instanceof Capa){
				Capa obj = (Capa) objeto;
				if(data.equals(obj.data)
						&& loja == obj.loja
							&& pdv == obj.pdv)
					return true;
				else
					return false;
			} else {
				return false;
			}
		}
	}

	/**
	 * Points Application at a configuration file and initializes it. It then builds the report
	 * from the application's log and main connections and sets the report date.
	 */
	public static void main(String[] args) {
		br.com.brivavel.generico.conexao.Application.ArquivoConf
		= "C:\\java\\eclipse\\vm_visualstore_adm.conf";

		br.com.brivavel.generico.conexao.Application.initialize();

		RelVendasOper relatorio = new RelVendasOper(Application.getInstance().getConexaoLog(),
				Application.getInstance().getConexaoPrincipal());

		relatorio.setData(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
		relatorio.usuario = 1;

	}
}
