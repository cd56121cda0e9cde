/*
 * Lists the text markers used to recognise parts of an MFD mirror file, each constant pairing a
 * configuration key with a default marker. Configuration files in Properties format can replace
 * the defaults: loadConf copies every matching key into the shared map list, and tag() prefers
 * that map over the default. loadConfAuto scans a mirror file for a known printer name and loads
 * the bundled configuration named after it. main prints every key with its default in the same key
 * = "value" form.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public enum EnmEspelhoTags {

    REDUCAO_MODELO("REDUCAO_MODELO", "GENERICO"),
    REDUCAO_MARCA("REDUCAO_MARCA", "VMX"),
    REDUCAO_TIPO("REDUCAO_TIPO", "ECF-IF"),
    REDUCAO_NOME_ECF("REDUCAO_NOME_ECF", "VisualStore"),
    CUPOM_INI("CUPOM_INI", "CNPJ:"),
    CUPOM_FIM("CUPOM_FIM", "FAB:"),
    CUPOM_COO("CUPOM_COO", "COO:"),
    CUPOM_ECF("CUPOM_ECF", "ECF:"),
    CUPOM_LJ("CUPOM_LJ", "LJ:"),
    CUPOM_TIPO_LEITURAX("CUPOM_TIPO_LEITURAX", "LEITURA X"),
    CUPOM_TIPO_RELATGERENCIAL("CUPOM_TIPO_RELATGERENCIAL", "RELATÓRIO GERENCIAL"),
    CUPOM_TIPO_CUPOMFISCAL("CUPOM_TIPO_CUPOMFISCAL", "CUPOM FISCAL"),
    CUPOM_TIPO_CDC("CUPOM_TIPO_CDC", "COMPROVANTE CRÉDITO OU DÉBITO"),
    CUPOM_TIPO_COMPNAOFISCAL("CUPOM_TIPO_COMPNAOFISCAL", "COMPROVANTE NÃO-FISCAL"),
    CUPOM_TIPO_FZ("CUPOM_TIPO_FZ", "REDUÇÃO Z"),
    CUPOM_FISCAL_DAV("CUPOM_FISCAL_DAV", "DAV:"),
    CUPOM_FISCAL_VENDEDOR_ID("CUPOM_FISCAL_VENDEDOR_ID", "ID Vendedor:"),
    CUPOM_FISCAL_VENDEDOR_CPF("CUPOM_FISCAL_VENDEDOR_CPF", "CPF Vendedor:"),
    REDUCAO_VENDA_BRUTA("REDUCAO_VENDA_BRUTA", "VENDA BRUTA DIÁRIA:"),
    REDUCAO_DESCONTO_ICMS("REDUCAO_DESCONTO_ICMS", "DESCONTO ICMS:"),
    REDUCAO_CANCELAMENTO_ICMS("REDUCAO_CANCELAMENTO_ICMS", "CANCELAMENTO ICMS:"),
    REDUCAO_GT("REDUCAO_GT", "TOTALIZADOR GERAL:"),
    REDUCAO_RECEBIMENTO("REDUCAO_RECEBIMENTO", "RECEBIMENTO"),
    REDUCAO_PAGAMENTO("REDUCAO_PAGAMENTO", "PAGAMENTO"),
    REDUCAO_CRZ("REDUCAO_CRZ", "Contador de Reduções Z:"),
    REDUCAO_FABRICACAO("REDUCAO_FABRICACAO", "FAB:"),
    REDUCAO_CRO("REDUCAO_CRO", "Contador de Reinício de Operação:"),
    REDUCAO_CNPJ("REDUCAO_CNPJ", "CNPJ:"),
    REDUCAO_TOTALIZADOR_T01("REDUCAO_TOTALIZADOR_T01", "01T"),
    REDUCAO_TOTALIZADOR_T02("REDUCAO_TOTALIZADOR_T02", "02T"),
    REDUCAO_TOTALIZADOR_T03("REDUCAO_TOTALIZADOR_T03", "03T"),
    REDUCAO_TOTALIZADOR_T04("REDUCAO_TOTALIZADOR_T04", "04T"),
    REDUCAO_TOTALIZADOR_T05("REDUCAO_TOTALIZADOR_T05", "05T"),
    REDUCAO_TOTALIZADOR_T06("REDUCAO_TOTALIZADOR_T06", "06T"),
    REDUCAO_TOTALIZADOR_T07("REDUCAO_TOTALIZADOR_T07", "07T"),
    REDUCAO_TOTALIZADOR_T08("REDUCAO_TOTALIZADOR_T08", "08T"),
    REDUCAO_TOTALIZADOR_T09("REDUCAO_TOTALIZADOR_T09", "09T"),
    REDUCAO_TOTALIZADOR_T10("REDUCAO_TOTALIZADOR_T10", "10T"),
    REDUCAO_TOTALIZADOR_F1("REDUCAO_TOTALIZADOR_F1", "F1"),
    REDUCAO_TOTALIZADOR_F2("REDUCAO_TOTALIZADOR_F2", "F2"),
    REDUCAO_TOTALIZADOR_I1("REDUCAO_TOTALIZADOR_I1", "I1"),
    REDUCAO_TOTALIZADOR_I2("REDUCAO_TOTALIZADOR_I2", "I2"),
    REDUCAO_TOTALIZADOR_N1("REDUCAO_TOTALIZADOR_N1", "N1"),
    REDUCAO_TOTALIZADOR_N2("REDUCAO_TOTALIZADOR_N2", "N2"),
    GRG_ENTRADA_OPER("GRG_ENTRADA_OPER", "103 - ENTRADA DE OPERADOR"),
    GRG_TOTAIS_OPER("GRG_TOTAIS_OPER", "116 - TOTAIS DO OPERADOR"),
    GRG_SAIDA_OPER("GRG_SAIDA_OPER", "106 - SAIDA DE OPERADOR"),
    GRG_REABASTECIMENTO("GRG_REABASTECIMENTO", "109 - REABASTECIMENTO"),
    GRG_SANGRIA("GRG_SANGRIA", "Relatorio de Sangria"),
    GRG_RECEBIMENTO_TITULOCFCNF("GRG_RECEBIMENTO_TITULOCFCNF", "RECEB/TITULO"),
    GRG_RECEBIMENTO_DIVERSOS("GRG_RECEBIMENTO_DIVERSOS", "RECEBIMENTO DE TITULO"),
    GRG_CORRESPONDENTE_BANCARIO("GRG_CORRESPONDENTE_BANCARIO", "CORRESPONDENTE BANCARIO"),
    GRG_PAGAMENTO_DESPESA("GRG_PAGAMENTO_DESPESA", "DESPESAS/PAGAMENTOS"),
    GRG_RECEBIMENTO_CARNE("GRG_RECEBIMENTO_CARNE", "RECEBIMENTO DE CREDIARIO"),
    GRG_RECARGA_CELULAR("GRG_RECARGA_CELULAR", "COMPROVANTE DE RECARGA"),
    GRG_ENTRADA_OPER_MATRICULA("GRG_ENTRADA_OPER_MATRICULA", "MATRICULA :"),
    FORMATO_DATA("FORMATO_DATA", "dd/MM/yyyy"),
    FORMATO_HORA("FORMATO_HORA", "HH:mm:ss"),
    REDUCAO_RECEBIMENTO_COLUNA("REDUCAO_RECEBIMENTO_COLUNA", "1"),
    REDUCAO_PAGAMENTO_COLUNA("REDUCAO_PAGAMENTO_COLUNA", "1"),
    CABECALHO_DATA_POSIC("CABECALHO_DATA_POSIC", "0"),
    CABECALHO_HORA_POSIC("CABECALHO_HORA_POSIC", "11");

    /**
     * Shared across all constants and all loads: a later load overwrites the keys it contains and
     * keeps earlier entries, since the shown code never clears the map.
     */
    public static Map<String, String> list = new HashMap<String, String>();
    
    //lista Impressoras        
    private final static String[] impressoras = {
        "BEMATECH",
        "IBM",};
    
    
    /**
     * valor is the key name, matched against property keys and returned by nome(); tag is the
     * built-in default marker.
     */
    private final String valor;
    private final String tag;

    private EnmEspelhoTags(String pValor, String ptag) {
        valor = pValor;
        tag = ptag;
    }

    public static void loadConf(final String pathConf) throws FileNotFoundException, IOException {
        final InputStream in = new FileInputStream(pathConf);
        loadConf(in);
        in.close();
    }

    /**
     * Property keys that match no constant are ignored, and constants without a key keep their
     * current entry.
     */
    public static void loadConf(final InputStream in) throws FileNotFoundException, IOException {
        final Properties properties = new Properties();        
        properties.load(in);
        for (EnmEspelhoTags obj : values()) {
            String tag = properties.getProperty(obj.valor);
            if (tag != null) {
                // Trimming comes before quote removal, so quotes keep edge spaces: a stored value
                // of "LJ: " with its quotes trims to itself and then becomes LJ: with its trailing
                // space, while an unquoted LJ: followed by spaces loses them. Quotes anywhere in
                // the value are removed, not only those at the ends.
                tag = tag.trim();
                tag = tag.replace("\"", "");
                list.put(obj.valor, tag);
            }
        }
    }

    /**
     * Opening the mirror file throws FileNotFoundException when the path does not exist, so a
     * missing mirror is an error here, not a fallback.
     */
    public static void loadConfAuto(String pathEspelhoMFd) throws IOException {

        // A null stream means no resource was found, so the defaults stay.
        InputStream in = getFileConf(pathEspelhoMFd);
        if (in != null) {
            loadConf(in);
            in.close();
        }
    }

    /**
     * Builds the resource name from VM-C-MFD_, the first entry of impressoras found (ignoring
     * case) in the earliest matching line, and .conf. Entries are tried in array order, so a line
     * naming both picks the first. With no match the name is VM-C-MFD_.conf.
     */
    private static InputStream getFileConf(String pathEspelhoMFd) throws IOException {

        BufferedReader buf = new BufferedReader(new FileReader(pathEspelhoMFd));
        String fileName;
        String valor = "";
        boolean achou = false;

        fileName = "VM-C-MFD_";

        // procura no espelho a primeira linha que cita uma impressora conhecida
        while ((valor = buf.readLine()) != null) {
            for (String impressora : impressoras) {
                if (valor.toUpperCase().contains(impressora.toUpperCase())) {
                    fileName = fileName + impressora;
                    achou = true;
                    break;
                }
            }

            if (achou) {
                break;
            }
        }

        fileName = fileName + ".conf";
        buf.close();
        // A relative name resolves inside this class's package, and getResourceAsStream returns
        // null when no such resource exists.
        return EnmEspelhoTags.class.getResourceAsStream(fileName);
    }

    /**
     * Returns the loaded override for this key when one exists, otherwise the built-in default.
     */
    public String tag() {
        if (list.containsKey(valor)) {
            return list.get(valor);
        } else {
            return tag;
        }
    }

    /**
     * Returns the key name, not the marker text.
     */
    public String nome() {
        return valor;
    }
    
    /**
     * Prints the defaults only and ignores anything loaded into list. The header lines start with
     * #, which Properties reads as comments, and each other line has the key = "value" shape whose
     * quotes loadConf strips.
     */
    public static void main(String[] args) {
        Sistema.log.write("###############################################################");
        Sistema.log.write("######                  ACME CORP                        ######");
        Sistema.log.write("######  Parametros de configuração para conversão de MFD ######");
        Sistema.log.write("######             IMPRESSORAS BEMATECH                  ######");
        Sistema.log.write("###############################################################");
        for (EnmEspelhoTags obj : values()) {
            Sistema.log.write(obj.valor + " = \"" + obj.tag + "\"");
        }
        Sistema.log.write("###############################################################");        
    }
}
