/*
 * Wraps an HtmlEmail so callers set the server, sender, recipients, subject and body through its
 * setters, queue attachments, and then call enviar to send. Attachments are kept in a local list
 * and handed to the HtmlEmail only inside enviar, so they must be added before that call. Failures
 * while attaching or sending are written to the system log and rethrown as a plain Exception that
 * carries only the message.
 */
package br.com.brivavel.visualstore.cadastro.email.notificacao;

import br.com.maxicode.email.EmailAttachment;
import br.com.maxicode.email.EmailException;
import br.com.maxicode.email.HtmlEmail;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SimpleEmail {

    /**
     * Every setter of this class configures this one message instance.
     */
    private HtmlEmail email = new HtmlEmail();
    private ArrayList<EmailAttachment> anexos = new ArrayList<EmailAttachment>();

    public SimpleEmail() {

    }

    public void setDebug(boolean debug) {
        email.setDebug(debug);
    }

    public void setHostName(String hostName) {
        email.setHostName(hostName);
    }

    public void setCharset(String charset) {
        email.setCharset(charset);
    }

    public void addDestinatario(String endereco, String nome) throws EmailException {
        this.email.addTo(endereco, nome);
    }

    public void addBccDestinatario(String endereco, String nome) throws EmailException {
        this.email.addBcc(endereco, nome);
    }

    public void setRemetente(String endereco, String nome) throws EmailException {
        this.email.setFrom(endereco, nome);
    }

    public void setAssunto(String assunto) {
        this.email.setSubject(assunto);
    }

    /**
     * Unlike the other message setters, an EmailException here is printed and swallowed, so the
     * caller is not told that the body was rejected.
     */
    public void setMsg(String mensagem) {
        try {
            this.email.setMsg(mensagem);
        } 
        catch (EmailException e) {
            e.printStackTrace();
        }
       
    }
    
    public void setMsgHtml(String mensagem) throws EmailException {
        this.email.setHtmlMsg(mensagem);
    }

    public void setAutenticacao(String login, String senha) {
        email.setAuthentication(login, senha);
    }

    public void setStmPort(int valor) {
        email.setSmtpPort(valor);
    }

    /**
     * Only records the file path, name and description with attachment disposition; the file is
     * not attached to the message until enviar runs.
     */
    @Deprecated
    public void addAnexo(String caminho, String nome, String descricao) {
        EmailAttachment anexo = new EmailAttachment();
        anexo.setPath(caminho);
        anexo.setDisposition("attachment");
        anexo.setDescription(descricao);
        anexo.setName(nome);
        anexos.add(anexo);
    }

    public void setSSL(boolean valor) {
        email.setSSL(valor);
    }

    public boolean isSSL() {
        return email.isSSL();
    }

    public void setTLS(boolean valor) {
        email.setTLS(valor);
    }

    public boolean isTLS() {
        return email.isTLS();
    }

    /**
     * Attaches each queued anexo in insertion order, then sends; the first attach failure leaves
     * the loop before send is reached. The EmailException's own type and stack are not passed on,
     * because only its message goes into the new Exception.
     */
    public void enviar() throws Exception {
        for (int i = 0; i < this.anexos.size(); i++) {
            try {
                this.email.attach(this.anexos.get(i));
            } catch (EmailException e) {
                Sistema.log.write(e.getMessage());
                throw new Exception(e.getMessage());
            }
        }
        try {

            this.email.send();
        } catch (EmailException e) {
            Sistema.log.write(e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    public void embed(String pathFile) throws EmailException {
        email.embed(new File(pathFile));
    }

    /**
     * Logs a start marker and the current time, then logs the elapsed milliseconds since that
     * moment, wrapped as a Date and formatted with a date pattern.
     */
    public static void main(String[] args) {
        Sistema.log.write("Inicio:");
        Date date = UtilDate.now();
        Sistema.log.write(UtilDate.format(date, "mm:ss:ms"));
        Date tempoDecorrido = new Date();
        tempoDecorrido.setTime((UtilDate.now().getTime() - date.getTime()) );
        Sistema.log.write(UtilDate.format(tempoDecorrido, "dd/MM/yyyy HH:mm:ss:ms"));

    }

}
