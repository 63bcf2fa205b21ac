/*
 * Forwards game analytics calls to UMGameAgent, and custom events and flushes to MobclickAgent.
 * Float arguments from callers are truncated into the int counts those calls take. init must run
 * first, because onEvent and flush pass the static context it stores. Tag and alias calls validate
 * and package their input, then post it to a Handler that only logs the message type.
 */
package com.quarovo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UmengUtils {
	private static final String TAG = "UmengUtils";

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private static Context context = null;

	protected static final String UMEG_MESSAGE_TAG = "pushMessage";

	public static void init(Context mContext) {
		context = mContext;
	}

	/**
	 * 关卡开始统计
	 * 
	 * @param missionId
	 */
	public static void onBegin(String missionId) {
		UMGameAgent.startLevel(missionId);
	}

	/**
	 * 关卡完成统计
	 * 
	 * @param missionId
	 */
	public static void onCompleted(String missionId) {
		UMGameAgent.finishLevel(missionId);
	}

	/**
	 * 关卡失败统计
	 * @param missionId 
	 * @param cause 
	 */
	public static void onFailed(String missionId,String cause) {
		UMGameAgent.failLevel(missionId);
	}

	/**
	 * 充值统计
	 * @param money 金额
	 * @param item 道具
	 * @param number 数量
	 * @param price 单价
	 * @param source 来源
	 */
	public static void pay(float money, String item, float number, float price, int source) {
		// The cast truncates toward zero, so a number of 2.9 is reported as 2; the same holds for
		// the other float-to-int casts below.
		UMGameAgent.pay(money, item, (int) number, price, source);
	}

	/**
	 * 设置帐号信息统计
	 * @param account_id 账号ID
	 * @param account_type 账号类型
	 * @param account_name 账号名称
	 * @param gender 性别
	 * @param age 年龄
	 * @param game_server 游戏服
	 * @param level 等级
	 */
	public static void setAccountInfo(String account_id, float account_type, String account_name, float gender, float age, String game_server, float level) {
		UMGameAgent.onProfileSignIn(account_id);
	}
	/**
	 * 退出帐号
	 */
	public static void exitAccount(){
		UMGameAgent.onProfileSignOff();
	}
	
	/**
	 * 设置玩家等级
	 * @param level 等级
	 */
	public static void setPlayerLevel(float level){
		UMGameAgent.setPlayerLevel((int)level);
	}
	/**
	 * 奖励虚拟币统计
	 * @param virtualCurrencyAmount 虚拟币数量
	 * @param trigger 触发途径
	 */
	public static void onReward(float virtualCurrencyAmount,float trigger){
		UMGameAgent.bonus(virtualCurrencyAmount, (int)trigger);
	}
	/**
	 * 购买道具统计
	 * @param item 道具ID
	 * @param number 数量
	 * @param price 单价
	 */
	public static void onPurchase(String item,float number,float price){
		UMGameAgent.buy(item, (int)number, price);
	}
	
	/**
	 * 使用道具统计
	 * @param item 道具ID
	 * @param number 数量
	 * @param price 单价
	 */
	public static void onUse(String item,float number,float price) {
		UMGameAgent.use(item, (int)number, price);
	}
	
    //自定义事件
    public static void onEvent(String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId, String data1, String data2, String data3, String data4, String data5){
        // Only non-null values go in, under keys data1 to data5, so onEvent("e", "x", null, "y",
        // null, null) sends {data1=x, data3=y}.
        Map<String, String> map = new HashMap<String, String>();
        if(data1!=null) map.put("data1", data1);
        if(data2!=null) map.put("data2", data2);
        if(data3!=null) map.put("data3", data3);
        if(data4!=null) map.put("data4", data4);
        if(data5!=null) map.put("data5", data5);
        MobclickAgent.onEvent(context, eventId, map);
    }
	/**
	 * 设置经纬度
	 * @param latitude
	 * @param longitude
	 */
	public static void setLatitude(float latitude, float longitude){
	} 
	
	//推送tag处理
	public static boolean isValidTagAndAlias(String s) {
	   // Accepts zero or more characters from the CJK range U+4E00 to U+9FA5, digits, ASCII
	   // letters, underscore and hyphen, so "vip_1" passes, "a b" fails and the empty string
	   // passes.
	   Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
	   Matcher m = p.matcher(s);
	   return m.matches();
	}
	
    public static void addTag(String tag){
        // Splits on commas, drops invalid items and removes duplicates while keeping first-seen
        // order; "a,b,a,c d" gives {a, b}. An empty input splits into one empty item, which passes
        // validation.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tagItem : sArray) {  
            if (isValidTagAndAlias(tagItem)) {
                tagSet.add(tagItem);
            } 
        }
        
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    public static void delTag(String tag){
        // Posts the result of addTag(""), which is a set holding one empty string.
        addTag("");
    }

    public static void updateTag(String tag){
        addTag(tag);
    }
    
    public static void resetTag(String tag){
        addTag(tag);
    }

    /**
     * Returns a fixed empty JSON-object string.
     */
    public static String getTagString(){
        return "{}";
    }
    
	/**
	 * Created during class initialization with the no-argument constructor, so it posts to the
	 * Looper of the thread that first loads UmengUtils; that thread needs a Looper, or the
	 * constructor throws. handleMessage only logs which message type arrived.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Logs the alias and type, then posts only the alias as a MSG_SET_ALIAS message; deleteAlias
	 * sends an empty alias through the same path.
	 */
	public static void setAlias(String alias, String type) {
		Log.d(TAG, String.format("alias:%s,type:%s", alias, type));
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	
	public static void setExclusiveAlias(String alias, String type) {
		setAlias(alias, type);
	}
	
	public static void deleteAlias(String alias, String type){
		setAlias("", type);
	}

	public static void flush() {
		MobclickAgent.flush(context);
	}
}
