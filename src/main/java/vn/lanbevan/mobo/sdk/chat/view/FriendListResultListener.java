/*
 * Handles the server reply to a friend-list request from FriendListTask, whose page field decides
 * whether the reply replaces or extends the shared friend list. The JSON reply is parsed into
 * ModelGameMessage. On code "1" its data is RC4-decrypted with the chat private key and parsed
 * into ModelFriend items. listTotal is then rebuilt as special group and GM entries followed by
 * friends, the list is refreshed through setFriendListActions, and the scroll position is
 * restored. Other codes show the empty layout, an error dialog or the chat maintenance state.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.TAG;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listFriend;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listSpecial;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listTotal;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.lvFriendList;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.mLogger;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.nGMNumbers;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.nGroupNumbers;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.setFriendListActions;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.showNoFriendLayout;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Holds the task that issued the request so the reply can be matched to its page.
 */
class FriendListResultListener implements ResultListener<String> {
    final FriendListTask owner;
    FriendListResultListener(FriendListTask o) {
        owner = o;
    }

    @Override
    public void onFail(String arg0) {
        // Failures are only logged; no list or dialog state changes here.
        Log.e(TAG, "getFriendList Error: " + arg0);
    }

    @Override
    public void onSuccess(String arg0) {
        try {
            ModelGameMessage msgResp = Message.GSON
                    .fromJson(arg0.toString(), ModelGameMessage.class);

            // Captured before the lists are replaced so the same row can be reselected after the
            // refresh.
            int previousPosition = lvFriendList.getFirstVisiblePosition();
            if ("1".equals(msgResp.getCode())) {
                // list friend
                String strData = msgResp.getData();
                String jsStrData = SecurityUtils.decryptRC4(ModelMoboChat
                        .getInstance().getPrivateKey(), strData);
                // A null or empty decryption result skips every list update, though the waiting
                // dialog is still hidden below.
                if (jsStrData != null && !jsStrData.isEmpty()) {
                    Type listType = new FriendListTypeToken(this)
                            .getType();

                    // Page 0 replaces the list. Fewer rows than a full page means there is nothing
                    // more to load. For example, 12 friends against a larger
                    // NUMBER_OF_FRIEND_IN_A_PAGE turns pull-load off.
                    if (owner.page == 0) {
                        listFriend = Message.GSON
                                .fromJson(jsStrData, listType);
                        lvFriendList.setPullLoadEnable(true);
                        if (listFriend.size() < LayerMenuChatComposeMessage.NUMBER_OF_FRIEND_IN_A_PAGE) {
                            lvFriendList.setPullLoadEnable(false);
                        }
                    } else if (owner.page > 0) {
                        List<ModelFriend> listFriend1 = Message.GSON
                                .fromJson(jsStrData, listType);
                        listFriend.addAll(listFriend1);
                        lvFriendList.setPullLoadEnable(true);
                        if (msgResp.isLastPage()) {
                            lvFriendList.setPullLoadEnable(false);
                        }
                    }

                    // listTotal is rebuilt from scratch on each reply, so special entries from
                    // earlier pages are not duplicated.
                    if (listTotal != null && listTotal.size() > 0)
                        listTotal.clear();
                    listTotal.addAll(listFriend);
                    if (listSpecial != null && listSpecial.size() > 0)
                        listSpecial.clear();
                    // Adds a group entry with id "1" when groups exist and the first friend does
                    // not already carry that id.
                    if (nGroupNumbers > 0
                            && (listFriend.isEmpty() || !"1".equals(listFriend.get(0).getId()))) {
                        ModelFriend itemNhom = new ModelFriend();
                        itemNhom.setName(MoboSDK
                                .getInstance()
                                .getActivity()
                                .getString(
                                        ResourceIds2.menu_chat_compose_message_list_group_item)
                                + " (" + nGroupNumbers + ")");
                        itemNhom.setOnline(1);
                        itemNhom.setId("1");
                        listSpecial.add(0, itemNhom);
                    }

                    // For the GM check, Math.min picks index 0 when there is one friend and index
                    // 1 otherwise.
                    if (nGMNumbers > 0
                            && (listFriend.isEmpty() || !"2".equals(listFriend.get(Math.min(1, listFriend.size() - 1)).getId()))) {
                        ModelFriend itemNhom = new ModelFriend();
                        itemNhom.setName(MoboSDK
                                .getInstance()
                                .getActivity()
                                .getString(
                                        ResourceIds2.menu_chat_compose_message_gm_item)
                                + " (" + nGMNumbers + ")");
                        itemNhom.setOnline(1);
                        itemNhom.setId("2");
                        // With no group entry the GM entry goes first; otherwise it follows the
                        // group entry at index 1.
                        if(nGroupNumbers <= 0){
                            listSpecial.add(0,itemNhom);
                        }else{
                            listSpecial.add(1,itemNhom);
                        }
                    }

                    // Specials go ahead of the friends. With groups, GMs and 5 friends, listTotal
                    // holds 7 rows: group, GM, then the friends.
                    if (listSpecial != null && listSpecial.size() > 0)
                        listTotal.addAll(0, listSpecial);

                    setFriendListActions();
                    lvFriendList.setSelection(previousPosition);
                }
            } else if ("2".equals(msgResp.getCode())) {
                // Code "2" shows the empty layout only when nothing was loaded before; otherwise
                // it redraws the existing list.
                if (listFriend == null)
                    showNoFriendLayout();
                else {
                    setFriendListActions();
                    lvFriendList.setSelection(previousPosition);
                }

            } else if ("-12".equals(msgResp.getCode())) {
                // Code -12 logs and shows an error dialog. Its third argument is taken from the
                // button resource.
                mLogger.e(TAG, "Cannot find api F_FRIEND_LIST [Code = -12]");
                String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_title);
                String message = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_button);
                String serverMsg = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_server_not_found_api);

                DialogManager.getInstance()
                        .createDialog(serverMsg, title, message).show();
            } else if ("-1000".equals(msgResp.getCode())) {
                // Code -1000 records maintenance and the server message, leaving the list
                // untouched.
                mLogger.e(TAG, "Server maintain [Code = -1000]");
                ModelMoboChat.getInstance().setIsChatMaintain(true);
                ModelMoboChat.getInstance().setChatMaintainMessage(msgResp.getMsg());
            } else {
                // Any other code shows the empty layout only if no list has been loaded.
                if (listFriend == null)
                    showNoFriendLayout();
            }
            MEUtil.hideWaitingDialog();
        } catch (Exception ex) {
            // A parse or decryption exception still hides the waiting dialog, then logs.
            MEUtil.hideWaitingDialog();
            Log.e(TAG, "getFriendList Error: " + ex.getMessage());
        }
    }
}
