/*
 * Runs the WeChat login and share plugins with the WeChat SDK. Requests are read back from the
 * activity the SDK starts, and WeChat's answers are played in by answer, which sends a response
 * bundle and builds WXEntryActivity from the started intent. The plugins report through log lines
 * under UserWrapper and ShareWrapper. Each case creates its plugins before WeChat answers, and a
 * plugin that sends requests is first given an app_id through configDeveloperInfo.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.quarovo.eggworld.Logged;
import com.quarovo.eggworld.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	private static final String APP_ID = "wx0123456789abcdef";
	private AppActivity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Pairs alternating arguments as key then value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Hashtable<String, String> info(String... keysAndValues) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			info.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return info;
	}

	private Intent sentToWeChat() {
		// Gives null when the plugin started nothing, as the failed image share below shows.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	private SendMessageToWX.Req shared(ShareMM share, String... keysAndValues) {
		share.share(info(keysAndValues));
		// The request is rebuilt from the started intent's extras with the SDK's own bundle
		// constructor.
		return new SendMessageToWX.Req(sentToWeChat().getExtras());
	}

	/** Plays WeChat's part: sends the answer to this app's WXEntryActivity, which WeChat starts. */
	private void answer(BaseResp resp, int errCode) {
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = game.getPackageName();
		args.bundle = bundle;
		MMessageActV2.send(game, args);
		// send only leaves an intent among the game's started activities, so the entry activity is
		// built from that intent here, and creating it hands the answer on to the plugins.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(game).getNextStartedActivity()).create();
	}

	private String pictureUrl() throws Exception {
		File picture = new File(game.getCacheDir(), "egg.png");
		// A 300 by 200 picture, while the thumbnails checked below are 120 by 120, so the plugin
		// is expected to scale the picture down to that square.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.YELLOW);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return "file://" + picture.getAbsolutePath();
	}

	private static void assertThumbnail(byte[] thumbData) {
		assertTrue(thumbData.length <= 64 * 1024);
		Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
		assertEquals(120, thumb.getWidth());
		assertEquals(120, thumb.getHeight());
	}

	@Test
	public void loginSendsAnAuthRequestAndReportsWeChatsCode() {
		UserMM user = new UserMM(game);
		user.configDeveloperInfo(info("app_id", APP_ID));
		user.login();
		// Login asks for the snsapi_userinfo scope, and WeChat's code comes back as token in the
		// UserMM result, with 0 for success.
		assertEquals("snsapi_userinfo", new SendAuth.Req(sentToWeChat().getExtras()).scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "auth-code-1";
		answer(resp, BaseResp.ErrCode.ERR_OK);
		assertEquals("[UserMM 0 {\"token\":\"auth-code-1\"}]", Logged.messages("UserWrapper").toString());
	}

	@Test
	public void shareSendsTextImageAndWebpage() throws Exception {
		String url = pictureUrl();
		ShareMM share = new ShareMM(game);
		share.configDeveloperInfo(info("app_id", APP_ID));

		// sceneCode 0 sends to a chat session and 1 to the timeline.
		SendMessageToWX.Req text = shared(share, "share_type", "text", "content", "Come and play", "sceneCode", "0");
		assertEquals("Come and play", ((WXTextObject) text.message.mediaObject).text);
		assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);

		SendMessageToWX.Req image = shared(share, "share_type", "image", "pictureResource", url, "sceneCode", "1");
		// An image share carries the full picture bytes and a separate thumbnail.
		assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
		assertThumbnail(image.message.thumbData);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);

		SendMessageToWX.Req page = shared(share, "share_type", "webpage", "title", "Egg World", "content", "Hatch eggs",
				"url", "https://example.com/egg", "pictureResource", url, "sceneCode", "1");
		assertEquals("https://example.com/egg", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals("Egg World", page.message.title);
		assertEquals("Hatch eggs", page.message.description);
		assertThumbnail(page.message.thumbData);

		// The result follows the installed package com.tencent.mm: false before it is installed
		// and true after.
		assertFalse(ShareMM.isWXAppInstalled());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weChat);
		assertTrue(ShareMM.isWXAppInstalled());
	}

	@Test
	public void aMissingPictureLeavesTheWebpageWithoutThumbnailAndFailsTheImageShare() throws Exception {
		ShareMM share = new ShareMM(game);
		share.configDeveloperInfo(info("app_id", APP_ID));
		// A missing file still lets the webpage go out without a thumbnail, but the image share
		// sends nothing and reports code 1 with an empty object.
		String missing = pictureUrl() + ".missing";
		SendMessageToWX.Req page = shared(share, "share_type", "webpage", "title", "Egg World", "content", "Hatch eggs",
				"url", "https://example.com/egg", "pictureResource", missing, "sceneCode", "0");
		assertEquals("https://example.com/egg", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertNull(page.message.thumbData);

		share.share(info("share_type", "image", "pictureResource", missing, "sceneCode", "0"));
		assertNull(sentToWeChat());
		assertEquals("[ShareMM 1 {}]", Logged.messages("ShareWrapper").toString());
	}

	@Test
	public void weChatsAnswersBecomePluginCodes() {
		new UserMM(game);
		new ShareMM(game);
		// Shares map OK to 0, user cancel to 2, and both auth denied and sent failed to 1. Login
		// is answered only for the three failures, and each of them gives 1.
		int[] errCodes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
				BaseResp.ErrCode.ERR_SENT_FAILED};
		for (int errCode : errCodes) {
			// The log tags show each answer reaching the plugin for its response type:
			// SendMessageToWX.Resp goes to ShareMM and SendAuth.Resp to UserMM.
			answer(new SendMessageToWX.Resp(), errCode);
			if (errCode != BaseResp.ErrCode.ERR_OK) {
				answer(new SendAuth.Resp(), errCode);
			}
		}
		assertEquals("[ShareMM 0 {}, ShareMM 2 {}, ShareMM 1 {}, ShareMM 1 {}]", Logged.messages("ShareWrapper").toString());
		assertEquals("[UserMM 1 {}, UserMM 1 {}, UserMM 1 {}]", Logged.messages("UserWrapper").toString());
	}
}
