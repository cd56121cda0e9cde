/*
 * Gathers version strings for display. The application and fixed library numbers go through
 * formatversao, and the three databases are read from CONTROLE.VERSAODOBANCO on the connections
 * set in the constructor. Integration programs are checked by running them or by querying a
 * connection, then reading a version file. UsaDllIntegracao reads a parameter row to see whether
 * integration is on and stores the integration class name in dllIntegracao.
 */
package br.com.brivavel.visualstore.versao.versaobase;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.servico.UtilOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Versao {
	Conexao conBsp = new Conexao();
	Conexao conLog = new Conexao();
	Conexao conEst = new Conexao();
	
	boolean UsaIntegracao = false;
	String dllIntegracao = "";
	public Versao(Conexao conB,Conexao conL,Conexao conE){
		conBsp.setConexao(conB);
		conLog.setConexao(conL);
		conEst.setConexao(conE);
	}
	// formata para aparecer
	private String formatversao(int versao){
		// Values up to 999 are padded to three digits as "d.dd", so 5 gives "0.05"; larger values
		// are padded to five digits as "d.dd.dd", so 12345 gives "1.23.45".
		String retorno = "";
		if (versao <= 999){
			retorno = Funcoes.format(versao, "000");
			retorno = retorno.substring(0,1)+"."+retorno.substring(1,3);
		}else{
			retorno = Funcoes.format(versao, "00000");
			retorno = retorno.substring(0,1)+"."+retorno.substring(1,3)+"."+retorno.substring(3,5);
		}
		return retorno;
	}
	//versao do visualstore
	public String getVersaoVisualStore(){
		return formatversao(Sistema.VERSAO_APP);
	}
	
	public String getVersaoVisualStoreDll(){
		return UtilOS.getVisualStoreOS().getVersaoVisualProcess();
	}
	
	public String getVersaoEstatisticaDll(){
		return UtilOS.getVisualStoreOS().getVersaoEstatisticaETL();
	}
	// versao da base da conexao informada
	private String getVersao(Conexao conBanco){
		// "0.00" stays when CONTROLE has no rows; any exception, such as an unreachable database,
		// yields "database offline".
		String versao = "0.00";
		IRecordSet rstVersao = null;
		try{
			SQLCreator sql = new SQLCreator("CONTROLE");
			sql.addCampo("VERSAODOBANCO");
			rstVersao = conBanco.getRecordSet(sql.getSelect());
			if (rstVersao.next()){
				versao = formatversao(rstVersao.getInt("VERSAODOBANCO"));
			}
		}catch(Exception e){
			versao = "database offline";
		}finally{
			if (rstVersao != null){
				rstVersao.close();
			}
		}
		return versao;
	}
	
	public String getVersaoBaseBsp(){
		return getVersao(conBsp);
	}
	public String getVersaoBaseLog(){
		return getVersao(conLog);
	}
	public String getVersaoBaseEst(){
		return getVersao(conEst);
	}
	public boolean UsaDllIntegracao(){
		boolean retorno = false;
		try{
			SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
			sql.addCampo("PARAMETRO");
			sql.addCampo("ID",conBsp.toString(157),true);
		    IRecordSet rstParam = conBsp.getRecordSet(sql.getSelect());
		    if (rstParam.next()){
		    	// The flag is on when the piece Funcoes.midi returns for index 3 split by ";"
		    	// starts with "S" or "s".
		    	if (Funcoes.left(Funcoes.midi(rstParam.getString("PARAMETRO"),3,";"),1).toUpperCase().equals("S")){
		    		retorno = true;
		    	}
		    	if (retorno){
		    		// The class name joins the piece for index 2 by ";", then its piece for index
		    		// 1 by ".", with ".clsConexoes"; it is set only when the flag is on.
		    		dllIntegracao = 	Funcoes.midi(Funcoes.midi(rstParam.getString("PARAMETRO"),2,";"),1,".")+".clsConexoes";
		    	}
		    }
		    rstParam.close();
		} catch (Exception e){
			e.printStackTrace();
		}
	    return retorno;
	}
	// versao do maxicode
	public String getVersaoMaxicode(){
		return formatversao(30617);
	}
	// versao do generico
	public String getVersaoGenerico(){
		return formatversao(30346);
	}
	
	/**
	 * For a name without ".war", runs the program with a getVersao argument, waits for it to end,
	 * then returns the first line of vmix/temp/nomeArquivo under the GERAL.PATHCENTRAL path.
	 */
	public String getVersaoIntegracao(String programa,String nomeArquivo){
		String path = Funcoes.getParametro("GERAL.PATHCENTRAL","");
		String msg = "";
		ProcessBuilder pBuilder = null;
	    if (!programa.contains(".war")){
	    	if (programa.contains(".jar")){
	    		// A .jar is started with "java -jar" from vmix/exec/; if that folder is missing,
	    		// "" is returned and nothing runs.
	    		pBuilder = new ProcessBuilder("java", "-jar", programa, "getVersao");
	    		File file = new File(path+"vmix/exec/");
	     		if(!file.exists()){
	     			return msg;
	     		}
	     		pBuilder.directory(file);
	    	}else{
	    		 // Any other name is taken as vmix/exec/<programa>.exe and passed the single
	    		 // argument "execute|getVersao"; "" when the file is missing.
	    		 File file = new File(path+"vmix/exec/"+programa+".exe");
	    		 if(!file.exists()){
	    			 return msg;
	    		 }
	    		 pBuilder = new ProcessBuilder(file.getAbsolutePath(), "execute|getVersao");
	    	}
		     pBuilder.redirectErrorStream(true);
		     try{
					// Errors from start or waitFor are printed, and the version file is read
					// anyway.
					Process p = pBuilder.start();
					p.waitFor();
				} catch (Exception ex){
					ex.printStackTrace();
				}
	    	
	    } else {
	    	Conexao        con = null;
	    	IRecordSet    rst = null;

	    	try{
		    	String nome = "";
		    	// For a .war, the INTEGRACAO connection must answer the count on EXPORTACAO before
		    	// the file is read; an empty file then gives "Não identificada.".
		    	con = Application.getInstance().getNovaConexao("INTEGRACAO");
	    				rst = con.getRecordSet( "SELECT COUNT(1) AS VALOR FROM EXPORTACAO");
	    				if (rst.next()){
	    					nome = getVersaoFile(path+"vmix/temp/"+nomeArquivo);
    					
	    					if (nome.equals("")){
	    						nome = "Não identificada.";
	    					}
	    					return nome; 
	    				}
	    	} catch (Exception e) {

	    	} finally {
	    		//encerra a conexao
	    		try {
		    		// Runs even after the early return: it closes the record set and hands the
		    		// connection back to Application, ignoring errors while closing.
		    		if (rst != null)
		    			rst.close();
		    		if (con != null)
		    			Application.getInstance().closeConexao(con);
				} catch (Exception e) {}		
	    	}
	     }
		     // Reached for non-.war programs and when the .war query fails or returns no row; here
		     // a missing or empty file gives "".
		     return getVersaoFile(path+"vmix/temp/"+nomeArquivo);		
	}

	 /**
	  * Returns the trimmed first line of the file, or "" when the file is missing, empty or
	  * unreadable.
	  */
	 String getVersaoFile(String caminho){
		 String msg = "";
		 File f = new File(caminho);
		 if (!f.exists()){
			 return "";
		 }
		 BufferedReader br = null;
		  try {
			  br = new BufferedReader(new FileReader(f));
			  String line = br.readLine();
			  if (line != null)
				  msg = line;
			    } catch (FileNotFoundException e) {
			      e.printStackTrace();
			    } catch (IOException e) {
			      e.printStackTrace();
			    } finally {
			      try {
					if (br != null)
					br.close();
				} catch (IOException e) {
					 e.printStackTrace();
				}
			    }
		  return msg.trim();
	 }
}
