package com.lorsanex.lostnumbers.logmanager;

import android.util.Log;

/**
 * Sends the program's log lines to their destination.
 */
public class MyLogController {

	public static void processLog(DUMP_TO dumpTo, LOG_TYPE logType, String tag, String message) {
		if (dumpTo == DUMP_TO.CONSOLE && logType == LOG_TYPE.DEBUG) {
			Log.d(tag, message);
		}
	}
}
