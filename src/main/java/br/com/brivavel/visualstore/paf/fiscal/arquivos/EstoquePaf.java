package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Esta classe imprime o arquivo de ESTOQUE p/ Paf-Eletronico.
 * </p>
 * 
 */
public class EstoquePaf extends Saida implements Runnable {

	private Conexao	con		= new Conexao();
	private Conexao	conBsp	= new Conexao();
	private Conexao	conInt	= new Conexao();

	EstoqueCalculo	estCalc;
	private int			loja	= 0;
	private short		pdv		= 1;

	private List<Long>	produtosFiltro		= new ArrayList<Long>();

	private boolean	pafEletro				= false;

	/**
	 * Construtor da classe.
	 * 
	 * @param conLog base de dados.
	 * @param conBsp base de dados.
	 * 
	 */
	public EstoquePaf(Conexao conLog, Conexao conBsp) {

		this.con.setConexao(conLog);
		this.conBsp.setConexao(conBsp);

		estCalc = new EstoqueCalculo(conLog, conBsp);
		estCalc.setAtualizaRegistroInvalido(false);
	}

	public void add(long codAutomaca) {

		produtosFiltro.add(codAutomaca);
	}

	public void clear() {

		produtosFiltro.clear();
	}

	/**
	 * Método que imprime o ESTOQUE.
	 * 
	 * @throws IOException uma exessão de entrada/saida.
	 * 
	 */
	public void print() throws IOException {

		List<EstoqueCalculo.ProdutoEstoque> produtos = new ArrayList<EstoqueCalculo.ProdutoEstoque>();
		estCalc.setAtualizaEstoque(false);
		// The date is formatted and parsed back so the time of day is dropped and the stock is
		// computed for today at midnight.
		produtos.addAll(estCalc.getProdutos(getLoja(), UtilDate.strToDate(UtilDate.format(new Date(), "dd/MM/yyyy"), "dd/MM/yyyy")));
		Collections.sort(produtos);

		pafEletro = Funcoes.getParametro("GERAL.PAFELETRO").contains("S");

		// indexadores.
		int cont = 0;

		// dados lojas.
		String cnpj = "";
		String inscEst = "";
		String inscMuni = "";

		// consulta dados do arquivo lojas.
		Lojas lojaInfo = new Lojas(estCalc.conBsp, 999999);
		if (!lojaInfo.editar(getLoja())) {
			throw new RuntimeException(lojaInfo.data.erros.getMensagem());
		}

		inscEst = lojaInfo.data.getInscestadual();
		inscMuni = lojaInfo.data.getInscmunicipal();

		// tira todas as ocorrencias de ".-/" da inscricao estadual/municipal.
		inscEst = inscEst.replaceAll("[./-]", "");
		inscMuni = inscMuni.replaceAll("[./-]", "");

		cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"), 0, 14);

		// When this check fails the company name is printed with the "?" variant instead of the
		// plain form.
		boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(estCalc.conBsp, 0, 0, null, null, 3);

		// print cabecalho do estoque
		super.print("E1");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(inscMuni, 14);

		if (isTabelaAlterada) {
			super.print(lojaInfo.data.getRazaosocial(), 50);
		}
		else {
			super.print(lojaInfo.data.getRazaosocial(), 50, "?");
		}

		String mfadicional = "";
		String modeloecf = "";
		String numerodefabricacao = "";
		String tipoecflido = "";
		String marcaecflido = "";
		// With no abertura row, the current date and time are printed instead.
		Date dataAbertura = new Date();
		Date horaAbertura = new Date();
		boolean assina;
		// Seleciona toten_dia para pegar o valor do MFADICIONAL
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addSort("data", false);
		IRecordSet rst = con.getRecordSetTop(sql.getSelect(), 1);
		if (rst.next()) {
			mfadicional = formatatexto(rst.getString("mfadicional"), 1);
			modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
			numerodefabricacao = rst.getString("NUMERODEFABRICACAO");
			tipoecflido = rst.getString("TIPOECFLIDO");
			marcaecflido = rst.getString("MARCAECFLIDO");

			// Verifica se o mfadicional eh vazio pois o mesmo pode eh tipado
			// null na tabela
			if (mfadicional.equals("")) {
				mfadicional = " ";
			}

			super.print(numerodefabricacao, 20);
			super.print(mfadicional);
			super.print(tipoecflido, 7);
			super.print(marcaecflido, 20);

			assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"), rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"),
							rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			// A failed signature check prints the model with the "?" variant so the record is
			// marked as not validated.
			if (assina) {
				super.print(modeloecf);
			}
			else {
				super.print(modeloecf, 20, "?");
			}
		}

		rst.close();

		// Seleciona data/hora abertura do cupom fiscal ou não fiscal
		sql = new SQLCreator("abertura");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addSort("data", false);
		rst = con.getRecordSetTop(sql.getSelect(), 1);

		if (rst.next()) {
			dataAbertura = rst.getDate("DATA");
			horaAbertura = rst.getDate("HORA");
		}

		rst.close();

		super.print(UtilDate.format(dataAbertura, "yyyyMMdd"));
		super.print(UtilDate.format(horaAbertura, "HHmmss"));

		// print fim de linha.
		super.print("\r\n");

		if (pafEletro) {
			// This branch reads stock from the INTEGRACAO database and ignores the list computed
			// at the start of print.
			conInt = Application.getInstance().getNovaConexao("INTEGRACAO");

			// montando string p. produtos
			sql = new SQLCreator("vw_estoque");
			sql.addCampo("*");
			sql.addCampo("loja", conInt.toString(loja), true);
			sql.addSort("produto_id", true);
			rst = conInt.getRecordSet(sql.getSelect());

			while (rst.next()) {

				// The 13-digit code is the product id with the check digit appended, e.g. id
				// 123456 and digit 7 give 0000001234567.
				String ean = Funcoes.format((rst.getLong("produto_id") * 10) + rst.getShort("DIGITO_AUTOMACAO"), "0000000000000");
				String desc = rst.getString("DESCRICAO_COMPLETA");
				String unidade_medida = rst.getString("DESCRICAO");
				boolean producao_propria = rst.getBoolean("FABRICACAO_PROPRIA");
				double estoque = rst.getDouble("qtd_estoque");

				// An empty filter means every product; otherwise the 13-digit code built above
				// must be one of the values passed to add.
				if (produtosFiltro.size() > 0 && !produtosFiltro.contains(Long.valueOf(ean))) {
					continue;
				}

				super.print("E2");
				super.print(cnpj);
				super.print(ean, 14);
				super.print(desc, 50);

				// A nonzero MODIFICADO flag marks the unit with the "?" variant.
				if (rst.getInt("MODIFICADO") == 0) {
					super.print(unidade_medida, 6);
				}
				else {
					super.print(unidade_medida, 6, "?");
				}

				// enviar -0 quando cadastro produtile.producao_propria for igual a S
				if (producao_propria) {
					estoque = 0;
				}

				// estoque positivo ou negativo
				if (estoque < 0) {
					super.print("-");
				}
				else {
					super.print("+");
				}

				// Quantity is written as an absolute value with three implied decimals, e.g. 12.5
				// becomes 000012500; the sign is printed separately just before it.
				super.print(Funcoes.format(Math.abs(estoque) * 1000f, "000000000"));

				super.print("\r\n");

				cont++;
			}
		}
		else {
			// percorre a lista com todos os produtos da loja.
			for (EstoqueCalculo.ProdutoEstoque obj : produtos) {
				// percorrendo lista.
				if (obj.existeEstoque && ((produtosFiltro.size() == 0) || (produtosFiltro.contains(Long.valueOf(obj.ean))))) {
					super.print("E2");
					super.print(cnpj);
					super.print(obj.ean, 14);
					super.print(obj.desc, 50);

					if (obj.validaAssinatura) {
						super.print(obj.unidade_medida, 6);
					}
					else {
						super.print(obj.unidade_medida, 6, "?");
					}

					// enviar -0 quando cadastro produtile.producao_propria for igual a S
					if (obj.producao_propria) {
						obj.estoque = 0;
					}

					// estoque positivo ou negativo
					if (obj.estoque < 0) {
						super.print("-");
					}
					else {
						super.print("+");
					}

					super.print(Funcoes.format(Math.abs(obj.estoque) * 1000f, "000000000"));

					// fim de linha.
					super.print("\r\n");

					// somando total.
					cont++;
				}
			}
		}

		// print final de arquivo.
		super.print("E9");

		// print cnpj.
		super.print(cnpj);

		// print inscricao estadual.
		super.print(inscEst, 14);

		// preenche os numeros na direita.
		super.print(Funcoes.format(cont, "000000"));

		// fim de linha.
		super.print("\r\n");
	}

	/**
	 * Obtem o valor armazenado no atributo loja desta classe.
	 * 
	 * @return valor do atributo loja.
	 * 
	 */
	public int getLoja() {

		return loja;
	}

	/**
	 * Altera o valor armazenado no atributo loja desta classe.
	 * 
	 * @param loja novo valor para loja.
	 * 
	 */
	public void setLoja(int loja) {

		this.loja = loja;
	}

	/**
	 * M'etodo que foi criado para obter o valor referente ao atributo pdv.
	 * 
	 * @return o valor de pdv.
	 * 
	 */
	public short getPdv() {

		return pdv;
	}

	/**
	 * M'etodo que foi criado para atualizar o valor do atributo pdv.
	 * 
	 * @param pdv corresponde ao novo valor para pdv.
	 * 
	 */
	public void setPdv(short pdv) {

		this.pdv = pdv;
	}

	/**
	 * Cuts text to tamanhoFinal characters and pads it with spaces on the right up to that width.
	 */
	private String formatatexto(String text, int tamanhoFinal) throws IOException {

		String retorno = text;
		int tamanho = tamanhoFinal;

		retorno = Funcoes.mid(retorno, 0, tamanho);

		while (retorno.length() < tamanho) {
			retorno += " ";
		}

		return retorno;
	}

	/**
	 * Conexão com a base de dados de logs.
	 * 
	 */
	protected static Conexao getConLog() {

		return ConexaoConsole.getConexao(EstoqueCalculo.class.getCanonicalName());
	}

	/**
	 * Conexão com a base de dados do visualstore.
	 * 
	 */
	protected static Conexao getConBsp() {

		return ConexaoConsole.getConexao(EstoqueCalculo.class.getCanonicalName() + "BSP");
	}

	/**
	 * Método principal da aplicação cx. do arquivo.
	 * 
	 * @param args argumentos passados para a execução da cx.
	 * @throws IOException uma exessão que poderá ser lançada.
	 * 
	 */
	public static void main(String[] args) throws IOException {
		// instanciando objeto.
		EstoquePaf obj = new EstoquePaf(getConLog(), getConBsp());
		obj.setLoja(1);
		obj.run();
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

	public boolean isAtualizaEstoque() {
		return estCalc.isAtualizaEstoque();
	}

	public void setAtualizaEstoque(boolean atualizaEstoque) {
		estCalc.setAtualizaEstoque(atualizaEstoque);
	}
}
