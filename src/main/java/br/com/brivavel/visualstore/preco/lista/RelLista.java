/*
 * Builds a PDF report for one price list from the code, description, type, status and dates held
 * in the inherited RelListaData fields. gerarCabecalho prints those values as filter lines, then
 * loadDocument prints two tables: the stores of the list from CST_PRECO_IMEDIATO_LOJA and its
 * products with sale price from CST_PRECO_IMEDIATO_ITENS. Both queries are filtered by the list
 * code, so it must be set before printing, as main does.
 */
package br.com.brivavel.visualstore.preco.lista;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

public class RelLista extends RelListaData {
	
	Conexao conBsp = new Conexao();

	public RelLista(Conexao conbsp) {
		super.setPageOrientaton(1);
		super.setConexao(conbsp);
		super.setTitulo("Relatório de Preço Lista");
	}
	
	/**
	 * Any exception while building the tables is replaced by a RuntimeException with a fixed
	 * message, so the caller does not see the original message.
	 */
	public void loadDocument(Document document) {
		try {
			this.gerarCabecalho();
			PdfTable p = null;
			// Both tables add up to the same width, 80+450 and 80+350+100 both giving 530.
			p = new PdfTable(this, 2);
			p.setHeader(0, "Loja", 80, 2);
			p.setHeader(1, "Descrição da Loja", 450, 0);
			p.printHeader();
			p.setAlinhamento(1);
			this.imprimir(p, 0);
			p.printTable();
			p = new PdfTable(this, 3);
			p.setHeader(0, "Produto", 80, 2);
			p.setHeader(1, "Descrição do Produto", 350, 0);
			p.setHeader(2, "Preço Venda", 100, 2);
			p.printHeader();
			p.setAlinhamento(1);
			this.imprimir(p, 1);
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
		sql.addCampo("CODIGO_CAPA", con.toString(this.getCodigoCapa()),true);
		return con.getRecordSet(sql.getSelect(), 1005, 1007);
	}
	
	private IRecordSet getRstProdutos() {
		SQLCreator sql = new SQLCreator();
		Conexao con = super.getConexao();
		sql = new SQLCreator("CST_PRECO_IMEDIATO_ITENS");
		sql.addCampo("PRODUTO_ID");
		sql.addCampo("DESCRICAO_REDUZIDA");
		sql.addCampo("PRECO_VENDA");
		sql.addCampo("PRECO_VENDA_ANTERIOR");
		sql.addCampo("CODIGO_CAPA", con.toString(this.getCodigoCapa()),true,"=");
		return con.getRecordSet(sql.getSelect(), 1005, 1007);
	}

    /**
     * Only the store query is checked, so a list with products but no stores reports no data.
     */
    public boolean existeDados() {
        IRecordSet rst = this.getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }
	
	/**
	 * Type 0 prints stores; any other value opens and closes the store query, then prints the
	 * products instead.
	 */
	private void imprimir(PdfTable p, int tipo) {
		IRecordSet rst = this.getRst();
		if(tipo == 0) {
			while(rst.next()) {
				// The store code is padded to three digits, e.g. 5 prints as 005.
				p.setValor(0, Funcoes.format(rst.getInt("CODIGO_LOJA"), "000"));
				p.setValor(1, rst.getString("RAZAOSOCIAL")); 
				p.printLine();
			}
			rst.close();
		} else {
			rst.close();
			rst = this.getRstProdutos();
			while(rst.next()) {
				p.setValor(0, Funcoes.format(rst.getDouble("PRODUTO_ID"), "##00000"));
				p.setValor(1, rst.getString("DESCRICAO_REDUZIDA")); 
				p.setValor(2, Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,###,##0.00"));
				p.printLine();
			}
			rst.close();
		}
		
	}

	/**
	 * An unknown type prints an empty label, e.g. "Tipo: 7 - ", while an unknown status prints no
	 * status line. Exceptions are printed and swallowed, so the tables still print.
	 */
	public void gerarCabecalho(){
		try{
			String descTipo = "";
			super.clearFiltros();
			// The description follows the formatted code, so code 4 with description X
			// prints as "0004 - X".
			super.addFiltro("Lista: " + Funcoes.format(this.getCodigoCapa(), "0000") + " - " + this.getDescricao());
			if (this.getTipo()== Lista.PRECO_IMEDIATO){
				descTipo = "Imediato";
			}
			if (this.getTipo()== Lista.PRECO_PROMOCAO){
				descTipo = "Promoção";
			}
			if (this.getTipo()== Lista.PRECO_CLUBE){
				descTipo = "Clube";
			}
			super.addFiltro("Tipo: " + this.getTipo() + " - " + descTipo);
			if (this.getStatus() == Lista.STATUS_ABERTO){
				super.addFiltro("Status: " + this.getStatus() + " - Aberto");
			}
			if (this.getStatus() == Lista.STATUS_APLICADO){
				super.addFiltro("Status: " + this.getStatus() + " - Aplicada");
			}
			if (this.getStatus() == Lista.STATUS_DESFEITO){
				super.addFiltro("Status: " + this.getStatus() + " - Desfeita");
			}
			// Only non-immediate lists print a start and end date.
			if (this.getTipo() != Lista.PRECO_IMEDIATO){
				super.addFiltro("Período: " + UtilDate.format(this.getDataInicio(), "dd/MM/yyyy") + " a " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
			}
			super.printFiltros();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Manual run that reads a local configuration, fills a sample promotion list and writes its
	 * report to a file.
	 */
	public static void main(String[] args) {
	  Application.ArquivoConf = "C:\\Java\\Eclipse\\VM_VisualStore_Adm.conf";
	  Application.initialize();  
	  RelLista relatorio = new RelLista(Application.getInstance().getConexaoPrincipal());	   
	  relatorio.setCodigoCapa(4);
	  relatorio.setDescricao("teste");
	  relatorio.setDataInicio(UtilDate.strToDate("10/05/2011", "dd/MM/yyyy"));
	  relatorio.setDataFim(UtilDate.strToDate("10/05/2011", "dd/MM/yyyy"));
	  relatorio.setTipo(Lista.PRECO_PROMOCAO);
	  relatorio.Imprimir("c:\\teste1.pdf");
 	}
}
