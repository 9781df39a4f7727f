/*
 * Appends a fixed string to the shared edit field by rewriting its whole text: "ab" plus "c"
 * becomes "abc".
 */
package fifth.element.vn.game.mobo.utils.ime;

class AppendTextRunnable implements Runnable {

	final TextInput owner;
	final String appendedText;

	AppendTextRunnable(final TextInput owner, final String appendedText) {
		this.owner = owner;
		this.appendedText = appendedText;
	}

	@Override
	public void run() {
		TextInput.editText
				.setText(TextInput.editText.getText().toString() + appendedText);
	}
}
