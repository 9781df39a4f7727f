/*
 * Decompresses a gzip byte array in memory, reading 1024-byte chunks into a growing output buffer.
 */
package fifth.element.vn.game.mobo.utils.gzip;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils
{
	/**
	 * Returns the full decompressed bytes, or null when the input is null or not valid gzip or any
	 * other exception occurs. The stack trace is printed and no exception reaches the caller.
	 */
	public static byte[] decompress(byte[] data)
	{
		byte[] result = null;
		try
		{
			ByteArrayInputStream bytein = new ByteArrayInputStream(data);
			GZIPInputStream gzin = new GZIPInputStream(bytein);
			byte[] buf = new byte[1024];
			int num;
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			while ((num = gzin.read(buf, 0, buf.length)) != -1)
			{
				byteout.write(buf, 0, num);
			}
			result = byteout.toByteArray();
			byteout.flush();
			byteout.close();
			gzin.close();
			bytein.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	static private SQLiteDatabase database = null;

}
