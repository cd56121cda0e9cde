/*
 * Renders the PDF report of an immediate-price list from the code, description, type and dates
 * held in RelListaData. loadDocument prints the filter header, then a two-column table of the
 * list's stores and a three-column table of its products. imprimir fills each table from
 * CST_PRECO_IMEDIATO_LOJA or CST_PRECO_IMEDIATO_ITENS filtered by CODIGO_CAPA. The list fields
 * must be set before printing, as main does.
 */
package br.com.brivavel.visualstore.cadastro.lista.precoimediato;

import java.sql.ResultSet;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.preco.lista.RelListaData;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

public class RelLista extends RelListaData {

	Conexao conBsp = new Conexao();
	
	public RelLista(Conexao conbsp)	{
		super.setPageOrientaton(0);		
		super.setConexao(conbsp);
		super.setTitulo("Relatório de Lista Preço");		
	}

	public void loadDocument(Document document) {
		try {
			gerarCabecalho();
			PdfTable p = null;
			p = new PdfTable(this,2);
			p.setHeader(0, "Lojas", 50, 2);
			p.setHeader(1, "Descrição", 200, 0);
			p.printHeader();
			p.setAlinhamento(1);
			imprimir(p, 0);
			p.printTable();
			p = new PdfTable(this,3);
			p.setHeader(0, "Código ", 50, 2);
			p.setHeader(1, "Descrição Produto", 130, 0);
			p.setHeader(2, "Preço Venda", 70, 2);			
			p.printHeader();
			p.setAlinhamento(1);			
			imprimir(p, 1);
			p.printTable();
		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório");
		}
	}

	private IRecordSet getRst() {
		SQLCreator sql = new SQLCreator();
		Conexao con = super.getConexao();		
		sql = new SQLCreator("CST_PRECO_IMEDIATO_LOJA");
		sql.addCampo("CODIGO_LOJA");
		sql.addCampo("RAZAOSOCIAL");
		sql.addCampo("CODIGO_CAPA", con.toString(getCodigoCapa()), true, "=");
		// The JDBC type and concurrency constants make the cursor scrollable and read-only.
		return con.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	private IRecordSet getRstProdutos() {
		SQLCreator sql = new SQLCreator();
		Conexao con = super.getConexao();		
		sql = new SQLCreator("CST_PRECO_IMEDIATO_ITENS");
		sql.addCampo("PRODUTO_ID");
		sql.addCampo("DESCRICAO_REDUZIDA");		
		sql.addCampo("PRECO_VENDA");	
		sql.addCampo("PRECO_VENDA_ANTERIOR");	
		sql.addCampo("CODIGO_CAPA", con.toString(getCodigoCapa()), true, "=");
		return con.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	private void imprimir(PdfTable p, int tipo) {
		IRecordSet rst = getRst();
		// Type 0 prints store rows followed by a blank row; any other type prints products.
		if (tipo==0){
			while (rst.next()) {
				// Store codes are padded to three digits, so 7 prints as 007.
				p.setValor(0, Funcoes.format(rst.getInt("CODIGO_LOJA"), "000"));
				p.setValor(1, rst.getString("RAZAOSOCIAL"));
				p.printLine();
			}
			p.setValor(0, "");
			p.setValor(1, "");
			p.printLine();
			rst.close();
		} else {
			rst = getRstProdutos();
			while (rst.next()) {
				// Product ids are padded to five digits, so 42 prints as 00042; only the current
				// price is printed.
				p.setValor(0, Funcoes.format(rst.getDouble("PRODUTO_ID"), "00000"));
				p.setValor(1, rst.getString("DESCRICAO_REDUZIDA"));
				p.setValor(2, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
				p.printLine();
			}
			rst.close();
		}
	}

	public boolean existeDados() {
		IRecordSet rst = getRst();
		// Checks stores only, so a list with products but no stores reports false.
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	public void gerarCabecalho(){
		try {
			String descTipo="";
			super.clearFiltros();
			// The description follows the formatted code, for example code 2 gives "0002 -
			// teste".
			super.addFiltro("Lista: " + Funcoes.format(getCodigoCapa(), "0000") + " - " + getDescricao());
			// Types 0 to 2 get a label; any other type prints an empty one, for example "Tipo: 5 -
			// ".
			if (getTipo()==0)
				descTipo="Imediato";
			if (getTipo()==1)
				descTipo="Promoção";
			if (getTipo()==2)
				descTipo="Clube";
			super.addFiltro("Tipo: " + getTipo() + " - " + descTipo);
			// The period line appears only for types other than 0.
			if (getTipo()!=0)
				super.addFiltro("Período: " + UtilDate.format(getDataInicio(),"dd/MM/yyyy") + " a " + UtilDate.format(getDataFim(),"dd/MM/yyyy"));			
			super.printFiltros();
		} catch (Exception e) {
			// The failure is printed and swallowed, so the header may be partial while the report
			// goes on.
			e.printStackTrace();
		}
	}

	/**
	 * Manual run that loads a configuration file and then prints list 2 as type 1, over a single
	 * day, to a PDF file.
	 */
	public static void main(String args[]) {
		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		RelLista relatorio = new RelLista(Application.getInstance().getConexaoPrincipal());
		relatorio.setCodigoCapa(2);
		relatorio.setDescricao("teste");
		relatorio.setDataInicio(UtilDate.strToDate("10/05/2011", "dd/MM/yyyy"));
		relatorio.setDataFim(UtilDate.strToDate("10/05/2011", "dd/MM/yyyy"));
		relatorio.setTipo(1);
		relatorio.Imprimir("c:/teste1.pdf");
	}
}
