package com.linxborg.librarymanager.dev;

/** Stand-in for the outside library's developer ids. */
public class DevVar {
	public static final int DEV_INT_B = 1;

	public static String getDevNameB() {
		return "elvitor";
	}
}
