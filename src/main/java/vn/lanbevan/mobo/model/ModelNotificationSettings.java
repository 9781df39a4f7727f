/*
 * Stores notification switches in one lazily created shared object, where each flag has a setter
 * and an is-getter and carries a Gson key name. Most flags default to true; meButton defaults to
 * false.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelNotificationSettings {
	private static ModelNotificationSettings instance;

	private ModelNotificationSettings() {
		// Runs after the field initializers, so meButton is false on every instance this
		// constructor builds.
		meButton = false;
	}

	/**
	 * Returns the same object on every call once it is created, so a setter changes the settings
	 * seen by all callers.
	 */
	public static ModelNotificationSettings getInstance() {
		if (instance == null) {
			instance = new ModelNotificationSettings();
		}

		return instance;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public void setMeButton(boolean meButton) {
		this.meButton = meButton;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setEvent(boolean event) {
		this.event = event;
	}

	public boolean isMeButton() {
		return meButton;
	}

	public void setGame(boolean game) {
		this.game = game;
	}

	public boolean isEvent() {
		return event;
	}

	public void setChat(boolean chat) {
		this.chat = chat;
	}

	public boolean isGame() {
		return game;
	}

	public void setGm(boolean gm) {
		this.gm = gm;
	}

	public boolean isChat() {
		return chat;
	}

	@SerializedName("remind")
	private boolean remind = true;

	public boolean isGm() {
		return gm;
	}

	@SerializedName("gm")
	private boolean gm = true;
	@SerializedName("event")
	private boolean event = true;

	private boolean enabled = true;
	@SerializedName("game")
	private boolean game = true;
	@SerializedName("chat")
	private boolean chat = true;
	@SerializedName("me_button")
	private boolean meButton = false;

}
