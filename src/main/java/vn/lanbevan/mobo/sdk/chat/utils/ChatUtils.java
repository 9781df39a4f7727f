/*
 * Static helpers shared by the chat screens: they reset the screen-visibility flags, handle the
 * soft keyboard and the emoticon panel, format dates, read contacts and location, show the
 * connection banner, and resolve whether a room is a group. The group lookup works in stages:
 * checkIsGroup first looks for a stored group-member record from the current session. On a miss it
 * calls getGroupInfo, which requests the group info and then the member list from the server and
 * decrypts each reply. It leaves the results in the static fields groupInfo and members, and
 * checkIsGroup then builds and stores a DBModelGroupMember from them. Most helpers read MoboSDK's
 * current activity, so it must be set before they run.
 */
package vn.lanbevan.mobo.sdk.chat.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.EmoticonFactory;
import vn.lanbevan.mobo.sdk.chat.adapter.EmotionListener;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatCallBack;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatCheckIsGroup;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelMember;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

public class ChatUtils {
    static String TAG = ChatUtils.class.getSimpleName();
    /**
     * Instance field, not static: the constructor appends the host app's name, so each app that
     * embeds the SDK gets its own action string.
     */
    public String chatReceiverAction = "vn.lanbevan.mobo.sdk.chat.chataction";

    private static ChatUtils instance;
    /**
     * Creates the single instance lazily on the first call; because the constructor reads
     * MoboSDK's activity, the first call must come after that activity is available.
     */
    public static ChatUtils getInstance() {
        if(instance == null) {
            instance = new ChatUtils();
        }
        return instance;
    }

    public ChatUtils() {
        // Reads a string resource from the SDK activity, so building the instance fails if MoboSDK
        // has no activity yet.
        String appName = MoboSDK.getInstance().getActivity().getString(ResourceIds.mdk_app_name);
        chatReceiverAction += appName;
    }

    /**
     * Sets each of the twelve screen flags held by SessionManagement to false, including the admin
     * webview and group-list flags, so no chat screen is still marked visible afterwards.
     */
    public static void resetAllScreenVisibilityState() {
        SessionManagement.getInstance().setRecentChatVisible(false);
        SessionManagement.getInstance().setChatMainVisible(false);
        SessionManagement.getInstance().setAddFriendVisible(false);
        SessionManagement.getInstance().setAddMoreFriendVisible(false);
        SessionManagement.getInstance().setAdminMoboVisible(false);
        SessionManagement.getInstance().setAssistantMoboVisible(false);
        SessionManagement.getInstance().setChatVisible(false);
        SessionManagement.getInstance().setSettingGroupVisible(false);
        SessionManagement.getInstance().setSettingVisible(false);
        SessionManagement.getInstance().setListFriendVisible(false);

        //Admin mobo webview handle
        SessionManagement.getInstance().setIsAdminMoboWebViewVisible(false);

        //List group friend handle
        SessionManagement.getInstance().setIsListGroupFriendVisible(false);
    }

    /**
     * Returns whole years between a "yyyy-MM-dd" date and today, reducing the year difference by
     * one when this year's birthday is still ahead; an unparsable string gives 0.
     */
    public static int birthdayCount(String date) {
        int r;
        try {
            Date dates = yyyyMMdd.parse(date);
            Calendar birthday = Calendar.getInstance();
            birthday.setTime(dates);
            Calendar today = Calendar.getInstance();

            // Example: birth "2000-06-15" and today 2024-06-10 gives 24; the months match and day
            // 10 is before 15, so the result becomes 23.
            r = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)) {
                r--;
            }else if ((today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)) &&
                    (today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
                r--;
            }
        } catch (ParseException e) {
            LogManager.getInstance().error(TAG, "birthdayConvert Error: " + e.getMessage());
            r = 0;
        }
        return r;
    }

    /**
     * Check keyboard is displayed ?
     */
    public static boolean isKeyboardDisplayed() {
        // Reassigns the shared imm on every call from the SDK activity, so the hide methods below
        // reuse whatever manager was fetched last.
        imm = (InputMethodManager) MoboSDK.getInstance().getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isAcceptingText reports whether the input method currently has a view accepting text,
        // which this code treats as the keyboard being shown.
        return imm.isAcceptingText();
    }

    /**
     * Cached InputMethodManager shared by the three keyboard methods; the hide methods fetch it
     * only while it is still null.
     */
    private static InputMethodManager imm;
    /**
     * Hide keyboard after click emoticon or else
     */
    public static void hideKeyboard(EditText editText) {
        if (imm == null) {
            imm = (InputMethodManager) MoboSDK.getInstance().getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // The window token of the given EditText tells the input method which window's keyboard to
        // close; flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hide keyboard using a new view of the activity instead of an edittext
     */
    public static void hideKeyboardWithoutEdittext(Activity activity) {
        if(imm == null) {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The decor view belongs to every activity window, so its token can close the keyboard
        // even when no EditText is at hand.
        View view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Setup emoticon for editext, hide keyboard if needed
     */
    public static void setUpEmoticon(final EditText editText) {
        // Clearing focus first keeps the EditText from reopening the keyboard while the emoticon
        // panel is toggled.
        editText.clearFocus();

        DialogManager.getInstance().initEmoticonPanel();

        if (ChatUtils.isKeyboardDisplayed()) {
            ChatUtils.hideKeyboard(editText);
        }

        // Shows or hides the panel based on the isEmoticonDisplayed flag rather than the panel's
        // real state, so the flag must stay in step with the panel.
        if (!ChatUtils.isEmoticonDisplayed) {
            DialogManager.getInstance().showEmoticonPanel();
            isEmoticonDisplayed = true;
        } else {
            DialogManager.getInstance().hideEmoticonPanel();
            isEmoticonDisplayed = false;
        }

        // Replaces the panel's listener on every call, so emoticon taps always go to the EditText
        // most recently passed here.
        DialogManager.getInstance().setEmotionListener(new EmotionListener() {
            @Override
            public void onDelClick() {
                // A synthetic DEL key-down sent to the EditText lets its normal key handling
                // delete text, as a soft-keyboard backspace would.
                KeyEvent k = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                editText.dispatchKeyEvent(k);
            }

            @Override
            public void onClick(String tag, int index) {
                Editable editable = editText.getText();
                // Inserts the emoticon tag at the cursor, then applyEmoticon re-renders the text
                // of the field, passing 20, so the inserted tag is displayed as an emoticon.
                int start = editText.getSelectionStart();
                editable.insert(start, tag);
                EmoticonFactory.applyEmoticon(MoboSDK.getInstance().getActivity(),
                        editText, 20);
            }
        });
    }

    /**
     * Public toggle read and flipped by setUpEmoticon; other code that closes the panel has to
     * reset it, or the next call will try to hide an already hidden panel.
     */
    public static boolean isEmoticonDisplayed = false;


    private static String MOBO_PACKAGE_NAME = "vn.me.mobo";

    /**
     * Shared formatters used by dateConvert, birthdayCount and timeConvert; they use the device's
     * default time zone and locale.
     */
    private static DateFormat ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
    private static DateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat HHmm = new SimpleDateFormat("HH:mm");

    /**
     * Format date
     */
    public static String dateConvert(long date) {
        // Turns epoch milliseconds into day/month/year, e.g. 0 gives "01/01/1970" on a device set
        // to UTC.
        return ddMMyyyy.format(new Date(date));
    }

    private static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only "not installed" signal used here.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If not installed mobo app -> redirect to website
     * if installed already already -> open it
     */
    public static void downloadMoboApp() {
        try {
            if(isPackageInstalled(ModelMoboChat.getInstance().getPackageName(),
                    MoboSDK.getInstance().getActivity())) {
                //Open app
                Intent intent = MoboSDK.getInstance().getActivity().getPackageManager()
                        .getLaunchIntentForPackage(ModelMoboChat.getInstance().getPackageName());
                MoboSDK.getInstance().getActivity().startActivity(intent);
            } else {
                String linkMobo = ModelMoboChat.getInstance().getMoboLink();
                // With no link configured, nothing is opened and the user gets no feedback.
                if(linkMobo != null && !linkMobo.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkMobo));
                    MoboSDK.getInstance().getActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "Open app error: "  + e.getMessage());
        }
    }

    /**
     * Get current user orientation: 1 for portrait, 0 otherwise
     */
    public static int getOrientation(){
    	Configuration config = MoboSDK.getInstance().getActivity().getResources().getConfiguration();
      int orientation;
      // Only ORIENTATION_PORTRAIT maps to 1; landscape and undefined both fall to the default and
      // return 0.
      switch(config.orientation)
      {
          case Configuration.ORIENTATION_PORTRAIT:
              orientation = 1;
              break;
          default:
        	  orientation = 0;
              break;
      }
      return orientation;
    }

    /**
     * Should include prefix, convert dp to px for ui xml
     */
    public static int dp2px(int dpValue) {
        // applyDimension multiplies by the display density and the cast truncates toward zero,
        // e.g. 15 dp at density 1.5 gives 22.5, returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                MoboSDK.getInstance().getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Generate group id for all chat 1 1 (groupId = userid1_userid2)
     */
    public static String genGroupId(String senderId, String receiverId) {
        String groupId = "";
        try {
            int idSender = Integer.parseInt(senderId);
            int idReceiver = Integer.parseInt(receiverId);

            // Comparison is numeric, not textual: ("25", "7") gives "7_25", while comparing the
            // strings would put "25" first. Equal ids take the else branch.
            if(idSender < idReceiver) {
                groupId = senderId + "_" + receiverId;
            } else {
                groupId = receiverId + "_" + senderId;
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "Gen group id error: " + e.getMessage());
        }
        return groupId;
    }

    /**
     * Return right image url
     */
    public static String getRightImageURL(String rawUrl) {
        String orinUrl;
        if(rawUrl != null && !rawUrl.isEmpty()) {
            // Any URL lacking the substring "http" is treated as relative and prefixed with the
            // media base, e.g. "img/a.png" becomes that base plus "img/a.png"; the check uses
            // contains, so the text can appear anywhere in the URL.
            if(!rawUrl.contains("http")) {
                orinUrl = ModelMoboChat.getInstance().getMediaURL();
                orinUrl += rawUrl;
            } else {
                orinUrl = rawUrl;
            }
        } else {
            // Null or empty input yields "" rather than the bare media base URL.
            orinUrl = "";
        }
        return orinUrl;
    }

    /**
     * Get name of the current app
     */
    public static String getAppLable(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // Looks up the app's own package; if that lookup fails, ai stays null and the label
            // falls back to "Unknown".
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // getApplicationLabel returns a CharSequence, and the cast assumes it is a String.
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai)
                : "Unknown");
        return applicationName;
    }

    /**
     * Remove all whitespace from a string
     *
     * @return string without any whitespace
     */
    public static String removeAllSpaces(String string) {
        // The \s class covers spaces, tabs and line breaks, so "09 12\t34" becomes "091234"; a
        // null argument throws NullPointerException.
        return string.replaceAll("\\s+","");
    }

    /**
     * Get contact list of this device (first phone number of each contact)
     */
    public static List<String> getContact(Context context) {
        // Returns the first phone number of each contact, normalised to a leading 0 national form;
        // it returns null when there are no contacts or any step throws, never an empty list.
        try {
            List<String> contactPhoneNumber;
            ContentResolver cr = context.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cur.moveToFirst()) {
                contactPhoneNumber = new ArrayList<>();
                do {

                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                    // HAS_PHONE_NUMBER is read as text and parsed, and contacts without a number
                    // are skipped before the per-contact phone query runs.
                    if (Integer.parseInt(
                            cur.getString(
                                    cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))
                            > 0) {

                        Cursor pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);

                        // Only the first phone row is read, so contacts with several numbers
                        // contribute just one.
                        if (pCur.moveToNext()) {
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // Numbers already in national form keep their digits with whitespace
                            // removed, e.g. "0912 345 678" becomes "0912345678".
                            if(phoneNumber.startsWith("0")) {
                                //To remove all space
                                String partBeforeSpaceRemove = phoneNumber.trim();
                                String validPhoneNumber = removeAllSpaces(partBeforeSpaceRemove);
                                contactPhoneNumber.add(validPhoneNumber);
                            } else if(phoneNumber.startsWith("+84")){
                                // The three-character "+84" prefix is dropped and "0" added, e.g.
                                // "+84 912 345 678" becomes "0912345678"; numbers with any other
                                // prefix are left out.
                                String partBeforeSpaceRemove = phoneNumber.trim().substring(3);
                                partBeforeSpaceRemove = removeAllSpaces(partBeforeSpaceRemove);
                                contactPhoneNumber.add("0" + partBeforeSpaceRemove);
                            } else if(phoneNumber.startsWith("84")){
                                // Same as above for a bare "84" prefix of two characters.
                                String partBeforeSpaceRemove = phoneNumber.trim().substring(2);
                                partBeforeSpaceRemove = removeAllSpaces(partBeforeSpaceRemove);
                                contactPhoneNumber.add("0" + partBeforeSpaceRemove);
                            }
                        }

                        // Each per-contact cursor is closed before moving to the next contact.
                        pCur.close();

                    }

                } while (cur.moveToNext()) ;
                return contactPhoneNumber;
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "getContact Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Maps the status stored in ModelMoboChat onto the banner; status values not listed in the
     * switch change nothing, and every exception is swallowed.
     */
    public static void checkConnectionStatus(final RelativeLayout rlConnectionStatus,
                                             final TextView tvConnectionStatus) {
        try {
            int cnnStatus = ModelMoboChat.getInstance().getConnectionStatus();
            switch (cnnStatus) {
                case ChatConstant.CONNECTION_LOST: // lost connection
                    updateConnectionStatus(ChatConstant.CONNECTION_LOST,
                            rlConnectionStatus, tvConnectionStatus);
                    break;
                case ChatConstant.CONNECTION_DONE: // connected, shown for a while then hidden
                    updateConnectionStatus(ChatConstant.CONNECTION_DONE,
                            rlConnectionStatus, tvConnectionStatus);
                    // Pauses the calling thread for 2000 ms between showing "connected" and hiding
                    // the banner; the view changes themselves are posted to the UI thread by
                    // updateConnectionStatus.
                    Thread.sleep(2000);
                    updateConnectionStatus(ChatConstant.CONNECTION_CLOSE,
                            rlConnectionStatus, tvConnectionStatus);
                    break;
                case ChatConstant.CONNECTION_DOING: // connecting
                    updateConnectionStatus(ChatConstant.CONNECTION_DOING,
                            rlConnectionStatus, tvConnectionStatus);
                    break;
                case ChatConstant.CONNECTION_CLOSE: // hidden
                    updateConnectionStatus(ChatConstant.CONNECTION_CLOSE,
                            rlConnectionStatus, tvConnectionStatus);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Get latitude by current available location provider
     */
    public static String getLatitude(Context mContext) {
        LocationManager locationmanager = null;
        Location location = null;
        try {
            locationmanager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; the first one with a last-known fix
            // supplies the value, and the method returns null when none has a fix or on any
            // exception.
            List<String> pronames = locationmanager.getProviders(true);
            for (String pro : pronames) {
                location = locationmanager.getLastKnownLocation(pro);
                if(location != null) {
                    return Double.toString(location.getLatitude());
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "getLatitude Error: "  + e.getMessage());
        }

        return  null;
    }

    /**
     * Get longitude by current available location provider
     */
    public static String getLongitude(Context mContext) {
        LocationManager locationmanager = null;
        Location location = null;
        try {
            locationmanager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // Reads the providers again independently of getLatitude, taking the first enabled
            // provider that has a last-known fix.
            List<String> pronames = locationmanager.getProviders(true);
            for (String pro : pronames) {
                location = locationmanager.getLastKnownLocation(pro);
                if(location != null) {
                    return Double.toString(location.getLongitude());
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "getLongitude Error: "  + e.getMessage());
        }

        return null;
    }
    
    public static String timeConvert(long time) {
        // Formats in 24-hour hours and minutes, e.g. half past two in the afternoon gives "14:30".
        return HHmm.format(new Date(time));
    }

    /**
     * Update connection status
     *
     * @param status 0 lost connection, 1 connected, 2 connecting, 3 hidden
     */
    public static void updateConnectionStatus(final int status,
                                              final RelativeLayout rlConnectionStatus,
                                              final TextView tvConnectionStatus) {
        // Posting to the UI thread lets this be called from any thread, including
        // checkConnectionStatus after its sleep.
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case ChatConstant.CONNECTION_LOST:
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(
                                MoboSDK.getInstance().getActivity().getResources()
                                        .getString(
                                                ResourceIds.menu_chat_notify_lost_connection));
                        break;
                    case ChatConstant.CONNECTION_DONE:
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources()
                                .getString(ResourceIds.menu_chat_notify_connected));
                        break;
                    case ChatConstant.CONNECTION_DOING:
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(
                                MoboSDK.getInstance().getActivity().getResources()
                                        .getString(ResourceIds.menu_chat_notify_connecting));
                        break;
                    // CLOSE only hides the container and leaves the old text in place; a status
                    // value outside these four cases changes nothing.
                    case ChatConstant.CONNECTION_CLOSE:
                        rlConnectionStatus.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Scratch results written by getGroupInfo and read by checkIsGroup's callback; they are shared
     * by all groups, so each lookup overwrites the data left by the previous one.
     */
    static ModelGroupInfo groupInfo = null;
    static List<ModelMember> members = new ArrayList<>();
    /**
     * If the group is in db for the current session -> use it,
     * if not -> get it from server and save into db
     */
    public static void checkIsGroup(final String groupId,
                                    final ResultListener<Integer> listener) {
        try {
            DBModelGroupMember modelGroupMember =
                    ModelManagement.getInstance().getGroupMember(groupId);

            //If group has been saved into database
            if(modelGroupMember != null && modelGroupMember.getSessionId() ==
                    SessionManagement.getInstance().getSessionId()) {
                listener.onSuccess(modelGroupMember.getIsGroup());
            } else {
                getGroupInfo(groupId, new ResultListener<Boolean>() {
                    @Override
                    public void onFail(String reason) {
                        LogManager.getInstance().error(TAG, "getGroupInfo onFail: " + reason);
                        listener.onFail(reason);
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        if(success) {
                            // A group with no members is reported as a failure and is not stored.
                            if(groupInfo != null && members != null && !members.isEmpty()) {
                                String jsonMember = Message.GSON.toJson(members.toArray());
                                // isPage and isSupport default to 0 when the server value is
                                // missing or fails isStringNumeric.
                                int isPage = 0;
                                int isSupport = 0;

                                if(groupInfo.getIsPage() != null &&
                                        isStringNumeric(groupInfo.getIsPage())) {
                                    isPage = Integer.parseInt(groupInfo.getIsPage());
                                }

                                if(groupInfo.getIsSupport() != null &&
                                        isStringNumeric(groupInfo.getIsSupport())) {
                                    isSupport = Integer.parseInt(groupInfo.getIsSupport());
                                }

                                // The record keeps the members as a JSON array string, the current
                                // time, and the current session id, so the next lookup in this
                                // session hits the stored copy.
                                DBModelGroupMember modelGroupMember = new DBModelGroupMember(
                                        System.currentTimeMillis(),
                                        groupId,
                                        groupInfo.getName(),
                                        groupInfo.getAvatar(),
                                        jsonMember,
                                        Integer.parseInt(groupInfo.getIsGroup()),
                                        SessionManagement.getInstance().getSessionId(),
                                                isPage,

                                                isSupport);
                                ModelManagement.getInstance().addOrUpdateGroupMember(
                                        modelGroupMember);
                                listener.onSuccess(modelGroupMember.getIsGroup());
                            } else {
                                listener.onFail("Group data is empty");
                            }
                        } else {
                            listener.onFail("Group data is empty");
                        }
                    }
                });
            }


        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "checkIsGroup Error: " + ex.toString());
        }
    }
    
    /**
     * Adapter for IChatCheckIsGroup callers: fail goes to failure and success goes to
     * checkIsGroup.
     */
    public static void checkIsGroup(final String groupId, final IChatCheckIsGroup listener) {
        checkIsGroup(groupId, new ResultListener<Integer>() {
            @Override
            public void onFail(String reason) {
                listener.failure(reason);
            }

            @Override
            public void onSuccess(Integer isGroup) {
                listener.checkIsGroup(isGroup);
            }
        });
    }

    /**
     * Joins the group page (it stops being a closed page for this user)
     */
    public static void openGroup(String groupId, IChatCallBack callBack) {
        // The callback receives the groupId in both branches; nothing is sent when SmartfoxService
        // reports no connection.
        if (SmartfoxService.isConnected()) {
            SmartfoxService.joinGroupPage(groupId);
            callBack.success(groupId);
        } else {
            callBack.failure(groupId);
        }
    }

    /**
     * Leaves the group page
     */
    public static void closeGroup(String groupId, IChatCallBack callBack) {
        // Same pattern as openGroup: leaves only while connected and otherwise reports failure
        // with the groupId.
        if (SmartfoxService.isConnected()) {
            SmartfoxService.leaveGroup(groupId);
            callBack.success(groupId);
        } else {
            callBack.failure(groupId);
        }
    }

    /**
     * Removes the room from the recent list and from the known groups
     */
    public static void removeGroupChat(String groupId) {
        // Drops the room from the recent list and the stored group record; its messages stay until
        // removeMessage is called.
        ModelManagement.getInstance().removeChatRecent(groupId);
        ModelManagement.getInstance().removeGroupMember(groupId);
    }

    /**
     * Removes every message of the room
     */
    public static void removeMessage(String groupId) {
        // Deletes from the database and from ModelManagement's in-memory messages, so neither copy
        // shows the room's history afterwards.
        DatabaseService.deleteChatMessageByGroupId(groupId);
        ModelManagement.getInstance().removeChatMessageByGroupId(groupId);
    }

    /**
     * Synchronous variant with no session check and no server fallback; 0 is returned both for a
     * non-group and when the id is empty, unknown or the lookup throws.
     */
    public static int checkIsGroupFromDB(String groupId) {
        try {
            if(groupId != null && !groupId.isEmpty()) {
                DBModelGroupMember modelGroupMember =
                        ModelManagement.getInstance().getGroupMember(groupId);

                if (modelGroupMember != null) {
                    return modelGroupMember.getIsGroup();
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "Check is group from db error: "  +e.getMessage());
        }
        return 0;
    }

    /**
     * Get group info and group members by calling to server,
     * both are kept in memory
     */
    private static void getGroupInfo(final String groupId,
                                     final ResultListener<Boolean> listener) {
        try {
            ChatAPI.getInstance().getGroupInfo(groupId, new ResultListener<String>() {
                @Override
                public void onFail(String reason) {
                    LogManager.getInstance().error(TAG, "getGroupInfo onFail: " +reason);
                    listener.onFail(reason);
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        Message msgReceive = Message.GSON.fromJson(data, Message.class);
                        // Any code other than "1" is passed to the listener as a failure that
                        // includes the code.
                        if("1".equals(msgReceive.getCode())) {
                            String dataJsonString = SecurityUtils.decryptRC4(
                                    ModelMoboChat.getInstance().getPrivateKey(),
                                    msgReceive.getData().toString());

                            // The info is held in a local and copied into groupInfo only after the
                            // members arrive, so both fields are set together just before
                            // onSuccess(true).
                            final ModelGroupInfo info = Message.GSON.fromJson(dataJsonString, ModelGroupInfo.class);

                            if(info != null) {
                                ChatAPI.getInstance().getGroupMembers(groupId, new ResultListener<String>() {
                                    @Override
                                    public void onFail(String reason) {
                                        LogManager.getInstance().error(TAG, "getGroupMembers Error: " + reason);
                                        listener.onFail(reason);
                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        try {
                                            Message msgReceive = Message.GSON.fromJson(data, Message.class);
                                            if("1".equals(msgReceive.getCode())) {
                                                String dataJsonString = SecurityUtils.decryptRC4(
                                                        ModelMoboChat.getInstance().getPrivateKey(),
                                                        msgReceive.getData().toString());

                                                // TypeToken keeps the List<ModelMember> element
                                                // type, which Gson needs to build typed members
                                                // instead of generic maps.
                                                Type type = new TypeToken<List<ModelMember>>(){}.getType();
                                                members = Message.GSON.fromJson(dataJsonString, type);
                                                LogManager.getInstance().debug(TAG,
                                                        "getGroupMembers: " + members.toString());
                                                groupInfo = info;
                                                listener.onSuccess(true);
                                            } else {
                                                listener.onFail("getGroupMembers Error: code " + msgReceive.getCode());
                                            }
                                        } catch (Exception ex) {
                                            LogManager.getInstance().error(TAG,
                                                    "getGroupMembers Error: " + ex.getMessage());
                                        }
                                    }
                                });
                            } else {
                                LogManager.getInstance().error(TAG, "getGroupInfo Error: Data is empty");
                                listener.onFail("getGroupInfo Error: Data is empty");
                            }
                        } else {
                            listener.onFail("getGroupInfo Error: code " + msgReceive.getCode());
                        }
                    } catch (Exception e) {
                        LogManager.getInstance().error(TAG, "getGroupInfo Error: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e1) {
            LogManager.getInstance().error(TAG,
                    "getGroupInfo Error: " + e1.getMessage());
        }
    }

    /**
     * Stores the friend as JSON under its numeric id, tagged with the current session; an id that
     * is not a number throws NumberFormatException here.
     */
    public static void saveModelFriend(ModelFriend modelFriend) {
        DBModelFriend dbModelFriend = new DBModelFriend(Long.valueOf(modelFriend.getId()),
                Message.GSON.toJson(modelFriend),
                SessionManagement.getInstance().getSessionId());
        ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
    }

    /**
     * Reverses saveModelFriend: a non-numeric id, a missing record or a parse error returns null.
     */
    public static ModelFriend getFriendFromId(String id) {
        try {
            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(
                    new Long(id));
            if(dbModelFriend != null) {
                return Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
            }
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "getFriendFromId Error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Reads the member JSON written by checkIsGroup, which comes from ModelMember objects, as
     * ModelFriend objects; Gson fills only the fields whose names match. A missing record throws
     * inside the try and yields an empty list.
     */
    public static List<ModelFriend> getFriendListInGroup(String groupId) {
        List<ModelFriend> modelFriendList;

        try {
            DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(
                    groupId);

            Type type = new TypeToken<List<ModelFriend>>(){}.getType();

            modelFriendList = Message.GSON.fromJson(dbModelGroupMember.getMembers(), type);
        } catch (Exception e) {
            modelFriendList = new ArrayList<>();
            LogManager.getInstance().error(TAG, "getFriendListInGroup Error: " + e.getMessage());
        }

        return modelFriendList;
    }

    /**
     * Locale-aware check: the first character must be a digit or the locale minus sign, then only
     * digits with at most one decimal separator. For example, "-12" passes, "3.5" passes where the
     * separator is '.', while "1.2.3" and "+5" fail; null or empty returns false.
     */
    public static boolean isStringNumeric(String str) {
        if(str != null && !str.isEmpty()) {
            DecimalFormatSymbols currentLocaleSymbols = DecimalFormatSymbols.getInstance();
            char localeMinusSign = currentLocaleSymbols.getMinusSign();

            if (!Character.isDigit(str.charAt(0)) && str.charAt(0) != localeMinusSign) return false;

            boolean isDecimalSeparatorFound = false;
            char localeDecimalSeparator = currentLocaleSymbols.getDecimalSeparator();

            // Starts after the first character, which was checked separately, so a minus sign is
            // accepted only in the leading position.
            for (char c : str.substring(1).toCharArray()) {
                if (!Character.isDigit(c)) {
                    if (c == localeDecimalSeparator && !isDecimalSeparatorFound) {
                        isDecimalSeparatorFound = true;
                        continue;
                    }
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
