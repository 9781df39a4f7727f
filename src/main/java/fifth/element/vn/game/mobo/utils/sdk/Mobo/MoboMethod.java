/*
 * Static bridge between the game's native code and the Mobo SDK. The native methods are
 * implemented outside Java, and the public wrappers either forward to them or post a Runnable to
 * AppActivity.instance's UI thread. Posting means SDK screens open on the main thread whatever
 * thread the game calls from. AppActivity.instance must be set before any wrapper that uses it
 * runs.
 */
package fifth.element.vn.game.mobo.utils.sdk.Mobo;

import android.util.Log;

import fifth.element.vn.game.mobo.AppActivity;

import vn.lanbevan.mobo.sdk.MoboSDK;

public class MoboMethod {	
	private native static void initJNI();
	public static void initSdk(){
		MoboMethod.initJNI();
	}
	private native static void checkLoginSDK(String strData);
	public static void CheckLoginResultData(String strData){
		MoboMethod.checkLoginSDK(strData);
	}
	public static void SetUserInfo(String character_id, String character_name, String server_id, String lang_id){
		// Builds the JSON by plain string concatenation, and every value is quoted as a string;
		// for example 12, "Hero", 3, "vi" gives
		// {"character_id":"12","character_name":"Hero","server_id":"3","lang_id":"vi"}.
		String json = "{\"character_id\":\""+character_id+"\","+"\"character_name\":\""+character_name+"\","+"\"server_id\":\""+server_id+"\","+"\"lang_id\":\""+lang_id+"\"}";
		Log.d("mobosdk", json);
		MoboSDK.getInstance().sendGameInfo(json);
	}
	public static void Login(){
		Log.d("moboSDK", "public static void Login() ");
		AppActivity.instance.runOnUiThread(new LoginRunnable());
	}
	
	public static void ReLogin(){
		AppActivity.instance.runOnUiThread(new ReLoginRunnable());
	}
	
	public static void CallPayment(){
		AppActivity.instance.runOnUiThread(new PaymentRunnable());
	}
	
	public static void ManageAccount(){
		AppActivity.instance.runOnUiThread(new ManageAccountRunnable());
	}
}
