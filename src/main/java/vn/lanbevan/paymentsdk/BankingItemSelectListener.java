/*
 * Handles picking an amount from the banking amount list: shows the bank name text, stores the
 * amount for later payment calls, and swaps the list for the accept button.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;
import android.widget.AdapterView;

import com.me.payment.SectionList;

class BankingItemSelectListener implements AdapterView.OnItemClickListener {
    BankingItemSelectListener(PaymentDialog2 owner, String[] bankNames) {
        this.owner = owner;
        this.bankNames = bankNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        owner.bankDisplayMoney
                .setText(bankNames[position].toString());

        // The tag holds the description of the price at the same position in the model's "banking"
        // section, so bankNames and prices must share indices; BankingItemClickListener reads it
        // back.
        owner.bankDisplayMoney
                .setTag(((SectionList) PaymentDialog2.currentModel.items[owner
                        .findItemIndex("banking")]).prices[position]
                        .getDescription());
        owner.moneyList.setVisibility(View.GONE);
        owner.bankAcceptButton.setVisibility(View.VISIBLE);
    }

    final PaymentDialog2 owner;
    private final String[] bankNames;
}
