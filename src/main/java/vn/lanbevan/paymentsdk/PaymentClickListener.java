/*
 * Routes every click in PaymentDialog2 by comparing the clicked view with the dialog's fields, so
 * one listener serves the back button and the other buttons. Back steps out one screen. Which step
 * it takes depends on the adapter's type, on which panels are visible and on the dialog's
 * bankMode, coinsShown and alternateMode flags, which this listener both reads and changes. The
 * other buttons pass the selected index or the wallet text to dialog methods.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {
	final PaymentDialog2 owner;

	PaymentClickListener(PaymentDialog2 dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.backButtonLayout) {
			// The adapter type is matched against the value findItemIndex returns for each key;
			// Google in-app and SMS go straight back to the main screen.
			if (owner.adapter.type == owner.findItemIndex("inapp_google") || owner.adapter.type == owner.findItemIndex("sms")) {
				owner.showMainScreen();
			} else if (owner.adapter.type == owner.findItemIndex("card")) {
				// Closing the card rate list returns to card input for the selected money item and
				// sets bankMode, so the next back press takes the bankMode branch.
				if (owner.rateListPanel.getVisibility() == View.VISIBLE) {
					owner.rateListPanel.setVisibility(View.GONE);
					owner.bankMode = true;
					owner.subTitleView.setText(owner.moneyItems.get(owner.selectedIndex).title);
					owner.cardPanel.setVisibility(View.GONE);
					owner.cardInputScroll.setVisibility(View.VISIBLE);
					owner.bankPanel.setVisibility(View.GONE);
				} else if (owner.bankMode) {
					owner.bankMode = false;
					// bankMode is cleared, then set again only when the coins view was open, so
					// closing coins lands on card input and a further back reaches the money list.
					if (owner.coinsShown) {
						owner.coinsShown = false;
						owner.bankMode = true;
						owner.subTitleView.setText(owner.previousTitle);
						// The subtitle takes the saved title and the saved title becomes the card
						// item's title, which the next back press shows over the money list.
						owner.previousTitle = owner.paymentItems.get(owner.findItemIndex("card")).title;
						
						owner.cardPanel.setVisibility(View.GONE);
						owner.cardInputScroll.setVisibility(View.VISIBLE);
						owner.bankPanel.setVisibility(View.GONE);

						owner.myCoinsLayout.setVisibility(View.GONE);
					} else {
						owner.hideKeyboard();
						owner.cardPanel.setVisibility(View.VISIBLE);
						owner.cardInputScroll.setVisibility(View.GONE);
						owner.bankPanel.setVisibility(View.GONE);
						owner.subTitleView.setText(owner.previousTitle);
						owner.adapter.setItems(owner.moneyItems);
						owner.adapter.setMode(owner.findItemIndex("card"), "card");
						owner.adapter.notifyDataSetChanged();
					}
				} else {
					owner.showMainScreen();
				}
			} else if (owner.adapter.type == owner.findItemIndex("banking")) {
				// Banking steps back from the first visible panel in this order: card input to
				// bank card entry, OTP to card input, money list closed to show the accept button,
				// rate list to the bank panel.
				if (owner.cardInputScroll.getVisibility() == View.VISIBLE) {
					owner.showBankCardInput();
				} else if (owner.bankOtpPanel.getVisibility() == View.VISIBLE) {
					owner.showCardInput(false);
				} else if (owner.moneyList.getVisibility() == View.VISIBLE) {
					owner.moneyList.setVisibility(View.GONE);
					owner.bankAcceptButton.setVisibility(View.VISIBLE);
				} else if (owner.rateListPanel.getVisibility() == View.VISIBLE) {
					owner.bankMode = true;
					owner.rateListPanel.setVisibility(View.GONE);
					owner.subTitleView.setText(owner.bankItems.get(owner.selectedIndex).title);
					owner.bankPanel.setVisibility(View.VISIBLE);
				} else if (owner.bankMode) {
					owner.bankMode = false;
					// Leaving coins from banking clears every mode flag and reloads the normal
					// items, the same steps as the coins continue button.
					if (owner.coinsShown) {
						owner.myCoinsLayout.setVisibility(View.GONE);
						owner.coinsShown = false;
						owner.bankMode = false;
						owner.alternateMode = false;
						owner.loadNormalItems();
						owner.showMainScreen();
					} else {
						owner.cardPanel.setVisibility(View.VISIBLE);
						owner.cardInputScroll.setVisibility(View.GONE);
						owner.bankPanel.setVisibility(View.GONE);
						owner.subTitleView.setText(owner.previousTitle);
						owner.adapter.setItems(owner.bankItems);
						owner.adapter.setMode(owner.findItemIndex("banking"), "banking");
						owner.adapter.notifyDataSetChanged();
					}
				} else {
					owner.showMainScreen();
				}
			} else if (owner.adapter.type == owner.findItemIndex("wap")) {
				owner.webView.setVisibility(View.GONE);
				owner.showMainScreen();
			} else if (owner.adapter.type == owner.findItemIndex("sale")) {
				if (!owner.bankMode) {
					owner.showMainScreen();
				}
			} else if (owner.adapter.type == 10) {
				if (owner.alternateMode) {
					owner.alternateMode = false;
					owner.loadNormalItems();
					owner.showMainScreen();
				} else {
					owner.notifyAndDismiss(true);
				}
			} else if (owner.adapter.type == 12) {
				owner.rateListPanel.setVisibility(View.GONE);
				owner.showMainScreen();
			} else if (owner.adapter.type == 13) {
				// Closing the coins view here asks for the balance again instead of leaving the
				// wallet screen.
				if (owner.coinsShown) {
					owner.coinsShown = false;
					owner.myCoinsLayout.setVisibility(View.GONE);
					owner.requestBalance();
				} else {
					owner.hideKeyboard();
					owner.walletScroll.setVisibility(View.GONE);
					owner.showMainScreen();
				}
			}
		} else if (v == owner.cardAcceptButton) {
			owner.showCardConfirm(owner.selectedIndex);
		} else if (v == owner.bankAcceptButton) {
			owner.showBankConfirm(owner.selectedIndex);
		} else if (v == owner.bankChangeMoneyPanel) {
			owner.toggleMoneyList();
		} else if (v == owner.rateListSelectBox) {
			if (owner.rateList.getVisibility() == View.VISIBLE) {
				owner.rateList.setVisibility(View.GONE);
			} else {
				owner.rateList.setVisibility(View.VISIBLE);
			}
		} else if (v == owner.coinsContinueButton) {
			owner.myCoinsLayout.setVisibility(View.GONE);
			owner.coinsShown = false;
			owner.bankMode = false;
			owner.alternateMode = false;
			owner.loadNormalItems();
			owner.showMainScreen();
		} else if (v == owner.bankOtpContinueButton) {
			owner.submitOtp();
		} else if (v == owner.bankCardContinueButton) {
			owner.submitBankCard();
		} else if (v == owner.walletContinueButton) {
			owner.exchangeCredit(owner.walletPriceInput.getText().toString());
		}
	}
}
