/*
 * Snapshot of one job's progress: id, message, current step, start and end times, status, and a
 * list of step descriptions that LogProcess copies into its result table.
 */
package br.com.brivavel.visualstore.connect.webservice.log;

import br.com.brivavel.visualstore.connect.webservice.TypeStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Log {

    private long id;
    private String message, step;
    private Date startJob, endJob;
    private TypeStatus typeStatus;
    private List<String> stepsDescription;

    /**
     * Leaves the step list null, so addStep and getStepsDescription then throw
     * NullPointerException.
     */
    public Log() {

    }

    /**
     * Starts with an empty step list, which addStep grows in call order.
     */
    public Log(long id, String message, String step, TypeStatus typeStatus) {
        this.id = id;
        this.message = message;
        this.step = step;
        this.typeStatus = typeStatus;
        stepsDescription = new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public TypeStatus getTypeStatus() {
        return typeStatus;
    }

    public void addStep(String stepDescription) {
        stepsDescription.add(stepDescription);
    }

    /**
     * Read-only view: callers cannot add through it, but later addStep calls show in it.
     */
    public List<String> getStepsDescription() {
        return Collections.unmodifiableList(stepsDescription);
    }

    public Date getStartJob() {
        return startJob;
    }

    public void setStartJob(Date startJob) {
        this.startJob = startJob;
    }

    public Date getEndJob() {
        return endJob;
    }

    public void setEndJob(Date endJob) {
        this.endJob = endJob;
    }
}
