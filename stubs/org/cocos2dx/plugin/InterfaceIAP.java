package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Stand-in for plugin-x's payment plugin interface: the members the plugins override.
 */
public interface InterfaceIAP {

	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void payForProduct(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
