/*
 * Opens a TCP client socket to an ip and port, sends text or bytes on it, and logs the server's
 * replies. connect() must run before any send, since it creates the streams and starts a
 * SocketInputStream reader thread that passes each chunk of text to onMensage.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

import br.com.brivavel.visualstore.Sistema;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnect implements SocketListener {
    private Socket socket;
    private int porta;
    private String ip;
    private SocketInputStream socketInputStream;
    private PrintStream out;
    private DataOutputStream output;

    public SocketConnect(String ip, int porta) {
        this.porta = porta;
        this.ip = ip;
        // Until connect() replaces it, sendMensage(String) prints to standard output.
        out = System.out;
    }

    public void connect() throws UnknownHostException, IOException {
        socket = new Socket(ip, porta);
        socket.setTcpNoDelay(true);

        InputStream input = socket.getInputStream();
        output = new DataOutputStream(socket.getOutputStream());
        out = new PrintStream(output);

        socketInputStream = new SocketInputStream(input);
        // The reader thread starts in the SocketInputStream constructor, so text read before this
        // registration reaches no listener.
        socketInputStream.addSocketListener(this);
    }

    @Override
    public void onMensage(String msg) {
        // Each response is made of five '|'-separated fields; field 1 "00" means success
        String[] array = msg.split("[|]");
        // Other counts are ignored; e.g. "R|00|01|A| |R|00|02|B|x|" gives ten fields, read as two
        // groups of five.
        if (array.length % 5 == 0) {
            int x = array.length / 5;
            for (int j = 0; j < x; j++) {
                if (array[1 + (j * 5)] != null && array[1 + (j * 5)].equals("00")) {
                    if (array[2 + (j * 5)].equals("03")) {
                        try {
                            closeOutput();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Keeps at most two decimal places of the value
                    int i = array[4 + (j * 5)].indexOf(".");
                    String value = array[4 + (j * 5)];
                    // e.g. "5.8593" becomes "5.85"; "5.8" stays as is, since 1 + 2 is not below
                    // its length 3.
                    if (i > 0 && i + 2 < array[4 + (j * 5)].length()) {
                        value = array[4 + (j * 5)].substring(0, i + 3);
                    }
                    Sistema.log.write(array[3 + (j * 5)] + " " + value);
                } else {                    
                    Sistema.log.write(array[3 + (j * 5)] + array[4 + (j * 5)]);
                    try {
                        closeOutput();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void sendMensage(String msg) {
        out.print(msg);
        out.flush();
    }

    public void sendMensage(byte[] msg, int ini, int fim) throws IOException {
        synchronized (output) {
            output.write(msg, ini, fim);
            output.flush();
        }
    }

    public void finished() throws IOException {
        synchronized (output) {
            // Writes -1 as four bytes, then half-closes so the peer sees end of stream while
            // replies can still be read.
            output.writeInt(-1);
            output.flush();
        }
        socket.shutdownOutput();
    }

    public void closeOutput() throws IOException {
        // Shutting down input makes the reader thread hit end of stream and stop.
        socket.shutdownOutput();
        socket.shutdownInput();
    }

    public int getPorta() {
        return porta;
    }

    public String getIp() {
        return ip;
    }
}
