/*
 * Names two kinds of statistics log entries: pooling and process number.
 */
package br.com.brivavel.visualstore.statitics.enums;

public enum TypeLog {
	POOLING,

	PROCESS_NUMBER;

}
