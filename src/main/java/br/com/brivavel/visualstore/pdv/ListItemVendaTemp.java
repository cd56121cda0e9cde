/*
 * Contract for loading the temporary sale items identified by a date, a store, a terminal and a
 * sequence number.
 */
package br.com.brivavel.visualstore.pdv;

import java.util.Date;
import java.util.List;

public interface  ListItemVendaTemp {
	
	public List<ItemVendaTemp> getListItemVendaTemp(Date data, long loja, long terminal, long sequencial);

}
