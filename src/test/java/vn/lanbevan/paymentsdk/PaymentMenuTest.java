package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import fifth.element.vn.game.mobo.R;

public class PaymentMenuTest extends PaymentTestBase {
	@Test
	public void menuAndMopayListForTheSessionOfTheLogin() {
		openPayment();
		assertEquals("accountID: " + moboId, text(IdResources.tvHeaderMoboID));
		assertEquals("Top up", text(IdResources.tvMainTitle));
		pick("MoPay wallet");
		assertEquals("MoPay wallet", text(IdResources.tvSubTitle));
		pick("Wallet");
		// the wallet screen comes with the balance's answer; a Back before it goes back from the MoPay list instead
		awaitView(IdResources.tvMoPayWallet_Price);
		click(IdResources.flBack);
		click(IdResources.flBack);
		assertEquals("Top up", text(IdResources.tvMainTitle));
	}

	@Test
	public void exchangeRateTable() {
		openPayment();
		click(IdResources.tvFooterRateList_RateList);
		awaitView(IdResources.rlRateList);
		assertEquals("10.000 VND = 100 coins", row(0));
		click(IdResources.rlRateList_selectbox);
		ListView groups = awaitView(IdResources.lvRateList_Money);
		groups.performItemClick(groups, 1, 1);
		idleFor(0);
		assertEquals("SMS", text(IdResources.tvRateList_selectText));
		assertEquals("30.000 VND = 150 coins", row(1));
	}

	@Test
	public void hotlineDials() {
		openPayment();
		click(IdResources.tvFooterRateList_Hotline);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("1900 6611", dial.getData().getSchemeSpecificPart());
	}

	@Test
	public void accountLinkFromTheHeader() {
		openPayment();
		click(IdResources.llHeaderMoboID);
		awaitView(R.id.update_user_info_close);
		assertNull(find(IdResources.lvContent));
	}

	private String row(int i) {
		TableRow row = (TableRow) ((TableLayout) awaitView(IdResources.tbRateList_Money)).getChildAt(i);
		return ((TextView) row.getChildAt(0)).getText() + " = " + ((TextView) row.getChildAt(2)).getText();
	}
}
