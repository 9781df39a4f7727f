// Stand-in for sfs2x.client.core.SFSEvent of the SmartFox 2X Java client: the events SmartFox dispatches,
// with the type names the listeners register for.
package sfs2x.client.core;

import java.util.Map;

public class SFSEvent extends BaseEvent {
    public static final String CONNECTION = "connection";
    public static final String CONNECTION_ATTEMPT_HTTP = "connectionAttemptHttp";
    public static final String CONNECTION_LOST = "connectionLost";

    public SFSEvent(String type, Map<String, Object> arguments) {
        super(type, arguments);
    }
}
