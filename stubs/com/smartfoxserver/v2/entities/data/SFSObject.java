// Stand-in for com.smartfoxserver.v2.entities.data.SFSObject of SmartFox 2X: an ordered map of typed values.
// toJson()/fromJson() give its form on the wire of the stand-in SmartFox client (sfs2x.client.SmartFox):
// a JSON object with one member per key, each {"t": <SFSDataType name>, "v": <value>}:
//   {"content": {"t": "UTF_STRING", "v": "hello"}, "code": {"t": "INT", "v": 1},
//    "time": {"t": "LONG", "v": 1400000000000}, "none": {"t": "NULL"},
//    "data": {"t": "SFS_OBJECT", "v": {"sfskey": {"t": "UTF_STRING", "v": "..."}}}}
// Plain Java plus gson, so a server stand-in can use it outside Android too.
package com.smartfoxserver.v2.entities.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SFSObject implements ISFSObject {
    private final Map<String, SFSDataWrapper> data = new LinkedHashMap<String, SFSDataWrapper>();

    public SFSObject() {
    }

    public void put(String key, SFSDataWrapper wrappedObject) {
        data.put(key, wrappedObject);
    }

    public SFSDataWrapper get(String key) {
        return data.get(key);
    }

    public Set<String> getKeys() {
        return Collections.unmodifiableSet(data.keySet());
    }

    public void putInt(String key, int value) {
        put(key, new SFSDataWrapper(SFSDataType.INT, value));
    }

    public void putLong(String key, long value) {
        put(key, new SFSDataWrapper(SFSDataType.LONG, value));
    }

    public void putUtfString(String key, String value) {
        put(key, new SFSDataWrapper(SFSDataType.UTF_STRING, value));
    }

    public void putSFSObject(String key, ISFSObject value) {
        put(key, new SFSDataWrapper(SFSDataType.SFS_OBJECT, value));
    }

    private Object value(String key) {
        SFSDataWrapper wrapper = data.get(key);
        return wrapper == null ? null : wrapper.getObject();
    }

    public Integer getInt(String key) {
        Object value = value(key);
        return value == null ? null : Integer.valueOf(((Number) value).intValue());
    }

    public Long getLong(String key) {
        Object value = value(key);
        return value == null ? null : Long.valueOf(((Number) value).longValue());
    }

    public String getUtfString(String key) {
        return (String) value(key);
    }

    // ---- wire form ----

    public String toJson() {
        return toJsonTree(this).toString();
    }

    public static SFSObject fromJson(String json) {
        return fromJsonTree(JsonParser.parseString(json).getAsJsonObject());
    }

    static JsonObject toJsonTree(ISFSObject object) {
        JsonObject json = new JsonObject();
        for (String key : object.getKeys()) {
            SFSDataWrapper wrapper = object.get(key);
            JsonObject member = new JsonObject();
            member.addProperty("t", wrapper.getTypeId().name());
            Object value = wrapper.getObject();
            if (value != null) {
                switch (wrapper.getTypeId()) {
                    case INT:
                    case LONG:
                        member.addProperty("v", (Number) value);
                        break;
                    case UTF_STRING:
                        member.addProperty("v", (String) value);
                        break;
                    case SFS_OBJECT:
                        member.add("v", toJsonTree((ISFSObject) value));
                        break;
                    default:
                        break;
                }
            }
            json.add(key, member);
        }
        return json;
    }

    static SFSObject fromJsonTree(JsonObject json) {
        SFSObject object = new SFSObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonObject member = entry.getValue().getAsJsonObject();
            SFSDataType type = SFSDataType.valueOf(member.get("t").getAsString());
            JsonElement v = member.get("v");
            Object value = null;
            if (v != null && !v.isJsonNull()) {
                switch (type) {
                    case INT:
                        value = v.getAsInt();
                        break;
                    case LONG:
                        value = v.getAsLong();
                        break;
                    case UTF_STRING:
                        value = v.getAsString();
                        break;
                    case SFS_OBJECT:
                        value = fromJsonTree(v.getAsJsonObject());
                        break;
                    default:
                        break;
                }
            }
            object.put(entry.getKey(), new SFSDataWrapper(type, value));
        }
        return object;
    }

    // ---- dump ----

    public String getDump() {
        StringBuilder sb = new StringBuilder();
        dump(this, sb, "");
        return sb.toString();
    }

    private static void dump(ISFSObject object, StringBuilder sb, String indent) {
        sb.append("\n").append(indent).append("{");
        for (String key : object.getKeys()) {
            SFSDataWrapper wrapper = object.get(key);
            sb.append("\n").append(indent).append("\t(").append(wrapper.getTypeId().name().toLowerCase())
                    .append(") ").append(key).append(": ");
            if (wrapper.getTypeId() == SFSDataType.SFS_OBJECT && wrapper.getObject() != null) {
                dump((ISFSObject) wrapper.getObject(), sb, indent + "\t");
            } else {
                sb.append(wrapper.getObject());
            }
        }
        sb.append("\n").append(indent).append("}");
    }

    @Override
    public String toString() {
        return toJson();
    }
}
