/*
 * Unlike Umeng's SDK, which reports to its servers, each method here only keeps a text line, which
 * MobclickAgent.flush writes to the log.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game analytics (see MobclickAgent): each call is kept as an event.
 */
public class UMGameAgent extends MobclickAgent {

	public static void init(Context context) {
		keep("init " + context.getPackageName());
	}

	public static void startLevel(String level) {
		keep("startLevel " + level);
	}

	public static void finishLevel(String level) {
		keep("finishLevel " + level);
	}

	public static void failLevel(String level) {
		keep("failLevel " + level);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		keep("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}

	public static void setPlayerLevel(int level) {
		keep("setPlayerLevel " + level);
	}

	public static void bonus(double coin, int trigger) {
		keep("bonus " + coin + " " + trigger);
	}

	public static void buy(String item, int number, double price) {
		keep("buy " + item + " " + number + " " + price);
	}

	public static void use(String item, int number, double price) {
		keep("use " + item + " " + number + " " + price);
	}
}
