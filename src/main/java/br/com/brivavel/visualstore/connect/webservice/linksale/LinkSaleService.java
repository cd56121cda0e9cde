/*
 * Eagerly created singleton that asks the LinkSale service to convert a sale. convertSale wraps
 * its arguments in a request inside a MessageSellingPool, posts it to the CONVERT_SALE path and
 * reads a MessageLinkSale reply. A reply with its error flag set becomes a
 * ResponseFromWebServiceException carrying the translated message. Transport failures become a
 * ConnectException with the not-available text, and JSON read failures become a ConnectException
 * with the I/O text.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

import br.com.brivavel.visualstore.connect.webservice.Connect;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.FormatterSellingPool;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.MessageSellingPool;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.Date;

import org.springframework.web.client.ResourceAccessException;

public class LinkSaleService implements LinkSale {

	private Connect connection;
	private FormatterSellingPool formatter;

	private static final LinkSaleService service = new LinkSaleService();

	public static LinkSale instance() {
		return service;
	}

	private LinkSaleService() {
		connection = new ConnectLinkSale();
		formatter = new FormatterSellingPool();
	}

	@Override
	public int convertSale(int processId, int loja, Date dataLog, int pdv)
			throws ConnectException, ResponseFromWebServiceException {

		MessageSellingPool<RequestToReconvertDTO> message = new MessageSellingPool<RequestToReconvertDTO>();
		MessageLinkSale<Object> response = new MessageLinkSale<Object>();
		RequestToReconvertDTO sale = new RequestToReconvertDTO();

		try {
			// The date is copied into a Calendar. A null dataLog throws NullPointerException here,
			// and neither catch handles it.
			Calendar c = Calendar.getInstance();
			c.setTime(dataLog);
			sale.setDate(c);
			sale.setPdv(pdv);
			sale.setStore(loja);
			sale.setProcessId(processId);
			message.setObject(sale);
			message.setMessage("Convert Log");
		
			
			response = connection.post(LinkSaleCommands.CONVERT_SALE.PATH, message,
					new TypeReference<MessageLinkSale<Object>>() {
					});

			if (response.isError()) {
				throw new ResponseFromWebServiceException(formatter.translateWord(response.getMessage().getKey(),
						response.getMessage().getParameters()));
			}

			// Success always yields 1; failures never return a value, they throw.
			return 1;

		} catch (ResourceAccessException e) {
			throw new ConnectException(formatter
					.translateWord(LinkSaleI18NMessages.LINKSALE_NOT_AVAILABLE.KEY, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException(
					formatter.translateWord(LinkSaleI18NMessages.LINKSALE_IO_ERROR.KEY, e.getMessage()));
		}
	}
}
