/*
 * Callback contract through which the SmartFox client wrapper reports connection state changes and
 * hands on every other server event.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import sfs2x.client.core.BaseEvent;

public interface IMessageListener {

	void onMessage(BaseEvent message);
	void onConnectOK();
	void onConnectionFail();
	void onDisconnected();

}
