// Replacement for the missing library br.com.maxicode.email.
package br.com.maxicode.email;

public class EmailAttachment {
}
