// Replacement for the missing library br.com.maxicode.email.
package br.com.maxicode.email;

public class EmailException extends Exception {

    public EmailException(Throwable causa) {
        super(causa.getMessage(), causa);
    }
}
