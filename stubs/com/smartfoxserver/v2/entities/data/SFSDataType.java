// Stand-in for the SmartFox 2X data type ids (com.smartfoxserver.v2.entities.data.SFSDataType): the types
// an SFSObject value can have here. Their names are what the wire JSON writes in "t" (see SFSObject).
package com.smartfoxserver.v2.entities.data;

public enum SFSDataType {
    NULL,
    INT,
    LONG,
    UTF_STRING,
    SFS_OBJECT
}
