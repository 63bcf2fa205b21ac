/*
 * Shares text, images or web pages to WeChat through the open SDK's IWXAPI. configDeveloperInfo
 * creates the shared static api from "app_id", and it must run before share or isWXAppInstalled,
 * which use api without a null check. share reads "share_type" and dispatches to one of three
 * builders. Each builder wraps the content in a WXMediaMessage and sends it with a timestamped
 * transaction id. Pictures are fetched with Universal Image Loader, initialised lazily with
 * mContext on first use. The only result reported from here goes to ShareWrapper through feedback,
 * and only after a constructor has run.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

import org.cocos2dx.utils.WeixinUtils;

public class ShareMM implements InterfaceShare {

	protected static String TAG = "ShareMM";
	private static Context mContext = null;
	private static InterfaceShare mAdapter = null;
	private static Activity mActivity = null;
	private static boolean isInited = false;
	private static boolean isInitedImageLoader = false;
	private static boolean isDebug = false;
	
	protected  static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
	
	/**
	 * Scene values a caller can supply as "sceneCode"; share parses that string and passes the
	 * number straight to req.scene.
	 */
	public static final int WECHAT_SHARE_TYPE_TALK = 0;
	public static final int WECHAT_SHARE_TYPE_FRIENDS = 1;
	/**
	 * Null until configDeveloperInfo runs; one instance is shared by every ShareMM object.
	 */
	public static IWXAPI api;
	
		public static boolean isWXAppInstalled(){	//判断是否安装了微信应用程序
			
			return api.isWXAppInstalled();
		}

	/**
	 * A type of "img" with a clock reading of 12345 ms gives "img12345", and a null type gives
	 * just "12345". Two requests of the same type in the same millisecond get the same id.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Initialises the ImageLoader singleton once, with default configuration, the first time any
	 * picture is needed, so mContext must already be set by the constructor. loadImageSync blocks
	 * the calling thread until the picture is loaded from cache or its source, and returns null if
	 * that fails.
	 */
	public static Bitmap getBitmap(String imageUrl) {
		if(!isInitedImageLoader){
			isInitedImageLoader = true;
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mContext).build();
			ImageLoader.getInstance().init(config);
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		return ImageLoader.getInstance().loadImageSync(imageUrl,
				options);
	}

	/**
	 * The content string fills both the text object and the message description.
	 */
	public static void weixinShareText(String content,
			final int sceneCode) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = sceneCode;
		
		api.sendReq(req);
	}
	public static void weixinShareImage(String pictureResource,	final int sceneCode) {
		Bitmap bmp = getBitmap(pictureResource);
		// Without the picture there is nothing to share: report it as failed, as WeChat's errors are.
		if (bmp == null) {
			feedback(1, "{}");
			return;
		}
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail is scaled to 120 by 120 whatever the source aspect ratio, then turned into
		// bytes by WeixinUtils for msg.thumbData.
		final int WX_THUMB_SIZE = 120;

		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE,
				WX_THUMB_SIZE, true);
		msg.thumbData = WeixinUtils.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = sceneCode;
		
		api.sendReq(req);
	}

	public static void weixinShareWebpage(String title,
			String content, String url, String pictureResource,
			final int sceneCode) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;

		final int WX_THUMB_SIZE = 120;

		Bitmap tmpBmp = getBitmap(pictureResource);
		
		// Unlike the image share, a missing picture does not stop a web page share; it is simply
		// sent without a thumbnail.
		if(tmpBmp != null){
			Bitmap thumbBmp = Bitmap.createScaledBitmap(tmpBmp, WX_THUMB_SIZE,
					WX_THUMB_SIZE, true);
			msg.thumbData = WeixinUtils.bmpToByteArray(thumbBmp, true);				
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = sceneCode;
		
		api.sendReq(req);
	}

	public ShareMM(Context context) {
		isInited = true;
		mContext = context;
		mAdapter = this;
		mActivity = (Activity) context;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Replaces the static api for all instances; it is built with mActivity, so a constructor
		// must have run first.
		api = WXAPIFactory.createWXAPI(mActivity, cpInfo.get("app_id"), false);
	}

	@Override
	public void share(Hashtable<String, String> cpInfo) {
		// share_type is matched against three exact strings, and any other value sends nothing and
		// reports nothing. sceneCode must parse as an int, or Integer.parseInt throws before
		// anything is sent.
		String share_type = cpInfo.get("share_type");
		
		if(share_type.equals("webpage")){
			final String title = cpInfo.get("title");
			final String content = cpInfo.get("content");
			final String url = cpInfo.get("url");
			final String pictureResource = cpInfo.get("pictureResource");
			final int sceneCode = Integer.parseInt(cpInfo.get("sceneCode"));
			weixinShareWebpage(title, content, url, pictureResource, sceneCode);
		}
		
		if(share_type.equals("image")){
			final String pictureResource = cpInfo.get("pictureResource");
			final int sceneCode = Integer.parseInt(cpInfo.get("sceneCode"));
			weixinShareImage(pictureResource, sceneCode);
		}
		
		if(share_type.equals("text")){
			final String content = cpInfo.get("content");
			final int sceneCode = Integer.parseInt(cpInfo.get("sceneCode"));
			weixinShareText(content, sceneCode);
		}
		
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return "5.0.6";
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	/**
	 * Drops the result if no instance has been built yet. In this class it is called only when an
	 * image share has no picture.
	 */
	public static void feedback(int ret, String strJson) {
		if(isInited){
			ShareWrapper.onShareResult(mAdapter, ret, strJson);
		}
	}
}
