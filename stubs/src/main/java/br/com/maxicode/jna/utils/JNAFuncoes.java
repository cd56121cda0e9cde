// Replacement for the missing library br.com.maxicode.jna.utils.
package br.com.maxicode.jna.utils;

public class JNAFuncoes {
}
