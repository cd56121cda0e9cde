package br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.preco.Item.ListaItens;
import br.com.brivavel.visualstore.preco.Loja.ListaLoja;
import br.com.brivavel.visualstore.preco.lista.Lista;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

public class AtualizaPrecoMain {
	Conexao conBsp;	
	String pathArquivo;
	
	public int[] loja;
	public int[] capa;
	public double[] preco;
	
	public Erros erro = new Erros();
	/**
	 * @param conBsp
	 * @param arquivo
	 */
	public AtualizaPrecoMain(Conexao conBsp, String arquivo) {
		this.conBsp  = conBsp;
		this.pathArquivo = arquivo;
		erro.inicializar();
	}
	/**
	 * Método de processamento do Arquivo
	 * @throws IOException 
	 */
	public void proccess() throws IOException{		
		BufferedReader buf = new BufferedReader(new FileReader(pathArquivo));		
		String value = buf.readLine();
		
		processarLoja(value); // Define o Numero de Lojas e Preço
		
		// capa and preco are sized by the number of stores in the header; processarLinha depends
		// on all three arrays having the same length.
		capa = new int[loja.length];
		preco = new double[loja.length];
		
		Lista objLista = new Lista(conBsp);
		ListaLoja objListaLoja = new ListaLoja(conBsp);
		// One price list is created and linked to its store before any item line is read; a
		// failure here stops with the lists made so far already saved.
		for (int i = 0; i < loja.length; i++) {
			// Criando Lista			
			objLista.incluir(0);
			objLista.data.setCodigoCapa( objLista.retornaCodigo());
			objLista.data.setDescricao("PlanilhaPrecos_"+UtilDate.format(UtilDate.now(), "ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(), "HHmmss")+"_"+loja[i]);
			objLista.data.setTipo(0);
			objLista.data.setUsuarioInclusao(0);
			objLista.salvar();
			if (objLista.data.erros.getErro()){				
				Sistema.log.write("Erro - Criação Lista:" + value);
				buf.close();
				return;
			}
			capa[i] = objLista.data.getCodigoCapa();
			
			// Alimentando com Código da Loja
			objListaLoja.data.setCodigoLista(objLista.data.getCodigoCapa());
			objListaLoja.data.setCodigoLoja(loja[i]);

			objListaLoja.salvar();
			if (objListaLoja.data.erros.getErro()) {
				erro.gerarErro(objListaLoja.Erro.getMensagem());
				Sistema.log.write("Erro - Criação Lista(Loja):" + value);
				buf.close();
				return;
			}
		}
		while ((value = buf.readLine())!= null) {	
			try {
				System.out.println(value);

				// Blank lines are skipped; any other line that fails stops the whole import,
				// leaving earlier lines saved.
				if (value.trim().isEmpty()){
					continue;
				}
				processarLinha(value);
				if (erro.getErro()){
					buf.close();
					return;
				}
			} catch (Exception e) {
				erros("Erro ao Converter a linha: "+ value);
				Sistema.log.write("Erro: "+ value);
				buf.close();
				return;
			}
		}
		buf.close();
	}
	/**
	 * Registra um erro
	 * @param erros
	 */
	public void erros(String erros) {
		erro.gerarErro(erros);
	}
	
	/**
	 * Pega a primeira linha e define as lojas
	 * @param value
	 */
	public void processarLoja(String value){
		// The header line is reduced to digits and cut into 4-digit store codes, matching the
		// "0000" format the exporter writes; e.g. "ID;Desc;Store 0001;Store 0012;" gives
		// "00010012", so stores 1 and 12. A trailing remainder shorter than 4 digits is dropped.
		String valor = value.replaceAll("\\D", "");
		
		int x = 0, i = 0;
		
		loja = new int[valor.length() / 4];
		
        for (; x < loja.length; x++) {  
        	loja[x] = Integer.parseInt(Funcoes.mid(valor, i, i + 4));
        	i = i + 4;
        }	
	}
	
	/**
	 * Processa as outras linhas sem ser a primeira
	 * @param value
	 */
	private void processarLinha(String value){
		// Coloca ; no Final de cada preco, Pegando quantidade de Lojas
		for (int i = 0; i < preco.length; i++) {
			// One ';' per store is appended so trailing empty price cells still produce array
			// entries after split, which drops trailing empty strings.
			value += ";";			
		}
		
		// Fragments ";-*-" are removed before splitting, so they never count as columns.
		String[] colunas = value.replace(";-*-", "")
								.split("[;]");

		// The first column must be "product/sequence", e.g. "000000123/001"; a missing '/' or
		// non-number throws and proccess stops at this line.
		long produtoId = Long.valueOf(colunas[0].split("[/]")[0]);
		int seq = Integer.valueOf(colunas[0].split("[/]")[1]);
		// Posicao + 2 que é onde inicia os preços
		for (int i = 0; i < preco.length; i++) {
			// Prices start at column 2, after id and description, and are read as "1.234,56"
			// style: thousands dots removed, decimal comma turned into a dot.
			preco[i] = getConverteValor(colunas[i + 2].replace(".", "").replace(",", "."));
			if (preco[i] == -1){
				erros("Erro ao converter o Valor "+colunas[i + 2]+" da Linha: "+ value);
				return;
			}
		}
				
		// Grava no ListaItens de cada Capa
		ListaItens objListaItens = new ListaItens(conBsp);
		// The same product line is written into every list, one per store, in the header order
		// kept in capa.
		for (int i = 0; i < loja.length; i++) {					
			objListaItens.data.setCodigoCapa(capa[i]);
			
			objListaItens.data.setProdutoId(produtoId);
			objListaItens.data.setSequencia(seq);
			objListaItens.data.setPrecoVenda(preco[i]);
			
			objListaItens.salvar();
			
			if (objListaItens.data.erros.getErro()) {
				Sistema.log.write("Erro - Criação Lista(Itens):" + value);
				erros("Erro - Criação Lista(Itens):" + value);
				// erros sets erro, so proccess stops reading the next lines.
				return;
			}
		}		
	}
	/**
	 * Converte o valor para decimal
	 * Retorna -1 caso não consiga converter
	 * 
	 * @param valor
	 */
	public double getConverteValor(String valor){		
		try {
			if (valor.trim().equals(""))
				   valor = "0";		
			// Truncated to 2 decimals; a blank cell counts as 0 and any parse failure gives -1, so a
			// real price of -1 would be read as an error.
			return Funcoes.doubleTruncation(Double.valueOf(valor), 2);			
		} catch (Exception e) {
			return -1;
		}					
	}

	public static void main(String[] args) throws SQLException {
		
		String arquivo = null;
		
		if (args.length < 1) 
			arquivo = "C:/Documents and Settings/usuario/Meus documentos/Downloads/PlanilhaPrecos_16052012_163525.csv";
		else
			arquivo = args[0];
		
		Conexao conDataBsp = ConexaoConsole.getConexao("VM_DATABSP");
		
		Sistema.log.write("Importando de Preço: "+ arquivo);
		
		AtualizaPrecoMain convert = new AtualizaPrecoMain(conDataBsp, arquivo);		
		try {
			convert.proccess();			
		} catch (Exception e) {
			Sistema.log.write("Erro ao ler arquivos: "+e.getMessage() );
		} 

        conDataBsp.close();
        // Logged even when proccess stopped early or threw.
        Sistema.log.write("Processo Concluido com Sucesso!" );
	}
}
