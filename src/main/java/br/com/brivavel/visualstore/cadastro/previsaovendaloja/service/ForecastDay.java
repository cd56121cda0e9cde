/*
 * Holds the forecast state for one day: a current day factor and day value, a running factor
 * total, and two per-day lists of forecasts and accumulated totals indexed by day id. Both lists
 * start with 32 zero entries for ids 0 to 31. The indexed setters overwrite those slots, while the
 * single-argument add methods append after slot 31.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.service;

import java.util.ArrayList;
import java.util.List;

public class ForecastDay {
    
        private double dayFactor = 0.0;
        private double dayValue;
        private double dayFactorTotal = 0.0;
        private List<Double> daysForecastValue;
        private List<Double> daysTotalValue;

        public ForecastDay() {
            this.dayValue = 0.0;
            daysForecastValue = new ArrayList<Double>(32);
            daysTotalValue = new ArrayList<Double>(32);
            
            addDefaultValuesOfLists();
        }
        
        /**
         * Clears both lists and refills each with 32 zeros, so appended entries and earlier values
         * are dropped; dayFactor, dayValue and dayFactorTotal keep their values.
         */
        public void addDefaultValuesOfLists(){
            
            daysTotalValue.clear();
            daysForecastValue.clear();
            
            for(int i = 0; i <= 31; i++){
                daysForecastValue.add(0.0D);
                daysTotalValue.add(0.0D);
            }
            
        }

        public double getDayFactor() {
            return dayFactor;
        }

        public void setDayFactor(double dayFactor) {
            this.dayFactor = dayFactor;
        }

        /**
         * Unboxes its argument into the primitive field, so a null argument throws
         * NullPointerException.
         */
        public void setDayFactorTotal(Double dayFactorTotal) {
            this.dayFactorTotal = dayFactorTotal;
        }

        public void increaseDayFactorTotal(Double dayFactorTotal) {
            this.dayFactorTotal += dayFactorTotal;
        }

        public Double getDayFactorTotalAsFraction() {
            return dayFactorTotal;
        }
        
        /**
         * Scales the stored fraction by 100 without changing it, e.g. a total of 0.25 returns
         * 25.0.
         */
        public Double getDayFactorTotalAsDecimal() {
            return dayFactorTotal * 100;
        }

        public double getDayValue() {
            return dayValue;
        }

        public void setDayValue(double dayValue) {
            this.dayValue = dayValue;
        }

        /**
         * Returns the live list, so changes made by the caller alter this object's state.
         */
        public List<Double> getDaysForecastValue() {
            return daysForecastValue;
        }

        /**
         * dayId must be 0 to 31 or an index added later by appending; any other index makes get
         * throw IndexOutOfBoundsException.
         */
        public Double findDayForecastValue(int dayId) {
            return daysForecastValue.get(dayId);
        }
        
        public void addDayForecastValue(Double daysForecast) {
            daysForecastValue.add(daysForecast);
        }

        public void addDayForecastValue(int dayId, Double dayForeccst) {
            daysForecastValue.set(dayId, dayForeccst);
        }

        public List<Double> getDaysTotalValue() {
            return daysTotalValue;
        }

        public Double findDayTotalValue(int dayId) {
            return daysTotalValue.get(dayId);
        }

        public void addDaysTotalValue(Double daysValueTotal) {
            this.daysTotalValue.add(daysValueTotal);
        }

        public void addDaysTotalValue(int dayId, Double daysValueTotal) {
            this.daysTotalValue.set(dayId, daysValueTotal);
        }
    
}
