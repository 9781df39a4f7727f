/*
 * Controls the on-screen log window. show starts LogWindowService with a show extra, hide stops
 * it, and sendMessage broadcasts text that LogReceiver picks up for display. The intent field
 * doubles as a running flag: it is set on the first show and cleared by hide, so messages are
 * broadcast only between those calls.
 */
package vn.lanbevan.mobo.logwindow;

import android.content.Intent;
import android.os.Bundle;

import vn.lanbevan.mobo.sdk.MoboSDK;

public class LogController {
    private static LogController instance;
    private Intent intent;
    
    public int startCode = 1000;
    public int stopCode = 1001;
    public int clearCode = 1002;
    /**
     * Broadcast action that LogReceiver compares against before it handles a message.
     */
    public String actionName = "me_mdk_show_log_windown";
    
    public static LogController getInstance() {
        if (instance == null){
            instance = new LogController();
        }
        return instance;
    }
    private void ensureIntent(){
        if (intent == null){
            intent = new Intent(MoboSDK.getInstance().getActivity(), LogWindowService.class);
        }
    }
    public void sendMessage(String message){
        if (intent != null){
            // A separate, package-scoped intent carries the message, so the service intent stays
            // unchanged.
            Intent intent = new Intent();
            intent.setAction(actionName);
            intent.setPackage(MoboSDK.getInstance().getActivity().getPackageName());
            intent.putExtra("message", message);
            MoboSDK.getInstance().getActivity().sendBroadcast(intent);
            
        }
    }
    public void show(){
        if (MoboSDK.getInstance().getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("logWindown", "show");
           ensureIntent();
            intent.putExtras(bundle);
            MoboSDK.getInstance().getActivity().startService(intent);
        }        
    }
    
    public void hide(){
        ensureIntent();
        MoboSDK.getInstance().getActivity().stopService(intent);
        intent = null;
    }

}
