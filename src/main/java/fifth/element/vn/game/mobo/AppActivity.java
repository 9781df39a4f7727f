package fifth.element.vn.game.mobo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fifth.element.vn.game.mobo.utils.commonTools.CommonUtils;
import fifth.element.vn.game.mobo.utils.data.DataUtils;
import fifth.element.vn.game.mobo.utils.ime.TextInput;
import fifth.element.vn.game.mobo.utils.movie.VideoEngine;
import fifth.element.vn.game.mobo.utils.net.GlibHttpConnection;
import fifth.element.vn.game.mobo.utils.net.NetUtils;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;
import fifth.element.vn.game.mobo.utils.sdk.facebook.FacebookUserFragment;
import fifth.element.vn.game.mobo.utils.sdk.facebook.facebookActivity;
import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;
import fifth.element.vn.game.mobo.utils.view.MyRelativeLayout;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.view.OnLoginListener;

/**
 * The game's main Activity: holds the engine's view, starts the Java modules the engine calls,
 * unzips the game data on the first run and hands the SDK's login to the engine.
 */
public class AppActivity extends FragmentActivity implements OnLoginListener {
	public static AppActivity instance;
	public static Handler handler;
	public GameGLView glRenderer;

	private MyRelativeLayout rootLayout;
	private FrameLayout fragmentContainer;
	private ProgressDialog unzipDialog;

	static {
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return onGameMessage(msg);
			}
		});
		DataUtils.setDefaultPrefs();
		DeviceInfo.create();

		rootLayout = new MyRelativeLayout(this);
		glRenderer = new GameGLView(this);
		rootLayout.addView(glRenderer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fragmentContainer = new FrameLayout(this);
		fragmentContainer.setId(View.generateViewId());
		rootLayout.addView(fragmentContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		CommonUtils.initialize();
		TextInput.initialize();
		VideoEngine.init();
		NetUtils.init();
		GlibHttpConnection.init();
		MoboMethod.initSdk();
		facebookActivity.initFacebook();
		MoboSDK.getInstance().onCreate(this);

		if (DataUtils.isAppUpdated() || !DataUtils.getPrefs().getBoolean("KEY_HAS_UNZIP_DATA", false)) {
			DataUtils.startUnzip();
		}
	}

	/** The messages of the unzip (8000-8003) and of the screen-on switch (8004/8005). */
	boolean onGameMessage(Message msg) {
		switch (msg.what) {
		case 8000:
			unzipDialog = new ProgressDialog(this);
			unzipDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			unzipDialog.setMessage(getString(R.string.msg_unzipping));
			unzipDialog.setCancelable(false);
			unzipDialog.show();
			return true;
		case 8001:
			unzipDialog.setMessage(getString(R.string.msg_unzip_failed));
			unzipDialog.setCancelable(true);
			return true;
		case 8002:
			unzipDialog.setProgress(msg.arg1);
			return true;
		case 8003:
			unzipDialog.dismiss();
			AppLog.info("AppActivity", "game data ready");
			return true;
		case 8004:
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return true;
		case 8005:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return true;
		}
		return false;
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	/** Shows the Facebook profile fragment ({@code profile}) or the Facebook action fragment. */
	public void switchFragment(final boolean profile) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Fragment fragment = profile ? new FacebookUserFragment() : new facebookActivity();
				getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment)
						.addToBackStack(null).commit();
			}
		});
	}

	public void popFragmentStack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getSupportFragmentManager().popBackStack();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		MoboSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.onResume();
		VideoEngine.resume();
		MoboSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		CommonUtils.onPause();
		VideoEngine.pause();
		MoboSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		MoboSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MoboSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MoboSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return MoboSDK.getInstance().onBack(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		TextInput.dispose();
		VideoEngine.stop();
		GlibHttpConnection.destroy();
		NetUtils.shutdown();
		CommonUtils.releaseNative();
		DeviceInfo.release();
		DataUtils.release();
		MoboSDK.getInstance().onDestroy();
		glRenderer.quit();
		super.onDestroy();
	}

	@Override
	public void onLoginListener(final String jwt) {
		glRenderer.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MoboMethod.CheckLoginResultData(jwt);
			}
		});
	}

	@Override
	public void onLogoutListener() {
		glRenderer.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MoboMethod.CheckLoginResultData("");
			}
		});
	}
}
