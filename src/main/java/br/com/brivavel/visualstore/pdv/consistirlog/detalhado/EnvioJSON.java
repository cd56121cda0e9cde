/*
 * Collects the outcome of a log check in a JSONData and turns it into the JSON reply.
 * ConsistirLogDetalhado fills the PDV lists in data, then calls one geraRetorno method for the
 * Retorno part and one geraCorpo method for the Corpo part; getJSON is called last to serialize
 * both. RecebeJSON reads the same keys back, so key names here must stay in step with it.
 */
package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

import br.com.brivavel.visualstore.pdv.consistirlog.CodigoMensagemEnum;
import br.com.brivavel.visualstore.pdv.consistirlog.StatusEnum;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class EnvioJSON {

	public JSONData data;
	
	public EnvioJSON(){
		data = new JSONData();
	}
	
	
	
	/**
	 * Only the error, not-registered and without-Z lists decide the outcome; included and
	 * under-intervention PDVs still count as consistent. For example, comErro holding [3] with the
	 * other two lists empty gives STATUS_NAO_CONSISTIDO.
	 */
	protected void geraCorpo(){
		if (data.getComErro().size() == 0 
				&& data.getNaoCadastrado().size() == 0 
				&& data.getSemFz().size() == 0){
			geraCorpoConsistido();
			return;
		}
		
		geraCorpoNaoConsistido();
		
	}

	protected void geraCorpoNaoConsistido(){
		data.setCodCorpo(StatusEnum.STATUS_NAO_CONSISTIDO.getCodigo());
		data.setMsgCorpo(StatusEnum.STATUS_NAO_CONSISTIDO.getMensagem());
	}
	
	protected void geraCorpoConsistido(){
		data.setCodCorpo(StatusEnum.STATUS_CONSISTIDO.getCodigo());
		data.setMsgCorpo(StatusEnum.STATUS_CONSISTIDO.getMensagem());
	}
	
	protected void geraCorpoNaoPossuiDados(){
		data.setCodCorpo(StatusEnum.STATUS_NAO_POSSUI_LOJA.getCodigo());
		data.setMsgCorpo(StatusEnum.STATUS_NAO_POSSUI_LOJA.getMensagem());
	}
	
	/**
	 * The exception text is appended to the fixed error message, and a null text is appended as
	 * the word null.
	 */
	protected void geraRetornoComErro(String erro){
		data.setCodRetorno(CodigoMensagemEnum.MENSAGEM_ERRO.getCodigo());		
		data.setMsgRetorno(CodigoMensagemEnum.MENSAGEM_ERRO.getMensagem() + erro);
		
	}
	
	protected void geraRetornoComErroComunicacao(String erro){
		data.setCodRetorno(CodigoMensagemEnum.MENSAGEM_ERRO_COMINUCACAO.getCodigo());		
		data.setMsgRetorno(CodigoMensagemEnum.MENSAGEM_ERRO_COMINUCACAO.getMensagem() + erro);
		
	}
	
	protected void geraRetornoOK(){
		data.setCodRetorno(CodigoMensagemEnum.MENSAGEM_OK.getCodigo());		
		data.setMsgRetorno(CodigoMensagemEnum.MENSAGEM_OK.getMensagem());		
		
	}
	
	/**
	 * Codes and messages never set come out as 0 and null, as when only a Retorno part was
	 * generated.
	 */
	public String getJSON(){
		//Retorno
		JSONObject jRetorno = new JSONObject();	
		jRetorno.put("Codigo", data.getCodRetorno());
		jRetorno.put("Mensagem", data.getMsgRetorno());
				
		
		//Corpo
		JSONObject jCorpo = new JSONObject();
		jCorpo.put("Codigo", data.getCodCorpo());
		jCorpo.put("Mensagem", data.getMsgCorpo());
		
		
		JSONArray jConsistido = new JSONArray();
		jConsistido.addAll(data.getConsistido());
		jCorpo.put("Consistido", jConsistido);
		
		JSONArray jIncluido = new JSONArray();
		jIncluido.addAll(data.getIncluido());
		jCorpo.put("Incluido", jIncluido);
		
		JSONArray jComErro = new JSONArray();
		jComErro.addAll(data.getComErro());
		jCorpo.put("Com Erro", jComErro);
		
		JSONArray jSobIntervencao = new JSONArray();
		jSobIntervencao.addAll(data.getSobIntervencao());
		jCorpo.put("Sob Intervencao", jSobIntervencao);
		
		JSONArray jNaoCadastrado = new JSONArray();
		jNaoCadastrado.addAll(data.getNaoCadastrado());
		jCorpo.put("Nao Cadastrado", jNaoCadastrado);
		
		JSONArray jSemFz = new JSONArray();
		jSemFz.addAll(data.getSemFz());
		jCorpo.put("Sem Fechamento Z", jSemFz);
		
		
		//Principal
		JSONObject jPrincipal = new JSONObject();
		jPrincipal.put("Corpo", jCorpo);
		jPrincipal.put("Retorno", jRetorno);
		
		
		return jPrincipal.toString();
	}
	
}
