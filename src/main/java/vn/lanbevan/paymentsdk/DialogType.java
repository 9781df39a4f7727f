/*
 * Chooses which layout PaymentDialog inflates: OK only, yes/no or waiting.
 */
package vn.lanbevan.paymentsdk;

public enum DialogType {
	DIALOG_OK, DIALOG_YES_NO, DIALOG_WAITING
}
