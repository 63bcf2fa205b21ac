/*
 * Pays through IAPAlipay with the Alipay SDK and checks the single result the plugin logs under
 * IAPWrapper: the plugin's name, code 1 and the SDK's answer as JSON.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarovo.eggworld.Logged;

import java.time.Duration;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPAlipayTest {

	@Test
	public void payForProductReportsTheSdksAnswer() throws Exception {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		IAPAlipay iap = new IAPAlipay(game);
		Hashtable<String, String> order = new Hashtable<String, String>();
		order.put("orderInfo", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
				+ "&biz_content=%7B%22out_trade_no%22%3A%22egg-1%22%2C%22total_amount%22%3A%226.00%22%7D&sign=none");
		// The SDK refuses a call within 3 s of the last one, by a clock that stands still here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		iap.payForProduct(order);

		List<String> results = Logged.messages("IAPWrapper");
		// The answer comes from another thread, so the test polls up to 300 times every 100 ms (30
		// s), idling the main looper each time so that a posted result gets logged.
		for (int i = 0; i < 300 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			results = Logged.messages("IAPWrapper");
		}
		assertEquals(1, results.size());
		// The limit of 3 splits only on the first two spaces, so any spaces inside the JSON answer
		// stay in result[2].
		String[] result = results.get(0).split(" ", 3);
		assertEquals("IAPAlipay", result[0]);
		assertEquals("1", result[1]);
		JSONObject answer = new JSONObject(result[2]);
		// No Alipay app and no Alipay server here: the SDK answers unpaid.
		assertEquals("4000", answer.getString("resultStatus"));
		assertEquals("", answer.getString("resultInfo"));
	}
}
