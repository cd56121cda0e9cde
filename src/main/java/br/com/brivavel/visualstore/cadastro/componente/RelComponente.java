/*
 * Streams one store's list of components (its POS terminals and other devices) to the HTTP
 * response as a semicolon-separated CSV download, in five layouts: status, hardware, peripherals,
 * configuration and versions. Each public method resets the response, sends a timestamped CSV file
 * name, writes a translated header row and, except for the configuration layout, a store summary
 * row followed by a blank line. It then writes one row per entry of loja.componentes. The first
 * four cells of every component row are built the same way in each layout, and the private estado
 * helper supplies the online-state suffix for the type cell. Each method closes the writer itself
 * and catches every exception, printing its stack trace, so a failure mid-loop leaves a truncated
 * file rather than an error page.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Report writer whose CSV methods rely on getTranslated from BaseRelPdf to put column labels in
 * the current language; each call builds its rows from the LojasInfo passed in.
 */
public class RelComponente  extends BaseRelPdf{
	
	Vector<CompsInfo> compInfoa;
	String funcao;
	
	
	/**
	 * Builds the suffix appended to the component's type description, always starting with a space
	 * so it can be concatenated directly. Type "P" (matched case-insensitively via toUpperCase)
	 * shows its own estado value in parentheses when online, e.g. estado "Aberto" gives "
	 * (Aberto)". Any other type only shows " (On-Line)". Every type offline gives " (Off-Line)",
	 * so the offline check wins over the type-specific text.
	 */
	private  String estado(CompsInfo compInfo){
		if (compInfo.data.getTipoComponente().toUpperCase().equals("P")) {			
			if (!compInfo.data.isOnline()) {
				return " (Off-Line)";			
			} else {					
				return " (" + compInfo.data.getEstado() + ")";		
			}
		} else {
			if (!compInfo.data.isOnline()) {
				return " (Off-Line)";			
			} else {
				return " (On-Line)";
			}
		}
	}
	
	
	/**
	 * Status layout, with 14 header columns covering state, load dates, IP, current function, the
	 * gateway flag and released loads.
	 */
	public void gerarExcel(HttpServletResponse response, LojasInfo loja,
			AutomacaoAuxiliar objAux, int LojaNumero) {
		compInfoa = loja.componentes;

		try {						
			// reset clears any buffered body and headers, so it must run before the content type,
			// disposition header and getWriter are set up for this download.
			response.reset();					
			response.setContentType("application/csv");
			// File name is Relatorio_situações_Pdvs followed by the date as ddMMyyyy, an
			// underscore and the time as HHmmss; each part calls UtilDate.now() separately.
			response.addHeader("Content-Disposition", "filename=Relatorio_situações_Pdvs" +
			UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
			UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			/** Cabeçalho do relatório */
			String linha = "";
			// Every cell, including the last, is closed with ";", so each row ends with a trailing
			// separator before CRLF.
			linha = getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE.getKey())+ ";";
			linha += getTranslated(EKeyLanguage.FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.LAST_COMMUNICATION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.POS_STATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRODUCTS_DATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PARAMETERS_DATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PICTURES_DATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CLIENTS.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.OPENING.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.IP_ADDRESS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CURRENT_FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.IGNORE_GATEWAY.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.RELEASED_LOADS.getKey()) + ";";			
			
			saida.print(linha + "\r\n");

			// Linha de informações do Loja
			linha = ";";

			// Store summary row. The leading ";" leaves the POS column empty, so the store label
			// and number (pattern #000) land under Type. The generation time goes under Last
			// communication, and the store's four load dates sit under the products, parameters,
			// pictures and clients columns (cells 6 to 9).
			linha += getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(LojaNumero,"#000") + ";";
			linha += ";";
			linha += UtilDate.format(UtilDate.now(), "dd/MM/yy HH:mm:ss") + ";";			
			linha += ";";
			linha += loja.data.getDataProdutos() + ";";
			linha += loja.data.getDataParametros() + ";";
			linha += loja.data.getDataPictures() + ";";
			linha += loja.data.getDataClientes() + ";";

			// The extra CRLF leaves a blank line between the summary and the component rows.
			saida.print(linha + "\r\n\r\n");

			for (CompsInfo compInfo : loja.componentes) {

				// Unlike the other layouts, the POS number is written raw here, not through the
				// #000 pattern.
				linha = compInfo.data.getPdv() + ";";
				linha += objAux.getDescTipoComponente(compInfo.data.getTipoComponente()) +  estado(compInfo) + ";";				
				// "-*-" is written through as is. Any other function value is parsed with
				// Integer.valueOf and described by objAux, so a non-numeric value throws and ends
				// the file at this row through the catch below.
				linha += ("-*-".equals(compInfo.data.getFuncao().getValor()) ? "-*-;": objAux.getDescricaoFuncaoPdv(Integer.valueOf(compInfo.data.getFuncao().getValor())) + ";");
				linha += UtilDate.format(compInfo.data.getDataArquivo(), "dd/MM/yy HH:mm:ss")  + ";";
				linha += compInfo.data.getEstado() + ";";				
				linha += compInfo.data.getDataProdutos().getValor() + ";";
				linha += compInfo.data.getDataParam().getValor() + ";";				
				linha += compInfo.data.getDataPictures().getValor() + ";";
				linha += compInfo.data.getDataClientes().getValor() + ";";				
				linha += compInfo.data.getDataAbertura().getValor() + ";";
				linha += compInfo.data.getEnderecoIp().getValor() + ";";
				linha += compInfo.data.getFuncaoAtual().getValor() + ";";
				
				// Fills the Ignore gateway column with the translated Yes when the media flag is
				// set, otherwise with a single space.
				if (compInfo.data.isFlagMidia()){
					linha += getTranslated(EKeyLanguage.YES.getKey()) + ";";
				} else {
					linha += " ;";
				}				
														
				// The released-loads cell concatenates a tag per set flag in fixed order, e.g.
				// products and images set gives "Prd/Img/". With no flag set the cell is empty.
				// The cell is closed by the ";" added when the row is printed.
				if (compInfo.data.isFlagProdutos()){
					linha += "Prd/";
				}				
				if (compInfo.data.isFlagParametros()){
					linha += "Par/";
				}				
				if (compInfo.data.isFlagImagens()){
					linha += "Img/";
				}	
				if (compInfo.data.isFlagClientes()){
					linha += "Cli/";
				}
				
				// The ";" here terminates the released-loads cell (in the other layouts it adds an
				// empty trailing cell), then CRLF ends the row.
				saida.print(linha + ";\r\n");
			}

			// Closing here completes the response body; on an exception the writer is left to the
			// container.
			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	/**
	 * Hardware layout, with 11 columns: OS, processor, disk space, disk use, RAM and the
	 * component's clock time.
	 */
	public void gerarExcelGridHardware(HttpServletResponse response, LojasInfo loja,
			AutomacaoAuxiliar objAux, int LojaNumero) {
		compInfoa = loja.componentes;

		try {						
			response.reset();					
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=Relatorio_situações_Pdvs" +
			UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
			UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			/** Cabeçalho do relatório */
			String linha = "";
			linha = getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE.getKey())+ ";";
			linha += getTranslated(EKeyLanguage.FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.LAST_COMMUNICATION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.OS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PROCESSOR.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TOTAL_DISK_SPACE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DISK_USED_SPACE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DISK_USED_PERCENTAGE.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.RAM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.HOUR.getKey()) + ";";			
			
			saida.print(linha + "\r\n");

			// Linha de informações do Loja
			linha = ";";

			// Summary row: after the store label and generation time, four empty cells skip OS
			// through used space. This puts the store's PERC_HD setting in cell 9, under the
			// used-disk-percentage header, as a reference for the per-component percentages.
			linha += getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(LojaNumero,"#000") + ";";
			linha += ";";
			linha += UtilDate.format(UtilDate.now(), "dd/MM/yy HH:mm:ss") + ";";		
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += loja.getConfiguracaoLoja(TbCompsInfo.PERC_HD) + ";";			

			saida.print(linha + "\r\n\r\n");

			for (CompsInfo compInfo : loja.componentes) {

				// POS number goes through the #000 pattern here and in the remaining layouts.
				linha = Funcoes.format(compInfo.data.getPdv(), "#000") + ";";
				linha += objAux.getDescTipoComponente(compInfo.data.getTipoComponente()) +  estado(compInfo) + ";";				
				linha += ("-*-".equals(compInfo.data.getFuncao().getValor()) ? "-*-;": objAux.getDescricaoFuncaoPdv(Integer.valueOf(compInfo.data.getFuncao().getValor())) + ";");
				linha += UtilDate.format(compInfo.data.getDataArquivo(), "dd/MM/yy HH:mm:ss")  + ";";				
				// Each data getter returns an object whose getValor supplies the text written to
				// the cell.
				linha += compInfo.data.getSo().getValor() + ";";
				linha += compInfo.data.getProcessadorCpu().getValor() + ";";   			   
				linha += compInfo.data.getEspacoDiscoCpuTotal().getValor() + ";";   
				linha += compInfo.data.getEspacoDiscoCpuUsado().getValor() + ";";   
				linha += compInfo.data.getPercDiscoCpuUsado().getValor() + ";";
				linha += compInfo.data.getMemoriaCpu().getValor() + ";";
				linha += compInfo.data.getHoraCpu().getValor() + ";";
					
				saida.print(linha + ";\r\n");
			}

			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	/**
	 * Peripherals layout, with 15 columns: printer model, maker and date, MFD memory figures,
	 * serial status of pin pad, printer, scale and scanner, and remaining reductions.
	 */
	public void gerarExcelGridPerifericos(HttpServletResponse response, LojasInfo loja,
			AutomacaoAuxiliar objAux, int LojaNumero) {
		compInfoa = loja.componentes;

		try {						
			response.reset();					
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=Relatorio_situações_Pdvs" +
			UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
			UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			/** Cabeçalho do relatório */
			String linha = "";
			linha = getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE.getKey())+ ";";
			linha += getTranslated(EKeyLanguage.FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.LAST_COMMUNICATION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRINTER_MODEL.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRINTER_MANOFACTURER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRINTER_DATE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.MFD_MOMORY_TOTAL_SPACE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.MFD_MEMORY_LEFT_SPACE.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.MFD_MEMORY_USED_PERCENTAGE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PIN_PAD_STATUS.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.PRINTER_STATUS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BALANCE_STATUS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.SCANNER_STATUS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.REDUCTION_REMAINING.getKey()) + ";";			
			
			saida.print(linha + "\r\n");

			// Linha de informações do Loja
			linha = ";";

			// Summary row: five empty cells after the generation time place the store's PERC_MFD
			// setting in cell 10, under the MFD used-percentage header. The translated Connected
			// and three Activated labels follow under the pin pad, printer, scale and scanner
			// status columns as the expected values.
			linha += getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(LojaNumero,"#000") + ";";
			linha += ";";
			linha += UtilDate.format(UtilDate.now(), "dd/MM/yy HH:mm:ss") + ";";			
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += ";";
			linha += loja.getConfiguracaoLoja(TbCompsInfo.PERC_MFD) + ";";			
			linha += getTranslated(EKeyLanguage.CONNECTED.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.ACTIVATED.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.ACTIVATED.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.ACTIVATED.getKey()) + ";";				

			saida.print(linha + "\r\n\r\n");

			for (CompsInfo compInfo : loja.componentes) {

				// Component rows write the peripheral values in the same order as the header, one
				// getValor per cell.
				linha = Funcoes.format(compInfo.data.getPdv(), "#000") + ";";
				linha += objAux.getDescTipoComponente(compInfo.data.getTipoComponente()) +  estado(compInfo) + ";";				
				linha += ("-*-".equals(compInfo.data.getFuncao().getValor()) ? "-*-;": objAux.getDescricaoFuncaoPdv(Integer.valueOf(compInfo.data.getFuncao().getValor())) + ";");
				linha += UtilDate.format(compInfo.data.getDataArquivo(), "dd/MM/yy HH:mm:ss")  + ";";				
				linha += compInfo.data.getModeloImpressora().getValor() + ";";   			   
				linha += compInfo.data.getFabricanteImpressora().getValor() + ";";   
				linha += compInfo.data.getDataImpressora().getValor() + ";";   
				linha += compInfo.data.getEspacoTotalMemMFD().getValor() + ";";   
				linha += compInfo.data.getEspacoLivreMemMFD().getValor() + ";";   
				linha += compInfo.data.getPercMemMFD().getValor() + ";";
				linha += compInfo.data.getStatusPinPad().getValor() + ";";
				linha += compInfo.data.getStatusSerialImpressora().getValor() + ";";
				linha += compInfo.data.getStatusSerialBalanca().getValor() + ";";
				linha += compInfo.data.getStatusSerialEscaner().getValor() + ";";
				linha += compInfo.data.getReducoesRestantes().getValor() + ";";				
					
				saida.print(linha + ";\r\n");
			}

			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	/**
	 * Configuration layout, which takes no store number and writes no summary row; its header has
	 * 16 columns of serial numbers, device types and serial-port configurations.
	 */
	public void gerarExcelGridConfiguracoes(HttpServletResponse response, LojasInfo loja,
			AutomacaoAuxiliar objAux) {
		compInfoa = loja.componentes;

		try {						
			response.reset();					
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=Relatorio_situações_Pdvs" +
			UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
			UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			/** Cabeçalho do relatório */
			String linha = "";
			linha = getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE.getKey())+ ";";
			linha += getTranslated(EKeyLanguage.FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.LAST_COMMUNICATION.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.SERIAL_NUMBER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DEFAULT_GROUP.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.ECF_TYPE.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.KEYBOARD_TYPE.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.PRINTER_NUMBER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRINTER_SERIAL_NUMBER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRINTER_SERIAL_NUMBER.getKey()) + EKeyLanguage.CONFIGURATION.getKey() + ";";		
			linha += getTranslated(EKeyLanguage.BALANCE_SERIAl_NUMBER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BALANCE_SERIAl_NUMBER.getKey()) + EKeyLanguage.CONFIGURATION.getKey() + ";";
			linha += getTranslated(EKeyLanguage.SCANNER_SERIAL_NUMBER.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.SCANNER_SERIAL_NUMBER.getKey()) + EKeyLanguage.CONFIGURATION.getKey() + ";";
			linha += getTranslated(EKeyLanguage.PIN_PAD_SERIAL_NUMBER.getKey()) + ";";
			
			// A double CRLF right after the header leaves the same blank line the other layouts
			// place after their summary row.
			saida.print(linha + "\r\n\r\n");

			for (CompsInfo compInfo : loja.componentes) {

				// Component cells follow the header order: serial number, default group, ECF and
				// keyboard type, printer number, then each device's serial value paired with its
				// configuration.
				linha = Funcoes.format(compInfo.data.getPdv(), "#000") + ";";				
				linha += objAux.getDescTipoComponente(compInfo.data.getTipoComponente()) +  estado(compInfo) + ";";				
				linha += ("-*-".equals(compInfo.data.getFuncao().getValor()) ? "-*-;": objAux.getDescricaoFuncaoPdv(Integer.valueOf(compInfo.data.getFuncao().getValor())) + ";");				
				linha += UtilDate.format(compInfo.data.getDataArquivo(), "dd/MM/yy HH:mm:ss")  + ";";				
				linha += compInfo.data.getNroSerie().getValor() + ";";				
				linha += compInfo.data.getGrupoPadrao().getValor() + ";";	
				linha += compInfo.data.getTipoEcf().getValor() + ";";
				linha += compInfo.data.getTipoTeclado().getValor() + ";";
				linha += compInfo.data.getNroImpressora().getValor() + ";";			   
				linha += compInfo.data.getSerialImpressora().getValor() + ";";
				linha += compInfo.data.getConfigSerialImpressora().getValor() + ";";   
				linha += compInfo.data.getSerialBalanca().getValor() + ";";
				linha += compInfo.data.getConfigSerialBalanca().getValor() + ";";   
				linha += compInfo.data.getSerialEscaner().getValor() + ";";
				linha += compInfo.data.getConfigSerialEscaner().getValor() + ";";   
				linha += compInfo.data.getSerialPinPad().getValor() + ";"; 
							
				saida.print(linha + ";\r\n");
			}

			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	
	/**
	 * Version layout, with 17 columns of MD5s, software versions, build, parameter, backup and
	 * library versions. objComp supplies the CliSiTef value that is the same on every row.
	 */
	public void gerarExcelGridVersao(HttpServletResponse response, LojasInfo loja,
			AutomacaoAuxiliar objAux, Componente objComp, int LojaNumero)  {
		compInfoa = loja.componentes;

		try {						
			response.reset();					
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=Relatorio_situações_Pdvs" +
			UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
			UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			/** Cabeçalho do relatório */
			String linha = "";
			linha = getTranslated(EKeyLanguage.POS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE.getKey())+ ";";
			linha += getTranslated(EKeyLanguage.FUNCTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.LAST_COMMUNICATION.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.POS_MD5.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.MD5_FILE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.VERSION.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.PRINTER_VERSION.getKey()) + ";";			
			linha += getTranslated(EKeyLanguage.TEF_VERSION.getKey())  + ";";		      
			linha += getTranslated(EKeyLanguage.COMPILATION.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.PARAMETER.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.CLIENT_NFCE_VERSION.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.VMX_SAT_VERSION.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.XML_BACKUP.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.DLL_CFE_VERSION.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.CLISTEF_VERSION.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.LIBVMIX_VERSION.getKey())  + ";";
			
			saida.print(linha + "\r\n");

			// Linha de informações do Loja
			linha = ";";

			linha += getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(LojaNumero,"#000") + ";";
			linha += ";";
			linha += UtilDate.format(UtilDate.now(), "dd/MM/yy HH:mm:ss") + ";";			
			// From cell 5 on, the summary row carries the store's expected values from
			// getConfiguracao, one per TbCompsInfo key, for comparison against each component
			// below.
			linha += loja.getConfiguracao(TbCompsInfo.MD5)  + ";";			
			linha += loja.getConfiguracao(TbCompsInfo.MD5_ARQ)  + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_COMPONENTE_PDV)  + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_SB)  + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_TEF)  + ";";
			linha += loja.getConfiguracao(TbCompsInfo.COMPILACAO)  + ";";
			linha += loja.getConfiguracao(TbCompsInfo.PARAMETRO) + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_CLIENT_NFCE) + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_VMX_SAT) + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_DLL_ECF) + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_CLIS_TEF) + ";";
			linha += loja.getConfiguracao(TbCompsInfo.VERSAO_LIB_VMIX) + ";";
			
			saida.print(linha + "\r\n\r\n");
			
			for (CompsInfo compInfo : loja.componentes) {						

				linha = Funcoes.format(compInfo.data.getPdv(), "#000") + ";";				
				linha += objAux.getDescTipoComponente(compInfo.data.getTipoComponente()) +  estado(compInfo) + ";";				
				linha += ("-*-".equals(compInfo.data.getFuncao().getValor()) ? "-*-;": objAux.getDescricaoFuncaoPdv(Integer.valueOf(compInfo.data.getFuncao().getValor())) + ";");				
				linha += UtilDate.format(compInfo.data.getDataArquivo(), "dd/MM/yy HH:mm:ss")  + ";";				
				// Per-component version values come from compInfo in header order, except the
				// CliSiTef cell.
				linha += compInfo.data.getMd5().getValor() + ";";
				linha += compInfo.data.getMd5Arq().getValor() + ";";
				linha += compInfo.data.getVersao().getValor() + ";";			
				linha += compInfo.data.getVersaoImpressora().getValor() + ";";			
				linha += compInfo.data.getVersaoTef().getValor() + ";";		   		   
				linha += compInfo.data.getCompilacao().getValor() + ";";
				linha += compInfo.data.getParametro().getValor() + ";";
				linha += compInfo.data.getVersaoClientNFCE().getValor() + ";";	
				linha += compInfo.data.getVersaoVmxSat().getValor() + ";";	
				linha += compInfo.data.getBackupXml().getValor() + ";";
				linha += compInfo.data.getVersaoDllEcf().getValor() + ";";
				// CliSiTef cell joins the two trimmed versions from objComp with "/", e.g. "5.1 "
				// and " 6.0" give "5.1/6.0". It reads objComp rather than compInfo, so every
				// component row shows the same value.
				linha += objComp.data.getVersaoCliSitef().trim() + "/" + objComp.data.getVersaoCliSitefI().trim() + ";";
				linha += compInfo.data.getVersaoLibVmix().getValor() + ";";				
				
				// Adds a closing ";" after the last cell, then ends the row with CRLF.
				saida.print(linha + ";\r\n");
			}

			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
