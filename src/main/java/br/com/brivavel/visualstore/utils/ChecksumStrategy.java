package br.com.brivavel.visualstore.utils;

import java.io.File;

/**
 * Compares files by a checksum that is computed once and kept as the current value. update
 * replaces that value, and the equalsFile methods compare against it.
 */
public interface ChecksumStrategy {
  
  /**
   * @return the value
   */
  public String getValue();
  
  /**
   * Verify if a file is equals by Strategy Algotithm.
   * @param compare
   * @return true if both is equals.
   */
  public boolean equalsFile(File compare);
  
  /**
   * Verify if a file is equals by Strategy Algotithm.
   * @param compareFilepath
   * @return true if both are equals.
   */
  public boolean equalsFile(String compareFilepath);
  
  /**
   * # update
   * @see {@link CRCChecksum#update(File)}
   * @param path 
   * @return the crc value of the new file.
   */
  public String update(String path);
  
  /**
   * # update
   * @param file
   * @return the crc value of the new file.
   */
  public String update(File file);

}
