/*
 * Starts a bank payment for one bank entry. It calls createBankOrder for "mbanking" sections and
 * requestBankPayment otherwise, with the amount taken from the tag that BankingItemSelectListener
 * puts on bankDisplayMoney.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

import com.me.payment.SectionList;

class BankingItemClickListener implements View.OnClickListener {
    BankingItemClickListener(PaymentDialog2 owner, SectionList item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View arg0) {
        if ("mbanking".equals(item.getSubtitle())) {
            // The tag must already be set by an amount selection, because a null tag makes
            // toString throw.
            owner.createBankOrder(item.data[index].getType(),
                    item.data[index].getCode(),
                    owner.bankDisplayMoney.getTag().toString());
        } else {
            owner.requestBankPayment(item.data[index].getType(),
                    item.data[index].getCode(),
                    owner.bankDisplayMoney.getTag().toString());
        }
    }

    final PaymentDialog2 owner;
    private final SectionList item;
    private final int index;
}
