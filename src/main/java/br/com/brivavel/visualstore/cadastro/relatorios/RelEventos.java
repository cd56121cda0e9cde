/*
 * Prints the event log of one store, PDV and day as checked by ConsisteEventos, optionally limited
 * to selected event numbers. loadDocument writes the filters, including the selection compressed
 * into ranges, then calls imprimir. imprimir runs the check over the whole day or over the span
 * from the lowest to the highest selected number. It prints one status line per selected item,
 * then renders the matching coupon, Z reduction or operator entry or exit detail by event type.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.log.consistencia.ConsisteEventos;
import br.com.brivavel.visualstore.log.consistencia.ConsisteEventosItem;

import com.lowagie.text.Document;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class RelEventos extends BaseEvento{
	
	public Date data 	= UtilDate.now();
	public int loja 	= 0;
	public int pdv 		= 0;
	/**
	 * An empty vector means all events are selected.
	 */
	public Vector<Integer> eventos = new Vector<Integer>();
	
	public RelEventos(Conexao conLog) {
		super(conLog);
		setPageOrientaton(0);
		setTitulo("Relatório de Eventos");
	}
	@Override
	protected void loadDocument(Document document) {
		clearFiltros();
		addFiltro("Data " + UtilDate.format(data,"dd/MM/yyyy"));
		addFiltro("Loja " + Funcoes.format(loja,"0000"));
		addFiltro("Pdv " + Funcoes.format(pdv,"000"));
		if (eventos.size() == 0) {
			addFiltro("Evento: Todos");
		}else{
			addFiltro("Evento " + getIntervalosEventos());
		}
		printFiltros();
		imprimir();
	}
	
	private void imprimir(){
		ConsisteEventos consiste = new ConsisteEventos();
		String 			local;
		// After sorting, the first element is the lowest selection and the last is the highest,
		// which bound the checked span.
		Collections.sort(eventos);
		if (eventos.size() == 0) {
			consiste.consistir(data, loja, pdv);
		} else {
			// The span also includes unselected numbers in between; for example, selecting 3 and 7
			// checks 3 to 7, but isSelectedEvento prints only 3 and 7.
			consiste.consistir(data, loja, pdv, eventos.get(0),eventos.get(eventos.size()-1));
		}
		consiste.items.size();
		for (int x=0; x<consiste.items.size();x++) {
			if (isSelectedEvento(consiste.items.get(x))){
				local = "Evento:" +Funcoes.format(consiste.items.get(x).ordem,"000000") +"-" + Funcoes.format(consiste.items.get(x).cupom,"000000") + ": " + getTranslated(aux.getDescricaoEvento(consiste.items.get(x).tipo));
				// situacao 0 adds no suffix, 1 marks a divergence, 2 marks a missing event, and
				// any other value marks it invalid.
				switch (consiste.items.get(x).situacao) {
				case 0:
					break;
				case 1:
					local +=" (C/Divergência)";
					break;
				case 2:
					local +=" (Inexistente)";
					break;
				default:
					local +=" (Invalido)";
				}
				
				printLine(local);
				
				// Types not listed here print only the status line.
				switch (consiste.items.get(x).tipo) {
				case 2:
					printFZ(loja, data,pdv,consiste.items.get(x).cupom,consiste.items.get(x).ordem);
					break;
				case 9:
				case 10:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 48:
					printCupomFiscal(loja, data,pdv,consiste.items.get(x).cupom,consiste.items.get(x).ordem);
					break;
				case 3:
					printEntradaOperador(loja, data,pdv,consiste.items.get(x).cupom,consiste.items.get(x).ordem);
					break;
				case 4:
					printSaidaOperador(loja, data,pdv,consiste.items.get(x).cupom,consiste.items.get(x).ordem);
					break;
				default:
				}
			}			
		}
	}
	
	private boolean isSelectedEvento(ConsisteEventosItem item){
		// Autoboxes ordem and relies on Integer.equals against the selected values; none selected
		// means all.
		return eventos.size() == 0 || eventos.contains(item.ordem);
	}
	
	/**
	 * Compresses the selected numbers into runs. For example, 1,2,3,5,7,8 gives "1 à 3, 5, 7 à 8":
	 * a run opens when evento-1 differs from ultimo and is closed with " à ultimo" only if it
	 * spans more than one number.
	 */
	private String getIntervalosEventos(){
		int ultimo 		= -1;
		int ultimoImpr	= -1;
		String retorno = "";
		for (Integer evento:eventos){
			//bloco que controla o intervalo
			if (evento-1 != ultimo){ //significa que há um intervalo de números
				if (!retorno.equals("")){
					if (evento!=ultimo)
						if (ultimo == ultimoImpr){
							retorno += ", ";
						}else{
							retorno += " à "+ ultimo + ", ";
						}
				}
				retorno+= evento;
				ultimoImpr = evento;
			}
			ultimo = evento;
		}
		// Closes the last run, which the loop leaves open.
		if (ultimo!=ultimoImpr){
			retorno+= " à "+ ultimo;
		}
		return retorno;
	}
}
