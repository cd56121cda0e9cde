/*
 * Builds a report of TOTAL_CUPOM rows whose CANCELADO is not zero, filtered by the date, store and
 * operator ranges held in the superclass. loadDocument writes the rows to a PDF table, and
 * gerarExcel streams them to an HTTP response as semicolon-separated text. Both take rows from
 * getRst, which sorts by store first. Both print a store subtotal each time the store number
 * changes, then one last subtotal and the grand totals. Operator and responsible names come from
 * getUsuario, which uses the second connection held in conDataBsp.
 */
package br.com.brivavel.visualstore.log.relatorio.cupomcancelado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class RelCupomCancelado extends RelCupomCanceladoData {

	/**
	 * Separate connection used only by getUsuario for name lookups; the report query and the
	 * header's store filter run on the superclass connection.
	 */
	Conexao conDataBsp = new Conexao();
	Capa capa = new Capa();
	public Erros erros = new Erros();

	/**
	 * conLog becomes the superclass connection that getRst and gerarCabecalho use; conDataBsp is
	 * handed to this class's own Conexao field.
	 */
	public RelCupomCancelado(Conexao conLog, Conexao conDataBsp) {
		super.setPageOrientaton(1);
				
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		
		super.setTitulo(getTranslated(EKeyLanguageRelCuponsCancelados.TITLE.getKey()));
	}
	
	/**
	 * Keeps per-store totals, reset at each store change, and overall totals that only grow.
	 * Subtotal lines are printed with a bold font and separated by a blank row, and printTable
	 * runs only after every line has been added.
	 */
	@Override
	protected void loadDocument (Document document){
		try{
			int loja = 0;
			int totCupom = 0;
			int totCupomLoja = 0;
			double vendasLojaBruto = 0.0;
			double vendasTotalBruto = 0.0;
			double vendasLojaLiquido = 0.0;
			double vendasTotalLiquido = 0.0;
			
			gerarCabecalho();
			
			PdfTable p = null;
			
			p = new PdfTable(this, 9);
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 45, Element.ALIGN_CENTER);
		    p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 65, Element.ALIGN_LEFT);
		    p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, Element.ALIGN_CENTER);
		    p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, Element.ALIGN_CENTER);
		    p.setHeader(4, getTranslated(EKeyLanguage.HOUR.getKey()), 42, Element.ALIGN_CENTER);
		    p.setHeader(5, getTranslated(EKeyLanguage.OPERATOR.getKey()), 180, Element.ALIGN_LEFT);
		    p.setHeader(6, Funcoes.getSpace(9) + getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 90, Element.ALIGN_RIGHT);
			p.setHeader(7, Funcoes.getSpace(9) + getTranslated(EKeyLanguage.NET_SALE.getKey()), 90, Element.ALIGN_RIGHT);
		    p.setHeader(8, getTranslated(EKeyLanguage.RESPONSIBLE.getKey()), 180, Element.ALIGN_LEFT);
	      	    
		    p.printHeader();
			p.setAlinhamento(Element.ALIGN_CENTER);
			
			
			IRecordSet rst = getRst();
					
			// loja starts at 0, so the first row never triggers a subtotal. For stores 1, 1, 2 the
			// subtotal for store 1 (2 coupons) is printed when the store 2 row arrives, before
			// that row.
			while (rst.next()){
				if (loja != 0 && loja != rst.getInt("LOJA")){
					p.fonte.setStyle(Font.BOLD);
					p.setValores(" ");
					p.setValor(1, getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":");
					p.setValor(6, Funcoes.format(vendasLojaBruto, "###,###,###,##0.00"));
					p.setValor(7, Funcoes.format(vendasLojaLiquido, "###,###,###,##0.00"));
					p.printLine();
					
					p.setValores(" ");
					p.setValor(1, getTranslated(EKeyLanguage.STORE_COUPONS.getKey()) + ":");
					p.setValor(7, Funcoes.format(totCupomLoja, ""));
					p.printLine();
					
					// Restores the normal style so the blank separator and the following detail
					// rows are not bold.
					p.fonte.setStyle(Font.UNDEFINED);
					p.setValores(" ");
					p.printLine();
					
					totCupomLoja = 0;
					vendasLojaLiquido = 0.0;
					vendasLojaBruto = 0.0;
				}
				
				p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
				p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				p.setValor(3, Funcoes.format(rst.getLong("NUM_CUPOM"), "000000"));
				p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
				p.setValor(5, Funcoes.format(rst.getLong("OPERADOR"), "000000") 
					+ " - "	+ getUsuario(rst.getString("OPERADOR"), 25));
				p.setValor(6, Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,###,##0.00"));
				p.setValor(7, Funcoes.format(rst.getDouble("VENDAS"), "###,###,###,##0.00"));
				// A blank or whitespace-only RESPONSAVEL shows the translated empty-responsible
				// text. Otherwise the column shows the six-digit code, a dash and the name.
				if (!rst.getString("RESPONSAVEL").trim().equals("")){
				    p.setValor(8, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") 
						+ " - "	+ getUsuario(rst.getString("RESPONSAVEL"), 25));
				}else{
				    p.setValor(8, getTranslated(EKeyLanguage.EMPTY_RESPONSIBLE.getKey()));
				}
				totCupomLoja++;
				totCupom++;
				// loja is updated only after the store-change check, so the next row is compared
				// with this one.
				loja = rst.getInt("LOJA");
				vendasLojaBruto += rst.getDouble("VENDA_BRUTA");
				vendasTotalBruto += rst.getDouble("VENDA_BRUTA");
				vendasLojaLiquido += rst.getDouble("VENDAS");
				vendasTotalLiquido += rst.getDouble("VENDAS");
				p.printLine();
			}
			
			// The last store's subtotal is printed unconditionally after the loop, so an empty
			// result still yields zero subtotal and total lines.
			p.fonte.setStyle(Font.BOLD);
			p.setValores(" ");
			p.setValor(1, getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":");
			p.setValor(6, Funcoes.format(vendasLojaBruto, "###,###,###,##0.00"));
			p.setValor(7, Funcoes.format(vendasLojaLiquido, "###,###,###,##0.00"));
			p.printLine();
			
			p.setValores(" ");
			p.setValor(1, getTranslated(EKeyLanguage.STORE_COUPONS.getKey()) + ":");
			p.setValor(7, Funcoes.format(totCupomLoja, ""));
			p.printLine();	
			p.setValores(" ");
			p.printLine();
			
			p.setValores(" ");
			p.setValor(1, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
			p.setValor(6, Funcoes.format(vendasTotalBruto, "###,###,###,##0.00"));
			p.setValor(7, Funcoes.format(vendasTotalLiquido, "###,###,###,##0.00"));
			p.printLine();
			
			p.setValores(" ");
			p.setValor(1, getTranslated(EKeyLanguage.COUPON_TOTAL.getKey()) + ":");
			p.setValor(7, Funcoes.format(totCupom, ""));
			p.printLine();	
			
			p.fonte.setStyle(Font.UNDEFINED);
			p.setValores(" ");
			p.printLine();		
			p.printTable();
			rst.close();
		}catch(Exception e){
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	/**
	 * Returns an empty string when the code is not a whole number, and skips the lookup then.
	 * Otherwise it looks the name up through AutomacaoAuxiliar on conDataBsp. It returns the
	 * translated not-registered text when the lookup gives an empty name, else the name cut by
	 * Funcoes.mid from position 0 to mid.
	 */
	private String getUsuario(String usuario, int mid){
		String nome = "";
		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
		if (Funcoes.isLong(usuario)){
			nome = obj.getOperadorNome(Long.valueOf(usuario));
			
			if (nome.equals("")){
				nome = getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
			}else{
				nome = Funcoes.mid(nome, 0, mid);
			}
		}
		return nome;
	}
	
    private IRecordSet getRst() {
    	// The operator range is applied to the expression produced by
    	// AutomacaoAuxiliar.formatarNumero, not to the raw OPERADOR column.
    	String castIntOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");
        
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("DATA");
		sql.addCampo("LOJA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("NUM_CUPOM");
		sql.addCampo("HORA");
		sql.addCampo("OPERADOR");
		sql.addCampo("VENDA_BRUTA");
		// Net value per coupon: gross minus cancellations, discounts and item discounts, so 100 -
		// 10 - 5 - 2 gives 83.
		sql.addCampo("(VENDA_BRUTA-CANCELAMENTOS-DESCONTOS - DESCONTOITEM)", "VENDAS");
		sql.addCampo("RESPONSAVEL");
		
		// Each range is inclusive at both ends, with bounds rendered as literals by the
		// connection's toString.
		sql.addCampo("DATA", getConexao().toString(getPeriodoIni()),
			true, ">=");
		sql.addCampo("DATA", getConexao().toString(getPeriodoFim()),
			true, "<=");
		
		sql.addCampo("LOJA", getConexao().toString(getLojaIni()), 
				true, ">=");
		sql.addCampo("LOJA", getConexao().toString(getLojaFim()), 
				true, "<=");
		
		sql.addCampo(castIntOperador, getConexao().toString(getOperadorIni()),
			true, ">=");
		sql.addCampo(castIntOperador, getConexao().toString(getOperadorFim()),
			true, "<=");
		
		sql.addCampo("CANCELADO",getConexao().toString(0), true, "<>");
		
		// Sorting by LOJA first keeps each store's rows together, which the store-change subtotals
		// in loadDocument and gerarExcel rely on.
		sql.addSort("LOJA", true);
		sql.addSort("DATA", true);
		sql.addSort("NUM_PDV", true);
		sql.addSort("NUM_CUPOM", true);
		sql.addSort("HORA", true);
		
		return getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }
    
	/**
	 * The query runs before the response is reset. The file name is CuponsCanc_ followed by
	 * ddMMyyyy, an underscore and HHmmss. The header has eleven columns and ends with a period and
	 * CRLF. Only net sales are totalled here. An IOException is logged through erros rather than
	 * thrown.
	 */
	public void gerarExcel(HttpServletResponse response){
		IRecordSet rst = getRst();
		try{

			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=" + 
				"CuponsCanc_" + UtilDate.format(UtilDate.now(),"ddMMyyyy") +  "_" + UtilDate.format(UtilDate.now(),"HHmmss") + ".csv;");
			PrintWriter saida = response.getWriter();
		
			String linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.COUPON.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.HOUR.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.OPERATOR_NAME.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.NET_SALE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ".\r\n";
			saida.print(linha);

			int loja = 0;
			double vendasLoja = 0.0;
			double vendasTotal = 0.0;
			int totCupom = 0;
			int totCupomLoja = 0;
			
			while (rst.next()){		

				// In the store-total line the value lands in column index 8, under the net-sale
				// header. In the coupon-count line the count lands in index 7, under the
				// gross-sale header.
				if (loja != 0 && loja != rst.getInt("LOJA")){
					linha = ";";
					linha += getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":;";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					
					linha += ";" + Funcoes.format(vendasLoja, "###,###,###,##0.00");
					
					linha += ";";
					linha += ";";
					linha += "\r\n";
					saida.print(linha);
					
					linha = ";";
					linha += getTranslated(EKeyLanguage.STORE_COUPONS.getKey()) + ":;";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					
					linha += Funcoes.format(totCupomLoja, "") + ";";
					
					linha += ";";
					linha += ";";
					linha += "\r\n";
					saida.print(linha);
					
					linha = ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += "\r\n";
					saida.print(linha);
					
					
					// Each store's count is added to totCupom at the store change, and the last
					// store's count after the loop, so each row is counted once.
					totCupom += totCupomLoja;
					totCupomLoja = 0;
					vendasLoja = 0.0;
				}
				
				linha = Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
				linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
				linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
				linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
				linha += Funcoes.format(rst.getInt("OPERADOR"), "000000") + ";";
				linha += getUsuario(rst.getString("OPERADOR"), 35) + ";";
				// Detail amounts use the ungrouped pattern; subtotal and total lines use the
				// grouped one.
				linha += Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###0.00") + ";";
				linha += Funcoes.format(rst.getDouble("VENDAS"), "###0.00") + ";";
				
				// When RESPONSAVEL is empty, the fixed Portuguese not-registered text is used
				// instead of a translated key.
				if (!rst.getString("RESPONSAVEL").equals("")){
					linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000")
						+ " - " + getUsuario(rst.getString("RESPONSAVEL"), 25)
						+ ";";
				}else{
					linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000")
						+ " - Não Cadastrado"
						+ ";";
				}
				
				totCupomLoja++;
				loja = rst.getInt("LOJA");
				vendasLoja += rst.getDouble("VENDAS");
				vendasTotal += rst.getDouble("VENDAS");
				
				linha += "\r\n";
				saida.print(linha);
				
			}	
			totCupom += totCupomLoja;

			linha = ";";
			linha += getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":;";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			
			linha += ";" + Funcoes.format(vendasLoja, "###,###,###,##0.00");
			
			linha += ";";
			linha += ";";
			linha += "\r\n";
			saida.print(linha);
			
			linha = ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += "\r\n";
			saida.print(linha);		
			
			linha = ";";
			linha += getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":;";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			
			linha += ";" + Funcoes.format(vendasTotal, "###,###,###,##0.00");
			
			linha += ";";
			linha += ";";
			linha += "\r\n";
			saida.print(linha);
			
			linha = ";";
			linha += getTranslated(EKeyLanguage.COUPON_TOTAL.getKey()) + ":;";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			
			linha += Funcoes.format(totCupom, "###,###,###,##0.00") + ";";
			
			linha += ";";
			linha += ";";
			linha += "\r\n";
			saida.print(linha);
						
			saida.close();
			rst.close();
		}catch (IOException e){
			erros.gerarErro(e.getMessage());
			e.printStackTrace();
		}

	}	

	/**
	 * Clears any earlier filters, then records the store, period and operator ranges. It adds the
	 * user-store line only when getFiltroLojasString returns text for the inherited usuario.
	 * Errors are logged, not thrown, so loadDocument goes on to build the table.
	 */
	public void gerarCabecalho() { 
		try{
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
			
			super.clearFiltros();
			
			super.addFiltro(lblLoja +
				Funcoes.format(getLojaIni(),"0000")+
				lblSeparador + 
				Funcoes.format(getLojaFim(),"0000"));
			
			super.addFiltro(lblPeriodo + 
				UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + 
				lblSeparador + 
				UtilDate.format(getPeriodoFim(), "dd/MM/yyyy")); 
			
			super.addFiltro( lblUsuario + 
				Funcoes.format(getOperadorIni(),"000000") +
				lblSeparador + 
				Funcoes.format(getOperadorFim(),"000000"));
			
			String filtro = aux.getFiltroLojasString(usuario);	
			
			if(!filtro.equals("")){
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}
			
			super.printFiltros();
		}catch(Exception e){
			erros.gerarErro(e.getMessage());
			e.printStackTrace();
		}
	}
		

	
	/**
	 * Equal when date, store and POS all match, compared field by field; any other object type is
	 * unequal.
	 */
	private class Capa{
		private Date data = new Date();
		private int loja;
		private int pdv;
		
		public boolean equals(Object objeto){
			if (objeto instanceof Capa){
				Capa obj = (Capa) objeto;
				if (data.equals(obj.data) && loja == obj.loja && pdv == obj.pdv){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}		
	}
	
	/**
	 * Runs the full report query but reads at most one row: true when at least one row matches the
	 * current filters.
	 */
	public boolean existeDados(){
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}
	
	/**
	 * Loads the application settings, builds the report from the log and main connections, and
	 * sets the period start and usuario. It writes the PDF only when existeDados finds rows.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
		Application.initialize();
		
		RelCupomCancelado relatorio = new RelCupomCancelado(Application.getInstance().getConexaoLog(), 
				Application.getInstance().getConexaoPrincipal());
		relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
		relatorio.usuario = 1;
		if (relatorio.existeDados()){
			relatorio.Imprimir("c:/teste.pdf");
		}else{
			Sistema.log.write("Não Possui dados");
		}
		
		
	}
	
	
}
