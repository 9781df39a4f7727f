package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import fifth.element.vn.game.mobo.R;

public class MeButtonMenuTest extends MeButtonBaseTest {
	@Test
	public void leftMenuEntriesOpenTheirTabs() {
		loginWithMeButton();
		int[][] entries = {
				{R.id.popup_game_left, R.string.sdk_mobo_gamelist_title_game},
				{R.id.popup_chat_left, R.string.sdk_mobo_gamelist_title_chat},
				{R.id.popup_event_left, R.string.sdk_mobo_gamelist_title_event},
				{R.id.popup_chat_support_left, R.string.menu_chat_gm_support_title}};
		for (int[] entry : entries) {
			openFromMenu(entry[0]);
			awaitTab(entry[1]);
			click(R.id.game_list_close);
		}
	}

	@Test
	public void rightMenuOpensOnTheLeftEdge() {
		METouchService service = loginWithMeButton();
		drag(service, service.screenWidth - 20, service.screenHeight / 2, -(service.screenWidth - 100), 0);
		tapMeButton();
		assertNotNull(screen(), find(R.id.popup_support));
		click(R.id.popup_game);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		click(R.id.game_list_close);
		openFromMenu(R.id.popup_event);
		awaitTab(R.string.sdk_mobo_gamelist_title_event);
	}
}
