package vn.lanbevan.mobo.sdk.chat.interfaces;

/**
 * Result of a chat request.
 */
public interface IChatCallBack {
    void success(String strMessage);

    void failure(String strMessage);
}
