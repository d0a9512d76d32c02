package com.lorsanex.lostnumbers.logmanager;

/**
 * Priority of a log line.
 */
public enum LOG_TYPE {
	DEBUG
}
