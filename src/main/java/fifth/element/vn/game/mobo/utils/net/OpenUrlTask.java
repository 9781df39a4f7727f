/*
 * Opens a URL in another app when run: market links launch directly, others go through a chooser,
 * and a failed market launch is retried as a web store page.
 */
package fifth.element.vn.game.mobo.utils.net;

import android.content.Intent;
import android.net.Uri;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.system.AppLog;

final class OpenUrlTask implements Runnable {
	final String url;

	OpenUrlTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			if (url.indexOf("market://") != -1) {
				AppActivity.instance.startActivity(browserIntent);
				return;
			}
			Intent chooser = Intent.createChooser(browserIntent, AppActivity.instance.getString(R.string.open_url_by));
			AppActivity.instance.startActivity(chooser);
		} catch (Exception e) {
			if (url.indexOf("market://") != -1) {
				String URLMarket = "http://play.google.com/store/apps/details?" + url.substring("market://details?".length());
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLMarket));
				Intent chooser = Intent.createChooser(browserIntent, AppActivity.instance.getString(R.string.open_url_by));
				AppActivity.instance.startActivity(chooser);
				return;
			} else {
				// Failures for non-market URLs are only logged, not retried.
				AppLog.errorException("GlibHttpConnection", e);
			}
		}
	}
}
