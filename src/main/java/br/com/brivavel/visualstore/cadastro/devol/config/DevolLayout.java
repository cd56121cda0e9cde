/*
 * Builds the default return-voucher template from placeholders and writes it once. createFile does
 * nothing if the layout file exists; otherwise it creates the folder and writes the same text to
 * both the layout and its backup. VIA is the header shared by all three copies, and each copy sits
 * between its own INI and FIM markers.
 */
package br.com.brivavel.visualstore.cadastro.devol.config;

import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Default layout of the return voucher (customer, control and payment-method copies) that DevolCNF
 * fills in; written, with its backup, only when the layout file is absent.
 */
public class DevolLayout {

	/**
	 * This header is repeated at the top of every copy, so editing it changes all three.
	 */
	private static final String VIA = "@@BOLD@@@@TITULO@@\n@@RAZAOSOCIAL@@\nCNPJ: @@CGC@@  IE: @@IE@@\nFILIAL: @@FILIAL@@  @@DATAATUAL@@ @@HORAATUAL@@\n"
			+ "DEVOLUCAO: @@CODDEVOL@@  PDV: @@PDV@@  COO: @@COO@@  NSU: @@NSU@@\nNOTA: @@NUMERONOTA@@  COMPRA: @@DATACOMPRA@@\n";

	private static final String LAYOUT = "@@INIVIACLIENTE@@\n" + VIA + "CLIENTE: @@NOMECLIENTE@@ @@CPFCNPJCLIENTE@@\n"
			+ "@@BOLD@@VALOR: @@VALORTOTAL@@  VALIDADE: @@DATAVALIDADE@@\n@@CODIGOBARRA@@\n@@FIMVIACLIENTE@@\n"
			+ "@@INIVIACONTROLE@@\n" + VIA + "CLIENTE: @@NOMECLIENTE@@ @@CPFCNPJCLIENTE@@\n@@ENDERECOCLIENTE@@ @@BAIRROCLIENTE@@ @@CIDADECLIENTE@@ @@UFCLIENTE@@\n"
			+ "MOTIVO: @@MOTIVO@@\nOBS: @@OBSERVACAO@@\n@@ITENS@@\n@@BOLD@@VALOR: @@VALORTOTAL@@\nEMISSOR: @@CODEMISSOR@@ @@EMISSOR@@  LOGIN PDV: @@LOGINPDV@@\n"
			+ "@@CODIGOBARRA@@\n@@FIMVIACONTROLE@@\n"
			+ "@@INIVIAFINALIZADORA@@\n" + VIA + "@@BOLD@@DESCONTO FINALIZADORA: @@VLRFINALIZADORA@@\n@@CODIGOBARRA@@\n@@FIMVIAFINALIZADORA@@\n";

	public void createFile() throws IOException {
		if (ParamBsp1001.fileLayoutCupom.exists()) return;
		Files.createDirectories(ParamBsp1001.fileLayoutCupom.getParentFile().toPath());
		// Newlines become the platform separator, so on Windows each line ends in CR LF.
		String texto = LAYOUT.replace("\n", System.getProperty("line.separator"));
		for (File f : new File[] { ParamBsp1001.fileLayoutCupom, ParamBsp1001.fileBackupLayoutCupom }) {
			// Files.write truncates by default, so an existing backup is overwritten.
			Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		}
	}
}
