package vn.lanbevan.paymentsdk;

import android.view.View;
import android.widget.AdapterView;

import com.me.payment.SectionList;
import com.me.payment.TransactionList;
import com.me.payment.VoucherList;
import com.me.payment.WebLink;
import com.me.util.Logger;
import com.me.util.SdkUtils;

import java.util.ArrayList;

class SourceItemClickListener implements AdapterView.OnItemClickListener {

	final PaymentDialog2 fragment;

	SourceItemClickListener(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	PaymentItem item;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			// 0 is title
			fragment.selectedIndex = position - 1;
			Logger.log("Pos=" + fragment.selectedIndex);
			// 10: list of payment methods
			if (fragment.adapter.type == 10) {
				if (fragment.selectedIndex == fragment.getPaymentType("mopaysdk")) {
					if (PaymentDialog2.alternateModel == null) {
						fragment.requestAlternateList(true, true);
					} else {
						fragment.loadAlternateItems();
						fragment.loadSelection(
								PaymentDialog2.normalModel.items[fragment.selectedIndex].getTitle());
					}

				} else if (fragment.selectedIndex == fragment.getPaymentType("inapp_google")) {
					fragment.cardItems = new ArrayList<PaymentItem>();
					TransactionList trans = (TransactionList) PaymentDialog2.currentModel.items[fragment.selectedIndex];
					for (int i = 0; i < trans.count; i++) {
						item = new PaymentItem();
						item.title = trans.transactions[i].getTitle();
						item.reference = trans.transactions[i].getMoney();
						item.amount = trans.getIconId();
						fragment.cardItems.add(item);
					}
					fragment.adapter.setItems(fragment.cardItems);
					fragment.showSelection(fragment.selectedIndex, "inapp_google");

				} else if (fragment.selectedIndex == fragment.getPaymentType("card")) {
					fragment.moneyItems = new ArrayList<PaymentItem>();
					SectionList cards = (SectionList) PaymentDialog2.currentModel.items[fragment.selectedIndex];
					for (int i = 0; i < cards.count; i++) {
						item = new PaymentItem();
						item.title = cards.data[i].getTitle();
						item.currency = cards.data[i].getIcon();
						item.amount = cards.data[i].getIconId();
						fragment.moneyItems.add(item);
					}
					fragment.adapter.setItems(fragment.moneyItems);
					fragment.showSelection(fragment.selectedIndex, "card");
				} else if (fragment.selectedIndex == fragment.getPaymentType("sms")) {
					fragment.rateItems = new ArrayList<PaymentItem>();
					VoucherList vouchers = (VoucherList) PaymentDialog2.currentModel.items[fragment.selectedIndex];
					for (int i = 0; i < vouchers.count; i++) {
						item = new PaymentItem();
						item.title = vouchers.vouchers[i].getTitle();
						item.description = vouchers.vouchers[i].getDescription();
						item.reference = vouchers.vouchers[i].getMoney();
						item.amount = vouchers.getIconId();
						fragment.rateItems.add(item);
					}
					fragment.adapter.setItems(fragment.rateItems);
					fragment.showSelection(fragment.selectedIndex, "sms");
				} else if (fragment.selectedIndex == fragment.getPaymentType("banking")) {
					fragment.bankItems = new ArrayList<PaymentItem>();
					SectionList cards = (SectionList) PaymentDialog2.currentModel.items[fragment.selectedIndex];
					for (int i = 0; i < cards.count; i++) {
						item = new PaymentItem();
						item.title = cards.data[i].getTitle();
						item.currency = cards.data[i].getIcon();
						item.amount = cards.data[i].getIconId();
						fragment.bankItems.add(item);
					}
					fragment.adapter.setItems(fragment.bankItems);
					fragment.showSelection(fragment.selectedIndex, "banking");

				} else if (fragment.selectedIndex == fragment.getPaymentType("wap")) {
					if (SdkUtils.isNetworkAvailable(fragment.activity, false)) {
						fragment.showSelection(fragment.selectedIndex, "wap");
						fragment.contentList.setVisibility(View.GONE);
						fragment.webView.setVisibility(View.VISIBLE);
						WebLink link = (WebLink) PaymentDialog2.currentModel.items[fragment.selectedIndex];
						fragment.loadWebPage(link.getLink());
					} else {
						fragment.showConnectError();
					}
				} else if (fragment.selectedIndex == fragment.getPaymentType("wallet")) {
					fragment.requestBalance();
				}

			} else if (fragment.adapter.type == fragment.getPaymentType("inapp_google")) {
				TransactionList trans = (TransactionList) PaymentDialog2.currentModel.items[fragment
						.getPaymentType("inapp_google")];
				fragment.showRetryDialog(trans.transactions[fragment.selectedIndex].getConfirm(),
						trans.transactions[fragment.selectedIndex].getCode(),
						trans.transactions[fragment.selectedIndex].getTransactionId());

			} else if (fragment.adapter.type == fragment.getPaymentType("card")) {
				fragment.bankMode = true;
				fragment.previousTitle = fragment.subTitleView.getText().toString();
				fragment.subTitleView.setText(fragment.moneyItems.get(fragment.selectedIndex).title);
				fragment.contentList.setVisibility(View.GONE);
				fragment.cardPanel.setVisibility(View.VISIBLE);
				fragment.bankPanel.setVisibility(View.GONE);
				fragment.configureCardInputs();

			} else if (fragment.adapter.type == fragment.getPaymentType("banking")) {
				if (fragment.alternateMode) {
					fragment.requestBankPrice();
				} else {
					fragment.showBankPanel();
				}

			} else if (fragment.adapter.type == fragment.getPaymentType("sms")) {
				VoucherList vouchers = (VoucherList) PaymentDialog2.currentModel.items[fragment
						.getPaymentType("sms")];
				String ref = vouchers.vouchers[fragment.selectedIndex].getConfirm();
				String currency = vouchers.vouchers[fragment.selectedIndex].getCode();
				String price = vouchers.vouchers[fragment.selectedIndex].getContent();
				if (!fragment.alternateMode) {
					fragment.showConfirmDialog(ref, currency, price);
				} else {
					fragment.requestSmsContent(currency);
				}
			} else if (fragment.adapter.type == fragment.getPaymentType("sale")) {

			}
		}
	}

}
