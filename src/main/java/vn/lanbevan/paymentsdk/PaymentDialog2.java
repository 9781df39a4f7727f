/*
 * Drives a square in-app payment dialog: it builds and styles the views, switches panels for the
 * card, bank, wallet, rate and web screens, and sends a signed HTTP request for each payment step.
 * A single lazily created instance holds every view reference and mode flag, while the static
 * menu, rate and wallet models are shared across openings. Each request follows the same path:
 * encode the inputs, build a signing string, append the session and device parameters plus an otp
 * and token, show the loading dialog, then hand the URL to a callback object. setSession must
 * supply the secret and clock offset before any request, and createDialog relies on the activity,
 * typeface and dialogSize that openPaymentDialog sets.
 */
package vn.lanbevan.paymentsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.OnSdkNotify;
import vn.lanbevan.sdk.lib.crypto.Totp;

/**
 * Not thread-safe by design: every method touches views or shared mutable fields, so calls are
 * expected on the UI thread. The field state also survives from one dialog opening to the next,
 * because the instance is reused.
 */
public class PaymentDialog2 {
    /**
     * Card PIN field; hideKeyboard also uses its window token, so it must be bound by createDialog
     * before any keyboard handling.
     */
    ClearableEditText pinInput;
    ScrollView cardInputScroll;

    RelativeLayout headerPanel;
    LinearLayout headerMoboIdLayout;
    RelativeLayout mainTitleBar;
    RelativeLayout subTitleBar;
    RelativeLayout cardPanel;
    RelativeLayout bankPanel;
    RelativeLayout footerPanel;
    RelativeLayout formInputPanel;
    RelativeLayout formSelectPanel;
    RelativeLayout bankOtpPanel;
    RelativeLayout bankChangeMoneyPanel;
    ScrollView walletScroll;
    RelativeLayout footerSubPanel;
    RelativeLayout footerRateListPanel;
    RelativeLayout footerPromotionPanel;
    RelativeLayout rateListSelectBox;
    TextView formSelectTitle;
    TextView formSelectValue;
    ImageView walletAvatar;
    TextView walletNameView;
    TextView walletPriceView;
    TextView walletMoneyView;
    LinearLayout walletSettingLayout;
    ClearableEditText walletPriceInput;
    Button walletContinueButton;
    /**
     * Lazily created by getInstance and never cleared here, so view references from an earlier
     * dialog stay until createDialog rebinds them.
     */
    private static PaymentDialog2 instance;
    com.me.util.ImageLoader imageLoader;
    RelativeLayout rateListPanel;
    TableLayout rateTable;
    Dialog dialog;
    WebView webView;
    /**
     * Not read or written by any method in this class.
     */
    int pageIndex = 0;
    PaymentDialog loadingDialog;
    PaymentDialog alertDialog;
    ArrayList<PaymentItem> bankItems;
    ArrayList<PaymentItem> cardItems;
    ArrayList<PaymentItem> moneyItems;
    ArrayList<PaymentItem> rateItems;
    ArrayList<PaymentItem> paymentItems;
    PaymentItemAdapter adapter;
    LinearLayout myCoinsLayout;
    public String serviceBaseUrl = "https://api.example";
    public String paymentBaseUrl = "https://checkout.example";
    Button cardAcceptButton;
    Button bankAcceptButton;
    Button coinsContinueButton;
    Button bankCardContinueButton;
    Button bankOtpContinueButton;
    TextView mainTitleView;
    TextView subTitleView;
    TextView rateHeaderView;
    ImageView headerLogo;
    FrameLayout backButtonLayout;
    ListView contentList;
    FrameLayout seriPinLine;
    LinearLayout serialLayout;
    ClearableEditText serialInput;
    LinearLayout pinLayout;
    TextView rateSelectText;
    TextView rateListTitle;
    TextView bankDisplayMoney;
    ListView moneyList;
    ListView rateList;
    /**
     * The menu models are static, so they are shared by every caller of getInstance and outlive a
     * single dialog. currentModel points at either normalModel or alternateModel, depending on
     * which of loadNormalItems or loadAlternateItems ran last.
     */
    static com.me.payment.PaymentMenu normalModel;
    static com.me.payment.PaymentMenu alternateModel;
    static com.me.payment.PaymentMenu currentModel;
    /**
     * Groups of rate rows; showRateScreen checks its count before building the chooser, and
     * fillRateTable and showRateChooser read it without a null check.
     */
    static com.me.payment.GroupList rateModel = null;
    /**
     * Wallet account, balance, exchange and store data used by showWalletScreen and openWalletApp;
     * both assume it is already filled.
     */
    static com.me.payment.WalletInfo walletModel = null;
    TextView myCoinsView;
    TextView coinDescView;
    TextView coinMessageView;
    ClearableEditText cardNameInput;
    ClearableEditText cardNumberInput;
    ClearableEditText otpInput;
    EditText monthInput;
    EditText yearInput;
    TextView formInputLabel;
    TextView formInputInfo;
    TextView formSelectInfo;
    ListView formSelectList;
    ClearableEditText formInputField;
    Button formSelectSubmit;
    Button formInputSubmit;
    /**
     * Used only when serviceMode is true: its service id and the extraData JSON are appended to
     * both the signing string and the query of most payment requests.
     */
    com.me.payment.ServiceForm serviceInfo;
    JSONObject extraData;
    /**
     * URL-encoded form of the params passed to openPaymentDialog; it is the last piece of every
     * signing string and is sent as the info parameter.
     */
    String paymentInfo;
    /**
     * Overwritten by each signing call, so it always holds the string that was signed for the most
     * recent request.
     */
    String signedData;
    /**
     * Set during signing to the URL up to and including the info parameter, before otp and token
     * are added; like signedData, it reflects only the latest request.
     */
    String infoQuery;
    /**
     * Secret for both the otp code and the token; setSession copies it from PaymentConfig.
     */
    private String totpSecret = "";
    /**
     * Seconds added to the device clock before the otp is computed, so that codes follow the
     * server time held in PaymentConfig rather than a skewed local clock.
     */
    static long timeOffset = 0;
    /**
     * alternateMode selects the payment base URL, the full signing scheme and different function
     * names. serviceMode adds the extraData and service id to requests. bankMode marks the bank
     * panel as open.
     */
    public boolean bankMode, serviceMode, alternateMode;
    boolean coinsShown;
    /**
     * Side of the square dialog in pixels; scale() maps design units on a 640-wide grid onto it,
     * so it must be set before any view is sized.
     */
    int dialogSize;
    final int requestCodeOk = 110;
    final int requestCodeFail = 111;
    Handler handler = new Handler();
    /**
     * Current backoff in milliseconds for scheduleRetry; zero means no retry has been scheduled
     * yet.
     */
    int retryDelay = 0;
    /**
     * Index of the chosen entry. Bank, card and wallet screens use it to pick from bankItems, the
     * card or banking section, or paymentItems.
     */
    int selectedIndex;
    /**
     * Subtitle text saved before a sub-screen replaces it, so that leaving that screen can put it
     * back.
     */
    String previousTitle;
    /**
     * Title remembered by enterServiceMode; showMainScreen passes it back in to rebuild the
     * service view while alternateMode is on.
     */
    String subTitle;
    OnSdkNotify notifyListener = null;
    Logger logger;
    /**
     * One listener instance is reused for the main list; loadNormalItems attaches it each time the
     * normal menu is loaded.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SourceItemClickListener(this);
    Runnable retryRunnable;
    Activity activity;
    Typeface typeface;
    /**
     * Shared click listener for the back panel, the continue, accept and submit buttons and the
     * select boxes; it receives this instance so it can call back into the dialog.
     */
    android.view.View.OnClickListener clickListener = new PaymentClickListener(this);


    /**
     * Only getInstance calls this. It starts with every mode flag off, an empty paymentInfo, no
     * listener and no retry backoff.
     */
    private PaymentDialog2() {
        logger = new Logger("PaymentSDK_V1.0.0_201507021200");
        bankMode = false;
        serviceMode = false;
        alternateMode = false;
        dialogSize = 0;
        paymentInfo = "";
        retryDelay = 0;
        notifyListener = null;
        coinsShown = false;
    }

    /**
     * Integer math, multiplying before dividing to keep precision. With dialogSize 972, scale(90)
     * = 87480 / 640 = 136 px after truncation, and scale(60) = 91.
     */
    private int scale(int i) {
        return (dialogSize * i) / 640;
    }

    /**
     * Moves from the menu to the detail list of one payment item. The footer grows to scale(90)
     * and the description header is collapsed to height 0 instead of being removed, since a
     * ListView header cannot be toggled another way here. itemIndex must be valid for
     * paymentItems.
     */
    void showItemDetail(int itemIndex, String tag) {
        mainTitleBar.setVisibility(View.INVISIBLE);
        subTitleBar.setVisibility(android.view.View.VISIBLE);
        footerSubPanel.setVisibility(android.view.View.VISIBLE);
        footerRateListPanel.setVisibility(View.INVISIBLE);
        footerPromotionPanel.setVisibility(View.GONE);
        // Changing the layout params in place only takes effect once they are set back on the
        // view, which the next lines do.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerPanel.getLayoutParams();
        lp.height = scale(90);
        footerPanel.setLayoutParams(lp);
        contentList.setHeaderDividersEnabled(false);
        rateHeaderView.setHeight(0);
        PaymentItem pi = paymentItems.get(itemIndex);
        subTitleView.setText(pi.title);
        // The adapter switches its rows according to the item index and tag; notifyDataSetChanged
        // makes the list redraw with the new mode.
        adapter.setMode(itemIndex, tag);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a bank-card order. The base URL follows alternateMode, but the signing prefix is the
     * same in both modes; buildSignedUrl itself switches to the full scheme when alternateMode is
     * on.
     */
    void createBankOrder(String type, String code, String amount) {
        String url = (alternateMode ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=payment_bank_create_order";
        com.me.util.DebugLog.log("Bank type: " + type);
        com.me.util.DebugLog.log("Bank code: " + code);
        com.me.util.DebugLog.log("Bank amount: " + amount);
        String eType = com.me.util.Utils.urlEncode(type);
        String eCode = com.me.util.Utils.urlEncode(code);
        String eAmount = com.me.util.Utils.urlEncode(amount);
        // The signed string uses the URL-encoded values in the same order as the query, so the
        // token covers exactly what is sent. Reordering either side changes the hash.
        String otpData = "payment" + "payment_bank_create_order" + eType + eCode + eAmount;
        if (serviceMode) {
            // The raw JSON text is signed while its URL-encoded form is sent below, so both must
            // come from the same extraData.toString() result.
            otpData += extraData.toString();
            otpData += serviceInfo.getServiceId();
        }
        url += "&type=" + eType;
        url += "&code=" + eCode;
        url += "&amount=" + eAmount;
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, otpData);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        // The callback receives the final signed URL, in addition to the response.
        cs.start(new CreateOrderCallback(this, url));
    }

    /**
     * Second step of the bank-card flow, called from submitBankCard once all four card fields are
     * non-empty. orderId goes into the signature and the query as it is, without encoding, while
     * the other four values are URL-encoded first.
     */
    private void submitCardCheckout(String orderId, String cardNum, String cardHolder, String year, String month) {
        String url = (alternateMode ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=payment_bank_checkout";
        String eCardNum = com.me.util.Utils.urlEncode(cardNum);
        String eCardHolder = com.me.util.Utils.urlEncode(cardHolder);
        String eYear = com.me.util.Utils.urlEncode(year);
        String eMonth = com.me.util.Utils.urlEncode(month);
        String otpData = "payment" + "payment_bank_checkout" + orderId + eCardNum + eCardHolder + eYear + eMonth;
        if (serviceMode) {
            otpData += extraData.toString();
            otpData += serviceInfo.getServiceId();
        }
        url += "&order_value=" + orderId;
        url += "&cardnumber=" + eCardNum;
        url += "&cardname=" + eCardHolder;
        url += "&cardyear=" + eYear;
        url += "&cardmonth=" + eMonth;
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, otpData);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new CheckOutCallback(this, url));
    }

    /**
     * Calls the listener with code 0 and the account id, whatever success holds, and then
     * dismisses the dialog; with no listener it only dismisses.
     */
    void notifyAndDismiss(boolean success) {
        if (notifyListener != null) {
            notifyListener.onSdkNotify("PaymentSDK_V1.0.0_201507021200", 0, PaymentConfig.getInstance().getMoboId());
        }
        dialog.dismiss();
    }

    /**
     * Loads the payment menu. When resume is true it always uses the payment base URL and the full
     * signing scheme; otherwise the scheme follows alternateMode inside buildSignedUrl. The
     * loading dialog is skipped only for a resume without the wallet, so that case refreshes
     * silently.
     */
    void requestPaymentList(boolean resume, boolean wallet) {
        String url = (resume ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=payment_list";
        url = resume ? buildSignedUrlFull(url, "paymentpayment_list") : buildSignedUrl(url, "paymentpayment_list");
        if (!resume || wallet) {
            showLoading();
        }
        com.me.net.PaymentListRequest cs = new com.me.net.PaymentListRequest();
        cs.setUrl(url);
        // The request object itself is handed to the callback together with the flags and URL.
        cs.start(new PaymentListCallback(this, resume, cs, wallet, url));
    }

    /**
     * Linear search over the items of the active model for a tag, returning the first match. When
     * nothing matches, "sale" maps to 11 and "wallet" to 13, and anything else gives -1. Callers
     * that index items with the result need the tag to be present, or the array access throws.
     */
    int findItemIndex(String tag) {
        int result = -1;
        if (alternateMode) {
            for (int i = 0; i < alternateModel.count; i++) {
                if (tag.equals(alternateModel.items[i].getTag())) {
                    result = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < currentModel.count; i++) {
                if (tag.equals(currentModel.items[i].getTag())) {
                    result = i;
                    break;
                }
            }
        }
        // The fallback values are used only when the search fails, so a model that does contain
        // "sale" or "wallet" returns its real position instead.
        if (result == -1) {
            if (tag.equals("sale")) {
                result = 11;
            } else if (tag.equals("wallet")) {
                result = 13;
            }
        }
        return result;
    }

    /**
     * Creates the instance on first use and returns the same one afterwards. This is not
     * synchronized, so the first call should come from a single thread.
     */
    public static PaymentDialog2 getInstance() {
        if (instance == null) {
            instance = new PaymentDialog2();
        }
        return instance;
    }

    /**
     * Rebuilds the rate table for one group. The old rows are removed first, so an index at or
     * past rateModel.count leaves the table empty rather than stale. Each row has two cells of
     * equal weight, the group item's message and its description, with a one-dp divider between
     * them.
     */
    void fillRateTable(int groupIndex) {
        int groupCount = rateModel.count;
        rateTable.removeAllViews();
        if (groupIndex < groupCount) {
            int itemCount = rateModel.groups[groupIndex].count;
            for (int i = 0; i < itemCount; i++) {
                // Since i is always below itemCount, i % itemCount equals i here.
                com.me.payment.StatusMessage item = rateModel.groups[groupIndex].items[i % itemCount];
                TableRow row = new TableRow(activity);
                // Odd rows get the bordered background, which gives the table alternating row
                // shading.
                if (i % 2 == 1) {
                    row.setBackgroundResource(DrawableResources.border_ratio);
                }
                TableRow.LayoutParams rowLp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowLp);
                TextView cellAmount = new TextView(activity);
                cellAmount.setText(item.getMessage());
                cellAmount.setTypeface(typeface);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels from scale(),
                // matching the rest of the dialog.
                cellAmount.setTextSize(0, scale(32));
                cellAmount.setTextColor(-12763843);
                cellAmount.setHeight(scale(60));
                cellAmount.setSingleLine();
                cellAmount.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 lets the two cells split the row evenly, whatever the text
                // length.
                TableRow.LayoutParams cellLp = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1F);
                cellAmount.setLayoutParams(cellLp);
                // Converts one dp to pixels, rounding to the nearest integer: a density of 2.0
                // gives 2.5, truncated to 2, and a density of 3.0 gives 3.
                int px = (int) (1F * activity.getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
                View divider = new View(activity);
                divider.setLayoutParams(new TableRow.LayoutParams(px, TableRow.LayoutParams.MATCH_PARENT));
                divider.setBackgroundColor(Color.parseColor("#B1BCBE"));
                TextView cellCoin = new TextView(activity);
                cellCoin.setText(item.getDescription());
                cellCoin.setTypeface(typeface);
                cellCoin.setTextSize(0, scale(32));
                cellCoin.setTextColor(-12763843);
                cellCoin.setHeight(scale(60));
                cellCoin.setSingleLine();
                cellCoin.setGravity(Gravity.CENTER);
                TableRow.LayoutParams cellLp2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1F);
                cellCoin.setLayoutParams(cellLp2);
                row.addView(cellAmount);
                row.addView(divider);
                row.addView(cellCoin);
                rateTable.addView(row, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Shows the coin balance panel. The first argument becomes the subtitle, after the old one is
     * saved, and the second must be JSON with "credit" and "message". A missing key raises
     * JSONException, which is only printed, so the views set before the failure keep their new
     * text. "currency" takes precedence over "unit"; with neither, the description is cleared.
     */
    final void showCoins(String jsonMsg, String message) {
        coinsShown = true;
        previousTitle = subTitleView.getText().toString();
        subTitleView.setText(jsonMsg);
        cardPanel.setVisibility(android.view.View.GONE);
        contentList.setVisibility(android.view.View.GONE);
        myCoinsLayout.setVisibility(android.view.View.VISIBLE);
        bankOtpPanel.setVisibility(android.view.View.GONE);
        try {
            JSONObject json = new JSONObject(message);
            myCoinsView.setText(json.getString("credit"));
            coinMessageView.setText(json.getString("message"));
            if (json.has("currency")) {
                coinDescView.setText(json.getString("currency"));
            } else if (json.has("unit")) {
                coinDescView.setText(json.getString("unit"));
            } else {
                coinDescView.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a bank payment. In alternateMode the function, signing prefix and parameter names all
     * change (bank_type, bank_code, money instead of type, code, amount), but the signed values
     * stay the encoded type, code and amount in that order.
     */
    final void requestBankPayment(String type, String code, String amount) {
        String url = serviceBaseUrl + "/?control=payment&func=payment_bank";
        String prefix = "paymentpayment_bank";
        if (alternateMode) {
            url = paymentBaseUrl + "/?control=payment&func=get_link_banking";
            prefix = "paymentget_link_banking";
        }
        com.me.util.DebugLog.log("Bank type: " + type);
        com.me.util.DebugLog.log("Bank code: " + code);
        com.me.util.DebugLog.log("Bank amount: " + amount);
        String eType = com.me.util.Utils.urlEncode(type);
        String eCode = com.me.util.Utils.urlEncode(code);
        String eAmount = com.me.util.Utils.urlEncode(amount);
        String otpData = prefix + eType + eCode + eAmount;
        if (serviceMode) {
            otpData += extraData.toString();
            otpData += serviceInfo.getServiceId();
        }
        if (alternateMode) {
            url += "&bank_type=" + eType;
            url += "&bank_code=" + eCode;
            url += "&money=" + eAmount;
        } else {
            url += "&type=" + eType;
            url += "&code=" + eCode;
            url += "&amount=" + eAmount;
        }
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, otpData);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new BankCallback(this, url));
    }

    /**
     * Schedules a ReloadTask with exponential backoff. The first call, or any call with
     * isNewSession, waits 15000 ms; later calls double the delay while it is under ten minutes.
     * The sequence is 15, 30, 60, 120, 240, 480 and then 960 seconds, and it stays at 960 s
     * because 960000 is not below 600000.
     */
    void scheduleRetry(boolean isNewSession) {
        if (retryDelay == 0 || isNewSession) {
            retryDelay = 15000;
        } else {
            if (retryDelay < 10 * 60 * 1000)
                retryDelay = 2 * retryDelay;
        }
        // The task goes to a newly created Handler, bound to the calling thread's looper, and no
        // reference to it is kept in handler or retryRunnable.
        new Handler().postDelayed(new ReloadTask(this), retryDelay);
    }

    /**
     * Side of the largest square that fits, taken as the shorter screen edge less a tenth, with
     * integer division. A 1080x1920 portrait screen and a 1920x1080 landscape one both give 1080 -
     * 108 = 972.
     */
    private int getSquareSize() {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        com.me.util.DebugLog.log("getSquareSize: " + width + " - " + height);
        int size = width - width / 10;
        if (height < width)
            size = height - height / 10;
        return size;
    }

    /**
     * Appends the session and device parameters, otp and token to a request URL. The token is
     * Totp.getToken over the hash of the signing string plus the otp. The signing string is the
     * action text, then each config value in exactly the order of the query parameters, then
     * paymentInfo. In alternateMode it defers entirely to buildSignedUrlFull.
     */
    private String buildSignedUrl(String url, String action) {
        if (alternateMode) {
            return buildSignedUrlFull(url, action);
        }
        // The otp is computed once and used both in the hash and in the query, so both carry the
        // same time step.
        String otp = currentOtp();
        signedData = action + PaymentConfig.getInstance().getAccessToken() + PaymentConfig.getInstance().getChannel()
            + PaymentConfig.getInstance().getPlatform() + PaymentConfig.getInstance().getUserAgent()
            + PaymentConfig.getInstance().getTelco() + PaymentConfig.getInstance().getLang()
            + PaymentConfig.getInstance().getIpUser() + PaymentConfig.getInstance().getVersion()
            + PaymentConfig.getInstance().getSdkVersion() + PaymentConfig.getInstance().getApp()
            + PaymentConfig.getInstance().getDeviceId() + PaymentConfig.getInstance().getLocation()
            + PaymentConfig.getInstance().getPackageName() + paymentInfo;
        String token = Totp.getToken(totpSecret, com.me.util.Utils.hash(signedData + otp));
        // Config values are added to the query as returned by PaymentConfig, without encoding
        // here; only paymentInfo was encoded, back in openPaymentDialog.
        String result = url + "&access_token=" + PaymentConfig.getInstance().getAccessToken();
        result += "&channel=" + PaymentConfig.getInstance().getChannel();
        result += "&platform=" + PaymentConfig.getInstance().getPlatform();
        result += "&user_agent=" + PaymentConfig.getInstance().getUserAgent();
        result += "&telco=" + PaymentConfig.getInstance().getTelco();
        result += "&lang=" + PaymentConfig.getInstance().getLang();
        result += "&ip_user=" + PaymentConfig.getInstance().getIpUser();
        result += "&version=" + PaymentConfig.getInstance().getVersion();
        result += "&sdk_version=" + PaymentConfig.getInstance().getSdkVersion();
        result += "&app=" + PaymentConfig.getInstance().getApp();
        result += "&device_id=" + PaymentConfig.getInstance().getDeviceId();
        result += "&location=" + PaymentConfig.getInstance().getLocation();
        result += "&package_name=" + PaymentConfig.getInstance().getPackageName();
        // The chained assignment stores the URL with info into infoQuery and also keeps it in
        // result, so infoQuery never contains the otp or token.
        infoQuery = result += "&info=" + paymentInfo;
        result += "&otp=" + otp;
        result += "&token=" + token;
        return result;
    }

    /**
     * Validates the card form before asking for confirmation. A visible serial or PIN field that
     * is empty triggers the fill-in message, while hidden fields are skipped, matching what
     * configureCardInputs showed. The current model must contain a "card" item, and itemIndex must
     * be within its data.
     */
    void showCardConfirm(int itemIndex) {
        String emptyText = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_vuilongnhapdayduthongtin);
        if (serialLayout.getVisibility() == View.VISIBLE && serialInput.getText().length() == 0) {
            showOkDialog(emptyText);
        } else if (pinLayout.getVisibility() == View.VISIBLE && pinInput.getText().length() == 0) {
            showOkDialog(emptyText);
        } else {
            com.me.payment.SectionList cardSection = (com.me.payment.SectionList) currentModel.items[findItemIndex("card")];
            String confirmText = cardSection.data[itemIndex].getConfirm();
            // Keeps the selected card's value on serialInput's tag, outside the visible text.
            serialInput.setTag(cardSection.data[itemIndex].getCard());
            alertDialog = new PaymentDialog(activity, DialogType.DIALOG_YES_NO, dialogSize);
            alertDialog.setCancelable(true);
            // The first listener handles confirming and the second cancelling; the confirm text
            // comes from the selected card entry.
            alertDialog.setButtonListeners(new PayClickListener(this), new CancelClickListener(this));
            alertDialog.setMessage(confirmText);
            alertDialog.show();
        }
    }

    /**
     * Switches to the service menu view and turns alternateMode on, so later requests use the
     * payment base URL and full signing. The title is saved in subTitle so showMainScreen can
     * rebuild this view. Unlike showItemDetail, the list stays visible and the description header
     * keeps its scale(72) height.
     */
    void enterServiceMode(String itemTitle) {
        alternateMode = true;
        subTitle = itemTitle;
        mainTitleBar.setVisibility(android.view.View.INVISIBLE);
        subTitleBar.setVisibility(android.view.View.VISIBLE);
        footerRateListPanel.setVisibility(android.view.View.INVISIBLE);
        footerSubPanel.setVisibility(android.view.View.VISIBLE);
        footerPromotionPanel.setVisibility(android.view.View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerPanel.getLayoutParams();
        lp.height = scale(90);
        footerPanel.setLayoutParams(lp);
        contentList.setVisibility(android.view.View.VISIBLE);
        contentList.setHeaderDividersEnabled(true);
        rateHeaderView.setHeight(scale(72));
        subTitleView.setText(itemTitle);
        // Mode 10 with tag "payment" is the same adapter mode showMainScreen uses for the
        // top-level list.
        adapter.setMode(10, "payment");
        adapter.notifyDataSetChanged();
    }

    /**
     * Submits a prepaid card. Serial and PIN are trimmed before encoding, so surrounding spaces
     * never reach the signature or the query, while the provider is encoded as given.
     * alternateMode switches to the verify_card function and prefix.
     */
    final void submitCard(String serial, String pin, String provider) {
        String url = serviceBaseUrl + "/?control=payment&func=payment_card";
        String prefix = "paymentpayment_card";
        if (alternateMode) {
            url = paymentBaseUrl + "/?control=payment&func=verify_card";
            prefix = "paymentverify_card";
        }
        String eSerial = com.me.util.Utils.urlEncode(serial.trim());
        String ePin = com.me.util.Utils.urlEncode(pin.trim());
        String eProvider = com.me.util.Utils.urlEncode(provider);
        String sigInput = prefix + eSerial + ePin + eProvider;
        if (serviceMode) {
            sigInput += extraData.toString();
            sigInput += serviceInfo.getServiceId();
        }
        url += "&serial=" + eSerial;
        url += "&pin=" + ePin;
        url += "&card=" + eProvider;
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, sigInput);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new PaymentCallback(this, url));
    }

    /**
     * Shows the bank-card entry form and hides the OTP and bank panels. With resetForm, all four
     * card fields are cleared first; otherwise earlier input is kept, so returning to the form
     * does not lose what was typed.
     */
    void showCardInput(boolean resetForm) {
        hideKeyboard();
        if (resetForm) {
            cardNumberInput.setText("");
            cardNameInput.setText("");
            yearInput.setText("");
            monthInput.setText("");
        }
        bankOtpPanel.setVisibility(android.view.View.GONE);
        bankPanel.setVisibility(android.view.View.GONE);
        cardInputScroll.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Variant of buildSignedUrl for the payment base URL. It inserts "1" right after the action in
     * the signing string to match the direct=1 parameter, and it uses getLangCode and getClientIp
     * sent as language and ip instead of lang and ip_user. The rest of the order, the otp, the
     * token and infoQuery follow buildSignedUrl.
     */
    private String buildSignedUrlFull(String url, String action) {
        String otp = currentOtp();
        signedData = action + "1" + PaymentConfig.getInstance().getAccessToken() + PaymentConfig.getInstance().getChannel()
            + PaymentConfig.getInstance().getPlatform() + PaymentConfig.getInstance().getUserAgent()
            + PaymentConfig.getInstance().getTelco() + PaymentConfig.getInstance().getLangCode()
            + PaymentConfig.getInstance().getClientIp() + PaymentConfig.getInstance().getVersion()
            + PaymentConfig.getInstance().getSdkVersion() + PaymentConfig.getInstance().getApp()
            + PaymentConfig.getInstance().getDeviceId() + PaymentConfig.getInstance().getLocation()
            + PaymentConfig.getInstance().getPackageName() + paymentInfo;
        String token = Totp.getToken(totpSecret, com.me.util.Utils.hash(signedData + otp));
        String result = url + "&direct=1";
        result += "&access_token=" + PaymentConfig.getInstance().getAccessToken();
        result += "&channel=" + PaymentConfig.getInstance().getChannel();
        result += "&platform=" + PaymentConfig.getInstance().getPlatform();
        result += "&user_agent=" + PaymentConfig.getInstance().getUserAgent();
        result += "&telco=" + PaymentConfig.getInstance().getTelco();
        result += "&language=" + PaymentConfig.getInstance().getLangCode();
        result += "&ip=" + PaymentConfig.getInstance().getClientIp();
        result += "&version=" + PaymentConfig.getInstance().getVersion();
        result += "&sdk_version=" + PaymentConfig.getInstance().getSdkVersion();
        result += "&app=" + PaymentConfig.getInstance().getApp();
        result += "&device_id=" + PaymentConfig.getInstance().getDeviceId();
        result += "&location=" + PaymentConfig.getInstance().getLocation();
        result += "&package_name=" + PaymentConfig.getInstance().getPackageName();
        infoQuery = result += "&info=" + paymentInfo;
        result += "&otp=" + otp;
        result += "&token=" + token;
        return result;
    }

    /**
     * Builds and shows the dialog and binds every view. It needs activity, typeface and dialogSize
     * already set, and currentModel already loaded, since titles, hotline and rate text are read
     * from it before loadNormalItems switches currentModel to normalModel. Both mode flags are
     * reset first, so showMainScreen below always takes the main-menu branch.
     */
    final void createDialog() {
        imageLoader = new com.me.util.ImageLoader(activity, "Icon");
        serviceMode = false;
        alternateMode = false;
        // A translucent full-screen theme with a 0.6 dim, then setLayout to dialogSize square,
        // gives a centered square panel over a darkened activity.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = .6f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(LayoutResources.payment_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(dialogSize, dialogSize);
        // The dialog is shown before the views are looked up; findViewById works because
        // setContentView has already inflated the layout.
        dialog.show();
        dialog.setOnKeyListener(new BackKeyListener(this));
        backButtonLayout = (FrameLayout) dialog.findViewById(IdResources.flBack);
        backButtonLayout.setOnClickListener(clickListener);
        contentList = (ListView) dialog.findViewById(IdResources.lvContent);
        cardPanel = (RelativeLayout) dialog.findViewById(IdResources.relaCard);
        bankPanel = (RelativeLayout) dialog.findViewById(IdResources.relaBank);
        rateListPanel = (RelativeLayout) dialog.findViewById(IdResources.rlRateList);
        formInputPanel = (RelativeLayout) dialog.findViewById(IdResources.relaFormInput);
        formSelectPanel = (RelativeLayout) dialog.findViewById(IdResources.relaFormSelect);
        cardInputScroll = (ScrollView) dialog.findViewById(IdResources.svBankCardInput);
        bankOtpPanel = (RelativeLayout) dialog.findViewById(IdResources.relaBankCardOTP);
        bankChangeMoneyPanel = (RelativeLayout) dialog.findViewById(IdResources.rlBankChangeMoney2);
        bankChangeMoneyPanel.setOnClickListener(clickListener);
        rateListSelectBox = (RelativeLayout) dialog.findViewById(IdResources.rlRateList_selectbox);
        rateListSelectBox.setOnClickListener(clickListener);
        rateTable = (TableLayout) dialog.findViewById(IdResources.tbRateList_Money);
        webView = (WebView) dialog.findViewById(IdResources.wvWapsite);
        int ic_size = scale(40);

        ImageView ivClose = (ImageView) dialog.findViewById(IdResources.ivClose);
        FrameLayout.LayoutParams lp_ivClose = (FrameLayout.LayoutParams) ivClose.getLayoutParams();
        lp_ivClose.height = ic_size;
        ivClose.setLayoutParams(lp_ivClose);
        ImageView ivBack = (ImageView) dialog.findViewById(IdResources.ivBack);
        FrameLayout.LayoutParams lp_ivBack = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
        lp_ivBack.height = ic_size;
        ivBack.setLayoutParams(lp_ivBack);
        FrameLayout flClose = (FrameLayout) dialog.findViewById(IdResources.flClose);
        flClose.setOnClickListener(new CloseWebClickListener(this));
        headerPanel = (RelativeLayout) dialog.findViewById(IdResources.rlHeader);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerPanel.getLayoutParams();
        headerParams.height = scale(88);
        headerPanel.setLayoutParams(headerParams);
        mainTitleBar = (RelativeLayout) dialog.findViewById(IdResources.rlMainTitle);
        subTitleBar = (RelativeLayout) dialog.findViewById(IdResources.rlSubTitle);
        headerLogo = (ImageView) dialog.findViewById(IdResources.ivHeaderLogoMopay);
        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) headerLogo.getLayoutParams();
        logoParams.height = scale(52);
        headerLogo.setLayoutParams(logoParams);
        mainTitleView = (TextView) dialog.findViewById(IdResources.tvMainTitle);
        mainTitleView.setText(currentModel.getTitle());
        mainTitleView.setTypeface(typeface, Typeface.BOLD);
        mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        mainTitleView.setTextColor(0xff3e3e3e);
        mainTitleView.setHeight(scale(38));
        TextView moboIdTextView = (TextView) dialog.findViewById(IdResources.tvHeaderMoboID);
        moboIdTextView.setText("accountID: " + PaymentConfig.getInstance().getMoboId());
        moboIdTextView.setTypeface(typeface, Typeface.BOLD);
        moboIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        moboIdTextView.setTextColor(0xff8d8d8d);
        moboIdTextView = (TextView) dialog.findViewById(IdResources.tvHeaderMoboID_Start);
        moboIdTextView.setTypeface(typeface, Typeface.BOLD);
        moboIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        moboIdTextView.setTextColor(0xff8d8d8d);
        moboIdTextView = (TextView) dialog.findViewById(IdResources.tvHeaderMoboID_End);
        moboIdTextView.setTypeface(typeface, Typeface.BOLD);
        moboIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        moboIdTextView.setTextColor(0xff8d8d8d);
        ImageView ivSet = (ImageView) dialog.findViewById(IdResources.ivHeaderSet);
        LinearLayout.LayoutParams lp_ivSet = (LinearLayout.LayoutParams) ivSet.getLayoutParams();
        lp_ivSet.height = scale(24);
        ivSet.setLayoutParams(lp_ivSet);
        headerMoboIdLayout = (LinearLayout) dialog.findViewById(IdResources.llHeaderMoboID);
        headerMoboIdLayout.setOnClickListener(new CancelPaymentClickListener(this));
        TextView subTitle = (TextView) dialog.findViewById(IdResources.tvSubTitle);
        subTitleView = subTitle;
        subTitle.setText(currentModel.getTitle());
        subTitleView.setTypeface(typeface, Typeface.BOLD);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        subTitleView.setTextColor(0xff8d8d8d);
        subTitleView.setHeight(scale(48));
        footerPanel = (RelativeLayout) dialog.findViewById(IdResources.rlFooter);
        RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) footerPanel.getLayoutParams();
        footerParams.height = scale(60);
        footerPanel.setLayoutParams(footerParams);
        footerSubPanel = (RelativeLayout) dialog.findViewById(IdResources.rlFooterSub);
        ImageView ivFooter = (ImageView) dialog.findViewById(IdResources.ivFooterLogoMopay);
        FrameLayout.LayoutParams lp_ivFooter = (FrameLayout.LayoutParams) ivFooter.getLayoutParams();
        lp_ivFooter.height = scale(52);
        ivFooter.setLayoutParams(lp_ivFooter);
        TextView footerHotline = (TextView) dialog.findViewById(IdResources.tvFooterTitle);
        footerHotline.setText("Hotline: " + currentModel.getHotline());
        footerHotline.setTypeface(typeface, Typeface.BOLD);
        footerHotline.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        footerHotline.setTextColor(0xff3e3e3e);
        footerHotline.setHeight(scale(38));
        footerHotline.setOnClickListener(new HotlineClickListener(this));
        footerRateListPanel = (RelativeLayout) dialog.findViewById(IdResources.rlFooterRateList);
        RelativeLayout.LayoutParams rateFooterParams = (RelativeLayout.LayoutParams) footerRateListPanel.getLayoutParams();
        rateFooterParams.height = scale(60);
        footerRateListPanel.setLayoutParams(rateFooterParams);
        TextView rateHotline = (TextView) dialog.findViewById(IdResources.tvFooterRateList_Hotline);
        rateHotline.setText("Hotline: " + currentModel.getHotline());
        rateHotline.setTypeface(typeface, Typeface.BOLD);
        rateHotline.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        rateHotline.setTextColor(0xff3e3e3e);
        rateHotline.setHeight(scale(38));
        rateHotline.setOnClickListener(new SupportClickListener(this));
        TextView rateTitle = (TextView) dialog.findViewById(IdResources.tvFooterRateList_RateList);
        rateTitle.setText(currentModel.getRate());
        rateTitle.setTypeface(typeface, Typeface.BOLD);
        rateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        rateTitle.setTextColor(0xff3e3e3e);
        rateTitle.setHeight(scale(38));
        rateTitle.setOnClickListener(new PaymentMethodClickListener(this));
        footerPromotionPanel = (RelativeLayout) dialog.findViewById(IdResources.rlFooterPromotion);
        // Without a promotion model the promotion footer is hidden; when one exists its visibility
        // is left as the layout defines it.
        if (currentModel.promotion == null) {
            com.me.util.DebugLog.log("paymentModel.promotionModel GONE");
            footerPromotionPanel.setVisibility(View.GONE);
        } else {
            com.me.util.DebugLog.log("paymentModel.promotionModel VISIBLE");
        }
        walletScroll = (ScrollView) dialog.findViewById(IdResources.svWallet);
        walletAvatar = (ImageView) dialog.findViewById(IdResources.ivMoPayWallet_Avatar);
        walletNameView = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_Name);
        walletNameView.setTypeface(typeface, Typeface.BOLD);
        walletNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        walletNameView.setTextColor(0xff3e3e3e);
        walletNameView.setHeight(scale(46));
        walletPriceView = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_Price);
        walletPriceView.setTypeface(typeface);
        walletPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
        walletPriceView.setTextColor(0xffff3e3e);
        walletPriceView.setHeight(scale(48));
        TextView moneyTypeView = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_MCoin);
        moneyTypeView.setTypeface(typeface);
        moneyTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        moneyTypeView.setTextColor(0xff8d8d8d);
        moneyTypeView.setHeight(scale(48));
        TextView walletInfoView = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_Info1);
        walletInfoView.setTypeface(typeface, Typeface.BOLD);
        walletInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
        walletInfoView.setTextColor(0xff8d8d8d);
        walletInfoView.setHeight(scale(48));
        walletSettingLayout = (LinearLayout) dialog.findViewById(IdResources.llMoPayWallet_setting);
        walletSettingLayout.setOnClickListener(new WalletAppClickListener(this));
        walletPriceInput = (ClearableEditText) dialog.findViewById(IdResources.editMoPayWallet_Price);
        walletPriceInput.setTypeface(typeface, Typeface.BOLD);
        walletPriceInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        walletPriceInput.setTextColor(0xff3b3939);
        // The watcher reacts to each edit of the wallet amount; showWalletScreen resets this field
        // to empty, which also fires the watcher.
        walletPriceInput.addTextChangedListener(new AmountTextWatcher(this));
        TextView walletInfoView2 = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_Info2);
        walletInfoView2.setTypeface(typeface);
        walletInfoView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        walletInfoView2.setTextColor(0xff8d8d8d);
        walletInfoView2.setHeight(scale(42));
        walletMoneyView = (TextView) dialog.findViewById(IdResources.tvMoPayWallet_Money);
        walletMoneyView.setTypeface(typeface, Typeface.BOLD);
        walletMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        walletMoneyView.setTextColor(0xff3e3e3e);
        walletMoneyView.setHeight(scale(42));
        walletContinueButton = (Button) dialog.findViewById(IdResources.btnMoPayWallet_Continue);
        walletContinueButton.setOnClickListener(clickListener);
        walletContinueButton.setTypeface(typeface);
        walletContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        walletContinueButton.setTextColor(0xffffffff);
        walletContinueButton.setHeight(scale(72));
        formInputInfo = (TextView) dialog.findViewById(IdResources.tvFormInputInfo);
        formSelectInfo = (TextView) dialog.findViewById(IdResources.tvFormSelectInfo);
        formSelectTitle = (TextView) dialog.findViewById(IdResources.tvFormSelectTitle);
        formSelectTitle.setTypeface(typeface);
        formSelectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        formSelectTitle.setTextColor(0xff494949);
        formSelectValue = (TextView) dialog.findViewById(IdResources.tvFormSelectValue);
        formSelectValue.setTypeface(typeface, Typeface.BOLD);
        formSelectValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        formSelectValue.setTextColor(0xff3b3939);
        formSelectList = (ListView) dialog.findViewById(IdResources.lvFormSelectValue);
        formInputLabel = (TextView) dialog.findViewById(IdResources.tvFormInput);
        formInputLabel.setTypeface(typeface);
        formInputLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        formInputLabel.setTextColor(0xff494949);
        formInputField = (ClearableEditText) dialog.findViewById(IdResources.editFormInput);
        formInputField.setTypeface(typeface, Typeface.BOLD);
        formInputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        formInputField.setTextColor(0xff3b3939);
        formSelectSubmit = (Button) dialog.findViewById(IdResources.btnFormSelectSubmit);
        formSelectSubmit.setOnClickListener(clickListener);
        formSelectSubmit.setTypeface(typeface);
        formSelectSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        formSelectSubmit.setTextColor(0xffffffff);
        formSelectSubmit.setHeight(scale(72));
        formInputSubmit = (Button) dialog.findViewById(IdResources.btnFormInputSubmit);
        formInputSubmit.setOnClickListener(clickListener);
        formInputSubmit.setTypeface(typeface);
        formInputSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        formInputSubmit.setTextColor(0xffffffff);
        formInputSubmit.setHeight(scale(72));
        TextView cardDesc = (TextView) dialog.findViewById(IdResources.tvCard_desc);
        cardDesc.setTypeface(typeface);
        cardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        cardDesc.setTextColor(0xff8d8d8d);
        cardDesc.setHeight(scale(48));
        TextView seriLabel = (TextView) dialog.findViewById(IdResources.tvSeri);
        seriLabel.setTypeface(typeface);
        seriLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        seriLabel.setTextColor(0xff494949);
        TextView pinLabel = (TextView) dialog.findViewById(IdResources.tvCodePin);
        pinLabel.setTypeface(typeface);
        pinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        pinLabel.setTextColor(0xff494949);
        seriPinLine = (FrameLayout) dialog.findViewById(IdResources.fraSeriPinLine);
        serialLayout = (LinearLayout) dialog.findViewById(IdResources.llSeri);
        serialInput = (ClearableEditText) dialog.findViewById(IdResources.editSeri);
        serialInput.setTypeface(typeface, Typeface.BOLD);
        serialInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        serialInput.setTextColor(0xff3b3939);
        pinLayout = (LinearLayout) dialog.findViewById(IdResources.llPin);
        pinInput = (ClearableEditText) dialog.findViewById(IdResources.editCodePin);
        pinInput.setTypeface(typeface, Typeface.BOLD);
        pinInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        pinInput.setTextColor(0xff3b3939);
        // The focus listener on the PIN field receives this instance and so can act on the dialog
        // when focus changes.
        pinInput.setOnFocusChangeListener(new PinFocusListener(this));
        cardAcceptButton = (Button) dialog.findViewById(IdResources.btnCardAccept);
        cardAcceptButton.setOnClickListener(clickListener);
        cardAcceptButton.setTypeface(typeface);
        cardAcceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        cardAcceptButton.setTextColor(0xffffffff);
        cardAcceptButton.setHeight(scale(72));
        TextView bankMoneyLabel = (TextView) dialog.findViewById(IdResources.tvBankMoney);
        bankMoneyLabel.setTypeface(typeface);
        bankMoneyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        bankMoneyLabel.setTextColor(0xff494949);
        bankDisplayMoney = (TextView) dialog.findViewById(IdResources.tvBankDisplayMoney);
        bankDisplayMoney.setTypeface(typeface, Typeface.BOLD);
        bankDisplayMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        bankDisplayMoney.setTextColor(0xff3b3939);
        bankAcceptButton = (Button) dialog.findViewById(IdResources.btnBankAccept);
        bankAcceptButton.setOnClickListener(clickListener);
        bankAcceptButton.setTypeface(typeface);
        bankAcceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        bankAcceptButton.setTextColor(0xffffffff);
        bankAcceptButton.setHeight(scale(72));
        moneyList = (ListView) dialog.findViewById(IdResources.lvMoney);
        rateList = (ListView) dialog.findViewById(IdResources.lvRateList_Money);
        rateListTitle = (TextView) dialog.findViewById(IdResources.tvRateList_title);
        rateListTitle.setTypeface(typeface, Typeface.BOLD);
        rateListTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
        rateListTitle.setTextColor(0xff8d8d8d);
        rateListTitle.setHeight(scale(48));
        rateSelectText = (TextView) dialog.findViewById(IdResources.tvRateList_selectText);
        rateSelectText.setTypeface(typeface, Typeface.BOLD);
        rateSelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        rateSelectText.setTextColor(0xff3b3939);
        TextView tableLogoLeft = (TextView) dialog.findViewById(IdResources.tvTableChangeMoney_SoTien);
        tableLogoLeft.setTypeface(typeface, Typeface.BOLD);
        tableLogoLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));
        tableLogoLeft.setTextColor(0xff3d3d3d);
        tableLogoLeft.setHeight(scale(68));
        TextView tableLogoRight = (TextView) dialog.findViewById(IdResources.tvTableChangeMoney_TienGame);
        tableLogoRight.setTypeface(typeface, Typeface.BOLD);
        tableLogoRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));
        tableLogoRight.setTextColor(0xff3d3d3d);
        tableLogoRight.setHeight(scale(68));
        TextView bankInfoView = (TextView) dialog.findViewById(IdResources.tvBankCardInput_Desc);
        bankInfoView.setTypeface(typeface, Typeface.BOLD);
        bankInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        bankInfoView.setTextColor(0xff8d8d8d);
        cardNumberInput = (ClearableEditText) dialog.findViewById(IdResources.editBankCardInput_number);
        cardNumberInput.setTypeface(typeface, Typeface.BOLD);
        cardNumberInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        cardNameInput = (ClearableEditText) dialog.findViewById(IdResources.editBankCardInput_name);
        cardNameInput.setTypeface(typeface, Typeface.BOLD);
        cardNameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        TextView dateView = (TextView) dialog.findViewById(IdResources.tvBankCardInput_dateinfo);
        dateView.setTypeface(typeface, Typeface.BOLD);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        TextView slash = (TextView) dialog.findViewById(IdResources.tvBankCardInput_phancachnam);
        slash.setTypeface(typeface, Typeface.BOLD);
        slash.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        monthInput = (EditText) dialog.findViewById(IdResources.etBankCardInput_month);
        monthInput.setTypeface(typeface, Typeface.BOLD);
        monthInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        monthInput.setWidth(scale(72));
        yearInput = (EditText) dialog.findViewById(IdResources.etBankCardInput_year);
        yearInput.setTypeface(typeface, Typeface.BOLD);
        yearInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        yearInput.setWidth(scale(72));
        bankCardContinueButton = (Button) dialog.findViewById(IdResources.btnBankCardContinue);
        bankCardContinueButton.setOnClickListener(clickListener);
        bankCardContinueButton.setTypeface(typeface);
        bankCardContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        bankCardContinueButton.setTextColor(0xffffffff);
        bankCardContinueButton.setHeight(scale(72));
        TextView otpInfoView = (TextView) dialog.findViewById(IdResources.tvBankCardOTP_Desc);
        otpInfoView.setTypeface(typeface, Typeface.BOLD);
        otpInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        otpInfoView.setTextColor(0xff8d8d8d);
        otpInput = (ClearableEditText) dialog.findViewById(IdResources.editBankCardOTP_pass);
        otpInput.setTypeface(typeface, Typeface.BOLD);
        otpInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(34));
        bankOtpContinueButton = (Button) dialog.findViewById(IdResources.btnBankCardOTP_continue);
        bankOtpContinueButton.setOnClickListener(clickListener);
        bankOtpContinueButton.setTypeface(typeface);
        bankOtpContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        bankOtpContinueButton.setTextColor(0xffffffff);
        bankOtpContinueButton.setHeight(scale(72));
        myCoinsLayout = (LinearLayout) dialog.findViewById(IdResources.llMyCoins);
        coinMessageView = (TextView) dialog.findViewById(IdResources.tvCoinMessage);
        coinMessageView.setTypeface(typeface);
        coinMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        coinMessageView.setTextColor(0xff494949);
        myCoinsView = (TextView) dialog.findViewById(IdResources.tvMyCoins);
        myCoinsView.setTypeface(typeface, Typeface.BOLD);
        myCoinsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(48));
        myCoinsView.setTextColor(0xff3b3939);
        myCoinsView.setHeight(scale(80));
        coinDescView = (TextView) dialog.findViewById(IdResources.tvDescCoin);
        coinDescView.setTypeface(typeface);
        coinDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        coinDescView.setTextColor(0xff494949);
        coinDescView.setHeight(scale(72));
        coinsContinueButton = (Button) dialog.findViewById(IdResources.btnMyCoinsContinue);
        coinsContinueButton.setOnClickListener(clickListener);
        coinsContinueButton.setTypeface(typeface);
        coinsContinueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
        coinsContinueButton.setTextColor(0xffffffff);
        coinsContinueButton.setHeight(scale(72));
        // The description header is created in code rather than looked up, so showItemDetail and
        // enterServiceMode can collapse or restore it by changing its height.
        rateHeaderView = new TextView(activity.getBaseContext());
        rateHeaderView.setText(currentModel.getDescription());
        rateHeaderView.setGravity(Gravity.CENTER);
        rateHeaderView.setTypeface(typeface, Typeface.BOLD);
        rateHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        rateHeaderView.setTextColor(0xff8d8d8d);
        rateHeaderView.setHeight(scale(72));
        // The header is added before setAdapter at the end of this method, which older ListView
        // versions require.
        contentList.addHeaderView(rateHeaderView);
        adapter = new PaymentItemAdapter(activity, dialogSize);
        // The order matters: loadNormalItems needs rateHeaderView and fills paymentItems, and
        // showMainScreen then hands that list and a mode to the adapter created just above.
        loadNormalItems();
        showMainScreen();
        contentList.setAdapter(adapter);
    }

    /**
     * Asks for confirmation of a bank top-up. An empty amount display means no amount was picked,
     * so only the prompt is shown. The parameter hides the field of the same name and picks the
     * bank entry from the "banking" section, whose message is appended to the formatted amount
     * text.
     */
    void showBankConfirm(int selectedIndex) {
        String noSelectionText = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_vuilongchonsotien);
        if (bankDisplayMoney.getText().length() == 0) {
            showOkDialog(noSelectionText);
        } else {
            com.me.payment.SectionList sl = (com.me.payment.SectionList) currentModel.items[findItemIndex("banking")];
            String s = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_bancomuonnapthongquataikhoan);
            String s1 = String.format(s, bankDisplayMoney.getText().toString());
            String bankName = sl.data[selectedIndex].getMessage();
            s1 += " " + bankName;
            alertDialog = new PaymentDialog(activity, DialogType.DIALOG_YES_NO, dialogSize);
            alertDialog.setCancelable(true);
            alertDialog.setButtonListeners(new BankingItemClickListener(this, sl, selectedIndex), new HelpClickListener(this));
            alertDialog.setMessage(s1);
            alertDialog.show();
        }
    }

    /**
     * Exchanges wallet credit. The payment base URL and full signing are used regardless of
     * alternateMode, and amount is placed unencoded in both the signing string and the query.
     */
    void exchangeCredit(String amount) {
        String url = paymentBaseUrl + "/?control=payment&func=exchange_credit";
        String signedInfo = "paymentexchange_credit" + amount;
        url += "&credit=" + amount;
        url = buildSignedUrlFull(url, signedInfo);
        showLoading();
        com.me.net.ApiRequest debug = new com.me.net.ApiRequest();
        debug.setUrl(url);
        debug.start(new WalletNotifyCallback(this));
    }

    /**
     * Yes/no dialog whose confirm listener carries textCss and appState; the other button gets a
     * listener that only receives this instance.
     */
    final void showConfirmDialog(String title, String textCss, String appState) {
        alertDialog = new PaymentDialog(activity, DialogType.DIALOG_YES_NO, dialogSize);
        alertDialog.setCancelable(true);
        alertDialog.setButtonListeners(new ConfirmClickListener(this, textCss, appState), new NoOpClickListener(this));
        alertDialog.setMessage(title);
        alertDialog.show();
    }

    /**
     * Signs a stored recall request: the hash covers the recall parameter plus the otp, and only
     * otp and token are appended to the stored URL, with no session or device parameters.
     */
    private String buildRecallUrl(String baseUrl, String retryToken) {
        String otp = currentOtp();
        String result = retryToken + otp;
        String token = Totp.getToken(totpSecret, com.me.util.Utils.hash(result));
        result = baseUrl + "&otp=" + otp;
        result += "&token=" + token;
        return result;
    }

    /**
     * Opens the bank amount panel for bankItems at selectedIndex, which must already be filled and
     * in range. The amount display is cleared, so showBankConfirm refuses to proceed until an
     * amount is picked again.
     */
    final void showBankPanel() {
        bankMode = true;
        previousTitle = subTitleView.getText().toString();
        subTitleView.setText(bankItems.get(selectedIndex).title);
        bankDisplayMoney.setText("");
        contentList.setVisibility(android.view.View.GONE);
        cardPanel.setVisibility(android.view.View.GONE);
        bankPanel.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Fetches an exchange table. Unlike exchangeCredit it uses the service base URL and
     * buildSignedUrl, and the amount is sent under the type parameter.
     */
    final void getPaymentExchange(String amount) {
        String url = serviceBaseUrl + "/?control=payment&func=get_payment_exchange";
        String signedInfo = "paymentget_payment_exchange" + amount;
        url += "&type=" + amount;
        url = buildSignedUrl(url, signedInfo);
        showLoading();
        com.me.net.ApiRequest debug = new com.me.net.ApiRequest();
        debug.setUrl(url);
        debug.start(new RateListCallback(this));
    }

    /**
     * Yes/no dialog whose confirm listener carries the user id and sku for an in-app purchase.
     */
    final void showRetryDialog(String title, String userID, String sku) {
        alertDialog = new PaymentDialog(activity, DialogType.DIALOG_YES_NO, dialogSize);
        alertDialog.setCancelable(true);
        alertDialog.setButtonListeners(new GoogleInAppClickListener(this, userID, sku), new NoticeClickListener(this));
        alertDialog.setMessage(title);
        alertDialog.show();
    }

    /**
     * Makes the normal menu current and builds a fresh paymentItems list from it, storing each
     * item's icon id in amount with an empty currency. It does not notify the adapter;
     * createDialog and showMainScreen hand the list over afterwards.
     */
    final void loadNormalItems() {
        currentModel = normalModel;
        rateHeaderView.setText(currentModel.getDescription());
        contentList.setOnItemClickListener(itemClickListener);
        paymentItems = new ArrayList<PaymentItem>();
        for (int i = 0; i < currentModel.count; i++) {
            PaymentItem item = new PaymentItem();
            item.title = currentModel.items[i].getTitle();
            item.currency = "";
            item.amount = currentModel.items[i].getIconId();
            paymentItems.add(item);
        }
    }

    /**
     * Requests SMS content. The signing string covers the prefix, any service data and the literal
     * text "service_number", while the value itself is appended to the query unencoded.
     */
    final void requestSmsContent(String smsText) {
        String url = (alternateMode ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=get_sms_content";
        String prefix = "paymentconfirm";
        if (serviceMode) {
            prefix += extraData.toString();
            prefix += serviceInfo.getServiceId();
        }
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        String sig = prefix + "service_number";
        url += "&service_number=" + smsText;
        url = buildSignedUrl(url, sig);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new ConfirmSmsCallback(this, url));
    }

    /**
     * Confirms a bank-card order with the user's OTP. The first argument is sent as order_value
     * and the second as otp_user, both encoded and signed in that order.
     */
    private void requestBankConfirm(String type, String code) {
        String url = (alternateMode ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=payment_bank_confirm";
        String eType = com.me.util.Utils.urlEncode(type);
        String eCode = com.me.util.Utils.urlEncode(code);
        String prefix = "paymentpayment_bank_confirm" + eType + eCode;
        if (serviceMode) {
            prefix += extraData.toString();
            prefix += serviceInfo.getServiceId();
        }
        url += "&order_value=" + eType;
        url += "&otp_user=" + eCode;
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, prefix);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new OtpVerifyCallback(this, url));
    }

    /**
     * Swaps in the alternate menu. It clears and refills the existing list in place, so
     * loadNormalItems must have created paymentItems first, and then gives the list to the
     * adapter.
     */
    final void loadAlternateItems() {
        currentModel = alternateModel;
        rateHeaderView.setText(currentModel.getDescription());
        paymentItems.clear();
        for (int i = 0; i < currentModel.count; i++) {
            PaymentItem item = new PaymentItem();
            item.title = currentModel.items[i].getTitle();
            item.currency = "";
            item.amount = currentModel.items[i].getIconId();
            paymentItems.add(item);
        }
        adapter.setItems(paymentItems);
    }

    /**
     * Single-button alert; its yes listener receives this instance. Most validation failures in
     * this class report through it.
     */
    final void showOkDialog(String text) {
        alertDialog = new PaymentDialog(activity, DialogType.DIALOG_OK, dialogSize);
        alertDialog.setCancelable(true);
        alertDialog.setYesListener(new CloseClickListener(this));
        alertDialog.setMessage(text);
        alertDialog.show();
    }

    /**
     * Sends the SMS through SmsSender and registers a receiver for the SMS_SENT broadcast. A new
     * receiver is registered on each call, and none is unregistered in this class.
     */
    final void sendSms(String phone, String body) {
        com.me.util.DebugLog.log("sendSMS to: " + phone + " with body: " + body);
        SmsSender.getInstance(activity).sendSms(phone, body);
        activity.registerReceiver(new PaymentResultReceiver(this), new IntentFilter("SMS_SENT"));
    }

    /**
     * Returns to the top-level screen. While alternateMode is on it rebuilds the service menu and
     * keeps every flag as it is; otherwise it clears all four mode flags, hides the web view and
     * restores the main title, footer, header and list.
     */
    final void showMainScreen() {
        if (alternateMode) {
            loadAlternateItems();
            enterServiceMode(subTitle);
            return;
        } else {
            coinsShown = false;
            bankMode = false;
            serviceMode = false;
            alternateMode = false;
            webView.setVisibility(View.GONE);
            mainTitleBar.setVisibility(android.view.View.VISIBLE);
            subTitleBar.setVisibility(View.INVISIBLE);
            footerSubPanel.setVisibility(View.GONE);
            footerRateListPanel.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerPanel.getLayoutParams();
            // The main screen uses the shorter scale(60) footer, while the sub-screens set
            // scale(90).
            lp.height = scale(60);
            footerPanel.setLayoutParams(lp);
            mainTitleView.setTextColor(0xff3e3e3e);
            headerMoboIdLayout.setVisibility(android.view.View.VISIBLE);
            headerLogo.setImageResource(DrawableResources.sdk_payment_ico_logo);
            contentList.setVisibility(android.view.View.VISIBLE);
            contentList.setHeaderDividersEnabled(true);
            rateHeaderView.setHeight(scale(72));
            adapter.setItems(paymentItems);
            adapter.setMode(10, "payment");
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Settings are applied before the client and the load, so the first page is already loaded
     * with them.
     */
    final void loadWebPage(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.loadUrl(url);
    }

    /**
     * Shows the wallet screen for the entry at selectedIndex. walletModel must already hold
     * account, balance and exchange data. The converted amount starts at "0" plus the exchange
     * unit, and the amount field is cleared for new input.
     */
    final void showWalletScreen() {
        adapter.type = 13;
        previousTitle = subTitleView.getText().toString();
        subTitleView.setText(paymentItems.get(selectedIndex).title);
        contentList.setVisibility(android.view.View.GONE);
        walletScroll.setVisibility(android.view.View.VISIBLE);
        walletNameView.setText(walletModel.account.getFullName());
        String balValue = walletModel.getBalance();
        walletPriceView.setText(balValue.trim());
        imageLoader.load(walletModel.account.getAvatar(), walletAvatar);
        walletMoneyView.setText("0 " + walletModel.exchange.getUnit());
        walletPriceInput.setText("");
    }

    /**
     * Opens the wallet. With a package name it launches the app if installed and otherwise opens
     * the store page; without one it opens the website, and if that is empty too it shows an
     * alert.
     */
    final void openWalletApp() {
        String pn = walletModel.more.getPackageName();
        if (pn.length() > 0) {
            boolean walletInstalled = com.me.util.Utils.isAppInstalled(activity, walletModel.more.getPackageName());
            if (walletInstalled) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(walletModel.more.getPackageName());
                activity.startActivity(intent);
            } else {
                com.me.util.Utils.openStore(activity, pn);
            }
        } else {
            String url = walletModel.more.getWebsite();
            if (url.length() > 0) {
                com.me.util.Utils.openUrl((Context) activity, url);
            } else {
                showOkDialog("Empty data");
            }
        }
    }

    /**
     * Prices for the selected bank. The "banking" section must exist and selectedIndex must be
     * valid for its data; the code goes into the signing string and the query unencoded.
     */
    final void requestBankPrice() {
        String bankCode = ((com.me.payment.SectionList) currentModel.items[findItemIndex("banking")]).data[selectedIndex].getCode();
        String url = paymentBaseUrl + "/?control=payment&func=get_banking_price";
        String signedInfo = "paymentget_banking_price" + bankCode;
        url += "&bank_code=" + bankCode;
        url = buildSignedUrlFull(url, signedInfo);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new WalletCallback(this));
    }

    /**
     * Wallet balance request. The signing string ends in "true" to match the infomation=true
     * parameter, and both are required to line up.
     */
    final void requestBalance() {
        String url = paymentBaseUrl + "/?control=payment&func=balance";
        String signedInfo = "paymentbalance" + "true";
        url += "&infomation=true";
        url = buildSignedUrlFull(url, signedInfo);
        showLoading();
        com.me.net.ApiRequest debug = new com.me.net.ApiRequest();
        debug.setUrl(url);
        debug.start(new WalletInfoCallback(this));
    }

    /**
     * Does nothing when rateModel has no groups, so the footer rate link then leaves the screen
     * unchanged. Otherwise it builds the chooser, showing the first group's table, and switches to
     * the rate panel with the sub-screen footer.
     */
    final void showRateScreen() {
        if (rateModel.count != 0) {
            showRateChooser();
            adapter.type = 12;
            mainTitleBar.setVisibility(android.view.View.INVISIBLE);
            subTitleBar.setVisibility(android.view.View.VISIBLE);
            footerSubPanel.setVisibility(android.view.View.VISIBLE);
            footerRateListPanel.setVisibility(View.INVISIBLE);
            footerPromotionPanel.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerPanel.getLayoutParams();
            lp.height = scale(90);
            footerPanel.setLayoutParams(lp);
            contentList.setVisibility(android.view.View.GONE);
            rateListPanel.setVisibility(android.view.View.VISIBLE);
            subTitleView.setText(currentModel.getRate());
        }
    }

    /**
     * Fills the group chooser with every group's title and preselects group 0, so rateModel needs
     * at least one group; showRateScreen ensures this. The item listener receives the same names
     * array to map a tap back to a group.
     */
    private void showRateChooser() {
        String[] rateListNames = new String[rateModel.count];
        for (int i = 0; i < rateModel.count; i++) {
            rateListNames[i] = rateModel.groups[i].getTitle();
        }
        ArrayAdapter<String> ad = new ArrayAdapter<String>(activity, LayoutResources.ratelist_item, IdResources.tvMoney, rateListNames);
        rateList.setAdapter(ad);
        rateList.setOnItemClickListener(new SpinnerItemClickListener(this, rateListNames));
        rateSelectText.setText(rateModel.groups[0].getTitle());
        fillRateTable(0);
    }

    /**
     * Unix time in seconds, shifted by the server offset, passed to Totp.getCode with the session
     * secret. Two calls in different time steps give different codes, which is why each signing
     * method computes it only once.
     */
    private String currentOtp() {
        long currentTime = System.currentTimeMillis() / 1000 + timeOffset;
        return Totp.getCode(totpSecret, currentTime);
    }

    /**
     * Reads the order value from cardNumberInput's tag, which must be set before this runs or
     * toString() throws. Every field is trimmed, and an empty one stops the request with the
     * fill-in message.
     */
    final void submitBankCard() {
        String orderValue = cardNumberInput.getTag().toString().trim();
        String cardNumber = cardNumberInput.getText().toString().trim();
        String cardName = cardNameInput.getText().toString().trim();
        String cardYear = yearInput.getText().toString().trim();
        String cardMonth = monthInput.getText().toString().trim();
        if (cardNumber.isEmpty() || cardName.isEmpty() || cardYear.isEmpty() || cardMonth.isEmpty()) {
            String msg = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_vuilongnhapdayduthongtin);
            showOkDialog(msg);
        } else {
            submitCardCheckout(orderValue, cardNumber, cardName, cardYear, cardMonth);
        }
    }

    /**
     * Uses the same order value tag as submitBankCard. A blank OTP, after trimming, shows the OTP
     * prompt instead of sending.
     */
    final void submitOtp() {
        String orderValue = cardNumberInput.getTag().toString().trim();
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            String msg = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_vuilongnhapmatkhauotp);
            showOkDialog(msg);
        } else {
            requestBankConfirm(orderValue, otp);
        }
    }

    /**
     * Runs only when loadRecall reports a stored recall; it then signs and resends that request
     * without showing the loading dialog.
     */
    final void resendOtp() {
        if (PaymentConfig.getInstance().loadRecall(activity)) {
            String url = buildRecallUrl(PaymentConfig.getInstance().recallUrl, PaymentConfig.getInstance().recallParam);
            com.me.net.ApiRequest debug = new com.me.net.ApiRequest();
            debug.setUrl(url);
            debug.start(new RecallInappCallback(this));
        }
    }

    /**
     * Connection error alert; its OK listener receives this instance.
     */
    final void showConnectError() {
        alertDialog = new PaymentDialog(activity, DialogType.DIALOG_OK, dialogSize);
        alertDialog.setCancelable(true);
        alertDialog.setYesListener(new DomainCheckClickListener(this));
        String text = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_khongtheketnoimaychu);
        alertDialog.setMessage(text);
        alertDialog.show();
    }

    /**
     * Clears the OTP field each time so a previous code is never resent, then shows only the OTP
     * panel.
     */
    final void showBankOtp() {
        otpInput.setText("");
        cardInputScroll.setVisibility(android.view.View.GONE);
        bankPanel.setVisibility(android.view.View.GONE);
        bankOtpPanel.setVisibility(android.view.View.VISIBLE);
    }

    final void showBankCardInput() {
        hideKeyboard();
        cardInputScroll.setVisibility(android.view.View.GONE);
        bankOtpPanel.setVisibility(android.view.View.GONE);
        bankPanel.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Toggles the amount list. Opening it hides the accept button and rebuilds the list from the
     * "banking" section's prices, while closing it brings the button back. The item listener gets
     * the same labels array to map a tap back to an amount.
     */
    final void toggleMoneyList() {
        if (moneyList.getVisibility() != View.VISIBLE) {
            moneyList.setVisibility(View.VISIBLE);
            bankAcceptButton.setVisibility(View.GONE);
            com.me.payment.SectionList paymentBanking = (com.me.payment.SectionList) currentModel.items[findItemIndex("banking")];
            String[] bankList = new String[paymentBanking.priceCount];
            for (int i = 0; i < paymentBanking.priceCount; i++) {
                bankList[i] = paymentBanking.prices[i].getMessage();
            }
            ArrayAdapter<String> ad = new ArrayAdapter<String>(activity, LayoutResources.money_item, IdResources.tvMoney, bankList);
            moneyList.setAdapter(ad);
            moneyList.setOnItemClickListener(new BankingItemSelectListener(this, bankList));
        } else {
            moneyList.setVisibility(View.GONE);
            bankAcceptButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps at most one loading dialog: if one is showing, only its text is reset, otherwise a new
     * one is created.
     */
    final void showLoading() {
        String loadingText = activity.getResources().getString(PaymentStrings.paymentsdk_dialog_dangtai);
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new PaymentDialog(activity, DialogType.DIALOG_WAITING, dialogSize);
            loadingDialog.setMessage(loadingText);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(loadingText);
        }
    }

    /**
     * Dismisses the loading dialog and removes retryRunnable from handler; a task posted by
     * scheduleRetry on its own Handler is not affected.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            handler.removeCallbacks(retryRunnable);
            loadingDialog.dismiss();
        }
    }

    /**
     * Both fields live in the dialog's window, so hiding for either token closes the keyboard for
     * the whole dialog.
     */
    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(serialInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
    }

    /**
     * Sets up the card form for the card at selectedIndex. The input spec is searched for the
     * substrings "serial" and "pin" to show or hide each field, and the divider appears only when
     * both are shown. A keyboard state of "number" gives numeric input for both fields; anything
     * else gives text. Both fields are then cleared.
     */
    final void configureCardInputs() {
        com.me.payment.SectionList tag = (com.me.payment.SectionList) currentModel.items[findItemIndex("card")];
        tag.data[selectedIndex].getTag();
        String mode = tag.data[selectedIndex].getKeyboardState();
        String pm = tag.data[selectedIndex].getInput();
        if (pm.indexOf("serial") < 0) {
            serialLayout.setVisibility(View.GONE);
        } else {
            serialLayout.setVisibility(android.view.View.VISIBLE);
        }
        if (pm.indexOf("pin") < 0) {
            pinLayout.setVisibility(View.GONE);
        } else {
            pinLayout.setVisibility(android.view.View.VISIBLE);
        }
        if (serialLayout.getVisibility() == View.VISIBLE && pinLayout.getVisibility() == View.VISIBLE) {
            seriPinLine.setVisibility(android.view.View.VISIBLE);
        } else {
            seriPinLine.setVisibility(android.view.View.GONE);
        }
        if ("number".equals(mode)) {
            serialInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            pinInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        } else {
            serialInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            pinInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        }
        serialInput.setText("");
        pinInput.setText("");
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Entry point. It stores the activity and listener, loads the font from assets, and
     * URL-encodes params into paymentInfo, which every later signature includes. It also sizes the
     * dialog from the screen and leaves alternate mode, then posts the actual dialog work to the
     * UI thread.
     */
    public void openPaymentDialog(Activity activity, String params, OnSdkNotify listener) {
        this.activity = activity;
        notifyListener = listener;
        com.me.util.DebugLog.log("PaymentSDK", "PaymentSDK_V1.0.0_201507021200");
        com.me.util.DebugLog.log("openPaymentDialog: " + params);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue-Regular.ttf");
        paymentInfo = com.me.util.Utils.urlEncode(params);
        dialogSize = getSquareSize();
        alternateMode = false;
        activity.runOnUiThread(new DialogShowRunnable(this, activity));
    }

    /**
     * Loads the session JSON into PaymentConfig and copies out the signing secret and clock
     * offset. Call it before any request, since every otp and token depends on both.
     */
    public void setSession(String params) {
        PaymentConfig.getInstance().setJson(params);
        totpSecret = PaymentConfig.getInstance().getSecretKey();
        timeOffset = PaymentConfig.getInstance().getDtime();
    }

    /**
     * Sends a Google purchase receipt. The first argument is sent as receipt_data and the second
     * as transaction_id, both encoded; the signing string takes them in the same order, followed
     * by any service data.
     */
    public void submitGooglePurchase(String pkgSku, String tt) {
        String url = (alternateMode ? paymentBaseUrl : serviceBaseUrl) + "/?control=payment&func=payment_google";
        String eText = com.me.util.Utils.urlEncode(pkgSku);
        String eReason = com.me.util.Utils.urlEncode(tt);
        String prefix = "paymentpayment_google" + eText + eReason;
        if (serviceMode) {
            prefix += extraData.toString();
            prefix += serviceInfo.getServiceId();
        }
        url += "&receipt_data=" + eText;
        url += "&transaction_id=" + eReason;
        if (serviceMode) {
            url += "&data=" + com.me.util.Utils.urlEncode(extraData.toString());
            url += "&service_id=" + serviceInfo.getServiceId();
        }
        url = buildSignedUrl(url, prefix);
        showLoading();
        com.me.net.ApiRequest cs = new com.me.net.ApiRequest();
        cs.setUrl(url);
        cs.start(new VerifyInappCallback(this, url));
    }

    /**
     * Replaces both base URLs and the listener. Only requests built after this call use the new
     * URLs.
     */
    public void configure(String baseUrl, String paymentUrl, OnSdkNotify listener) {
        serviceBaseUrl = baseUrl;
        paymentBaseUrl = paymentUrl;
        notifyListener = listener;
    }
}
