package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smartfoxserver.v2.entities.data.SFSObject;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.util.DialogManager;

public class ChatGroupTest extends ChatTestBase {
	private ChatPeer bob;
	private ChatPeer carol;

	/** Me, Bob and Carol in a group made on the new message screen; answers its id as Bob was told it. */
	private String createGroup() throws Exception {
		loginChat();
		bob = new ChatPeer("Bob Group").connect();
		carol = new ChatPeer("Carol Group").connect();
		befriend(bob);
		befriend(carol);
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Bob Group");
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Carol Group");
		click(R.id.sdk_mobo_menu_chat_compose_message_btn_create);
		SFSObject added = bob.nextCommand("groupAdded");
		assertEquals(me, added.getUtfString("inviter"));
		assertEquals(added.getUtfString("groupId"), carol.nextCommand("groupAdded").getUtfString("groupId"));
		awaitView(R.id.sdk_mobo_footer_menu_chat_compose_et_input);
		return added.getUtfString("groupId");
	}

	@Test
	public void groupIsCreatedAndTalks() throws Exception {
		String group = createGroup();
		send("hi all");
		assertEquals("hi all", bob.nextChat().getString("M"));
		assertEquals(group, carol.nextChat().getString("R"));
		carol.say(group, "hey you two", "c1");
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "hey you two");
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "Carol Group");
		assertEquals("hey you two", bob.nextChat().getString("M"));
	}

	@Test
	public void groupSettingsRenameAddAndLeave() throws Exception {
		String group = createGroup();
		send("soon deleted");
		bob.nextChat();
		ChatPeer dan = new ChatPeer("Dan Group").connect();
		befriend(dan);
		click(R.id.sdk_mobo_header_menu_back_arrow_ll_setting);
		assertTrue(texts(awaitView(R.id.sdk_mobo_menu_chat_setting_group_ll_add_member_content)).contains("Bob Group"));
		android.view.View name = awaitView(R.id.sdk_mobo_menu_chat_setting_group_et_name);
		name.getOnFocusChangeListener().onFocusChange(name, true);
		type(R.id.sdk_mobo_menu_chat_setting_group_et_name, "Trip");
		click(R.id.sdk_mobo_menu_chat_setting_group_btn_save_name);
		assertEquals("Trip", bob.nextCommand("groupInfoChanged").getUtfString("name"));
		await("the stored group renamed", () -> "Trip".equals(ModelManagement.getInstance().getGroupMember(group).getName()));
		type(R.id.sdk_mobo_menu_chat_setting_group_et_name, "Trip \"2\"");
		click(R.id.sdk_mobo_menu_chat_setting_group_btn_save_name);
		assertEquals("Trip \"2\"", bob.nextCommand("groupInfoChanged").getUtfString("name"));
		click(R.id.sdk_mobo_menu_chat_setting_group_ll_add_member);
		clickRow(R.id.sdk_mobo_menu_chat_setting_add_lv_friendlist, "Dan Group");
		click(R.id.sdk_mobo_menu_chat_compose_message_btn_create);
		assertEquals(group, dan.nextCommand("groupAdded").getUtfString("groupId"));
		assertTrue(bob.nextCommand("userJoinGroup").getUtfString("members").contains(dan.id));
		DialogManager.getInstance().showGroupChatSetting();
		click(R.id.sdk_mobo_menu_chat_setting_group_rl_delete);
		click(R.id.sdk_mobo_dialog_btn_right);
		awaitView(R.id.sdk_mobo_menu_chat_listview);
		assertEquals(0, DatabaseService.getChatMessageByGroupId(group, "0").size());
		DialogManager.getInstance().showGroupChatSetting();
		click(R.id.sdk_mobo_menu_chat_setting_group_rl_leave);
		click(R.id.sdk_mobo_dialog_btn_right);
		assertEquals(me, carol.nextCommand("userLeaveGroup").getUtfString("userId"));
	}

	@Test
	public void blockedMemberIsLeftOut() throws Exception {
		loginChat();
		bob = new ChatPeer("Bob Block").connect();
		carol = new ChatPeer("Carol Block").connect();
		befriend(bob);
		befriend(carol);
		standin.ChatState.block(carol.id, me);
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Bob Block");
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Carol Block");
		click(R.id.sdk_mobo_menu_chat_compose_message_btn_create);
		bob.nextCommand("groupAdded");
		assertTrue(text(R.id.sdk_mobo_dialog_tv_message).contains("Carol Block"));
	}
}
