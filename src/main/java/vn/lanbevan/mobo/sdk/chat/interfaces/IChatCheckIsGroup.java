package vn.lanbevan.mobo.sdk.chat.interfaces;

/**
 * Answer of ChatUtils.checkIsGroup: 1 for a group room, 0 for a 1-1 room.
 */
public interface IChatCheckIsGroup {
    void checkIsGroup(int isGroup);

    void failure(String strMessage);
}
