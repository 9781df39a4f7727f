/*
 * Drives the payment WebView for PaymentDialog2. When a page starts loading it shows the dialog's
 * loading indicator, and a finished page, a load error or an SSL error hides it. Navigations are
 * intercepted and their URL parameters parsed, and an "action" parameter picks a dialog operation
 * such as sending an SMS, showing a message, opening a browser or dismissing the dialog. Returning
 * true tells the WebView the URL was handled, so it is not loaded. URLs without a recognised
 * action load normally.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.me.util.CommonUtils;

class PaymentWebViewClient extends WebViewClient {
    PaymentWebViewClient(PaymentDialog2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        com.me.util.Logger.log("onPageFinished URL: " + url);
        super.onPageFinished(view, url);
        owner.hideLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        com.me.util.Logger.log("onPageStarted URL: " + url);
        owner.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String url,
            String failUrl) {
        com.me.util.Logger.log("onReceivedError URL: " + failUrl);
        super.onReceivedError(view, errorCode, url, failUrl);
        owner.hideLoading();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        com.me.util.Logger.log("onReceivedSslError URL.");
        // The superclass handling runs first, which by default cancels the load, and then the
        // loading indicator is hidden.
        super.onReceivedSslError(view, handler, error);
        owner.hideLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays false unless a recognised action handles the URL, so a missing or unknown action
        // lets the WebView load it as usual.
        boolean result = false;

        com.me.util.Logger.log("Redirect URL: " + url);
        Bundle bundle = CommonUtils.parseUrlParams(url);
        String actionName = bundle.getString("action");

        if (actionName != null) {
            com.me.util.Logger.log("action: " + actionName);

            // Action names are compared without regard to case, so action=PAY_SMS also takes this
            // branch. Parameters that are absent from the Bundle come through as null.
            if ("pay_sms".equalsIgnoreCase(actionName)) {
                owner.sendSms(bundle.getString("phone"),
                        bundle.getString("content"));
                result = true;
            } else if ("pay_inapp_apple".equalsIgnoreCase(actionName)) {
                com.me.util.Logger.log("code: " + bundle.getString("code"));
                owner.showOkDialog("pay_inapp_apple: "
                        + bundle.getString("code"));
                result = true;
            } else if ("pay_inapp_google".equalsIgnoreCase(actionName)) {
                com.me.util.Logger.log("code: " + bundle.getString("code"));
                owner.showOkDialog("pay_inapp_google: "
                        + bundle.getString("code"));
                result = true;
            } else if ("open_browser_inside".equalsIgnoreCase(actionName)) {
                com.me.util.Logger.log("url: " + bundle.getString("url"));
                // Loads the url parameter in this same WebView; returning true stops the WebView
                // from also loading the original redirect URL.
                view.loadUrl(bundle.getString("url"));
                result = true;
            } else if ("open_browser_outside".equalsIgnoreCase(actionName)) {
                // The dialog is notified and dismissed before the external browser opens with the
                // owner's activity as the Context.
                owner.notifyAndDismiss(true);
                CommonUtils.openBrowser((Context) owner.activity, bundle.getString("url"));
                result = true;
            } else if ("close_browser_with_message"
                    .equalsIgnoreCase(actionName)) {
                com.me.util.Logger.log("message: " + bundle.getString("message"));
                owner.notifyAndDismiss(true);
                owner.showOkDialog(bundle.getString("message"));
                result = true;
            } else if ("message".equalsIgnoreCase(actionName)) {
                com.me.util.Logger.log("message: " + bundle.getString("message"));
                owner.showOkDialog(bundle.getString("message"));
                result = true;
            } else if ("open_payment_list".equalsIgnoreCase(actionName)) {
                // Simulates a press on the back button layout through the dialog's shared click
                // listener; result is left false here.
                owner.clickListener.onClick(owner.backButtonLayout);
            } else if ("close_browser".equalsIgnoreCase(actionName)) {
                owner.notifyAndDismiss(true);
                result = true;
            }
        }

        return result;
    }

    final PaymentDialog2 owner;
}
