/*
 * Collects device, network and app fields into a map keyed by lowercase names for use as request
 * parameters. buildParams queries DeviceInfo and AddressInfo on each call and caches the latest
 * map in the static params field, replacing any earlier one.
 */
package com.net.rest.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	/**
	 * Null until buildParams runs; after that it holds the map from the most recent call.
	 */
	public static Map<String, String> params = null;

	public static Map<String, String> buildParams(Context context) {
		// Each value except "aname" goes through emptyIfNull, so missing values and the literal
		// "null" are stored as "".
		Map<String, String> headers = new HashMap<String, String>();

		// The key literals are already lowercase, so toLowerCase leaves them unchanged.
		headers.put("androidid".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getAndroidId(context)));
		// The "_raw" keys here receive the same value as their plain counterparts.
		headers.put("androidid_raw".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getAndroidId(context)));
		headers.put("ip".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getIp(context)));
		headers.put("osv".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getOsVersion()));
		// "os" and "sdkv" are fixed literals, not read from the device.
		headers.put("os".toLowerCase(), "0");
		headers.put("term".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getTerm()));
		headers.put("wifi".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getWifi(context)));
		headers.put("scwh".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getScreenSize(context)));
		headers.put("akey".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getAppKey(context)));
		// Stored without emptyIfNull, so this value can be null.
		headers.put("aname".toLowerCase(), DeviceInfo.getAppName(context));
		headers.put("sdkv".toLowerCase(), "2.1.2");
		headers.put("imei".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getImei(context)));
		headers.put("imei_raw".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getImei(context)));
		headers.put("mac".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getMac(context)));
		headers.put("mac_raw".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getMac(context)));
		headers.put("apmac".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getApMac(context)));
		headers.put("apname".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getApName(context)));
		headers.put("mcc".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getMcc(context)));
		headers.put("mnc".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getMnc(context)));
		headers.put("imsi".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.getImsi(context)));
		headers.put("isroot".toLowerCase(),
				HttpUtils.emptyIfNull(DeviceInfo.isRoot() + ""));
		/*****
		 * android 唯一标识
		 *****/
		headers.put("android_mac", HttpUtils.emptyIfNull(AddressInfo.getAndroidMac(context)));

		params = headers;

		return headers;
	}

}
