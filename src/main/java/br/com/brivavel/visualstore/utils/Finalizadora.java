package br.com.brivavel.visualstore.utils;

/**
 * Plain payment-method record filled by Finalizadoras. The critica array always has five entries.
 */
public class Finalizadora {
	public int codigo = 0;
	public String descricao = "";
	public int tefTipo = 0;

	public int tipoDominio = 0;
	public int campo = 0;
	public byte edicao = 0;
	public int acao = 0;
	public byte exibir = 0;

	public int dominioDois = 0;// mesmo que tipodominio
	public byte permiteEdicao = 0; // permite que o valor seja editado ao
									// selecionar a finalizadora

	public byte lancaAutomatico = 0; // apenas lanca e não pede pra digitar o
										// valor do pagamento
	public byte[] critica = new byte[5];
	public byte campanhas = 0;
}
