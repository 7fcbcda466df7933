/*
 * Returns the whole body of an OkHttp response as one String, read through ResponseBody.string(),
 * as the converted object.
 */
package com.taltevel.common.net.http;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringResponseConverter implements Converter{

	@Override
	public Object convert(ResponseBody responseBody) throws Exception {
		return readString(responseBody);
	}

	public String readString(ResponseBody responseBody) throws IOException {
		return responseBody.string();
	}
}
