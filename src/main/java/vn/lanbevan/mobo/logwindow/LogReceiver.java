/*
 * Receives log broadcasts for LogWindowService. A message carrying the controller's action is
 * written to LogManager at warn level, then appended to the service's log view if that view
 * exists.
 */
package vn.lanbevan.mobo.logwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.lanbevan.mobo.log.LogManager;

class LogReceiver extends BroadcastReceiver{
    
    final LogWindowService service;
    
     LogReceiver(LogWindowService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message = intent.getStringExtra("message");
        // Intents with any other action are ignored.
        if (LogController.getInstance().actionName.equals(action)){
            
            LogManager.getInstance().warn("ShowLogSerVice", message);
            if (service.logView != null) {
                service.logView.appendMessage(message);
            }
        }
    }
}
