package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDataResponse;
import vn.lanbevan.mobo.model.ModelMediaUrl;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Answer of the media server to the avatar upload ({"data":{"list":[{"url":..}]}}): the profile is then
 * sent with the new picture's URL. Called on the upload thread.
 */
class AvatarUploadListener implements ResultListener<String> {
    final AccountLinkLayer owner;

    AvatarUploadListener(AccountLinkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        String url = null;
        try {
            ModelDataResponse data = Message.GSON.fromJson(response, ModelDataResponse.class);
            if (data != null && data.getData() != null && data.getData().getList() != null
                    && !data.getData().getList().isEmpty()) {
                ModelMediaUrl media = data.getData().getList().get(0);
                url = media.getUrl();
            }
        } catch (Exception e) {
            LogManager.getInstance().error(AccountLinkLayer.TAG, "Upload avatar error: " + e.getMessage());
        }
        if (url == null || "".equals(url)) {
            onFail(response);
            return;
        }
        final String avatarUrl = url;
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.sendUserInfo(avatarUrl);
            }
        });
    }

    @Override
    public void onFail(String message) {
        LogManager.getInstance().error(AccountLinkLayer.TAG, "Upload avatar error: " + message);
        String text = MoboSDK.getInstance().getActivity().getString(vn.lanbevan.mobo.sdk.StringIds.LayerUpdateUserInfo_dialog_image_content);
        MoboSDK.getInstance().getActivity().runOnUiThread(new AccountLinkErrorDialogRunnable(owner, text));
    }
}
