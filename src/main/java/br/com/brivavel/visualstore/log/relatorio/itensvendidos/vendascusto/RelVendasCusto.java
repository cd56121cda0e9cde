/*
 * Builds a per-product report of sales against cost, either as a PDF table through loadDocument or
 * as semicolon-separated CSV through gerarExcel. Both paths run the same grouped query from
 * getRst, print one row per product, add up sale, cost and profit, and finish with a total row
 * whose margin is worked out again from those sums. The query and the filter lines both read
 * store, point-of-sale, product, sale-type, market-level and date values from inherited getters.
 * The caller must set all of these before generating the report, as main does.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelVendasCusto extends RelVendasCustoData
{
	String linha = "";
	
	/**
	 * Sets the page orientation, the connection and the translated title. getRst reads this
	 * connection, so it must be passed in before any output is made.
	 */
	public RelVendasCusto(Conexao conLog)
	{
		super.setPageOrientaton(1);
		setConexao(conLog);
		super.setTitulo(getTranslated(EKeyLanguageRelVendaCusto.TITLE.getKey()));
	}
	
	protected void loadDocument(Document document) 
    {
		try
		{
			// The query runs first, and then the filter descriptions are printed before the table.
			IRecordSet rst = getRst();
			this.carregarFiltros();
			
			PdfTable p = null;    
    		
    		p = new PdfTable(this, 8);
    		p.setAlinhamento(1);
    		// The column widths add up to 772, with the description column taking most of that
    		// space.
    		p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 50, 0);
    		p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 347, 0);
    		p.setHeader(2, getTranslated(EKeyLanguage.SALE_VALUE.getKey()), 75, 2);
    		p.setHeader(3, getTranslated(EKeyLanguage.SOLD_QUANTITY.getKey()), 75, 2);
    		p.setHeader(4, getTranslated(EKeyLanguage.COST_VALUE.getKey()), 75, 2);
    		p.setHeader(5, getTranslated(EKeyLanguage.PROFIT_FORMATED_WITH_CURRENCY.getKey()), 75, 2);
    		p.setHeader(6, getTranslated(EKeyLanguage.MARGIN.getKey())+"(%)", 75, 2);
    		p.printHeader();
			
			// The totals add up the raw doubles from the result set, not the formatted strings, so
			// rounding for display does not build up.
			double totalPrecoVenda = 0;
			double totalCustoVenda = 0;
			double totalLucro = 0;
			
			while(rst.next())
			{
				p.setValor(0, Funcoes.format(rst.getLong("COD_INTERNO"), "000000000"));
				p.setValor(1, rst.getString("DESCRICAO_COMPLETA"));
				p.setValor(2, Funcoes.format(rst.getDouble("PRECOVENDA"),"#####,###,##0.00" ));
				p.setValor(3, Funcoes.format(rst.getDouble("QTVENDA"),"#####,###,##0.000" ));
				p.setValor(4, Funcoes.format(rst.getDouble("CUSTO_VENDA"),"#####,###,##0.00" ));
				p.setValor(5, Funcoes.format(rst.getDouble("LUCRO"),"#####,###,##0.00" ));
				p.setValor(6, Funcoes.format(rst.getDouble("MARGEM"),"###,##0.00" ));
				
				p.printLine();
				
				totalPrecoVenda += rst.getDouble("PRECOVENDA");
				totalCustoVenda += rst.getDouble("CUSTO_VENDA");
				totalLucro += rst.getDouble("LUCRO");
			}
			// A row of spaces is printed to separate the product rows from the total row. The
			// quantity column gets no total.
			p.setValores(" ");
			p.setAlinhamento(1);
			p.printLine();
			p.setValor(1, getTranslated(EKeyLanguage.TOTAL.getKey()));
			p.setValor(2, Funcoes.format(totalPrecoVenda,"#####,###,##0.00" ));
			p.setValor(4, Funcoes.format(totalCustoVenda,"#####,###,##0.00" ));
			p.setValor(5, Funcoes.format(totalLucro,"#####,###,##0.00" ));
			// Recomputes the margin from the sums, in the same way as the SQL: a sale of 150
			// against a cost of 100 gives (150/100-1)*100 = 50. A zero total cost prints 0 instead
			// of dividing by zero.
			p.setValor(6, Funcoes.format(totalCustoVenda != 0 ? ((totalPrecoVenda/totalCustoVenda)-1)*100 : 0,"###,##0.00" ));
			p.setAlinhamento(1);
			p.printLine();
			
			rst.close();
			p.printTable();
			
		}
		catch(Exception e)
		{
			// Any failure becomes a RuntimeException with a fixed message, and the caught
			// exception is not attached to it.
			throw new RuntimeException("Erro ao gerar o relat\u00f3rio.");
		}
    }
	
	// Mantem apenas digitos e virgulas das listas usadas em clausulas "in"
	private static String somenteLista(String valor)
	{
		// For example, "1, 2;3" becomes "1,23", because the space and the semicolon are both
		// removed.
		return valor.replaceAll("[^0-9,]", "");
	}
	
	private IRecordSet getRst()
	{
		// On SQL Server the other database's table needs the dbo schema, which gives
		// vm_databsp.dbo.produtos. Other database types use vm_databsp.produtos.
		String link = ".";
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo())
		{
			link = ".dbo.";
		}
		
		// Each sold item is matched to its coupon by store, date, point of sale and coupon number,
		// and to its product by cod_interno.
		SQLCreator sql = new SQLCreator("total_cupom a inner join item_venda b on a.loja = b.loja and a.data = b.data and a.num_pdv = b.num_pdv and a.num_cupom = b.num_cupom inner join  vm_databsp"+link+"produtos c on b.cod_interno = c.produto_id");
		
		sql.addCampo("b.cod_interno");
		sql.addCampo("c.descricao_completa");
		// The sale value is net of discount and the cost is unit cost times quantity. Profit is
		// their difference, and the margin is sale over cost minus one, times 100, with 0 when the
		// cost is 0.
		sql.addCampo("sum(b.preco_total-b.desconto)","precovenda");
		sql.addCampo("sum(b.quantidade)","qtvenda");
		sql.addCampo("sum(b.preco_custo*b.quantidade)","custo_venda");
		sql.addCampo("sum((b.preco_total-b.desconto)-(b.preco_custo*b.quantidade))","lucro");
		sql.addCampo("(case when sum(b.preco_custo*b.quantidade) <> 0 then (sum(b.preco_total-b.desconto)/sum(b.preco_custo*b.quantidade)-1)*100 else 0 end)","margem");
		
		// Each market level that is not zero adds a condition on the matching product column,
		// while zero leaves that level unfiltered.
		if (getMercadologico1() !=0 ){
			sql.addCampo("c.mercadologico1",getConexao().toString(getMercadologico1()),true);
		}
		if (getMercadologico2() !=0){
			sql.addCampo("c.mercadologico2",getConexao().toString(getMercadologico2()),true);
		}
		if (getMercadologico3() !=0){
			sql.addCampo("c.mercadologico3",getConexao().toString(getMercadologico3()),true);
		}
		if (getMercadologico4() !=0){
			sql.addCampo("c.mercadologico4",getConexao().toString(getMercadologico4()),true);
		}
		if (getMercadologico5() !=0){
			sql.addCampo("c.mercadologico5",getConexao().toString(getMercadologico5()),true);
		}
		// A sale type of -1 stands for all types, so no condition is added.
		if (getTipoVenda() != -1)
			sql.addCampo("a.tipo_venda",getConexao().toString(getTipoVenda()),true);
		
		// "0" stands for all stores. Any other value is reduced to digits and commas and wrapped
		// in parentheses, so "1,3" becomes the list (1,3).
		if (!getLoja().equals("0"))
			sql.addCampo("a.loja","("+somenteLista(getLoja())+")",true," in");
		if (!getProduto().equals("0"))
			sql.addCampo("c.produto_id","("+somenteLista(getProduto())+")",true," in");
		
		if (!getPdv().equals("0")){
			sql.addCampo("a.num_pdv","("+somenteLista(getPdv())+")",true," in");
		}
		
		// Both cancelled coupons and cancelled items are left out.
		sql.addCampo("a.cancelado","0",true);
		sql.addCampo("b.cancelado","0",true);
		
		// Both date bounds are inclusive.
		sql.addCampo("a.data",getConexao().toString(getDataInicial()),true,">=");
		sql.addCampo("a.data",getConexao().toString(getDataFinal()),true,"<=");
		
		// Grouping by product id and description gives one row per product.
		sql.addGroupBy("b.cod_interno,c.descricao_completa");
	
		return getConexao().getRecordSet(sql.getSelect());
	}
	
	/**
	 * Writes the same data as CSV, with the current date and time in the file name. Exceptions are
	 * only printed, so a failure partway can leave a partial file already sent.
	 */
	public void gerarExcel(HttpServletResponse response)
	{
		try{
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelVendasCusto_"+UtilDate.format(UtilDate.now(),"ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(),"HHmmss")+".csv;");
			PrintWriter saida = response.getWriter();
			
			// This local variable hides the field of the same name, so each line here is built
			// from scratch.
			String linha = "";
			
			IRecordSet rst = getRst();
			
			linha = getTranslated(EKeyLanguage.ID.getKey())+";";
			linha += getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";";
			linha += getTranslated(EKeyLanguage.SALE_VALUE.getKey())+";";
			linha += getTranslated(EKeyLanguage.SOLD_QUANTITY.getKey())+";";
			linha += getTranslated(EKeyLanguage.COST_VALUE.getKey())+";";
			linha += getTranslated(EKeyLanguage.PROFIT.getKey())+"(%);";
			linha += getTranslated(EKeyLanguage.MARGIN.getKey())+"(%);";
			linha += "\r\n";
			
			saida.print(linha);
			
			double totalPrecoVenda = 0;
			double totalCustoVenda = 0;
			double totalLucro = 0;
			
			while(rst.next())
			{
				linha  = Funcoes.format(rst.getLong("COD_INTERNO"), "000000000")+";";
				linha += rst.getString("DESCRICAO_COMPLETA")+";";
				linha += Funcoes.format(rst.getDouble("PRECOVENDA"),"#####,###,##0.00" )+";";
				linha += Funcoes.format(rst.getDouble("QTVENDA"),"#####,###,##0.000" )+";";
				linha += Funcoes.format(rst.getDouble("CUSTO_VENDA"),"#####,###,##0.00" )+";";
				linha += Funcoes.format(rst.getDouble("LUCRO"),"#####,###,##0.00" )+";";
				linha += Funcoes.format(rst.getDouble("MARGEM"),"###,##0.00" )+";";
				linha += "\r\n";
				
				saida.print(linha);
				
				totalPrecoVenda += rst.getDouble("PRECOVENDA");
				totalCustoVenda += rst.getDouble("CUSTO_VENDA");
				totalLucro += rst.getDouble("LUCRO");
			}
			
			// The total row begins with an empty id column, and the ";;" leaves the quantity
			// column empty. No line break follows this last row.
			linha  = "; "+getTranslated(EKeyLanguage.TOTAL.getKey())+";";
			linha += Funcoes.format(totalPrecoVenda,"#####,###,##0.00" )+";;";
			linha += Funcoes.format(totalCustoVenda,"#####,###,##0.00" )+";";
			linha += Funcoes.format(totalLucro,"#####,###,##0.00" )+";";
			linha += Funcoes.format(totalCustoVenda != 0 ? ((totalPrecoVenda/totalCustoVenda)-1)*100 : 0,"#####,###,##0.00" );
			
			saida.print(linha);
			rst.close();
			saida.close();
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Clears the earlier filter lines, then adds one line each for sale type, market levels, point
	 * of sale, store, product and dates, and prints them.
	 */
	public void carregarFiltros()
	{
		super.clearFiltros();
		String descMerc = "";
		int nivel = 1;
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
	
		if (getMercadologico1() !=0)
		{
			// The last non-zero level among 2 to 5 wins, even if a level before it is zero. So
			// levels 3,7,0,0,0 give 2, and 3,7,0,5,0 give 4.
			nivel = getMercadologico2() == 0 ? nivel : 2;
			nivel = getMercadologico3() == 0 ? nivel : 3;
			nivel = getMercadologico4() == 0 ? nivel : 4;
			nivel = getMercadologico5() == 0 ? nivel : 5;
			descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey())+": "+aux.getDescMercadoLogicos(nivel, getMercadologico1(), getMercadologico2(), getMercadologico3(), getMercadologico4(), getMercadologico5());	
		}else{
			descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey());
		}
		String descTipoVenda = "";
		
		// A sale type outside -1 to 2 leaves the description empty, and that empty line is still
		// added as a filter.
		switch(getTipoVenda()){
			case -1: descTipoVenda=getTranslated(EKeyLanguage.SALE_TYPE.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()); break;
			case 0:	 descTipoVenda=getTranslated(EKeyLanguage.SALE_TYPE.getKey())+":"+getTranslated(EKeyLanguage.SELF_SERVICE.getKey()); break;
			case 1:	 descTipoVenda=getTranslated(EKeyLanguage.SALE_TYPE.getKey())+":"+getTranslated(EKeyLanguage.DELIVERY.getKey()); break;
			case 2:	 descTipoVenda=getTranslated(EKeyLanguage.SALE_TYPE.getKey())+":"+getTranslated(EKeyLanguage.EVENT.getKey()); break;
		}
		
		this.addFiltro(descTipoVenda);
		this.addFiltro(descMerc);
		if (getPdv().equals("0")){
			addFiltro(getTranslated(EKeyLanguage.POS.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
		}
		else{
			addFiltro(getTranslated(EKeyLanguage.POS.getKey())+": "+getPdv());
		}		 
		
		if (getLoja().equals("0")){
			addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
		}
		else {
			addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+": "+getLoja());
		}
		
		if (getProduto().equals("0")){
			addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey())+"(s):"+getTranslated(EKeyLanguage.ALL.getKey()));
		}
		else {
			addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey())+"(s):"+getProduto());
		}
		
		addFiltro(getTranslated(EKeyLanguage.DATE.getKey())+": "+UtilDate.format(this.getDataInicial(),"dd/MM/yyyy")+" "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+UtilDate.format(this.getDataFinal(),"dd/MM/yyyy"));
		printFiltros();
	}
	
	/**
	 * Loads the application settings, opens the log connection and builds the report with every
	 * filter set to "all". It then writes the PDF to a local file.
	 */
	public static void main(String[] args)
	{
		Application.ArquivoConf = "C:/java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		Conexao con = Application.getInstance().getConexaoLog();
		RelVendasCusto r = new RelVendasCusto(con);
		
		r.setLoja("0");
		r.setPdv("0");
		r.setTipoVenda(-1);
		r.setProduto("0");
		r.setDataInicial(UtilDate.getDateSerial("2001","1","1"));
		r.setDataFinal(UtilDate.getDateSerial("2015","1","1"));
		r.setMercadologico1(0);
		r.setMercadologico2(0);
		r.setMercadologico3(0);
		r.setMercadologico4(0);
		r.setMercadologico5(0);
		
		r.Imprimir("c:/teste.pdf");
		Sistema.log.write("Acabou");
	}
}
