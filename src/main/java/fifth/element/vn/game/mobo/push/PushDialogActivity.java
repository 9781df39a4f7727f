package fifth.element.vn.game.mobo.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import fifth.element.vn.game.mobo.R;

/** Shows a push message ("message" extra) in a dialog and finishes when the dialog goes. */
public class PushDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(getIntent().getStringExtra("message"))
				.setPositiveButton(R.string.msg_ok, null).create();
		dialog.setOnDismissListener(new FinishOnDismiss(this));
		dialog.show();
	}
}
