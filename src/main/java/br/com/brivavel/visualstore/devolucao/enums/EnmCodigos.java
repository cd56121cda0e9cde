package br.com.brivavel.visualstore.devolucao.enums;

/*--------------------------------------*
 Descrição: Agrupamento de Codigos, usados para geração da PK por Encadeamento.
 
 Observação:
 	Serve para melhor organização e estruturação dos Códigos

 *--------------------------------------*/
public enum EnmCodigos
{
	/**
	 * The number is the key passed to code generation; each entry must keep a distinct value so
	 * the tables do not share a sequence.
	 */
	DEVOLUCAO_MOTIVO(100, "DEVOLUCAO_MOTIVO"),
	DEVOLUCAO(101, "DEVOLUCAO"),
	DEVOLUCAO_PRODUTOS(102, "DEVOLUCAO_PRODUTOS");

	// --------------------------------------
	// Atributos Private
	// --------------------------------------
	private final int valor;
	/**
	 * The table name is kept alongside the code but is not read when generating the
	 * DEVOLUCAO_MOTIVO code in this class.
	 */
	private final String tabela;

	// --------------------------------------
	// Construtor
	// --------------------------------------
	private EnmCodigos(int pValor, String pTabela) {
		valor = pValor;
		tabela = pTabela;
	}

	// --------------------------------------
	// Gets
	// --------------------------------------
	public int getCodigo(){
		return valor;
	}

	public String getTabela(){
		return tabela;
	}
}
