package vn.lanbevan.mobo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;

public class LayerBase extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LayerBase";
    public static boolean showLayerFlag = false;

    public Button backButon;
    public Button closeButton;

    public LayerBase(Context context) {
        super(context);
        initView();
        initStandarLayoutParams(context);

    }

    protected View parentView;
    private int prevAdjust = -1;
    private int baseY = -1;
    public String name = "";

    protected void initView() {

        showLayerFlag = true;
    }

    public void handleMessage(ModelReturnMessage message) {

        if (message == null || message.getMessage() == null) {

            ModelReturnMessage messageReturn = new ModelReturnMessage();
            messageReturn.setTag(-100);

            DialogManager.getInstance().showErrorDialog(getResources().getString(ResourceIds2.error_dialog_network_fail),
                    getResources().getString(ResourceIds2.error_dialog_title), getResources().getString(ResourceIds2.error_dialog_button));
            return;
        }
    }

    public void showKeyBoard(int keyboardType, EditText editText) {
        registerEditText(editText, 0);
    }

    public void showKeyBoard(int keyboardType, EditText editText, int alpha) {
        registerEditText(editText, alpha);
    }

    public void showKeyBoardWithOutType(int keyboardType, EditText editText, int alpha) {
        registerEditTextWithOut(editText, alpha);

    }

    private void registerEditText(EditText editText, int alpha) {

        int oldInputType = editText.getInputType();

        editText.setInputType(0);
        // hide the keyboard
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        editText.setOnTouchListener(new InputFocusTouchListener(this, editText, oldInputType, alpha));

    }

    private void registerEditTextWithOut(EditText editText, int alpha) {
        // hide the keyboard
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        editText.setOnTouchListener(new EditTextNoTypeTouchListener(this, editText, alpha));

    }

    public void moveViewUp(int shift) {
        boolean doTransition = false;

        ViewGroup.MarginLayoutParams r = (ViewGroup.MarginLayoutParams) DialogManager.getInstance().getDialogHolder().getContentView().getLayoutParams();
        if (shift != -1 && prevAdjust != -1) {
            // To prevent always moving up
            r.topMargin = baseY;
            doTransition = true;
        }

        if (baseY == -1) {
            baseY = r.topMargin;
        }

        if ((shift == -1) ? prevAdjust != -1 : prevAdjust == -1) {
            doTransition = true;
        }

        if (doTransition) {
            prevAdjust = shift; // Save state
            if (shift != -1) {
                r.topMargin = -prevAdjust;

            } else {
                r.topMargin = baseY;
                baseY = -1;

            }

        }
    }

    public void initStandarLayoutParams(Context mContext) {

        DialogManager.getInstance().getDialogHolder().getContentView()
                .setBackgroundDrawable(MoboSDK.getInstance().getActivity().getResources().getDrawable(DrawableIds.sdk_mobo_bogoc_dialog));

        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int Y = (Math.min(metrics.widthPixels, metrics.heightPixels));
        Y = (int) (Y * 0.9);

        int X = metrics.widthPixels / 2 - Y / 2;
        int Y2 = metrics.heightPixels / 2 - Y / 2;

        DialogManager.getInstance().setDialogBounds(X, Y2, Y, Y);

    }

    @Override
    public void onClick(View v) {

        if (v == backButon) {
            backButtonPressed();

        }

        if (v == closeButton) {
            closeButtonPressed();

        }

    }

    public void backButtonPressed() {

    }

    // remove all the screen
    public void closeButtonPressed() {

        showLayerFlag = false;
        DialogManager.getInstance().closeAllLayers();

        ChatUtils.resetAllScreenVisibilityState();

        name = "";

        try {
            updateNotifyMessage("", "empty", "NON_UNREAD", Integer.parseInt(ModelMoboChat.getInstance().getNumberOfChat()));
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "closeButtonPressed Error: " + ex.getMessage());
        }

    }

    public static void bold(TextView mTxt, String... strings) {
        String full = mTxt.getText().toString();
        SpannableString ss = new SpannableString(full);
        for (String s : strings) {
            int firstOccurance = full.indexOf(s);
            int length = s.length();
            if (firstOccurance != -1) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), firstOccurance, firstOccurance + length, 0);
            }
            int lastOccurance = full.lastIndexOf(s);
            if (lastOccurance != -1) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), lastOccurance, lastOccurance + length, 0);
            }
        }
        mTxt.setText(ss);
    }

    public void boldWithColor(TextView mTxt, String color, String... strings) {
        String full = mTxt.getText().toString();
        for (String s : strings) {
            if (s != null && !"".equals(s)) {
                full = full.replace(s, "<font color='" + color + "'><b>" + s.toString() + "</b></font>");
            }
        }
        mTxt.setText(Html.fromHtml(full), TextView.BufferType.SPANNABLE);
    }

    public String getNameBoldWithColor(String color, String name) {
        String dis = "<font color='" + color + "'><b>" + name + "</b></font>";
        return dis;
    }

    static void updateNotifyMessage(String from, String body, String action, int number) {

        try {

            Intent i;
            String msg = "";

            if ("NON_UNREAD".equals(action)) {

                msg = "{\"type\":\"" + "NON_UNREAD" + "\",\"" + "name\":\"\", " + "\"message\":\"\", \"number\":" + number
                        + "}";
                i = new Intent();
                i.setAction(ChatUtils.getInstance().chatReceiverAction);
                i.putExtra("message", msg);
                MoboSDK.getInstance().getActivity().sendBroadcast(i);

            } else {

                if (from != null && !from.isEmpty()) {
                    ModelFriend friend = ChatUtils.getFriendFromId(from);
                    ModelChatMessageFroMeButton messageFromMe = new ModelChatMessageFroMeButton();
                    String name = friend.getName();
                    if (name == null || name.isEmpty()) {
                        name = friend.getFullName();
                    }

                    messageFromMe.setMessage("<font color='#FF8000'>" + name + ": " + "</font>" + body);

                    String unReadChat = ModelMoboChat.getInstance().getNumberOfChat();

                    if (unReadChat != null && !unReadChat.isEmpty()) {
                        messageFromMe.setNumber(unReadChat);
                    } else {
                        messageFromMe.setNumber("0");
                    }

                    messageFromMe.setType(action);

                    msg = Message.GSON.toJson(messageFromMe);
                }

                i = new Intent();
                i.setAction(ChatUtils.getInstance().chatReceiverAction);
                i.putExtra("message", msg);
                MoboSDK.getInstance().getActivity().sendBroadcast(i);

            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "updateNotifyMessage Error: " + ex.getMessage());
        }
    }

}
