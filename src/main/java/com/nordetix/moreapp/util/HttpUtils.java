/*
 * A pass-through: post hands the URL and body unchanged to the common HttpUtils.
 */
package com.nordetix.moreapp.util;

import java.io.IOException;

public class HttpUtils {

	/** The same post as com.nordetix.common.util.HttpUtils. */
	public static byte[] post(String url, byte[] body) throws IOException {
		return com.nordetix.common.util.HttpUtils.post(url, body);
	}
}
