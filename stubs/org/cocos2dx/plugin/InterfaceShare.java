package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Stand-in for plugin-x's share plugin interface: the members the plugins override.
 */
public interface InterfaceShare {

	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void share(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
