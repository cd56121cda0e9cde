package br.com.brivavel.visualstore.estoque;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.estoque.Estoque;

import java.util.Collection;
import java.util.Vector;

/**
 * Classe responsável por atualizar o estoque no banco de dados.
 * @see EstoqueCalculo
 */
public class EstoqueAtualizacao implements Runnable 
{

	/**Indica se o processo está em uso ou não.*/
	private static boolean emUso = false;
	/**Indica qual a mensagem no momento que este classe criou.*/
	private static String mensagem;
	/**Lista das loja que devem ser atualizadas.*/
	private Vector<Integer> lojas = new Vector<Integer>();
	/**armazena o erro na exucação do processo*/
	public Erros erro = new Erros();
	
	/**Classe de calculo que terá os métodos para calcular os produtos das lojas.*/
	EstoqueCalculo estCalc; 


	/**
	 * Contrutor da classe, que recebe as conexões com o Banco de Dados.
	 * É passado duas conexões pois uma é utilizadas com o banco de Dados de modo JDBC, 
	 * enquanto a outra é utilizadas para o banco de dados VisualStore.
	 * Se o processo já está em uso, então será levando uma Exception indicando o erro.
	 * @param conBsp Conexão com o Banco de Dados para o acesso Visualstore
	 * @param conLog	Conexão com o Banco de Dados para o acesso direto do Java/Jdbc 
	 */
	public EstoqueAtualizacao(Conexao conBsp, Conexao conLog) throws IllegalStateException
	{
		// Only one update may be pending or running at a time; the flag is static, so it is shared
		// by every instance.
		if (emUso)
		{
			throw new IllegalStateException("O Processo está já esta sendo utilizado.");
		}
		// The calculator takes the JDBC connection first and the VisualStore connection second,
		// the reverse of this constructor's order.
		estCalc = new EstoqueCalculo(conLog, conBsp);
	}
	
	
	
	/**
	 * Implementação do Método Run da interface Runnable para a execução do calculo em parelelo.
	 */
	public synchronized void run()
	{

		// Clears errors from any earlier run of this same instance before the stores are
		// processed.
		erro.inicializar();
		// Set again here so that a direct call to run(), without start(), also marks the process
		// as busy.
		emUso = true;

		for (Integer idLoja:lojas)
		{
			try
			{
				// The store code is zero-padded to six digits, so store 12 is shown as "000012".
				mensagem = "Calculando estoque para a Loja " + Funcoes.format(idLoja, "000000") + ", Aguarde...";
				// The cut-off date comes from the VisualStore connection. The calculator truncates
				// it to midnight, so movements dated on that day itself are not counted.
				Collection<EstoqueCalculo.ProdutoEstoque> produtos = estCalc.getProdutos(idLoja, UtilDate.now(estCalc.getConBsp()));  
				for (EstoqueCalculo.ProdutoEstoque produtoEstoque: produtos)
				{
					Estoque estoque = new Estoque(estCalc.getConBsp());
					
					// An existing row for this product and store is loaded and overwritten;
					// otherwise a new row is created. In both cases the fields below are then
					// filled in.
					if (estoque.existe(produtoEstoque.codigo, idLoja))
					{
						estoque.editar(produtoEstoque.codigo, idLoja);
					}
					else
					{
						estoque.incluir();
					}
					// Every saved row gets the same cut-off date, taken from the calculator after
					// getProdutos.
					estoque.data.setData(estCalc.getDataCorte());
					
					estoque.data.setEstoque((float)produtoEstoque.estoque);

					estoque.data.setLoja(idLoja);
					estoque.data.setProduto(produtoEstoque.codigo);
					
					estoque.salvar();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				mensagem = "Falha a calcular Estoque, loja: " + idLoja;
				erro.gerarErro("Não foi possível calcular estoque para loja " + idLoja);
				erro.gerarErro(e.getMessage());
				// Releases the busy flag on the failure path too, so that a later update can
				// start.
				emUso = false;
				return;
			}
		}
		mensagem = "Estoque calculado com sucesso.";
		emUso = false;
	}
	
	/**
	 * Inicia Thread para atualização do Estoque.
	 */
	public void start()
	{
		// Marked busy before the thread starts, so isEmUso() already reports true when this method
		// returns.
		emUso = true;
		Thread execucao = new Thread(this);
		execucao.start();
	}
	
	/**
	 * Indica se o processo está sendo utilizado.
	 * Este procedimento ajuda a não executar duas rotinas simultaneamente de atualização de estoque,
	 * pois as mesmas podem causar conflito de dados.
	 * @return Se retornar true é por que o processo está sendo executado no momento.
	 */
	public static boolean isEmUso()
	{
		return emUso;
	}
	
	/**
	 * @return Este método pode ser chamado a qualquer momento, mesmo que o processo não esteja 
	 * sendo utilizado no momento. A mensagem é atualizada conforme os processamentos são executados.
	 */
	public static String getMensagem()
	{
		return mensagem;
	}

	/**
	 * Adiciona uma nova loja para ser calculada o estoque.
	 * @param loja - Código da loja.
	 */
	public void addLoja(int loja)
	{
		// Code 0 means every store in LOJAS. Duplicates are skipped in both branches, so the same
		// store is never calculated twice.
		if (loja == 0)
		{
			//Caso informe código 0 para a loja, então todas as loja do sistema serão calculadas.
			for (Integer l:getAllLojas(estCalc.getCon()))
			{
				//Para a lista não ter valores duplicados.
				if (!lojas.contains(l)) lojas.add(l);
			}
		}
		else if (!lojas.contains(loja))
		{
			//Para a lista não ter valores duplicados.
			lojas.add(loja);
		}
	}

	/**
	 * Adiciona todas as loja existentes em um Grupo.
	 * @param idGrupo - Código do Grupo.
	 */
	public void addGrupo(int idGrupo)
	{
		for (Integer l:getLojasGrupo(estCalc.getCon(), idGrupo))
		{
			// Goes through addLoja, so a store with code 0 in the group would expand to all
			// stores.
			addLoja(l);
		}
	}
	
	/**
	 * Remove todas as lojas que serão calculadas.
	 */
	public void clearLojas()
	{
		lojas.clear();
	}
	
	/**
	 * Total de lojas que devem ser calculadas.
	 * @return - Número total de lojas.
	 */
	public int getTotalLojas()
	{
		return lojas.size();
	}
	
	
	
	/**
	 * Busca todas as loja existe no sistema.
	 * @param conexao - Conexão com o banco de dados
	 * @return <b>Vector</b> contendo todos os códigos de lojas.
	 */
	public static Vector<Integer> getAllLojas(Conexao conexao)
	{
		Vector<Integer> lojas = new Vector<Integer>();
		SQLCreator sql;
		sql = new SQLCreator("LOJAS");
		sql.addCampo("*");
		// Returns an empty list when LOJAS has no rows.
		IRecordSet rst = conexao.getRecordSet(sql.getSelect());
		while (rst.next())
		{
			lojas.add(rst.getInt("CODIGO"));
		}
		rst.close();
		return lojas;
	}

	
	/**
	 * Busca todas as loja de um grupo expecifico.
	 * @param conexao - Conexão com o banco de dados.
	 * @param idGrupo - Identificador do Grupo.
	 * @return <b>Vector</b> contendo todos os códigos das lojas existente no Grupo.
	 */
	public static Vector<Integer> getLojasGrupo(Conexao conexao, int idGrupo)
	{
		Vector<Integer> lojas = new Vector<Integer>();
		SQLCreator sql;
		sql = new SQLCreator("LOJAS");
		sql.addCampo("*");
		// Filters LOJAS by GRUPO equal to the given id.
		sql.addCampo("GRUPO", conexao.toString(idGrupo), true);
		IRecordSet rst = conexao.getRecordSet(sql.getSelect());
		while (rst.next())
		{
			lojas.add(rst.getInt("CODIGO"));
		}
		rst.close();
		return lojas;
	}
}
