/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap, returning null for a rejected
 * address or any failure.
 */
package vn.lanbevan.mobo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteBitmapLoader {
    public static Bitmap loadBitmap(String urlString) {
        Bitmap bitmap = null;
        // Rejects null, empty, or any address not starting with "http" before connecting; "https"
        // addresses pass since they share the prefix.
        if (urlString == null || "".equals(urlString) || !urlString.startsWith("http")) { 
            return bitmap;
        }
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(false);
            con.setDoInput(true);
            con.setRequestMethod("GET");
            con.connect();
            InputStream is = con.getInputStream();    			
            
            DataInputStream di = new DataInputStream(is);
            // decodeStream returns null when the bytes are not a decodable image, so null can also
            // follow a completed download.
            bitmap = BitmapFactory.decodeStream(di);
            
        }
        catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, lands here and the method
            // returns null.
            if (con != null) {
                con.disconnect();
            }
            bitmap = null;
        }
        return bitmap;
    }
}
