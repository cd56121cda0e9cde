package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import br.com.brivavel.visualstore.connect.webservice.Connect;
import br.com.brivavel.visualstore.connect.webservice.log.ConnectLog;
import br.com.brivavel.visualstore.connect.webservice.log.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

public class SellingPoolService implements SellingPooling, ConnectLog{

	private Connect connection;
	
	/**
	 * Eager singleton, so the configuration and language lookup happen when the class loads.
	 */
	private static final SellingPoolService poolingVendas = new SellingPoolService();
	private FormatterSellingPool formatter;
	
	private SellingPoolService() {
		this.connection = new ConnectSellingPool();
		formatter = new FormatterSellingPool();
	}

	/**
	 * Consulta quantos fragments restam a processar para a loja informada.
	 */
	@Override
	public StoreFragmentsProcessingDTO consumeFilesToBeProcessedPerStore(int loja) throws ConnectException{
		MessageSellingPool<StoreFragmentsProcessingDTO> message = new MessageSellingPool<StoreFragmentsProcessingDTO>();
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("loja",String.valueOf(loja));
			// If parsing fails, only the stack trace is printed and the empty message built above
			// is returned, whose object may be null.
			message = connection.get(SellingPoolingCommands.FILES_BEING_PROCESSING.PATH, parameters, new TypeReference<MessageSellingPool<StoreFragmentsProcessingDTO>>() {
			});
		}catch (ResourceAccessException e) {
			// Connection failures are reported as ConnectException so callers can tell an
			// unavailable service apart from bad data.
			throw new ConnectException("Service "+ConnectSellingPool.SERVICE_NAME+" is unavailable" +" \n"+e.getMessage());
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
		}
		return message.getObject();
	}

	/**
	 * Retorna a instancia da classe.
	 * @return Instancia da classe.
	 */
	public static SellingPoolService instance() {
		return poolingVendas;
	}
	
	@Override
	public List<FragmentCurrentProcessingDTO> consumeActualFragment() throws ConnectException{
		List<MessageSellingPool<FragmentCurrentProcessingDTO>> message = new ArrayList<>();
		try {
			message = connection.get(SellingPoolingCommands.ACTUAL_FRAGMENT.PATH, new TypeReference<List<MessageSellingPool<FragmentCurrentProcessingDTO>>>() {
			});
		} catch (ResourceAccessException e) {
			throw new ConnectException("Service "+ConnectSellingPool.SERVICE_NAME+" is unavailable" +" \n");
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On parse errors the empty list set above flows through, giving an empty result rather
		// than null.
		return createListCurrentFragment(message);
	}
	
	/**
	 * Cria a lista com os objetos do {@link FragmentCurrentProcessingDTO} com base na lista de objetos do {@link MessageSellingPool}
	 * @param message - Lista de {@link MessageSellingPool} referente a resposta do pooling
	 * @return Lista com os objetos do {@link FragmentCurrentProcessingDTO}
	 */
	private List<FragmentCurrentProcessingDTO> createListCurrentFragment(List<MessageSellingPool<FragmentCurrentProcessingDTO>> message) {
		List<FragmentCurrentProcessingDTO> list = new LinkedList<FragmentCurrentProcessingDTO>();
		// Each wrapper is unwrapped in order; a null object inside a wrapper is added as null.
		for(MessageSellingPool<FragmentCurrentProcessingDTO> i: message) {
			list.add(i.getObject());
		}
		return list;
	}

	@Override
	public Log searchLog(long id) throws Exception {
		MessageSellingPool<SellingPoolLog> message = new MessageSellingPool<SellingPoolLog>();
		SellingPoolLog log = null;
		Log l = new Log();
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("processId",String.valueOf(id));
			message = connection.get(SellingPoolingCommands.PROCESS_STATUS.PATH, parameters, new TypeReference<MessageSellingPool<SellingPoolLog>>() {
			});
			
			log = message.getObject();
			// The step key and its parameters are translated into the current language before they
			// go into the Log.
			l = new Log(id, log.getMessage(), formatter.translateWord(log.getStep().getKey(), log.getStep().getParameters()), log.getTypeStatus());
			//Informa o tempo de inicio e fim do job da conversao para o Log
			l.setStartJob(log.getStartJob());
			l.setEndJob(log.getEndJob());

			// A response without a steps list leaves the list empty, so no step is added; a steps
			// list sent as null still throws NullPointerException.
			for(StepMessage i : log.getStepsDescription()) {
				l.addStep(formatter.translateWord(i.getKey(), i.getParameters()));
			}
			
		} catch (ResourceAccessException e) {
			// Exceptions are rethrown with the same type but with a translated message, so callers
			// can show it to the user.
			throw new ResourceAccessException(handleExceptionLog(e, SellingPoolMessagesI18n.POOLING_FAILED_COMMUNICATION));
		} catch(JsonParseException e1) {
			e1.printStackTrace();
			throw new JsonParseException(handleExceptionLog(e1, SellingPoolMessagesI18n.JSON_PARSE_EXCEPTION), e1.getLocation());
		} catch (JsonMappingException e) {
			e.printStackTrace();
			throw new JsonMappingException(handleExceptionLog(e, SellingPoolMessagesI18n.JSON_MAPPING_EXCEPTION));
		} catch(IOException e1) {
			e1.printStackTrace();
			throw new IOException(handleExceptionLog(e1, SellingPoolMessagesI18n.POOLING_IO_EXCEPTION));
		}
		
		return l;
	}

	/**
	 * Faz o tratamento para cada Exception lancada para salvar uma mensagem detalhada no log do servico
	 * @param e
	 * @param msg
	 */
	private String handleExceptionLog(Exception e, SellingPoolMessagesI18n msg) {
		// The original exception message is passed as parameter {0} of the translated pattern.
		String step = formatter.translateWord(msg.KEY, e.getMessage());
		return step;
	}
}
