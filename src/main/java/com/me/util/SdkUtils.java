package com.me.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import vn.lanbevan.paymentsdk.PaymentStrings;

public class SdkUtils {

    /** True when a network is connected; when not and showDialog is set, tells the user. */
    public static boolean isNetworkAvailable(Context context, boolean showDialog) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && showDialog) {
            Toast.makeText(context, PaymentStrings.paymentsdk_dialog_khongtheketnoimaychu, Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    /** An amount with "." between thousands and "," before decimals, then the unit: "1.500 xu". */
    public static String formatMoney(double value, String unit) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat format = new DecimalFormat("#,##0.##", symbols);
        return format.format(value) + " " + unit;
    }
}
