// Replacement for the missing library br.com.maxicode.util.
package br.com.maxicode.util;

public class UtilDate {
}
