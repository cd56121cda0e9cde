/*
 * Builds a per-product stock snapshot for one store at a cutoff date and can apply later sales and
 * manual-note movements to that snapshot. getProdutos stores the cutoff in dataCorte, loads each
 * product of the store with its barcode and descriptions, and checks the product's signature. It
 * then reads the newest stored ESTOQUE row from the day before the cutoff onward and checks that
 * row's signature. When atualizaEstoque is set and the store logged a fiscal document on the
 * cutoff day, it first subtracts that day's sales from the stored stock. The three protected
 * atualiza methods need the map of ProdutoEstoque built beforehand. Own-manufactured products are
 * split into their components through getProdsIndTec.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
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

public class EstoqueCalculo{

   	/**
   	 * con is used only by the three protected movement queries; conBsp runs every other query and
   	 * write, and its toString formats every literal, including those sent through con.
   	 */
   	public Conexao con = new Conexao();
    public Conexao conBsp = new Conexao();

	/**
	 * When false, preencheRestanteEstoqueFixo only reads the stored stock and never rewrites it.
	 */
	private boolean atualizaEstoque = true;
	/**
	 * When true, movements change stock and date for every product; when false, only for products
	 * whose validaAssinatura is still true.
	 */
	private boolean atualizaRegistroInvalido = true;
	/**
	 * Set by getProdutos and read by the fiscal-log check, the stock rewrite and the stock read,
	 * so getProdutos must run before any of them.
	 */
	private Date dataCorte;

  public EstoqueCalculo(Conexao con, Conexao conBsp){
      this.con.setConexao(con);
      this.conBsp.setConexao(conBsp);
	}

   public Conexao getCon(){
       return con;
   }

   public Conexao getConBsp() {
       return conBsp;
   }

    /**
     * Returns one entry per product code, because the map key is the code and a later row for the
     * same code replaces the earlier entry.
     */
    public Collection<ProdutoEstoque> getProdutos(int loja, Date dataCorte){
       // Each date filter below uses the value getDate returns, not the raw argument.
       this.dataCorte = getDate(dataCorte);
	   Map<Integer, ProdutoEstoque> produtos = new HashMap<Integer,ProdutoEstoque>();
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
       sql.addCampo("PP.CEST");
       sql.addCampo("PP.CODIGONCM");
       sql.addSort("PP.PRODUTO_ID", true);
       IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
       Date now = UtilDate.now();
	   while(rst.next()){
		  ProdutoEstoque prod = new ProdutoEstoque();
		  // A blank PRODUTO_ID takes the EQ_ column path: the code becomes a zero-padded 14-digit
		  // EAN and the signature is marked invalid up front.
		  if(rst.getString("PRODUTO_ID").trim().isEmpty()){
			  prod.codigo = rst.getInt("EQ_PRODUTO_ID");
			  prod.ean = Funcoes.format(prod.codigo, "00000000000000");
			  prod.desc = "";
			  prod.validaAssinatura=false;
		      preencheRestanteEstoque(prod, rst);
	       }else{
			  prod.codigo = rst.getInt("PRODUTO_ID");
              // The EAN joins automation code and check digit: code 12345 with digit 6 gives
              // 12345*10+6 = 123456, then formatted with the 13-zero pattern.
              prod.ean = Funcoes.format(rst.getLong("CODIGO_AUTOMACAO") * 10L + rst.getShort("DIGITO_AUTOMACAO"), "0000000000000");
			  prod.desc = rst.getString("DESCRICAO_COMPLETA");
			  prod.unidade_medida = rst.getString("DESCRICAO");
			  prod.producao_propria = rst.getBoolean("FABRICACAO_PROPRIA");

              prod.cest = rst.getLong("CEST");
              prod.ncm = rst.getLong("CODIGONCM");

              prod.data = now;

		      // The product signature covers the full and short descriptions and the id; a false
		      // result here stays false, since the stock check below can only narrow it.
		      boolean retAssinaProd = Produto.validSignature(rst.getString("ASSINA"), rst.getString("DESCRICAO_COMPLETA"), rst.getString("DESCRICAO_REDUZIDA"), rst.getInt("PRODUTO_ID"));
			  prod.validaAssinatura = retAssinaProd;
		      preencheRestanteEstoqueFixo(loja, prod, rst);
	       }
		  produtos.put(prod.codigo, prod);
	   }
	   rst.close();

       return produtos.values();
	}

	private void atualizaEstoque(ProdutoEstoque prod, IRecordSet rst){
		if(atualizaRegistroInvalido || prod.validaAssinatura){
		  prod.data = rst.getDate("I_DATA");
		  prod.estoque = prod.estoque - (double)rst.getFloat("I_QTD");
		}

		if(!rst.getString("N_CODIGOPRODUTO").trim().isEmpty()){
			if(rst.getBoolean("N_FABRICACAO_PROPRIA")){
			   for(ProdutoIndTecData obj : getProdsIndTec(rst.getInt("N_CODIGOPRODUTO"))){
		         if(atualizaRegistroInvalido || prod.validaAssinatura){
		            prod.data = rst.getDate("N_DATA");
			   		if(rst.getByte("N_TIPONOTA") == 0)
				      prod.estoque = prod.estoque + (double)(rst.getFloat("N_QTD") * obj.getFator());
			   		if(rst.getByte("N_TIPONOTA") == 1)
				      prod.estoque = prod.estoque - (double)(rst.getFloat("N_QTD") * obj.getFator());
			   		if(rst.getByte("N_TIPONOTA") == 2)
				      prod.estoque = prod.estoque - (double)(rst.getFloat("N_QTD") * obj.getFator());
			     }
			   }
			}else{
		         if(atualizaRegistroInvalido || prod.validaAssinatura){
                    prod.data = rst.getDate("N_DATA");
		      		if(rst.getByte("N_TIPONOTA") == 0)
		      		  prod.estoque = prod.estoque + (double)rst.getFloat("N_QTD");
		      		if(rst.getByte("N_TIPONOTA") == 1)
		      		  prod.estoque = prod.estoque - (double)rst.getFloat("N_QTD");
                    if(rst.getByte("N_TIPONOTA") == 2)
                      prod.estoque = prod.estoque - (double)rst.getFloat("N_QTD");
		         }
			}
		}
	}

	/**
	 * Takes date and stock from the row's EQ_ columns and checks the stock signature against them.
	 * The result replaces validaAssinatura only while that flag is true, so a row entering here
	 * already invalid stays invalid.
	 */
	private void preencheRestanteEstoque(ProdutoEstoque prod, IRecordSet rst){
        prod.existeEstoque = true;
		prod.data = rst.getDate("EQ_DATA");
        prod.estoque = rst.getFloat("EQ_ESTOQUE");
        Date dataEstoque = prod.data;
	    boolean retAssinaEstoque = Estoque.validSignature(rst.getString("EQ_ASSINA"), dataEstoque, prod.estoque, rst.getInt("EQ_PRODUTO_ID"));
		if(prod.validaAssinatura)
		   prod.validaAssinatura = retAssinaEstoque;
	}

    /**
     * True when the log database holds at least one non-fiscal coupon, or one event of type 1, for
     * the store on dataCorte. The union makes either source enough.
     */
    private boolean isImpressaoDocFiscalOkay(int loja){
		boolean ret = false;
        IRecordSet r = conBsp.getRecordSet("SELECT 1 FROM VM_LOG"+ conBsp.getLinkDataBase() +"CUPOM_NAOFISCAL  WHERE loja ="+ loja +" AND data = " + conBsp.toString(dataCorte) + " union all " +
                                                " SELECT 1 FROM VM_LOG"+ conBsp.getLinkDataBase() +"evento WHERE tipoevento = 1 AND loja ="+ loja +" AND data = " + conBsp.toString(dataCorte));
		ret = r.next();
		r.close();
		return ret;
	}

	/**
	 * Rewrites the stored stock row of the day before the cutoff. For example, stock 50 with 3
	 * sales of a 6-unit package that day becomes 50 - 18 = 32, saved dated at the cutoff.
	 */
	private void atualizaEstoque(int loja, ProdutoEstoque prod){

	    // Without a logged fiscal document on the cutoff day the stored stock is left as it is.
	    if(!isImpressaoDocFiscalOkay(loja)){
		    return;
	    }

		Estoque e = new Estoque(conBsp);

        Date data = UtilDate.addDiasData(dataCorte, -1);

		if(prod.codigo == 2626)
		   Sistema.log.write("aa");

		SQLCreator sql = new SQLCreator("ESTOQUE");
		sql.addCampo("1");
		sql.addCampo("LOJA", conBsp.toString(loja), true);
		sql.addCampo("PRODUTO", conBsp.toString(prod.codigo), true);
		sql.addCampo("data", conBsp.toString(data), true);
		IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
		// Runs only if an ESTOQUE row exists for store, product and that day; otherwise nothing is
		// saved.
		if(rst.next()){
		  IRecordSet rst1 = conBsp.getRecordSet("SELECT SUM(QUANTIDADE * QTD_EMBALAGEM) as qtd FROM VM_LOG"+ conBsp.getLinkDataBase() +"ITEM_VENDA WHERE CANCELADO = 0 AND loja ="+ loja +" AND data = " + conBsp.toString(data) + " AND COD_INTERNO = " + prod.codigo);
		  // Stays 0 when the sum query returns no row.
		  float quantidade = 0;
		  if(rst1.next())
		    quantidade = rst1.getFloat("qtd");
		  rst1.close();
		  e.editar(prod.codigo, loja);
		  e.data.setEstoque(e.data.getEstoque() - quantidade);
		  e.data.setData(dataCorte);
		  e.salvar();
		}
		rst.close();
   }

	private void preencheRestanteEstoqueFixo(int loja,  ProdutoEstoque prod, IRecordSet rst){
		// Runs before the read below, so a freshly saved row dated at the cutoff is among the rows
		// found.
		if(atualizaEstoque)
		   atualizaEstoque(loja, prod);
        prod.existeEstoque = true;
		prod.data = dataCorte;
        prod.estoque = 0;
		SQLCreator sql = new SQLCreator("ESTOQUE");
        sql.addCampo("ESTOQUE");
        sql.addCampo("ASSINA");
        sql.addCampo("DATA");
        sql.addCampo("LOJA", conBsp.toString(loja), true);
        sql.addCampo("PRODUTO", conBsp.toString(prod.codigo), true);
        // Takes rows dated from the day before the cutoff onward and uses the first row under this
        // sort.
        sql.addCampo("data", conBsp.toString(UtilDate.addDiasData(dataCorte, -1)), true, ">=");
        sql.addSort("data", false);
        IRecordSet rst1 = conBsp.getRecordSet(sql.getSelect());
        boolean retAssinaEstoque = false;
        // With no row, stock stays 0 and retAssinaEstoque stays false, so a product still valid
        // becomes invalid below.
        if(rst1.next()) {
                // Read as a float, so a fractional stored stock keeps its fraction here.
                prod.estoque = rst1.getFloat("ESTOQUE");
                retAssinaEstoque = Estoque.validSignature(rst1.getString("ASSINA"), rst1.getDate("DATA"), prod.estoque, prod.codigo);
        }
        rst1.close();

        if(prod.validaAssinatura)
           prod.validaAssinatura = retAssinaEstoque;
	}

	/**
	 * Subtracts non-cancelled sales of non-own-manufactured products dated from dataEstoque up to,
	 * but not including, dataCorte. For example, stock 20 with QTD 4.5 becomes 15.5, and data
	 * becomes the latest sale date in that range.
	 */
	protected void atualizaProd(Map<Integer,ProdutoEstoque> produtos, int loja, Date dataEstoque, Date dataCorte){
		SQLCreator sql = new SQLCreator("ITEM_VENDA I LEFT JOIN PRODUTOS P ON I.COD_INTERNO = P.PRODUTO_ID LEFT JOIN EMBALAGEM E ON I.COD_INTERNO = E.PRODUTO_ID AND I.SEQUENCIAL = E.SEQUENCIA");
		sql.addCampo("I.LOJA", conBsp.toString(loja), true);
		sql.addCampo("I.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
		sql.addCampo("I.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
		sql.addCampo("I.CANCELADO", conBsp.toString(0), true);
		sql.addCampo("P.FABRICACAO_PROPRIA", conBsp.toString(0), true);
		sql.addCampo("I.COD_INTERNO");
		sql.addCampo("sum(I.QUANTIDADE * I.QTD_EMBALAGEM) as QTD");
		sql.addCampo("max(I.DATA) as DATA");
		sql.addGroupBy("COD_INTERNO");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while(rst.next()){
		  ProdutoEstoque prod = produtos.get(rst.getInt("COD_INTERNO"));
		  // Sold products missing from the map are skipped.
		  if(prod == null) continue;
		  if(atualizaRegistroInvalido || prod.validaAssinatura){
		    prod.data = rst.getDate("DATA");
		    prod.estoque = prod.estoque - (double)rst.getFloat("QTD");
		  }
		}
		rst.close();
	}

	/**
	 * Applies manual notes with SITUACAO 1 in the same date range, grouped by product, note type
	 * and own-manufacture flag. Type 0 adds, types 1 and 2 subtract, and any other type only moves
	 * the date.
	 */
	protected void atualizaNotaManual(Map<Integer,ProdutoEstoque> produtos, int loja, Date dataEstoque, Date dataCorte){
		SQLCreator sql = new SQLCreator("NOTA_MANUAL_PROD NP INNER JOIN NOTA_MANUAL N ON NP.CODIGO = N.CODIGO LEFT JOIN PRODUTOS P ON NP.CODIGOPRODUTO = P.PRODUTO_ID");
		sql.addCampo("N.LOJA", conBsp.toString(loja), true);
		sql.addCampo("N.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
		sql.addCampo("N.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
		sql.addCampo("N.SITUACAO", conBsp.toString(1), true);
		sql.addCampo("min(N.SITUACAO) as SITUACAO");
		sql.addCampo("NP.CODIGOPRODUTO");
		sql.addCampo("N.TIPONOTA");
		sql.addCampo("P.FABRICACAO_PROPRIA");
		sql.addCampo("sum(NP.QUANTIDADE * NP.QTDECAIXA) as QTD");
		sql.addCampo("max(N.DATA) as DATA");
		sql.addGroupBy("NP.CODIGOPRODUTO, N.TIPONOTA, P.FABRICACAO_PROPRIA");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while(rst.next()){
			// An own-manufactured product moves its components instead: a type-1 note of 10 units
			// with factor 0.25 lowers the component by 2.5.
			if(rst.getBoolean("FABRICACAO_PROPRIA")){
			   //Para cada composicao
			   for(ProdutoIndTecData obj : getProdsIndTec(rst.getInt("CODIGOPRODUTO"))){
				   // The map is keyed by the component code, not by the product on the note.
				   ProdutoEstoque prod = produtos.get((int)obj.getComposicao());
				   if(prod == null) continue;
				   if(atualizaRegistroInvalido || prod.validaAssinatura){
			         prod.data = rst.getDate("DATA");
				   	 if(rst.getByte("TIPONOTA") == 0)
					   prod.estoque = prod.estoque + (double)(rst.getFloat("QTD") * obj.getFator());
					 if(rst.getByte("TIPONOTA") == 1)
				 	   prod.estoque = prod.estoque - (double)(rst.getFloat("QTD") * obj.getFator());
				   	 if(rst.getByte("TIPONOTA") == 2)
					   prod.estoque = prod.estoque - (double)(rst.getFloat("QTD") * obj.getFator());
				   }
			   }
			}else{
			   ProdutoEstoque prod = produtos.get(rst.getInt("CODIGOPRODUTO"));
			   if(prod == null) continue;
			   if(atualizaRegistroInvalido || prod.validaAssinatura){
		         prod.data = rst.getDate("DATA");
		   	     if(rst.getByte("TIPONOTA") == 0)
		   		   prod.estoque = prod.estoque + (double)rst.getFloat("QTD");
		   		 if(rst.getByte("TIPONOTA") == 1)
		   	 	   prod.estoque = prod.estoque - (double)rst.getFloat("QTD");
				 if(rst.getByte("TIPONOTA") == 2)
		   		   prod.estoque = prod.estoque - (double)rst.getFloat("QTD");
			   }
			}
		}
		rst.close();
	}

	/**
	 * Lowers the components of own-manufactured products sold in the range by QTD times factor:
	 * QTD 3 with factor 2 subtracts 6 from that component.
	 */
	protected void atualizaProdIndiceTecnico(Map<Integer,ProdutoEstoque>produtos, int loja, Date dataEstoque, Date dataCorte){
		SQLCreator sql = new SQLCreator("ITEM_VENDA I LEFT JOIN PRODUTOS P ON I.COD_INTERNO = P.PRODUTO_ID LEFT JOIN EMBALAGEM E ON I.COD_INTERNO = E.PRODUTO_ID AND I.SEQUENCIAL = E.SEQUENCIA");
		sql.addCampo("I.LOJA", conBsp.toString(loja), true);
		sql.addCampo("I.DATA", conBsp.toString(getDate(dataEstoque)), true, ">=");
		sql.addCampo("I.DATA", conBsp.toString(getDate(dataCorte)), true, "<");
		sql.addCampo("I.CANCELADO", conBsp.toString(0), true);
		sql.addCampo("P.FABRICACAO_PROPRIA", conBsp.toString(1), true);
		sql.addCampo("I.COD_INTERNO");
		sql.addCampo("sum(I.QUANTIDADE * I.QTD_EMBALAGEM) as QTD");
		sql.addCampo("max(I.DATA) as DATA");
		sql.addGroupBy("COD_INTERNO");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while(rst.next()){
			//Para cada composicao
			for(ProdutoIndTecData obj : getProdsIndTec(rst.getInt("COD_INTERNO"))){
			   ProdutoEstoque prod = produtos.get((int)obj.getComposicao());
			   if(prod == null) continue;
			   if(atualizaRegistroInvalido || prod.validaAssinatura){
		         prod.data = rst.getDate("DATA");
				 // The product is computed in float before the subtraction from the double stock.
				 float abatimento = 0;
				 abatimento = (rst.getFloat("QTD") * obj.getFator());
		   	     prod.estoque = prod.estoque - abatimento;
			   }
			}
		}
		rst.close();
	}

	/**
	 * Returns an empty list when the product has no index rows, so the callers' loops do nothing.
	 * Each row causes one more load through ProdutoIndTec.editar.
	 */
	protected List<ProdutoIndTecData> getProdsIndTec(int prod){
	  List<ProdutoIndTecData> prods = new ArrayList<ProdutoIndTecData>();
      SQLCreator sql = new SQLCreator("PRODUTOS_INDICETECNICO");
	  sql.addCampo("*");
      sql.addCampo("PRODUTO_ID", conBsp.toString(prod), true);
      IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
	  while(rst.next()){
		  ProdutoIndTec obj = new ProdutoIndTec(conBsp, 999999);
		  obj.editar(prod, rst.getInt("COMPOSICAO"));
		  prods.add(obj.data);
	  }
	  rst.close();
      return prods;
	}

	/**
	 * Being an inner class, an instance needs an enclosing EstoqueCalculo.
	 */
	public class ProdutoEstoque implements Comparable<ProdutoEstoque>{
	    public Integer codigo = 0;
	    public String ean = "";
	    public String desc = "";
	    public String unidade_medida = "";
	    public double estoque = 0;
	    public double estoqueFixo = 100;
	    public Date data;
	    public boolean producao_propria;
	    public boolean validaAssinatura;
	    public boolean existeEstoque;
        public long cest;
        public long ncm;

		public String toString(){
		  return "Produto: " + codigo;
		}

        /**
         * Orders by code; codigo starts at 0 and is always set by getProdutos.
         */
        @Override
        public int compareTo(ProdutoEstoque o) {
            return codigo.compareTo(o.codigo);
        }
    }

	/**
	 * Passes the date to UtilDate.getMontaDateHora together with a fixed 01/01/1900 value. Every
	 * stored cutoff and every date filter in the movement queries goes through it.
	 */
	private Date getDate(Date date){
	   Date d = UtilDate.strToDate("01/01/1900", "dd/MM/yyyy");
	   return UtilDate.getMontaDateHora(date, d);
	}

	public boolean isAtualizaEstoque() {
        return atualizaEstoque;
    }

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
     * Holds the value from the last getProdutos call and is null before the first one.
     */
    public Date getDataCorte() {
        return dataCorte;
    }

    /**
     * Builds the same product select as getProdutos with store 1, without CEST and NCM, and only
     * writes the SQL text to the log without running it.
     */
    public static void main(String[] args){
        SQLCreator sql = new SQLCreator("PRODUTOS PP LEFT JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID LEFT JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA " +
          "LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID");
        sql.addCampo("AT.CODIGO_AUTOMACAO");
        sql.addCampo("AT.DIGITO_AUTOMACAO");
        sql.addCampo("PP.FABRICACAO_PROPRIA");
        sql.addCampo("PP.PRODUTO_ID");
        sql.addCampo("PP.DESCRICAO_COMPLETA");
        sql.addCampo("E.DESCRICAO");
        sql.addCampo("PP.ASSINA");
        sql.addCampo("PP.DESCRICAO_REDUZIDA");
        sql.addCampo("P.LOJA", "1", true);
        sql.addSort("PP.PRODUTO_ID", true);

        Sistema.log.write(sql.getSelect());

    }
}
