/*
 * Turns a password into Base64 text of its AES ciphertext and back, with both directions getting
 * their cipher from one helper that reads the key setting on every call. Encryption wraps checked
 * crypto failures in an unchecked exception. Decryption declares them and turns bad Base64 into an
 * IOException, so a caller can tell unreadable stored text apart from a key or padding failure.
 */
package br.com.brivavel.visualstore.cadastro.email.configuracao;

import br.com.maxicode.util.Funcoes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the SMTP password kept in PARAMETROS_BSP id 127: AES/CBC, then Base64 text, with
 * the 16-character key of the setting EMAIL.CHAVE. EmailConfig encrypts it on save and
 * Notificacao decrypts it before sending.
 */
public final class PWSec {
	/**
	 * Key and IV are built from the same setting bytes, so its UTF-8 form must be exactly 16
	 * bytes: CBC needs a 16-byte IV and AES accepts only 16, 24 or 32-byte keys, and init throws
	 * otherwise.
	 */
	private static Cipher cifra(int modo) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		byte[] chave = Funcoes.getParametro("EMAIL.CHAVE").getBytes(StandardCharsets.UTF_8);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(modo, new SecretKeySpec(chave, "AES"), new IvParameterSpec(chave));
		return c;
	}

	public static String encrypt(String senha) {
		try {
			// PKCS5 pads to whole 16-byte blocks, so a 7-byte password becomes 16 cipher bytes and
			// 24 Base64 characters.
			return Base64.getEncoder().encodeToString(cifra(Cipher.ENCRYPT_MODE).doFinal(senha.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decryptWithThrows(String senha) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		byte[] b;
		try {
			// trim drops surrounding blanks or line breaks kept with the stored text.
			b = Base64.getDecoder().decode(senha.trim());
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
		// Valid Base64 that is not a whole number of blocks, or whose padding does not check out,
		// surfaces as IllegalBlockSizeException or BadPaddingException.
		return new String(cifra(Cipher.DECRYPT_MODE).doFinal(b), StandardCharsets.UTF_8);
	}
}
