/*
 * Reads text from an input stream on a thread named "Leitora da socket", started by the
 * constructor, and hands each batch to one registered SocketListener. A batch is the first byte
 * read plus whatever the reader reports ready right after, so one batch can hold several replies
 * or part of one. End of stream logs "FIM INPUT" and ends the thread; an I/O error is passed on as
 * an "R|99|" message first.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

import br.com.brivavel.visualstore.Sistema;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SocketInputStream implements SocketEvent {
    private InputStreamListener listener;

    public SocketInputStream(InputStream input) {
        this.listener = new InputStreamListener(input);
        this.listener.start();
    }

    @Override
    public void addSocketListener(SocketListener event) {
        this.listener.addSocketListener(event);
    }

    /**
     * Only clears the flag, which is checked before each blocking read.
     */
    public void parar() {
        listener.parar();
    }

    class InputStreamListener extends Thread implements SocketEvent {
        private boolean running = true;
        private InputStream input;
        private SocketListener event;

        InputStreamListener(InputStream input) {
            this.input = input;
        }

        public void parar() {
            this.running = false;
        }

        @Override
        public void run() {
            int res;
            setName("Leitora da socket");
            while (this.running) {
                try {
                    res = input.read();
                    if (res == -1) {
                        this.running = false;
                        Sistema.log.write("FIM INPUT");
                    } else {                        
                        // Collects everything already available after the first byte
                        InputStreamReader reader = new InputStreamReader(input);
                        char[] buffer = new char[1024];
                        StringBuilder builder = new StringBuilder();
                        // The first byte is cast straight to char, so it decodes correctly only
                        // for single-byte characters.
                        builder.append((char) res);
                        while (reader.ready()) {
                            res = reader.read(buffer);
                            builder.append(buffer, 0, res);
                        }
                        if (event != null) {
                            event.onMensage(builder.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (event != null) {
                        // Splits into four fields, unless the exception message holds a '|', so
                        // SocketConnect's five-field check skips it.
                        event.onMensage("R|99|Erro de conexao com a socket|" + e.getMessage() + "||");
                    }
                    this.running = false;
                }
            }
        }

        public void addSocketListener(SocketListener event) {
            this.event = event;
        }
    }
}
