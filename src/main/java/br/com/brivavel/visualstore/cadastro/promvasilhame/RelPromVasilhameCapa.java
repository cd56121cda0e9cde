/*
 * Builds a PDF report of one promotion header. gerarCabecalho prints the code, status and dates as
 * filters, then loadDocument prints two tables: the header's stores joined with LOJAS and its
 * products joined with PRODUTOS. The header fields come from the inherited
 * RelPromVasilhameCapaData, and both queries filter K.CODIGO_CAPA by getCodigo(), so the code must
 * be set before printing. imprimir picks the query and row layout by a type flag and closes the
 * record set it opened.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;

import java.sql.ResultSet;

public class RelPromVasilhameCapa extends RelPromVasilhameCapaData 
{		
	Conexao conBsp = new Conexao();
	
	public RelPromVasilhameCapa (Conexao conbsp)
	{
		super.setPageOrientaton(1);
		super.setConexao(conbsp);
		super.setTitulo("Relatório de Promoção de Vasilhame");
	}

	public void loadDocument(Document document) 
	{
		try
		{
			gerarCabecalho();
			
			PdfTable p = null;
			
			// Lojas
			p = new PdfTable(this, 3);
			p.setHeader(0, "Loja", 45, 2);
			p.setHeader(1, "Razão social", 365, 0);
			p.setHeader(2, "Descrição", 365, 0);
			p.printHeader();
			p.setAlinhamento(PdfPCell.ALIGN_CENTER);
			imprimir(p, 0);
			p.printTable();
	
			// Produtos
			p = new PdfTable(this, 3);
			p.setHeader(0, "Produto", 80, 2);
			p.setHeader(1, "Sequência", 120, 1);
			p.setHeader(2, "Descrição", 580, 0);
			p.printHeader();
			p.setAlinhamento(PdfPCell.ALIGN_CENTER);
			imprimir(p, 1);
			p.printTable();
	
		}
		catch (Exception e)
		{
			// Any failure while building either table surfaces as this RuntimeException, without
			// the original exception attached.
			throw new RuntimeException("Erro ao gerar relatório");
		}
		
	}

	public void gerarCabecalho()
	{
		try
		{
			super.clearFiltros();
			// The description follows the formatted code, so code 12 with "teste" prints
			// as "0012 - teste".
			super.addFiltro("Promoção: " + Funcoes.format(getCodigo(),"0000") + " - " + getDescricao());
			super.addFiltro("Status: " + getStatus() + " - " + getDescricaoStatus());
			super.addFiltro("Data Inicial: " + UtilDate.format(getDataInicial(),"dd/MM/yyyy"));	
			super.addFiltro("Data Final: " + UtilDate.format(getDataFinal(),"dd/MM/yyyy"));
			super.printFiltros();
		}
		catch (Exception e)
		{
			// Header failures are only printed, so loadDocument still builds both tables after a
			// failed header.
			e.printStackTrace();
		}
	}
	
	private IRecordSet getRstLojas()
	{		
		// Aliases K and L qualify the columns of the join; the last field limits rows to the
		// current promotion code.
		SQLCreator sql = new SQLCreator("PROMVASILHAME_LOJA K INNER JOIN LOJAS L on K.LOJA = L.CODIGO");		
			sql.addCampo("L.CODIGO");
			sql.addCampo("L.RAZAOSOCIAL");
			sql.addCampo("L.DESCRICAO");		
			sql.addCampo("K.CODIGO_CAPA", getConexao().toString(getCodigo()),true);

		// Opened scroll-sensitive and read-only, although imprimir only reads it forward.
		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	private IRecordSet getRstProdutos()
	{		
		SQLCreator sql = new SQLCreator("PROMVASILHAME_ITENS K INNER JOIN PRODUTOS P on K.PRODUTOID = P.PRODUTO_ID");		
			sql.addCampo("P.PRODUTO_ID");
			sql.addCampo("K.SEQUENCIA");
			sql.addCampo("P.DESCRICAO_COMPLETA");		
			sql.addCampo("K.CODIGO_CAPA", getConexao().toString(getCodigo()),true);

		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	private void imprimir(PdfTable p, int tipo)
	{		
		IRecordSet rst = null;

		// Type 0 prints stores and 1 prints products; any other value prints nothing and leaves
		// rst null, which the close check below handles.
		switch (tipo) 
		{
			case 0:
			
				rst = getRstLojas();
	
				while (rst.next()) 
				{
					// Store codes are zero-padded to six digits and product ids to twelve, so
					// store 7 prints as 000007.
					p.setValor(0, Funcoes.format(rst.getLong("CODIGO"),"000000"));
					p.setValor(1, rst.getString("RAZAOSOCIAL"));
					p.setValor(2, rst.getString("DESCRICAO"));
					p.printLine();
				}
	
				break;
	
			case 1:
				
				rst = getRstProdutos();
	
				while (rst.next()) 
				{
					p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"),"000000000000"));
					// The sequence column shows the text AutomacaoAuxiliar returns for the product
					// id and sequence, not the raw number.
					p.setValor(1, AutomacaoAuxiliar.getInstance().getDescricaoSequencia(rst.getLong("PRODUTO_ID"), rst.getInt("SEQUENCIA")));
					p.setValor(2, rst.getString("DESCRICAO_COMPLETA"));
					p.printLine();
				}
	
				break;
		}
	
		if (rst != null)
			rst.close();
	}

	/**
	 * Returns true for any promotion code, without running a query.
	 */
	public boolean existeDados() {
		return true; 
	}
	
	/**
	 * Manual run: loads the configuration, builds the report on the main connection and prints
	 * promotion 12 to a PDF file.
	 */
	public static void main(String[] args) 
	{
		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();

		RelPromVasilhameCapa relatorio = new RelPromVasilhameCapa(Application.getInstance().getConexaoPrincipal());

		relatorio.setCodigo(12);
		relatorio.setDescricao("teste");
		relatorio.setDataInicial(UtilDate.strToDate("10/05/2011", "dd/MM/yyyy"));
		relatorio.setDataFinal(UtilDate.strToDate("10/05/2015", "dd/MM/yyyy"));
		
		relatorio.Imprimir("c:/teste1.pdf");
	}

}
