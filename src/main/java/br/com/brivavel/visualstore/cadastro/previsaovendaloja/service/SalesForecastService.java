/*
 * Splits a forecast day by day and merchandise by merchandise using one ForecastDay, one
 * ForecastMerc and a grand total. The merchandise factor is mercValue divided by the quantity, and
 * the day value is that factor times the day factor. The sum methods then add the current dayValue
 * into the day total, the merchandise total or the grand total. The validity checks compare the
 * day value with what remains of a forecast, and the increaseCent methods add 0.01 and round so
 * callers can close remaining cent gaps. dayValue is shared state: each sum method reads whatever
 * value the last calc or increase call stored.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.service;

import br.com.maxicode.util.Funcoes;

import java.util.Map;

public class SalesForecastService {
    
    private ForecastDay forecastDay = new ForecastDay();
    private ForecastMerc forecastMerc = new ForecastMerc();
    private Double totalValue = 0.0;
   
    /**
     * Every increaseCent method adds this step before rounding to ROUND_PRECISION places.
     */
    private static final Double INCREASE_RATE_IN_CENT = 0.01;
    private static final Integer ROUND_PRECISION = 2;    
    private static final Integer TRUNCATION_PERC_PRECISION = 5;    
    private static final Integer TRUNCATION_MONEY_PRECISION = 2;

    public ForecastDay getForecastDay() {
        return forecastDay;
    }

    public void setForecastDay(ForecastDay forecastDay) {
        this.forecastDay = forecastDay;
    }

    public ForecastMerc getForecastMerc() {
        return forecastMerc;
    }

    public void setForecastMerc(ForecastMerc forecastMerc) {
        this.forecastMerc = forecastMerc;
    }

    public void setTotalValue(Double totalValue) {
        this.totalValue = totalValue;
    }

    public Double getTotalValue() {
        return totalValue;
    }
    
    /**
     * True when the current day value exceeds the day's remaining forecast, e.g. a forecast of
     * 10.0 and a total of 7.0 leave 3.0, so a day value of 4.0 returns true.
     */
    public boolean isForecastDayValueInvalid(int dayId) {
        
        Double result = forecastDay.findDayForecastValue(dayId);
        result -= forecastDay.findDayTotalValue(dayId);
        
        return forecastDay.getDayValue() > result;
    }
    
    
    public boolean isMercTotalValueValid(Double forecastMercValue){
        return forecastMerc.getMercTotalValue() >= forecastMercValue;
    }
    
    public boolean isDayTotalValueValid(int dayId){
        return forecastDay.findDayTotalValue(dayId) >= forecastDay.findDayForecastValue(dayId);
    }
    
    /**
     * The map lookup is unboxed, so an id with no forecast for that day throws
     * NullPointerException.
     */
    public boolean isMercDayForecastPositive(int dayId, String mercKeyId){
        return forecastMerc.findMercDayForecastInMap(dayId, mercKeyId) > 0.0D;
    }
      
    /**
     * Runs the same test against a merchandise value: true when dayValue exceeds mercValue minus
     * the merchandise total so far.
     */
    public boolean isForecastDayValueInvalid(Double mercValue) {
        
        Double result = mercValue;
        result -= forecastMerc.getMercTotalValue();
        
        return forecastDay.getDayValue() > result;
    }
    

    public Double calcDayValue() {
        return calcDayValue(TRUNCATION_MONEY_PRECISION);
    }
    
    /**
     * Stores and returns mercFactor times dayFactor after passing it through
     * Funcoes.doubleTruncation, e.g. 25.0 times 0.2 gives 5.0; both factors must already be set.
     */
    public Double calcDayValue(int numberToTruncation) {
        
        Double result = forecastMerc.getMercFactor() * forecastDay.getDayFactor();
        forecastDay.setDayValue(Funcoes.doubleTruncation(result, numberToTruncation));
        return forecastDay.getDayValue();
    }
    
    /**
     * Sets dayValue to whatever remains of mercValue after the merchandise total, without
     * truncation.
     */
    public Double calcDayValueWithMercValue(Double mercValue) {
        
        forecastDay.setDayValue(mercValue - forecastMerc.getMercTotalValue());
        
        return forecastDay.getDayValue();
    }

    public Double calcDayFactor(int dayId, Double dayValue) {
       return calcDayFactor(dayId, dayValue, TRUNCATION_PERC_PRECISION);
    }
    
    public void resetDayFactorTotal(){
        forecastDay.setDayFactorTotal(0.0D);
    }
    
    /**
     * Divides the day's forecast slot by dayValue and stores the result as dayFactor, replacing
     * the factor that calcDayValue uses. A zero dayValue gives Infinity or NaN rather than an
     * exception.
     */
    public Double calcDayFactor(int dayId, Double dayValue, int numberToTruncation) {
        
        Double result = forecastDay.findDayForecastValue(dayId) / dayValue;
        forecastDay.setDayFactor(Funcoes.doubleTruncation(result, numberToTruncation));

        return forecastDay.getDayFactor();
    }

    public Double calcMercFactor(double mercValue) {
       return calcMercFactor(mercValue, TRUNCATION_PERC_PRECISION);
    }
    
    /**
     * mercQuantity must be set first. The division is done in double arithmetic, so a zero
     * quantity yields Infinity or NaN instead of throwing; e.g. 100.0 over 4 gives 25.0.
     */
    public Double calcMercFactor(double mercValue, int numberToTruncate) {
        
        Double result = mercValue / forecastMerc.getMercQuantity();
        forecastMerc.setMercFactor(Funcoes.doubleTruncation(result, numberToTruncate));

        return forecastMerc.getMercFactor();
    }
    
    /**
     * Overwrites the day's forecast slot with forecast minus total, so each further call subtracts
     * the total again, e.g. 10.0 and 7.0 leave 3.0, then -4.0.
     */
    public Double calcForecastDayValue(int dayId) {
                
        Double result = forecastDay.findDayForecastValue(dayId);
        result -= forecastDay.findDayTotalValue(dayId);
        
        forecastDay.addDayForecastValue(dayId, result);
        
        return result;
    }

    public void increaseCentMercForecast(int dayId, String mercKeyId) {
       increaseCentMercForecast(dayId, mercKeyId, ROUND_PRECISION);
    }
    
    /**
     * Also sets dayValue to the new amount, so a following sum call adds the raised forecast; an
     * id missing from the map throws NullPointerException when unboxed.
     */
    public void increaseCentMercForecast(int dayId, String mercKeyId, int roundPrecision) {
        
        Map<String, Double> map = this.forecastMerc.findMercDayForecast(dayId);
        
        forecastDay.setDayValue(Funcoes.doubleRound(map.get(mercKeyId) + INCREASE_RATE_IN_CENT, roundPrecision));
        
        this.forecastMerc.findMercDayForecast(dayId).put(mercKeyId, forecastDay.getDayValue());
    }

    public void increaseCentTotalValue() {
        increaseCentTotalValue(ROUND_PRECISION);
    }
    
     public void increaseCentTotalValue(int roundPrecision) {
        setTotalValue(Funcoes.doubleRound(totalValue + INCREASE_RATE_IN_CENT, roundPrecision));
    }   

    public void increaseCentMercValueTotal() {
        increaseCentMercValueTotal(ROUND_PRECISION);
    }
    
    public void increaseCentMercValueTotal(int roundPrecision) {
        
        Double result = Funcoes.doubleRound(forecastMerc.getMercTotalValue() + INCREASE_RATE_IN_CENT, roundPrecision);
        forecastMerc.setMercTotalValue(result);
    }
    
    public void increaseCentDayValueTotal(int dayId) {
        increaseCentDayValueTotal(dayId, ROUND_PRECISION);
    }
    
    public void increaseCentDayValueTotal(int dayId, int roundPrecision) {
        
        Double result = Funcoes.doubleRound(forecastDay.findDayTotalValue(dayId) + INCREASE_RATE_IN_CENT, roundPrecision);
        forecastDay.addDaysTotalValue(dayId, result);
    }
    
    /**
     * Adds the current dayValue; the total is not rounded until roundValueTotal is called.
     */
    public void sumTotalValue() {
        setTotalValue(totalValue + forecastDay.getDayValue());
    }
    
    /**
     * Accumulates dayValue into the day's total slot, which calcForecastDayValue and the validity
     * checks later subtract from or compare against.
     */
    public void sumDayTotalValue(int dayId) {
        
        Double result = forecastDay.findDayTotalValue(dayId);
        forecastDay.addDaysTotalValue(dayId, forecastDay.getDayValue() + result);
        
    }

    public void sumMercTotalValue() {
        
        Double result = this.getForecastDay().getDayValue();
        forecastMerc.setMercTotalValue(forecastMerc.getMercTotalValue() + result);
       
    }
    
    public void roundValueTotal() {
        roundValueTotal(ROUND_PRECISION);
     }
        
    public void roundValueTotal(int precision) {
        
        totalValue = Funcoes.doubleRound(totalValue, precision);
     }
        
    public void roundMercTotalValue(){
        roundMercTotalValue(ROUND_PRECISION);
    }
    
    public void roundMercTotalValue(int precision){
        
        Double result = forecastMerc.getMercTotalValue();
        forecastMerc.setMercTotalValue(Funcoes.doubleRound(result, precision));
            
    }
    
    public void roundDayTotalValue(int dayId){
        roundDayTotalValue(dayId, ROUND_PRECISION);
    }
    
    public void roundDayTotalValue(int dayId, int precision){
        
        Double result = forecastDay.findDayTotalValue(dayId);
        result = Funcoes.doubleRound(result, precision);
        
        forecastDay.addDaysTotalValue(dayId, result);
            
    }
    
    /**
     * Copies each forecast entry of the day into that day's value map, replacing values with the
     * same id; ids present only in the value map are left as they are.
     */
    public void updateMercDayValue(int dayId) {

        for (String mercKeyId : forecastMerc.findMercDayForecast(dayId).keySet()) {
            
            Map<String, Double> mercDayValue = forecastMerc.findMercDayValues(dayId);
            
            mercDayValue.put(mercKeyId,
                    forecastMerc.findMercDayForecastInMap(dayId, mercKeyId));
            
            forecastMerc.addMercDayValues(dayId, mercDayValue);
        }
    }

}
