// Replacement for the missing library br.com.brivavel.broker.process.api.dto.
package br.com.brivavel.broker.process.api.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One step of a process job (JSON). */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StepProcessApiDTO {

    private String stepName;
    private JobTreeProcessApiDTO.Status status;

    public String getStepName() { return stepName; }

    public JobTreeProcessApiDTO.Status getStatus() { return status; }
}
