package br.com.brivavel.visualstore.connect.webservice.statistics;

import br.com.brivavel.visualstore.statitics.enums.TypeLog;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * StatBaseDTO
 * @category -  classe para registrar o pooling
 */
public class StatBaseDTO extends StatisticBase{
	
	/*pooling*/
	private String pooling;
	/*data inicial do processo*/
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy HH:mm:ss")
	private Date dateInitProcess;
	/*data convertida*/
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy")
	private Date dateConverted;
	/*data final do processo*/	
	@JsonFormat(shape = JsonFormat.Shape.STRING,pattern="dd/MM/yyyy HH:mm:ss")
	private Date dateEndProcess;
	
	/**
	 * @Construtor
	 */
	public StatBaseDTO() {
		super();
		init();
		
	}
	
	
	/**
	 * This constructor skips super() explicitly but init still sets the defaults; store, pooling
	 * and date are applied after, overriding nothing init set.
	 */
	public StatBaseDTO(int loja, Date dateConverted, String pooling) {
		init();
		this.setStore(loja);
		this.setPooling(pooling);
		this.setDateConverted(dateConverted);
	}


	/**
	 * id and idProcess start at 0 and type is always POOLING; idSystem defaults to 53.
	 */
	public void init()
	{
		setDateInitProcess(new Date());
		setId(0);
		setIdSystem(53);
		setType(TypeLog.POOLING);
		setIdProcess(0);
	}

	/**
	 * @return the pooling
	 */
	public String getPooling() {
		return pooling;
	}

	/**
	 * @param pooling the pooling to set
	 */
	public void setPooling(String pooling) {
		this.pooling = pooling;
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
	 * @param dateFinal the dateFinal to set
	 */
	public void setDateEndProcess(Date dateFinal) {
		this.dateEndProcess = dateFinal;
	}

	@Override
	public String identification() {
		// Identification is the pooling name, null if never set.
		return getPooling();
	}
	
	
	
	
}
