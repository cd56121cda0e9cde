/*
 * Follows a running process through a statistics server. initSocket fetches a JSON object over
 * HTTP, keeps its id, opens a TCP socket on a fixed port and announces that id. run needs that
 * socket: it reads JSON lines, updating pooling, store, process and query, until the end marker,
 * end of stream or the stop flag. stopMessage sets the flag and posts the id back to the same HTTP
 * endpoint, and the getters expose the latest values.
 */
package br.com.brivavel.visualstore.statitics.thread;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Scanner;

@Deprecated
public class MessageSocket implements Runnable {

    /**
     * Read once when the class loads; used as host for both HTTP calls and the socket, defaulting
     * to localhost.
     */
    private static final String ENDERECO = Funcoes.getParametro("STATITICS.ADDRESS", "localhost");
    private Socket socket;
    private String message;
    /**
     * Checked by run only after a line arrives, so it does not interrupt a read that is blocked
     * waiting.
     */
    private boolean stop;
    private PrintStream saida;
    private String id;
    private String process;
    private String query;
    private String pooling;
    private String store;

    /**
     * Setters ignore null, so starting at empty strings keeps every getter non-null.
     */
    public MessageSocket() {
        setMessage("");
        setProcess("");
        setQuery("");
        setPooling("");
        setStore("");
    }

    /**
     * Only the first response line is read; it must be a JSON object whose id is a string, or the
     * cast throws. With no line, or on an I/O error, socket stays unset, and run needs it.
     */
    public void initSocket() {
        URL yahoo;
        try {
            yahoo = new URL("http://" + ENDERECO + ":" + Funcoes.getParametro("STATITICS.PORT", "8080") + "/statistics/new/");
            URLConnection yc;
            yc = yahoo.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
            String inputLine;
            ObjectMapper objectMapper = new ObjectMapper();
            Map<String, Object> map2;

            if ((inputLine = in.readLine()) != null) {
                Sistema.log.write("sim");
                map2 = objectMapper.readValue(inputLine, new TypeReference<Map<String, Object>>() {
                });
                id = (String) map2.get("id");
                Sistema.log.write("id: " + id);

                this.socket = new Socket(ENDERECO, 41236);
                this.saida = new PrintStream(socket.getOutputStream());
                // Announces the id in brackets, followed by two fixed fields, separated by
                // semicolons.
                this.saida.println("[" + map2.get("id") + "; Visual Store; 999999]");

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        try {
            this.stop = false;
            Sistema.log.write("criando uma thread");
            this.setMessage("Iniciando comunicação");
            // Uses the socket opened by initSocket.
            BufferedReader in = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            String inputLine;
            ObjectMapper objectMapper = new ObjectMapper();
            Map<String, Object> json;

            // Reads JSON status lines until the end marker arrives or stopMessage() is called
            while ((inputLine = in.readLine()) != null && (inputLine.equals("ENDOFCOMUNICATION") != true)) {
                if (this.stop) {
                    break;
                } else {
                    // Each line must be a JSON object with pooling, store, message and
                    // description; message feeds process and description feeds query. A missing
                    // key throws NullPointerException, which is not caught and ends the thread.
                    json = objectMapper.readValue(inputLine, new TypeReference<Map<String, Object>>() {
                    });
                    this.setPooling(json.get("pooling").toString());
                    this.setStore((json.get("store")).toString());
                    this.setProcess(json.get("message").toString());
                    this.setQuery(json.get("description").toString());

                }
            }
            // Closing this Scanner closes the socket's input stream, and closing that stream
            // closes the socket.
            Scanner scanner = new Scanner(this.socket.getInputStream());

            scanner.close();
            // Reached only when the loop ends without an IOException; otherwise the message stays
            // at the opening text.
            this.setMessage("Fim de processo");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the flag run checks, then posts the id to the endpoint to deregister. The stream is
     * closed and the response is read, so the post is sent.
     */
    public void stopMessage() {
        this.stop = true;

        Sistema.log.write("saindo do socket");

        URL yahoo;

        try {
            yahoo = new URL("http://" + ENDERECO + ":" + Funcoes.getParametro("STATITICS.PORT", "8080") + "/statistics/new/");
            URLConnection yc;
            yc = yahoo.openConnection();
            yc.setDoOutput(true);
            PrintStream ps = new PrintStream(yc.getOutputStream());
            // If initSocket got no id, println writes the text null.
            ps.println(this.id);
            ps.close();
            yc.getInputStream().close();
            Sistema.log.write("removido");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getMessage() {
        return message;
    }

    public String getProcess() {
        return process;
    }

    public String getQuery() {
        return query;
    }

    public String getPooling() {
        return pooling;
    }

    public String getStore() {
        return store;
    }

    /**
     * Each setter ignores null, keeping the previous value.
     */
    private void setMessage(String message) {
        if (message != null) {
            this.message = message;
        }
    }

    private void setProcess(String process) {
        if (process != null) {
            this.process = process;
        }
    }

    private void setQuery(String query) {
        if (query != null) {
            this.query = query;
        }
    }

    private void setPooling(String pooling) {
        if (pooling != null) {
            this.pooling = pooling;
        }
    }

    private void setStore(String store) {
        if (store != null) {
            this.store = store;
        }
    }
}
