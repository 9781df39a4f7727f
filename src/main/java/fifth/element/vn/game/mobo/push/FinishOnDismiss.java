/*
 * Dialog dismiss listener that finishes the given PushDialogActivity, so the activity closes
 * however its dialog is dismissed.
 */
package fifth.element.vn.game.mobo.push;

import android.content.DialogInterface;

class FinishOnDismiss implements DialogInterface.OnDismissListener
{
    final PushDialogActivity activity;

    FinishOnDismiss(final PushDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        activity.finish();
    }
}
