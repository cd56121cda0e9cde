/*
 * Builds the casadinha discount report in two outputs: a PDF table set through loadDocument and a
 * semicolon-separated CSV through gerarExcel. Both walk the selected casadinha codes and run one
 * query per code. getRst builds that query on CSTREL_DESCTCASADINHA for the chosen grouping mode
 * and applies the period, store, PDV, type, casadinha and per-user store filters. whereCasadinha
 * is the shared state that carries a code into getRst, and getRst resets it after each query. A
 * code with no rows gets a zeroed row from getRstSemCasadinha, which uses the connection stored by
 * getRst, so it must run after a getRst call.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha.antigo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.relatorio.descontocasadinha.AbstractRelDesconto;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class OldRelDesconto extends AbstractRelDesconto {
	
	/**
	 * Running totals for the CSV Totais line. gerarExcel resets them for each casadinha and
	 * getCamposDefault adds to them; they sit beside qtdePromovido and totalDesconto from the
	 * superclass.
	 */
	protected double qtdeProdutos = 0;
	protected double qtdeAcoes = 0;
	/**
	 * "-1" means no casadinha filter. Any other value is a comma-separated code list placed inside
	 * the IN clause by getRst, which sets it back to "-1" after every query.
	 */
	private String whereCasadinha = "-1";
	/**
	 * Assigned on every getRst call and read by getRstSemCasadinha, so it stays null until getRst
	 * has run once.
	 */
	private Conexao con;
	
	public OldRelDesconto(Conexao conLog, Conexao conDataBsp){
		super(conLog, conDataBsp);
	}

	/**
	 * Prints one table per selected casadinha. The layout of each table depends on the grouping
	 * mode.
	 */
	protected void loadDocument(Document document){
		try{
			gerarCabecalho();
			PdfTable p = null;
			// Each code gets its own query and table, so totals are per casadinha, not for the
			// whole selection.
			for (Integer casadinha : this.data.getListaCasadinha()) {
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
						p = new PdfTable(this,7);
						// The column names given here must match the columns or aliases that
						// getRst selects for the same mode.
						p.setHeader(0,"Casadinha",110,0,"cod_casadinha","0",(byte) 2);
						p.setHeader(1,"Data",50,1,"DATA","dd/MM/yyyy",(byte) 5);
						p.setHeader(2,"Loja",35,1,"LOJA","0000",(byte) 2);
						p.setHeader(3,"Pdv",30,1,"NUM_PDV","000",(byte) 2);
						p.setHeader(4,"Cupom",40,1,"NUM_CUPOM","000000",(byte) 2);
						p.setHeader(5,"Produto",180,0,"COD_INTERNO","@ ",(byte) 4);
						p.setHeader(6,"Valor Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
						p.addCalculo(6,Calculo.count("Total de Registros: "));
					}
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
						p = new PdfTable(this,5);
						// Grouped rows do not carry the casadinha code, so the code and its
						// description are placed in the first column title.
						p.setHeader(0,"Data           Casadinha: "+casadinha+" - "+this.getDescCasadinha(casadinha),50,1,"DATA","dd/MM/yyyy",(byte) 5);
						// "Quantidade" is the alias getRst gives to sum(preco_custo), not to the
						// item quantity; the item quantity is qtdProdutos.
						p.setHeader(1,"Qtde Promovido",70,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(2,"Qtde Produtos",85,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Ações",85,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Total Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
						p = new PdfTable(this,5);
						p.setHeader(0,"Loja           Casadinha: "+casadinha+" - "+this.getDescCasadinha(casadinha),250,0,"LOJA","0000",(byte) 2);
						p.setHeader(1,"Qtde Promovido",70,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(2,"Qtde Produtos",85,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Ações",85,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Total Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
						p = new PdfTable(this,6);
						p.setHeader(0,"Loja           Casadinha: "+casadinha+" - "+this.getDescCasadinha(casadinha),250,0,"LOJA","0000",(byte) 2);
						p.setHeader(1,"Pdv",30,1,"NUM_PDV","000",(byte) 2);
						p.setHeader(2,"Qtde Promovido",70,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Produtos",85,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Qtde Ações",85,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(5,"Total Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO) {
						p = new PdfTable(this,5);
						p.setHeader(0,"Tipo           Casadinha: "+casadinha+" - "+this.getDescCasadinha(casadinha),250,0,"TIPO","0",(byte) 2);
						p.setHeader(1,"Qtde Promovido",70,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(2,"Qtde Produtos",85,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Ações",85,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Total Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO) {
						p = new PdfTable(this,5);
						p.setHeader(0,"Produto           Casadinha: "+casadinha+" - "+this.getDescCasadinha(casadinha),310,0,"cod_interno","0",(byte) 4);
						p.setHeader(1,"Qtde Promovido",70,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(2,"Qtde Produtos",70,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Ações",70,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Total Desconto",70,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_CASADINHA) {
						p = new PdfTable(this,5);
						// In this mode the casadinha code is the row key itself, so the title
						// carries no code.
						p.setHeader(0,"Casadinha",250,0,"cod_casadinha","0",(byte) 2);
						p.setHeader(1,"Qtde Promovido",85,2,"Quantidade","######0",(byte) 3, Calculo.sum());
						p.setHeader(2,"Qtde Produtos",85,2,"qtdProdutos","######0",(byte) 3, Calculo.sum());
						p.setHeader(3,"Qtde Ações",85,2,"qtdAcoes","######0",(byte) 3, Calculo.sum());
						p.setHeader(4,"Total Desconto",85,2,"DESCONTO","###,###,##0.00",(byte) 3, Calculo.sum());
					} 
					p.setAlinhamento(1);
					// Restricts the next getRst to this one code. getRst clears it right after
					// building its query.
					this.whereCasadinha = String.valueOf(casadinha);
					IRecordSet rst = this.getRst();
					// no rows for this casadinha: print a zeroed line instead
					if (!rst.next()) {
						// The zero row also carries the grouped columns, empty or 0, so every layout
						// finds the columns it reads.
						p.printRecordset(getRstSemCasadinha(casadinha));
						rst.close();
					}else{
						// Rewinds to before the first row so printRecordset starts at that row
						// instead of skipping it. This needs a scrollable record set from getRst.
						rst.beforeFirst();
						p.printRecordset(rst);
						rst.close();
					}
					// A one-column spacer table with a blank value, printed twice, separates
					// consecutive casadinha tables.
					p = new PdfTable(this,1);
					p.setHeader(0,"",1,1);
					p.inicializar();
					p.setValor(0, " ");
					p.printLine();
					p.printLine();
					p.printTable();
				
			}
			// When the caller asked for it, the selection is dropped after one run so a later
			// report does not reuse it.
			if(data.getLimpaLista()){
				data.setListaCasadinha(null);
				data.setLimpaLista(false);
			}
		}catch(Exception e){
			// Any exception inside, including a null table when the grouping matches no branch, is
			// rethrown unchecked with a fixed message and no cause.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	/**
	 * Builds a single row of zeros tagged with the casadinha code, so an empty casadinha still
	 * prints a line with zero totals. The date is empty and the other grouped columns are 0.
	 */
	private IRecordSet getRstSemCasadinha(int casadinha){
		SQLCreator sql = new SQLCreator("CONTROLE");
		sql.addCampo(casadinha+" as cod_casadinha");
		sql.addCampo("0 as Quantidade");
		sql.addCampo("0 as qtdProdutos");
		sql.addCampo("0 as qtdAcoes");
		sql.addCampo("0 as desconto");
		sql.addCampo("cast(null as timestamp) as data");
		sql.addCampo("0 as loja");
		sql.addCampo("0 as num_pdv");
		sql.addCampo("0 as num_cupom");
		sql.addCampo("0 as tipo");
		sql.addCampo("0 as cod_interno");
		return this.con.getRecordSet(sql.getSelect()); 
	}
	

	/**
	 * Called for each printed PDF line. It replaces raw codes in the key column with readable
	 * descriptions before the line is written. The casts require the drivers to return Integer for
	 * casadinha, store and type codes and Long for product codes; other types throw
	 * ClassCastException.
	 */
	protected void eventLine(Object e,String className){
		if (e instanceof PdfTable){
			PdfTable p = (PdfTable) e;
			long produto = 0;
			int tipo = 0;
			// Detail layout: column 5 holds the product code and column 0 the casadinha code,
			// matching the header order in loadDocument.
			if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
				produto = (Long) p.getValorLinha(5);
				tipo = (Integer) p.getValorLinha(0);
				// The product description is cut with Funcoes.mid(…, 0, 35) to fit the 180-wide
				// product column.
				p.setValor(5, Funcoes.mid(getProduto(produto),0,35));
				p.setValor(0, getCasadinha(tipo));
			}
			// Both store and PDV layouts keep the store code in column 0. The PDV number in column
			// 1 prints as is.
			if (this.getTipoAgrupamento()==TIPO_AGRUPAMENTO_PDV | this.getTipoAgrupamento()==TIPO_AGRUPAMENTO_LOJA) {
				int loja = (Integer) p.getValorLinha(0);
				p.setValor(0, getLoja(loja));
			}
			if (this.getTipoAgrupamento()==TIPO_AGRUPAMENTO_TIPO) {
				tipo = (Integer) p.getValorLinha(0);
				p.setValor(0, getTipo(tipo));
			}
			if (this.getTipoAgrupamento()==TIPO_AGRUPAMENTO_PRODUTO) {
				produto = (Long) p.getValorLinha(0);
				p.setValor(0, getProduto(produto));
			}
			if (this.getTipoAgrupamento()==TIPO_AGRUPAMENTO_CASADINHA) {
				tipo = (Integer) p.getValorLinha(0);
				p.setValor(0, getCasadinha(tipo));
			} 
		}
	}
	
	/**
	 * Extends whereCasadinha with every selected code. Starting from "-1" with codes 12 and 15, it
	 * gives "-1,12,15", which becomes cod_casadinha in (-1,12,15). Because getRst resets the
	 * field, the list applies only to the next query.
	 */
	protected void setWhereCasadinha(){
		if(this.data.getListaCasadinha() != null){
			for (Integer casadinha : this.data.getListaCasadinha()) {
				this.whereCasadinha = this.whereCasadinha + ",";
				this.whereCasadinha = this.whereCasadinha + String.valueOf(casadinha);
			}
		}
	}
	
	/**
	 * Builds and runs the report query. It also sets cabecalhoCSV to the leading CSV header cells
	 * for the grouping mode and refreshes this.con.
	 */
	protected IRecordSet getRst(){
		cabecalhoCSV = "";
		SQLCreator sql = new SQLCreator("CSTREL_DESCTCASADINHA");
		this.con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
		// Every grouped mode selects the same four measures: Quantidade as sum(preco_custo),
		// qtdProdutos as sum(quantidade), qtdAcoes as count of rows, and desconto as the sum of
		// discounts.
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_CASADINHA) {
			sql.addCampo("cod_casadinha");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("cod_casadinha");
			sql.addSort("cod_casadinha",true);
			cabecalhoCSV = "Casadinha;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PRODUTO) {
			sql.addCampo("cod_casadinha");
			sql.addCampo("cod_interno");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			// Grouping by both keys keeps one row per product per casadinha even when several
			// codes are in the IN list.
			sql.addGroupBy("cod_interno");
			sql.addGroupBy("cod_casadinha");
			sql.addSort("cod_interno",true);
			cabecalhoCSV = "Produto;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
			sql.addCampo("data");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("data");
			sql.addSort("data",true);
			cabecalhoCSV = "Data;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
			sql.addCampo("loja");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("loja");
			sql.addSort("loja",true);
			cabecalhoCSV = "Loja;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
			sql.addCampo("loja");
			sql.addCampo("num_pdv");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("loja");
			sql.addGroupBy("num_pdv");
			sql.addSort("loja",true);
			sql.addSort("num_pdv",true);
			cabecalhoCSV = "Loja; Pdv;";
		}
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_TIPO) {
			sql.addCampo("tipo");
			sql.addCampo("sum(preco_custo) as Quantidade");
			sql.addCampo("sum(quantidade) as qtdProdutos");
			sql.addCampo("count(*) as qtdAcoes");
			sql.addCampo("sum(desconto) as desconto");
			sql.addGroupBy("tipo");
			sql.addSort("tipo",true);
			cabecalhoCSV = "Tipo;";
		}
		// The detail mode returns raw rows with no aggregation, ordered by date, store, PDV and
		// receipt. It adds no leading CSV header cell.
		if (this.getTipoAgrupamento() == TIPO_AGRUPAMENTO_NENHUM) {
			sql.addCampo("*");
			sql.addSort("data",true);
			sql.addSort("loja",true);
			sql.addSort("num_pdv",true);
			sql.addSort("num_cupom",true);
			cabecalhoCSV = "";
		}
		// All range filters are inclusive at both ends. For example, stores 1 to 5 keep stores 1
		// and 5.
		sql.addCampo("data", this.con.toString(this.data.getPeriodoIni()),true,">=");
		sql.addCampo("data", this.con.toString(this.data.getPeriodoFim()),true,"<=");
		sql.addCampo("loja", this.con .toString( this.data.getLojaIni()),true,">=");
		sql.addCampo("loja", this.con .toString( this.data.getLojaFim()),true,"<=");
		sql.addCampo("num_pdv", this.con .toString( this.data.getPdvIni()),true,">=");
		sql.addCampo("num_pdv", this.con.toString( this.data.getPdvFim()),true,"<=");
		// A type of 0 or below means no type filter.
		if (this.data.getTipo() > 0) {
			sql.addCampo("tipo",this.con.toString(this.data.getTipo()), true);
		}
		if (!this.whereCasadinha.equals("-1")) {
			sql.addCampo("cod_casadinha","("+this.whereCasadinha+")",true," in ");
		}
		// Reset after use, so a call that does not set the field again runs over every casadinha.
		this.whereCasadinha = "-1";
		// The per-user store restriction is added as a ready-made condition only when it is not
		// empty.
		String filtro = aux.getFiltroLoja("loja", this.getUsuario());
		if (!filtro.equals("")) {
			sql.addCampo(filtro,"",true,"");
		}
		Sistema.log.write(sql.getSelect());
		// The result must support rewinding, because loadDocument calls beforeFirst after probing
		// with next.
		return this.con.getRecordSet(sql.getSelect(),1005,1007);
	}
	
	/**
	 * Streams the report as CSV straight into the HTTP response. The file name carries the current
	 * date and time. Errors are only printed, so the client may receive a partial file.
	 */
	public void gerarExcel(HttpServletResponse response) { // Gerar Excel
		IRecordSet rst = null;
		try {
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelDescCasadinha_"
					+ UtilDate.format(UtilDate.now(), "ddMMyyyy")
					+ "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			PrintWriter saida = response.getWriter();
			String linha = "";
			linha = "Relatório de Desconto;Casadinha";
			saida.print(linha + "\r\n" + "\n");
			// cabecalhoCSV is read here before this method's first getRst call, so it holds
			// whatever the last getRst set. It matches the current grouping only if getRst already
			// ran in the same mode.
			linha = cabecalhoCSV + "Qtde Promovido;Qtde Produtos;Qtde Ações;Total Desconto";
			saida.print(linha + "\r\n");
			for (Integer casadinha : data.getListaCasadinha()) {
				// The accumulators restart for each casadinha, so each Totais line is the total for
				// that casadinha, as in the PDF.
				this.qtdePromovido = 0;
				this.qtdeProdutos = 0;
				this.qtdeAcoes = 0;
				this.totalDesconto = 0;
				this.whereCasadinha = String.valueOf(casadinha);
				rst = this.getRst();
				// The generators start on the current row. As in the PDF, a casadinha with no rows
				// gets the zeroed line.
				if (!rst.next()) {
					rst.close();
					rst = this.getRstSemCasadinha(casadinha);
					// Advances onto the zero row so the generators find it as the current row,
					// like the probed real result.
					rst.next();
				}
				// The detail mode has no case here, so only the Totais line is written for each
				// casadinha.
				switch (getTipoAgrupamento()) {
				case TIPO_AGRUPAMENTO_LOJA:
					geraCSVLoja(rst, saida);
					break;
				case TIPO_AGRUPAMENTO_DIA:
					geraCSVDia(rst, saida);
					break;
				case TIPO_AGRUPAMENTO_PDV:
					geraCSVPdv(rst, saida);
					break;
				case TIPO_AGRUPAMENTO_TIPO:
					geraCSVTipo(rst, saida);
					break;
				case TIPO_AGRUPAMENTO_PRODUTO:
					geraCSVProduto(rst, saida);
					break;
				case TIPO_AGRUPAMENTO_CASADINHA:
					geraCSVCasadinha(rst, saida);
					break;
				}
				linha = "";
				// The count of leading grouped columns is passed to Funcoes.fill so the totals
				// line up with the measure columns. "Loja; Pdv;".split(";") gives 2 because split
				// drops the trailing empty string, and "" gives 1.
				linha = "Totais"+ Funcoes.fill("", ";", cabecalhoCSV.split(";").length);
				linha += Funcoes.format(this.qtdePromovido, "######0") + ";";
				linha += Funcoes.format(this.qtdeProdutos, "######0") + ";";
				linha += Funcoes.format(this.qtdeAcoes, "######0") + ";";
				linha += Funcoes.format(this.totalDesconto, "###,###,##0.00");
				saida.print(linha + "\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally { 
			try {
				// If the failure happened before any query, rst is still null. The resulting
				// exception is caught and only logged.
				rst.close();
			} catch (Exception e) {
				Sistema.log.write("Erro ao fechar rst.");
			}
		}
	}
		
	/**
	 * Adds the current row's four measures to the running totals and returns them as
	 * semicolon-separated cells. For example, two rows with discounts 10.0 and 5.5 leave
	 * totalDesconto at 15.5 for that casadinha's Totais line.
	 */
	protected String getCamposDefault(IRecordSet rst) {
		this.qtdePromovido += rst.getDouble("QUANTIDADE");
		this.qtdeProdutos += rst.getDouble("QTDPRODUTOS");
		this.qtdeAcoes += rst.getDouble("QTDACOES");
		this.totalDesconto += rst.getDouble("DESCONTO");
		return Funcoes.format(rst.getDouble("QUANTIDADE"), "######0") + ";"
				+ Funcoes.format(rst.getDouble("QTDPRODUTOS"), "######0") + ";"
				+ Funcoes.format(rst.getDouble("QTDACOES"), "######0") + ";"
				+ Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00");
	}


 }
