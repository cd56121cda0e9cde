// Replacement for the missing library br.com.brivavel.broker.process.api.dto.
package br.com.brivavel.broker.process.api.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A process job of the process service (JSON), with its steps. */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobTreeProcessApiDTO {

    /** Status of a job or step; STATUS is the code the screens know. */
    public enum Status {
        INICIANDO(5), PROCESSANDO(0), FINALIZADO(1), CANCELADO(9), ERRO(-1);

        public final byte STATUS;

        Status(int status) {
            STATUS = (byte) status;
        }
    }

    private Status status;
    private Date startDate, endDate;
    private List<StepProcessApiDTO> stepProcessApiDTOs = new ArrayList<>();

    public Status getStatus() { return status; }

    public Date getStartDate() { return startDate; }

    public Date getEndDate() { return endDate; }

    public List<StepProcessApiDTO> getStepProcessApiDTOs() { return stepProcessApiDTOs; }
}
