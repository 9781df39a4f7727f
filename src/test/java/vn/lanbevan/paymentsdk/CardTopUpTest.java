package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.PaymentApi;

public class CardTopUpTest extends PaymentTestBase {
	@Test
	public void cardWithSerialAndPinCreditsTheAccount() {
		openPayment();
		pick("Phone card");
		pick("Viettel");
		click(IdResources.btnCardAccept);
		answerBox(string(PaymentStrings.paymentsdk_dialog_vuilongnhapdayduthongtin));
		String[] card = PaymentApi.TEST_CARDS[0];
		type(IdResources.editSeri, card[1]);
		click(IdResources.btnCardAccept);
		answerBox(string(PaymentStrings.paymentsdk_dialog_vuilongnhapdayduthongtin));
		type(IdResources.editCodePin, card[2]);
		click(IdResources.btnCardAccept);
		answerBox("Top up with this Viettel card?");
		assertEquals("100 coins", creditShown());
		assertEquals(100, PaymentApi.credit(moboId));
	}

	@Test
	public void usedOrWrongCardIsRefused() {
		openPayment();
		String[] card = PaymentApi.TEST_CARDS[1];
		String[][] tries = {{card[1], card[2], "100 coins"}, {card[1], card[2], "already been used"},
			{card[1], "999999999999", "not correct"}};
		for (String[] t : tries) {
			pick("Phone card");
			pick("Viettel");
			type(IdResources.editSeri, t[0]);
			type(IdResources.editCodePin, t[1]);
			click(IdResources.btnCardAccept);
			answerBox("Viettel card?");
			if (t[2].endsWith("coins")) {
				assertEquals("500 coins", creditShown());
				click(IdResources.btnMyCoinsContinue);
			} else {
				answerBox(t[2]);
				click(IdResources.flBack);
				click(IdResources.flBack);
			}
		}
		assertEquals(500, PaymentApi.credit(moboId));
	}
}
