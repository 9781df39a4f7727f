package vn.lanbevan.mobo.util;

/*
 * Client of the Mobo "graph" API (base URL = ModelDomain.url_graph_mobo, set through setDomain/setGraphDomain).
 *
 * WIRE FORMAT (every call below)
 *   POST <base>/?control=<control>&func=<func>&<call params>&<device params>[&country_code=..]&otp=<otp>
 *   - everything travels in the query string (URL-encoded UTF-8), no request body; the same form DomainGetter
 *     uses for "control=init&func=server". A trailing "/" of <base> is dropped before "/?" is added.
 *   - call params come first; a device param whose key a call param already has is left out.
 *   - device params: every key of the Bundle given to setDeviceInfo/sendDeviceInfo (PhoneInformation.getDeviceInfo:
 *     channel, version, lang (vi|en), device_id, app, telco, user_agent, platform=android, ip_user, package_name,
 *     sdk_version, brand, model, manufacturer; after the init call also location, and device_id becomes the
 *     decrypted id). A null value is sent as "".
 *   - country_code: only on calls that carry "phone", once setCountryCode was called: the digits of the dial code
 *     the user picked ("(+84)" -> "84").
 *   - otp: 6 digits, Totp.getCode(<string secretkey_id>, now + time offset) (offset 0 while not synced).
 *     The stand-in may ignore it except in init/send_information (see there).
 *   Answer: the Message envelope {"code": "<string>", "message": "<text shown to the user>", "data": ...}.
 *   Global codes, for every call: "104" (message is shown, then the client logs out / re-authorizes through
 *   user/authorize_device), "-3" (client logs out), "-1" (client clears the session, then logs out). Listeners
 *   never see these three; use "-1" or "104" for an unknown or expired access_token.
 *   A body that is not such JSON makes the client show its "server data error" dialog.
 *
 * CALLS (method -> control/func -> params -> answer codes and the data fields callers read)
 *   requestStartup(L)                         init/request_startup  -> (none)
 *       "103" data {timestamps: server time, Unix seconds (long)}. Anything else: retry dialog.
 *       The same request is also sent by the client on its own while its time is not synced (any call but this).
 *   sendInformation(type, env, firstInstall, di, countryInfo, L)
 *                                             init/send_information -> type=info, env=production, first_install=1|0,
 *       di=JSON {did1, did2, did_current, imei, account, mac_address, android_id, sim_id, adv_id, serial_no},
 *       country_info=JSON {locate, ip, telco, telco_id, location}
 *       data {link, message, is_multi: bool, device_id, location,
 *             options: {event, game, chat, me_button, gm: bool (all required), remind: bool (optional)}}
 *       device_id = Base64(StreamCipher(key, id)) with key = decrypt(secretkey_id) + the otp of this request
 *       (SecurityUtils.decryptDeviceId); an id starting "identify-" is kept by the device.
 *       "600001" + link&message: forced update (only opens link); "600002" + link&message: optional update;
 *       any other code (e.g. "1"): login goes on.
 *   sendInformation(int action, L)            init/tracking          -> action (4 = channel tracking)
 *       answer not read.
 *   registerGame(at, info, deviceToken, env, L) user/register_game  -> access_token, info (game JSON
 *       {character_id, character_name, server_id, lang_id}), device_token (push token), env=production
 *       answer not read.
 *   updateChannel | sendChannelInfo | sendTracking (channel, data, at, L)
 *                                             user/update_channel    -> channel, data, access_token
 *       answer not read (any answer ends the client's "channel not yet sent" state).
 *   validateToken(at, L)                      user/validate_token    -> access_token     answer not read (logout).
 *   logoutDevice(at, L)                       user/logout_device     -> access_token     answer not read (logout).
 *   authorizeDevice(at, L)                    user/authorize_device  -> access_token (may be "")
 *       "500010" data [{mobo_id, access_token, fullname, phone, is_active: bool}] (accounts known on this device,
 *       device_id param) -> account choice; anything else (or empty list) -> login form.
 *   fetchServerList(L)                        user/fetch_server_list -> (none)
 *       the raw answer is handed to the game unchanged (must still be an envelope).
 *   fetchAvatar(at, L)                        user/get_user_info     -> access_token
 *       "500102" data {mobo_id, facebook_id, facebook_name, device_id, fullname, avatar (URL), birthday,
 *       gender, email}; other codes: "" to the game.
 *   registerPhone(phone, L)                   user/register_phone    -> phone
 *       "500020" data {mobo_id, access_token}: new (not active) account, logged in;
 *       "100" data {mobo_id, fullname}: the phone has an account, the password is asked next (user/authorize);
 *       else message.
 *   registerGuest(L)                          user/register_guest    -> (none; device params identify the device)
 *       "500020" data {mobo_id, access_token}: guest account, logged in;
 *       "500024" data {mobo_id, fullname, phone}: this device's account has a phone (password asked next);
 *       else message.
 *   requestPhoneList(L)                       user/request_phone_list -> (none)
 *       "700010" data [{mobo_id, temporary, is_active: bool, phone}] (accounts used on this device).
 *   getCountryList(L)                         user/get_country_list  -> (none)
 *       "700010" data [{country, phone (dial code digits), icon (URL), name}].
 *   authorize(phone, password, L)             user/authorize         -> phone, password
 *       "500010" data {mobo_id, access_token, fullname}; else message (wrong password ...).
 *   mapAccount(phone, password, at, L)        user/map_account       -> phone, password, access_token
 *       merge the logged-in (guest) account into the phone's account:
 *       "500010" data {mobo_id, access_token, fullname}; else message.
 *   mapFacebookAccount(phone, password, fbToken, L)
 *                                             user/map_facebook_account -> phone, password, facebook_token
 *       link the Facebook user to the phone's account: "500120" (the client then calls
 *       user/login_with_facebook); else message.
 *   loginWithFacebook | authorizeFacebook (fbToken, L)
 *                                             user/login_with_facebook -> facebook_token
 *       "500013" data {mobo_id, access_token, fullname, phone, is_active: bool, level, remind: bool};
 *       "500014": no account for this Facebook user (the client asks a phone -> user/register_facebook);
 *       "500015": nothing to do; else message.
 *   registerFacebook(fbToken, phone, L)       user/register_facebook -> facebook_token, phone
 *       "500019" data {mobo_id, access_token, fullname}: account made for the Facebook user, logged in;
 *       "500016" data {fullname}: the phone has an account, which must be connected with Facebook
 *       (the client then asks its password -> user/map_facebook_account);
 *       "500017" data {fullname}: the phone is already used by another Facebook user; else message.
 *   checkPhone(phone, L)                      user/check_phone       -> phone
 *       "500060" data {mobo_id, fullname}: the phone belongs to another account (offer to log into it);
 *       "500061": the phone is free (the client then calls user/send_active_code with it);
 *       "500062" data {mobo_id, fullname}: the phone is bound to another account that cannot be merged;
 *       else message.
 *   requestActivePhone | checkPhoneNumber (phone, L)
 *                                             user/request_active_phone -> phone (the user's own phone)
 *       "500060" (phone used by another account); any other code: the client goes on to the PIN screen,
 *       so send the activation PIN to the phone and answer "500030".
 *   sendActiveCode | sendCode | activePhone | fetchUserInfo (phone, at, L)
 *                                             user/send_active_code  -> phone, access_token
 *       set the account's phone to phone (not yet active) and send it an activation PIN:
 *       "500030": PIN sent; "500031": PIN sent before and still valid;
 *       "500032" data {message, self_active_target, self_active_content}: no SMS can be sent, the user
 *       activates by sending self_active_content to self_active_target; else message.
 *   activeAccount(moboId, pin, password, at, L) user/active_account -> mobo_id, pin, password, access_token
 *       "500070": account active (password set); else message (wrong PIN ...).
 *   forgetPassword | requestPinCode (phone, L) user/forget_password  -> phone
 *       send a reset PIN to the phone: "500030" (not read) or
 *       "500032" data {message, label, hint} (PIN could not be sent); other codes not read.
 *   createNewPassword(pin, newPassword, phone, L) user/create_new_password -> pin, new_password, phone
 *       "500130" + message data {mobo_id, fullname, access_token}: password reset, logged in; else message.
 *   changePassword(moboId, oldPassword, newPassword, at, L)
 *                                             user/change_password   -> mobo_id, old_password, new_password, access_token
 *       "500130" + message: changed; else message.
 *   getAccountLevel | checkUserLevel | getAccountInfo | fetchLevelInfo (at, L)
 *                                             user/get_account_level -> access_token
 *       code not read, data {level: "<int>"} (must be present; level < 2 sends the user to the account-link screen).
 *   linkFacebook(fbToken, at, L)              user/link_facebook     -> facebook_token, access_token
 *       link the Facebook user to the logged-in account: "500120": linked; "500017": this Facebook user is
 *       linked with another account; else message.
 *   updateUserInfo(at, fullname, gender, birthday, email, avatar, L)
 *                                             user/update_user_info  -> access_token, fullname, gender
 *       (male|female|other|""), birthday (the date text the user picked), email, avatar (URL from the media
 *       upload, or the current one): "500101" + message: saved (the client then re-reads user/get_user_info);
 *       other codes: message shown.
 *   sendAppsflyerId(appsflyerId, at, L)       user/send_appsflyer_id -> appsflyer_id (AppsFlyer JSON), access_token
 *       "500220": stored (sent once per install).
 *   listService(at, L)                        service/list_service   -> access_token
 *       "500200" data [{mobo_id, token_login, mobo_service_id, fullname, is_current: bool}]; else message.
 *   authorizeService(tokenLogin, moboId, moboServiceId, at, L)
 *                                             service/authorize_service -> token_login, mobo_id, mobo_service_id, access_token
 *       "500010" data {access_token} of the chosen account; else message.
 *   addService(at, fullname, L)               service/add_service    -> access_token, fullname (character name)
 *       "500210": account added; else message.
 *   activateAccount(phone, retrofit.Callback<ResponseAPIUser>)
 *                                             user/activate_account  -> phone (same query form, through retrofit)
 *       NOT the envelope: {"responseCode": "000" (done) | other, "message": text}; HTTP 200.
 */

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDeviceIds;
import vn.lanbevan.mobo.model.ResponseAPIUser;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.crypto.Totp;

public class ApiClient {

    static ApiClient instance = null;

    // answers reach the listeners on the main thread
    static Handler responseHandler = new Handler(Looper.getMainLooper(), new ResponseMessageHandler());

    static long startTime;
    static long endTime;
    static String lastApiLog = "";

    // server time - local time, in seconds; -2000 = not synced
    private static long timeOffset = -2000;

    private static String domain = "";
    private static String countryCode = "";

    private Bundle deviceInfo;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    // ---- time offset ----

    public static long getServerTime() {
        return timeOffset;
    }

    public static long getNetworkStatus() {
        return getServerTime();
    }

    public static long getLastSyncTime() {
        return getServerTime();
    }

    public static void setServerTimeOffset(long offset) {
        timeOffset = offset;
    }

    public static void setTimeOffset(long offset) {
        setServerTimeOffset(offset);
    }

    // ---- configuration ----

    public static void setDomain(String url) {
        domain = url == null ? "" : url;
    }

    public static void setGraphDomain(String url) {
        setDomain(url);
    }

    public static void setCountryCode(String code) {
        countryCode = code == null ? "" : code;
    }

    public void setDeviceInfo(Bundle info) {
        deviceInfo = info;
    }

    public void sendDeviceInfo(Bundle info) {
        setDeviceInfo(info);
    }

    public void clearSession() {
        MEUtil.clearSession();
    }

    // ---- init ----

    public void requestStartup(ResultListener listener) {
        timed("init", "request_startup", listener, params());
    }

    public void sendInformation(String type, String env, String firstInstall, String di, String countryInfo,
            ResultListener listener) {
        Map<String, String> p = params("type", type, "env", env, "first_install", firstInstall, "di", di,
                "country_info", countryInfo);
        // the answer's device_id is encrypted with this OTP
        String otp = otp();
        p.put("otp", otp);
        ModelDeviceIds.getInstance().setDeviceName(otp);
        timed("init", "send_information", listener, p);
    }

    public void sendInformation(int action, ResultListener listener) {
        plain("init", "tracking", listener, params("action", String.valueOf(action)));
    }

    // ---- device / session ----

    public void registerGame(String accessToken, String info, String deviceToken, String env,
            ResultListener listener) {
        plain("user", "register_game", listener, params("access_token", accessToken, "info", info,
                "device_token", deviceToken, "env", env));
    }

    public void updateChannel(String channel, String data, String accessToken, ResultListener listener) {
        plain("user", "update_channel", listener, params("channel", channel, "data", data,
                "access_token", accessToken));
    }

    public void sendChannelInfo(String channel, String data, String accessToken, ResultListener listener) {
        updateChannel(channel, data, accessToken, listener);
    }

    public void sendTracking(String channel, String data, String accessToken, ResultListener listener) {
        updateChannel(channel, data, accessToken, listener);
    }

    public void validateToken(String accessToken, ResultListener listener) {
        plain("user", "validate_token", listener, params("access_token", accessToken));
    }

    public void logoutDevice(String accessToken, ResultListener listener) {
        plain("user", "logout_device", listener, params("access_token", accessToken));
    }

    public void authorizeDevice(String accessToken, ResultListener listener) {
        logged("user", "authorize_device", listener, params("access_token", accessToken));
    }

    public void fetchServerList(ResultListener listener) {
        logged("user", "fetch_server_list", listener, params());
    }

    public void fetchAvatar(String accessToken, ResultListener listener) {
        logged("user", "get_user_info", listener, params("access_token", accessToken));
    }

    public void linkFacebook(String fbToken, String accessToken, ResultListener listener) {
        logged("user", "link_facebook", listener, params("facebook_token", fbToken, "access_token", accessToken));
    }

    public void updateUserInfo(String accessToken, String fullname, String gender, String birthday, String email,
            String avatar, ResultListener listener) {
        logged("user", "update_user_info", listener, params("access_token", accessToken, "fullname", fullname,
                "gender", gender, "birthday", birthday, "email", email, "avatar", avatar));
    }

    public void sendAppsflyerId(String appsflyerId, String accessToken, ResultListener listener) {
        plain("user", "send_appsflyer_id", listener, params("appsflyer_id", appsflyerId,
                "access_token", accessToken));
    }

    // ---- login / register ----

    public void registerPhone(String phone, ResultListener listener) {
        logged("user", "register_phone", listener, params("phone", phone));
    }

    public void registerGuest(ResultListener listener) {
        logged("user", "register_guest", listener, params());
    }

    public void requestPhoneList(ResultListener listener) {
        logged("user", "request_phone_list", listener, params());
    }

    public void getCountryList(ResultListener listener) {
        logged("user", "get_country_list", listener, params());
    }

    public void authorize(String phone, String password, ResultListener listener) {
        logged("user", "authorize", listener, params("phone", phone, "password", password));
    }

    public void mapAccount(String phone, String password, String accessToken, ResultListener listener) {
        logged("user", "map_account", listener, params("phone", phone, "password", password,
                "access_token", accessToken));
    }

    public void mapFacebookAccount(String phone, String password, String fbToken, ResultListener listener) {
        logged("user", "map_facebook_account", listener, params("phone", phone, "password", password,
                "facebook_token", fbToken));
    }

    public void loginWithFacebook(String fbToken, ResultListener listener) {
        logged("user", "login_with_facebook", listener, params("facebook_token", fbToken));
    }

    public void authorizeFacebook(String fbToken, ResultListener listener) {
        loginWithFacebook(fbToken, listener);
    }

    public void registerFacebook(String fbToken, String phone, ResultListener listener) {
        logged("user", "register_facebook", listener, params("facebook_token", fbToken, "phone", phone));
    }

    // ---- phone / activation ----

    public void checkPhone(String phone, ResultListener listener) {
        logged("user", "check_phone", listener, params("phone", phone));
    }

    public void requestActivePhone(String phone, ResultListener listener) {
        logged("user", "request_active_phone", listener, params("phone", phone));
    }

    public void checkPhoneNumber(String phone, ResultListener listener) {
        requestActivePhone(phone, listener);
    }

    public void sendActiveCode(String phone, String accessToken, ResultListener listener) {
        logged("user", "send_active_code", listener, params("phone", phone, "access_token", accessToken));
    }

    public void sendCode(String phone, String accessToken, ResultListener listener) {
        sendActiveCode(phone, accessToken, listener);
    }

    public void activePhone(String phone, String accessToken, ResultListener listener) {
        sendActiveCode(phone, accessToken, listener);
    }

    public void fetchUserInfo(String phone, String accessToken, ResultListener listener) {
        sendActiveCode(phone, accessToken, listener);
    }

    public void activeAccount(String moboId, String pin, String password, String accessToken,
            ResultListener listener) {
        logged("user", "active_account", listener, params("mobo_id", moboId, "pin", pin, "password", password,
                "access_token", accessToken));
    }

    // ---- password ----

    public void forgetPassword(String phone, ResultListener listener) {
        logged("user", "forget_password", listener, params("phone", phone));
    }

    public void requestPinCode(String phone, ResultListener listener) {
        forgetPassword(phone, listener);
    }

    public void createNewPassword(String pin, String newPassword, String phone, ResultListener listener) {
        logged("user", "create_new_password", listener, params("pin", pin, "new_password", newPassword,
                "phone", phone));
    }

    public void changePassword(String moboId, String oldPassword, String newPassword, String accessToken,
            ResultListener listener) {
        logged("user", "change_password", listener, params("mobo_id", moboId, "old_password", oldPassword,
                "new_password", newPassword, "access_token", accessToken));
    }

    // ---- account level ----

    public void getAccountLevel(String accessToken, ResultListener listener) {
        logged("user", "get_account_level", listener, params("access_token", accessToken));
    }

    public void checkUserLevel(String accessToken, ResultListener listener) {
        getAccountLevel(accessToken, listener);
    }

    public void getAccountInfo(String accessToken, ResultListener listener) {
        getAccountLevel(accessToken, listener);
    }

    public void fetchLevelInfo(String accessToken, ResultListener listener) {
        getAccountLevel(accessToken, listener);
    }

    // ---- switch account ----

    public void listService(String accessToken, ResultListener listener) {
        logged("service", "list_service", listener, params("access_token", accessToken));
    }

    public void authorizeService(String tokenLogin, String moboId, String moboServiceId, String accessToken,
            ResultListener listener) {
        logged("service", "authorize_service", listener, params("token_login", tokenLogin, "mobo_id", moboId,
                "mobo_service_id", moboServiceId, "access_token", accessToken));
    }

    public void addService(String accessToken, String fullname, ResultListener listener) {
        logged("service", "add_service", listener, params("access_token", accessToken, "fullname", fullname));
    }

    // ---- chat activation (retrofit) ----

    interface GraphService {
        @POST("/")
        void activateAccount(@QueryMap Map<String, String> query, Callback<ResponseAPIUser> callback);
    }

    public void activateAccount(String phone, Callback<ResponseAPIUser> callback) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("control", "user");
        query.put("func", "activate_account");
        query.putAll(withCommon(params("phone", phone)));
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(domain).build();
        adapter.create(GraphService.class).activateAccount(query, callback);
    }

    // ---- plumbing ----

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    // call params + country code + device params + otp
    private Map<String, String> withCommon(Map<String, String> p) {
        String digits = countryCode.replaceAll("[^0-9]", "");
        if (p.containsKey("phone") && !"".equals(digits)) {
            p.put("country_code", digits);
        }

        if (deviceInfo != null) {
            for (String key : deviceInfo.keySet()) {
                if (!p.containsKey(key)) {
                    Object value = deviceInfo.get(key);
                    p.put(key, value == null ? "" : String.valueOf(value));
                }
            }
        }

        if (!p.containsKey("otp")) {
            p.put("otp", otp());
        }
        return p;
    }

    private static String otp() {
        long now = System.currentTimeMillis() / 1000;
        if (timeOffset != -2000) {
            now += timeOffset;
        }
        return Totp.getCode(MoboSDK.getInstance().getActivity().getString(ResourceIds2.secretkey_id), now);
    }

    private String buildUrl(String control, String func, Map<String, String> p) {
        String base = domain;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }

        StringBuilder url = new StringBuilder(base);
        url.append("/?control=").append(encode(control)).append("&func=").append(encode(func));
        for (Map.Entry<String, String> entry : withCommon(p).entrySet()) {
            url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void send(String func, String url, ResultListener callback) {
        LogManager.getInstance().debug("MoboAPI", "Call " + func);
        if (timeOffset == -2000 && !"request_startup".equals(func)) {
            // sign the next calls with the server's time
            HTTPUtils.sendHttpRequest(buildUrl("init", "request_startup", params()), "POST", new TimeSyncCallback(this));
        }
        startTime = System.currentTimeMillis();
        HTTPUtils.sendHttpRequest(url, "POST", callback);
    }

    private void timed(String control, String func, ResultListener listener, Map<String, String> p) {
        String url = buildUrl(control, func, p);
        send(func, url, new TimedApiCallback(this, func, listener, url));
    }

    private void logged(String control, String func, ResultListener listener, Map<String, String> p) {
        String url = buildUrl(control, func, p);
        send(func, url, new LoggedApiCallback(this, func, listener, url));
    }

    private void plain(String control, String func, ResultListener listener, Map<String, String> p) {
        String url = buildUrl(control, func, p);
        send(func, url, new PlainApiCallback(this, listener, url));
    }
}
