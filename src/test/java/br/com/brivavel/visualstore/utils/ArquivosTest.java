/*
 * Tests file utilities. The log replicator runs as a separate JVM on folders under target. The
 * other tests cover checksums, FileBridge and the Base64 hash file, XML tag reading, and CSV
 * import into a table of the same name.
 */
package br.com.brivavel.visualstore.utils;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.utils.csv.CsvFile;
import br.com.brivavel.visualstore.utils.csv.CsvPersistence;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ArquivosTest {

	/**
	 * Creates the parent folders and writes the text in the platform charset. Any earlier content
	 * is replaced.
	 */
	private static File arquivo(String caminho, String texto) throws Exception {
		File f = new File("target/" + caminho);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes());
		return f;
	}

	/**
	 * Command line for a child JVM with the test classpath running Replicador_Log with args. The
	 * working directory is target, so relative paths resolve under it.
	 */
	private static Process replicador(String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = Replicador_Log.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		return new ProcessBuilder(cmd).directory(new File("target")).inheritIO().start();
	}

	/** The replicator moves the day's LV/LF backups of each store to the destination; -delfiles deletes them. */
	@Test
	void replicadorDeLogs() throws Exception {
		// Two backups in the store's backup folder, one for day 05 and one for day 06.
		File lv = arquivo("ge34/origem/LJ0001/vmix/datalogs/backup/AALV05.001", "venda");
		File outro = arquivo("ge34/origem/LJ0001/vmix/datalogs/backup/AALV06.001", "x");
		File destino = new File("target/ge34/destino/LJ0001/vmix/datalogs/AALV05.001");
		// Drops any copy from an earlier run so that the wait below sees a new one.
		destino.delete();
		destino.getParentFile().mkdirs();
		// Only the day-05 file is asked for.
		Process p = replicador("ge34/origem", "ge34/destino", "05");
		// Polls up to 300 times every 50 ms (15 seconds) until the copy exists and the source is
		// gone.
		for (int i = 0; i < 300 && (!destino.exists() || lv.exists()); i++) Thread.sleep(50);
		// The child is destroyed because it is not expected to exit on its own.
		p.destroy();
		assertEquals("venda", new String(Files.readAllBytes(destino.toPath())));
		assertFalse(lv.exists());
		arquivo("ge34/origem/LJ0001/vmix/datalogs/backup/AALF06.002", "y");
		// Must exit within 30 seconds. Per the message, the day argument is not what -delfiles
		// uses, so the day-06 LV file stays.
		assertTrue(replicador("ge34/origem", "-delfiles", "06").waitFor(30, TimeUnit.SECONDS));
		assertTrue(outro.exists(), "-delfiles takes today's day");
	}

	/** A store folder without the backup subfolder is skipped; the monitoring goes on for the others. */
	@Test
	void replicadorLojaSemBackup() throws Exception {
		// LJ0001 has a vmix folder but no datalogs/backup below it.
		new File("target/ge50/origem/LJ0001/vmix").mkdirs();
		arquivo("ge50/origem/LJ0002/vmix/datalogs/backup/AALV05.001", "venda");
		File destino = new File("target/ge50/destino/LJ0002/vmix/datalogs/AALV05.001");
		destino.delete();
		destino.getParentFile().mkdirs();
		Process p = replicador("ge50/origem", "ge50/destino", "05");
		for (int i = 0; i < 300 && !destino.exists(); i++) Thread.sleep(50);
		// waitFor returns false when the process is still running after 2 seconds, which is the
		// expected outcome.
		boolean parou = p.waitFor(2, TimeUnit.SECONDS);
		p.destroy();
		assertTrue(destino.exists());
		assertFalse(parou, "the monitoring stopped");
	}

	/** Checksums tell equal files apart, FileBridge reads what it wrote, the hash file is Base64. */
	@Test
	void checksumEArquivoHash() throws Exception {
		// a and b have the same text and c differs, so the checksums must tell them apart.
		File a = arquivo("ge35/a.txt", "carga"), b = arquivo("ge35/b.txt", "carga"), c = arquivo("ge35/c.txt", "outra");
		assertTrue(new MD5Checksum(a).equalsFile(b));
		assertFalse(new CRCChecksum(a).equalsFile(c));
		assertEquals(new CRCChecksum(a).getValue(), new CRCChecksum(b).getValue());
		FileBridge hash = new FileBridge("target/ge35/InfoHash.bin");
		new EscreverArquivoHash(hash).writeArquivoHash("md5=123");
		// Reading through the two-argument FileBridge and decoding Base64 must give back the text
		// written.
		assertEquals("md5=123", new String(Base64.getDecoder().decode(new FileBridge("target/ge35/InfoHash.bin", true).read())));
	}

	/** Reading through a FileBridge made without append leaves the file as it was. */
	@Test
	void fileBridgeLeSemApagar() throws Exception {
		File f = arquivo("ge27/dados.txt", "carga");
		assertEquals("carga", new String(new FileBridge(f.getPath()).read()));
		assertEquals("carga", new String(Files.readAllBytes(f.toPath())));
	}

	/** The value of a tag is read from an XML document. */
	@Test
	void xmlWorker() {
		String xml = "<nfeProc><NFe><infNFe><ide><nNF>1234</nNF></ide></infNFe></NFe><protNFe><chNFe>3524</chNFe></protNFe></nfeProc>";
		assertEquals("1234", XMLWorker.getValueTag(new ByteArrayInputStream(xml.getBytes()), "nNF"));
		assertNull(XMLWorker.getValueTag(new ByteArrayInputStream(xml.getBytes()), "xNome"));
	}

	/** A CSV file named after a table is inserted into it, numbers and text typed. */
	@Test
	void csvParaTabela() throws Exception {
		// Recreates the target table. CONTROLE gets a row only when it has none.
		TesteApp.sql("DROP TABLE IF EXISTS GE37_CSV", "CREATE TABLE GE37_CSV (CODIGO integer, NOME varchar(20), VALOR double precision)",
				"INSERT INTO CONTROLE (PRODUTOS) SELECT 0 WHERE NOT EXISTS (SELECT 1 FROM CONTROLE)");
		// Semicolon-separated, with a header of column names. The table name comes from the file
		// name without its extension.
		File f = arquivo("ge37/ge37_csv.csv", "CODIGO;NOME;VALOR\n1;ARROZ;21.9\n2;FEIJAO;8.5\n");
		CsvFile csv = new CsvFile(f);
		assertEquals("ge37_csv", csv.getNameTable());
		assertTrue(new CsvPersistence(TesteApp.iniciar()).save(csv));
		// Filters on both the number and the text, so a wrongly typed column finds no row.
		assertEquals("FEIJAO", TesteGeral.valor("SELECT NOME FROM GE37_CSV WHERE CODIGO = 2 AND VALOR = 8.5"));
	}
}
