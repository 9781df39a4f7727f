/*
 * Reads a properties resource named by resourceName through DecryptingInputStream and hands out
 * one of its values. The constructor and getKey both call load. load searches the class loader
 * root, then META-INF/, then assets/, and decrypts the first match with a key built from three
 * concatenated strings. getKey keeps the first non-empty value it finds in a static field shared
 * by every instance.
 */
package vn.lanbevan.sdk.lib.crypto;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class KeyProvider {

    private static final String KEY_PREFIX = "SECRET_KEY_PART_1";

    private static final String resourceName = "me.avi";
    Properties properties;

    public KeyProvider() {
        try {
            load();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static KeyProvider instance;
    private static String key = "";

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static KeyProvider getInstance() {
        if (instance == null) instance = new KeyProvider();

        return instance;
    }

    //ex :secret
    public String getKey(String key) {
        try {
            if (properties == null) load();
        } catch(IOException e) {
            Log.d("getKey", e.getMessage());
        }

        // Once a non-empty value is cached, later calls return it whatever name is passed; a
        // missing name caches "", so the next call looks up again.
        if (KeyProvider.key == null || "".equals(KeyProvider.key)) {
            KeyProvider.key = properties.getProperty(key, "");
        }

        return KeyProvider.key;
    }

    public void load() throws IOException {
        ClassLoader loader = this.getClass().getClassLoader();
        // Each call replaces any earlier Properties, so values from a previous load are dropped.
        properties = new Properties();
        URL url = loader.getResource(resourceName);

        InputStream in = null;
        try {

            // If no location exists, properties stays empty and every lookup yields "".
            if (url != null) {
                URLConnection conn = url.openConnection();
                conn.setUseCaches(false);
                in = new DecryptingInputStream(conn.getInputStream(), KEY_PREFIX + "SECRET_KEY_PART_2" + "SECRET_KEY_PART_3");
                properties.load(in);
            } else
            if ((in = loader.getResourceAsStream("META-INF/" + resourceName)) != null) {
                in = new DecryptingInputStream(in, KEY_PREFIX + "SECRET_KEY_PART_2" + "SECRET_KEY_PART_3");
                properties.load(in);
            } else
            if ((url = loader.getResource("assets/" + resourceName)) != null) {
                URLConnection conn = url.openConnection();
                conn.setUseCaches(false);
                in = new DecryptingInputStream(conn.getInputStream(), KEY_PREFIX + "SECRET_KEY_PART_2" + "SECRET_KEY_PART_3");
                properties.load(in);
            }

        } catch(Exception exc) {
            Log.d("load>>>", exc.getMessage());
            exc.printStackTrace();
        } finally {
            // Read and parse errors are only logged above, so this close is the one step that can
            // still throw to the caller.
            if (in != null) in.close();
        }
    }

}
