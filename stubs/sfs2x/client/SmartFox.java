// Stand-in for sfs2x.client.SmartFox, the SmartFox 2X Java client. It connects over TCP to the configured
// host:port and talks to the server stand-in with this wire format:
//
//   FRAME    each message, both ways, is a 4-byte big-endian length N followed by N bytes of UTF-8 JSON
//            (one JSON object).
//   SFSObject values are written as in SFSObject.toJson(): {"key": {"t": "<SFSDataType>", "v": value}, ...}
//            with types NULL (no "v"), INT, LONG, UTF_STRING, SFS_OBJECT (a nested SFSObject as "v").
//   client -> server (SmartFox.send):
//     login      {"c": "login", "user": "<user name>", "pass": "<password>", "zone": "<zone>", "params": SFSObject}
//     extension  {"c": "ext", "cmd": "<command>", "params": SFSObject}
//   server -> client: {"e": "<event type>", "args": SFSObject}
//     The client dispatches the event to the listeners added for that type, with args as the event's
//     arguments (an SFS_OBJECT value as an SFSObject, the other types as String/Integer/Long/null).
//     What the chat code reads: "login" {"data": SFS_OBJECT (holding "sfskey")}; "loginError"
//     {"errorMessage", "errorCode"}; "extensionResponse" {"cmd": UTF_STRING, "params": SFS_OBJECT}; any other
//     event type ("logout", ...) is dispatched the same way.
//
// Events the client makes itself: "connection" {"success": true} once the socket is up; when the socket
// cannot be opened, "connectionAttemptHttp" if useBBox is set (this stand-in has no BlueBox/HTTP tunnel,
// so the attempt ends there) else "connection" {"success": false, "errorMessage"}; "connectionLost"
// {"reason": "unknown"} when the server closes the connection or it breaks. disconnect() fires nothing.
// All events are dispatched on the client's own thread (one per connection), in the order they arrive.
package sfs2x.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.IRequest;
import sfs2x.client.util.ConfigData;

public class SmartFox {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final boolean debug;
    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<String, List<IEventListener>>();
    private ConfigData config;

    private volatile Socket socket;
    private DataOutputStream out;
    private volatile boolean connected = false;
    private volatile boolean connecting = false;

    public SmartFox(boolean debug) {
        this.debug = debug;
    }

    public void addEventListener(String eventType, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventType);
        if (list == null) {
            list = new CopyOnWriteArrayList<IEventListener>();
            listeners.put(eventType, list);
        }
        list.add(listener);
    }

    public ConfigData getConfig() {
        return config;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public synchronized void connect(ConfigData configData) {
        if (connected || connecting) {
            log("connect: already " + (connected ? "connected" : "connecting"));
            return;
        }
        config = configData;
        connecting = true;
        final String host = configData.getHost();
        final int port = configData.getPort();
        final boolean useBBox = configData.isUseBBox();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                runConnection(host, port, useBBox);
            }
        }, "SmartFox " + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private void runConnection(String host, int port, boolean useBBox) {
        Socket s = new Socket();
        DataInputStream in;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            in = new DataInputStream(s.getInputStream());
            synchronized (this) {
                socket = s;
                out = new DataOutputStream(s.getOutputStream());
                connected = true;
                connecting = false;
            }
        } catch (IOException e) {
            closeQuietly(s);
            connecting = false;
            log("connection to " + host + ":" + port + " failed: " + e);
            Map<String, Object> args = new HashMap<String, Object>();
            if (useBBox) {
                dispatch(new SFSEvent(SFSEvent.CONNECTION_ATTEMPT_HTTP, args));
            } else {
                args.put("success", Boolean.FALSE);
                args.put("errorMessage", e.toString());
                dispatch(new SFSEvent(SFSEvent.CONNECTION, args));
            }
            return;
        }
        log("connected to " + host + ":" + port);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("success", Boolean.TRUE);
        dispatch(new SFSEvent(SFSEvent.CONNECTION, args));

        try {
            while (true) {
                int length = in.readInt();
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                String json = new String(bytes, StandardCharsets.UTF_8);
                log("<- " + json);
                dispatch(toEvent(json));
            }
        } catch (IOException e) {
            boolean lost;
            synchronized (this) {
                lost = socket == s;   // else disconnect() closed it
                if (lost) {
                    socket = null;
                    out = null;
                    connected = false;
                }
            }
            closeQuietly(s);
            if (lost) {
                log("connection lost: " + e);
                Map<String, Object> lostArgs = new HashMap<String, Object>();
                lostArgs.put("reason", "unknown");
                dispatch(new SFSEvent(SFSEvent.CONNECTION_LOST, lostArgs));
            }
        }
    }

    private static BaseEvent toEvent(String json) {
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        String type = message.get("e").getAsString();
        Map<String, Object> args = new HashMap<String, Object>();
        if (message.has("args") && message.get("args").isJsonObject()) {
            SFSObject sfsArgs = SFSObject.fromJson(message.get("args").toString());
            for (String key : sfsArgs.getKeys()) {
                SFSDataWrapper wrapper = sfsArgs.get(key);
                args.put(key, wrapper.getObject());
            }
        }
        return new SFSEvent(type, args);
    }

    private void dispatch(BaseEvent event) {
        List<IEventListener> list = listeners.get(event.getType());
        if (list == null) {
            return;
        }
        for (IEventListener listener : list) {
            try {
                listener.dispatch(event);
            } catch (RuntimeException e) {
                System.err.println("SmartFox: listener failed on " + event.getType() + ": " + e);
                e.printStackTrace();
            }
        }
    }

    public void send(IRequest request) {
        String json = request.toJson();
        Socket s;
        synchronized (this) {
            s = socket;
            if (!connected || out == null) {
                log("send: not connected, dropped " + json);
                return;
            }
            try {
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
                log("-> " + json);
                return;
            } catch (IOException e) {
                log("send failed: " + e);
            }
        }
        closeQuietly(s);   // the reading thread sees it and reports the connection lost
    }

    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
            out = null;
            connected = false;
        }
        if (s != null) {
            log("disconnect");
            closeQuietly(s);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private void log(String message) {
        if (debug) {
            System.out.println("SmartFox: " + message);
        }
    }
}
