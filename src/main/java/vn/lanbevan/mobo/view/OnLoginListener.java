package vn.lanbevan.mobo.view;

/** Implemented by the game's Activity: the SDK hands it the login token and tells it of a logout. */
public interface OnLoginListener {
	void onLoginListener(String jwt);

	void onLogoutListener();
}
