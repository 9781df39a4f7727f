/*
 * Runs DomainGetter's result and retry messages on the handler's thread. What 1000 carries the
 * response body to handleResponse and logs any exception it throws. What 1001 moves to the next
 * endpoint by incrementing attempt, clearing busy and calling fetchDomains with the saved
 * listener. Any other what value is ignored but still reported as handled.
 */
package vn.lanbevan.mobo.util;

import android.os.Handler;
import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;

class DomainMessageHandler implements Handler.Callback {
    final DomainGetter owner;

    DomainMessageHandler(DomainGetter parent) {
        owner = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                try {
                    String result = (String)msg.obj;
                    owner.handleResponse(result);
                } catch (Exception ex) {
                    LogManager.getInstance().error("DomainGetter", "Error: " + ex.getMessage());
                }
                break;
            case 1001:
                if (owner.listener != null) {
                    owner.attempt++;
                    owner.busy = false;
                    owner.fetchDomains(owner.listener);
                }
                break;
        }

        return true;
    }
}
