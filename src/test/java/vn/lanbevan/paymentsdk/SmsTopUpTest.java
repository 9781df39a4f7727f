package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SmsTopUpTest extends PaymentTestBase {
	@Before
	public void phone() {
		smsRadioOn();
	}

	@Test
	public void smsIsSentAfterConfirm() {
		openPayment();
		pick("SMS");
		pick("15.000 VND");
		answerBox("Send an SMS of 15.000 VND to 8738?");
		assertSent("8738", "MW NAP " + moboId);
	}

	@Test
	public void mopaySmsAsksTheServerForItsContent() {
		openPayment();
		pick("MoPay wallet");
		pick("SMS");
		pick("30.000 VND");
		answerBox("Send an SMS of 30.000 VND to 8938?");
		assertSent("8938", "MW NAP " + moboId);
	}

	/** The SMS went out through the SmsManager; when the radio reports it sent, the screen says so. */
	private void assertSent(String to, String text) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
		activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		answerBox(string(PaymentStrings.paymentsdk_dialog_daguitinnhanthanhcong));
	}
}
