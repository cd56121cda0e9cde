package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

/**
 * <p>
 * Esta classe imprime o arquivo IndiceTecnico.
 * </p>
 * 
 */

public class IndiceTecnico extends Saida implements Runnable {

	private Conexao con = new Conexao();
	/**
	 * data and dataFim are stored but not used when building the query in print.
	 */
	private Date data = null;
	private Date dataFim = null;
	private int loja = 0;

	/**
	 * Construtor da classe.
	 * 
	 * @param conBsp base de dados.
	 * 
	 */

	public IndiceTecnico(Conexao conBsp) {

		this.con.setConexao(conBsp);
	}

	/**
	 * Método que imprime o Indice Técnico.
	 * 
	 * @throws IOException uma exessao de entrada/saida.
	 * 
	 */
	public void print() throws IOException {

		// Each composition row joins the component's description and is limited to products
		// present in the chosen store's EMBALAGEM_LOJA.
		SQLCreator sql = new SQLCreator("PRODUTOS_INDICETECNICO PI INNER JOIN PRODUTOS P ON PI.COMPOSICAO = P.PRODUTO_ID INNER JOIN EMBALAGEM_LOJA EL ON PI.PRODUTO_ID = EL.PRODUTO_ID");
		sql.addCampo("EL.loja", con.toString(loja), true);
		sql.addCampo("PI.*");
		sql.addCampo("P.DESCRICAO_COMPLETA");
		sql.addSort("PI.PRODUTO_ID", true);
		sql.addSort("PI.COMPOSICAO", true);

		// abrindo tabela de acordo com o filtro.
		IRecordSet rst = con.getRecordSet(sql.getSelect());

		super.print("Tab. Indice Tecnico\r\n");
		super.print("Produto", 9);
		super.print("Agregado", 9);
		super.print("Descricao", 26);
		super.print("Qt Posic", 8);
		super.print("\r\n");

		// mostrando tabela
		while (rst.next()) {

			String vrNumero1 = Funcoes.format(rst.getInt("PRODUTO_ID"), "00000000");
			String vrNumero2 = Funcoes.format(rst.getInt("COMPOSICAO"), "00000000");
			// FATOR is printed times 100 with no decimals, e.g. 0.25 becomes 0000025.
			String vrNumero3 = Funcoes.format(rst.getFloat("FATOR") * 100, "0000000");

			super.print(vrNumero1, 9);
			super.print(vrNumero2, 9);
			// The description uses 25 columns plus the single space below, matching the 26-column
			// Descricao header.
			super.print(rst.getString("DESCRICAO_COMPLETA"), 25);
			super.print(" ");
			super.print(vrNumero3, 8);
			super.print("\r\n");

		}
		// fim da impressao

		rst.close();
		rst = null;

	}

	/**
	 * Conexão com a base de dados do visualstore.
	 * 
	 */
	private static Conexao getConBsp() {

		return ConexaoConsole.getConexao(IndiceTecnico.class.getCanonicalName());
	}

	/**
	 * Rotina que executa a aplicacao cx.
	 * 
	 */

	public void run() {
		try {
			// chamando método.
			print();

			// fechando arquivo aberto.
			super.getOut().close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtem o valor armazenado no atributo data desta classe.
	 * 
	 * @return a data.
	 */

	public Date getData() {
		return data;
	}

	/**
	 * Altera o valor armazenado no atributo data desta classe.
	 * 
	 * @param data valor da data.
	 * 
	 */

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Obtem o valor armazenado no atributo loja desta classe.
	 * 
	 * @return a loja
	 * 
	 */

	public int getLoja() {
		return loja;
	}

	/**
	 * Altera o valor armazenado no atributo loja desta classe.
	 * 
	 * @param loja valor loja.
	 * 
	 */

	public void setLoja(int loja) {
		this.loja = loja;
	}

	/**
	 * Obtem o valor armazenado no atributo dataFim desta classe.
	 * 
	 * @return a dataFim
	 * 
	 */

	public Date getDataFim() {
		return dataFim;
	}

	/**
	 * Altera o valor armazenado no atributo dataFim desta classe.
	 * 
	 * @param dataFim valor da dataFim.
	 * 
	 */

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * Método principal da aplicação cx. do arquivo.
	 * 
	 * @param args argumentos passados para a execução da cx.
	 * @throws IOException uma exessão que poderá ser lançada.
	 * 
	 */
	public static void main(String[] args) throws IOException {

		IndiceTecnico obj = new IndiceTecnico(getConBsp());
		obj.setData(UtilDate.strToDate("28/07/2010", "dd/MM/yyyy"));
		obj.setDataFim(UtilDate.strToDate("29/07/2010", "dd/MM/yyyy"));
		obj.setLoja(1);
		obj.print();
	}

}
