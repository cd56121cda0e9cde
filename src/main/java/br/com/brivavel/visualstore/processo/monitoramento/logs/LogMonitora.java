/*
 * A thread that runs forever. It sleeps until the nearest of the given times of day, then emails a
 * warning for every log in LogListManager whose size level is HIGH. horas needs at least one
 * "HH:mm:ss" entry.
 */
package br.com.brivavel.visualstore.processo.monitoramento.logs;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class LogMonitora extends Thread {
	private String[] horas;
	private long tempoOcioso;

	public LogMonitora(String[] horas) {
		this.horas = horas;
	}
	/***
	 * @param hora formato "HH:mm:ss" 
	 * @return diferenca em milissegundos
	 */
	private long getDiffHours(String hora,int qtdDias){
		// Gives the milliseconds from now until the given time on the day qtdDias from today; the
		// result is negative if that time has already passed.
		Date d = UtilDate.strToDate(UtilDate.format(UtilDate.addDiasData(UtilDate.now(), qtdDias), "dd/MM/yyyy")+ " "+ hora,"dd/MM/yyyy HH:mm:ss");
		return (d.getTime() - UtilDate.now().getTime());
	}

	@Override
	public void run() {
		while (true) {
			try {
				//zerar variavel ciclo
				long tempo = 0;
				//pegar hora inicial
				tempoOcioso = getDiffHours(horas[0], 0);
				//negativos adiciona o proximo dia
				if (tempoOcioso < 0 ) {
					tempoOcioso = getDiffHours(horas[0], 1);
				}

				// Keeps the smallest wait. For example, at 10:00 with times 08:00 and 14:00, 08:00
				// tomorrow is 22 h away and 14:00 today is 4 h away, so the thread sleeps 4 h.
				for (int i = 1; i < horas.length; i++) {
					tempo = getDiffHours(horas[i], 0);
					if (tempo < 0) {
						tempo = getDiffHours(horas[i], 1);
					}
					if (tempoOcioso > tempo) {
						tempoOcioso = tempo;
					}

				}
				
				// If the sleep is interrupted, the catch below skips this round's checks and the
				// loop works out the wait again.
				Thread.sleep(tempoOcioso);
				for (LogManager log : LogListManager.getInstance()
						.getListLogVisualStore()) {
					if (log.getCriticSizeLog() ==  CriticSizeLogEnum.HIGH) {
						log.enviarEmail();
					}
				}
				
				for (LogManager log : LogListManager.getInstance()
						.getListLogVmixWeb()) {
					if (log.getCriticSizeLog() ==  CriticSizeLogEnum.HIGH) {
						log.enviarEmail();
					}
				}
				
				for (LogManager log : LogListManager.getInstance()
						.getListLogWebService()) {
					if (log.getCriticSizeLog() ==  CriticSizeLogEnum.HIGH) {
						log.enviarEmail();
					}
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
}
