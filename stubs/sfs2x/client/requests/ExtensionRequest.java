// Stand-in for sfs2x.client.requests.ExtensionRequest of the SmartFox 2X Java client: a command for the
// zone's server extension. On the wire (see SmartFox): {"c": "ext", "cmd": <command>, "params": <SFSObject>}
package sfs2x.client.requests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ExtensionRequest implements IRequest {
    private final String extCmd;
    private final ISFSObject params;

    public ExtensionRequest(String extCmd, ISFSObject params) {
        this.extCmd = extCmd;
        this.params = params != null ? params : new SFSObject();
    }

    public String toJson() {
        JsonObject message = new JsonObject();
        message.addProperty("c", "ext");
        message.addProperty("cmd", extCmd);
        message.add("params", JsonParser.parseString(params.toJson()));
        return message.toString();
    }
}
