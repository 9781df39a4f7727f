package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.facebook.LocalFacebook;

import standin.MoboAccounts;
import standin.MoboServer;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.util.DialogManager;

public class AccountScreensTest extends SdkTestBase {
	@Test
	public void profileOfAnActiveAccountSaves() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "");
		loginWithPassword(phone, "secret1", 0);
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		type(R.id.update_user_info_name, "Linh Tran");
		click(R.id.update_user_info_female);
		type(R.id.update_user_info_birthday, "01/05/1990");
		click(R.id.mobo_update_save);
		awaitDialog("Your information has been saved");
		assertEquals("Linh Tran", account.fullname);
		assertEquals("female", account.gender);
	}

	@Test
	public void welcomeSendsALowLevelAccountToTheProfile() {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		type(R.id.update_user_info_name, "Minh");
		click(R.id.mobo_update_save);
		awaitDialog("Your information has been saved");
		assertEquals("Minh", account.fullname);
		click(R.id.update_user_info_fb_login);
		await("Facebook linked", () -> LocalFacebook.userId().equals(account.facebookId));
		awaitView(R.id.update_user_info_fb_name);
	}

	@Test
	public void changePasswordChecksItsFields() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		loginWithPassword(phone, "secret1", 0);
		activity.runOnUiThread(() -> DialogManager.getInstance().showLayer(new ChangePasswordLayer(activity)));
		type(R.id.editText1, "secret1");
		type(R.id.editText2, "newpass1");
		type(R.id.editText3, "newpass2");
		click(R.id.mobo_update_save);
		awaitDialog(string(R.string.LayerChangePassword_dialog_error_password_not_match));
		type(R.id.editText1, "wrong11");
		type(R.id.editText3, "newpass1");
		click(R.id.mobo_update_save);
		awaitDialog("The old password is wrong");
		type(R.id.editText1, "secret1");
		click(R.id.mobo_update_save);
		awaitDialog("Your password has been changed");
		assertEquals("newpass1", account.password);
	}

	/** The picker's document image:7 stands for this file in MediaStore (as the media provider would answer). */
	static File picked;

	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && "7".equals(args[0])) {
				c.addRow(new Object[] { picked.getPath() });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedAvatarIsUploadedAndSaved() throws Exception {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		picked = new File(activity.getFilesDir(), "face.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(R.id.update_user_info_avatar);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		Intent result = new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7"))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
		idleFor(0);
		assertEquals(picked.getPath(), AccountLinkLayer.imagePath);
		type(R.id.update_user_info_name, "Minh");
		click(R.id.mobo_update_save);
		awaitDialog("Your information has been saved");
		assertTrue(account.avatar, account.avatar.startsWith(MoboServer.BASE + "/media/"));
		byte[] uploaded = Files.readAllBytes(new File(activity.getCacheDir(), "face.png").toPath());
		assertArrayEquals(uploaded, new URL(account.avatar).openStream().readAllBytes());
	}
}
