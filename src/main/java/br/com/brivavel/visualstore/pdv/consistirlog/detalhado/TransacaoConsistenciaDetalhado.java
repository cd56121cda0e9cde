/*
 * Handles one request whose message holds a store number and a dd/MM/yyyy date: executar validates
 * them, opens the main and log connections, runs ConsistirLogDetalhado and keeps its EnvioJSON,
 * and getResposta serializes whatever reply was kept. Call executar before getResposta, or the
 * reply carries unset codes.
 */
package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;

import java.util.Date;

public class TransacaoConsistenciaDetalhado {

	private String[] mensagem;
	private EnvioJSON msgJSON;
	
	public TransacaoConsistenciaDetalhado(String[] mensagem){
		this.mensagem = mensagem;	
		msgJSON = new EnvioJSON();
	}
	
	public void executar() {
		Conexao conDataBsp ,conLog;
		
		try{
			validaParametros();
			conDataBsp = null; conLog = null;
		}catch (Exception e){
			msgJSON.geraRetornoComErro(e.getMessage());
			return;
		}
		
		try{
			conDataBsp = Application.getInstance().getConexaoPrincipal();
			conLog = Application.getInstance().getConexaoLog();
		}catch(Exception e){
			msgJSON.geraRetornoComErroComunicacao("Erro ao estabelecer conexão com o banco. " + e.getMessage());
			return;
		}
		
		int loja = Integer.parseInt(mensagem[0]);
		
		Date data = UtilDate.strToDate(mensagem[1], "dd/MM/yyyy");
		
		ConsistirLogDetalhado cLog = new ConsistirLogDetalhado(conDataBsp, conLog, data, loja);
		
		// Replaces the reply object, since consistirLog builds and returns its own.
		msgJSON = cLog.consistirLog();
				
	}
	
	/**
	 * Checks stop at the first failure, whose message becomes the error reply; elements past the
	 * second are ignored.
	 */
	private void validaParametros() throws Exception {
		if(mensagem.length < 2){
			throw new Exception("Quantidade de parâmetros inválidos.");
		}else if(!Funcoes.isInt(mensagem[0])){
			throw new Exception("Parâmetro loja deve ser numérico.");
		}else if(!UtilDate.isDate(mensagem[1], "dd/MM/yyyy")){
			throw new Exception("Parâmetro data deve ser no formato dd/MM/yyyy.");
		}
	}
	
	public String getResposta(){
		return msgJSON.getJSON();
	}
	
}
