/*
 * Specializes ConversaoMFDX with empty handlers for record types E12 through E16 and E19 through
 * E21, while onLine keeps the inherited behaviour. The static mainxx is not named main, so the JVM
 * does not start it. When called, it loads a fixed configuration, builds a converter for store 1,
 * PDV 83 and a single day, and only clears tables.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

public class ConversaoMFDMain extends ConversaoMFDX {

    public ConversaoMFDMain(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
        super(conLog, conBsp, loja, fileMfd);
    }

    @Override
    protected void onLine(String value, int linha) throws Exception {
        super.onLine(value, linha);        
    }

    /**
     * Empty bodies like this one make each of these hooks a no-op in this subclass.
     */
    @Override
    protected void proccessLineE12(String value) {
    }

    @Override
    protected void proccessLineE13(String value) {
    }

    @Override
    protected void proccessLineE14(String value) {
    }

    @Override
    protected void proccessLineE15(String value) {
    }

    @Override
    protected void proccessLineE16(String value) {
    }

    @Override
    protected void proccessLineE19(String value) {
    }

    @Override
    protected void proccessLineE20(String value) {
    }

    @Override
    protected void proccessLineE21(String value) {
    }

    public static void mainxx(String[] args) throws SQLException {
        Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
        Application.initialize();

        String arquivoMfd = "C:/VisualStore/lj000001/vmix/cotepe/arqsweda.txt";
        int loja = 1;
        short pdv = 83;
        Date data = UtilDate.strToDate("05/04/2013", "dd/MM/yyyy");

        Sistema.log.write("Limpar");

        Conexao conLog = Application.getInstance().getConexaoLog();
        Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();

        ConversaoMFDMain convert = new ConversaoMFDMain(conLog, conDataBsp, loja, new File(arquivoMfd));
        // The fields are set directly after construction; start and end dates equal the conversion
        // date, so the range covers one day.
        convert.pdv = pdv;
        convert.dataconversao = data;
        convert.dataIni = data;
        convert.dataFim = data;

        convert.limparTabelas();

        Sistema.log.write("Fim");

    }
}
