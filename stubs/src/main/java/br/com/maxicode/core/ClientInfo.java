// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

public class ClientInfo {
}
