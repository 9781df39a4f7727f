/*
 * Routes taps in the payment list according to what the shared adapter currently shows. When
 * adapter.type is 10, the list holds payment methods. Each method key found through findItemIndex
 * then either requests data or rebuilds the adapter with detail rows copied from
 * PaymentDialog2.currentModel. Otherwise adapter.type is compared with those same method indexes,
 * and the tapped detail row is acted on.
 */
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

	/**
	 * A scratch row shared by the loops; each loop assigns a fresh PaymentItem before adding it,
	 * so no row object is reused.
	 */
	PaymentItem item;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			// 0 is title
			fragment.selectedIndex = position - 1;
			Logger.log("Pos=" + fragment.selectedIndex);
			// 10: list of payment methods
			if (fragment.adapter.type == 10) {
				if (fragment.selectedIndex == fragment.findItemIndex("mopaysdk")) {
					// The alternate method list is fetched on first use and then held in a static,
					// so later taps reuse it and enter service mode with the tapped method's
					// title.
					if (PaymentDialog2.alternateModel == null) {
						fragment.requestPaymentList(true, true);
					} else {
						fragment.loadAlternateItems();
						fragment.enterServiceMode(
								PaymentDialog2.normalModel.items[fragment.selectedIndex].getTitle());
					}

				} else if (fragment.selectedIndex == fragment.findItemIndex("inapp_google")) {
					// Builds one row per transaction, with the money as the reference and the
					// list's single icon id as the amount of every row.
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
					fragment.showItemDetail(fragment.selectedIndex, "inapp_google");

				} else if (fragment.selectedIndex == fragment.findItemIndex("card")) {
					// moneyItems is indexed again when a card row is tapped, so its order must
					// match cards.data.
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
					fragment.showItemDetail(fragment.selectedIndex, "card");
				} else if (fragment.selectedIndex == fragment.findItemIndex("sms")) {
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
					fragment.showItemDetail(fragment.selectedIndex, "sms");
				} else if (fragment.selectedIndex == fragment.findItemIndex("banking")) {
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
					fragment.showItemDetail(fragment.selectedIndex, "banking");

				} else if (fragment.selectedIndex == fragment.findItemIndex("wap")) {
					// Without a network, the list stays as it is and only the connection error
					// appears; otherwise a web view replaces the list and loads the entry's link.
					if (SdkUtils.isNetworkAvailable(fragment.activity, false)) {
						fragment.showItemDetail(fragment.selectedIndex, "wap");
						fragment.contentList.setVisibility(View.GONE);
						fragment.webView.setVisibility(View.VISIBLE);
						WebLink link = (WebLink) PaymentDialog2.currentModel.items[fragment.selectedIndex];
						fragment.loadWebPage(link.getLink());
					} else {
						fragment.showConnectError();
					}
				} else if (fragment.selectedIndex == fragment.findItemIndex("wallet")) {
					fragment.requestBalance();
				}

			} else if (fragment.adapter.type == fragment.findItemIndex("inapp_google")) {
				TransactionList trans = (TransactionList) PaymentDialog2.currentModel.items[fragment
						.findItemIndex("inapp_google")];
				fragment.showRetryDialog(trans.transactions[fragment.selectedIndex].getConfirm(),
						trans.transactions[fragment.selectedIndex].getCode(),
						trans.transactions[fragment.selectedIndex].getTransactionId());

			} else if (fragment.adapter.type == fragment.findItemIndex("card")) {
				// The current subtitle is saved before it is replaced with the card title, and the
				// list gives way to the card input panel.
				fragment.bankMode = true;
				fragment.previousTitle = fragment.subTitleView.getText().toString();
				fragment.subTitleView.setText(fragment.moneyItems.get(fragment.selectedIndex).title);
				fragment.contentList.setVisibility(View.GONE);
				fragment.cardPanel.setVisibility(View.VISIBLE);
				fragment.bankPanel.setVisibility(View.GONE);
				fragment.configureCardInputs();

			} else if (fragment.adapter.type == fragment.findItemIndex("banking")) {
				// Alternate mode first requests bank prices, while normal mode opens the bank
				// panel directly.
				if (fragment.alternateMode) {
					fragment.requestBankPrice();
				} else {
					fragment.showBankPanel();
				}

			} else if (fragment.adapter.type == fragment.findItemIndex("sms")) {
				VoucherList vouchers = (VoucherList) PaymentDialog2.currentModel.items[fragment
						.findItemIndex("sms")];
				String ref = vouchers.vouchers[fragment.selectedIndex].getConfirm();
				String currency = vouchers.vouchers[fragment.selectedIndex].getCode();
				String price = vouchers.vouchers[fragment.selectedIndex].getContent();
				// Normal mode asks the user to confirm the voucher's confirm, code and content,
				// while alternate mode sends only the code to fetch the SMS content.
				if (!fragment.alternateMode) {
					fragment.showConfirmDialog(ref, currency, price);
				} else {
					fragment.requestSmsContent(currency);
				}
			} else if (fragment.adapter.type == fragment.findItemIndex("sale")) {

			}
		}
	}

}
