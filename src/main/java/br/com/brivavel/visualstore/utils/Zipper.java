/*
 * Packs files and folder trees into a zip archive and unpacks an archive into a folder. The three
 * criarZip overloads turn a folder, an array or a list into the list form. The list form fixes the
 * ".zip" suffix, opens one output stream and passes each item to adicionar, which recurses and
 * builds entry names from folder prefixes. extrairZip checks each entry's target against the
 * destination's canonical path before writing it.
 */
package br.com.brivavel.visualstore.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and folders. The target gets ".zip" appended unless it already ends with it.
 */
public class Zipper {

	public void criarZip(File zip, File diretorio) throws IOException {
		// A folder adds its children, not itself, so folder "fotos" holding "a.jpg" gives the
		// entry "a.jpg". A plain file becomes a one-item array.
		criarZip(zip, diretorio.isDirectory() ? diretorio.listFiles() : new File[] { diretorio });
	}

	public void criarZip(File zip, File[] arquivos) throws IOException {
		criarZip(zip, Arrays.asList(arquivos));
	}

	public void criarZip(File zip, List<File> arquivos) throws IOException {
		// The suffix check ignores case, so "backup.ZIP" is kept and "backup" becomes
		// "backup.zip". It runs before destino is taken, so the self-exclusion compares against
		// the final name.
		if (!zip.getName().toLowerCase().endsWith(".zip")) zip = new File(zip.getPath() + ".zip");
		// A zip written among the files it holds is left out of itself.
		File destino = zip.getAbsoluteFile();
		// Closing the stream in try-with-resources finishes the archive. An existing file at that
		// path is overwritten.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File f : arquivos) adicionar(out, f, "", destino);
		}
	}

	private void adicionar(ZipOutputStream out, File f, String pasta, File destino) throws IOException {
		// Paths are made absolute so a relative and an absolute form of the same file still match,
		// at any folder depth.
		if (f.getAbsoluteFile().equals(destino)) return;
		if (f.isDirectory()) {
			// The prefix grows at each level, so "c.txt" in "b" inside "a" becomes "a/b/c.txt". An
			// empty folder adds no entry.
			for (File filho : f.listFiles()) adicionar(out, filho, pasta + f.getName() + "/", destino);
			return;
		}
		out.putNextEntry(new ZipEntry(pasta + f.getName()));
		Files.copy(f.toPath(), out);
		out.closeEntry();
	}

	public void extrairZip(File zip, File destino) throws IOException {
		try (ZipFile zf = new ZipFile(zip)) {
			java.nio.file.Path base = destino.getCanonicalFile().toPath();
			for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File f = new File(destino, entry.getName());
				// An entry such as "../x" resolves outside base and stops the whole extraction
				// with an IOException. Entries already written stay on disk.
				if (!f.getCanonicalFile().toPath().startsWith(base)) throw new IOException("Entrada fora do destino: " + entry.getName());
				if (entry.isDirectory()) { f.mkdirs(); continue; }
				// Parents are created here as well, because an archive may hold file entries
				// without entries for their folders.
				f.getParentFile().mkdirs();
				try (InputStream in = zf.getInputStream(entry); FileOutputStream fo = new FileOutputStream(f)) {
					in.transferTo(fo);
				}
			}
		}
	}
}
