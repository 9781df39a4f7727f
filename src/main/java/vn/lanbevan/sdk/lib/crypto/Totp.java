package vn.lanbevan.sdk.lib.crypto;

import java.lang.reflect.UndeclaredThrowableException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Time-based one-time password (TOTP) code generation.
 */

public class Totp {
    // These are used to calculate the check-sum digits.
    //                                   0  1   2   3    4     5      6       7       8
    private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

    // HMAC algorithm
    private static final String ALGORITHM = "HmacSHA1";
    
    // Number of digits in the code
    private static final int DIGITS = 6;

    private Totp() {}

    /**
     * Computes a one-time code from the secret and the time.
     *
     * @param secret: the bytes to use for the HMAC key
     * @param timeSlice: the time, divided into 30-unit steps
     * @param digit: the number of digits of the code
     * @param algorithm: the HMAC algorithm
     */

     public static int hotp(byte[] secret, long timeSlice, int digit, String algorithm) {

        // 30-unit time step
        long otp = timeSlice/30;

        // Get the hash value
        byte[] hash = hmac(algorithm, secret, ByteBuffer.allocate(8).putLong(otp).array());

        // put selected bytes into result int 
        int offset = hash[hash.length - 1] & 0xf;
        int binary =
            ((hash[offset] & 0x7f) << 24) |
            ((hash[offset + 1] & 0xff) << 16) |
            ((hash[offset + 2] & 0xff) << 8) |
            (hash[offset + 3] & 0xff);

        int totp = binary % POWERS_OF_TEN[digit];
        return totp;
    }

    private static byte[] hmac(String algorithm, byte[] secret, byte[] message)
    {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret, "RAW"));
            return mac.doFinal(message);
        }catch (GeneralSecurityException gse){
            throw new UndeclaredThrowableException(gse);
        }
    }

    public static String decryptSecret(String secret) {
        String realKey = "";
        try {
            String key = KeyProvider.getInstance().getKey("secret");
            if(key == null || "".equals(key)) {
                System.out.println("getRealKey >>rong: "+key);
            }
            realKey = vn.lanbevan.sdk.lib.SecurityUtils.decrypt(key, secret);
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("default bth");
        }
        return realKey;
    }
    
    public static String getCode(String secret,long t) {
        long otp = 0;
        try {
            String hex_key = decryptSecret(secret);
            Base32 base32 = new Base32();            
            otp = hotp(base32.decode(hex_key),t,DIGITS, ALGORITHM);
                        
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        return  String.format("%06d", otp);
    }

    public static String getToken(String key_value,String time) {
        return SecurityUtils.getMD5(time + decryptSecret(key_value));
    }

}
