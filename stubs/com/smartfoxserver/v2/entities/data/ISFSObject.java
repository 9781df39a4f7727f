// Stand-in for com.smartfoxserver.v2.entities.data.ISFSObject of SmartFox 2X: a map of typed values
// (see SFSObject, which also describes its JSON form on the wire).
package com.smartfoxserver.v2.entities.data;

import java.util.Set;

public interface ISFSObject {
    void put(String key, SFSDataWrapper wrappedObject);

    SFSDataWrapper get(String key);

    Set<String> getKeys();

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putUtfString(String key, String value);

    void putSFSObject(String key, ISFSObject value);

    Integer getInt(String key);

    Long getLong(String key);

    String getUtfString(String key);

    String getDump();

    String toJson();
}
