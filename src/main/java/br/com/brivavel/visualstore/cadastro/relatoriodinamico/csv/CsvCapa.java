/*
 * Holds one REL_CAPA record and renders it as a ';'-separated line ending in '\r'. Unlike the
 * other Csv classes, neither constructor builds the line, so callers must call makeLine after
 * setting the fields, or getCsvLine returns null.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv;

public class CsvCapa {
	
	public static byte ORIENTACAO_RETRATO = 0;
	public static byte ORIENTACAO_PAISAGEM = 1;
	
	private int codigo;
	private String descricao;
	private byte ativo;
	private byte orientacao;
	private int pontoSenha;
	private String csvLine;
	
	public CsvCapa(){
		
	}
	
	public CsvCapa(final int codigo, final String descricao, final byte ativo, final byte orientacao,
			final int pontoSenha){
		this.codigo = codigo;
		this.descricao = descricao;
		this.ativo = ativo;
		this.orientacao = orientacao;
		this.pontoSenha = pontoSenha;
	}
	
	/**
	 * For example, codigo 3, descricao "Vendas", ativo 1, orientacao 0, pontoSenha 10 gives
	 * "3;Vendas;1;0;10;\r"; descricao is written without escaping.
	 */
	public void makeLine(){
		setCsvLine(getCodigo() + ";" + 
				getDescricao() + ";" +
				getAtivo() + ";" +
				getOrientacao() + ";" +
				getPontoSenha() + ";" +
				"\r");
	}
	
	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(final int codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}
	public byte getAtivo() {
		return ativo;
	}
	public void setAtivo(final byte ativo) {
		this.ativo = ativo;
	}
	public byte getOrientacao() {
		return orientacao;
	}
	public void setOrientacao(final byte orientacao) {
		this.orientacao = orientacao;
	}

	public int getPontoSenha() {
		return pontoSenha;
	}

	public void setPontoSenha(int pontoSenha) {
		this.pontoSenha = pontoSenha;
	}

	public String getCsvLine() {
		return csvLine;
	}

	public void setCsvLine(String csvLine) {
		this.csvLine = csvLine;
	}
	
	
	
}
