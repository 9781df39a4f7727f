/*
 * Background thread that extracts "gamever.zip" from assets to the external storage root,
 * overwriting existing files. It signals start (8000), failure (8001) or completion (8003) to
 * AppActivity.handler, and saves the done flag and version code only on success.
 */
package fifth.element.vn.game.mobo.utils.data;

import android.os.Environment;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.system.AppLog;

final class UnzipThread extends Thread
{
	public void run()
	{		
		try
		{
			AppActivity.handler.sendEmptyMessage(8000); //EXTRACT
			DataUtils.extractAssetZip(AppActivity.instance, "gamever.zip", Environment.getExternalStorageDirectory().getAbsolutePath(), true);
		}
		catch (Exception e)
		{
			AppLog.errorException("DataUtils", e);
			AppActivity.handler.sendEmptyMessage(8001);  //EXTRACT ERROR		
			return;
		}
		DataUtils.saveBoolean("KEY_HAS_UNZIP_DATA", true);
		DataUtils.saveInt("KEY_CURRENT_VERSION_CODE", DataUtils.appVersionCode);
		AppActivity.handler.sendEmptyMessage(8003);  //EXTRACT DONE		
	}

}
