package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import fifth.element.vn.game.mobo.R;
import standin.MoboAccounts;
import standin.PaymentApi;
import vn.lanbevan.mobo.util.MEUtil;

/** What the payment screen tells MoboSDK (doAction) and what the SDK does with it. */
public class PaymentNotifyTest extends PaymentTestBase {
	@After
	public void serverUp() {
		PaymentApi.setDown(false);
	}

	@Test
	public void closingTellsTheSdkWhichMayOpenItAgain() {
		openPayment();
		click(IdResources.flClose);
		assertNull(find(IdResources.lvContent));
		assertFalse(MEUtil.authorizing);
		callPayment();
		awaitView(IdResources.lvContent);
	}

	@Test
	public void expiredSessionShowsTheSdkErrorDialog() {
		login();
		MoboAccounts.expire(PaymentConfig.getInstance().getAccessToken());
		callPayment();
		awaitDialog("Your session has expired");
		assertNull(find(IdResources.lvContent));
	}

	@Test
	public void guestIsAskedForAPhone() {
		click(R.id.login_now);
		awaitLogin(0);
		callPayment();
		awaitView(R.id.guest_phone_input_layout);
		assertNull(find(IdResources.lvContent));
	}

	@Test
	public void unreachableServerRefetchesTheDomains() {
		login();
		PaymentApi.setDown(true);
		int fetches = domainFetches();
		callPayment();
		await("the domains fetched again", () -> domainFetches() > fetches);
		assertFalse(MEUtil.authorizing);
		PaymentApi.setDown(false);
		callPayment();
		pick("Phone card");
		pick("Viettel");
		type(IdResources.editSeri, "1");
		type(IdResources.editCodePin, "2");
		click(IdResources.btnCardAccept);
		PaymentApi.setDown(true);
		answerBox("Viettel card?");
		int before = domainFetches();
		answerBox(string(PaymentStrings.paymentsdk_dialog_khongtheketnoimaychu));
		await("the domains fetched again", () -> domainFetches() > before);
		assertEquals(0, PaymentApi.credit(moboId));
	}

	private int domainFetches() {
		return engineCalls().split("standin: domain ", -1).length - 1;
	}
}
