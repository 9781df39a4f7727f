/*
 * Supplies the per-game logic behind list rows through one lazily created shared instance.
 * Installed packages are matched to a game, and their versions are compared with the catalogue
 * version. This yields the 0/1/2 action code that GameItemClickListener dispatches on. URLs open
 * as view intents from the SDK's current activity. A row's caption and star images are built from
 * the game model, localized strings and drawable ids.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

public class GameListUtils {
	public GameListUtils() {}
	private final String tag = "GameListUtils";
	
	private static GameListUtils instance;
	
	/**
	 * Creates the shared instance on first call and returns the same object afterwards.
	 */
	public static GameListUtils getInstance() {
		if (instance == null) {
			instance = new GameListUtils();
		}
		return instance;
	}
	
	/**
	 * Returns 0 when no installed package matches the game, 2 when the installed copy is older
	 * than the catalogue version, and 1 otherwise. For example, installed "1.2" against catalogue
	 * "1.3" gives 2.
	 */
	public int getAppStatus(ModelGame game, List<PackageInfo> installedPackages) {
		Boolean installedApp = false;
		Boolean newerApp = false;
		int actionType = 0;
		for(int i = 0; i < installedPackages.size(); i++) {
			PackageInfo p = installedPackages.get(i);
			// The first package with the same name decides the result; the loop stops there.
			if(p.packageName.equals(game.getPackageName())) {
				installedApp = true;
				// Kiem tra xem app co phai ban moi hay khong.
				Boolean isnewer = GameListUtils.getInstance().isNewerVersion(p.versionName, game.getVersion());
				if (isnewer) {
					actionType = 2; // Action Update App
				} else {
					actionType = 1;// Action Play App
				}
				break;
			}
		}
		
		return actionType;
	}
	
	/**
	 * Check app has new version or not.
	 */
	public Boolean isNewerVersion(String installedVersion, String gameVersion) {
		// Null or empty versions on either side count as "not newer".
		if (installedVersion == null || gameVersion == null || installedVersion.equals("") || gameVersion.equals("")) {
			return false;
		}
		String[] splitInstalledApp = installedVersion.split("\\.");
		String[] splitGameApp = gameVersion.split("\\.");
		int lengthInstalledApp = splitInstalledApp.length;
		int lengthGameApp = splitGameApp.length;
		
		// Segments are compared numerically over the shorter length. Installed "1.10" against game
		// "1.9" returns false at 9 < 10. Installed "1.2" against "1.2.1" ties on both segments and
		// falls through to the length check, giving true.
		int length = lengthInstalledApp < lengthGameApp ? lengthInstalledApp : lengthGameApp;
		try {
			for (int i = 0; i < length; i++) {
				if (Integer.parseInt(splitGameApp[i]) > Integer.parseInt(splitInstalledApp[i])) {
					return true;
				} else if (Integer.parseInt(splitGameApp[i]) < Integer.parseInt(splitInstalledApp[i])) {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return lengthInstalledApp < lengthGameApp;
	}
	
	/**
	 * Builds the row caption without line breaks. Active users see mutual friends; inactive users
	 * see the download count; games without mutual-friend data get the no-friend text.
	 */
	public String getFriendsText(ModelGame game) {
		String returnText;
		if (game.getMutualFriends() != null) {
			String friendsCountString = game.getMutualFriends().getTotal();
			LogManager.getInstance().warn(tag, friendsCountString);

			String friendsNames = (game.getMutualFriends().getItems() == null || game.getMutualFriends().getItems().isEmpty()) ? "" : game.getMutualFriends().getItems().get(0).getFullName();
			int friendsCount = Integer.parseInt(friendsCountString);	
			
			if(ModelMoboUserInfo.getInstance().isUserActive()){
				if (friendsCount > 0) {
					String headNote = friendsNames;				
					// With a total of 3, the caption is the first friend's name, the "and" string,
					// 2, the "friend" string and the "play with you" string.
					if (friendsCount >= 2) {					
						headNote += MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you_and) + String.valueOf((friendsCount-1)) + MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you_friend);
					}
					returnText = headNote+MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you);
				} else {
					returnText = MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you_no_friend);
				}				
			}else{
				// Inactive users get the game's download figure in place of a friend name.
				String headNote = game.getDownload();
				headNote += MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you_friend);
				returnText = headNote + MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you);
			}
			if (returnText.contains("\n")) {
				returnText = returnText.replace("\n", "");
			}
			
			
		} else {
			returnText = MoboSDK.getInstance().getActivity().getString(ResourceIds2.sdk_mobo_gamelist_friend_play_with_you_no_friend);
			if (returnText.contains("\n")) {
				returnText = returnText.replace("\n", "");
			}
		}
		
		return returnText;
	}
	
	/**
	 * Null or empty URLs are ignored. NEW_TASK lets the intent start from the SDK activity's
	 * context, and start failures are logged instead of thrown.
	 */
	public void openUrl(String url) {
		try {
			if (url != null && !url.equals("")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MoboSDK.getInstance().getActivity().startActivity(intent);
			}
		} catch (Exception ex) {
			LogManager.getInstance().error(tag, "gotoWebView Error: "+ex.getMessage());
		}
	}
	
	/**
	 * Star n is shown full when the rating is at least n, half when it is at least n - 0.5, and
	 * empty otherwise. A rating of 3.7 gives three full stars, a half fourth star and an empty
	 * fifth.
	 */
	public boolean setRatingStars(ModelGame gameModel, ImageView ratingStar1, ImageView ratingStar2, ImageView ratingStar3, ImageView ratingStar4, ImageView ratingStar5) {
		String gameRating = gameModel.getRate();
		Boolean setSuccessful = false;
		if (gameRating != null && !"".equals(gameRating)) {
			// The result is already true before parsing, so an unparsable rating still returns
			// true and leaves the star images unchanged.
			setSuccessful = true;
			try {
				Float ratingNumber = Float.parseFloat(gameRating);
				setSuccessful = true;
				
				int iconRatingActive = DrawableIds.m_2_main_3_chat_ico_group_rating_2_active;
				int iconRatingNor = DrawableIds.m_2_main_3_chat_ico_group_rating_2_nor;
				int iconRatingActiveNor = DrawableIds.m_2_main_3_chat_ico_group_rating_2_active1_2;
				
				if (ratingNumber >= 1f) {
					ratingStar1.setImageResource(iconRatingActive);
				} else {
					if (ratingNumber >= 0.5) {
						ratingStar1.setImageResource(iconRatingActiveNor);
					} else {
						ratingStar1.setImageResource(iconRatingNor);
					}
				}
				
				if (ratingNumber >= 2f) {
					ratingStar2.setImageResource(iconRatingActive);
				} else {
					if (ratingNumber >= 1.5) {
						ratingStar2.setImageResource(iconRatingActiveNor);
					} else {
						ratingStar2.setImageResource(iconRatingNor);
					}
				}
				
				if (ratingNumber >= 3f) {
					ratingStar3.setImageResource(iconRatingActive);
				} else {
					if (ratingNumber >= 2.5) {
						ratingStar3.setImageResource(iconRatingActiveNor);
					} else {
						ratingStar3.setImageResource(iconRatingNor);
					}
				}
				
				if (ratingNumber >= 4f) {
					ratingStar4.setImageResource(iconRatingActive);
				} else {
					if (ratingNumber >= 3.5) {
						ratingStar4.setImageResource(iconRatingActiveNor);
					} else {
						ratingStar4.setImageResource(iconRatingNor);
					}
				}
				
				if (ratingNumber >= 5f) {
					ratingStar5.setImageResource(iconRatingActive);
				} else {
					if (ratingNumber >= 4.5) {
						ratingStar5.setImageResource(iconRatingActiveNor);
					} else {
						ratingStar5.setImageResource(iconRatingNor);
					}
				}
			} catch (Exception e) {
			}
		} else {
			// Without a rating, all five stars are hidden and false is returned.
			setSuccessful = false;
			ratingStar1.setVisibility(View.GONE);
			ratingStar2.setVisibility(View.GONE);
			ratingStar3.setVisibility(View.GONE);
			ratingStar4.setVisibility(View.GONE);
			ratingStar5.setVisibility(View.GONE);
		}
		
		return setSuccessful;
	}
	
}
