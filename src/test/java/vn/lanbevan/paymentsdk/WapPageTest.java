package vn.lanbevan.paymentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class WapPageTest extends PaymentTestBase {
	@Test
	public void webPageLinksDriveThePaymentScreen() throws Exception {
		smsRadioOn();
		openPayment();
		pick("Pay on the web");
		WebView web = awaitView(IdResources.wvWapsite);
		List<String> links = links(shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(0)));
		assertEquals("MW NAP " + moboId, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(1)));
		answerBox("Choose an amount");
		client.shouldOverrideUrlLoading(web, links.get(2));
		idleFor(0);
		assertEquals("Top up", text(IdResources.tvMainTitle));
		pick("Pay on the web");
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(3)));
		answerBox("Thank you");
		assertNull(find(IdResources.lvContent));
	}

	/** The links of the page, as the web view shows them. */
	private static List<String> links(String page) throws Exception {
		InputStream in = new URL(page).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		List<String> links = new ArrayList<String>();
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		while (m.find()) {
			links.add(m.group(1));
		}
		return links;
	}
}
