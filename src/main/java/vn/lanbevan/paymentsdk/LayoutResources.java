/*
 * Mirrors the layout ids from R.layout as same-named static fields, so dialogs and list rows can
 * be inflated through this class instead of R directly.
 */
package vn.lanbevan.paymentsdk;

/** Layout resource ids used by the payment SDK. */
public final class LayoutResources {
    public static final int dialog_ok=R.layout.dialog_ok;
    public static final int money_item=R.layout.money_item;
    public static final int payment_dialog=R.layout.payment_dialog;
    public static final int dialog_waiting=R.layout.dialog_waiting;
    public static final int payment_item=R.layout.payment_item;
    public static final int dialog_yes_no=R.layout.dialog_yes_no;
    public static final int ratelist_item=R.layout.ratelist_item;
}
