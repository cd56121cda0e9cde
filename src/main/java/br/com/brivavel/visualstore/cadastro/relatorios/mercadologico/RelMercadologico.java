/*
 * Lists products grouped by a five-level hierarchy of MERCADOLOGICO codes, either as a PDF table
 * or as a semicolon-separated CSV written to an HTTP response. The level filters, the grouping
 * depth and the sort choice come from inherited getters (getMercadologico1..5, getNivel, isOrdem),
 * and a level value of -1 means that level is not filtered. getRstMercadologico builds one query
 * over PRODUTOS, embedding the SQL text from getDescMerc1..5 as subqueries that fetch each level's
 * description. loadDocument, gerarExcel and existeDados each run that query afresh and close the
 * record set themselves. loadDocument depends on the query's sort order to print a group heading
 * only when the codes change from one row to the next.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.mercadologico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Report class that holds its own connection wrapper; the filter, level and order values it reads
 * come from RelMercadologicoData.
 */
public class RelMercadologico extends RelMercadologicoData {

	
	/**
	 * Separate Conexao instance that the constructor binds to the caller's connection; every query
	 * and every conversion of filter values to SQL text goes through it.
	 */
	Conexao conDataBsp = new Conexao();
	
	public RelMercadologico(Conexao conDataBsp){
		// Page orientation and title are set on the base report before any document is loaded.
		super.setPageOrientaton(1);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelMercadologico.TITLE_RELATORIO_MERCADOLOGICOS.getKey());
	}
	
	/**
	 * Instance-level buffer for the CSV line being built; only gerarExcel reads or writes it.
	 */
	String linha =  "";
	
	protected void loadDocument(Document document) {
		try {
			String descMerc = "";
			// Codes of the previous row, per level, used to detect group changes. Because they
			// start at 0, a first row whose tracked codes are all 0 prints no heading.
			int merc1 = 0;
			int merc2 = 0;
			int merc3 = 0;
			int merc4 = 0;
			int merc5 = 0;
			
			// Filters are cleared first so that a second load on the same instance does not print
			// the previous run's filter lines again.
			super.clearFiltros();
			
			// The first level shows its code, or "0-" plus the translated word for all when it is
			// -1; later levels are appended only when set. Example: levels 3, -1, 7, -1, -1 give
			// "<label>: 3, 7", while -1, 5, -1, -1, -1 give "<label>: 0-<all>, 5".
			if (getMercadologico1() != -1){ 
				descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey())+": " + getMercadologico1();
			} else { 
				descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey())+": 0-" + getTranslated(EKeyLanguage.ALL.getKey());
			}
			if (getMercadologico2() != -1){ descMerc = descMerc + ", "+ getMercadologico2();}
			if (getMercadologico3() != -1){ descMerc = descMerc + ", "+ getMercadologico3();}
			if (getMercadologico4() != -1){ descMerc = descMerc + ", "+ getMercadologico4();}
			if (getMercadologico5() != -1){ descMerc = descMerc + ", "+ getMercadologico5();}
			
			super.addFiltro(descMerc);
			
			if (isOrdem()){
				super.addFiltro(getTranslated(EKeyLanguage.ORDER_BY.getKey())+": " + getTranslated(EKeyLanguage.PRODUCT_ID.getKey()));
			}else {
				super.addFiltro(getTranslated(EKeyLanguage.ORDER_BY.getKey())+": " + getTranslated(EKeyLanguage.DESCRIPTION.getKey()));
			}
			
			super.printFiltros();
			
			PdfTable p = null;

			// Three columns: code, description, and an empty third column whose header text is
			// blank and whose width argument is 0.
			p = new PdfTable(this, 3);

			p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 100, 0);
			p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION_TYPE.getKey()), 300, 0);
			p.setHeader(2, "", 0, 2);
			p.printHeader();

			p.setAlinhamento(1);
			
			// Rows arrive sorted by the levels up to getNivel, so each group's products are
			// consecutive; the checks below compare each row with the previous one.
			IRecordSet rst = 	getRstMercadologico();
			while (rst.next()) {
				
				// Level 1: a change in the top code prints a blank spacer line and then a "code-"
				// heading with DESC1.
				if (getNivel() == 1){
					if (merc1 != rst.getInt("MERCADOLOGICO1")){
						p.setValor(0, "");p.setValor(1, "");p.setValor(2, "");p.printLine();
						
						p.setValor(0, rst.getInt("MERCADOLOGICO1")+"-");
						p.setValor(1, rst.getString("DESC1"));p.setValor(2, "");p.printLine();
						
						merc1 = rst.getInt("MERCADOLOGICO1");
					}	
				}
				// Level 2: if the pair of codes changed, a spacer is printed; when the top code
				// changed, both the level-1 and level-2 headings follow, otherwise only the
				// level-2 heading. Example: previous (1,2), row (1,3) gives a spacer and "1.3-";
				// row (2,1) then gives a spacer, "2-" and "2.1-".
				if (getNivel() == 2){
					if (!(merc1 == rst.getInt("MERCADOLOGICO1") && merc2 == rst.getInt("MERCADOLOGICO2"))){
						p.setValor(0, "");p.setValor(1, "");p.setValor(2, "");p.printLine();
						
						if (merc1 != rst.getInt("MERCADOLOGICO1")){
							p.setValor(0, rst.getInt("MERCADOLOGICO1") + "-");
							p.setValor(1, rst.getString("DESC1"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+rst.getInt("MERCADOLOGICO2")+"-");
							p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
						}else{
							if (merc2 != rst.getInt("MERCADOLOGICO2")){
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+rst.getInt("MERCADOLOGICO2")+"-");
								p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
							}
						}
						merc1 = rst.getInt("MERCADOLOGICO1");
						merc2 = rst.getInt("MERCADOLOGICO2");
					}	
				}
				// Same pattern for three levels: the first level whose code differs decides where
				// heading output starts, and every heading from there down to level 3 is printed
				// with its dotted code path.
				if (getNivel() == 3){
					if (!(merc1 == rst.getInt("MERCADOLOGICO1") && merc2 == rst.getInt("MERCADOLOGICO2") && merc3 == rst.getInt("MERCADOLOGICO3"))){
						p.setValor(0, "");p.setValor(1, "");p.setValor(2, "");p.printLine();

						if (merc1 != rst.getInt("MERCADOLOGICO1")){
							p.setValor(0, rst.getInt("MERCADOLOGICO1") + "-");
							p.setValor(1, rst.getString("DESC1"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"." + rst.getInt("MERCADOLOGICO2")+"-");
							p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
							p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
						}else{
							if (merc2 != rst.getInt("MERCADOLOGICO2")){
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"-");
								p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
								p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
							}else{
								if (merc3 != rst.getInt("MERCADOLOGICO3")){
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
									p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
								}
							}
						}
						merc1 = rst.getInt("MERCADOLOGICO1");
						merc2 = rst.getInt("MERCADOLOGICO2");
						merc3 = rst.getInt("MERCADOLOGICO3");
					}
				}
				if (getNivel() == 4){
					if (!(merc1 == rst.getInt("MERCADOLOGICO1") && merc2 == rst.getInt("MERCADOLOGICO2") && merc3 == rst.getInt("MERCADOLOGICO3") && merc4 == rst.getInt("MERCADOLOGICO4"))){
						p.setValor(0, "");p.setValor(1, "");p.setValor(2, "");p.printLine();
						
						if (merc1 != rst.getInt("MERCADOLOGICO1")){
							p.setValor(0, rst.getInt("MERCADOLOGICO1") + "-");
							p.setValor(1, rst.getString("DESC1"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"." + rst.getInt("MERCADOLOGICO2")+"-");
							p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
							p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
							p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
						}else{
							if (merc2 != rst.getInt("MERCADOLOGICO2")){
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"-");
								p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
								p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
								p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
							}else{
								if (merc3 != rst.getInt("MERCADOLOGICO3")){
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
									p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
									p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
								}else{
									if (merc4 != rst.getInt("MERCADOLOGICO4")){
										p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
										p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
									}
								}
							}
						}
						merc1 = rst.getInt("MERCADOLOGICO1");
						merc2 = rst.getInt("MERCADOLOGICO2");
						merc3 = rst.getInt("MERCADOLOGICO3");
						merc4 = rst.getInt("MERCADOLOGICO4");
					}	
				}
				if (getNivel() == 5){
					if (!(merc1 == rst.getInt("MERCADOLOGICO1") && merc2 == rst.getInt("MERCADOLOGICO2") && merc3 == rst.getInt("MERCADOLOGICO3") && merc4 == rst.getInt("MERCADOLOGICO4") && merc5 == rst.getInt("MERCADOLOGICO5"))){
						p.setValor(0, "");p.setValor(1, "");p.setValor(2, "");p.printLine();
						
						if (merc1 != rst.getInt("MERCADOLOGICO1")){
							p.setValor(0, rst.getInt("MERCADOLOGICO1") + "-");
							p.setValor(1, rst.getString("DESC1"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"." + rst.getInt("MERCADOLOGICO2")+"-");
							p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
							p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
							p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
							p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"."+ rst.getInt("MERCADOLOGICO5")+"-");
							p.setValor(1, rst.getString("DESC5"));p.setValor(2, "");p.printLine();
						}else{
							if (merc2 != rst.getInt("MERCADOLOGICO2")){
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"-");
								p.setValor(1, rst.getString("DESC2"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
								p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
								p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
								p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"."+ rst.getInt("MERCADOLOGICO5")+"-");
								p.setValor(1, rst.getString("DESC5"));p.setValor(2, "");p.printLine();
							}else{
								if (merc3 != rst.getInt("MERCADOLOGICO3")){
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"-");
									p.setValor(1, rst.getString("DESC3"));p.setValor(2, "");p.printLine();
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
									p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
									p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"."+ rst.getInt("MERCADOLOGICO5")+"-");
									p.setValor(1, rst.getString("DESC5"));p.setValor(2, "");p.printLine();
								}else{
									if (merc4 != rst.getInt("MERCADOLOGICO4")){
										p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"-");
										p.setValor(1, rst.getString("DESC4"));p.setValor(2, "");p.printLine();
										p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"."+ rst.getInt("MERCADOLOGICO5")+"-");
										p.setValor(1, rst.getString("DESC5"));p.setValor(2, "");p.printLine();
									}else{
										if (merc5 != rst.getInt("MERCADOLOGICO5")){
											p.setValor(0, rst.getInt("MERCADOLOGICO1")+"."+ rst.getInt("MERCADOLOGICO2")+"."+ rst.getInt("MERCADOLOGICO3")+"."+ rst.getInt("MERCADOLOGICO4")+"."+ rst.getInt("MERCADOLOGICO5")+"-");
											p.setValor(1, rst.getString("DESC5"));p.setValor(2, "");p.printLine();
										}
									}
								}
							}
						}
						// All tracked codes are refreshed after a group change so that the next
						// row is compared with this group, not with the group before it.
						merc1 = rst.getInt("MERCADOLOGICO1");
						merc2 = rst.getInt("MERCADOLOGICO2");
						merc3 = rst.getInt("MERCADOLOGICO3");
						merc4 = rst.getInt("MERCADOLOGICO4");
						merc5 = rst.getInt("MERCADOLOGICO5");
					}	
				}
				
				//Imprime Linhas de produtos
				p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"),"000000000"));
				p.setValor(1, rst.getString("descricao_completa"));
				p.setValor(2, "");p.printLine();
				
			}	
			// The record set is closed before the table is emitted; on an exception this close is
			// skipped.
			rst.close();
			
			p.printTable();
		} catch (Exception e) {
			// Any failure, including the query, becomes a RuntimeException carrying only the
			// report-error message key; the original exception is not attached.
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}
	
	/**
	 * Writes CSV, not a spreadsheet file, to the response. The response is reset first so earlier
	 * headers or buffered output do not mix with the file, and the file name carries the current
	 * date (ddMMyyyy) and time (HHmmss).
	 */
	public void gerarExcel(HttpServletResponse response){
		
		PrintWriter saida = null;
		
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition","filename=RelMercadologico_"+UtilDate.format(UtilDate.now(),"ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(),"HHmmss")+".csv;");
		
		try {
			// If the writer cannot be obtained, the stack trace is printed and the method returns
			// after only the headers have been set.
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// Header row of two columns, each followed by ";", with CRLF line endings like the data
		// rows.
		linha =  getTranslated(EKeyLanguage.ID.getKey())+";";
		linha = linha + getTranslated(EKeyLanguage.PROD_DESC.getKey())+";";
		
		saida.print(linha + "\r\n");	
					
		// Uses the same filtered and sorted query as the PDF, but writes only id and full
		// description per product; no group heading lines are written.
		IRecordSet rst = getRstMercadologico();
		while (rst.next()){
			linha =  Funcoes.format(rst.getLong("PRODUTO_ID"),"000000000")+";";
			linha = linha + rst.getString("descricao_completa")+";";
			
			saida.print(linha + "\r\n");	
		}
		rst.close();
	}
	
	/**
	 * Returns SQL text, not results, for a subquery giving the level-1 description. In
	 * MERCADOLOGICOS, the row describing a level has zeros in every level below it, so mg is
	 * restricted to rows with levels 2–5 equal to 0. Its code is tied to the outer product alias p
	 * through the three-argument addCampo.
	 */
	public String getDescMerc1(){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS mg inner join MERCADOLOGICOS m on mg.MERCADOLOGICO1 = m.MERCADOLOGICO1 and mg.MERCADOLOGICO2 = 0 and mg.MERCADOLOGICO3 = 0 and mg.MERCADOLOGICO4 = 0 and mg.MERCADOLOGICO5 = 0");
		sql.addCampo("mg.DESCRICAO");
		sql.addCampo("mg.mercadologico1", "p.mercadologico1", true);
		sql.addGroupBy("mg.DESCRICAO");
		return  sql.getSelect();
	}
	
	/**
	 * Level-2 description: matches the first two codes with the outer product and requires levels
	 * 3–5 of mg to be 0.
	 */
	public String getDescMerc2(){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS mg inner join MERCADOLOGICOS m on mg.MERCADOLOGICO1 = m.MERCADOLOGICO1 and mg.MERCADOLOGICO2 = m.MERCADOLOGICO2 and mg.MERCADOLOGICO3 = 0 and mg.MERCADOLOGICO4 = 0 and mg.MERCADOLOGICO5 = 0");
		sql.addCampo("mg.DESCRICAO");
		sql.addCampo("mg.mercadologico1", "p.mercadologico1", true);
		sql.addCampo("mg.mercadologico2", "p.mercadologico2", true);
		sql.addGroupBy("mg.DESCRICAO");
		return  sql.getSelect();
	}
	
	/**
	 * Level-3 description: matches three codes with the outer product and requires levels 4–5 of
	 * mg to be 0.
	 */
	public String getDescMerc3(){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS mg inner join MERCADOLOGICOS m on mg.MERCADOLOGICO1 = m.MERCADOLOGICO1 and mg.MERCADOLOGICO2 = m.MERCADOLOGICO2 and mg.MERCADOLOGICO3 = m.MERCADOLOGICO3 and mg.MERCADOLOGICO4 = 0 and mg.MERCADOLOGICO5 = 0");
		sql.addCampo("mg.DESCRICAO");
		sql.addCampo("mg.mercadologico1", "p.mercadologico1", true);
		sql.addCampo("mg.mercadologico2", "p.mercadologico2", true);
		sql.addCampo("mg.mercadologico3", "p.mercadologico3", true);
		sql.addGroupBy("mg.DESCRICAO");
		return  sql.getSelect();
	}
	
	/**
	 * Level-4 description: matches four codes with the outer product and requires level 5 of mg to
	 * be 0.
	 */
	public String getDescMerc4(){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS mg inner join MERCADOLOGICOS m on mg.MERCADOLOGICO1 = m.MERCADOLOGICO1 and mg.MERCADOLOGICO2 = m.MERCADOLOGICO2 and mg.MERCADOLOGICO3 = m.MERCADOLOGICO3 and mg.MERCADOLOGICO4 = m.MERCADOLOGICO4 and mg.MERCADOLOGICO5 = 0");
		sql.addCampo("mg.DESCRICAO");
		sql.addCampo("mg.mercadologico1", "p.mercadologico1", true);
		sql.addCampo("mg.mercadologico2", "p.mercadologico2", true);
		sql.addCampo("mg.mercadologico3", "p.mercadologico3", true);
		sql.addCampo("mg.mercadologico4", "p.mercadologico4", true);
		sql.addGroupBy("mg.DESCRICAO");
		return  sql.getSelect();
	}
	
	/**
	 * Level-5 description: all five codes are matched, so no zero constraint remains.
	 */
	public String getDescMerc5(){
		SQLCreator sql = new SQLCreator("MERCADOLOGICOS mg inner join MERCADOLOGICOS m on mg.MERCADOLOGICO1 = m.MERCADOLOGICO1 and mg.MERCADOLOGICO2 = m.MERCADOLOGICO2 and mg.MERCADOLOGICO3 = m.MERCADOLOGICO3 and mg.MERCADOLOGICO4 = m.MERCADOLOGICO4 and mg.MERCADOLOGICO5 = m.MERCADOLOGICO5");
		sql.addCampo("mg.DESCRICAO");
		sql.addCampo("mg.mercadologico1", "p.mercadologico1", true);
		sql.addCampo("mg.mercadologico2", "p.mercadologico2", true);
		sql.addCampo("mg.mercadologico3", "p.mercadologico3", true);
		sql.addCampo("mg.mercadologico4", "p.mercadologico4", true);
		sql.addCampo("mg.mercadologico5", "p.mercadologico5", true);
		sql.addGroupBy("mg.DESCRICAO");
		return  sql.getSelect();
	}
	
	/**
	 * Builds and runs the product query shared by the PDF, the CSV and the existence check,
	 * aliasing PRODUTOS as p so the description subqueries can refer to p.mercadologicoN.
	 */
	private IRecordSet getRstMercadologico(){
		SQLCreator sql = new SQLCreator("PRODUTOS p");
		sql.addCampo("PRODUTO_ID");
		sql.addCampo("DESCRICAO_COMPLETA");
		sql.addCampo("MERCADOLOGICO1");
		// Each subquery is wrapped in parentheses and aliased DESC1..DESC5; loadDocument reads
		// these names to print the headings.
		sql.addCampo("("+getDescMerc1()+") as DESC1");
		sql.addCampo("MERCADOLOGICO2");
		sql.addCampo("("+getDescMerc2()+") as DESC2");
		sql.addCampo("MERCADOLOGICO3");
		sql.addCampo("("+getDescMerc3()+") as DESC3");
		sql.addCampo("MERCADOLOGICO4");
		sql.addCampo("("+getDescMerc4()+") as DESC4");
		sql.addCampo("MERCADOLOGICO5");
		sql.addCampo("("+getDescMerc5()+") as DESC5");
		// Only levels not equal to -1 are passed to the query with their value, converted to SQL
		// text by conDataBsp.toString.
		if (getMercadologico1() != -1){ sql.addCampo("MERCADOLOGICO1", conDataBsp.toString(getMercadologico1()), true);}
		if (getMercadologico2() != -1){ sql.addCampo("MERCADOLOGICO2", conDataBsp.toString(getMercadologico2()), true);}
		if (getMercadologico3() != -1){ sql.addCampo("MERCADOLOGICO3", conDataBsp.toString(getMercadologico3()), true);}
		if (getMercadologico4() != -1){ sql.addCampo("MERCADOLOGICO4", conDataBsp.toString(getMercadologico4()), true);}
		if (getMercadologico5() != -1){ sql.addCampo("MERCADOLOGICO5", conDataBsp.toString(getMercadologico5()), true);}
		
		// Sorting by levels 1 through getNivel keeps each group's rows together, which the change
		// detection in loadDocument needs. For any getNivel outside 1–5 no level sort is added,
		// and loadDocument prints no headings either.
		switch (getNivel()) {
			case 1:
				sql.addSort("MERCADOLOGICO1", true);
				break;
			case 2:
				sql.addSort("MERCADOLOGICO1", true);
				sql.addSort("MERCADOLOGICO2", true);
				break;
			case 3:
				sql.addSort("MERCADOLOGICO1", true);
				sql.addSort("MERCADOLOGICO2", true);
				sql.addSort("MERCADOLOGICO3", true);
				break;
			case 4:
				sql.addSort("MERCADOLOGICO1", true);
				sql.addSort("MERCADOLOGICO2", true);
				sql.addSort("MERCADOLOGICO3", true);
				sql.addSort("MERCADOLOGICO4", true);
				break;
			case 5:
				sql.addSort("MERCADOLOGICO1", true);
				sql.addSort("MERCADOLOGICO2", true);
				sql.addSort("MERCADOLOGICO3", true);
				sql.addSort("MERCADOLOGICO4", true);
				sql.addSort("MERCADOLOGICO5", true);
				break;
		}
		
		// Within a group, products are ordered by id when isOrdem is true, otherwise by full
		// description; the same choice drives the order filter line in the PDF.
		if (isOrdem()){
			sql.addSort("PRODUTO_ID", true);
		}else {
			sql.addSort("DESCRICAO_COMPLETA", true);
		}
		// Each call executes a new query, so every caller must close the record set it receives.
		return conDataBsp.getRecordSet(sql.getSelect(),1005,1007);
	}
	
	/**
	 * Runs the full report query just to check whether it returns at least one row, then closes
	 * it.
	 */
	public boolean existeDados(){
		boolean existe = false;
		IRecordSet rst = getRstMercadologico();
		if (rst.next()){
			existe = true;
		}
		rst.close();
		return existe;
	}
}
