package vn.lanbevan.mobo.util;

/**
 * Negative (left) button of a confirm dialog.
 */
public interface OnNegativeButtonClicked {

	void onNegativeButtonClicked();
}
