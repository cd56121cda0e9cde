/*
 * Keeps per-day merchandise figures keyed by a dotted merchandise id. For each day id from 0 to 31
 * there is one map of recorded values and one map of forecasts, each mapping id strings to
 * amounts. addMercDayForecastInMap writes under the current mercKeyId, which buildMercName builds,
 * so that id must be set before the call. The scalar fields hold a merchandise factor, a quantity
 * and a running total that SalesForecastService reads and updates.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastMerc {
       
    /**
     * The default key uses the five-part dotted form that buildMercName produces.
     */
    private String mercKeyId = "0.0.0.0.0";
    private int mercMaxLevel = 0;
    private Double mercFactor = 0.0;
    private int mercQuantity = 0;
    private Double mercTotalValue = 0.0;

    private List<Map<String, Double>> mercDaysValues;
    private List<Map<String, Double>> mercDaysForecasts;

    public ForecastMerc() {
        this.mercDaysForecasts = new ArrayList<Map<String, Double>>(32);
        mercDaysValues = new ArrayList<Map<String, Double>>(32);
       
        addDefaultValuesOfLists();
    }
    
    public void addDefaultValuesOfLists(){
        
        mercDaysValues.clear();
        mercDaysForecasts.clear();
        
        for(int dayId = 0; dayId <= 31; dayId++){
            mercDaysValues.add(new HashMap<String, Double>());
            mercDaysForecasts.add(new HashMap<String, Double>());
        }
        
    }
    
    /**
     * Replaces only the forecast maps with 32 empty ones; the recorded day values are kept.
     */
    public void clearMercDaysForecast(){
        
        mercDaysForecasts.clear();
        
        for(int dayId = 0; dayId <= 31; dayId++){
            mercDaysForecasts.add(new HashMap<String, Double>());
        }
            
    }

    public String getMercKeyId() {
        return mercKeyId;
    }

    public void setMercKeyId(String mercKeyId) {
        this.mercKeyId = mercKeyId;
    }

    public int getMercMaxLevel() {
        return mercMaxLevel;
    }

    public void setMercMaxLevel(int mercMaxLevel) {
        this.mercMaxLevel = mercMaxLevel;
    }

    public Double getMercFactor() {
        return mercFactor;
    }

    public void setMercFactor(Double mercFactor) {
        this.mercFactor = mercFactor;
    }

    public int getMercQuantity() {
        return mercQuantity;
    }

    public void setMercQuantity(int mercQuantity) {
        this.mercQuantity = mercQuantity;
    }

    /**
     * Unboxes the stored Double into a double, so a total that was set to null throws
     * NullPointerException here and in increaseMercTotalValue.
     */
    public double getMercTotalValue() {
        return mercTotalValue;
    }

    public void setMercTotalValue(Double mercTotalValue) {
        this.mercTotalValue = mercTotalValue;
    }
    
    public void increaseMercTotalValue(Double mercTotalValue) {
        this.mercTotalValue += mercTotalValue;
    }

    public List<Map<String, Double>> getMercDaysValues() {
        return mercDaysValues;
    }

    public List<Map<String, Double>> getMercDaysForecasts() {
        return mercDaysForecasts;
    }
    
    public Map<String, Double> findMercDayValues(int dayId) {
        return mercDaysValues.get(dayId);
    }

    public Map<String, Double> findMercDayForecast(int dayId) {
        return mercDaysForecasts.get(dayId);
    }
    
    /**
     * Returns null when the id has no forecast for that day; a dayId outside 0 to 31 throws
     * IndexOutOfBoundsException.
     */
    public Double findMercDayForecastInMap(int dayId, String mercKeyId) {
        return mercDaysForecasts.get(dayId).get(mercKeyId);
    }

    public void addMercDayForecast(int dayId, Map<String, Double> mercDayForecast) {
        mercDaysForecasts.set(dayId, mercDayForecast);
    }
    
    /**
     * Writes under the current mercKeyId, not under an id passed in; setting the same map back
     * into its slot leaves the list unchanged.
     */
    public void addMercDayForecastInMap(int dayId, Double forecastDayValue) {
        Map<String, Double> map = findMercDayForecast(dayId);
        map.put(mercKeyId, forecastDayValue);
        addMercDayForecast(dayId, map);
    }
    
    public void addMercDayValues(Map<String, Double> mercDayValues) {
        mercDaysValues.add(mercDayValues);
    }
    
    public void addMercDayValues(int dayId, Map<String, Double> mercDayValues) {
        mercDaysValues.set(dayId, mercDayValues);
    }

    /**
     * Joins at most five ids with dots, e.g. buildMercName(3, 12, 7) gives "3.12.7"; Arrays.copyOf
     * drops any ids after the fifth.
     */
    public void buildMercName(int... mercIds) {
       
        StringBuilder mercNameId = new StringBuilder();
        
        if(mercIds.length > 5){
            mercIds = Arrays.copyOf(mercIds, 5);
        }
        
        for(int mercId : mercIds){
            mercNameId.append(mercId).append(".");
        }
        
        // Drops the trailing dot; with no ids the builder is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        setMercKeyId(mercNameId.substring(0, mercNameId.length() - 1));
    }

}
