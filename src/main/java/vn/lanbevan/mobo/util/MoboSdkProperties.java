/*
 * Loads a few SDK settings once and caches them in a lazily created singleton. On first access it
 * reads the install channel from shared preferences and falls back to the bundled
 * META-INF/config.properties resource. It reads the graph domain from that same resource, and
 * takes the version name, language and app name from the activity held by MoboSDK and from
 * DialogManager. MoboSDK must already hold an activity before the first getInstance call.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

public class MoboSdkProperties {
    static MoboSdkProperties instance;

    private String appName = "";
    private String channel = "";
    private String graphDomain = "";
    private String versionName = "";
    private String language = "";
    /**
     * Both resource loads below fill this one object, so a second load just re-adds the same keys.
     */
    final Properties properties = new Properties();

    Context context;

    private MoboSdkProperties(Context context) {
        this.context = context;
        this.loadProperties();
    }

    public static MoboSdkProperties getInstance(Context context) {
        // Only the first call's context is kept; later calls return the cached values and do not
        // use their context.
        if (instance == null) {
            instance = new MoboSdkProperties(context);
        }

        return instance;
    }

    private void loadProperties(){
        LogManager.getInstance().debug("MoboSdkProperties", "load properties");

        SharedPreferences preferences = context.getSharedPreferences("MESDK_InstallPrefrences", Context.MODE_PRIVATE);

        try {
            channel = preferences.getString("utm_source", "");
            LogManager.getInstance().debug("MoboSdkProperties", "sChannel = " + channel);
        }
        catch (ClassCastException e){
            channel = "";
            LogManager.getInstance().debug("MoboSdkProperties", "Exception = " + e.getMessage());
        }
        
        // A preference that was never set yields the empty default, so the channel then comes from
        // the bundled properties.
        if (channel == null || "".equals(channel)) {
            try {
                InputStream inp = getClass().getClassLoader().getResourceAsStream("META-INF/config.properties");
                properties.load(inp);
                channel = properties.getProperty("channel", "");
            } catch (Exception e) {
                channel = "";
            }
        }

        try {
            InputStream inp = getClass().getClassLoader().getResourceAsStream("META-INF/config.properties");
            properties.load(inp);
            graphDomain = properties.getProperty("graphDomain", "");
        } catch (Exception e) {
            graphDomain = "";
        }

        Activity activity = MoboSDK.getInstance().getActivity();

        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.getInstance().error("MoboSdkProperties", "loadProperties Error: " + e.getMessage());
        }

        int typeNumber = vn.lanbevan.mobo.util.DialogManager.getInstance().getLanguageType();

        // Type 0 gives "vi" and 1 gives "en"; any other value, such as 2, leaves language empty.
        if (typeNumber == 0) {
            language = "vi";
        } else if (typeNumber == 1) {
            language = "en";
        }

        appName = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.mobosdk_app);
    }

    public String getChannel() {
        return channel;
    }
    

    public String getVersionName() {
        return versionName;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppName() {
        return appName;
    }

    public String getGraphDomain() {
        return graphDomain;
    }
}
