// Stand-in for sfs2x.client.core.BaseEvent of the SmartFox 2X Java client: an event type and its named arguments.
package sfs2x.client.core;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    private final String type;
    private final Map<String, Object> arguments;

    public BaseEvent(String type, Map<String, Object> arguments) {
        this.type = type;
        this.arguments = arguments != null ? arguments : new HashMap<String, Object>();
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        return "{" + type + " " + arguments + "}";
    }
}
