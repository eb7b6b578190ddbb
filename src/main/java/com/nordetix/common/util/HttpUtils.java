package com.nordetix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** Posts the bytes to the url and returns the body of the answer; throws when the server cannot be reached or answers an error. */
	public static byte[] post(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// One call can wait about 10 s to connect and 10 s for each blocked read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream output = connection.getOutputStream();
			output.write(body);
			output.close();
			// getInputStream throws IOException for status 400 and above, which is the error case
			// described above.
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int length;
			while ((length = input.read(temp)) != -1) {
				buffer.write(temp, 0, length);
			}
			input.close();
			return buffer.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
