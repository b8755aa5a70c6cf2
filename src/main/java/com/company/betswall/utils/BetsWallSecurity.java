package com.company.betswall.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;

/**
 * Utilities for security related operations
 *
 */
public class BetsWallSecurity {

	private static final String aesEncryptionAlgorithm = "AES";
	private static final String aesCharacterEncoding = "UTF-8";
	private static final String aesCipherTransformation = "AES/CBC/PKCS5Padding";

	private static final String tDesEncryptionAlgorithm = "DESede/CBC/PKCS7Padding";
	private static final String tDesCharacterEncoding = "ASCII";

	private static final String shaEncryptionAlgorithm = "SHA-512";
	private static final String shaCharacterEncoding = "UTF-8";

	/**
	 * Decrypts the encrypted cipher passed as parameter to this method.
	 * 
	 * @param encrypted
	 *            Encrypted base64 encoded string
	 * @param passphrase
	 *            Passphrase to decrypt string
	 * @return Decrypted string passed
	 * @throws KeyException
	 * @throws GeneralSecurityException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IOException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static String aesDecrypt(final String encrypted, final String passphrase)
			throws KeyException, GeneralSecurityException, GeneralSecurityException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
			IOException {

		byte[] encBytes = Base64.decode(encrypted);
		byte[] keyBytes = getKeyBytes(passphrase);
		final byte[] decrypt = decrypt(encBytes, keyBytes, keyBytes);
		final String aesData = new String(decrypt, aesCharacterEncoding);
		return aesData;
	}

	/**
	 * Encrypts the cipher passed as parameter to this method.
	 * 
	 * @param cleartext
	 *            Clear text to be encrypted
	 * @param passphrase
	 *            Passphrase to encrypt string
	 * @return Encrypted string passed
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String aesEncrypt(final String cleartext, final String passphrase)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {

		byte[] cleartextBytes = cleartext.getBytes(aesCharacterEncoding);
		byte[] keyBytes = getKeyBytes(passphrase);
		byte[] encrypt = encrypt(cleartextBytes, keyBytes, keyBytes);

		return Base64.encodeBytes(encrypt);

	}

	/**
	 * AES decryption implementation
	 * 
	 * @param encryptedBytes
	 *            Encrypted Bytes
	 * @param keyBytes
	 *            Key
	 * @param iV
	 *            Initializing vector
	 * @return Decrypted bytes
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] decrypt(byte[] encryptedBytes, byte[] keyBytes, byte[] iV)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

		SecretKeySpec key = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);

		Cipher cipher = Cipher.getInstance(aesCipherTransformation);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iV));
		return cipher.doFinal(encryptedBytes);
	}

	/**
	 * AES encryption implementation(must be inited w/ AES/CBC/PKCS5Padding)
	 * 
	 * @param clearTextBytes
	 *            Text to encrypt
	 * @param keyBytes
	 *            Key
	 * @param iV
	 *            Initializing vectir
	 * @return Encrypted bytes
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static byte[] encrypt(byte[] clearTextBytes, byte[] keyBytes, byte[] iV)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

		SecretKeySpec key = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);

		Cipher cipher = Cipher.getInstance(aesCipherTransformation);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iV));

		return cipher.doFinal(clearTextBytes);
	}

	private static byte[] getKeyBytes(String passphrase) throws UnsupportedEncodingException {

		final int minKeyLength = 16;

		byte[] keyBytes = new byte[minKeyLength];
		byte[] passphraseBytes = passphrase.getBytes(aesCharacterEncoding);
		System.arraycopy(passphraseBytes, 0, keyBytes, 0, Math.min(passphraseBytes.length,
				keyBytes.length));
		return keyBytes;
	}

	/**
	 * It returns decrypted string
	 * 
	 * @param encryptedData
	 *            Encrypted data
	 * @param key
	 *            Key for encryption/decryption
	 * @throws Exception
	 */
	public static String TripleDesDecrypt(String encryptedData, String key) throws Exception {

		byte[] raw = Base64.decode(encryptedData);
		byte[] keyBytes = key.getBytes(tDesCharacterEncoding);
		Cipher cipher = Cipher.getInstance(tDesEncryptionAlgorithm);
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "DESede");// DESede
		byte[] iv = new byte[8];
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		byte[] plainTextBytes = cipher.doFinal(raw);
		return EncodingUtils.getAsciiString(plainTextBytes, 0, plainTextBytes.length);

	}

	/**
	 * It returns encrypted string
	 * 
	 * @param data
	 *            Data to encrypt
	 * @param key
	 *            Key for encryption/decryption
	 * @throws Exception
	 */
	public static String TripleDesEncryptNoraml(String data, String key) throws Exception {

		byte[] rawBytes = data.getBytes(tDesCharacterEncoding);
		byte[] keyBytes = key.getBytes(tDesCharacterEncoding);
		Cipher cipher = Cipher.getInstance(tDesEncryptionAlgorithm);
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "DESede");// DESede
		byte[] iv = new byte[8];
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		return Base64.encodeBytes(cipher.doFinal(rawBytes));

	}

	/**
	 * Hashes text using the SHA-512 algorithm
	 * 
	 * @param password
	 *            The password
	 * @return The hex encoded hash of the password
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String sha512Encrypt(final String password) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance(shaEncryptionAlgorithm);
		md.reset();
		final byte[] passBytes = md.digest(password.getBytes(shaCharacterEncoding));
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < passBytes.length; i++) {
			final String hexa = Integer.toString((0xff & passBytes[i]) + 0x100, 16).substring(1);
			sb.append(hexa);
		}
		return sb.toString();
	}

}
