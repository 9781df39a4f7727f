/*
 * Wraps a SmartFox client and hands its events to one IMessageListener. The constructor stores the
 * listener and registers this object for twelve SmartFox event types, so that every event goes
 * through dispatch. Connect builds a ConfigData for the fixed "ServerMobo" zone. sendMessage
 * forwards requests only while connected, and dispatch turns events into connect, disconnect or
 * raw-message callbacks.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.IRequest;
import sfs2x.client.util.ConfigData;

import vn.lanbevan.mobo.log.LogManager;

public class SmartfoxClient implements IEventListener {
	private static final String TAG = "SmartfoxClient";

	private SmartFox sfsClient;

	private IMessageListener messageListener;

	/**
	 * Stores the listener before the client exists, so events raised during setup already find it.
	 */
	public SmartfoxClient(IMessageListener listener) {
		setMessageListener(listener);
		createSfsClient();
	}

	private void createSfsClient() {
		sfsClient = new SmartFox(true);
		sfsClient.addEventListener("connection", this);
		sfsClient.addEventListener("login", this);
		sfsClient.addEventListener("logout", this);
		sfsClient.addEventListener("loginError", this);
		sfsClient.addEventListener("connectionAttemptHttp", this);
		sfsClient.addEventListener("connectionLost", this);
		sfsClient.addEventListener("connectionResume", this);
		sfsClient.addEventListener("connectionRetry", this);
		sfsClient.addEventListener("handshake", this);
		sfsClient.addEventListener("configLoadSuccess", this);
		sfsClient.addEventListener("socketError", this);
		sfsClient.addEventListener("extensionResponse", this);
	}

	/**
	 * Uses the same host and port for UDP, enables BlueBox with HTTP on port 80, and fixes the
	 * zone.
	 */
	public void connect(String host, int port) {
		try {
			ConfigData cf = new ConfigData();
			cf.setHost(host);
			cf.setPort(port);
			cf.setUdpHost(host);
			cf.setUdpPort(port);
			cf.setUseBBox(true);
			
			cf.setHttpPort(80);
			cf.setDebug(false);
			cf.setZone("ServerMobo");

			sfsClient.connect(cf);
			// This log line only means the connect call returned; the outcome arrives later as a
			// "connection" or error event in dispatch.
			LogManager.getInstance().debug(TAG, "Connected to " + host + ":" + port);
		} catch (Exception e) {
			// The exception is logged and swallowed, so the caller gets no callback.
			LogManager.getInstance().error(TAG, "connect Error: " + e.getMessage());
		}
	}

	public void disconnect() {
        if (sfsClient.isConnected()) {
            sfsClient.disconnect();
        }
	}

	@Override
	public void dispatch(BaseEvent event) {
		// Connection loss, socket errors and a fallback to an HTTP attempt are all reported as
		// onDisconnected.
		if ("connection".equalsIgnoreCase(event.getType()) && messageListener != null) {
			messageListener.onConnectOK();
		} else if (("connectionLost".equalsIgnoreCase(event.getType())
				|| "socketError".equalsIgnoreCase(event.getType())
				|| "connectionAttemptHttp".equalsIgnoreCase(event.getType())) && messageListener != null) {
			messageListener.onDisconnected();
		} else {
			// Every other registered event, including login, logout and extensionResponse, is
			// passed on unchanged.
			messageListener.onMessage(event);
		}
	}

	public String getZone() {
		// Reads the zone from the config set in connect, for example "ServerMobo".
		return sfsClient.getConfig().getZone();
	}

	public boolean isConnected() {
		return sfsClient != null && sfsClient.isConnected();
	}

	public boolean isConnecting() {
		return sfsClient != null && sfsClient.isConnecting();
	}

	public void sendMessage(IRequest request) {
		try {
			// A request sent while disconnected is dropped with a warning, not queued.
			if (isConnected()) {
				sfsClient.send(request);
			} else {
				LogManager.getInstance().warn(TAG, "Smartfox disconnected");
			}
		} catch (Exception e) {
			LogManager.getInstance().error(TAG, "sendMessage Error: " + e.getMessage());
		}
	}

	public void setMessageListener(IMessageListener messageListener) {
		this.messageListener = messageListener;
	}
}
