/*
 * Maps each named field of a fiscal-printer mirror (MFD) text to the literal marker that
 * identifies it, with defaults built into the constants and overrides loaded from properties.
 * loadConf reads a properties file or stream into the shared static map, and loadConfAuto first
 * scans the mirror for a known printer name to pick a bundled configuration resource. tag() then
 * returns the override when one was loaded and the built-in default otherwise. Loading must
 * therefore happen before tags are read, or only defaults are returned.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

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

/**
 * Each constant carries its property key, which matches its constant name, and the default marker
 * text used when no configuration supplies one.
 */
public enum EnmEspelhoTags {

	// DADOS DO FABRICANTE
	REDUCAO_MODELO("REDUCAO_MODELO", "GENERICO"),
	REDUCAO_MARCA("REDUCAO_MARCA", "VMX"),
	REDUCAO_TIPO("REDUCAO_TIPO","ECF-IF"),
	REDUCAO_NOME_ECF("REDUCAO_NOME_ECF", "VisualStore"),

	// DADOS DO CUPOM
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

	// DADOS DA REDUÇÃO Z
	REDUCAO_VENDA_BRUTA("REDUCAO_VENDA_BRUTA", "VENDA BRUTA DIÁRIA:"),
	REDUCAO_DESCONTO_ICMS("REDUCAO_DESCONTO_ICMS", "DESCONTO ICMS:"),
	REDUCAO_CANCELAMENTO_ICMS("REDUCAO_CANCELAMENTO_ICMS","CANCELAMENTO ICMS:"),
	REDUCAO_GT("REDUCAO_GT", "TOTALIZADOR GERAL:"),
	REDUCAO_RECEBIMENTO("REDUCAO_RECEBIMENTO","RECEBIMENTO"),
	REDUCAO_PAGAMENTO("REDUCAO_PAGAMENTO","PAGAMENTO"),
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
	
	// DADOS DA GERENCIAL CABECALHO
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
	
	
	// CONFIGURAÇÕES
	FORMATO_DATA("FORMATO_DATA", "dd/MM/yyyy"),
	FORMATO_HORA("FORMATO_HORA", "HH:mm:ss"),
	REDUCAO_RECEBIMENTO_COLUNA("REDUCAO_RECEBIMENTO_COLUNA", "1"),
	REDUCAO_PAGAMENTO_COLUNA("REDUCAO_PAGAMENTO_COLUNA", "1"),
	CABECALHO_DATA_POSIC("CABECALHO_DATA_POSIC", "0"),
	CABECALHO_HORA_POSIC("CABECALHO_HORA_POSIC", "11");

	/**
	 * Overrides keyed by property key, shared by all constants and callers. Each load only adds or
	 * replaces entries, so a key absent from a later file keeps the value from an earlier load.
	 */
	public static Map<String, String> list = new HashMap<String, String>();
	/**
	 * Printer names looked for in the mirror. They are checked in this order on every line, so the
	 * first match ends the scan.
	 */
	private final static String[] impressoras = {"BEMATECH", "IBM"};

	private final String valor;
	private final String tag;

	private EnmEspelhoTags(String pValor, String ptag){
		this.valor = pValor;
		this.tag = ptag;
	}

	/**
	 * Opens the file, delegates to the stream overload and closes it afterwards.
	 */
	public static void loadConf(String pathConf) throws FileNotFoundException, IOException{

		InputStream in = new FileInputStream(pathConf);
		loadConf(in);
		in.close();
	}

	/**
	 * Only keys that match a constant's name are read, and other properties are ignored. A
	 * constant with no entry in the file gets no map entry and falls back to its default.
	 */
	public static void loadConf(InputStream in) throws FileNotFoundException, IOException{
		
		Properties properties = new Properties();
		properties.load(in);
		for(EnmEspelhoTags obj : EnmEspelhoTags.values()){
			String tag = properties.getProperty(obj.valor);
			if(tag != null){
				// Trailing blanks are removed, as are double quotes, so values may be written
				// quoted, as main prints them, e.g. "\"COO:\"" becomes "COO:".
				tag = tag.trim();
				tag = tag.replace("\"", "");
				list.put(obj.valor, tag);
			}
		}
	}

	/**
	 * Picks the bundled configuration that matches the printer named in the mirror file, then
	 * loads it like loadConf.
	 */
	public static void loadConfAuto(String pathEspelhoMFd) throws IOException{

		InputStream in = getFileConf(pathEspelhoMFd);
		loadConf(in);
		in.close();		
	}

	// Escolhe o arquivo de configuracao conforme a impressora encontrada no espelho
	private static InputStream getFileConf(String pathEspelhoMFd) throws IOException {

		BufferedReader buf = new BufferedReader(new FileReader(pathEspelhoMFd));
		String valor = "";
		boolean achou = false;
		String fileName = "VM-C-MFD_";
		
		// Reads until the first line that contains a printer name, ignoring case. For example, a
		// line containing "Bematech MP-4000" gives the name "VM-C-MFD_BEMATECH.conf".
		while((valor = buf.readLine())!=null){
			for(String  impressora: impressoras){
				if(valor.toUpperCase().contains(impressora.toUpperCase())){
					fileName += impressora;
					achou = true;
					break;
				}
			}
			if(achou)break;
		}

		// If no line matches, the name stays "VM-C-MFD_.conf". Class.getResourceAsStream resolves
		// this relative name inside this class's package.
		fileName += ".conf";
		buf.close();
		return EnmEspelhoTags.class.getResourceAsStream(fileName);
	}
	
	/**
	 * A loaded override wins, even if it is an empty string.
	 */
	public String tag(){
		if(list.containsKey(valor))
			return list.get(valor);
		else
			return tag;
	}
	
	public String nome(){
		return valor;
	}
	
	/**
	 * Logs every key with its built-in default, quoted, in properties syntax, so the output can
	 * seed a configuration file. Loaded overrides are not shown.
	 */
	public static void main(String[] args){
		Sistema.log.write("###############################################################");
		Sistema.log.write("######                  VISUAL MIX                       ######");
		Sistema.log.write("######  Parametros de configuração para conversão de MFD ######");
		Sistema.log.write("######             IMPRESSORAS BEMATECH                  ######");
		Sistema.log.write("###############################################################");
		
		for(EnmEspelhoTags obj : EnmEspelhoTags.values()){
			Sistema.log.write(obj.valor+" = \""+obj.tag+"\"");
		}
		
		Sistema.log.write("###############################################################");
	}
}
