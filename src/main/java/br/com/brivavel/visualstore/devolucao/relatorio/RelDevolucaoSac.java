/*
 * Builds the returns report as a PDF table read from the CST_DEVOLUCAO view. Callers set the store
 * range, situation and period through the setters before the base class calls loadDocument.
 * loadDocument checks permission and runs gerarFiltro to query and collect the header filter
 * lines. It then validates with critica, clears the filters and runs gerarFiltro again before
 * printing the filters and the rows of rst. The recordset rst and the error list erros are shared
 * by these steps.
 */
package br.com.brivavel.visualstore.devolucao.relatorio;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.devolucao.cadastro.devolucao.Devolucao;

import com.lowagie.text.Document;

import java.util.Date;

// <p><b>Title:</b> Relatorio de Devoluções Sac</p>
// <p>Description: gerar o relatório de devoluções so Sac</p>
   
@SuppressWarnings("deprecation")
public class RelDevolucaoSac extends BaseRelPdf 
{
  	// propriedades da classe
    private String lblPeriodo = "Período: ";
    private String lblLojas = "Lojas: ";
    private String lblSituacao = "Situação: ";

	private int lojaInicial; 
	private int lojaFinal; 
	/**
	 * A value of -1 means every situation: gerarFiltro then adds no Situacao condition and shows
	 * Todas in the header.
	 */
	private byte situacao; 
  private Date periodoInicial; 
  private Date periodoFinal; 

  
  public int getLojaInicial()
  {
    return lojaInicial;
  }

  public void setLojaInicial(int lojaInicial)
  {
    this.lojaInicial = lojaInicial;
  }

  public int getLojaFinal()
  {
    return lojaFinal;
  }

  public void setLojaFinal(int lojaFinal)
  {
    this.lojaFinal = lojaFinal;
  }

  public byte getSituacao()
  {
    return situacao;
  }

  public void setSituacao(byte situacao)
  {
    this.situacao = situacao;
  }

  public Date getPeriodoInicial()
  {
    return periodoInicial;
  }

  public void setPeriodoInicial(Date periodoInicial)
  {
    this.periodoInicial = periodoInicial;
  }

  public Date getPeriodoFinal()
  {
    return periodoFinal;
  }

  public void setPeriodoFinal(Date periodoFinal)
  {
    this.periodoFinal = periodoFinal;
  }

  /**
   * Filled by critica and by the catch block in loadDocument, and cleared only at the start of
   * critica.
   */
  public Erros erros = new Erros();
	// recordset
	private IRecordSet rst;

	// construtor da classe 
	public RelDevolucaoSac(Conexao banco, int usuario) 
	{
		super.setPageOrientaton( 0 );
		super.setConexao(banco);
    super.getConexao().setUsuario(usuario);
    super.setTitulo("Relatório de Devoluções");
	}

	protected void loadDocument(Document document)
	{ // define o documento que será utilizado
		// 1 - executa a permissao
		//--------------------------------------
		if(!super.getConexao().permissao(Pontos_Senha.RELDEVOLUCAOSAC_PESQUISAR))
		{ // verifica se o usuário tem permissão
			// Without permission the document stays empty and erros records nothing.
			return;
		}		
		gerarFiltro();	// monta o filtro de pesquisa para exibir os dados no relatório

		// critica moves rst forward with next() to test for data, so the query is run again
		// further down before any row is printed.
		critica();
		if(erros.getErro()) return;

		super.clearFiltros();
		// After clearFiltros the filter list is empty; the gerarFiltro call inside the try adds
		// the lines again and reloads rst from its first row.
		try
		{
	    // lista os filtros que serão impressos no cabeçalho
      gerarFiltro();
      super.printFiltros();
			PdfTable p = new PdfTable(this, 7);
      // Seven columns: Código counts the rows, Data Alteração carries the label for the total and
      // Valor is summed, giving the footer line.
      p.setHeader(0, "Código", 50, 1, "Codigo", "000000", (byte) 4, Calculo.count());
      p.setHeader(1, "Cpf/Cnpj", 70, 1, "Cliente_Cpf_Cnpj", "@###.###.###-##", (byte) 4);
      p.setHeader(2, "Nome", 225, 0, "Cliente_Nome", "", (byte) 6);
      p.setHeader(3, "Situacao", 50, 1, "Situacao", "0", (byte) 2);
      p.setHeader(4, "Data Inclusão", 65, 1, "DataInclusao", "dd/MM/yyyy", (byte) 5);
			p.setHeader(5, "Data Alteração", 65, 1, "DataAlteracao", "dd/MM/yyyy", (byte) 5, Calculo.custom("Valor total:"));
			p.setHeader(6, "Valor", 65, 2, "ValorDevolucao", "###,##0.00", (byte) 3, Calculo.sum());
			p.printRecordset(rst);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			erros.gerarErro("Erro ao gerar relatório.");
		}
	}

	
	
	public void gerarFiltro()
	{ 
	  try{
	  // Conexao
		Conexao conexao = super.getConexao();
		SQLCreator objSqlCreator = new SQLCreator("CST_DEVOLUCAO");
				
		// adiciona os filtros que serão apresentados
		super.addFiltro(this.lblPeriodo+UtilDate.format(periodoInicial, "dd/MM/yyyy") + " a " + UtilDate.format(periodoFinal, "dd/MM/yyyy"));
		super.addFiltro(this.lblLojas+Funcoes.format(lojaInicial, "000") + " a " + Funcoes.format(lojaFinal, "000"));
		objSqlCreator.addCampo("*");		
		// Any value other than -1 filters the view, and its label is looked up in
		// Devolucao.getSituacao() by its decimal text.
		if(situacao != -1)
		{
		  objSqlCreator.addCampo("Situacao", conexao.toString(situacao), true);
		  super.addFiltro(lblSituacao + Devolucao.getSituacao().get(String.valueOf(situacao)));
		}
		else 
    {
      super.addFiltro(lblSituacao + "Todas");
		}    
    
    objSqlCreator.addCampo("DataInclusao>",conexao.toString(periodoInicial) , true);
    // The upper bound is the day after periodoFinal, so rows from any hour of the final day still
    // pass: for a final day D the condition is DataInclusao < D + 1.
    objSqlCreator.addCampo("DataInclusao<",conexao.toString(UtilDate.addDiasData(periodoFinal, 1)) , true);
    objSqlCreator.addCampo("LOJAALTERACAO>", conexao.toString(lojaInicial), true);
    objSqlCreator.addCampo("LOJAALTERACAO<", conexao.toString(lojaFinal), true);
    
    rst = conexao.getRecordSet(objSqlCreator.getSelect());		

	  } catch (Exception e) {
      e.printStackTrace();
      // A failed query leaves rst null, which critica reports as no data.
      rst = null;
    }
	}  
  
	public boolean critica()
	{
		erros.inicializar();
		if(this.periodoInicial == null)
		{
			erros.gerarErro("Período inicial inválido.");
		}
		if(this.periodoFinal == null)
		{
			erros.gerarErro("Período final inválido.");
		}
		// When a row exists, this call consumes it.
		if(rst == null || !rst.next())
		{
			erros.gerarErro("Não há dados para a pesquisa.");
		}
		return !erros.getErro();
	}
	
}
