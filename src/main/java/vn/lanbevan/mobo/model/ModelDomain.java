/*
 * Keeps the service base URLs in one lazily created shared instance, whose fields Gson can fill
 * from JSON keys such as url_service_mobo. saveUrls copies every field into PreferenceManager
 * under its JSON key, and loadUrls reads them back, so values survive between sessions only after
 * a save. getUrlGraphMobo alone consults MoboSdkProperties, which requires MoboSDK to hold an
 * activity; every other getter returns its field as stored.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.MoboSdkProperties;
import vn.lanbevan.mobo.util.PreferenceManager;

@SuppressWarnings("unused")
public class ModelDomain {

	/**
	 * Null until the first getInstance call or a setInstance call.
	 */
	private static ModelDomain instance = null;

	@SerializedName("url_graph_mobo")
	private String urlGraphMobo = "";

	public void setUrlGraphMobo(String urlGraphMobo) {
		this.urlGraphMobo = urlGraphMobo;
	}

	// A graph domain from the SDK properties takes precedence over the stored one
	public String getUrlGraphMobo() {
		// Example: a properties graph domain of null or "" returns this field; any other value is
		// returned in its place.
		String tmp = MoboSdkProperties.getInstance(MoboSDK.getInstance().getActivity()).getGraphDomain();
		return (tmp == null || "".equals(tmp)) ? urlGraphMobo : tmp;
	}

	/**
	 * Private, so outside code goes through getInstance; Gson can still build instances by
	 * reflection.
	 */
	private ModelDomain() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterward, until
	 * setInstance replaces it.
	 */
	public static ModelDomain getInstance() {
		if (instance == null) {
			instance = new ModelDomain();
		}
		return instance;
	}

	/**
	 * Later getInstance calls return the given object; passing null makes the next getInstance
	 * create a fresh one with default fields.
	 */
	public static void setInstance(ModelDomain instance) {
		ModelDomain.instance = instance;
	}

	@SerializedName("url_service_mobo")
	private String urlServiceMobo;
	@SerializedName("url_log_sdk")
	private String urlLogSdk;
	@SerializedName("url_payment_service")
	private String urlPaymentService;
	@SerializedName("url_payment_mopay")
	private String urlPaymentMopay;
	@SerializedName("url_mobo_api")
	private String urlMoboApi;
	@SerializedName("url_mobo_media")
	private String urlMoboMedia;
	@SerializedName("url_mobo_ftp")
	private String urlMoboFtp;
	@SerializedName("url_mobo_sfs")
	private String urlMoboSfs;

	public void setUrlServiceMobo(String urlServiceMobo) {
		this.urlServiceMobo = urlServiceMobo;
	}

	public String getUrlServiceMobo() {
		return urlServiceMobo;
	}

	public void setUrlLogSdk(String urlLogSdk) {
		this.urlLogSdk = urlLogSdk;
	}

	public String getUrlLogSdk() {
		return urlLogSdk;
	}

	public void setUrlPaymentService(String urlPaymentService) {
		this.urlPaymentService = urlPaymentService;
	}

	public String getUrlPaymentService() {
		return urlPaymentService;
	}

	public void setUrlPaymentMopay(String urlPaymentMopay) {
		this.urlPaymentMopay = urlPaymentMopay;
	}

	public String getUrlPaymentMopay() {
		return urlPaymentMopay;
	}

	public void setUrlMoboApi(String urlMoboApi) {
		this.urlMoboApi = urlMoboApi;
	}

	public String getUrlMoboApi() {
		return urlMoboApi;
	}

	public void setUrlMoboMedia(String urlMoboMedia) {
		this.urlMoboMedia = urlMoboMedia;
	}

	public String getUrlMoboMedia() {
		return urlMoboMedia;
	}

	public void setUrlMoboFtp(String urlMoboFtp) {
		this.urlMoboFtp = urlMoboFtp;
	}
	public String getUrlMoboSfs(){
		return urlMoboSfs;
	}
	public void setUrlMoboSfs(String urlMoboSfs) {
		this.urlMoboSfs = urlMoboSfs;
	}
	/**
	 * Writes the raw urlGraphMobo field, not the result of getUrlGraphMobo, so an override from
	 * the SDK properties is not what gets stored here.
	 */
	public void saveUrls(){
		PreferenceManager.getInstance().updateStringPreference("url_graph_mobo", urlGraphMobo);
		PreferenceManager.getInstance().updateStringPreference("url_service_mobo", urlServiceMobo);
		PreferenceManager.getInstance().updateStringPreference("url_log_sdk", urlLogSdk);
		PreferenceManager.getInstance().updateStringPreference("url_payment_service", urlPaymentService);
		PreferenceManager.getInstance().updateStringPreference("url_payment_mopay", urlPaymentMopay);
		PreferenceManager.getInstance().updateStringPreference("url_mobo_api", urlMoboApi);
		PreferenceManager.getInstance().updateStringPreference("url_mobo_media", urlMoboMedia);
		PreferenceManager.getInstance().updateStringPreference("url_mobo_ftp", urlMoboFtp);
		PreferenceManager.getInstance().updateStringPreference("url_mobo_sfs", urlMoboSfs);

	}

	public void loadUrls(){
		// Each preference key matches the one used in saveUrls; whatever the store returns for a
		// key replaces the field, including the empty default of urlGraphMobo.
		urlGraphMobo = PreferenceManager.getInstance().getStringPreference("url_graph_mobo");
		urlServiceMobo=PreferenceManager.getInstance().getStringPreference("url_service_mobo");
		urlLogSdk = PreferenceManager.getInstance().getStringPreference("url_log_sdk");
		urlPaymentService = PreferenceManager.getInstance().getStringPreference("url_payment_service");
		urlPaymentMopay = PreferenceManager.getInstance().getStringPreference("url_payment_mopay");
		urlMoboApi = PreferenceManager.getInstance().getStringPreference("url_mobo_api");
		urlMoboMedia = PreferenceManager.getInstance().getStringPreference("url_mobo_media");
		urlMoboFtp = PreferenceManager.getInstance().getStringPreference("url_mobo_ftp");
		urlMoboSfs = PreferenceManager.getInstance().getStringPreference("url_mobo_sfs");

	}

	/**
	 * Prints the stored fields directly, so the graph URL shown may differ from what
	 * getUrlGraphMobo returns.
	 */
	@Override
	public String toString() {
		return "ModelDomain{" +
				"urlGraphMobo='" + urlGraphMobo + '\'' +
				", urlServiceMobo='" + urlServiceMobo + '\'' +
				", urlLogSDK='" + urlLogSdk + '\'' +
				", urlPaymentService='" + urlPaymentService + '\'' +
				", urlPaymentMopay='" + urlPaymentMopay + '\'' +
				", urlMoboApi='" + urlMoboApi + '\'' +
				", urlMoboMedia='" + urlMoboMedia + '\'' +
				", urlMoboFTP='" + urlMoboFtp + '\'' +
				", urlMoboSFS='" + urlMoboSfs + '\'' +
				'}';
	}

}
