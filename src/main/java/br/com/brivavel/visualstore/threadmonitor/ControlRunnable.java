package br.com.brivavel.visualstore.threadmonitor;

/**
 * Start and pause controls that a monitor can call on a worker thread.
 */
public interface ControlRunnable {

	/**
	 *  Inicia o método Thread
	 *  Semelhante ao start() de uma thread
	 */
	public void startThread();
	
	/**
	 *  Pausa a execução da thread
	 */
	public void pauseThread();
	
}
