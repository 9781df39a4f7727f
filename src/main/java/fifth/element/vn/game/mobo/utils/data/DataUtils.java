/*
 * Provides app-wide helpers around one SharedPreferences file and around extracting a bundled
 * asset zip. setDefaultPrefs must run first, because it creates prefs and the shared editor that
 * the save methods, getPrefs and getUserLanguage rely on. release clears both. isAppUpdated stores
 * the installed version code in appVersionCode, and UnzipThread saves it once the extraction
 * started by startUnzip succeeds. Extraction progress reaches the UI as messages on
 * AppActivity.handler.
 */
package fifth.element.vn.game.mobo.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.commonTools.LocaleUtils;
import fifth.element.vn.game.mobo.utils.system.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataUtils
{
	public final static String dataDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/gamever/ageofwarrior/AppOriginalData";
	
	private static SharedPreferences prefs=null;
	/**
	 * Single editor shared by every save method; each save commits at once.
	 */
	private static SharedPreferences.Editor prefsEditor;
	public static SharedPreferences getPrefs()
	{
		return prefs;
	}
	
	public static String formatSize(long size) {
		return formatSize(size, false);
	}

	/**
	 * Divides by 1024 while the value exceeds 900, up to PB, then picks the decimals. For example,
	 * 1,500,000 becomes 1464.84 KB, then 1.43 MB, giving "1.43MB", or "1.4MB" with one_digit.
	 * String.format uses the default locale, so the decimal separator may be a comma.
	 */
	public static String formatSize(long size, boolean one_digit) {
		float f = size;
		String unit = "B";
		if (f > 900) { f /= 1024; unit = "KB";}
		if (f > 900) { f /= 1024; unit = "MB";}
		if (f > 900) { f /= 1024; unit = "GB";}
		if (f > 900) { f /= 1024; unit = "TB";}
		if (f > 900) { f /= 1024; unit = "PB";}
		if (f < 1) {
			return String.format("%.2f", f) + unit;
		} else if (f < 10) {
			if (one_digit) {
				return String.format("%.1f", f) + unit;
			} else {
				return String.format("%.2f", f) + unit;
			}
		} else if (f < 100) {
			if (one_digit) {
				return String.format("%.0f", f) + unit;
			} else {
				return String.format("%.2f", f) + unit;
			}
		}
		return String.format("%.0f", f) + unit;
	}	
	
	/**
	 * Streams each zip entry into dirOut. When removeDir is false, entries that already exist are
	 * skipped; otherwise they are rewritten.
	 */
	public static void extractAssetZip(Context context, String zipFile, String dirOut, boolean removeDir) throws IOException
	{		
		File outputDir = new File(dirOut);
	    if(!outputDir.exists())
	    {
	    	outputDir.mkdirs();
	    }
	  	InputStream is = context.getAssets().open(zipFile);	    
	 	CheckedInputStream checksum = new CheckedInputStream(is, new Adler32());
		BufferedInputStream buffin = new BufferedInputStream(checksum);
		ZipInputStream zipin = new ZipInputStream(buffin);		
		ZipEntry entrytmp;
		File file;
		int bytesize = 20480;
		byte[] buffer = new byte[bytesize];
		int size, percentage, percentage_old = 0;
		float totalSize = 50895316f; // fixed byte total used for the progress percentage
		float currentSize = 0;
		while ((entrytmp = zipin.getNextEntry()) != null)
		{			
			if (entrytmp.isDirectory())
			{
				file = new File(dirOut + File.separator + entrytmp.getName());
				if (!removeDir && file.exists())
				{
					continue;
				}
				file.mkdir();
			}
			else
			{				
				file = new File(dirOut + File.separator + entrytmp.getName());
				if (!removeDir && file.exists())
				{
					continue;
				}
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				CheckedOutputStream outsum = new CheckedOutputStream(out, new Adler32());
				BufferedOutputStream buffout = new BufferedOutputStream(outsum);
				while ((size = zipin.read(buffer)) > 0)
				{					
					buffout.write(buffer, 0, size);
					currentSize += size;
					// Progress is measured against a fixed total rather than the archive's size.
					// For example, 25,447,658 bytes written gives (25447658 × 100 / 50895316) =
					// 50.
					percentage = (int) (currentSize * 100 / totalSize);
					// Message 8002 is sent only when the integer percentage changes, with the
					// percentage in arg1.
					if (percentage_old != percentage)
					{
						percentage_old = percentage;
						AppActivity.handler.sendMessage(AppActivity.handler.obtainMessage(8002, percentage, 0));
					}					
				}				
				buffout.close();
			}			
		}
		zipin.close();
	}
	/**
	 * The save methods need setDefaultPrefs to have run and release not to have run since;
	 * otherwise prefsEditor is null.
	 */
	public static void saveInt(String key,int value)
	{
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
	
	public static void saveString(String key,String value)
	{
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	
	public static void saveBoolean(String key, boolean value)
	{
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}
	
	public static void setDefaultPrefs()
	{
		initPrefs();
		
		// Defaults are written only while the extraction-done flag is unset, so settings saved
		// after a successful extraction are kept.
		if(!prefs.getBoolean("KEY_HAS_UNZIP_DATA", false))
		{
			prefsEditor.putBoolean("BUILD", true);
			prefsEditor.putBoolean("COMBAT", true);
			prefsEditor.putString("KEY_USER_SET_LANGUAGE", getDefaultLanguage());

			prefsEditor.commit();
		}
	}
	public static boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0;
	}
	
	static int appVersionCode = 0;
	
	public static boolean isAppUpdated()
	{
		PackageManager pkgManager = AppActivity.instance.getPackageManager();
		try
		{
			appVersionCode = pkgManager.getPackageInfo(AppActivity.instance.getPackageName(), 0).versionCode;			
		}
		catch (PackageManager.NameNotFoundException e)
		{
			AppLog.errorException("DataUtils", e);
		}
		// With no stored code the default is -1, so any installed version code of 0 or more counts
		// as an update. If the package lookup fails, appVersionCode keeps its earlier value, which
		// starts at 0.
		if(getPrefs().getInt("KEY_CURRENT_VERSION_CODE", -1) < appVersionCode)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public static void startUnzip()
	{
		// Clearing the flag first means a failed or interrupted extraction leaves it false.
		saveBoolean("KEY_HAS_UNZIP_DATA", false);
		new UnzipThread().start();
	}
	
	public static String getDefaultLanguage()
	{
		return LocaleUtils.localizeLanguage(Locale.getDefault().getLanguage());
	}

	public static String getUserLanguage() {
		// Falls back to the device language, mapped through LocaleUtils, when the user has not
		// chosen one.
		return prefs.getString("KEY_USER_SET_LANGUAGE", getDefaultLanguage());		
	}
	
	/**
	 * After this, getPrefs returns null, and the save methods and getUserLanguage fail until
	 * setDefaultPrefs runs again.
	 */
	public static void release()
	{
		prefs = null;
		prefsEditor = null;
	}
	
	private static void initPrefs()
	{
		prefs = AppActivity.instance.getSharedPreferences("ageofwarriors_config", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
}
