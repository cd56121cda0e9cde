/*
 * Writes a product table: a P1 header with the store's identifiers, one P2 line for each product
 * row, and a P9 trailer holding the store identifiers and the P2 count. The store data comes from
 * AutomacaoAuxiliar.pafProd on conBsp. The product query joins products, automation codes,
 * packaging and promotions, and it is built only for the two Access connection types. A row that
 * fails a signature check prints "??????" in place of its packaging.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.IOException;

public class ProdutosMdb extends Saida implements Runnable{
	
	/**
	 * Replaced by the constructor argument; the initial instance is discarded.
	 */
	private Conexao conBsp    = new Conexao();

	private int	    loja 	  = 0;
	/**
	 * Empty means each row's tax-type character comes from TIPO_ALIQUOTA at offset 4; otherwise
	 * this value is printed at width 1 for every row.
	 */
	private String  tipoCalc  = "";
	
	
	public ProdutosMdb(Conexao conBsp){
		this.conBsp = conBsp;
	}
	
	public void print() throws IOException{
		
		// Counts P2 lines for the P9 trailer.
		int    cont         = 0;
		
		String cnpj         = "";
		String inscEst      = ""; 
		String inscMuni     = ""; 
		String razaosoc     = ""; 
		
		AutomacaoAuxiliar lojamdb = new AutomacaoAuxiliar(this.conBsp);
		String[] valores = lojamdb.pafProd();
		
		razaosoc = valores[1];

		// valores holds CNPJ at 0, name at 1, municipal registration at 2 and state at 3 (as
		// pafProd reads them); each number is zero-padded to 14 digits. The registrations lose
		// '.', '/' and '-' first, and one that is no number (ISENTO, empty) gives 14 zeros.
		cnpj     = Funcoes.mid(Funcoes.format(Long.parseLong(valores[0]),"00000000000000"),0,14);
		inscEst  = Funcoes.mid(Funcoes.format(valores[3].replaceAll("[./-]",""),"00000000000000"),0,14);					
		inscMuni = Funcoes.mid(Funcoes.format(valores[2].replaceAll("[./-]",""),"00000000000000"),0,14);
		
		
		//aqui vai ser montado o cabecalho, o cnpj, inscEst, razao social e etc
		super.print("P1");
		super.print(cnpj);
		super.print(inscEst);
		super.print(inscMuni);
		super.print(razaosoc, 50);
		super.print("\r\n");
		
		//Aqui "pesquisa" os dados e começa a imprimir
		SQLCreator sql = null;
		
		if(	(conBsp.getTipoConexao()==EnmBancoDadosTipo.JMSACESS.getTipo()) 	||
			(conBsp.getTipoConexao()==EnmBancoDadosTipo.MSACESS.getTipo())){
			
				// Inner joins keep only products that have an automation code, packaging matching
				// both product and sequence, and a PROMOCOES row; any other product is left out of
				// the table.
				sql = new SQLCreator("((PRODUTOS INNER JOIN AUTOMACAO ON PRODUTOS.PRODUTO_ID = AUTOMACAO.CODIGO_AUTOMACAO) " +
						"INNER JOIN EMBALAGEM ON (AUTOMACAO.PRODUTO_ID = EMBALAGEM.PRODUTO_ID) " +
						"AND (AUTOMACAO.SEQ_EMBALAGEM = EMBALAGEM.SEQUENCIA)) INNER JOIN PROMOCOES ON PRODUTOS.PRODUTO_ID = PROMOCOES.PRODUTO_ID");
				sql.addCampo("AUTOMACAO.CODIGO_AUTOMACAO");
				sql.addCampo("AUTOMACAO.DIGITO_AUTOMACAO");
				sql.addCampo("PRODUTOS.PRODUTO_ID");
				sql.addCampo("PRODUTOS.DESCRICAO_COMPLETA");
				sql.addCampo("PRODUTOS.DESCRICAO_REDUZIDA");
				sql.addCampo("EMBALAGEM.DESCRICAO AS EMBALAGEM");
				sql.addCampo("PRODUTOS.FABRICACAO_PROPRIA"); 
				sql.addCampo("PRODUTOS.TIPO_ALIQUOTA");  
				sql.addCampo("PRODUTOS.ALIQUOTA"); 
				sql.addCampo("EMBALAGEM.PRECO_VENDA"); 
				sql.addCampo("PROMOCOES.PRECO_PROMOCAO");
				sql.addCampo("EMBALAGEM.PRECO_CLUBE");
				sql.addCampo("AUTOMACAO.ASSINA as ASSINA_AT");
				sql.addCampo("AUTOMACAO.ASSINA as ASSINA_EMB");
				sql.addCampo("PRODUTOS.ASSINA as ASSINA_PP");
				sql.addSort("AUTOMACAO.CODIGO_AUTOMACAO", true);
		}
		
		IRecordSet rst = this.conBsp.getRecordSet(sql.getSelect());
		
		while (rst.next()){
			// The product signature is checked first; the automation-code signature is checked
			// only when the product passes.
			boolean validSig = true;
			if (validSig) {
				validSig = Produto.validSignature(rst.getString("ASSINA_PP"), rst.getString("DESCRICAO_COMPLETA"), rst.getString("DESCRICAO_REDUZIDA"), (long)rst.getDouble("PRODUTO_ID"));
			}
			if (validSig) {
				validSig = Automacao.validSignature(rst.getString("ASSINA_AT"), rst.getByte("DIGITO_AUTOMACAO"), (long)rst.getDouble("CODIGO_AUTOMACAO"));
			}
			super.print("P2");
			super.print(cnpj);	
			// The code is zero-padded to 13 digits and its check digit is appended, so code 789123
			// with digit 4 becomes "00000007891234".
			super.print(Funcoes.format((long)rst.getDouble("CODIGO_AUTOMACAO"),"0000000000000") + String.valueOf(rst.getInt("DIGITO_AUTOMACAO")), 14);
			super.print(rst.getString("DESCRICAO_COMPLETA"),50);
			if (validSig) {
				super.print(rst.getString("EMBALAGEM"),6);
			} else {
				super.print("??????",6);
			}
			
			if (this.tipoCalc.equals("")){
				super.print(Funcoes.mid(rst.getString("TIPO_ALIQUOTA"), 4, 1));
			}else{
				super.print(this.tipoCalc, 1);
			}
			
			// A non-zero FABRICACAO_PROPRIA prints "P"; zero prints "T".
			if (rst.getInt("FABRICACAO_PROPRIA")  != 0){
				super.print("P");
			}else{
				super.print("T");
			}
			
			super.print(Funcoes.mid(rst.getString("TIPO_ALIQUOTA"), 0, 1));
			// The rate and price are scaled by 100 into fixed digits: a rate of 18.0 gives "1800",
			// and a price of 12.50 gives "000000001250".
			super.print(Funcoes.format(rst.getDouble("ALIQUOTA") * 100,"0000"));
			super.print(Funcoes.format(rst.getDouble("PRECO_VENDA") * 100,"000000000000"));
		
			super.print("\r\n");

			cont++;
		}
		
		rst.close();
		
		// The trailer repeats the CNPJ and state registration, then gives the row count as six
		// digits.
		super.print("P9");
		super.print(cnpj);
		super.print(inscEst);
		super.print(Funcoes.format(cont,"000000"));
		super.print("\r\n");
		
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public String getTipoCalc() {
		return tipoCalc;
	}

	public void setTipoCalc(String tipoCalc) {
		this.tipoCalc = tipoCalc;
	}

	/**
	 * Prints the table, then closes the output; an IOException is only printed as a stack trace.
	 */
	@Override
	public void run() {
		try {
			print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The connection is looked up by the class's canonical name with "BSP" appended.
	 */
	protected static Conexao getConBsp(){		
		return  ConexaoConsole.getConexao(ProdutosMdb.class.getCanonicalName() + "BSP");
	}	
	
	
	/**
	 * Sample run for store 1 with every row's tax-type character forced to "A"; run also closes
	 * the output.
	 */
	public static void main(String[] args) throws IOException {
		ProdutosMdb obj = new ProdutosMdb(getConBsp());
		
		obj.setLoja(1);
		obj.setTipoCalc("A");
		obj.run();
		
		
	}
}
