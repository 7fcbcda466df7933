package com.net.rest.sdk.config;

/**
 * One parameter of a request: its name and whether its value is URL-encoded.
 */
public class ParamSpec {

	/**
	 * A new spec has a null name and encode false.
	 */
	public String name;

	public boolean encode;
}
