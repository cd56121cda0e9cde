/*
 * Runs one forecast update on a thread: run calls editar with the cover id on the given Previsao,
 * names the BenchMarkJob after the current thread and the store from forecast.data.getLoja(), then
 * brackets only atualizarprevisao between startJob and finishJob.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.service;

import br.com.brivavel.visualstore.cadastro.previsaovenda.Previsao;
import br.com.brivavel.visualstore.utils.BenchMarkJob;

public class ForecastByStoreRunnable implements Runnable {
        
    private int forecastCoverId;
    private Previsao forecast;
    /**
     * Each runnable creates its own job; read it through getBenchMarkJob once run has finished,
     * since run sets its name and calls finishJob.
     */
    private BenchMarkJob benchMarkJob;
    
    public ForecastByStoreRunnable(Previsao objPrevisao, int forecastCoverId) {
        this.forecastCoverId = forecastCoverId;
        this.forecast = objPrevisao;
        benchMarkJob = new BenchMarkJob();
    }

    public void run() {
    
        this.forecast.editar(this.forecastCoverId);
        benchMarkJob.setJobName(Thread.currentThread().getName() + "[storeId: " + forecast.data.getLoja() + "]");
        benchMarkJob.startJob();
        this.forecast.atualizarprevisao();
        benchMarkJob.finishJob();
    }
    
    public BenchMarkJob getBenchMarkJob(){
        return this.benchMarkJob;
    }
    
}
