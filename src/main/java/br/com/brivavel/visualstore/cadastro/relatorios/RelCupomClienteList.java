/*
 * Prints a list of coupon events for one store and PDV, using entries the caller adds to cupons,
 * ordered by coupon number. The header shows the store, the PDV and either a single date or the
 * span from the earliest to the latest entry date. Each entry gets a label line and, depending on
 * tipoEvento (9 unless changed), a Z reduction or sale coupon rendered through BaseEvento.
 * CupomData serves both as the list and as its element type.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import com.lowagie.text.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class RelCupomClienteList extends BaseEvento{

	public int 	loja 	= 0;
	public int	pdv 	= 0;
	public int  tipoEvento;
	/**
	 * Holds CupomData elements and is filled through add(int, int, Date).
	 */
	public CupomData cupons = new CupomData();
	
	public RelCupomClienteList(Conexao conLog) {
		super(conLog);
		setPageOrientaton(0);
		setTitulo("Relatório de Cupom por Cliente");
		tipoEvento = 9;
	}
	@Override
	protected void loadDocument(com.lowagie.text.Document document) {
		clearFiltros();
		addFiltro("Loja " + Funcoes.format(loja,"0000"));
		addFiltro("Pdv " + Funcoes.format(pdv,"000"));
		// With one distinct date the header shows it alone. An empty list adds no date filter, so
		// getMinDate and getMaxDate are never used on it.
		if (!cupons.isEmpty() && getMinDate().equals(getMaxDate())){
			addFiltro("Data " + UtilDate.format(getMinDate(),"dd/MM/yyyy"));
		}else if (!cupons.isEmpty()){
			addFiltro("Data "+UtilDate.format(getMinDate(),"dd/MM/yyyy") + " a " + UtilDate.format(getMaxDate(),"dd/MM/yyyy"));
		}
		printFiltros();
		imprimir();
	}
	
	private void imprimir() {
		String local;
		@SuppressWarnings("rawtypes")
		Iterator iterator;
		
		// Orders entries by eventoCupom through compareTo; entries with equal coupon numbers keep
		// their insertion order because Collections.sort is stable.
		Collections.sort(cupons);
		
		String cancelado = "";
		// Only type 11 marks the sale label as canceled.
		if (tipoEvento == 11) {
			cancelado = "Cancelado ";
		}
		iterator = cupons.iterator();
		while (iterator.hasNext()) {
			CupomData cupom = (CupomData) iterator.next();
			// The same tipoEvento applies to every entry: 2 prints a Z reduction, 9 to 11 a sale
			// coupon, and any other value only the label line.
			switch (tipoEvento) {
			case 2:
				local = "Evento:" +Funcoes.format(cupom.eventoNsu,"000000") +"-" + Funcoes.format(cupom.eventoCupom,"000000") + ": Redução Z";
				printLine(local);
				printFZ(loja, cupom.dataCupom,pdv,cupom.eventoCupom, tipoEvento);
				break;
			case 9:
			case 10:
			case 11:
				local = "Evento:" +Funcoes.format(cupom.eventoNsu,"000000") +"-" + Funcoes.format(cupom.eventoCupom,"000000") + ": Cupom de " + cancelado +"Venda";
				printLine(local);
				printCupomFiscal(loja,cupom.dataCupom, pdv, cupom.eventoCupom, cupom.eventoNsu);
				break;
			default:
				local = "Evento:" +Funcoes.format(cupom.eventoNsu,"000000") +"-" + Funcoes.format(cupom.eventoCupom,"000000") + ": Não mapeado";
				printLine(local);
				break;
			}
		}
	}
	
	public class CupomData extends ArrayList<CupomData> implements Comparable<CupomData> {

		private static final long serialVersionUID = 1L;
		int eventoCupom;
		int eventoNsu;
		Date dataCupom;
		
		/**
		 * Compares coupon numbers only, ignoring NSU and date. For example, entries 15/100 and
		 * 15/200 compare as 0.
		 */
		public int compareTo(CupomData o) {
			if (eventoCupom < o.eventoCupom) {
				return -1;
			} else if (eventoCupom > o.eventoCupom) {
				return 1;
			} else {
				return 0;
			}
		}
		
		/**
		 * Builds a new element, which is itself an empty list, and appends it to this list.
		 */
		public void add(int eventoCupom, int eventoNsu, Date data){
			CupomData obj = new CupomData();
			obj.dataCupom = data;
			obj.eventoCupom = eventoCupom;
			obj.eventoNsu	= eventoNsu;
			this.add(obj);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private Date getMinDate(){
		Date date = null;
		Iterator iterator = cupons.iterator();
		while (iterator.hasNext()){
			CupomData cupom = (CupomData)iterator.next();
			if (date==null)
				date = cupom.dataCupom;
			if (date!=null){
				if (date.after(cupom.dataCupom)){
					date = cupom.dataCupom;
				}
			}
		}
		return date;
	}	
	
	@SuppressWarnings("rawtypes")
	private Date getMaxDate(){
		Date date = null;
		Iterator iterator = cupons.iterator();
		while (iterator.hasNext()){
			CupomData cupom = (CupomData)iterator.next();
			if (date==null)
				date = cupom.dataCupom;
			if (date!=null){
				if (date.before(cupom.dataCupom)){
					date = cupom.dataCupom;
				}
			}
		}
		return date;
	}	
}
