/*
 * Stores process-wide strings for where decoder and library files are found (path, prefix and
 * suffix for each) and a platform choice, all in static fields. Public setters write the fields
 * and package-private getters read them. Each string setter turns null into the empty string, so
 * no getter ever returns null.
 */
package com.sohu.player;

public class SDKUpdateLib {
	private static String decSOPath = "";
	private static String decPrefix = "";
	private static String decSuffix = "";
	private static String libPath = "";
	private static String libPrefix = "";
	private static String libSuffix = "";
	private static boolean x86 = false;
	private static boolean mips = false;

	static String getDecPrefix() {
		return decPrefix;
	}

	static String getDecSOPath() {
		return decSOPath;
	}

	static String getDecSuffix() {
		return decSuffix;
	}

	static String getLibPath() {
		return libPath;
	}

	static String getLibPrefix() {
		return libPrefix;
	}

	static String getLibSuffix() {
		return libSuffix;
	}

	static boolean isMips() {
		return mips;
	}

	static boolean isX86() {
		return x86;
	}

	public static void setDecPrefix(String str) {
		if (str == null) {
			decPrefix = "";
		} else {
			decPrefix = str;
		}
	}

	public static void setDecSOPath(String str) {
		if (str == null) {
			decSOPath = "";
		} else {
			decSOPath = str;
		}
	}

	public static void setDecSuffix(String str) {
		if (str == null) {
			decSuffix = "";
		} else {
			decSuffix = str;
		}
	}

	public static void setLibPath(String str) {
		if (str == null) {
			libPath = "";
		} else {
			libPath = str;
		}
	}

	public static void setLibPrefix(String str) {
		if (str == null) {
			libPrefix = "";
		} else {
			libPrefix = str;
		}
	}

	static void setLibSuffix(String str) {
		if (str == null) {
			libSuffix = "";
		} else {
			libSuffix = str;
		}
	}

	/**
	 * The match ignores case. Any other value, including null, leaves both flags as they were.
	 * Once one flag is set, the other is cleared only by matching its own name.
	 */
	public static void setPlatform(String str) {
		if ("x86".equalsIgnoreCase(str)) {
			x86 = true;
			mips = false;
		} else if ("mips".equalsIgnoreCase(str)) {
			x86 = false;
			mips = true;
		}
	}
}
