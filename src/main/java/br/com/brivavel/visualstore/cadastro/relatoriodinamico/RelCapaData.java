package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class RelCapaData extends BaseData {

   public final int PONTO_SENHA_RANGE = 900000;

   
   @index
   private int codigo = 0;

   @field
   @rangeString(max=50)
   private String descricao = "";
   
   @field
   private byte ativo = 0;
   
   @field
   private int orientacao = 0;

   private String query = "";
   
   @field
   private long pontoSenha=0;

   public RelCapaData() {
   }

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public byte getAtivo() {
		return ativo;
	}

	public boolean isAtivo(){
		return this.ativo == 1;
	}

	public void setAtivo(byte ativo) {
		this.ativo = ativo;
	}
	
	public int getOrientacao() {
		return orientacao;
	}
	
	public void setOrientacao(int orientacao) {
		this.orientacao = orientacao;
	}
	
	public String getQuery() {
		String queryRet;
		queryRet = query.replaceAll("\u0001", "'");
		return queryRet;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}

	public long getPontoSenha() {
		return pontoSenha;
	}

	public void setPontoSenha(long pontoSenha) {
		this.pontoSenha = pontoSenha;
	}
}
