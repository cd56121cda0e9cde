/*
 * Pairs a database connection with the level code that RepositoryCRUD uses to pick the mapped
 * class and the per-store rules; the one-argument constructor derives the level from the
 * connection type.
 */
package br.com.brivavel.visualstore.repository;

import br.com.maxicode.core.Conexao;

public class RepositoryCon {
	private Conexao conexao;
	private byte nivel;

	public RepositoryCon(Conexao conexao, byte nivel){
		
		this.conexao = conexao;
		this.nivel = nivel;
	}
	
	public RepositoryCon(Conexao conexao, NivelData nivelData){
		this.conexao = conexao;
		this.nivel = nivelData.getCode();
	}
	
	public RepositoryCon(Conexao conexao){
		this.conexao = conexao;
		// For any other connection type nivel keeps its default of 0.
		int conType = conexao.getTipoConexao();
		
		// Tipo 3 vai para o nível MDB; tipos 1, 2 e 5 para o banco de dados
		if(conType == 3){
			this.nivel = NivelData.MDB.getCode();
		}else if(conType == 1 || 
				conType == 2 ||
				conType == 5){
			this.nivel = NivelData.DATABSP.getCode();
		}
		
	}
	
	public byte getNivel(){
		return this.nivel;
	}
	
	public Conexao getConexao(){
		return this.conexao;
	}
}
