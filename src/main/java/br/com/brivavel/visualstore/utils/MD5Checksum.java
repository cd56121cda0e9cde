/*
 * Computes a file's MD5 digest as a lowercase hex string and keeps it with the file, so other
 * files can be compared against it. The File and path constructors and update hash at once. The
 * no-argument constructor leaves file and value null until update is called.
 */
package br.com.brivavel.visualstore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Checksum implements ChecksumStrategy {
    private File file;
    private String value;

    public MD5Checksum() {

    }

    public MD5Checksum(String path) {
	this(new File(path));
    }

    public MD5Checksum(File file) {
	this.file = file;
	value = readFile(this.file);
    }

    /**
     * Returns null when the file can't be opened or read, or when MD5 is unavailable.
     */
    private String readFile(File arquivo) {
	InputStream in = null;
	DigestInputStream md5Stream = null;
	StringBuilder msg = null;
	MessageDigest messageDigest = null;
	try {
		messageDigest = MessageDigest.getInstance("MD5");
	    in = new FileInputStream(arquivo);
	     md5Stream = new DigestInputStream(in, messageDigest);

	    // Ler o arquivo inteiro para alimentar o digest
	    while (md5Stream.read() > -1){}
	    

	    // Pegar o hash e apresentar em hexa decimal
	    msg = new StringBuilder();
	    for (byte b : messageDigest.digest()) {
		// Two uppercase hex digits per byte, lowercased afterwards: byte 0x0A gives "0a", and the
		// 16 digest bytes give 32 characters.
		msg.append(String.format("%02X", b));
	    }
	    return msg.toString().toLowerCase();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	} finally{
		// Both streams are closed in finally on every path. Closing in first leaves the digest
		// stream's own close with nothing more to release.
		closeResources(in);
		closeResources(md5Stream);
	}
	return null;
    }

    public boolean equalsFile(String path) {
	return equalsFile(new File(path));
    }

    public boolean equalsFile(File compare) {
	// Needs a value stored by a file constructor or update. A file that fails to hash yields null
	// and compares unequal.
	return value.equals(readFile(compare));
    }

    private void closeResources(InputStream in) {
		try {
			if(in != null){
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getValue() {
	return value;
    }

    public File getFile() {
	return file;
    }

    @Override
    public String update(String path) {
	return update(new File(path));
    }

    @Override
    public String update(File arquivo) {
	// Replaces both the file and the digest, and returns the new digest, or null on failure.
	file = arquivo;
	value = readFile(file);
	return getValue();
    }

    public static void main(String[] args) {
    }

}
