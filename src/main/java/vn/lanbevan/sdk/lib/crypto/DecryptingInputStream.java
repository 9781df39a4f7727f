package vn.lanbevan.sdk.lib.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filter stream which decrypts all input
 * 
 */
public class DecryptingInputStream extends FilterInputStream {
  private StreamCipher cipher;
  private static final int BUFFER_SIZE = 2048;

  /**
   * Create a cipher input stream.
   * 
   * @param in         InputStream to read from.
   * @param key        Secret key
   */
  public DecryptingInputStream(InputStream in, String key) {
    super(in);

    // Setup cipher
    cipher = new StreamCipher(StreamCipher.DECRYPT_MODE, key);
  }

  /*
   * Mark not supported
   */
  public boolean markSupported() {
    return false;
  }

  /*
   * Read & decrypt a byte
   */
  public int read() throws IOException {
    int b = super.read();
    if (b != -1) {
      try {
        b = cipher.processByte((byte)b) & 0xff;
      } catch (Exception exc) {
        throw new IOException(exc.getMessage());
      }
    }
    return b;
  }

  /*
   * Read & decrypt bytes
   */
  public int read(byte[] b, int ofs, int len) throws IOException {
    int n = in.read(b, ofs, len);

    if (n != -1) {
      try {
        byte [] result = cipher.process(b, ofs, n);
        for (int i = 0; i < result.length; i++) {
          b[i + ofs] = result[i];
        }
      } catch (Exception exc) {
        throw new IOException(exc.getMessage());
      }
    }
    return n;
  }

  /*
   * Skip over and discard bytes
   */
  public long skip(long n) throws IOException {
    byte[] buf = new byte[BUFFER_SIZE];

    long remaining = n;
    int c = 0;
    while (c != -1 && remaining > 0) {
      c = read(buf, 0, (int)Math.min((long)BUFFER_SIZE, remaining));
      if (c > 0) {
        remaining -= c;
      }
    }

    return n - remaining;
  }
}
