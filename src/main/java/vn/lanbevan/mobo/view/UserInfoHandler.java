/*
 * As an Android Handler, it applies results to the static views and fields of AccountLinkLayer,
 * chosen by msg.what. Codes 1 and 6 follow the Facebook profile lookup; 2 sets the avatar from a
 * URL in msg.obj; 3 shows a locally picked image; 4 shows a linked Facebook name; 5 sets the
 * message text from msg.obj; 101 fills the whole form from a ModelGetInfo. Case 101 can start two
 * Facebook HTTP requests whose listeners post codes 1, 2 or 6, so those codes arrive after 101.
 * Any other code is ignored.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

import vn.lanbevan.mobo.model.ModelGetInfo;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.HTTPUtils;

final class UserInfoHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The name lookup gave a name: show it in bold and, while the Mobo name is null or
                // empty, adopt the Facebook name and put it in the input.
                if(ModelMoboUserInfo.getInstance().getUserFbFullName() != null && !ModelMoboUserInfo.getInstance().getUserFbFullName().isEmpty()) {
                    AccountLinkLayer.fbNameText.setText(ModelMoboUserInfo.getInstance().getUserFbFullName());
                    LayerBase.bold(AccountLinkLayer.fbNameText, ModelMoboUserInfo.getInstance().getUserFbFullName());
                    if(ModelMoboUserInfo.getInstance().getMoboFullName() == null ||
                            "".equals(ModelMoboUserInfo.getInstance().getMoboFullName())) {
                        ModelMoboUserInfo.getInstance().setMoboFullName(ModelMoboUserInfo.getInstance().getUserFbFullName());
                        AccountLinkLayer.nameInput.setText(ModelMoboUserInfo.getInstance().getMoboFullName());
                    }
                } else{

                    // With no Facebook name, an empty input is filled with the Facebook id so the
                    // name field is not left blank; code 6 applies the same fallback.
                    if(AccountLinkLayer.nameInput.getText().toString() == null ||
                            "".equals(AccountLinkLayer.nameInput.getText().toString())) {
                        ModelMoboUserInfo.getInstance().setMoboFullName(ModelMoboUserInfo.getInstance().getUserFbId());
                        AccountLinkLayer.nameInput.setText(ModelMoboUserInfo.getInstance().getMoboFullName());
                    }


                }
                break;
            case 2:
                // set avatar
                AccountLinkLayer.avatarView.setImageUrlNoCache((String) msg.obj);
                break;
            case 3:
                // update view
                File F = new File(AccountLinkLayer.imagePath);
                // Images up to 2*1024*1024 = 2,097,152 bytes are shown as a file URL and the save
                // state is refreshed. A 3,000,000 byte file instead shows the size dialog and
                // clears imagePath. File.length() is 0 for a path that does not exist, so such a
                // path passes this check.
                if(F.length() <= 2*1024*1024) {
                    AccountLinkLayer.avatarView.setImageUrlNoCache("file:///" + AccountLinkLayer.imagePath);


                    AccountLinkLayer.updateSaveState();
                } else {
                    String title = MoboSDK.getInstance().getActivity().getString(StringIds.LayerUpdateUserInfo_dialog_image_title);
                    String message2 = MoboSDK.getInstance().getActivity().getString(StringIds.LayerUpdateUserInfo_dialog_image_content);
                    String btn = MoboSDK.getInstance().getActivity().getString(StringIds.LayerUpdateUserInfo_dialog_image_ok);

                    DialogManager.getInstance().showMessage(message2, title, btn);
                    AccountLinkLayer.imagePath = "";
                }
                break;
            case 4:
                // set full name to view
                AccountLinkLayer.fbNameText.setText(ModelMoboUserInfo.getInstance().getUserFbFullName());
                LayerBase.bold(AccountLinkLayer.fbNameText, ModelMoboUserInfo.getInstance().getUserFbFullName());
                // Swaps the Facebook login prompt for the linked-account panel.
                AccountLinkLayer.fbInfoLayout.setVisibility(View.VISIBLE);
                AccountLinkLayer.fbLoginLayout.setVisibility(View.GONE);

                // Same rule as code 1: the Facebook name becomes the Mobo name only when none is
                // set.
                if(ModelMoboUserInfo.getInstance().getMoboFullName() == null ||
                        "".equals(ModelMoboUserInfo.getInstance().getMoboFullName())) {
                    ModelMoboUserInfo.getInstance().setMoboFullName(ModelMoboUserInfo.getInstance().getUserFbFullName());
                    AccountLinkLayer.nameInput.setText(ModelMoboUserInfo.getInstance().getMoboFullName());
                }
                break;
            case 5:
                // update notification

                AccountLinkLayer.messageText.setText((String) msg.obj);

                AccountLinkLayer.updateSaveState();
                break;
            case 6:
                if(AccountLinkLayer.nameInput.getText().toString() == null ||
                        "".equals(AccountLinkLayer.nameInput.getText().toString())) {
                    ModelMoboUserInfo.getInstance().setMoboFullName(ModelMoboUserInfo.getInstance().getUserFbId());
                    AccountLinkLayer.nameInput.setText(ModelMoboUserInfo.getInstance().getMoboFullName());
                }

                break;
            case 101:
                // parse data
                ModelGetInfo data = (ModelGetInfo) msg.obj;

                // update data on view
                AccountLinkLayer.moboIdText.setText(data.getMoboId());
                LayerBase.bold(AccountLinkLayer.moboIdText, AccountLinkLayer.moboIdText.getText().toString());

                // Each optional field is applied only when it is non-null and non-empty, so blank
                // server values keep the view's current text.
                if (data.getFullname() != null && !"".equals(data.getFullname())) {
                    AccountLinkLayer.fullName = data.getFullname();
                    AccountLinkLayer.nameInput.setText(data.getFullname());
                    AccountLinkLayer.savedName = data.getFullname();
                }

                if (data.getEmail() != null && !"".equals(data.getEmail())){
                    AccountLinkLayer.email = data.getEmail();
                    AccountLinkLayer.emailText.setText(data.getEmail());
                    AccountLinkLayer.savedAlias = data.getFullname();
                }

                if (data.getBirthday() != null && !"".equals(data.getBirthday())){
                    AccountLinkLayer.messageText.setText(data.getBirthday());
                }

                // The phone comes from the shared user model, not from data. activeLayout shows
                // only for a stored phone on an active user; every other case shows
                // inactiveLayout.
                AccountLinkLayer.phoneText.setText(ModelMoboUserInfo.getInstance().getUserPhoneNo());
                if(ModelMoboUserInfo.getInstance().getUserPhoneNo() != null && !"".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())){
                    if(ModelMoboUserInfo.getInstance().isUserActive()){
                        AccountLinkLayer.activeLayout.setVisibility(View.VISIBLE);
                        AccountLinkLayer.inactiveLayout.setVisibility(View.GONE);
                    }
                    else{
                        AccountLinkLayer.activeLayout.setVisibility(View.GONE);
                        AccountLinkLayer.inactiveLayout.setVisibility(View.VISIBLE);

                    }
                }
                else{
                    AccountLinkLayer.activeLayout.setVisibility(View.GONE);
                    AccountLinkLayer.inactiveLayout.setVisibility(View.VISIBLE);

                }
                LayerBase.bold(AccountLinkLayer.phoneText, AccountLinkLayer.phoneText.getText().toString());


                // Gender strings match case-insensitively to 0 for male, 1 for female and 2 for
                // other. Any other value, including null, leaves gender and the buttons unchanged.
                if ("male".equalsIgnoreCase(data.getGender())) {
                    AccountLinkLayer.gender = 0;
                    AccountLinkLayer.updateGenderButtons();
                } else if ("female".equalsIgnoreCase(data.getGender())) {
                    AccountLinkLayer.gender = 1;
                    AccountLinkLayer.updateGenderButtons();
                } else if ("other".equalsIgnoreCase(data.getGender())) {
                    AccountLinkLayer.gender = 2;
                    AccountLinkLayer.updateGenderButtons();
                }

                // A stored Facebook id marks the user as logged in with Facebook before the avatar
                // choice below.
                if (ModelMoboUserInfo.getInstance().getUserFbId() != null && !"".equals(ModelMoboUserInfo.getInstance().getUserFbId())) {
                    // user login Facebook
                    ModelMoboUserInfo.getInstance().setUserFbLogin(true);
                }

                // Only an empty avatar string starts the large Facebook picture request;
                // FbAvatarListener then posts code 2. Any other avatar value is loaded directly.
                if ("".equals(ModelMoboUserInfo.getInstance().getUserAvatar())) {
                    if (ModelMoboUserInfo.getInstance().isUserFbLogin()) {
                        HTTPUtils.sendHttpRequest("http://graph.facebook.com/" + ModelMoboUserInfo.getInstance().getUserFbId() + "/picture?type=large&redirect=false",
                                "GET", new FbAvatarListener(this));
                    }
                } else {
                    AccountLinkLayer.avatarView.setImageUrlNoCache(ModelMoboUserInfo.getInstance().getUserAvatar());
                }

                // The server reports a linked Facebook id: show the linked panel with the server's
                // Facebook name, or the id when that name is empty. Then fetch the profile, and
                // FbInfoListener posts code 1 or 6.
                if(data.getFacebookId()!=null && !"".equals(data.getFacebookId())) {
                    ModelMoboUserInfo.getInstance().setUserFbLogin(true);

                    AccountLinkLayer.fbInfoLayout.setVisibility(View.VISIBLE);
                    AccountLinkLayer.fbLoginLayout.setVisibility(View.GONE);
                    if (data.getFacebookName() != null && !data.getFacebookName().isEmpty()) {
                        AccountLinkLayer.fbNameText.setText(data.getFacebookName());
                        if(ModelMoboUserInfo.getInstance().getMoboFullName() == null ||
                                "".equals(ModelMoboUserInfo.getInstance().getMoboFullName())) {
                            ModelMoboUserInfo.getInstance().setMoboFullName(data.getFacebookName());
                            AccountLinkLayer.nameInput.setText(ModelMoboUserInfo.getInstance().getMoboFullName());
                        }
                    } else {
                        AccountLinkLayer.fbNameText.setText(ModelMoboUserInfo.getInstance().getUserFbId());
                    }
                    // The lookup uses the id from the shared model, which UserInfoListener sets
                    // from the same record before posting code 101.
                    HTTPUtils.sendHttpRequest("http://graph.facebook.com/" + ModelMoboUserInfo.getInstance().getUserFbId(),
                            "GET", new FbInfoListener(this));
                } else {
                    // bind FB
                    AccountLinkLayer.fbLoginLayout.setVisibility(View.VISIBLE);
                    AccountLinkLayer.fbInfoLayout.setVisibility(View.GONE);
                }
                // The layout is refreshed once, after all views for this record have been updated.
                AccountLinkLayer.refreshLayout();

                break;
        }
    }
}
