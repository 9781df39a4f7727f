/*
 * Layer that lists the user's linked accounts and lets them switch to one or add another. Row
 * listeners save the chosen index in preferences and fire reloadListener; the login button reads
 * that index and calls the authorize API. The add row opens CreateAccountDialog, whose input goes
 * through ChangeTokenResultListener to the add-service call; its reply returns to handleMessage as
 * tag 121, and on success the dialog closes and the list is fetched again through
 * ListServiceResultListener. The other two rows close the view or open other account layers,
 * depending on showMoboId.
 */
package vn.lanbevan.mobo.switchaccount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.ActiveAccountLayer;
import vn.lanbevan.mobo.view.AccountLinkLayer;
import vn.lanbevan.mobo.view.GuestPhoneInputView;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

@SuppressLint("NewApi")
public class SwitchAccountView extends LayerBase {

	/**
	 * Package-visible so ReloadResultListener and SwitchSuccessRunnable can replace its adapter.
	 */
	ListView listView;
	private Button loginButton;

	Context context;

	/**
	 * Replaced by SwitchSuccessRunnable after a refresh; while null no adapter is set and
	 * loginSelectedAccount returns at once.
	 */
	List<SwitchAccountInfo> accounts;

	/**
	 * Must be non-null, because the constructor unboxes it with the ! operator.
	 */
	private Boolean showMoboId;

	public SwitchAccountView(Context context,
			List<SwitchAccountInfo> accounts, Boolean showMoboId) {
		super(context);
		this.showMoboId = showMoboId;
		this.context = context;
		this.accounts = accounts;
		parentView = LayoutInflater.from(context).inflate(
				LayoutIds.sdk_mobo_switch_account, null);
		addView(parentView);

		TextView textView2 = (TextView) parentView.findViewById(ResourceIds.textView2);
		String moboid = ModelMoboUserInfo.getInstance().getUserId();
		// The header shows the current user id inserted into a format string from the resources.
		textView2.setText(String.format(getContext().getResources().
						getString(StringIds.LayerSwitchAccount_moboid),
				moboid));

		listView = (ListView) parentView.findViewById(ResourceIds.listView1);

		loginButton = (Button) parentView.findViewById(ResourceIds.login_game);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));


		if (accounts != null) {
			// false is passed on the first build; ReloadResultListener passes true when it
			// rebuilds the adapter.
			listView.setAdapter(new SwitchAccountAdapter(context, accounts, reloadListener, false));
		}

		RelativeLayout regLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.re_layout1);
		
		regLayout.setOnClickListener(this);

		RelativeLayout tipLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.re_layout2);
		// Without showMoboId the tip row is hidden; when shown, tapping it closes the view.
		if (!this.showMoboId) {
			tipLayout.setVisibility(View.GONE);
		}
		tipLayout.setOnClickListener(this);

		RelativeLayout moboIdLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.layout_mobo_id);
		
		// Without showMoboId this row gets no listener, so tapping it does nothing.
		if (showMoboId) {
			moboIdLayout.setOnClickListener(this);
		}

	}

	
	/**
	 * Field initializers run after super(context) returns but before the constructor body, so this
	 * is already set when the constructor passes it to the adapter, despite being declared below.
	 */
	ResultListener<String> reloadListener = new ReloadResultListener(this);
	/**
	 * Set each time the add row is tapped; handleMessage dismisses it on a successful add, so a
	 * tag-121 success assumes the dialog was opened first.
	 */
	private Dialog accountDialog;
	/**
	 * Receives the phone text from CreateAccountDialog and starts the add-service call.
	 */
	private ResultListener<String> addAccountListener = new ChangeTokenResultListener(this);

	/**
	 * Uses the current access token; the reply is handled by ListServiceResultListener.
	 */
	private void requestAccountList() {
		ApiClient.getInstance().listService(
				ModelMoboUserInfo.getInstance().getUserAccessToken(), new ListServiceResultListener(this));
	}

	final void loginSelectedAccount() {
		// Reads the index saved by the row listeners; when nothing is saved, -1 is parsed so the
		// bounds check below returns. The stored value must be numeric or parseInt throws.
		int preSelectedViewCode = Integer.parseInt(
				Preference.getInstance().get("AdapterSwitchAccountListAccount_Pre") == null ? "-1" :
						Preference.getInstance().get("AdapterSwitchAccountListAccount_Pre")
				);
		// Guards against a stale index: a saved 3 with only 2 accounts returns without any call.
		if (accounts == null || preSelectedViewCode < 0 || preSelectedViewCode >= accounts.size()) {
			return;
		}
		SwitchAccountInfo item = accounts.get(preSelectedViewCode);

		// All three values are sent to the authorize call, so any null one stops the request and
		// is only logged.
		if (item == null || item.getTokenLogin() == null
				|| item.getMoboId() == null || item.getMoboServiceId() == null) {
			LogManager
					.getInstance()
					.error("LayerSwitchAccountListAccount",
							"onItemClick item == null || item.getTokenLogin() == null || item.getMoboId() == null || item.getMoboServiceId() == null");
		} else {
			// The current user's access token goes along with the chosen account's data; the reply
			// is handled by AuthorizeResultListener.
			ApiClient.getInstance().authorizeService(item.getTokenLogin(),
					item.getMoboId(), item.getMoboServiceId(),
					ModelMoboUserInfo.getInstance().getUserAccessToken(),
					new AuthorizeResultListener(this));
		}
	}

	@Override
	public void handleMessage(ModelReturnMessage msg) {
		// The base layer handles the message first; only tag 121 gets extra handling here.
		super.handleMessage(msg);

		switch (msg.getTag()) {
		case 121:
			// 500210 marks a successful add: the create dialog closes and the list is fetched
			// again. Any other code leaves the dialog open and shows the server's message on top.
			if ("500210".equals(msg.getMessage().getCode())) {
				accountDialog.dismiss();
				requestAccountList();
			}else {
				String titleDialog = getResources().getString(StringIds.common_title_report);
				String btnOk = getResources().getString(StringIds.common_title_ok);
				DialogManager.getInstance().showMessage(
						msg.getMessage().getMessage(), titleDialog, btnOk);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, so its own buttons keep working alongside these
		// rows.
		super.onClick(v);
		if (v.getId() == ResourceIds.re_layout1) {
			// A new dialog is built on every tap and replaces the previous reference.
			accountDialog = new CreateAccountDialog(MoboSDK.getInstance()
					.getActivity(), addAccountListener);
			accountDialog.show();
		} else if (v.getId() == ResourceIds.re_layout2) {
			closeButtonPressed();
		} else if (v.getId() == ResourceIds.layout_mobo_id) {
			// Active users with the me button get AccountLinkLayer with argument 2; otherwise an
			// exactly empty phone number leads to phone input, and any other value, null included,
			// to ActiveAccountLayer.
			if (ModelMoboUserInfo.getInstance().isUserActive()
					&& ModelNotificationSettings.getInstance().isMeButton()) {
				DialogManager.getInstance().showLayer(
						new AccountLinkLayer(getContext(), 2));
			} else {
				if ("".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
					DialogManager.getInstance().showLayer(
							new GuestPhoneInputView(getContext(), "", ""));
				} else {
					DialogManager.getInstance().showLayer(
							new ActiveAccountLayer(getContext()));
				}
			}

		}

	}
}
