/*
 * Declares the header accessors that each request and response data class here implements,
 * together with the transaction code pair. Code that needs only the header can work with any of
 * these classes through this one type.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public interface Header 
{
	/**
	 * Only a getter, so request classes can fix their package ID; response classes add their own
	 * setter.
	 */
	public int getIdPacote();
	
	public int getVersaoLayout();
	public void setVersaoLayout(int versaoLayout);
	
	public int getAgente();
	public void setAgente(int agente);
	
	public int getRegiao();
	public void setRegiao(int regiao);
	
	public int getPdv();
	public void setPdv(int pdv);
	
	public Date getData();
	public void setData(Date data);
	
	public int getIdRede();
	public void setIdRede(int idRede);
	
	/**
	 * CPFLCentral calls this on every request before sending, to set the transaction code ID.
	 */
	public void setCodtrnID(int codtransID);
	public int getCodtrnID();
	
	public void setCodtrnValue(int codtransValue);
	public int getCodtrnValue();
}
