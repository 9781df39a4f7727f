package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.me.billing.BillingHelper;
import com.me.billing.MeBillingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.PaymentApi;

public class GoogleInappTest extends PaymentTestBase {
	@After
	public void serverUp() {
		PaymentApi.setDown(false);
	}

	@Test
	public void purchaseReceiptIsVerifiedAndCredited() {
		pay(choosePack(), "GPA.0001");
		answerBox("You received 220 coins");
		assertEquals(220, PaymentApi.credit(moboId));
	}

	@Test
	public void unverifiedReceiptIsKeptAndRetried() {
		Intent billing = choosePack();
		PaymentApi.setDown(true);
		pay(billing, "GPA.0002");
		answerBox(string(PaymentStrings.paymentsdk_dialog_giaodichghinhan));
		assertEquals(0, PaymentApi.credit(moboId));
		assertTrue(PaymentConfig.getInstance().loadRecall(activity));
		PaymentApi.setDown(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		await("the receipt verified again", () -> PaymentApi.credit(moboId) == 220);
		// the server credits before it answers: the kept receipt is dropped when the answer reaches the main looper
		await("the kept receipt dropped", () -> !PaymentConfig.getInstance().loadRecall(activity));
		assertEquals(220, PaymentApi.credit(moboId));
	}

	/** Picks the 220-coin pack; answers the Google Play purchase screen it starts. */
	private Intent choosePack() {
		openPayment();
		pick("Google Play");
		pick("220 coins");
		answerBox("Buy 220 coins for 22.000 VND?");
		Intent billing = shadowOf(activity).getNextStartedActivity();
		assertEquals(MeBillingActivity.class.getName(), billing.getComponent().getClassName());
		return billing;
	}

	/** Google Play sells the pack (a purchase the test sets on the billing stand-in). */
	private void pay(Intent billing, String orderId) {
		BillingHelper.setPurchase(billing.getStringExtra("item_id"), orderId, "token-" + orderId);
		Robolectric.buildActivity(MeBillingActivity.class, billing).setup();
	}
}
