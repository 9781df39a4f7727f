/*
 * Holds every value needed to set up the text field so the setup can run later. When run, it
 * clears the static editing flag and configures the owner with the stored values. It then marks
 * the owner ready and wakes one thread waiting on the owner's monitor, so that thread can rely on
 * the field being configured.
 */
package fifth.element.vn.game.mobo.utils.ime;

class DeferredSetupRunnable implements Runnable {

	final TextInput owner;
	final String inputName;
	final String widgetType;
	final String inputType;
	final String text;
	final int x;
	final int y;
	final int width;
	final int height;
	final boolean enabled;
	final int extraA;
	final int extraB;
	final int textColor;

	DeferredSetupRunnable(final TextInput owner, final String inputName,
			final String widgetType, final String inputType,
			final String text, final int x, final int y, final int width,
			final int height, final boolean enabled, final int extraA,
			final int extraB, final int textColor) {
		this.owner = owner;
		this.inputName = inputName;
		this.widgetType = widgetType;
		this.inputType = inputType;
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.enabled = enabled;
		this.extraA = extraA;
		this.extraB = extraB;
		this.textColor = textColor;
	}

	@Override
	public void run() {
		synchronized (owner) {
			/* Set default editing value. */
			TextInput.editing = false;
			/* Configure textfield. */
			owner.configure(inputName, widgetType, inputType, text, x, y,
					width, height, enabled, extraA, extraB, textColor);

			/*
			 * After configure textfield, the UI is ready, then set flag for
			 * keyboard
			 */

			owner.ready = true;
			// The owner's monitor is held here, as notify requires, and ready was set just before,
			// so a woken waiter that checks ready finds it true.
			owner.notify();
		}
	}
}
