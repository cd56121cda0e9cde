// Replacement for the missing library br.com.maxicode.security.
package br.com.maxicode.security;

public class SignatureHash {
}
