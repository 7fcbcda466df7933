/*
 * Lazily created singleton that issues HTTP GET requests with fixed timeouts and an optional
 * User-Agent. openConnection builds each connection, escaping the URL first. fetchStream and
 * fetchString read response bodies. openWithCookies attaches cookies stored for the URL's host,
 * sends the request and stores the Set-Cookie values it gets back. Cookies are kept in CookieStore
 * under the MD5 of the host, so both sides must derive the key in the same way.
 */
package com.net.rest.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.net.rest.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RestClient {

	private static RestClient instance;

	/**
	 * This is the context from the first getInstance call; later calls ignore their argument.
	 */
	private Context context;

	protected static final int connectTimeout = Constants.timeOut;
	protected static final int readTimeout = Constants.timeOut;

	/**
	 * Null until setUserAgent is called, and sent as is in every GET.
	 */
	private String userAgent = null;

	private RestClient(Context context) {
		this.context = context;
	}

	public static RestClient getInstance(Context context) {
		if (instance == null) {
			synchronized (RestClient.class) {
				if (instance == null) {
					instance = new RestClient(context);
				}
			}
		}

		return instance;
	}

	/**
	 * @param userAgent
	 *            the userAgent to set
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * save cookies to sp</br> store them come from Set-Cookie header field
	 * 
	 * @param conn
	 *            {@link HttpURLConnection} instance, which is opened by
	 *            openConnection method
	 * @param originUrl
	 *            used to distinguish and fetch the cookies appropriately
	 */
	protected void saveCookies(HttpURLConnection conn, String originUrl) {
		try {
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			List<String> setCookies = headerFields.get("Set-Cookie");
			if (setCookies != null && setCookies.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < setCookies.size(); i++) {
					String cookie = setCookies.get(i);
					// Only the name=value part before the first ";" is kept, so attributes such as
					// Path are dropped.
					String[] array = cookie.split(";");
					if (array != null && array.length > 0) {
						sb.append(array[0]);
						sb.append(";");
						sb.append(" ");
					}
				}
				// Removes the last ";" but keeps the trailing space. For example, ["a=1; Path=/",
				// "b=2"] gives "a=1; b=2 ".
				sb.replace(sb.lastIndexOf(";"), sb.lastIndexOf(";") + 1, "");

				String cookies = sb.toString();
				String host = HttpUtils.extractHost(originUrl);
				// The host is hashed so the cookie key matches the one openWithCookies loads.
				String dk = !TextUtils.isEmpty(host) ? HttpUtils.md5(host) : "";
				if (!TextUtils.isEmpty(dk) && !TextUtils.isEmpty(cookies)) {
					CookieStore.save(context, "com.admaster.sdk.sohu.other", dk, cookies);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpURLConnection openConnection(String urlStr) {
		try {
			// Characters outside this set are percent-escaped, e.g. a space becomes "%20". Because
			// "%" is in the set, existing escapes are not escaped again.
			String escaped = Uri.encode(urlStr, "@#&=*+-_.,:!?()/~'%");
			URL url = new URL(escaped);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle null on a malformed URL or a failed open.
			return null;
		}
	}

	public InputStream fetchStream(String url) {
		InputStream ins = null;
		try {
			HttpURLConnection conn = openConnection(url);
			if (conn != null) {
				conn.setRequestMethod("GET");
				conn.setRequestProperty("User-Agent", userAgent);
				// Opening the stream sends the request; HTTP errors surface here and leave ins
				// null.
				ins = conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ins;
	}

	public String fetchString(String url) {
		try {
			InputStream ins = fetchStream(url);
			if (ins != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						ins, "UTF-8"));
				String line = null;
				StringBuffer sb = new StringBuffer();
				// readLine drops line breaks, so multi-line bodies are joined with no separator.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * @param url: request url
	 * @return response http url connection
	 */
	public HttpURLConnection openWithCookies(String url) {
		HttpURLConnection res = null;
		try {
			HttpURLConnection conn = openConnection(url);
			if (conn != null) {
				conn.setRequestMethod("GET");
				conn.setRequestProperty("User-Agent", userAgent);
				// Redirect responses are returned to the caller instead of being followed, so
				// their Set-Cookie headers are saved below.
				conn.setInstanceFollowRedirects(false);
				String host = HttpUtils.extractHost(url);
				String dk = !TextUtils.isEmpty(host) ? HttpUtils.md5(host) : "";
				String cookies = CookieStore.load(context, "com.admaster.sdk.sohu.other", dk);
				if (!TextUtils.isEmpty(cookies)) {
					// The Cookie header must be set before saveCookies, because reading the header
					// fields sends the request.
					conn.setRequestProperty("Cookie", cookies);
				}
				saveCookies(conn, url);
				// The returned connection has already sent its request and received the response
				// headers.
				res = conn;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
