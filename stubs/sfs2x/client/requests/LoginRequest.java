// Stand-in for sfs2x.client.requests.LoginRequest of the SmartFox 2X Java client. On the wire (see SmartFox):
// {"c": "login", "user": <user name>, "pass": <password>, "zone": <zone>, "params": <SFSObject>}
package sfs2x.client.requests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class LoginRequest implements IRequest {
    private final String userName;
    private final String password;
    private final String zoneName;
    private final ISFSObject params;

    public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
        this.userName = userName;
        this.password = password;
        this.zoneName = zoneName;
        this.params = params != null ? params : new SFSObject();
    }

    public String toJson() {
        JsonObject message = new JsonObject();
        message.addProperty("c", "login");
        message.addProperty("user", userName);
        message.addProperty("pass", password);
        message.addProperty("zone", zoneName);
        message.add("params", JsonParser.parseString(params.toJson()));
        return message.toString();
    }
}
