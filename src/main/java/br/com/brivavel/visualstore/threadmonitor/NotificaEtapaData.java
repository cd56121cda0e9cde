/*
 * Records a step name and a process id, which is 0 when omitted, together with the moment the step
 * was last set.
 */
package br.com.brivavel.visualstore.threadmonitor;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class NotificaEtapaData {
	private String etapa ;
	private Date dataEtapa;
	private int idProcesso;
	
	

	public NotificaEtapaData( String etapa ){
		this(etapa,0);
	}

	public NotificaEtapaData( String etapa, int idProcesso ){
		setEtapa(etapa);
		setIdProcesso(idProcesso);
	}
	
	public String getEtapa() {
		return etapa;
	}
	
	/**
	 * Each call restamps dataEtapa with the current time.
	 */
	public void setEtapa(String etapa) {
		this.etapa = etapa;
		this.dataEtapa = UtilDate.now();
	}
	
	public Date getDataEtapa() {
		return dataEtapa;
	}

	public int getIdProcesso() {
		return idProcesso;
	}

	public void setIdProcesso(int idProcesso) {
		this.idProcesso = idProcesso;
	}
	

}
