package br.com.brivavel.visualstore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Checksum strategy using CRC32 over the file contents. A file that cannot be read gives -1, not
 * an exception.
 */
public class CRCChecksum implements ChecksumStrategy {
  
  private File file;
  private long value;
  
  
  /**
   * Leaves value at 0 and file null until update is called.
   */
  public CRCChecksum(){}
  
  /**
   * @see {@link CRCChecksum#CRCChecksum(File)}
   * @param path
   */
  public CRCChecksum(String path){
    this(new File(path));
  }
  
  public CRCChecksum(File file){
    this.file = file;
    // The CRC is computed at once. Later changes to the file are not seen until update.
    this.value = readFile(this.file);
  }
  
  private long readFile(File arquivo){
    CRC32 crc = null;
    InputStream in = null; 
    try{
      crc = new CRC32();
      in = new FileInputStream(arquivo);

      // leitura
      byte[] buffer = new byte[4096];
      int read;
      // The read length is passed on, so a final partial buffer is hashed only up to the bytes
      // actually read.
      while ( (read = in.read(buffer)) > -1 ){
        crc.update(buffer, 0, read);
      }
    } 
    catch (FileNotFoundException e){
      e.printStackTrace();
      // -1 cannot be a real CRC32 value, which always lies in 0..2^32-1, so it marks a failed
      // read.
      return -1;
    } 
    catch (IOException e){
      e.printStackTrace();
      return -1;
    } 
    finally{
      this.closeResource(in);
    }
    return crc.getValue();
  }
  
  private void closeResource(InputStream in){
    try{
      if ( in != null ){
        in.close();
      }
    } catch (IOException e){
      e.printStackTrace();
    } 
  }
  
  
  /**
   * @return the file
   */
  public File getFile() {
    return file;
  }

  /**
   * # update
   * @see {@link CRCChecksum#update(File)}
   * @param path 
   * @return the crc value of the new file.
   */
  @Override
  public String update(String path){
    return update(new File(path));
  }
  
  /**
   * # update
   * @param file
   * @return the crc value of the new file.
   */
  @Override
  public String update(File file){
    // Replaces the value but not the stored file reference, so getFile still returns the original
    // file.
    this.value = readFile(file);
    return this.getValue();
  }
  
  /**
   * @return the value
   */
  @Override
  public String getValue() {
    return String.valueOf(this.value);
  }
  
  /**
   * Verify if a file is equals by CRC Algotithm.
   * @param compare
   * @return true if both is equals.
   */
  @Override
  public boolean equalsFile(File compare){
    // Two unreadable files both give -1 and therefore compare as equal.
    return this.value == readFile(compare);
  }
  
  /**
   * Verify if a file is equals by CRC Algotithm.
   * @param compareFilepath
   * @return true if both are equals.
   */
  @Override
  public boolean equalsFile(String compareFilepath){
    return equalsFile(new File(compareFilepath));
  }


}
