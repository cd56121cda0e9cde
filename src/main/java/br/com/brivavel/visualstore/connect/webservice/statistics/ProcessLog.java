package br.com.brivavel.visualstore.connect.webservice.statistics;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ProcessLog
 */
public class ProcessLog extends StatisticBase{
	
	/*numero do processo*/
	private String processNumber;
	/*descricao do log*/
	private String descricao;
	/*data inicial do processo*/
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy-HH:mm:ss")
	private Date dateInitProcess;
	/*data convertida*/
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy")
	private Date dateConverted;
	/*data final do processo*/	
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy-HH:mm:ss")
	private Date dateEndProcess;
	/*lista de Details que existiram por Store*/
	private List<ProcessLogDetail> listDetails;
	/*etapa do processo de pooling*/
	private String etapa;
	/*imagem da etapa*/
	private String img;

	
	/**
	 * @category - inicia os dados da classe
	 */
	public ProcessLog() {
		super();
		// init runs on every construction, including when Jackson deserializes, so fields missing
		// from the JSON keep these defaults.
		init();
		
	}

	
	public void init()
	{
		listDetails = new ArrayList<ProcessLogDetail>();
		setDateInitProcess(new Date());
		// idSystem defaults to 53 here, while ConnectStatistics sends the GERAL.SISTEMA parameter
		// as idSystem.
		setIdSystem(53);
	}

	
	
	
	
	public String getImg()
	{
		return img;
	}


	public void setImg(String img)
	{
		this.img = img;
	}



	/**
	 * @return the etapa
	 */
	public String getEtapa()
	{
		return etapa;
	}


	/**
	 * @param etapa the etapa to set
	 */
	public void setEtapa(String etapa)
	{
		this.etapa = etapa;
	}


	/**
	 * @return the listDetails
	 */
	public List<ProcessLogDetail> getListDetails() {
		return listDetails;
	}

	/**
	 * @param listDetails the listDetails to set
	 */
	public void setListDetails(List<ProcessLogDetail> listDetails) {
		this.listDetails = listDetails;
	}

	/**
	 * addDetails
	 * 
	 * @category - add details to list detail
	 * @param details
	 * @return void 
	 */
	public void addDetails(ProcessLogDetail details) {
		// Fails with NullPointerException if setListDetails was given null.
		this.listDetails.add(details);
	}



	/**
	 * @return the processNumber
	 */
	public String getProcessNumber() {
		return processNumber;
	}

	/**
	 * @param processNumber the processNumber to set
	 */
	public void setProcessNumber(String processNumber) {
		this.processNumber = processNumber;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return the dateConverted
	 */
	public Date getDateConverted() {
		return dateConverted;
	}

	/**
	 * @param dateInit the dateInit to set
	 */
	public void setDateConverted(Date dateInit) {
		this.dateConverted = dateInit;
	}

	/**
	 * @return the dateInitProcess
	 */
	public Date getDateInitProcess() {
		return dateInitProcess;
	}

	/**
	 * @param dateInitProcess the dateInitProcess to set
	 */
	public void setDateInitProcess(Date dateInitProcess) {
		this.dateInitProcess = dateInitProcess;
	}

	/**
	 * @return the dateEndProcess
	 */
	public Date getDateEndProcess() {
		return dateEndProcess;
	}

	/**
	 * @param dateEndProcess the dateEndProcess to set
	 */
	public void setDateEndProcess(Date dateEndProcess) {
		this.dateEndProcess = dateEndProcess;
	}

	@Override
	public String identification() {
		// The identification of a process log is its process number, which may be null until set.
		return getProcessNumber();
	}
	
	
	
	
}
