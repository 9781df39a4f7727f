package vn.lanbevan.mobo.util;

/**
 * Positive (right) button of a confirm dialog.
 */
public interface OnPositiveButtonClicked {

	void onPositiveButtonClicked();
}
