/*
 * Collects string key/value parameters, then logs them under an event name by posting a
 * FlurryLogTask to the UI thread of AppActivity.instance.
 */
package fifth.element.vn.game.mobo.flurry;

import fifth.element.vn.game.mobo.AppActivity;

import java.util.HashMap;

public class FlurryEvent {
	
	HashMap<String, String> params = null;

	public FlurryEvent() {
		params = new HashMap<String, String>();
	}
	
	public void addEvent(String key, String value)
	{
		params.put(key, value);
	}
	
	public void sendEvent(String eventName)
	{
		AppActivity.instance.runOnUiThread(new FlurryLogTask(this, eventName));
	}
}
