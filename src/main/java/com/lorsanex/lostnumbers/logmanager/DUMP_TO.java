package com.lorsanex.lostnumbers.logmanager;

/**
 * Where a log line goes.
 */
public enum DUMP_TO {
	CONSOLE
}
