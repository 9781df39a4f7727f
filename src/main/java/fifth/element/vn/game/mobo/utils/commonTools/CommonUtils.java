/*
 * Static bridge between native game code and Android: it answers device and network queries,
 * launches mail and store intents, and forwards lifecycle events to native code on the renderer
 * thread. Webview and alert requests are posted to the UI thread while the caller blocks on the
 * shared lock until the posted task sets webviewDone and calls notify. Every one of these blocking
 * requests clears webviewDone before posting, and all of their tasks share that one flag and one
 * monitor.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.data.DataUtils;
import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

public class CommonUtils
{
    /**
     * Monitor shared with the UI-thread tasks, which set webviewDone and call notify while holding
     * it.
     */
    static String lock = "";
    /**
     * Completion flag read by the waiting thread inside its lock loop; each blocking call resets
     * it to false before posting its task.
     */
    static volatile boolean webviewDone = false;

    /**
     * Calls the native initJNI; releaseNative later posts the matching releaseJNI to the renderer
     * thread.
     */
    public static void initialize(){
        initJNI();
    }

    static private native void initJNI();
    static native void releaseJNI();

    /**
     * Opens a chooser for a send intent with one recipient and returns true as soon as the chooser
     * starts, whether or not any mail is sent.
     */
    public static boolean sendMail(String email, String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        AppActivity.instance.startActivity(Intent.createChooser(emailIntent, AppActivity.instance.getString(R.string.msg_chooseEmailClients)));

        return true;
    }

    public static void addFlurryError(String errorId, String errorMessage, String errorClass){
        AppActivity.instance.runOnUiThread(new FlurryErrorTask(errorId, errorMessage, errorClass));
    }

    /**
     * Returns 1 if a mobile or Wi-Fi connection is up, else 0; Wi-Fi is queried only when mobile
     * is not connected, so mobile down with Wi-Fi connected gives 1.
     */
    public static int Gelib_IsNetWorking()
    {
        int isMobilenetavaible = 0;
        int iswifinetavaible = 0;

        if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
        {
        	ConnectivityManager cm = DeviceInfo.getConnectivityManager();
        	
            NetworkInfo nai = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo can return null when the device lacks that network type, so null
            // counts as not connected.
            if (nai != null && nai.isConnected()) {
            	isMobilenetavaible = 1;
            }
        }
        if(isMobilenetavaible == 0)
        {
            if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
            {
            	ConnectivityManager cm = DeviceInfo.getConnectivityManager();
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (ni != null && ni.isConnected()) {
                    iswifinetavaible =1;
                }
            }
        }

        return ((isMobilenetavaible == 1) || (iswifinetavaible == 1)) ? 1 : 0;
    }

    /**
     * Returns 1 only when a Wi-Fi network is connected, whatever the state of mobile data.
     */
    public static int Gelib_IsAviableWifi()
    {
        int iswifinetavaible = 0;

        DeviceInfo.getConnectivityManager();
        if(ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
        {
        	ConnectivityManager cm = DeviceInfo.getConnectivityManager();
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (ni != null && ni.isConnected()) {

                iswifinetavaible =1;
            }
        }
        

        return iswifinetavaible;
    }

    public static String Gelib_AppBundleIdentifier(){
        return DeviceInfo.getPackageName();
    }

    public static String Gelib_SysDeviceVersion(){
        return DeviceInfo.getDeviceModel();
    }

    public static String Gelib_SysAPPName(){
        return DeviceInfo.getAppName();
    }

    public static String Gelib_GetAppVersion(){
        return DeviceInfo.getVersionName();
    }

    public static String Gelib_SysOSVersion(){
        return DeviceInfo.getOsVersion();
    }

    // 8004 keeps the screen on, 8005 releases it
    public static void Gelib_DisableIdleTimer(boolean disable) {
        if(disable){
            AppActivity.handler.sendEmptyMessage(8004);
        }
        else{
            AppActivity.handler.sendEmptyMessage(8005);
        }
    }

    public static String Gelib_SysTimeZone(){
        return DeviceInfo.getTimeZone();
    }

    public static String Gelib_SysLanguage(){
        return DeviceInfo.getLanguage();
    }

    public static String Gelib_SysCountry(){

        return DeviceInfo.getCountry2();
    }

    public static void Gelib_showUserVoice(String countryCode, String language) {

    }

    /**
     * Ends the app's own process at once; no Java code after this call runs.
     */
    public static void killApp(){
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * The lifecycle hooks post their native calls to the renderer thread instead of calling them
     * here, so native code is entered from that thread.
     */
    public static void onResume() {
        AppActivity.instance.glRenderer.postTask(new ResumeTask());
    }

    public static void onPause() {
        AppActivity.instance.glRenderer.postTask(new PauseTask());
    }

    public static void releaseNative(){
        AppActivity.instance.glRenderer.postTask(new ReleaseJniTask());
    }

    /**
     * Blocks the caller until CreateWebviewTask has run on the UI thread, then always returns
     * true.
     */
    public static boolean createWebview(String URL, int x, int y, int width, int height){
    	// Reset before posting so a true left over from an earlier request cannot end this wait
    	// early.
    	CommonUtils.webviewDone = false;
    	
        AppActivity.instance.runOnUiThread(new CreateWebviewTask(URL, x, y, width, height));
        synchronized (CommonUtils.lock)
        {
            // Looping on the flag covers a task that finishes before this thread takes the lock
            // and spurious wakeups; an interrupt is only logged and the wait resumes.
            while (!CommonUtils.webviewDone)
            {
                try
                {
                    CommonUtils.lock.wait();
                }
                catch (InterruptedException e)
                {
                    AppLog.errorException(CommonUtils.class.getSimpleName(), e);
                }
            }
        }
        
        return true;
    }

    /**
     * Same handshake as createWebview, but the UI task shows the loading webview through
     * WebViewUtils.showLoading.
     */
    public static boolean CreateWebviewForCash(String URL, int x, int y, int width, int height){
    	CommonUtils.webviewDone = false;
    	
        AppActivity.instance.runOnUiThread(new CreateCashWebviewTask(URL, x, y, width, height));
        synchronized (CommonUtils.lock)
        {
            while (!CommonUtils.webviewDone)
            {
                try
                {
                    CommonUtils.lock.wait();
                }
                catch (InterruptedException e)
                {
                    AppLog.errorException(CommonUtils.class.getSimpleName(), e);
                }
            }
        }
        
        return true;
    }
    
    /**
     * Waits until the UI thread has closed the webview.
     */
    public static void destroyWebview(){
    	CommonUtils.webviewDone = false;
        AppActivity.instance.runOnUiThread(new DestroyWebviewTask());
        synchronized (CommonUtils.lock)
        {
            while (!CommonUtils.webviewDone)
            {
                try
                {
                    CommonUtils.lock.wait();
                }
                catch (InterruptedException e)
                {
                    AppLog.errorException(CommonUtils.class.getSimpleName(), e);
                }
            }
        }
    }
    
    /**
     * The flag is handed unchanged to HideWebviewTask, which passes it to WebViewUtils.setVisible.
     */
    public static void hideWebview(boolean isHide){
    	CommonUtils.webviewDone = false;
        AppActivity.instance.runOnUiThread(new HideWebviewTask(isHide));
        synchronized (CommonUtils.lock)
        {
            while (!CommonUtils.webviewDone)
            {
                try
                {
                    CommonUtils.lock.wait();
                }
                catch (InterruptedException e)
                {
                    AppLog.errorException(CommonUtils.class.getSimpleName(), e);
                }
            }
        }
    }
    
    public static native void OnWebviewResponse(String response);

    /**
     * Stores countryCode under KEY_USER_SET_LANGUAGE only when it differs from the saved user
     * language; a null code throws on equals.
     */
    public static void setLocale(Activity activity, String countryCode){
    	if (!countryCode.equals(DataUtils.getUserLanguage())){
    		DataUtils.saveString("KEY_USER_SET_LANGUAGE", countryCode);
    	}
    }
    
    /**
     * Maps the short game code first, so "ger" is stored as "de" and an unknown code as "en".
     */
    public static void setLocale(String language){
     	setLocale(AppActivity.instance, LocaleUtils.mapLanguageCode(language));
    }

    /**
     * Returns once the dialog is shown, not when it is answered; the button press reaches native
     * code later through callLuaOnAlertViewCanceled with btnTag.
     */
    public static void showAlertView(String message, int btnTag){    	
        CommonUtils.webviewDone = false;
        
        AppActivity.instance.runOnUiThread(new ShowAlertRunnable(btnTag,  message));
        synchronized (CommonUtils.lock)
        {
            while (!CommonUtils.webviewDone)
            {
                try
                {
                    CommonUtils.lock.wait();
                }
                catch (InterruptedException e)
                {
                    AppLog.errorException(CommonUtils.class.getSimpleName(), e);
                }
            }
        }
    }

    public static String getUDID(){
        return DeviceInfo.getUdid();
    }
    
    public static String getMacAddress(){
        return DeviceInfo.getMacAddress();
    }

    public static void OpenGooglePlayStore(){
    	final String appPackageName = AppActivity.instance.getPackageName();
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse("market://details?id=" + appPackageName));
    	AppActivity.instance.startActivity(intent);
    }

    /**
     * Scales a fixed drag distance by vertical dpi at 6 pixels per 132 dpi, truncated: ydpi 320
     * gives 1920 / 132 = 14.5, returned as 14.
     */
    public static int getDragPixes(){
		DisplayMetrics dm = new DisplayMetrics();
		AppActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float ppi = dm.ydpi;
		int ret = (int) ((ppi) * 6 / 132.0f);
		return ret;
    }
    
    static native void callLuaOnResume();
    
    static native void callLuaOnPause();
    
    static native void callLuaOnAlertViewCanceled(int buttonID);
    
    /**
     * Counts bytes in the platform default charset, which is UTF-8 on Android, so "é" gives 2; a
     * null string throws.
     */
    public static int getByteLength(String s){
    	return s.getBytes().length;
    }
}
