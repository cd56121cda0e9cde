/*
 * Builds a report of sold items per store, seller and supplier over a date range, in two outputs:
 * a PDF table from loadDocument and a semicolon-separated CSV written to an HTTP response by
 * gerarExcel. Both outputs read the same query from getRst, which is ordered by LOJA, VENDEDOR,
 * FORNECEDOR, and both use the same control break. Whenever that triple changes, they close the
 * previous group with a total line, then print a header with store, CNPJ, supplier and seller
 * contact data, a column-title line, and one line per item. The store, seller and supplier filters
 * come from inherited getters, where 0 means no filter.
 */
package br.com.brivavel.visualstore.log.relatorio.campanha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

public class RelCampanha extends RelCampanhaData{

	/**
	 * Looks up store CNPJ and description, supplier name and operator name, and is built on the
	 * report's connection.
	 */
	AutomacaoAuxiliar aux;

	public RelCampanha(Conexao conLog) {
		super.setPageOrientaton(1);
		// The connection must be set before the AutomacaoAuxiliar below is built, since it is
		// created from getConexao().
		super.setConexao(conLog);
		super.setTitulo(getTranslated(EKeyLanguageRelCampanha.TITLE.getKey()));
		aux= new AutomacaoAuxiliar(getConexao());
	}
	
	public boolean validEmail(String email){
		Sistema.log.write("Metodo de validacao de email");
		
		Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,7}$");
		Matcher m = p.matcher(email);

		if(m.find()){
		Sistema.log.write("O email " +email+ " e valido");
			return true;
		}else{
		Sistema.log.write("O E-mail "+email+" é inválido");
			return false;
		}
	}

	protected void loadDocument(Document document) { 
		try {
			gerarCabecalho();
			
			PdfTable p=null;
			long loja = 0;
			long vendedor = 0;
			long fornecedor = 0;
			double totalValor = 0;
			double totalQtd = 0;
			boolean total = false;
			// Ten columns; setHeader takes the index, the label, the width and a fourth setting,
			// and the widths add up to 770.
			p= new PdfTable(this, 10);			
			p.setHeader(0,getTranslated(EKeyLanguage.STORE.getKey()), 25 ,1);
			p.setHeader(1,getTranslated(EKeyLanguage.CNPJ.getKey()), 75 ,2);
			p.setHeader(2,getTranslated(EKeyLanguage.PROVIDER.getKey()), 120 ,0);
			p.setHeader(3,getTranslated(EKeyLanguage.COUPON.getKey()), 40 ,2);
			p.setHeader(4,getTranslated(EKeyLanguage.DATE.getKey()), 55, 1);
			p.setHeader(5,getTranslated(EKeyLanguage.OFFICE.getKey()), 85, 1);
			p.setHeader(6,getTranslated(EKeyLanguage.PARTICIPANT_ID_CPF.getKey()), 80 ,1);
			p.setHeader(7,getTranslated(EKeyLanguage.PARTICIPANT_NAME.getKey()), 100 ,0);
			p.setHeader(8,getTranslated(EKeyLanguage.EMAIL.getKey()), 120 ,0);
			p.setHeader(9,getTranslated(EKeyLanguage.TELEPHONE.getKey()), 70 ,2);

			p.printHeader();

			p.setAlinhamento(1);
			IRecordSet rst = getRst();
			while(rst.next()) {

				 // Control break on the query's sort keys. The keys start at 0, so the first row
				 // opens a group unless its LOJA, VENDEDOR and FORNECEDOR are all 0.
				 if(loja!=rst.getLong("LOJA") || vendedor!=rst.getLong("VENDEDOR") || fornecedor!=rst.getLong("FORNECEDOR")){
										
					p.fonte.setStyle(1);										
					// total stays false until the first group is opened, which keeps a total line
					// from being printed ahead of the first header.
					if (total){
						
						
						//**** Totaliza o grupo anterior
						p.setValor(0, "");
						p.setValor(1, getTranslated(EKeyLanguage.TOTAL.getKey())+":");
						p.setValor(2, "");
						p.setValor(3, "");
						p.setValor(4, "");
						p.setValor(5, Funcoes.format(totalValor, "###,###,##0.00"));
						p.setValor(6, Funcoes.format(totalQtd, "##,##0.00"));
						p.setValor(7, "");	
						p.setValor(8, "");	
						p.setValor(9, "");
						p.printLine();			
						
						// Sums are cleared only after the previous group's total is printed; the
						// new group's item rows add to them below.
						totalValor = 0 ;
            			totalQtd = 0 ;
						
					}
					//+++ loja +++ Fornecedor ++++ Vendedor		
					p.setValor(0, Funcoes.format(rst.getLong("LOJA"),"0000"));
					p.setValor(1, aux.getCNPJLoja(rst.getLong("LOJA")));
					p.setValor(2, Funcoes.format(rst.getLong("FORNECEDOR"),"0000")+"-"+Funcoes.mid(aux.getFornecedorRse(rst.getLong("FORNECEDOR")),0,15));
					p.setValor(3, "");				
					p.setValor(4, "");
					// The seller cell shows the operator's IDENTIFICACAO padded to six digits, not
					// the VENDEDOR code that drives the grouping.
					p.setValor(5, getTranslated(EKeyLanguage.SALESPERSON.getKey())+"("+Funcoes.format(rst.getLong("IDENTIFICACAO"),"000000")+")");
					p.setValor(6, Funcoes.format(rst.getLong("CPF"),"00000000000"));
					p.setValor(7, Funcoes.mid(rst.getString("NOME"),0,15));
					// An address that fails validEmail is left blank instead of printed.
					if(validEmail(rst.getString("EMAIL").trim())){
						p.setValor(8, rst.getString("EMAIL"));
					}else{
						p.setValor(8, "");
					}
					p.setValor(9, rst.getString("TELEFONE"));				

					p.printLine();
					p.fonte.setStyle(-1);
					p.fonte.setStyle(1);				
					p.setValor(0, "");
					p.setValor(1, getTranslated(EKeyLanguage.PRODUCT.getKey()));
					p.setValor(2, getTranslated(EKeyLanguage.DESCRIPTION.getKey()));
					p.setValor(3, "");
					p.setValor(4, "");
					p.setValor(5, getTranslated(EKeyLanguage.VALUE.getKey()));
					p.setValor(6, getTranslated(EKeyLanguage.QUANTITY.getKey()));
					p.setValor(7, "");
					p.setValor(8, "");
					p.setValor(9, "");
					p.printLine();
					p.fonte.setStyle(-1);
                    
					//	 Variaveis 	
					loja =rst.getLong("LOJA");
					vendedor =rst.getLong("VENDEDOR");
					fornecedor=rst.getLong("FORNECEDOR");
					// The new group's keys are remembered and total is set, so the next key change
					// prints this group's total before its header.
					total=true;

				}

				// Item line: the value goes in column 5 and the quantity in column 6, the same
				// positions the title line labels VALUE and QUANTITY and the total line sums.
				p.setValor(0, "");
				p.setValor(1, Funcoes.format(rst.getLong("COD_INTERNO"),"000000"));
				p.setValor(2, Funcoes.mid(rst.getString("Desc_Prod"),0,20));
				p.setValor(3, Funcoes.format(rst.getInt("EVENTO_CUPOM"),"000000"));
				p.setValor(4, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));
				p.setValor(5, Funcoes.format(rst.getDouble("VALOR"),"###,###,##0.00"));
				p.setValor(6, Funcoes.format(rst.getDouble("QUANTIDADE"),"##0.000"));
				p.setValor(7, "");
				p.setValor(8, "");	
				p.setValor(9, "");
				// The row's VALOR and QUANTIDADE are added after it is printed. Example: items of
				// 10.50 and 4.50 in one group give a total of 15.00.
				p.printLine();

				//incrementa totalizador
				totalValor+=rst.getDouble("VALOR");
				totalQtd+=rst.getDouble("QUANTIDADE");

			}  //fim While Principal

			//***** Imprime o total do último grupo
			p.fonte.setStyle(1);		
			// The last group has no later key change to close it, so its total is printed here;
			// with no rows at all this still prints one line of zero totals.
			p.setValor(0, "");
			p.setValor(1, getTranslated(EKeyLanguage.TOTAL.getKey())+":");
			p.setValor(2, "");
			p.setValor(3, "");
			p.setValor(4, "");
			p.setValor(5, Funcoes.format(totalValor, "###,###,##0.00"));
			p.setValor(6, Funcoes.format(totalQtd, "###,###,##0.00"));
			p.setValor(7, "");
			p.setValor(8, "");
			p.setValor(9, "");
			p.printLine();

			p.fonte.setStyle(-1);
			totalValor=0;
			totalQtd=0;	

			p.printTable();
			rst.close();


		}catch (Exception e) {			
			// Any failure, including one from the lookups, becomes a RuntimeException with a fixed
			// message and without the original exception attached.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	private IRecordSet getRst(){

		// The net value is preco_total minus the item's own desconto and minus the desconto of a
		// matching item_desconto row with transacao 89, or 0 when there is none. u.vendedor = 1
		// keeps only items whose operator row has that flag, which also drops items with no
		// matching operator. Both date bounds are inclusive.
		String sql = "select i.LOJA,i .DATA,i.EVENTO_CUPOM, p.FORNECEDOR, i.VENDEDOR, i.COD_INTERNO, p.DESCRICAO_COMPLETA as Desc_Prod," +
				" i.QUANTIDADE as quantidade,  i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) as Valor," +
				" u.CPF as CPF, u.NOME as Nome, u.EMAIL1 as email, l.TELEFONE as Telefone, u.IDENTIFICACAO " +
				" from item_venda i" +
				" left join item_desconto d on  i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial" +
				" left join acesso_operadores u on i.vendedor = u.codigo" +
				" left join produtos p on i.cod_interno = p.produto_id" +
				" left join LOJAS l on i.loja = l.CODIGO " +
				" where u.vendedor = "+getConexao().toString(1)+
				" and i.data >= "+getConexao().toString(getDataIni())+
				" and i.data <= "+getConexao().toString(getDataFim())+
				" and i.cancelado = 0 ";
		// Each optional filter is added only when its value is above 0, so 0 or less means all.
		if(getLoja()>0)
			sql +=" and i.loja = "+getConexao().toString(getLoja());	
		if(getVendedor()>0)
			sql +=" and i.vendedor = "+getConexao().toString(getVendedor());
		if(getFornecedor()>0)
			sql +=" and p.fornecedor = "+ getConexao().toString(getFornecedor());
		// The control break in both outputs relies on this order; without it one store, seller and
		// supplier would appear as several groups.
		sql+=" order by i.LOJA, i.VENDEDOR, p.FORNECEDOR";

		return  super.getConexao().getRecordSet(sql);

	}

	/*
	 * Metodo que cria um csv com as informacoes do relatorio
	 */
	public void gerarExcel(HttpServletResponse response){

		try{
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition",
					"filename=RelCampanha_"+ UtilDate.format(UtilDate.now(),"ddMMyyyy")
					+"_"+UtilDate.format(UtilDate.now(),"HHmmss")+".csv;");

			PrintWriter saida = response.getWriter();
			String linha = "";
			long loja = 0;
			long vendedor = 0;
			long fornecedor = 0;
			double totalValor = 0;
			double totalQtd = 0;
			boolean total = false;
			IRecordSet rst= getRst();

			// linha collects any pending group total, group header and title line together with
			// the current item line, and is written and emptied once per record.
			while(rst.next()){

				if(loja!=rst.getLong("LOJA") || vendedor!=rst.getLong("VENDEDOR") || fornecedor!=rst.getLong("FORNECEDOR")){
					if (total){
						
						
						//**** Totaliza o grupo anterior
						linha += ";";
						linha = linha+getTranslated(EKeyLanguage.TOTAL.getKey())+":"+";";
						linha = linha+";";
						linha = linha+";";
						linha = linha+";";
						linha = linha+Funcoes.format(totalValor, "###,###,##0.00")+";";
						linha = linha+Funcoes.format(totalQtd, "##,##0.00")+";";
						linha = linha+";";	
						linha = linha+";";	
						linha = linha+";";
						linha = linha+"\r\n";			
						
						totalValor = 0 ;
            			totalQtd = 0 ;
						
					}
					
					
					
					linha = linha+Funcoes.format(rst.getLong("LOJA"),"0000")+";";
					linha = linha+aux.getCNPJLoja(rst.getLong("LOJA"))+";";
					linha = linha+Funcoes.format(rst.getLong("FORNECEDOR"),"0000")+"-"+Funcoes.mid(aux.getFornecedorRse(rst.getLong("FORNECEDOR")),0,15)+";";
					linha = linha+";";				
					linha = linha+";";
					linha = linha+getTranslated(EKeyLanguage.SALESPERSON.getKey())+";";
					linha = linha+Funcoes.format(rst.getLong("CPF"),"00000000000")+";";
					linha = linha+Funcoes.mid(rst.getString("NOME"),0,15)+";";
					if(validEmail(rst.getString("EMAIL").trim())){
						linha = linha+rst.getString("EMAIL")+";";
					}else{
						linha = linha+";";
					}
					// The header line ends with CRLF and is followed by the title line, so one
					// record can emit up to four CSV lines.
					linha = linha+rst.getString("TELEFONE")+";";	
					linha = linha+"\r\n";
					linha = linha+";";
					linha = linha+getTranslated(EKeyLanguage.PRODUCT.getKey())+";";
					linha = linha+getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";";
					linha = linha+";";
					linha = linha+";";
					linha = linha+getTranslated(EKeyLanguage.VALUE.getKey())+";";
					linha = linha+getTranslated(EKeyLanguage.QUANTITY.getKey())+";";
					linha = linha+";";
					linha = linha+";";
					linha = linha+";";
					linha = linha+"\r\n";
                    
					//	 Variaveis 	
					loja =rst.getLong("LOJA");
					vendedor =rst.getLong("VENDEDOR");
					fornecedor=rst.getLong("FORNECEDOR");
					total=true;

				} 
				linha = linha+";";
				linha = linha +Funcoes.format(rst.getLong("COD_INTERNO"),"000000")+";";
				//tratamento para aparecer as descrições com nomes muito grandes em excel.
				linha = linha+Funcoes.mid(rst.getString("Desc_Prod"),0,20)+";";
				linha = linha +Funcoes.format(rst.getInt("EVENTO_CUPOM"),"000000")+";";
				linha = linha +UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")+";";
				linha = linha +Funcoes.format(rst.getDouble("VALOR"),"###,###,##0.00")+";";
				linha = linha +Funcoes.format(rst.getDouble("QUANTIDADE"),"##0.000")+";";
				linha = linha+";";
				linha = linha+";";	
				linha = linha+";";
				linha = linha+"\r\n";

				saida.print(linha);
				linha ="";

				//incrementa totalizador
				totalValor+=rst.getDouble("VALOR");
				totalQtd+=rst.getDouble("QUANTIDADE");

			} 
			// Total for the last group, written even when the query returned no rows.
			linha = linha+";";
			linha = linha+getTranslated(EKeyLanguage.TOTAL.getKey())+":"+";";
			linha = linha+";";
			linha = linha+";";
			linha = linha+";";
			linha = linha+Funcoes.format(totalValor, "###,###,##0.00")+";";
			linha = linha+Funcoes.format(totalQtd, "##,##0.00")+";";
			linha = linha+";";	
			linha = linha+";";	
			linha = linha+";";
			linha = linha+"\r\n";			
			
			totalValor = 0 ;
			totalQtd = 0 ;
			saida.print(linha);
			linha = "";
			rst.close();
			saida.close();		
		}catch (Exception e) {
			// Errors are only printed to the stack trace; whatever was already written to the
			// response stays written.
			e.printStackTrace();
		}
	}

	/**
	 * Runs the full report query and tells whether it returns at least one row, closing the result
	 * right after.
	 */
	public boolean existeDados(){
		IRecordSet rst = getRst();
		boolean existe = rst.next();

		rst.close();
		return existe;
	}

	public void gerarCabecalho(){

		try {
			super.clearFiltros();
			
			// Each filter line shows the chosen code and description, or the ALL label when the
			// value is 0 or less.
			if(getLoja()>0){
				super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+": "+aux.getDescLoja(getLoja()));
			}else{
				super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
			}
			
			if(getVendedor()>0){
				super.addFiltro(getTranslated(EKeyLanguage.SALESPERSON.getKey())+": "+Funcoes.format(getVendedor(),"000000")+"-"+aux.getOperadorNome(getVendedor()));
			}else{
				super.addFiltro(getTranslated(EKeyLanguage.SALESPERSON.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
			}
			
			if(getFornecedor()>0){
				super.addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey())+": "+Funcoes.format(getFornecedor(),"0000")+"-"+aux.getFornecedorRse(getFornecedor()));
			}else{
				super.addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
			}
			super.addFiltro(getTranslated(EKeyLanguage.DATE.getKey())+": "+UtilDate.format(getDataIni(),"dd/MM/yyyy") +"  "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+UtilDate.format(getDataFim(),"dd/MM/yyyy"));
			super.printFiltros();
		} catch (Exception e) {			
			e.printStackTrace();
		}	
	}

	/**
	 * Console entry point: sets store 72, no seller or supplier filter and a date range, then only
	 * runs getRst; nothing is read from the result or printed.
	 */
	public static void main(String[] args) {
		Conexao con = ConexaoConsole.getConexao();

		RelCampanha obj= new RelCampanha(con);
		obj.setLoja(72);
		obj.setVendedor(0);
		obj.setFornecedor(0);
		obj.setDataIni(UtilDate.strToDate("01/04/2014","dd/MM/yyyy"));
		obj.setDataFim(UtilDate.strToDate("01/05/2014","dd/MM/yyyy"));
		obj.getRst();
	}
}
