// Replacement for the missing library br.com.maxicode.email.
package br.com.maxicode.email;

/** An attachment as Apache Commons Email describes it (path, disposition, description, name). */
public class EmailAttachment extends org.apache.commons.mail.EmailAttachment {
}
