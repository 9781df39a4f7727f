package vn.lanbevan.mobo.view.uis;

/**
 * Receives the button presses of a {@link MessageDialog}.
 */
public interface DialogListener {

    /**
     * @param dialog the dialog whose button was pressed
     * @param tag    the dialog's request tag ({@link MessageDialog#type})
     * @param button index of the pressed button: 1 = first (left) or only, 0 = second (right)
     */
    void onDialogButton(MessageDialog dialog, int tag, int button);
}
