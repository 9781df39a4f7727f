package vn.lanbevan.sdk.lib.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Simple symmetric stream cipher 
 * 
 */
public class StreamCipher {
  private int mode = 0;
  private byte[] data = null;
  private final byte [] paddedData;

  public static final int ENCRYPT_MODE = 1;
  public static final int DECRYPT_MODE = -1;

  private static final int PAD_LENGTH = 16;

  private MessageDigest digest;
  private Random random;
  private byte[] buffer;
  private int bufferPos;

  /**
   * Create a new stream cipher with the specified mode and key
   * 
   * @param mode  ENCRYPT_MODE or DECRYPT_MODE
   * @param key   secret key
   */
  public StreamCipher(int mode, String key) {
    this.mode = mode;
    try {
      this.data = key.getBytes("UTF8");
    } catch (UnsupportedEncodingException e) {
      this.data = key.getBytes();
    }

    paddedData = new byte[data.length + PAD_LENGTH];
  }

  private byte[] nextBlock() throws NoSuchAlgorithmException {
    if (digest == null) {
      digest = MessageDigest.getInstance("SHA");
      long seed = 0;
      for (int i = 0; i < data.length; i++) {
        seed = seed * 37 + data[i];
      }
      random = new Random(seed);
    }
    random.nextBytes(paddedData);
    System.arraycopy(data, 0, paddedData, 0, data.length);
    return digest.digest(paddedData);
  }

  private byte[] keystream(int length) throws NoSuchAlgorithmException {
    byte[] stream = new byte[length];
    for (int i = 0; i < length;) {
      if (buffer == null || bufferPos >= buffer.length) {
        buffer = nextBlock();
        bufferPos = 0;
      }
      stream[i++] = buffer[bufferPos++];
    }
    return stream;
  }

  private byte[] transform(byte[] src, int srcOfs, int srcLen, int m) throws NoSuchAlgorithmException {
    byte[] stream = keystream(srcLen);
    byte[] dest = new byte[srcLen];
    for (int i = 0; i < srcLen; i++) {
      dest[i] = (byte)(src[i + srcOfs] + (stream[i] * m));
    }
    return dest;
  }

  /**
   * Encrypt/decrypt a byte
   * 
   * @param x  byte to process
   * @return   processed byte
   */
  public byte processByte(byte x) throws NoSuchAlgorithmException {
    return process(new byte[] { x })[0];
  }

  /**
   * Encrypt/decrypt an array of bytes
   * 
   * @param src  source array containing data to process
   * @return     processed bytes
   */
  public byte[] process(byte [] src) throws NoSuchAlgorithmException {
    return transform(src, 0, src.length, mode);
  }

  /**
   * Encrypt/decrypt a section of an array of bytes
   * 
   * @param input         array containing data to process
   * @param ofs           offset at which to start process data in the array
   * @param len           number of bytes to process
   * 
   * @return              processed data
   */
  public byte[] process(byte[] input, int ofs, int len) throws NoSuchAlgorithmException {
     return transform(input, ofs, len, mode);
  }
}
