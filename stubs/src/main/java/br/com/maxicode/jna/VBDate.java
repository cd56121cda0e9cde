// Replacement for the missing library br.com.maxicode.jna.
package br.com.maxicode.jna;

public class VBDate {
}
