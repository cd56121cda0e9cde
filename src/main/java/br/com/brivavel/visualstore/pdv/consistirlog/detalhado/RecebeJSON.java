/*
 * Parses the reply written by EnvioJSON.getJSON back into a JSONData, reading the Retorno and
 * Corpo objects, their codes and messages, and each PDV array. The main method fetches such a
 * reply over HTTP and writes its fields to the system log.
 */
package br.com.brivavel.visualstore.pdv.consistirlog.detalhado;

import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RecebeJSON {

	/**
	 * Shared across calls to jsonToData, so a second call on the same instance adds to the lists
	 * already filled.
	 */
	private JSONData data;
	
	public RecebeJSON(){
		data = new JSONData();
	}

	
	/**
	 * Every key must be present, since a missing object or array leaves a null that the following
	 * get or toArray dereferences. Codes are parsed as bytes, so a value above 127 throws
	 * NumberFormatException.
	 */
	public JSONData jsonToData(String json) throws ParseException{
		JSONParser parser = new JSONParser();
		
		JSONObject jPrincipal = (JSONObject) parser.parse(json);
		
		JSONObject jRetorno = (JSONObject) jPrincipal.get("Retorno");	
		JSONObject jCorpo = (JSONObject) jPrincipal.get("Corpo");	
		
		JSONArray jConsistido = (JSONArray) jCorpo.get("Consistido");
		JSONArray jIncluido = (JSONArray) jCorpo.get("Incluido");
		JSONArray jComErro = (JSONArray) jCorpo.get("Com Erro");
		JSONArray jSobIntervencao = (JSONArray) jCorpo.get("Sob Intervencao");
		JSONArray jNaoCadastrado = (JSONArray) jCorpo.get("Nao Cadastrado");
		JSONArray jSemFz = (JSONArray) jCorpo.get("Sem Fechamento Z");
		
		
		
		data.setCodRetorno(Byte.parseByte(jRetorno.get("Codigo").toString()));
		data.setMsgRetorno(jRetorno.get("Mensagem").toString());
		
		data.setCodCorpo(Byte.parseByte(jCorpo.get("Codigo").toString()));
		data.setMsgCorpo(jCorpo.get("Mensagem").toString());
		
				
		//Pdvs por estado
		this.populaPdv(jConsistido, this.data.getConsistido());
		this.populaPdv(jIncluido, this.data.getIncluido());
		this.populaPdv(jComErro, this.data.getComErro());
		this.populaPdv(jSobIntervencao, this.data.getSobIntervencao());
		this.populaPdv(jNaoCadastrado, this.data.getNaoCadastrado());
		this.populaPdv(jSemFz, this.data.getSemFz());
				
				
		return data;
		
	}
	
	/**
	 * json-simple parses whole numbers as Long, so each element is turned into text and parsed as
	 * an int; a value beyond int range throws NumberFormatException.
	 */
	private void populaPdv(JSONArray obj, ArrayList<Integer> list){
		for(Object pdvConsistido : obj.toArray()){
			list.add(Integer.parseInt(pdvConsistido.toString()));
		}
		
	}
	
	
	/**
	 * COMO USAR
	 * RecebeJSON r = new RecebeJSON();
	 * JSONData jData = r.jsonToData(jsonString);
	 * 
	 **/
	public static void main(String[] args) throws FileNotFoundException, IOException, ParseException{
		
		URL url = new URL("http://203.0.113.21:8090/vm_visualstore_adm/br/com/brivavel/visualstore/pdv/responde.jsp?acao=visualstore_consistirlog_detalhado&mensagem=1|22/03/2018");
		
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String line;
		String retornoURL = "";

		// Lines are joined without separators, which leaves the JSON structure intact.
		while ((line = in.readLine()) != null) {
			retornoURL += line;
		}
			
		RecebeJSON r = new RecebeJSON();
		JSONData jData =  r.jsonToData(retornoURL);
		
		// A nonzero return code is logged and ends the run before any PDV list is printed.
		if(jData.getCodRetorno() != 0){
			Sistema.log.write("Cod Retorno :" + jData.getCodRetorno());
			Sistema.log.write("Msg Retorno :" + jData.getMsgRetorno());
			return;
		}
				
		// The Corpo code and message are logged only when some PDV lacks a Z closing.
		if(jData.getSemFz().size() > 0){
			Sistema.log.write("Cod Corpo :" + jData.getCodCorpo());
			Sistema.log.write("Msg Corpo :" + jData.getMsgCorpo());
		}
		
		
		Sistema.log.write("Pdvs Consistido :" + jData.getConsistido());
		Sistema.log.write("Pdvs Incluido :" + jData.getIncluido());
		Sistema.log.write("Pdvs Com Erro :" + jData.getComErro());
		Sistema.log.write("Pdvs Sob Intervencao :" + jData.getSobIntervencao());
		Sistema.log.write("Pdvs Nao Cadastrado :" + jData.getNaoCadastrado());
		Sistema.log.write("Pdvs Sem FZ :" + jData.getSemFz());
		
		
	}
	
}
