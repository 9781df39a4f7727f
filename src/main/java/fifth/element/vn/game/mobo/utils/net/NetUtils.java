/*
 * Networking helpers: gunzips payloads carried in strings, forwards AES, MD5 and URL encoding
 * calls to CryptoUtils, and fronts a native layer started by init; shutdown queues a
 * ReleaseNetUtilsTask on the GL thread.
 */
package fifth.element.vn.game.mobo.utils.net;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.gzip.GzipUtils;

import java.io.UnsupportedEncodingException;

public class NetUtils {
	public static final String UnGZIP(String gzipString, int len) {
		String result = null;
		try {
			// ISO-8859-1 maps each char 0–255 to exactly one byte, so the compressed bytes come
			// back unchanged; on an encoding error the method returns null.
			byte[] gzipBytes = gzipString.getBytes("ISO-8859-1");
			byte[] deGzipBytes = GzipUtils.decompress(gzipBytes);
			result = new String(deGzipBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void init() {
		initJNI();
	}

	public static native String tempKey();

	public static String aesDefaultDecrypt(byte[] encryptedData) {
		return CryptoUtils.aesDecrypt(encryptedData);
	}

	public static byte[] aesDefaultDecryptC(String param) {
		byte[] strBytes = null;
		try {
			// If encoding fails, strBytes stays null and is still handed to CryptoUtils.
			strBytes = param.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return CryptoUtils.aesDecryptBytes(strBytes);
	}

	public static String aesDefaultEncrypt(String password, String url) {
		return CryptoUtils.aesEncrypt(password, url);
	}

	public static String aesDefaultEncryptNoURL(String url, String password) {
		return CryptoUtils.aesEncryptNoUrl(url, password);
	}

	public static String md5Encode(String original) {
		return CryptoUtils.md5(original);
	}

	static native void releaseJNI();

	public static void shutdown() {
		// Needs AppActivity.instance and its glRenderer to exist; the release runs later, on the
		// renderer's thread.
		AppActivity.instance.glRenderer.runOnGLThread(new ReleaseNetUtilsTask());
	}

	private static native void initJNI();

	public static String urlDecode(String encoded) {
		return CryptoUtils.urlDecode(encoded);
	}

	public static String urlEncode(String original) {
		return CryptoUtils.urlEncode(original);
	}
}
