/*
 * Builds a PDF report of every fiscal coupon of one client within a store range and a date period.
 * The caller sets the public fields before the base class calls loadDocument, which prints the
 * filter header and then runs imprimir. imprimir queries TOTAL_CUPOM with those bounds and renders
 * each matching row through printCupomFiscal inherited from BaseEvento. Defaults cover the current
 * month up to now, stores 0 to 9999 and client 0.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.util.Date;

public class RelCupomCliente extends BaseEvento{

	/**
	 * Formats now as MMyyyy, prepends "01" and parses it back as ddMMyyyy, giving day 01 of the
	 * current month and year.
	 */
	public Date 	periodoIni 	= UtilDate.strToDate("01" + UtilDate.format(UtilDate.now(),"MMyyyy"),"ddMMyyyy");
	public Date		periodoFim 	= UtilDate.now();
	public int		lojaIni	= 0;
	public int		lojaFim	= 9999;
	public long		cliente	= 0;
	
	public RelCupomCliente(Conexao conLog) {
		super(conLog);
		setPageOrientaton(0);
		setTitulo(EKeyLenguageRelVendasCliente.TITLE.getKey());		
	}
	
	@Override
	protected void loadDocument(Document document){
		clearFiltros();
		super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) +": " +UtilDate.format(	periodoIni,"dd/MM/yyyy") + "  "+getTranslated(EKeyLanguage.UNTIL.getKey()) +" " + UtilDate.format(	periodoFim,"dd/MM/yyyy"));
		super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) +": " +Funcoes.format(lojaIni, "0000") + " "+getTranslated(EKeyLanguage.UNTIL.getKey()) +" " + Funcoes.format(	lojaFim, "0000"));
		super.addFiltro(getTranslated(EKeyLanguage.CLIENT.getKey()) +": " +AutomacaoAuxiliar.getClienteDesc(cliente));
		
		printFiltros();
		imprimir();
	}	
	
	private void imprimir() {
        SQLCreator	sql = new SQLCreator("TOTAL_CUPOM");
        sql.addCampo("*");
        // Both store bounds and both date bounds are inclusive, using >= and <=.
        sql.addCampo("LOJA"		, getConexao().toString(lojaIni) , true, ">=");
        sql.addCampo("LOJA"		, getConexao().toString(lojaFim) , true, "<=");
        sql.addCampo("DATA" 	, getConexao().toString(periodoIni) ,true, ">=");
        sql.addCampo("DATA" 	, getConexao().toString(periodoFim) ,true, "<=");
        // Unlike the range filters, no comparison operator is passed for the client.
        sql.addCampo("CLIENTE"	, getConexao().toString(cliente) ,true);
        IRecordSet rst = null;
        try {
        	rst = getConexao().getRecordSet(sql.getSelect());
        	while(rst.next()) {
        		// Each row is re-rendered from its store, date, PDV, coupon number and NSU.
        		printCupomFiscal(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getInt("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getInt("EVENTO_NSU"), false);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
        	// Closes the record set on success and on failure; it stays null if the query itself
        	// threw.
        	if (rst!=null) {
        		rst.close();
        	}
        }
	}

}
