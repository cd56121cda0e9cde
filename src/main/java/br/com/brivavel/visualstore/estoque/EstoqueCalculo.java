package br.com.brivavel.visualstore.estoque;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.estoque.Estoque;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.cadastro.produto.indicetecnico.ProdutoIndTec;
import br.com.brivavel.visualstore.cadastro.produto.indicetecnico.ProdutoIndTecData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe para realização do Calculo, itens em estoque.
 * @see EstoqueAtualizacao
 */
public class EstoqueCalculo 
{
	
	/**Conexão JDBC direta com o banco de dados*/
	public Conexao con = new Conexao();
	/**Conexão utilizadas as classe do VisualStore Core*/
	public Conexao conBsp = new Conexao();
	
	/**
	 * When false, getProdutos only reads the stored balance and skips sales, invoices and
	 * production.
	 */
	private boolean atualizaEstoque = true;	
	/**
	 * When false, movements are not applied to products whose signature check failed.
	 */
	private boolean atualizaRegistroInvalido = true;
	
	/**
	 * Data limite onde serão calculados o estoque.
	 */
	private Date dataCorte;

	/**
	 * @param con - Conexão JDBC com o banco de dados.
	 * @param conBsp - Conexão utilizadas as classe do VisualStore Core.
	 */
	public EstoqueCalculo(Conexao con, Conexao conBsp)
	{
		this.con.setConexao(con);
		this.conBsp.setConexao(conBsp);
	}
	
	/**
	 * @return - Conexão JDBC direta com o banco de dados
	 */
	public Conexao getCon()
	{
		return con;
	}
	/**
	 * @return - Conexão utilizadas as classe do VisualStore Core
	 */
	public Conexao getConBsp()
	{
		return conBsp;
	}

	/**
	 * Estrutura que descreve os Dados de um determinvo do produto para uma loja específica.
	 */
	public class ProdutoEstoque implements Comparable<ProdutoEstoque>
	{
		/**código do produto*/
		public Integer codigo = 0;
		/**Ean do produto*/
		public String ean = "";
		/**Descrição do produto*/
		public String desc = "";
		/**Descrição da unidade de medida do produto*/
		public String unidade_medida = "";
		/**Estoque atual do produto*/
		public double estoque = 0;
		/**Data que o produto foi alterado ou calculado o estoque*/
		public Date data;
		/**Indica se o produto foi fabricado pela empresa ou não.*/
		public boolean producao_propria;
		/**Indica se o estoque é ou não valido*/
		public boolean validaAssinatura;
		/**
		 * True only for products that have a row in ESTOQUE for the store.
		 */
		public boolean existeEstoque;
		
		public String toString()
		{
			return "Produto: " + this.codigo;
		}
		@Override
		public int compareTo(ProdutoEstoque o) 
		{
			// Orders by product code only; other fields are ignored.
			return codigo.compareTo(o.codigo); 
		}
	}
	
	/**
	 * Busca os produtos e seus estoques de acordo com a loja especificida e a data final solicitada.
	 * @param loja	Loja do sistema que será realizado o calculo.
	 * @param dataCorte	Data final do calculo do estoque.
	 * @return Produtos do estoque calculado.
	 */
	public Collection<ProdutoEstoque> getProdutos(int loja, Date dataCorte)
	{	
		// Stored truncated to midnight and later read by EstoqueAtualizacao as the date written to
		// every row.
		this.dataCorte = getDate(dataCorte);
		Map<Integer, ProdutoEstoque> produtos = new HashMap<Integer, ProdutoEstoque>();  //definição da coleção de produtos
		SQLCreator sql = new SQLCreator("PRODUTOS PP LEFT JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID LEFT JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID");
		sql.addCampo("AT.CODIGO_AUTOMACAO");
		sql.addCampo("AT.DIGITO_AUTOMACAO");
		sql.addCampo("PP.FABRICACAO_PROPRIA");
		sql.addCampo("PP.PRODUTO_ID");
		sql.addCampo("PP.DESCRICAO_COMPLETA");
		sql.addCampo("E.DESCRICAO");
		sql.addCampo("PP.ASSINA");
		sql.addCampo("PP.DESCRICAO_REDUZIDA");
		sql.addCampo("P.LOJA", conBsp.toString(loja), true);
		sql.addSort("PP.PRODUTO_ID", true);
		IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
		while (rst.next()) // for each produto da tabela Produtos
		{ 
			ProdutoEstoque prod = new ProdutoEstoque();
			prod.codigo = rst.getInt("PRODUTO_ID");
			// The automation code is padded to 13 digits and then followed by the check digit, so
			// 789 and "1" give "00000000007891".
			prod.ean = Funcoes.format(rst.getLong("CODIGO_AUTOMACAO"), "0000000000000") + rst.getString("DIGITO_AUTOMACAO");
			prod.desc = rst.getString("DESCRICAO_COMPLETA");
			prod.unidade_medida = rst.getString("DESCRICAO"); 
			prod.producao_propria = rst.getBoolean("FABRICACAO_PROPRIA");
			prod.data = new Date();
			// The product starts valid or invalid according to its own signature. The stock
			// signature below can only lower this result, never raise it.
			boolean retAssinaProd = Produto.validSignature(rst.getString("ASSINA"),
			   rst.getString("DESCRICAO_COMPLETA"),rst.getString("DESCRICAO_REDUZIDA"), rst.getInt("PRODUTO_ID"));
			prod.validaAssinatura = retAssinaProd;
			// Keyed by product id, so a later row for the same product replaces the earlier one.
			produtos.put(rst.getInt("PRODUTO_ID"), prod);
		}
		rst.close();
		
		//Consulta os produtos que existem no estoque
		
		
		sql = new SQLCreator("ESTOQUE");
		sql.addCampo("PRODUTO");
		sql.addCampo("ESTOQUE");
		sql.addCampo("DATA");
		sql.addCampo("ASSINA");
		sql.addCampo("LOJA", conBsp.toString(loja), true);
		rst = conBsp.getRecordSet(sql.getSelect());
		// Para a consolidação até a data valida 
		Date dataEstoque = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
		// Each ESTOQUE row sets the stored balance and date as the starting point for its product.
		while (rst.next()) //para cada registro de estoque
		{ 
			ProdutoEstoque prod = produtos.get(rst.getInt("PRODUTO"));
			if (prod == null) 			
			{
				// Stock for a product missing from the first query is still kept. Its EAN is the
				// product code padded to 14 digits, so 42 gives "00000000000042", and it is marked
				// invalid.
				prod = new ProdutoEstoque();
				prod.codigo = rst.getInt("PRODUTO");
				prod.ean = Funcoes.format(rst.getInt("PRODUTO"), "00000000000000");
				prod.desc = "";
				prod.validaAssinatura = false;
				produtos.put(rst.getInt("PRODUTO"), prod);
			}
			 //  Verifica se existe estoque para o produto		
			prod.existeEstoque = true;
			//Seta a data caso não venha nenhum movimento de nota ou venda para produto
			prod.data = rst.getDate("DATA");
			//Seta o saldo do produto 
			prod.estoque = rst.getFloat("ESTOQUE");
			//Seta a data do estoque a partir da qual serão realizados os calculos dos produtos sem estoque
			
			
			dataEstoque = rst.getDate("DATA");
			boolean retAssinaEstoque  =Estoque.validSignature(rst.getString("ASSINA"), rst.getDate("DATA"),
					rst.getFloat("ESTOQUE"), rst.getInt("PRODUTO"));
			//Quando for ativada a opção de não atualização do estoque 
			//gerar uma assinatura equivalente aos valores de abertura do estoque
			//caso a mesma não esteja de acordo com os padrões do estoque
			if (( rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")  ) && !atualizaEstoque)
			{
				// This exception only applies when movements are not being applied.
				retAssinaEstoque = true;
			}
			
			
			// Se a assinatura do produto for valida, passa a valer também a verificação da assinatura do estoque.
			if (prod.validaAssinatura)
			{
				prod.validaAssinatura = retAssinaEstoque;
			}
		}
		rst.close();
		if (atualizaEstoque)
		{
			// Order: sales of bought products, then invoices, then sales of produced items through
			// their components. All cover the interval from each product's own stock date (from
			// dataEstoque for a product with no stock row) up to, but not including, dataCorte, both
			// taken at midnight; products sharing a stock date are computed together.
			Map<Date, Map<Integer, ProdutoEstoque>> porData = new HashMap<Date, Map<Integer, ProdutoEstoque>>();
			for (ProdutoEstoque prod : produtos.values())
			{
				Date inicio = getDate(prod.existeEstoque ? prod.data : dataEstoque);
				if (!porData.containsKey(inicio)) porData.put(inicio, new HashMap<Integer, ProdutoEstoque>());
				porData.get(inicio).put(prod.codigo, prod);
			}
			for (Map.Entry<Date, Map<Integer, ProdutoEstoque>> grupo : porData.entrySet())
			{
				atualizaProd(grupo.getValue(), loja, grupo.getKey(), dataCorte);
				atualizaNotaManual(grupo.getValue(), loja, grupo.getKey(), dataCorte);
				atualizaProdIndiceTecnico(grupo.getValue(), loja, grupo.getKey(), dataCorte);
			}
		}
		return produtos.values();
	}

	
	/** 
	 * Atualiza estoque a partir das vendas a partir de determinada data.
	 * @param produtos	Lista de produtos contendo o estoque anterior.
	 * @param loja	Loja que deve ser atualizadas as vendas.
	 * @param dataEstoque	Data inicial para o calculo (data do estoque).
	 * @param dataCorte	Data final para o calculo (data do estoque).
	 */
	protected void atualizaProd(Map<Integer, ProdutoEstoque> produtos, int loja, Date dataEstoque, Date dataCorte)
	{ 
		SQLCreator sql;
		sql = new SQLCreator("ITEM_VENDA I " +
				"LEFT JOIN PRODUTOS P ON I.COD_INTERNO = P.PRODUTO_ID " +
				"LEFT JOIN EMBALAGEM E ON I.COD_INTERNO = E.PRODUTO_ID AND I.SEQUENCIAL = E.SEQUENCIA");
			sql.addCampo("I.LOJA", conBsp.toString(loja), true);
			sql.addCampo("I.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
			sql.addCampo("I.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
			sql.addCampo("I.CANCELADO", conBsp.toString(0), true);
 			// Only products not made in-house are handled here; produced ones are handled in
 			// atualizaProdIndiceTecnico.
 			sql.addCampo("P.FABRICACAO_PROPRIA",  conBsp.toString(0), true);
			sql.addCampo("I.COD_INTERNO");
			sql.addCampo("sum(I.QUANTIDADE * I.QTD_EMBALAGEM) as QTD");
			sql.addCampo("max(I.DATA) as DATA");
			sql.addGroupBy("COD_INTERNO");
			IRecordSet rst = con.getRecordSet(sql.getSelect());
			while (rst.next())
			{
				ProdutoEstoque prod = produtos.get(rst.getInt("COD_INTERNO"));
				// Sales of products not loaded for this store are ignored.
				if (prod == null) continue;
				//realiza o acumulador do estoque do produto
				//Valida se o produto possui o estoque valido
				if (  !atualizaRegistroInvalido )
				{
					if (!prod.validaAssinatura) continue;
				}
				prod.data = rst.getDate("DATA");
				// Sold quantity is units times pack size, so 3 packs of 12 subtract 36.
				prod.estoque -= rst.getFloat("QTD");
			}
			rst.close();
	} 

	
	/**
	 * Atualiza estoque dos módulos através de notas fiscais (ENTRADA, DEVOLUÇÃO, SAIDA) a partir de determinada data.
	 * @param produtos	Lista de produtos contendo o estoque anterior.
	 * @param loja	Loja que deve ser atualizadas as vendas.
	 * @param dataEstoque	Data inicial para o calculo (data do estoque).
	 * @param dataCorte	Data final para o calculo (data do estoque).
	 */
	protected void atualizaNotaManual(Map<Integer, ProdutoEstoque> produtos, int loja, Date dataEstoque, Date dataCorte)
	{ 
		SQLCreator sql;
		sql = new SQLCreator("NOTA_MANUAL_PROD NP " +
			"INNER JOIN NOTA_MANUAL N ON NP.CODIGO = N.CODIGO " +
			"LEFT JOIN PRODUTOS P ON NP.CODIGOPRODUTO = P.PRODUTO_ID");
			sql.addCampo("N.LOJA", conBsp.toString(loja), true);
			sql.addCampo("N.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
			sql.addCampo("N.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
			// Only invoices with SITUACAO 1 are counted.
			sql.addCampo("N.SITUACAO", conBsp.toString(1), true);
			sql.addCampo("min(N.SITUACAO) as SITUACAO");  // na funcao de agregacao
			sql.addCampo("NP.CODIGOPRODUTO");
			sql.addCampo("N.TIPONOTA");
			sql.addCampo("P.FABRICACAO_PROPRIA");
			sql.addCampo("sum(NP.QUANTIDADE * NP.QTDECAIXA) as QTD");
			sql.addCampo("max(N.DATA) as DATA");
			sql.addGroupBy("NP.CODIGOPRODUTO, N.TIPONOTA, P.FABRICACAO_PROPRIA");

			IRecordSet rst = con.getRecordSet(sql.getSelect());
			while (rst.next())
			{
				// An invoice for a produced item moves its components instead, each scaled by its
				// factor.
				if (rst.getBoolean("FABRICACAO_PROPRIA"))
				{
					for (ProdutoIndTecData obj:getProdsIndTec(rst.getInt("CODIGOPRODUTO")))
					{
						ProdutoEstoque prod = produtos.get((int) obj.getComposicao());
						if (prod == null) continue;
						if (  !atualizaRegistroInvalido )
						{
							if (!prod.validaAssinatura) continue;
						}

						prod.data = rst.getDate("DATA");
						// TIPONOTA 0 adds stock; types 1 and 2 subtract it. With QTD 10 and factor
						// 0.5, the component moves by 5.
						if (rst.getByte("TIPONOTA") == 0) prod.estoque += (rst.getFloat("QTD") * obj.getFator());
						if (rst.getByte("TIPONOTA") == 1) prod.estoque -= (rst.getFloat("QTD") * obj.getFator());
						if (rst.getByte("TIPONOTA") == 2) prod.estoque -= (rst.getFloat("QTD") * obj.getFator());
					}
				}
				else
				{
					ProdutoEstoque prod = produtos.get(rst.getInt("CODIGOPRODUTO"));
					if (prod == null) continue;
					//Valida o estoque 
					if (  !atualizaRegistroInvalido )
					{
						if (!prod.validaAssinatura) continue;
					}
					prod.data = rst.getDate("DATA");
					if (rst.getByte("TIPONOTA") == 0) prod.estoque += rst.getFloat("QTD");
					if (rst.getByte("TIPONOTA") == 1) prod.estoque -= rst.getFloat("QTD");
					if (rst.getByte("TIPONOTA") == 2) prod.estoque -= rst.getFloat("QTD");
				}
			}
			rst.close();
	}

	/**
	 * Atualiza o estoque referente aos produtos fabricados (produção propria).
	 * @param produtos	Lista de produtos contendo o estoque anterior.
	 * @param loja	Loja que deve ser atualizadas as vendas.
	 * @param dataEstoque	Data inicial para o calculo (data do estoque).
	 * @param dataCorte	Data final para o calculo (data do estoque).
	 */
	protected void atualizaProdIndiceTecnico(Map<Integer, ProdutoEstoque> produtos, int loja, Date dataEstoque, Date dataCorte)
	{ 
		SQLCreator sql;
		sql = new SQLCreator("ITEM_VENDA I " +
			"LEFT JOIN PRODUTOS P ON I.COD_INTERNO = P.PRODUTO_ID " +
			"LEFT JOIN EMBALAGEM E ON I.COD_INTERNO = E.PRODUTO_ID AND I.SEQUENCIAL = E.SEQUENCIA");
			sql.addCampo("I.LOJA", conBsp.toString(loja), true);
			sql.addCampo("I.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
			sql.addCampo("I.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
			sql.addCampo("I.CANCELADO", conBsp.toString(0), true);
			// Only products made in-house: each unit sold consumes its components in proportion to
			// their factors.
			sql.addCampo("P.FABRICACAO_PROPRIA",  conBsp.toString(1), true);
			sql.addCampo("I.COD_INTERNO");
			sql.addCampo("sum(I.QUANTIDADE * I.QTD_EMBALAGEM) as QTD");
			sql.addCampo("max(I.DATA) as DATA");
			sql.addGroupBy("COD_INTERNO");
			IRecordSet rst = con.getRecordSet(sql.getSelect());


			while (rst.next())
			{
				for (ProdutoIndTecData obj:getProdsIndTec(rst.getInt("COD_INTERNO")))
				{
					ProdutoEstoque prod = produtos.get((int) obj.getComposicao());
					if (prod == null) continue;
					//realiza o acumulador do estoque do produto
					//Valida o estoque 
					if (  !atualizaRegistroInvalido )
					{
						if (!prod.validaAssinatura) continue;
					}
					
					prod.data = rst.getDate("DATA");
					float abatimento = 0 ;
					
					// For example, 4 units sold of an item whose component factor is 0.25 subtract
					// 1 from that component.
					abatimento = rst.getFloat("QTD") * obj.getFator();
							
					prod.estoque -= abatimento; 
				}
			}
			rst.close();
	} 
	
	/**
	 * Busca todos os produtos que compõem o produto calculado a partir da produção propria.
	 * @param prod - Produto fabricado (PRODUÇÃO PROPRIA).
	 * @return Lista contendo todos os componentes que estão sendo abatidos do estoque do produto de produção propria.
	 */
	protected List<ProdutoIndTecData> getProdsIndTec(int prod)
	{
		List<ProdutoIndTecData> prods = new ArrayList<ProdutoIndTecData>();
		SQLCreator sql = new SQLCreator("PRODUTOS_INDICETECNICO");
		sql.addCampo("*");
		// Returns an empty list for a product that has no composition rows.
		sql.addCampo("PRODUTO_ID", conBsp.toString(prod), true);
		IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
		while (rst.next())
		{
			ProdutoIndTec obj = new ProdutoIndTec(conBsp, 999999);
			// Loads the full record for each (product, component) pair, so this makes one extra
			// query per component.
			obj.editar(prod, rst.getInt("COMPOSICAO"));
			prods.add(obj.data);
		}
		rst.close();
		return prods;
	}

	/**
	 * Retorna uma nova data indicando uma nova data de acordo com o <b>date</b> informado, porém a hora, minuto, segundo e do dia será zerado.
	 * @param date Data base para retorna uma Data sem horas preenchidas.
	 * @return Retorna Date sem hora, minuto, segundo e milesegundo.
	 */
	private Date getDate(Date date) 
	{
		Date d = UtilDate.strToDate("01/01/1900", "dd/MM/yyyy");
		// Keeps the day of date and takes the time from a fixed value at midnight, so the result
		// has no time of day.
		return UtilDate.getMontaDateHora(date, d);
	}

	/**
	 * Retorna uma variável que indica se o estoque será atualizado com as vendas e notas desde a data do estoque.
	 * @return <b>true</b> - O estoque é atualizado com os movimentos.<br>
	 * 	<b>false</b> - O estoque não é atualizado com os movimentos.
	 */
	public boolean isAtualizaEstoque() {
		return atualizaEstoque;
	}

	/**
	 * Informar se o estoque será atualizado com as vendas e notas desde a data do estoque.
	 * @param atualizaEstoque - <b>true</b> - O estoque é atualizado com os movimentos.<br>
	 * 	<b>false</b> - O estoque não é atualizado com os movimentos.
	 */
	public void setAtualizaEstoque(boolean atualizaEstoque) {
		this.atualizaEstoque = atualizaEstoque;
	}

	public boolean isAtualizaRegistroInvalido() {
		return atualizaRegistroInvalido;
	}

	public void setAtualizaRegistroInvalido(boolean atualizaRegistroInvalido) {
		this.atualizaRegistroInvalido = atualizaRegistroInvalido;
	}

	/**
	 * @return Data até a qual foi calculado o estoque.
	 */
	public Date getDataCorte() {
		return dataCorte;
	}
	

}
