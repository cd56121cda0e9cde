/*
 * Builds an audit-log report from the state held in RelLogsData. Callers pick a table and add
 * columns, filters and sort entries, and each column and filter is configured from its CONFIG_LOG
 * row. getRst turns that state into one SELECT, checking filter values and recording errors in
 * data.erros instead of running the query. The result feeds either a DataGrid or a
 * semicolon-separated CSV, and both format every cell through getFormatColumn by field position.
 * validar resets the errors, then reports an empty column set or an empty result.
 */
package br.com.brivavel.visualstore.log.relatorio.log;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.DataGrid;
import br.com.maxicode.html.Form;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.configdatabase.table.MaskEnum;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.html.ComboBoxOrder;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

public class RelLogs extends BaseRelPdf{
	
	/**
	 * This report state is public, so callers and this class read and change the same table,
	 * columns, filters, sort list and errors.
	 */
	public RelLogsData data;
	
	/**
	 * The connection is kept in the data object, and every query in this class goes through it.
	 */
	public RelLogs(Conexao conDatabsp){
		data = new RelLogsData();
		data.setConexao(conDatabsp);
	}
	
	/**
	 * Carrega um DataGrid com os dados do relatório.
	 * @return DataGrid
	 */
	public DataGrid loadDocumentDataGrid(){
		
		DataGrid p = null;
		
		try{
			p = new DataGrid(new Form("frmImpressao"),"dtgImpressao");
			
			int pos = 0;
			
			// Header columns follow the map's insertion order, the same order getRst uses for the
			// SELECT fields, so header and cell positions line up.
			for(ConfigColumn column : data.getColunas().values())
				p.header.addcolumn(column.getLabel(),column.getAlinhamento());
				
			IRecordSet rst = getRst();
			
			// getRst returns null when a filter fails validation, so the error flag is checked
			// here before the record set is used.
			if(data.erros.getErro())
				return null;
			
			while(rst.next()){
				p.addline();
				// pos restarts at zero for each row and serves both as the cell index and as the
				// index of the result field that getFormatColumn reads.
				pos = 0;
				
				for(ConfigColumn column : data.getColunas().values()){
					p.selectedline.values[pos] = getFormatColumn(column, rst, pos);
					pos ++;
				}
			}
			
			rst.close();
			return p;

		}
		catch(Exception e){
			// Any failure is rethrown unchecked, with the translated report-error message followed
			// by the cause's message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()) + e.getMessage());
		}
	}
	
	/**
	 * Formata uma coluna para exibiçao.
	 * @param column
	 * @param rst
	 * @param pos
	 * @return
	 */
	private String getFormatColumn(ConfigColumn column, IRecordSet rst, int pos){
		
		String columnFormat = "";
		
		// Types 10 and 1 are read as plain text, types 11 and 2 as dates, and every other type as
		// a number.
		if(column.getTipo() != 10 && column.getTipo() != 1)
		{
			// For CPF, CNPJ, CEP and RG masks, each '#' becomes '0' and every other non-zero
			// character is dropped, so a mask ###.###-## gives 00000000. The number is formatted
			// with that pattern, and the result is formatted again with the full mask. Other masks
			// format the number directly.
			if(column.getTipo() == 11 || column.getTipo() == 2){
				columnFormat = UtilDate.format(rst.getDate(rst.Fields(pos).nome), column.getMascara());
			}else{
				//Verifica se a mascara é de CPF, CNPJ, CEP ou RG
				if(column.getMascara().equals(MaskEnum.CPF.getMask()) 
						|| column.getMascara().equals(MaskEnum.CNPJ.getMask()) 
						|| column.getMascara().equals(MaskEnum.CEP.getMask()) 
						|| column.getMascara().equals(MaskEnum.RG.getMask())
						)
					columnFormat = Funcoes.format(Funcoes.format(rst.getDouble(rst.Fields(pos).nome), 
										column.getMascara().replaceAll("[#]", "0").replaceAll("[^0]", "") ), 
											column.getMascara());
				else
					columnFormat = Funcoes.format(rst.getDouble(rst.Fields(pos).nome), column.getMascara());
			}
		}else
			columnFormat = rst.getString(rst.Fields(pos).nome);
		
		return columnFormat;
	}
	
	
	private IRecordSet getRst(){
		// Fields are added in colunas order, which getFormatColumn relies on when it reads fields
		// by position.
		SQLCreator sql = new SQLCreator(data.getTabela());

		for(ConfigColumn column : data.getColunas().values())
			sql.addCampo(column.getCampo());
		
		// Each filter that fails validation records an error and skips to the next one with
		// continue, so it adds nothing to the SQL.
		String fmtValor = "";
		
		for(ConfigFilter filter : data.getFiltros()){
			if(filter.getTipo() == 10 || filter.getTipo() == 1)
				fmtValor = data.getConexao().toString(filter.getValor().trim());
			else
			if(filter.getTipo() == 11 || filter.getTipo() == 2){
				//Se nao possuir hora na String
				if(filter.getValor().trim().length() <= 10)
					filter.setValor( filter.getValor() + " 00:00:00");
				
				// A value of at most 10 characters, such as dd/MM/yyyy, has just been extended
				// with midnight, and that change is written back to the filter. On a later call
				// its length exceeds 10, so the suffix is not added twice.
				fmtValor = data.getConexao().toString(UtilDate.strToDate(filter.getValor(), filter.getMascara()));
				
				// A null formatted value counts as a parse failure, and the error names the filter
				// label and both accepted formats.
				if(fmtValor == null)
				{
					data.erros.gerarErro(filter.getLabel() + ": " + getTranslated(EnmMsgSysi18n.MUST_BE_IN_THE_FORMAT.getKey()) + " dd/MM/yyyy ou dd/MM/yyyy HH:mm:ss");
					continue;
				}
			}
			else
			if(Funcoes.isDouble(filter.getValor().replace(".","").replace(",","."))){
				// Dots are removed and the comma becomes a dot, so 1.234,56 becomes 1234.56. Types
				// 12, 7 and 13 keep the double, and other types are cast to long, giving 1234.
				if(filter.getTipo() == 12 || filter.getTipo() == 7 || filter.getTipo() == 13)
					fmtValor = data.getConexao().toString(Double.parseDouble(filter.getValor().replace(".","").replace(",",".")));
				else
					fmtValor = data.getConexao().toString((long) Double.parseDouble(filter.getValor().replace(".","").replace(",",".")));
			}
			else{
				data.erros.gerarErro(filter.getLabel() + ": " + getTranslated(EnmMsgSysi18n.MUST_BE_A_NUMBER.getKey()));
				continue;
			}
				
			if(filter.getCondicao().contains("Like")){
				// A Like condition holds three '|'-separated parts: operator, prefix and suffix.
				// For Like|%|% and the value abc, the quotes are stripped from the formatted
				// value, giving the pattern %abc%, which is passed through toString again.
				String like[] = filter.getCondicao().split("[|]");
				sql.addCampo(filter.getCampo() + " ",data.getConexao().toString(like[1].trim() + fmtValor.replaceAll("'","") + like[2].trim()),true,like[0]);
			}
			else{
				sql.addCampo(filter.getCampo(),fmtValor,true,filter.getCondicao());
			}
			
		}
		
		configurarOrdem(sql);
		
		// Any error in data.erros stops the query, including errors left from earlier calls unless
		// validar has reset them.
		return data.erros.getErro() ? null : data.getConexao().getRecordSet(sql.getSelect());
	}	

	/**
	 * Configura o Order By do SQLCreator
	 * @param sql
	 */
	private void configurarOrdem(SQLCreator sql){
		// Sort entries are applied in the order adicionarOrdem added them.
		for(ComboBoxOrder campo: data.getListaOrdem())
			sql.addSort(campo.getNomeColuna(), campo.isAsc());			
	}
	
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;

		// Resetting first discards anything already buffered, so the CSV is the only body.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelLogs_"+data.getTabela()+ " - " + UtilDate.format(UtilDate.now(), "ddMMyyyy")  +".csv;");
		
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// The header row uses the map keys, which are field names rather than labels, and every
		// value, the last one included, is followed by ';'.
		for(String key : data.getColunas().keySet())
			linha += key + ";";
		saida.println(linha);

		IRecordSet rst = getRst();
		// When a filter failed, only the header row has been written.
		if(rst == null)
			return;
		while (rst.next()) {
			int cont = 0;
			linha = "";
			
			for (ConfigColumn column : data.getColunas().values())
				linha += getFormatColumn(column, rst, cont++) + ";";
			
			saida.println(linha);
		}
		rst.close();
	}
	
	/**
	 * Retorna uma lista de Tabelas presentes em CONFIG_LOG
	 * @return
	 */
	public LinkedHashMap<String, String> getTabelasLog(){
		LinkedHashMap<String, String> tabelas = new LinkedHashMap<String, String>();
		
		// The full table name is the key, and the value has "LOG_" removed.
		IRecordSet rst = data.getConexao().getRecordSet("SELECT DISTINCT tabela FROM CONFIG_LOG ORDER BY TABELA");
		while (rst.next())
			tabelas.put(rst.getString("tabela"), rst.getString("tabela").replace("LOG_", ""));
		rst.close();
		
		return tabelas;
	}
	
	/**
	 * Retorna os campos visíveis da tabela informada presentes em CONFIG_LOG
	 * @return
	 */
	public LinkedHashMap<String, String> getColunasLog(String tabela){
		LinkedHashMap<String, String> colunas = new LinkedHashMap<String, String>();
		
		// Only visible fields are returned, ordered by ordem, as field name to label.
		IRecordSet rst = data.getConexao().getRecordSet("SELECT campo, label FROM " +
				"CONFIG_LOG WHERE tabela = "+ data.getConexao().toString(tabela)+" and visivel = 1 ORDER BY ordem");
		while (rst.next())
			colunas.put(rst.getString("campo"), rst.getString("label"));
		rst.close();
		
		return colunas;
	}
	/**
	 * Adiciona uma Coluna ao Relatório.
	 * @param tabela
	 * @param coluna
	 */
	public void adicionarColuna(String tabela, String coluna){
		// Switching tables empties the columns but leaves the filters. The table must be set first
		// because getConfigColumn queries by data.getTabela().
		if(!tabela.equals(data.getTabela())){
			data.setTabela(tabela);
			data.getColunas().clear();
		}
		
		ConfigColumn column = getConfigColumn(coluna);
		data.getColunas().put(coluna, column);
	}
	
	/**
	 * Adiciona um Filtro a consulta do Relatório.
	 * @param tabela
	 * @param coluna
	 */
	public void adicionarFiltro(String tabela, String coluna){
		// Switching tables empties the filters but leaves the columns.
		if(!tabela.equals(data.getTabela())){
			data.setTabela(tabela);
			data.getFiltros().clear();
		}
		
		// getConfigFilter appends the filter to data.filtros itself.
		getConfigFilter(coluna);
	}
	
	/**
	 * Remove um Filtro da consulta do RelLogs
	 * @param coluna
	 */
	public void removerFiltro(String coluna){
		// Every filter on that field is removed.
		data.getFiltros().removeIf(f -> f.getCampo().equals(coluna));
	}
	
	
	/**
	 * Remove uma Coluna do Relatório.
	 * @param coluna
	 */
	public void removerColuna(String coluna){
		data.getColunas().remove(coluna);
	}
	
	public ConfigColumn getConfigColumn(String coluna){
		ConfigColumn column = null;
		IRecordSet rst = data.getConexao().getRecordSet(" SELECT campo, label, alinhamento, " +
				"tipo, mascara, ordem, padrao  " +
				"FROM CONFIG_LOG  WHERE tabela = " + data.getConexao().toString(data.getTabela()) + 
				"  and campo = " + data.getConexao().toString(coluna));
		// The result is null when no CONFIG_LOG row matches the current table and field.
		if(rst.next()){
			column = new ConfigColumn(rst.getString("campo"), rst.getByte("tipo"));
			column.setAlinhamento(rst.getByte("alinhamento"));
			column.setLabel(rst.getString("label"));
			column.setMascara(rst.getString("mascara"));
			column.setOrdem(rst.getByte("ordem"));
			column.setPadrao(rst.getString("padrao"));
		}

		rst.close();
		return column;
	}
	
	public ConfigFilter getConfigFilter(String coluna){
		ConfigFilter filter = null;
		IRecordSet rst = data.getConexao().getRecordSet(" SELECT campo, tipo, mascara, label " +
				"FROM CONFIG_LOG  WHERE tabela = " + data.getConexao().toString(data.getTabela()) + 
				"  and campo = " + data.getConexao().toString(coluna));
		if(rst.next()){
			filter = new ConfigFilter(rst.getString("campo"), rst.getByte("tipo"));
			filter.setMascara(rst.getString("mascara"));
			filter.setLabel(rst.getString("label"));
		}

		rst.close();
		data.getFiltros().add(filter);
		
		return filter;
	}
	
	public void validar(){
		// Clearing errors first keeps failures from a previous run from blocking this one.
		data.erros.inicializar();
		
		if(data.getColunas().size() == 0)
		{
			data.erros.gerarErro(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_COLUMNS_IN_THE_QUERY.getKey()));
			return;
		}
		
		IRecordSet rst = null;
		
		try{
			rst = getRst();
			// A null rst means a filter error has already been recorded. Otherwise an empty result
			// records NO_INFORMATION, and finally closes the record set on every path.
			if(rst != null && !rst.next())
				data.erros.gerarErro(EnmMsgSysi18n.NO_INFORMATION.getKey());
		}finally{
			if(rst != null)
				rst.close();
		}
	}
	
	
	/**
	 * Columns, filters, the table and tamanhoColunas are reset, while the sort list is left as it
	 * is.
	 */
	public void limparConfig(){
		data.getColunas().clear();
		data.getFiltros().clear();
		data.setTabela("");
		data.tamanhoColunas = 0;
	}

	public void adicionarOrdem(ComboBoxOrder tag){
		data.getListaOrdem().add(tag);
	}
	
}
