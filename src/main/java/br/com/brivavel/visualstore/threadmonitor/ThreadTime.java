/*
 * Base for a worker thread that can be stopped and paused and that records when it last ran and
 * when it will next run. Subclasses supply init, validation setup and step logging. sleepThread
 * stamps both dates before sleeping, waitThread polls every five seconds while paused, and isValid
 * collects one error for each registered validator that fails. Setting a step notification calls
 * gravaLogEtapa at once.
 */
package br.com.brivavel.visualstore.threadmonitor;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.validator.ValidatorValue;

import java.util.ArrayList;
import java.util.Date;

public abstract class ThreadTime extends Thread implements ControlRunnable {
	
	private boolean isStop = false;
	
	private boolean isPause = false;
	
	private Date lastExecution = null;
	
	private Date nextExecution = null;
	
	private NotificaEtapaData threadEtapa;
	
	private ArrayList<ValidatorValue> listaValidator = new ArrayList<ValidatorValue>();
		
	public ThreadTime() {
		super();
		// Both dates start at a fixed past day, so they are not null before the first sleepThread
		// call.
		lastExecution = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
		nextExecution = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
	}

	public void sleepThread(long time) throws InterruptedException {
		lastExecution = UtilDate.now();
		// For example, a time of 60000 sets nextExecution one minute after the current time.
		nextExecution = new Date(UtilDate.now().getTime() + time);
		sleep(time);
	}
	
	
	@Override
	public synchronized void start() {
		super.start();
		isStop = false;
		isPause = false;
	}
	
	public void killThread(){
		isStop = true;
	}
	
	public  boolean isStop(){
		return isStop;
	}
	
	public boolean isRunning(){
		// Running means not killed, not paused, and the underlying thread still alive; killThread
		// only sets the flag and does not interrupt the thread.
		return !isStop && !isPause && isAlive();
	}

	public abstract void makeCriticValid();
	public abstract void init() throws Exception;
	public abstract void gravaLogEtapa(String etapa, int idProcesso); 
	
	public Date getLastExecution() {
		return lastExecution;
	}

	public void setLastExecution(Date lastExecution) {
		this.lastExecution = lastExecution;
	}

	public Date getNextExecution() {
		return nextExecution;
	}

	public void setNextExecution(Date nextExecution) {
		this.nextExecution = nextExecution;
	}

	@Override
	public void pauseThread() {
		setPause(true);
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	
	public void waitThread(){
		// Returns only after setPause(false); an interruption is printed and the loop keeps
		// waiting.
		while( isPause ){
			try {
				sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public Erros isValid() {
		Erros e = new Erros();
		for( ValidatorValue v : listaValidator ){
			if( !v.isValid()){
				e.gerarErro( "Field " + v.getName() + " inconsistente" );
			}
		}
		return e;
	}

	
	public void addCritic( ValidatorValue value){
		listaValidator.add(value);
	}
	public NotificaEtapaData getNotificaEtapa() {
		return threadEtapa;
	}
	
	
	public void setNotificaEtapa(NotificaEtapaData threadEtapa) {
		this.threadEtapa = threadEtapa;
		gravaLogEtapa( threadEtapa.getEtapa() , threadEtapa.getIdProcesso() );
	}
	
}
