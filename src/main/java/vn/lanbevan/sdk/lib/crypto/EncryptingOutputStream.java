package vn.lanbevan.sdk.lib.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Filter stream which encrypts all output
 * 
 */
public class EncryptingOutputStream extends FilterOutputStream {
  private StreamCipher cipher;

  /**
   * Create a cipher output stream.
   * 
   * @param out        OutputStream to receive encrypted output.
   * @param key        Secret key
   */
  public EncryptingOutputStream(OutputStream out, String key) {
    super(out);
    this.cipher = new StreamCipher(StreamCipher.ENCRYPT_MODE, key);
  }

  /*
   * Write an encrypted byte
   */
  public void write(int v) throws IOException {
    try {
        out.write(cipher.processByte((byte)v));
    } catch (Exception exc) {
        throw new IOException(exc.getMessage());
    }
  }
}
