package com.net.rest.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of the SDK; its settings name the parameters whose values are hashed.
 */
public class SdkConfig {

	/**
	 * Settings and its map start non-null and empty.
	 */
	public Settings settings = new Settings();

	public static class Settings {
		/**
		 * Parameter name to hash method, e.g. "MAC" to "md5".
		 */
		public Map<String, String> encryptTypes = new HashMap<String, String>();
	}
}
