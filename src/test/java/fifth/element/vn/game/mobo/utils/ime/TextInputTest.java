package fifth.element.vn.game.mobo.utils.ime;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import fifth.element.vn.game.mobo.GameTestBase;

import org.junit.Test;

public class TextInputTest extends GameTestBase {
	@Test
	public void typingReachesLuaAndDoneEndsEditing() {
		fromLua(() -> {
			try {
				new TextInput("name", "TextField", "ASCIICapable", "", 10, 10, 200, 40, true, 255, 255, 255).show();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		awaitEngine("engine: TextInput.jniBeginEditing()");
		assertEquals(View.VISIBLE, TextInput.editText.getVisibility());

		TextInput.editText.getText().append("a");
		awaitEngine("engine: TextInput.jniChangeCharacter(a, 0, 1)");
		awaitEngine("engine: TextInput.jniDidChange()");

		TextInput.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		awaitEngine("engine: TextInput.jniEndEditing()");
		awaitEngine("engine: TextInput.jniNotifyKeyboardHidden()");
		assertEquals(View.INVISIBLE, TextInput.editText.getVisibility());
	}
}
