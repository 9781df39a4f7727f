/*
 * Runnable that asks the payment dialog to resend the OTP when run.
 */
package vn.lanbevan.paymentsdk;

class ReloadTask implements Runnable {
	final PaymentDialog2 owner;

	ReloadTask(PaymentDialog2 dialog) {
		this.owner = dialog;
	}

	@Override
	public void run() {
		owner.resendOtp();
	}
}
