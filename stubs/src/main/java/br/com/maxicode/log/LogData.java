// Replacement for the missing library br.com.maxicode.log.
package br.com.maxicode.log;

public class LogData {
}
