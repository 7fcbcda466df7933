/*
 * Small static helpers for the REST layer: host and scheme extraction by regex, per-parameter MD5
 * hashing and URL encoding driven by SdkConfig, removal of keyed values from parameter strings,
 * and Wi-Fi or cellular availability checks. Each helper swallows its exceptions and returns a
 * fallback ("", false or the input) instead of throwing, so callers must check for those values.
 * encodeParam and RestClient both depend on md5, and stripKeyedValues relies on LengthComparator
 * to order its keys.
 */
package com.net.rest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.net.rest.sdk.config.ParamSpec;
import com.net.rest.sdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

	/**
	 * 提取URL中的domain
	 */
	public static String extractHost(String fullUrl) {
		// Stays "" when nothing matches or fullUrl is null, because the resulting
		// NullPointerException is caught.
		String res = "";
		try {
			String checkUrl = "(?<=//|)((\\w)+\\.)+\\w+";
			Matcher matcher = Pattern.compile(checkUrl).matcher(fullUrl);
			if (matcher.find()) {
				res = matcher.group();
			}
		} catch (Exception e) {
		}
		return res;
	}

	// 针对param进行编码处理
	public static String encodeParam(String unEncParam, ParamSpec paramSpec,
			SdkConfig config) {
		// Hashing happens before URL encoding, so the hex digest is what gets encoded.
		String param = unEncParam;
		try {
			// md5
			if (config.settings.encryptTypes.containsKey(paramSpec.name)) {
				String method = config.settings.encryptTypes
						.get(paramSpec.name);
				if ("md5".equals(method)) {
					// mac地址多冒号进行特殊处理
					if ("MAC".equals(paramSpec.name)) {
						// Colons are removed before hashing, so "AA:BB" is hashed as "AABB".
						param = param == null ? "" : param.replaceAll(":", "");
					}
					// A null value becomes "" and is not hashed; md5 returns "" unchanged.
					param = param == null ? "" : md5(param);
				}
			}

			// urlencode
			if (paramSpec.encode) {
				param = param == null ? "" : URLEncoder.encode(param, "utf-8");
			} else {
				param = param == null ? "" : param;
			}

			return param;
		} catch (UnsupportedEncodingException e) {
		}
		// Reached only when UTF-8 encoding fails.
		return "";
	}

	/**
	 * 去除key/value类型的参数格式串中的某些键对应的值</p> 它比较适合用来从URL参数中简单的抽取某些参数
	 */
	public static String stripKeyedValues(String raw, List<String> keys,
			String delimiter, String kvDelimiter) {
		String tmp = raw;
		try {
			// Keys, delimiter and kvDelimiter are inserted into a regex, so their metacharacters
			// act as regex syntax. The caller's list is reordered so the longest keys go first.
			for (String key : sortByLengthDesc(keys)) {
				// 参数中含有当前的key的情况下才执行strip
				if (tmp.contains(delimiter + key)) {
					tmp = tmp.replaceAll(delimiter + key + kvDelimiter
							+ "[^" + delimiter + "]" + "*", "");
				}
			}
		} catch (Exception e) {
			// keep silent
		}

		return tmp;
	}

	/**
	 * Sorts in place and returns the same list object.
	 */
	private static List<String> sortByLengthDesc(List<String> keys) {
		try {
			Collections.sort(keys, new LengthComparator());
		} catch (Exception e) {
		}
		return keys;
	}

	/**
	 * wifi tool
	 */
	public static boolean isWifiAvailable(Context ctx) {
		// Reports availability from NetworkInfo.isAvailable, not an active connection. A null
		// context or a failed lookup gives false.
		boolean result = false;
		try {
			if (ctx != null) {
				ConnectivityManager cm = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null) {
					result = info.isAvailable();
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String extractSchemeAndHost(String url) {
		String res = null;
		try {
			// Set inside the try so a null url yields "" rather than null.
			res = "";
			String pat = "^([\\w\\d]+):\\/\\/([\\w\\d\\-_]+(?:\\.[\\w\\d\\-_]+)*)";
			Matcher matcher = Pattern.compile(pat).matcher(url);
			if (matcher.find()) {
				res = matcher.group(0);
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * cellular availability
	 */
	public static boolean isMobileAvailable(Context ctx) {
		boolean result = false;
		try {
			if (ctx != null) {
				ConnectivityManager cm = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info != null) {
					result = info.isAvailable();
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String md5(final String s) {
		// Create MD5 Hash
		String Digest = s;
		try {
			if (!TextUtils.isEmpty(s)) {
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					// Bytes are taken in the platform default charset.
					digest.update(s.getBytes());
					byte messageDigest[] = digest.digest();
					Digest = new BigInteger(1, messageDigest).toString(16);
					// BigInteger drops leading zero digits, so the hex string is left-padded to
					// the full 32 characters.
					while (Digest.length() < 32) {
						Digest = "0" + Digest;
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return Digest;
	}

	public static String urlEncode(String str) {
		try {
			// Null, empty or any-case "null" becomes ""; when encoding fails, the input is
			// returned unchanged.
			return TextUtils.isEmpty(str) ? "" : (str.equalsIgnoreCase("null") ? ""
					: URLEncoder.encode(str, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String emptyIfNull(String param) {
		return TextUtils.isEmpty(param) ? ""
				: (param.equalsIgnoreCase("null") ? "" : param);
	}
}
