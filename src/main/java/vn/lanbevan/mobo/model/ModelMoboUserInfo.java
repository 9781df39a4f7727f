/*
 * Holds the current user's profile, tokens, Facebook login data and a few server settings in one
 * process-wide instance reached through getInstance. Setters fill the fields as data arrives.
 * syncDB writes the user id, full name, phone number, access token and active flag to Preference
 * under fixed keys, and moveFromDBToModelMoboUserInfo reads them back into the instance. The clear
 * methods reset groups of fields, while getSayHelloUser and getUserPhoneNo derive display values
 * from the stored fields.
 */
package vn.lanbevan.mobo.model;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Preference;

public class ModelMoboUserInfo {

	private String userId;
	private String serviceId;
	private String phoneNo;
	private String fullName;
	private String password;
	private String accessToken;
	private String avatar;
	private String deviceToken;
	private boolean userActive;
	private String fbId;
	private String fbFullName;
	private String fbAvatar;
	private String fbAccessToken;
	private boolean fbLogin;
	private String accountLevel;
	private String appsflyer;

	private String moboFullName;
	private String moboMediaUrl;
	private String smartfoxIp;
	private String flash;
	private boolean multi;
	private boolean map;

	/**
	 * The single shared instance, created lazily on the first getInstance call.
	 */
	private static ModelMoboUserInfo instance;

	/**
	 * Each instance gets its own logger, built from the token MEUtil returns when the object is
	 * created; the constructor then points it at the SDK log domain.
	 */
	Logger logger = new Logger(MEUtil.getAccessToken());

	/**
	 * Starts every string field as an empty string except serviceId and appsflyer, which stay
	 * null, and sets accountLevel to the default "2".
	 */
	private ModelMoboUserInfo() {
		logger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		this.userId = "";
		this.phoneNo = "";
		this.fullName = "";
		this.password = "";
		this.accessToken = "";
		this.avatar = "";
		this.deviceToken = "";
		this.userActive = false;
		this.fbId = "";
		this.fbFullName = "";
		this.fbAvatar = "";
		this.fbAccessToken = "";
		this.fbLogin = false;
		this.accountLevel = "2";
		this.moboFullName = "";
		this.moboMediaUrl = "";
		this.smartfoxIp = "";
		this.flash = "";
		this.multi = false;
		this.map = false;
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so every
	 * caller shares one set of fields.
	 */
	public static ModelMoboUserInfo getInstance() {
		if (instance == null) {
			instance = new ModelMoboUserInfo();
		}
		return instance;
	}

	/**
	 * Resets only the Facebook fields, leaving the main account fields untouched.
	 */
	public void clearUserFbInfo() {
		this.fbId = "";
		this.fbFullName = "";
		this.fbAvatar = "";
		this.fbAccessToken = "";
		this.fbLogin = false;
	}

	/**
	 * Resets the core account fields to their empty defaults; Facebook data, serviceId,
	 * accountLevel and the server settings keep their values.
	 */
	public void clearUserInfo() {
		this.userId = "";
		this.phoneNo = "";
		this.fullName = "";
		this.password = "";
		this.accessToken = "";
		this.avatar = "";
		this.deviceToken = "";
		this.userActive = false;
	}

	/**
	 * A lighter reset than clearUserInfo: userId, phoneNo and fullName survive, so getSayHelloUser
	 * still has a name, id or phone to return, while the token, password, avatar, device token and
	 * active flag are wiped.
	 */
	public void clearUserInfo2() {
		this.accessToken = "";
		this.avatar = "";
		this.deviceToken = "";
		this.password = "";
		this.userActive = false;
	}

	/**
	 * Returns a converted copy without changing phoneNo. For example, "+84901" loses the plus to
	 * give "84901", then the leading 84 becomes 0, giving "0901". A number already starting with 0
	 * comes back unchanged. For null or empty input it logs an error, stores "" and returns it.
	 */
	public String formatPhoneNumber() {
		if (null == phoneNo || "".equals(phoneNo)) {
			logger.e("ModelMoboUserInfo", "Userphone No is null");
			phoneNo = "";
		} else {
			String number = phoneNo;
			if (number.startsWith("+")) {
				number = number.replaceFirst("\\+", "");
			}
			if (number.startsWith("84")) {
				number = number.replaceFirst("84", "0");
			}
			return number;
		}
		return phoneNo;
	}

	public String getAccountLevel() {
		// The check is true only when accountLevel is the empty string, so an empty level falls
		// back to the default "2" and is stored.
		if ("".endsWith(accountLevel)) {
			this.accountLevel = "2";
		}
		return accountLevel;
	}

	public String getAppsflyer() {
		return appsflyer;
	}

	// Returns the flash message once, then clears it
	public String getFlash() {
		String tmp = flash;
		this.flash = "";
		return tmp;
	}

	public String getMoboFullName() {
		return moboFullName;
	}

	public String getMoboMediaURL() {
		return this.moboMediaUrl;

	}

	public String getMoboSmartfoxIp() {
		return smartfoxIp;
	}

	/**
	 * Active users are greeted by full name and others by user id. In either case, when that field
	 * is null or empty, the raw, unformatted phoneNo is returned instead.
	 */
	public String getSayHelloUser() {
		if (userActive) {
			if (fullName != null && !"".equals(fullName)) {
				return fullName;
			} else {
				return phoneNo;
			}
		} else {
			if (userId != null && !"".equals(userId)) {
				return userId;
			} else {
				return phoneNo;
			}
		}
	}

	public String getUserAccessToken() {
		return accessToken;
	}

	public String getUserAvatar() {
		return avatar;
	}

	public String getUserDeviceToken() {
		return deviceToken;
	}

	public String getUserFbAccessToken() {
		return fbAccessToken;
	}

	public String getUserFbAvatar() {
		return fbAvatar;
	}

	public String getUserFbFullName() {
		return fbFullName;
	}

	public String getUserFbId() {
		return fbId;
	}

	public String getUserFullName() {
		return fullName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPassword() {
		return password;
	}

	/**
	 * Goes through formatPhoneNumber, so callers get the converted local form rather than the
	 * stored value.
	 */
	public String getUserPhoneNo() {
		return formatPhoneNumber();
	}

	public String getUserServiceId() {
		return serviceId;
	}
	
	public boolean isMap() {
		return map;
	}

	public boolean isMulti() {
		return multi;
	}

	public boolean isUserActive() {
		return userActive;
	}

	public boolean isUserFbLogin() {
		return fbLogin;
	}

	/**
	 * Loads the saved session into the shared instance. Only non-empty stored values overwrite
	 * fields, so a missing key keeps the current value. The active flag is only ever set to true,
	 * when the stored value is "1". Any exception is logged and stops the remaining reads.
	 */
	public void moveFromDBToModelMoboUserInfo() {
		try {
			// Passes the application context to Preference before the no-argument getInstance
			// calls below.
			Preference.getInstance(MoboSDK.getInstance().getActivity().getApplicationContext());
			String tmp;
			tmp = Preference.getInstance().get("mobo_sdk_user_id");
			if (tmp != null && !"".equals(tmp)) {
				ModelMoboUserInfo.getInstance().setUserId(tmp);
			}
			tmp = Preference.getInstance().get("mobo_sdk_fullname");
			if (tmp != null && !"".equals(tmp)) {
				ModelMoboUserInfo.getInstance().setUserFullName(tmp);
			}
			tmp = Preference.getInstance().get("mobo_sdk_access_token");
			if (tmp != null && !"".equals(tmp)) {
				ModelMoboUserInfo.getInstance().setUserAccessToken(tmp);
			}
			tmp = Preference.getInstance().get("mobo_sdk_phone_number");
			if (tmp != null && !"".equals(tmp)) {
				ModelMoboUserInfo.getInstance().setUserPhoneNo(tmp);
			}
			tmp = Preference.getInstance().get("mobo_sdk_is_active");
			if (tmp != null && "1".equals(tmp)) {
				ModelMoboUserInfo.getInstance().setUserActive(true);
			}
		} catch (Exception e) {
			logger.e("ModelMoboUserInfo", "Get info from db error: " + e.getMessage());
		}
	}

	public void setAccountLevel(String accountLevel) {
		this.accountLevel = accountLevel;
	}

	public void setAppsflyer(String appsflyer) {
		this.appsflyer = appsflyer;
	}

	public void setFlash(String flash) {
		this.flash = flash;
	}

	public void setMap(boolean map) {
		this.map = map;
	}

	public void setMoboFullName(String moboFullName) {
		this.moboFullName = moboFullName;
	}

	public void setMoboMediaURL(String moboMediaUrl) {
		this.moboMediaUrl = ModelDomain.getInstance().getUrlMoboMedia();
	}

	public void setMoboSmartfoxIp(String smartfoxIp) {
		this.smartfoxIp = smartfoxIp;
	}

	public void setMultiFlag(boolean multiFlag) {
		this.multi = multiFlag;
	}

	public void setUserAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setUserActive(boolean isActive) {
		this.userActive = isActive;
	}

	public void setUserAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setUserFbAccessToken(String fbAccessToken) {
		this.fbAccessToken = fbAccessToken;
	}

	public void setUserFbAvatar(String fbAvatar) {
		this.fbAvatar = fbAvatar;
	}

	public void setUserFbFullName(String fbFullName) {
		this.fbFullName = fbFullName;
	}

	public void setUserFbId(String fbId) {
		this.fbId = fbId;
	}

	public void setUserFbLogin(boolean isLoginFB) {
		this.fbLogin = isLoginFB;
	}

	public void setUserFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPassword(String password) {
		this.password = password;
	}

	public void setUserPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setUserServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Writes the same five keys that moveFromDBToModelMoboUserInfo reads, storing the active flag
	 * as "1" or "0" so the loader's "1" check restores it. Empty fields are saved as empty and are
	 * then skipped on the next load.
	 */
	public void syncDB() {
		Preference.getInstance().save("mobo_sdk_user_id", userId);
		Preference.getInstance().save("mobo_sdk_fullname", fullName);
		Preference.getInstance().save("mobo_sdk_phone_number", phoneNo);
		Preference.getInstance().save("mobo_sdk_access_token", accessToken);
		Preference.getInstance().save("mobo_sdk_is_active", userActive ? "1" : "0");
	}

	@Override
	public String toString() {
		return "ModelMoboUserInfo [userId=" + userId + ", userServiceId=" + serviceId + ", userPhoneNo=" + phoneNo + ", userFullName=" + fullName
				+ ", userPassword=" + password + ", userAccessToken=" + accessToken + ", userAvatar=" + avatar + ", userDeviceToken=" + deviceToken
				+ ", isUserActive=" + userActive + ", userFbId=" + fbId + ", userFbFullName=" + fbFullName + ", userFbAvatar=" + fbAvatar
				+ ", userFbAccessToken=" + fbAccessToken + ", isUserFbLogin=" + fbLogin + ", " + "moboFullName=" + moboFullName + ", moboMediaURL="
				+ moboMediaUrl + ", moboSmartfoxIp=" + smartfoxIp + ", flash=" + flash + "]";
	}
}
