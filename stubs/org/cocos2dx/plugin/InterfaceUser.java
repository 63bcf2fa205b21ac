package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Stand-in for plugin-x's user (login) plugin interface: the members the plugins override.
 */
public interface InterfaceUser {

	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void login();

	void logout();

	boolean isLogined();

	String getSessionID();

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
