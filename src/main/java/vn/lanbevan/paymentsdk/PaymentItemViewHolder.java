/*
 * Holds the row views found once per inflated payment row, so PaymentItemAdapter.getView can
 * rebind without calling findViewById again.
 */
package vn.lanbevan.paymentsdk;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PaymentItemViewHolder {
	public TextView title;

	public TextView price;

	public TextView subTitleUp;
	public TextView subTitleDown;
	public ImageView iconLogo;
	public ImageView nextIcon;

	public RelativeLayout subTitleRow;
	public RelativeLayout titleRow;
}
