/*
 * Checks, day by day over a date range, that each store in a code range has a DIAS_LOG entry
 * flagged as done, in CONSISTIDO or in ESTATISTICA. Each failing store and day is added as a
 * message to the public erros collector, which these methods never clear. Each method returns
 * false if any day or store failed.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;

import java.util.Date;

public class VerificarConsistencia {
    public Erros erros = new Erros();
    
    /**
     * The loop runs while data is not after dataf, so both ends are included. data moves forward
     * one day at a time through addDiasData and keeps the time of day of datai. The same
     * SQLCreator is reinitialized on each pass.
     */
    public boolean VerificarLog(Date datai, Date dataf, int lojai, int lojaf){
        boolean retorno = true;
        SQLCreator sql = new SQLCreator();
		Conexao databsp = Application.getInstance().getConexaoPrincipal();
		
		Date data = datai;
		while(data.compareTo(dataf) < 1){
			sql.initialize();
			sql.setTabela("LOJAS LEFT JOIN DIAS_LOG ON LOJAS.CODIGO = DIAS_LOG.LOJA AND DIAS_LOG.DATA = " + databsp.toString(data));
			sql.addCampo("LOJAS.CODIGO");
			sql.addCampo("DIAS_LOG.CONSISTIDO");
			// The filter on DIAS_LOG.DATA sits in the join condition, so stores with no DIAS_LOG row
			// for that day are kept by the left join with a null CONSISTIDO.
			sql.addCampo("LOJAS.CODIGO",  databsp.toString(lojai), true,">=");
			sql.addCampo("LOJAS.CODIGO",  databsp.toString(lojaf), true,"<=");

			IRecordSet rst = databsp.getRecordSet(sql.getSelect());

	        boolean ok = rst.next();
	        if(ok){
	        	while(ok){
		        	// A value of 0 or less marks the store inconsistent for that day; stores with
		        	// no DIAS_LOG row also reach this test through the left join.
		        	if(rst.getInt("CONSISTIDO") <= 0){
		            	erros.gerarErro("Dia:" + UtilDate.format(data, "dd/MM/yy") + " Loja:" + rst.getInt("CODIGO") + " Inconsistente");
		            	retorno = false;
		        	}
		        	ok = rst.next();
	        	}	        	
	        }
	        else{
            	// Reached when no store code falls between lojai and lojaf, and reported as one
            	// error for the whole day.
            	erros.gerarErro("Dia:" + UtilDate.format(data, "dd/MM/yy") + " Inconsistente");
            	retorno = false;
	        }
			rst.close();
			data = UtilDate.addDiasData(data, 1);
		}
        
        return retorno;
    }
    
    /**
     * Runs the same day-by-day scan as VerificarLog but tests DIAS_LOG.ESTATISTICA instead of
     * CONSISTIDO. Its messages are identical, so the errors do not say which check failed.
     */
    public boolean VerificarEstatistica(Date datai, Date dataf, int lojai, int lojaf){
        boolean retorno = true;
        SQLCreator sql = new SQLCreator();
		Conexao databsp = Application.getInstance().getConexaoPrincipal();
		
		Date data = datai;
		while(data.compareTo(dataf) < 1){
			sql.initialize();
			sql.setTabela("LOJAS LEFT JOIN DIAS_LOG ON LOJAS.CODIGO = DIAS_LOG.LOJA AND DIAS_LOG.DATA = " + databsp.toString(data));
			sql.addCampo("LOJAS.CODIGO");
			sql.addCampo("DIAS_LOG.ESTATISTICA");
			sql.addCampo("LOJAS.CODIGO",  databsp.toString(lojai), true,">=");
			sql.addCampo("LOJAS.CODIGO",  databsp.toString(lojaf), true,"<=");

			IRecordSet rst = databsp.getRecordSet(sql.getSelect());

	        boolean ok = rst.next();
	        if(ok){
	        	while(ok){
		        	if(rst.getInt("ESTATISTICA") <= 0){
		            	erros.gerarErro("Dia:" + UtilDate.format(data,"dd/MM/yy") + " Loja:" + rst.getInt("CODIGO") + " Inconsistente");
		            	retorno = false;
		        	}
		        	ok = rst.next();
	        	}	        	
	        }
	        else{
            	erros.gerarErro("Dia:" + UtilDate.format(data,"dd/MM/yy") + " Inconsistente");
            	retorno = false;
	        }
			rst.close();
			data = UtilDate.addDiasData(data, 1);
		}
        
        return retorno;
    }
}
