package vn.lanbevan.mobo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import standin.MoboAccounts;
import standin.MoboServer;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.sdk.lib.ResultListener;

public class GameInfoTest extends SdkTestBase {
	@Test
	public void setUserInfoRegistersTheCharacter() {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		fromLua(() -> MoboMethod.SetUserInfo("7", "Knight", "1", "vi"));
		await("game info", () -> account.gameInfo.contains("\"character_name\":\"Knight\""));
	}

	@Test
	public void serverListAndAvatarReachTheGame() {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		account.avatar = MoboServer.BASE + "/media/files/1.jpg";
		AtomicReference<String> servers = new AtomicReference<String>();
		AtomicReference<String> avatar = new AtomicReference<String>();
		activity.runOnUiThread(() -> {
			MoboSDK.getInstance().getServerList(answer(servers));
			MoboSDK.getInstance().getUserAvatar(answer(avatar));
		});
		assertTrue(await("server list", servers::get).contains("\"server_name\":\"Server 1\""));
		assertEquals(account.avatar, await("avatar", avatar::get));
	}

	private static ResultListener<String> answer(AtomicReference<String> into) {
		return new ResultListener<String>() {
			@Override
			public void onSuccess(String result) {
				into.set(result);
			}

			@Override
			public void onFail(String message) {
				into.set("fail " + message);
			}
		};
	}
}
