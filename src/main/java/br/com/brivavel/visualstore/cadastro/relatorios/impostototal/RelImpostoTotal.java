package br.com.brivavel.visualstore.cadastro.relatorios.impostototal;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

/**
 * Lists products whose tax total is null or not positive, one table row per product with its
 * stores joined by commas.
 */
public class RelImpostoTotal extends RelImpostoTotalData
{
	// ------------------- propriedades -----------------------
	
    Conexao conDataBsp = new Conexao();
    AutomacaoAuxiliar aux;
	
    // -------------------- construtor ------------------------
    
    public RelImpostoTotal(Conexao conDataBsp)
    {
    	// Orientation 0 is set before the title and connection so the base report uses it for
    	// every page.
    	super.setPageOrientaton(0);
    	
    	// recupera parâmetros de conexões
    	this.conDataBsp.setConexao(conDataBsp);
    	
    	// Built on the copied connection, which the header later uses to look up store and product
    	// descriptions.
    	aux = new AutomacaoAuxiliar(this.conDataBsp);
    	
    	// TÍTULO DO RELATORIO
		super.setTitulo(EKeyLanguageRelImpostoTotalIndefinido.TITLE_RELATORIO_IMPOSTO_TOTAL_INDEFINIDO.getKey());
    }
    
    // ------------------------------ métodos ---------------------------------------------------
    
    @Override
    protected void loadDocument(Document document)
    {
        try
        {
        	// declaração de strings de controle
        	String produtoId = "";
        	String automacao = "";
        	String desc = "";
        	String codNcm = "";
        	String lojas = "";
        	
        	// declaração de longs de controle
        	long prd = 0L; 
        	
        	// chama método que irá gerar toda a parte do cabecalho do relatório
            gerarCabecalho();
            
            // declara objeto da classe PdfTable, referente a tabela do relatorio
            PdfTable p = null;
            
            // inicializa classe PdfTable com número de colunas
            p = new PdfTable(this, 5);
            
            // Header widths 50, 100, 250, 50 and 100 add up to 550, and the column order must
            // match the setValor indexes below.
            p.setHeader(0, getTranslated(EKeyLanguage.PRODUCT_ID.getKey()), 50, Element.ALIGN_RIGHT);
	        p.setHeader(1, getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()), 100, Element.ALIGN_RIGHT);
	        p.setHeader(2, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 250, Element.ALIGN_LEFT);
	        p.setHeader(3, getTranslated(EKeyLanguage.NCM_ID.getKey()), 50, Element.ALIGN_RIGHT);
	        p.setHeader(4, getTranslated(EKeyLanguage.STORES.getKey()), 100, Element.ALIGN_CENTER);
            p.printHeader();
            
            // Rows arrive ordered by product and then store, which the grouping loop relies on to
            // merge each product's stores.
            IRecordSet rst = getRst();
            
            while (rst.next())
            {
            	// A product change flushes the previous product; prd is still 0 on the first row,
            	// so nothing is printed before data exists.
            	if (prd != rst.getLong("PRODUTO_ID") && prd > 0)
            	{
            		// adiciona valores na tabela
                    p.setValor(0, produtoId);
                    p.setValor(1, automacao);
                    p.setValor(2, desc);
                    p.setValor(3, codNcm);
                    // Drops the trailing comma, so "1,2," is printed as "1,2"; lojas always ends
                    // with a comma whenever a row has been read.
                    p.setValor(4, Funcoes.left(lojas, lojas.length() - 1));
                    
                    // ajusta dados para a tabela
	                p.setAlinhamento(1);
	                 
	                // insere dados na linha da tabela
	                p.printLine(); 
	                
	                // limpa variável de string com as lojas
	                lojas = "";
            	}
            	
            	// concatena com lojas
            	lojas += rst.getString("loja") + ",";
            	
            	// recupera e formata ID do Produto
            	produtoId = Funcoes.format(rst.getLong("PRODUTO_ID"), "0");
            	
            	// recupera e formata código de automação com o dígito
            	automacao = Funcoes.format(rst.getLong("CODIGO_AUTOMACAO"), "0") +
            					Funcoes.format(rst.getLong("DIGITO_AUTOMACAO"), "0");
            	
            	// recupera e armazena na variável a descrição do produto
            	desc = rst.getString("DESCRICAO_COMPLETA");
            	
            	// recupera e armazena na variável o código NCM
            	codNcm = Funcoes.format(rst.getLong("CODIGONCM"), "0");
            	
            	// armazena produto id na sequecia
            	prd = rst.getLong("PRODUTO_ID");
            }
            
            // fecha rst
            rst.close();
            
            // Prints the last product, which the loop cannot flush; with no rows prd stays 0 and
            // no line is added.
            if (prd > 0)
            {
            	// adiciona valores na tabela
                p.setValor(0, produtoId);
                p.setValor(1, automacao);
                p.setValor(2, desc);
                p.setValor(3, codNcm);
                p.setValor(4, Funcoes.left(lojas, lojas.length() - 1));
                
                // ajusta dados para a tabela
                p.setAlinhamento(1);
                 
                // insere dados na linha da tabela
                p.printLine();
            }
			
            // imprime tabela automaticamente com dados totais ou parciais
            p.printTable();
        }
        catch (Exception e)
        {
            // imprime erro
            e.printStackTrace();
            
            // The stack trace is printed and only the message key goes into the RuntimeException,
            // so the original cause is not attached.
            throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
        }
    }
    
    /**
     * Only tax rows of SEQUENCIA 1 and the automation rows of that package (SEQ_EMBALAGEM 1) are
     * joined, and max() turns each product and store pair into one line.
     */
    private IRecordSet getRst()
    {
    	// obtém conexão
    	Conexao con = conDataBsp.getConexao();
    	
    	// obtém query
    	String sql = "select i.PRODUTO_ID, i.LOJA, max(a.CODIGO_AUTOMACAO) as CODIGO_AUTOMACAO, max(a.DIGITO_AUTOMACAO) as DIGITO_AUTOMACAO, " +
    				" max(p.DESCRICAO_COMPLETA) as DESCRICAO_COMPLETA, max(p.CODIGONCM) as CODIGONCM from imposto_loja i " +
    				" inner join PRODUTOS p on i.PRODUTO_ID = p.PRODUTO_ID" + 
    				" inner join AUTOMACAO a on i.PRODUTO_ID = a.PRODUTO_ID and i.SEQUENCIA = 1 and a.SEQ_EMBALAGEM = 1 " +
    				" where (i.IMPOSTOTOTAL is null or i.IMPOSTOTOTAL <= 0) ";
    	
    	// verifica se filtrou por loja
    	if (getLoja() > 0) sql += " and i.LOJA = " + con.toString(getLoja());
    	
    	// verifica se filtrou por produto
    	if (getProdutoId() > 0) sql += " and i.PRODUTO_ID = " + con.toString(getProdutoId());
    	
    	// agrupa e ordena rst
    	sql += " group by i.produto_id, i.LOJA " +
    				" order by i.produto_id, i.LOJA";
    	
    	// retorna rst com a query da consulta
    	return con.getRecordSet(sql);
    }
    
    /**
     * No parameter check is done, so zero filters are accepted and mean all stores and all
     * products.
     */
    @Override
	public boolean critica()
    {
    	// retorna verdadeiro
		return true;
    }
    
    /**
     * Runs the same query as the report, so the answer matches what loadDocument would print, at
     * the cost of a second query.
     */
    @Override
    public boolean existeDados()
    {
        IRecordSet rst = getRst();
        
        boolean existe = rst.next();
        
        rst.close();
        
        return existe;
    } 
    
    /**
     * Errors here are printed but not rethrown, so the report goes on even if the filter lines
     * fail.
     */
    public void gerarCabecalho()
    {
    	try
    	{
    		// CONTROLE DOS FILTROS: EXIBE OS FILTROS PASSADOS PELO USUARIO
    		
    		// limpa arraylist filtros
    		super.clearFiltros();
    			
    		// Zero or a negative value means no store filter, the same rule getRst applies.
    		if (getLoja() > 0)
    		  super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + aux.getDescLoja(getLoja()));
    		else
    		  super.addFiltro(getTranslated(EKeyLanguage.ALL_STORES.getKey()));
    		
    		// The product filter follows the same rule: zero or less means all products.
    		if (getProdutoId() > 0)
    		  super.addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + getProdutoId() + "-" + aux.getDescProduto(getProdutoId()));
    		else
    		  super.addFiltro(getTranslated(EKeyLanguage.ALL_PRODUCTS.getKey()));
			  
			// filtro de imposto total nulo
			super.addFiltro(getTranslated(EnmMsgSysi18n.TAXES_TOTAL_NULL.getKey()));
			
			// imprime resultado dos filtros
			super.printFiltros();
			
    	}
    	catch(Exception e)
    	{
    		// imprime error
    		e.printStackTrace();
    	}
    }
    
    // ---------------- método main -------------------------
    
    public static void main(String [] args) 
    {
        // seta arquvo de configuração
        Application.ArquivoConf = "c:/WIndows/system32/VM_VisualStore_Adm.conf";
        
        // inicia a aplicação
        Application.initialize();
        
        // parâmetros fixos
        RelImpostoTotal rel = new RelImpostoTotal(Application.getInstance().getConexaoPrincipal());
 
        // Writes the PDF to a fixed path using the connection loaded from the configuration file
        // set above.
        rel.Imprimir("c:/ver.pdf");
    }
}
