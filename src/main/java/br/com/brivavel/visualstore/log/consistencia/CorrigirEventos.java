/*
 * Repairs event links in a store's daily sales tables. It copies the EVENTO_CUPOM and EVENTO_NSU
 * pair from each TOTAL_CUPOM row onto the matching ITEM_VENDA and FINALIZADORA_DET rows, then
 * attaches operator events to TOTAL_OPER rows that lack them. corrigirEventos stores the store,
 * PDV and date in fields that the private query helpers read, so it must run before them. main
 * asks on the console for confirmation, a store and a date, and calcularTodos then runs the repair
 * once per PDV of that store.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class CorrigirEventos extends Conexao {
	
	/**
	 * Set by corrigirEventos and read by the query helpers; each new call overwrites all three.
	 */
	private int loja = 0;
	private short pdv = 0;
	private Date data = null;

	public CorrigirEventos(Conexao con){
		super.setConexao(con);
	}
	
	public void corrigirEventos(int loja, short pdv, Date data)
	{
		this.loja = loja;
		this.pdv = pdv;
		this.data = data;
		
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("*");
		// Fields added with the true flag form the filter; in the updates below, fields added
		// without it are the values written.
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("NUM_PDV", toString(pdv), true);
		
		IRecordSet rst = getRecordSet(sql.getSelect());
		while(rst.next()){
			// Both updates key on this coupon's NSU_INICIAL, so each sale item and payment detail
			// of the coupon receives the coupon's event pair.
			corrigirItemVendas(rst.getInt("NSU_INICIAL"), rst.getInt("EVENTO_CUPOM"), rst.getInt("EVENTO_NSU"));
			corrigirFinalizadoraDet(rst.getInt("NSU_INICIAL"), rst.getInt("EVENTO_CUPOM"), rst.getInt("EVENTO_NSU"));
		}
		rst.close();
		
		// Runs once per call, after the coupon loop, over the whole store, PDV and date.
		corrigirOperadores();
	}
	
	/**
	 * Takes events of type 4 in CUPOM order. Each event without a TOTAL_OPER row gets the first
	 * TOTAL_OPER row of the day, by NUM_CUPOM, whose EVENTO_CUPOM and EVENTO_NSU are both 0.
	 * Because that row is then stamped, the next event takes the next free row: events with CUPOM
	 * 10 and 12 and free rows with NUM_CUPOM 3 and 5 give 10 to row 3 and 12 to row 5. An event
	 * that finds no free row stays unlinked.
	 */
	private void corrigirOperadores(){
		SQLCreator sql = new SQLCreator("EVENTO");
		sql.addCampo("*");
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("PDV", toString(pdv), true);
		sql.addCampo("TIPOEVENTO", toString(4), true);
		sql.addSort("CUPOM", true);
		
		IRecordSet rst = getRecordSet(sql.getSelect());
		while(rst.next()){
			if(!existeEventoOperador(rst.getInt("EVENTO_CUPOM"), rst.getInt("EVENTO_NSU"))){
				SQLCreator sqloper = new SQLCreator("TOTAL_OPER");
				sqloper.addCampo("*");
				sqloper.addCampo("LOJA", toString(loja), true);
				sqloper.addCampo("DATA", toString(data), true);
				sqloper.addCampo("NUM_PDV", toString(pdv), true);
				sqloper.addCampo("EVENTO_CUPOM", toString(0), true);
				sqloper.addCampo("EVENTO_NSU", toString(0), true);
				sqloper.addSort("NUM_CUPOM", true);
				
				IRecordSet rstTotalOper = getRecordSet(sqloper.getSelect());
				if(rstTotalOper.next()){
					sqloper = new SQLCreator("TOTAL_OPER");
					sqloper.addCampo("LOJA", toString(loja), true);
					sqloper.addCampo("DATA", toString(data), true);
					sqloper.addCampo("NUM_PDV", toString(pdv), true);
					// The update selects the chosen row by store, date, PDV, NUM_CUPOM, TRANSACAO
					// and NSU.
					sqloper.addCampo("NUM_CUPOM", toString(rstTotalOper.getInt("NUM_CUPOM")), true);
					sqloper.addCampo("TRANSACAO", toString(rstTotalOper.getInt("TRANSACAO")), true);
					sqloper.addCampo("NSU", toString(rstTotalOper.getInt("NSU")), true);
					sqloper.addCampo("EVENTO_CUPOM", toString(rst.getInt("EVENTO_CUPOM")));
					sqloper.addCampo("EVENTO_NSU",   toString(rst.getInt("EVENTO_NSU")));
					executeSQL(sqloper.getUpdate());					
				}
				rstTotalOper.close();
			}
		}
		rst.close();
	}
	
	/**
	 * Matches on the event pair alone, not on store, date or PDV, so a pair present on any
	 * TOTAL_OPER row counts as linked.
	 */
	private boolean existeEventoOperador(int eventoCupom, int eventoNsu){
		SQLCreator sql = new SQLCreator("TOTAL_OPER");
		sql.addCampo("EVENTO_CUPOM", toString(eventoCupom), true);
		sql.addCampo("EVENTO_NSU", toString(eventoNsu), true);
		
		return sql.getExiste(super.getConexao());
	}
	
	@SuppressWarnings("unused")
	protected void corrigirDia(){
		SQLCreator sql = new SQLCreator("EVENTO");
		sql.addCampo("*");
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("PDV", toString(pdv), true);
		sql.addCampo("TIPOEVENTO", toString(2), true);
		sql.addSort("CUPOM", true);		
		
		IRecordSet rst = getRecordSet(sql.getSelect());
		while(rst.next()){
			if(!existeEventoDia(rst.getInt("EVENTO_CUPOM"), rst.getInt("EVENTO_NSU"))){
				SQLCreator sqloper = new SQLCreator("TOTAL_DIA");
				sqloper.addCampo("*");
				sqloper.addCampo("LOJA", toString(loja), true);
				sqloper.addCampo("DATA", toString(data), true);
				sqloper.addCampo("NUM_PDV", toString(pdv), true);
				
				IRecordSet rstTotalOper = getRecordSet(sqloper.getSelect() + " and (EVENTO_CUPOM = 0 OR EVENTO_NSU = 0) order by NUM_CUPOM");
				if(rstTotalOper.next()){
					sqloper = new SQLCreator("TOTAL_DIA");
					sqloper.addCampo("LOJA", toString(loja), true);
					sqloper.addCampo("DATA", toString(data), true);
					sqloper.addCampo("NUM_PDV", toString(pdv), true);
					sqloper.addCampo("NUM_CUPOM", toString(rstTotalOper.getInt("NUM_CUPOM")), true);
					sqloper.addCampo("TRANSACAO", toString(rstTotalOper.getInt("TRANSACAO")), true);
					sqloper.addCampo("NSU", toString(rstTotalOper.getInt("NSU")), true);
					sqloper.addCampo("EVENTO_CUPOM", toString(rst.getInt("EVENTO_CUPOM")));
					sqloper.addCampo("EVENTO_NSU",   toString(rst.getInt("EVENTO_NSU")));
					executeSQL(sqloper.getUpdate());					
				}
				rstTotalOper.close();
			}
		}
		rst.close();
	}
	
	private boolean existeEventoDia(int eventoCupom, int eventoNsu){
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("EVENTO_CUPOM", toString(eventoCupom), true);
		sql.addCampo("EVENTO_NSU", toString(eventoNsu), true);
		
		return sql.getExiste(super.getConexao());
	}
	
	private void corrigirItemVendas(int nsuIni, int eventoCupom, int eventoNsu){
		//atualizando itens de venda
		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("NUM_PDV", toString(pdv), true);
		// The column here is NSUINICIAL, while TOTAL_CUPOM and FINALIZADORA_DET spell it
		// NSU_INICIAL.
		sql.addCampo("NSUINICIAL", toString(nsuIni), true);
		sql.addCampo("EVENTO_CUPOM", toString(eventoCupom));
		sql.addCampo("EVENTO_NSU", toString(eventoNsu));
		executeSQL(sql.getUpdate());
	}
	
	private void corrigirFinalizadoraDet(int nsuIni, int eventoCupom, int eventoNsu){
		//atualizando det
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("DATA", toString(data), true);
		sql.addCampo("NUM_PDV", toString(pdv), true);
		sql.addCampo("NSU_INICIAL", toString(nsuIni), true);
		sql.addCampo("EVENTO_CUPOM", toString(eventoCupom));
		sql.addCampo("EVENTO_NSU", toString(eventoNsu));
		executeSQL(sql.getUpdate());
	}

	/**
	 * Logs the prompt with accents removed, then blocks for one line from standard input and
	 * returns it trimmed. On an IOException it prints the stack trace and returns null.
	 */
	private static String readConsole( String mensagem ) 
	{     
		BufferedReader br1 = 
				new BufferedReader(new InputStreamReader( System.in ) );   
		Sistema.log.write(Funcoes.removerAcento(mensagem));
		try { 
			return( br1.readLine( ).trim( ) );     
		} catch( IOException e ) {
			e.printStackTrace( );   
			return( null );	
		}
	}

	/**
	 * Repeats corrigirEventos for every component of type "P" in the store, taking its CODIGO as
	 * the PDV number.
	 */
	private void calcularTodos(int loja, Date data){
		SQLCreator sql = new SQLCreator("COMPONENTES");
		sql.addCampo("*");
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("TIPO", toString("P"), true);
		
		IRecordSet rst = getRecordSet(sql.getSelect());
		while(rst.next()){
			Sistema.log.write("Verificando Pdv: " + rst.getShort("CODIGO"));
			// Each call resets the loja, pdv and data fields to this PDV before its queries run.
			corrigirEventos(loja, rst.getShort("CODIGO"), data);
		}
		rst.close();
		Sistema.log.write("Verificação concluida!");
	}

	public static void main(String[] args) 
	{
		CorrigirEventos obj = new CorrigirEventos(ConexaoConsole.getConexao());

		String tipoCalculo = readConsole("Confirmar verificação? (1-Confirmar; 0-Sair)");
		// Any answer other than 1 ends the program without changes.
		if (tipoCalculo.equals("1"))
		{
			int loja = Integer.valueOf(readConsole("Digite o número da loja."));
			// The date must follow the dd/MM/yyyy pattern given to strToDate.
			Date data = UtilDate.strToDate(readConsole("Digite a data. (DD/MM/YYYY)"), "dd/MM/yyyy");

			obj.calcularTodos(loja, data);
		}
	}
}
