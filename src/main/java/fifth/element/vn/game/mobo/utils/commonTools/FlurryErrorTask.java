/*
 * Reports an error to Flurry from the UI thread, where addFlurryError queues it with the error id,
 * message and class name.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import com.flurry.android.FlurryAgent;

final class FlurryErrorTask implements Runnable {

    final String e;

    final String message;

    final String className;

    FlurryErrorTask(String e, String message, String className) {
        this.e = e;
        this.message = message;
        this.className = className;
    }

    public void run() {
        FlurryAgent.onError(e, message, className);
    }
}
