/*
 * Exposes each drawable id from the generated R class as a same-named static field, so other code
 * can refer to these images and shapes through one class. The values are copied from R when this
 * class is first initialized and are not changed afterward. Adding an image means adding both the
 * drawable file and a matching field here.
 */
package vn.lanbevan.paymentsdk;

/** Drawable resource ids used by the payment SDK. */
public final class DrawableResources {
    /**
     * Each field copies the id of the same name from R.drawable; if a drawable is renamed or
     * removed, the matching field must change too, or this class will not compile.
     */
    public static final int border_dialog1=R.drawable.border_dialog1;
    public static final int border_ratio=R.drawable.border_ratio;
    public static final int sdk_payment_ico_mopay_vi=R.drawable.sdk_payment_ico_mopay_vi;
    public static final int sdk_payment_ico_mopay=R.drawable.sdk_payment_ico_mopay;
    public static final int sdk_payment_ico_mopay_card=R.drawable.sdk_payment_ico_mopay_card;
    public static final int sdk_payment_ico_logo=R.drawable.sdk_payment_ico_logo;
    public static final int textfieldbg=R.drawable.textfieldbg;
    public static final int login_btn_login=R.drawable.login_btn_login;
    public static final int sdk_payment_ico_mopay_sms=R.drawable.sdk_payment_ico_mopay_sms;
    public static final int ic_launcher=R.drawable.ic_launcher;
    public static final int register_home_line_height=R.drawable.register_home_line_height;
    public static final int sdk_payment_ico_next_tigia=R.drawable.sdk_payment_ico_next_tigia;
    public static final int sdk_mobo_ico_header_close=R.drawable.sdk_mobo_ico_header_close;
    public static final int sdk_mobo_bgk_shadowsmall=R.drawable.sdk_mobo_bgk_shadowsmall;
    public static final int sdk_mobo_ico_header_back=R.drawable.sdk_mobo_ico_header_back;
    public static final int sdk_payment_ico_mopay_inapp=R.drawable.sdk_payment_ico_mopay_inapp;
    public static final int sdk_mobo_ico_input_delete=R.drawable.sdk_mobo_ico_input_delete;
    public static final int border_dialog_bot=R.drawable.border_dialog_bot;
    public static final int separator_line=R.drawable.separator_line;
    public static final int sdk_payment_ico_mopay_bank=R.drawable.sdk_payment_ico_mopay_bank;
    public static final int sdk_mobo_crosssale_iconsale=R.drawable.sdk_mobo_crosssale_iconsale;
    public static final int sdk_mobo_ico_set=R.drawable.sdk_mobo_ico_set;
    public static final int sdk_mobo_ico_list_arrownext=R.drawable.sdk_mobo_ico_list_arrownext;
    public static final int border_dialog=R.drawable.border_dialog;
    public static final int sdk_mobo_ico_list_arrowdown=R.drawable.sdk_mobo_ico_list_arrowdown;
    public static final int border_dialog_top=R.drawable.border_dialog_top;
    public static final int line_separator=R.drawable.line_separator;
    public static final int bgdialog=R.drawable.bgdialog;
}
