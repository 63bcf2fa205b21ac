package org.cocos2dx.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeixinUtils {

	/**
	 * The bitmap as PNG bytes, for WeChat's thumbData (which WeChat's SDK refuses over 64 KB, so
	 * callers pass a small thumbnail). The bitmap is recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
