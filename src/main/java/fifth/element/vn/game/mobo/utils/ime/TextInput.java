/*
 * Bridges one app-wide EditText to native game code for text entry. The constructor schedules
 * setup of the view, and show blocks until that setup has set ready, then waits for the UI-side
 * show work, requests the soft keyboard, tells native code and attaches the listeners. While
 * editing, every TextWatcher change is forwarded to the GL thread, and the UI thread blocks on
 * editLock until taskDone turns true; a change left with changeOk false is rolled back to the text
 * from before the edit. hide and the Done action end editing through flag-and-wait handshakes, and
 * initialize must run before show, while dispose tears down the shared static state.
 */
package fifth.element.vn.game.mobo.utils.ime;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the shared EditText's TextWatcher and focus, key and editor-action listener; show
 * attaches these last and detachView removes them.
 */
public class TextInput implements TextWatcher, OnFocusChangeListener, OnKeyListener, OnEditorActionListener{
	public static InputMethodManager inputMethodManager = null;
	public static Timer timer = null;
	public static TimerTask timerTask = null;
	/**
	 * One EditText shared by every instance, created lazily in configure and removed and nulled in
	 * dispose.
	 */
	public static EditText editText = null;
	/**
	 * The watcher and editor callbacks ignore events while this is false; show sets it only after
	 * the show work has finished.
	 */
	public static boolean editing = false;
	
	/* Flag to detect the virtual keyboard is ready to response the user input to set properties into that view */
	volatile boolean ready = false;
	
	/* Input name of TextInput */
	private String inputName = null;
	
	/**
	 * Set once configure sees the TextView widget type; nothing in this class clears it.
	 */
	private boolean multiline = false;
	/**
	 * Start offset of the last forwarded change; setMCursorPosition can also overwrite it.
	 */
	private int cursorPosition = 0;
	/**
	 * Completion flags: a caller clears taskDone (GL-thread work) or uiDone (UI-thread work),
	 * posts the work, then waits on a lock until the flag becomes true.
	 */
	volatile boolean taskDone = false;
	volatile boolean uiDone = false;
	/**
	 * While true, getText reads the live EditText instead of lastText.
	 */
	private volatile boolean hiding = false;
	private boolean dirty = false;
	boolean sizeSet = false;
	boolean enabled = true;
	/**
	 * Snapshot of the text before the latest edit, used by syncEditable to roll back a rejected
	 * change.
	 */
	private String lastText = "";
	/**
	 * Held true while syncEditable rewrites the Editable, so the watcher callbacks that rewrite
	 * triggers return early.
	 */
	private boolean suppressWatch = false;
	/**
	 * Number of characters replaced by the latest change, recorded even when editing is off.
	 */
	private int pendingCount = 0;
	/**
	 * Monitors for the edit, show, hide and position waits.
	 */
	String editLock = "";
	/**
	 * Reset to true before each forwarded change; if it is false when afterTextChanged runs, the
	 * edit is undone.
	 */
	volatile boolean changeOk = true;
	String showLock = "";
	String hideLock = "";
	String posLock = "";
	
	/**
	 * Must run before show or onEditorAction, which use inputMethodManager; dispose sets it back
	 * to null.
	 */
	public static void initialize(){
		inputMethodManager = (InputMethodManager)AppActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		/* Initialize JNI. */
		initJNI();
	}
	
	public TextInput(final String inputName, final String widgetType, final String inputType, final String text, final int x, final int y, final int w, final int h, final boolean enable, final int r, final int g, final int b){
		// Cleared first so that show blocks until setup has configured the view.
		ready = false;
		// With no visible shared EditText, setup goes straight to the UI thread; while another
		// input is still visible, setup is delayed 1000 ms through the handler.
		if(editText == null || editText.getVisibility() == View.INVISIBLE){
			AppActivity.instance.runOnUiThread(new DeferredSetupRunnable(this, inputName, widgetType, inputType, text, x, y, w, h, enable, r, g, b));
		}else{
			AppActivity.handler.postDelayed(new SetupRunnable(this, inputName, widgetType, inputType, text, x, y, w, h, enable, r, g, b), 1000);
		}
	}
	
	/* Private methods */
	// ------------------------------------------------------------------------
	
	/**
	 * Configure the editText properties
	 */
	final void configure(final String inputName, final String widgetType, final String inputType, final String text, final int x, final int y, final int w, final int h, final boolean enable, final int r, final int g, final int b){
		/* Store input name */
		this.inputName = inputName;
		
		/* Store enable/disable */
		this.enabled = enable;
		
		/* Detect input type */
		if (widgetType.equals("TextView")){
			multiline = true;
		}
		
		/* Get screen height */
		float screenHeight = DeviceInfo.getScreenHeight();
		
		/* Determine control height. */
		int height = (int) ((multiline ? 0.25F : 0.14285715F) * screenHeight);
		
		// The first configure creates the view hidden, at full screen width and with zero margins
		// at the top left of the root layout; later calls only change its height.
		if(editText == null){
			editText = new EditText(AppActivity.instance);
			editText.setVisibility(View.INVISIBLE);
			editText.setPadding(2, 0, 2, 0);
			editText.setGravity(Gravity.LEFT | Gravity.TOP);
			
			/* Setting left, top margin to keep EditText align left, top at device */
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.getScreenWidth(), height);
			float lm = 0;
			float tm = 0;
			params.leftMargin = (int)lm;
			params.topMargin = (int)tm;
			
			AppActivity.instance.getRootLayout().addView(editText, params);
			// No extract UI keeps the keyboard from opening a full-screen editor, and the Done
			// action is the one onEditorAction reacts to.
			int options =  EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE;
			editText.setImeOptions(options);
			editText.setBackgroundResource(R.drawable.ime_bg);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}else{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)editText.getLayoutParams();
			layoutParams.height = height;
			editText.setLayoutParams(layoutParams);
		}
		// The view starts disabled, with the given text, input type and colour.
		editText.setEnabled(false);
		editText.setText(text);
		applyInputType(inputType);
		applyTextColor(Color.rgb(r, g, b));
	}
	
	/**
	 * Initialize input type
	 * @param inputType Input type
	 */
	private void applyInputType(String inputType) {
		// Empty, null or unknown names fall back to plain text, and NumbersAndPunctuation and
		// NumberPad share the number class. Example: Password on a TextView widget yields
		// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_MULTI_LINE.
		int flags = InputType.TYPE_CLASS_TEXT;

		if (inputType == null || inputType.length() < 1 || inputType.equals("ASCIICapable")) {
			flags = InputType.TYPE_CLASS_TEXT;
		} else if (inputType.equals("NumbersAndPunctuation")) {
			flags = InputType.TYPE_CLASS_NUMBER;
		} else if (inputType.equals("URL")) {
			flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		} else if (inputType.equals("NumberPad")) {
			flags = InputType.TYPE_CLASS_NUMBER;
		} else if (inputType.equals("PhonePad")) {
			flags = InputType.TYPE_CLASS_PHONE;
		} else if (inputType.equals("NamePhonePad")) {
			/* Keeps the plain text class. */
		} else if (inputType.equals("EmailAddress")) {
			flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		} else if (inputType.equals("Password")) {
			flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}

		// The multiline flag is ORed in last, so it combines with whichever class was chosen
		// above.
		if (multiline) {
			flags |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		editText.setInputType(flags);
	}
	
	/**
	 * Apply text color
	 */
	private void applyTextColor(int color) {
		editText.setTextColor(color);
	}
	
	/**
	 * Destroy the editText when quit the game client.
	 */
	public static void dispose(){
		// The native release is queued on the GL thread and runs later, while the timer and view
		// teardown below happen on the calling thread.
		AppActivity.instance.glRenderer.runOnGLThread(new ReleaseJniRunnable());
		
		if(timerTask != null){
		    timerTask.cancel();
		    timerTask = null;
		}
		if(timer != null){
		    timer.cancel();
		    timer.purge();
		    timer = null;
		}
		
		if(editText != null){
			AppActivity.instance.getRootLayout().removeView(editText);
			editText = null;
		}
		
		inputMethodManager = null;
	}
	
	private native static void initJNI();
	
	static native void releaseJNI();
	
	public void release(){
	}
	
	/**
	 * Reached from onEditorAction: the view is detached on the calling thread, which then blocks
	 * until taskDone becomes true and hideLock is notified.
	 */
	private void endEditing(){
		beforeHide();
		this.hiding = true;
		// Cleared before posting so that a true value left by earlier work cannot end the wait
		// early.
		this.taskDone = false;
		AppActivity.instance.glRenderer.runOnGLThread(new EndEditingRunnable(this));
		synchronized(hideLock){
			detachView();
			// The loop re-checks the flag after each wakeup; an interrupt is logged and the wait
			// resumes.
			while(!taskDone){
				try {
					hideLock.wait();
				} catch (InterruptedException e) {
					AppLog.errorException("TextInput", e);
				}
			}
		}
	}
	
	private void attachListeners(){
		editText.setOnFocusChangeListener(this);
		editText.setOnKeyListener(this);
		editText.setOnEditorActionListener(this);
		editText.addTextChangedListener(this);
	}
	
	private void beforeHide(){
		
	}
	
	/**
	 * Hides the EditText and detaches its listeners.
	 */
	final void detachView(){
		// Cleared first so that focus and text callbacks fired by the steps below are ignored.
		editing = false;
		editText.clearFocus();
		editText.setEnabled(false);
		editText.setOnFocusChangeListener(null);
		editText.setOnKeyListener(null);
		editText.setOnEditorActionListener(null);
		editText.removeTextChangedListener(this);
		editText.setVisibility(View.INVISIBLE);
	}
	
	public native void jniBeginEditing();
	
	public native boolean jniChangeCharacter(String changedText, int charPos, int count);
	
	public native void jniDidChange();
	
	public native void jniEndEditing();
	
	public native void jniNotifyKeyboardHidden();
	
	
	/* Non-Private methods */
	// ------------------------------------------------------------------------
	/**
	 * Adds the string to the current set string
	 */
	public void addText(String appendedText){
		AppActivity.instance.runOnUiThread(new AppendTextRunnable(this, appendedText));
	}
	
	/**
	 * Get EditText current cursor position
	 */
	public int getCursorPosition(){
		// Reads the view directly on the calling thread, without posting to the UI thread.
		return editText.getSelectionStart();
	}
	
	public String getInputName(){
		return this.inputName;
	}
	
	/**
	 * Get last cursor position of suppress character has changed event.
	 */
	public int getMCursorPosition(){
		AppLog.verbose("TextInput", "getMCursorPosition: "+(cursorPosition));
		return cursorPosition;
	}
	
	/**
	 * Retrieve the EditText set string
	 */
	public String getText(){
		// Example: deleting one character sets pendingCount to 1, so the live text is returned;
		// inserting one sets it to 0, so lastText is returned unless hiding is set.
		return (pendingCount > 0 || hiding) ? editText.getText().toString() : lastText;
	}
	
	/**
	 * Hides the virtual keyboard
	 * @throws InterruptedException 
	 */
	public void hide() throws InterruptedException{
		// Posts the hide work, blocks until uiDone is true, then, still holding hideLock, tells
		// native code that editing ended and the keyboard is hidden.
		beforeHide();
		this.hiding = true;
		this.uiDone = false;
		AppActivity.handler.post(new HideKeyboardRunnable(this));
		
		synchronized(hideLock){
			while(!uiDone){
				hideLock.wait();
			}
			jniEndEditing();
			jniNotifyKeyboardHidden();
		}
	}
	
	/**
	 * Set cursor position of suppress character has changed event.
	 */
	public void setMCursorPosition(int position){
		cursorPosition = position;
	}
	
	/**
	 * Set EditText pos
	 */
	public void setPos(int x, int y){
		// Game coordinates are scaled to pixels; for example, x 100 with a width scale of 1.5
		// becomes 150.
		final int posX = (int)(x * DeviceInfo.getWidthScale());
		final int posY = (int)(y * DeviceInfo.getHeightScale());
		// Cleared before posting so that the wait below lasts until this move has been applied.
		this.uiDone = false;
		AppActivity.instance.runOnUiThread(new SetPositionRunnable(this, posX, posY));
		
		synchronized(posLock){
			while(!uiDone){
				try {
					posLock.wait();
				} catch (InterruptedException e) {
					AppLog.errorException("TextInput", e);
				}
			}
		}
	}
	
	/**
	 * Update the EditText's size
	 */
	public void setSize(int w, int h){
		// Does nothing before the shared EditText exists; unlike setPos, it does not wait for the
		// update.
		if(editText != null){
			final int width = (int)(w * DeviceInfo.getWidthScale());
			final int height = (int)(h * DeviceInfo.getHeightScale());
			AppLog.debug("TextInput", String.format("setSize, w %d, h %d, newW %d, newH %d", w, h, width, height));
			AppActivity.instance.runOnUiThread(new SetSizeRunnable(this, width, height));
		}
	}
	
	/**
	 * Set the EditText set string
	 */
	public void setText(final String text){
		// Asynchronous: the text is applied on the UI thread later, and the caller does not wait.
		AppActivity.instance.runOnUiThread(new SetTextRunnable(this, text));
	}
	
	/**
	 * Shows the virtual keyboard
	 * @throws InterruptedException 
	 */
	public void show() throws InterruptedException {
		// Waits on this object's monitor until setup sets ready and calls notify.
		synchronized(this) {
			while (!ready) {
				this.wait();
			}
		}
		// Both flags are reset before posting, so that the wait below and getText start from a
		// known state.
		this.hiding = false;
		this.uiDone = false;
		AppActivity.handler.post(new ShowKeyboardRunnable(this));
		synchronized(showLock){
			while(!uiDone){
				showLock.wait();
			}
		}
		// editing is turned on only after the show work has completed, and listeners are attached
		// last so that no earlier change is forwarded.
		TextInput.editing = true;
		inputMethodManager.showSoftInput(editText, 0);
		jniBeginEditing();
		attachListeners();
	}

	/* Override OnFocusChangeListener's methods */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			
		}else{
			
		}
	}
	
	/* Override OnKeyListener's methods */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(TextInput.editing){
			
		}
		// Returning false lets the EditText handle the key normally.
		return false;
	}
	
	/* End of OnKeyListener's method */
	
	/* Override OnEditorActionListener's method */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(TextInput.editing){
			// Done hides the keyboard, then endEditing blocks this UI-thread callback until the
			// GL-side work reports completion.
			if(actionId == EditorInfo.IME_ACTION_DONE){
				/* Force to hide soft keyboard. */
				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				this.endEditing();
			}
		}
		
		// Returning false leaves default action handling in place.
		return false;
	}
	
	/* Override TextWatcher's methods */
	// ------------------------------------------------------------------------
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		/* Supress before text change event when set string to EditText from AppActivity running on UiThread. */
		if(!TextInput.editing || suppressWatch){
			return;
		}
		
		// Snapshot taken before the change so that a rejected edit can be restored.
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recorded before the early return, so it tracks suppressed changes too.
		pendingCount = before;
		/* Supress text change event when set string to EditText from AppActivity running on UiThread. */
		if(!TextInput.editing  || suppressWatch){
			return;
		}
		
		cursorPosition = start;
		try {
			// A deletion (count 0) is sent as "\b" with length 0; otherwise the text from start to
			// the end is sent. Example: inserting 'x' at index 1 of "abc" sends "xbc", start 1 and
			// count 1.
			this.sendCharChange(count == 0 ? "\b" : s.toString().substring(start), start, count == 0 ? 0 : count);
		} catch (InterruptedException e) {
			AppLog.errorException("TextInput", e);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(!TextInput.editing  || suppressWatch){
			return;
		}
		
		try {
			this.syncEditable(s);
		} catch (InterruptedException e) {
			AppLog.errorException("TextInput", e);
		}
	}
	/* End of TextWatcher's methods */
	
	private void sendCharChange(String str, int start, int len) throws InterruptedException{
		// Runs inside onTextChanged on the UI thread and blocks it until taskDone; changeOk is
		// reset first so that only this change's outcome counts.
		changeOk = true;
		taskDone = false;
		AppActivity.instance.glRenderer.runOnGLThread(new ChangeCharacterRunnable(this, str, start, len));
		synchronized(editLock){
			while(!taskDone){
				editLock.wait();
			}
		}
	}
	
	private void syncEditable(Editable s) throws InterruptedException{
		if(!changeOk){
			// The clear and append edits re-enter the watcher, and suppressWatch makes them return
			// early instead of being forwarded again.
			suppressWatch = true;
			s.clear();
			s.append(lastText);
			suppressWatch = false;
		}else{
			// An accepted change is reported as done to native code, and the UI thread waits again
			// on editLock until taskDone.
			taskDone = false;
			AppActivity.instance.glRenderer.runOnGLThread(new DidChangeRunnable(this));
			synchronized(editLock){
				while(!taskDone){
					editLock.wait();
				}
			}
		}
	}
	
	/**
	 * Set selection of EditText from AppActivity.
	 * 
	 * @param selection - The index of the character where to place the selection on the text.
	 */
	public void setCursorPosition(final int selection){
		// Does nothing before the shared EditText exists; the selection is applied later on the UI
		// thread without waiting.
		if(editText != null){
			AppActivity.instance.runOnUiThread(new SetSelectionRunnable(this, selection));
		}
	}
}
