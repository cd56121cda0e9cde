/*
 * Builds the container movement report as a PDF table or as semicolon-separated CSV, with one line
 * per container product holding a signed net total and one quantity column per movement type.
 * gerarPdfTable or imprimeExcel first loads the column map from VASILHAME_MOVTO. The main query
 * then returns rows grouped by product and movement code, ordered so that each product's rows sit
 * together. Both outputs walk those rows with a control break on COD_VASILHAME: totalizaColumn
 * adds each row to its column, and totalizaMovimento closes the product by summing and zeroing
 * every column total, so it must run once per product.
 */
package br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.modelo.RelatorioModeloGenerico;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

public class RelVasilhameMovimento extends RelatorioModeloGenerico {

	public RelVasilhameMovimentoData data = new RelVasilhameMovimentoData();
	 /**
	  * Maps movement code to column and is shared by every method. Insertion order (key 0 first,
	  * then table codes ascending) fixes the order of the headers and the CSV columns.
	  */
	 LinkedHashMap<Byte,ColunaTipoVasilhame> colunasTipoVasilhame = new LinkedHashMap<Byte,ColunaTipoVasilhame>();

	public RelVasilhameMovimento(){
		super(EKeyLanguageRelVasilhameMovimentacao.TITLE.getKey(), ORIENTACAO_RETRATO);
	}




	@Override
	public void gerarCabecalho() {

		clearFiltros();

		// Store codes 9999 and 999999 both mean all stores. The header then lists the stores
		// allowed in range 0 to 9999 instead of the chosen one.
		addFiltro( data.getLoja() != 9999 && data.getLoja() != 999999 ? getTranslated(EKeyLanguage.STORE.getKey()) + ": " +
					AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), data.getLoja(), data.getLoja()) :
					getTranslated(EKeyLanguage.STORES.getKey()) + ": " +
					AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), 0, 9999));
		
		addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + data.getNumPdv() + " "+getTranslated(EKeyLanguage.UNTIL.getKey())+" " + data.getNumPdvFinal());

		addFiltro(getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " "+getTranslated(EKeyLanguage.UNTIL.getKey())+" " +
		UtilDate.format(data.getDataFim(), "dd/MM/yyyy"));
		
		printFiltros();		
	}

	@Override
	public void gerarPdf() {
		long codigoProduto = -1;
		String descProduto = "";

		try {
			IRecordSet rst = this.getRstPrincipal();
			// With no rows, a single no-information message goes in the description column and the
			// table is closed without any product line.
			if (!rst.next()) {
				rst.close();
				p.setValor(1, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()) );
				p.printLine();
				p.printTable();
				return;
			}

			codigoProduto = rst.getLong("COD_VASILHAME");
			descProduto = rst.getString("descricao_completa");			
			// Each product line starts from "000" values; this is repeated after every break
			// below.
			p.setValores("000"); 
			do {
				// The product changed, so the finished line is emitted. Its total cell is the
				// signed sum from totalizaMovimento, which also zeroes the column totals for the
				// next product.
				if (codigoProduto != rst.getLong("COD_VASILHAME")) {
					p.setValor(0, Funcoes.format(codigoProduto, "000000000"));
					p.setValor(1, descProduto );
					p.setValor(2, Funcoes.format(totalizaMovimento(colunasTipoVasilhame), "000"));
					p.printLine();
					codigoProduto = rst.getLong("COD_VASILHAME");
					descProduto = rst.getString("descricao_completa");				
					p.setValores("000");
				}
				try {
					// totalizaColumn both adds the quantity to its column total and returns the
					// cell index. A code with no column yields -1, and any exception while placing
					// the value is ignored so the loop goes on.
					p.setValor(totalizaColumn(rst.getByte("COD_MOVIMENTO"), rst.getInt("QUANTIDADE")),Funcoes.format(rst.getInt("QUANTIDADE"), "000"));
				}
				catch (Exception e) {
					
				}		
			} while (rst.next());
			rst.close();
		
			// The last product has no following row to trigger the break, so its line is emitted
			// here.
			p.setValor(0, Funcoes.format(codigoProduto, "000000000"));
			p.setValor(1, descProduto );
			p.setValor(2, Funcoes.format(totalizaMovimento(colunasTipoVasilhame), "000"));
			p.printLine();
			p.printTable();
			
		} catch (Exception e) {			
			// Any failure, including one from the query, is rethrown as a RuntimeException
			// carrying only the translated report error message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		} 	
	}

	private void populaColunasTipoVasilhame() {
		byte col = 4;
		this.colunasTipoVasilhame.clear();	
		// Code 0 is the fixed entry column at index 3, counted as inflow, after ID, description
		// and total at 0 to 2. The query maps movement code 0 with TIPO 1 to this column.
		colunasTipoVasilhame.put((byte) 0, new ColunaTipoVasilhame((byte) 3, (byte) 0, "Entrada", (byte) 1));
		IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet("SELECT CODIGO, DESCRICAO, TIPO FROM VASILHAME_MOVTO ORDER BY CODIGO asc");
		while (rst.next()) {
			// Each movement type takes the next index from 4 up in code order; for example, codes
			// 1 and 5 become columns 4 and 5.
			colunasTipoVasilhame.put(rst.getByte("CODIGO"), new ColunaTipoVasilhame(col++, rst.getByte("CODIGO"), rst.getString("DESCRICAO"), rst.getByte("TIPO")));
		}
		rst.close();
	}	
	
	@Override
	public void gerarPdfTable() {
		 populaColunasTipoVasilhame();
		// The table has three fixed columns plus one per map entry, which is why the map must be
		// filled before the table is created.
		p = new PdfTable(this, 3 + colunasTipoVasilhame.size());
		p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 60, 2);
		p.setHeader(1,getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 220, 0);
		p.setHeader(2,getTranslated(EKeyLanguage.TOTAL.getKey()), 50, 1);

		for (ColunaTipoVasilhame c : colunasTipoVasilhame.values()) {
			p.setHeader(c.getNumCol(), c.getDescricao(), 65, 1);
		}
		p.setAlinhamento(1);
		p.printHeader();
	}	
	
	private int totalizaColumn(byte codigo, long quantidade) {
		try {
			ColunaTipoVasilhame c = colunasTipoVasilhame.get(codigo);		
			// Kind 1 adds and any other kind subtracts: 5 units on a kind-2 column change its
			// total by -5.
			c.somaTotal(c.getTipoMov() == 1 ? quantidade : quantidade * -1);
			return c.getNumCol();
		}
		catch (Exception e) {
			// Codes without a column, such as the -1 the query can produce, make the lookup return
			// null. The resulting exception ends here and the quantity is not counted.
			return -1;
		}
	}
	
	@Override
	public IRecordSet getRstPrincipal() {
		// Sums QUANTIDADE per product and movement code. Code 0 stays 0 only when TIPO is 1 and
		// becomes -1 otherwise, and a missing product description is replaced by a fixed text.
		// Ordering by product and then code keeps each product's rows together for the control
		// break. Store 9999 or 999999 widens the filter to the stores allowed in 0 to 999999.
		return getConexao().getRecordSet("SELECT V.COD_VASILHAME, " +
										 "CASE WHEN P.DESCRICAO_COMPLETA IS NULL THEN 'PRODUTO NAO ENCONTRADO' ELSE P.DESCRICAO_COMPLETA end as DESCRICAO_COMPLETA , SUM(V.QUANTIDADE) AS QUANTIDADE, V.TIPO, " +
										 "  CASE WHEN V.COD_MOVIMENTO <> 0 THEN V.COD_MOVIMENTO ELSE  CASE WHEN V.TIPO <> 1 THEN -1 ELSE 0 END end as COD_MOVIMENTO " +
										 " FROM  VASILHAME V LEFT JOIN PRODUTOS P ON V.COD_VASILHAME = P.PRODUTO_ID  LEFT JOIN VASILHAME_MOVTO TM ON V.COD_MOVIMENTO = TM.CODIGO " +
										 " WHERE "+  (data.getLoja() != 9999 && data.getLoja() != 999999 
										 					? " v.loja = " + getConexao().toString(data.getLoja())  
										 					: "v.loja in(" + AutomacaoAuxiliar.getLojasPermitidas(getConexaoBSP(), 0, 999999)+")" ) +
										 "  AND v.NUM_PDV >= " + getConexao().toString(data.getNumPdv()) + " and  v.NUM_PDV <= " + getConexao().toString(data.getNumPdvFinal()) + " and  v.data >= " 
										 + getConexao().toString(data.getDataIni()) +
                                         " and v.data <= " + getConexao().toString(data.getDataFim()) +
                                         " GROUP BY V.COD_VASILHAME, P.DESCRICAO_COMPLETA, V.COD_MOVIMENTO,TM.DESCRICAO,V.TIPO " +
                                         "ORDER BY COD_VASILHAME, COD_MOVIMENTO ");
	}
	

	@Override
	public void addHeaderExcel(HttpServletResponse response) {
		// Clears anything already buffered before setting the CSV type. The filename carries the
		// current date and time as ddMMyyyy_HHmmss.
		response.reset();   
		response.setContentType("application/csv"); 
		response.addHeader("Content-Disposition", "filename=RelMovVasilhame_"
					+UtilDate.format(UtilDate.now(), "ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(), "HHmmss")+".csv;");

	}



	@Override
	public void imprimeExcel(HttpServletResponse response) {
		try{
			// If the writer can't be obtained, the stack trace is printed and nothing is written.
			saida = response.getWriter();			
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		String qtdeMov = "";

		populaColunasTipoVasilhame();

		saida.print(getTranslated(EKeyLanguage.ID.getKey()) + ";" + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) 
				+ ";" + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";" );
		// Line template with one "@@codigo@@" placeholder per movement column
		for (ColunaTipoVasilhame c : colunasTipoVasilhame.values()) {
			saida.print(c.getDescricao() + ";");
			// Putting @@ on both sides of each code keeps @@1@@ from matching inside @@11@@.
			qtdeMov += "@@" + c.getCodigo() + "@@;";		
		}
		
		saida.print("\r\n");
		IRecordSet rst = getRstPrincipal();
		String linha = "";
		String descProduto = "";
		long codigoProduto = -1;			
		if(rst.next()) {
			// Rebuilding the map gives every column total a fresh zero before the first product is
			// counted.
			populaColunasTipoVasilhame();
			// A per-product copy of the template, in which each row fills its own code's slot.
			String qtdeMovUnico = qtdeMov;
			
			codigoProduto = rst.getLong("COD_VASILHAME");
			descProduto = rst.getString("descricao_completa");			
	
			do {
				if (codigoProduto != rst.getLong("COD_VASILHAME")) {
					linha += Funcoes.format(codigoProduto, "000000000") + ";";				
					linha += descProduto + ";";
					linha += Funcoes.format(totalizaMovimento(colunasTipoVasilhame), "000") + ";";
					linha += zerarSemUso(qtdeMovUnico);
					saida.println(linha);
					
					qtdeMovUnico = qtdeMov;
													
					codigoProduto = rst.getLong("COD_VASILHAME");
					// Only products after the first have an empty description replaced by the
					// unregistered-product message.
					descProduto = "".equals(rst.getString("descricao_completa")) ? getTranslated(EnmMsgSysi18n.DESCRIPTION_UNREGISTERED_PRODUCT.getKey()) : rst.getString("descricao_completa");					
					linha = "";
					
				
				}
				
				// Example: with keys 0, 1 and 2 the template is @@0@@;@@1@@;@@2@@;, and rows for
				// code 0 quantity 12 and code 2 quantity 3 turn it into 012;@@1@@;003;. A -1 code
				// matches no slot.
				qtdeMovUnico = qtdeMovUnico.replace("@@" + rst.getByte("COD_MOVIMENTO") + "@@", Funcoes.format(rst.getInt("QUANTIDADE"), "000"));						
									 
				// Called only for its effect on the column totals; the returned index is not used
				// here.
				totalizaColumn(rst.getByte("COD_MOVIMENTO"), rst.getInt("QUANTIDADE"));					
			}while (rst.next());

			// Writes the last product, which no later row could trigger.
			linha += Funcoes.format(codigoProduto, "000000000") + ";";
			linha += descProduto + ";";
			linha += Funcoes.format(totalizaMovimento(colunasTipoVasilhame), "000") + ";";
			linha += zerarSemUso(qtdeMovUnico);
			saida.println(linha);
		} else { 
			// With no rows, a line break and the no-information message follow the header.
			linha+= "\r\n" + getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey());	
			saida.print(linha);	
		}		
	rst.close();
		
	}	
	
	private String zerarSemUso(String linha) {
		// Every slot no row filled becomes 000, so 012;@@1@@;003; turns into 012;000;003;.
		for (Byte c : colunasTipoVasilhame.keySet()) { 
			linha = linha.replace("@@" + c + "@@", "000");	
		}
			
		return linha;
		
	}
	
	/**
	 * Returns the net of all column totals and resets each to 0; for example, entry at 10 and a
	 * kind-2 column at -3 give 7. A second call for the same product would return 0.
	 */
	private long totalizaMovimento(HashMap<Byte, ColunaTipoVasilhame> colunas) {
		long total = 0;
		for (ColunaTipoVasilhame c : colunas.values()) {
			total += c.getTotalVasilhame();
			c.setTotal(0);
		}
		return total;
	}
}
