/*
 * Receives a file over an input stream on a background thread, writes it to pdv.zip in a folder
 * named by name under a fixed directory, and reports status as '|'-separated text to a
 * DownloadListener. The constructor starts the thread at once, so messages sent before
 * addDownloadListener are lost. A header ending in "@;" must split into five fields; the bytes
 * after it form the file.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SocketDownloadInputStream implements DownloadEvent {
    private InputStreamListener listener;
    private static final String PATH;
    private static final String BARRA = "/";
    private String name;
    private String versao;
    private static final int MAX_BUFFER = 65535;
    private static final int TRANSFERENCIA = 6000000;

    static {
        PATH = "/home/usuario/atuadownload/";
        File file = new File(PATH);
        if (!file.exists())
            file.mkdirs();
    }

    public SocketDownloadInputStream(InputStream input, String name, String versao) {
        this.listener = new InputStreamListener(input);
        this.name = name;
        this.versao = versao;
        this.listener.start();
    }

    public void parar() {
        listener.parar();
    }

    /**
     * Reader thread; it stops on end of stream, on an I/O error, or on a rejected header, which
     * first gets an "R|01|10" error reply.
     */
    class InputStreamListener extends Thread implements DownloadEvent {
        private boolean running = true;
        private InputStream input;
        private DownloadListener event;
        private FileOutputStream output;

        InputStreamListener(InputStream input) {
            this.input = input;
        }

        public void parar() {
            this.running = false;
        }

        public void run() {
            int res;
            while (running) {
                try {
                    res = input.read();
                    if (res == -1) {
                        running = false;
                    } else {
                        // Reads the header line, terminated by "@;", before the file data
                        StringBuilder builder = new StringBuilder();                        
                        builder.append((char) res);
                        String mensagem = "";
                        // The read in this condition runs before the "@;" check, so the byte right
                        // after the terminator is consumed here; appending stops once the header
                        // reaches 201 characters.
                        while ((res = input.read()) != -1 && !mensagem.endsWith("@;") && mensagem.length() < 201) {                                                        
                            builder.append((char) res);                            
                            mensagem = builder.toString();
                        }
                        // e.g. 201 characters with no "@;" give an error reply and end the thread
                        // through break.
                        if (mensagem.length() > 199 && !mensagem.endsWith("@;")) {
                            sendMensagem("R|01|10|Erro de parametro.|Nao foi possivel encontrar o caracter de final de linha|@;");
                            break;
                        } else {
                            mensagem = mensagem.replace("@;", "");                         
                            String[] array = mensagem.split("[|]");
                            // e.g. "a|b|c|d|e" has five fields, but "a|b|c|d|" has four, since
                            // split drops the trailing empty string.
                            if (array.length == 5) {
                                // Header field values are unused; each accepted header truncates
                                // and rewrites the same pdv.zip.
                                String pathFile = PATH + name;
                                File file = new File(pathFile);
                                if (!file.exists())
                                    file.mkdirs();
                                output = new FileOutputStream(pathFile + "/pdv.zip");
                                // A thousandth of free heap, capped at 65535; e.g. 20,000,000 free
                                // bytes give a 20,000-byte buffer.
                                Long aux = Runtime.getRuntime().freeMemory() / 1000;
                                int length = aux.intValue();
                                if (length > MAX_BUFFER) {
                                    length = MAX_BUFFER;
                                }
                                byte[] buffer2 = new byte[length];
                                // Writes the byte consumed after "@;" as the file's first byte; it
                                // is not counted in total.
                                output.write((byte) res);
                                sendMensagem("R|00|01|Iniciando transferencia| |");
                                long t = 0;
                                long total = 0;
                                // Copies to end of stream, so the outer loop's next read returns
                                // -1 and the thread stops.
                                while ((res = input.read(buffer2)) != -1) {
                                    output.write(buffer2, 0, res);
                                    t += res;
                                    total += res;
                                    // Reports progress every TRANSFERENCIA bytes
                                    if (t > TRANSFERENCIA - 1) {
                                        // t counts bytes since the last report; e.g. with full
                                        // 65535-byte reads it first passes 5,999,999 on read 92,
                                        // at 6,029,220, shown as about 5.89.
                                        sendMensagem("R|00|02|Dados lidos em mb|" + (total / 1024.0 / 1000.0) + "|");
                                        t = 0;
                                    }
                                    output.flush();
                                }
                                // Reports bytes not yet covered by a report before the completion
                                // message.
                                if (t > 0) {
                                    sendMensagem("R|00|02|Dados lidos em mb|" + (total / 1024.0 / 1000.0) + "|");
                                }
                                sendMensagem("R|00|01|Transferencia concluida| |");
                            } else {
                                sendMensagem("R|01|10|Erro de parametro.|O servico esperava tres parametros|@;");
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    running = false;
                }
            }
        }

        public void addDownloadListener(DownloadListener event) {
            this.event = event;
        }

        private synchronized void sendMensagem(String msg) {
            if (event != null) {
                event.onMensage(msg);
            }
        }

    }

    public void addDownloadListener(DownloadListener event) {
        listener.addDownloadListener(event);
    }

    public InputStreamListener getListener() {
        return listener;
    }

    /**
     * Swapping the listener starts no thread; parar() and addDownloadListener then act on the new
     * one.
     */
    public void setListener(InputStreamListener listener) {
        this.listener = listener;
    }
}
