/*
 * Builds the settings layer: a header with title, back and close controls, a notification switch,
 * and a collapsible language list. The constructor binds all views, marks the current language,
 * attaches one small listener object per control, and sizes the dialog to 90% of the screen.
 * Listeners reach back through package-visible fields and the static languageChanged flag, which
 * language taps set and the back button reads. The notification setting lives in Preference as a
 * "true"/"false" string, read by getOnOffSaveData and written by SaveResultListener.
 */
package vn.lanbevan.mobo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * View config setting
 */
public class SettingView extends LayerBase implements View.OnClickListener {

    /**
     * Biến cho biết có sự thay đổi về ngôn ngữ
     */
    static boolean languageChanged = false;
    /**
     * Sự vọng lắng nghe việc cập nhật lưu trữ dữ liệu
     */
    ResultListener<Boolean> saveDataListener = new SaveResultListener(this);
    /**
     * text thông báo
     */
    private TextView notificationTitle;
    /**
     * Layout thông báo
     */
    private RelativeLayout notificationLayout;
    /**
     * Layout design ngôn ngữ hiện tại
     */
    private RelativeLayout languageLayout;
    /**
     * Layout chứa danh sách ngôn ngữ
     */
    RelativeLayout countryLayout;
    /**
     * Adapter hiển thị List ngôn ngữ
     */
    private LanguageListAdapter languageAdapter;
    /**
     * List ngôn ngữ
     */
    private ListView languageList;
    /**
     * ImageView hiển thị mũi tên xuống
     */
    ImageView arrowDownImage;
    /**
     * ảnh biểu trưng ngôn ngữ
     */
    private ImageView countryAvatar;
    /**
     * text ngôn ngữ
     */
    private TextView countryName;
    /**
     * Title view
     */
    private TextView titleText;
    /**
     * Layout tới Layer trước
     */
    private LinearLayout backArrowLayout;
    /**
     * Layout đóng view
     */
    private LinearLayout closeLayout;

    /**
     * Constructor, khởi tạo các View của Layer setting
     *
     * @param context
     */
    public SettingView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and added to this layer only at the end of the constructor.
        parentView = inflater.inflate(LayoutIds.sdk_mobo_setting, null);
        notificationTitle = (TextView) parentView.findViewById(ResourceIds.tv_tb_tt);
        notificationLayout = (RelativeLayout) parentView.findViewById(ResourceIds.layout_thongbao);
        languageLayout = (RelativeLayout) parentView.findViewById(ResourceIds.re_layout_language_parent);
        countryLayout = (RelativeLayout) parentView.findViewById(ResourceIds.re_country_layout);
        languageList = (ListView) parentView.findViewById(ResourceIds.list_country);
        arrowDownImage = (ImageView) parentView.findViewById(ResourceIds.img_arrow_down);
        countryAvatar = (ImageView) parentView.findViewById(ResourceIds.img_contry_avatar);
        countryName = (TextView) parentView.findViewById(ResourceIds.tv_country_name);
        backArrowLayout = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
        closeLayout = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
        titleText = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

        languageAdapter = new LanguageListAdapter(MoboSDK.getInstance().getActivity());
        languageList.setAdapter(languageAdapter);
        titleText.setText(MoboSDK.getInstance().getActivity().getString(
                ResourceIds2.layeraccount_account_setting));
        // A null typeface with NORMAL makes Android use the default font in normal style,
        // replacing any style set by the layout.
        titleText.setTypeface(null, Typeface.NORMAL);

        // The index is used only inside the adapter's range. With 3 languages, index 3 is skipped:
        // no row is marked and the header icon and name keep their layout defaults.
        int currentLanguageIndex = DialogManager.getInstance().getLanguageIndex();
        if (currentLanguageIndex < languageAdapter.getCount()) {
            // Exactly one row, the current one, ends up selected; all others are cleared.
            for (int i = 0; i < languageAdapter.getCount(); i++) {
                if (i == currentLanguageIndex)
                    languageAdapter.setSelected(i, true);
                else
                    languageAdapter.setSelected(i, false);
            }
            languageAdapter.notifyDataSetChanged();
            // getItem yields an Integer used here as the drawable resource for the current
            // language's icon.
            countryAvatar.setImageResource((Integer) languageAdapter.getItem(currentLanguageIndex));
            countryName.setText(languageAdapter.getLanguageName(currentLanguageIndex));
        }
        // One listener object per control, each holding this view. The back arrow's listener may
        // send the language to the server when languageChanged is set.
        notificationLayout.setOnClickListener(new NotificationClickListener(this));
        languageLayout.setOnClickListener(new CountryListToggleListener(this));
        languageList.setOnItemClickListener(new LanguageItemClickListener(this));
        backArrowLayout.setOnClickListener(new UpdateUserInfoClickListener(this));
        closeLayout.setOnClickListener(new CloseClickListener(this));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Sizes the dialog to 90% of each axis and centres it. Example for 1080x1920: width 972,
        // height 1728, x 540-486 = 54, y 960-864 = 96.
        int width = (int) ((displaymetrics.widthPixels) * 0.9);
        int height = (int) ((displaymetrics.heightPixels) * 0.9);
        int x = displaymetrics.widthPixels / 2 - width / 2;
        int y = displaymetrics.heightPixels / 2 - height / 2;
        DialogManager.getInstance().setDialogBounds(x, y, width, height);
        // Set before the view is added, so the first draw already shows the notification text
        // matching the stored value.
        refreshNotificationTitle();
        addView(parentView);
    }

    /**
     * Tạo lại tiêu đề thông báo
     */
    final void refreshNotificationTitle() {
        // The preference is read fresh on each call. A stored true picks the resource ending in
        // _off; false picks the plain one.
        if (getOnOffSaveData()) {
            notificationTitle.setText(MoboSDK.getInstance().getActivity()
                    .getString(ResourceIds2.sdk_mobo_gamelist_account_tb_tt_off));

        } else {
            notificationTitle.setText(MoboSDK.getInstance().getActivity()
                    .getString(ResourceIds2.sdk_mobo_gamelist_account_tb_tt));
        }
    }

    /**
     * hàm nhận biết lưu trữ dữ liệu được bật hoạc tắt
     *
     * @return giá trị True hay False
     */
    final Boolean getOnOffSaveData() {
        // A missing or unreadable value counts as false: parseBoolean is true only for "true" in
        // any case, and any exception while reading also gives false.
        Boolean isNotify = false;
        try {
            isNotify = Boolean.parseBoolean(Preference.getInstance().get(
                    NotifyBubbleView.notifyMessageTag));
        } catch (Exception e) {
            isNotify = false;
        }
        return isNotify;
    }

    /**
     * hàm thực hiện hiển thị Dialog, khởi tạo và bắt sự kiện click trên view
     *
     * @return Đối tượng Dialog
     */
    public Dialog showDialog() {
        Activity activity = MoboSDK.getInstance().getActivity();
        // Full-screen translucent theme without a title bar, so the menu layout draws over the
        // current screen.
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The layout has three options. Only two are used: retryText becomes the on/off toggle and
        // deleteText the cancel button, while destroyText and the divider are hidden below.
        dialog.setContentView(LayoutIds.sdk_mobo_dialog_chat_error_menu);
        dialog.setCancelable(true);

        TextView retryText = (TextView) dialog
                .findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_retry);
        TextView deleteText = (TextView) dialog
                .findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_delete);
        TextView destroyText = (TextView) dialog
                .findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_destroy);
        TextView dashLine = (TextView) dialog.findViewById(ResourceIds.dashlone);

        // The toggle label follows the current stored value, choosing the _dialog_on or
        // _dialog_off string.
        if (getOnOffSaveData()) {
            retryText.setText(MoboSDK.getInstance().getActivity()
                    .getString(
                            ResourceIds2.sdk_mobo_gamelist_account_tb_tt_dialog_on));
        } else {
            retryText.setText(MoboSDK.getInstance().getActivity()
                    .getString(
                            ResourceIds2.sdk_mobo_gamelist_account_tb_tt_dialog_off));
        }
        deleteText.setText(MoboSDK.getInstance().getActivity()
                .getString(ResourceIds2.sdk_mobo_gamelist_account_tb_tt_dialog_cancel));
        // Tapping the toggle saves the opposite of the current value, while cancel only dismisses
        // the dialog.
        retryText.setOnClickListener(new SaveToggleClickListener(this, dialog));
        deleteText.setOnClickListener(new DialogCancelClickListener(this, dialog));
        deleteText.setTextColor(Color.parseColor("#DF013A"));
        destroyText.setVisibility(View.GONE);
        dashLine.setVisibility(View.GONE);
        dialog.show();
        // Returned already showing.
        return dialog;
    }

}
