package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.me.payment.JsonAccessor;

import org.junit.Test;

import standin.PaymentApi;

public class BankTopUpTest extends PaymentTestBase {
	@Test
	public void bankLinkOpensTheBrowser() {
		openPayment();
		pick("Bank");
		pick("Vietcombank");
		click(IdResources.btnBankAccept);
		answerBox(string(PaymentStrings.paymentsdk_dialog_vuilongchonsotien));
		chooseAmount(1);
		click(IdResources.btnBankAccept);
		answerBox(activity.getString(PaymentStrings.paymentsdk_dialog_bancomuonnapthongquataikhoan, "100.000 VND") + " Vietcombank");
		Intent browser = await("the browser", () -> shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://127.0.0.1:8090/payment/bank?order="));
		await("the payment screen closed", () -> find(IdResources.lvContent) == null);
	}

	@Test
	public void bankOrderFailureIsShown() throws Exception {
		openPayment();
		new BankCallback(PaymentDialog2.getInstance(), "bank").onResponse(new JsonAccessor(
				"{\"code\":100061,\"desc\":\"Bad bank order\",\"data\":{\"message\":\"Please choose a bank and an amount\"}}"));
		answerBox("Please choose a bank and an amount");
	}

	@Test
	public void mobileBankingWithCardAndOtp() {
		openPayment();
		pick("MoPay wallet");
		pick("Bank");
		pick("Techcombank");
		chooseAmount(0);
		click(IdResources.btnBankAccept);
		answerBox(activity.getString(PaymentStrings.paymentsdk_dialog_bancomuonnapthongquataikhoan, "50.000 VND") + " Techcombank");
		awaitView(IdResources.svBankCardInput);
		click(IdResources.btnBankCardContinue);
		answerBox(string(PaymentStrings.paymentsdk_dialog_vuilongnhapdayduthongtin));
		type(IdResources.editBankCardInput_number, "9704000000000018");
		type(IdResources.editBankCardInput_name, "NGUYEN VAN A");
		type(IdResources.etBankCardInput_month, "13");
		type(IdResources.etBankCardInput_year, "27");
		click(IdResources.btnBankCardContinue);
		answerBox("not valid");
		assertNull(PaymentApi.lastOtp());
		type(IdResources.etBankCardInput_month, "03");
		click(IdResources.btnBankCardContinue);
		awaitView(IdResources.relaBankCardOTP);
		String otp = PaymentApi.lastOtp();
		type(IdResources.editBankCardOTP_pass, otp.equals("000000") ? "111111" : "000000");
		click(IdResources.btnBankCardOTP_continue);
		answerBox("OTP is not correct");
		type(IdResources.editBankCardOTP_pass, otp);
		click(IdResources.btnBankCardOTP_continue);
		assertEquals("500 coins", creditShown());
		assertEquals(500, PaymentApi.credit(moboId));
	}

	private void chooseAmount(int i) {
		click(IdResources.rlBankChangeMoney2);
		ListView amounts = awaitView(IdResources.lvMoney);
		amounts.performItemClick(amounts, i, i);
		idleFor(0);
	}
}
