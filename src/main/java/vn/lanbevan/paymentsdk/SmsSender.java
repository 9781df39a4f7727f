/*
 * Sends a text message through the platform SmsManager, using one shared instance whose Context is
 * replaced on each getInstance call. sendSms wraps sendSmsOrThrow and only prints failures, so
 * callers are not told whether sending worked.
 */
package vn.lanbevan.paymentsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class SmsSender {
	private static SmsSender instance = null;
	private Context context;

	private SmsSender(Context context) {
		this.context = context;
	}

	/**
	 * The context passed on the latest call replaces the stored one, so later sends use the most
	 * recent caller's context.
	 */
	static public SmsSender getInstance(Context context) {
		if (instance == null) {
			instance = new SmsSender(context);
		}
		instance.setContext(context);
		return instance;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void sendSmsOrThrow(String phoneNumber, String message)
			throws Exception {
		Log.d("MGOSDK", "Start send SMS.");
		
		// Check for SIM Card in device
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, a toast is shown and the exception ends the send before any message is
		// queued.
		if(manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			Toast.makeText(context, "Please insert SIM Card", Toast.LENGTH_SHORT).show();
		    throw new Exception("No SIM Card in device");
		}

		// These sent and delivered broadcasts are attached only in the single-part branch;
		// multipart sends pass null for both.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(
				context, 0, new Intent("SMS_DELIVERED"), 0);
		
		SmsManager smsm = SmsManager.getDefault();
        ArrayList<String> parts = smsm.divideMessage(message);
        int numParts = parts.size();

        // divideMessage splits text longer than one SMS into parts; if it returns no parts,
        // nothing is sent.
        if (numParts > 1){
            smsm.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
        } else if (numParts == 1) {
        	smsm.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
        }

		Log.d("MGOSDK", "Finished send SMS.");
	}
	
	public void sendSms(String phoneNumber, String message) {
		try {
			sendSmsOrThrow(phoneNumber, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
