package vn.lanbevan.mobo.sdk.chat.model;

/**
 * A member of a group (C_GET_GROUP_MEMBERS); same JSON as a friend.
 */
public class ModelMember extends ModelFriend {
}
