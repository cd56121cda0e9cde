/*
 * Marked deprecated. Holds fixed Portuguese user messages for confirming save, delete and cancel,
 * and for reporting a successful save or deletion.
 */
package br.com.brivavel.visualstore.enums;

@Deprecated
public enum EnmMsgSys {
	CONFIRMASALVAR("O sistema está prestes a salvar os dados. Deseja realmente salvá-los?"),
	CONFIRMAEXCLUIR("O sistema está prestes a excluir os dados. Deseja realmente excluí-los?"),
	CONFIRMACANCELAR("O sistema está prestes a cancelar os dados. Deseja realmente cancelá-los?"),
	SALVO("Os dados foram salvos com sucesso."),
	/**
	 * The trailing comma before the semicolon is legal in an enum constant list.
	 */
	EXCLUIDO("Os dados foram excluídos com sucesso."),;

	private final String nome;
	EnmMsgSys(String pNome){
		nome = pNome;
	}
	/**
	 * Returns the message text itself, despite the getter's name.
	 */
	public String getNome(){ return nome; }

}
