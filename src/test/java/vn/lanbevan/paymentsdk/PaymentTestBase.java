package vn.lanbevan.paymentsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;

/** A fresh user logged in through the screens, then the game's payment button: the payment menu. */
public abstract class PaymentTestBase extends SdkTestBase {
	protected String moboId;

	/** Logs a fresh user in, waits for the payment session and opens the payment menu as the game does. */
	protected void openPayment() {
		login();
		callPayment();
		awaitView(IdResources.lvContent);
	}

	/** Logs a fresh user in through the screens and waits for the payment session made for the login. */
	protected void login() {
		loginFreshUser();
		moboId = await("the payment session", new Callable<String>() {
			@Override
			public String call() {
				String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
				PaymentConfig session = PaymentConfig.getInstance();
				return session.config == null || !session.getAccessToken().equals(token) ? null : session.getMoboId();
			}
		});
	}

	protected void callPayment() {
		fromLua(new Runnable() {
			@Override
			public void run() {
				MoboMethod.CallPayment();
			}
		});
	}

	/** The phone can send SMS: a telephony feature and the radio's SMS service, which Robolectric lacks. */
	protected void smsRadioOn() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		ISms radio = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? (Object) 1
						: method.getReturnType() == boolean.class ? (Object) false : null);
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", radio);
	}

	/** Taps the row of the shown list with this title. */
	protected void pick(final String title) {
		final ListView list = awaitView(IdResources.lvContent);
		int position = await("a row " + title, new Callable<Integer>() {
			@Override
			public Integer call() {
				for (int i = 1; i < list.getAdapter().getCount(); i++) {
					if (title.equals(((PaymentItem) list.getAdapter().getItem(i)).title)) {
						return i;
					}
				}
				return null;
			}
		});
		list.performItemClick(list, position, position);
		idleFor(0);
	}

	/** Waits for a payment message box holding the text and answers it with its first (OK/Yes) button. */
	protected void answerBox(final String text) {
		await("a box saying " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView message = find(IdResources.message);
				return message != null && message.getText().toString().contains(text);
			}
		});
		click(IdResources.btn_yes);
	}

	/** Waits for the credit screen and answers the coins it shows. */
	protected String creditShown() {
		awaitView(IdResources.llMyCoins);
		return text(IdResources.tvMyCoins) + " " + text(IdResources.tvDescCoin);
	}
}
