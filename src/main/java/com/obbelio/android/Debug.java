/*
 * No-op logging hooks: both methods take their arguments and do nothing, so calls to them have no
 * effect.
 */
package com.obbelio.android;

import java.util.Map;

public class Debug {
	public static void logOnServer(String text) {
	}

	public static void printGALogs(String tag, String eventName, Map<String, Object> dataLayerMap) {
	}
}
