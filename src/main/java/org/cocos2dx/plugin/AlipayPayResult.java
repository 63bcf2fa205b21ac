/*
 * Keeps the resultStatus and result strings from the raw pay answer map; a key missing from the
 * map leaves its field null.
 */
package org.cocos2dx.plugin;

import java.util.Map;

/**
 * Reads the Map that PayTask.payV2 returns.
 */
public class AlipayPayResult {

	private String resultStatus;
	private String result;

	public AlipayPayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
