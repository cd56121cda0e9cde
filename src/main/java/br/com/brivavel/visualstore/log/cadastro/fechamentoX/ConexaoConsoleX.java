/*
 * Builds a database Conexao for console tools and opens it, taking its settings from saved
 * preferences when they exist and from typed answers otherwise. Settings other than the password
 * sit in the package's system preferences node and the password in the user node. All keys are
 * prefixed by nomePref, so separately named connections do not overwrite each other. Settings are
 * stored only after a successful open, and the process exits when no connection can be opened.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

public class ConexaoConsoleX {

    private Conexao con = new Conexao();
    /**
     * Shared node holding type, database, server, port and login.
     */
    private Preferences pref = Preferences.systemNodeForPackage(this.getClass());
    /** The password is kept in the user's own node, which other accounts cannot read. */
    private Preferences prefUsuario = Preferences.userNodeForPackage(this.getClass());
    /**
     * Prefix joined to the front of each preference key: with "VM_LOG" the server is stored under
     * "VM_LOGServidor".
     */
    private String nomePref = "";

    public static Conexao getConexao() {
        return getConexao("");
    }

    public static Conexao getConexao(String nomePref) {

        ConexaoConsoleX con = new ConexaoConsoleX();

        // A null name keeps the empty prefix instead of producing keys that start with "null".
        if (nomePref != null) {
            con.nomePref = nomePref;
        }

        Sistema.log.write("**********************************************************");
        Sistema.log.write("-> Conexao Banco de Dados");
        Sistema.log.write("**********************************************************");
        Sistema.log.write("");
        
        // True only when a stored type code of 1 or more exists; in that case the stored settings
        // are shown instead of asked for.
        boolean prefSalva = con.carregaPrefConexao();
        if (prefSalva) {
            Sistema.log.write(con.getInfoConexao());
        } else {
            con.lerDadosConexao();
        }

        boolean aberta = con.openConexao();
        // Saved settings that no longer open are replaced by values read at the console.
        if (!aberta && prefSalva) {
            con.lerDadosConexao();
            aberta = con.openConexao();
        }

        if (aberta) {
            return con.con;
        } else {
            // Because the JVM ends here, callers only ever get an opened connection back; the
            // return below is never reached at run time.
            System.exit(0);
        }

        return null;
    }

    /**
     * Unlike the console reader in Main, the reply is not trimmed, so typed spaces reach the
     * connection settings; null comes back when reading fails.
     */
    private String readConsole(String mensagem) {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(System.in));
        Sistema.log.write(mensagem);
        try {
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void lerDadosConexao() {
        con.setTipoConexao(getTipoCon());
        con.setServidor(readConsole("Digite o Servidor: "));
        con.setPorta(readConsole("Digite a Porta: "));
        con.setLogin(readConsole("Digite o Login: "));
        con.setSenha(readConsole("Digite a Senha: "));
        con.setBanco(readConsole("Digite o Banco: "));
    }

    /**
     * Preferences are written only after openConexao succeeds, so settings that fail are never
     * stored; on failure the error is logged and Enter is awaited before returning false.
     */
    private boolean openConexao() {
        try {
            con.openConexao();
            salvarPrefConexao();
            return true;
        } catch (Exception e1) {
            Sistema.log.write(e1.getMessage());
            Sistema.log.write("");
            readConsole("Pressione enter para encerrar... ");
            return false;
        }
    }

    /**
     * Loops until the reply parses as a byte equal to one of the seven listed types; text,
     * out-of-range numbers and unlisted codes just repeat the prompt.
     */
    private byte getTipoCon() {
        String out = "Digite o Tipo de Conexao "
                + "(" + EnmBancoDadosTipo.MSSQLSERVER.getTipo() + "-SQL Server, "
                + "" + EnmBancoDadosTipo.ORACLE.getTipo() + "-Oracle, "
                + "" + EnmBancoDadosTipo.POSTGRES.getTipo() + "-Postgre SQL, "
                + "" + EnmBancoDadosTipo.JMSACESS.getTipo() + "-MS Access, "
                + "" + EnmBancoDadosTipo.IBM_DB2.getTipo() + "-IBM DB2, "
                + "" + EnmBancoDadosTipo.IBM_DB2_AS400.getTipo() + "-IBM DB2 AS 400, "
                + "" + EnmBancoDadosTipo.MYSQL.getTipo() + "-MySql)";

        while (true) {

            String retorno = readConsole(out);
            if (Funcoes.isByte(retorno)) {
                byte tipo = Byte.valueOf(retorno);
                if (tipo == EnmBancoDadosTipo.JMSACESS.getTipo()
                        | tipo == EnmBancoDadosTipo.MSSQLSERVER.getTipo()
                        | tipo == EnmBancoDadosTipo.MYSQL.getTipo()
                        | tipo == EnmBancoDadosTipo.ORACLE.getTipo()
                        | tipo == EnmBancoDadosTipo.POSTGRES.getTipo()
                        | tipo == EnmBancoDadosTipo.IBM_DB2.getTipo()
                        | tipo == EnmBancoDadosTipo.IBM_DB2_AS400.getTipo()) {
                    return tipo;
                }
            }
        }
    }

    private void salvarPrefConexao() {
        pref.put(nomePref + "TipoCon", String.valueOf(con.getTipoConexao()));
        pref.put(nomePref + "Banco", con.getBanco());
        pref.put(nomePref + "Servidor", con.getServidor());
        pref.put(nomePref + "Porta", con.getPorta());
        pref.put(nomePref + "Login", con.getLogin());
        // The password goes to the user's node, and a copy left in the shared node is removed.
        pref.remove(nomePref + "Senha");
        prefUsuario.put(nomePref + "Senha", con.getSenha());
    }

    private boolean carregaPrefConexao() {
        
        // A missing TipoCon reads as "0", so a value below 1 means nothing was saved under this
        // prefix; stored values come from salvarPrefConexao as a byte's decimal text.
        if (Byte.parseByte(pref.get(nomePref + "TipoCon", "0")) < 1) {
            return false;
        }

        con.setTipoConexao(Byte.parseByte(pref.get(nomePref + "TipoCon", "0")));
        con.setBanco(pref.get(nomePref + "Banco", ""));
        con.setServidor(pref.get(nomePref + "Servidor", ""));
        con.setPorta(pref.get(nomePref + "Porta", ""));
        con.setLogin(pref.get(nomePref + "Login", ""));
        // The password comes from the user node and defaults to empty.
        con.setSenha(prefUsuario.get(nomePref + "Senha", ""));

        return true;
    }

    /**
     * Labels are keyed by the literal codes 1 to 7, not by EnmBancoDadosTipo values, and any other
     * code leaves just a space; the password is left out of the text.
     */
    private String getInfoConexao() {

        String info = "Tipo: ";
        switch (con.getTipoConexao()) {
            case 1:
                info += "SQL Server ";
                break;
            case 2:
                info += "Oracle ";
                break;
            case 3:
                info += "Access ";
                break;
            case 4:
                info += "MySql ";
                break;
            case 5:
                info += "Postgre ";
                break;
            case 6:
                info += "JMSACCESS ";
                break;
            case 7:
                info += "IBM DB2 ";
                break;
            default:
                info += " ";
                break;
        }

        // Lines are joined with CRLF, giving for example "Servidor: srv:5432" followed by "Banco:
        // vendas".
        info += "\r\nServidor: " + con.getServidor() + ":" + con.getPorta()
                + "\r\nBanco: " + con.getBanco()
                + "\r\nLogin: " + con.getLogin()
                + "\r\n";

        return info;
    }
}
