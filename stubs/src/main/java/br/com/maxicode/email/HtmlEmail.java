// Replacement for the missing library br.com.maxicode.email.
package br.com.maxicode.email;

import java.io.File;

/** An HTML e-mail sent over SMTP through Apache Commons Email; its failures come as EmailException. */
public class HtmlEmail {

    private final org.apache.commons.mail.HtmlEmail email = new org.apache.commons.mail.HtmlEmail();

    private interface Acao {
        Object executar() throws org.apache.commons.mail.EmailException;
    }

    private static Object chamar(Acao acao) throws EmailException {
        try {
            return acao.executar();
        } catch (org.apache.commons.mail.EmailException e) {
            throw new EmailException(e);
        }
    }

    public void setDebug(boolean debug) { email.setDebug(debug); }

    public void setHostName(String host) { email.setHostName(host); }

    public void setCharset(String charset) { email.setCharset(charset); }

    public void setSubject(String assunto) { email.setSubject(assunto); }

    public void setAuthentication(String usuario, String senha) { email.setAuthentication(usuario, senha); }

    public void setSmtpPort(int porta) { email.setSmtpPort(porta); }

    public void setSSL(boolean ssl) { email.setSSLOnConnect(ssl); }

    public boolean isSSL() { return email.isSSLOnConnect(); }

    public void setTLS(boolean tls) { email.setStartTLSEnabled(tls); }

    public boolean isTLS() { return email.isStartTLSEnabled(); }

    public void addTo(String endereco, String nome) throws EmailException { chamar(() -> email.addTo(endereco, nome)); }

    public void addBcc(String endereco, String nome) throws EmailException { chamar(() -> email.addBcc(endereco, nome)); }

    public void setFrom(String endereco, String nome) throws EmailException { chamar(() -> email.setFrom(endereco, nome)); }

    public void setMsg(String texto) throws EmailException { chamar(() -> email.setMsg(texto)); }

    public void setHtmlMsg(String html) throws EmailException { chamar(() -> email.setHtmlMsg(html)); }

    public void attach(EmailAttachment anexo) throws EmailException { chamar(() -> email.attach(anexo)); }

    /** Embeds the file in the message and returns its content id. */
    public String embed(File arquivo) throws EmailException { return (String) chamar(() -> email.embed(arquivo)); }

    public String send() throws EmailException { return (String) chamar(email::send); }
}
