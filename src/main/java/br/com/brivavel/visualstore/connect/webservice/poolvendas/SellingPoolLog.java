package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import br.com.brivavel.visualstore.connect.webservice.TypeStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * BO referente ao Log dos jobs de pooling de vendas.
 */
public class SellingPoolLog{
	
	
	/**
	 * Both constructors create the steps list, so addStep and getStepsDescription work
	 * after either constructor.
	 */
	private long id;
	private String message;
	private StepMessage step;
	private Date startJob;
	private Date endJob;
	private TypeStatus typeStatus;
	private List<StepMessage> stepsDescription;
	
	/**
	 * Contrutor
	 */
	public SellingPoolLog() {
		this.stepsDescription = new ArrayList<StepMessage>();
	}

	/**
	 * Contrutor
	 * @param id
	 * @param message
	 * @param step
	 * @param typeStatus
	 */
	public SellingPoolLog(long id, String message, StepMessage step, TypeStatus typeStatus) {
		super();
		this.id = id;
		this.message = message;
		this.step = step;
		this.typeStatus = typeStatus;
		this.stepsDescription = new ArrayList<StepMessage>();
	}

	/**
	 * Retorna o id do job de log
	 * @return
	 */
	public long getId() {
		return id;
	}

	/**
	 * Retorna o valor do status do job de log
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Retorna o status detalhado do job do log
	 * @return
	 */
	public StepMessage getStep() {
		return step;
	}

	/**
	 * Retorna o tipo de status do job de log
	 * @return
	 */
	public TypeStatus getTypeStatus() {
		return typeStatus;
	}

	/**
	 * Adiciona um novo status detalhado.
	 * @param stepDescription
	 */
	public void addStep(StepMessage stepDescription) {
		// Steps are kept in the order they are added, which is the order the service log shows
		// them.
		this.stepsDescription.add(stepDescription);
	}

	/**
	 * Retorna a lista de status detalhado do log.
	 * @return
	 */
	public List<StepMessage> getStepsDescription() {
		// Read-only view over the live list: callers cannot modify it, but they see later
		// additions.
		return Collections.unmodifiableList(stepsDescription);
	}

	/**
	 * Retorna a data de inicio do job.
	 * @return
	 */
	public Date getStartJob() {
		return startJob;
	}

	/**
	 * Atualiza a data de inicio do job.
	 * @param startJob 
	 */
	public void setStartJob(Date startJob) {
		this.startJob = startJob;
	}

	/**
	 * Retorna a data de termino do job de log
	 * @return
	 */
	public Date getEndJob() {
		return endJob;
	}

	/**
	 * Atualiza a data de fim do job
	 * @param endJob 
	 */
	public void setEndJob(Date endJob) {
		this.endJob = endJob;
	}
}
