package vn.lanbevan.sdk.lib;

import android.util.Base64;

import java.security.MessageDigest;

import vn.lanbevan.sdk.lib.crypto.KeyProvider;
import vn.lanbevan.sdk.lib.crypto.StreamCipher;

/**
 * Digest and ciphers of the SDK.
 * <ul>
 * <li>The SDK's secret strings (appsflyer_id, event/payment secret keys, secretkey_id, the device id the
 * server sends) are Base64 of StreamCipher output; the key is the "secret" entry of the me.avi resource
 * (KeyProvider), or the key given.</li>
 * <li>Chat payloads are RC4 with the chat private key, carried as Base64 (no line breaks) of the cipher
 * bytes of the UTF-8 text.</li>
 * </ul>
 * Nothing here throws: a failed decrypt gives "".
 */
public class SecurityUtils {

	private SecurityUtils() {
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Decrypts one of the SDK's secret strings with the SDK key ("secret" of me.avi). */
	public static String decrypt(String data) {
		return decrypt(KeyProvider.getInstance().getKey("secret"), data);
	}

	/** Decrypts Base64(StreamCipher(key, utf8 text)). */
	public static String decrypt(String key, String data) {
		try {
			byte[] cipher = Base64.decode(data, Base64.DEFAULT);
			byte[] plain = new StreamCipher(StreamCipher.DECRYPT_MODE, key == null ? "" : key).process(cipher);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device id the init call returns is encrypted with the SDK secret (string secretkey_id, itself an
	 * SDK secret string) followed by the OTP the request carried, when there was one.
	 *
	 * @return the id, or "" when it does not decrypt to printable text
	 */
	public static String decryptDeviceId(String encrypted, String otp, String secretKey) {
		String key = decrypt(secretKey) + (otp == null ? "" : otp);
		String id = decrypt(key, encrypted);
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (c < 0x20 || c > 0x7e)
				return "";
		}
		return id;
	}

	public static String encryptRC4(String key, String plain) {
		try {
			return Base64.encodeToString(rc4(key.getBytes("UTF-8"), plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptRC4(String key, String cipher) {
		try {
			return new String(rc4(key.getBytes("UTF-8"), Base64.decode(cipher, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] rc4(byte[] key, byte[] input) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[input.length];
		for (int k = 0, i = 0, j = 0; k < input.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (input[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
