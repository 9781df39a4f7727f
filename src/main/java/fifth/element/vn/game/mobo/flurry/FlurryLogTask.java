/*
 * Runnable that reads the event's parameter map only when run, so entries added after posting but
 * before running are logged too.
 */
package fifth.element.vn.game.mobo.flurry;

import com.flurry.android.FlurryAgent;

class FlurryLogTask implements Runnable {

	final FlurryEvent event;
	final String eventName;
	
	FlurryLogTask(FlurryEvent event, String eventName)
	{
		this.event = event;
		this.eventName = eventName;
	}
	
	public void run() {
		FlurryAgent.logEvent(eventName, event.params);
	}
}
