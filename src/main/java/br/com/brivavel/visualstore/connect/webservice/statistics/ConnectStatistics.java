package br.com.brivavel.visualstore.connect.webservice.statistics;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.connect.webservice.log.ConnectLog;
import br.com.brivavel.visualstore.connect.webservice.log.Log;
import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

/**
 * conector for statistics 
 * @category - endpoints
 */
public class ConnectStatistics implements ConnectLog{
	/*boolean para validar a utilização da gravação dos logs em API statistics*/
	public static final boolean  USE_STATISTICS = Funcoes.getParametro("STATITICS.USE", "NAO").toUpperCase().startsWith("S");
	/*nome api statistics configurada no parâmetro*/
	private static final String NAME_STATITICS = Funcoes.getParametro("STATITICS.NAME", "statistics");
	/*endereco da api statistics*/
	private static final String ADDRESS = Funcoes.getParametro("STATITICS.ADDRESS", "localhost");
	/*porta da api statistics*/
	private static final String PORT = Funcoes.getParametro("STATITICS.PORT", "8080");
	/*url padrão para uso de conect por esta classe statistics*/
	private static final String URL = "http://"+ADDRESS+":"+PORT+"/"+NAME_STATITICS+"/";
	/*número do sistema do Visualstore*/
	private static final String SYSTEM_NUMBER = Funcoes.getParametro("GERAL.SISTEMA", "30");
	/*classe do process, portador dos dados do log*/
	private ProcessLog p;
	/*gerenciador do processo da consulta do log*/
	private LogProcess processConsult;

	/**
	 * @Construtor
	 * @param p - classe que possui os dados para realização do log na statistics
	 */
	public ConnectStatistics(ProcessLog p) {
		super();
		this.p = p;
	}
	
	/**
	 * @return true se chamou o webservice
	 * 
	 * @category Realiza a conexao com o webservice para criar o novo log
	 */
	public boolean conectNewProcess() {
		try {
			String date = UtilDate.format(p.getDateConverted(),"dd/MM/yyyy");  
			String type = "application/json";
			// Every endpoint is relative to URL, which is built once at class load from the
			// STATITICS parameters, so changing them needs a restart.
			URL obj = new URL(URL+"newProcess");
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", type);
			// The JSON is assembled by hand: processNumber and store are written unquoted, so a
			// non-numeric processNumber produces invalid JSON. Example: system 30, process 12,
			// store 5, date 01/02/2024 gives {"idSystem" : 30,"processNumber" : 12,"store":
			// 5,"dateConverted": "01/02/2024"}.
			String urlParameters = "{\"idSystem\" : "+SYSTEM_NUMBER+","
					+ "\"processNumber\" : "+p.getProcessNumber()+","
					+ "\"store\": "+p.getStore()+","
					+ "\"dateConverted\": "+"\""+date+"\""+"}";
			
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();
			// Reading the response code forces the request to be sent; its value is ignored, so an
			// error status still returns true.
			con.getResponseCode();
			// The polling LogProcess gets a new ConnectStatistics for the same data, not this
			// instance; isComplete on this object reflects that thread.
			processConsult = new LogProcess(new ConnectStatistics(p), Long.parseLong(p.getProcessNumber()));
			Thread thread = new Thread(processConsult);
			thread.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    
    /**
     * 
     * @param numero - identificador do log
     * @return - ResponseApi com os dados do log
     */
    public static ResponseApi<ProcessLogDetail> consultDetails(String numero) {
    	ResponseApi<ProcessLogDetail> api = new ResponseApi<ProcessLogDetail>();
    	try {
    		// Only the first line of the body is read and parsed; a multi-line JSON response would
    		// fail to map. On any IO failure an empty ResponseApi is returned.
    		URL endpoint = new URL(URL+"consultDetails?idSystem="+SYSTEM_NUMBER+"&number="+numero);
    		URLConnection urlConnection = endpoint.openConnection();
    		// This scanner is never closed.
    		Scanner scanner = new Scanner(urlConnection.getInputStream());
    		if (scanner.hasNextLine()) {
    			String linha =scanner.nextLine();
    			ObjectMapper mapper = new ObjectMapper();
    			api = mapper.readValue(linha, new TypeReference<ResponseApi<ProcessLogDetail>>(){});
    		}
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		return api;
    }
    
	/**
	 * 
	 * @param dateInicial - data inicial da consulta
	 * @param dateFinal - data final da consulta
	 * @return - vetor de processlog dentro do period requerido
	 */
	public static ProcessLog[] findByPeriod(Date dateInicial, Date dateFinal) {
		ProcessLog pl[] = null;
		Scanner scanner = null;
		// HH is the 24-hour field, so afternoon times are sent with their own hour.
		String formatInit = UtilDate.format(dateInicial, "dd/MM/yyyy-HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTime(dateFinal);
		// One day is added to the end date so records from the final day itself are included.
		// Example: final 10/03 00:00 is sent as 11/03 00:00.
		c.add(Calendar.DATE, 1);
		String formatEnd = UtilDate.format(c.getTime(), "dd/MM/yyyy-HH:mm:ss");
		try {
			URL endpoint = new URL(URL+"consultCapByDate?idSystem="+SYSTEM_NUMBER+"&dateInit="+formatInit+"&dateFinal="+formatEnd);
			URLConnection urlConnection = endpoint.openConnection();
			scanner = new Scanner(urlConnection.getInputStream());
			if (scanner.hasNextLine()) {
				String linha =scanner.nextLine();
				ObjectMapper mapper = new ObjectMapper();
				pl = mapper.readValue(linha, ProcessLog[].class);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (scanner != null) scanner.close();
		}
		// Null means no data either way: a failed call, an empty array, or a first record with id
		// 0 all return null rather than an empty array.
		if (pl == null || pl.length == 0) return null;
		if (pl[0].getId() == 0) return null;
		return pl;
	}
    
	/**
	 * 
	 * @return -vetor de message do processo de Pooling
	 */
	public static Message<StatBaseDTO>[] getListPooling() {
		// Returns null when the call fails or the body is empty.
		Message<StatBaseDTO>[] message = null;
		Scanner scanner = null;
		try {
    		URL endpoint = new URL(URL+"listPooling");
    		URLConnection urlConnection = endpoint.openConnection();
    		scanner = new Scanner(urlConnection.getInputStream());
    		if (scanner.hasNextLine()) {
    			String linha =scanner.nextLine();
    			ObjectMapper mapper = new ObjectMapper();
    			message = mapper.readValue(linha, new TypeReference<Message<StatBaseDTO>[]>(){});
    		}
		}catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}finally {
    		if (scanner != null) scanner.close();
    	}
		return message;
	}
	
	/**
	 * @category serve para informar se a consulta foi concluida
	 * @return - boolean referente a conclusão da consulta  
	 */
	public boolean isComplete(){
		// False until conectNewProcess has succeeded and started the polling thread.
		if (processConsult == null) return false;
		return processConsult.isComplete();
	}

	
	/**
	 * @category - pesquisarLog serve para obter os dados do log
	 * @param id - id do log pesquisado
	 * 
	 */
	@Override
	public Log searchLog(long id) throws IOException {
		ProcessLog pl = null;
		Scanner scanner = null;
		try {
			URL endpoint = new URL(URL+"consultCapByNumber?idSystem="+SYSTEM_NUMBER+"&number="+id);
			URLConnection urlConnection = endpoint.openConnection();
			scanner = new Scanner(urlConnection.getInputStream());
			if (scanner.hasNextLine()) {
				String linha =scanner.nextLine();
				ObjectMapper mapper = new ObjectMapper();
				pl = mapper.readValue(linha, ProcessLog.class);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally {
			if (scanner != null) scanner.close();
		}
		// An empty response leaves pl null: no data yet, which LogProcess waits on.
		if (pl == null) return null;
		return new Log(pl.getId(), pl.getDescricao(), pl.getEtapa(), pl.getStatus());
	}
	

}
