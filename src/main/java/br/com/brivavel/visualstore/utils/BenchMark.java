/*
 * Collects BenchMarkJob objects in a list and writes their reports to Sistema.log. Jobs can be
 * added but never removed. Reporting writes anything only when the BENCHMARK.DEBUG parameter is
 * exactly "SIM"; the default "NAO" or any other value keeps it silent.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.List;

public class BenchMark {
  
  /**
   * Jobs are kept in insertion order, and the same job object can be added more than once; it is
   * then reported once per entry.
   */
  List<BenchMarkJob> jobs = new ArrayList<BenchMarkJob>();
  
  /**
   * The parameter is read again on every call, so a change takes effect at the next report or
   * message without a restart.
   */
  public static boolean shouldDebugInfo(){
    boolean debugInfo = false;
    debugInfo = Funcoes.getParametro("BENCHMARK.DEBUG", "NAO").equals("SIM");
    return debugInfo;
  }
  
  // Methods
  public void createJob(String jobName){
    jobs.add(new BenchMarkJob(jobName));
  }
  
  public void addJob(BenchMarkJob job){
    jobs.add(job);
  }
  
  /**
   * The varargs parameter shadows the field, which is why the loop adds through this.jobs.
   */
  public void addJobs(BenchMarkJob... jobs){
    for(BenchMarkJob job: jobs){
      this.jobs.add(job);
    }
  }
  
  // Get Reports
  private void reportOfJobs( boolean isCompactView ){
    if ( BenchMark.shouldDebugInfo() ){
        Sistema.log.write(this.sectionSeparator());
        Sistema.log.write("BenchMark results of Jobs");
        Sistema.log.write("Number of jobs avaliable: " + jobs.size());
        Sistema.log.write(this.sectionSeparator());
      for(BenchMarkJob job: jobs){
        Sistema.log.write(job.report());
        // In compact view the separator between jobs is skipped, giving one line per job between
        // the header and the closing separator.
        if ( isCompactView )
          continue;
        else
          Sistema.log.write(this.sectionSeparator());
      }
      Sistema.log.write(this.sectionSeparator());
    }
  }
  
  /**
   * Report of all Jobs with detail.
   * @see {@link BenchMarkJob#report()}
   */
  public void reportOfJobs(){
    this.reportOfJobs(false);
  }

  /**
   * Short report of all Jobs (One liner for each job).
   * @see {@link BenchMarkJob#report()}
   */
  public void reportOfJobsSlim(){
    this.reportOfJobs(true);
  }
  
  private String sectionSeparator(){
    return "[+]" + this.lineSeparator() +"[+]" ;
  }
  
  private String lineSeparator(){
    return "-------------------------------";
  }

  public static void main(String[] args) {
  }
  


}
