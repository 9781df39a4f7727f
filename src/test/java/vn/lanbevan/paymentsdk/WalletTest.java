package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.PaymentApi;

public class WalletTest extends PaymentTestBase {
	@Test
	public void walletCreditIsExchangedIntoGameCoins() {
		openPayment();
		PaymentApi.deposit(moboId, 50);
		pick("MoPay wallet");
		pick("Wallet");
		assertEquals("50", text(IdResources.tvMoPayWallet_Price));
		type(IdResources.editMoPayWallet_Price, "20");
		assertEquals("200 coins", text(IdResources.tvMoPayWallet_Money));
		click(IdResources.btnMoPayWallet_Continue);
		assertEquals("200 coins", creditShown());
		assertEquals(30, PaymentApi.wallet(moboId));
		click(IdResources.flBack);
		assertEquals("30", text(IdResources.tvMoPayWallet_Price));
		type(IdResources.editMoPayWallet_Price, "31");
		click(IdResources.btnMoPayWallet_Continue);
		answerBox("balance is too low");
		assertEquals(200, PaymentApi.credit(moboId));
	}
}
