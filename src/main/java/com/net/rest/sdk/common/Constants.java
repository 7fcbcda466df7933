package com.net.rest.sdk.common;

/**
 * Constants of the SDK that RestClient takes its timeouts from.
 */
public class Constants {

	/**
	 * Connect and read timeout of a request, in milliseconds.
	 */
	public static final int timeOut = 10 * 1000;
}
