package fifth.element.vn.game.mobo.utils.view;

/**
 * Listen back key dispatch events to IME.
 */
public interface ImeBackKeyListener {
	/**
	 * Notify this listener that back key is dispatched to IME.
	 * This means that the soft keyboard may disappear.
	 */
	public void onImeBackKey();
}
