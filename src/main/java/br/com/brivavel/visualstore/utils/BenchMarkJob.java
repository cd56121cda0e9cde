package br.com.brivavel.visualstore.utils;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.Calendar;

/**
 * Job for {@link BenchMark} class use.
 * @see {@link BenchMarkJob#startJob()}
 * @see {@link BenchMarkJob#finishJob()}
 * @see {@link BenchMarkJob#report()}
 */
public class BenchMarkJob {
  

  private String jobName;
  private Calendar jobStarted;
  private Calendar jobFinished;
  private long elapsedTime;
  private boolean isJobStarted;

  
  
  public BenchMarkJob(){
    // A random suffix in 0..9999, so two unnamed jobs can end up with the same name.
    this("job" + (int) (Math.random() * 10000));
  }
  
  public BenchMarkJob(String jobName){
    this.jobName = jobName;
    
    this.isJobStarted = false;
    
    // Both times start at construction time, so a job never started or finished reports 0 elapsed
    // time.
    this.jobStarted = Calendar.getInstance();
    this.jobFinished = Calendar.getInstance();
  }
  
  public void printMessage(String message){
    if ( BenchMark.shouldDebugInfo() ){
      Sistema.log.write(jobName + "["+ message + " at " + UtilDate.format(UtilDate.now(), "HH:mm:ss]"));
    }
  }
  
  public void setJobName(String name){
    this.jobName = name;
  }
  
  /**
   * Starts Job and marks a timestamp of this action.
   * If Job is already started doesn't run this operation.
   * @see {@link BenchMark}
   */
  public void startJob(){
    // A second call is ignored, so the first start time stays. Use restartJob to reset it.
    if ( this.isJobStarted )
      return;
    
    jobStarted = Calendar.getInstance();
    this.isJobStarted = true;
    
    this.printMessage("start");
    
  }
  
  /**
   * Restart Job and marks a timestamp of this action.
   * @see {@link BenchMark}
   */
  public void restartJob(){
    // Resets the start time even when the job was never started, and leaves isJobStarted
    // unchanged.
    jobStarted = Calendar.getInstance();

    this.printMessage("restart");
  }
  
  /**
   * Finish Job and marks a timestamp of this action.
   * @see {@link BenchMark}
   */
  public void finishJob(){
    jobFinished = Calendar.getInstance();

    this.printMessage("end");
  }

  //Get Calendars
  public Calendar getJobStarted() {
    return jobStarted;
  }
  public Calendar getJobFinished() {
    return jobFinished;
  }
  public boolean isJobStarted() {
    return isJobStarted;
  }
  
  //Get Infos
  public String getName(){
    return this.jobName;
  }
  
  /**
   * @return the amount of time since job start and finish
   * in minuts.
   */
  public double getEalpsedTimeInMinuts(){
    // Based on seconds with their fraction, so 90 s gives 1.5 minutes and 59.9 s gives 0.998.
    return getEalpsedTimeInSeconds() / 60;
  }
  
  /**
   * @return the amount of time since job start and finish
   * in seconds.
   */
  public double getEalpsedTimeInSeconds(){
    // Floating-point division keeps the sub-second part: 1999 ms gives 1.999.
    return getElapsedTimeAsLong()/1000.0;
  }
  /**
   * 
   * @return the amount of time since job start and finish
   * in millisecond (Java default).
   */
  public long getElapsedTimeAsLong(){
    long start = this.jobStarted.getTimeInMillis();
    long finish = this.jobFinished.getTimeInMillis();
    
    // Cached only as a side effect. It is negative if finishJob was never called after a restart.
    this.elapsedTime = finish - start;
    
    return this.elapsedTime; 
  }
  
  /**
   * 
   * @return the report of this job. Format:<br/>
   * > Name: VisualStore; Times elapsed: 10.0sec, start: 10:00:00sec, end: 10:00:10sec;]
   */
  public String report(){
    StringBuilder message =  new StringBuilder();
    message.append("> " + "Name: " + this.getName()).append("; ");
    message.append("Times elapsed: " + this.getEalpsedTimeInSeconds()).append("sec, ");
    // Times show only hours, minutes and seconds, so a job that crosses midnight shows an end
    // earlier than its start.
    message.append("start: " + UtilDate.format(this.getJobStarted().getTime(), "HH:mm:ss")).append("sec, ");
    message.append("end: " + UtilDate.format(this.getJobFinished().getTime(), "HH:mm:ss")).append("sec;");
    
    message.append("]");
    
    return message.toString();
  }

}
