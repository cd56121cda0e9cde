/*
 * Holds the mutable state that RelLogs builds a report from: the table, the columns keyed by
 * field, the filters, the sort entries and the error collector. The getters return the live
 * collections, which RelLogs changes in place.
 */
package br.com.brivavel.visualstore.log.relatorio.log;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Erros;
import br.com.brivavel.visualstore.html.ComboBoxOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RelLogsData extends Base{
	private String tabela;
	/**
	 * Insertion order drives the SELECT field order, the grid header and the CSV columns. Putting
	 * an existing key replaces the value but keeps its original position.
	 */
	private LinkedHashMap<String,ConfigColumn> colunas;
	private ArrayList<ConfigFilter> filtros;
	private ArrayList<ComboBoxOrder> listaOrdem;
	/**
	 * getRst writes errors here and validar resets them.
	 */
	public Erros erros;
	
	protected int tamanhoColunas = 0;
	protected static final int TAMANHO_PAISAGEM = 772;
	protected static final int TAMANHO_RETRATO = 592;
	
	public RelLogsData(String tabela,LinkedHashMap<String, ConfigColumn> colunas, 
			ArrayList<ConfigFilter> filtros, ArrayList<ComboBoxOrder> listaOrdem){
		
		this.tabela = tabela;
		this.colunas = colunas;
		this.filtros = filtros;
		this.listaOrdem = listaOrdem;
		erros = new Erros();
	}
	
	/**
	 * Starts with an empty table name and empty, mutable collections, so the add and clear calls
	 * in RelLogs work at once.
	 */
	public RelLogsData(){
		this("", new LinkedHashMap<String, ConfigColumn>(), new ArrayList<ConfigFilter>(), new ArrayList<ComboBoxOrder>());
	}

	public ArrayList<ConfigFilter> getFiltros() {
		return filtros;
	}

	public void setFiltros(ArrayList<ConfigFilter> filtros) {
		this.filtros = filtros;
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public LinkedHashMap<String,ConfigColumn> getColunas() {
		return colunas;
	}

	public void setColunas(LinkedHashMap<String,ConfigColumn> colunas) {
		this.colunas = colunas;
	}

	public ArrayList<ComboBoxOrder> getListaOrdem() {
		return listaOrdem;
	}

	public void setListaOrdem(ArrayList<ComboBoxOrder> listaOrdem) {
		this.listaOrdem = listaOrdem;
	}
	
}
