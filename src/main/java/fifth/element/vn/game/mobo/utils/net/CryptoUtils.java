package fifth.element.vn.game.mobo.utils.net;

import android.util.Base64;

import fifth.element.vn.game.mobo.utils.system.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the engine's key (NetUtils.tempKey()), Base64 on the wire, MD5 and URL coding for Lua.
 */
class CryptoUtils {
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(NetUtils.tempKey().getBytes("UTF-8"), "AES"));
		return cipher;
	}

	static byte[] aesDecryptBytes(byte[] encrypted) {
		try {
			return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
		} catch (Exception e) {
			AppLog.errorException("CryptoUtils", e);
			return null;
		}
	}

	static String aesDecrypt(byte[] encrypted) {
		byte[] plain = aesDecryptBytes(encrypted);
		try {
			return plain == null ? "" : new String(plain, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** AES + Base64 of {@code password}, URL-encoded and appended to {@code url}. */
	static String aesEncrypt(String password, String url) {
		return url + urlEncode(aesEncryptNoUrl(url, password));
	}

	/** AES + Base64 of {@code password}, without URL coding. */
	static String aesEncryptNoUrl(String url, String password) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			AppLog.errorException("CryptoUtils", e);
			return "";
		}
	}

	static String md5(String original) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(original.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			AppLog.errorException("CryptoUtils", e);
			return "";
		}
	}

	static String urlDecode(String encoded) {
		try {
			return URLDecoder.decode(encoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return encoded;
		}
	}

	static String urlEncode(String original) {
		try {
			return URLEncoder.encode(original, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return original;
		}
	}
}
